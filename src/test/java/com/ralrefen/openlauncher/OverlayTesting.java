package com.ralrefen.openlauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralrefen.openlauncher.service.OverlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the overlay tests share: the app as it boots (its setup runs on background threads), the
 * overlay permission granted, and the app's services started and stopped as the system does.
 */
public final class OverlayTesting {
    private static final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * Runs the main looper (and the time it waits for) until the condition holds, while the
     * app's background threads do their part.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until Application has finished its background start-up, which ends by registering
     * the screen on/off receiver.
     */
    public static void waitForAppStart() {
        waitFor(() -> {
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                IntentFilter filter = wrapper.getIntentFilter();
                if (filter != null && filter.hasAction(Intent.ACTION_SCREEN_OFF)) return true;
            }
            return false;
        });
    }

    /**
     * Creates one of the app's services, to be stopped by stopServices.
     */
    public static <T extends Service> ServiceController<T> createService(Class<T> type) {
        ServiceController<T> controller = Robolectric.buildService(type).create();
        services.add(controller);
        return controller;
    }

    /**
     * Starts OverlayService with each action in turn, as the settings screens do, with the
     * overlay permission granted, and runs its delayed window attaches.
     */
    public static OverlayService startOverlays(String... actions) {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<OverlayService> controller = createService(OverlayService.class);
        for (String action : actions) {
            controller.withIntent(new Intent(RuntimeEnvironment.getApplication(), OverlayService.class).setAction(action)).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get();
    }

    /**
     * Hands the intents the app sent with startService to the OverlayService started last, as
     * the system would.
     */
    public static void deliverStartedServices() {
        ServiceController<?> overlays = null;
        for (ServiceController<?> controller : services) {
            if (controller.get() instanceof OverlayService) overlays = controller;
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (overlays != null && OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                overlays.withIntent(intent).startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Unbinds and destroys the services a test started, so none of them outlives it.
     */
    public static void stopServices() {
        for (ServiceController<?> controller : services) {
            controller.unbind().destroy();
        }
        services.clear();
    }
}
