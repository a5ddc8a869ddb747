/*
 * Shows one of two theme choices: a preview image, a style label and a check mark. The position
 * argument and the app config's theme priority decide which image and label appear. With priority
 * "ios", page 0 shows the iOS preview and any other page shows the Android one; with any other
 * priority the two swap. onCreateView marks the page checked when AppSettings' selected theme
 * equals its position, and the public updateSelectedState and updateThemeImage set or clear the
 * check mark later.
 */
package com.ralrefen.openlauncher.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallator.apps.view.TextViewExt;
import com.trueboxtv.launcher.ios16.free.R;

import app.core.App2;
import app.support.Logger;
import com.ralrefen.openlauncher.util.AppSettings;

public class SelectThemeFragment extends Fragment {
    private FrameLayout rootLayout;
    private View contentView;
    @BindView(R.id.activity_select_theme_item_ivPreview)
    ImageView ivPreview;
    @BindView(R.id.activity_select_theme_item_ivCb)
    ImageView ivCb;
    @BindView(R.id.activity_select_theme_item_tvStyle)
    TextViewExt tvStyle;

    /**
     * Page index from the "position" argument; 0 is the first choice, and every other value counts
     * as the second.
     */
    private        int        position     = 0;
    /**
     * True when the config's theme priority is "ios"; it flips which image each position shows.
     */
    private boolean iosStyle = true;
    private App2 launcherApp;


    /**
     * Prepares the shared AppSettings on every construction, including when the system recreates
     * the fragment.
     */
    public SelectThemeFragment() {
        AppSettings appSettings = AppSettings.get();
        appSettings.prepare();
    }

    public static SelectThemeFragment newInstance(int ordinal) {
        Bundle args = new Bundle();
        args.putInt("position", ordinal);
        SelectThemeFragment fragment = new SelectThemeFragment();

        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sets the image from position and iosStyle and shows the check mark; for example, position 1
     * with iosStyle true shows the Android preview. Call it after onCreateView has bound the
     * views; before that the null view throws, and the exception is only logged.
     */
    public void updateSelectedState() {
        try {
            if (position == 0) {
                if(iosStyle){
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                }else {
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                }
            } else {
                if(iosStyle){
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                }else {
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                }
            }
            ivCb.setImageResource(R.drawable.v2_ic_check);
        } catch (Exception e) {
            Logger.logException("select theme", e);
        }
    }
    /**
     * Makes the same image choice as updateSelectedState and clears the check mark.
     */
    public void updateThemeImage() {
        try {
            if (position == 0) {
                if(iosStyle){
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                }else {
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                }
            } else {
                if(iosStyle){
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                }else {
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                }
            }
            ivCb.setImageDrawable(null);
        } catch (Exception e) {
            Logger.logException("unSelect theme", e);
        }
    }

    public void onSelectionChanged(boolean selected) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read only here, so a change of theme priority reaches only fragments
        // created afterwards.
        position = getArguments().getInt("position");
        launcherApp = (App2) getContext().getApplicationContext();
        // Any priority other than "ios" makes iosStyle false.
        iosStyle = launcherApp.getBaseConfig().getThemes().getPriority().equals("ios");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // contentView is reused, so it must be detached from the old container before addView,
        // which throws IllegalStateException otherwise.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;

        }
        // The inflated content is kept and re-attached to a fresh container on each call
        rootLayout = new FrameLayout(getActivity());
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_select_theme_item, container, false);
            ButterKnife.bind(this, contentView);


        }
        // Colour and padding (48sdp at the sides, 12sdp at top and bottom) are applied on every
        // call, including for a reused contentView.
        tvStyle.setTextColor(Color.WHITE);
        ivPreview.setPadding(getResources().getDimensionPixelSize(R.dimen._48sdp), getResources().getDimensionPixelSize(R.dimen._12sdp), getResources().getDimensionPixelSize(R.dimen._48sdp), getResources().getDimensionPixelSize(R.dimen._12sdp));
        // Both branches pick the same image and label. Only the selected page also sets the check
        // mark; an unselected page leaves ivCb as it already is.
        if (AppSettings.get().getSelectedTheme() == position) {
            if (position == 0) {
                if (iosStyle) {
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                } else {
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                }
            } else {
                if (iosStyle) {
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                } else {
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                }
            }
            ivCb.setImageResource(R.drawable.v2_ic_check);
        } else {
            if (position == 0) {
                if (iosStyle) {
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                } else {
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                }
            } else {
                if (iosStyle) {
                    ivPreview.setImageResource(R.drawable.select_theme_android);
                    tvStyle.setText(getString(R.string.select_theme_android_style));
                } else {
                    ivPreview.setImageResource(R.drawable.select_theme_ios);
                    tvStyle.setText(getString(R.string.select_theme_ios_style));
                }
            }

        }
        rootLayout.addView(contentView);
        return rootLayout;
    }
}
