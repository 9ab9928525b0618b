/*
 * Keeps every setting in a public static field, so one value is shared by all screens and any
 * class can read or overwrite it directly. Values live as long as the class is loaded; a fresh
 * process starts again from these initializers.
 */
package config;

/**
 * The app's running settings: the brand, the member's session, the theme and the modules the
 * brand's server switches on (LogoFragment and HomeFragment fill most of them at start-up).
 */
public class AppConfig {
    // brand and server
    public static String brandId = "jumpclub";
    /**
     * Fields with no initializer start at null, 0 or false, so reading them before they are
     * assigned gives those defaults.
     */
    public static String apiBaseUrl;
    public static String fcmBaseUrl;
    public static boolean useCustomDomain = false;
    public static String customDomainUrl = "";
    public static String ecPath = "ec/shop";
    public static String ecNotificationPath = "ec/notification";
    public static String ecUrl;
    public static String ecUpdateTime;
    public static String servicePhone = "0800000000";
    public static String storeChargingSettings;
    public static int currentStoreNumber;
    /**
     * scheduleDisplayDays and pageSize are starting values that code may overwrite like any other
     * field here.
     */
    public static int scheduleDisplayDays = 21;
    public static int pageSize = 10;

    // member
    public static String memberId;
    /**
     * Member fields start null or 0 until assigned; a memberStatus of 0 looks the same as one
     * never set.
     */
    public static String sessionId;
    public static String memberToken;
    public static int memberStatus;
    public static String memberName;
    public static boolean reloadRequired = false;
    public static String lastCourseId;

    // theme
    public static int homeStyle = 0;
    public static String themeName;
    public static String themeColor = "#1E88E5";
    public static String accentColor = "#FB8C00";
    public static String secondaryColor = "#43A047";
    public static String tertiaryColor = "#8E24AA";
    public static String highlightColor = "#E53935";
    public static String customBGColor = "#F5F5F5";
    public static String defaultCountColor = "#616161";
    public static String backgroundColor1 = "#FFFFFF";
    public static String backgroundColor2 = "#FFFFFF";
    public static boolean tabTextVisible = true;
    /**
     * The four tab-bar sizes have no initializer and stay 0 until assigned.
     */
    public static int tabBarHeight;
    public static int tabBarWidth;
    public static int tabBarDefaultHeight;
    public static int tabBarDefaultWidth;

    // modules
    public static boolean hasEcTab = false;
    public static boolean ecUpdateNeeded = false;
    /**
     * The module flags from here to usePasscardQRPassive have no initializer and start false,
     * while hideNotice, hasMemberInfo, showBarcode and nfcCheckinEnabled start true.
     */
    public static boolean isMultiStore;
    public static boolean isAppCanRegister;
    public static boolean hasPrivateCoachModule;
    public static boolean hasQRCodeSignInModule;
    public static boolean isRechargeEnabled;
    public static boolean isLoginEnabled;
    public static boolean hasPasscardModule;
    public static boolean hasPasscardTimeModule;
    public static boolean hasPasscardCountModule;
    public static boolean hasPasscardPackageModule;
    public static boolean usePasscardQRPassive;
    public static boolean hideNotice = true;
    public static boolean hasExtraFeature = false;
    public static boolean hasMemberInfo = true;
    public static boolean showBarcode = true;
    public static boolean showCarrier = false;
    public static boolean nfcEnabled = false;
    public static boolean nfcCheckinEnabled = true;
    public static boolean closeCourseOnResume = false;
    public static int passcardPosition;
    public static int timeCardDelay = 60000;
}
