package com.eltavo.app.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adobe.marketing.mobile.LoggingMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of this build, read from settings.properties beside this class. A system property
 * "eltavo.&lt;key&gt;" overrides a key; tests and the start command point the app at the stand-in
 * servers that way, so overrides are looked up on every read, not once.
 * Java, so Kotlin callers can use both Config.instance and Config.getInstance(), and both
 * config.siteId and config.getSiteId().
 */
public final class Config {

    public static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    /** A server the app reaches through its own Retrofit client. */
    public static final class ServerEnvironment {
        private final String endPoint;

        ServerEnvironment(String endPoint) {
            this.endPoint = endPoint;
        }

        /** Empty when the server is not configured. */
        @NonNull
        public String getEndPoint() {
            return endPoint;
        }
    }

    private final Properties file = new Properties();

    private Config() {
        try (InputStream in = Config.class.getResourceAsStream("settings.properties")) {
            if (in != null) file.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("settings.properties unreadable", e);
        }
    }

    @NonNull
    private String value(String key) {
        return System.getProperty("eltavo." + key, file.getProperty(key, "")).trim();
    }

    /** An empty value means "not set", which keeps the optional SDKs off. */
    @Nullable
    private String optional(String key) {
        String value = value(key);
        return value.isEmpty() ? null : value;
    }

    private float number(String key) {
        String value = value(key);
        return value.isEmpty() ? 0f : Float.parseFloat(value);
    }

    @NonNull public String getSiteId() { return value("siteId"); }
    @NonNull public String getFlavor() { return value("flavor"); }
    @NonNull public Environment getEnvironment() { return Environment.valueOf(value("environment")); }

    /** Main API base URL, ending with '/'. */
    @NonNull public String getEndpoint() { return value("endpoint"); }
    @NonNull public ServerEnvironment getBrainEnvironment() { return new ServerEnvironment(value("brainEndpoint")); }
    @NonNull public ServerEnvironment getSiteEnvironment() { return new ServerEnvironment(value("siteEndpoint")); }
    /** Check-deposit server; HTTPS, as the deposit framework opens it as HttpsURLConnection. */
    @NonNull public String getRdcServerURL() { return value("rdcServerURL"); }
    @NonNull public String getSiteAssetEndPoint() { return value("siteAssetEndPoint"); }
    @NonNull public String getEmbedURL() { return value("embedURL"); }
    @NonNull public String getDeepLinkScheme() { return value("deepLinkScheme"); }
    @NonNull public String getDeepLinkHost() { return value("deepLinkHost"); }
    @NonNull public String getAutoRefiDecisionScopeId() { return value("autoRefiDecisionScopeId"); }

    @Nullable public String getSecurityCenterEndpoint() { return optional("securityCenterEndpoint"); }
    @Nullable public String getWelrorelProtectionEndpoint() { return optional("welrorelProtectionEndpoint"); }
    @Nullable public String getGleapKey() { return optional("gleapKey"); }
    @Nullable public String getApptentiveKey() { return optional("apptentiveKey"); }
    @Nullable public String getApptentiveSignature() { return optional("apptentiveSignature"); }
    @Nullable public String getAdobeAnalyticsKey() { return optional("adobeAnalyticsKey"); }
    @NonNull public LoggingMode getAdobeLogLevel() { return LoggingMode.valueOf(value("adobeLogLevel")); }
    @Nullable public String getDataDogApplicationId() { return optional("dataDogApplicationId"); }
    @Nullable public String getDataDogClientToken() { return optional("dataDogClientToken"); }
    public float getDataDogRumSampling() { return number("dataDogRumSampling"); }
    public float getDataDogTelemetrySampling() { return number("dataDogTelemetrySampling"); }
}
