/*
 * Shows one of sixteen demo images, picked by the "position" argument that newInstance stores.
 * onCreate reads the position. onCreateView inflates the layout only once and keeps it, and on
 * each call sets the image and then places the layout in a new FrameLayout.
 */
package com.ralrefen.openlauncher.fragment;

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

import com.trueboxtv.launcher.ios16.free.R;

public class SplashFragmentV2 extends Fragment {
    private FrameLayout rootLayout;
    private View contentView;
    @BindView(R.id.activity_splash_item_v2_ivDemo)
    ImageView ivPreview;
    /**
     * Index from 0 to 15 selecting v2_w1 to v2_w16; read in onCreate.
     */
    private        int        position     = 0;


    public SplashFragmentV2() {

    }

    public static SplashFragmentV2 newInstance(int ordinal) {
        Bundle args = new Bundle();
        args.putInt("position", ordinal);
        SplashFragmentV2 fragment = new SplashFragmentV2();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, in which case this
        // line throws.
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The kept contentView must be removed from its previous container before addView, which
        // throws IllegalStateException for a view that still has a parent.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;

        }
        // The inflated content is kept and re-attached to a fresh container on each call
        rootLayout = new FrameLayout(getActivity());
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_splash_item_v2, container, false);
            ButterKnife.bind(this, contentView);


        }
        // Maps position n to drawable v2_w(n+1); for example, 3 shows v2_w4. A value outside 0 to
        // 15 matches no case and leaves whatever image the view already has.
        switch (position) {
            case 0:
                ivPreview.setImageResource(R.drawable.v2_w1);
                break;
            case 1:
                ivPreview.setImageResource(R.drawable.v2_w2);
                break;
            case 2:
                ivPreview.setImageResource(R.drawable.v2_w3);
                break;
            case 3:
                ivPreview.setImageResource(R.drawable.v2_w4);
                break;
            case 4:
                ivPreview.setImageResource(R.drawable.v2_w5);
                break;
            case 5:
                ivPreview.setImageResource(R.drawable.v2_w6);
                break;
            case 6:
                ivPreview.setImageResource(R.drawable.v2_w7);
                break;
            case 7:
                ivPreview.setImageResource(R.drawable.v2_w8);
                break;
            case 8:
                ivPreview.setImageResource(R.drawable.v2_w9);
                break;
            case 9:
                ivPreview.setImageResource(R.drawable.v2_w10);
                break;
            case 10:
                ivPreview.setImageResource(R.drawable.v2_w11);
                break;
            case 11:
                ivPreview.setImageResource(R.drawable.v2_w12);
                break;
            case 12:
                ivPreview.setImageResource(R.drawable.v2_w13);
                break;
            case 13:
                ivPreview.setImageResource(R.drawable.v2_w14);
                break;
            case 14:
                ivPreview.setImageResource(R.drawable.v2_w15);
                break;
            case 15:
                ivPreview.setImageResource(R.drawable.v2_w16);
                break;
        }
        rootLayout.addView(contentView);
        return rootLayout;
    }
}
