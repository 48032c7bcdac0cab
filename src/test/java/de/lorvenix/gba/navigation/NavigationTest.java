/*
 * These Robolectric tests drive the main navigation activity against a local portal server started
 * before each test. Each test also registers on the application's event bus, so onEvent counts
 * every posted Beacons and keeps the latest one. The first test goes from the splash screen to the
 * main activity and selects each options-menu item in turn. It checks the title of each item and
 * the fragment then shown in the content frame. The other tests set Bluetooth LE support and the
 * adapter state, then check that beacons are loaded, stored in Paper and posted, or that a dialog
 * appears instead.
 */
package de.lorvenix.gba.navigation;

import static android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE;
import static de.lorvenix.gba.Portal.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.Menu;
import de.lorvenix.R;
import de.lorvenix.gba.GbaApplication;
import de.lorvenix.gba.Portal;
import de.lorvenix.gba.component.ApplicationFrameFragment;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.component.imageupload.MultiImageUploaderFragment;
import de.lorvenix.gba.component.settings.SinglePageHelpFragment;
import de.lorvenix.gba.component.wikitude.WikitudeARViewerPlaceHolder;
import de.lorvenix.portal.dto.Beacons;
import io.paperdb.Paper;
import java.util.Set;
import org.altbeacon.beacon.BeaconManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private PortalServer portal;
    private int posts;
    private Beacons posted;

    @Before
    public void start() {
        portal = Portal.start();
        // Clears BeaconManager's static singleton field, so a manager created in an earlier test
        // is not reused in this one.
        ReflectionHelpers.setStaticField(BeaconManager.class, "sInstance", null);
        GbaApplication.instance.getEventBus().register(this);
    }

    @After
    public void stop() {
        portal.stop();
    }

    /**
     * posted stays null until the first post, which lets the tests wait on it; posts lets a test
     * prove that earlier launches posted nothing.
     */
    public void onEvent(Beacons b) {
        posts++;
        posted = b;
    }

    private MainActivity4 main() {
        return Robolectric.buildActivity(MainActivity4.class).setup().get();
    }

    /**
     * le sets whether the package manager reports the Bluetooth LE feature, and on sets whether
     * the default adapter reports itself enabled.
     */
    private void bluetooth(boolean le, boolean on) {
        shadowOf(GbaApplication.instance.getPackageManager()).setSystemFeature(FEATURE_BLUETOOTH_LE, le);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    /**
     * Fragment transactions are committed through the main looper, so pending tasks are run first;
     * otherwise the fragment from before the last selection would be returned.
     */
    private Object screen(MainActivity4 main) {
        shadowOf(main.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void listsTheComponentsAndOpensTheirScreens() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent().putExtra("componentId", "hilfe")).setup().get();
        // The splash screen forwards the componentId "hilfe" in the intent it starts, and that
        // intent is handed to the main activity, which must open the help fragment.
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity4 main = Robolectric.buildActivity(MainActivity4.class, next).setup().get();
        assertTrue(screen(main) instanceof SinglePageHelpFragment);

        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        String[] titles = {"Start", "Hilfe", "Bilder hochladen", "news", "AR", "Gewinnspiel"};
        // Paired by index with titles; a null entry skips the fragment check for that item.
        Class<?>[] screens = {ApplicationFrameFragment.class, SinglePageHelpFragment.class,
                MultiImageUploaderFragment.class, null, WikitudeARViewerPlaceHolder.class, WikitudeARViewerPlaceHolder.class};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle());
            main.onOptionsItemSelected(menu.getItem(i));
            if (screens[i] != null) assertEquals(screens[i], screen(main).getClass());
        }
        // The loop ends on the fifth menu item, "AR", whose selection also sets the activity
        // title.
        assertEquals("AR", main.getTitle());
        // Selecting "Start" again must pass the app's start page to the frame fragment as its url
        // argument.
        main.onOptionsItemSelected(menu.getItem(0));
        assertEquals("https://portal.example/apps/start",
                ((ApplicationFrameFragment) screen(main)).getArguments().getString("url"));
    }

    @Test
    public void beaconsAreLoadedKeptAndPostedReplacingTheLastLoad() {
        // A stale stored config with an entry "old" is written before launch, so the assertions
        // below prove that a new load replaces it rather than merging with it.
        Beacons stale = new Beacons();
        stale.getMap().put("old", null);
        stale.getExtId2intIdMap().put("X/0/0", "old");
        Paper.book("beacons").write("config", stale);
        bluetooth(true, true);
        main();
        await(() -> posted);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Beacons kept = Paper.book("beacons").read("config");
        // The posted object and the stored copy must match: exactly b1 and b2, with two id
        // mappings.
        for (Beacons b : new Beacons[]{posted, kept}) {
            assertEquals(Set.of("b1", "b2"), b.getMap().keySet());
            assertEquals(2, b.getExtId2intIdMap().size());
            assertEquals("b2", b.getExtId2intIdMap().get("F7826DA6-4FA2-4E98-8024-BC5B71E0893E/1/2"));
        }
    }

    @Test
    public void withoutBluetoothLEOrOffADialogShowsAndNothingIsLoaded() {
        // The activity is launched three times. Only the third launch, with LE present and the
        // adapter on, may load beacons, so posts must end at 1.
        bluetooth(false, true);
        main();
        assertEquals("Bluetooth LE nich verfügbar", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        bluetooth(true, false);
        main();
        assertEquals("Bluetooth ist nicht eingeschaltet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        bluetooth(true, true);
        main();
        await(() -> posted);
        assertEquals(1, posts);
    }
}
