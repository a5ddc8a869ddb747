/*
 * Checks whether a package is installed by asking the PackageManager for its info. A not-found
 * exception counts as not installed.
 */
package app.core.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null name returns false before any lookup.
        if (packageName == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
