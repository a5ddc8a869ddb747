/*
 * A promoted app or game row built from the v3 layout, with an icon named iv, a title, and a
 * divider that the constructor can hide. After construction, setItem shows the item's icon and
 * title and sets what a click does. Apps that are installed and resolvable launch directly, while
 * other apps and all games open MoreAppActivity carrying the item.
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

public class SettingsMoreAppsItemV3 extends RelativeLayout {
    @BindView(R.id.view_more_apps_item_iv)
    ImageView iv;
    @BindView(R.id.view_more_apps_item_tv)
    TextViewExt tv;
    @BindView(R.id.view_more_apps_item_line)
    View line;

    /**
     * When true, initView hides the divider. It stays false unless the constructor says otherwise.
     */
    private boolean hideLine = false;

    public SettingsMoreAppsItemV3(Context context, boolean _hideLine) {
        super(context);
        // This is set before initView is called, since initView reads it immediately.
        hideLine = _hideLine;
        initView();
    }

    private void initView() {
        // The inflated view has no parent params, so the LayoutParams passed to addView give the
        // row full width and a height that wraps its content.
        View v = RelativeLayout.inflate(getContext(), com.trueboxtv.launcher.ios16.free.R.layout.view_more_apps_item_v3, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, v);
        // This must come after ButterKnife.bind, which is what assigns line. Otherwise line would
        // still be null here.
        if (hideLine) {
            line.setVisibility(View.GONE);
        }
    }

    public void setItem(final BaseConfig.more_apps moreApp) {
        // The call is a no-op when the item is null, leaving the previous contents and click
        // listener in place.
        if (moreApp != null && iv != null && tv != null) {
            try {
                // The one package compared here shows a bundled drawable. For any other app, Glide
                // loads the item's icon into iv and shows the default Android placeholder until
                // the load finishes.
                if (moreApp.getPackagename().equals("vn.huna.wallpaper.hd.free")) {
                    iv.setImageResource(com.trueboxtv.launcher.ios16.free.R.drawable.more_apps_ic_wall);
                } else {
                    Glide.with(getContext())
                            .load(moreApp.getIcon())
                            .apply(new RequestOptions().placeholder(com.trueboxtv.launcher.ios16.free.R.drawable.ic_android_default)).into(iv);
                }
            } catch (Exception e) {
            }
            tv.setText(moreApp.getTitle());
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = getContext().getPackageManager().getLaunchIntentForPackage(moreApp.getPackagename());
                    // A missing launch intent, or one that nothing resolves, sends the click to
                    // MoreAppActivity with the item under "more_app".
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

    /**
     * Game rows never check for an installed package. The click always opens MoreAppActivity with
     * the game under "ig_game".
     */
    public void setItem(final BaseConfig.ig_games igGame) {
        if (igGame != null && iv != null && tv != null) {
            try {
                Glide.with(getContext())
                        .load(igGame.getIcon())
                        .apply(new RequestOptions().placeholder(com.trueboxtv.launcher.ios16.free.R.drawable.ic_android_default)).into(iv);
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
