package com.quabetix.originalproduct;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Drives screens as a user would: opens the screen another one started, types, taps, and waits for
 * what worker threads (the chat service stand-in) answer.
 */
public final class Screens {

    private Screens() {
    }

    /** Opens the screen that from started last, and prints its name. */
    public static <T extends Activity> T next(Activity from) {
        // This takes the newest started intent off Robolectric's list and fails if there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component, because the class to build comes from it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start and resume, so the screen is shown when returned.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen: " + type.getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the text directly. No key events or focus changes are sent.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until condition holds (5 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any wait, so a condition that already holds returns at
        // once without idling.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("still waiting after 5 s", System.currentTimeMillis() < end);
            // Sleeping gives worker threads time to post their answers before the next idle.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
