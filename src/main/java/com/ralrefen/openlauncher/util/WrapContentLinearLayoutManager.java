/*
 * A LinearLayoutManager that logs and swallows any exception thrown while laying out children,
 * instead of letting it reach the RecyclerView, and that turns off predictive item animations.
 */
package com.ralrefen.openlauncher.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.Logger;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)  {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Logger.logException("onLayoutChildren", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected WrapContentLinearLayoutManager() {
        super(null);
    }
}
