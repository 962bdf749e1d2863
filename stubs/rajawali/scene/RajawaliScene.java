/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a scene, its background colour and children. */
package rajawali.scene;

import java.util.ArrayList;
import java.util.List;

import rajawali.Object3D;

public class RajawaliScene {

    private int mBackgroundColor;
    private final List<Object3D> mChildren = new ArrayList<Object3D>();

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public List<Object3D> getChildren() {
        return mChildren;
    }
}
