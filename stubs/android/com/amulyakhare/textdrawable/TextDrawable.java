// Stand-in for com.amulyakhare:TextDrawable (not served here): a small working replacement of the members this app calls; not the library's code.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle of one colour with a short text centred on it. It has no intrinsic size, so it
 * fills the bounds it is given (an ImageView's content area); the circle uses the smaller side.
 */
public class TextDrawable extends Drawable {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color, int textColor) {
        this.text = text == null ? "" : text;
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(color);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /** Starts a builder: {@code builder().beginConfig().textColor(c).endConfig().buildRound(text, color)}. */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) {
            return;
        }
        float radius = Math.min(b.width(), b.height()) / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (!text.isEmpty()) {
            textPaint.setTextSize(radius);
            // Centre the glyphs vertically: the baseline sits half the ascent+descent below centre.
            float baseline = cy - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    @SuppressWarnings("deprecation") // abstract in Drawable, so it must be implemented
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Collects the configuration, then builds the drawable. */
    public static class Builder {

        private int textColor = 0xFFFFFFFF;

        Builder() {
        }

        /** Opens the configuration part of the chain. */
        public Builder beginConfig() {
            return this;
        }

        /** The colour the text is drawn in (white unless set). */
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /** Closes the configuration part of the chain. */
        public Builder endConfig() {
            return this;
        }

        /** A circle filled with {@code color} with {@code text} centred in the configured text colour. */
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, textColor);
        }
    }
}
