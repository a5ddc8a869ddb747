/*
 * Obtains the permissions and the system screen-capture consent needed for one screenshot or
 * screen recording, passes the consent to ScreenCapture and then closes. onCreate reads the mode
 * from the "type" extra, requests missing permissions, or else goes straight to
 * startScreenCapture; onRequestPermissionsResult resumes that same path. onActivityResult keeps
 * the consent Intent in ScreenCapture.resultData, and the requestProjection callback then captures
 * or records. On failure it clears resultData and stops RecorderService.
 */
package com.ralrefen.openlauncher.activity;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.support.Logger;

import com.ralrefen.openlauncher.capture.CaptureCallback;
import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.ralrefen.openlauncher.service.RecorderService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.EventMessage;
import com.trueboxtv.launcher.ios16.free.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ScreenRecorderActivity extends AppCompatActivity {

    private MediaProjectionManager projectionManager;
    /**
     * Paths under the public Pictures and Movies folders, filled in onCreate. This class only uses
     * them to create both directories before capture starts, whatever the mode.
     */
    private String screenshotDir = "";
    private String recordingDir = "";
    // 0: screenshot, anything else: screen recording
    private int recordType = 0;

    private void startScreenCapture() {
        // Request code 1235 is the one onActivityResult matches; the system shows its own consent
        // dialog.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1235);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1235) {
            Logger.logVerbose("resultCode " + resultCode);
            if (resultCode == RESULT_OK) {
                ScreenCapture.resultData = data;
                ScreenCapture.requestProjection(this, recordType, new CaptureCallback() {
                    @Override
                    public void onResult(boolean capture) {
                        Logger.logVerbose("onCheck screen recorder " + capture + " type " + recordType);
                        if (capture) {
                            if (recordType == 0) {
                                // The hide event is posted before takeScreenshot is called.
                                EventBus.getDefault().post(new EventMessage("action_hide_touch_button_delay", 4000));
                                ScreenCapture.takeScreenshot(ScreenRecorderActivity.this);
                            } else {
                                ScreenCapture.startRecording(ScreenRecorderActivity.this);
                            }
                        } else {
                            ScreenCapture.resultData = null;
                            stopService(new Intent(ScreenRecorderActivity.this, RecorderService.class));
                            Toast.makeText(ScreenRecorderActivity.this, R.string.screen_shot_cap_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                ScreenCapture.resultData = null;
                stopService(new Intent(this, RecorderService.class));
                Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
            }
        }
        // finish runs after every result, matching or not, so the activity closes as soon as a
        // result comes back.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenshotDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots/";
        recordingDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/ScreenRecorder/";
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        try {
            // getExtras() is null when the Intent carries no extras; the resulting exception is
            // swallowed and recordType stays 0, so a bare Intent means screenshot.
            recordType = getIntent().getExtras().getInt("type");
        } catch (Exception ignored) {
        }
        // Below API 23 the checks are skipped. A screenshot needs only WRITE_EXTERNAL_STORAGE, and
        // any other type also needs RECORD_AUDIO. Returning here defers directory creation and
        // capture to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.recordType == 0) {
                if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1234);
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 1234);
                return;
            }
        }
        new File(screenshotDir).mkdirs();
        new File(recordingDir).mkdirs();
        startScreenCapture();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posted to a main-thread Handler so the flags are applied after onPostCreate has
        // returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Immersive fullscreen; the navigation bar is hidden only when the setting asks for it
                if (AppSettings.getInstance().isFullscreen()) {
                    getWindow().getDecorView().setSystemUiVisibility(3846);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(3844);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant state is re-read with checkSelfPermission, not taken from grantResults, using
        // the same per-type rule as onCreate. Any denial ends with a toast and finish.
        if (requestCode == 1234) {
            if (recordType == 0) {
                if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.screen_shot_cap_fail), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            new File(screenshotDir).mkdirs();
            new File(recordingDir).mkdirs();
            startScreenCapture();
        }
    }
}
