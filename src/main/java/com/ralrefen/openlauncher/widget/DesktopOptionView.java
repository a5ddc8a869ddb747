package com.ralrefen.openlauncher.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

/**
 * Option bar on the desktop. Its fields are filled by DesktopOptionView_ViewBinding from the
 * layout ids.
 */
public class DesktopOptionView extends RelativeLayout {

    @BindView
    LinearLayout llDelete;

    @BindView
    LinearLayout llHome;

    @BindView
    ImageView ivHome;

    @BindView
    LinearLayout llLock;

    @BindView
    ImageView ivLock;

    @BindView
    LinearLayout llWidget;

    @BindView
    LinearLayout llWallpaper;

    @BindView
    LinearLayout llSettings;


    protected DesktopOptionView() {
        super(null);
    }

    public void setDesktopOptionViewListener(DesktopOptionViewListener l) {
    }

    public interface DesktopOptionViewListener {
    }
}
