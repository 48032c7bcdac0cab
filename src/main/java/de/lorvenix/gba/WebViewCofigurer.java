/*
 * Sets up an app WebView for portal pages: it seeds the cookie store with app, device, analytics,
 * token and page-specific cookies, applies WebSettings, and installs chrome and view clients plus
 * the shared JavaScript bridge. configureWebViewWithDefaults reads the current network and
 * delegates to configureWebView with both flags false. Inside configureWebView the order is
 * cookies, then settings, then clients and the App bridge, and last the network-based cache mode,
 * which replaces the earlier one. Navigation to special URLs and non-portal hosts goes to
 * SpecialUrlHandler, and isPortalHost decides what counts as portal.
 */
package de.lorvenix.gba;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.lorvenix.gba.activities.ListDetailActivity;
import de.lorvenix.gba.component.WebViewContainer;
import de.lorvenix.gba.navigation.MainActivity4;
import de.lorvenix.gba.utils.SpecialUrlHandler;
import de.lorvenix.portal.dto.DeviceInfo;
import de.lorvenix.portal.dto.ProjectSpecification;

import io.paperdb.Paper;

import java.net.MalformedURLException;
import java.net.URL;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewCofigurer {


    /**
     * activeNetwork may be null when offline, which selects cache-first loading at the end of
     * configureWebView; the returned settings let callers adjust further.
     */
    public static WebSettings configureWebViewWithDefaults(Activity activity, WebViewContainer webViewContainer) {

        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        GbaApplication app = (GbaApplication) activity.getApplicationContext();

        configureWebView(activeNetwork, app, activity, webViewContainer, false, false);

        return webViewContainer.getWebView().getSettings();

    }

    /**
     * zoomControlsEnabled switches pinch zoom while the on-screen buttons stay hidden;
     * isLoadOverviewMode only drives setUseWideViewPort, and load-with-overview is always on.
     */
    public static void configureWebView(NetworkInfo activeNetwork, GbaApplication app, Activity activity, WebViewContainer webViewContainer, boolean zoomControlsEnabled, boolean isLoadOverviewMode) {
        final WebView webView = webViewContainer.getWebView();

        // Cookies are seeded only once a ProjectSpecification is stored in the global Paper book;
        // without it the settings and clients below are still applied.
        ProjectSpecification spec = Paper.book("global").read("ProjectSpecification", null);

        if (spec != null) {
            // A malformed server, trusted-server or CDN URL throws, is logged, and skips the
            // remaining cookie steps; cookies set before that point stay set.
            try {
                URL serverUrl = new URL(app.getServerUrl());
                String deviceString = app.getPortalDeviceId();
                String appIdString = "appId=" + spec.getName() + "; domain=" + serverUrl.getHost() + "; path=/";
                String deviceIdString = "deviceId=" + deviceString + "; domain=" + serverUrl.getHost() + "; path=/";
                String deviceCDNString = "deviceId=" + deviceString + "; domain=cdn.portal.example; path=/";
                String deviceAppliString = "deviceId=" + deviceString + "; domain=application.portal.example; path=/";
                // createInstance must run before CookieSyncManager.getInstance() below, which
                // throws IllegalStateException otherwise.
                CookieSyncManager.createInstance(webView.getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
                cookieManager.setCookie(serverUrl.toString(), appIdString);
                cookieManager.setCookie(serverUrl.toString(), deviceIdString);
                cookieManager.setCookie("https://cdn.portal.example", deviceCDNString);
                cookieManager.setCookie("https://application.portal.example", deviceAppliString);
                cookieManager.setCookie("https://cdn.portal.example", appIdString);
                // Analytics cookies need a page id above 1: id 1 writes none, id 2 writes three,
                // one for each of three domains.
                if (app.getAnalyticsPageId() > 1) {
                    String analyticsId = "analyticsPageId=" + app.getAnalyticsPageId() + "; domain=portal.example; path=/";
                    String analyticsIdCDN = "analyticsPageId=" + app.getAnalyticsPageId() + "; domain=cdn.portal.example; path=/";
                    String analyticsIdAppli = "analyticsPageId=" + app.getAnalyticsPageId() + "; domain=application.portal.example; path=/";
                    cookieManager.setCookie(serverUrl.toString(), analyticsId);
                    cookieManager.setCookie("https://cdn.portal.example", analyticsIdCDN);
                    cookieManager.setCookie("https://application.portal.example", analyticsIdAppli);
                }

                // Device info comes from the default Paper book, not the global one.
                DeviceInfo deviceInfo = Paper.book().read("deviceInfo");
                if (deviceInfo != null && deviceInfo.getConnectToken() != null) {
                    String connectTokenString = "connectToken=" + deviceInfo.getConnectToken();
                    String cookieStuff = connectTokenString + "; domain=" + serverUrl.getHost() + "; path=" + "/";
                    cookieManager.setCookie(serverUrl.toString(), cookieStuff);

                }

                // A configured trusted server gets its own deviceId and appId cookies, plus
                // webToken when the device info holds one, all scoped to its host.
                if (app.getTrustedServer() != null) {
                    URL trustedServer = new URL(app.getTrustedServer());
                    String trustedServerDeviceId = "deviceId=" + deviceString;
                    trustedServerDeviceId = trustedServerDeviceId + "; domain=" + trustedServer.getHost() + "; path=" + "/";
                    cookieManager.setCookie(app.getTrustedServer(), trustedServerDeviceId);

                    String trustedServerAppID = "appId=" + spec.getName();
                    trustedServerAppID = trustedServerAppID + "; domain=" + trustedServer.getHost() + "; path=" + "/";
                    cookieManager.setCookie(app.getTrustedServer(), trustedServerAppID);

                    if (deviceInfo != null && deviceInfo.getWebToken() != null) {
                        String webTokenValue = "webToken=" + deviceInfo.getWebToken().getTokenValue();
                        webTokenValue = webTokenValue + "; domain=" + trustedServer.getHost() + "; path=" + "/";
                        cookieManager.setCookie(app.getTrustedServer(), webTokenValue);
                    }
                }

                // The jwt cookie is written only when a token exists; the copy set for the CDN URL
                // carries the server host as domain, and two more go to the fixed API hosts.
                String jwtToken = app.getJwtToken().getToken();
                URL cdnUrl = new URL(app.getCDNRootUrl());
                if (jwtToken != null) {
                    String jwtFull = "jwt=" + jwtToken + "; domain=" + serverUrl.getHost() + "; path=/";
                    cookieManager.setCookie(cdnUrl.toString(), jwtFull);
                    String jwtDev = "jwt=" + jwtToken + "; domain=api-develop.portal.example; path=/";
                    cookieManager.setCookie("https://api-develop.portal.example", jwtDev);
                    String jwtProd = "jwt=" + jwtToken + "; domain=api.portal.example; path=/";
                    cookieManager.setCookie("https://api.portal.example", jwtProd);
                }

                // Each context entry is a name=value string scoped to the server host and written
                // for both server and CDN URLs, e.g. lang=de becomes lang=de; domain=<server
                // host>; path=/.
                if (webViewContainer.getContextCookies() != null) {
                    for (String cookieDesc : webViewContainer.getContextCookies()) {
                        String cookieContextString = cookieDesc + "; domain=" + serverUrl.getHost() + "; path=" + "/";
                        cookieManager.setCookie(serverUrl.toString(), cookieContextString);
                        cookieManager.setCookie(cdnUrl.toString(), cookieContextString);
                    }
                }


                CookieSyncManager.getInstance().sync();
            } catch (MalformedURLException e) {
                Log.e("WebViewConfig", "problem setting cookies", e);
            }
        }


        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(zoomControlsEnabled);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(app.getCacheDir().getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);

        // The network check at the end of this method sets the cache mode again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        if (!app.weAreOnline()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setUseWideViewPort(isLoadOverviewMode);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

                // With fine location granted the origin is allowed and the decision retained;
                // otherwise callback and origin are parked in static MainActivity4 fields and the
                // permission is requested, leaving the prompt pending until that stored callback
                // is invoked.
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    callback.invoke(origin, true, true);
                } else {
                    MainActivity4.activeLocationPermissionsCallback = callback;
                    MainActivity4.activeLocationOrigin = origin;

                    EasyPermissions.requestPermissions(activity,
                            "Um den aktuellen Standort zu übertragen, wird Zugriff auf den Standort benötigt",
                            9865,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();

            }

            // Uses the bridge singleton that getInstance bound below; returning true tells the
            // WebView the callback will be answered.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebViewJavascriptInterface.instance.showFileChooser(filePathCallback, fileChooserParams);
                app.setActivityStarted(true);
                return true;
            }

            // Only MainActivity4 and ListDetailActivity supply a fullscreen container; for other
            // activities the action bar is hidden but the view is not attached.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                if (activity instanceof AppCompatActivity) {
                    AppCompatActivity mActivity = (AppCompatActivity) activity;
                    mActivity.getSupportActionBar().hide();
                }

                FrameLayout fullscreenContainer = null;
                if (activity instanceof MainActivity4) {
                    fullscreenContainer = ((MainActivity4) activity).getFullscreenContainer();
                }

                if (activity instanceof ListDetailActivity) {
                    fullscreenContainer = ((ListDetailActivity) activity).getFullscreenContainer();
                }
                if (fullscreenContainer != null) {
                    fullscreenContainer.setVisibility(View.VISIBLE);
                    fullscreenContainer.addView(view);
                }
            }

            // GONE collapses the container so it no longer takes layout space.
            @Override
            public void onHideCustomView() {

                if (activity instanceof AppCompatActivity) {
                    AppCompatActivity mActivity = (AppCompatActivity) activity;
                    mActivity.getSupportActionBar().show();
                }

                FrameLayout fullscreenContainer = null;
                if (activity instanceof MainActivity4) {
                    fullscreenContainer = ((MainActivity4) activity).getFullscreenContainer();
                }
                if (activity instanceof ListDetailActivity) {
                    fullscreenContainer = ((ListDetailActivity) activity).getFullscreenContainer();
                }

                if (fullscreenContainer != null) {
                    fullscreenContainer.removeAllViews();
                    fullscreenContainer.setVisibility(View.GONE);
                }
            }
        });

        WebView.setWebContentsDebuggingEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                app.showGlobalProgress(false);
                app.getEventBus().post(new PageLoadFinishedEvent(view, url));
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                webViewContainer.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView loading the URL: special URLs and non-portal
                // hosts go to SpecialUrlHandler, and a reported change reloads the page. Portal
                // hosts return false and load normally.
                app.showGlobalProgress(true);
                // beim laden einer url erstmal schauen, ob es vielleicht special-url für uns ist
                if (SpecialUrlHandler.canHandle(url) || !isPortalHost(app, Uri.parse(url).getHost())) {
                    boolean changed = SpecialUrlHandler.handle(url, view.getTitle(), activity, view, webViewContainer);
                    if (changed) {
                        view.reload();
                    }
                    return true;
                }
                return false; // Allow web view to load ALL other portal URLs.
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // A cleartext error only shows a toast; any other error, or a null description,
                // replaces the page with the bundled asset.
                if (description != null) {
                    if (description.startsWith("net::ERR_CLEARTEXT_NOT_PERMITTED")) {
                        Toast.makeText(activity,
                                "HTTP Verbindungen sind in dieser Android Version nicht mehr zulässig!",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                view.loadUrl("file:///android_asset/Verbindungsprobleme.html");
            }
        });


        // getInstance rebinds the singleton, so the most recently configured WebView receives its
        // results.
        webView.removeJavascriptInterface("App");
        webView.addJavascriptInterface(WebViewJavascriptInterface.getInstance(app, activity, webView), "App");

        // Connected means no cache with an 8 × 1024 × 1024 = 8,388,608 byte app-cache limit;
        // otherwise cached content first.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

    }

    private static boolean isPortalHost(GbaApplication app, String host) {
        String serverHost = Uri.parse(app.getServerUrl()).getHost();
        return host == null || host.equals(serverHost) || host.endsWith("." + serverHost)
                || host.equals(Uri.parse(app.getCDNRootUrl()).getHost()) || app.getTrustedServer() != null && host.equals(Uri.parse(app.getTrustedServer()).getHost());
    }
}
