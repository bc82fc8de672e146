/*
 * Calendar and Date helpers that use the device's default time zone. They find the coming Monday,
 * shift a local time to GMT, count whole hours between dates, add hours or days, and check whether
 * a date falls strictly inside a range.
 */
package com.cylerel.pla.mobilelab.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Returns a Calendar that keeps the current time of day, moved forward to the next Monday. On
     * a Monday it stays on today.
     */
    public static Calendar getNextWeekStart() {
        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        calendar.setTime(today);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek != Calendar.MONDAY) {
            // This holds the field constant, not today's day number, so the add below moves the
            // date by days.
            int dayOfMonth = Calendar.DAY_OF_MONTH;
            // SUNDAY is 1 and MONDAY is 2, so (9 - dayOfWeek) % 7 reaches the next Monday: Tuesday (3)
            // adds 6, Sunday (1) adds 1.
            int nextMonday = 9;
            calendar.add(dayOfMonth, (nextMonday - dayOfWeek) % 7);
        }
        return calendar;
    }

    /**
     * Subtracts the zone's raw offset, and also the DST saving when the adjusted instant still
     * falls in daylight time. For a UTC+1 zone in summer, 10:00 local first becomes 09:00, then
     * 08:00.
     */
    public static Date toGMT(Date date) {
        TimeZone tz = TimeZone.getDefault();
        Date ret = new Date(date.getTime() - tz.getRawOffset());
        if (tz.inDaylightTime(ret)) {
            Date dstDate = new Date(ret.getTime() - tz.getDSTSavings());
            if (tz.inDaylightTime(dstDate)) {
                ret = dstDate;
            }
        }
        return ret;
    }

    public static int differenceInHours(Date date1, Date date2) {
        long diff = date1.getTime() - date2.getTime();
        // Integer division truncates toward zero, so 90 minutes gives 1 and minus 90 minutes gives
        // -1. A negative result means date1 is earlier.
        int diffHours = (int) (diff / (60 * 60 * 1000));
        return diffHours;
    }

    public static Date increaseDateByHours(Date date, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.HOUR, hour);
        return cal.getTime();
    }

    public static Date increaseDateByDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    public static boolean isWithinRange(Date testDate, Date startDate, Date endDate) {
        // Both ends are exclusive, so a date equal to startDate or endDate returns false.
        return testDate.after(startDate) && testDate.before(endDate);
    }
}
