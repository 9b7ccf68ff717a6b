/*
 * Formats the current moment as year-month-day in the default time zone.
 */
package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Dates {
    /** Today's date, e.g. 2024-05-31. */
    val currentDate: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
