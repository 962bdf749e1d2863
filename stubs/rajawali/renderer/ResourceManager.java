/* Stand-in for the Rajawali engine's texture and material managers (a renderer, not rebuilt): queues what to replace or remove. */
package rajawali.renderer;

import java.util.ArrayList;
import java.util.List;

import rajawali.materials.textures.ATexture;

public class ResourceManager {

    public final List<ATexture> replaced = new ArrayList<ATexture>();
    public final List<Object> removed = new ArrayList<Object>();

    public void replaceTexture(ATexture texture) {
        replaced.add(texture);
    }

    public void taskRemove(Object resource) {
        removed.add(resource);
    }
}
