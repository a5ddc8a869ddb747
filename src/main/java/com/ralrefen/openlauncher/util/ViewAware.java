package com.ralrefen.openlauncher.util;

/**
 * A container told which item and view a drag has just picked up: args[0] the Item, args[1] its
 * View.
 */
public interface ViewAware {
    void setLastItem(Object... args);
}
