/*
 * Abstract session type whose factory checks that it runs on the main thread and that both
 * arguments are non-null, then returns an AdSessionImpl; callers pass the result to
 * AdSession.create.
 */
package sdk.core.session;

import android.view.View;

import sdk.core.util.Validator;

public abstract class AdSessionBase {

    public static AdSessionBase createSession(AdSessionConfiguration configuration, AdSessionContext adSessionContext) {
        Validator.checkMainThread();
        Validator.requireNonNull(configuration, "AdSessionConfiguration is null");
        Validator.requireNonNull(adSessionContext, "AdSessionContext is null");
        return new AdSessionImpl(configuration, adSessionContext);
    }

    public abstract void finish();

    public abstract void registerView(View view);

    public abstract void begin();
}
