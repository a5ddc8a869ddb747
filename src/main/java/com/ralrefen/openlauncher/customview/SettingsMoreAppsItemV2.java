/*
 * A promoted app or game row that inflates its own layout with an ivIcon image, a title and a
 * divider line the caller can hide at construction. setItem fills the icon and title and replaces
 * the row's click listener. An installed app with a resolvable launch intent is started directly,
 * while any other app, and every game, opens MoreAppActivity with the item attached as an extra.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.activity.MoreAppActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zallator.apps.dao.BaseConfig;
import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

public class SettingsMoreAppsItemV2 extends RelativeLayout {
    @BindView(R.id.view_more_apps_item_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.view_more_apps_item_tv)
    TextViewExt tv;
    @BindView(R.id.view_more_apps_item_line)
    View line;

    /**
     * The default of false keeps the divider visible.
     */
    private boolean hideLine = false;

    public SettingsMoreAppsItemV2(Context context, boolean _hideLine) {
        super(context);
        // This must be assigned before initView, because initView reads it to decide whether to
        // hide the line.
        hideLine = _hideLine;
        initView();
    }

    private void initView() {
        // With a null root, the addView params below decide the size: full width, with height from
        // the content.
        View v = RelativeLayout.inflate(getContext(), com.trueboxtv.launcher.ios16.free.R.layout.view_more_apps_item_v2, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, v);
        if (hideLine) {
            // This runs after bind, because line is null until the binding assigns it. GONE also
            // removes the line's space from the layout.
            line.setVisibility(View.GONE);
        }
    }

    public void setItem(final BaseConfig.more_apps moreApp) {
        // For a null item the row keeps whatever it showed before.
        if (moreApp != null && ivIcon != null && tv != null) {
            try {
                // This one package gets a bundled drawable. Every other app loads its icon value
                // through Glide, with a default placeholder shown while the load is pending.
                if (moreApp.getPackagename().equals("vn.huna.wallpaper.hd.free")) {
                    ivIcon.setImageResource(com.trueboxtv.launcher.ios16.free.R.drawable.more_apps_ic_wall);
                } else {
                    Glide.with(getContext())
                            .load(moreApp.getIcon())
                            .apply(new RequestOptions().placeholder(com.trueboxtv.launcher.ios16.free.R.drawable.ic_android_default)).into(ivIcon);
                }
            } catch (Exception e) {
            }
            tv.setText(moreApp.getTitle());
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = getContext().getPackageManager().getLaunchIntentForPackage(moreApp.getPackagename());
                    // Launch only if the package has a launch intent and it resolves. Otherwise
                    // fall back to MoreAppActivity under the key "more_app".
                    if (i != null && i.resolveActivity(getContext().getPackageManager()) != null) {
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                    } else {
                        Intent launcherIntent = new Intent(getContext(), MoreAppActivity.class);
                        launcherIntent.putExtra("more_app", moreApp);
                        getContext().startActivity(launcherIntent);
                    }
                }
            });
        }
    }

    public void setItem(final BaseConfig.ig_games igGame) {
        // Games skip any installed check, and a click always opens MoreAppActivity with the item
        // keyed "ig_game".
        if (igGame != null && ivIcon != null && tv != null) {
            try {
                Glide.with(getContext())
                        .load(igGame.getIcon())
                        .apply(new RequestOptions().placeholder(com.trueboxtv.launcher.ios16.free.R.drawable.ic_android_default)).into(ivIcon);
            } catch (Exception e) {
            }
            tv.setText(igGame.getTitle());
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent launcherIntent = new Intent(getContext(), MoreAppActivity.class);
                    launcherIntent.putExtra("ig_game", igGame);
                    getContext().startActivity(launcherIntent);
                }
            });
        }
    }

}
