/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a plane, its size given by its scale. */
package rajawali.primitives;

import rajawali.Object3D;

public class Plane extends Object3D {

    public Plane(float width, float height, int segmentsW, int segmentsH) {
    }
}
