/*
 * Both setters only store a value and call invalidate, so every change repaints through onDraw,
 * which reads the two fields. Each pass fits a square into the padded area, centres it, and draws
 * the ring, the arc and the label into one reused RectF, so drawing allocates no new rectangle.
 */
package com.torridor.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torridor.R;

/**
 * A donut progress view: a grey ring, an arc over progress percent of it starting at the starting
 * degree (0 = three o'clock, 270 = twelve o'clock, clockwise), and the percentage in the middle.
 */
public class Custom_Progress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startingDegree;
    private int progress;

    public Custom_Progress(Context context) {
        this(context, null);
    }

    public Custom_Progress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8dp in pixels, so a screen of density 2 gives 16px. Ring and arc share
        // this width, so the arc lies exactly over the ring.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(221, 221, 221));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    /** Percent, kept within 0..100. */
    public void setProgress(int progress) {
        // Out-of-range input is pinned, so 130 becomes 100 and -5 becomes 0. The sweep drawn later
        // therefore never passes 360 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side of the padded content box sets the diameter, so the ring stays a circle
        // in a view that is not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // A stroke is centred on the oval's edge, so the oval is pulled in by half the stroke to
        // keep the outer half from being clipped. For a 200x100 view with no padding and a 16px
        // stroke, size is 100, left = 50 + 8 = 58 and top = 8, giving an oval from 58,8 to 142,92.
        float inset = ringPaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + inset;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, ringPaint);
        // The sweep is progress x 3.6 degrees, clockwise from startingDegree, so 25 gives a
        // 90-degree arc.
        canvas.drawArc(oval, startingDegree, progress * 360f / 100, false, arcPaint);
        textPaint.setTextSize(size / 4);
        // The text is a quarter of the diameter high. Ascent is negative, so subtracting half of
        // descent plus ascent lowers the baseline until the glyphs sit centred on the oval.
        canvas.drawText(progress + "%", oval.centerX(), oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
