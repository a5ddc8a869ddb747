/*
 * Turns the first frame of the screenshot ImageReader into a JPEG, written to task.filePath below
 * Android Q or to a new MediaStore entry from Q. It takes the reader and virtual display from
 * ScreenCapture's static fields and frees them, copies the frame into a bitmap and compresses it,
 * then scans the file if it was saved. Last, it stops the shared projection, which hands control
 * to the stop callback that ScreenshotTask registered.
 */
package com.ralrefen.openlauncher.capture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.support.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

class ScreenshotSaver implements ImageReader.OnImageAvailableListener {

    final ScreenshotTask task;
    /**
     * The real screen size the reader was created with, used to strip row padding.
     */
    final int width;
    final int height;

    ScreenshotSaver(ScreenshotTask task, int width, int height) {
        this.task = task;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // Detaches the listener and releases the display first, so later frames neither call back
        // nor keep rendering. The reader passed in still serves this frame and is closed after it.
        if (ScreenCapture.imageReader != null) {
            ScreenCapture.imageReader.setOnImageAvailableListener(null, null);
            ScreenCapture.imageReader = null;
        }
        if (ScreenCapture.virtualDisplay != null) {
            ScreenCapture.virtualDisplay.release();
            ScreenCapture.virtualDisplay = null;
        }

        Image image = null;
        OutputStream fos = null;
        Bitmap bitmap = null;
        try {
            // Takes the newest frame; when it is null nothing is written, but the cleanup and the
            // projection stop below still run.
            image = reader.acquireLatestImage();
            if (image != null) {
                // An RGBA_8888 image has a single plane.
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Bytes per row beyond the visible pixels. For example, width 1080 with
                // pixelStride 4 and rowStride 4352 gives 4352 − 4320 = 32 bytes, or 8 pixels, so
                // the bitmap is first 1088 wide to match the buffer layout and is then cropped
                // back to 1080.
                int rowPadding = rowStride - pixelStride * width;

                // create bitmap
                bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                if (rowPadding != 0) {
                    Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    bitmap.recycle();
                    bitmap = cropped;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    fos = new FileOutputStream(task.filePath);
                } else {
                    // A failed insert or open is only logged; fos stays null and no JPEG is
                    // written.
                    try {
                        ContentResolver resolver = task.context.getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, task.baseName + ".jpg");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Screenshots/");


                        ScreenCapture.savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        fos = resolver.openOutputStream(ScreenCapture.savedImageUri);
                    } catch (Exception e) {
                        Logger.logException("onImageAvailable", e);
                    }
                }

                // write bitmap to a file
                if (fos != null) {
                    // Quality 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    Logger.logInfo("captured image done: " + task.filePath);
                }
            }

        } catch (FileNotFoundException e) {
            // Only FileNotFoundException, from opening the file below Q, is caught here; other
            // exceptions propagate after the finally block.
            Logger.logException("onImageAvailable", e);

        } finally {
            // Runs on every path: flushes and closes the stream, recycles the bitmap and closes
            // the Image so its buffer is returned to the reader, then closes the reader.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ioe) {
                Logger.logError("error capture screen shot finally: " + ioe.getMessage());
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (image != null) {
                image.close();
            }
            reader.close();

        }

        // Scans only when the image was saved: the file below Q, the MediaStore entry from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ScreenCapture.savedImageUri != null : new File(task.filePath).exists()) {
            // The scan gets task.filePath on both branches.
            MediaScannerConnection.scanFile(task.context, new String[]{task.filePath}, null,
                    new ScanCompletedListener());
        }

        // explicitly stop media projection
        if (ScreenCapture.mediaProjection != null) {
            // Stopping it runs the onStop callback registered by ScreenshotTask.
            ScreenCapture.mediaProjection.stop();
        }
    }
}
