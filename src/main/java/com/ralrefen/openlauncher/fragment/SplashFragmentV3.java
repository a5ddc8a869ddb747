/*
 * Shows one wallpaper preview page with a check mark. newInstance stores the page position in the
 * fragment arguments. onCreateView inflates the layout, has ButterKnife fill the two image fields,
 * shows the wallpaper at that position in SettingsPage.wallpapers, and then applies the saved
 * check state. setChecked may be called before or after the view exists, because the checked field
 * carries the value across.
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

public class SplashFragmentV3 extends Fragment {

    @BindView(R.id.activity_splash_item_v3_ivDemo)
    ImageView ivPreview;
    @BindView(R.id.activity_splash_item_v3_ivCheck)
    ImageView ivCheck;

    private boolean checked = false;

    /**
     * The position is kept in the arguments so it survives re-creation.
     */
    public static SplashFragmentV3 newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SplashFragmentV3 fragment = new SplashFragmentV3();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the check mark on the wallpaper that Start applies. Before the view exists the value
     * is kept for onCreateView.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (ivCheck != null) {
            // INVISIBLE rather than GONE keeps the check mark's layout space, so toggling it does
            // not move the preview.
            ivCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_splash_item_v3, container, false);
        // ButterKnife.bind must run before either image field is used, since both stay null until
        // it assigns them.
        ButterKnife.bind(this, view);
        // The position must be a valid index into SettingsPage.wallpapers, or an
        // ArrayIndexOutOfBoundsException is thrown. The arguments exist only if the fragment was
        // built through newInstance.
        ivPreview.setImageResource(SettingsPage.wallpapers[getArguments().getInt("position")]);
        // Applies any value that setChecked stored while ivCheck was still null.
        setChecked(checked);
        return view;
    }
}
