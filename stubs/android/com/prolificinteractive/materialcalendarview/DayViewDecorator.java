// Stand-in for com.prolificinteractive:material-calendarview 2.x (not served here): a small working replacement of the members this app calls; not the library's code.
package com.prolificinteractive.materialcalendarview;

/** Decides which days it applies to, and what it does to them through a {@link DayViewFacade}. */
public interface DayViewDecorator {

    /** Whether {@link #decorate} should be applied to {@code day}. */
    boolean shouldDecorate(CalendarDay day);

    /** Sets the background, spans or disabled flag for the days this decorator applies to. */
    void decorate(DayViewFacade view);
}
