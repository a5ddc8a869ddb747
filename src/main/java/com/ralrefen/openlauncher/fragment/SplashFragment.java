/*
 * Displays a single wallpaper from SettingsPage.wallpapers, chosen by the optional "position"
 * argument. A new view is inflated on every onCreateView call rather than kept.
 */
package com.ralrefen.openlauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.SettingsPage;
import com.trueboxtv.launcher.ios16.free.R;

/**
 * One wallpaper page: shows the entry of SettingsPage.wallpapers at the "position" argument (the
 * first one when there is none).
 */
public class SplashFragment extends Fragment {

    @BindView(R.id.activity_splash_item_ivPreview)
    ImageView ivPreview;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_splash_item, container, false);
        ButterKnife.bind(this, view);
        int position = getArguments() != null ? getArguments().getInt("position") : 0;
        // The position must lie within SettingsPage.wallpapers, otherwise this line throws
        // ArrayIndexOutOfBoundsException.
        ivPreview.setImageResource(SettingsPage.wallpapers[position]);
        return view;
    }
}
