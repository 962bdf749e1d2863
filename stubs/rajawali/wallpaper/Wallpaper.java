/* Stand-in for the Rajawali engine (a renderer, not rebuilt): the engine hands the surface, visibility and offsets to the renderer. */
package rajawali.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import rajawali.renderer.RajawaliRenderer;

public abstract class Wallpaper extends WallpaperService {

    public class WallpaperEngine extends Engine {

        private final RajawaliRenderer mRenderer;

        /**
         * Ignores context and antiAlias and makes no GL view, unlike Rajawali, whose engine gives
         * the renderer a GL view that is multisampled when antiAlias is true.
         */
        public WallpaperEngine(SharedPreferences preferences, Context context, RajawaliRenderer renderer, boolean antiAlias) {
            mRenderer = renderer;
            mRenderer.setSharedPreferences(preferences);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            mRenderer.onSurfaceCreated(null, null);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mRenderer.onSurfaceChanged(null, width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mRenderer.onVisibilityChanged(visible);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            mRenderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            mRenderer.onSurfaceDestroyed();
        }
    }
}
