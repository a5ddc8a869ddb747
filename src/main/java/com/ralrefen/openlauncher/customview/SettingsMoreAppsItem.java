/*
 * A row that shows one promoted app or game. The constructor inflates the row's layout and binds
 * the icon and title views, and setItem fills those views and installs a click action. For an app,
 * the click launches the installed package if its launch intent resolves, and otherwise opens
 * MoreAppActivity with the item. For a game, the click always opens MoreAppActivity.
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

public class SettingsMoreAppsItem extends RelativeLayout {
    @BindView(R.id.view_more_apps_item_iv)
    ImageView iv;
    @BindView(R.id.view_more_apps_item_tv)
    TextViewExt tv;

    /**
     * This is the only constructor, and it takes no AttributeSet, so the row is built in code and
     * set up at once.
     */
    public SettingsMoreAppsItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with a null root discards the layout root's own params, so the LayoutParams
        // given to addView set the size: full width, with height from the content.
        View v = RelativeLayout.inflate(getContext(), com.trueboxtv.launcher.ios16.free.R.layout.view_more_apps_item, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // v is passed as the source, so the lookups search only the freshly inflated layout.
        ButterKnife.bind(this, v);
    }

    public void setItem(final BaseConfig.more_apps moreApp) {
        // Nothing happens for a null item, and any earlier title and click action stay in place.
        if (moreApp != null && iv != null && tv != null) {
            // Any exception from icon loading, including equals on a null package name, is
            // swallowed, so the title and click listener are still set.
            try {
                if (moreApp.getPackagename().equals("vn.huna.wallpaper.hd.free")) {
                    iv.setImageResource(com.trueboxtv.launcher.ios16.free.R.drawable.more_apps_ic_wall);
                } else {
                    Glide.with(getContext())
                            .load(moreApp.getIcon())
                            .apply(new RequestOptions().placeholder(com.trueboxtv.launcher.ios16.free.R.drawable.ic_android_default))
                            .into(iv);
                }
            } catch (Exception e) {
            }
            tv.setText(moreApp.getTitle());
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity. resolveActivity must also find a handler before
                    // the app is launched.
                    Intent i = getContext().getPackageManager().getLaunchIntentForPackage(moreApp.getPackagename());
                    if (i != null && i.resolveActivity(getContext().getPackageManager()) != null) {
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                    } else {
                        Intent launcherIntent = new Intent(getContext(), MoreAppActivity.class);
                        // The item travels as an extra keyed "more_app". Game rows use the key
                        // "ig_game" instead.
                        launcherIntent.putExtra("more_app", moreApp);
                        getContext().startActivity(launcherIntent);
                    }
                }
            });
        }
    }

    public void setItem(final BaseConfig.ig_games igGame) {
        if (igGame != null && iv != null && tv != null) {
            try {
                Glide.with(getContext())
                        .load(igGame.getIcon())
                        .apply(new RequestOptions().placeholder(com.trueboxtv.launcher.ios16.free.R.drawable.ic_android_default))
                        .into(iv);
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
