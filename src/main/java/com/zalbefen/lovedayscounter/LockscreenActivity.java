/*
 * Shows a full-screen lock screen over the keyguard with the time, the date, the day count and a
 * background chosen in preferences. A GlowPad's targets open the camera, call the partner's number
 * or close the screen. onCreate sets up the window and views and starts an ad load. onResume
 * registers a TIME_TICK receiver that refreshes the clock each minute, and onPause unregisters it.
 * On pre-Marshmallow devices with hardware keys, an OverlayManager is shown while the activity is
 * in front and hidden in onPause and onDestroy. Ad results come back through the ResultListener
 * callbacks, set on HomeActivity's shared ad manager.
 */
package com.zalbefen.lovedayscounter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.listeners.ResultListener;
import com.zalbefen.lovedayscounter.glowpadbackport.GlowPadView;
import com.zalbefen.lovedayscounter.util.CircleBitmapDrawable;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.util.Logger;
import com.zalbefen.lovedayscounter.util.OverlayManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.joda.time.DateTime;

public class LockscreenActivity extends AppCompatActivity implements ResultListener {
    private Handler handler = new Handler();
    private OverlayManager hardwareKeyHelper;
    private ImageView backgroundView;
    private CircleBitmapDrawable backgroundSource;
    private TextView timeView, ampmView, dateView, ddayView;
    private GlowPadView glowPad;
    private boolean showLockScreen = true;
    private UserPreferences preferences;
    private Context context;
    private LinearLayout nativeAdLayout;
    private FrameLayout adContainer;
    private boolean bannerPending = true;

    /**
     * On KitKat and later, immersive sticky mode hides the navigation bar and lets a swipe reveal
     * it briefly. The LAYOUT flags lay out the content as if the bar were hidden, so the content
     * does not shift when the bar shows.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Redraws the time, AM/PM, date and day count from the current moment. The "hh" pattern gives
     * the 12-hour hour, so 14:05 shows 02:05 with PM. In Korean, any '@' and '#' in the month-day
     * output are replaced with the localized month and day words. Other locales use the full date
     * format followed by the weekday name.
     */
    private void updateClock() {
        DateTime dateTime = new DateTime();
        timeView.setText(dateTime.toString("hh:mm"));
        ampmView.setText(dateTime.getHourOfDay() >= 12 ? "PM" : "AM");
        if (Locale.getDefault().getLanguage().equals("ko")) {
            String dateEn = dateTime.toString(CommonUtils.getMonthDayFormatter());
            dateView.setText(dateEn.replace("@", getString(R.string.month)).replace("#", getString(R.string.day)) + " " + dateTime.dayOfWeek().getAsText(Locale.getDefault()));
        } else {
            dateView.setText(dateTime.toString(CommonUtils.getFullDateFormatter()) + " " + dateTime.dayOfWeek().getAsText());
        }
        ddayView.setText(String.valueOf(preferences.getDays()));
    }

    private void setupViews() {
        backgroundView = findViewById(R.id.lockscreen_background);
        timeView = findViewById(R.id.lockscreen_time);
        ampmView = findViewById(R.id.lockscreen_time_ampm);
        dateView = findViewById(R.id.lockscreen_date);
        ddayView = findViewById(R.id.lockscreen_dday);

        // All three text views share the same bundled font, loaded through ResourcesCompat so it
        // also works before API 26.
        timeView.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
        ampmView.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));
        ddayView.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_medium));

        applyBackground();

        ddayView.setText(String.valueOf(preferences.getDays()));
        // Tapping the day count leaves the lock screen for HomeActivity and finishes this
        // activity.
        ddayView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(LockscreenActivity.this, HomeActivity.class));
                finish();
            }
        });

        glowPad = findViewById(R.id.glowpad);
        glowPad.setPointsMultiplier(6);
        glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {
            @Override public void onFinishFinalAnimation() {}
            @Override public void onGrabbed(View v, int which) {}
            @Override public void onReleased(View v, int which) {}
            @Override public void onGrabbedStateChange(View v, int which) {}
            // Target 1 opens the camera and target 2 calls the partner. Any other target closes
            // the lock screen.
            @Override public void onTrigger(View v, int which) {
                switch (which) {
                    case 1:
                        Intent intent = null;
                        // From Jelly Bean MR1, the secure still-image action opens a camera that
                        // can be used without unlocking the device.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
                        } else {
                            intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                        }
                        try {
                            if (ContextCompat.checkSelfPermission(LockscreenActivity.this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Ask for the camera permission when it is missing or the camera could not be opened
                        ActivityCompat.requestPermissions(LockscreenActivity.this, new String[]{"android.permission.CAMERA"}, 1);
                        break;

                    case 2:
                        String partnerPhone = preferences.getPartnerNumber();
                        // An empty saved number shows a toast instead of dialing.
                        if(v != null && !partnerPhone.isEmpty()) {
                            String uri = "tel:" + partnerPhone;
                            // ACTION_CALL places the call directly and needs CALL_PHONE. Without
                            // that permission, CALL_PHONE and READ_PHONE_STATE are requested
                            // together with request code 0.
                            Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                            if (ContextCompat.checkSelfPermission(LockscreenActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                LockscreenActivity.this.startActivity(callintent);
                                Toast.makeText(LockscreenActivity.this, getString(R.string.action_call), Toast.LENGTH_SHORT).show();
                            } else {
                                ActivityCompat.requestPermissions(LockscreenActivity.this,
                                        new String[]{android.Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, 0);
                            }
                        }else{
                            Toast.makeText(context,"Enter Your Partner Number",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        finish();
                }
            }
        });
        // This must follow the glowPad lookup, because loadBackground sets the pad's handle
        // drawable.
        loadBackground();
        updateClock();
    }

    /**
     * Uses the girl profile picture, wrapped in a CircleBitmapDrawable, as the GlowPad handle. An
     * empty path leaves the handle unchanged. If getBitmap throws, the IOException is printed and
     * the null bitmap is passed on as it is.
     */
    private void loadBackground() {
        String path = preferences.getProfileGirl();
        if (!path.isEmpty()) {
            Uri outputUri = Uri.parse(path);
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            backgroundSource = new CircleBitmapDrawable(bitmap);
            glowPad.setHandleDrawable(backgroundSource, getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero animation for both directions makes the lock screen appear without a transition.
        overridePendingTransition(0,0);

        setContentView(R.layout.activity_lockscreen);

        context = this;
        preferences = new UserPreferences(this);

        // When the activity is reopened from the recents list, it sends the user to HomeActivity
        // with CLEAR_TOP and finishes itself.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            Intent newIntent = new Intent(this, HomeActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
            finish();
        }

        // The overlay helper is used only on devices below Marshmallow that have a menu, back or
        // home hardware key.
        if (ViewConfiguration.get(this).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                hardwareKeyHelper = new OverlayManager();
                hardwareKeyHelper.show(this);
            }
        }

        Window window = getWindow();
        // SHOW_WHEN_LOCKED lets this window appear above the keyguard, and DISMISS_KEYGUARD
        // dismisses a keyguard that is not secure.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        Intent intent = getIntent();
        if (savedInstanceState != null && intent.getBooleanExtra("from_settings", false)) {
            showLockScreen = false;
        }
        setupViews();

        //ADS======
        adContainer = findViewById(R.id.frame_native_medium);
        nativeAdLayout = findViewById(R.id.llNativeMediumAd);

        loadNativeAd();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The helper is created only under the hardware-key and pre-M conditions, so null means
        // there is nothing to hide.
        if (hardwareKeyHelper == null) return;
        if (ViewConfiguration.get(this).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK) || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)) {
            hardwareKeyHelper.hide();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (hardwareKeyHelper != null) {
            hardwareKeyHelper.hide();
        }
        // onResume registers a fresh receiver each time, so each pause unregisters the one from
        // the matching resume.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        glowPad.reset(false);

        if (ViewConfiguration.get(this).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (hardwareKeyHelper == null) {
                    hardwareKeyHelper = new OverlayManager();
                }
                hardwareKeyHelper.show(this);
            }
        }

        // TIME_TICK fires once a minute and is delivered only to receivers registered in code.
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, intentFilter);

        handler.postDelayed(new Runnable() {
            @Override public void run() {
                hideSystemUi();
                CommonUtils.hideKeyboard(LockscreenActivity.this);
            }
        }, 500);
        // The clock is updated at once, because the next tick may be up to a minute away.
        updateClock();
    }

    private TimeTickReceiver timeTickReceiver;
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateClock();
            }
        }
    }

    public void setBackgroundFile(String path) {
        // Images are resized to the display size and center-cropped, so a 1080x1920 screen gets a
        // 1080x1920 image.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // A null path falls back to the bundled bg1. A non-null path is requested both as a file
        // and as its file URI; the later request takes over the view.
        if(path == null) {
            backgroundView.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.bg1).resize(width, height).centerCrop().into(backgroundView);
        } else {
            Picasso.get().load(new File(path)).resize(width, height).centerCrop().into(backgroundView);
            Picasso.get().load(Uri.fromFile(new File(path))).resize(width, height).centerCrop().into(backgroundView);
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A value of 1 maps to the bundled bg1 drawable, and any other value is loaded as a drawable
     * resource id. Only the second branch forces the view visible.
     */
    public void setBackgroundResourceId(int res) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        RequestCreator request;
        if(res == 1) {
            request = Picasso.get().load(R.drawable.bg1);
        } else {
            backgroundView.setVisibility(View.VISIBLE);
            request = Picasso.get().load(res);
        }
        request.resize(width, height).centerCrop().into(backgroundView);
    }

    /**
     * The value 99 marks a background chosen from a file, which is then loaded from the saved
     * path. Any other value is a resource choice; for example, 1 loads bg1.
     */
    public void applyBackground() {
        int bgres = preferences.getBackgroundRes();
        String bgpath = preferences.getBackgroundPath();
        if(bgres != 99) {
            setBackgroundResourceId(bgres);
        } else {
            setBackgroundFile(bgpath);
        }

    }

    @Override
    public void onAdLoaded(UnifiedNativeAd nativeAd, String adType) {
        // The ad layout stays hidden until an ad arrives.
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override public void onAdFailed(String adType) {
        // On the first failure, a second native request is made with the type the failure reports,
        // into the same container. bannerPending then turns false, so later failures make no
        // further retries.
        if(bannerPending) {
            HomeActivity.adManager.loadNativeAd(context, R.layout.native_banner_layout, adContainer, adType);
            HomeActivity.adManager.nativeListener = this;
            bannerPending = false;
        }
    }

    public void loadNativeAd() {
        // Both tests check for an empty native ad id. In that case a bottom banner is loaded if a
        // banner id is saved, and otherwise nothing is loaded. A non-empty native id loads a
        // native ad of type "banner". The listener is set before each load so the results reach
        // this activity.
        if (preferences.getAdsGoogleNative().equalsIgnoreCase("") && preferences.getAdsGoogleNative().isEmpty()) {
            if (!preferences.getAdsBottomBanner().isEmpty()) {
                Logger.log("aaaaaa----", "-------called22222222");
                HomeActivity.adManager.nativeListener = this;
                HomeActivity.adManager.loadBannerAd(context, adContainer);
            }
        } else {
            Logger.log("[aaaaaa----", "-------called1111111111");
            HomeActivity.adManager.nativeListener = this;
            HomeActivity.adManager.loadNativeAd(context, R.layout.native_banner_layout, adContainer, "banner");
        }
    }

    @Override public void onClosed() {
        // Shows the ad layout again when the ad manager reports onClosed.
        Logger.log("fhifhi", "fjdofjk====loaded");
        nativeAdLayout.setVisibility(View.VISIBLE);
    }
}
