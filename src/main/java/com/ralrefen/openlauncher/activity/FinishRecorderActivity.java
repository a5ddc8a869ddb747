/*
 * Shows the result of a finished screen recording: a thumbnail that opens the video in an external
 * player, a share button and a delete button, plus an optional banner. On Android 10 (API 29) and
 * later, the video is addressed through the content URI in ScreenCapture.savedVideoUri. Below
 * that, it is addressed through the path passed as the filePath extra. A single Banner is held in
 * a static field: loadBanner creates it, onCreate moves it into this screen's container, onPause
 * and onResume pause and resume it, and onDestroy detaches it.
 */
package com.ralrefen.openlauncher.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.support.Logger;

import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.bumptech.glide.Glide;
import com.zallator.apps.ads.Banner;
import com.zallator.apps.ads.BannerListener;
import com.trueboxtv.launcher.ios16.free.R;

import java.io.File;
import java.net.URLConnection;

public class FinishRecorderActivity extends AppCompatActivity {
    /**
     * Shared by every instance of this activity. It is null until loadBanner runs, and set back to
     * null after a failed load.
     */
    private static Banner banner;
    @BindView(R.id.activity_finish_recorder_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.activity_finish_recorder_ivThumbnail)
    ImageView ivThumbnail;
    private String filePath = "";

    /**
     * Creates the banner only when none exists, so repeated calls reuse the same instance.
     */
    public static void loadBanner(Context context) {
        Logger.logDebug("initBanner");
        if (banner == null) {
            banner = new Banner(context, true, false);
            banner.setBannerListener(new BannerListener() {

                @Override
                public void onAdLoaded() {
                }

                // On failure the view is destroyed and the field cleared, so onCreate skips
                // attaching it and the next loadBanner call builds a fresh one.
                @Override
                public void onAdFailed() {
                    if (banner != null)
                        banner.destroyAdView();
                    banner = null;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_recorder);
        // Binding looks views up in the window, so it must follow setContentView; it fills
        // ivThumbnail and rlBanner through FinishRecorderActivity_ViewBinding.
        ButterKnife.bind(this);
        findViewById(R.id.activity_finish_recorder_ivClose).setOnClickListener(view -> finish());
        // Share, delete, and the below-API-29 thumbnail and player paths all read this field,
        // which onNewIntent may later replace.
        FinishRecorderActivity.this.filePath = getIntent().getExtras().getString("filePath");

        // The version check picks the thumbnail source: from API 29 the saved content URI, below
        // it the file path. The same split appears in onNewIntent and in the tap handler below.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Glide.with(FinishRecorderActivity.this)
                    .load(ScreenCapture.savedVideoUri)
                    .into(ivThumbnail);
        } else {
            Glide.with(FinishRecorderActivity.this)
                    .load(FinishRecorderActivity.this.filePath)
                    .into(ivThumbnail);
        }
        ivThumbnail.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so the read grant is added afterwards with addFlags;
            // swapping the two calls would drop the grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 29 the file is wrapped by FileProvider under the authority package name
            // plus ".provider". That authority must match a declared provider whose paths cover
            // the file, otherwise getUriForFile throws.
            intent.setDataAndType(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ScreenCapture.savedVideoUri : FileProvider.getUriForFile(FinishRecorderActivity.this, getPackageName() + ".provider", new File(FinishRecorderActivity.this.filePath)), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FinishRecorderActivity.this.startActivity(intent);
        });
        findViewById(R.id.activity_finish_recorder_share).setOnClickListener(v -> {
            // The file is scanned first so the share uses the content URI returned in the scan
            // callback rather than a raw path; the chooser opens only once that callback runs.
            MediaScannerConnection.scanFile(FinishRecorderActivity.this, new String[]{FinishRecorderActivity.this.filePath}, null, (path, uri) -> {
                ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(FinishRecorderActivity.this);
                shareBuilder.setStream(uri);
                // The MIME type is guessed from the file name's extension; for example, a name
                // ending in .mp4 gives video/mp4.
                shareBuilder.setType(URLConnection.guessContentTypeFromName(new File(FinishRecorderActivity.this.filePath).getName()));
                shareBuilder.startChooser();
            });
        });
        findViewById(R.id.activity_finish_recorder_delete).setOnClickListener(v -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FinishRecorderActivity.this);
            alertDialog.setTitle(R.string.screen_recorder_dialog_delete_title);
            alertDialog.setMessage(R.string.screen_recorder_dialog_delete_msg);
            alertDialog.setNegativeButton(R.string.no, (dialog, id) -> {
            });
            alertDialog.setPositiveButton(R.string.yes, (dialog, id) -> {
                // Removes the file at filePath, then on API 29 and later also deletes the entry
                // behind savedVideoUri. The scan of the now-absent path lets the media index drop
                // it, and the activity closes without waiting for that scan.
                new File(filePath).delete();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getContentResolver().delete(ScreenCapture.savedVideoUri, null, null);
                }
                MediaScannerConnection.scanFile(FinishRecorderActivity.this, new String[]{FinishRecorderActivity.this.filePath}, null, (path, uri) -> {
                });
                FinishRecorderActivity.this.finish();
            });
            // Back or an outside tap dismisses the dialog like the No button, leaving the file in
            // place.
            alertDialog.setCancelable(true);
            alertDialog.create().show();
        });
        // A view can have only one parent, so the shared banner is first removed from any layout
        // it is still in, such as an earlier instance's container; addView would throw otherwise.
        if (banner != null) {
            try {
                if (banner.getParent() != null)
                    ((ViewGroup) banner.getParent()).removeView(banner);
            } catch (Exception ignored) {
            }
            rlBanner.removeAllViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlBanner.addView(banner, layoutParams);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Refreshes the path and thumbnail when an existing instance receives a new intent.
            // Any exception here is ignored and the screen keeps the thumbnail it already showed.
            this.filePath = intent.getExtras().getString("filePath");

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Glide.with(FinishRecorderActivity.this)
                        .load(ScreenCapture.savedVideoUri)
                        .into(ivThumbnail);
            } else {
                Glide.with(FinishRecorderActivity.this)
                        .load(FinishRecorderActivity.this.filePath)
                        .into(ivThumbnail);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ties the shared banner to this screen's lifecycle: it is paused here and resumed in
        // onResume.
        if (banner != null) {
            banner.pauseAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resumeAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared banner is detached so it does not keep this activity's layout reachable.
        if (banner != null && rlBanner != null && banner.getParent() == rlBanner) {
            rlBanner.removeView(banner);
        }
        super.onDestroy();
    }
}
