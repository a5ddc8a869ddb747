/*
 * Tests the screenshot and the screen recording from their buttons, through
 * ScreenRecorderActivity's consent, with the result the system would return built by
 * projectionConsent. The tests follow the capture through ScreenCapture's static fields:
 * resultData, imageReader, savedImageUri, savedVideoUri, recordState and mediaProjection.
 * TestMediaStore records the rows and files written, and FullMediaStore makes writing each file
 * fail. The FrameReader shadow hands out, once, the Frame a test puts in place, so the screenshot
 * has pixels to save.
 */
package com.ralrefen.openlauncher.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrefen.openlauncher.LauncherTesting;
import com.ralrefen.openlauncher.activity.FinishRecorderActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.service.OverlayService;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

/**
 * Screenshot and screen recording from their buttons, through the system's capture consent.
 */
@Config(shadows = ScreenCaptureTest.FrameReader.class)
public class ScreenCaptureTest extends LauncherTesting {

    @Test
    public void touchPanelScreenshotIsSavedAndAnnounced() {
        // Every row and file the capture writes goes into this media store and can be read back.
        TestMediaStore media = TestMediaStore.install();
        screenshotFromTheTouchPanel();

        ContentValues row = media.rowOf(ScreenCapture.savedImageUri);
        // The screenshot is saved under Pictures/Screenshots/, and its file is not empty.
        assertEquals("Pictures/Screenshots/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(media.fileOf(ScreenCapture.savedImageUri).length() > 0);
        // The capture posts its notification under id 1236. The title must match the string
        // resource, and a tap must open the saved image.
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1236);
        assertEquals(app().getString(R.string.screen_shot_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ScreenCapture.savedImageUri, shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void screenshotIntoAFullMediaStoreEndsWithoutACrash() {
        // Registered for the MediaStore authority, so every insert gets a row, but writing its
        // file fails.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        screenshotFromTheTouchPanel();
        // the capture ran to its end, which stops the projection
        assertNull(ScreenCapture.mediaProjection);
    }

    /** Takes a screenshot from the touch panel's button, past the consent, with one frame shown. */
    private void screenshotFromTheTouchPanel() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OverlayService service = startOverlays(OverlayService.ACION_DRAW_TOUCH);
        // The touch panel is a private field of the service, read by reflection to reach its
        // screenshot button.
        View panel = ReflectionHelpers.getField(service, "touchPanel");
        panel.findViewById(R.id.touch_panel_devices_image_screen_shot).performClick();
        consent();
        // The reader exists only once consent has been given and the capture has set up its
        // display.
        waitFor(() -> ScreenCapture.imageReader != null);

        // the host renders nothing into the virtual display: the frame comes as the system's would
        FrameReader.frame = new Frame(ScreenCapture.imageReader.getWidth(), ScreenCapture.imageReader.getHeight());
        Surface surface = ScreenCapture.imageReader.getSurface();
        // One canvas is posted to the reader's surface, so the reader announces an image and
        // acquireLatestImage hands out the Frame above.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        idle(500);
    }

    @Test
    public void recordingFromTheTileStopsAtTheIndicatorAndIsDeletedFromTheFinishScreen() {
        TestMediaStore media = TestMediaStore.install();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Home home = startHome();
        OverlayService service = startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        service.controlCenter.getIvRecorder().performClick();
        consent();
        // step to the moment the recorder is prepared: the countdown starts, nothing is recorded yet
        waitFor(() -> ScreenCapture.savedVideoUri != null);
        StatusBar statusBar = home.getStatusBar();
        TextView time = statusBar.findViewById(R.id.tvTime);
        // The status bar's time shows the countdown from 3, while recordState is 1.
        assertEquals("3", time.getText().toString());
        assertEquals(1, ScreenCapture.recordState);
        // Waiting 3.5 s outlasts the countdown, so recording is underway and recordState becomes
        // 2.
        idle(3500);
        assertEquals(2, ScreenCapture.recordState);
        File video = media.fileOf(ScreenCapture.savedVideoUri);
        // The video row is saved under Movies/ScreenRecorder/, and its file already exists.
        assertEquals("Movies/ScreenRecorder/", media.rowOf(ScreenCapture.savedVideoUri).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(video.exists());

        View recorder = statusBar.findViewById(R.id.recorder);
        // The touch lands at the centre of the recorder indicator, on the status bar's top row.
        // For example, with the indicator at x 100 and 40 wide, the touch is at 120.
        float x = recorder.getX() + recorder.getWidth() / 2f;
        touch(statusBar, MotionEvent.ACTION_DOWN, x, 1);
        touch(statusBar, MotionEvent.ACTION_UP, x, 1);
        idle(500);
        // Tapping the indicator stops the recording, and recordState returns to 0.
        assertEquals(0, ScreenCapture.recordState);

        Intent finish = shadowOf(app()).getNextStartedActivity();
        assertEquals(FinishRecorderActivity.class.getName(), finish.getComponent().getClassName());
        Activity finishScreen = start(finish);
        finishScreen.findViewById(R.id.activity_finish_recorder_delete).performClick();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The file must still be there while the confirmation is open, and only the positive
        // button deletes it.
        assertTrue(video.exists());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(video.exists());
        assertTrue(finishScreen.isFinishing());
    }

    /**
     * No projection is held yet, so the button opens the consent screen; the user agrees.
     */
    private void consent() {
        // A wait of 1.5 s lets the button start the consent screen before its intent is read.
        idle(1500);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(ScreenRecorderActivity.class.getName(), intent.getComponent().getClassName());
        ScreenRecorderActivity screen = start(intent);
        // The consent screen asks the system for a result. Sending back RESULT_OK with the
        // projection extra is the user agreeing.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, projectionConsent());
        assertNotNull(ScreenCapture.resultData);
    }

    /**
     * The result the system's consent screen hands back when the user agrees: an intent with a
     * projection token. As in the system, stopping the projection tells its callback.
     */
    private static Intent projectionConsent() {
        Binder binder = new Binder();
        // A one-element array, so the proxy's handler can store the callback it is given on start.
        IMediaProjectionCallback[] callback = new IMediaProjectionCallback[1];
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "start":
                            // The callback passed to start is kept, so a later stop can call its
                            // onStop.
                            callback[0] = (IMediaProjectionCallback) args[0];
                            return null;
                        case "stop":
                            if (callback[0] != null) callback[0].onStop();
                            return null;
                        case "applyVirtualDisplayFlags":
                            // The virtual display flags are returned unchanged.
                            return args[0];
                        case "getTaskId":
                            return -1;
                        default:
                            // Any other method that returns a boolean answers true, and every
                            // other method returns null.
                            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    }
                });
        // The proxy is attached to the binder under the interface's descriptor, so the binder
        // resolves to this in-process proxy.
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }

    /**
     * A media store with no room left: rows are added, but their files cannot be written.
     */
    public static class FullMediaStore extends TestMediaStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The row is inserted as usual. Then any output stream opened for its uri throws a
            // RuntimeException that wraps a FileNotFoundException.
            Uri item = super.insert(uri, values);
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                throw new RuntimeException(new FileNotFoundException("No space left on device"));
            });
            return item;
        }
    }

    /**
     * The image reader of the host, handing out the frame a test puts in place.
     */
    @Implements(ImageReader.class)
    public static class FrameReader extends ShadowImageReader {
        /**
         * Shared between the test, which sets the frame, and the shadow, which hands it out.
         */
        static Image frame;

        @Implementation
        public Image acquireLatestImage() {
            Image image = frame;
            // The frame is cleared once handed out, so a second call returns null.
            frame = null;
            return image;
        }
    }

    /**
     * One grey RGBA_8888 frame, laid out as a display's frames are.
     */
    static class Frame extends Image {
        private final int width;
        private final int height;
        private final ByteBuffer pixels;

        Frame(int width, int height) {
            this.width = width;
            this.height = height;
            // Four bytes per pixel. For example, 1080 × 1920 gives 8,294,400 bytes, each one set
            // to 0x80.
            pixels = ByteBuffer.allocate(width * height * 4);
            while (pixels.hasRemaining()) pixels.put((byte) 0x80);
            // The buffer is rewound after filling, so a reader starts at byte 0, not at the end.
            pixels.rewind();
        }

        @Override
        public int getFormat() {
            return android.graphics.PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            // A single plane, with a row stride of exactly width × 4 and a pixel stride of 4, so
            // rows follow each other with no padding.
            return new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return width * 4;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            }};
        }

        @Override
        public void close() {
        }
    }
}
