/*
 * Tests the wallpaper end to end with Start's shared helpers. Each test calls start to build the
 * service, engine and renderer, then changes preferences, private renderer fields or engine
 * callbacks, advances the looper with frames, and reads the renderer's fields back by reflection.
 * Expected texts are rebuilt from the same JSON asset through ImportJson, using the sign-and-day
 * rule written in jour. The stub ResourceManager's replaced and removed lists and
 * ShadowMediaPlayer's state record texture swaps and player release.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import static fr.fenvitix.claramorgane.livewallpaper.horoscope.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.preference.ListPreference;

import fr.fenvitix.claramorgane.livewallpaper.horoscope.JourAstrologique.TYPE_ASTROLOGIQUE;
import fr.ravenfeld.livewallpaper.library.objects.simple.Image;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import rajawali.Camera2D;
import rajawali.Object3D;
import rajawali.renderer.ResourceManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Works out the expected day for a 1-based sign index. The asset's sign list is shifted by the
     * current month and wraps at 12, and the day of the month is used as the index into that
     * sign's days. For example, sign 1 on 5 March (MONTH 2) gives list entry (1 + 2) % 12 = 3 and
     * its day at index 5.
     */
    private static JourAstrologique jour(int signe) {
        Calendar now = Calendar.getInstance();
        return new ImportJson(context()).getSigneList().get((signe + now.get(Calendar.MONTH)) % 12)
                .getListJour().get(now.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The text last given to the renderer's mText image, which the Text stub keeps in its own
     * mText field.
     */
    private static String text() {
        return field(field(renderer(), "mText"), "mText");
    }

    private static MediaPlayer player() {
        return field(renderer(), "mMediaPlayer");
    }

    private static Bitmap bitmap(String image) {
        return Start.<Image>field(renderer(), image).getTexture().getBitmap();
    }

    /**
     * Identifies the shown sign by comparing one pixel, at (32, 32), of the decoded drawable with
     * the same pixel of the renderer's mSigne bitmap.
     */
    private static boolean signIs(int drawable) {
        return BitmapFactory.decodeResource(context().getResources(), drawable).getPixel(32, 32) == bitmap("mSigne").getPixel(32, 32);
    }

    @Test
    public void theAssetGivesTwelveSignsOfAtLeast32DaysInFileOrderAndTypesMatchInAnyCase() {
        List<SigneAstrologique> signes = new ImportJson(context()).getSigneList();
        assertEquals(12, signes.size());
        for (SigneAstrologique signe : signes) {
            // jour indexes days by day of month, which runs up to 31, so each sign needs at least
            // 32 entries.
            assertTrue(signe.getListJour().size() >= 32);
        }
        // Shows that days keep file order, as printed by JourAstrologique.toString for the twelfth
        // sign.
        assertEquals("[Sport SANTE, Plan TRAVAIL, Rêve AMOUR]", signes.get(11).getListJour().subList(0, 3).toString());
        JourAstrologique jour = new JourAstrologique();
        // A fresh day reads as AMOUR, and an unknown type name leaves the previous type in place;
        // Sante giving SANTE shows that matching ignores case.
        jour.setType("inconnu");
        assertEquals(TYPE_ASTROLOGIQUE.AMOUR, jour.getType());
        jour.setType("Sante");
        jour.setType("inconnu");
        assertEquals(TYPE_ASTROLOGIQUE.SANTE, jour.getType());
    }

    @Test
    public void startBuildsTheSceneAndPlaysTheClip() {
        start(1080, 1920);
        assertEquals(0xFF000000, renderer().getCurrentScene().getBackgroundColor());
        assertTrue(renderer().getCurrentCamera() instanceof Camera2D);
        // This count covers every object the renderer adds to the scene, so adding or removing one
        // means changing it.
        assertEquals(4, renderer().getCurrentScene().getChildren().size());
        assertEquals(Arrays.asList("amour01"), played);
        assertTrue(player().isPlaying());
    }

    @Test
    public void theDaysTextAndSignAreDrawnWithNoTitleUnpaid() {
        start(1080, 1920);
        // Unpaid, the text is two newlines with no title before them. The default sign, balance,
        // matches jour(1).
        assertEquals("\n\n" + jour(1).getText(), text());
        assertTrue(signIs(R.drawable.balance));
        assertEquals(0, Color.alpha(bitmap("mSigne").getPixel(0, 0)));
        // Reads the top-left 351 x 540 pixels of the text bitmap, which must be at least that
        // large or getPixels throws. The test passes if any pixel there is pure black, the Text
        // stub's default colour.
        int[] pixels = new int[351 * 540];
        bitmap("mText").getPixels(pixels, 0, 351, 0, 0, 351, 540);
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> pixel == Color.BLACK));
    }

    @Test
    public void theSignChosenInSettingsIsShown() {
        start(1080, 1920);
        // setValue persists the new value under "signe" in the preferences the renderer reads.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ((ListPreference) settings.findPreference("signe")).setValue("lion");
        // No frame has run since the change, so the old sign is still on screen; the change shows
        // after the next frames.
        assertTrue(signIs(R.drawable.balance));
        frames();
        assertEquals("\n\n" + jour(6).getText(), text());
        assertTrue(signIs(R.drawable.lion));
        // An unknown sign value is expected to fall back to jour(12) and the vierge drawable.
        preferences().edit().putString("signe", "inconnu").commit();
        frames();
        assertEquals("\n\n" + jour(12).getText(), text());
        assertTrue(signIs(R.drawable.vierge));
    }

    @Test
    public void aPaidHealthDayPlaysAnotherSanteClipEachTimeUnderTheSanteTitle() {
        // Picks the lowest sign index, starting at 1, whose day today is of type SANTE; signe - 1
        // is then its position in signe_values.
        int signe = 1;
        while (jour(signe).getType() != TYPE_ASTROLOGIQUE.SANTE) {
            signe++;
        }
        // Billing and the sign are both stored before the service starts, so the first clip
        // already comes from the paid health day.
        preferences().edit().putBoolean(AppConstants.KEY_PREF_BILLING, true)
                .putString("signe", context().getResources().getStringArray(R.array.signe_values)[signe - 1]).commit();
        start(1080, 1920);
        // Each write of KEY_PREF_NB_START is expected to start a new clip on the frames that
        // follow. Ten writes plus the clip from startup make 11 entries in played.
        for (int i = 0; i < 10; i++) {
            preferences().edit().putInt(AppConstants.KEY_PREF_NB_START, i).commit();
            frames();
        }
        for (int i = 0; i < 11; i++) {
            assertTrue(played.get(i).matches("sante0[123]"));
            // Each clip has to differ from the one before it, and the very first must not be
            // sante01.
            assertNotEquals(i == 0 ? "sante01" : played.get(i - 1), played.get(i));
        }
        // When paid, the sante string comes before the two newlines as a title.
        assertEquals(context().getString(R.string.sante) + "\n\n" + jour(signe).getText(), text());
    }

    @Test
    public void aNewDayReloadsAndRestartsTheClip() {
        start(1080, 1920);
        // Moving the last-change date back one day (86,400,000 ms) makes the next frames treat
        // today as a new day.
        ReflectionHelpers.setField(renderer(), "mDateLastChange", new Date(System.currentTimeMillis() - 86400000));
        // Pausing first proves that the reload itself restarts playback.
        player().pause();
        frames();
        assertEquals(Arrays.asList("amour01", "amour01"), played);
        assertTrue(player().isPlaying());
        // The reload queues two texture replacements in the stub manager.
        assertEquals(2, Start.<ResourceManager>field(renderer(), "mTextureManager").replaced.size());
    }

    @Test
    public void hiddenPausesTheClipAndShownResumesIt() {
        start(1080, 1920);
        // The engine passes visibility straight to the renderer, so the clip pauses and resumes
        // without any frame running.
        engine.onVisibilityChanged(false);
        assertFalse(player().isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(player().isPlaying());
    }

    @Test
    public void aLandscapeSurfaceIsLaidOutAsPortraitAndTheVideoPlaneScaled() {
        start(2340, 1080);
        // A 2340 x 1080 surface is wider than it is high, and the viewport width is expected to be
        // its smaller side.
        assertEquals(1080, (int) field(renderer(), "mViewportWidth"));
        // Expected x scale is the video aspect times the surface aspect: 90 / 160 x 2340 / 1080 =
        // 0.5625 x 2.1667 ≈ 1.2188.
        assertEquals(90f / 160 * 2340 / 1080, Start.<Object3D>field(renderer(), "mScreen").getScaleX(), 1e-4);
    }

    @Test
    public void theVideoPlaneFollowsTheHomeScreenScroll() {
        start(1080, 2340);
        Object3D screen = field(renderer(), "mScreen");
        // An xOffset of 0 with a 0.25 step is the leftmost of five home pages. There the expected
        // x, (1 - scale) x -0.5, equals (scale - 1) / 2, half of the plane's width beyond 1.
        engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        assertEquals((1 - screen.getScaleX()) * -0.5, screen.getX(), 1e-4);
    }

    @Test
    public void teardownReleasesThePlayerAndQueuesTexturesAndMaterials() {
        start(1080, 1920);
        MediaPlayer player = player();
        // Destroying the surface must end the player and queue four textures and four materials
        // for removal.
        engine.onSurfaceDestroyed(null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(4, Start.<ResourceManager>field(renderer(), "mTextureManager").removed.size());
        assertEquals(4, Start.<ResourceManager>field(renderer(), "mMaterialManager").removed.size());
        preferences().edit().putString("signe", "lion").commit();
        ReflectionHelpers.setField(renderer(), "mDateLastChange", new Date(0));
        // Once the surface is gone the stub posts no frames, so neither the sign change nor the
        // stale date can play a new clip.
        frames();
        assertEquals(Arrays.asList("amour01"), played);
        start(1080, 1920);
        player = player();
        // A second start makes a fresh service and player, and onDestroy alone, without a surface
        // teardown, must end that player too.
        service.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void pushIsStartedWithTheAppId() {
        start(1080, 1920);
        // The stub DigiPush logs its registration under the DigiPush tag; the first entry must
        // carry the app_id string resource and debug=false.
        assertEquals("register app_id=" + context().getString(R.string.app_id) + " debug=false",
                ShadowLog.getLogsForTag("DigiPush").get(0).msg);
    }
}
