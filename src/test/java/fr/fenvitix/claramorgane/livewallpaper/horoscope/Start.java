/*
 * Runs the wallpaper service under Robolectric with native graphics and keeps, in static fields,
 * the pieces other tests reach into: the service, its engine, the renderer read by reflection from
 * the service's mRenderer field, and the clips the media player was handed. start(width, height)
 * must run before renderer() or engine are used, since it is what fills them. frames() then
 * advances the main looper so the renderer's posted frame callbacks run. The start test stores the
 * chosen sign before starting and writes the mSigne, mCadre and mText bitmaps as PNG files under
 * target.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import fr.ravenfeld.livewallpaper.library.objects.simple.Image;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The host: stores -Dsigne as Settings would, starts Service and drives its engine as the system does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Static so that WallpaperTest, which imports these members statically, sees the instances
     * made by the last start call; each start call replaces them.
     */
    static Service service;
    static WallpaperService.Engine engine;
    /**
     * Resource entry names of the clips given to the player as data sources, in order; start
     * clears the list, so a test sees only its own clips.
     */
    static final List<String> played = new ArrayList<String>();

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences preferences() {
        return context().getSharedPreferences(AppConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * T is inferred at the call site and the cast is unchecked, so a wrong type shows up as a
     * ClassCastException where the value is used, not here.
     */
    static <T> T field(Object object, String name) {
        return ReflectionHelpers.getField(object, name);
    }

    /**
     * Valid only after start; before it, service is null.
     */
    static Renderer renderer() {
        return field(service, "mRenderer");
    }

    /** Plays each clip as its placeholder, 90 x 160, on a width x height surface. */
    static void start(int width, int height) {
        played.clear();
        // The data source is a resource URI ending in a numeric resource id, so the text after the
        // last slash is parsed back to the id and turned into its entry name. Each clip reports a
        // 1000 ms duration and no preparation delay, so preparing finishes at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            String uri = field(dataSource, "dataSource");
            String clip = context().getResources().getResourceEntryName(Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1)));
            System.out.println("clip played: " + clip);
            played.add(clip);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // Each new player reports a 90 x 160 video, which gives tests a known aspect to check the
        // video plane's scale against.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 90);
            ReflectionHelpers.setField(shadow, "videoHeight", 160);
        });
        // The calls follow the system's engine order: create, surface created, surface changed,
        // then shown. The first surface change runs initScene, and frames are posted only once a
        // surface exists and is visible, so visibility has to come last.
        service = Robolectric.buildService(Service.class).create().get();
        engine = service.onCreateEngine();
        engine.onCreate(null);
        // Null holders work here because the engine passes none of them on to the renderer.
        engine.onSurfaceCreated(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        // Lets the first frames run, so a test sees the scene after drawing has begun.
        frames();
    }

    static void frames() {
        // At the stub renderer's default delay of 1000 / 60 = 16 ms, frames are due at 0, 16, 32,
        // 48, 64, 80 and 96 ms, so this runs seven frame callbacks unless the rate was changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void start() throws IOException {
        // Sends Robolectric's log output to standard output, so the DigiPush registration line
        // shows up in the run.
        ShadowLog.stream = System.out;
        // Defaults to balance when no -Dsigne property is given. commit writes synchronously, so
        // the value is stored before the service starts and reads it.
        preferences().edit().putString("signe", System.getProperty("signe", "balance")).commit();
        start(1080, 1920);
        for (String name : new String[] {"Signe", "Cadre", "Text"}) {
            // For example, mCadre goes to target/cadre.png; FileOutputStream creates no
            // directories, so target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/" + name.toLowerCase() + ".png")) {
                ((Image) field(renderer(), "m" + name)).getTexture().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
