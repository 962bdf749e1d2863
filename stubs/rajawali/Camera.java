/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a camera; with no GL, where it looks changes nothing. */
package rajawali;

public class Camera {

    public void setLookAt(double x, double y, double z) {
    }
}
