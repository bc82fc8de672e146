// Stand-in for com.prolificinteractive:material-calendarview 2.x (not served here): a small working replacement of the members this app calls; not the library's code.
package com.prolificinteractive.materialcalendarview;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;

/** One calendar day (no time, no zone); equal to another CalendarDay of the same date. */
public final class CalendarDay implements Parcelable {

    private final LocalDate date;

    private CalendarDay(LocalDate date) {
        this.date = date;
    }

    /** Today in the device's default zone. */
    public static CalendarDay today() {
        return new CalendarDay(LocalDate.now());
    }

    /** The day of {@code date}, or null for a null date. */
    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    public LocalDate getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CalendarDay && date.equals(((CalendarDay) o).date));
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + date + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(date.getYear());
        dest.writeInt(date.getMonthValue());
        dest.writeInt(date.getDayOfMonth());
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            int year = in.readInt();
            int month = in.readInt();
            int day = in.readInt();
            return new CalendarDay(LocalDate.of(year, month, day));
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
