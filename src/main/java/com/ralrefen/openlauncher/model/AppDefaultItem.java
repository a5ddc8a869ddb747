/*
 * Pairs a numeric slot id with an App, and maps each id from 1 to 10 to a sample Intent and a
 * localized label. getIntent and getName switch on the same id values, so a slot's intent and its
 * display name stay matched. Any other id gets a null intent and the generic default name.
 */
package com.ralrefen.openlauncher.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.trueboxtv.launcher.ios16.free.R;

public class AppDefaultItem {

    /**
     * Selects the slot in both switches, and only 1 through 10 have cases; changing an id changes
     * both the intent and the label this item reports.
     */
    private int id;
    private App app;

    public AppDefaultItem(int id, App app) {
        this.id = id;
        this.app = app;
    }

    /**
     * Static, so the result depends only on the argument and not on any instance's app. Any id
     * without a case leaves i null, and null is returned, so callers must check before starting an
     * activity with it.
     */
    public static Intent getIntent(int id) {
        Intent i = null;
        switch (id) {
            case 1: {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
                break;
            }
            case 2: {
                // ACTION_EDIT with the calendar event item MIME type asks a calendar handler to
                // create an event, with the title and description extras filled in as placeholder
                // text.
                i = new Intent(Intent.ACTION_EDIT);
                i.setType("vnd.android.cursor.item/event");
                i.putExtra(CalendarContract.Events.TITLE, "Some title");
                i.putExtra(CalendarContract.Events.DESCRIPTION, "Some description");
                break;
            }
            case 3: {
                // Has no output extra, so a camera handler that honours this action returns at
                // most a small thumbnail in the result rather than writing a full image file.
                i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                break;
            }
            case 4: {
                i = new Intent(AlarmClock.ACTION_SET_ALARM);
                break;
            }
            case 5: {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/internal/images/media"));
                break;
            }
            case 6: {
                i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("file/*");
                break;
            }
            case 7: {
                i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                break;
            }
            case 8: {
                // SENDTO with a bare mailto: URI restricts resolution to email handlers; the
                // extras prefill the recipient array, subject and body.
                i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:"));
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"emailaddress@emailaddress.com"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                i.putExtra(Intent.EXTRA_TEXT, "I'm email body.");
                break;
            }
            case 9: {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed for it.
                i = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                        "tel", "+34666777888", null));
                break;
            }
            case 10: {
                i = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                break;
            }
        }
        return i;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Unlike getIntent, this returns a string for every id, because unknown ids fall through to
     * the default name resource.
     */
    public String getName(Context c) {
        switch (id) {
            case 1: {
                return c.getString(R.string.settings_app_default_browser);
            }
            case 2: {
                return c.getString(R.string.settings_app_default_calendar);
            }
            case 3: {
                return c.getString(R.string.settings_app_default_camera);
            }
            case 4: {
                return c.getString(R.string.settings_app_default_clock);
            }
            case 5: {
                return c.getString(R.string.settings_app_default_gallery);
            }
            case 6: {
                return c.getString(R.string.settings_app_default_file_manager);
            }
            case 7: {
                return c.getString(R.string.settings_app_default_record_audio);
            }
            case 8: {
                return c.getString(R.string.settings_app_default_email);
            }
            case 9: {
                return c.getString(R.string.settings_app_default_phone_call);
            }
            case 10: {
                return c.getString(R.string.settings_app_default_contact);
            }
        }
        return c.getString(R.string.settings_app_default_name_default);
    }
}
