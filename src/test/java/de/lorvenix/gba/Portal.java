/*
 * Test helpers shared by the Robolectric tests. `start` launches a stub portal from a JSON file
 * and points the app's stored server URL at it. `await` polls a condition while advancing the main
 * looper.
 */
package de.lorvenix.gba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.paperdb.Paper;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

import portal.PortalServer;

public class Portal {

    public static PortalServer start() {
        PortalServer portal = new PortalServer(new File("stubs/portal/portal.json"), 0);
        // Written into the Paper "config" book before any activity is built, so the app reaches
        // the stub and not a real server.
        Paper.book("config").write("serverUrl", portal.url());
        return portal;
    }

    /**
     * Polls until the supplier returns something that is neither null nor `Boolean.FALSE`, and
     * returns that value. Each round advances the main looper by 50 ms of fake time and sleeps 10
     * ms of real time so background threads can run. After 10 s of real time it fails with an
     * `AssertionError`.
     */
    public static <T> T await(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        T value;
        while ((value = condition.get()) == null || Boolean.FALSE.equals(value)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return value;
    }
}
