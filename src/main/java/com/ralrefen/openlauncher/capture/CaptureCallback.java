/*
 * Receives whether ScreenCapture.requestProjection obtained a projection; missing permissions and
 * errors also report false.
 */
package com.ralrefen.openlauncher.capture;

public interface CaptureCallback {
    void onResult(boolean available);
}
