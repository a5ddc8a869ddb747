/*
 * Walks the user through granting the overlay permission and then notification access before
 * handing off to SelectThemeActivityV3. checkPermissionState reports what is missing. A second
 * after each resume, onResume stores any changed state in permissionState, fades rlAll out, lets
 * updateStepView rewrite texts, images and click handlers for that step, and fades back in. Each
 * OK button starts a watcher that relaunches this activity once the grant appears: an
 * AppOpsManager listener, or a 500 ms polling Runnable on handler. onDestroy removes both.
 */
package com.ralrefen.openlauncher.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.support.Logger;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.customview.NotificationAccessDialog;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.IconUtils;
import com.ralrefen.openlauncher.util.NotificationAccessUtil;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class PermissionActivityV3 extends AppCompatActivity {
    /**
     * Starts at -1, a value checkPermissionState never returns, so the first delayed check in
     * onResume always counts as a change and builds the step view.
     */
    private int permissionState = -1;
    @BindView(R.id.activity_permission_ivHelp)
    ImageView ivHelp;
    @BindView(R.id.activity_permission_ivHelp1)
    ImageView ivHelp1;
    @BindView(R.id.activity_permission_rlAll)
    RelativeLayout rlAll;
    @BindView(R.id.activity_permission_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_permission_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_permission_tvOk)
    TextViewExt tvOk;
    @BindView(R.id.activity_permission_pb)
    ProgressBar pb;
    @BindView(R.id.activity_permission_tvSkip)
    TextViewExt tvSkip;
    /**
     * Created in onCreate only after the all-granted early return, so it stays null on that path
     * and is nulled again in onDestroy.
     */
    private Handler handler;
    /**
     * At most one overlay listener is registered at a time: the OK handler stops the previous one
     * before adding a new one, and onDestroy stops whatever is left.
     */
    private AppOpsManager.OnOpChangedListener overlayWatcher;
    // Polls until notification access is granted, then reopens this activity
    private Runnable permissionRecheck = new Runnable() {
        @Override
        public void run() {
            // Below Lollipop the Runnable does nothing and does not repost itself, so polling ends
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (NotificationAccessUtil.isNotificationAccessGranted(PermissionActivityV3.this)) {
                    Intent i = new Intent(PermissionActivityV3.this, PermissionActivityV3.class);
                    startActivity(i);
                } else {
                    // Reposting only on the not-granted branch lets the chain end by itself once
                    // access is granted.
                    handler.postDelayed(permissionRecheck, 500);
                }
            }
        }
    };

    // 1: overlay permission missing, 2: notification access missing, 0: everything granted
    private int checkPermissionState() {
        // The overlay check comes first, so with both grants missing the result is 1 and
        // notification access is asked for only after overlays. On API 21-22 only notification
        // access can make the result non-zero, and below 21 the result is always 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !NotificationAccessUtil.isNotificationAccessGranted(this)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Rewrites the shared views for the step in permissionState; any other value, including the
     * initial -1, leaves them untouched. tvOk's listener is replaced on every call.
     */
    private void updateStepView() {
        switch (permissionState) {
            case 1: {
                tvSkip.setText("");
                tvTitle.setText(getString(R.string.permision_activity_draw_title));
                ivHelp.setImageResource(R.drawable.permission_draw);
                ivHelp1.setImageResource(R.drawable.permission_draw_1);
                tvMsg.setText(getString(R.string.permision_activity_draw_msg));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, 1252);
                            }
                            // The op watcher is registered even when no settings screen resolved,
                            // and any earlier watcher is stopped first so repeated taps leave a
                            // single listener.
                            final AppOpsManager mgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                            if (overlayWatcher != null) {
                                mgr.stopWatchingMode(overlayWatcher);
                            }
                            overlayWatcher = new AppOpsManager.OnOpChangedListener() {
                                @Override
                                public void onOpChanged(String op, String packageName) {
                                    // The grant is re-read because the op can change without
                                    // overlays being allowed. On success the watcher unregisters
                                    // itself and a fresh PermissionActivityV3 is started to
                                    // re-evaluate the state.
                                    if (Settings.canDrawOverlays(PermissionActivityV3.this)) {
                                        mgr.stopWatchingMode(this);
                                        Intent i = new Intent(PermissionActivityV3.this, PermissionActivityV3.class);
                                        startActivity(i);
                                    }
                                }
                            };
                            mgr.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getPackageName(), overlayWatcher);
                        }
                    }
                });
            }
            break;
            case 2: {
                // Only the notification step can be skipped: this leads to SelectThemeActivityV3
                // and closes this activity with access still missing.
                tvSkip.setText(getString(R.string.permision_activity_skip_v3));
                tvSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(PermissionActivityV3.this, SelectThemeActivityV3.class);
                        startActivity(i);
                        finish();
                    }
                });
                tvTitle.setText(getString(R.string.permision_activity_notification_title));
                ivHelp.setImageResource(R.drawable.permission_notification);
                ivHelp1.setImageResource(R.drawable.permission_notification_1);
                tvMsg.setText(getString(R.string.permision_activity_notification_msg));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                NotificationAccessDialog dialog = new NotificationAccessDialog(PermissionActivityV3.this);
                                dialog.show();
                                startActivity(intent);
                            }
                            // removeCallbacks before post keeps a single polling chain when OK is
                            // tapped repeatedly; polling starts even if the settings screen did
                            // not resolve.
                            if (handler != null) {
                                handler.removeCallbacks(permissionRecheck);
                                handler.post(permissionRecheck);
                            }
                        }
                    }
                });
            }
            break;
        }
    }

    @SuppressLint("WrongConstant")
    private void finishPermissionSetup() {
        AppUtils.onSetupComplete();
        IconUtils.onSetupComplete(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView and ButterKnife.bind leaves handler and every view field
        // null, which is why onResume checks pb first.
        if (checkPermissionState() == 0) {
            finishPermissionSetup();
            finish();
            return;
        }
        handler = new Handler();
        setContentView(R.layout.activity_permission_v3);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All four runtime permissions are requested together, with code 1253, whenever any
            // one of them is missing, independently of the overlay and notification steps.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.MEDIA_CONTENT_CONTROL) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.MEDIA_CONTENT_CONTROL
                }, 1253);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the AppOps watcher and drops every pending recheck, so neither can relaunch this
        // activity after it is gone.
        if (overlayWatcher != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(overlayWatcher);
            overlayWatcher = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pb == null)
            return;
        pb.setVisibility(View.VISIBLE);
        // Example: on the first resume with overlays missing, the state goes from -1 to 1 and the
        // overlay step appears. After the user grants overlays and returns, the state is 2, which
        // differs from 1, so the view fades out and comes back as the notification step.
        pb.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkPermissionState() == 0) {
                    Intent i = new Intent(PermissionActivityV3.this, SelectThemeActivityV3.class);
                    startActivity(i);
                    finish();
                } else {
                    try {
                        pb.setVisibility(View.GONE);
                        if (permissionState != checkPermissionState()) {
                            permissionState = checkPermissionState();
                            // Zero alpha is treated as nothing shown yet, so the content is filled
                            // and faded in with no fade-out first.
                            if (rlAll.getAlpha() == 0) {
                                updateStepView();
                                rlAll.animate().setDuration(600).alpha(1).setListener(null).start();
                            } else {
                                // The step content is swapped only in onAnimationEnd, while rlAll
                                // is invisible, and is then faded back in over another 600 ms.
                                rlAll.animate().setDuration(600).alpha(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        updateStepView();
                                        rlAll.animate().setDuration(600).alpha(1).setListener(null).start();
                                    }
                                }).start();
                            }
                        }
                    } catch (Exception e) {
                        Logger.logException("onResume", e);
                    }
                }
            }
        }, 1000);
    }
}
