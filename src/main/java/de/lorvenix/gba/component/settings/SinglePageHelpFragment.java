/*
 * Shows a help and settings screen with the app version and build, the device PIN once DeviceInfo
 * arrives over the event bus, a notification toggle persisted in Paper, and buttons for support
 * mail, system app settings, reset and admin login. Admin login scans a QR code whose contents
 * serve as the token for a chain of GraphQL calls: whoami, then the project specification, then
 * either assigning this device as admin or, in a preview build, creating a temporary user and
 * posting an app switch request. The scanned token is kept in a field so each callback in the
 * chain reuses it.
 */
package de.lorvenix.gba.component.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.apollographql.apollo.ApolloCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.jetbrains.annotations.NotNull;

import de.tellavio.ActivateAdminModeEvent;
import de.tellavio.AppSwitchRequest;
import de.tellavio.AssignAdminDeviceMutation;
import de.tellavio.CreateTemporaryUserMutation;
import de.tellavio.CurrentProjectSpecificationQuery;
import de.tellavio.WhoamiQuery;
import de.tellavio.api.TellavioGraphQLAPI;
import de.lorvenix.R;
import de.lorvenix.gba.Build;
import de.lorvenix.gba.GbaFragment;
import de.lorvenix.gba.component.GbaMainActivity;
import de.lorvenix.gba.component.bonusbooklet.CaptureActivityPortrait;
import de.lorvenix.gba.event.LoadComponentEvent;
import de.lorvenix.portal.dto.DeviceInfo;

import io.paperdb.Paper;

@SuppressWarnings("checkstyle:EmptyLineSeparator")
public class SinglePageHelpFragment extends GbaFragment {

    /**
     * Paper key for whether push messages are accepted; it is read with a default of true when
     * never written.
     */
    public static final String NOTIFICATIONS_ENABLED = "push_messages_accepted";
    /**
     * Cleared together with user on a failed admin assignment in loginError.
     */
    String pass;
    String user;
    /**
     * Set only by onEventMainThread, so it stays null until the requested DeviceInfo is delivered.
     */
    DeviceInfo deviceInfo;
    TextView rev;
    TextView pin;
    TextView adminView;
    FloatingActionButton emailButton;
    FloatingActionButton loginButton;
    FloatingActionButton settingsButton;
    FloatingActionButton resetButton;

    SwitchCompat toggleNotifications;

    /**
     * Raw QR contents from the last OK scan, passed as the auth token to every GraphQL call in the
     * login chain.
     */
    private String lastLoginActivationToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.singlepagehelp_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rev = view.findViewById(R.id.helpcomponent_revision);
        // The version line is the localized label, the app version and the build info joined by
        // single spaces.
        rev.setText(getString(R.string.helpfragment_app_version) + " " + application.getAppVersion() + " " + Build.getBuildInfo());
        pin = view.findViewById(R.id.helpcomponent_pin);
        adminView = view.findViewById(R.id.helpcomponent_admin_mode);
        emailButton = view.findViewById(R.id.helpcomponet_email_button);
        emailButton.setOnClickListener(clicked -> throwEmailIntent());
        loginButton = view.findViewById(R.id.helpcomponet_admin_switch);
        loginButton.setOnClickListener(clicked -> adminLogin());

        //settings
        toggleNotifications = view.findViewById(R.id.settings_toggle_notifications);
        boolean notificationEnabled = Paper.book().read(NOTIFICATIONS_ENABLED, true);
        toggleNotifications.setChecked(notificationEnabled);
        // Each toggle writes at once, so the setting persists without a separate save step.
        toggleNotifications.setOnCheckedChangeListener((compoundButton, isChecked)
                -> Paper.book().write(NOTIFICATIONS_ENABLED, isChecked));
        settingsButton = view.findViewById(R.id.settings_goto_appinfo);

        settingsButton.setOnClickListener(clicked -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + application.getPackageName());
            intent.setData(uri);
            // Flags the external activity start on the application before leaving, as the support
            // mail does too.
            application.setActivityStarted(true);
            startActivity(intent);
        });
        resetButton = view.findViewById(R.id.resetApp);
        resetButton.setOnClickListener(clicked -> application.resetApp());
        // Requests DeviceInfo; the answer arrives later in onEventMainThread, which fills the PIN
        // and the admin label.
        application.getEventBus().post(new LoadComponentEvent(DeviceInfo.class));
    }

    /**
     * Event bus callback on the main thread, matched by its DeviceInfo parameter; it caches the
     * info for the support mail and shows the admin label only while the application is in admin
     * mode.
     */
    public void onEventMainThread(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        if (application.isAdminMode()) {
            adminView.setVisibility(View.VISIBLE);
        } else {
            adminView.setVisibility(View.GONE);
        }
        pin.setText(deviceInfo.getPin());
    }

    /**
     * Builds a mailto SENDTO intent whose subject appends app name, PIN and device id to the
     * localized message, e.g. "... * App: X * PIN: 1234 * abc *", and whose body embeds the
     * current JWT, or a placeholder text when the token is null.
     */
    private void throwEmailIntent() {
        String subject = getString(R.string.helpfragment_app_problem_message);
        subject += " * App: " + application.getAppName() + " * PIN: " + deviceInfo.getPin() + " * " + deviceInfo.getDeviceId() + " *";
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/html");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        String token = application.getJwtToken().getToken();
        if (null == token) {
            token = "kein JWT token im Kontext!";
        }
        // Html.fromHtml turns the markup into styled text for the mail body.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>Ihre Nachricht:<br></br><br></p><p><b>Zusatzinformationen f\u00fcr die Entwickler</b><br>"
                + "<H2>Token</h2>" + token + "</p>"));

        application.setActivityStarted(true);
        startActivity(intent);
    }

    private void adminLogin() {
        // The scan is bound to this fragment, so its result comes back through onActivityResult
        // here; it accepts QR codes only and uses the portrait capture activity.
        final IntentIntegrator integrator = IntentIntegrator.forFragment(this);
        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.setPrompt("Bitte zentrieren Sie den Aktivierungscode");
        integrator.setBeepEnabled(true);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Parses with the library's own request code instead of the received one, so any OK
            // result is read as a scan result.
            IntentResult intentResult = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, data);
            lastLoginActivationToken = intentResult.getContents();
            TellavioGraphQLAPI.INSTANCE.executeQuery(
                    lastLoginActivationToken,
                    new WhoamiQuery(),
                    new ApolloCall.Callback<WhoamiQuery.Data>() {
                        @Override
                        public void onResponse(@NotNull Response<WhoamiQuery.Data> response) {
                            // Whoami reports which app the scanned account currently belongs to;
                            // that app id drives the project specification lookup.
                            WhoamiQuery.User_whoami user_whoami = response.getData().user_whoami();
                            handleWhoAmIResult(user_whoami);
                        }

                        @Override
                        public void onFailure(@NotNull ApolloException e) {
                            // A failure at any step of the chain shows the same error toast and
                            // stops the chain there.
                            application.showToast(SinglePageHelpFragment.this.getActivity(),
                                    "Fehler beim Verarbeiten des Login-Codes!", Gravity.BOTTOM);
                        }
                    }
            );

        }
    }

    /**
     * Second step of the chain: fetches the project specification for the whoami user's current
     * app and hands both results to handleActivation.
     */
    private void handleWhoAmIResult(WhoamiQuery.User_whoami user_whoami) {
        // query for project spec
        CurrentProjectSpecificationQuery query = CurrentProjectSpecificationQuery.builder()
                .appId(user_whoami.currentAppId())
                .build();

        TellavioGraphQLAPI.INSTANCE.executeQuery(
                lastLoginActivationToken,
                query,
                new ApolloCall.Callback<CurrentProjectSpecificationQuery.Data>() {
                    @Override
                    public void onResponse(@NotNull Response<CurrentProjectSpecificationQuery.Data> response) {
                        CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification projectSpecification
                                = response.getData().projectSpec_projectSpecification();
                        handleActivation(user_whoami, projectSpecification);
                    }

                    @Override
                    public void onFailure(@NotNull ApolloException e) {
                        application.showToast(SinglePageHelpFragment.this.getActivity(),
                                "Fehler beim Verarbeiten des Login-Codes!", Gravity.BOTTOM);
                    }
                }
        );
    }

    /**
     * Decides by app id: a match with this app assigns the device as admin; a different id in a
     * preview build either resets or switches apps; any other case does nothing.
     */
    private void handleActivation(WhoamiQuery.User_whoami user_whoami,
                                  CurrentProjectSpecificationQuery.ProjectSpec_projectSpecification projectSpecification) {
        if (application.getAppId().equals(user_whoami.currentAppId())) {
            // Identifies this device by its portal id and secret so the backend can record it as
            // an admin device.
            AssignAdminDeviceMutation assignAdminDeviceMutation = AssignAdminDeviceMutation.
                    builder()
                    .appId(user_whoami.currentAppId())
                    .deviceId(application.getPortalDeviceId())
                    .deviceSecret(application.getSecret())
                    .build();

            TellavioGraphQLAPI.INSTANCE.executeMutation(
                    lastLoginActivationToken,
                    assignAdminDeviceMutation,
                    new ApolloCall.Callback<AssignAdminDeviceMutation.Data>() {
                        @Override
                        public void onResponse(@NotNull Response<AssignAdminDeviceMutation.Data> response) {
                            // A response carrying GraphQL errors does nothing at all; only a
                            // transport failure reaches loginError.
                            if (!response.hasErrors()) {
                                loginSuccess();
                            }
                        }

                        @Override
                        public void onFailure(@NotNull ApolloException e) {
                            loginError();
                        }
                    });

        } else if (application.isPreviewApp() && !application.getAppId().equals(user_whoami.currentAppId())) { // switch app
            // An account whose current app is the literal preview id resets this preview app
            // instead of switching to it.
            if (user_whoami.currentAppId().equals("PreviewApp")) {
                application.showToast(getActivity(), "Preview App wird zur\u00fcckgesetzt...", Gravity.BOTTOM);
                application.resetApp();
            } else {
                // Switching needs credentials for the target app, so a temporary technical user is
                // created and its name and password are stored before the switch request.
                CreateTemporaryUserMutation createTemporaryUserMutation = CreateTemporaryUserMutation.
                        builder().
                        build();
                TellavioGraphQLAPI.INSTANCE.executeMutation(
                        lastLoginActivationToken,
                        createTemporaryUserMutation,
                        new ApolloCall.Callback<CreateTemporaryUserMutation.Data>() {
                            @Override
                            public void onResponse(@NotNull Response<CreateTemporaryUserMutation.Data> response) {
                                CreateTemporaryUserMutation.Security_create_temporary_technical_user security_create_temporary_technical_user
                                        = response.getData().security_create_temporary_technical_user();
                                application.setPortalUserName(security_create_temporary_technical_user.username());
                                application.setPortalPassword(security_create_temporary_technical_user.password());
                                // The splash icon URL is CDN root, app id, metadata folder and a
                                // fixed file name, e.g.
                                // root/app42/metadata/aosSplashScreenIcon.png.
                                String iconUrl = application.getCDNRootUrl() + "/" + security_create_temporary_technical_user.currentAppId() + "/metadata/aosSplashScreenIcon.png";
                                application.showToast(getActivity(), "Umschalten zur gew\u00fcnschten App...", Gravity.BOTTOM);
                                // The switch itself is left to an event bus subscriber, given
                                // group id, portal app name, icon URL and the host activity, which
                                // must be a GbaMainActivity or the cast throws.
                                application.getEventBus().post(new AppSwitchRequest(
                                        projectSpecification.groupId(),
                                        projectSpecification.portalAppName(),
                                        iconUrl,
                                        (GbaMainActivity) SinglePageHelpFragment.this.getActivity()));
                            }

                            @Override
                            public void onFailure(@NotNull ApolloException e) {
                                application.showToast(SinglePageHelpFragment.this.getActivity(),
                                        "Fehler beim Verarbeiten des Login-Codes!", Gravity.BOTTOM);
                            }
                        });
            }
        }
    }

    private void loginSuccess() {
        // In a preview build without app switching, admin mode is posted with true and DeviceInfo
        // is requested again; otherwise admin mode is posted with false and a success toast is
        // shown.
        if (application.isPreviewApp() && !application.isAppSwitchEnabled()) {
            application.getEventBus().post(new ActivateAdminModeEvent(true));
            application.getEventBus().post(new LoadComponentEvent(DeviceInfo.class, null, true));
        } else {
            application.getEventBus().post(new ActivateAdminModeEvent(false));

            application.showToast(getActivity(), getString(R.string.helpfragment_login_sucess), Gravity.BOTTOM);
        }

    }

    /**
     * Clears the credential fields, shows the failure toast and hides the host activity's
     * indeterminate progress indicator.
     */
    private void loginError() {
        user = null;
        pass = null;
        application.showToast(getActivity(), getString(R.string.helpfragment_login_failed), Gravity.BOTTOM);
        SinglePageHelpFragment.this.getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait each time this fragment resumes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
