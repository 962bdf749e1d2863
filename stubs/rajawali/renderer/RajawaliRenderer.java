/*
 * Stand-in for the Rajawali engine (a renderer, not rebuilt; no GL): initScene on the first surface
 * change, then onDrawFrame on the main looper at the frame rate while a surface is shown.
 */
package rajawali.renderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.Camera;
import rajawali.Object3D;
import rajawali.scene.RajawaliScene;

public abstract class RajawaliRenderer {

    protected Context mContext;
    protected SharedPreferences preferences;
    protected int mViewportWidth;
    protected int mViewportHeight;
    protected ResourceManager mTextureManager = new ResourceManager();
    protected ResourceManager mMaterialManager = new ResourceManager();

    private final RajawaliScene mScene = new RajawaliScene();
    private Camera mCamera = new Camera();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mFrameDelay = 1000 / 60;
    private boolean mSurface;
    private boolean mVisible;
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            onDrawFrame(null);
            mHandler.postDelayed(this, mFrameDelay);
        }
    };

    public RajawaliRenderer(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    protected abstract void initScene();

    public void setFrameRate(int frameRate) {
        mFrameDelay = 1000 / frameRate;
    }

    public Camera getCurrentCamera() {
        return mCamera;
    }

    /**
     * Only makes camera current and ignores oldCamera, whereas Rajawali's own renderer replaces
     * oldCamera with camera in its scene and then switches to it.
     */
    public void replaceAndSwitchCamera(Camera oldCamera, Camera camera) {
        mCamera = camera;
    }

    public RajawaliScene getCurrentScene() {
        return mScene;
    }

    public void addChild(Object3D child) {
        mScene.getChildren().add(child);
    }

    /**
     * Draws nothing here, whereas Rajawali's own renderer renders the current scene on each frame.
     */
    public void onDrawFrame(GL10 gl) {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        boolean first = mViewportWidth == 0;
        mViewportWidth = width;
        mViewportHeight = height;
        if (first) {
            initScene();
        }
        mSurface = true;
        drawFrames();
    }

    public void onVisibilityChanged(boolean visible) {
        mVisible = visible;
        drawFrames();
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
    }

    public void onSurfaceDestroyed() {
        mSurface = false;
        drawFrames();
    }

    private void drawFrames() {
        mHandler.removeCallbacks(mFrame);
        if (mSurface && mVisible) {
            mHandler.post(mFrame);
        }
    }
}
