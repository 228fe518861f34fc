package app.geometry.prism

import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Each solver treats the inputs as a parallelogram with sides a and b, height h on side a, and
 * angle α in degrees with β = 180 − α. Diagonal d2 lies across α and d1 across β, so d1² = a² + b²
 * + 2ab·cos α and d2² = a² + b² − 2ab·cos α. Results are written into the matching fields and then
 * passed to showResults.
 */
class TriangleFragment2 : app.geometry.LockedShapeFragment() {

    @JvmField
    var viewCache33: HashMap<Any?, Any?>? = null

    /**
     * Given b, d1 and d2, the parallelogram law d1² + d2² = 2(a² + b²) gives a, and the law of
     * cosines on d2 gives α. Example: b = 3, d1 = d2 = 5 gives a = 4, α = 90° and h = 3. If (d1² +
     * d2²)/2 < b², a and everything derived from it is NaN.
     */
    fun solveAlphaBetaHeight(sideB: Double, diagonal1: Double, diagonal2: Double) {
        val diagonal2Squared = diagonal2 * diagonal2
        val sideBSquared = sideB * sideB
        val a = Math.sqrt((diagonal1 * diagonal1 + diagonal2Squared) / 2.0 - sideBSquared)
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        val builder = app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a")
        GeometryUtils.setEditTextValue(
            aText,
            builder.append(app.geometry.util.DecimalFormatHolder.formatter.format(a)).append(app.geometry.util.ShapeCommon.getUnitSuffix(0)).toString()
        )
        val alpha = GeometryUtils.toDegrees(Math.acos((a * a + sideBSquared - diagonal2Squared) / (2.0 * a * sideB)))
        val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.formatNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, alpha, app.ui.CalcFormatHelpers.newBuilderForEditText(
                alphaText, "e_alpha"
            ), "°"))
        val beta = 180.0 - alpha
        val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                betaText, "e_beta"
            ), "°"))
        // sin β equals sin α because β = 180 − α, so both branches give the same h up to rounding.
        val h = (if (alpha > 90) {
            Math.sin(GeometryUtils.toRadians(beta))
        } else {
            Math.sin(GeometryUtils.toRadians(alpha))
        }) * sideB
        val hText = findCachedViewById(R.id.e_h) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, h,
            app.ui.CalcFormatHelpers.newBuilderForEditText(hText, "e_h"), 0,
            hText
        )
        showResults(a, sideB, h)
    }

    /**
     * Given b, d2 and α, this solves a from the law of cosines on d2 and then finds d1. A focused
     * e_beta is left as typed.
     */
    fun solveBetaSide(sideB: Double, diagonal2: Double, alpha: Double) {
        val beta = 180.0 - alpha
        if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
        }
        val h = (if (alpha > 90) Math.sin(GeometryUtils.toRadians(beta)) else Math.sin(
            GeometryUtils.toRadians(alpha)
        )) * sideB
        val hText = findCachedViewById(R.id.e_h) as TextInputEditText
        val t1 = app.ui.CalcFormatHelpers.appendFormattedAndMultiply(
            app.geometry.util.DecimalFormatHolder.formatter, h, app.ui.CalcFormatHelpers.newBuilderForEditText(
                hText, "e_h"
            ), 0, hText, diagonal2, diagonal2
        )

        val t2 = sideB * sideB
        val t4 = app.ui.CalcFormatHelpers.multiplyBySin(alpha, t2)
        // Taking t1 as d2² and t4 as b²·sin α, d = b·cos α + √(d2² − b²·sin²α). Example: b = 3, d2
        // = 5, α = 90° gives d = 4 and then d1 = 5. The root is NaN when d2 < h.
        val d = app.ui.CalcFormatHelpers.addCosProduct(alpha, sideB, Math.sqrt(t1 - Math.sin(GeometryUtils.toRadians(alpha)) * t4))
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        val t6 = app.ui.CalcFormatHelpers.appendFormattedAndMultiply(
            app.geometry.util.DecimalFormatHolder.formatter, d, app.ui.CalcFormatHelpers.newBuilderForEditText(
                aText, "e_a"
            ), 0, aText, d, d
        )
        // d1 comes from d1² = a² + b² + 2ab·cos α, with t6 taken as a².
        val p =
            Math.sqrt(Math.cos(GeometryUtils.toRadians(alpha)) * (2 * d * sideB) + t6 + t2)
        val d1Text = findCachedViewById(R.id.e_d1) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, p,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d1Text, "e_d1"), 0,
            d1Text
        )

        showResults(d, sideB, h)
    }

    /**
     * Given b, h and d1. asin only yields 0–90°, so the branch picks the obtuse angle when b > d1.
     * An acute α makes d1² − b² = a² + 2ab·cos α positive, so b > d1 cannot occur with α ≤ 90.
     */
    fun solveAlphaFromSides(sideB: Double, height: Double, diagonal1: Double) {
        // The chained calls pass false for e_a, e_d2 and e_alpha. The e_beta view returned by the
        // last call is disabled below.
        val t1 =
            app.ui.CalcFormatHelpers.enableAndGetView(
                app.ui.CalcFormatHelpers.enableAndGetView(
                    app.ui.CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_a) as TextInputEditText,
                        "e_a", false, this, R.id.e_d2
                    ) as TextInputEditText,
                    "e_d2",
                    false,
                    this,
                    R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
        t1.isEnabled = false
        val angle = if (sideB > diagonal1) 180 - GeometryUtils.toDegrees(Math.asin(height / sideB)) else
            GeometryUtils.toDegrees(Math.asin(height / sideB))
        val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.formatNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, angle, app.ui.CalcFormatHelpers.newBuilderForEditText(
                alphaText, "e_alpha"
            ), "°"))
        val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, 180 - angle,
            app.ui.CalcFormatHelpers.newBuilderForEditText(betaText, "e_beta"), "°"))
        // From d1² = (a + b·cos α)² + h², a = √(d1² − h²) − b·cos α. Example: b = 3, h = 3, d1 = 5
        // gives α = 90° and a = 4.
        val d = app.ui.CalcFormatHelpers.sqrtMinusProduct(height, height, diagonal1 * diagonal1) - Math.cos(GeometryUtils.toRadians(angle)) * sideB
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // d2 comes from d2² = a² + b² − 2ab·cos α.
        val a = app.ui.CalcFormatHelpers.sqrtPlusProduct(
            sideB, sideB,
            app.ui.CalcFormatHelpers.appendFormattedAndMultiply(
                app.geometry.util.DecimalFormatHolder.formatter, d, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    aText, "e_a"
                ), 0,
                aText, d, d
            ) - Math.cos(GeometryUtils.toRadians(angle)) * (2 * d * sideB)
        )
        val d2Text = findCachedViewById(R.id.e_d2) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, a,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d2Text, "e_d2"), 0,
            d2Text
        )
        showResults(d, sideB, height)
    }

    /**
     * Given b, h and d2, this mirrors solveAlphaFromSides. An obtuse α makes d2² − b² = a² −
     * 2ab·cos α positive, so b < d2 is taken to mean α > 90.
     */
    fun solveBetaFromSides(sideB: Double, height: Double, diagonal2: Double) {
        val angle = if (sideB < diagonal2) 180 - GeometryUtils.toDegrees(Math.asin(height / sideB)) else
            GeometryUtils.toDegrees(Math.asin(height / sideB))
        val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.formatNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, angle,
            app.ui.CalcFormatHelpers.newBuilderForEditText(alphaText, "e_alpha"), "°"))
        val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, 180 - angle, app.ui.CalcFormatHelpers.newBuilderForEditText(
                betaText, "e_beta"
            ), "°"))
        // From d2² = (a − b·cos α)² + h², a = b·cos α + √(d2² − h²).
        val d = app.ui.CalcFormatHelpers.addCosProduct(
            angle, sideB,
            app.ui.CalcFormatHelpers.sqrtMinusProduct(height, height, diagonal2 * diagonal2)
        )
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // d1 comes from d1² = a² + b² + 2ab·cos α.
        val a = app.ui.CalcFormatHelpers.sqrtPlusProduct(
            sideB, sideB,
            app.ui.CalcFormatHelpers.addCosProduct(
                angle, 2 * d * sideB,
                app.ui.CalcFormatHelpers.appendFormattedAndMultiply(
                    app.geometry.util.DecimalFormatHolder.formatter, d,
                    app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a"), 0, aText, d, d
                )
            )
        )
        val d1Text = findCachedViewById(R.id.e_d1) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, a,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d1Text, "e_d1"), 0,
            d1Text
        )
        showResults(d, sideB, height)
    }

    /**
     * Given d1, d2 and α, let S = d1² + d2² and D = d1² − d2². Then a² + b² = S/2 and ab =
     * D/(4·cos α), and b² is a root of that system.
     */
    fun solveSideAndAngle(diagonal1: Double, diagonal2: Double, alpha: Double) {
        val beta = 180.0 - alpha
        if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
        }
        val d1Squared = diagonal1 * diagonal1
        val d2Squared = diagonal2 * diagonal2
        val sumSquares = d1Squared + d2Squared
        val quarterSum = sumSquares / 4
        val cos = Math.cos(GeometryUtils.toRadians(alpha))
        val t1 = Math.cos(GeometryUtils.toRadians(alpha)) * cos * sumSquares * sumSquares
        val diffSquares = d1Squared - d2Squared
        // Dividing by cos α rather than |cos α| takes the smaller b² for acute α and the larger
        // for obtuse α. Example: d1² = 37, d2² = 13, α = 60° gives 12.5 − 7/2 = 9, so b = 3. At α
        // = 90 the divisor is zero and b is NaN.
        var b = Math.sqrt(quarterSum - Math.sqrt(t1 - diffSquares * diffSquares) / (Math.cos(GeometryUtils.toRadians(alpha)) * 4.0))

        val bText = findCachedViewById(R.id.e_b) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, b,
            app.ui.CalcFormatHelpers.newBuilderForEditText(bText, "e_b"), 0,
            bText
        )

        // Since D = 4ab·cos α, an acute α needs d1 ≥ d2 and an obtuse one needs d1 ≤ d2. Otherwise
        // b is zeroed for h and a, after the computed b has already been written to e_b.
        val sin: Double
        if (alpha > 90) {
            if (diagonal1 > diagonal2) b = 0.0
            sin = Math.sin(GeometryUtils.toRadians(beta))
        } else {
            if (diagonal1 < diagonal2) b = 0.0
            sin = Math.sin(GeometryUtils.toRadians(alpha))
        }
        val h = sin * b
        val hText = findCachedViewById(R.id.e_h) as TextInputEditText
        val t8 = app.ui.CalcFormatHelpers.multiplyBySin(
            alpha,
            app.ui.CalcFormatHelpers.appendFormattedAndMultiply(
                app.geometry.util.DecimalFormatHolder.formatter, h, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    hText, "e_h"
                ), 0, hText, b, b
            )
        )
        // a = b·cos α + √(d2² − b²·sin²α), taking t8 as b²·sin α. With the example above this is
        // 1.5 + 2.5 = 4.
        val p = app.ui.CalcFormatHelpers.addCosProduct(
            alpha, b,
            Math.sqrt(d2Squared - Math.sin(GeometryUtils.toRadians(alpha)) * t8)
        )
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, p,
            app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a"), 0,
            aText
        )
        showResults(p, b, h)

    }

    /**
     * Given h, d1 and α, a valid input needs sin α > h/d1; equality also counts as invalid.
     */
    fun validateInputs(height: Double, diagonal1: Double, alpha: Double) {
        val sinAlpha = Math.sin(GeometryUtils.toRadians(alpha))
        val ratio = height / diagonal1
        // If none of h, d1 or α is focused, warnAlpha is cleared and the solve below still runs on
        // these values.
        if (sinAlpha <= ratio) {
            // Show the warning for the focused field and clear the ones above it
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                val builder = app.ui.CalcFormatHelpers.newBuilderForLayout(layout, "warnH", "h ")
                app.ui.CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                app.ui.CalcFormatHelpers.appendProductToLayout(
                    sinAlpha, diagonal1, app.geometry.util.DecimalFormatHolder.formatter, builder, layout
                )
                return
            }
            val d1Text = app.ui.CalcFormatHelpers.clearErrorAndGetView(
                findCachedViewById(R.id.warnH) as TextInputLayout,
                "warnH", null, this, R.id.e_d1
            ) as TextInputEditText
            if (d1Text.isFocused) {
                val layout = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = app.ui.CalcFormatHelpers.newBuilderForLayout(layout, "warnD1", "d1 ")
                app.ui.CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                app.ui.CalcFormatHelpers.appendQuotientToLayout(
                    height, sinAlpha, app.geometry.util.DecimalFormatHolder.formatter, builder, layout
                )
                return
            }
            val alphaText = app.ui.CalcFormatHelpers.clearErrorAndGetView(
                findCachedViewById(R.id.warnD1) as TextInputLayout,
                "warnD1", null, this, R.id.e_alpha
            ) as TextInputEditText
            if (alphaText.isFocused) {
                val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = app.ui.CalcFormatHelpers.newBuilderForLayout(layout, "warnAlpha", "α ")
                app.ui.CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                // The smallest valid α is asin(h/d1), shown in degrees.
                layout.error = builder.append(
                    app.geometry.util.DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(Math.asin(ratio)))
                ).toString()
                return
            }
            val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            layout.error = null
        }

        val beta = 180.0 - alpha
        if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
        }
        // b = h / sin α. Example: h ≈ 2.598, d1 = √37, α = 60° gives b = 3, a = √30.25 − 1.5 = 4
        // and d2 = √13.
        val b = height / (if (alpha > 90) Math.sin(GeometryUtils.toRadians(beta)) else Math.sin(
            GeometryUtils.toRadians(alpha)
        ))
        val bText = findCachedViewById(R.id.e_b) as TextInputEditText
        val t1 = app.ui.CalcFormatHelpers.appendFormattedAndMultiply(
            app.geometry.util.DecimalFormatHolder.formatter, b,
            app.ui.CalcFormatHelpers.newBuilderForEditText(bText, "e_b"),
            0, bText, diagonal1, diagonal1
        )
        val bSquared = b * b
        val t2 = app.ui.CalcFormatHelpers.multiplyBySin(alpha, bSquared)
        // a = √(d1² − b²·sin²α) − b·cos α, taking t1 as d1² and t2 as b²·sin α.
        val d = Math.sqrt(t1 - Math.sin(GeometryUtils.toRadians(alpha)) * t2) - Math.cos(
            GeometryUtils.toRadians(alpha)
        ) * b
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // d2 comes from d2² = a² + b² − 2ab·cos α.
        val p = Math.sqrt(
            app.ui.CalcFormatHelpers.appendFormattedAndMultiply(app.geometry.util.DecimalFormatHolder.formatter, d,
                app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a"),
                0, aText, d, d
            ) - Math.cos(GeometryUtils.toRadians(alpha)) * (2 * d * b) + bSquared
        )
        val d2Text = findCachedViewById(R.id.e_d2) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, p,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d2Text, "e_d2"), 0,
            d2Text
        )
        showResults(d, b, height)

    }

    /**
     * Given h, d1 and d2, nothing is written unless all three are positive.
     */
    fun solveFromThreeSides2(height: Double, diagonal1: Double, diagonal2: Double) {
        if (height > 0 && diagonal1 > 0 && diagonal2 > 0) {
            var angle: Double
            if (diagonal1 != diagonal2) {
                // Solve a quadratic for cos²(alpha) and take its first non-negative root
                val d2Squared = diagonal2 * diagonal2
                val d1Squared = diagonal1 * diagonal1
                val u1 = height * 4.0 * height + d2Squared - d1Squared
                val u2 = 16.0 * height * height
                val hSquared = height * height
                val quadA = u1 * u1 - (hSquared - d1Squared) * u2
                val k = d1Squared - d2Squared
                val quadB = k * 2.0 * u1 - (d1Squared - hSquared) * u2
                // Example: h² = 6.75, d1² = 37, d2² = 13 gives quadA = 3276, quadB = −3123 and
                // discriminant = 2205225. The first root is 0.25, so α = 60°.
                val discriminant = quadB * quadB - 4.0 * quadA * k * k
                val r = arrayOf(0.0, 0.0)
                val minusB = -quadB
                val sqrt = Math.sqrt(discriminant)
                val denominator = quadA * 2.0
                r[0] = (minusB - sqrt) / denominator
                r[1] = (Math.sqrt(discriminant) + minusB) / denominator
                // If both roots are negative, or the discriminant is negative and the roots are
                // NaN, xcos2 stays −1 and angle becomes NaN.
                var xcos2 = -1.0
                for (i in 0 until 2) {
                    val value = r[i]
                    if (value >= 0.0) {
                        xcos2 = value
                        break
                    }
                }

                angle = GeometryUtils.toDegrees(Math.acos(Math.sqrt(xcos2)))
                // acos gives the acute angle, but d1 < d2 only fits an obtuse α, so the angle is
                // mirrored.
                if (diagonal1 < diagonal2 && angle < 90.0) angle = 180.0 - angle
            } else angle = 90.0
            val y = 180.0 - angle

            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.formatNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, y, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
            val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.formatNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, angle, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    alphaText, "e_alpha"
                ), "°"))
            val b =
                height / (if (angle > 90.0) Math.sin(GeometryUtils.toRadians(y)) else Math.sin(
                    GeometryUtils.toRadians(angle)
                ))
            val bText = findCachedViewById(R.id.e_b) as TextInputEditText
            // a = √((d1² + d2²)/2 − b²), taking the helper's return as d1². The example above
            // gives b = 3 and a = 4.
            val p = app.ui.CalcFormatHelpers.sqrtMinusProduct(
                b, b,
                (diagonal2 * diagonal2 + app.ui.CalcFormatHelpers.appendFormattedAndMultiply(app.geometry.util.DecimalFormatHolder.formatter,
                    b, app.ui.CalcFormatHelpers.newBuilderForEditText(bText, "e_b"),
                    0, bText, diagonal1, diagonal1
                )) / 2.0
            )
            val aText = findCachedViewById(R.id.e_a) as TextInputEditText
            app.ui.CalcFormatHelpers.appendFormattedWithUnitToEditText(
                app.geometry.util.DecimalFormatHolder.formatter, p,
                app.ui.CalcFormatHelpers.newBuilderForEditText(
                    aText, "e_a"
                ), 0, aText
            )
            showResults(p, b, height)
        }
    }
}
