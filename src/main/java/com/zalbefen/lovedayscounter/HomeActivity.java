/*
 * Runs the home screen of a day counter. It shows the days since a stored start date, progress
 * toward the next hundred, two names, a tag and two profile photos, and a list of milestone and
 * custom dates scrolled near the closest one. onCreate wires views and settings through initViews,
 * and onResume asks for a list rebuild in an AsyncTask: its background part adds hundred-day and
 * yearly milestones, and its onPostExecute adds entries saved as JSON, binds the adapter and sets
 * or cancels reminder alarms. The builders share minDaysCount, nearestAnniversaryId and
 * noTodayFound, which reloadAnniversaries resets before each run.
 */
package com.zalbefen.lovedayscounter;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.a.a_2;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.adapters.AnniversaryAdapter;
import com.zalbefen.lovedayscounter.listeners.AdManager;
import com.zalbefen.lovedayscounter.listeners.RefreshAction;
import com.zalbefen.lovedayscounter.listeners.VoidAction;
import com.zalbefen.lovedayscounter.models.AddAnniversary;
import com.zalbefen.lovedayscounter.models.Anniversary;
import com.zalbefen.lovedayscounter.network.RemoteDataClient;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.util.Logger;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * onClick receives taps from every view that initViews registers with this activity and dispatches
 * them by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, VoidAction, RefreshAction {

    private Context appContext;
    private ImageView settingsButton, progressButton, heartImage, icBoxImage;
    private TextView dayCountText, boyNameText, girlNameText, loveTagText, lovedaysText, eventText, totalDaysText;

    private ArrayList<Anniversary> anniversaries;
    private AnniversaryAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout addButton, icBoxLayout;
    private Gson gson;
    private ImageView horizontalProgress;
    public static AdManager adManager;
    /**
     * Running minimum of days left among upcoming entries. It starts at 999999, so the first
     * upcoming entry with fewer days replaces it, and reloadAnniversaries puts it back before each
     * rebuild.
     */
    private int minDaysCount = 999999;
    /**
     * Id of the entry the adapter receives and the list scrolls toward. It is set by whichever
     * entry last lowered minDaysCount or by the first entry dated today.
     */
    private String nearestAnniversaryId = null;
    /**
     * noTodayFound lets only the first entry dated today claim the nearest slot. backPressedOnce
     * stays true for 2000 ms after a first back press.
     */
    private boolean noTodayFound = true, backPressedOnce = false;
    /**
     * Chooses which profile view and preference loadProfilePhoto writes. onClick sets it before
     * picking an image, and it must still hold when the crop result arrives.
     */
    public boolean isBoyPhoto = true;
    private ImageView profileBoy, profileGirl, background, addImage;
    private RemoteDataClient apiClient;
    private UserPreferences prefs;
    private String tag = HomeActivity.class.getSimpleName();
    /**
     * Action to run once the interstitial step ends: 1 opens settings, 2 opens the add screen, and
     * 0 means none is pending.
     */
    private int pendingAction = 0;
    private boolean initialFlag = true;
    /**
     * The list task running now, and whether another rebuild waits for it: two tasks would fill
     * the same list and share the nearest-entry state.
     */
    private LoadAnniversariesTask loadTask;
    /**
     * Set when a rebuild is asked for while loadTask is running, so onPostExecute starts one more
     * run after binding.
     */
    private boolean reloadPending = false;


    /**
     * Calls the remote configuration API once per day when the network is available,
     * otherwise parses the stored default configuration.
     */
    private void fetchConfigIfStale(Context appContext) {
        // Today's date is reformatted to yyyy-MM-dd, the same form fetchRemoteConfig stores after
        // a successful response, so the stored value matches only after such a response today.
        // Without network the stored default JSON is parsed instead, and the call date is left
        // unchanged so a later start tries again.
        String currentDay = CommonUtils.reformatDate(CommonUtils.getCurrentDate(appContext), appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
        if (!prefs.getApiCallToday().equals(currentDay) || prefs.getApiCallToday().equals("")
                || prefs.getApiCallToday().isEmpty()) {//api load current day condition
            if (CommonUtils.isNetworkAvailable(appContext))
                fetchRemoteConfig(appContext);
            else
                parseRemoteConfig(prefs.getKeywordDefaultData());
        }
    }

    private void loadProfilePhoto(Uri profileUri) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.e("kjkjkjkj", "==xxxxxx====" + width + "========" + height);
        if (isBoyPhoto) {
            // Both photos are loaded at 1280 by 1280 with a centre crop. The URI string is saved
            // so loadUserPhotos can show it again on the next start.
            Picasso.get().load(profileUri).resize(1280, 1280).centerCrop().into(profileBoy);
            prefs.setProfileBoy(profileUri.toString());
        } else {
            Picasso.get().load(profileUri).resize(1280, 1280).centerCrop().into(profileGirl);
            prefs.setProfileGirl(profileUri.toString());
        }
    }

    private void scheduleAlarm(Anniversary anniversary, boolean schedule) {
        // Sets or cancels one wake-up alarm at midnight starting the entry's date, which
        // broadcasts to ScheduledPushBroadcastReceiver with the title as an extra. The request
        // code is the date's year plus its day of year, so scheduling and cancelling for the same
        // date build matching PendingIntents. FLAG_UPDATE_CURRENT replaces the title of an
        // existing one. Any exception is printed and the step is skipped.
        try {
            /**Alarm service**/
            AlarmManager alarmManager = (AlarmManager) HomeActivity.this.getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(HomeActivity.this, ScheduledPushBroadcastReceiver.class);
            intent.setAction("com.zalbefen.lovedayscounter.ANNIVERSARY");
            intent.putExtra("title", anniversary.title);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, anniversary.date.getYear() + anniversary.date.getDayOfYear(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (schedule)
                alarmManager.set(AlarmManager.RTC_WAKEUP, anniversary.date.withTime(0, 0, 0, 0).getMillis(), pendingIntent);
            else
                alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleAllAlarms(boolean schedule) {
        // Passes on only entries dated after now and fewer than 43829 minutes away, so one call
        // with true schedules the same set that a call with false cancels. Example: an entry 10
        // days ahead is 14400 minutes away and qualifies, while one 40 days ahead is 57600 minutes
        // away and does not.
        DateTime today = new DateTime();
        for (int i = 0; i < anniversaries.size(); i++) {
            Anniversary anniversary = anniversaries.get(i);
            if (anniversary.date.isAfter(today)) {
                // The millisecond gap is turned into whole minutes by integer division, dropping
                // any remainder.
                long minutes = (anniversary.date.getMillis() - today.getMillis()) / 1000L / 60L;
                if (minutes < 43829L) {
                    scheduleAlarm(anniversary, schedule);
                }
            }
        }
    }

    /**
     * Calls the remote configuration API and stores the response.
     */
    private void fetchRemoteConfig(final Context appContext) {
        // On success the body is decoded as UTF-8, today is saved as yyyy-MM-dd to mark the call
        // done, and the JSON is stored as both default and keyword data before parsing. An
        // exception in those steps, or an HTTP failure, parses the stored default JSON instead.
        apiClient.fetchDataUrls(appContext, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Logger.log("jhvhxjv", "jkslhd-----"+statusCode);
                    String json = new String(responseBody, "UTF-8");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(appContext.getResources().getString(R.string.currentDateFormat), Locale.ENGLISH);
                    String dateForToday = simpleDateFormat.format(Calendar.getInstance().getTime());
                    dateForToday = CommonUtils.reformatDate(dateForToday, appContext.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
                    //save to pref whenever api called successfully
                    prefs.setApiCallToday(dateForToday);
                    prefs.setKeywordDefaultData(json);
                    prefs.setKeywordData(json);
                    Logger.log(tag, "api Call Response => " + json);
                    parseRemoteConfig(json);
                } catch (Exception e) {
                    Logger.log(tag, "Exception => " + e.getMessage());
                    parseRemoteConfig(prefs.getKeywordDefaultData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.log(tag, "onFailure => " + error.getMessage());
                parseRemoteConfig(prefs.getKeywordDefaultData());
            }

        });
    }

    /**
     * For each entry under data, the keyword is compared with each known name, and the entry's
     * value goes to the matching UserPreferences setter. A keyword that matches no name is only
     * logged.
     */
    private void parseRemoteConfig(String responseData) {
        try {

            a_2 jsonObj = new a_2(responseData);
            a_2 status = jsonObj.a("status");
            if (status.d()) {
                a_2 dataArr = new a_2(jsonObj.a("data"));
                String strKeyword;
                for (int i = 0; i < dataArr.a(); i++) {
                    a_2 jsonObj1 = dataArr.a(i);
                    a_2 keyObj = jsonObj1.a("keyword");
                    strKeyword = keyObj.b();
                    Logger.log(tag, "strKeyword --> " + strKeyword);
                    // These are separate ifs rather than else-if, so every name is compared for
                    // each entry. Each keyword string can equal at most one of them.
                    if (strKeyword.equals("KAndroidPlayStore"))
                        prefs.setAndroidPlayStore(jsonObj1.a("value").b());
                    if (strKeyword.equals("KAdsBottomBanner"))
                        prefs.setAdsBottomBanner(jsonObj1.a("value").b());
                    if (strKeyword.equals("KAdsInterstialApp"))
                        prefs.setAdsInterstitialApp(jsonObj1.a("value").b());
                    if (strKeyword.equals("KAdsInterstitialShowIntervalInSecond"))
                        prefs.setAdsInterstitialIntervalSec(jsonObj1.a("value").c());
                    if (strKeyword.equals("KAndroidCurrentVersion"))
                        prefs.setAndroidCurrentVersion(jsonObj1.a("value").c());
                    if (strKeyword.equals("KAndroidHardUpdate"))
                        prefs.setAndroidHardUpdate(jsonObj1.a("value").c());

                    if (strKeyword.equals("KFbInterstrialId"))
                        prefs.setFbInterstitialId(jsonObj1.a("value").b());
                    if (strKeyword.equals("KIsFbTesting"))
                        prefs.setFbTesting(jsonObj1.a("value").d());
                    if (strKeyword.equals("KIsFbPriority"))
                        prefs.setFbPriority(jsonObj1.a("value").d());

                    if (strKeyword.equals("KBlockAdsTime"))
                        prefs.setBlockAdsTime(jsonObj1.a("value").c());
                    if (strKeyword.equals("KRateCompulsoryTimeSec"))
                        prefs.setRateCompulsoryTimeSec(jsonObj1.a("value").c());
                    if (strKeyword.equals("KInterSkipLoadSec"))
                        prefs.setInterSkipLoadSec(jsonObj1.a("value").c());
                    if (strKeyword.equals("KInterCloseSkipPopUp"))
                        prefs.setInterCloseSkipPopUp(jsonObj1.a("value").c());
                    //adAlternatative
                    if (strKeyword.equals("KAdsAlternative"))
                        prefs.setAdsAlternative(jsonObj1.a("value").d());
                    if (strKeyword.equals("KAdsHomeBannerNative"))
                        prefs.setAdsHomeBannerNative(jsonObj1.a("value").b());
                    if (strKeyword.equals("KAdsGoogleNative"))
                        prefs.setAdsGoogleNative(jsonObj1.a("value").b());
                    if (strKeyword.equals("KMinimumAdBlockInSeconds"))
                        prefs.setMinAdBlockSec(jsonObj1.a("value").c());
                    if (strKeyword.equals("KFullAdNativePriority"))
                        prefs.setFullAdNativePriority(jsonObj1.a("value").c());
                    if (strKeyword.equals("KMinimumNativeShowInSec"))
                        prefs.setMinNativeShowSec(jsonObj1.a("value").c());
                    if (strKeyword.equals("KMinimumInterstitialShowInSec"))
                        prefs.setMinInterstitialShowSec(jsonObj1.a("value").c());

                    // CountryCode carries an object whose Google and Facebook members go to two
                    // separate settings.
                    if (strKeyword.equals("CountryCode")) {
                        a_2 valObject = new a_2(jsonObj1.a("value"));
                        prefs.setGoogleFilterCountry(valObject.a("Google").b());
                        prefs.setFbFilterCountry(valObject.a("Facebook").b());
                    }

                    // KMarket carries a list of apps. Apps with an empty BundleId are skipped, and
                    // each remaining app calls the same setters in list order, so a later app's
                    // values are passed after an earlier one's.
                    if (strKeyword.equals("KMarket")) {
                        a_2 valObject = jsonObj1.a("value");
                        a_2 appdataArr = new a_2(valObject.a("Apps"));
                        for (int i1 = 0; i1 < appdataArr.a(); i1++) {
                            a_2 appObject = appdataArr.a(i1);
                            if (!appObject.a("BundleId").b().isEmpty()) {

                                prefs.setMarketInterCount(appObject.a("InterCnt").b());
                                prefs.setMarketApi(appObject.a("API").b());

                                prefs.setMarketBundleId(appObject.a("BundleId").b());
                                prefs.setMarketImprSec(appObject.a("ImprSec").b());

                                prefs.setMarketSkuName(appObject.a("SkuName").b());
                                prefs.setMarketInterInterval(appObject.a("InterInterval").b());

                                prefs.setSucImpMsg(appObject.a("SucImpMsg").b());

                                prefs.setMarketPath(appObject.a("FolderName").b());

                                prefs.setComImpMsg(appObject.a("ComImpMsg").b());
                                prefs.setMarketTypeKey(appObject.a("Type").b());

                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // fall back to the stored defaults, unless those are what just failed
            String defaultData = prefs.getKeywordDefaultData();
            // Falls back to the stored default JSON. The equality check stops the recursion when
            // the default itself is what failed, and TextUtils.equals also counts two nulls as
            // equal.
            if (!TextUtils.equals(responseData, defaultData))
                parseRemoteConfig(defaultData);
        }

    }

    private void checkForUpdate() {
        // If the package lookup fails, the version stays 0, so any positive remote version counts
        // as newer. Example: installed 5, remote 7, skipped 6 shows the dialog. Once SKIP stores
        // 7, the dialog returns only when the remote version changes or a hard update is set.
        int currentVersion = 0;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (currentVersion < prefs.getAndroidCurrentVersion()) {
            if (prefs.getAndroidHardUpdate() == 1 || prefs.getAndroidSkipVersion() != prefs.getAndroidCurrentVersion()) {

                showUpdateDialog();

            }
        }

    }

    private void showUpdateDialog() {
        final UpdateDialogViews views = new UpdateDialogViews();
        // Builds a dialog that cannot be cancelled. With a hard update the SKIP button is hidden,
        // so the only button opens the store page and the dialog stays up.
        final Dialog dialog = new Dialog(HomeActivity.this, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        views.dialogLayout = dialog.findViewById(R.id.exitDialog_Layout);

        views.headingText = dialog.findViewById(R.id.Al_tv_exit_heading);
        views.headingText.setText("");
        views.headingText.setVisibility(View.GONE);

        views.messageText = dialog.findViewById(R.id.Al_tv_exit);
        views.messageText.setText("A new version of " + getString(R.string.app_name) + " is available");

        views.buttonLayout = dialog.findViewById(R.id.linearExitButton);
        views.okButton = dialog.findViewById(R.id.txtOk);
        if (prefs.getAndroidHardUpdate() == 1) {
            views.okButton.setText("UPDATE");
        } else {
            views.okButton.setText("UPDATE NOW");
        }
        views.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both label branches start the same market details intent for this package.
                if (views.okButton.getText().toString().equals("UPDATE")) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

                } else if (views.okButton.getText().toString().equals("UPDATE NOW")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
            }
        });

        views.cancelButton = dialog.findViewById(R.id.txtCancel);
        views.cancelButton.setText("SKIP");
        if (prefs.getAndroidHardUpdate() == 1) {
            views.cancelButton.setVisibility(View.GONE);
            Logger.log("---skip--", "---called" + prefs.getAndroidHardUpdate());
        } else {
            views.cancelButton.setVisibility(View.VISIBLE);
        }

        views.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(HomeActivity.this);
                // Storing the current remote version as skipped is what keeps checkForUpdate quiet
                // for that version.
                prefs.setAndroidSkipVersion(prefs.getAndroidCurrentVersion());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void updateDayCounter() {
        //calculate
        int dayCount = (int) prefs.getDays();
        totalDaysText.setText(dayCount + " Days");
        dayCountText.setText(dayCount + "");
        int goalCount = ((dayCount / 100) + 1) * 100;
        lovedaysText.setText(goalCount + " Days");
        if (dayCount > 0) {
            // The marker offset is the remainder past the last hundred, times the progress view's
            // height, divided by 6. For example, 250 days with height 12 gives 50 × 12 / 6 = 100,
            // passed as the first margin value. A count of 0 or an exact multiple of 100 leaves
            // the margins as they were.
            int top = dayCount % 100;
            int progressHeight = horizontalProgress.getLayoutParams().height;

            if (top != 0) {
                int progressToSet = (top * progressHeight) / 6;
                Logger.log("hjhdfjhd====" + progressToSet, "=====" + top + "---------====" + progressHeight);
                CommonUtils.setMargins(icBoxLayout, progressToSet, 0, 0, 0);
                CommonUtils.setMargins(progressButton, progressToSet, 0, 0, 0);

            }
        }

    }

    private void initViews() {
        // prefs, appContext and apiClient are created first because applyBackgroundFromPrefs,
        // fetchConfigIfStale and the later steps read them.
        prefs = new UserPreferences(HomeActivity.this);
        appContext = getApplicationContext();
        apiClient = new RemoteDataClient(this);
        recyclerView = findViewById(R.id.recycler_view_days);
        gson = new Gson();
        addImage = findViewById(R.id.img_add);
        addButton = findViewById(R.id.add);
        addButton.setOnClickListener(this);
        background = findViewById(R.id.background);
        applyBackgroundFromPrefs();
        totalDaysText = findViewById(R.id.text_totaldaytogether);
        heartImage = findViewById(R.id.img_heart);
        icBoxLayout = findViewById(R.id.ll_ic_box);
        icBoxLayout.setOnClickListener(this);
        icBoxImage = findViewById(R.id.ic_box);
        dayCountText = findViewById(R.id.txt_day_count);
        eventText = findViewById(R.id.txt_event);
        progressButton = findViewById(R.id.ic_progress_button);
        horizontalProgress = findViewById(R.id.horizontal_progress);
        lovedaysText = findViewById(R.id.text_lovedays);
        boyNameText = findViewById(R.id.name_boy);
        girlNameText = findViewById(R.id.name_girl);
        loveTagText = findViewById(R.id.text_lovetag);
        settingsButton = findViewById(R.id.img_setting);
        boyNameText.setOnClickListener(this);
        girlNameText.setOnClickListener(this);
        loveTagText.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        profileBoy = findViewById(R.id.profile_boy);
        profileGirl = findViewById(R.id.profile_girl);
        profileBoy.setOnClickListener(this);
        profileGirl.setOnClickListener(this);
        /**
         * call remote configuration API with update date condition
         */
        fetchConfigIfStale(HomeActivity.this);
        /**
         * load user photos if previously stored in SharedPrefs
         */
        loadUserPhotos();
        /**
         * apply theme colour from SharedPrefs
         */
        applyThemeColor();
        /**
         * check for app update if a newer version is available
         */
        checkForUpdate();

    }


    /**
     * Holds the update dialog's views so the anonymous click listeners can reach them through one
     * final reference.
     */
    private static class UpdateDialogViews {
        LinearLayout dialogLayout;
        TextView headingText, messageText, okButton, cancelButton;
        FrameLayout buttonLayout;
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Request code 118 links this picker to the branch in onActivityResult that starts
        // cropping.
        startActivityForResult(intent, 118);
    }

    private void showDatePicker() {
        // Opens at the stored start date. DatePickerDialog counts months from 0 and Joda counts
        // from 1, hence the minus one, which DateSetCallback adds back.
        DateTime dateTime = new DateTime(prefs.getStartedAt()).withTime(0, 0, 0, 0);
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DateSetCallback(), dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        datePickerDialog.show();
    }

    /**
     * Adds 182 entries that cannot be edited, one per 100 days up to 18200. todayIndex is whole
     * days from the start to today, so each date equals the start plus i − 1 days, counting the
     * start day as day 1. Example: if the start was 10 days ago, i = 100 gives today plus 89 days.
     */
    private void addDayMilestones() {
        DateTime startedAt = new DateTime(prefs.getStartedAt()).withTime(0, 0, 0, 0);
        DateTime now = new DateTime().withTime(0, 0, 0, 0);
        int todayIndex = Days.daysBetween(startedAt, now).getDays();
        Log.e("jkjjjkjk", "=====" + todayIndex);
        for (int i = 100; i <= 18200; i += 100) {
            Anniversary anniversary = new Anniversary();
            anniversary.id = "anniv_days_" + i;
            anniversary.title = String.valueOf(i) + " " + getString(R.string.days);
            anniversary.date = now.plusDays(i - todayIndex - 1);
            anniversary.repeat = 0;
            anniversary.editable = false;
            int daysLeft = Days.daysBetween(now, anniversary.date).getDays();
            Logger.log("gsvdjgv", "ddddddddd=====called" + minDaysCount);
            // Midnight of today is already before now, so an entry dated today lands here with
            // daysLeft 0. The first such entry in build order claims the nearest slot, and later
            // upcoming entries, at least one day away, cannot undercut it.
            if (anniversary.date.isBeforeNow()) {
                anniversary.passed = Math.abs(Days.daysBetween(anniversary.date, now).getDays());
                //if it is first date which is passed today
                if (anniversary.date.toString("yyyy-MM-dd").equals(now.toString("yyyy-MM-dd")) && noTodayFound) {
                    minDaysCount = daysLeft;
                    nearestAnniversaryId = anniversary.id;
                    noTodayFound = false;
                    Logger.log("gsvdjgv", "ddddddddd=====cfirst day" + nearestAnniversaryId);
                }
            } else {
                // The test is strictly greater, so among entries with equal daysLeft the one built
                // earliest keeps the slot.
                if (minDaysCount > daysLeft) {
                    minDaysCount = daysLeft;
                    nearestAnniversaryId = anniversary.id;
                    Logger.log("gsvdjgv", "ddddddddd=====cakled");
                }
                anniversary.dday = CommonUtils.daysUntil(anniversary);
            }
            anniversaries.add(anniversary);
        }
    }

    /**
     * Adds 100 yearly entries from one year after the start, each titled by replacing %s in the
     * anniv_year string with the year number. The nearest-entry rules match addDayMilestones and
     * continue from the minimum it left.
     */
    private void addYearMilestones() {
        DateTime startedAt = new DateTime(prefs.getStartedAt()).withTime(0, 0, 0, 0);
        DateTime now = new DateTime().withTime(0, 0, 0, 0);
        for (int i = 1; i <= 100; i++) {
            Anniversary anniversary = new Anniversary();
            anniversary.id = "anniv_years_" + i;
            anniversary.date = startedAt.plusYears(i);
            anniversary.title = getText(R.string.anniv_year).toString().replace("%s", String.valueOf(i));
            anniversary.repeat = 0;
            anniversary.editable = false;
            int daysLeft = Days.daysBetween(now, anniversary.date).getDays();
            if (anniversary.date.isBeforeNow()) {
                anniversary.passed = Math.abs(Days.daysBetween(anniversary.date, now).getDays());
                //if it is first date which is passed today
                if (anniversary.date.toString("yyyy-MM-dd").equals(now.toString("yyyy-MM-dd")) && noTodayFound) {
                    minDaysCount = daysLeft;
                    nearestAnniversaryId = anniversary.id;
                    noTodayFound = false;
                }
            } else {
                if (minDaysCount > daysLeft) {
                    minDaysCount = daysLeft;
                    nearestAnniversaryId = anniversary.id;
                    Logger.log("gsvdjgv", "yyyyyyyyyy=====cakled");
                }
                anniversary.dday = CommonUtils.daysUntil(anniversary);
            }
            anniversaries.add(anniversary);
        }
    }

    public void loadBackgroundFile(String path) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // default background when no path is given, otherwise the image file
        (path == null ? Picasso.get().load(R.drawable.bg1) : Picasso.get().load(new File(path)))
                .resize(width, height).centerCrop().into(background);

    }

    /**
     * Type 1 stores your name, type 2 the partner's name, and any other type the love tag; the
     * labels are refreshed after saving. Cancel leaves preferences unchanged. The second setTitle
     * replaces the first.
     */
    public void showEditDialog(String msg, final int type, String value) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Set Data");
        alert.setTitle(msg);
        final EditText input = new EditText(this);
        input.setText(value);
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        alert.setView(input);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (type == 1)
                    prefs.setYourName(input.getText().toString());
                else if (type == 2)
                    prefs.setGirlName(input.getText().toString());
                else
                    prefs.setLoveTag(input.getText().toString());
                refreshNameLabels();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    public void showAdThenAction(int actionType) {
        pendingAction = actionType;
        Logger.log("gfggfhfgh", "-------");
        // With an interstitial loaded and a request due, the ad is shown and the action waits for
        // onAdClosed. If one is loaded but not due, the action runs at once. If none is loaded,
        // showAdIfReady(false) is called and the action does not run here.
        if (adManager.adMobInterstitial.isLoaded() || adManager.facebookInterstitial.isAdLoaded()) {
            Logger.log("gfggfhfgh", "-----show--" + adManager.isAdRequestDue());
            if (adManager.isAdRequestDue()) {
                adManager.showAdIfReady(true);
                Logger.log("gfggfhfgh", "-----yes--");
            } else {
                Logger.log("gfggfhfgh", "-----no--");
                perform();

            }

        } else {
            Logger.log("gfggfhfgh", "-----load--");
            adManager.showAdIfReady(false);
        }

    }

    public void loadBackgroundResource(int resId) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        (resId == 1 ? Picasso.get().load(R.drawable.bg1) : Picasso.get().load(resId))
                .resize(width, height).centerCrop().into(background);
    }

    @Override
    public void onAdClosed() {
        // Records the close time on the shared AdManager, then runs the stored action unless none
        // is pending.
        adManager.lastRequestTime = Calendar.getInstance().getTime();
        Log.e("asssdass", "asasasa=====" + adManager.lastRequestTime);
        if (pendingAction != 0) {
            perform();
        }
    }

    @Override
    public void perform() {
        // Case 1 opens settings as single top and finishes this activity. Case 2 opens the add
        // screen on top. Any other value does nothing.
        switch (pendingAction) {
            case 1:
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();

                break;
            case 2:
                startActivity(new Intent(HomeActivity.this, AddAnniversaryActivity.class));
                break;
        }
    }

    public void refreshNameLabels() {
        // An empty stored value leaves the label's current text, so the layout text stays until
        // something is saved.
        if (!prefs.getYourName().isEmpty()) {
            boyNameText.setText(prefs.getYourName());
        }
        if (!prefs.getGirlName().isEmpty()) {
            girlNameText.setText(prefs.getGirlName());
        }
        if (!prefs.getLoveTag().isEmpty()) {
            loveTagText.setText(prefs.getLoveTag());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both steps of one flow. Request 118 with an image starts a 1:1 crop, capped at
        // 72 dp in pixels and written to a timestamped file under lovecounter on external storage.
        // The crop result is then shown in the photo chosen by isBoyPhoto. A null data intent does
        // nothing, and the error branch checks only the result code.
        if (data != null) {
            if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    loadProfilePhoto(resultUri);
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                Toast.makeText(HomeActivity.this, UCrop.getError(data).toString(), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 118 && resultCode == RESULT_OK) {
                int size = CommonUtils.dpToPx(72);
                CommonUtils.createAppFolder();
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(getResources().getColor(R.color.theme));
                    options.setToolbarTitle(getString(R.string.crop));
                    String dPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lovecounter/";
                    long timestamp = System.currentTimeMillis();
                    File destinationFile = new File(dPath, "crop_" + timestamp + ".jpg");
                    UCrop.of(selectedImageUri, Uri.fromFile(destinationFile))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(size, size)
                            .withOptions(options)
                            .start(HomeActivity.this);
                }


            }
        }


    }

    @Override
    public void onBackPressed() {
        // Exits only when back is pressed again within 2000 ms, because the delayed runnable
        // clears the flag after that.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(HomeActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;

                }
            }, 2000);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_setting:
                showAdThenAction(1);
                break;
            case R.id.add:
                showAdThenAction(2);
                break;
            case R.id.ll_ic_box:
                showDatePicker();
                break;
            case R.id.name_boy:
                showEditDialog("Enter Your Name", 1, boyNameText.getText().toString());

                break;
            case R.id.name_girl:
                showEditDialog("Enter Your partner's Name", 2, girlNameText.getText().toString());
                break;

            case R.id.text_lovetag:
                showEditDialog("Enter Love Tag", 3, loveTagText.getText().toString());
                break;
            case R.id.profile_boy:
                isBoyPhoto = true;
                pickImage();
                break;
            case R.id.profile_girl:
                isBoyPhoto = false;
                pickImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        // The AdManager is created after initViews, gets this activity as both listeners, and
        // starts loading an interstitial straight away.
        adManager = new AdManager(HomeActivity.this);
        adManager.setListeners(this, this);
        adManager.loadInterstitialAd(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list, counter and names are re-read from preferences on each resume, so changes
        // saved on other screens show on return.
        reloadAnniversaries();
        updateDayCounter();
        refreshNameLabels();
    }

    public void loadUserPhotos() {
        // isBoyPhoto is set before each call because loadProfilePhoto picks its view from it. When
        // both photos are stored, the flag ends up false.
        if (!prefs.getProfileBoy().isEmpty()) {
            isBoyPhoto = true;
            loadProfilePhoto(Uri.parse(prefs.getProfileBoy()));
        }
        if (!prefs.getProfileGirl().isEmpty()) {
            isBoyPhoto = false;
            loadProfilePhoto(Uri.parse(prefs.getProfileGirl()));
        }
    }

    public void applyBackgroundFromPrefs() {
        int bgResourceId = prefs.getBackgroundRes();
        String bgFilePath = prefs.getBackgroundPath();
        // A stored resource value of 99 selects the saved file path instead of a bundled or
        // resource image.
        if (bgResourceId != 99)
            loadBackgroundResource(bgResourceId);
        else
            loadBackgroundFile(bgFilePath);
    }

    public void reloadAnniversaries() {
        // A rebuild asked for during a running one is only flagged, so two tasks never fill the
        // same list or counters together. Otherwise the counters are reset and a new list is made
        // before the task starts.
        if (loadTask != null) {
            reloadPending = true;
            return;
        }
        noTodayFound = true;
        minDaysCount = 999999;
        anniversaries = new ArrayList<>();
        loadTask = new LoadAnniversariesTask();
        loadTask.execute();
    }

    public void applyThemeColor() {
        // An empty theme string keeps the default colours. Otherwise the one parsed colour tints
        // four images and the event text.
        if (!prefs.getThemeColor().equals("")) {
            heartImage.setColorFilter(Color.parseColor(prefs.getThemeColor()), PorterDuff.Mode.SRC_IN);
            icBoxImage.setColorFilter(Color.parseColor(prefs.getThemeColor()), PorterDuff.Mode.SRC_IN);
            addImage.setColorFilter(Color.parseColor(prefs.getThemeColor()), PorterDuff.Mode.SRC_IN);
            horizontalProgress.setColorFilter(Color.parseColor(prefs.getThemeColor()), PorterDuff.Mode.SRC_IN);
            eventText.setTextColor(Color.parseColor(prefs.getThemeColor()));

        }

    }

    /**
     * doInBackground runs the enabled milestone builders off the main thread, each in its own try
     * so one failing still lets the other run. onPostExecute runs on the main thread to add custom
     * entries and bind the views.
     */
    class LoadAnniversariesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (prefs.isShow100Days()) {
                try {
                    addDayMilestones();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (prefs.isShowYearly()) {
                try {
                    addYearMilestones();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Saved entries are parsed from JSON. Each gets the id custom_ plus its date string,
            // can be edited, and follows the same today and upcoming rules, with index as days
            // from today.
            if (!prefs.getCustomAnniversary().isEmpty()) {
                ArrayList<AddAnniversary> anniversariesCustom = gson.fromJson(prefs.getCustomAnniversary(),
                        new TypeToken<ArrayList<AddAnniversary>>() {
                        }.getType());
                DateTime today = new DateTime().withTime(0, 0, 0, 0);
                DateTime entryDate;
                Anniversary anniversary;
                String name;
                for (AddAnniversary entry : anniversariesCustom) {
                    entryDate = new DateTime(entry.dateTime).withTime(0, 0, 0, 0);
                    name = entry.name;
                    int index = Days.daysBetween(today, entryDate).getDays();
                    anniversary = new Anniversary();
                    anniversary.date = entryDate.withTime(0, 0, 0, 0);
                    anniversary.title = name;
                    anniversary.id = "custom_" + entryDate.toString();

                    anniversary.repeat = 0;
                    anniversary.editable = true;
                    //is date is passed
                    if (anniversary.date.isBeforeNow()) {
                        anniversary.passed = Math.abs(Days.daysBetween(anniversary.date, today).getDays());
                        //if it is first date which is passed today
                        if (anniversary.date.toString("yyyy-MM-dd").equals(today.toString("yyyy-MM-dd")) && noTodayFound) {
                            minDaysCount = index;
                            nearestAnniversaryId = anniversary.id;
                            noTodayFound = false;
                        }
                    }
                    //date which has not come
                    else {
                        if (minDaysCount > index) {
                            minDaysCount = index;
                            nearestAnniversaryId = anniversary.id;
                        }
                        anniversary.dday = CommonUtils.daysUntil(anniversary);
                    }
                    anniversaries.add(anniversary);
                    // for repeating add it several times with different day count
                    if (name.startsWith("*")) {
                        for (int i = 1; i < 100; i++) {
                            anniversary = new Anniversary();
                            anniversary.date = entryDate.plusYears(i).withTime(0, 0, 0, 0);
                            anniversary.title = name;

                            anniversary.id = "custom_" + anniversary.date.toString();

                            anniversary.repeat = 0;
                            anniversary.editable = true;
                            Logger.log("-====mmmm====", "========" + minDaysCount);
                            index = Days.daysBetween(today, anniversary.date).getDays();
                            //if date is passed
                            if (anniversary.date.isBeforeNow()) {
                                anniversary.passed = Math.abs(Days.daysBetween(anniversary.date, today).getDays());
                                //if it is first date which is passed today
                                if (anniversary.date.toString("yyyy-MM-dd").equals(today.toString("yyyy-MM-dd")) && noTodayFound) {
                                    minDaysCount = index;
                                    nearestAnniversaryId = anniversary.id;
                                    noTodayFound = false;
                                }
                            }
                            //if date is one which has not come
                            else {
                                if (minDaysCount > index) {
                                    minDaysCount = index;
                                    nearestAnniversaryId = anniversary.id;
                                }
                                anniversary.dday = CommonUtils.daysUntil(anniversary);
                            }
                            anniversaries.add(anniversary);
                        }
                    }
                }
            }

            // A new adapter is bound on each run. The scroll target is one position above the
            // nearest entry, so the row before it stays in view; for example, index 5 scrolls to
            // 4.
            adapter = new AnniversaryAdapter(anniversaries, HomeActivity.this, prefs, nearestAnniversaryId);
            recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
            recyclerView.setAdapter(adapter);
            adapter.setAnniversaries(anniversaries);
            int positionToSet = adapter.indexOfId(nearestAnniversaryId) - 1;
            recyclerView.scrollToPosition(positionToSet);
            Logger.log("fghfklhfkl", "fkdfg=====" + adapter.indexOfId(nearestAnniversaryId));
            // With reminders on, alarms are set for near entries; with them off, the same near
            // entries' alarms are cancelled.
            scheduleAllAlarms(prefs.isAnniversaryReminder());

            // Cleared only after binding, so a rebuild asked for during this run starts from a
            // finished state.
            loadTask = null;
            if (reloadPending) {
                reloadPending = false;
                reloadAnniversaries();
            }
        }
    }

    class DateSetCallback implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Starts from the current date and time and replaces year, month and day in that
            // order, adding one to the picker's 0-based month.
            DateTime dateTime = new DateTime().withYear(year).withMonthOfYear(month + 1).withDayOfMonth(day);
            // The counter and the milestone list are both refreshed from the new start date here.
            prefs.setStartedAt(dateTime.withTime(0, 0, 0, 0));
            //calculate
            updateDayCounter();
            // The new start date changes every day milestone, so the list is rebuilt, or flagged
            // for rebuild if a task is running.
            reloadAnniversaries();
        }
    }
}
