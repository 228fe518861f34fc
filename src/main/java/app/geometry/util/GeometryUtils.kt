package app.geometry.util

import android.widget.EditText
import kotlin.math.PI

/** Set EditText value. */
fun EditText.setEditTextValue(value: String) {
    // Replaces the whole current text rather than appending to it.
    setText(value)
}

/** Convert from degrees to radians. */
val Double.radians: Double
    get() = PI * this / 180.0

/** Convert from radians to degrees. */
val Double.degrees: Double
    get() = 180.0 * this / PI
