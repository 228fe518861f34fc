package app.geometry.prism

import android.text.TextUtils
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.newBuilderForEditText
import app.ui.newBuilderForView
import app.ui.newBuilderForLayout
import app.ui.newBuilderWithChar
import app.ui.formatNumberToString
import app.ui.appendStringAndChar
import app.ui.appendFormattedAndMultiply
import app.ui.appendFormattedWithUnitToEditText
import app.ui.appendFormattedToLayout
import app.ui.appendResourceText
import app.ui.appendAndSetView
import app.ui.setErrorAndGetView
import app.ui.sineScaled
import app.ui.cosineWithOffset
import sk.dorvaro.geometryad.R
import kotlin.math.abs

/**
 * Fragment that solves the triangular base of a prism from the entered values and writes the
 * derived fields and prism results into its views. Angles are in degrees throughout.
 */
class TriangleFragment2 : LockedShapeFragment() {
    /**
     * Exposed as a plain field to Java callers. A height of zero or less suppresses the surface
     * and volume outputs in showResults.
     */
    @JvmField
    var prismHeight = 0.0

    /**
     * Fills e_beta, e_b, e_a and e_d1 in that order, then the results. c must be assigned inside
     * the first run block because the second block reads it.
     */
    fun solveTriangle(a: Double, b: Double, alpha: Double) {
        val c: Double
        val epsilon: Double
        // Supplement of alpha, shown in e_beta. The same variable is reassigned below to a length
        // that goes into e_d1.
        var beta = 180 - alpha
        // dopoctat uhly
        val bet = findCachedViewById(R.id.e_beta) as TextInputEditText
        // Writes beta only while the user is not typing in that field, so their input is not
        // overwritten.
        if (!bet.isFocused) {
            val view = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = newBuilderForEditText(view, "e_beta")
            GeometryUtils.setFieldText(
                view,
                formatNumberToString(
                    DecimalFormatHolder.formatter,
                    beta,
                    builder,
                    "°"
                )
            ) // dopočítať ostaný uhol
        }
        // sin(180 − alpha) equals sin(alpha), so both branches give the same scale. For example, a
        // = 3 and alpha = 30 give 3 / 0.5 = 6.
        var scale =
            if (alpha > 90) a / Math.sin(GeometryUtils.toRadians(180 - alpha)) else a / Math.sin(
                GeometryUtils.toRadians(
                    alpha
                )
            )
        run {
            val view = findCachedViewById(R.id.e_b) as TextInputEditText
            var builder = newBuilderForEditText(view, "e_b")
            // This epsilon is local to the run block and shadows the outer val, which is assigned
            // exactly once in the next block.
            val epsilon =
                appendFormattedAndMultiply(DecimalFormatHolder.formatter, scale, builder, 0, view, b, b)
            val scaled = sineScaled(alpha, scale * scale)
            // If the sqrt argument is negative, c becomes NaN. That NaN then carries into e_a,
            // e_d1 and every result.
            c =
                cosineWithOffset(alpha, scale, Math.sqrt(epsilon - Math.sin(GeometryUtils.toRadians(alpha)) * scaled))
        }
        run {
            val view = findCachedViewById(R.id.e_a) as TextInputEditText
            val builder = newBuilderForEditText(view, "e_a")
            epsilon =
                appendFormattedAndMultiply(DecimalFormatHolder.formatter, c, builder, 0, view, c, c)
        }
        // The result is a length, not an angle, despite the variable name. NaN from a negative sum
        // reaches e_d1.
        beta = Math.sqrt(
            epsilon + Math.cos(GeometryUtils.toRadians(alpha)) * (2.0 * c * scale) + scale * scale
        )
        run {
            val view = findCachedViewById(R.id.e_d1) as TextInputEditText
            val builder = newBuilderForEditText(view, "e_d1")
            appendFormattedWithUnitToEditText(DecimalFormatHolder.formatter, beta, builder, 0, view)
        }
        // Arguments are reordered: showResults sees c as a, scale as b, and the original a as c.
        showResults(c, scale, a)
    }

    /**
     * Base area is a·c, lateral area is 2·h·(a + b), surface is lateral plus two bases, and volume
     * is base·h. For example, a = 2, b = 3, c = 4, h = 5 gives base 8, lateral 50, surface 66 and
     * volume 40.
     */
    fun showResults(a: Double, b: Double, c: Double) {
        // surface
        if (prismHeight > 0) {
            var view = findCachedViewById(R.id.t_res_surface) as TextView
            var builder = newBuilderForView(view, "t_res_surface")
            view.text = builder.append(
                DecimalFormatHolder.formatter.format((prismHeight * b + (a * prismHeight + a * c)) * 2.0)
            ).append(ShapeCommon.unitSuffix(2)).toString()
            view = findCachedViewById(R.id.t_res_surface_lateral) as TextView
            builder = newBuilderForView(view, "t_res_surface_lateral")
            view.text = builder.append(
                DecimalFormatHolder.formatter.format((prismHeight * b + a * prismHeight) * 2.0)
            ).append(ShapeCommon.unitSuffix(2)).toString()
            view = findCachedViewById(R.id.t_res_volume) as TextView
            builder = newBuilderForView(view, "t_res_volume")
            view.text = builder.append(
                DecimalFormatHolder.formatter.format(a * c * prismHeight)
            ).append(ShapeCommon.unitSuffix(3)).toString()
        }
        val view = findCachedViewById(R.id.t_res_surface_base) as TextView
        val builder = newBuilderForView(view, "t_res_surface_base")
        appendAndSetView(
            builder.append(DecimalFormatHolder.formatter.format(c * a)),
            if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)
            ) "" else appendStringAndChar(newBuilderWithChar(' '), ShapeCommon.unitSymbol, '²'),
            view
        )
    }

    /**
     * Two mutually exclusive cases split on alpha at 90. The message goes to the first focused
     * field in the order b, d1, then alpha or beta. Returns false only when a message was set.
     */
    fun validateBetaCase(a: Double, b: Double, alpha: Double): Boolean {
        // Obtuse-alpha case.
        if (sineScaled(alpha, a) >= b && alpha > 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                t.error = stringBuilder.append(
                    DecimalFormatHolder.formatter.format(
                        b / Math.sin(GeometryUtils.toRadians(alpha))
                    )
                ).toString()
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d1
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD1", "d1 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                    t.setError(
                        stringBuilder.append(
                            DecimalFormatHolder.formatter.format(
                                a * Math.sin(
                                    GeometryUtils.toRadians(alpha)
                                )
                            )
                        ).toString()
                    )
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD1) as TextInputLayout,
                        "warnD1",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused() || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused
                    ) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        // asin needs b / a within [−1, 1], otherwise the bound shows NaN. For b /
                        // a = 0.5 the bound is 180 − 30 = 150.
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.PI
                                                - Math.asin(b / a)
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                    }
                }
            }
        }
        // Since this requires alpha ≤ 90, it never runs after the first case. A first-case
        // violation with no focused field therefore ends in true.
        if (a >= b && alpha <= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < d1 = ")
                appendFormattedToLayout(DecimalFormatHolder.formatter, b, stringBuilder, t)
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d1
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD1", "d1 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > b = ")
                    appendFormattedToLayout(DecimalFormatHolder.formatter, a, stringBuilder, t)
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD1) as TextInputLayout,
                        "warnD1",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused() || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused
                    ) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.PI
                                                - Math.asin(
                                            b / a
                                        )
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                        // Only this path returns true from inside a violated case, after every
                        // warning has been cleared.
                        return true
                    }
                }
            }
        }
        return true
    }

    /**
     * The three ranges are the same triangle inequality on d2, a and 2·d1, solved for each input
     * so the field being edited gets its own bound. For example, d2 = 5 and a = 3 give 1 < d1 < 4.
     */
    fun validateSideBounds(d1: Double, d2: Double, a: Double): Boolean {
        // |d2 - a| / 2 < d1 < (d2 + a) / 2
        if (abs(d2 - a) / 2 >= d1) {
            val v = findCachedViewById(R.id.e_b) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            abs(
                                d2 - a
                            ) / 2.0
                        )
                    ).toString()
                )
                return false
            } else {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                t.setError(null)
            }
        }
        // For each bound, a violation while a different field has focus clears that field's
        // warning and moves on to the next bound instead of returning.
        if ((d2 + a) / 2 <= d1) {
            val v = findCachedViewById(R.id.e_b) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedToLayout(DecimalFormatHolder.formatter, (d2 + a) / 2.0, stringBuilder, t)
                return false
            } else {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                t.setError(null)
            }
        }
        // |2 * d1 - a| < d2 < 2 * d1 + a
        if (d2 >= 2 * d1 + a) {
            val v = findCachedViewById(R.id.e_d1) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD1", "d1 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedToLayout(DecimalFormatHolder.formatter, 2 * d1 + a, stringBuilder, t)
                return false
            } else {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                t.setError(null)
            }
        }
        if (d2 <= abs(
                2 * d1 - a
            )
        ) {
            val v = findCachedViewById(R.id.e_d1) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD1", "d1 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            abs(2 * d1 - a)
                        )
                    ).toString()
                )
                return false
            } else {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                t.setError(null)
            }
        }
        // |d2 - 2 * d1| < a < 2 * d1 + d2
        if (a <= abs(d2 - 2 * d1)) {
            val v = findCachedViewById(R.id.e_d2) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD2", "d2 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            abs(
                                d2 - 2 * d1
                            )
                        )
                    ).toString()
                )
                return false
            } else {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                t.setError(null)
            }
        }
        if (a >= 2 * d1 + d2) {
            val v = findCachedViewById(R.id.e_d2) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD2", "d2 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedToLayout(DecimalFormatHolder.formatter, 2 * d1 + d2, stringBuilder, t)
                return false
            } else {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                t.setError(null)
            }
        }
        return true
    }

    /**
     * Here a is the angle in degrees, compared with 90, while d1 and d2 are lengths. In
     * validateSideBounds, by contrast, a is a length.
     */
    fun validateAlphaCase(d1: Double, d2: Double, a: Double): Boolean {
        // Acute-angle case. Unlike validateBetaCase, only e_alpha is checked for the angle
        // message, not e_beta.
        if (sineScaled(a, d1) >= d2 && a <= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            d2 / Math.sin(GeometryUtils.toRadians(a))
                        )
                    ).toString()
                )
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d2
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD2", "d2 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                    t.setError(
                        stringBuilder.append(
                            DecimalFormatHolder.formatter.format(
                                d1 * Math.sin(
                                    GeometryUtils.toRadians(a)
                                )
                            )
                        ).toString()
                    )
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD2) as TextInputLayout,
                        "warnD2",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        // asin(d2 / d1) is NaN when d2 > d1 and undefined when d1 is zero. For
                        // example, d2 / d1 = 0.5 gives 30.
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.asin(
                                            d2 / d1
                                        )
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                    }
                }
            }
        }
        // At exactly 90 degrees, both this case and the first one can apply. This one is only
        // reached if the first did not return.
        if (d1 >= d2 && a >= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedToLayout(DecimalFormatHolder.formatter, d2, stringBuilder, t)
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d2
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD2", "d2 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                    appendFormattedToLayout(DecimalFormatHolder.formatter, d1, stringBuilder, t)
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD2) as TextInputLayout,
                        "warnD2",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        // d1 ≥ d2 here, so d2 / d1 ≤ 1 and asin is defined unless both are zero.
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.asin(
                                            d2 / d1
                                        )
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                    }
                }
            }
        }
        return true
    }
}
