package app.geometry.prism

import android.text.TextUtils
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Solves a figure with sides a and b, angle α and its supplement β, diagonals d1 and d2, and
 * height h. Each solver takes a different set of known values, passed in the three parameters
 * regardless of their names.
 */
class TriangleFragment2 : LockedShapeFragment() {

    /**
     * While this is zero, solveAcuteSsa fills both diagonal fields. Any other value leaves those
     * fields untouched.
     */
    var sideD1: Double = 0.0

    /**
     * Here sideC is the angle α in degrees, not a side. Example a=3, b=4, α=60°: β = 120°, h ≈
     * 3.464, d1 = √37 ≈ 6.083, d2 = √13 ≈ 3.606.
     */
    fun solveFromSideAngle(sideA: Double, sideB: Double, sideC: Double) {
        val beta = 180 - sideC

        // A focused field is not rewritten, so a value being typed is not replaced.
        if (!requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
            GeometryUtils.setText(
                requireView().findViewById<TextInputEditText>(R.id.e_beta),
                StringBuilder().append(DecimalFormatHolder.decimalFormat.format(beta)).append("°").toString()
            )
        }
        // sin(180° − α) equals sin α, so both branches give the same height.
        val h =
            if (sideC > 90) {
                sin(GeometryUtils.toRadians(beta)) * sideB
            } else {
                sin(GeometryUtils.toRadians(sideC)) * sideB
            }

        // The unit is appended only when it is neither empty nor a single space.
        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_h),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(h)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )

        val sqrt1 =
            sqrt(
                cos(GeometryUtils.toRadians(sideC)) * (2 * sideA * sideB) + (sideA * sideA) + (sideB * sideB)
            )
        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_d1),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(sqrt1)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )

        val sqrt2 =
            sqrt(
                (sideA * sideA) - cos(GeometryUtils.toRadians(sideC)) * (2 * sideA * sideB) + (sideB * sideB)
            )
        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_d2),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(sqrt2)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )

        showResults(sideA, sideB, h)
    }

    /**
     * Here sideC is d2. Only the focused field among d2, a and b is validated. With none of them
     * focused, a set of sides that breaks the triangle inequality puts the acos argument outside
     * [−1, 1] and gives NaN.
     */
    fun solveFromThreeSides(
        sideA: Double,
        sideB: Double,
        sideC: Double
    ) {
        // The focused side must lie strictly between the difference and the sum of the other two
        requireView().findViewById<TextInputEditText>(R.id.e_d2).also {
            if (it.isFocused) {
                if (sideC <= abs(sideA - sideB) || sideC >= (sideA + sideB)) {
                    val warnD1 =
                        requireView().findViewById<TextInputLayout>(R.id.warnD1)
                    warnD1.error = StringBuilder("d2 ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ (a + b) = ")
                        append(DecimalFormatHolder.decimalFormat.format(sideA + sideB))
                        append(", >= abs(a - b) = ")
                        append(DecimalFormatHolder.decimalFormat.format(abs(sideA - sideB)))
                    }.toString()

                    return
                }
                requireView().findViewById<TextInputLayout>(R.id.warnD1)
                    .error = null
            } else if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                if (sideA <= abs(sideB - sideC) || sideA >= (sideB + sideC)) {
                    val warnA =
                        requireView().findViewById<TextInputLayout>(R.id.warnA)
                    warnA.error = StringBuilder("a ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ (b + d2) = ")
                        append(DecimalFormatHolder.decimalFormat.format(sideB + sideC))
                        append(", >= abs(b - d2) = ")
                        append(DecimalFormatHolder.decimalFormat.format(abs(sideB - sideC)))
                    }.toString()

                    return
                }
                requireView().findViewById<TextInputLayout>(R.id.warnA)
                    .error = null
            } else if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                if (sideB <= abs(sideA - sideC) || sideB >= (sideA + sideC)) {
                    val warnB =
                        requireView().findViewById<TextInputLayout>(R.id.warnB)
                    warnB.error = StringBuilder("b ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ (a + d2) = ")
                        append(DecimalFormatHolder.decimalFormat.format(sideA + sideC))
                        append(", >= abs(a - d2) = ")
                        append(DecimalFormatHolder.decimalFormat.format(abs(sideA - sideC)))
                    }.toString()

                    return
                }
                requireView().findViewById<TextInputLayout>(R.id.warnB)
                    .error = null
            }
        }
        val a2 = sideA * sideA
        val b2 = sideB * sideB
        val ab2 = 2 * sideA * sideB
        // Law of cosines on the triangle formed by a, b and d2. Example a=3, b=4, d2=5: cos α = 0,
        // so α = 90°, β = 90°, d1 = 5 and h = 4.
        val alpha = acos(
            ((a2 + b2) - (sideC * sideC)) / ab2
        )

        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_alpha),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(GeometryUtils.toDegrees(alpha)))
                .append("°").toString()
        )

        val beta = 180 - GeometryUtils.toDegrees(alpha)

        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_beta),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(beta)).append("°").toString()
        )

        // Uses the same cos α·2ab term as d2 but with the opposite sign, so d1² + d2² = 2(a² +
        // b²).
        val sqrt = sqrt(
            cos(alpha) * ab2 + a2 + b2
        )

        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_d1),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(sqrt)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )

        val h = sin(alpha) * sideB
        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_h),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(h)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )
        showResults(sideA, sideB, h)
    }

    /**
     * Here sideC is the height h, and α is derived from it.
     */
    fun solveAcuteSsa(sideA: Double, sideB: Double, sideC: Double) {
        // h must not exceed b
        requireView().findViewById<TextInputEditText>(R.id.e_h).also {
            // Only the focused field among h and b is checked. With neither focused, h > b reaches
            // asin and yields NaN.
            if (it.isFocused) {
                if (sideC > sideB) {
                    val warnA = requireView().findViewById<TextInputLayout>(R.id.warnH)
                    warnA.error = StringBuilder("h ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ ")
                        append(DecimalFormatHolder.decimalFormat.format(sideB))
                    }.toString()

                    return
                } else {
                    val warnA = requireView().findViewById<TextInputLayout>(R.id.warnH)
                    warnA.error = null
                }
            } else if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                if (sideB < sideC) {
                    val warnB = requireView().findViewById<TextInputLayout>(R.id.warnB)
                    warnB.error = StringBuilder("b ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" > ")
                        append(DecimalFormatHolder.decimalFormat.format(sideC))
                    }.toString()

                    return
                } else {
                    val warnB = requireView().findViewById<TextInputLayout>(R.id.warnB)
                    warnB.error = null
                }
            }
        }
        // asin needs h/b in [−1, 1], which is why h ≤ b is required. For 0 ≤ h ≤ b, α lies between
        // 0° and 90°, and β is its supplement. Example a=5, b=4, h=2: α = 30°, β = 150°, d1 ≈
        // 8.697, d2 ≈ 2.522.
        val alpha = asin(sideC / sideB)

        requireView().findViewById<TextInputEditText>(R.id.e_alpha).also {
            if (!it.isFocused) {
                GeometryUtils.setText(
                    it,
                    StringBuilder().append(DecimalFormatHolder.decimalFormat.format(GeometryUtils.toDegrees(alpha)))
                        .append("°").toString()
                )
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.e_beta).also {
            if (!it.isFocused) {
                val beta = 180 - GeometryUtils.toDegrees(alpha)

                GeometryUtils.setText(
                    it,
                    StringBuilder().append(DecimalFormatHolder.decimalFormat.format(beta)).append("°").toString()
                )
            }
        }
        val ab2 = 2 * sideA * sideB
        val x = cos(alpha) * ab2 + (sideA * sideA)
        val sqrt = sqrt(x + (sideB * sideB))

        requireView().findViewById<TextInputEditText>(R.id.e_d1).also {
            if (!it.isFocused && sideD1 == 0.0) {
                GeometryUtils.setText(
                    it,
                    StringBuilder().append(DecimalFormatHolder.decimalFormat.format(sqrt)).append(
                        if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
                    ).toString()
                )
            }
        }
        val sqrt1 = sqrt(
            (sideA * sideA) - cos(alpha) * ab2 + (sideB * sideB)
        )
        requireView().findViewById<TextInputEditText>(R.id.e_d2).also {
            if (!it.isFocused && sideD1 == 0.0) {
                GeometryUtils.setText(
                    it,
                    StringBuilder().append(DecimalFormatHolder.decimalFormat.format(sqrt1)).append(
                        if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
                    ).toString()
                )
            }
        }
        // The third argument is the height, in the same position as h in the other solvers.
        showResults(sideA, sideB, sideC)
    }

    /**
     * Here sideB is d1 and sideC is α in degrees. b is the unknown, and the result is written into
     * e_b.
     */
    fun solveAmbiguousSsa(sideA: Double, sideB: Double, sideC: Double) {
        val dHeight = sin(GeometryUtils.toRadians(sideC))
        // With α ≥ 90 the radicand below is d1² − (a·sin α)². When a·sin α equals d1 the root is
        // zero, and when it exceeds d1 the root is NaN.
        if (sideA * dHeight >= sideB && sideC >= 90) {
            // Only the first focused field among a, d1 and α gets a warning. The unfocused ones
            // checked before it are cleared. If none of them is focused, the computation goes on
            // with the out-of-range input.
            if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                val warnA = requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = StringBuilder("a ").apply {
                    append(
                        getText(R.string.must_be)
                    )
                    append(" > ")
                    append(DecimalFormatHolder.decimalFormat.format(sideB / dHeight))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = null
            }

            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = StringBuilder("d1 ").apply {
                    append(
                        getText(R.string.must_be)
                    )
                    append(" > ")
                    append(DecimalFormatHolder.decimalFormat.format(sideA * dHeight))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = null
            }
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                // This is the angle in degrees whose sine is d1/a, taken on the obtuse side as π −
                // asin(d1/a).
                val alpha =
                    GeometryUtils.toDegrees(
                        Math.PI - asin(sideB / sideA)
                    )
                val warnAlpha =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnAlpha.error = StringBuilder("α ").apply {
                    append(
                        getText(R.string.must_be)
                    )
                    append(" > ")
                    append(DecimalFormatHolder.decimalFormat.format(alpha))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnA.error = null
            }
        }

        // With α ≤ 90 the cosine term is subtracted, so b stays positive only when d1 > a.
        if (
            sideC <= 90
            && sideA >= sideB
        ) {

            if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                val warnA = requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = StringBuilder("a ").apply {
                    append(getText(R.string.must_be))
                    append(" < ")
                    append(DecimalFormatHolder.decimalFormat.format(sideB))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = null
            }

            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                val warnA = requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = StringBuilder("d1 ").apply {
                    append(getText(R.string.must_be))
                    append(" > ")
                    append(DecimalFormatHolder.decimalFormat.format(sideA))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = null
            }
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                val alpha =
                    GeometryUtils.toDegrees(
                        Math.PI - asin(sideB / sideA)
                    )
                val warnAlpha =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnAlpha.error = StringBuilder("α ").apply {
                    append(getText(R.string.must_be))
                    append(" > ")
                    append(DecimalFormatHolder.decimalFormat.format(alpha))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnA.error = null
            }
        }

        val beta = 180 - sideC

        requireView().findViewById<TextInputEditText>(R.id.e_beta).also {
            if (!it.isFocused) {
                GeometryUtils.setText(
                    it,
                    StringBuilder().append(DecimalFormatHolder.decimalFormat.format(beta)).append("°").toString()
                )
            }
        }

        // Solves d1² = a² + b² + 2ab·cos α for b and keeps the positive root: b = √(d1² −
        // a²·sin²α) − a·cos α. Example a=3, d1=5, α=60°: √(25 − 6.75) ≈ 4.272, minus 1.5 gives b ≈
        // 2.772.
        val radic =
            sqrt(
                ((sideB * sideB)) - sin(GeometryUtils.toRadians(sideC)) * (
                        sin(
                            GeometryUtils.toRadians(
                                sideC
                            )
                        ) * (sideA * sideA)
                        )
            )
        val d = radic - cos(GeometryUtils.toRadians(sideC)) * sideA

        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_b),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(d)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )
        // Both branches give sin α, because β = 180° − α. Continuing the example: h ≈ 0.866 ×
        // 2.772 ≈ 2.401 and d2 ≈ 2.893.
        val h =
            (if (sideC > 90) {
                sin(GeometryUtils.toRadians(beta))
            } else {
                sin(GeometryUtils.toRadians(sideC))
            }) * d
        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_h),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(h)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )
        val d2 =
            sqrt(
                (sideA * sideA) - cos(GeometryUtils.toRadians(sideC)) * (2 * sideA * d) + d * d
            )

        GeometryUtils.setText(
            requireView().findViewById<TextInputEditText>(R.id.e_d2),
            StringBuilder().append(DecimalFormatHolder.decimalFormat.format(d2)).append(
                if (ShapeCommon.unit != " " && !TextUtils.isEmpty(ShapeCommon.unit)) " " + ShapeCommon.unit else ""
            ).toString()
        )
        // The second argument is the computed b, not the d1 that was passed in as sideB.
        showResults(sideA, d, h)
    }
}
