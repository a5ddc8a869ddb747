package sdk.core.config;

import android.content.Context;

/**
 * A plain stand-in: the ad-measurement part it belongs to loads nothing here; init only keeps
 * the application context.
 */
public final class ComponentRegistry {

    private static final ComponentRegistry instance = new ComponentRegistry();

    private Context context;

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
