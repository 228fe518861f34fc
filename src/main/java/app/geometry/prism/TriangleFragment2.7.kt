package app.geometry.prism

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sqrt

class TriangleFragment2 : LockedShapeFragment() {
    var sideA = 0.0
    var sideB = 0.0
    var sideH = 0.0
    var sideD1 = 0.0
    var sideD2 = 0.0
    var angleAlpha = 0.0
    var angleBeta = 0.0

    /**
     * Each check reports only on the field that has focus: there it sets the error and returns
     * false at once. Otherwise it clears that field's error and goes on, so warnings follow
     * whichever field is being edited. Checks run in order, and the first one that hits the
     * focused field wins.
     */
    fun checkAngles(a: Double, b: Double, c: Double): Boolean {
        // c is given in degrees. With a = b = 0 the ratio below is 0/0 = NaN, every comparison
        // with NaN is false, and so all four cosine checks are skipped.
        val cosAngle = cos(GeometryUtils.toRadians(c))
        // |a² - b²| / (a² + b²) is the limit that cos(c) is checked against below
        val diff = a * a - b * b
        val sum = a * a + b * b

        // Applies when a > b and cos(c) is under the ratio. The bound shown is acos(ratio) in
        // degrees. For example, a = 3 and b = 1 give 8/10 = 0.8, so α ≥ 36.87.
        if (cosAngle < abs(diff) / sum && a > b) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error =
                    StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(acos(abs(diff) / sum))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        }
        // This is the mirror case for a < b. The bound is 180 minus the same angle. For example, a
        // = 1 and b = 3 give 180 − 36.87 = 143.13.
        if (cosAngle > -(abs(diff) / sum) && a < b) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error =
                    StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(180 - GeometryUtils.toDegrees(acos(abs(diff) / sum))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        }
        // At exactly 90° this acute formula is used for d1, while the d2 check at the c >= 90
        // branch uses the obtuse one. For example, c = 60 and b = 2 give 2·sqrt(1.5/0.5) ≈ 3.46.
        if (cosAngle <= abs(diff) / sum && c <= 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            b * sqrt((abs(cosAngle) + 1) / (1 - abs(cosAngle)))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        }
        // For c > 90 the cosine is negative. Its absolute value is used, and the fraction is
        // inverted relative to the acute case.
        if (cosAngle >= -abs(diff) / sum && c > 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            b * sqrt((1 - abs(cosAngle)) / (abs(cosAngle) + 1))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        }
        // This is the same pair of d1 formulas swapped and scaled by a instead of b.
        if (cosAngle <= abs(diff) / sum && c < 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            abs(a * sqrt((1 - abs(cosAngle)) / (abs(cosAngle) + 1)))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        if (cosAngle >= -abs(diff) / sum && c >= 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            a * sqrt((abs(cosAngle) + 1) / (1 - abs(cosAngle)))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        // Ordering rule for a ≥ b with obtuse c: d1 must stay below b and d2 above a. d2 is
        // checked only after d1 passes or is unfocused.
        if (a >= b && c > 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(b))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(a))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        // This is the mirror rule for a ≤ b with acute c.
        if (a <= b && c < 90) {
            if (requireView().findViewById<EditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(b))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(a))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        // Reached when no check fired on the focused field. Errors on unfocused fields have been
        // cleared along the way.
        return true
    }

    /**
     * Strict rule: h must be less than d1, so equality fails. The values shown use raw
     * Double.toString, not the shared formatter.
     */
    fun checkHAgainstD1(h: Double, d1: Double): Boolean {
        if (d1 <= h)
        {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnH).error =
                    StringBuilder("h ").append(getString(R.string.must_be)).append(" < d1 = ")
                        .append(d1.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" > h = ")
                        .append(h.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        }
        return true
    }

    /**
     * This is the same strict rule against d2.
     */
    fun checkHAgainstD2(h: Double, d2: Double): Boolean {
        if (d2 <= h)
        {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnH).error =
                    StringBuilder("h ").append(getString(R.string.must_be)).append(" < d2 = ")
                        .append(d2.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" > h = ")
                        .append(h.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        return true
    }

    /**
     * Unlike the diagonal checks, equality passes here: b may equal h.
     */
    fun checkBAgainstH(b: Double, h: Double): Boolean {
        if (b < h)
        {
            if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnB).error =
                    StringBuilder("b ").append(getString(R.string.must_be)).append(" " + '\u2265' + " h = ")
                        .append(h.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
            if (requireView().findViewById<EditText>(R.id.e_h).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnH).error =
                    StringBuilder("h ").append(getString(R.string.must_be)).append(" " + '\u2264' + " b = ")
                        .append(b.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        }
        return true
    }

    /**
     * A value of 0.0 counts as empty. Such a field is cleared only when it is neither focused, so
     * typing is not wiped, nor disabled. Result labels go back to their plain captions.
     */
    fun resetResults() {
        if (sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        if (sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        if (sideH == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        if (sideD1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_d1).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_d1).text?.clear()
        if (sideD2 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_d2).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_d2).text?.clear()
        if (angleAlpha == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        if (angleBeta == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)

    }

    var viewCache33: HashMap<Int, View>? = null

    /**
     * Only empties the map and keeps the instance. Calling it while the map is null does nothing.
     */
    override fun clearViewCache() {
        viewCache33?.clear()
    }
}
