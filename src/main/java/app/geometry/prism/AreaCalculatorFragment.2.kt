package app.geometry.prism

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * This class validates the values entered for the shape's sides a, b, c and d, its height h and
 * its angles α and β. A shape is solved only after no focused field conflicts with the others.
 */
class AreaCalculatorFragment : LockedShapeFragment() {
    /**
     * A value of 0.0 means the field was not entered. Every pairwise check below skips when one of
     * its values is zero.
     */
    var sideA: Double = 0.0
    var sideB: Double = 0.0
    var sideC: Double = 0.0
    var sideD: Double = 0.0
    var height: Double = 0.0
    var angleAlpha: Double = 0.0
    var angleBeta: Double = 0.0

    /**
     * Re-enables all inputs and clears their warnings, then shows a warning on the focused
     * field whose value conflicts with the others. When nothing conflicts, the shape is solved.
     */
    fun validateInputs() {
        (findCachedView(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_c) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_d) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_beta) as TextInputEditText).isEnabled = true
        clearInputs2()
        var angleInputsOk = true

        (findCachedView(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedView(R.id.warnBeta) as TextInputLayout).error = null
        (findCachedView(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedView(R.id.e_beta) as TextInputEditText).isEnabled = true
        // Exactly 90 passes this test. When both angles exceed 90, only α is flagged. The other
        // angle field stays disabled until the next call re-enables every input at the top.
        if (angleAlpha > 90.0) {
            (findCachedView(R.id.warnAlpha) as TextInputLayout).error = StringBuilder("α ").append(C(R.string.must_be)).append(" < 90°").toString()
            (findCachedView(R.id.e_beta) as TextInputEditText).isEnabled = false
            angleInputsOk = false
        } else if (angleBeta > 90.0) {
            (findCachedView(R.id.warnBeta) as TextInputLayout).error = StringBuilder("β ").append(C(R.string.must_be)).append(" < 90°").toString()
            (findCachedView(R.id.e_alpha) as TextInputEditText).isEnabled = false
            angleInputsOk = false
        } else {
            (findCachedView(R.id.warnAlpha) as TextInputLayout).error = null
            (findCachedView(R.id.warnBeta) as TextInputLayout).error = null
        }

        // Side and height checks run only when neither angle is over 90. Otherwise the angle
        // warning stays as the only one shown.
        if (angleInputsOk) {
            (findCachedView(R.id.warnA) as TextInputLayout).error = null
            (findCachedView(R.id.warnB) as TextInputLayout).error = null
            (findCachedView(R.id.warnC) as TextInputLayout).error = null
            (findCachedView(R.id.warnD) as TextInputLayout).error = null
            (findCachedView(R.id.warnH) as TextInputLayout).error = null
            (findCachedView(R.id.warnAlpha) as TextInputLayout).error = null
            (findCachedView(R.id.warnBeta) as TextInputLayout).error = null

            // A false result stops validation before any pairwise check or solving.
            if (!checkInputWarnings()) return
            // b may not be shorter than h. With h = 5 and b = 3, focusing b shows "b ≥ 5", and
            // focusing h shows "h ≤ 3".
            if (sideB != 0.0 && height != 0.0 && height > sideB) {
                // A warning is only ever placed on the focused field. If the conflicting field has
                // no focus, this check sets nothing and the next check runs.
                if ((findCachedView(R.id.e_b) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("b ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    warnLayout.append(DecimalFormatHolder.decimalFormat.format(height))
                    (findCachedView(R.id.warnB) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedView(R.id.e_h) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(C(R.string.must_be)).append(" ≤ ")
                    warnLayout.append(DecimalFormatHolder.decimalFormat.format(sideB))
                    (findCachedView(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // c may not exceed a. The bound shown is the other side, formatted with the shared
            // decimal format.
            if (sideA != 0.0 && sideC != 0.0 && sideC > sideA) {
                if ((findCachedView(R.id.e_a) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("a ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    warnLayout.append(DecimalFormatHolder.decimalFormat.format(sideC))
                    (findCachedView(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedView(R.id.e_c) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("c ")
                    warnLayout.append(C(R.string.must_be)).append(" ≤ ")
                    warnLayout.append(DecimalFormatHolder.decimalFormat.format(sideA))
                    (findCachedView(R.id.warnC) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // d may not be shorter than h. This mirrors the b against h check above.
            if (sideD != 0.0 && height != 0.0 && height > sideD) {
                if ((findCachedView(R.id.e_d) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("d ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    warnLayout.append(DecimalFormatHolder.decimalFormat.format(height))
                    (findCachedView(R.id.warnD) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedView(R.id.e_h) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(C(R.string.must_be)).append(" ≤ ")
                    warnLayout.append(DecimalFormatHolder.decimalFormat.format(sideD))
                    (findCachedView(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // b must be shorter than sqrt(a² + h²). With a = 3 and h = 4, b must be < 5.
            if (sideA != 0.0 && sideB != 0.0 && height != 0.0) {
                val aSq = sideA * sideA
                val hSq = height * height
                val sq = aSq + hSq
                if (sideB >= sqrt(sq)) {
                    if ((findCachedView(R.id.e_b) as TextInputEditText).isFocused) {
                        val warnLayout = StringBuilder("b ")
                        warnLayout.append(C(R.string.must_be)).append(" < ")
                        val txt = DecimalFormatHolder.decimalFormat.format(sqrt(sq))
                        warnLayout.append(txt)
                        (findCachedView(R.id.warnB) as TextInputLayout).error = warnLayout.toString()
                        return
                    }
                }
                // a must exceed sqrt(|b² − h²|). With b = 5 and h = 4, a must be > 3.
                if (sideA <= sqrt(abs(sideB * sideB - hSq))) {
                    if ((findCachedView(R.id.e_a) as TextInputEditText).isFocused) {
                        val warnLayout = StringBuilder("a ")
                        warnLayout.append(C(R.string.must_be)).append(" > ")
                        val txt = DecimalFormatHolder.decimalFormat.format(sqrt(abs(sideB * sideB - hSq)))
                        warnLayout.append(txt)
                        (findCachedView(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                        return
                    }
                }
                val sqDiff = aSq - sideB * sideB
                // abs keeps the bound real whichever of a and b is larger, since sqrt of a
                // negative gives NaN and every comparison with NaN is false. With a = 5 and b = 3,
                // h must be < 4.
                if (height >= sqrt(abs(sqDiff))) {
                    if ((findCachedView(R.id.e_h) as TextInputEditText).isFocused) {
                        val warnLayout = StringBuilder("h ")
                        warnLayout.append(C(R.string.must_be)).append(" < ")
                        val txt = DecimalFormatHolder.decimalFormat.format(sqrt(abs(sqDiff)))
                        warnLayout.append(txt)
                        (findCachedView(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                        return
                    }
                }
            }
            // α must be at least atan(h / a) in degrees. With h = 1 and a = 1, α must be ≥ 45°.
            if (sideA != 0.0 && height != 0.0 && angleAlpha != 0.0) {
                if ((findCachedView(R.id.e_alpha) as TextInputEditText).isFocused
                    && angleAlpha < GeometryUtils.toDegrees(atan(height / sideA))
                ) {
                    val warnLayout = StringBuilder("α ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.decimalFormat.format(GeometryUtils.toDegrees(atan(height / sideA)))
                    warnLayout.append(txt)
                    (findCachedView(R.id.warnAlpha) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedView(R.id.e_h) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleAlpha)) * sideA
                ) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(C(R.string.must_be)).append(" ≤ ")
                    val txt = DecimalFormatHolder.decimalFormat.format(tan(GeometryUtils.toRadians(angleAlpha)) * sideA)
                    warnLayout.append(txt)
                    (findCachedView(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                // This uses the same condition as the h check but states it as a bound on a. With
                // α = 45° and h = 2, a must be ≥ 2.
                if ((findCachedView(R.id.e_a) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleAlpha)) * sideA
                ) {
                    val warnLayout = StringBuilder("a ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.decimalFormat.format(height / tan(GeometryUtils.toRadians(angleAlpha)))
                    warnLayout.append(txt)
                    (findCachedView(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // This repeats the α rules for β, again measured against h and a.
            if (sideA != 0.0 && height != 0.0 && angleBeta != 0.0) {
                if ((findCachedView(R.id.e_beta) as TextInputEditText).isFocused
                    && angleBeta < GeometryUtils.toDegrees(atan(height / sideA))
                ) {
                    val warnLayout = StringBuilder("β ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.decimalFormat.format(GeometryUtils.toDegrees(atan(height / sideA)))
                    warnLayout.append(txt)
                    (findCachedView(R.id.warnBeta) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedView(R.id.e_h) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleBeta)) * sideA
                ) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(C(R.string.must_be)).append(" ≤ ")
                    val txt = DecimalFormatHolder.decimalFormat.format(tan(GeometryUtils.toRadians(angleBeta)) * sideA)
                    warnLayout.append(txt)
                    (findCachedView(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedView(R.id.e_a) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleBeta)) * sideA
                ) {
                    val warnLayout = StringBuilder("a ")
                    warnLayout.append(C(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.decimalFormat.format(height / tan(GeometryUtils.toRadians(angleBeta)))
                    warnLayout.append(txt)
                    (findCachedView(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // This is reached when no check has returned early. That includes conflicts that were
            // found on fields without focus.
            solveTriangle()
        }
    }
}
