/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a material; with no GL, its textures and colour draw nothing. */
package rajawali.materials;

import rajawali.materials.textures.ATexture;

public class Material {

    public void setColorInfluence(float influence) {
    }

    public void addTexture(ATexture texture) {
    }

    public void removeTexture(ATexture texture) {
    }
}
