/*
 * Draws the horoscope live wallpaper with Rajawali: a plane textured by a looping MediaPlayer
 * video, plus a sign image, a frame image and a text overlay. initScene creates these objects and
 * calls initVideo, which reads the "signe" preference, picks today's entry from the ImportJson
 * list, loads a clip into the player and rescales the plane. onDrawFrame repeats initVideo once a
 * new day starts or any preference changes; otherwise it refreshes the video texture. mInit
 * separates the first setup, which starts playback directly, from later reloads, which swap
 * textures in place. Visibility and surface callbacks pause, restart and release the player.
 */
package fr.fenvitix.claramorgane.livewallpaper.horoscope;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;

import fr.ravenfeld.livewallpaper.library.objects.Utils;
import fr.ravenfeld.livewallpaper.library.objects.simple.Image;
import fr.ravenfeld.livewallpaper.library.objects.simple.Text;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.Camera2D;
import rajawali.materials.Material;
import rajawali.materials.textures.ATexture;
import rajawali.materials.textures.VideoTexture;
import rajawali.primitives.Plane;
import rajawali.renderer.RajawaliRenderer;

public class Renderer extends RajawaliRenderer implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * True from the start of initScene until the first initVideo finishes; initSigne and initMedia
     * read it to tell the first setup from a reload.
     */
    private boolean mInit;
    /**
     * Index 0 to 2 of the clip last chosen. It starts at 0, so the first purchased pick is 1 or 2,
     * and each later pick differs from the one before.
     */
    private int mIdVideo;
    /**
     * Time of the last reload, set on the first checkDate call and again each time a new day is
     * detected.
     */
    private Date mDateLastChange;
    private MediaPlayer mMediaPlayer;
    private VideoTexture mVideoTexture;
    private Plane mScreen;
    private Material mMaterial;
    /**
     * Horizontal scale last given to the plane, used by onOffsetsChanged to pan it as the home
     * screen scrolls.
     */
    private float mWidthPlane;
    private Image mSigne;
    private Image mCadre;
    private Text mText;
    private ImportJson mJson;
    private JourAstrologique mJour;
    /**
     * Set by the preference listener and read and cleared in onDrawFrame on the rendering thread,
     * hence volatile.
     */
    private volatile boolean mPreferencesChanged;

    public Renderer(Context context) {
        super(context);
        // The JSON asset is parsed once here; setJour indexes its sign list on every reload.
        mJson = new ImportJson(context);
    }

    @Override
    public void setSharedPreferences(SharedPreferences preferences) {
        super.setSharedPreferences(preferences);
        // Use this method to register OnSharedPreferenceChangeListener which will give information
        // about the changed parameter
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void initScene() {

        mInit = true;
        setFrameRate(60);

        Camera2D cam = new Camera2D();
        replaceAndSwitchCamera(getCurrentCamera(), cam);
        getCurrentScene().setBackgroundColor(Color.BLACK);
        getCurrentCamera().setLookAt(0, 0, 0);

        // Creation of all objects
        mMediaPlayer = new MediaPlayer();
        mVideoTexture = new VideoTexture("VideoLiveWallpaper", mMediaPlayer);
        mMaterial = new Material();
        // Zero colour influence keeps the material's own colour from tinting the video texture.
        mMaterial.setColorInfluence(0);
        try {
            mMaterial.addTexture(mVideoTexture);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
        }
        mScreen = new Plane(1, 1, 1, 1);
        mScreen.setRotY(180);
        mScreen.setMaterial(mMaterial);
        mScreen.setPosition(0, 0, 0);

        try {
            // Creation of all objects
            Bitmap signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.balance);
            Bitmap signemask = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.cartouche_mask);
            mSigne = new Image("clara", Utils.compositeDrawableWithMask(signe, signemask), 0.25f);
            mSigne.setPosition(0, 0.35, 1);
            mSigne.setTransparent(true);

            // Viewport height over width, used to shift the frame and text sideways. A 1080 by
            // 1920 viewport gives about 1.78, so x is about 0.276.
            float ratio = (float) mViewportHeight / mViewportWidth;
            Bitmap cadre = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.cadre);
            Bitmap cadremask = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.cadre_mask);
            mCadre = new Image("clara", Utils.compositeDrawableWithMask(cadre, cadremask), 0.57f);
            mCadre.setPosition(ratio * 0.155f, -0.15f, 1);
            mCadre.setTransparent(true);

            // The size and box values scale with viewport width: at 1080 pixels they are 35.1, 351
            // and 540.
            mText = new Text(mContext, "heure", "00", mViewportWidth * 0.0325f, (int) (mViewportWidth * 0.325f), (int) (mViewportWidth * 0.5f), Gravity.CENTER);
            // Same x and y as the frame so the text lies over it, one unit further along z.
            mText.setPosition(ratio * 0.155f, -0.15f, 2);
            mText.setFont("fonts/gothic.TTF");
            mText.setTextColor(Color.BLACK);
            mText.setGravity(Gravity.CENTER);
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
        }

        // Must come after mSigne and mText are created, since initSigne sets the sign texture and
        // getIdResource writes the text.
        initVideo();

        addChild(mScreen);
        addChild(mSigne.getObject3D());
        addChild(mCadre.getObject3D());
        addChild(mText.getObject3D());
    }

    private void initVideo() {

        // The player is null after onSurfaceDestroyed, so a reload then does nothing and mInit
        // keeps its value.
        if (mMediaPlayer != null) {
            // Order matters: initSigne sets mJour, which getIdResource reads inside initMedia, and
            // initPlane needs the prepared player's video size.
            initSigne();
            initMedia();
            initPlane();
            // From here on, initSigne and initMedia swap textures in place instead of doing
            // first-time setup.
            mInit = false;
        }
    }

    /**
     * Maps the "signe" preference, default balance, to a drawable and to an index from 1 to 12 for
     * setJour, then masks the drawable with the cartouche mask to form the sign texture.
     */
    private void initSigne() {
        Bitmap signemask = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.cartouche_mask);
        String nomSigne = preferences.getString("signe", "balance");
        Bitmap signe;
        if (nomSigne.equalsIgnoreCase("balance")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.balance);
            setJour(1);
        } else if (nomSigne.equalsIgnoreCase("belier")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.belier);
            setJour(2);
        } else if (nomSigne.equalsIgnoreCase("cancer")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.cancer);
            setJour(3);
        } else if (nomSigne.equalsIgnoreCase("capricorne")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.capricorne);
            setJour(4);
        } else if (nomSigne.equalsIgnoreCase("gemeaux")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.gemeaux);
            setJour(5);
        } else if (nomSigne.equalsIgnoreCase("lion")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.lion);
            setJour(6);
        } else if (nomSigne.equalsIgnoreCase("poisson")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.poisson);
            setJour(7);
        } else if (nomSigne.equalsIgnoreCase("sagitaire")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.sagitaire);
            setJour(8);
        } else if (nomSigne.equalsIgnoreCase("scorpion")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.scorpion);
            setJour(9);
        } else if (nomSigne.equalsIgnoreCase("taureau")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.taureau);
            setJour(10);
        } else if (nomSigne.equalsIgnoreCase("verseau")) {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.verseau);
            setJour(11);
        } else {
            signe = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.vierge);
            setJour(12);
        }
        mSigne.setTexture(Utils.compositeDrawableWithMask(signe, signemask));
        // Only on reloads is the changed texture pushed through the texture manager.
        if (!mInit) {
            mTextureManager.replaceTexture(mSigne.getTexture());
        }
    }

    /**
     * Returns 0 to higher minus 1 from a fresh Random on each call; higher must be positive.
     */
    private int random(int higher) {
        return new Random().nextInt(higher);
    }

    /**
     * Adds the current month, counted from 0, to the sign index modulo 12 to choose a sign entry,
     * then takes the entry at the day of month. Example: index 3 in July (month 6) gives sign
     * entry 9, and the 15th gives list position 15, the sixteenth entry. The sign list needs 12
     * entries, and each day list needs more entries than the day of month, or get throws
     * IndexOutOfBoundsException.
     */
    private void setJour(int signe) {
        GregorianCalendar dateNow = new GregorianCalendar();
        int mois = dateNow.get(Calendar.MONTH);
        int jour = dateNow.get(Calendar.DAY_OF_MONTH);
        int mois_astro = (signe + mois) % 12;
        mJour = mJson.getSigneList().get(mois_astro).getListJour().get(jour);
    }

    private int getIdResource() {

        // Same key as AppConstants.KEY_PREF_BILLING. When it is false, the single default clip
        // plays and the title stays empty.
        boolean appBuy = preferences.getBoolean("billing", false);
        int idResource = 0;
        String title = "";

        if (appBuy) {
            int idVideo = random(3);
            // Rerolls until the index differs from the last one, so the same clip never plays
            // twice in a row.
            while (idVideo == mIdVideo) {
                idVideo = random(3);
            }
            mIdVideo = idVideo;
            switch (mJour.getType()) {
                case AMOUR:
                    // Offsets from the category's first clip id, so each category needs three
                    // clips with consecutive resource ids.
                    idResource = R.raw.amour01 + mIdVideo;
                    title = mContext.getString(R.string.amour);
                    break;
                case TRAVAIL:
                    idResource = R.raw.travail01 + mIdVideo;
                    title = mContext.getString(R.string.travail);
                    break;
                case SANTE:
                    idResource = R.raw.sante01 + mIdVideo;
                    title = mContext.getString(R.string.sante);
                    break;
            }
        } else {
            idResource = R.raw.amour01;
        }
        // Always set, so an unpurchased wallpaper shows two blank lines followed by the day's
        // text.
        mText.setText(title + "\n\n" + mJour.getText());
        return idResource;
    }

    private void initMedia() {
        // On a reload the player is paused, stopped and reset to the idle state, since MediaPlayer
        // accepts setDataSource only there.
        if (!mInit) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        }

        try {
            int idResource = getIdResource();
            // Builds an android.resource URI from the package name and the numeric raw id.
            String fileName = "android.resource://" + getContext().getPackageName() + "/" + idResource;
            mMediaPlayer.setDataSource(getContext(), Uri.parse(fileName));
            mMediaPlayer.setLooping(true);
            // prepare is synchronous, so the video size is known when initPlane runs next.
            mMediaPlayer.prepare();
            mMediaPlayer.seekTo(0);
            // First setup starts playback here; on a reload, onDrawFrame starts it after initVideo
            // returns.
            if (mInit) {
                mMediaPlayer.start();
            } else {
                mTextureManager.replaceTexture(mVideoTexture);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initPlane() {
        rendererMode();
    }

    /**
     * Keeps scale 1 when the display and video ratios are exactly equal as floats. Otherwise it
     * stretches only for a portrait or square viewport, so a landscape viewport with a different
     * ratio keeps the previous scale.
     */
    private void rendererMode() {
        float ratioDisplay = (float) mViewportHeight / mViewportWidth;
        float ratioVideo = (float) mMediaPlayer.getVideoHeight() / mMediaPlayer.getVideoWidth();

        if (ratioDisplay == ratioVideo) {
            mScreen.setScaleX(1);
            mScreen.setScaleY(1);
            mWidthPlane = 1;
        } else if (ratioDisplay >= 1) {
            rendererModeStretched();
        }
    }

    private void rendererModeStretched() {
        float ratioDisplay = (float) mViewportHeight / mViewportWidth;
        // Example: a 1280 by 720 video on a 1080 by 1920 viewport gives ratioDisplay 1.778 and
        // scale X of 1280 / 720 times 1.778, about 3.16, while Y stays 1.
        float ratioSize = 1f / mMediaPlayer.getVideoHeight();

        mScreen.setScaleX(mMediaPlayer.getVideoWidth() * ratioSize * ratioDisplay);
        mScreen.setScaleY(1);
        mWidthPlane = (float) mScreen.getScaleX();
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        super.onDrawFrame(glUnused);

        // True once after each midnight or preference change, reloading the text, sign and clip.
        if (checkDate() || mPreferencesChanged) {
            mPreferencesChanged = false;
            initVideo();
            // After a reload, initMedia leaves the player prepared but not started, so it is
            // started here once first setup is over.
            if (mMediaPlayer != null && !mInit) {
                mMediaPlayer.start();
            }
        } else {
            // A paused player, as while the wallpaper is hidden, skips the texture update.
            if (mMediaPlayer.isPlaying()) {
                mVideoTexture.update();
            }
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The smaller dimension is always passed as width, so the scene keeps a portrait layout; a
        // 1920 by 1080 surface is handled as 1080 by 1920.
        if (width > height) {
            super.onSurfaceChanged(gl, height, width);
            // The plane is rescaled for the new viewport, and then each overlay gets the same
            // portrait dimensions.
            initPlane();
            mSigne.surfaceChanged(height, width);
            mCadre.surfaceChanged(height, width);
            mText.surfaceChanged(height, width);
        } else {
            super.onSurfaceChanged(gl, width, height);
            initPlane();
            mSigne.surfaceChanged(width, height);
            mCadre.surfaceChanged(width, height);
            mText.surfaceChanged(width, height);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // When hidden, playback pauses. When visible, it restarts, except during first setup, when
        // initMedia starts playback itself.
        if (!visible) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } else {
            if (mMediaPlayer != null && !mInit) {
                mMediaPlayer.start();
            }
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        // Releasing and nulling the player makes initVideo and the visibility callbacks skip it
        // from now on.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The textures and materials of the video, sign, frame and text are queued for removal
        // before the parent teardown runs.
        mMaterial.removeTexture(mVideoTexture);
        mTextureManager.taskRemove(mVideoTexture);
        mMaterialManager.taskRemove(mMaterial);

        try {
            mSigne.surfaceDestroyed();
            mTextureManager.taskRemove(mSigne.getTexture());
            mMaterialManager.taskRemove(mSigne.getMaterial());

            mCadre.surfaceDestroyed();
            mTextureManager.taskRemove(mCadre.getTexture());
            mMaterialManager.taskRemove(mCadre.getMaterial());

            mText.surfaceDestroyed();
            mTextureManager.taskRemove(mText.getTexture());
            mMaterialManager.taskRemove(mText.getMaterial());
        } catch (ATexture.TextureException e) {
            e.printStackTrace();
        }

        super.onSurfaceDestroyed();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The SharedPreferences has been modified, the next frame takes the new values
        mPreferencesChanged = true;
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
        // Correction for when the desktop is scrolled to the left or right
        if (mScreen != null) {
            // xOffset runs from 0 to 1 across home screens. With mWidthPlane 3.16, x goes from
            // 1.08 at 0, through 0 at 0.5, to -1.08 at 1, so the wide plane pans with scrolling; a
            // plane of width 1 never moves.
            mScreen.setX((1 - mWidthPlane) * (xOffset - 0.5));
        }
    }

    /**
     * Returns false on the first call, which records the current time. Otherwise the threshold is
     * the midnight that starts the day after the last change, with its milliseconds kept; once the
     * current time passes it, the time is recorded and true is returned. Example: a last change at
     * 23:50 triggers just after the next 00:00, while one at 00:10 waits almost a full day.
     */
    private boolean checkDate() {
        boolean newDay = false;
        Date date = new Date();
        if (mDateLastChange == null) {
            mDateLastChange = date;
        }
        GregorianCalendar lastDate = new GregorianCalendar();
        lastDate.setTime(mDateLastChange);
        lastDate.add(Calendar.DAY_OF_MONTH, 1);
        lastDate.set(Calendar.HOUR_OF_DAY, 0);
        lastDate.set(Calendar.MINUTE, 0);
        lastDate.set(Calendar.SECOND, 0);
        if (date.after(lastDate.getTime())) {
            newDay = true;
            mDateLastChange = date;
        }
        return newDay;
    }
}
