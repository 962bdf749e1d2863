/* Replacement for the maker's fr.ravenfeld.livewallpaper.library (served nowhere), from Renderer's calls. */
package fr.ravenfeld.livewallpaper.library.objects.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

/**
 * Text drawn in a width by height bitmap, all in pixels of the surface they were taken from, and
 * drawn again on each change.
 */
public class Text extends Image {

    private final Context mContext;
    private final float mFontSize;
    private String mText;
    private int mTextColor = Color.BLACK;
    private Typeface mTypeface = Typeface.DEFAULT;
    private int mGravity;

    public Text(Context context, String name, String text, float fontSize, int width, int height, int gravity) {
        super(name, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 0);
        mContext = context;
        mFontSize = fontSize;
        mText = text;
        mGravity = gravity;
        draw();
    }

    public void setText(String text) {
        mText = text;
        draw();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        draw();
    }

    public void setFont(String assetPath) {
        mTypeface = Typeface.createFromAsset(mContext.getAssets(), assetPath);
        draw();
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        draw();
    }

    @Override
    public void surfaceChanged(int width, int height) {
        mSize = (float) mTexture.getBitmap().getWidth() / width;
        super.surfaceChanged(width, height);
    }

    private void draw() {
        Bitmap bitmap = mTexture.getBitmap();
        bitmap.eraseColor(Color.TRANSPARENT);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mFontSize);
        paint.setColor(mTextColor);
        paint.setTypeface(mTypeface);
        Layout.Alignment alignment = (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL;
        StaticLayout layout = StaticLayout.Builder.obtain(mText, 0, mText.length(), paint, bitmap.getWidth())
                .setAlignment(alignment).build();
        Rect box = new Rect();
        Gravity.apply(mGravity, bitmap.getWidth(), layout.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), box);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, box.top);
        layout.draw(canvas);
    }
}
