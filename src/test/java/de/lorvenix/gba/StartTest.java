/*
 * Checks the basic start path. The splash screen loads the project specification from the stub
 * portal, starts `MainActivity4` and finishes itself. The main activity then offers the navigation
 * menu and hosts an `ApplicationFrameFragment` as its content.
 */
package de.lorvenix.gba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import de.lorvenix.R;
import de.lorvenix.gba.component.ApplicationFrameFragment;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.navigation.MainActivity4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private PortalServer portal;

    /**
     * A fresh portal is started for each test and stopped afterwards, even when the test fails.
     */
    @Before
    public void startPortal() {
        portal = Portal.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void splashScreenLoadsTheSpecificationAndOpensMainActivity4() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen hands over asynchronously, after loading from the portal, so the test
        // polls for the started intent.
        Intent next = Portal.await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity4.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity4 main = Robolectric.buildActivity(MainActivity4.class, next).setup().get();
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The stub portal's specification gives six menu entries, and the first is titled "Start".
        assertEquals(6, menu.size());
        assertEquals("Start", menu.getItem(0).getTitle());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof ApplicationFrameFragment);
    }
}
