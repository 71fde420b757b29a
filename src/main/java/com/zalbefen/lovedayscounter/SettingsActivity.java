/*
 * Lets the user change app preferences and shows a native or banner ad at the bottom of the
 * screen. onCreate inflates the layout, and initViews wires every row to onClick and fills the
 * rows from UserPreferences. loadNativeAd then asks the shared HomeActivity.adManager for an ad
 * and registers this activity as its listener, so onAdLoaded, onAdFailed and onClosed are called
 * back here. Most rows flip a boolean preference, and the lock-screen and notification rows also
 * restart LockScreenService; other rows open dialogs, a color picker or GalleryActivity. Both the
 * back arrow and the back key start HomeActivity and finish this screen.
 */
package com.zalbefen.lovedayscounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.listeners.ResultListener;
import com.zalbefen.lovedayscounter.util.Logger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * SettingsActivity is the screen used to change settings and preferences
 */

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener,
        ResultListener {

    private ImageView backButton;
    private RelativeLayout resetAllDataLayout, partnerNumberLayout, moreAppsLayout, rateUsLayout, themeLayout,
            day100Layout, annualLayout, anniReminderLayout, wallpaperLayout, notiBarLayout, lockscreenEnableLayout
            , subNotiEnableLayout, lockscreenStickyLayout;
    private CheckBox day100Checkbox, annualCheckbox, anniReminderCheckbox, notiEnableCheckbox, lockscreenEnableCheckbox,
            subNotiCheckbox, lockscreenStickyCheckbox;
    /**
     * Every toggle reads and writes this store. It is created in initViews, so nothing that reads
     * it may run before initViews.
     */
    private UserPreferences dataStore;
    private ImageView backgroundImage;
    /**
     * The application context, not the activity, is handed to the ad manager.
     */
    private Context appContext;
    private TextView addSettingsText, themeSettingsText, anniSettingsText, lovedaysSettingsText;
    /**
     * This container is shown once an ad arrives; nativeMediumFrame inside it is where the ad
     * manager places the ad view.
     */
    private LinearLayout nativeMediumAdLayout;
    private FrameLayout nativeMediumFrame;
    /**
     * Allows a single retry in onAdFailed. It is cleared after that retry, so a second failure
     * does not start another load.
     */
    private boolean adLoadPending = true;

    /**
     * It will initialize all view of layout and setListener on View
     */
    private void initViews() {

        // This must come first, because refreshBackground, refreshTextColors and refreshCheckboxes
        // at the end of the method all read from it.
        dataStore = new UserPreferences(this);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        backgroundImage = findViewById(R.id.background);
        appContext=getApplicationContext();

        resetAllDataLayout = findViewById(R.id.r_reset_alldata);
        partnerNumberLayout = findViewById(R.id.r_partner_number);
        moreAppsLayout = findViewById(R.id.r_more_apps);
        rateUsLayout = findViewById(R.id.r_rate_us);
        themeLayout = findViewById(R.id.r_theam);

        addSettingsText=findViewById(R.id.add_settings);
        themeSettingsText=findViewById(R.id.theam_settings);
        anniSettingsText=findViewById(R.id.anni_settings);
        lovedaysSettingsText=findViewById(R.id.lovedays_settings);

        wallpaperLayout = findViewById(R.id.r_wallpaper);
        notiBarLayout = findViewById(R.id.r_noti_bar);
        subNotiEnableLayout = findViewById(R.id.r_sub_noti_enable);
        lockscreenEnableLayout = findViewById(R.id.r_lockscreen_enable);
        lockscreenStickyLayout = findViewById(R.id.r_lockscreen_sticky_onoff);
        day100Layout = findViewById(R.id.r_100day_anniversary);
        annualLayout = findViewById(R.id.r_annual_anniversary);
        anniReminderLayout = findViewById(R.id.r_anni_reminder);

        notiEnableCheckbox = findViewById(R.id.noti_enable_checkbox);
        day100Checkbox = findViewById(R.id.day100_checkbox);
        annualCheckbox = findViewById(R.id.annual_checkbox);
        anniReminderCheckbox = findViewById(R.id.anni_reminder_checkbox);
        subNotiCheckbox = findViewById(R.id.sub_noti_checkbox);
        lockscreenEnableCheckbox = findViewById(R.id.lockscreen_enable_checkbox);
        lockscreenStickyCheckbox = findViewById(R.id.r_lockscreen_sticky_onoff_checkbox);

        resetAllDataLayout.setOnClickListener(this);
        partnerNumberLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);

        wallpaperLayout.setOnClickListener(this);
        notiBarLayout.setOnClickListener(this);
        lockscreenEnableLayout.setOnClickListener(this);
        subNotiEnableLayout.setOnClickListener(this);
        lockscreenStickyLayout.setOnClickListener(this);
        day100Layout.setOnClickListener(this);
        annualLayout.setOnClickListener(this);
        anniReminderLayout.setOnClickListener(this);
        // The sticky checkbox has its own listener as well as its row. onClick handles both ids in
        // one case, so a tap on either toggles the setting once.
        lockscreenStickyCheckbox.setOnClickListener(this);

        // Paints the stored background, theme color and checkbox states before the screen is first
        // shown.
        refreshBackground();
        refreshTextColors();
        refreshCheckboxes();
    }

    @Override
    public void onAdLoaded(UnifiedNativeAd nativeAd, String adType) {
        // The ad container becomes visible only after an ad has arrived.
        nativeMediumAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed(String from) {

        // On the first failure, a native ad is requested again with the failing source tag passed
        // along. The listener is set again so the callbacks still come back to this screen.
        if(adLoadPending){

            HomeActivity.adManager.loadNativeAd(appContext, R.layout.native_banner_layout,
                    nativeMediumFrame,from);
            HomeActivity.adManager.nativeListener = this;

            adLoadPending=false;
        }
    }

    /**
     * @param message it is a message that will be shown in dialog
     * @param item it is item that will use to identify a dialog execution
     *
     */
    public void showOptionDialog(String message, final int item) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Item codes: 1 asks for the partner's number, 2 rates the app, 3 opens more apps. Any
        // other value, such as 0 from the reset row, is the destructive reset and gets the warning
        // title.
        String title = item == 1 ? "Set Data" : item == 2 ? "Rate Us" : item == 3 ? "More Apps" : "Warning!!";
        alert.setTitle(title);
        alert.setMessage(message);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The phone-type input is built for every dialog but attached only for item 1, which is
        // the only branch that reads it.
        final EditText input = new EditText(this);
        input.setLayoutParams(layoutParams);
        input.setInputType(InputType.TYPE_CLASS_PHONE);

        if (item == 1)
            alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (item == 1) {
                    // Whatever was typed is stored, even an empty string.
                    dataStore.setPartnerNumber(input.getText().toString());

                } else if (item == 2) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);
                } else if (item == 3) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(dataStore.getPlayStoreHomepage()));
                    startActivity(i);
                } else {
                    // After clearAll, HomeActivity is started fresh and this screen is finished,
                    // so back navigation cannot return to a settings screen that still shows the
                    // old values.
                    dataStore.clearAll();
                    startActivity(new Intent(SettingsActivity.this, HomeActivity.class));
                    finish();
                }
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }

    /**
     * @param path it is image absolute path
     * it will set background image from file path
     */
    public void setBackgroundFromFile(String path){
        // The image is decoded to the display's pixel size and center-cropped into the view. A
        // null path falls back to the bundled bg1 drawable.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;

        (path == null ? Picasso.get().load(R.drawable.bg1) : Picasso.get().load(new File(path)))
                .resize(width, height)
                .centerCrop()
                .into(backgroundImage);
    }

    /**
     * @param resId it is resource id
     * it will set background image from resource id
     */
    public void setBackgroundResource(int resId){

        // Uses the same sizing as setBackgroundFromFile. The value 1 is mapped to bg1, and any
        // other value is loaded as a drawable id.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;

        (resId == 1 ? Picasso.get().load(R.drawable.bg1) : Picasso.get().load(resId))
                .resize(width, height)
                .centerCrop()
                .into(backgroundImage);
    }

    /**
     * it will load medium native ad or banner ad
     */
    public void loadNativeAd(){

        // When no native ad id is stored, a banner is tried only if a bottom-banner id exists;
        // otherwise nothing loads. When a native id is stored, a native ad is requested into the
        // same frame with the tag "banner". In both load paths the listener is set first so the
        // callbacks reach this screen.
        if ( ( dataStore.getAdsGoogleNative().equalsIgnoreCase("") ) &&
                ( dataStore.getAdsGoogleNative().isEmpty() )) {

            if ( !dataStore.getAdsBottomBanner().isEmpty()) {
                Logger.log("aaaaaa----","-------called22222222");
                HomeActivity.adManager.nativeListener = this;
                HomeActivity.adManager.loadBannerAd(appContext,nativeMediumFrame);
            }

        } else {
            Logger.log("[aaaaaa----","-------called1111111111");
            HomeActivity.adManager.nativeListener = this;
            HomeActivity.adManager.loadNativeAd(appContext, R.layout.native_banner_layout,
                    nativeMediumFrame,"banner");
        }
    }

    @Override
    public void onClosed() {

        Logger.log("fhifhi","fjdofjk====loaded");
        // When the ad manager reports onClosed, the ad container is made visible.
        nativeMediumAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     *
     * it will refresh checkboxes wether it 'checked' or 'no checked'
     */
    public void refreshCheckboxes(){

        day100Checkbox.setChecked(dataStore.isShow100Days());
        annualCheckbox.setChecked(dataStore.isShowYearly());
        anniReminderCheckbox.setChecked(dataStore.isAnniversaryReminder());

        Logger.log("hjkhk","kh=====1111111111"+dataStore.isLockScreenEnable()+"=====22222222222==========="+
                dataStore.isLockScreenSticky());
        lockscreenStickyCheckbox.setChecked(dataStore.isLockScreenSticky());
        lockscreenEnableCheckbox.setChecked(dataStore.isLockScreenEnable());
        notiEnableCheckbox.setChecked(dataStore.isNotificationEnable());
        subNotiCheckbox.setChecked(dataStore.isNameInNotification());

        // The dependent rows are only ever made visible here, never hidden; onClick hides them
        // when their parent toggle is turned off. The sticky row is shown only below Android O.
        if(dataStore.isLockScreenEnable()) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                lockscreenStickyLayout.setVisibility(View.VISIBLE);
        }

        if(dataStore.isNotificationEnable())
            subNotiEnableLayout.setVisibility(View.VISIBLE);
    }

    /**
     *
     * it will refresh background image
     */
    public void refreshBackground(){

        // The value 99 marks a user-chosen image file, read from the stored path. Any other number
        // goes to setBackgroundResource.
        int backgroundRes = dataStore.getBackgroundRes();
        String path=dataStore.getBackgroundPath();

        if(backgroundRes!=99)
            setBackgroundResource(backgroundRes);
        else
            setBackgroundFromFile(path);
    }

    /**
     *
     * it will refresh text colors
     */
    public void refreshTextColors(){

        // Color.parseColor throws on a malformed string, so the stored theme color must be a valid
        // value such as the "#RRGGBB" text that onColorPicked saves.
        addSettingsText.setTextColor(Color.parseColor(dataStore.getThemeColor()));
        themeSettingsText.setTextColor(Color.parseColor(dataStore.getThemeColor()));
        anniSettingsText.setTextColor(Color.parseColor(dataStore.getThemeColor()));
        lovedaysSettingsText.setTextColor(Color.parseColor(dataStore.getThemeColor()));

    }

    @Override
    public void onBackPressed() {
        // Back starts HomeActivity and finishes this screen, the same as the back arrow.
        startActivity(new Intent(SettingsActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Most boolean rows follow one pattern: set the
        // checkbox to the negation of the stored value, then store that negation.
        int item = v.getId();

        switch (item) {

            case R.id.r_reset_alldata:

                showOptionDialog("You Will Lost All Data ?",0);
                break;

            case R.id.r_partner_number:

                showOptionDialog("Enter Your Partner's Number",1);
                break;

            case R.id.r_more_apps:

                showOptionDialog("You you want More Apps ?",3);
                break;

            case R.id.r_rate_us:

                showOptionDialog("Rate App 5 Star and write your review," +
                        "that would help us a lot!",2);
                break;

            case R.id.r_theam:

                // The picker opens on the current theme color.
                int initialColor=Color.parseColor(dataStore.getThemeColor());

                new ColorPickerPopup.Builder(this)
                        .initialColor(initialColor)
                        .enableBrightness(true)
                        .okTitle("Choose")
                        .cancelTitle("Cancel")
                        .showIndicator(true)
                        .showValue(true)
                        .build()
                        .show(v, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {

                                Color.alpha(color);
                                int red = Color.red(color);
                                int green = Color.green(color);
                                int blue = Color.blue(color);

                                // leading "02X" is literal text and is stripped below, leaving RRGGBB
                                String colorString = String.format(Locale.getDefault(), "02X%02X%02X%02X",
                                        red, green, blue);

                                // Example: red 255, green 0, blue 128 formats to "02XFF0080" and
                                // is stored as "#FF0080". The text colors are repainted at once.
                                dataStore.setThemeColor("#"+colorString.replace("02X",""));
                                refreshTextColors();

                            }

                            @Override
                            public void onColor(int color, boolean fromUser) {

                            }
                        });
                break;

            case R.id.img_back:
                startActivity(new Intent(SettingsActivity.this, HomeActivity.class));
                finish();
                break;

            case R.id.r_wallpaper:

                // No result is awaited; onResume reloads the background when the user returns from
                // the gallery.
                startActivity(new Intent(SettingsActivity.this, GalleryActivity.class));

                break;

            case R.id.r_noti_bar:

                // Visibility is decided from the old value before it is flipped. If notifications
                // were off, the name-in-notification row appears as they are turned on.
                notiEnableCheckbox.setChecked(!dataStore.isNotificationEnable());

                if(!dataStore.isNotificationEnable())
                    subNotiEnableLayout.setVisibility(View.VISIBLE);
                else
                    subNotiEnableLayout.setVisibility(View.GONE);

                dataStore.setNotificationEnable(!dataStore.isNotificationEnable());

                // LockScreenService is started again after the new preference has been written.
                Intent intent = new Intent(this, LockScreenService.class);
                startService(intent);
                break;

            case R.id.r_lockscreen_enable:

                Logger.log("jkhjkhjh","======pressed");
                // Same flip-the-old-value pattern; the sticky row is shown or hidden only below
                // Android O.
                lockscreenEnableCheckbox.setChecked(!dataStore.isLockScreenEnable());

                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O){

                    if(!dataStore.isLockScreenEnable())
                        lockscreenStickyLayout.setVisibility(View.VISIBLE);
                    else
                        lockscreenStickyLayout.setVisibility(View.GONE);
                }

                dataStore.setLockScreenEnable(!dataStore.isLockScreenEnable());

                startService(new Intent(this, LockScreenService.class));

                // Reads the value just written, so only turning the lock screen on opens
                // LockscreenActivity.
                if(dataStore.isLockScreenEnable()){

                    startActivity(new Intent(this, LockscreenActivity.class));
                }
                break;

            // Both the row and its checkbox come here. A tap on the checkbox has already toggled
            // it, so setChecked overwrites it with the flipped stored value, keeping the view and
            // the store in step.
            case R.id.r_lockscreen_sticky_onoff_checkbox:
            case R.id.r_lockscreen_sticky_onoff:

                lockscreenStickyCheckbox.setChecked(!dataStore.isLockScreenSticky());
                dataStore.setLockScreenSticky(!dataStore.isLockScreenSticky());
                Logger.log("jkhjkhjh","===setting===="+dataStore.isLockScreenSticky());

                startService(new Intent(this, LockScreenService.class));

                break;

            case R.id.r_sub_noti_enable:

                subNotiCheckbox.setChecked(!dataStore.isNameInNotification());
                dataStore.setNameInNotification(!dataStore.isNameInNotification());

                startService(new Intent(this, LockScreenService.class));
                break;

            case R.id.r_100day_anniversary:

                // The three anniversary toggles only write the preference; no service is restarted
                // for them.
                day100Checkbox.setChecked(!dataStore.isShow100Days());
                dataStore.setShow100Days(!dataStore.isShow100Days());

                break;

            case R.id.r_annual_anniversary:

                annualCheckbox.setChecked(!dataStore.isShowYearly());
                dataStore.setShowYearly(!dataStore.isShowYearly());
                break;

            case R.id.r_anni_reminder:

                anniReminderCheckbox.setChecked(!dataStore.isAnniversaryReminder());
                dataStore.setAnniversaryReminder(!dataStore.isAnniversaryReminder());
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // initViews must run before loadNativeAd, which reads dataStore. The ad frame and
        // container are looked up before loading because the ad manager and onAdLoaded use them.
        initViews();

        nativeMediumFrame=findViewById(R.id.frame_native_medium);
        nativeMediumAdLayout=findViewById(R.id.llNativeMediumAd);

        loadNativeAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the background each time the screen comes back, for example after a wallpaper is
        // chosen in GalleryActivity.
        refreshBackground();
    }
}
