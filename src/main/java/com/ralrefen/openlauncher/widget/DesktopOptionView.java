/*
 * Hosts a set of desktop option rows and two icons in a RelativeLayout. The view fields are filled
 * by DesktopOptionView_ViewBinding from their resource IDs.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.trueboxtv.launcher.ios16.free.R;

public class DesktopOptionView extends RelativeLayout {

    /**
     * The bound fields are package-private so the binder in the same package can assign them
     * directly. They stay null until that binding has run.
     */
    @BindView(R.id.view_desktop_option_view_delete)
    LinearLayout llDelete;

    @BindView(R.id.view_desktop_option_view_home)
    LinearLayout llHome;

    @BindView(R.id.view_desktop_option_view_ivHome)
    ImageView ivHome;

    @BindView(R.id.view_desktop_option_view_lock)
    LinearLayout llLock;

    @BindView(R.id.view_desktop_option_view_ivLock)
    ImageView ivLock;

    @BindView(R.id.view_desktop_option_view_widget)
    LinearLayout llWidget;

    @BindView(R.id.view_desktop_option_view_wallpaper)
    LinearLayout llWallpaper;

    @BindView(R.id.view_desktop_option_view_settings)
    LinearLayout llSettings;


    protected DesktopOptionView() {
        super(null);
    }

    public DesktopOptionView(Context context) {
        super(context);
    }

    public DesktopOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesktopOptionViewListener(DesktopOptionViewListener l) {
    }

    public interface DesktopOptionViewListener {
    }
}
