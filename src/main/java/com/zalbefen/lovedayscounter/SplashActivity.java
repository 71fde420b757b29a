/*
 * Shows the splash layout, checks four runtime permissions and then sends the user on to the first
 * real screen. onCreate records the permission states and calls checkPermissionsAndProceed. If any
 * permission is missing on Android 6.0 or later, all four are requested and the flow resumes in
 * onRequestPermissionsResult. A denial shows a dialog whose button asks again through
 * PermissionRetryListener. Both proceed paths build the intent from createNextIntent before
 * calling recordFirstLaunchDate, then finish.
 */
package com.zalbefen.lovedayscounter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * SplashActivity is the splash screen of app and used to handle permissions
 */

public class SplashActivity extends AppCompatActivity {

    /**
     * These hold the checkSelfPermission results taken once in onCreate and are not updated after
     * a request.
     */
    private int writeStorageGranted;
    private  int readStorageGranted;
    private  int callPhoneGranted;
    private  int readPhoneStateGranted ;
    private Context appContext;
    private UserPreferences dataStore;


    /**
     *
     * it will check permissions and will proceed to next screen
     */
    public void checkPermissionsAndProceed() {

        // Below Android 6.0, permissions are granted at install, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (readStorageGranted != PackageManager.PERMISSION_GRANTED || writeStorageGranted != PackageManager.PERMISSION_GRANTED ||
                    callPhoneGranted != PackageManager.PERMISSION_GRANTED || readPhoneStateGranted != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CALL_PHONE,
                                        Manifest.permission.READ_PHONE_STATE},
                        0);

                // The flow stops here; onRequestPermissionsResult continues it once the user
                // answers.
                return;
            }

        }

        // Order matters: createNextIntent and recordFirstLaunchDate both test for an empty install
        // time. Recording first would send a first-run user to HomeActivity instead of
        // AddAnniversaryActivity.
        startActivity(createNextIntent());
        recordFirstLaunchDate();
        finish();

    }

    /**
     *
     * it will create and return intent for proceed to next screen
     */
    public Intent createNextIntent(){

        Intent intent;
        // An empty install time means first run, which opens AddAnniversaryActivity in create mode
        // with the first-run flag set.
        if(dataStore.getInstallTime().equals("")){

            intent= new Intent(SplashActivity.this,AddAnniversaryActivity.class);
            intent.putExtra("edit",false);
            intent.putExtra("is_first",true);
        }
        else
            intent = new Intent(SplashActivity.this, HomeActivity.class);

        return intent;
    }

    /**
     *
     * it will record first launch date of app
     */
    public void recordFirstLaunchDate(){

        if(dataStore.getInstallTime().equals("")){

            // Locale.ENGLISH keeps the stored date text the same whatever the device language. The
            // pattern comes from the currentDateFormat string resource.
            String date = new SimpleDateFormat(appContext.getResources().getString(R.string.currentDateFormat)
                    , Locale.ENGLISH).format(Calendar.getInstance().getTime());
            dataStore.setInstallTime(date);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        appContext=getApplicationContext();
        dataStore=new UserPreferences(SplashActivity.this);

        writeStorageGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readStorageGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        callPhoneGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        readPhoneStateGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

        Log.e("hjghjhgjg","jkjkj======"+writeStorageGranted);
        checkPermissionsAndProceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Acts as a flag that becomes null if any result is not granted. requestCode is not
        // checked, and an empty results array leaves the flag set, so the app proceeds.
        Integer permissionGranted = 1;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = null;
            }
        }

        if (permissionGranted == null) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.perm_error);
            // The dialog has only a confirm button, and it asks again, so this dialog offers no
            // way forward while a permission stays denied.
            alertDialogBuilder.setPositiveButton(R.string.txt_confirm, new SplashActivity.PermissionRetryListener());
            alertDialogBuilder.show();
        } else {

            startActivity(createNextIntent());
            recordFirstLaunchDate();
            finish();
        }
    }

    /**
     * PermissionRetryListener is a DialogInterface.OnClickListener
     * onClick function will call when user decide to grant permissions
     */
    class PermissionRetryListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Requests the same four permissions with the same code 0, so the answer returns to
            // onRequestPermissionsResult and may lead back to this dialog.
            ActivityCompat.requestPermissions(SplashActivity.this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE
            }, 0);
        }
    }

}
