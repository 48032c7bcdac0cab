/*
 * Application subclass that keeps process-wide state and reacts to events posted on its own
 * EventBus. onCreate publishes the static instance, sets up Paper storage, registers this object
 * as a subscriber and records the most recently resumed activity for the global progress view.
 * Settings come from Paper books, with resource values as fallbacks, so a stored override such as
 * a switched app ID wins until resetApp destroys it. The event handlers open URLs in
 * ListDetailActivity, serve or fetch DeviceInfo, set admin mode, switch apps by restarting from
 * SplashScreen, and show push notifications off the main thread.
 */
package de.lorvenix.gba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import de.lorvenix.R;
import de.lorvenix.de.tellavio.api.chat.Tellavio;
import de.lorvenix.gba.activities.ListDetailActivity;
import de.lorvenix.gba.component.SplashScreen;
import de.lorvenix.gba.event.LoadComponentEvent;
import de.lorvenix.gba.event.OpenUrlInternalEvent;
import de.lorvenix.gba.push.AsyncPushNotification;
import de.lorvenix.gba.push.NotificationUtilImpl16;
import de.lorvenix.gba.push.NotificationUtilImpl26;
import de.lorvenix.portal.dto.DeviceInfo;
import de.tellavio.ActivateAdminModeEvent;
import de.tellavio.AppSwitchRequest;
import de.tellavio.project.voehringer.BuildConfig;

import io.paperdb.Paper;

import java.util.UUID;

import org.altbeacon.beacon.BeaconManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GbaApplication extends Application {

    /**
     * Assigned in onCreate, so it is null for any code that runs before the application object is
     * created.
     */
    public static GbaApplication instance;

    /**
     * A private bus, not a shared default one; only subscribers registered through getEventBus()
     * see events posted here, including the DeviceInfo results below.
     */
    private final EventBus eventBus = new EventBus();
    /**
     * Set on every resume and not cleared by the other callbacks, so it holds the last activity
     * that was resumed.
     */
    private Activity frontActivity;
    private boolean activityStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Paper must be initialised before the registration below, because every handler and most
        // getters read or write Paper books.
        Paper.init(this);
        eventBus.register(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                frontActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public String getServerUrl() {
        // A serverUrl value written to the config book overrides the server_url resource.
        return Paper.book("config").read("serverUrl", getString(R.string.server_url));
    }

    public String getCDNRootUrl() {
        return getString(R.string.cdn_root_url);
    }

    public String getTrustedServer() {
        String trustedServer = getString(R.string.trusted_server);
        // An empty resource string is reported as null, so callers test for null rather than for
        // an empty value.
        return trustedServer.isEmpty() ? null : trustedServer;
    }

    public int getAnalyticsPageId() {
        return getResources().getInteger(R.integer.analytics_page_id);
    }

    public String getAppId() {
        // switchedAppId is written into the default book by the AppSwitchRequest handler; resetApp
        // destroys that book, which brings back the app_id resource.
        return Paper.book().read("switchedAppId", getString(R.string.app_id));
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public String getPortalDeviceId() {
        return keptUuid("deviceId");
    }

    public String getSecret() {
        return keptUuid("secret");
    }

    /**
     * Generates a random UUID on the first read and stores it in the config book, so later calls
     * and later launches return the same value; resetApp leaves the config book alone, so the
     * device ID and the secret outlive a reset.
     */
    private String keptUuid(String key) {
        String value = Paper.book("config").read(key);
        if (value == null) {
            value = UUID.randomUUID().toString();
            Paper.book("config").write(key, value);
        }
        return value;
    }

    public JwtToken getJwtToken() {
        // Each JwtToken reads the stored token only when getToken is called, so a token written
        // later is still seen.
        return new JwtToken();
    }

    public boolean isAdminMode() {
        // False until ActivateAdminModeEvent stores true; it is cleared again only when resetApp
        // destroys the default book.
        return Paper.book().read("adminMode", false);
    }

    public boolean isPreviewApp() {
        return getResources().getBoolean(R.bool.preview_app);
    }

    public boolean isAppSwitchEnabled() {
        return getResources().getBoolean(R.bool.app_switch_enabled);
    }

    public String getPortalUserName() {
        return Paper.book().read("portalUserName");
    }

    public void setPortalUserName(String portalUserName) {
        Paper.book().write("portalUserName", portalUserName);
    }

    public String getPortalPassword() {
        return Paper.book().read("portalPassword");
    }

    public void setPortalPassword(String portalPassword) {
        Paper.book().write("portalPassword", portalPassword);
    }

    public boolean weAreOnline() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void showGlobalProgress(boolean show) {
        // Null when no activity has been resumed yet or its layout has no global_progress view;
        // the call then does nothing.
        View progress = frontActivity == null ? null : frontActivity.findViewById(R.id.global_progress);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setActivityStarted(boolean activityStarted) {
        this.activityStarted = activityStarted;
    }

    public void showToast(Activity activity, String text, int gravity) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public void resetApp() {
        // The config book is not in this list, so the server URL override, the device ID, the
        // secret and the JWT token survive the reset.
        for (String book : new String[]{"global", "beacons", "pushNotificationInput"}) {
            Paper.book(book).destroy();
        }
        Paper.book().destroy();
        restart(null);
    }

    private void restart(String iconUrl) {
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // drops the existing activities so the app starts over at SplashScreen; iconUrl is null
        // after resetApp.
        startActivity(new Intent(this, SplashScreen.class)
                .putExtra("iconUrl", iconUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public BeaconManager getBeaconManager() {
        return BeaconManager.getInstanceForApplication(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread; NEW_TASK is needed because this
     * context is not an activity.
     */
    public void onEventMainThread(OpenUrlInternalEvent event) {
        startActivity(new Intent(this, ListDetailActivity.class)
                .putExtra("url", event.url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onEventMainThread(LoadComponentEvent event) {
        if (event.clazz != DeviceInfo.class) {
            return;
        }
        DeviceInfo deviceInfo = Paper.book().read("deviceInfo");
        // A cached DeviceInfo is posted at once unless the event asks for a reload.
        if (deviceInfo != null && !event.reload) {
            eventBus.post(deviceInfo);
            return;
        }
        // The result is cached and posted only when the response has a body; a response without a
        // body and a failed call both post nothing, so subscribers receive no DeviceInfo.
        Tellavio.getTellavioAPI().loadDeviceInfo(getAppId(), getPortalDeviceId()).enqueue(new Callback<DeviceInfo>() {
            @Override
            public void onResponse(Call<DeviceInfo> call, Response<DeviceInfo> response) {
                if (response.body() != null) {
                    Paper.book().write("deviceInfo", response.body());
                    eventBus.post(response.body());
                }
            }

            @Override
            public void onFailure(Call<DeviceInfo> call, Throwable t) {
            }
        });
    }

    public void onEventMainThread(ActivateAdminModeEvent event) {
        Paper.book().write("adminMode", true);
    }

    public void onEventMainThread(AppSwitchRequest request) {
        Paper.book().write("switchedAppId", request.portalAppName);
        Paper.book().write("switchedGroupId", request.groupId);
        // The requesting activity is finished first, and the restart then clears the task and
        // passes the new icon URL to SplashScreen.
        request.activity.finish();
        restart(request.iconUrl);
    }

    /**
     * Runs on a background thread; API 26 and above use NotificationUtilImpl26, older releases use
     * NotificationUtilImpl16, and both get the same arguments.
     */
    public void onEventBackgroundThread(AsyncPushNotification task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtilImpl26().showNotification(this, task.message, task.playSound, task.soundId, task.pIntent, task.imageURL, task.isChatReelated, task.badge);
        } else {
            new NotificationUtilImpl16().showNotification(this, task.message, task.playSound, task.soundId, task.pIntent, task.imageURL, task.isChatReelated, task.badge);
        }
    }

    public static class JwtToken {

        public String getToken() {
            return Paper.book("config").read("jwtToken");
        }
    }
}
