package com.ralrefen.openlauncher.adapter;

import com.zallator.apps.dao.BaseTypeface;

/**
 * Told which font style row was tapped.
 */
public interface FontListener {
    void onFontSelected(BaseTypeface.STYLE style);
}
