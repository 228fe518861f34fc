package app.geometry.prism

import android.text.TextUtils
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

// This file shows part of the class PrismCalculatorFragment: the solver that works out the
// remaining values from the entered ones and writes them to the screen.
// Used here, declared in other parts:
//   fun showResults(a: Double, b: Double, c: Double, d: Double, height: Double, alpha: Double, beta: Double)
//   fun resetInputs()
class PrismCalculatorFragment : LockedShapeFragment() {
    /**
     * Every input uses 0.0 for "not entered". Each branch below tests its values with > 0, so a
     * zero or negative entry counts as missing and never selects a branch.
     */
    @JvmField var sideA = 0.0  // a
    @JvmField var sideB = 0.0  // b
    /**
     * Computed values are written to the id that matches their showResults slot, not these field
     * names. Values passed as c go to e_c, values passed as d go to e_d, and values passed as
     * height go to e_h.
     */
    @JvmField var sideC = 0.0  // height
    @JvmField var sideD = 0.0  // c
    @JvmField var h = 0.0      // d
    /**
     * Angles are kept in degrees. They are compared with 90.0, written with a "°" suffix, and go
     * through degreesToRadians before Math.tan.
     */
    @JvmField var alpha = 0.0  // angle next to side d
    @JvmField var beta = 0.0   // angle next to side b
    @JvmField var hPrism = 0.0

    /**
     * Picks the first branch whose inputs are all positive, derives the missing values, and writes
     * them back. Four-value branches then pass all seven values to showResults in the order a, b,
     * c, d, height, alpha, beta. Shorter branches fill only the values they can reach. Anything
     * less ends in resetInputs.
     */
    fun computeSolution() {
        // The !! throws a NullPointerException when the fragment has no view, so this may only run
        // between view creation and view destruction.
        val v = view!!
        // Reused by several branches to hold the derived height before it is written to e_h and
        // passed in the height slot.
        var res: Double

        // The side inputs are first passed with true so every solve starts from the same state.
        // Each branch then passes false for the inputs it derives itself.
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", true, this, R.id.e_b)
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", true, this, R.id.e_c)
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_c), "e_c", true, this, R.id.e_d)
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", true, this, R.id.e_h).isEnabled = true

        // Branch order is the rule. `when` runs only the first match, so with more than four
        // values entered, the earliest listed combination wins and its derived fields overwrite
        // what was typed. Moving a branch changes which inputs are trusted.
        when {
            // The leg b, the top base c, the leg d and the height are known, and a is derived.
            // Because this branch is first, an entered a is replaced whenever these four are also
            // positive.
            sideB > 0 && sideD > 0 && h > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                // Each angle comes from the height against its own leg: d for alpha, b for beta.
                val realHalfSideC = CalcFormatHelpers.asinViaConverter(sideC, h, this)
                val realHalfSideB = CalcFormatHelpers.asinViaConverter(sideC, sideB, this)
                val cosCh = CalcFormatHelpers.cosineScaledConverted(this, realHalfSideC, h)
                val cosBb = CalcFormatHelpers.cosineScaledConverted(this, realHalfSideB, sideB)
                // The bottom base is the top base plus one horizontal term per leg. The d-side
                // term uses alpha and the b-side term uses beta.
                val solutionFullSideA = cosCh + sideD + cosBb

                // Only this branch skips a focused field, so text the user is currently typing
                // into e_alpha, e_beta or e_a is not replaced mid-edit.
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    if (!et.isFocused) {
                        GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, realHalfSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                    }
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    if (!et.isFocused) {
                        GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, realHalfSideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                    }
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    if (!et.isFocused) {
                        val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_a")
                        CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, solutionFullSideA, sb)
                        // A suffix of a space plus the unit is added only when the symbol is
                        // neither a single space nor null or empty; those cases add nothing. For
                        // example, the symbol "cm" makes the text end in " cm".
                        val unitSuffix = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else ""
                        CalcFormatHelpers.appendAndSetEditText(sb, unitSuffix, et)
                    }
                }
                // Slot order is a, b, c, d, height, alpha, beta. That is why sideD goes third, h
                // fourth and sideC fifth.
                showResults(solutionFullSideA, sideB, sideD, h, sideC, realHalfSideC, realHalfSideB)
            }
            // Here the height is not given. It comes from d and alpha, and beta then follows from
            // that height against b.
            sideB > 0 && sideD > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_a).isEnabled = false

                // res is the height. It is written to e_h and passed in the height slot.
                res = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val realHalfSideC = CalcFormatHelpers.asinViaConverter(res, sideB, this)
                val cosH = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val cosBb = CalcFormatHelpers.cosineScaledConverted(this, realHalfSideC, sideB)
                val solutionFullSideA = sideD + cosH + cosBb

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, realHalfSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, h, res, alpha, realHalfSideC)
            }
            // This is the mirror of the alpha case. The height comes from b and beta, and alpha
            // follows from that height against d.
            sideB > 0 && sideD > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_a).isEnabled = false

                res = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val realHalfSideC = CalcFormatHelpers.asinViaConverter(res, h, this)
                val cosHc = CalcFormatHelpers.cosineScaledConverted(this, realHalfSideC, h)
                val cosBb = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                val solutionFullSideA = sideD + cosHc + cosBb

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, realHalfSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, h, res, realHalfSideC, beta)
            }
            // The leg d is derived here from the height and alpha, and is written to e_d. beta
            // comes from the height against b.
            sideB > 0 && sideD > 0 && sideC > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_a).isEnabled = false

                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, sideC)
                val halfSideB = CalcFormatHelpers.asinViaConverter(sideC, sideB, this)
                val cosTh = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val cosBb = CalcFormatHelpers.cosineScaledConverted(this, halfSideB, sideB)
                val solutionFullSideA = sideD + cosTh + cosBb
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, halfSideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, th, sideC, alpha, halfSideB)
            }
            // Only angles and one leg are known. The height comes from b and beta, and d is then
            // derived from that height and alpha.
            sideB > 0 && sideD > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_a).isEnabled = false

                res = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, res)
                val cosTh = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val cosBb = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                val solutionFullSideA = sideD + cosTh + cosBb
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, th, res, alpha, beta)
            }
            // The leg b is derived from beta and the height. solutionFullSideC holds a: it goes to
            // e_a and to the first showResults slot.
            sideD > 0 && h > 0 && sideC > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha).isEnabled = false

                val th = CalcFormatHelpers.scaledCosecantConverted(this, beta, sideC)
                val halfSideB = CalcFormatHelpers.asinViaConverter(sideC, h, this)
                val cosHb = CalcFormatHelpers.cosineScaledConverted(this, halfSideB, h)
                val cosTb = CalcFormatHelpers.cosineScaledConverted(this, beta, th)
                // Like the other a-deriving branches, a is the top base plus the d-side and b-side
                // horizontal terms.
                val solutionFullSideC = sideD + cosHb + cosTb
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, halfSideB, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideC, th, sideD, h, sideC, halfSideB, beta)
            }
            // The height comes from d and alpha, and b is derived from that height and beta.
            sideD > 0 && h > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_h).isEnabled = false

                res = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, beta, res)
                val cosH = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val cosTb = CalcFormatHelpers.cosineScaledConverted(this, beta, th)
                val solutionFullSideA = sideD + cosH + cosTb
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, th, sideD, h, res, alpha, beta)
            }
            // Here a is given, so the b-side offset is whatever remains after the top base and the
            // d-side offset: tc = a − c − tb.
            sideA > 0 && sideD > 0 && h > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_b).isEnabled = false

                val hh = CalcFormatHelpers.asinViaConverter(sideC, h, this)
                val tb = CalcFormatHelpers.cosineScaledConverted(this, hh, h)
                val tc = sideA - sideD - tb
                // Math.atan returns radians in (−π/2, π/2), so beta lands between −90° and 90°.
                // For example, a height of 4 over tc = 4 gives atan(1), which is 45°. A tc of zero
                // divides to infinity, and atan then gives exactly 90°.
                val realHalfsideB = radiansToDegrees(Math.atan(sideC / tc))
                // b is recovered from beta and the height once beta is known, so this line must
                // follow the atan step.
                val th = CalcFormatHelpers.scaledCosecantConverted(this, realHalfsideB, sideC)
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, hh, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, realHalfsideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_b")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, th, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
                showResults(sideA, th, sideD, h, sideC, hh, realHalfsideB)
            }
            // The height comes from d and alpha. The remaining offset on the b side then gives
            // beta through atan, as in the branch above.
            sideA > 0 && sideD > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_h).isEnabled = false

                val hh = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val tb = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val tc = sideA - sideD - tb
                // A zero tc gives 90° here too. A negative tc, meaning the d-side offset plus c
                // exceeds a, gives a negative beta.
                val realHalfsideB = radiansToDegrees(Math.atan(hh / tc))

                val th = CalcFormatHelpers.scaledCosecantConverted(this, realHalfsideB, hh)

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, hh, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, realHalfsideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                showResults(sideA, th, sideD, h, hh, alpha, realHalfsideB)
            }
            // Only a, c, d and beta are known. The d-side offset is solved from a quadratic, so
            // two roots appear and one must be picked.
            sideA > 0 && sideD > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_h)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b).isEnabled = false

                // Two candidate horizontal projections of side d; the first is used when it fits within a - c
                val tanFactor = CalcFormatHelpers.tangentScaledConverted(this, beta, Math.tan(degreesToRadians(beta)))
                // root is the shared square-root term of both solutions. projection1 takes its
                // negative and projection2 takes its positive.
                val root = CalcFormatHelpers.sqrtOfProductPlus(h, h, (h * h - (sideA - sideD) * (sideA - sideD)) * tanFactor)
                // The divisor tan²(beta) + 1 is never below 1, so this division cannot be by zero.
                val projection1 = (-root - (sideD - sideA) * CalcFormatHelpers.tangentScaledConverted(this, beta, Math.tan(degreesToRadians(beta)))) /
                        (Math.tan(degreesToRadians(beta)) * Math.tan(degreesToRadians(beta)) + 1.0)
                val projection2 = (root - (sideD - sideA) * CalcFormatHelpers.tangentScaledConverted(this, beta, Math.tan(degreesToRadians(beta)))) /
                        (Math.tan(degreesToRadians(beta)) * Math.tan(degreesToRadians(beta)) + 1.0)
                // For example, with a − c = 6, a projection1 of 2 is kept because 0 ≤ 2 ≤ 6. A
                // projection1 of −1 fails the test, and the larger of the two roots is used
                // instead.
                val projection = if (projection1 >= 0.0 && Math.abs(sideA - sideD) - projection1 >= 0.0) projection1 else Math.max(projection1, projection2)
                // Math.acos is defined only for −1..1. A projection longer than d makes alpha NaN,
                // and the NaN then flows into the height and into b.
                val angleAlpha = radiansToDegrees(Math.acos(projection / h))
                val height = CalcFormatHelpers.sineScaledConverted(this, angleAlpha, h)
                // b is derived from beta and the height. That height must come from alpha first,
                // which fixes the order of these steps.
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, height)
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                showResults(sideA, sideBLength, sideD, h, height, angleAlpha, beta)
            }
            // The leg d comes from the height and alpha. The b-side offset is what remains of a
            // after c and the d-side offset.
            sideA > 0 && sideD > 0 && sideC > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, sideC)
                val tb = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val tc = sideA - sideD - tb
                // Math.atan keeps beta within ±90°, and tc = 0 gives exactly 90°. With height 3
                // and tc = 3, beta is 45°.
                val angleBeta = radiansToDegrees(Math.atan(sideC / tc))
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, angleBeta, sideC)
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                showResults(sideA, sideBLength, sideD, th, sideC, alpha, angleBeta)
            }
            // This is the mirror of the case above: b comes from the height and beta, and the
            // d-side offset is the remainder.
            sideA > 0 && sideD > 0 && sideC > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_d).isEnabled = false

                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, sideC)
                val tb = CalcFormatHelpers.cosineScaledConverted(this, beta, sideBLength)
                val tc = sideA - sideD - tb
                // alpha comes from the height over the remaining offset, and d is then derived
                // from alpha and the height.
                val angleAlpha = radiansToDegrees(Math.atan(sideC / tc))
                val th = CalcFormatHelpers.scaledCosecantConverted(this, angleAlpha, sideC)
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                showResults(sideA, sideBLength, sideD, th, sideC, angleAlpha, beta)
            }
            // Here c is derived as a minus both horizontal offsets.
            sideA > 0 && h > 0 && sideC > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_c).isEnabled = false

                val angleAlpha = CalcFormatHelpers.asinViaConverter(sideC, h, this)
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, sideC)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideBLength)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, h)
                // Nothing checks the sign. If the two offsets together exceed a, c is written as
                // zero or negative.
                val solutionC = sideA - cosD - cosB
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideBLength, solutionC, h, sideC, angleAlpha, beta)
            }
            // Only the two bases and both angles are known. The height is derived from the base
            // difference a − c and the tangents of both angles.
            sideA > 0 && sideD > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val difference = sideA - sideD
                val product = CalcFormatHelpers.tangentScaledConverted(this, beta, CalcFormatHelpers.tangentScaledConverted(this, alpha, difference))
                // The divisor is tan(beta) + tan(alpha). It approaches zero as alpha + beta
                // approaches 180°, and the height then grows without bound.
                val height = product / (Math.tan(degreesToRadians(beta)) + Math.tan(degreesToRadians(alpha)))
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, height)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, height)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                showResults(sideA, sideBLength, sideD, th, height, alpha, beta)
            }
            // The height comes from d and alpha, b is derived from that height and beta, and c is
            // a minus both offsets.
            sideA > 0 && h > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, height)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideBLength)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val solutionC = sideA - cosD - cosB
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideBLength, solutionC, h, height, alpha, beta)
            }
            // Both legs are derived from the given height and their own angle, and c is a minus
            // both offsets.
            sideA > 0 && sideC > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_c), "e_c", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, sideC)
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, sideC)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideBLength)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val solutionC = sideA - cosD - cosB
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideBLength, solutionC, th, sideC, alpha, beta)
            }
            // Both angles come from the height against their own leg, and c is a minus the two
            // offsets.
            sideA > 0 && sideB > 0 && h > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_c).isEnabled = false

                val angleAlpha = CalcFormatHelpers.asinViaConverter(sideC, h, this)
                val angleBeta = CalcFormatHelpers.asinViaConverter(sideC, sideB, this)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, h)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_c")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, solutionC, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
                showResults(sideA, sideB, solutionC, h, sideC, angleAlpha, angleBeta)
            }
            // The height comes from d and alpha, beta follows from that height against b, and c is
            // the remainder of a.
            sideA > 0 && sideB > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val angleBeta = CalcFormatHelpers.asinViaConverter(height, sideB, this)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, h, height, alpha, angleBeta)
            }
            // The height comes from b and beta, alpha follows from that height against d, and c is
            // the remainder of a.
            sideA > 0 && sideB > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val angleAlpha = CalcFormatHelpers.asinViaConverter(height, h, this)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, h)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, h, height, angleAlpha, beta)
            }
            // The leg d is derived from the height and alpha, beta comes from the height against
            // b, and c is the remainder.
            sideA > 0 && sideB > 0 && sideC > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_c).isEnabled = false

                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, sideC)
                val angleBeta = CalcFormatHelpers.asinViaConverter(sideC, sideB, this)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, th, sideC, alpha, angleBeta)
            }
            // The height comes from b and beta, d is derived from that height and alpha, and c is
            // the remainder.
            sideA > 0 && sideB > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, height)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, th, height, alpha, beta)
            }
            // The leg d is found from the height and the d-side offset. That offset, rest, is a
            // minus c minus the b-side offset.
            sideA > 0 && sideB > 0 && sideD > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_d).isEnabled = false

                val angleBeta = CalcFormatHelpers.asinViaConverter(sideC, sideB, this)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
                val rest = sideA - sideD - cosB
                val th = CalcFormatHelpers.sqrtOfProductPlus(rest, rest, sideC * sideC)
                // alpha comes from the height against the leg d just derived, so it must follow
                // the line above.
                val angleAlpha = CalcFormatHelpers.asinViaConverter(sideC, th, this)
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_d")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, th, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
                showResults(sideA, sideB, sideD, th, sideC, angleAlpha, angleBeta)
            }
            // This is the mirror of the quadratic case at the beta branch, with the roles of the
            // legs swapped. The b-side offset is solved here.
            sideA > 0 && sideB > 0 && sideD > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_h)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d).isEnabled = false

                // Two candidate horizontal projections of side b; the first is used when it fits within a - c
                val tanFactor = CalcFormatHelpers.tangentScaledConverted(this, alpha, Math.tan(degreesToRadians(alpha)))
                // root is shared by both solutions. projection1 subtracts it and projection2 adds
                // it.
                val root = CalcFormatHelpers.sqrtOfProductPlus(sideB, sideB, (sideB * sideB - (sideA - sideD) * (sideA - sideD)) * tanFactor)
                val projection1 = (-root - (sideD - sideA) * CalcFormatHelpers.tangentScaledConverted(this, alpha, Math.tan(degreesToRadians(alpha)))) /
                        (Math.tan(degreesToRadians(alpha)) * Math.tan(degreesToRadians(alpha)) + 1.0)
                val projection2 = (root - (sideD - sideA) * CalcFormatHelpers.tangentScaledConverted(this, alpha, Math.tan(degreesToRadians(alpha)))) /
                        (Math.tan(degreesToRadians(alpha)) * Math.tan(degreesToRadians(alpha)) + 1.0)
                // This uses the same pick as the beta case. With a − c = 6, a projection1 of 4 is
                // kept, while a projection1 of 7 falls back to the larger root.
                val projection = if (projection1 >= 0.0 && Math.abs(sideA - sideD) - projection1 >= 0.0) projection1 else Math.max(projection1, projection2)
                // A projection outside −b..b makes Math.acos return NaN. beta, the height and d
                // all become NaN after that.
                val angleBeta = radiansToDegrees(Math.acos(projection / sideB))
                val height = CalcFormatHelpers.sineScaledConverted(this, angleBeta, sideB)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, height)
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                showResults(sideA, sideB, sideD, th, height, alpha, angleBeta)
            }
            // The height comes from b and beta, and the d-side offset is what remains of a after c
            // and the b-side offset.
            sideA > 0 && sideB > 0 && sideD > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_alpha).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                val rest = sideA - sideD - cosB
                // The leg d is the hypotenuse over the remaining offset and the height, so alpha
                // can only be taken after it.
                val th = CalcFormatHelpers.sqrtOfProductPlus(rest, rest, height * height)
                val angleAlpha = CalcFormatHelpers.asinViaConverter(height, th, this)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                showResults(sideA, sideB, sideD, th, height, angleAlpha, beta)
            }
            // All four sides are known. Shifting the b leg onto the d leg forms a triangle with
            // base a − c, and the b-side offset follows from the law of cosines.
            sideA > 0 && sideB > 0 && sideD > 0 && h > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                // For example, a − c = 6 with b = 5 and d = 5 gives (36 + 25 − 25) / 12 = 3. When
                // a equals c, the divisor is 0, and projection becomes infinite, or NaN when b and
                // d are equal too.
                val projection = ((sideA - sideD) * (sideA - sideD) + sideB * sideB - h * h) / ((sideA - sideD) * 2.0)
                // The height follows from the leg b and its horizontal part.
                val height = CalcFormatHelpers.sqrtOfRemainder(projection, projection, sideB * sideB)
                // Both angles are taken from the same height, one against d and one against b.
                val angleAlpha = CalcFormatHelpers.asinViaConverter(height, h, this)
                val angleBeta = CalcFormatHelpers.asinViaConverter(height, sideB, this)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_h")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, height, sb)
                    // Here the text is built inline and set through setInputText, with the same
                    // unit-suffix rule as elsewhere.
                    GeometryUtils.setInputText(et, sb.append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "").toString())
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                showResults(sideA, sideB, sideD, h, height, angleAlpha, angleBeta)
            }
            // The height and both angles fix both legs, and a is c plus the two horizontal terms.
            sideD > 0 && sideC > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_a).isEnabled = false

                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, sideC)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, sideC)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideBLength)
                val solutionFullSideA = sideD + cosD + cosB
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideBLength, sideD, th, sideC, alpha, beta)
            }
            // Three values allow only the legs and their offsets, so a and c stay as entered and
            // showResults is not called. The d-side offset goes to t_res_k and the b-side offset
            // to t_res_m.
            sideB > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, height)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, th)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosD, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosB, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // The height comes from d and alpha, and b from that height and beta. As above, there
            // is no showResults call.
            h > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, height)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideBLength)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosD, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosB, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // The height comes from d and alpha, and beta from that height against b. Only the
            // offsets are shown.
            sideB > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_beta).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                val angleBeta = CalcFormatHelpers.asinViaConverter(height, sideB, this)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, alpha, h)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, angleBeta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosD, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosB, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // The height comes from b and beta, and alpha from that height against d. Only the
            // offsets are shown.
            sideB > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha).isEnabled = false

                val height = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                val angleAlpha = CalcFormatHelpers.asinViaConverter(height, h, this)
                val cosD = CalcFormatHelpers.cosineScaledConverted(this, angleAlpha, h)
                val cosB = CalcFormatHelpers.cosineScaledConverted(this, beta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosD, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, cosB, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // This is reached only when a equals c exactly and the height, d, alpha and beta are
            // not positive, since earlier branches catch those. Equal bases mean upright legs, so
            // the given b is copied as the height and as d.
            sideA > 0 && sideD > 0 && sideB > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                // e_h gets sideB because an upright leg is as long as the height.
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideB, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideB, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                // Upright legs meet the bases at exactly 90°, and their offsets are 0.
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // With a equal to c and d given, d is copied to the height and to b. Both angles are
            // 90° and both offsets are 0.
            sideA > 0 && sideD > 0 && h > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, h, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, h, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // With a equal to c and the height given, the height is copied to d and to b, with 90°
            // angles and zero offsets.
            sideA > 0 && sideD > 0 && sideC > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideC, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideC, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // This branch is reached only when b, d, alpha and beta are all not positive, since
            // every other combination with a, c and the height matched earlier. It writes result
            // views only and calls no showResults.
            sideA > 0 && sideD > 0 && sideC > 0 && sideA != sideD -> {
                // Both overhangs are taken as half the difference of the bases
                val overhang = (sideA - sideD) / 2
                // Both diagonals get the same inputs, so they are always equal. With a = 10 and c
                // = 4, the overhang is 3 and a − overhang is 7, which is (a + c) / 2.
                val diagonal1 = CalcFormatHelpers.sqrtOfProductPlus(sideC, sideC, (sideA - overhang) * (sideA - overhang))
                val diagonal2 = CalcFormatHelpers.sqrtOfProductPlus(sideC, sideC, (sideA - overhang) * (sideA - overhang))
                // The base area is (c + a) × height / 2. With c = 4, a = 10 and height 4, that is
                // 28.
                v.findViewById<TextView>(R.id.t_res_surface_base).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, (sideD + sideA) * sideC / 2.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_surface_base"), 2, tv)
                }
                // With symmetric legs, the b-side offset and the d-side offset are both the
                // overhang.
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, overhang, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, overhang, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_d1).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, diagonal1, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_d1"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_d2).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, diagonal2, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_d2"), 0, tv)
                }
            }
            // This is reached when a equals c and none of b, d or the height is positive. Only the
            // 90° angles and the zero offsets can be filled.
            sideA > 0 && sideD > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                val et = CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_alpha) as TextInputEditText
                GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                v.findViewById<TextInputEditText>(R.id.e_beta).let { beta ->
                    GeometryUtils.setInputText(beta, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, 90.0, CalcFormatHelpers.newBuilderForEditText(beta, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // The test uses exact equality, so only angles of exactly 90.0 match. Upright legs
            // make c equal to a. This branch is reached only when c, b and the height are not
            // positive, since earlier branches take those.
            alpha == 90.0 && beta == 90.0 && sideA > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideA, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // With both angles at exactly 90.0 and c given, a equals c. The offsets are 0.
            alpha == 90.0 && beta == 90.0 && sideD > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToInput(DecimalFormatHolder.instance, sideD, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.instance, 0.0, CalcFormatHelpers.newBuilderForTextView(tv, "t_res_m"), 0, tv)
                }
            }
            // Two-value fallbacks fill one derived value each, and the first match wins. With the
            // height, alpha and d all present, this branch fills d, and the d-with-alpha and
            // height-with-d pairs below are not reached.
            sideC > 0 && alpha > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                val th = CalcFormatHelpers.scaledCosecantConverted(this, alpha, sideC)
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_d")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, th, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
            }
            // The height comes from d and alpha.
            h > 0 && alpha > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                val height = CalcFormatHelpers.sineScaledConverted(this, alpha, h)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_h")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, height, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
            }
            // alpha comes from the height against d.
            h > 0 && sideC > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                val angleAlpha = CalcFormatHelpers.asinViaConverter(sideC, h, this)
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
            }
            // The leg b comes from the height and beta.
            sideC > 0 && beta > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                val sideBLength = CalcFormatHelpers.scaledCosecantConverted(this, beta, sideC)
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_b")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, sideBLength, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
            }
            // The height comes from b and beta.
            sideB > 0 && beta > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                val height = CalcFormatHelpers.sineScaledConverted(this, beta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_h")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.instance, height, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) { val cb = CalcFormatHelpers.newBuilderWithChar(' '); cb.append(ShapeCommon.unitSymbol); cb.toString() } else "", et)
                }
            }
            // beta comes from the height against b. This is the last pair, and anything less
            // resets the inputs.
            sideB > 0 && sideC > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                val angleBeta = CalcFormatHelpers.asinViaConverter(sideC, sideB, this)
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setInputText(et, CalcFormatHelpers.formatNumberWithSuffix(DecimalFormatHolder.instance, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
            }
            else -> resetInputs()
        }
    }

}
