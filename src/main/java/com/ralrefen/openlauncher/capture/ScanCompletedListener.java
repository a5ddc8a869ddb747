/*
 * Completion listener that ScreenshotSaver passes to MediaScannerConnection.scanFile; it ignores
 * the scanned path and Uri, so nothing follows a finished scan.
 */
package com.ralrefen.openlauncher.capture;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    /*
     *   (non-Javadoc)
     * @see android.media.MediaScannerConnection.OnScanCompletedListener
     * #onScanCompleted(java.lang.String, android.net.Uri)
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
