/*
 * Holds the SDK's initialised state and runs its one-time start-up. initSdk validates the context,
 * then sets the flag before calling each component's init in a fixed order: registry, config,
 * telemetry, modules. Repeat calls do nothing.
 */
package sdk.core;

import android.content.Context;

import sdk.core.config.ComponentRegistry;
import sdk.core.config.ConfigLoader;
import sdk.core.config.ModuleLoader;
import sdk.core.util.Telemetry;
import sdk.core.util.Validator;

public class SdkCore {

    private boolean initialized;

    private void checkContext(Context context) {
        Validator.requireNonNull(context, "Application Context cannot be null");
    }

    String getVersionName() {
        return "1.2.22-Ironsrc";
    }

    void initSdk(Context context) {
        checkContext(context);
        if (!isInitialized()) {
            // The flag is set before the component inits run, so if one of them throws, the SDK
            // still reports itself initialised and later calls will not retry.
            setInitialized(true);
            ComponentRegistry.getInstance().init(context);
            ConfigLoader.getInstance().init(context);
            Telemetry.init(context);
            ModuleLoader.getInstance().init(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return this.initialized;
    }
}
