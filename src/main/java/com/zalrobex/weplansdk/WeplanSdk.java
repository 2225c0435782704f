/*
 * Public entry point where static helpers forward to SdkLauncher and HeartbeatReceiver, and a
 * chain of builders gathers credentials, policies and a notification kind. The chain runs from
 * withContext through withClientId and withClientSecret to setters on one ClientSecretBuilder, and
 * ends in enable(). enable() writes the policies through Settings.Init, pushes the chosen
 * SdkNotificationKind to SdkReceiver through NotificationController, and only then builds and
 * initializes the launcher. Settings.Id reads and sets account ids through AccountManager.
 */
package com.zalrobex.weplansdk;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.Keep;

import com.zalrobex.sdk.core.broadcast.receiver.HeartbeatReceiver;
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver;
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind;
import com.zalrobex.sdk.profile.SdkPartnerProfile;
import com.zalrobex.weplansdk.init.WeplanSdkException;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

@Keep
public class WeplanSdk {
    /**
     * Shared instance; none of the static methods below read it, so it holds no state for them.
     */
    public static WeplanSdk INSTANCE = new WeplanSdk();

    public static void addSdkInitListener(WeplanSdkCallback callback) {
        // Registers with SdkLauncher directly, separately from any callback given to listening()
        // on the builder.
        SdkLauncher.INSTANCE.addCallback(callback);
    }

    public static void disable(Context context) {
        // Forwards to SdkLauncher.initializeAsync with the given context; ContextBuilder.disable()
        // makes the same call.
        SdkLauncher.INSTANCE.initializeAsync(context);
    }

    public static String getUserId(Context context) {
        // Returns whatever SdkLauncher.getSdkInfo gives for this context; Settings.Id.getUserId
        // and ContextBuilder.getUserId return the same value.
        return SdkLauncher.INSTANCE.getSdkInfo(context);
    }

    public static boolean isSdkProcess(Context context) {
        return SdkLauncher.INSTANCE.isInSdkProcess(context, false);
    }

    public static ContextBuilder withContext(Context context) {
        // Starts the setup chain; the builders only collect values, and enable() at the end writes
        // them and initializes the launcher.
        return new ContextBuilder(context);
    }

    public static boolean isEnabled(Context context) {
        return SdkLauncher.INSTANCE.isSdkEnabled(context);
    }

    public static void removeSdkInitListener(WeplanSdkCallback callback) {
        SdkLauncher.INSTANCE.removeCallback(callback);
    }

    public static void logUserConsentAllow(Context context) {
        HeartbeatReceiver.Companion.sendUserConsentAllow(context);
    }

    public static void logUserConsentShow(Context context) {
        HeartbeatReceiver.Companion.sendUserConsentShow(context);
    }

    /**
     * Wraps a context so a notification kind can be pushed to SdkReceiver; enable() uses it right
     * after writing the init policies.
     */
    public static class NotificationController implements NotificationKindSetter {
        private final Context context;

        public NotificationController(Context context) {
            this.context = context;
        }

        @Override
        public void setNotificationKind(SdkNotificationKind type) {
            // Forwards the kind unchanged, along with the stored context, to
            // SdkReceiver.setNotificationKind2.
            SdkReceiver.Companion.setNotificationKind2(this.context, type);
        }
    }

    public static class Settings {

        /**
         * Writes init policies; each setter builds a fresh InitPolicyStorage on the stored context
         * instead of keeping one.
         */
        public static class Init {
            private final Context context;

            public Init(Context context) {
                this.context = context;
            }

            public void setAndroidOreoPolicy(Boolean android8PolicyAllowed) {
                // Unboxing means a null argument throws NullPointerException before anything is
                // written; setLocationPolicy behaves the same way.
                new InitPolicyStorage(this.context).setAndroid8PolicyAllowed(android8PolicyAllowed.booleanValue());
            }

            public void setCountryIsoListLimit(List<String> countryLimitList) {
                // Stores the list as given; withoutLimitedCountries() routes an empty list through
                // here.
                new InitPolicyStorage(this.context).setLimitedCountries(countryLimitList);
            }

            public void setLocationPolicy(Boolean allowEvenWithoutUserConsent) {
                new InitPolicyStorage(this.context).setLocationPolicyAllowAll(allowEvenWithoutUserConsent.booleanValue());
            }
        }

        public static class Id {
            private final Context context;

            public interface BasicInfo {
                String getAccountId();

                boolean isRegistered();
            }

            public static class NewBasicInfo implements BasicInfo {
                /**
                 * Both getters delegate to this status object, which is fetched once at
                 * construction.
                 */
                private final AccountManager.AccountStatus accountInfo;

                public NewBasicInfo(AccountManager.AccountStatus accountInfo) {
                    this.accountInfo = accountInfo;
                }

                @Override
                public String getAccountId() {
                    return this.accountInfo.getAccountId();
                }

                @Override
                public boolean isRegistered() {
                    return this.accountInfo.isRegistered();
                }
            }

            public Id(Context context) {
                this.context = context;
            }

            public BasicInfo getBasicInfo(Context context) {
                // Uses the context argument for both AccountManager and createAccountStatus, not
                // the context held by this Id.
                return new NewBasicInfo(new AccountManager(context).createAccountStatus(context));
            }

            public String getUserId() {
                return SdkLauncher.INSTANCE.getSdkInfo(this.context);
            }

            public void setAppUserId(String id) {
                // Each setAppUserId overload, String or UUID, builds a new AccountManager on the
                // stored context before setting the id.
                new AccountManager(this.context).setAppUserId(id);
            }

            public void setAppUserId(UUID id) {
                new AccountManager(this.context).setAppUserId(id);
            }
        }
    }

    @Keep
    public static class ClientIdBuilder {
        private final String clientId;
        private final Context context;

        public ClientIdBuilder(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        /**
         * Sets SDK ClientSecret
         */
        public SdkBuilder withClientSecret(String clientSecret) {
            // Carries the context and client id forward; from here on, ClientSecretBuilder holds
            // all three values in final fields.
            return new ClientSecretBuilder(this.context, this.clientId, clientSecret);
        }
    }

    @Keep
    public static class ClientSecretBuilder implements InternalSdkBuilder, NotificationDefaultEnabler, NotificationCustomTitleEnabler, NotificationCustomBodyEnabler, NotificationCustomIconEnabler {
        private final String clientId;
        private final String clientSecret;
        private final Context context;
        /**
         * Title and body start empty and are read only when withIcon or withCoverageIcon builds
         * the notification kind.
         */
        private String notificationTitle = "";
        private String notificationBody = "";
        private List<String> limitedCountryIsoList = SdkPartnerProfile.INSTANCE.getLimitedCountryIsoList();
        private Boolean locationPolicyAllowAll = SdkPartnerProfile.INSTANCE.isLocationLessInitEnabled();
        /**
         * Stays false until withLimitedCountries or withoutLimitedCountries runs; while it is
         * false, enable() leaves the stored country list untouched.
         */
        private Boolean countryLimitModified = false;
        /**
         * Defaults to false, and enable() writes it on every call.
         */
        private Boolean allowAndroidOreo = false;
        /**
         * A no-op default, so initialization has a callback even if listening() is never called.
         */
        private WeplanSdkCallback callback = new WeplanSdkCallback() {
            @Override
            public void onSdkError(WeplanSdkException exception) {
            }

            @Override
            public void onSdkInit() {
            }
        };
        /**
         * Starts from the kind the launcher reports now, so enable() called without any
         * notification setter applies that kind again.
         */
        private SdkNotificationKind sdkNotificationKind = SdkLauncher.INSTANCE.getNotificationKind();

        public ClientSecretBuilder(Context context, String clientId, String clientSecret) {
            this.context = context;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        @Override
        public SdkBuilder allowingAndroidOreo() {
            this.allowAndroidOreo = true;
            return this;
        }

        @Override
        public void enable() {
            // The location and Oreo policies are always written, but the country list only when a
            // limit setter ran; all of these and the notification kind are written before
            // initialize() runs.
            Settings.Init init = new Settings.Init(this.context);
            init.setLocationPolicy(this.locationPolicyAllowAll);
            init.setAndroidOreoPolicy(this.allowAndroidOreo);
            if (this.countryLimitModified.booleanValue()) {
                init.setCountryIsoListLimit(this.limitedCountryIsoList);
            }
            new NotificationController(this.context).setNotificationKind(this.sdkNotificationKind);
            // Passes the stored client id, secret and callback to a new launcher builder and
            // starts initialization.
            SdkLauncher.INSTANCE.builder(this.context).withClientId(this.clientId).withClientSecret(this.clientSecret).addCallback(this.callback).initialize();
        }

        @Override
        public SdkBuilder listening(WeplanSdkCallback callback) {
            // Replaces the no-op default; if it is called twice, only the last callback is kept.
            this.callback = callback;
            return this;
        }

        @Override
        public SdkBuilder ofTypeBackground(){
            this.sdkNotificationKind =SdkNotificationKind.Background.INSTANCE;
            return this;
        }

        @Override
        public SdkBuilder ofTypeCoverageInfo(){
            this.sdkNotificationKind =SdkNotificationKind.CoverageInfo.INSTANCE;
            return this;
        }

        @Override
        public SdkBuilder ofTypeThroughput(){
            this.sdkNotificationKind =SdkNotificationKind.Throughput.INSTANCE;
            return this;
        }

        @Override
        public NotificationCustomTitleEnabler showingCustomNotification() {
            // Returns this typed as the title step, so withTitle comes next; the kind changes only
            // once withIcon or withCoverageIcon ends the chain.
            return this;
        }

        @Override
        public NotificationDefaultEnabler showingDefaultNotification() {
            // Returns this typed as NotificationDefaultEnabler without changing any field.
            return this;
        }

        @Override
        public SdkBuilder showingForegroundServiceNotification(int notificationId, Notification notification) {
            // Wraps the caller's id and notification in a CustomForeground kind, replacing any
            // earlier choice.
            this.sdkNotificationKind = new SdkNotificationKind.CustomForeground(notificationId, notification);
            return this;
        }


        @Override
        public SdkBuilder showingNotification(SdkNotificationKind sdkNotificationKind) {
            this.sdkNotificationKind = sdkNotificationKind;
            return this;
        }

        @Override
        public NotificationCustomIconEnabler withBody(String notificationBody) {
            this.notificationBody = notificationBody;
            return this;
        }

        @Override
        public SdkBuilder withCoverageIcon() {
            // Builds the kind from the title and body held at this moment, so
            // withTitle("A").withoutBody().withCoverageIcon() gives CoverageCustom("A", "").
            this.sdkNotificationKind = new SdkNotificationKind.CoverageCustom(this.notificationTitle, this.notificationBody);
            return this;
        }

        @Override
        public SdkBuilder withIcon(int icon) {
            // Captures title and body now, so later changes do not alter this kind;
            // withTitle("A").withBody("B").withIcon(5) gives Custom(context, 5, "A", "B").
            this.sdkNotificationKind = new SdkNotificationKind.Custom(this.context, icon, this.notificationTitle, this.notificationBody);
            return this;
        }

        /**
         * If you need to restrict SDK to a set of countries
         * @see Settings.Init
         */
        @Override
        public SdkBuilder withLimitedCountries(List<String> countryIsoList) {
            // Marks the list as modified so that enable() writes it, replacing the list that
            // SdkPartnerProfile supplied.
            this.countryLimitModified = true;
            this.limitedCountryIsoList = countryIsoList;
            return this;
        }

        @Override
        public SdkBuilder withLocationRestriction() {
            // Turns off the allow-all default read from SdkPartnerProfile;
            // withoutLocationRestriction sets it back to true.
            this.locationPolicyAllowAll = false;
            return this;
        }

        @Override
        public NotificationCustomBodyEnabler withTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            return this;
        }

        @Override
        public SdkBuilder withoutAndroidOreo() {
            this.allowAndroidOreo = false;
            return this;
        }

        @Override
        public NotificationCustomIconEnabler withoutBody() {
            // Resets the body to empty, so a body from an earlier withBody call is dropped before
            // the icon step reads it.
            this.notificationBody = "";
            return this;
        }

        @Override
        public SdkBuilder withoutLimitedCountries() {
            // Counts as a modification, so enable() writes an empty list instead of leaving the
            // stored list as it was.
            this.countryLimitModified = true;
            this.limitedCountryIsoList = Collections.emptyList();
            return this;
        }

        @Override
        public SdkBuilder withoutLocationRestriction() {
            this.locationPolicyAllowAll = true;
            return this;
        }

        @Override
        public SdkBuilder withoutNotification() {
            // Selects SdkNotificationKind.None; any later notification setter overrides it.
            this.sdkNotificationKind = SdkNotificationKind.None.INSTANCE;
            return this;
        }
    }

    @Keep
    public static class ContextBuilder {
        private final Context context;

        public ContextBuilder(Context context) {
            this.context = context;
        }

        public void disable() {
            // The same call as WeplanSdk.disable(context), forwarding to initializeAsync.
            SdkLauncher.INSTANCE.initializeAsync(this.context);
        }

        public String getUserId() {
            return SdkLauncher.INSTANCE.getSdkInfo(this.context);
        }

        /**
         * Sets SDK ClientId
         */
        public ClientIdBuilder withClientId(String clientId) {
            // Hands the context on; the client id is carried unchanged into ClientSecretBuilder.
            return new ClientIdBuilder(this.context, clientId);
        }
    }
}
