/*
 * A notification banner view with an icon, a title and a message. A tap anywhere on the banner
 * starts OverlayService with the "ACION_REMOVE_ALL_EXT" action. A tap on the inner item sends the
 * same request, then launches the intent held in the static pendingIntent if an activity can
 * handle it, clears that field, and hides the control center panel. setContent fills the bound
 * views, and onWindowFocusChanged reapplies the immersive system UI flags each time focus changes.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppSettings;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class FloatingViewNotification extends RelativeLayout {
    /**
     * Static, so every banner reads the same slot. It is consumed by the first inner-item tap,
     * which clears it even when no activity could handle it.
     */
    public static Intent pendingIntent = null;
    @BindView(R.id.floating_view_notification_iv)
    ImageView iv;
    @BindView(R.id.floating_view_notification_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.floating_view_notification_tvMsg)
    TextViewExt tvMsg;

    public FloatingViewNotification(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View v = inflate(getContext(), R.layout.floating_view_notification, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This fills iv, tvTitle and tvMsg from the inflated child v, so it has to come after
        // inflate. Until it runs those fields are null.
        ButterKnife.bind(this, v);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction("ACION_REMOVE_ALL_EXT");
                getContext().startService(intent);
            }
        });
        // The inner item handles its own taps, so the outer listener does not also run for them.
        // This listener repeats the remove request itself before adding the launch.
        v.findViewById(R.id.floating_view_notification_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), OverlayService.class);
                intent.setAction("ACION_REMOVE_ALL_EXT");
                getContext().startService(intent);

                if (pendingIntent != null) {
                    // resolveActivity returning null means no activity handles the intent, and
                    // startActivity would then throw ActivityNotFoundException.
                    if (pendingIntent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(pendingIntent);
                    }
                    // Cleared whether or not it launched, so a later tap cannot reuse a stale
                    // intent.
                    pendingIntent = null;
                }

                if (OverlayService.overlayService != null && OverlayService.overlayService.controlCenter != null) {
                    OverlayService.overlayService.controlCenter.setPanelVisible(false);
                }
            }
        });
    }

    /**
     * Any exception is swallowed, for example Resources.NotFoundException from an invalid iconID.
     * In that case the remaining fields in the block are left unchanged.
     */
    public void setContent(int iconID, String title, String msg) {
        try {
            iv.setImageResource(iconID);
            tvTitle.setText(title);
            tvMsg.setText(msg);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        try {
            // Both flag sets are identical except for SYSTEM_UI_FLAG_HIDE_NAVIGATION, which is
            // added only when the fullscreen setting is on. They are reapplied here because the
            // system can clear these flags while the window is unfocused.
            if (AppSettings.get().isFullscreen()) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } catch (Exception ignored) {
        }
    }
}
