package com.ralrefen.openlauncher.util;

import android.view.View;

import com.ralrefen.openlauncher.widget.SmoothViewPager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fixed tables the launcher looks things up in: the packages that have a themed icon, the page
 * transitions, and the enums stored with every desktop and dock item.
 */
public class AppPackageTable {

    /**
     * Where an item lives. Stored by ordinal, so Dock is 0 and Desktop is 1; callers compare
     * getDesktop() against 1 for the desktop.
     */
    public enum ItemLocation {
        Dock,
        Desktop
    }

    /**
     * Visible items are shown in their cell, Hidden ones are members of a folder, Gone ones are
     * apps the user hid. Stored by ordinal.
     */
    public enum ItemState {
        Visible,
        Hidden,
        Gone
    }

    /**
     * Package names with a themed icon. The index is what App picks the icon by (0 launcher,
     * 1 phone, 2 sms, 3 web, 4 settings, 5 contacts, 6 calendar, 7 camera, 8 clock, 9 maps,
     * 10 store, 11 calculator, 12 gallery, 13 file manager, ...), so entries are only ever
     * appended.
     */
    public static final ArrayList<String> packages = new ArrayList<>(Arrays.asList(
            "com.trueboxtv.launcher.ios16.free",
            "com.android.dialer",
            "com.android.mms",
            "com.android.chrome",
            "com.android.settings",
            "com.android.contacts",
            "com.android.calendar",
            "com.android.camera2",
            "com.android.deskclock",
            "com.google.android.apps.maps",
            "com.android.vending",
            "com.android.calculator2",
            "com.android.gallery3d",
            "com.android.documentsui",
            "com.android.music",
            "com.android.soundrecorder",
            "com.google.android.youtube",
            "com.android.email",
            "com.linecorp.b612.android",
            "com.behance.behance",
            "vStudio.Android.Camera360",
            "com.google.android.apps.docs",
            "com.facebook.katana",
            "org.mozilla.firefox",
            "com.google.android.inputmethod.latin",
            "com.lazada.android",
            "com.google.android.apps.books",
            "com.google.android.calculator",
            "com.google.android.calendar",
            "com.google.android.apps.docs.editors.docs",
            "com.google.android.apps.tachyon",
            "com.google.android.keep",
            "com.google.android.videos",
            "com.google.android.music",
            "com.google.android.apps.magazines",
            "com.google.android.apps.pdfviewer",
            "com.google.android.gms",
            "com.niksoftware.snapseed",
            "com.google.android.apps.docs.editors.sheets",
            "com.google.android.apps.translate",
            "com.google.android.apps.wallpaper",
            "com.google.android.apps.youtube.kids",
            "com.google.android.gm",
            "com.google.android.apps.photos",
            "com.grabtaxi.passenger",
            "com.instagram.android",
            "jp.naver.line.android",
            "com.zing.zalo",
            "com.google.android.apps.messaging",
            "com.microsoft.office.excel",
            "com.microsoft.office.onenote",
            "com.microsoft.office.outlook",
            "com.microsoft.office.powerpoint",
            "com.microsoft.office.word",
            "com.microsoft.skydrive",
            "com.pinterest",
            "com.shopee.vn",
            "com.skype.raider",
            "com.snapchat.android",
            "com.twitter.android",
            "com.ubercab",
            "com.viber.voip",
            "com.tencent.mm",
            "com.whatsapp",
            "com.microsoft.xboxone.smartglass",
            "com.google.android.play.games",
            "com.dropbox.android",
            "com.garena.gas",
            "com.google.android.talk",
            "com.sec.android.app.shealth",
            "com.UCMobile.intl",
            "com.zing.mp3"));

    /**
     * Activity classes that get the phone icon rather than the contacts icon when their package
     * is the phone or contacts entry of packages. Only index 0 is checked.
     */
    public static final ArrayList<String> classList = new ArrayList<>(Arrays.asList(
            "com.android.dialer.main.impl.MainActivity"));

    /**
     * A named page transition, as listed on the transition settings screen and applied to the
     * desktop pager.
     */
    public static class Entry {
        private final String name;
        private final SmoothViewPager.PageTransformer transformer;

        Entry(String name, SmoothViewPager.PageTransformer transformer) {
            this.name = name;
            this.transformer = transformer;
        }

        public String getName() {
            return name;
        }

        public SmoothViewPager.PageTransformer getTransformer() {
            return transformer;
        }
    }

    /**
     * The stored transition setting is an index into this array.
     */
    public static final Entry[] entries = {
            new Entry("Default", new SmoothViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setAlpha(1f);
                    page.setTranslationX(0f);
                    page.setScaleX(1f);
                    page.setScaleY(1f);
                    page.setRotation(0f);
                    page.setRotationY(0f);
                }
            }),
            new Entry("Cube", new SmoothViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(position < 0 ? page.getWidth() : 0f);
                    page.setPivotY(page.getHeight() * 0.5f);
                    page.setRotationY(90f * position);
                }
            }),
            new Entry("Depth", new SmoothViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    if (position <= 0f || position >= 1f) {
                        page.setAlpha(1f);
                        page.setTranslationX(0f);
                        page.setScaleX(1f);
                        page.setScaleY(1f);
                    } else {
                        // The page on the right fades and shrinks to 75 % while staying in place.
                        float scale = 0.75f + 0.25f * (1f - position);
                        page.setAlpha(1f - position);
                        page.setTranslationX(page.getWidth() * -position);
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                }
            }),
            new Entry("Zoom out", new SmoothViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    float scale = Math.max(0.85f, 1f - Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(Math.max(0.5f, 1f - Math.abs(position)));
                }
            }),
            new Entry("Rotate", new SmoothViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(page.getWidth() * 0.5f);
                    page.setPivotY(page.getHeight());
                    page.setRotation(20f * position);
                }
            }),
            new Entry("Fade", new SmoothViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
                }
            })
    };
}
