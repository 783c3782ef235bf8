/*
 * Draws a bitmap clipped to a filled circle: an anti-aliased Paint carries a BitmapShader, and
 * draw fills a circle with it. Whenever the bounds change, onBoundsChange rescales the shader to
 * cover the bounds and recomputes the radius. The radius stays 0 until the bounds are first set,
 * so nothing visible is drawn before then. The circle is centred at half the bounds' width and
 * height, without adding the bounds' left or top.
 */
package com.renvidor.gamebox.utils.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {


    protected final Paint paint;

    protected final BitmapShader shader;

    protected final int borderWidth;

    protected float radius;

    protected Bitmap bitmap;
    public CircleBitmapDrawable(Bitmap bitmap,  int borderWidth) {
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        // CLAMP repeats the bitmap's edge pixels wherever the circle reaches past the scaled
        // image.
        shader =  new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    /**
     * 更新着色器矩阵
     */
    public void updateShaderMatrix() {
        Rect rect = getBounds();
        if (rect == null) return;

        Matrix matrix = new Matrix();

        float scaleX = (float)(rect.width()) / bitmap.getWidth();
        float scaleY = (float)(rect.height()) / bitmap.getHeight();
        // The larger factor makes the image cover both sides. For example, a 100x50 bitmap in
        // 200x200 bounds gives scaleX 2 and scaleY 4, so scale 4 yields 400x200 and the overflow
        // is cut off at the right.
        float scale = scaleX > scaleY ? scaleX : scaleY;

        matrix.postScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    public void updateRadius() {
        Rect rect = getBounds();

        int width = rect.width() < rect.height() ? rect.width() : rect.height();

        // The radius comes from the shorter side minus the border. For example, 200x120 bounds
        // with borderWidth 10 give 60 - 10 = 50.
        radius = (width) / 2.0f - borderWidth;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle((bounds.width() / 2.0f), (bounds.height() / 2.0f), radius, paint);
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateShaderMatrix();
        updateRadius();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
