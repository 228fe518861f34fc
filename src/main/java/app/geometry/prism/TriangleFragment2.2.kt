package app.geometry.prism

import android.widget.EditText
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Solves a shape with sides a and b, height h, diagonals d1 and d2, and angles α and β. The
 * relations used below (α + β = 180°, d1² and d2² as a² + b² ± 2ab·cos α, h = b·sin α) are those
 * of a parallelogram.
 */
class TriangleFragment2 : LockedShapeFragment() {

    /**
     * Every input uses 0.0 for "not entered". The solver only tests for != 0.0, so a typed zero is
     * treated as blank.
     */
    var sideA = 0.0
    var sideB = 0.0
    var sideH = 0.0
    var sideD1 = 0.0
    var sideD2 = 0.0
    var angleAlpha = 0.0
    var angleBeta = 0.0

    // Re-enables every input, checks the entered values and derives the missing ones
    // from whichever combination of sides, height, diagonals and angles is given.
    fun solveTriangle() {
        // Each nested call receives one field, a flag, the fragment and the id of the next field,
        // and returns the view for that id. The innermost call therefore handles e_a, and the
        // outermost returns e_beta. The last view of a chain is not handled by any call, so it is
        // set directly on the next line.
        val betaText: EditText = CalcFormatHelpers.enableAndFind(
            CalcFormatHelpers.enableAndFind(
                CalcFormatHelpers.enableAndFind(
                    CalcFormatHelpers.enableAndFind(
                        CalcFormatHelpers.enableAndFind(
                            CalcFormatHelpers.enableAndFind(
                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                "e_a", true, this, R.id.e_b
                            ) as TextInputEditText,
                            "e_b", true, this, R.id.e_h
                        ) as TextInputEditText,
                        "e_h", true, this, R.id.e_d1
                    ) as TextInputEditText,
                    "e_d1", true, this, R.id.e_d2
                ) as TextInputEditText,
                "e_d2", true, this, R.id.e_alpha
            ) as TextInputEditText,
            "e_alpha", true, this, R.id.e_beta
        ) as TextInputEditText
        betaText.isEnabled = true
        // resetResults runs before any check, so every early return below happens after it.
        resetResults()
        // Passes null for both angle warnings, matching the direct warnD2.error = null further
        // down, and hands back e_alpha and e_beta as in the chain above.
        val betaText2: EditText = CalcFormatHelpers.enableAndFind(
            CalcFormatHelpers.setErrorAndFind(
                CalcFormatHelpers.setErrorAndFind(
                    findCachedViewById(R.id.warnAlpha) as TextInputLayout,
                    "warnAlpha", null, this, R.id.warnBeta
                ) as TextInputLayout,
                "warnBeta", null, this, R.id.e_alpha
            ) as TextInputEditText,
            "e_alpha", true, this, R.id.e_beta
        ) as TextInputEditText
        betaText2.isEnabled = true
        val alpha = angleAlpha
        val straightAngle = 180.0
        val validAngles: Boolean
        // Only values above 180° are rejected; exactly 180° passes. β is checked only when α
        // passes, and a rejected angle disables the other angle field.
        if (alpha > straightAngle) {
            val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            layout.error = CalcFormatHelpers.newErrorBuilder(layout, "warnAlpha", "α ")
                .append(getString(R.string.must_be))
                .append(" < 180°").toString()
            val text: EditText = findCachedViewById(R.id.e_beta) as TextInputEditText
            text.isEnabled = false
            // A false result skips every solver below, and the side warnings are not cleared in
            // that case.
            validAngles = false
        } else {
            val beta = angleBeta
            if (!(beta > straightAngle)) {
                // When both angles are given, α wins. β is overwritten with 180° − α and locked (α
                // = 60° shows β = 120°), so the shown pair sums to 180°.
                if (alpha != 0.0) {
                    val text = findCachedViewById(R.id.e_beta) as TextInputEditText
                    val builder = CalcFormatHelpers.newTextBuilder(text, "e_beta")
                    GeometryUtils.setText(
                        text,
                        CalcFormatHelpers.formatToString(
                            DecimalFormatHolder.decimalFormat,
                            straightAngle - alpha,
                            builder,
                            "°"
                        )
                    )
                    val disabledText: EditText = findCachedViewById(R.id.e_beta) as TextInputEditText
                    disabledText.isEnabled = false
                } else if (beta != 0.0) {
                    val text = findCachedViewById(R.id.e_alpha) as TextInputEditText
                    val builder = CalcFormatHelpers.newTextBuilder(text, "e_alpha")
                    GeometryUtils.setText(
                        text,
                        CalcFormatHelpers.formatToString(
                            DecimalFormatHolder.decimalFormat,
                            straightAngle - beta,
                            builder,
                            "°"
                        )
                    )
                    val disabledText: EditText = findCachedViewById(R.id.e_alpha) as TextInputEditText
                    disabledText.isEnabled = false
                } else {
                    resetResults()
                }
                // This is true even when no angle was entered; the side combinations below then
                // decide what happens.
                validAngles = true
            } else {
                val layout = findCachedViewById(R.id.warnBeta) as TextInputLayout
                layout.error = CalcFormatHelpers.newErrorBuilder(layout, "warnBeta", "β ")
                    .append(getString(R.string.must_be))
                    .append(" < 180°").toString()
                val text: EditText = findCachedViewById(R.id.e_alpha) as TextInputEditText
                text.isEnabled = false
                validAngles = false
            }
        }
        // Side fields and their warnings are reset only when the angles are valid.
        if (validAngles) {
            // After e_d2 the chain moves from edit fields to warning layouts, which is why the
            // casts change to TextInputLayout.
            val warnD2: TextInputLayout = CalcFormatHelpers.setErrorAndFind(
                CalcFormatHelpers.setErrorAndFind(
                    CalcFormatHelpers.setErrorAndFind(
                        CalcFormatHelpers.setErrorAndFind(
                            CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", true, this, R.id.e_b
                                            ) as TextInputEditText,
                                            "e_b", true, this, R.id.e_h
                                        ) as TextInputEditText,
                                        "e_h", true, this, R.id.e_d1
                                    ) as TextInputEditText,
                                    "e_d1", true, this, R.id.e_d2
                                ) as TextInputEditText,
                                "e_d2", true, this, R.id.warnA
                            ) as TextInputLayout,
                            "warnA", null, this, R.id.warnB
                        ) as TextInputLayout,
                        "warnB", null, this, R.id.warnH
                    ) as TextInputLayout,
                    "warnH", null, this, R.id.warnD1
                ) as TextInputLayout,
                "warnD1", null, this, R.id.warnD2
            ) as TextInputLayout
            // warnD2 is the last view the chain returns, so its error is cleared here directly.
            warnD2.error = null
            // The branch order sets the priority: a, then b, then h, then d1, then d2, then the
            // angles. The first pair or triple found is the one solved. Fields outside it are
            // disabled as outputs, and any further values entered are ignored. Only one
            // combination is solved per call.
            if (sideA != 0.0) {
                val b = sideB
                if (b != 0.0) {
                    val h = sideH
                    if (h != 0.0) {
                        // When the b/h check fails, nothing else runs and all other fields stay
                        // enabled.
                        if (checkBAgainstH(b, h)) {
                            val text: EditText = CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        findCachedViewById(R.id.e_d1) as TextInputEditText,
                                        "e_d1", false, this, R.id.e_d2
                                    ) as TextInputEditText,
                                    "e_d2", false, this, R.id.e_alpha
                                ) as TextInputEditText,
                                "e_alpha", false, this, R.id.e_beta
                            ) as TextInputEditText
                            // The chain above disables the fields that become outputs for a, b and
                            // h; e_beta, the last one returned, is disabled here.
                            text.isEnabled = false
                            solveAcuteSsa(sideA, sideB, sideH)
                        }
                    } else if (sideD1 != 0.0) {
                        val text: EditText = CalcFormatHelpers.enableAndFind(
                            CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    findCachedViewById(R.id.e_h) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d2
                                ) as TextInputEditText,
                                "e_d2", false, this, R.id.e_alpha
                            ) as TextInputEditText,
                            "e_alpha", false, this, R.id.e_beta
                        ) as TextInputEditText
                        text.isEnabled = false
                        // These locals are read by both the bound checks and the formulas below.
                        val a = sideA
                        val bSide = sideB
                        val d1 = sideD1
                        val d1Text: EditText = findCachedViewById(R.id.e_d1) as TextInputEditText
                        // Only the bound tied to the focused field is checked, in the order d1, a,
                        // b, so the warning appears under the field being edited. With focus on
                        // any other field, no bound is checked before the computation.
                        if (d1Text.isFocused) {
                            val lowerBound = abs(a - bSide)
                            val upperBound = a + bSide
                            // Both bounds are exclusive. A d1 equal to |a − b| or to a + b
                            // flattens the triangle of a, b and d1, so it is rejected along with
                            // anything outside that range. For a = 3 and b = 4, d1 must lie
                            // strictly between 1 and 7.
                            if (d1 <= lowerBound || d1 >= upperBound) {
                                val layoutD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                                val builderD1 = CalcFormatHelpers.newErrorBuilder(layoutD1, "warnD1", "d1 ")
                                CalcFormatHelpers.appendResourceText(
                                    this,
                                    R.string.must_be,
                                    builderD1,
                                    " ≥ abs(a - b) = "
                                )
                                CalcFormatHelpers.appendFormattedWithText(
                                    DecimalFormatHolder.decimalFormat,
                                    lowerBound,
                                    builderD1,
                                    ", <= (a + b) = "
                                )
                                CalcFormatHelpers.appendFormattedToLayout(
                                    DecimalFormatHolder.decimalFormat,
                                    upperBound,
                                    builderD1,
                                    layoutD1
                                )
                                // Returning here skips the computation and showResults. The fields
                                // disabled above stay disabled with their previous text.
                                return
                            }
                            val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                            warnD1.error = null
                        } else {
                            val aText: EditText = findCachedViewById(R.id.e_a) as TextInputEditText
                            if (aText.isFocused) {
                                val lowerBoundSideA = abs(bSide - d1)
                                val upperBoundSideA = bSide + d1
                                // This is the same strict triangle rule, rearranged for a: with b
                                // = 4 and d1 = 5, a must lie strictly between 1 and 9.
                                if (a <= lowerBoundSideA || a >= upperBoundSideA) {
                                    val layoutSideA = findCachedViewById(R.id.warnA) as TextInputLayout
                                    val builderSideA = CalcFormatHelpers.newErrorBuilder(layoutSideA, "warnA", "a ")
                                    CalcFormatHelpers.appendResourceText(
                                        this,
                                        R.string.must_be,
                                        builderSideA,
                                        " ≥ abs(b - d1) = "
                                    )
                                    CalcFormatHelpers.appendFormattedWithText(
                                        DecimalFormatHolder.decimalFormat,
                                        lowerBoundSideA,
                                        builderSideA,
                                        ", <= (b + d1) = "
                                    )
                                    CalcFormatHelpers.appendFormattedToLayout(
                                        DecimalFormatHolder.decimalFormat,
                                        upperBoundSideA,
                                        builderSideA,
                                        layoutSideA
                                    )
                                    return
                                }
                                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                                warnA.error = null
                            } else {
                                val bText: EditText = findCachedViewById(R.id.e_b) as TextInputEditText
                                if (bText.isFocused) {
                                    val lowerBoundSideB = abs(a - d1)
                                    val upperBoundSideB = a + d1
                                    // This is the same rule rearranged for b: with a = 3 and d1 =
                                    // 5, b must lie strictly between 2 and 8.
                                    if (bSide <= lowerBoundSideB || bSide >= upperBoundSideB) {
                                        val layoutSideB = findCachedViewById(R.id.warnB) as TextInputLayout
                                        val builderSideB = CalcFormatHelpers.newErrorBuilder(layoutSideB, "warnB", "b ")
                                        CalcFormatHelpers.appendResourceText(
                                            this,
                                            R.string.must_be,
                                            builderSideB,
                                            " ≥ abs(a - d1) = "
                                        )
                                        CalcFormatHelpers.appendFormattedWithText(
                                            DecimalFormatHolder.decimalFormat,
                                            lowerBoundSideB,
                                            builderSideB,
                                            ", <= (a + d1) = "
                                        )
                                        CalcFormatHelpers.appendFormattedToLayout(
                                            DecimalFormatHolder.decimalFormat,
                                            upperBoundSideB,
                                            builderSideB,
                                            layoutSideB
                                        )
                                        return
                                    }
                                    val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                                    warnB.error = null
                                }
                            }
                        }
                        // Proceed with calculation only if validation passes
                        val sideA2 = a * a
                        val sideB2 = bSide * bSide
                        val denominator = 2 * a * bSide
                        // With the law of cosines this gives d1² = a² + b² + 2ab·cos α, so α is
                        // the supplement of the angle facing d1. Example: a = 3, b = 4, d1 = 5
                        // gives (25 − 9 − 16) / 24 = 0 and α = 90°. With a = b = 1 and d1 = √3 it
                        // gives 0.5 and α = 60°. Keeping d1 strictly between |a − b| and a + b
                        // keeps the acos argument strictly inside −1..1.
                        val alphaRadians = acos((d1 * d1 - sideA2 - sideB2) / denominator)
                        val editTextAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
                        val formatBuilderAlpha = CalcFormatHelpers.newTextBuilder(editTextAlpha, "e_alpha")
                        GeometryUtils.setText(
                            editTextAlpha,
                            formatBuilderAlpha.append(
                                DecimalFormatHolder.decimalFormat.format(GeometryUtils.toDegrees(alphaRadians))
                            ).append("°").toString()
                        )
                        val angleBetaDegrees = straightAngle - GeometryUtils.toDegrees(alphaRadians)
                        val editTextBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
                        val formatBuilderBeta = CalcFormatHelpers.newTextBuilder(editTextBeta, "e_beta")
                        GeometryUtils.setText(
                            editTextBeta,
                            CalcFormatHelpers.formatToString(
                                DecimalFormatHolder.decimalFormat,
                                angleBetaDegrees,
                                formatBuilderBeta,
                                "°"
                            )
                        )
                        // The other diagonal, d2² = a² + b² − 2ab·cos α, reuses the same 2ab term.
                        // For a = b = 1 and α = 60° this is 1 + 1 − 1 = 1, so d2 = 1.
                        val width = sqrt(sideA2 - cos(alphaRadians) * denominator + sideB2)
                        val editTextWidth = findCachedViewById(R.id.e_d2) as TextInputEditText
                        val formatBuilderWidth = CalcFormatHelpers.newTextBuilder(editTextWidth, "e_d2")
                        CalcFormatHelpers.setTextFormattedWithUnit(
                            DecimalFormatHolder.decimalFormat,
                            width,
                            formatBuilderWidth,
                            0,
                            editTextWidth
                        )
                        // Height onto side a is b·sin α. For a = 3, b = 4 and α = 90° it is 4.
                        val heightAc = sin(alphaRadians) * bSide
                        val editTextHeightAc = findCachedViewById(R.id.e_h) as TextInputEditText
                        val formatBuilderHeightAc = CalcFormatHelpers.newTextBuilder(editTextHeightAc, "e_h")
                        CalcFormatHelpers.setTextFormattedWithUnit(
                            DecimalFormatHolder.decimalFormat,
                            heightAc,
                            formatBuilderHeightAc,
                            0,
                            editTextHeightAc
                        )
                        // showResults gets the two sides and the height onto a.
                        showResults(a, bSide, heightAc)
                    } else if (sideD2 != 0.0) {
                        val text: EditText = CalcFormatHelpers.enableAndFind(
                            CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    findCachedViewById(R.id.e_h) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d1
                                ) as TextInputEditText,
                                "e_d1", false, this, R.id.e_alpha
                            ) as TextInputEditText,
                            "e_alpha", false, this, R.id.e_beta
                        ) as TextInputEditText
                        text.isEnabled = false
                        solveFromThreeSides(sideA, sideB, sideD2)
                    } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                        // With a and b but no third value and no angle, there is nothing to solve.
                        resetResults()
                    } else {
                        val text: EditText = CalcFormatHelpers.enableAndFind(
                            CalcFormatHelpers.enableAndFind(
                                findCachedViewById(R.id.e_h) as TextInputEditText,
                                "e_h", false, this, R.id.e_d1
                            ) as TextInputEditText,
                            "e_d1", false, this, R.id.e_d2
                        ) as TextInputEditText
                        text.isEnabled = false
                        // Every solver that takes an angle receives α when α is nonzero and 180° −
                        // β otherwise, so solvers never see β directly. Example: with only β =
                        // 110° entered, 70° is passed.
                        val givenAlpha = angleAlpha
                        if (givenAlpha != 0.0) {
                            solveFromSideAngle(sideA, sideB, givenAlpha)
                        } else {
                            solveFromSideAngle(sideA, sideB, straightAngle - angleBeta)
                        }
                    }
                } else {
                    val h = sideH
                    if (h != 0.0) {
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            if (checkHAgainstD1(h, d1)) {
                                val text: EditText = CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            findCachedViewById(R.id.e_b) as TextInputEditText,
                                            "e_b", false, this, R.id.e_d2
                                        ) as TextInputEditText,
                                        "e_d2", false, this, R.id.e_alpha
                                    ) as TextInputEditText,
                                    "e_alpha", false, this, R.id.e_beta
                                ) as TextInputEditText
                                text.isEnabled = false
                                val a = sideA
                                val height = sideH
                                val diagonal = sideD1
                                val editTextH: EditText = findCachedViewById(R.id.e_h) as TextInputEditText
                                if (editTextH.isFocused) {
                                    // h must be strictly less than d1, because d1 is the
                                    // hypotenuse of the right triangle that has h as a leg.
                                    // Equality is rejected too.
                                    if (height >= diagonal) {
                                        val layoutH = findCachedViewById(R.id.warnH) as TextInputLayout
                                        val formatBuilderH = CalcFormatHelpers.newErrorBuilder(layoutH, "warnH", "h ")
                                        CalcFormatHelpers.appendResourceText(
                                            this,
                                            R.string.must_be,
                                            formatBuilderH,
                                            " < d1 = "
                                        )
                                        CalcFormatHelpers.appendFormattedToLayout(
                                            DecimalFormatHolder.decimalFormat,
                                            diagonal,
                                            formatBuilderH,
                                            layoutH
                                        )
                                        return
                                    }
                                    val warnH = findCachedViewById(R.id.warnH) as TextInputLayout
                                    warnH.error = null
                                } else {
                                    val editTextD1: EditText = findCachedViewById(R.id.e_d1) as TextInputEditText
                                    if (editTextD1.isFocused) {
                                        // This is the same rule seen from d1: it must be strictly
                                        // greater than h.
                                        if (diagonal <= height) {
                                            val layoutD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                                            val formatBuilderD1 = CalcFormatHelpers.newErrorBuilder(layoutD1, "warnD1", "d1 ")
                                            CalcFormatHelpers.appendResourceText(
                                                this,
                                                R.string.must_be,
                                                formatBuilderD1,
                                                " > h = "
                                            )
                                            CalcFormatHelpers.appendFormattedToLayout(
                                                DecimalFormatHolder.decimalFormat,
                                                height,
                                                formatBuilderD1,
                                                layoutD1
                                            )
                                            return
                                        }
                                        val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                                        warnD1.error = null
                                    }
                                }
                                // This is the square of the leg along the base in the right
                                // triangle with hypotenuse d1 and other leg h. The strict h < d1
                                // rule keeps it positive: h = 4 and d1 = 5 give 9, an offset of 3.
                                val offsetSquared = diagonal * diagonal - height * height
                                // The offset is compared with a to pick the branch. In the first
                                // branch, with positive a and h, the denominator −√offset − a is
                                // negative, so the atan is between −90° and 0° and adding 180°
                                // puts α between 90° and 180°. The second branch gives α in (0°,
                                // 90°]. An offset exactly equal to a divides h by zero, which in
                                // Double arithmetic gives +Infinity and α of exactly 90° rather
                                // than an exception. Example: a = 3, h = 4, d1 = √52 gives offset
                                // 6 and α = atan(4 / 3) ≈ 53.13°.
                                val alphaDegrees = if (sqrt(offsetSquared) - a < 0) {
                                    GeometryUtils.toDegrees(atan(height / (-sqrt(offsetSquared) - a))) + straightAngle
                                } else {
                                    GeometryUtils.toDegrees(atan(height / (sqrt(offsetSquared) - a)))
                                }
                                val editTextAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
                                val formatBuilderAlpha = CalcFormatHelpers.newTextBuilder(editTextAlpha, "e_alpha")
                                GeometryUtils.setText(
                                    editTextAlpha,
                                    CalcFormatHelpers.formatToString(
                                        DecimalFormatHolder.decimalFormat,
                                        alphaDegrees,
                                        formatBuilderAlpha,
                                        "°"
                                    )
                                )
                                val betaDegrees = straightAngle - alphaDegrees
                                val editTextBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
                                val formatBuilderBeta = CalcFormatHelpers.newTextBuilder(editTextBeta, "e_beta")
                                GeometryUtils.setText(
                                    editTextBeta,
                                    CalcFormatHelpers.formatToString(
                                        DecimalFormatHolder.decimalFormat,
                                        betaDegrees,
                                        formatBuilderBeta,
                                        "°"
                                    )
                                )
                                // Conditional logic for side b
                                val computedSideB = height / (if (alphaDegrees > 90.0) {
                                    // When α is obtuse, β is used instead. Since β = 180° − α, sin
                                    // β equals sin α, so both branches give the same b, taken from
                                    // the angle no larger than 90°. Continuing the example, h = 4
                                    // and sin 53.13° = 0.8 give b = 5.
                                    sin(GeometryUtils.toRadians(betaDegrees))
                                } else {
                                    sin(GeometryUtils.toRadians(alphaDegrees))
                                })
                                val sideBEditText = findCachedViewById(R.id.e_b) as TextInputEditText
                                val formatBuilder = CalcFormatHelpers.newTextBuilder(sideBEditText, "e_b")
                                // The 2ab·cos α term subtracted here is the same one used for d2
                                // in the a, b, d1 case, and the result is shown in e_d2. Side b's
                                // field and its builder are handed to the inner helper together
                                // with a; no other statement here writes e_b. Continuing the
                                // example (a = 3, b = 5, cos α = 0.6): 9 + 25 − 18 = 16, so d2 =
                                // 4.
                                val computedSideD2 = CalcFormatHelpers.sqrtLinear(
                                    computedSideB,
                                    computedSideB,
                                    CalcFormatHelpers.appendFormattedAndMultiply(
                                        DecimalFormatHolder.decimalFormat,
                                        computedSideB,
                                        formatBuilder,
                                        0,
                                        sideBEditText,
                                        a,
                                        a
                                    ) - cos(GeometryUtils.toRadians(alphaDegrees)) * (2 * a * computedSideB)
                                )
                                val d2Edit = findCachedViewById(R.id.e_d2) as TextInputEditText
                                val formatBuilderSideD2 = CalcFormatHelpers.newTextBuilder(d2Edit, "e_d2")
                                CalcFormatHelpers.setTextFormattedWithUnit(
                                    DecimalFormatHolder.decimalFormat,
                                    computedSideD2,
                                    formatBuilderSideD2,
                                    0,
                                    d2Edit
                                )
                                // Side b passed here is the computed one, not the input.
                                showResults(a, computedSideB, height)
                            }
                        } else {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                if (checkHAgainstD2(h, d2)) {
                                    val text: EditText = CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                findCachedViewById(R.id.e_b) as TextInputEditText,
                                                "e_b", false, this, R.id.e_d1
                                            ) as TextInputEditText,
                                            "e_d1", false, this, R.id.e_alpha
                                        ) as TextInputEditText,
                                        "e_alpha", false, this, R.id.e_beta
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveFromHeight(sideA, sideH, sideD2)
                                }
                            } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                resetResults()
                            } else {
                                val text: EditText = CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        findCachedViewById(R.id.e_b) as TextInputEditText,
                                        "e_b", false, this, R.id.e_d1
                                    ) as TextInputEditText,
                                    "e_d1", false, this, R.id.e_d2
                                ) as TextInputEditText
                                text.isEnabled = false
                                val givenAlpha = angleAlpha
                                if (givenAlpha != 0.0) {
                                    solveWithAngleBeta(sideA, sideH, givenAlpha)
                                } else {
                                    solveWithAngleBeta(sideA, sideH, straightAngle - angleBeta)
                                }
                            }
                        }
                    } else if (sideD1 != 0.0) {
                        if (sideD2 != 0.0) {
                            val text: EditText = CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        findCachedViewById(R.id.e_b) as TextInputEditText,
                                        "e_b", false, this, R.id.e_h
                                    ) as TextInputEditText,
                                    "e_h", false, this, R.id.e_alpha
                                ) as TextInputEditText,
                                "e_alpha", false, this, R.id.e_beta
                            ) as TextInputEditText
                            text.isEnabled = false
                            solveFromInputs(sideA, sideD1, sideD2)
                        } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                            resetResults()
                        } else {
                            val text: EditText = CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    findCachedViewById(R.id.e_b) as TextInputEditText,
                                    "e_b", false, this, R.id.e_h
                                ) as TextInputEditText,
                                "e_h", false, this, R.id.e_d2
                            ) as TextInputEditText
                            text.isEnabled = false
                            val givenAlpha = angleAlpha
                            if (givenAlpha != 0.0) {
                                solveAmbiguousSsa(sideA, sideD1, givenAlpha)
                            } else {
                                solveAmbiguousSsa(sideA, sideD1, straightAngle - angleBeta)
                            }
                        }
                    } else if (sideD2 != 0.0) {
                        if (angleAlpha == 0.0 && angleBeta == 0.0) {
                            resetResults()
                        } else {
                            val text: EditText = CalcFormatHelpers.enableAndFind(
                                CalcFormatHelpers.enableAndFind(
                                    findCachedViewById(R.id.e_b) as TextInputEditText,
                                    "e_b", false, this, R.id.e_h
                                ) as TextInputEditText,
                                "e_h", false, this, R.id.e_d1
                            ) as TextInputEditText
                            text.isEnabled = false
                            val givenAlpha = angleAlpha
                            if (givenAlpha != 0.0) {
                                solveWithAngleAlpha(sideA, sideD2, givenAlpha)
                            } else {
                                solveWithAngleAlpha(sideA, sideD2, straightAngle - angleBeta)
                            }
                        }
                    } else {
                        // With a alone, there is nothing to solve.
                        resetResults()
                    }
                }
            } else {
                // With a blank, the same priority continues, starting from b.
                val b = sideB
                if (b != 0.0) {
                    val h = sideH
                    if (h != 0.0) {
                        if (checkBAgainstH(b, h)) {
                            val d1 = sideD1
                            if (d1 != 0.0) {
                                if (checkHAgainstD1(sideH, d1)) {
                                    val text: EditText = CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_d2
                                            ) as TextInputEditText,
                                            "e_d2", false, this, R.id.e_alpha
                                        ) as TextInputEditText,
                                        "e_alpha", false, this, R.id.e_beta
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveAlphaFromSides(sideB, sideH, sideD1)
                                }
                            } else {
                                val d2 = sideD2
                                if (d2 != 0.0) {
                                    if (checkHAgainstD2(sideH, d2)) {
                                        val text: EditText = CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                CalcFormatHelpers.enableAndFind(
                                                    findCachedViewById(R.id.e_a) as TextInputEditText,
                                                    "e_a", false, this, R.id.e_d1
                                                ) as TextInputEditText,
                                                "e_d1", false, this, R.id.e_alpha
                                            ) as TextInputEditText,
                                            "e_alpha", false, this, R.id.e_beta
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        solveBetaFromSides(sideB, sideH, sideD2)
                                    }
                                } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                    resetResults()
                                }
                            }
                        }
                    } else {
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                // This check runs before any field is disabled, so a failing check
                                // leaves every field editable.
                                if (validateSideBounds(b, d1, d2)) {
                                    val text: EditText = CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_h
                                            ) as TextInputEditText,
                                            "e_h", false, this, R.id.e_alpha
                                        ) as TextInputEditText,
                                        "e_alpha", false, this, R.id.e_beta
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveAlphaBetaHeight(sideB, sideD1, sideD2)
                                }
                            } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                resetResults()
                            } else {
                                val text: EditText = CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        findCachedViewById(R.id.e_a) as TextInputEditText,
                                        "e_a", false, this, R.id.e_h
                                    ) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d2
                                ) as TextInputEditText
                                text.isEnabled = false
                                val givenAlpha = angleAlpha
                                if (givenAlpha != 0.0) {
                                    // The check uses the same angle later passed on;
                                    // calculateDimensions is given angleAlpha, which equals
                                    // givenAlpha here.
                                    if (validateBetaCase(sideB, sideD1, givenAlpha)) {
                                        calculateDimensions(sideB, sideD1, angleAlpha)
                                    }
                                } else if (validateBetaCase(sideB, sideD1, straightAngle - angleBeta)) {
                                    calculateDimensions(sideB, sideD1, straightAngle - angleBeta)
                                }
                            }
                        } else if (sideD2 != 0.0) {
                            if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                resetResults()
                            } else {
                                val text: EditText = CalcFormatHelpers.enableAndFind(
                                    CalcFormatHelpers.enableAndFind(
                                        findCachedViewById(R.id.e_a) as TextInputEditText,
                                        "e_a", false, this, R.id.e_h
                                    ) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d1
                                ) as TextInputEditText
                                text.isEnabled = false
                                val givenAlpha = angleAlpha
                                if (givenAlpha != 0.0) {
                                    if (validateAlphaCase(sideB, sideD2, givenAlpha)) {
                                        solveBetaSide(sideB, sideD2, angleAlpha)
                                    }
                                } else if (validateAlphaCase(sideB, sideD2, straightAngle - angleBeta)) {
                                    solveBetaSide(sideB, sideD2, straightAngle - angleBeta)
                                }
                            }
                        } else {
                            resetResults()
                        }
                    }
                } else {
                    val h = sideH
                    if (h != 0.0) {
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            if (checkHAgainstD1(h, d1)) {
                                val d2 = sideD2
                                if (d2 != 0.0) {
                                    if (checkHAgainstD2(sideH, d2)) {
                                        val text: EditText = CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                CalcFormatHelpers.enableAndFind(
                                                    findCachedViewById(R.id.e_a) as TextInputEditText,
                                                    "e_a", false, this, R.id.e_b
                                                ) as TextInputEditText,
                                                "e_b", false, this, R.id.e_alpha
                                            ) as TextInputEditText,
                                            "e_alpha", false, this, R.id.e_beta
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        solveFromThreeSides2(sideH, sideD1, sideD2)
                                    }
                                } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                    resetResults()
                                } else {
                                    val text: EditText = CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            findCachedViewById(R.id.e_a) as TextInputEditText,
                                            "e_a", false, this, R.id.e_b
                                        ) as TextInputEditText,
                                        "e_b", false, this, R.id.e_d2
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    val givenAlpha = angleAlpha
                                    if (givenAlpha != 0.0) {
                                        // Called after a, b and d2 are disabled as outputs for the
                                        // h, d1 and angle case.
                                        validateInputs(sideH, sideD1, givenAlpha)
                                    } else {
                                        validateInputs(sideH, sideD1, straightAngle - angleBeta)
                                    }
                                }
                            }
                        } else {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                if (checkHAgainstD2(h, d2)) {
                                    if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                        resetResults()
                                    } else {
                                        val text: EditText = CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_b
                                            ) as TextInputEditText,
                                            "e_b", false, this, R.id.e_d1
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        val givenAlpha = angleAlpha
                                        if (givenAlpha != 0.0) {
                                            solveHeightDiagonalAngle(sideH, sideD2, givenAlpha)
                                        } else {
                                            solveHeightDiagonalAngle(sideH, sideD2, straightAngle - angleBeta)
                                        }
                                    }
                                }
                            } else {
                                resetResults()
                            }
                        }
                    } else {
                        // Without a, b or h, only d1 and d2 together with an angle are solved; any
                        // other leftover resets.
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                val givenAlpha = angleAlpha
                                if (givenAlpha == 0.0 && angleBeta == 0.0) {
                                    resetResults()
                                } else if (givenAlpha != 0.0) {
                                    // Unlike the other branches, the check runs before the output
                                    // fields are disabled, so a failing check leaves a, b and h
                                    // editable.
                                    if (checkAngles(d1, d2, givenAlpha)) {
                                        val text: EditText = CalcFormatHelpers.enableAndFind(
                                            CalcFormatHelpers.enableAndFind(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_b
                                            ) as TextInputEditText,
                                            "e_b", false, this, R.id.e_h
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        solveSideAndAngle(sideD1, sideD2, angleAlpha)
                                    }
                                } else if (checkAngles(d1, d2, straightAngle - angleBeta)) {
                                    val text: EditText = CalcFormatHelpers.enableAndFind(
                                        CalcFormatHelpers.enableAndFind(
                                            findCachedViewById(R.id.e_a) as TextInputEditText,
                                            "e_a", false, this, R.id.e_b
                                        ) as TextInputEditText,
                                        "e_b", false, this, R.id.e_h
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveSideAndAngle(sideD1, sideD2, straightAngle - angleBeta)
                                }
                            } else {
                                resetResults()
                            }
                        } else {
                            resetResults()
                        }
                    }
                }
            }
        }
    }

}
