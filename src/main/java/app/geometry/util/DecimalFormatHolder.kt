package app.geometry.util

import java.text.NumberFormat

/** A singleton holding the shared number formatter. */
object DecimalFormatHolder {

    @JvmField
    val formatter: NumberFormat

    init {
        // Uses the default locale at first access, so separators follow that locale.
        formatter = NumberFormat.getInstance()
        formatter.minimumFractionDigits = 0
        // Up to four decimals with no padded zeros: 2.5 prints as 2.5, 1/3 as 0.3333.
        formatter.maximumFractionDigits = 4
    }
}
