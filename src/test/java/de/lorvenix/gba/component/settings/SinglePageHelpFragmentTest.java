/*
 * Tests the help screen that the splash screen opens for component "hilfe". It checks the version
 * line, the device PIN registered with the stub portal, the notification toggle, the settings and
 * email intents, admin mode and reset, and admin login through a scanned token. It also checks
 * preview-app switching and a badge query against the stub GraphQL API. Each test starts with
 * empty default and config Paper books.
 */
package de.lorvenix.gba.component.settings;

import static de.lorvenix.gba.GbaApplication.instance;
import static de.lorvenix.gba.Portal.await;
import static de.tellavio.api.TellavioGraphQLAPI.INSTANCE;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.content.Intent;
import android.content.res.Resources;
import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import de.lorvenix.R;
import de.lorvenix.gba.*;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.component.bonusbooklet.CaptureActivityPortrait;
import de.lorvenix.gba.navigation.MainActivity4;
import de.lorvenix.portal.dto.*;
import de.tellavio.*;
import io.paperdb.Paper;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SinglePageHelpFragmentTest {
    private PortalServer portal;

    @Before
    public void start() {
        // Cleared before `Portal.start`, because start writes the server URL into the config book.
        Paper.book().destroy();
        Paper.book("config").destroy();
        portal = Portal.start();
    }

    @After
    public void stop() {
        portal.stop();
    }

    /**
     * The `componentId` extra makes `MainActivity4` show this fragment. The method returns only
     * after the PIN has been loaded and shown.
     */
    private SinglePageHelpFragment open() {
        buildActivity(SplashScreen.class, new Intent().putExtra("componentId", "hilfe")).setup();
        var f = (SinglePageHelpFragment) buildActivity(MainActivity4.class, started()).setup().get()
                .getFragmentManager().findFragmentById(R.id.content);
        await(() -> f.pin.length() > 0);
        return f;
    }

    /**
     * Activities started from the application context are recorded on the application's shadow,
     * not on an activity's shadow.
     */
    private Intent started() {
        return await(() -> shadowOf(instance).getNextStartedActivity());
    }

    /**
     * Skips the scanner and feeds its result straight in as a QR code with result -1
     * (`RESULT_OK`).
     */
    private void scan(SinglePageHelpFragment f, String token) {
        f.onActivityResult(0, -1, new Intent().putExtra("SCAN_RESULT", token).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
    }

    @Test
    public void helpScreenAndItsButtons() {
        var f = open();
        assertEquals("App-Version " + instance.getAppVersion() + " " + Build.getBuildInfo(), "" + f.rev.getText());
        var voe = portal.data().getAsJsonObject("apps").getAsJsonObject("voehringer");
        var pin = "" + f.pin.getText();
        // The shown PIN must belong to a device registered under app "voehringer" in the stub
        // data.
        assertTrue(voe.get("devices").toString().contains("\"pin\":\"" + pin));
        assertFalse(f.adminView.isShown());
        f.toggleNotifications.performClick();
        // The missing key reads as accepted (`true`); one click stores `false`.
        assertFalse(Paper.book().read("push_messages_accepted", true));
        f.settingsButton.performClick();
        var i = started();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
        assertEquals("package:de.tellavio.project.voehringer", i.getDataString());
        f.emailButton.performClick();
        i = started();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("Problem mit der App * App: " + instance.getAppName() + " * PIN: " + pin + " * "
                + instance.getPortalDeviceId() + " *", i.getStringExtra(Intent.EXTRA_SUBJECT));
        // Without a JWT the mail text carries a placeholder message; once one is stored, the JWT
        // itself appears.
        assertTrue(("" + i.getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("kein JWT token im Kontext!"));
        Paper.book("config").write("jwtToken", "jwt-1");
        f.emailButton.performClick();
        assertTrue(("" + started().getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("jwt-1"));
        // The devices are removed from the stub data, yet reopening shows the same PIN, and the
        // stored admin flag makes the admin area visible.
        voe.remove("devices");
        Paper.book().write("adminMode", true);
        f = open();
        assertEquals(pin, "" + f.pin.getText());
        assertTrue(f.adminView.isShown());
        assertFalse(f.toggleNotifications.isChecked());
        // Reset restarts at the splash screen, empties the default book and drops the cached
        // specification.
        f.resetButton.performClick();
        assertEquals(SplashScreen.class.getName(), started().getComponent().getClassName());
        assertTrue(Paper.book().getAllKeys().isEmpty());
        assertFalse(Paper.book("global").contains("ProjectSpecification"));
    }

    @Test
    public void adminLogin() {
        var f = open();
        f.loginButton.performClick();
        assertEquals(CaptureActivityPortrait.class.getName(), started().getComponent().getClassName());
        scan(f, "admin-token");
        assertEquals("Admin-Login erfolgreich", await(() -> getTextOfLatestToast()));
        assertTrue(instance.isAdminMode());
        assertTrue(portal.data().getAsJsonObject("apps").getAsJsonObject("voehringer").get("adminDevices")
                .toString().contains(instance.getPortalDeviceId()));
    }

    @Test
    public void loginErrors() {
        var f = open();
        scan(f, "unknown");
        assertEquals("Fehler beim Verarbeiten des Login-Codes!", await(() -> getTextOfLatestToast()));
        scan(f, "admin-token");
        // Waits until the login has queued main-thread work, then removes the first stub user
        // while it is in progress, so the test expects the failure toast.
        await(() -> !shadowOf(instance.getMainLooper()).isIdle());
        portal.data().getAsJsonArray("users").remove(0);
        await(() -> showedToast("Admin-Login fehlgeschlagen"));
        assertFalse(instance.isAdminMode());
    }

    @Test
    public void previewAppResetsOrSwitches() throws Exception {
        var f = open();
        var c = instance.getBaseContext();
        var r = c.getResources();
        // Swaps the base context's Resources by reflection so that `R.bool.preview_app` reads true
        // and every other boolean is unchanged.
        var res = c.getClass().getDeclaredField("mResources");
        res.setAccessible(true);
        res.set(c, new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            public boolean getBoolean(int id) {
                return id == R.bool.preview_app || super.getBoolean(id);
            }
        });
        // In a preview app, "preview-token" resets the device and restarts the splash screen.
        // "demo-token" switches to app "demo", restarts with the demo icon URL, and stores
        // credentials that the stub registers as a user.
        scan(f, "preview-token");
        assertEquals(SplashScreen.class.getName(), started().getComponent().getClassName());
        assertFalse(Paper.book().contains("deviceInfo"));
        scan(f, "demo-token");
        assertEquals("https://cdn.portal.example/demo/metadata/aosSplashScreenIcon.png", started().getStringExtra("iconUrl"));
        assertTrue(f.getActivity().isFinishing());
        assertEquals("demo", instance.getAppId());
        assertTrue(portal.data().get("users").toString().contains(instance.getPortalUserName()
                + "\",\"password\":\"" + instance.getPortalPassword()));
        // A new start-up now loads and caches the "demo" specification.
        buildActivity(SplashScreen.class).setup();
        started();
        assertEquals("demo", Paper.book("global").<ProjectSpecification>read("ProjectSpecification").getName());
    }

    @Test
    public void getBadges() {
        var badges = new AtomicReference<GetBadgesQuery.Data>();
        // The callback only records the data; `await` then polls the reference until the response
        // arrives.
        INSTANCE.executeQuery("admin-token", GetBadgesQuery.builder().build(), new ApolloCall.Callback<GetBadgesQuery.Data>() {
            public void onResponse(Response<GetBadgesQuery.Data> r) { badges.set(r.getData()); }
            public void onFailure(ApolloException e) { throw new AssertionError(e); }
        });
        var b = await(badges::get).getBadges().get(0);
        assertEquals("news", b.component());
        // The first badge from the stub is component "news" with count 3.
        assertEquals(3, (int) b.badge());
    }
}
