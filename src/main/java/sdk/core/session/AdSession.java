/*
 * Wraps an AdSessionImpl in a public handle that is registered with the session's event registry
 * when created. create requires an unstarted, unended session. start requires the session to be
 * started but not ended, begins it if it is inactive, and publishes an event once it is active.
 */
package sdk.core.session;

import sdk.core.util.Validator;

public final class AdSession {

    private final AdSessionImpl session;

    private AdSession(AdSessionImpl adSessionImpl) {
        session = adSessionImpl;
    }

    public static AdSession create(AdSessionBase base) {
        // The cast runs before the null check. A null base casts without error and is then
        // rejected by the validator, while any other subclass throws ClassCastException.
        AdSessionImpl session = (AdSessionImpl) base;
        Validator.requireNonNull(base, "AdSession is null");
        Validator.requireNotStarted(session);
        Validator.requireNotEnded(session);

        AdSession adSession = new AdSession(session);
        session.getEventRegistry().register(adSession);

        return adSession;
    }

    public void start() {
        Validator.requireNotEnded(session);
        Validator.requireStarted(session);

        if (!session.isActive()) {
            // Errors from begin are ignored; the isActive check below decides whether the event is
            // published.
            try {
                session.begin();
            } catch (Exception ignored) {
            }
        }

        if (session.isActive()) {
            session.publishEvent();
        }
    }
}
