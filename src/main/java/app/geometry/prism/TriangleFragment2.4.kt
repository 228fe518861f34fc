package app.geometry.prism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

/**
 * Solves a parallelogram base from three known values. Each solve method reads them as a different
 * combination of sides, diagonals, height or angle. Angles are in degrees.
 */
class TriangleFragment2 : LockedShapeFragment() {
    /**
     * Cached views belong to one view hierarchy. onDestroyView empties the cache so a recreated
     * view is looked up fresh.
     */
    var viewCache33: HashMap<Int, View>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_shape_prism_right_parallelogram,
            viewGroup,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache33?.clear()
    }

    fun solveWithAngleAlpha(d1: Double, d2: Double, d3: Double) {
        val sinAlpha = sin(GeometryUtils.toRadians(d3))
        val v2 = sinAlpha * d1
        // When a·sin(α) ≥ d2 at α ≤ 90°, the warning goes to whichever of a, d2 or α has focus,
        // and the method returns. With none focused, warnAlpha is cleared and solving continues.
        if (v2 >= d2 && d3 <= 90) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " > ")
                CalcFormatHelpers.appendQuotientToLayout(d2, sinAlpha, DecimalFormatHolder.formatter, warnAText, warnA)
                return
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnA) as TextInputLayout, "warnA", null, this, R.id.e_d2
            ) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, v2, warnD2Text, warnD2)
                return
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnD2) as TextInputLayout, "warnD2", null, this, R.id.e_alpha
            ) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val warnAlphaText = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "α ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAlphaText, " > ")
                warnAlpha.error = warnAlphaText.append(
                    DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(asin(d2 / d1)))
                ).toString()
                return
            }
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        }
        val right = 90.0
        // At α ≥ 90° the diagonal d2 faces the largest angle of its triangle, so it must be longer
        // than a. At exactly 90° both this check and the one above can apply.
        if (d3 >= right && d1 >= d2) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, d2, warnAText, warnA)
                return
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnA) as TextInputLayout, "warnA", null, this, R.id.e_d2
            ) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, d1, warnD2Text, warnD2)
                return
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnD2) as TextInputLayout, "warnD2", null, this, R.id.e_alpha
            ) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val warnAlphaText = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "α ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAlphaText, " < ")
                warnAlpha.error = warnAlphaText.append(
                    DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(asin(d2 / d1)))
                ).toString()
                return
            }
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        }
        // Adjacent angles of a parallelogram add up to 180°.
        val angleBeta = 180 - d3
        // Writing into the focused field would overwrite what the user is typing. It is therefore
        // refreshed only when it does not have focus.
        if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused.not()) {
            val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
            val eBetaText = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
            GeometryUtils.setValue(
                eBeta,
                CalcFormatHelpers.formatWithSuffix(DecimalFormatHolder.formatter, angleBeta, eBetaText, "°")
            )
        }
        val A = d2 * d2
        val B = d1 * d1
        val C = CalcFormatHelpers.sinScaled(d3, B)
        val D = sin(GeometryUtils.toRadians(d3)) * C
        // If E is negative, sqrt returns NaN, and that NaN flows into b, h and d1.
        val E = A - D
        val fromA = CalcFormatHelpers.cosineWithOffset(d3, d1, sqrt(E))
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, fromA, eBText, 0, eB)
        // sin(180° − α) equals sin(α), so both branches give the same h = b·sin(α).
        val h = if (d3 > right) sin(GeometryUtils.toRadians(angleBeta)) * fromA
        else sin(GeometryUtils.toRadians(d3)) * fromA
        val eH = findCachedViewById(R.id.e_h) as TextInputEditText
        val eHText = CalcFormatHelpers.newBuilderForEditText(eH, "e_h")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, h, eHText, 0, eH)
        val v3 = 2 * d1 * fromA
        val d4 = CalcFormatHelpers.cosineWithOffset(d3, v3, B)
        val fromD1 = CalcFormatHelpers.sqrtLinear(fromA, fromA, d4)
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val eD1Text = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, fromD1, eD1Text, 0, eD1)
        showResults(d1, fromA, h)
    }

    fun solveWithAngleBeta(d1: Double, d2: Double, d3: Double) {
        val angleAlpha = 180 - d3
        if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused.not()) {
            val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
            val eBetaText = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
            GeometryUtils.setValue(
                eBeta,
                CalcFormatHelpers.formatWithSuffix(DecimalFormatHolder.formatter, angleAlpha, eBetaText, "°")
            )
        }
        // Uses the acute one of the two supplementary angles, whose sine is the same.
        val sinBeta = if (d3 > 90) sin(GeometryUtils.toRadians(angleAlpha)) else sin(GeometryUtils.toRadians(d3))
        // Here d2 is the height, so b = h / sin(angle). Example: h = 3 at 30° gives b = 6. An
        // angle of 0° or 180° divides by zero.
        val from_b = d2 / sinBeta
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        val b_2 = CalcFormatHelpers.setEditTextAndMultiply(DecimalFormatHolder.formatter, from_b, eBText, 0, eB, d1, d1)
        val a2 = 2 * d1
        val zz = a2 * from_b
        // diagonals from both sides and the angle between them (law of cosines)
        val b = sqrt(CalcFormatHelpers.cosineWithOffset(d3, zz, b_2) + from_b * from_b)
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val eD1Text = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, b, eD1Text, 0, eD1)
        // Same terms as the line above, but the 2·d1·b·cos(d3) term enters with a minus sign. This
        // gives the other diagonal.
        val a = sqrt(b_2 - cos(GeometryUtils.toRadians(d3)) * zz + from_b * from_b)
        val eD2 = findCachedViewById(R.id.e_d2) as TextInputEditText
        val eD2Text = CalcFormatHelpers.newBuilderForEditText(eD2, "e_d2")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, a, eD2Text, 0, eD2)
        showResults(d1, from_b, d2)
    }

    fun solveFromInputs(d1: Double, d2: Double, d3: Double) {
        // Only the field that has focus is range-checked. Its warning returns before any output is
        // written; the other fields are not validated.
        if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
            val diff = d3 - d2
            // Sides a, d2/2 and d3/2 form a triangle, so a must lie strictly between |d3 − d2| / 2
            // and (d2 + d3) / 2. Example: d2 = 6 and d3 = 10 allow only 2 < a < 8.
            if (d1 <= abs(diff) / 2.0) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " > ")
                CalcFormatHelpers.appendQuotientToLayout(diff, 2.0, DecimalFormatHolder.formatter, warnAText, warnA)
                return
            }
            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
            val half = (d2 + d3) / 2.0
            if (d1 >= half) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, half, warnAText, warnA)
                return
            }
            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        } else if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
            val twoA = 2 * d1
            val diff = twoA - d3
            // The same triangle scaled by two, with sides 2·d1, d2 and d3. The checks fail when
            // |2·d1 − d3| ≥ d2 or 2·d1 + d3 ≤ d2.
            if (abs(diff) >= d2) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val warnD1Text = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD1Text, " > ")
                warnD1.error = warnD1Text.append(DecimalFormatHolder.formatter.format(abs(diff))).toString()
                return
            }
            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            val sum = d3 + twoA
            if (sum <= d2) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val warnD1Text = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD1Text, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, sum, warnD1Text, warnD1)
                return
            }
            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
        } else if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
            val twoA = 2 * d1
            val sum = twoA + d2
            if (sum <= d3) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " < ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, sum, warnD2Text, warnD2)
                return
            }
            (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
            val diff = abs(d2 - twoA)
            if (diff >= d3) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, diff, warnD2Text, warnD2)
                return
            }
            (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
        }
        val d2Sq = d2 * d2
        val twoA = 2.0 * d1
        // side b from both diagonals (parallelogram law)
        val d = sqrt((d3 * d3 + d2Sq - twoA * d1) / 2.0)
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        GeometryUtils.setValue(
            eB,
            eBText.append(DecimalFormatHolder.formatter.format(d)).append(ShapeCommon.getUnitSuffix(0)).toString()
        )
        // Law of cosines in the triangle a, b, d2. In the 3-4-5 example the argument is (25 − 9 −
        // 16) / 24 = 0, so alpha is 90°. An argument outside [−1, 1] yields NaN, and b = 0 divides
        // by zero.
        val alpha = acos((d2Sq - d1 * d1 - d * d) / (twoA * d))
        val eAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setValue(
            eAlpha,
            CalcFormatHelpers.newBuilderForEditText(eAlpha, "e_alpha")
                .append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha))).append("°")
                .toString()
        )
        val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setValue(
            eBeta,
            CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
                .append(DecimalFormatHolder.formatter.format(180 - GeometryUtils.toDegrees(alpha))).append("°")
                .toString()
        )
        // Height onto side a, taken from the slanted side b.
        val h = sin(alpha) * d
        val eH = findCachedViewById(R.id.e_h) as TextInputEditText
        val eHText = CalcFormatHelpers.newBuilderForEditText(eH, "e_h")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, h, eHText, 0, eH)
        showResults(d1, d, h)
    }

    fun solveFromHeight(d1: Double, d2: Double, d3: Double) {
        if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
            // The height cannot reach the diagonal it is measured against, so d2 must stay below
            // d3.
            if (d2 >= d3) {
                val warnH = findCachedViewById(R.id.warnH) as TextInputLayout
                val warnHText = CalcFormatHelpers.newBuilderForLayout(warnH, "warnH", "h ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnHText, " < d2 = ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, d3, warnHText, warnH)
                return
            } else (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        } else if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
            if (d3 <= d2) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > h = ")
                CalcFormatHelpers.appendFormattedToLayout(DecimalFormatHolder.formatter, d2, warnD2Text, warnD2)
                return
            } else (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
        }
        // The diagonal d3 and the height d2 form a right triangle, so sqrt(d4) is the diagonal's
        // horizontal run. Example: a = 5, h = 3, diagonal 5 give run 4, d5 = 1 and alpha = atan(3)
        // ≈ 71.57°.
        val d4 = d3 * d3 - d2 * d2
        val d5 = d1 - sqrt(d4)
        // obtuse alpha when the diagonal's foot lies beyond side a
        val alpha = if (d5 < 0)
            GeometryUtils.toDegrees(atan(d2 / d5)) + 180
        else GeometryUtils.toDegrees(
            atan(d2 / (d1 - sqrt(d4)))
        )
        val eAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
        val eAlphaText = CalcFormatHelpers.newBuilderForEditText(eAlpha, "e_alpha")
        GeometryUtils.setValue(
            eAlpha,
            CalcFormatHelpers.formatWithSuffix(DecimalFormatHolder.formatter, alpha, eAlphaText, "°")
        )
        val beta = 180 - alpha
        val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
        val eBetaText = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
        GeometryUtils.setValue(
            eBeta,
            CalcFormatHelpers.formatWithSuffix(DecimalFormatHolder.formatter, beta, eBetaText, "°")
        )
        // Both branches give the same sine, because sin(180° − α) = sin(α).
        val sinBeta = if (alpha > 90.0) sin(GeometryUtils.toRadians(beta))
        else sin(GeometryUtils.toRadians(alpha))
        // b follows from the height d2 the same way as in solveWithAngleBeta.
        val from_b = d2 / sinBeta
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        val b = CalcFormatHelpers.sqrtLinear(
            from_b, from_b,
            CalcFormatHelpers.cosineWithOffset(
                alpha, 2 * d1 * from_b,
                CalcFormatHelpers.setEditTextAndMultiply(DecimalFormatHolder.formatter, from_b, eBText, 0, eB, d1, d1)
            )
        )
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val eD1Text = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.setEditText(DecimalFormatHolder.formatter, b, eD1Text, 0, eD1)
        showResults(d1, from_b, d2)
    }
}
