package app.geometry.util

import android.widget.EditText
import kotlin.math.PI

object GeometryUtils {

    /** Set EditText value. */
    @JvmStatic
    fun setEditTextValue(editText: EditText, value: String) {
        // Replaces the whole current text rather than appending to it.
        editText.setText(value)
    }

    /** Convert from degrees to radians. */
    @JvmStatic
    fun toRadians(value: Double): Double = PI * value / 180.0

    /** Convert from radians to degrees. */
    @JvmStatic
    fun toDegrees(value: Double): Double = 180.0 * value / PI
}
