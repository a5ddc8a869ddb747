package com.ralrefen.openlauncher.adapter;

/**
 * Told which row of the default-app categories was tapped (AdapterAppDefault).
 */
public interface AdapterAppDefaultListener extends IndexCallback {
}
