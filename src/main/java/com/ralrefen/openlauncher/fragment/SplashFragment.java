package com.ralrefen.openlauncher.fragment;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

/**
 * Declares ivPreview for binding but inflates no layout of its own.
 */
public class SplashFragment extends Fragment {

    @BindView(R.id.activity_splash_item_ivPreview)
    ImageView ivPreview;

}
