package com.ralrefen.openlauncher.adapter;

/**
 * Told after a tap on a contact of SlideMenuContacts, whether or not the contact was opened.
 */
public interface ContactClickListener {
    void onContactClicked();
}
