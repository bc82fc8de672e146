/*
 * Holds the start date shown in one table row header.
 */
package com.cylerel.pla.ui.application.reports.summary.table

import java.util.Date

data class DateInfo(val from: Date)
