/*
 * Formats numeric strings for display by parsing them as BigDecimal and rounding half down.
 */
package com.cylerel.pla.mobilelab.utils;

import java.math.BigDecimal;

public class FormatUtils {

    private FormatUtils() {}

    public static String formatHectares(String value) {
        BigDecimal valueBigDecimal = new BigDecimal(value);
        // Always keeps two decimals, so 1.005 becomes 1.00. Non-numeric text throws
        // NumberFormatException.
        return valueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    public static String formatCellValue(String value) {
        BigDecimal valueBigDecimal = new BigDecimal(value);
        // Values above ten keep no decimals and all others keep one. So 12.5 gives 12, 10 gives
        // 10.0 and 3.25 gives 3.2.
        int scale = valueBigDecimal.compareTo(BigDecimal.TEN) > 0 ? 0 : 1;
        return valueBigDecimal.setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }

}
