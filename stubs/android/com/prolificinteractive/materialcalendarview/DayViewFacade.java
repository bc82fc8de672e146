// Stand-in for com.prolificinteractive:material-calendarview 2.x (not served here): a small working replacement of the members this app calls; not the library's code.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the decorators of one day asked for. The calendar collects it from every decorator whose
 * shouldDecorate accepts the day (in the order they were added), then applies it to the day's cell:
 * the last background set wins, spans add up, and one disabling decorator disables the day.
 */
public class DayViewFacade {

    private Drawable backgroundDrawable;
    private final List<Object> spans = new ArrayList<>();
    private boolean daysDisabled;

    DayViewFacade() {
    }

    /** The background drawn behind the day (each cell gets its own copy when the drawable can be copied). */
    public void setBackgroundDrawable(Drawable drawable) {
        // Stores null too, where the library throws IllegalArgumentException.
        this.backgroundDrawable = drawable;
    }

    /** A span (e.g. ForegroundColorSpan, a LineBackgroundSpan) set over the day's number. */
    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
        }
    }

    /** A disabled day is greyed out and can't be selected. */
    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    List<Object> getSpans() {
        return Collections.unmodifiableList(spans);
    }

    boolean areDaysDisabled() {
        return daysDisabled;
    }
}
