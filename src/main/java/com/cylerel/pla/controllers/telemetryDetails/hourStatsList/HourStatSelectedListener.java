/*
 * Callback for a tap or long press on an hour row, given that hour's date.
 */
package com.cylerel.pla.controllers.telemetryDetails.hourStatsList;

import java.util.Date;

public interface HourStatSelectedListener {
    void onHourStatClicked(Date date);
    void onHourStatLongClicked(Date date);
}
