package com.zalbefen.lovedayscounter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * UserPreferences stores values in the preference file and reads them back when needed.
 */
public class UserPreferences {
    // app install date
    private String installDate = "InstallDate";

    // is device
    private String isDevice = "Is_device";

    // whether the user has given a review
    private String giveReviewDone = "is_GiveReview";

    /**
     * Every key string in these fields is the name under which the value sits on disk. Changing a
     * string, even a misspelt one like "TheamColor" or "PatnerNumber", makes existing installs
     * lose the stored value and fall back to the getter default.
     */
    private String installTime = "InstallTime";

    // date the best hint was shown
    private String showBestHintDate = "ShowBestHintDate";

    // keyword api call time
    private String keywordCallTime = "KeywordCallTime";

    // is today task available
    private String todayTaskAvailable = "TodayTaskAvailable";

    // today api call
    private String apiCallToday = "KAPICallToday";

    // keyword all data json string
    private String keywordData = "KeywordData";

    // keyword default data json string
    private String keywordDefaultData = "KeywordDefaultData";

    // is keyword loaded
    private String keywordLoaded = "IsKeywordLoaded";

    // android play store share text
    private String androidPlayStore = "KAndroidPlayStore";

    // interstitial ad unit id
    private String adsInterstitialApp = "KAdsInterstialApp";

    // bottom banner ad unit id
    private String adsBottomBanner = "KAdsBottomBanner";

    // interstitial ads show interval in seconds
    private String adsInterstitialIntervalSec = "KAdsInterstitialShowIntervalInSecond";

    // android application current version
    private String androidCurrentVersion = "KAndroidCurrentVersion";

    // android application update skip version
    private String androidSkipVersion = "KAndroidSkipVersion";

    // android application is hard update
    private String androidHardUpdate = "KAndroidHardUpdate";

    // market interstitial count
    private String marketInterCount = "KMarketInterCnt";

    // market api url
    private String marketApi = "KMarketAPI";

    // market bundle id
    private String marketBundleId = "KMarketBundleID";

    // market impression seconds
    private String marketImprSec = "KMarkerImprSec";

    // market sku_name
    private String marketSkuName = "KMarketSkuName";

    // market complete impression message
    private String comImpMsg = "KComImpMsg";

    // market success impression message
    private String sucImpMsg = "KSucImpMsg";

    // market path
    private String marketPath = "KMarketPath";

    // market interstitial ads show interval
    private String marketInterInterval = "KMarketInterInterval";

    // market today api
    private String marketTodayApi = "KMTodayAPI";

    // interstitial ads count
    private String interstitialCount = "KInterstitialCount";

    // interstitial fb placement id
    private String fbInterstitialId = "KFbInterstrialId";

    // banner fb placement id
    private String fbBannerId = "KFbbannerId";

    // is fb testing mode
    private String fbTesting = "KIsFbTesting";

    // is fb ads priority
    private String fbPriority = "KIsFbPriority";

    // block ads time in seconds
    private String blockAdsTime = "KBlockAdsTime";

    // google native ad unit id
    private String adsGoogleNative = "KAdsGoogleNative";

    // minimum ad block in seconds
    private String minAdBlockSec = "KMinimumAdBlockInSeconds";

    // full ad native priority
    private String fullAdNativePriority = "KFullAdNativePriority";

    // google filter country
    private String googleFilterCountry = "KGoogleFilterCountry";

    // fb ads filter country
    private String fbFilterCountry = "KFbFilterCountry";

    // minimum native ad show in seconds
    private String minNativeShowSec = "KMinimumNativeShowInSec";

    // minimum interstitial ad show in seconds
    private String minInterstitialShowSec = "KMinimumInterstitialShowInSec";

    // home banner native ad unit id
    private String adsHomeBannerNative = "KAdsHomeBannerNative";

    // play store homepage url
    private String playStoreHomepage = "KPlayStoreHomepage";

    // is google interstitial
    private String interstitialGoogle = "isInterstitialGoogle";

    // interstitial skip load seconds
    private String interSkipLoadSec = "KInterSkipLoadSec";

    // interstitial close skip popup
    private String interCloseSkipPopUp = "KInterCloseSkipPopUp";

    // market data
    private String market = "KMarket";

    // market type
    private String marketTypeKey = "setKMarketType";

    // ads alternative
    private String adsAlternative = "KAdsAlternative";

    // is lock screen enabled
    private String lockScreenEnable = "LockscrenEnable";

    // is notification enabled
    private String notificationEnable = "NotificationEnable";

    // is show 100 days
    private String show100Days = "show100days";

    // is show completed years
    private String showYearly = "showYearly";

    // is show custom anniversary
    private String showCustom = "showCustom";

    // start date in yyyy-MM-dd
    private String startedAt = "StartedAt";

    // custom anniversary date
    private String customAnniversary = "CustomAnniversary";

    // selected background resource
    private String backgroundRes = "BackgroundRes";

    // custom background path
    private String backgroundPath = "BackgroundPath";

    // user name
    private String yourName = "YourName";

    // partner name
    private String girlName = "GirlName";

    // love tag
    private String loveTag = "Lovetag";

    // boy profile photo
    private String profileBoy = "ProfileBoy";

    // girl profile photo
    private String profileGirl = "ProfileGirl";

    // partner number
    private String partnerNumber = "PatnerNumber";

    // app color
    private String themeColor = "TheamColor";

    // is anniversary reminder enabled
    private String anniversaryReminder = "AnniversaryReminder";

    // is lock screen sticky
    private String lockScreenSticky = "LockScreenSticky";

    // is name shown in notification
    private String nameInNotification = "Name_InNotification";

    // date when last show rate popup
    private String lastRatePopupShowDate = "LastRatePopupShowDate";

    // rate compulsory time in seconds
    private String rateCompulsoryTimeSec = "KRateCompulsoryTimeSec";

    // skip load seconds date
    private String skipLoadSecDate = "SkipLoadSecDate";

    // ads date
    private String adsDate = "Ads_Date";

    // ads disable
    private String adsDisable = "disable";

    // add reminder data json string
    private String addReminderModel = "AddReminderModel";

    // user country
    private String userCountry = "UserCountry";

    // user country code
    private String userCountryCode = "UserCountryCode";

    // user continent
    private String userContinent = "UserContinent";

    // days from start date until today
    private String days = "Days";

    // shared preference to save user data
    public SharedPreferences prefs;

    // editor
    public SharedPreferences.Editor editor;

    // context
    public Context context;

    /**
     * Every instance opens the same private "USER_PREFS" file and keeps one editor for its
     * lifetime. Each setter calls commit() on that shared editor, so it writes synchronously and
     * also flushes anything a caller put through the public editor field without committing. The
     * boolean result of commit() is ignored everywhere.
     */
    public UserPreferences(Context context) {
        prefs = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        editor = prefs.edit();
        this.context = context;
    }

    /**
     * Get user country.
     *
     * @return the user country
     */
    public String getUserCountry() {
        // The empty string is both the default and a storable value, so callers cannot tell "never
        // set" from "set to empty".
        return prefs.getString(userCountry, "");
    }

    /**
     * Set market sku name.
     *
     * @param skuName the market sku name
     */
    public void setMarketSkuName(String skuName) {
        // The argument is written under the market sku name key.
        editor.putString(marketSkuName, skuName).commit();
    }

    /**
     * Get user country code.
     *
     * @return the user country code
     */
    public String getUserCountryCode() {
        return prefs.getString(userCountryCode, "");
    }

    /**
     * Sets success impression message.
     *
     * @param sucImpMsg the suc imp msg
     */
    public void setSucImpMsg(String sucImpMsg) {
        // The this. prefix picks the key field over the same-named parameter. Without it, the
        // value would be written under a key equal to itself.
        editor.putString(this.sucImpMsg, sucImpMsg).commit();
    }

    /**
     * Get install time.
     *
     * @return the install time
     */
    public String getInstallTime() {
        return prefs.getString(installTime, "");
    }

    /**
     * Sets fb interstitial id.
     *
     * @param fbInterId the fb inter id
     */
    public void setFbInterstitialId(String fbInterId) {
        editor.putString(fbInterstitialId, fbInterId).commit();
    }

    /**
     * Get android hard update.
     *
     * @return the android hard update
     */
    public int getAndroidHardUpdate() {
        // This is stored as an int, not a boolean. The default of 0 matches the KAndroidHardUpdate
        // entry in the built-in keyword data.
        return prefs.getInt(androidHardUpdate, 0);
    }

    /**
     * Sets market type.
     *
     * @param marketType the market type
     */
    public void setMarketTypeKey(String marketType) {
        // This is written under the key "setKMarketType", which is the stored name.
        editor.putString(marketTypeKey, marketType).commit();
    }

    /**
     * Get android current version.
     *
     * @return the android current version
     */
    public int getAndroidCurrentVersion() {
        // The default of 1 matches the KAndroidCurrentVersion entry in the built-in keyword data.
        return prefs.getInt(androidCurrentVersion, 1);
    }

    /**
     * Sets ads google native.
     *
     * @param gnative the gnative
     */
    public void setAdsGoogleNative(String gnative) {
        editor.putString(adsGoogleNative, gnative).commit();
    }

    /**
     * Get android skip version.
     *
     * @return the android skip version
     */
    public int getAndroidSkipVersion() {
        // The default of 0 applies until a skip version is stored.
        return prefs.getInt(androidSkipVersion, 0);
    }

    /**
     * Sets ads date.
     *
     * @param ads the ads
     */
    public void setAdsDate(String ads) {
        editor.putString(adsDate, ads).commit();
    }

    /**
     * Get api call today string.
     *
     * @return the string
     */
    public String getApiCallToday() {
        return prefs.getString(apiCallToday, "");
    }

    /**
     * Get keyword default data string.
     *
     * @return the string
     */
    public String getKeywordDefaultData() {
        // This built-in text is returned only while no KeywordDefaultData has been committed. The
        // nested values (the market list and the country codes) are themselves JSON written as
        // escaped strings, so a reader has to parse them a second time. Several "keyword" names
        // here match the preference key strings in this class, such as KAdsBottomBanner and
        // KBlockAdsTime, so renaming one side breaks that pairing.
        return prefs.getString(keywordDefaultData, "{\"status\":true,\"message\":\"Successfully Data Received.\",\"data\":[{\"keyword\":\"KAdsBottomBanner\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KAndroidPlayStore\",\"value\":\"Hey! Try this awesome app Financial Calculator at https://play.google.com/store/apps/details?id=com.financial.financialcalculator. This is the best app has been shared with you for free.\",\"description\":\"\"},{\"keyword\":\"KMinimumAdBlockInSeconds\",\"value\":\"1728000\",\"description\":\"\"},{\"keyword\":\"KMinimumNativeShowInSec\",\"value\":\"345600\",\"description\":\"\"},{\"keyword\":\"KFbInterstrialId\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KBlockAdsTime\",\"value\":\"7200\",\"description\":\"\"},{\"keyword\":\"KMarket\",\"value\":\"{ \\\"Apps\\\" : [ {\\\"BundleId\\\" : \\\"\\\", \\\"Type\\\" : \\\"Click\\\" , \\\"FolderName\\\" : \\\"examplevendor\\\" , \\\"API\\\" : \\\"https://money.examplevendor.example:4000/v1/companyApplication\\\" , \\\"InterCnt\\\" : \\\"5\\\" , \\\"ImprSec\\\" : \\\"20\\\" , \\\"SkuName\\\" : \\\"android_FinancialCalculator1\\\" , \\\"ComImpMsg\\\" : \\\"Task Successfully Complete.\\\" , \\\"SucImpMsg\\\" : \\\"your impression complete.you can visit appropriate ads and complete your task.\\\" ,\\\"InterInterval\\\" : \\\"20\\\" }, {\\\"BundleId\\\" : \\\"com.easy.manage.wallet\\\", \\\"Type\\\" : \\\"Download\\\" , \\\"FolderName\\\" : \\\"managewallet\\\" , \\\"API\\\" : \\\"\\\" , \\\"InterCnt\\\" : \\\"\\\" , \\\"ImprSec\\\" : \\\"\\\" , \\\"SkuName\\\" : \\\"\\\" , \\\"ComImpMsg\\\" : \\\"\\\" , \\\"SucImpMsg\\\" : \\\"\\\" , \\\"InterInterval\\\" : \\\"\\\" } ] }\",\"description\":\"\"},{\"keyword\":\"KIsFbPriority\",\"value\":\"false\",\"description\":\"\"},{\"keyword\":\"KAdsGoogleNative\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KRateCompulsoryTimeSec\",\"value\":\"86400\",\"description\":\"\"},{\"keyword\":\"KIsFbTesting\",\"value\":\"false\",\"description\":\"\"},{\"keyword\":\"KAdsInterstialApp\",\"value\":\"\",\"description\":\"\"},{\"keyword\":\"KAdsInterstitialShowIntervalInSecond\",\"value\":\"120\",\"description\":\"\"},{\"keyword\":\"CountryCode\",\"value\":\"{ \\\"Google\\\":\\\"\\\", \\\"Facebook\\\":\\\"ASIA\\\"}\",\"description\":\"\"},{\"keyword\":\"KMinimumInterstitialShowInSec\",\"value\":\"0\",\"description\":\"\"},{\"keyword\":\"KAndroidCurrentVersion\",\"value\":\"1\",\"description\":\"\"},{\"keyword\":\"KPlayStoreHomepage\",\"value\":\"https://play.google.com/store/search?q=UIDAI+Support\",\"description\":\"\"},{\"keyword\":\"KAndroidHardUpdate\",\"value\":\"0\",\"description\":\"\"}]}");
    }

    /**
     * Get ads interstitial interval sec int.
     *
     * @return the int
     */
    public int getAdsInterstitialIntervalSec() {
        // The value is in seconds and defaults to 60 while the key is unset.
        return prefs.getInt(adsInterstitialIntervalSec, 60);
    }

    /**
     * Gets ads bottom banner.
     *
     * @return the ads bottom banner
     */
    public String getAdsBottomBanner() {
        // The built-in id applies only while the key is absent. Storing an empty string returns an
        // empty string here, not this default.
        return prefs.getString(adsBottomBanner, "ca-app-pub-3940256099942544/6300978111");
    }

    /**
     * Gets ads interstitial app.
     *
     * @return the ads interstitial app
     */
    public String getAdsInterstitialApp() {
        // Same rule as the banner id: only an absent key falls back to this built-in id.
        return prefs.getString(adsInterstitialApp, "ca-app-pub-3940256099942544/1033173712");
    }

    /**
     * Get fb interstitial id string.
     *
     * @return the string
     */
    public String getFbInterstitialId() {
        return prefs.getString(fbInterstitialId, "YOUR_PLACEMENT_ID");
    }

    /**
     * Is fb priority boolean.
     *
     * @return the boolean
     */
    public boolean isFbPriority() {
        return prefs.getBoolean(fbPriority, false);
    }

    /**
     * Is fb testing boolean.
     *
     * @return the boolean
     */
    public boolean isFbTesting() {
        return prefs.getBoolean(fbTesting, false);
    }

    /**
     * Get block ads time int.
     *
     * @return the int
     */
    public int getBlockAdsTime() {
        // The value is in seconds: 7200 s is 2 hours. It agrees with the KBlockAdsTime entry in
        // the built-in keyword data.
        return prefs.getInt(blockAdsTime, 7200);
    }

    /**
     * Gets ads google native.
     *
     * @return the ads google native
     */
    public String getAdsGoogleNative() {
        // Same rule as the other ad ids: only an absent key falls back to this built-in id.
        return prefs.getString(adsGoogleNative, "ca-app-pub-3940256099942544/2247696110");
    }

    /**
     * Get ads disable int.
     *
     * @return the int
     */
    public int getAdsDisable() {
        // This is stored as an int, not a boolean, and reads 0 until set.
        return prefs.getInt(adsDisable, 0);
    }

    /**
     * Gets ads date.
     *
     * @return the ads date
     */
    public String getAdsDate() {
        return prefs.getString(adsDate, "");
    }

    /**
     * Get play store homepage string.
     *
     * @return the string
     */
    public String getPlayStoreHomepage() {
        return prefs.getString(playStoreHomepage, "https://play.google.com/store/apps/developer?id=Example+Studio");
    }

    /**
     * Clear all.
     */
    public void clearAll() {
        // This removes every key in USER_PREFS, including names, photos, start date, keyword data
        // and ad settings. Afterwards each getter returns its own default, e.g. getDays gives 1
        // and getThemeColor gives "#A2C1F7".
        editor.clear().commit();
    }

    /**
     * Sets background res.
     *
     * @param backgroundRes the background res
     */
    public void setBackgroundRes(int backgroundRes) {
        // This is stored as an int, which getBackgroundRes reads back with a default of 1.
        editor.putInt(this.backgroundRes, backgroundRes).commit();
    }

    /**
     * Sets days.
     *
     * @param days the days
     */
    public void setDays(Long days) {
        // The boxed Long is unboxed by putLong, so passing null throws NullPointerException before
        // anything is written.
        editor.putLong(this.days, days).commit();
    }

    /**
     * Sets theme color.
     *
     * @param themeColor the theme color
     */
    public void setThemeColor(String themeColor) {
        editor.putString(this.themeColor, themeColor).commit();
    }

    /**
     * Sets started at.
     *
     * @param startedAt the started at
     */
    public void setStartedAt(DateTime startedAt) {
        //calculate days between startedAt and today at midnight
        setDays(Long.valueOf(Days.daysBetween(startedAt, new DateTime().withTime(0, 0, 0, 0)).getDays()));

        //format as yyyy-MM-dd
        String customAnniversaryInString = startedAt.toString("yyyy-MM-dd");
        editor.putString(this.startedAt, customAnniversaryInString).commit();
    }

    /**
     * Sets name in notification.
     *
     * @param nameInNotification the name in notification
     */
    public void setNameInNotification(boolean nameInNotification) {
        editor.putBoolean(this.nameInNotification, nameInNotification).commit();
    }

    /**
     * Sets min interstitial show sec.
     *
     * @param miniInterstitialShowInSec  the mini interstitial show in sec
     */
    public void setMinInterstitialShowSec(int miniInterstitialShowInSec) {
        editor.putInt(this.minInterstitialShowSec, miniInterstitialShowInSec).commit();
    }

    /**
     * Sets partner number.
     *
     * @param partnerNumber the partner number
     */
    public void setPartnerNumber(String partnerNumber) {
        editor.putString(this.partnerNumber, partnerNumber).commit();
    }

    /**
     * Sets lock screen sticky.
     *
     * @param lockscreenSticky the lockscreen sticky
     */
    public void setLockScreenSticky(boolean lockscreenSticky) {
        editor.putBoolean(this.lockScreenSticky, lockscreenSticky).commit();
    }

    /**
     * Is name in notification boolean.
     *
     * @return the boolean
     */
    public boolean isNameInNotification() {
        // The default is true, so names show in the notification until the user turns it off.
        return prefs.getBoolean(nameInNotification, true);
    }

    /**
     * Sets min native show sec.
     *
     * @param mimNativeShowInSec the mim native show in sec
     */
    public void setMinNativeShowSec(int mimNativeShowInSec) {
        editor.putInt(this.minNativeShowSec, mimNativeShowInSec).commit();
    }

    /**
     * Sets profile boy.
     *
     * @param profileBoy the profile boy
     */
    public void setProfileBoy(String profileBoy) {
        editor.putString(this.profileBoy, profileBoy).commit();
    }

    /**
     * Sets lock screen enable.
     *
     * @param lockscreenEnable the lockscreen enable
     */
    public void setLockScreenEnable(boolean lockscreenEnable) {
        editor.putBoolean(this.lockScreenEnable, lockscreenEnable).commit();
    }

    /**
     * Is lock screen sticky boolean.
     *
     * @return the boolean
     */
    public boolean isLockScreenSticky() {
        // The default is true: the lock screen counts as sticky until set otherwise.
        return prefs.getBoolean(lockScreenSticky, true);
    }

    /**
     * Sets full ad native priority.
     *
     * @param fullAdNativePriority the full ad native priority
     */
    public void setFullAdNativePriority(int fullAdNativePriority) {
        editor.putInt(this.fullAdNativePriority, fullAdNativePriority).commit();
    }

    /**
     * Sets profile girl.
     *
     * @param profileGirl the profile girl
     */
    public void setProfileGirl(String profileGirl) {
        editor.putString(this.profileGirl, profileGirl).commit();
    }

    /**
     * Sets notification enable.
     *
     * @param notificationEnable the notification enable
     */
    public void setNotificationEnable(boolean notificationEnable) {
        editor.putBoolean(this.notificationEnable, notificationEnable).commit();
    }

    /**
     * Is lock screen enable boolean.
     *
     * @return the boolean
     */
    public boolean isLockScreenEnable() {
        // The default is false, unlike the sticky flag, which defaults to true.
        return prefs.getBoolean(lockScreenEnable, false);
    }

    /**
     * Sets min ad block sec.
     *
     * @param minAdBlockSec the min ad block sec
     */
    public void setMinAdBlockSec(int minAdBlockSec) {
        editor.putInt(this.minAdBlockSec, minAdBlockSec).commit();
    }

    /**
     * Sets love tag.
     *
     * @param loveTag the love tag
     */
    public void setLoveTag(String loveTag) {
        editor.putString(this.loveTag, loveTag).commit();
    }

    /**
     * Sets anniversary reminder.
     *
     * @param anniversaryReminder the anniversary reminder
     */
    public void setAnniversaryReminder(boolean anniversaryReminder) {
        editor.putBoolean(this.anniversaryReminder, anniversaryReminder).commit();
    }

    /**
     * Is notification enable boolean.
     *
     * @return the boolean
     */
    public boolean isNotificationEnable() {
        // The default is false, so notifications start off.
        return prefs.getBoolean(notificationEnable, false);
    }

    /**
     * Sets android hard update.
     *
     * @param androidHardUpdate the android hard update
     */
    public void setAndroidHardUpdate(int androidHardUpdate) {
        editor.putInt(this.androidHardUpdate, androidHardUpdate).commit();
    }

    /**
     * Sets your name.
     *
     * @param yourName the your name
     */
    public void setYourName(String yourName) {
        editor.putString(this.yourName, yourName).commit();
    }

    /**
     * Sets show 100 days.
     *
     * @param is100DaysShow the is 100 days show
     */
    public void setShow100Days(boolean is100DaysShow) {
        editor.putBoolean(this.show100Days, is100DaysShow).commit();
    }

    /**
     * Is anniversary reminder boolean.
     *
     * @return the boolean
     */
    public boolean isAnniversaryReminder() {
        // The default is true, so the anniversary reminder starts on.
        return prefs.getBoolean(anniversaryReminder, true);
    }

    /**
     * Get theme color string.
     *
     * @return the string
     */
    public String getThemeColor() {
        // The colour is kept as a hex text such as "#A2C1F7" (red A2, green C1, blue F7), and
        // callers must parse it.
        return prefs.getString(themeColor, "#A2C1F7");
    }

    /**
     * Sets android current version.
     *
     * @param androidCurrentVersion the android current version
     */
    public void setAndroidCurrentVersion(int androidCurrentVersion) {
        editor.putInt(this.androidCurrentVersion, androidCurrentVersion).commit();
    }

    /**
     * Sets girl name.
     *
     * @param girlName the girl name
     */
    public void setGirlName(String girlName) {
        editor.putString(this.girlName, girlName).commit();
    }

    /**
     * Sets show yearly.
     *
     * @param isYearsDaysShow the is years days show
     */
    public void setShowYearly(boolean isYearsDaysShow) {
        editor.putBoolean(this.showYearly, isYearsDaysShow).commit();
    }

    /**
     * Get partner number string.
     *
     * @return the string
     */
    public String getPartnerNumber() {
        return prefs.getString(partnerNumber, "");
    }

    /**
     * Sets android skip version.
     *
     * @param androidSkipVersion the android skip version
     */
    public void setAndroidSkipVersion(int androidSkipVersion) {
        editor.putInt(this.androidSkipVersion, androidSkipVersion).commit();
    }

    /**
     * Sets background path.
     *
     * @param backgroundPath the background path
     */
    public void setBackgroundPath(String backgroundPath) {
        editor.putString(this.backgroundPath, backgroundPath).commit();
    }

    /**
     * Sets fb priority.
     *
     * @param isFbPriority the is fb priority
     */
    public void setFbPriority(boolean isFbPriority) {
        editor.putBoolean(this.fbPriority, isFbPriority).commit();
    }

    /**
     * Get profile boy photo string.
     *
     * @return the string
     */
    public String getProfileBoy() {
        return prefs.getString(profileBoy, "");
    }

    /**
     * Sets ads interstitial interval sec.
     *
     * @param adsInterstitialIntervalSec the ads interstitial interval sec
     */
    public void setAdsInterstitialIntervalSec(int adsInterstitialIntervalSec) {
        editor.putInt(this.adsInterstitialIntervalSec, adsInterstitialIntervalSec).commit();
    }

    /**
     * Sets custom anniversary.
     *
     * @param customAnniversary the custom anniversary
     */
    public void setCustomAnniversary(String customAnniversary) {
        editor.putString(this.customAnniversary, customAnniversary).commit();
    }

    /**
     * Sets fb testing.
     *
     * @param fbTesting the fb testing
     */
    public void setFbTesting(boolean fbTesting) {
        editor.putBoolean(this.fbTesting, fbTesting).commit();
    }

    /**
     * Get profile girl photo string.
     *
     * @return the string
     */
    public String getProfileGirl() {
        return prefs.getString(profileGirl, "");
    }

    /**
     * Sets block ads time.
     *
     * @param blockAdsTime the block ads time
     */
    public void setBlockAdsTime(int blockAdsTime) {
        editor.putInt(this.blockAdsTime, blockAdsTime).commit();
    }

    /**
     * Sets ads home banner.
     *
     * @param adsHomeBanner the ads home banner
     */
    public void setAdsHomeBannerNative(String adsHomeBanner) {
        editor.putString(this.adsHomeBannerNative, adsHomeBanner).commit();
    }

    /**
     * Sets ads alternative.
     *
     * @param adsAlternative the ads alternative
     */
    public void setAdsAlternative(boolean adsAlternative) {
        editor.putBoolean(this.adsAlternative, adsAlternative).commit();
    }

    /**
     * Get love tag string.
     *
     * @return the string
     */
    public String getLoveTag() {
        return prefs.getString(loveTag, "");
    }

    /**
     * Sets rate compulsory time sec.
     *
     * @param rateCompulsoryTimeSec the rate compulsory time sec
     */
    public void setRateCompulsoryTimeSec(int rateCompulsoryTimeSec) {
        editor.putInt(this.rateCompulsoryTimeSec, rateCompulsoryTimeSec).commit();
    }

    /**
     * Sets google filter country.
     *
     * @param googleFilterCountry the google filter country
     */
    public void setGoogleFilterCountry(String googleFilterCountry) {
        editor.putString(this.googleFilterCountry, googleFilterCountry).commit();
    }

    /**
     * Get your name string.
     *
     * @return the string
     */
    public String getYourName() {
        return prefs.getString(yourName, "");
    }

    /**
     * Sets inter skip load sec.
     *
     * @param interSkipLoadSec the inter skip load sec
     */
    public void setInterSkipLoadSec(int interSkipLoadSec) {
        editor.putInt(this.interSkipLoadSec, interSkipLoadSec).commit();
    }

    /**
     * Sets fb filter country.
     *
     * @param fbFilterCountry the fb filter country
     */
    public void setFbFilterCountry(String fbFilterCountry) {
        editor.putString(this.fbFilterCountry, fbFilterCountry).commit();
    }

    /**
     * Get girl name string.
     *
     * @return the string
     */
    public String getGirlName() {
        return prefs.getString(girlName, "");
    }

    /**
     * Sets inter close skip pop up.
     *
     * @param interCloseSkipPopUp the inter close skip pop up
     */
    public void setInterCloseSkipPopUp(int interCloseSkipPopUp) {
        // This is stored as an int.
        editor.putInt(this.interCloseSkipPopUp, interCloseSkipPopUp).commit();
    }

    /**
     * Sets install time.
     *
     * @param installTime the install time
     */
    public void setInstallTime(String installTime) {
        editor.putString(this.installTime, installTime).commit();
    }

    /**
     * Get background path string.
     *
     * @return the string
     */
    public String getBackgroundPath() {
        return prefs.getString(backgroundPath, "");
    }

    /**
     * Sets ads disable.
     *
     * @param disable the ads disable
     */
    public void setAdsDisable(int disable) {
        // This writes an int, so it must stay paired with getAdsDisable's getInt. Reading the key
        // with another type throws ClassCastException.
        editor.putInt(this.adsDisable, disable).commit();
    }

    /**
     * Sets api call today.
     *
     * @param apiCallToday the api call today
     */
    public void setApiCallToday(String apiCallToday) {
        editor.putString(this.apiCallToday, apiCallToday).commit();
    }

    /**
     * Get background res int.
     *
     * @return the int
     */
    public int getBackgroundRes() {
        // The default resource value is 1, not 0.
        return prefs.getInt(backgroundRes, 1);
    }

    /**
     * Sets keyword data.
     *
     * @param keywordData the keyword data
     */
    public void setKeywordData(String keywordData) {
        editor.putString(this.keywordData, keywordData).commit();
    }

    /**
     * Get custom anniversary string.
     *
     * @return the string
     */
    public String getCustomAnniversary() {
        return prefs.getString(customAnniversary, "");
    }

    /**
     * Sets keyword default data.
     *
     * @param keywordDefaultData the keyword default data
     */
    public void setKeywordDefaultData(String keywordDefaultData) {
        // A stored value, even an empty string, replaces the built-in default above. Passing null
        // to putString removes the key, so the built-in text is returned again.
        editor.putString(this.keywordDefaultData, keywordDefaultData).commit();
    }

    /**
     * Get days long.
     *
     * @return the long
     */
    public long getDays() {
        // Counted at read time from the stored start date to today at midnight, as setStartedAt
        // does; with no start date stored it reads as one day.
        return prefs.contains(startedAt) ? Days.daysBetween(new DateTime(getStartedAt()), new DateTime().withTime(0, 0, 0, 0)).getDays() : 1;
    }

    /**
     * Sets ads bottom banner.
     *
     * @param adsBottomBanner the ads bottom banner
     */
    public void setAdsBottomBanner(String adsBottomBanner) {
        editor.putString(this.adsBottomBanner, adsBottomBanner).commit();
    }

    /**
     * Get started at string.
     *
     * @return the string
     */
    public String getStartedAt() {
        // The fallback is built with the same expression and "yyyy-MM-dd" pattern that
        // setStartedAt counts days against. Callers therefore always get the same date format,
        // whether or not a start date was ever saved.
        String customAnniversary = prefs.getString(startedAt, new DateTime().withTime(0, 0, 0, 0).toString("yyyy-MM-dd"));
        return customAnniversary;
    }

    /**
     * Sets android play store.
     *
     * @param androidPlayStore the android play store
     */
    public void setAndroidPlayStore(String androidPlayStore) {
        editor.putString(this.androidPlayStore, androidPlayStore).commit();
    }

    /**
     * Sets ads interstitial app.
     *
     * @param adsInterstitialApp the ads interstitial app
     */
    public void setAdsInterstitialApp(String adsInterstitialApp) {
        editor.putString(this.adsInterstitialApp, adsInterstitialApp).commit();
    }

    /**
     * Is show 100 days boolean.
     *
     * @return the boolean
     */
    public boolean isShow100Days() {
        // The default is true until the user hides it.
        return prefs.getBoolean(show100Days, true);
    }

    /**
     * Sets complete impression message.
     *
     * @param comImpMsg the com imp msg
     */
    public void setComImpMsg(String comImpMsg) {
        editor.putString(this.comImpMsg, comImpMsg).commit();
    }

    /**
     * Is show yearly boolean.
     *
     * @return the boolean
     */
    public boolean isShowYearly() {
        // The default is true until the user hides it.
        return prefs.getBoolean(showYearly, true);
    }

    /**
     * Get min interstitial show sec int.
     *
     * @return the int
     */
    public int getMinInterstitialShowSec() {
        // The default of 0 seconds means no minimum until a value is stored.
        return prefs.getInt(minInterstitialShowSec, 0);
    }

    /**
     * Sets market impression seconds.
     *
     * @param market_ImpressionSec the market impression sec
     */
    public void setMarketImprSec(String market_ImpressionSec) {
        // This is kept as a String even though it holds seconds, so readers must parse it and
        // allow for an empty value.
        editor.putString(marketImprSec, market_ImpressionSec).commit();
    }

    /**
     * Get min native show sec int.
     *
     * @return the int
     */
    public int getMinNativeShowSec() {
        // The value is in seconds: 60 * 2 = 120 s.
        return prefs.getInt(minNativeShowSec, 60 * 2);
    }

    /**
     * Sets market api.
     *
     * @param marketApi the market api
     */
    public void setMarketApi(String marketApi) {
        editor.putString(this.marketApi, marketApi).commit();
    }

    /**
     * Get google filter country string.
     *
     * @return the string
     */
    public String getGoogleFilterCountry() {
        return prefs.getString(googleFilterCountry, "");
    }

    /**
     * Sets market bundle id.
     *
     * @param marketBundleId the market bundle id
     */
    public void setMarketBundleId(String marketBundleId) {
        editor.putString(this.marketBundleId, marketBundleId).commit();
    }

    /**
     * Get fb filter country string.
     *
     * @return the string
     */
    public String getFbFilterCountry() {
        return prefs.getString(fbFilterCountry, "");
    }

    /**
     * Sets market inter count.
     *
     * @param market_InterCnt the market inter cnt
     */
    public void setMarketInterCount(String market_InterCnt) {
        // This is kept as a String, not an int, so readers must parse it and allow for an empty
        // value.
        editor.putString(marketInterCount, market_InterCnt).commit();
    }

    /**
     * Get min ad block sec int.
     *
     * @return the int
     */
    public int getMinAdBlockSec() {
        // The value is in seconds: 60 * 60 * 24 = 86400 s, one day.
        return prefs.getInt(minAdBlockSec, 60 * 60 * 24);
    }

    /**
     * Sets market inter interval.
     *
     * @param market_InterInterval the market inter interval
     */
    public void setMarketInterInterval(String market_InterInterval) {
        // This is kept as a String like the other market values, so readers must parse it and
        // allow for an empty value.
        editor.putString(marketInterInterval, market_InterInterval).commit();

    }

    /**
     * Get user continent string.
     *
     * @return the string
     */
    public String getUserContinent() {
        return prefs.getString(userContinent, "");
    }

    /**
     * Sets market path.
     *
     * @param marketPath the market path
     */
    public void setMarketPath(String marketPath) {
        editor.putString(this.marketPath, marketPath).commit();
    }
}
