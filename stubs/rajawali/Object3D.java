/* Stand-in for the Rajawali engine (a renderer, not rebuilt): an object of the scene; with no GL, only its x and its x scale are kept. */
package rajawali;

import rajawali.materials.Material;

public class Object3D {

    private double mX;
    private double mScaleX = 1;

    public void setPosition(double x, double y, double z) {
        mX = x;
    }

    public void setX(double x) {
        mX = x;
    }

    public double getX() {
        return mX;
    }

    public void setRotY(double rotY) {
    }

    public void setScaleX(double scaleX) {
        mScaleX = scaleX;
    }

    public double getScaleX() {
        return mScaleX;
    }

    public void setScaleY(double scaleY) {
    }

    public void setTransparent(boolean transparent) {
    }

    public void setMaterial(Material material) {
    }
}
