/* Replacement for the maker's fr.ravenfeld.livewallpaper.library (served nowhere), from Renderer's calls. */
package fr.ravenfeld.livewallpaper.library.objects.simple;

import android.graphics.Bitmap;

import rajawali.Object3D;
import rajawali.materials.Material;
import rajawali.materials.textures.ATexture;
import rajawali.primitives.Plane;

/**
 * A bitmap on a plane size times the surface's width wide, as high as the bitmap's proportions
 * make it.
 */
public class Image {

    protected final Plane mPlane = new Plane(1, 1, 1, 1);
    protected final Material mMaterial = new Material();
    protected final ATexture mTexture;
    protected float mSize;

    public Image(String name, Bitmap bitmap, float size) {
        mSize = size;
        mTexture = new ATexture(name, bitmap) {
        };
        mMaterial.addTexture(mTexture);
        mPlane.setMaterial(mMaterial);
    }

    public Object3D getObject3D() {
        return mPlane;
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public ATexture getTexture() {
        return mTexture;
    }

    public void setPosition(double x, double y, double z) {
        mPlane.setPosition(x, y, z);
    }

    public void setTransparent(boolean transparent) {
        mPlane.setTransparent(transparent);
    }

    public void setTexture(Bitmap bitmap) {
        mTexture.setBitmap(bitmap);
    }

    public void surfaceChanged(int width, int height) {
        Bitmap bitmap = mTexture.getBitmap();
        mPlane.setScaleX(mSize);
        mPlane.setScaleY((double) mSize * bitmap.getHeight() * width / bitmap.getWidth() / height);
    }

    public void surfaceDestroyed() {
        mTexture.getBitmap().recycle();
    }
}
