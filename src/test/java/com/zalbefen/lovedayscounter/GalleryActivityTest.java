/*
 * Tests for choosing a background in GalleryActivity. Tapping a bundled tile stores its drawable
 * id and closes the gallery. Tile 0 starts an image pick, and the pick result starts a uCrop crop.
 * When the crop succeeds, its output path is stored and that image appears on the gallery,
 * settings and lockscreen screens. Home is started before each test, and the class uses native
 * graphics so pixels can be compared.
 */
package com.zalbefen.lovedayscounter;

import static com.zalbefen.dayscountdown.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.yalantis.ucrop.*;
import com.zalbefen.dayscountdown.R;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest extends AppTest {
    /**
     * Set by each test before tap uses it.
     */
    private GalleryActivity g;

    @Before
    public void openHome() {
        startHome();
    }

    static Bitmap decode(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static int centre(Activity a, int imageId) {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(imageId)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Builds the tile view through the adapter and clicks it. idle runs whatever the click posted.
     */
    private void tap(int tile) {
        RecyclerView rv = g.findViewById(recycler_view);
        rv.getAdapter().getView(tile, null, rv).performClick();
        idle();
    }

    @Test
    public void bundledTileIsStoredAndShownBackOnSettings() {
        ActivityController<SettingsActivity> s = Robolectric.buildActivity(SettingsActivity.class).setup();
        s.get().findViewById(r_wallpaper).performClick();
        g = start(GalleryActivity.class, nextStarted(s.get()));
        assertEquals(15, ((RecyclerView) g.findViewById(recycler_view)).getAdapter().getCount());
        tap(3);
        assertEquals(R.drawable.bg3, prefs.getBackgroundRes());
        assertTrue(g.isFinishing());
        // Pause and resume make settings show the newly stored background.
        s.pause().resume();
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.bg3).getPixel(0, 0),
                centre(s.get(), background));
    }

    @Test
    public void pickedImageIsCroppedStoredAndShownOnEachScreen() throws Exception {
        g = start(GalleryActivity.class, null);
        tap(0);
        IntentForResult pick = shadowOf(g).getNextStartedActivityForResult();
        // The request code, action and type are joined into one string, so all three are checked
        // in one assertion.
        assertEquals(118 + Intent.ACTION_GET_CONTENT + "image/*", pick.requestCode + pick.intent.getAction() + pick.intent.getType());
        shadowOf(g).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(Color.BLUE, 320, 320))));
        IntentForResult crop = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        // A real UCropActivity is run on the crop intent, and its result is fed back to the
        // gallery.
        UCropActivity u = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(g).receiveResult(crop.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals(99, prefs.getBackgroundRes());
        assertTrue(g.isFinishing());
        Bitmap out = decode(prefs.getBackgroundPath());
        // A 320x320 source comes out as 200x320, so the crop sets the output shape. The pixel at
        // (100, 160) is its centre.
        assertEquals("200x320", out.getWidth() + "x" + out.getHeight());
        int colour = out.getPixel(100, 160);
        assertEquals(colour, centre(start(GalleryActivity.class, null), background));
        assertEquals(colour, centre(start(SettingsActivity.class, null), background));
        assertEquals(colour, centre(start(LockscreenActivity.class, null), lockscreen_background));
    }

    @Test
    public void failedCropShowsItsErrorAndStoresNothing() {
        g = start(GalleryActivity.class, null);
        tap(0);
        IntentForResult pick = shadowOf(g).getNextStartedActivityForResult();
        // The picked file does not exist, so the crop fails.
        shadowOf(g).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/missing.png"))));
        IntentForResult crop = shadowOf(g).getNextStartedActivityForResult();
        UCropActivity u = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(g).receiveResult(crop.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        // The toast shows the crop error's toString. The stored resource stays 1 and the gallery
        // stays open.
        assertEquals(UCrop.getError(shadowOf(u).getResultIntent()).toString(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs.getBackgroundRes());
        assertFalse(g.isFinishing());
    }
}
