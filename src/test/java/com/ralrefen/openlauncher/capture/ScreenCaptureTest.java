package com.ralrefen.openlauncher.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrefen.openlauncher.OverlayTesting;
import com.ralrefen.openlauncher.TestMediaStore;
import com.ralrefen.openlauncher.TestProjection;
import com.ralrefen.openlauncher.activity.FinishRecorderActivity;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.ScreenRecorderActivity;
import com.ralrefen.openlauncher.customview.StatusBar;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppUtils;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

/**
 * Screenshot and screen recording from their buttons, through the system's capture consent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenCaptureTest.FrameReader.class)
public class ScreenCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void noProjectionYet() {
        ScreenCapture.resultData = null;
        ScreenCapture.mediaProjection = null;
        ScreenCapture.imageReader = null;
        ScreenCapture.recordState = 0;
        ScreenCapture.savedImageUri = null;
        ScreenCapture.savedVideoUri = null;
    }

    @Test
    public void touchPanelScreenshotIsSavedAndAnnounced() {
        TestMediaStore media = TestMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OverlayService service = OverlayTesting.startOverlays(OverlayService.ACION_DRAW_TOUCH);
        View panel = ReflectionHelpers.getField(service, "touchPanel");
        panel.findViewById(R.id.touch_panel_devices_image_screen_shot).performClick();
        consent();
        OverlayTesting.waitFor(() -> ScreenCapture.imageReader != null);

        // the host renders nothing into the virtual display: the frame comes as the system's would
        FrameReader.frame = new Frame(ScreenCapture.imageReader.getWidth(), ScreenCapture.imageReader.getHeight());
        Surface surface = ScreenCapture.imageReader.getSurface();
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        idle(500);

        ContentValues row = media.rowOf(ScreenCapture.savedImageUri);
        assertEquals("Pictures/Screenshots/", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(media.fileOf(ScreenCapture.savedImageUri).length() > 0);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1236);
        assertEquals(app.getString(R.string.screen_shot_notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ScreenCapture.savedImageUri, shadowOf(notification.contentIntent).getSavedIntent().getData());
    }

    @Test
    public void recordingFromTheTileStopsAtTheIndicatorAndIsDeletedFromTheFinishScreen() {
        TestMediaStore media = TestMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AppUtils.onSetupComplete();
        // not made visible: the host would redraw its focused search field for ever
        Home home = Robolectric.buildActivity(Home.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).create().start().postCreate(null).resume().get();
        OverlayService service = OverlayTesting.startOverlays(OverlayService.ACION_DRAW_CONTROL_CENTER);
        service.controlCenter.getIvRecorder().performClick();
        consent();
        // step to the moment the recorder is prepared: the countdown starts, nothing is recorded yet
        for (int i = 0; i < 1000 && ScreenCapture.savedVideoUri == null; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        StatusBar statusBar = home.getStatusBar();
        TextView time = statusBar.findViewById(R.id.tvTime);
        assertEquals("3", time.getText().toString());
        assertEquals(1, ScreenCapture.recordState);
        idle(3500);
        assertEquals(2, ScreenCapture.recordState);
        File video = media.fileOf(ScreenCapture.savedVideoUri);
        assertEquals("Movies/ScreenRecorder/", media.rowOf(ScreenCapture.savedVideoUri).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(video.exists());

        View recorder = statusBar.findViewById(R.id.recorder);
        float x = recorder.getX() + recorder.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        statusBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        statusBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        idle(500);
        assertEquals(0, ScreenCapture.recordState);

        Intent finish = shadowOf(app).getNextStartedActivity();
        assertEquals(FinishRecorderActivity.class.getName(), finish.getComponent().getClassName());
        Activity finishScreen = Robolectric.buildActivity(FinishRecorderActivity.class, finish).setup().get();
        finishScreen.findViewById(R.id.activity_finish_recorder_delete).performClick();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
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
        idle(1500);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenRecorderActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ScreenRecorderActivity> controller = Robolectric.buildActivity(ScreenRecorderActivity.class, intent).setup();
        Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, TestProjection.consent());
        assertNotNull(ScreenCapture.resultData);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The image reader of the host, handing out the frame a test puts in place.
     */
    @Implements(ImageReader.class)
    public static class FrameReader extends ShadowImageReader {
        static Image frame;

        @Implementation
        public Image acquireLatestImage() {
            Image image = frame;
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
            pixels = ByteBuffer.allocate(width * height * 4);
            while (pixels.hasRemaining()) pixels.put((byte) 0x80);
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
