/*
 * Wallpaper service that builds a Renderer for each engine request, starts the push SDK when the
 * activated_push string reads "true", and wraps the renderer in an engine bound to the app's
 * shared preferences.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import fr.fenvitix.library.sdkDigiPush.DigiPush;

import rajawali.wallpaper.Wallpaper;

public class Service extends Wallpaper {

    private Renderer mRenderer;

    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each new engine replaces this field, so onDestroy tears down only the latest renderer.
        mRenderer = new Renderer(this);

        if(getString(R.string.activated_push).equalsIgnoreCase("true")){
            new DigiPush(this, getString(R.string.app_id), false);
        }
        return new WallpaperEngine(getSharedPreferences(AppConstants.SHARED_PREFS_NAME, Context.MODE_PRIVATE), getBaseContext(), mRenderer, false);
    }

    @Override
    public void onDestroy() {
        mRenderer.onSurfaceDestroyed();
        super.onDestroy();
    }
}
