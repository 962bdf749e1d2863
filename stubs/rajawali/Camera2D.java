/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a 2D camera. */
package rajawali;

public class Camera2D extends Camera {
}
