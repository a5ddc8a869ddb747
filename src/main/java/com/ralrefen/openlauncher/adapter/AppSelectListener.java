package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.model.App;

/**
 * Told which app row was tapped.
 */
public interface AppSelectListener {
    void onAppSelected(App app);
}
