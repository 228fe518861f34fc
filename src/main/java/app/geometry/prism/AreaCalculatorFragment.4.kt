package app.geometry.prism

import android.text.TextUtils
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

class AreaCalculatorFragment : LockedShapeFragment() {

    /**
     * Zero means the value is unset; clearInputs2 blanks any unfocused, enabled field whose value
     * is still zero.
     */
    var sideA = 0.0
    var sideB = 0.0
    var height = 0.0
    var sideC = 0.0
    var sideD = 0.0

    var angleAlpha = 0.0
    var angleBeta = 0.0

    // Appends the computed trapezoid values to the result labels.
    fun showResults(sideA: Double, sideB: Double, sideC: Double, sideD: Double, height: Double, angleAlpha : Double, angleBeta : Double) {
        // Example: a 6, c 4 and h 3 give (4 + 6) * 3 / 2 = 15.
        val area1 = (sideC + sideA) * height / 2
        // Area from the sides and angles, used when the height-based area is not positive
        val area2 = (sideA * sideD * sin(degreesToRadians(angleAlpha)) + sideC * sideB * sin(degreesToRadians(angleBeta))) * 0.5
        val perimeter = sideA + sideB + sideC + sideD
        val xs = (sideC + sideD * cos(degreesToRadians(angleAlpha))) / 3 + (sideA*sideA + sideC*sideD * cos(degreesToRadians(angleAlpha))) / (3 * sideA + 3 * sideC)
        // Centroid height above base a. For a 6, c 4 and h 3 it is 3 * 14 / 30 = 1.4. If a + c is
        // zero, both centroid values divide by zero.
        val ys = height * (2 * sideC + sideA) / (3 * sideA + 3 * sideC)
        // Horizontal projection of side b. For example, b 5 at beta 60 gives 2.5.
        val k = sideB * cos(degreesToRadians(angleBeta))
        val a1 = sideA - sideC - k
        val m = sideA - k
        // m is the horizontal run of this diagonal. With a 6 and k 2.5, m is 3.5, and with h 3 the
        // diagonal is about 4.61.
        val d1 = sqrt(m*m + height*height)
        // sideA - a1 equals sideC + k, the horizontal run of the other diagonal. With c 4, k 2.5
        // and h 3 this gives about 7.16.
        val d2 = sqrt((sideA - a1)*(sideA - a1) + height*height)

        // Only the area label is emptied here. The other labels append to the caption that
        // clearInputs2 restores, so they must be reset before each call or values pile up.
        requireView().findViewById<TextView>(R.id.t_res_area).text = ""
        // The height-based area wins when positive. If neither area is positive, the area label
        // stays empty.
        if (area1 > 0) {
            // The squared unit is added only when the symbol is neither empty nor a single space.
            requireView().findViewById<TextView>(R.id.t_res_area).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_area).text).append(
                DecimalFormatHolder.formatter.format(
                    area1
                )
            ).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                    " ${ShapeCommon.unitSymbol}\u00b2"
                } else {
                    ""
                }
            ).toString()
        } else if (area2 > 0) {
            requireView().findViewById<TextView>(R.id.t_res_area).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_area).text).append(
                DecimalFormatHolder.formatter.format(
                    area2
                )
            ).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                    " ${ShapeCommon.unitSymbol}\u00b2"
                } else {
                    ""
                }
            ).toString()
        }

        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_perimeter).text).append(
            DecimalFormatHolder.formatter.format(
                perimeter
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_xs).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_xs).text).append(
            DecimalFormatHolder.formatter.format(
                xs
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_ys).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_ys).text).append(
            DecimalFormatHolder.formatter.format(
                ys
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_m).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_m).text).append(
            DecimalFormatHolder.formatter.format(
                k
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_k).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_k).text).append(
            DecimalFormatHolder.formatter.format(
                a1
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_d1).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_d1).text).append(
            DecimalFormatHolder.formatter.format(
                d1
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_d2).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_d2).text).append(
            DecimalFormatHolder.formatter.format(
                d2
            )
        ).toString()
    }

    // Clears unfocused, enabled inputs whose value is zero and resets the result labels.
    fun clearInputs2() {
        // A focused field is skipped so a zero being typed is not wiped. Disabled fields keep
        // their text.
        if (sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (sideC == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        }
        if (sideD == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        }
        if (angleAlpha == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        }
        if (angleBeta == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        }
        // Restores the captions that showResults appends its values to.
        requireView().findViewById<TextView>(R.id.t_res_area).setText(
            C(
                R.string.area
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_perimeter).setText(
            C(
                R.string.perimeter
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_xs).setText(
            C(
                R.string.centroidX
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_ys).setText(
                C(
                    R.string.centroidY
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_d1).setText(
            C(
                R.string.diagonal
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_d2).setText(
            C(
                R.string.diagonal
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_k).setText(
            C(
                R.string.component
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_m).setText(
            C(
                R.string.component
            )
        )
    }
}
