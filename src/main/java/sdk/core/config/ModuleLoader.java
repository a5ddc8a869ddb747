package sdk.core.config;

import android.content.Context;

/**
 * A plain stand-in: the ad-measurement part it belongs to loads nothing here; init only keeps
 * the application context.
 */
public final class ModuleLoader {

    private static final ModuleLoader instance = new ModuleLoader();

    private Context context;

    public static ModuleLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
