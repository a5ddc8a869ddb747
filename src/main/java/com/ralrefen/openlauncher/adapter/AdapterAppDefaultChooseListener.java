package com.ralrefen.openlauncher.adapter;

/**
 * Told which candidate app was picked for a default-app category (AdapterAppDefaultChoose).
 */
public interface AdapterAppDefaultChooseListener extends PositionCallback {
}
