package com.ralrefen.openlauncher.adapter;

/**
 * Told after a tap on a row, or on its call or message button, in HomeContacts.
 */
public interface ContactsListener {
    void onItemClicked();
}
