/*
 * Runs a Robolectric walk through app start-up and prints what it sees instead of asserting. It
 * starts the stub portal and launches the splash screen the way a launcher would. It waits for the
 * splash screen to start `MainActivity4`, then fills a fake menu and selects each entry in turn,
 * printing the visible content tree of every screen.
 */
package de.lorvenix.gba;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.lorvenix.R;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.navigation.MainActivity4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        PortalServer portal = Portal.start();
        System.out.println("Portal stand-in: " + portal.url());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash screen starts the next activity asynchronously, so the test polls for up to
        // ten seconds.
        Intent next = Portal.await(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity4 main = Robolectric.buildActivity(MainActivity4.class, next).setup().get();
        // `RoboMenu` is a standalone fake menu; it holds nothing until `onCreateOptionsMenu` fills
        // it.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        System.out.println("Navigation:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
        for (int i = 0; i < menu.size(); i++) {
            main.onOptionsItemSelected(menu.getItem(i));
            // Runs pending main-thread work, such as fragment transactions, so the new screen
            // exists before it is printed.
            shadowOf(main.getMainLooper()).idle();
            System.out.println("Screen \"" + menu.getItem(i).getTitle() + "\" shows \"" + main.getTitle() + "\":");
            print(main.findViewById(R.id.content));
        }
        portal.stop();
    }

    /**
     * Prints a WebView as its last loaded URL and a visible TextView as its text, and recurses
     * into other groups. WebView is itself a ViewGroup, so it is tested first to stop the
     * recursion into its children.
     */
    private static void print(View view) {
        if (view instanceof WebView) {
            System.out.println("  web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
