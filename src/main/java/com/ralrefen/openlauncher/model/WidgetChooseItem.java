/*
 * Groups AppWidgetProviderInfo entries under one label for choosing a widget. The label is
 * resolved lazily: first from the app that AppManager finds for the provider's package, and
 * otherwise from the first provider info. getSearchName caches a normalized form of that label for
 * matching.
 */
package com.ralrefen.openlauncher.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralrefen.openlauncher.util.AppManager;

import app.support.FileUtils;

import java.util.ArrayList;

public class WidgetChooseItem {
    private ComponentName provider;
    private String label;
    private ArrayList<AppWidgetProviderInfo> list = new ArrayList<>();
    private String searchName;

    /**
     * Starts a group of one, keyed by the widget's provider component.
     */
    public WidgetChooseItem(AppWidgetProviderInfo item) {
        this.provider = item.provider;
        this.list.add(item);
    }

    /**
     * A titled group (the app's own widgets): provider and list are filled by the caller.
     */
    public WidgetChooseItem(String s) {
        this.label = s;
    }

    /**
     * Computes the label once and caches it. If the app lookup throws, or gives null so that
     * getLabel throws, it falls back to the first list entry: loadLabel on Lollipop and later, the
     * raw label field before that. The fallback needs a non-empty list.
     */
    public String getLabel(Context c) {
        if (TextUtils.isEmpty(label)) {
            try {
                App app = AppManager.getInstance(c).findApp(provider.getPackageName());
                this.label = app.getLabel();
            } catch (Exception ignored) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.label = list.get(0).loadLabel(c.getPackageManager());
                } else {
                    this.label = list.get(0).label;
                }
            }
        }
        return label;
    }

    public ArrayList<AppWidgetProviderInfo> getList() {
        return list;
    }

    public ComponentName getProvider() {
        return provider;
    }

    /**
     * Cached on first use. A later setLabel does not reset it, so the search name keeps the old
     * label.
     */
    public String getSearchName(Context c) {
        if (TextUtils.isEmpty(searchName)) {
            searchName = FileUtils.normalizeText(getLabel(c), true, true);
        }
        return searchName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProvider(ComponentName provider) {
        this.provider = provider;
    }
}
