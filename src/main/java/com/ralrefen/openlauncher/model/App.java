/*
 * Describes one launchable entry: an installed activity from a ResolveInfo, explicit label,
 * package and class strings, or a dynamic shortcut. Package, class and label are resolved lazily
 * from the ResolveInfo when their field is still the empty string, and the result is cached in
 * that field. Equality and hashing use only package and class. getIconProvider builds the icon
 * once, from the package's position in AppPackageTable.packages and the current dark-theme flag,
 * and falls back to the package manager's own icon. A result stays cached until setIconProvider
 * replaces it.
 */
package com.ralrefen.openlauncher.model;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.util.AppPackageTable;
import com.ralrefen.openlauncher.util.DrawableIconProvider;
import com.ralrefen.openlauncher.util.IconLoader;
import com.zallator.apps.dao.BaseConfig;
import com.trueboxtv.launcher.ios16.free.R;

public class App {
    /**
     * Set only by the ResolveInfo constructor. It stays null for the other two, so every getter
     * path that reads it needs the matching field to be pre-filled.
     */
    public ResolveInfo info;
    /**
     * An empty string in this and the next three fields means "not resolved yet". The getters fill
     * it on first use and then return the cached value.
     */
    private String label = "";
    private String packageName = "";
    private String className = "";
    private String shortcutUrl = "";
    /**
     * Used to detect this app's own package, to load strings and package-manager data, and to
     * reach the Application for the theme flag.
     */
    private Context context;
    /**
     * Null until getIconProvider builds it. The shortcut constructor sets it up front, so the
     * package lookup never runs for shortcuts.
     */
    private IconLoader iconProvider;

    /**
     * Leaves label, package and class empty, so each one is read from info on first request.
     */
    public App(Context context, ResolveInfo i) {
        info = i;
        this.context = context;
    }

    /**
     * info stays null here. Passing "" for the package, or for the class of a package other than
     * this app, makes the getter read info.activityInfo and throw a NullPointerException.
     */
    public App(Context context, String label, String packageName, String className) {
        this.context = context;
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * className is set to the package name, so two shortcuts with the same package compare equal
     * even if their links differ. The icon comes from the shortcut's drawable, not from the
     * package lookup.
     */
    public App(Context context, BaseConfig.shortcut_dynamic i) {
        this.context = context;
        this.label = i.getName_shotcut();
        iconProvider = new DrawableIconProvider(i.getIconDrawable(context));
        this.packageName = i.getPackage_name();
        this.className = i.getPackage_name();
        this.shortcutUrl = i.getLink();
    }

    @Override
    public boolean equals(Object other) {
        // Also rejects null, because instanceof is false for null.
        if (!(other instanceof App)) {
            return false;
        }

        App otherApp = (App) other;
        // Goes through the getters, so comparing can trigger lazy resolution. An App built from a
        // ResolveInfo equals one built from the same package and class strings.
        return getPackageName().equals(otherApp.getPackageName()) && getClassName().equals(otherApp.getClassName());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the same two values, with int overflow wrapping silently. For
        // package "a" (97) and class "b" (98): 31 * 97 + 98 = 3105.
        return 31 * getPackageName().hashCode() + getClassName().hashCode();
    }

    public String getClassName() {
        // Resolved only once, because after assignment the field is no longer empty. A non-empty
        // value passed to a constructor is never overridden.
        if (className.equals("")) {
            // For this app's own package the class is the settings activity name that the
            // Application reports, not the resolved activity's name.
            if (getPackageName().equals(context.getPackageName()))
                className = Application.getInstance2().getSettingsActivityName(true);
            else
                className = info.activityInfo.name;
        }
        return className;
    }

    public String getPackageName() {
        if (packageName.equals("")) {
            // Requires info when the package was not supplied.
            packageName = info.activityInfo.packageName;
        }
        return packageName;
    }

    public String getLabel() {
        if (label.equals("")) {
            // The entry for this app's own package is labelled with two string resources joined by
            // a space, instead of the package manager's label.
            if (getPackageName().equals(context.getPackageName())) {
                label = context.getString(R.string.app_name_tini) + " " + context.getString(R.string.ol_settings);
            } else {
                // loadLabel reads from the package manager, so the cached field saves that call on
                // later requests.
                label = info.loadLabel(context.getPackageManager()).toString();
            }
        }
        return label;
    }

    public IconLoader getIconProvider() {
        // Read on every call but used only while building a provider. It casts the application
        // context to Application, so it assumes the app runs with that class.
        boolean darkTheme = ((Application) context.getApplicationContext()).isDarkThemeEnabled();
        if (iconProvider == null) {
            // Reads the className field directly rather than getClassName, because with info null
            // the lazy getter could reach info.activityInfo. Only a weather entry built without a
            // ResolveInfo takes this branch.
            if (info == null && className.equals(WeatherDetailNewActivity.class.getName())) {
                // This branch takes the theme from Application.getInstance2() instead of the
                // darkTheme local.
                iconProvider = Application.getInstance2().isDarkThemeEnabled() ?
                        new DrawableIconProvider(R.drawable.slide_menu_ic_weather) :
                        new DrawableIconProvider(R.drawable.slide_menu_ic_weather_android);
            } else {
                // indices refer to positions in AppPackageTable.packages
                switch (AppPackageTable.packages.indexOf(getPackageName())) {
                    // Case order does not matter, only the index. Reordering or inserting into
                    // AppPackageTable.packages shifts every index and so changes which icon
                    // each package gets. indexOf returns -1 for unknown packages, which lands in
                    // default.
                    case 42:
                        // Every case except 0, 1, 5 and 17 follows this pattern: ic_ios_ resource
                        // when darkTheme is set, ic_android_ resource otherwise.
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gmail);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gmail);
                        break;
                    case 0:
                        // Case 0 uses the ic_app_launcher pair, with the light variant carrying an
                        // _android suffix instead of an ic_android_ prefix.
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_app_launcher);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_app_launcher_android);
                        break;
                    // Cases 1 and 5 share one body that depends on the class as well as the
                    // package.
                    case 1:
                    case 5:
                        // Only class position 0 in AppPackageTable.classList gets the phone-call
                        // icon. Any other position, including -1 for a class not in the list, gets
                        // the contacts icon. For example, a class found at index 3 shows contacts.
                        if (AppPackageTable.classList.indexOf(getClassName()) == 0) {
                            if (darkTheme)
                                iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_phonecall);
                            else
                                iconProvider = new DrawableIconProvider(R.mipmap.ic_android_phonecall);
                        } else if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_contacts);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_contacts);
                        break;
                    case 2:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_sms);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_sms);
                        break;
                    case 3:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_web);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_web);
                        break;
                    case 4:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_settings);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_settings);
                        break;
                    case 6:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_calendar);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_calendar);
                        break;
                    case 7:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_camera);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_camera);
                        break;
                    case 8:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_clock);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_clock);
                        break;
                    case 9:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_maps);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_maps);
                        break;
                    case 10:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_store);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_store);
                        break;
                    case 11:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_calculator);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_calculator);
                        break;
                    case 12:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gallery);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gallery);
                        break;
                    case 13:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_filemanager);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_filemanager);
                        break;
                    case 14:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_music_player);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_music_player);
                        break;
                    case 15:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_record_audio);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_record_audio);
                        break;
                    case 16:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_youtube);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_youtube);
                        break;
                    case 17:
                        // Case 17 checks the package string directly. Only "com.google.android.gm"
                        // gets the themed pair here, and any other package at this index keeps its
                        // installed icon.
                        if (getPackageName().equals("com.google.android.gm")) {
                            if (darkTheme)
                                iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gmail);
                            else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gmail);
                        } else
                            iconProvider = new DrawableIconProvider(info.loadIcon(context.getPackageManager()));
                        break;
                    case 18:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_b612);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_b612);
                        break;
                    case 19:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_behance);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_behance);
                        break;
                    case 20:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_camera360);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_camera360);
                        break;
                    case 21:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_drive);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_drive);
                        break;
                    case 22:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_facebook);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_facebook);
                        break;
                    case 23:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_firefox);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_firefox);
                        break;
                    case 24:
                        // As with the other resource cases, the chosen drawable ignores the class
                        // name; only the package's index matters.
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gboard);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gboard);
                        break;
                    case 25:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_lazada);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_lazada);
                        break;
                    case 26:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_book);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_book);
                        break;
                    case 27:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_calculator);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_calculator);
                        break;
                    case 28:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_calendar);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_calendar);
                        break;
                    case 29:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_docs);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_docs);
                        break;
                    case 30:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_duo);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_duo);
                        break;
                    case 31:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_keep);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_keep);
                        break;
                    case 32:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_movies);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_movies);
                        break;
                    case 33:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_music);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_music);
                        break;
                    case 34:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_news);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_news);
                        break;
                    case 35:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_open_pdf);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_open_pdf);
                        break;
                    case 36:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_service);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_service);
                        break;
                    case 37:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_snapseed);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_snapseed);
                        break;
                    case 38:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_sheet);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_sheet);
                        break;
                    case 39:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_translate);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_translate);
                        break;
                    case 40:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_wallpaper);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_wallpaper);
                        break;
                    case 41:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_you_kid);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_you_kid);
                        break;
                    case 43:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_google_image);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_google_image);
                        break;
                    case 44:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_grab);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_grab);
                        break;
                    case 45:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_instagram);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_instagram);
                        break;
                    case 46:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_line);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_line);
                        break;
                    case 47:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_zalo);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_zalo);
                        break;
                    case 48:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_messages);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_messages);
                        break;
                    case 49:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_microsoft_excel);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_microsoft_excel);
                        break;
                    case 50:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_microsoft_one_note);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_microsoft_one_note);
                        break;
                    case 51:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_microsoft_outlook);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_microsoft_outlook);
                        break;
                    case 52:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_microsoft_powerpoint);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_microsoft_powerpoint);
                        break;
                    case 53:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_microsoft_word);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_microsoft_word);
                        break;
                    case 54:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_one_drive);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_one_drive);
                        break;
                    case 55:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_pinterest);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_pinterest);
                        break;
                    case 56:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_shopee);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_shopee);
                        break;
                    case 57:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_skype);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_skype);
                        break;
                    case 58:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_snapchat);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_snapchat);
                        break;
                    case 59:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_twitter);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_twitter);
                        break;
                    case 60:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_uber);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_uber);
                        break;
                    case 61:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_viber);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_viber);
                        break;
                    case 62:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_wechat);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_wechat);
                        break;
                    case 63:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_whatsapp);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_whatsapp);
                        break;
                    case 64:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_xbox);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_xbox);
                        break;
                    case 65:
                        // Like every resource case, both branches build a DrawableIconProvider
                        // from a resource id, while the installed-icon paths pass a loaded
                        // Drawable instead.
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_game);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_game);
                        break;
                    case 66:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_dropbox);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_dropbox);
                        break;
                    case 67:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_garena);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_garena);
                        break;
                    case 68:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_gg_hangouts);
                        else
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_android_gg_hangouts);
                        break;
                    case 69:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_ss_health);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_ss_health);
                        break;
                    case 70:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_uc_browser);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_uc_browser);
                        break;
                    case 71:
                        if (darkTheme)
                            iconProvider = new DrawableIconProvider(R.mipmap.ic_ios_mp3_zing);
                        else iconProvider = new DrawableIconProvider(R.mipmap.ic_android_mp3_zing);
                        break;

                    // Catches -1 from indexOf and any index without a case. It uses the package
                    // manager's icon and so needs info to be set.
                    default:
                        iconProvider = new DrawableIconProvider(info.loadIcon(context.getPackageManager()));
                }
            }
        }
        // Later calls return this same provider even if the theme changes. Calling
        // setIconProvider(null) forces the next call to rebuild it with the current theme.
        return iconProvider;
    }

    public String getShortcutUrl() {
        // Empty unless the App was built from a shortcut.
        return shortcutUrl;
    }

    public void setIconProvider(IconLoader i) {
        // Replaces the cached provider. A non-null value is returned as is, skipping the package
        // lookup, and null makes the next getIconProvider call rebuild it.
        iconProvider = i;
    }
}
