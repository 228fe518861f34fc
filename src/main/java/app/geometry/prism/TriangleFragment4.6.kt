package app.geometry.prism

import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import sk.dorvaro.geometryad.R
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * a, b, h, d1, d2, α and β are related as in a parallelogram, with β = 180 − α in degrees.
 */
class TriangleFragment : LockedShapeFragment() {
    fun calculateSides(height: Double, d2: Double, alpha: Double) {
        val beta = 180 - alpha
        val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
        // Beta is not written while its field has focus, so the user's typing is not overwritten.
        // The other outputs are written regardless of focus.
        val hasFocus = eBeta.isFocused

        if (!hasFocus) {
            val betaBuilder = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
            GeometryUtils.setEditTextValue(eBeta, CalcFormatHelpers.formatNumberToString(DecimalFormatHolder.DECIMAL_FORMAT, beta, betaBuilder, "\u00b0"))
        }
//        Get b
        val b = height / (if (alpha > 90) sin(GeometryUtils.toRadians(beta)) else sin(GeometryUtils.toRadians(alpha)))
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val bBuilder = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        // Writes b into its field and returns d2 * d2
        val d2sq = CalcFormatHelpers.writeValueAndMultiply(DecimalFormatHolder.DECIMAL_FORMAT, b, bBuilder, 0, eB, d2, d2)

        // Holds b², not d². sinDsq scales it by the sine of α for the radicand below.
        val dsq = b * b
        val sinDsq = CalcFormatHelpers.sinDegTimes(alpha, dsq)

//        Get a
        val a = CalcFormatHelpers.combineWithCosine(alpha, b, sqrt(d2sq - sin(GeometryUtils.toRadians(alpha)) * sinDsq))
        val eA = findCachedViewById(R.id.e_a) as TextInputEditText
        val aBuilder = CalcFormatHelpers.newBuilderForEditText(eA, "e_a")
        // Writes a into its field and returns a * a
        val asq = CalcFormatHelpers.writeValueAndMultiply(DecimalFormatHolder.DECIMAL_FORMAT, a, aBuilder, 0, eA, a, a)

//        Get d1
        val d1 = sqrt(cos(GeometryUtils.toRadians(alpha)) * (2 * a * b) + asq + dsq)
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val d1Builder = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.appendFormattedToEditText(DecimalFormatHolder.DECIMAL_FORMAT, d1, d1Builder, 0, eD1)

        // calculateSides takes α in degrees, but showResults expects radians.
        showResults(a, b, height, GeometryUtils.toRadians(alpha))
    }

    /**
     * α arrives in radians. Area is a·h, perimeter is 2(a + b), and (xS, yS) is the midpoint of d1
     * measured from the vertex at α.
     */
    fun showResults(a: Double, b: Double, height: Double, alpha: Double) {
        val tResArea = findCachedViewById(R.id.t_res_area) as TextView
        val areaBuilder = CalcFormatHelpers.newBuilderForTextView(tResArea, "t_res_area")
        // unitSuffix(2) follows the area value, while the lengths use unitSuffix(0).
        tResArea.text = areaBuilder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(a * height)).append(ShapeCommon.unitSuffix(2)).toString()

        val tResP = findCachedViewById(R.id.t_res_perimeter) as TextView
        val perimeterBuilder = CalcFormatHelpers.newBuilderForTextView(tResP, "t_res_perimeter")
        tResP.text = perimeterBuilder.append(DecimalFormatHolder.DECIMAL_FORMAT.format((a + b) * 2)).append(ShapeCommon.unitSuffix(0)).toString()

        val tResXs = findCachedViewById(R.id.t_res_xs) as TextView
        // Example: a = 4, b = 3, α = 60° gives xS = (1.5 + 4) / 2 = 2.75.
        val xS = (cos(alpha) * b + a)
        tResXs.text = CalcFormatHelpers.newBuilderForTextView(tResXs, "t_res_xs").append(DecimalFormatHolder.DECIMAL_FORMAT.format(xS / 2))
                .append(ShapeCommon.unitSuffix(0)).toString()

        val tResYs = findCachedViewById(R.id.t_res_ys) as TextView
        tResYs.text = CalcFormatHelpers.newBuilderForTextView(tResYs, "t_res_ys").append(DecimalFormatHolder.DECIMAL_FORMAT.format(height / 2))
                .append(ShapeCommon.unitSuffix(0)).toString()
    }

    /**
     * Only the focused field among b, d1, α or β gets a warning and makes this return false. Each
     * unfocused field's warning is cleared in turn before the next field is checked. When none is
     * focused, the check passes.
     */
    fun validateAlphaBetaCase(b: Double, d1: Double, alpha: Double): Boolean {
        // For an obtuse α, the height b·sin α must stay below d1.
        if (CalcFormatHelpers.sinDegTimes(alpha, b) >= d1 && alpha > 90) {
            val eB = findCachedViewById(R.id.e_b) as TextInputEditText
            if (eB.isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnB, "warnB", "b ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < ")
                warnB.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(d1 / sin(GeometryUtils.toRadians(alpha)))).toString()
                return false
            }

            // Null goes in as warnB's error before e_d1 is fetched for the next focus test.
            val eD1 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                    "warnB", null, this, R.id.e_d1) as TextInputEditText

            if (eD1.isFocused) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                warnD1.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(sin(GeometryUtils.toRadians(alpha)) * b)).toString()
                return false
            }

            val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD1) as TextInputLayout,
                    "warnD1", null, this, R.id.e_alpha) as TextInputEditText

            if (eAlpha.isFocused || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnAlpha, "warnAlpha", "\u03b1 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                // Example: b = 10, d1 = 5 gives asin(0.5) = 30°, so the bound is 150°. When d1 >
                // b, asin returns NaN.
                warnAlpha.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(GeometryUtils.toDegrees(PI - asin(d1 / b))))
                        .toString()
                return false
            } else {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            }
        }
        // For α ≤ 90, d1 is the longer diagonal here, so b must stay below it.
        if (b >= d1 && alpha <= 90) {
            val eB = findCachedViewById(R.id.e_b) as TextInputEditText
            if (eB.isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnB, "warnB", "b ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < d1 = ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, d1, builder, warnB)
                return false
            } else {
                val eD1 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                        "warnB", null, this, R.id.e_d1) as TextInputEditText

                if (eD1.isFocused) {
                    val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                    val builder = CalcFormatHelpers.newWarningBuilder(warnD1, "warnD1", "d1 ")
                    CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > b = ")
                    CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, b, builder, warnD1)
                    return false
                } else {
                    val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD1) as TextInputLayout,
                            "warnD1", null, this, R.id.e_alpha) as TextInputEditText

                    if (eAlpha.isFocused || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                        val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val builder = CalcFormatHelpers.newWarningBuilder(warnAlpha, "warnAlpha", "\u03b1 ")
                        CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                        warnAlpha.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(GeometryUtils.toDegrees(PI - asin(d1 / b))))
                                .toString()
                        return false

                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                        // Warnings for b, d1 and α are now clear, so the result is valid.
                        return true
                    }
                }
            }
        }

        return true
    }

    /**
     * Returns false at the first violated bound whose field has focus. Otherwise that field's
     * warning is cleared and checking continues.
     */
    fun validateSideLengths(b: Double, d1: Double, d2: Double): Boolean {
        // Diagonals bisect each other, so b, d1/2 and d2/2 form a triangle and b must lie strictly
        // between |d1 − d2|/2 and (d1 + d2)/2. Example: d1 = 5, d2 = 7 gives 1 < b < 6.
        if (abs(d1 - d2) / 2 >= b) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnB, "warnB", "b ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                warnB.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(abs(d1 - d2) / 2)).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
            }
        }
        val halfSum = (d1 + d2) / 2
        if (halfSum <= b) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnB, "warnB", "b ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, halfSum, builder, warnB)
                return false
            } else {
                (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
            }
        }
        // d1 − d2 equals twice side b as vectors, so d1, d2 and 2b form a triangle. The next four
        // checks are its strict triangle inequalities.
        val twoB = 2 * b
        val maxD1 = twoB + d2
        if (d1 >= maxD1) {
            if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, maxD1, builder, warnD1)
                return false
            } else {
                (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            }
        }
        val diffD1 = twoB - d2
        if (d1 <= abs(diffD1)) {
            if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                warnD1.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(abs(diffD1))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            }
        }
        val diffD2 = d1 - twoB
        if (d2 <= abs(diffD2)) {
            if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                warnD2.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(abs(diffD2))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
            }
        }
        val maxD2 = twoB + d1
        if (d2 >= maxD2) {
            if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, maxD2, builder, warnD2)
                return false
            } else {
                (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
            }
        }
        return true
    }

    /**
     * Same focus rules as validateAlphaBetaCase, but applied to d2. At exactly 90° both blocks
     * apply. Since sin 90° = 1, the first block already covers b ≥ d2.
     */
    fun validateAngleSideCase(b: Double, d2: Double, alpha: Double): Boolean {
        // For α ≤ 90, the height b·sin α must be shorter than d2, or the square root in
        // calculateSides has no real value.
        if (CalcFormatHelpers.sinDegTimes(alpha, b) >= d2 && alpha <= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnB, "warnB", "b ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < ")
                warnB.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(d2 / sin(GeometryUtils.toRadians(alpha)))).toString()
                return false
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                    "warnB", null, this, R.id.e_d2) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                warnD2.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(sin(GeometryUtils.toRadians(alpha)) * b)).toString()
                return false
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD2) as TextInputLayout,
                    "warnD2", null, this, R.id.e_alpha) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnAlpha, "warnAlpha", "\u03b1 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                // Smallest α that keeps b·sin α below d2. Example: b = 10, d2 = 5 gives 30°.
                warnAlpha.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(GeometryUtils.toDegrees(asin(d2 / b)))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            }

        }

        // For α ≥ 90, d2 is the longer diagonal, so b must be below it.
        if (b >= d2 && alpha >= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnB, "warnB", "b ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, d2, builder, warnB)
                return false
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                    "warnB", null, this, R.id.e_d2) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.DECIMAL_FORMAT, b, builder, warnD2)
                return false
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD2) as TextInputLayout,
                    "warnD2", null, this, R.id.e_alpha) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = CalcFormatHelpers.newWarningBuilder(warnAlpha, "warnAlpha", "\u03b1 ")
                CalcFormatHelpers.appendStringResource(this, R.string.must_be, builder, " > ")
                warnAlpha.error = builder.append(DecimalFormatHolder.DECIMAL_FORMAT.format(GeometryUtils.toDegrees(asin(d2 / b)))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            }
        }
        return true
    }
}
