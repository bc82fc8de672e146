// Stand-in for com.prolificinteractive:material-calendarview 2.x (not served here): a small working replacement of the members this app calls; not the library's code.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.WeekFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A one-month calendar: a header with the month's name and previous/next buttons, a row of
 * weekday names and six rows of seven day cells (TextViews). Each cell of the shown month is run
 * through the decorators; an enabled day (not disabled by a decorator, not before the minimum date)
 * can be tapped, which selects it and tells the {@link OnDateSelectedListener}.
 *
 * <p>Each day cell carries its {@link CalendarDay} as its view tag, so code can reach a day of the
 * shown month with {@code findViewWithTag(CalendarDay.from(date))}.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int WEEKS = 6;
    private static final int DISABLED_TEXT_COLOR = 0xFFBDBDBD;

    private final TextView title;
    private final Button previous;
    private final Button next;
    private final LinearLayout[] weekRows = new LinearLayout[WEEKS];
    private final TextView[] cells = new TextView[WEEKS * 7];
    private final ColorStateList defaultTextColors;
    private final DayOfWeek firstDayOfWeek;
    private final DateTimeFormatter titleFormat;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final State state = new State();
    private OnDateSelectedListener listener;
    private YearMonth shownMonth;
    private LocalDate minimumDate;
    private CalendarDay selectedDate;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Locale locale = Locale.getDefault();
        firstDayOfWeek = WeekFields.of(locale).getFirstDayOfWeek();
        titleFormat = DateTimeFormatter.ofPattern("MMMM yyyy", locale);
        int pad = dp(8);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        previous = new Button(context);
        previous.setText("<");
        previous.setContentDescription("Previous month");
        // Months change only through these two buttons; the library's calendar also moves between
        // months by swiping, as its months sit in a ViewPager.
        previous.setOnClickListener(v -> showMonth(shownMonth.minusMonths(1)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(null, Typeface.BOLD);
        next = new Button(context);
        next.setText(">");
        next.setContentDescription("Next month");
        next.setOnClickListener(v -> showMonth(shownMonth.plusMonths(1)));
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, pad, 0, pad);
            name.setText(firstDayOfWeek.plus(i).getDisplayName(TextStyle.SHORT, locale));
            weekdays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                // No vertical padding: TextView clips its bottom padding away, and a span such as
                // DotSpan draws under the number, in the room the centring leaves.
                cell.setMinHeight(dp(44));
                cell.setOnClickListener(this::onCellClicked);
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                cells[w * 7 + d] = cell;
            }
            weekRows[w] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        defaultTextColors = cells[0].getTextColors();

        shownMonth = YearMonth.now();
        render();
    }

    /** The listener told when the user taps an enabled day. */
    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Adds a decorator (a null one is ignored) and redraws the days. */
    public void addDecorator(DayViewDecorator decorator) {
        if (decorator != null) {
            decorators.add(decorator);
            render();
        }
    }

    /** Adds the decorators, in order (null ones are ignored), and redraws the days. */
    public void addDecorators(DayViewDecorator... decorators) {
        if (decorators == null) {
            return;
        }
        for (DayViewDecorator decorator : decorators) {
            if (decorator != null) {
                this.decorators.add(decorator);
            }
        }
        render();
    }

    /** Removes a decorator added before and redraws the days. */
    public void removeDecorator(DayViewDecorator decorator) {
        if (decorators.remove(decorator)) {
            render();
        }
    }

    /** The calendar's settings; {@code state().edit()...commit()} changes them. */
    public State state() {
        return state;
    }

    /** The calendar's settings (here the minimum date). */
    public class State {

        State() {
        }

        /** A builder starting from the current settings; nothing changes until commit(). */
        public StateBuilder edit() {
            return new StateBuilder(minimumDate);
        }
    }

    /** Collects new settings and applies them to the calendar on {@link #commit()}. */
    public class StateBuilder {

        /**
         * Only a minimum date is kept, so the next button here is never disabled; the library's
         * StateBuilder also sets a maximum date, the first day of the week and week or month
         * display mode.
         */
        private LocalDate minimum;

        StateBuilder(LocalDate minimum) {
            this.minimum = minimum;
        }

        /** Days before {@code date} can't be selected (null: no minimum). */
        public StateBuilder setMinimumDate(LocalDate date) {
            this.minimum = date;
            return this;
        }

        /**
         * Applies the settings: a shown month before the minimum date's month moves to it, and a
         * selected day before the minimum is unselected.
         */
        public void commit() {
            minimumDate = minimum;
            if (minimumDate != null) {
                if (selectedDate != null && selectedDate.getDate().isBefore(minimumDate)) {
                    selectedDate = null;
                }
                YearMonth first = YearMonth.from(minimumDate);
                if (shownMonth.isBefore(first)) {
                    shownMonth = first;
                }
            }
            render();
        }
    }

    private void showMonth(YearMonth month) {
        if (minimumDate != null && month.isBefore(YearMonth.from(minimumDate))) {
            return;
        }
        shownMonth = month;
        render();
    }

    private void onCellClicked(View cell) {
        // performClick() reaches this even on a disabled view, so the day's state is checked here.
        if (!cell.isEnabled() || !(cell.getTag() instanceof CalendarDay)) {
            return;
        }
        CalendarDay day = (CalendarDay) cell.getTag();
        selectedDate = day;
        render();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private void render() {
        title.setText(shownMonth.format(titleFormat));
        previous.setEnabled(minimumDate == null || shownMonth.isAfter(YearMonth.from(minimumDate)));
        int offset = (shownMonth.atDay(1).getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        int length = shownMonth.lengthOfMonth();
        for (int i = 0; i < cells.length; i++) {
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                clearCell(cells[i]);
            } else {
                bindDay(cells[i], shownMonth.atDay(dayOfMonth));
            }
        }
        // Short months thus show fewer rows, and the view's height changes from month to month;
        // the library by default keeps all six week rows unless dynamic height is turned on.
        for (int w = 0; w < WEEKS; w++) {
            // A week row that starts after the month's last day stays hidden.
            weekRows[w].setVisibility(w * 7 - offset + 1 > length ? GONE : VISIBLE);
        }
    }

    private void clearCell(TextView cell) {
        cell.setText("");
        cell.setTag(null);
        cell.setBackground(null);
        cell.setSelected(false);
        cell.setEnabled(false);
        cell.setClickable(false);
    }

    private void bindDay(TextView cell, LocalDate date) {
        CalendarDay day = CalendarDay.from(date);
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean enabled = !facade.areDaysDisabled()
                && (minimumDate == null || !date.isBefore(minimumDate));
        boolean selected = day.equals(selectedDate);

        SpannableString label = new SpannableString(String.valueOf(date.getDayOfMonth()));
        for (Object span : facade.getSpans()) {
            label.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(label);
        cell.setTag(day);
        cell.setBackground(copyOf(facade.getBackgroundDrawable()));
        cell.setTextColor(enabled ? defaultTextColors : ColorStateList.valueOf(DISABLED_TEXT_COLOR));
        // A selected day is marked only by bold text and the view's selected state; the library
        // instead draws a filled selection circle behind the selected day.
        cell.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        cell.setSelected(selected);
        cell.setEnabled(enabled);
        cell.setClickable(enabled);
    }

    /** A drawable given to several days is copied, as one Drawable can't belong to several views. */
    private Drawable copyOf(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState == null ? drawable : constantState.newDrawable(getResources()).mutate();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
