/*
 * Holds an ad session's lifecycle as three flags that begin and finish set, plus the view
 * registered for it. Validator reads these flags through isStarted and isEnded to refuse calls
 * made out of order, such as starting a session twice or using one after finish.
 */
package sdk.core.session;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in session: keeps its started / active / ended state and the view it measures;
 * nothing is measured or sent.
 */
public class AdSessionImpl extends AdSessionBase {

    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final EventRegistry eventRegistry = new EventRegistry();
    private View view;
    private boolean started;
    private boolean active;
    private boolean ended;

    AdSessionImpl(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    @Override
    public void begin() {
        started = true;
        active = true;
    }

    @Override
    public void finish() {
        // Finish leaves started true, so an ended session still counts as started, and
        // Validator.requireNotStarted still throws for it.
        active = false;
        ended = true;
    }

    @Override
    public void registerView(View view) {
        this.view = view;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnded() {
        return ended;
    }

    public EventRegistry getEventRegistry() {
        return eventRegistry;
    }

    public void publishEvent() {
    }

    /**
     * The sessions registered to hear this session's events.
     */
    public static final class EventRegistry {

        /**
         * Sessions are kept in the order they register; registering the same session twice stores
         * it twice.
         */
        private final List<AdSession> sessions = new ArrayList<>();

        public void register(AdSession session) {
            sessions.add(session);
        }
    }
}
