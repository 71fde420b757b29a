/*
 * Lets the user add or edit a named date kept as a JSON list in preferences or, when opened with
 * "is_first", pick the starting date instead. onCreate sets the layout, then initViews reads the
 * intent extras ("edit", "anniv", "repeat", "is_first") to prefill the title, date and repeat box.
 * It then draws the saved background and requests an ad through HomeActivity.adManager when that
 * exists. The date picker and repeat box update selectedDate and repeat, which the save branch of
 * onClick hands to saveAnniversary. Ad callbacks arrive through ResultListener and show the ad
 * container, and a failed load is retried once as a native banner.
 */
package com.zalbefen.lovedayscounter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.listeners.ResultListener;
import com.zalbefen.lovedayscounter.models.AddAnniversary;
import com.zalbefen.lovedayscounter.models.Anniversary;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.util.Logger;
import com.squareup.picasso.Picasso;

import org.joda.time.DateTime;

import java.io.File;
import java.util.ArrayList;

public class AddAnniversaryActivity
    extends AppCompatActivity
    implements View.OnClickListener, ResultListener {

    /**
     * Date the form shows; new and picked dates are held at midnight, and saveAnniversary clears
     * the time again before storing.
     */
    private DateTime selectedDate;
    private ImageView backgroundView;
    /**
     * Mirrors the repeat box; seeded from the "repeat" extra and turned into a leading '*' on the
     * stored title.
     */
    private boolean repeat = false;
    private CheckBox repeatCheckBox;
    private UserPreferences prefs;
    /**
     * Set only in the edit path of initViews; saveAnniversary checks this flag, not editMode, to
     * choose replace over append.
     */
    private boolean isEditing = false;
    boolean isFirstLaunch = false;
    private boolean editMode = false;
    /**
     * Keeps the title exactly as received, including any '*', so saveAnniversary can find the
     * stored record by name.
     */
    private AddAnniversary editingEntry;
    private String originalTitle = null;
    private DateTime originalDate;
    private Button cancelButton;
    private Button saveButton;
    private Button clearButton;
    private TextView titleView;
    private EditText inputText;
    private FrameLayout nativeMediumContainer;
    private LinearLayout nativeAdLayout;
    /**
     * Allows a single fallback native load after the first failure.
     */
    private boolean bannerPending = true;
    /**
     * Index of the record being replaced; if no stored name matches, it keeps its earlier value,
     * which is 0 on first use.
     */
    private int editIndex;
    private Context appContext;
    private TextView dateText;

    /**
     * Reads the whole stored list, changes one entry and writes the whole list back. An empty
     * preference starts a new list. With repeat on, "Trip" is saved as "*Trip"; with it off,
     * "**Trip" becomes "Trip".
     */
    private void saveAnniversary(DateTime date, String title) {
        Gson gson = new Gson();
        ArrayList<AddAnniversary> anniversaries;
        String json = prefs.getCustomAnniversary();
        if (json.isEmpty()) {
            anniversaries = new ArrayList<>();
        } else {
            anniversaries = gson.fromJson(
                    json, new TypeToken<ArrayList<AddAnniversary>>() {
                    }.getType());
        }

        // a leading '*' marks a repeating anniversary
        if (repeat) title = "*" + title;
        else title = title.replaceFirst("^\\*+", "");

        // Matches on the original name, so when several records share it the last match wins.
        if (isEditing) {
            for (int i = 0; i < anniversaries.size(); i++) {
                if (anniversaries.get(i).name.equals(editingEntry.name)) {
                    editIndex = anniversaries.indexOf(anniversaries.get(i));
                    Logger.log("========", "======" + editIndex);
                }
            }
            // Replaces in place so the list order is kept.
            anniversaries.set(
                    editIndex,
                    new AddAnniversary(
                            title,
                            date.withTime(0, 0, 0, 0).toString()));
        } else {

            // New entries go to the end of the list.
            anniversaries.add(new AddAnniversary(
                    title,
                    date.withTime(0, 0, 0, 0).
                            toString()));
        }

        prefs.setCustomAnniversary(gson.toJson(anniversaries));
    }

    /**
     * Must run after setContentView, because every lookup here reads that layout.
     */
    private void initViews() {
        appContext=getApplicationContext();

        prefs = new UserPreferences(AddAnniversaryActivity.this);

        dateText = findViewById(R.id.layout_input_date);
        backgroundView = findViewById(R.id.background);
        inputText = findViewById(R.id.layout_input_text);
        repeatCheckBox = findViewById(R.id.check_repeat);
        repeatCheckBox.setOnCheckedChangeListener(
                new RepeatCheckListener());

        Intent intent = getIntent();
        if (intent != null) {
            editMode = intent.getBooleanExtra("edit", false);

            if (editMode) {
                // The edit caller passes the full record; its date is also used as the original to
                // compare against.
                Anniversary anniv = (Anniversary) intent.getSerializableExtra(
                        "anniv");

                editingEntry = new AddAnniversary(
                        anniv.title,
                        anniv.date.toString());

                selectedDate = anniv.date;
                originalDate = anniv.date;
                // Only the first '*' is removed for display; whether the entry repeats comes from
                // the "repeat" extra, not from the star. "*Trip" shows as "Trip".
                originalTitle = anniv.title.startsWith("*") ? anniv.title.replaceFirst("\\*",
                                                                                        "")
                        : anniv.title;
                inputText.setText(originalTitle);
                isEditing = true;
            } else {
                selectedDate = new DateTime().withTime(0, 0, 0, 0);

            }
            // Read in both modes, defaulting to false.
            repeat = intent.getBooleanExtra("repeat", false);
        } else {
            selectedDate = new DateTime().withTime(0, 0, 0, 0);

        }

        dateText.setText(selectedDate.toString(CommonUtils.getFullDateFormatter()));
        dateText.setOnClickListener(new DatePickerClickListener());

        titleView = findViewById(R.id.layout_input_title);

        clearButton = findViewById(R.id.layout_input_text_clear);
        cancelButton = findViewById(R.id.layout_input_btn_cancel);
        saveButton = findViewById(R.id.layout_input_btn_save);

        // The listener is already attached, so this may call it, which writes the same value back
        // to repeat.
        repeatCheckBox.setChecked(repeat);

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        assert intent != null;
        isFirstLaunch = intent.getBooleanExtra("is_first", false);
        if (isFirstLaunch) {
            // First launch hides the title row; save then stores the start date instead of an
            // entry.
            findViewById(R.id.ll_anniversary_title).setVisibility(View.GONE);

            saveButton.setText(R.string.confirm);
            cancelButton.setText(R.string.later);

            titleView.setText(R.string.first_launch);
        }
    }

    @Override
    public void onAdLoaded(UnifiedNativeAd nativeContentAd, String adType) {
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed(String adType) {
        // Retries once with the same ad type as a native banner and re-registers this activity so
        // the retry's callbacks come back here.
        if (bannerPending) {
            HomeActivity.adManager.loadNativeAd(
                    appContext,
                    R.layout.native_banner_layout,
                    nativeMediumContainer,
                    adType);
            HomeActivity.adManager.nativeListener = this;
            bannerPending = false;
        }
    }

    /**
     * Loads the image file at half the screen size, center-cropped; a 1080x1920 screen gives
     * 540x960. A null path draws nothing.
     */
    public void showBackground(String path) {
        if (path != null) {
            File imgFile = new File(path);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();

            display.getSize(size);
            int width = size.x;
            int height = size.y;
            Picasso.get().load(Uri.fromFile(
                    imgFile)).resize(width / 2, height / 2).centerCrop().into(backgroundView);
        }
    }

    public void showBackgroundResource(int resId) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The value 1 stands for bg1; any other value is passed to Picasso as a drawable id.
        if (resId == 1) {
            Picasso.get().load(R.drawable.bg1).resize(width / 2, height / 2).centerCrop().into(backgroundView);

        } else {
            Picasso.get().load(resId).resize(width / 2, height / 2).centerCrop().into(backgroundView);
        }
    }

    public void loadAd() {
        // With no native ad id stored, a banner loads only if a bottom-banner id exists; otherwise
        // a native banner loads. The listener is set before each load so callbacks reach this
        // screen.
        if(prefs.getAdsGoogleNative().equalsIgnoreCase("") && prefs.getAdsGoogleNative().isEmpty()) {
            if(!prefs.getAdsBottomBanner().isEmpty()) {
                Logger.log("aaaaaa----","-------called22222222");
                HomeActivity.adManager.nativeListener=this;
                HomeActivity.adManager.loadBannerAd(appContext,nativeMediumContainer);
            }
        }
        else {
            Logger.log("[aaaaaa----","-------called1111111111");
            HomeActivity.adManager.nativeListener=this;
            HomeActivity.adManager.loadNativeAd(appContext, R.layout.native_banner_layout, nativeMediumContainer,"banner");
        }
    }

    @Override
    public void onClosed() {
        Logger.log("fhifhi", "fjdofjk====loaded");
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    public class RepeatCheckListener
        implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            repeat = isChecked;
        }
    }

    /**
     * A custom image (99) with a null or empty path, or a value of 0 or less, draws nothing and
     * leaves the layout's own background.
     */
    public void applyBackground() {
        int resId = prefs.getBackgroundRes();
        String path = prefs.getBackgroundPath();

        // 99 marks a custom image stored at the background path
        if (resId == 99) {
            if (path != null && !path.isEmpty()) {
                showBackground(path);
            }
        } else if (resId > 0) {
            showBackgroundResource(resId);
        }
    }

    /**
     * Opens a date dialog seeded from selectedDate; on Lollipop and below the dialog uses the
     * default theme.
     */
    public class DatePickerClickListener
        implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //creating a DatePickerDialog object
            DatePickerDialog datePickerDialog;

            // The dialog theme is only applied above API 21.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                datePickerDialog = new DatePickerDialog(
                        AddAnniversaryActivity.this,
                        R.style.DialogTheme,
                        new DateSetListener(),
                        selectedDate.getYear(),
                        /*subtract 1 because in DatePickerDialog, month starts
                        from 0, but we're using DateTime, which expect it to start from 1*/
                        selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
            } else {
                datePickerDialog = new DatePickerDialog(
                        AddAnniversaryActivity.this,
                        new DateSetListener(),
                        selectedDate.getYear(),
                        //subtract 1 because in DatePickerDialog, month starts
                        //from 0, but we're using DateTime, which expect it to start from 1
                        selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth());
            }

            datePickerDialog.show();
        }

        class DateSetListener
            implements DatePickerDialog.OnDateSetListener {

            DateSetListener() {
            }

            /**
             * Joda adjusts the day of month when the year or month changes, so starting from
             * today's date does not fail. For example, on 31 January with February picked the day
             * first becomes the month's last day, and withDayOfMonth then sets the picked day.
             */
            @Override
            public void onDateSet(
                    DatePicker view,
                    int year,
                    int month,
                    int dayOfMonth) {
                // added 1 to month because in DatePickerDialog, month
                // starts from 0, but we're using DateTime, so we need to
                // add 1
                selectedDate = new DateTime()
                        .withYear(year).withMonthOfYear(month + 1).withDayOfMonth(
                                dayOfMonth)
                        .withTime(0, 0, 0, 0);
                // Keeps the label in step with the value that will be saved.
                dateText.setText(selectedDate.toString(CommonUtils.getFullDateFormatter()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Handles three buttons: clear empties the title field, save stores the entry or start
        // date, and cancel leaves the screen.
        switch (v.getId()) {
            case R.id.layout_input_text_clear:
                inputText.setText("");
                break;
            case R.id.layout_input_btn_save:
                if (!isFirstLaunch) {
                    // An empty title returns without finishing, so the screen stays open and
                    // nothing is saved.
                    if (!inputText.getText().toString().isEmpty())
                        saveAnniversary(selectedDate, inputText.getText().toString());
                    else return;
                } else {
                    // First launch stores the picked date as the start and opens the home screen
                    // before this one closes.
                    prefs.setStartedAt(selectedDate);
                    intent = new Intent(AddAnniversaryActivity.this, HomeActivity.class);
                    startActivity(intent);
                }

                finish();
                break;
            case R.id.layout_input_btn_cancel:
                if (isFirstLaunch) {

                    // "Later" stores yesterday at midnight as the start; used on the 10th, it
                    // stores the 9th at 00:00.
                    prefs.setStartedAt(new DateTime().plusDays(-1).withTime(0, 0, 0, 0));

                    intent = new Intent(AddAnniversaryActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_anniversary);
        initViews();
        applyBackground();
        // Ad views are looked up after initViews, and loadAd runs only when the shared ad manager
        // already exists.
        nativeMediumContainer=findViewById(R.id.frame_native_medium);
        nativeAdLayout=findViewById(R.id.llNativeMediumAd);
        if (HomeActivity.adManager != null) {
           loadAd();

        }
    }
}
