/*
 * Callback that reports a new index as an int.
 */
package com.ralrefen.openlauncher.adapter;

public interface IndexCallback {
    void onIndexChanged(int index);
}
