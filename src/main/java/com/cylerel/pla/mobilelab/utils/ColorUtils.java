/*
 * Maps numbers to colors. One method turns a position in a range into a hue between red and green,
 * one turns a color int into a #RRGGBB string, and one blends two hex colors by where a value
 * falls in a range.
 */
package com.cylerel.pla.mobilelab.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Hue runs linearly from 0 (red) at the minimum to 120 (green) at the maximum, at full
     * saturation and brightness. Setting reverse flips this, so the minimum becomes green.
     */
    public static int getColor(float outMinimumInterval, float outMaximumInterval, float middle, boolean reverse) {

        // Divides by the span; for min 0, max 10, middle 5 this gives hue 60.
        float hue = (middle - outMinimumInterval) * 120f / (outMaximumInterval - outMinimumInterval);
        return Color.HSVToColor(new float[]{reverse ? 120 - hue : hue, 1f, 1f});
    }

    public static String getRgb(int color) {
        // Masking drops the alpha byte, so 0xFF209F1B becomes #209F1B, zero-padded to six digits.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public static int interpolateColor(String startColor, String endColor, Double minimum, Double maximum, Double value) {
        // The text is parsed as a long and then cast, so an eight-digit #AARRGGBB string also
        // works. The shifts below read only the red, green and blue bytes.
        int cl1 = (int) Long.parseLong(startColor.replace("#",""), 16);
        double r1 = (cl1 >> 16 ) & 0xFF;
        double g1 = (cl1 >> 8 ) & 0xFF;
        double b1 = (cl1 >> 0 ) & 0xFF;
        int cl2 = (int) Long.parseLong(endColor.replace("#",""), 16);

        double r2 = (cl2 >> 16 ) & 0xFF;
        double g2 = (cl2 >> 8 ) & 0xFF;
        double b2 = (cl2 >> 0 ) & 0xFF;

        // Each channel moves linearly from the start color to the end color as value goes from
        // minimum to maximum. For a channel from 0 to 255 and value 5 in 0..10, this gives 127.5,
        // which is truncated to 127.
        int r = (int) (r1+(r2-r1)*(value-minimum)/(maximum-minimum));
        int g = (int) (g1+(g2-g1)*(value-minimum)/(maximum-minimum));
        int b = (int) (b1+(b2-b1)*(value-minimum)/(maximum-minimum));
        return Color.rgb(r,g,b);
    }
}
