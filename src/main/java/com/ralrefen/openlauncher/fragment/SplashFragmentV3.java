package com.ralrefen.openlauncher.fragment;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.trueboxtv.launcher.ios16.free.R;

/**
 * SplashFragmentV3_ViewBinding assigns both fields directly, so they cannot be private.
 */
public class SplashFragmentV3 extends Fragment {

    @BindView(R.id.activity_splash_item_v3_ivDemo)
    ImageView ivPreview;
    @BindView(R.id.activity_splash_item_v3_ivCheck)
    ImageView ivCheck;

}
