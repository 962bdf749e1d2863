/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a texture and its bitmap. */
package rajawali.materials.textures;

import android.graphics.Bitmap;

public abstract class ATexture {

    private Bitmap mBitmap;

    protected ATexture(String name, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public static class TextureException extends RuntimeException {
    }
}
