/*
 * Keeps one lazily created tracker that holds the Tag Manager and its data layer, both set by
 * init. Every screen method, static or instance, reaches that same instance through shareInstance
 * and ends in pushOpenScreen. pushOpenScreen builds the event map and pushes it; the fund-type
 * variants add one more key. init must run before initGTM and before screens are to be reported,
 * since both check the objects it sets. The Facebook methods call no SDK and only write to the
 * log.
 */
package mx.com.jalridor.tracking;

import android.content.Context;
import android.util.Log;

import com.gallavan.webapi.GBMEnums.GBMFundType;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

/**
 * Tracking of the app: every GTM* method pushes an "openScreen" event, named after the method, to
 * the data layer of the Tag Manager container loaded in initGTM. Facebook events are only logged.
 * The screen methods may run before init (they are then only logged), and the static ones do not
 * need shareInstance.
 */
public class GBMGeneralTracker {

    /**
     * Log tag for every warning and info line in this class.
     */
    private static final String TAG = "GBMGeneralTracker";
    /**
     * Id handed to TagManager.loadContainer in initGTM.
     */
    private static final String CONTAINER_ID = "GTM-JALRIDOR";
    /**
     * Every push uses this event name and these keys, so changing one changes what each screen
     * reports.
     */
    public static final String OPEN_SCREEN_EVENT = "openScreen";
    public static final String SCREEN_NAME_KEY = "screenName";
    public static final String FUND_TYPE_KEY = "fundType";

    /**
     * Static, so once created it lasts as long as the process.
     */
    private static GBMGeneralTracker instance;

    /**
     * Both are null until init. initGTM checks tagManager and pushOpenScreen checks dataLayer to
     * detect that case.
     */
    private TagManager tagManager;
    private DataLayer dataLayer;

    public interface GBMGeneralTrackerInterface {
        void finishLoadContainer();
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static GBMGeneralTracker shareInstance() {
        if (instance == null) {
            instance = new GBMGeneralTracker();
        }
        return instance;
    }

    /**
     * Takes the TagManager for the given context and its data layer; a second call replaces both
     * with what getInstance returns.
     */
    public void init(Context context) {
        tagManager = TagManager.getInstance(context);
        dataLayer = tagManager.getDataLayer();
    }

    /**
     * The listener is called once when the container answers, whether it loaded or not, so the
     * caller always goes on. Without init it is called at once.
     */
    public void initGTM(final GBMGeneralTrackerInterface listener) {
        // Without init there is nothing to load from, so it warns and calls the listener here
        // instead of waiting.
        if (tagManager == null) {
            Log.w(TAG, "initGTM sin init: el contenedor no se carga");
            listener.finishLoadContainer();
            return;
        }
        tagManager.loadContainer(CONTAINER_ID, new TagManager.ContainerLoadedCallback() {
            @Override
            public void onContainerLoaded(String containerId, boolean success) {
                // A failure only adds a warning with the container id passed back; nothing retries
                // the load.
                if (!success) {
                    Log.w(TAG, "No se pudo cargar el contenedor " + containerId);
                }
                listener.finishLoadContainer();
            }
        });
    }

    /**
     * Writes the package name to the log and does nothing else.
     */
    public void initFacebook(Context context) {
        Log.i(TAG, "Facebook: activateApp " + context.getPackageName());
    }

    /**
     * Static like the GTM screen helpers, and likewise only logs.
     */
    public static void FacebookTrackLoginUser(Context context) {
        Log.i(TAG, "Facebook: fb_mobile_login");
    }

    /**
     * Example: GTMLogin() pushes openScreen with {screenName: Login}.
     * GTMStrategyBuilderInstrumentsTypeScreen(t) pushes {screenName:
     * StrategyBuilderInstrumentsTypeScreen, fundType: t.toString()}.
     */
    private static void pushOpenScreen(String screenName, GBMFundType fundType) {
        GBMGeneralTracker tracker = shareInstance();
        // dataLayer is null until init; without this check the push below would throw
        // NullPointerException.
        if (tracker.dataLayer == null) {
            Log.w(TAG, "Pantalla sin init: " + screenName);
            return;
        }
        // A null fund type gives a map with the screen name only, so the fund-type methods called
        // with null report like the plain ones.
        if (fundType == null) {
            tracker.dataLayer.pushEvent(OPEN_SCREEN_EVENT, DataLayer.mapOf(SCREEN_NAME_KEY, screenName));
        } else {
            tracker.dataLayer.pushEvent(OPEN_SCREEN_EVENT, DataLayer.mapOf(SCREEN_NAME_KEY, screenName, FUND_TYPE_KEY, fundType.toString()));
        }
    }

    /**
     * Static helpers: each reports the screen named in its call, which is the method name without
     * the GTM prefix.
     */
    public static void GTMBankAccountsEmptyScreen() {
        pushOpenScreen("BankAccountsEmptyScreen", null);
    }

    public static void GTMBankAccountsLisScreen() {
        pushOpenScreen("BankAccountsLisScreen", null);
    }

    public static void GTMFormAddBankAccountCLABEScreen() {
        pushOpenScreen("FormAddBankAccountCLABEScreen", null);
    }

    public static void GTMFormAddBankAccountCreditCardScreen() {
        pushOpenScreen("FormAddBankAccountCreditCardScreen", null);
    }

    public static void GTMFormAddBankAccountPendingFieldsScreen() {
        pushOpenScreen("FormAddBankAccountPendingFieldsScreen", null);
    }

    public static void GTMFormAddBankAccountSuccessScreen() {
        pushOpenScreen("FormAddBankAccountSuccessScreen", null);
    }

    public static void GTMLogin() {
        pushOpenScreen("Login", null);
    }

    public static void GTMLoginTouchIDScreen() {
        pushOpenScreen("LoginTouchIDScreen", null);
    }

    public static void GTMStrategyBuilderSettingsDeleteScreen() {
        pushOpenScreen("StrategyBuilderSettingsDeleteScreen", null);
    }

    public static void GTMStrategyBuilderSettingsDetailScreen() {
        pushOpenScreen("StrategyBuilderSettingsDetailScreen", null);
    }

    public static void GTMStrategyBuilderSettingsEditScreen() {
        pushOpenScreen("StrategyBuilderSettingsEditScreen", null);
    }

    public static void GTMStrategyBuilderSettingsScreen() {
        pushOpenScreen("StrategyBuilderSettingsScreen", null);
    }

    public static void GTMStrategyPositionDistributionChartScreen() {
        pushOpenScreen("StrategyPositionDistributionChartScreen", null);
    }

    public static void GTMStrategyPositionPerformanceChartFullScreen() {
        pushOpenScreen("StrategyPositionPerformanceChartFullScreen", null);
    }

    public static void GTMTouchIDConfigContinueUseScreen() {
        pushOpenScreen("TouchIDConfigContinueUseScreen", null);
    }

    public static void GTMTouchIDConfigScreen() {
        pushOpenScreen("TouchIDConfigScreen", null);
    }

    public static void GTMTouchIDConfigSuccessScreen() {
        pushOpenScreen("TouchIDConfigSuccessScreen", null);
    }

    /**
     * Screen names are sent exactly as written, spelling included; changing one changes the name
     * its events carry.
     */
    public static void GTMWithdrawalBlokedAccountScreen() {
        pushOpenScreen("WithdrawalBlokedAccountScreen", null);
    }

    public static void GTMWithdrawalVerifyAccountScreen() {
        pushOpenScreen("WithdrawalVerifyAccountScreen", null);
    }

    /**
     * Instance helpers do the same as the static ones. They use no instance state, and
     * pushOpenScreen still goes through shareInstance, so any instance reports to the one data
     * layer.
     */
    public void GTMConfigurationScreen() {
        pushOpenScreen("ConfigurationScreen", null);
    }

    public void GTMContractsScreen() {
        pushOpenScreen("ContractsScreen", null);
    }

    public void GTMDashboardContractsScreen() {
        pushOpenScreen("DashboardContractsScreen", null);
    }

    public void GTMDepositFormPendingFieldsScreen() {
        pushOpenScreen("DepositFormPendingFieldsScreen", null);
    }

    public void GTMDepositFormScreen() {
        pushOpenScreen("DepositFormScreen", null);
    }

    public void GTMDepositMonthlyScreen() {
        pushOpenScreen("DepositMonthlyScreen", null);
    }

    public void GTMDepositSettingsScreen() {
        pushOpenScreen("DepositSettingsScreen", null);
    }

    public void GTMDepositSuccessScreen() {
        pushOpenScreen("DepositSuccessScreen", null);
    }

    public void GTMDepositTwiceMonthScreen() {
        pushOpenScreen("DepositTwiceMonthScreen", null);
    }

    public void GTMDepositUniqueScreen() {
        pushOpenScreen("DepositUniqueScreen", null);
    }

    public void GTMPettyCashScreen() {
        pushOpenScreen("PettyCashScreen", null);
    }

    public void GTMPettyCashTransactionsScreen() {
        pushOpenScreen("PettyCashTransactionsScreen", null);
    }

    public void GTMRequestDeleteDepositSettingsScreen() {
        pushOpenScreen("RequestDeleteDepositSettingsScreen", null);
    }

    public void GTMResetPasswordScreen() {
        pushOpenScreen("ResetPasswordScreen", null);
    }

    public void GTMSideMenuScreen() {
        pushOpenScreen("SideMenuScreen", null);
    }

    public void GTMSplashScreen() {
        pushOpenScreen("SplashScreen", null);
    }

    public void GTMStrategyBuilderDistributionScreen() {
        pushOpenScreen("StrategyBuilderDistributionScreen", null);
    }

    public void GTMStrategyBuilderFailCreationScreen() {
        pushOpenScreen("StrategyBuilderFailCreationScreen", null);
    }

    public void GTMStrategyBuilderNameScreen() {
        pushOpenScreen("StrategyBuilderNameScreen", null);
    }

    public void GTMStrategyBuilderSuccessCreationScreen() {
        pushOpenScreen("StrategyBuilderSuccessCreationScreen", null);
    }

    public void GTMStrategyBuilderTypeInstrumentsScreen() {
        pushOpenScreen("StrategyBuilderTypeInstrumentsScreen", null);
    }

    public void GTMStrategyListScreen() {
        pushOpenScreen("StrategyListScreen", null);
    }

    public void GTMStrategyPositionFundsDetailScreen() {
        pushOpenScreen("StrategyPositionFundsDetailScreen", null);
    }

    public void GTMStrategyPositionPerformanceChartScreen() {
        pushOpenScreen("StrategyPositionPerformanceChartScreen", null);
    }

    public void GTMStrategyPositionPerformanceFilterScreen() {
        pushOpenScreen("StrategyPositionPerformanceFilterScreen", null);
    }

    public void GTMStrategySummaryScreen() {
        pushOpenScreen("StrategySummaryScreen", null);
    }

    public void GTMStrategySummaryTransactionScreen() {
        pushOpenScreen("StrategySummaryTransactionScreen", null);
    }

    public void GTMSuccessDeleteDepositSettingsScreen() {
        pushOpenScreen("SuccessDeleteDepositSettingsScreen", null);
    }

    /**
     * As with the rest, the string pushed is the method name minus GTM, here TLogOutScreen.
     */
    public void GTMTLogOutScreen() {
        pushOpenScreen("TLogOutScreen", null);
    }

    public void GTMTransferFormPendingFieldsScreen() {
        pushOpenScreen("TransferFormPendingFieldsScreen", null);
    }

    public void GTMTransferFormScreen() {
        pushOpenScreen("TransferFormScreen", null);
    }

    public void GTMTransferSuccessScreen() {
        pushOpenScreen("TransferSuccessScreen", null);
    }

    /**
     * Reports UUpdatePasswordScreen, exactly as spelled in the method name.
     */
    public void GTMUUpdatePasswordScreen() {
        pushOpenScreen("UUpdatePasswordScreen", null);
    }

    public void GTMUniqueDepositFromDepositSettingsScreen() {
        pushOpenScreen("UniqueDepositFromDepositSettingsScreen", null);
    }

    public void GTMUpdateDepositSettingsScreen() {
        pushOpenScreen("UpdateDepositSettingsScreen", null);
    }

    public void GTMUpdateDepositSuccessScreen() {
        pushOpenScreen("UpdateDepositSuccessScreen", null);
    }

    public void GTMWithdrawalFormPendingFieldsScreen() {
        pushOpenScreen("WithdrawalFormPendingFieldsScreen", null);
    }

    public void GTMWithdrawalFormScreen() {
        pushOpenScreen("WithdrawalFormScreen", null);
    }

    public void GTMWithdrawalShowBankListScreen() {
        pushOpenScreen("WithdrawalShowBankListScreen", null);
    }

    /**
     * Last of the instance helpers without parameters; the remaining ones take a GBMFundType.
     */
    public void GTMWithdrawalSuccessScreen() {
        pushOpenScreen("WithdrawalSuccessScreen", null);
    }

    /**
     * Fund-type helpers: the fund type goes into the map under fundType as its toString value.
     */
    public void GTMStrategyBuilderInstrumentDetailDescriptionScreen(GBMFundType fundType) {
        pushOpenScreen("StrategyBuilderInstrumentDetailDescriptionScreen", fundType);
    }

    public void GTMStrategyBuilderInstrumentDetailHistoricalScreen(GBMFundType fundType) {
        pushOpenScreen("StrategyBuilderInstrumentDetailHistoricalScreen", fundType);
    }

    public void GTMStrategyBuilderInstrumentDetailPercentageScreen(GBMFundType fundType) {
        pushOpenScreen("StrategyBuilderInstrumentDetailPercentageScreen", fundType);
    }

    /**
     * Same shape as the three above, with the fund type added to the
     * StrategyBuilderInstrumentsTypeScreen event.
     */
    public void GTMStrategyBuilderInstrumentsTypeScreen(GBMFundType fundType) {
        pushOpenScreen("StrategyBuilderInstrumentsTypeScreen", fundType);
    }
}
