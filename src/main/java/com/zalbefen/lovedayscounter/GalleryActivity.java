/*
 * Shows a three-column grid of background choices and saves the pick in preferences, where
 * applyBackground in other screens reads it. Tapping tile 0 opens the system image picker, whose
 * result goes to UCrop. The cropped file's path is then stored with background value 99, and every
 * other tile stores its drawable id and closes the screen. onActivityResult routes by request
 * code: 118 from the picker and 69 from the crop. The current background and an ad from
 * HomeActivity.adManager are shown the same way as on the add screen.
 */
package com.zalbefen.lovedayscounter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.adapters.GalleryAdapter;
import com.zalbefen.lovedayscounter.listeners.ResultListener;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.util.GalleryClickListener;
import com.zalbefen.lovedayscounter.util.Logger;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity
    extends AppCompatActivity implements ResultListener, GalleryClickListener {
    private RecyclerView recyclerView;
    /**
     * List order is grid order; index 0 is the picker tile, not a background.
     */
    private ArrayList<Integer> imageIds = new ArrayList<>();
    private GalleryAdapter adapter;
    private ImageView backgroundView;
    private Context context;
    private UserPreferences prefs;
    private FrameLayout nativeMediumContainer;
    private LinearLayout nativeAdLayout;
    private boolean bannerPending = true;

    /**
     * applyBackground runs last because it needs prefs and backgroundView, which are set above.
     */
    private void initViews() {
        context=getApplicationContext();
        prefs = new UserPreferences(this);
        recyclerView = findViewById(R.id.recycler_view);
        backgroundView = findViewById(R.id.background);

        imageIds.add(R.drawable.ic_square);
        imageIds.add(R.drawable.bg1);
        imageIds.add(R.drawable.bg2);
        imageIds.add(R.drawable.bg3);
        imageIds.add(R.drawable.bg4);
        imageIds.add(R.drawable.bg5);
        imageIds.add(R.drawable.bg6);
        imageIds.add(R.drawable.bg7);
        imageIds.add(R.drawable.bg8);
        imageIds.add(R.drawable.bg9);
        imageIds.add(R.drawable.bg10);
        imageIds.add(R.drawable.bg11);
        imageIds.add(R.drawable.bg12);
        imageIds.add(R.drawable.bg13);
        imageIds.add(R.drawable.bg14);

        // The adapter reports taps back through this activity's onItemClick.
        adapter = new GalleryAdapter(context, imageIds,this);
        RecyclerView.LayoutManager layoutManager =
            new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        applyBackground();
    }

    // Select image from gallery
    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 118 is the request code that onActivityResult checks for a picked image.
        startActivityForResult(intent, 118);
    }

    @Override
    public void onAdLoaded(UnifiedNativeAd nativeAd, String adType) {
        nativeAdLayout.setVisibility(View.VISIBLE);

    }

    // Method for capturing clicks of recycler view items' components
    @Override
    public void onItemClick(
            GalleryAdapter.GalleryViewHolder viewHolder,
            int position) {
        // Position 0 starts the picker; any other position stores its drawable id, so position 1
        // stores bg1.
        if (position == 0) {pickImage();} else {
            Logger.log("hellotheree", "lkd======" + imageIds.size());
            prefs.setBackgroundRes(imageIds.get(position));
            finish();
        }
    }
    @Override
    public void onAdFailed(String adType) {
        // Retries once as a native banner with the same ad type and re-registers this activity for
        // the result.
        if (bannerPending) {
            HomeActivity.adManager.loadNativeAd(
                    context,
                    R.layout.native_banner_layout,
                    nativeMediumContainer,
                    adType);
            HomeActivity.adManager.nativeListener = this;
            bannerPending = false;
        }
    }
    /**
     * Draws at full screen size; a null path falls back to bg1.
     */
    public void showBackground(String path) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (path == null) {
            Picasso.get()
                    .load(R.drawable.bg1)
                    .resize(width, height)
                    .centerCrop()
                    .into(backgroundView);
        } else {
            Picasso.get()
                    .load(new File(path))
                    .resize(width, height)
                    .centerCrop()
                    .into(backgroundView);
        }
    }

    public void showBackgroundResource(int resId) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // The value 1 stands for bg1; other values are used as drawable ids.
        if (resId == 1) {
            Picasso.get()
                    .load(R.drawable.bg1)
                    .resize(width, height)
                    .centerCrop()
                    .into(backgroundView);
        } else {
            Picasso.get()
                    .load(resId)
                    .resize(width, height)
                    .centerCrop()
                    .into(backgroundView);
        }
    }

    public void loadAd() {
        // With no native ad id stored, a banner loads only when a bottom-banner id exists;
        // otherwise a native banner loads.
        if(prefs.getAdsGoogleNative().equalsIgnoreCase("") && prefs.getAdsGoogleNative().isEmpty()) {
            if(!prefs.getAdsBottomBanner().isEmpty()) {
                Logger.log("aaaaaa----","-------called22222222");
                HomeActivity.adManager.nativeListener=this;
               HomeActivity.adManager.loadBannerAd(context,nativeMediumContainer);
            }
        }
        else {
            Logger.log("[aaaaaa----","-------called1111111111");
            HomeActivity.adManager.nativeListener=this;
            HomeActivity.adManager.loadNativeAd(context, R.layout.native_banner_layout, nativeMediumContainer,"banner");
        }
    }
    @Override
    public void onClosed() {
        Logger.log("fhifhi", "fjdofjk====loaded");
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any value other than 99, including 0, is treated as a resource; 99 uses the stored path, and
     * a null path shows bg1.
     */
    public void applyBackground() {
        int resId = this.prefs.getBackgroundRes();
        String path = this.prefs.getBackgroundPath();
        // 99 marks a custom image stored at the background path
        if (resId != 99) {
            showBackgroundResource(resId);
        } else {
            showBackground(path);
        }
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // Results without an intent are only logged, so a cancelled pick changes nothing.
        if (data != null) {
            // 69: crop finished, 96: crop failed, 118: image picked
            if (requestCode == 69 && resultCode == RESULT_OK) {
                // The crop target is a file Uri, so getPath gives the file path that
                // showBackground later opens.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    prefs.setBackgroundRes(99);
                    prefs.setBackgroundPath(resultUri.getPath());
                    finish();
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // A crop error is shown as a toast, and the screen stays open for another pick.
                Throwable cropError = UCrop.getError(data);
                Toast.makeText(this, cropError.toString(), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 118 && resultCode == RESULT_OK) {
                // Runs before the crop target path under external storage is built.
                CommonUtils.createAppFolder();

                Uri sourceUri = data.getData();
                if (sourceUri != null) {
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(getResources().getColor(R.color.theme));
                    options.setToolbarTitle(getString(R.string.crop));

                    // The timestamp gives each crop a new file name, so earlier crops are not
                    // overwritten.
                    java.lang.String fileNameNew = "crop_" + System.currentTimeMillis() + ".jpg";
                    java.lang.String mainPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/lovecounter/";

                    // Crops to a 1:1.6 portrait ratio; UCrop returns its result to
                    // onActivityResult.
                    UCrop.of(
                            sourceUri,
                            Uri.fromFile(new File(
                                    mainPath,
                                    fileNameNew)))
                            .withAspectRatio(1f, 1.6f)
                            .withOptions(options)
                            .start(GalleryActivity.this);
                }
            }

        } else {
            Logger.log("jkjkjk", "oppopo====" + resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        initViews();
        // Ad views are looked up after initViews, before loadAd uses them.
        nativeMediumContainer=findViewById(R.id.frame_native_medium);
        nativeAdLayout=findViewById(R.id.llNativeMediumAd);
           loadAd();

    }
}
