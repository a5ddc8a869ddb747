package com.ralrefen.openlauncher.adapter;

import com.ralrefen.openlauncher.widget.SmoothViewPager;

/**
 * Told the page transformer of the transition row that was tapped, so it can be previewed.
 */
public interface TransformerListener {
    void onTransformerSelected(SmoothViewPager.PageTransformer pageTransformer);
}
