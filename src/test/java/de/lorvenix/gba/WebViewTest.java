/*
 * Robolectric tests for the web content screen. `cookies` checks the cookies set for the portal,
 * CDN and API hosts. `bridge` drives the `App` JavaScript interface and answers the activities it
 * starts, feeding results back into the page. `clientsAndAuth` covers the WebView and Chrome
 * clients: cache mode when offline, URL routing, the progress bar, error pages, HTTP auth,
 * geolocation prompts and fullscreen custom views. `open()` goes from the splash screen to
 * `MainActivity4` and keeps the WebView and the shadows for the assertions.
 */
package de.lorvenix.gba;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static android.graphics.Bitmap.*;
import static android.view.View.*;
import static de.lorvenix.gba.Portal.await;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.*;
import de.lorvenix.R;
import de.lorvenix.gba.activities.ListDetailActivity;
import de.lorvenix.gba.component.*;
import de.lorvenix.gba.event.LoadComponentEvent;
import de.lorvenix.gba.navigation.MainActivity4;
import de.lorvenix.portal.dto.DeviceInfo;
import io.paperdb.Paper;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * JUnit creates a new instance for each test method, so this initializer starts a separate
     * portal for every test, and `stop()` shuts it down.
     */
    PortalServer portal = Portal.start();
    GbaApplication app = GbaApplication.instance;
    MainActivity4 main;
    WebView web;
    ShadowWebView sw;
    ShadowActivity sa;

    @After
    public void stop() { portal.stop(); }

    private void open() {
        var s = buildActivity(SplashScreen.class).setup().get();
        main = buildActivity(MainActivity4.class, await(() -> shadowOf(s).getNextStartedActivity())).setup().get();
        sw = shadowOf(web = ((ApplicationFrameFragment) main.getFragmentManager().findFragmentById(R.id.content)).getWebView());
        sa = shadowOf(main);
    }

    /**
     * Reads the cookie header stored for the URL and asserts that it contains each expected
     * `name=value` fragment, using the whole header as the failure message.
     */
    private void has(String u, String... k) {
        String c = CookieManager.getInstance().getCookie(u);
        for (String s : k) assertTrue(c, c.contains(s));
    }

    /**
     * Answers the most recently started activity-for-result with `RESULT_OK` and the given data,
     * removing it from the queue.
     */
    private void result(Intent d) {
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, RESULT_OK, d);
    }

    @Test
    public void cookies() {
        // Clears the cached specification, then builds a detail screen first to show that no
        // cookies exist before start-up.
        Paper.book("global").delete("ProjectSpecification");
        buildActivity(ListDetailActivity.class, new Intent().putExtra("url", "http://c/")).setup();
        assertFalse(CookieManager.getInstance().hasCookies());
        // Posting the load event makes the app fetch the device info in the background; its
        // connect token is expected later in the portal cookie.
        app.getEventBus().post(new LoadComponentEvent(DeviceInfo.class));
        var d = await(() -> Paper.book().<DeviceInfo>read("deviceInfo"));
        // The JWT is stored before `open()` so the cookies set at start-up already carry `jwt=J1`.
        Paper.book("config").write("jwtToken", "J1");
        open();
        String dev = "deviceId=" + app.getPortalDeviceId(), id = "appId=voehringer", c = "componentId=start";
        // The portal host gets the app, device, connect token and component cookies; the CDN gets
        // the JWT in place of the connect token; the API host is only checked for the JWT.
        has(portal.url(), id, dev, "connectToken=" + d.getConnectToken(), c);
        has("https://cdn.portal.example", id, dev, "jwt=J1", c);
        has("https://api.portal.example", "jwt=J1");
    }

    @Test
    public void bridge() throws Exception {
        open();
        var js = (WebViewJavascriptInterface) sw.getJavascriptInterface("App");
        assertTrue(js.isNativeAndroid());
        // Neither an empty URL nor an `x:` URL that no activity can resolve, checked with
        // `checkActivities(true)`, may start anything; the `assertNull` below covers both calls.
        js.openUrl("", true);
        shadowOf(app).checkActivities(true);
        js.openUrl("x:1", true);
        shadowOf(app).checkActivities(false);
        assertNull(sa.getNextStartedActivity());
        js.openUrl("http://a/", true);
        var i = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://a/", i.getAction() + " " + i.getData());
        js.takePicture("p0");
        // Without camera permissions the first call only requests them, with request code 9765.
        assertEquals(9765, sa.getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        js.takePicture("i7");
        // Once permissions are granted, the camera intent carries a FileProvider output Uri. The
        // test writes a real JPEG to the matching file under the Pictures directory, standing in
        // for the camera.
        Uri u = sa.peekNextStartedActivityForResult().intent.getParcelableExtra("output");
        assertTrue(u.getAuthority().endsWith(".fileprovider"));
        try (var o = new FileOutputStream(new File(app.getExternalFilesDir("Pictures"), u.getLastPathSegment()))) {
            createBitmap(1800, 600, Config.ARGB_8888).compress(CompressFormat.JPEG, 90, o);
        }
        result(null);
        // The page receives the picture id and the image as base64; `/9j/` is how base64 encodes
        // the JPEG start marker.
        assertTrue(sw.getLastLoadedUrl().startsWith("javascript:onImageResult('i7', '/9j/"));
        Uri f = Uri.parse("content://x/f");
        boolean[] read = {false};
        // The flag proves the attachment picker result is actually read through the content
        // resolver.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(f, () -> { read[0] = true; return new ByteArrayInputStream(new byte[1]); });
        js.openAttachmentPicker();
        result(new Intent().setData(f));
        assertTrue(read[0]);
        Uri[][] got = {null};
        // Every parameter is empty; the test only needs the chooser result to reach the callback
        // as a one-element Uri array.
        sw.getWebChromeClient().onShowFileChooser(web, v -> got[0] = v, new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public String getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        result(new Intent().setData(f));
        assertEquals(f, got[0][0]);
        js.openCodeScanner();
        result(new Intent().putExtra("SCAN_RESULT", "a'b\nc").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        // The scan result is embedded in a JavaScript string: the quote is escaped as `\'` and the
        // newline as `\n`.
        assertEquals("javascript:onScanResult('QR_CODE', 'a\\'b\\nc')", sw.getLastLoadedUrl());
        // With `false` the URL opens inside the app in `ListDetailActivity` and not in an external
        // viewer.
        js.openUrl("http://b/", false);
        var l = buildActivity(ListDetailActivity.class, sa.getNextStartedActivity()).setup().get();
        assertEquals("http://b/", shadowOf(l.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void clientsAndAuth() {
        // No active network makes the WebView prefer its cache, as the first assertion expects.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK + " " + WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                web.getSettings().getCacheMode() + " " + web.getSettings().getMixedContentMode());
        var c = sw.getWebViewClient();
        // `tel:` and foreign `http` links go to external activities. An unresolvable `x:` link is
        // still swallowed (returns true) and nothing is started for it. Only portal URLs stay in
        // the WebView (false).
        assertTrue(c.shouldOverrideUrlLoading(web, "tel:0123"));
        assertEquals("tel:0123", sa.getNextStartedActivity().getDataString());
        assertTrue(c.shouldOverrideUrlLoading(web, "http://c/"));
        assertEquals("http://c/", sa.getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        assertTrue(c.shouldOverrideUrlLoading(web, "x:1"));
        shadowOf(app).checkActivities(false);
        assertFalse(c.shouldOverrideUrlLoading(web, portal.url() + "c"));
        // The global progress bar stays visible from start-up until a page finishes loading.
        var p = main.findViewById(R.id.global_progress);
        assertEquals(VISIBLE, p.getVisibility());
        c.onPageFinished(web, "http://c/");
        assertEquals(GONE, p.getVisibility());
        // A cleartext error only shows a toast; other errors, such as -2, load the bundled offline
        // page.
        c.onReceivedError(web, -1, "net::ERR_CLEARTEXT_NOT_PERMITTED", "");
        assertFalse(sw.getLastLoadedUrl().startsWith("file"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        c.onReceivedError(web, -2, "net::ERR_FAILED", "");
        assertEquals("file:///android_asset/Verbindungsprobleme.html", sw.getLastLoadedUrl());
        String[] got = {null};
        var h = new HttpAuthHandler() {
            public void proceed(String u, String pw) { got[0] = u + pw; }
            public void cancel() { got[0] = "-"; }
        };
        Paper.book().delete("portalUserName");
        c.onReceivedHttpAuthRequest(web, h, "h", "r");
        assertEquals("-", got[0]);
        app.setPortalUserName("u");
        app.setPortalPassword("pw");
        c.onReceivedHttpAuthRequest(web, h, "h", "r");
        assertEquals("-", got[0]);
        c.onReceivedHttpAuthRequest(web, h, "127.0.0.1", "r");
        assertEquals("upw", got[0]);
        var cc = sw.getWebChromeClient();
        GeolocationPermissions.Callback cb = (o, allow, keep) -> got[0] = o + allow;
        cc.onGeolocationPermissionsShowPrompt("o", cb);
        // The first prompt requests location permission with code 9865; a grant result of 0
        // (`PERMISSION_GRANTED`) then allows origin "o".
        assertEquals(9865, sa.getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(9865, new String[]{ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals("otrue", got[0]);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // With the permission already held, the callback is answered at once and no request is
        // made.
        cc.onGeolocationPermissionsShowPrompt("p", cb);
        assertEquals("ptrue", got[0]);
        var v = new View(main);
        // The custom view is placed in the fullscreen container and shown; hiding it empties the
        // container and sets it to `GONE`.
        cc.onShowCustomView(v, () -> {});
        var f = main.getFullscreenContainer();
        assertEquals(VISIBLE, f.getVisibility());
        assertSame(v, f.getChildAt(0));
        cc.onHideCustomView();
        assertEquals(GONE + "0", f.getVisibility() + "" + f.getChildCount());
    }
}
