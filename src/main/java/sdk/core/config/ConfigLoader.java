package sdk.core.config;

import android.content.Context;

/**
 * A plain stand-in: the ad-measurement part it belongs to loads nothing here; init only keeps
 * the application context.
 */
public final class ConfigLoader {

    private static final ConfigLoader instance = new ConfigLoader();

    private Context context;

    public static ConfigLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
