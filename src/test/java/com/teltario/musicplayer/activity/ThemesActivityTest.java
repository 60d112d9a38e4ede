/*
 * Tests the theme screen: colour themes, the built-in background pictures, and adding a cropped
 * picture of one's own. Choices are stored in `SkinPreferences`, and the tests check both the
 * theme screen and a `MainActivity` that is already open, so a change has to reach screens that
 * are not being rebuilt. The three arrays run in parallel by theme index: the stored theme name,
 * the icon shown on the main screen's top-left tool, and the check mark on the theme screen.
 */
package com.teltario.musicplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.asusmusic.zenfone.player.minelin.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltario.musicplayer.AppTestState;
import com.teltario.musicplayer.MainActivity;
import com.teltario.musicplayer.adapter.SkinAdapter;
import com.teltario.musicplayer.util.SkinPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    /**
     * Index order matters: entry i of THEMES pairs with entry i of SKIN_ICONS and CHECKS.
     */
    private static final String[] THEMES = {"themeDefault", "themeBlue", "themeGreen", "themeOrange", "themeRed", "themeDarkblue"};
    private static final int[] SKIN_ICONS = {R.drawable.icon_skin, R.drawable.icon_skin_blue, R.drawable.icon_skin_green,
            R.drawable.icon_skin_orange, R.drawable.icon_skin_red, R.drawable.icon_skin_darkblue};
    private static final int[] CHECKS = {R.id.iv_check_default, R.id.iv_check_blue, R.id.iv_check_green,
            R.id.iv_check_orange, R.id.iv_check_red, R.id.iv_check_darkbliue};

    @Before
    public void freshInstall() throws Exception {
        AppTestState.freshInstall();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the work that main posts while starting, so its screen is complete before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static int icon(Activity a, int id) {
        // Resource id of the image drawable that the view shows, which is how icons are compared.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(Activity a, int id) {
        // Assumes the view's background is a plain `ColorDrawable`; any other background would
        // fail the cast.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private static int visibleChecks(Activity themes) {
        int n = 0;
        // Counts the theme check marks that are shown; exactly 1 means a single theme is marked,
        // and 0 means none is.
        for (int id : CHECKS) n += themes.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        return n;
    }

    @Test
    public void choosingAThemeRecoloursEveryOpenScreen() {
        MainActivity main = startMain();
        main.findViewById(R.id.ll_top_tools_left).performClick();
        // The intent that main started for a result is reused to open the theme screen, as the
        // system would.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, open).setup().get();

        themes.findViewById(R.id.tv_theme_blue).performClick();
        assertEquals(View.VISIBLE, themes.findViewById(R.id.iv_check_blue).getVisibility());
        assertEquals(1, visibleChecks(themes));
        int blue = themes.getResources().getColor(R.color.bg_blue);
        assertEquals(blue, background(themes, R.id.ll_bg));
        assertEquals(R.drawable.icon_skin_blue, icon(main, R.id.iv_top_tools_left));
        assertEquals(blue, background(main, R.id.ll_bg));
        ListView playlists = (ListView) main.findViewById(R.id.lv_playlist);
        // A playlist row built after the change already uses the blue playlist icon, so the
        // adapter reads the theme each time it binds a row.
        View row = playlists.getAdapter().getView(0, null, playlists);
        assertEquals(R.drawable.icon_playlist_blue, shadowOf(((ImageView) row.findViewById(R.id.iv_playlist)).getDrawable()).getCreatedFromResId());

        themes.findViewById(R.id.iv_back).performClick();
        assertTrue(themes.isFinishing());
        // Leaving through back reports `RESULT_OK` to main.
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
    }

    @Test
    public void eachThemeNameHasItsIconAndCheckAndAnUnknownOneChangesNothing() {
        MainActivity main = startMain();
        SkinPreferences prefs = SkinPreferences.getInstance(main);
        for (int i = 0; i < THEMES.length; i++) {
            prefs.setCurThemeType(THEMES[i]);
            // Setting the preference alone changes the icon on the already open main screen; the
            // theme name is passed as the failure message.
            assertEquals(THEMES[i], SKIN_ICONS[i], icon(main, R.id.iv_top_tools_left));
            ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
            assertEquals(View.VISIBLE, themes.findViewById(CHECKS[i]).getVisibility());
            assertEquals(1, visibleChecks(themes));
        }
        // After the loop the darkblue theme is stored; an unknown name leaves main's icon at that
        // darkblue icon and marks no theme.
        prefs.setCurThemeType("themePink");
        assertEquals(R.drawable.icon_skin_darkblue, icon(main, R.id.iv_top_tools_left));
        assertEquals(0, visibleChecks(Robolectric.buildActivity(ThemesActivity.class).setup().get()));
    }

    @Test
    public void tappedBackgroundBecomesTheMainBackground() {
        MainActivity main = startMain();
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        GridView grid = (GridView) themes.findViewById(R.id.gv_pic);
        SkinAdapter adapter = (SkinAdapter) grid.getAdapter();
        // The grid starts with 16 built-in backgrounds.
        assertEquals(16, adapter.getCount());
        // Tapping position 2 stores the resource id of `bg16` as a string, so the stored skin is
        // either a resource id or, for an added picture, a file path.
        adapter.getView(2, null, grid).findViewById(R.id.ll_bg).performClick();
        assertEquals(String.valueOf(R.drawable.bg16), SkinPreferences.getInstance(themes).getCurSkinType());
        // Rows built fresh after the tap show the check only at position 2, so the adapter takes
        // the mark from the stored choice, not from the tapped view.
        assertEquals(View.VISIBLE, adapter.getView(2, null, grid).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.GONE, adapter.getView(0, null, grid).findViewById(R.id.iv_check).getVisibility());

        String shown = ((SimpleDraweeView) main.findViewById(R.id.frcso_main)).getController().toString();
        assertTrue(shown, shown.contains("res:///" + R.drawable.bg16));

        themes.findViewById(R.id.ll_scan).performClick();
        assertEquals(SearchSingActivity.class.getName(),
                shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPictureIsCroppedIntoTheSkinFolder() throws Exception {
        // Write permission is granted up front so the add button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        themes.findViewById(R.id.iv_add_skin).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // Returns a picked image as a content URI, which the screen answers by starting the crop
        // step.
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is told to write a `.jpg` into a folder named `skin`.
        File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("skin", out.getParentFile().getName());
        assertTrue(out.getName().endsWith(".jpg"));
        // Nothing runs the crop here, so the test creates the output file itself; `true` also
        // shows that the screen had not created it yet.
        assertTrue(out.createNewFile());

        shadowOf(themes).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // A successful crop stores the file path as the skin, shows it, toasts, and closes the
        // screen.
        assertEquals(out.getPath(), SkinPreferences.getInstance(themes).getCurSkinType());
        String shown = ((SimpleDraweeView) themes.findViewById(R.id.frcso_main)).getController().toString();
        assertTrue(shown, shown.contains(Uri.fromFile(out).toString()));
        assertEquals(themes.getString(R.string.set_success_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(themes.isFinishing());
        SkinAdapter grid = (SkinAdapter) ((GridView) Robolectric.buildActivity(ThemesActivity.class).setup().get()
                .findViewById(R.id.gv_pic)).getAdapter();
        // A newly opened screen lists 17 items, with the new file after the 16 built-in ones at
        // index 16.
        assertEquals(17, grid.getCount());
        assertEquals(out.getPath(), grid.getItem(16));
    }

    @Test
    public void addingWithoutStoragePermissionAsksForIt() {
        // Without the write permission, the add button must not open the picker.
        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        themes.findViewById(R.id.iv_add_skin).performClick();
        assertEquals(themes.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(themes).getLastRequestedPermission().requestedPermissions[0]);
        ShadowActivity.IntentForResult asked = shadowOf(themes).getNextStartedActivityForResult();
        // Besides the permission request, one intent is started for a result with request code
        // 407, and it is not the picker; nothing else is queued after it.
        assertEquals(407, asked.requestCode);
        assertFalse(Intent.ACTION_PICK.equals(asked.intent.getAction()));
        assertNull(shadowOf(themes).getNextStartedActivityForResult());
    }
}
