/* Stand-in for the Rajawali engine (a renderer, not rebuilt): a texture on a player; with no GL, update copies nothing. */
package rajawali.materials.textures;

import android.media.MediaPlayer;

public class VideoTexture extends ATexture {

    private final MediaPlayer mMediaPlayer;

    public VideoTexture(String name, MediaPlayer mediaPlayer) {
        super(name, null);
        mMediaPlayer = mediaPlayer;
    }

    public void update() {
    }
}
