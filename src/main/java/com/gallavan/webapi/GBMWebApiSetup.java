package com.gallavan.webapi;

/**
 * Environment of the web API. GBMRequest picks its host from the flags, checked in order DEV,
 * SIT, UAT; with none set the production host is used.
 */
public class GBMWebApiSetup {

    public static boolean isDEV = false;
    public static boolean isSIT = false;
    public static boolean isUAT = false;
    public static boolean isFondos = false;

    /**
     * Sent in the GBMDigitalIdentityApp header.
     */
    public static String identityApp = "";

    /**
     * Sent as "deviceType" in the push notification requests.
     */
    public static String deviceType = "";

    public static void setupFondosAppPROD() {
        setupFondosApp(false, false, false);
    }

    public static void setupFondosAppDEV() {
        setupFondosApp(true, false, false);
    }

    public static void setupFondosAppSIT() {
        setupFondosApp(false, true, false);
    }

    public static void setupFondosAppUAT() {
        setupFondosApp(false, false, true);
    }

    private static void setupFondosApp(boolean dev, boolean sit, boolean uat) {
        isFondos = true;
        isDEV = dev;
        isSIT = sit;
        isUAT = uat;
        identityApp = "FondosAndroid";
        deviceType = "Android";
    }
}
