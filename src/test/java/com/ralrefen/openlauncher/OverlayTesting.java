package com.ralrefen.openlauncher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralrefen.openlauncher.service.OverlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the overlay tests share: the app as it boots (its setup runs on background threads), the
 * overlay permission granted, and OverlayService started with an action as the settings screens
 * start it.
 */
public final class OverlayTesting {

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
     * Starts OverlayService with the action, with the overlay permission granted, and runs its
     * delayed window attaches.
     */
    public static OverlayService startOverlays(String action) {
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverlayService.class).setAction(action);
        OverlayService service = Robolectric.buildService(OverlayService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return service;
    }
}
