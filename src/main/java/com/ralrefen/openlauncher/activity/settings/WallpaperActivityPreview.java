/*
 * Full-screen preview of one built-in wallpaper, picked by the position extra from
 * SettingsPage.wallpapers, with a bottom-sheet dialog for applying it. On API 24 and later Apply
 * slides in the dialog offering lock screen, home screen or both; older versions apply to both at
 * once. Applying runs SetWallpaperTask off the main thread, and the shared applying flag, set in
 * onPreExecute and cleared in onPostExecute, blocks a second task while one runs. The dialog
 * starts hidden below its own height, and every dismiss control closes it through onBackPressed.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.SettingsPage;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.Logger;

public class WallpaperActivityPreview extends AppCompatActivity {
    private int position = 0;
    @BindView(R.id.wallpaper_activity_preview_iv)
    ImageView ivPreview;
    @BindView(R.id.wallpaper_activity_preview_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.wallpaper_activity_preview_tvApply)
    TextViewExt tvApply;
    @BindView(R.id.wallpaper_activity_preview_pb)
    ProgressBar pb;

    @BindView(R.id.wallpaper_activity_preview_dialog)
    LinearLayout llDialog;
    @BindView(R.id.wallpaper_activity_preview_dialog_content)
    LinearLayout llDialogContent;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvCancel)
    TextViewExt dialogTvCancel;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvLS)
    TextViewExt tvLS;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvHS)
    TextViewExt tvHS;
    @BindView(R.id.wallpaper_activity_preview_dialog_tvBoth)
    TextViewExt tvBoth;

    /**
     * True while a SetWallpaperTask is in flight; read and written only on the main thread.
     */
    private boolean applying = false;


    @Override
    public void onBackPressed() {
        // Alpha 1 means the dialog is fully shown: the backdrop fades and ends GONE while the
        // content slides down by its height. Back leaves the activity only when the dialog is
        // GONE, so presses during either animation do nothing.
        if (llDialog.getAlpha() == 1) {
            llDialog.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    llDialog.setVisibility(View.GONE);
                }
            }).start();
            llDialogContent.animate().translationY(llDialogContent.getHeight()).start();
        } else if (llDialog.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.wallpaper_activity_preview);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // A missing position key reads as 0, the first wallpaper.
        position = bundle.getInt("position");
        ivPreview.setImageResource(SettingsPage.wallpapers[position]);

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applying) return;

                // Per-screen wallpaper flags exist only from API 24, so older versions skip the
                // dialog and apply to both screens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    llDialog.setVisibility(View.VISIBLE);
                    // setListener(null) drops the hide listener left by an earlier dismissal,
                    // which would otherwise set the dialog GONE when this fade-in ends.
                    llDialog.animate().alpha(1).setListener(null).start();
                    llDialogContent.animate().translationY(0).start();
                } else {
                    new SetWallpaperTask().execute(2);
                }
            }
        });

        tvLS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first; the applying check still prevents a second task.
                onBackPressed();

                if (applying) return;

                new SetWallpaperTask().execute(0);
            }
        });

        tvHS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

                if (applying) return;

                new SetWallpaperTask().execute(1);
            }
        });

        tvBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

                if (applying) return;

                new SetWallpaperTask().execute(2);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dialogTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posted so the content has been laid out and getHeight is its real height; the sheet then
        // starts below its visible spot and the backdrop GONE.
        llDialogContent.post(new Runnable() {
            @Override
            public void run() {
                llDialogContent.setTranslationY(llDialogContent.getHeight());
                llDialog.setVisibility(View.GONE);
            }
        });
    }

    // Argument: 0 = lock screen, 1 = home screen, 2 = both
    class SetWallpaperTask extends AsyncTask<Integer, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute to skip the success toast.
         */
        private boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the flag is set
            // before another click can start a second task.
            applying = true;
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            pb.setVisibility(View.GONE);
            if (!failed) {
                Toast.makeText(WallpaperActivityPreview.this, getResources().getString(R.string.wall_paper_select_successful), Toast.LENGTH_SHORT).show();
            }
            // Cleared last, so a new apply is accepted only after the result is shown.
            applying = false;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                WallpaperManager wm = WallpaperManager.getInstance(WallpaperActivityPreview.this);
                wm.setWallpaperOffsetSteps(1.0f, 1.0f);
                // The desired dimensions come from App2's screen width and height.
                wm.suggestDesiredDimensions(App2.getInstance().getScreenWidth(), App2.getInstance().getScreenHeight());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The lock choice also stores position in AppSettings and sets
                    // Home.instance.lockScreenWallpaperState to 0; a null Home.instance throws
                    // inside the try and is reported as a failure.
                    if (params[0] == 0) {
                        wm.setResource(SettingsPage.wallpapers[position], WallpaperManager.FLAG_LOCK);
                        AppSettings.get().setLockScreenWallpaper(position);
                        Home.instance.lockScreenWallpaperState = 0;
                    } else if (params[0] == 1) {
                        // Home-only leaves the stored lock screen wallpaper setting untouched.
                        wm.setResource(SettingsPage.wallpapers[position], WallpaperManager.FLAG_SYSTEM);
                    } else {
                        // Applying to both screens stores -1 as the lock screen wallpaper setting.
                        wm.setResource(SettingsPage.wallpapers[position]);
                        AppSettings.get().setLockScreenWallpaper(-1);
                    }
                } else {
                    // Before API 24 the whole-wallpaper call is used whatever the argument.
                    wm.setResource(SettingsPage.wallpapers[position]);
                }
            } catch (Exception e) {
                // A failure is only logged and flagged; the user sees the progress bar vanish with
                // no toast.
                Logger.logException("set wallpaper", e);
                failed = true;
            }
            return null;
        }
    }


}
