/*
 * Maps each constant to a web API path or URL through its own toString override, so code that
 * needs an endpoint turns the constant into a String instead of reading a field. Most constants
 * return a fixed relative path with no leading slash, and a few return absolute http or https
 * URLs. ResetPassword and UserKey read GBMWebApiSetup.isFondos on every call to choose between two
 * paths. Several constants return templates with %d or %s placeholders that must be filled with
 * String.format before use. Four constants fill the contract id themselves from
 * GBMUserAccount.sharedInstance().currentContract, so a current contract must be set before their
 * toString runs.
 */
package com.gallavan.webapi;

/**
 * Because each constant overrides toString, toString returns the path while name() still returns
 * the identifier. Enum.valueOf matches the identifier, so valueOf("User") returns User, but
 * passing the path text GBMDigital/api/User/GetUser throws IllegalArgumentException. Each constant
 * with a class body is an instance of its own anonymous subclass, so getClass() differs from
 * GBMServerConfig.class while getDeclaringClass() does not. Compare constants with == or equals,
 * not by class.
 */
public enum GBMServerConfig {
    /**
     * Shares the ContractManagement segment with AdvisorChart, and the two paths differ only in
     * the Add versus Get prefix of the last segment. No placeholder is present, so any chart data
     * has to travel outside this string.
     */
    AddAdvisorChart {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/AddAdvisorChart";
        }
    },
    AddCampaing {
        @Override
        public String toString() {
            return "GBMDigital/api/MktManagement/AddCampaing";
        }
    },
    AddGoal {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/AddGoal";
        }
    },
    AddGoalComplete {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/AddGoalComplete";
        }
    },
    AddPortfolioDistribution {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/AddPortfolioDistribution";
        }
    },
    /**
     * The name begins with AddPortfolio, but the returned path sits under the User segment, not
     * Portfolio. Search for the path text rather than the constant name when matching this to a
     * server route.
     */
    AddPortfolioWithdrawalReason {
        @Override
        public String toString() {
            return "GBMDigital/api/User/AddPortfolioWithdrawalReason";
        }
    },
    /**
     * Unlike the push-notification constants under GBMDigital/api/AppManagement, this one returns
     * a path in the api/v1/contracts tree with no GBMDigital prefix. DeleteTokenPushNotifications,
     * by contrast, returns a GBMDigital/api/AppManagement path.
     */
    AddTokenPushNotifications {
        @Override
        public String toString() {
            return "api/v1/contracts/push-notification";
        }
    },
    AddUserAppFileInfo {
        @Override
        public String toString() {
            return "GBMDigital/api/FileManagement/AddUserAppFileInfo";
        }
    },
    AddUserPushNotifications {
        @Override
        public String toString() {
            return "GBMDigital/api/AppManagement/AddUserPushNotifications";
        }
    },
    /**
     * Returns exactly the same string as GetAdvisorChart near the end of the enum. Wherever only
     * toString is used, the two constants reach the same path, though they still differ under ==,
     * name() and ordinal().
     */
    AdvisorChart {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetAdvisorChart";
        }
    },
    AdvisorConfiguration {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetAdvisorConfiguration";
        }
    },
    AdvisorProfileRange {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetAdvisorProfileRange";
        }
    },
    AdvisorProfileProjection {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetAdvisorProfileProjection";
        }
    },
    AmSubTransactionsType {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetAMSubTransactionsType";
        }
    },
    AttemptSsiVerification {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/AttemptSsiVerification";
        }
    },
    /**
     * The returned segment is GetAllBankAccountInformation, while the constant name omits All.
     * DepositSettings does the same with GetAllDepositSettings, so grep for the path when tracing
     * calls.
     */
    BankAccountInformation {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/GetAllBankAccountInformation";
        }
    },
    BanksInformation {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/GetBanksInformation";
        }
    },
    BlotterCapitalMarket {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/GetBlotterCapitalMarket";
        }
    },
    BlotterAM {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/GetBlotterAM";
        }
    },
    CalculatorParameters {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetCalculatorParameters";
        }
    },
    CancelOrder {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/CancelOrder";
        }
    },
    CapitalMarketOperationTime {
        @Override
        public String toString() {
            return "GBMDigital/api/AppManagement/GetCapitalMarketOperationTime";
        }
    },
    Careers {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetCareers";
        }
    },
    CareerCost {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetCareerCost";
        }
    },
    /**
     * The loadPartial prefix places this path outside the GBMDigital tree, as with StartSession
     * and SessionEnd. CloseSession ends in Session/Close and SessionEnd ends in
     * Account/CloseSession, so the two constants give different strings despite similar names.
     */
    CloseSession {
        @Override
        public String toString() {
            return "loadPartial/Session/Close";
        }
    },
    CommoditiesByType {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetCommoditiesByType";
        }
    },
    /**
     * The constant name is singular, but the path ends in GetContracts. ContractsV1 points at a
     * different api/v1 contracts root, and ContractsBP is a separate GetContractsBP route.
     */
    Contract {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetContracts";
        }
    },
    ContractsBP {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetContractsBP";
        }
    },
    ContractProperties {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/GetContractProperties";
        }
    },
    ContractPlusMinus {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetContractPlusMinus";
        }
    },
    ContractPlusMinusByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetContractPlusMinusByRange";
        }
    },
    ContractPlusMinusByRangeMonthly {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/getContractPlusMinusByRangeMonthly";
        }
    },
    ContractTerms {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/GetContractTerms";
        }
    },
    CreatePreopeningUser {
        @Override
        public String toString() {
            return "GBMDigital/api/User/CreatePreopeningUser";
        }
    },
    CreateSSi {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/CreateSSi";
        }
    },
    DeleteTokenPushNotifications {
        @Override
        public String toString() {
            return "GBMDigital/api/AppManagement/DeleteTokenPushNotifications";
        }
    },
    DeleteUserPushNotifications {
        @Override
        public String toString() {
            return "GBMDigital/api/AppManagement/DeleteUserPushNotifications";
        }
    },
    DepositsAndWithdrawalsByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetDepositsAndWidthdrawalsByRange";
        }
    },
    DepositAccountInformation {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/GetDepositAccountInformation";
        }
    },
    DepositSettings {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/GetAllDepositSettings";
        }
    },
    DownloadElectronicInvoice {
        @Override
        public String toString() {
            return "GBMDigital/api/FileManagement/DownloadElectronicInvoice";
        }
    },
    ExchangeRateByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetExchangeRateByRange";
        }
    },
    FundsPerformancePPPByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Research/GetFundsPerformancePPPByRange";
        }
    },
    FundPerformancePPbyRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Research/GetFundPerformancePPbyRange";
        }
    },
    Goal {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetGoal";
        }
    },
    Goals {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetGoals";
        }
    },
    /**
     * GoalFilteredTransactionsPerPage, GoalTransactionsNumberOfRows and GoalTransactionsPerPage
     * are three distinct fixed paths. None carries a placeholder, so page number, page size or
     * filter values cannot be formatted into these strings.
     */
    GoalFilteredTransactionsPerPage {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalFilteredTransactionsPerPage";
        }
    },
    GoalTransactionsNumberOfRows {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalTransactionsNumberOfRows";
        }
    },
    GoalTransactionsPerPage {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalTransactionsPerPage";
        }
    },
    GoalsTypes {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetGoalTypes";
        }
    },
    GoalPlusMinus {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalPlusMinus";
        }
    },
    /**
     * Returns the same string as GetGoalPlusMinusByRangeMonthly further down, so either constant
     * yields this path.
     */
    GoalPlusMinusByRangeMonthly {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalPlusMinusByRangeMonthly";
        }
    },
    GoalPlusMinusByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalPlusMinusByRange";
        }
    },
    Instrument {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetInstrument";
        }
    },
    InstrumentsByType {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetInstrumentsByType";
        }
    },
    InstrumentsByTypeAndSubAccountId {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetInstrumentsByTypeAndSubAccountId";
        }
    },
    InitialPosition {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetInitialPosition";
        }
    },
    IsSsiValidForAutomaticVerification {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/IsSsiValidForAutomaticVerification";
        }
    },
    IndexPerformanceByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Research/GetIndexPerformanceByRange";
        }
    },
    /**
     * Starts a family of ten market-price-monitor constants. The plain, Detail, Short,
     * ShortOptimized and DetailOptimized variants each have an Off twin whose path is identical
     * except that Off is appended to the final segment.
     */
    MarketPriceMonitor {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitor";
        }
    },
    MarketPriceMonitorOff {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorOff";
        }
    },
    MarketPriceMonitorDetail {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorDetail";
        }
    },
    MarketPriceMonitorDetailOff {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorDetailOff";
        }
    },
    MarketPriceMonitorShort {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorShort";
        }
    },
    MarketPriceMonitorShortOff {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorShortOff";
        }
    },
    MarketPriceMonitorShortOptimized {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorShortOptimized";
        }
    },
    MarketPriceMonitorShortOptimizedOff {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorShortOptimizedOff";
        }
    },
    MarketPriceMonitorDetailOptimized {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorDetailOptimized";
        }
    },
    MarketPriceMonitorDetailOptimizedOff {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetMarketPriceMonitorDetailOptimizedOff";
        }
    },
    PortfolioDistribution {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetPortfolioDistribution";
        }
    },
    PortfolioPerformanceSaldosPromedios {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetPortfolioPerformanceSaldosPromedios";
        }
    },
    /**
     * The constant name is abbreviated, but the returned path spells out
     * GetPortfolioPerformanceSaldosPromediosByRange in full. It differs from
     * PortfolioPerformanceSaldosPromedios only by the ByRange suffix.
     */
    PortfolioPerformSaldosPromByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetPortfolioPerformanceSaldosPromediosByRange";
        }
    },
    Position {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetPosition";
        }
    },
    PositionsByRange {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetPositionsByRange";
        }
    },
    PositionP {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetPositionP";
        }
    },
    PricesIntradayPPP {
        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetInstrumentPricesIntradayPPP";
        }
    },
    RegisterCapitalOrder {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/RegisterCapitalOrder";
        }
    },
    ResetPassword {
        @Override
        public String toString() {
            // GBMWebApiSetup.isFondos is read on each toString call rather than once when the enum
            // loads, so changing the flag at run time changes what the same constant returns. True
            // gives api/Account/ResetPassword and false gives
            // GBMDigital/api/Security/ResetPassword.
            return GBMWebApiSetup.isFondos ? "api/Account/ResetPassword" : "GBMDigital/api/Security/ResetPassword";
        }
    },
    SaveDeposit {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/SaveDeposit";
        }
    },
    /**
     * The four SignIn constants form two pairs. The GBMDigital pair carries the boolean as a final
     * path segment (SignIn/true, SignIn/false), while the Fondos pair carries it as the
     * isWriteOnly query parameter. None of the four reads isFondos, so the caller must pick the
     * matching pair itself.
     */
    SignIn_True {
        @Override
        public String toString() {
            return "GBMDigital/api/Security/SignIn/true";
        }
    },
    SignIn_Fondos_True {
        @Override
        public String toString() {
            // The query string is already part of the returned text. Any further parameter
            // appended to it must therefore start with & rather than ?, or the URL will contain
            // two question marks.
            return "api/Account/SignIn?isWriteOnly=true";
        }
    },
    SignIn_False {
        @Override
        public String toString() {
            return "GBMDigital/api/Security/SignIn/false";
        }
    },
    SignIn_Fondos_False {
        @Override
        public String toString() {
            return "api/Account/SignIn?isWriteOnly=false";
        }
    },
    SignInAuthToken {
        @Override
        public String toString() {
            return "GBMDigital/api/Security/SignInAuthToken";
        }
    },
    SignOut {
        @Override
        public String toString() {
            return "GBMDigital/api/Security/SignOut";
        }
    },
    /**
     * SlideSessionFunds is the api/Account counterpart. Unlike ResetPassword and UserKey, nothing
     * here consults isFondos, so the caller chooses between the two by choosing the constant.
     */
    SlideSession {
        @Override
        public String toString() {
            return "GBMDigital/api/Security/SlideSession";
        }
    },
    SlideSessionFunds {
        @Override
        public String toString() {
            return "api/Account/SlideSession";
        }
    },
    StartSession {
        @Override
        public String toString() {
            return "loadPartial/Session/Start";
        }
    },
    SessionEnd {
        @Override
        public String toString() {
            return "loadPartial/Account/CloseSession";
        }
    },
    /**
     * GetTransactionsType further down returns this identical path.
     */
    TransactionsType {
        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetTransactionsType";
        }
    },
    Universities {
        @Override
        public String toString() {
            return "GBMDigital/api/PiggoManagement/GetUniversities";
        }
    },
    User {
        @Override
        public String toString() {
            return "GBMDigital/api/User/GetUser";
        }
    },
    UserKey {
        @Override
        public String toString() {
            // Uses the same run-time isFondos switch as ResetPassword. True yields
            // api/Account/GetUserKey and false yields GBMDigital/api/Security/GetUserKey,
            // evaluated fresh on every call.
            return GBMWebApiSetup.isFondos ? "api/Account/GetUserKey" : "GBMDigital/api/Security/GetUserKey";
        }
    },
    UserReferral {
        @Override
        public String toString() {
            return "GBMDigital/api/GBMSocialNetwork/GetUserReferral";
        }
    },
    UpdateDeposit {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/UpdateDeposit";
        }
    },
    /**
     * UpdatePasswordFondos is the api/Account counterpart, selected by using that constant rather
     * than by the isFondos flag.
     */
    UpdatePassword {
        @Override
        public String toString() {
            return "GBMDigital/api/Security/UpdatePassword";
        }
    },
    UpdatePasswordFondos {
        @Override
        public String toString() {
            return "api/Account/UpdatePassword";
        }
    },
    UpdateStatusUser {
        @Override
        public String toString() {
            return "GBMDigital/api/User/UpdateStatusUser";
        }
    },
    /**
     * Returns api/FileManagement/UploadFile without the GBMDigital prefix, while UploadFile64
     * returns a GBMDigital/api/FileManagement path ending in a slash. The two are not variants of
     * one base path.
     */
    UploadFile {
        @Override
        public String toString() {
            return "api/FileManagement/UploadFile";
        }
    },
    RegisterMainOrderWithdrawal {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/RegisterMainOrderWithdrawal";
        }
    },
    RegisterMainOrderTransferBetweenGoals {
        @Override
        public String toString() {
            return "GBMDigital/api/Operation/RegisterMainOrderTransferBetweenGoals";
        }
    },
    /**
     * Another api/v1/contracts route with no placeholder, so unlike the templated api/v1 constants
     * below it needs no String.format call.
     */
    ActivateUser {
        @Override
        public String toString() {
            return "api/v1/contracts/activation";
        }
    },
    UpdateUserReferralStatus {
        @Override
        public String toString() {
            return "GBMDigital/api/GBMSocialNetwork/UpdateUserReferralStatus";
        }
    },
    SendVerificationCodePayment {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/SendVerificationCodePayment";
        }
    },
    SavePromotionCodePiggo {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/SavePromotionCodePiggo";
        }
    },
    SsiVerificationsBySsiId {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/GetSsiVerificationsBySsiId";
        }
    },
    TaxComplianceInternalKeyBySubaccountAndFiscalYear {
        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetTaxComplianceInternalKeyBySubAccountAndFiscalYear";
        }
    },
    DeleteSsi {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/DeleteSsi";
        }
    },
    DebitAccountCompare {
        @Override
        public String toString() {
            return "GBMDigital/api/Cash/DebitAccountCompare";
        }
    },
    GetAccountPiggo {
        @Override
        public String toString() {
            return "GBMDigital/api/PreOpeningPiggo/GetAccount";
        }
    },
    GetAllDocumentsByFolio {
        @Override
        public String toString() {
            return "GBMDigital/api/FileManagement/GetAllDocumentsByFolio";
        }
    },
    UploadFile64 {
        @Override
        public String toString() {
            // The trailing slash is part of the string. Appending an id such as 42 directly
            // therefore gives GBMDigital/api/FileManagement/UploadFile64/42 without adding another
            // separator.
            return "GBMDigital/api/FileManagement/UploadFile64/";
        }
    },
    GetPushNotificationsByContract {
        @Override
        public String toString() {
            return "gbmdigital/api/AppManagement/GetPushNotificationsByContract";
        }
    },
    ConfigAppView {

        @Override
        public String toString() {
            // Returns an absolute http URL rather than a relative path. Prefixing it with a base
            // address would not produce a usable URL, so it must be used as is; the same holds for
            // Test_URL below.
            return "http://appconfig.example/iphone/files/config.json";
        }
    },
    Test_URL {

        @Override
        public String toString() {
            return "http://testhost.example/test/test.php";
        }
    },
    GetTransactions {

        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetTransactions";
        }
    },
    GetTransactionsType {

        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetTransactionsType";
        }
    },
    GetLastWorkingDay {

        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetLastWorkingDay";
        }
    },
    GetClosePosition {

        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetClosePosition";
        }
    },
    GetFundDistribution {

        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetFundDistribution";
        }
    },
    RegisterMainOrderRemoveGoal {

        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/RegisterMainOrderRemoveGoal";
        }
    },
    GetPreopeningAccountBySubAccountId {

        @Override
        public String toString() {
            return "GBMDigital/api/SFDC/GetPreopeningAccountBySubAccountId";
        }
    },
    GetRealPortfolioDistribution {

        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetRealPortfolioDistribution";
        }
    },
    GetFundCompositePerformance {

        @Override
        public String toString() {
            return "GBMDigital/api/Market/GetFundCompositePerformance";
        }
    },
    GetCampaigns {

        @Override
        public String toString() {
            return "GBMDigital/api/MktManagement/GetCampaigns";
        }
    },
    GetCapitalGainsReport {

        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetCapitalGainsReport";
        }
    },
    GetEventsByCampaign {

        @Override
        public String toString() {
            return "GBMDigital/api/MktManagement/GetEventsByCampaign";
        }
    },
    GetMainOrderAM {

        @Override
        public String toString() {
            return "GBMDigital/api/Operation/GetMainOrderAM";
        }
    },
    GetParentCampaigns {

        @Override
        public String toString() {
            return "GBMDigital/api/MktManagement/GetParentCampaigns";
        }
    },
    GetWithholdingTaxReport {

        @Override
        public String toString() {
            return "GBMDigital/api/FileManagement/GetWithholdingTaxReport";
        }
    },
    GetGoalPlusMinusByRangeMonthly {

        @Override
        public String toString() {
            return "GBMDigital/api/Portfolio/GetGoalPlusMinusByRangeMonthly";
        }
    },
    GetAdvisorChart {

        @Override
        public String toString() {
            return "GBMDigital/api/ContractManagement/GetAdvisorChart";
        }
    },
    ContractsV1 {
        @Override
        public String toString() {
            // Root of the api/v1/contracts tree, with a trailing slash. Appending a contract id
            // 1001 gives api/v1/contracts/1001, the same prefix the %d templates below produce
            // once formatted with 1001.
            return "api/v1/contracts/";
        }
    },
    StrategyList {
        @Override
        public String toString() {
            // Template with one %d. String.format(StrategyList.toString(), 1001) gives
            // api/v1/contracts/1001/strategies/. %d accepts only integral arguments such as
            // Integer or Long: a String argument throws IllegalFormatConversionException, and
            // calling format with no argument throws MissingFormatArgumentException.
            return "api/v1/contracts/%d/strategies/";
        }
    },
    StrategyPosition {
        @Override
        public String toString() {
            // Needs three integral arguments in order. String.format(StrategyPosition.toString(),
            // 1001, 2, 3) gives api/v1/contracts/1001/strategies/2/position/3. If toString is used
            // without formatting, the literal %d text stays in the path.
            return "api/v1/contracts/%d/strategies/%d/position/%d";
        }
    },
    TransactionsFondos {
        @Override
        public String toString() {
            // A fixed path with a trailing slash and no placeholder, outside both the GBMDigital
            // and api/v1 trees.
            return "api/transactions/get/";
        }
    },
    StrategyCLABE {
        @Override
        public String toString() {
            // %s placeholders accept any object and print it through its string form, so ids may
            // be passed as strings or numbers here, unlike in the %d templates. String.format(...,
            // "1001", 7) gives api/v1/contracts/1001/strategies/7/clabe, and a null argument is
            // printed as the text null.
            return "api/v1/contracts/%s/strategies/%s/clabe";
        }
    },
    BankAccounts {
        @Override
        public String toString() {
            // Takes only the contract id, through %s. BankAccountsWithContract fills the same
            // position itself from the current contract using %d. BankAccountsByStrategy adds a
            // strategy segment and a trailing slash and requires integers.
            return "api/v1/contracts/%s/bank-accounts";
        }
    },
    BankAccountsByStrategy {
        @Override
        public String toString() {
            // Both placeholders are %d, so both arguments must be integral. With 1001 and 7 the
            // result is api/v1/contracts/1001/strategies/7/bank-accounts/, including the trailing
            // slash.
            return "api/v1/contracts/%d/strategies/%d/bank-accounts/";
        }
    },
    RegisterWithdrawal {
        @Override
        public String toString() {
            // Same two-%s shape as RegisterDepositSettings and RegisterTransfer, so these three
            // format identically apart from the final segment.
            return "api/v1/contracts/%s/strategies/%s/withdrawals";
        }
    },
    RegisterDepositSettings {
        @Override
        public String toString() {
            return "api/v1/contracts/%s/strategies/%s/deposit-settings";
        }
    },
    DepositSettingsModify {
        @Override
        public String toString() {
            // Mixes placeholder kinds: the two %s accept any value, but the final %d needs an
            // integral argument. String.format(..., "1001", "7", 15) gives
            // api/v1/contracts/1001/strategies/7/deposit-settings/15, while passing "15" as the
            // last argument throws IllegalFormatConversionException.
            return "api/v1/contracts/%s/strategies/%s/deposit-settings/%d";
        }
    },
    RegisterTransfer {
        @Override
        public String toString() {
            return "api/v1/contracts/%s/strategies/%s/transfers";
        }
    },
    DepositFrequencies {
        @Override
        public String toString() {
            // Has no contract segment, so like Banks below it is used without formatting.
            return "api/v1/operations/deposit-frequencies";
        }
    },
    Banks {
        @Override
        public String toString() {
            return "api/v1/banks";
        }
    },
    BankAccountsWithContract {
        @Override
        public String toString() {
            // String.format runs on every toString call, so the id comes from whichever contract
            // is current at that moment, not from when the enum loaded. If currentContract is
            // null, the field read throws NullPointerException. %d throws
            // IllegalFormatConversionException unless subAccountId is an integral type. With
            // subAccountId 1001 the result is api/v1/contracts/1001/bank-accounts.
            return String.format("api/v1/contracts/%d/bank-accounts", GBMUserAccount.sharedInstance().currentContract.subAccountId);
        }
    },
    SendVerification {
        @Override
        public String toString() {
            // Uses the same current-contract lookup and the same %d requirement as
            // BankAccountsWithContract, so its toString also throws NullPointerException when no
            // current contract is set.
            return String.format("api/v1/contracts/%d/bank-accounts/send-verification-code", GBMUserAccount.sharedInstance().currentContract.subAccountId);
        }
    },
    VerificationCode {
        @Override
        public String toString() {
            // Formats the same subAccountId with %s rather than %d, so any type formats without
            // IllegalFormatConversionException. A numeric id 1001 still gives
            // api/v1/contracts/1001/bank-accounts/verification.
            return String.format("api/v1/contracts/%s/bank-accounts/verification", GBMUserAccount.sharedInstance().currentContract.subAccountId);
        }
    },
    MarketResearchInstruments {
        @Override
        public String toString() {
            // Resolves the contract id at call time like BankAccountsWithContract, but under
            // api/MarketResearch without the v1 segment. With subAccountId 1001 it gives
            // api/MarketResearch/Instruments/1001.
            return String.format("api/MarketResearch/Instruments/%d", GBMUserAccount.sharedInstance().currentContract.subAccountId);
        }
    },
    InstrumentPerformance {
        @Override
        public String toString() {
            // Two %d placeholders come before a fixed final segment 5, which is not a placeholder.
            // String.format(..., 12, 34) gives api/MarketResearch/InstrumentPerformance/12/34/5.
            // Unlike MarketResearchInstruments, the caller must supply both values, since nothing
            // is read from the current contract.
            return "api/MarketResearch/InstrumentPerformance/%d/%d/5";
        }
    },
    Agreement {
        @Override
        public String toString() {
            // A %d template ending in a slash. Formatting with 1001 gives
            // api/v1/contracts/1001/agreement/.
            return "api/v1/contracts/%d/agreement/";
        }
    },
    SingupDEV {
        @Override
        public String toString() {
            // The three Singup constants return absolute https origins that differ only in host
            // name and have no trailing slash. A path joined to them therefore needs its own
            // leading slash.
            return "https://signup-de-01.onboarding.example";
        }
    },
    SingupUAT {
        @Override
        public String toString() {
            return "https://signup-te-01.onboarding.example";
        }
    },
    SingupPROD {
        @Override
        public String toString() {
            return "https://apertura.onboarding.example";
        }
    },
    SingupSuccessPath {
        @Override
        public String toString() {
            // Has no leading slash, so joining it to a Singup origin needs an explicit separator
            // between the two. Concatenating them directly would run the host name into this
            // segment.
            return "registro-exitoso";
        }
    },
    LoginPath {
        @Override
        public String toString() {
            // Starts with a slash, unlike the relative API paths. Placed directly after a Singup
            // origin it forms that origin followed by /login; after a string that already ends in
            // a slash it would produce a double slash.
            return "/login";
        }
    },
    Login {
        @Override
        public String toString() {
            // A relative api/v1 path, separate from LoginPath and from all four SignIn constants.
            // It does not consult isFondos.
            return "api/v1/account/session/login";
        }
    },
}
