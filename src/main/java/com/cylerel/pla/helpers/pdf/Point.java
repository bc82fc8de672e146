/*
 * Immutable x/y pair; built from a rectangle, it takes width and height as the top-right corner.
 */
package com.cylerel.pla.helpers.pdf;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

public final class Point {
    public final float X;
    public final float Y;

    public Point(final float x, final float y) {
        this.X = x;
        this.Y = y;
    }

    public Point(PDRectangle rect) {
        this(rect.getWidth(), rect.getHeight());
    }
}
