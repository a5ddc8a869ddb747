/*
 * Shows an app widget's preview image and label. setWidgetInfo can be called before or after the
 * view exists. updatePreview returns early until both the info and the bound views are present,
 * and the first onCreateView calls it again once they are, so either order ends with the preview
 * shown.
 */
package com.ralrefen.openlauncher.fragment;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Build;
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

public class FragmentWidgetPreview extends Fragment {
    private FrameLayout                      rootLayout;
    private View                             contentView;
    @BindView(R.id.fragment_widget_preview_iv)
    ImageView                                ivPreview;
    @BindView(R.id.fragment_widget_preview_tvLabel)
    TextViewExt                              tvLabel;
    /**
     * Widget to preview; null until setWidgetInfo is called.
     */
    private AppWidgetProviderInfo            widgetInfo;

    public FragmentWidgetPreview() {
    }

    private void onContentReady() {
        updatePreview();
    }

    /**
     * On API 21 and above, the image comes from loadPreviewImage at density 480 and the label from
     * loadLabel. Earlier versions use the raw previewImage resource id and the label field.
     */
    private void updatePreview() {
        if (widgetInfo == null || tvLabel == null || ivPreview == null || getContext() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivPreview.setImageDrawable(widgetInfo.loadPreviewImage(getContext(), 480));
        } else {
            ivPreview.setImageResource(widgetInfo.previewImage);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tvLabel.setText(widgetInfo.loadLabel(getContext().getPackageManager()));
        } else {
            tvLabel.setText(widgetInfo.label);
        }

    }

    /**
     * Can be called before the view is created; the info is then applied by onCreateView through
     * onContentReady.
     */
    public void setWidgetInfo(AppWidgetProviderInfo info) {
        this.widgetInfo = info;
        updatePreview();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // contentView must lose its old parent before addView below, which throws
        // IllegalStateException otherwise.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;

        }
        // The inflated content is kept and re-attached to a fresh container on each call
        rootLayout = new FrameLayout(getActivity());
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_widget_preview, container, false);
            ButterKnife.bind(this, contentView);
            onContentReady();
        }
        rootLayout.addView(contentView);
        return rootLayout;
    }
}
