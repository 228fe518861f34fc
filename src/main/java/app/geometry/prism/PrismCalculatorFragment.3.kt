package app.geometry.prism

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.toDegrees
import app.geometry.util.toRadians
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Holds the parsed inputs. The geometric rules below treat a value of 0.0 as not entered and skip
 * any rule that needs it.
 */
class PrismCalculatorFragment : LockedShapeFragment() {

    @JvmField var alpha = 0.0
    @JvmField var beta = 0.0

    @JvmField var a = 0.0
    @JvmField var b = 0.0
    @JvmField var c = 0.0
    @JvmField var d = 0.0

    @JvmField var H = 0.0

    /**
     * Runs the rules in a fixed order and stops at the first one that returns, so only one error
     * is shown per call and an earlier rule hides a later one. A broken side or height rule
     * reports an error only on the field being edited. If neither field it names is focused, that
     * rule does not stop the run.
     */
    fun validateTriangle() {
        // Re-enable every input before checking the angles again
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true

        resetInputs()

        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true

        // An angle of 90° or more locks the other angle's input
        val angleSide = if (alpha > 90) {
            val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            layout.error = StringBuilder("α ").append(getString(R.string.must_be)).append(" < 90°").toString()

            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
            // Ends validation, so no calculation runs while an angle is over 90. The disabled
            // input is turned back on at the start of the next call.
            false

        } else if (beta > 90) {

            val layout = findCachedViewById(R.id.warnBeta) as TextInputLayout
            layout.error = StringBuilder("β ").append(getString(R.string.must_be)).append(" < 90°").toString()

            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
            false

        } else {
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
            true
        }

        // Returns before the side errors are cleared, so the angle error set above stays visible.
        if (!angleSide) return

        (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnC) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null

        // The geometric rules assume validateInputs passed. Nothing further is checked or
        // calculated when it fails.
        if (!validateInputs()) return

        // The height may not exceed side b
        if (b != 0.0 && H != 0.0 && H > b) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnB) as TextInputLayout
                layout.error = StringBuilder("b ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(H))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(b))
                    .toString()

                return
            }
        }

        // Side c may not exceed side a
        if (a != 0.0 && c != 0.0 && c > a) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(c))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnC) as TextInputLayout
                layout.error = StringBuilder("c ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(a))
                    .toString()

                return
            }
        }

        // The height may not exceed side d
        if (d != 0.0 && H != 0.0 && H > d) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnD) as TextInputLayout
                layout.error = StringBuilder("d ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(H))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(d))
                    .toString()

                return
            }
        }

        // Needs a, b and H all entered. The sqrt bounds combine a and b with the height by
        // Pythagoras.
        if (a != 0.0 && b != 0.0 && H != 0.0) {
            // For example, a = 3 and H = 4 give a bound of 5, so any b up to and including 5 is
            // rejected.
            if (b <= sqrt(a * a + H * H) &&
                (findCachedViewById(R.id.e_b) as TextInputEditText).isFocused
            ) {
                val layout = findCachedViewById(R.id.warnB) as TextInputLayout
                layout.error = StringBuilder("b ")
                    .append(getString(R.string.must_be)).append(" < ")
                    .append(DecimalFormatHolder.formatter.format(sqrt(a * a + H * H)))
                    .toString()

                return
            } else if (
                a <= sqrt(abs((a * a) - (H * H))) &&
                (findCachedViewById(R.id.e_a) as TextInputEditText).isFocused
            ) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" > ")
                    .append(DecimalFormatHolder.formatter.format(sqrt(abs((b * b) - (H * H)))))
                    .toString()

                return
            } else if (
                H >= sqrt(abs((a * a) - (b * b))) &&
                (findCachedViewById(R.id.e_h) as TextInputEditText).isFocused
            ) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" < ")
                    .append(DecimalFormatHolder.formatter.format(sqrt(abs((a * a) - (b * b)))))
                    .toString()

                return
            }
        }

        // α may not be smaller than the angle whose tangent is H / a. For example, H = a gives a
        // minimum of 45°. These checks run only once a, H and α are all entered.
        if (a != 0.0 && H != 0.0 && alpha != 0.0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused &&
                alpha < toDegrees(atan(H / a))
            ) {
                val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                layout.error = StringBuilder("α ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(toDegrees(atan(H / a))))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused &&
                H > tan(toRadians(alpha)) * a
            ) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(tan(toRadians(alpha)) * a))
                    .toString()

                return
            }
            else if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused &&
                H > tan(toRadians(alpha)) * a
            ) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(H / tan(toRadians(alpha))))
                    .toString()

                return
            }
        }

        // Applies the same bound to β, also measured against side a.
        if (a != 0.0 && H != 0.0 && beta != 0.0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused &&
                beta < toDegrees(atan(H / a))) {
                val layout = findCachedViewById(R.id.warnBeta) as TextInputLayout
                layout.error = StringBuilder("β ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(toDegrees(atan(H / a))))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused &&
                H > tan(toRadians(beta)) * a
            ) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * a))
                    .toString()

                return
            }
            else if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused &&
                H > tan(toRadians(beta)) * a
            ) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(H / tan(toRadians(beta))))
                    .toString()

                return
            }
        }

        // Reached only when every rule above passed or was skipped.
        calculate()
    }
}
