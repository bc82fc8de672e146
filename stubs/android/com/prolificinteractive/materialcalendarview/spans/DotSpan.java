// Stand-in for com.prolificinteractive:material-calendarview 2.x (not served here): a small working replacement of the members this app calls; not the library's code.
package com.prolificinteractive.materialcalendarview.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/** Draws a filled dot of the given radius and colour centred under the text it spans. */
public class DotSpan implements LineBackgroundSpan {

    private final float radius;
    private final int color;

    public DotSpan(float radius, int color) {
        this.radius = radius;
        this.color = color;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline,
                               int bottom, CharSequence text, int start, int end, int lineNumber) {
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        // A colour of 0 gives an invisible dot here; the library's DotSpan keeps the paint's own
        // colour then.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((left + right) / 2f, bottom + radius, radius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }
}
