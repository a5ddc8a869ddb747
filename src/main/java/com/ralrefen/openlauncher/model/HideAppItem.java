/*
 * Holds an Item together with its AppPackageTable.ItemState. The int constructor turns a stored
 * number back into the enum by comparing it with the ordinals of Hidden and Visible, and sends
 * everything else to Gone.
 */
package com.ralrefen.openlauncher.model;

import com.ralrefen.openlauncher.util.AppPackageTable;

public class HideAppItem {
    private Item item;
    private AppPackageTable.ItemState state;

    public HideAppItem(Item item, AppPackageTable.ItemState state) {
        this.item = item;
        this.state = state;
    }

    /**
     * Any int that matches neither the Hidden nor the Visible ordinal becomes Gone, including
     * negative and out-of-range values. Reordering the enum constants would change how stored ints
     * decode.
     */
    public HideAppItem(Item item, int state) {
        this.item = item;
        if (state == AppPackageTable.ItemState.Hidden.ordinal()) {
            this.state = AppPackageTable.ItemState.Hidden;
        } else if (state == AppPackageTable.ItemState.Visible.ordinal()) {
            this.state = AppPackageTable.ItemState.Visible;
        } else {
            this.state = AppPackageTable.ItemState.Gone;
        }
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public AppPackageTable.ItemState getState() {
        return state;
    }

    public void setState(AppPackageTable.ItemState state) {
        this.state = state;
    }
}
