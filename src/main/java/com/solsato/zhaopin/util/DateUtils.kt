/*
 * Formats a date by a pattern index into one of two parallel arrays, plain or Chinese, always
 * under the China locale.
 */
package com.solsato.zhaopin.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /** Pattern by index; style 1 writes the date parts with 年/月/日. */
    private val PATTERNS = arrayOf("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "HH:mm", "MM-dd", "yyyy-MM")
    /**
     * Must keep the same order and length as PATTERNS, since both arrays are read by the same
     * index. An index outside 0..4 throws.
     */
    private val CN_PATTERNS = arrayOf("yyyy年MM月dd日", "yyyy年MM月dd日 HH:mm:ss", "HH:mm", "MM月dd日", "yyyy年MM月")

    fun getDateString(date: Date, pattern: Int, style: Int): String =
        SimpleDateFormat((if (style == 1) CN_PATTERNS else PATTERNS)[pattern], Locale.CHINA).format(date)

    /**
     * Only the day moves to 1; today's time of day is kept.
     */
    fun getCurrentMonthStartDate(): String =
        getDateString(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }.time, 0, 0)

    /**
     * getActualMaximum gives the month's real last day, for example 29 for February in a leap
     * year.
     */
    fun getCurrentMonthEndDate(): String = getDateString(Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    }.time, 0, 0)
}
