/*
 * Draws a progress fill and a border around its own text. setProgress and setState only store a
 * value and invalidate, and onDraw then paints the fill, the border and finally the text, so the
 * text always stays on top. The fill appears only while progress is above zero, and its shade
 * depends on whether state is 2.
 */
package com.renvidor.gamebox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The download button of the game rows: its label, and while a task exists (state 1 running,
 * 2 paused or failed) a fill that shows the progress in percent.
 */
public class DownloadProgressButton extends TextView {
    private static final int MAIN_COLOR = Color.parseColor("#30d197");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean showBorder = true;
    private float radius;
    private int state;
    private float progress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(MAIN_COLOR);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setButtonRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /** 0 the first "下载" state, 1 normal or running, 2 paused or failed. */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to the range 0 to 100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 2 dp stroke, which is 6 px at density 3; the rect is inset by half of it so the whole
        // border lies inside the view.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(state == 2 ? Color.parseColor("#bbe9d8") : Color.parseColor("#c8f2e2"));
            canvas.save();
            // Clipping keeps the left corners round and cuts the right edge straight, which a
            // narrower rect would not; a 200 px wide view at progress 40 fills 80 px.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(MAIN_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }
}
