package app.geometry.prism

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Works with sides a and b, height h, diagonals d1 and d2, and angles α and β that always sum to
 * 180°.
 */
class TriangleFragment4 : LockedShapeFragment() {

    @JvmField
    var sideA = 0.0 // Side "a"
    @JvmField
    var sideB = 0.0 // Side "b"
    /**
     * Holds the height h, entered through e_h and used as h throughout.
     */
    @JvmField
    var lengthD1 = 0.0 // Side h
    @JvmField
    var diagonal1 = 0.0 // Diagonal d1
    @JvmField
    var diagonal2 = 0.0 // Diagonal d2
    @JvmField
    var alpha = 0.0 // Angle alpha
    @JvmField
    var angleBeta = 0.0 // Angle beta

    /**
     * Recomputes which inputs are editable and fills in derived values. A value of 0.0 always
     * means "not entered". The first matching combination in the branch order below decides what
     * is computed. Derived fields are disabled so they cannot be typed into.
     */
    fun updateFieldStates() {
        // Enable all inputs first
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true
        // Runs after every input is re-enabled, so each pass starts with all fields editable.
        resetInvalidInputs()

        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true

        // Assigned exactly once in every branch of the when, as a val requires.
        val angleWithinLimits: Boolean

        // Reject angles over 180°, otherwise update one angle based on the other
        when {
            // α is tested before β, so when both exceed 180 only α gets the error. Only values
            // above 180 are rejected here.
            alpha > 180 -> {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error =
                    "α ${getString(R.string.must_be)} < 180°"
                (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
                angleWithinLimits = false
            }

            angleBeta > 180 -> {
                (findCachedViewById(R.id.warnBeta) as TextInputLayout).error =
                    "β ${getString(R.string.must_be)} < 180°"
                (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                angleWithinLimits = false
            }

            else -> {
                when {
                    // When both angles are nonzero, α wins and the β field is overwritten. For
                    // example, α = 60 gives β = 120°. The angle properties themselves are not
                    // changed.
                    alpha != 0.0 -> {
                        val beta = 180 - alpha
                        GeometryUtils.setText(
                            findCachedViewById(R.id.e_beta) as TextInputEditText,
                            "${DecimalFormatHolder.decimalFormat.format(beta)}°"
                        )
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
                    }

                    angleBeta != 0.0 -> {
                        // This local alpha shadows the property, and the property stays 0.0. That
                        // is why every later branch converts a given β with 180 − angleBeta
                        // instead of reading alpha.
                        val alpha = 180 - angleBeta
                        GeometryUtils.setText(
                            findCachedViewById(R.id.e_alpha) as TextInputEditText,
                            "${DecimalFormatHolder.decimalFormat.format(alpha)}°"
                        )
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                    }

                    else -> resetInvalidInputs()
                }
                angleWithinLimits = true
            }
        }

        // On a rejected angle the method stops here. The side fields stay enabled from the top,
        // their old errors remain and nothing is solved.
        if (!angleWithinLimits) return

        // Enable all and clear errors
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null

        // Priority follows nesting order: a, then b, then h, then d1, then d2, and angles last.
        // The first known combination found is the one solved, and any other entered values are
        // ignored.
        if (sideA != 0.0) {
            if (sideB != 0.0) {
                // --- Sides a and b are known ---
                when {
                    // The check gates the solve. If it fails, nothing is disabled or computed in
                    // this branch.
                    lengthD1 != 0.0 -> if (checkSideBAndH(sideB, lengthD1)) {
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                        // d1, d2 and both angles are locked here, so they are the outputs of this
                        // combination.
                        solveSsaAsin(sideA, sideB, lengthD1)
                    }

                    // Diagonal d1 is known -> calculate angle using cos theorem
                    diagonal1 != 0.0 -> {
                        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                        val a = sideA
                        val b = sideB
                        val d1 = diagonal1

                        // Check the triangle inequality for the focused input
                        if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                            val min = Math.abs(a - b)
                            val max = a + b
                            // The bounds are strict, because d1 equal to |a − b| or a + b would
                            // flatten the triangle. With a = 3 and b = 5, d1 must lie strictly
                            // between 2 and 8.
                            if (d1 <= min || d1 >= max) {
                                (findCachedViewById(R.id.warnD1) as TextInputLayout).error =
                                    "d1 ${getString(R.string.must_be)} ≥ abs(a - b) = " +
                                            "${DecimalFormatHolder.decimalFormat.format(min)}, <= (a + b) = " +
                                            DecimalFormatHolder.decimalFormat.format(max)
                                // Returning here skips acos. The derived fields keep their
                                // previous text but stay disabled.
                                return
                            }
                            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
                        } else if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                            // a must lie strictly between |b − d1| and b + d1. With b = 5 and d1 =
                            // 4, that means between 1 and 9.
                            val min = Math.abs(b - d1)
                            val max = b + d1
                            if (a <= min || a >= max) {
                                (findCachedViewById(R.id.warnA) as TextInputLayout).error =
                                    "a ${getString(R.string.must_be)} ≥ abs(b - d1) = " +
                                            "${DecimalFormatHolder.decimalFormat.format(min)}, <= (b + d1) = " +
                                            DecimalFormatHolder.decimalFormat.format(max)
                                return
                            }
                            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
                        } else if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                            // b must lie strictly between |a − d1| and a + d1.
                            val min = Math.abs(a - d1)
                            val max = a + d1
                            if (b <= min || b >= max) {
                                (findCachedViewById(R.id.warnB) as TextInputLayout).error =
                                    "b ${getString(R.string.must_be)} ≥ abs(a - d1) = " +
                                            "${DecimalFormatHolder.decimalFormat.format(min)}, <= (a + d1) = " +
                                            DecimalFormatHolder.decimalFormat.format(max)
                                return
                            }
                            (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
                        }

                        // doubleAB is reused for d2 below.
                        val aSquared = a * a
                        val bSquared = b * b
                        val doubleAB = 2 * a * b
                        // The argument is (d1² − a² − b²) / 2ab, the negative of the usual
                        // law-of-cosines term, so the result is the angle supplementary to the one
                        // facing d1. With a = b = 1 and d1 = 1 it is acos(−0.5) = 120°, so d1
                        // faces the 60° angle. The result is in radians.
                        val angle = Math.acos((d1 * d1 - aSquared - bSquared) / doubleAB)
                        GeometryUtils.setText(
                            findCachedViewById(R.id.e_alpha) as TextInputEditText,
                            "${DecimalFormatHolder.decimalFormat.format(GeometryUtils.toDegrees(angle))}°"
                        )
                        val beta = 180 - GeometryUtils.toDegrees(angle)
                        GeometryUtils.setText(
                            findCachedViewById(R.id.e_beta) as TextInputEditText,
                            "${DecimalFormatHolder.decimalFormat.format(beta)}°"
                        )
                        // This is the law of cosines with the angle itself, so d2 is the diagonal
                        // facing α. With a = b = 1 and α = 120° it gives √(1 + 1 + 1) = √3.
                        // Together with d1 = 1 this gives d1² + d2² = 2(a² + b²) = 4.
                        val d2 = Math.sqrt(aSquared - Math.cos(angle) * doubleAB + bSquared)
                        GeometryUtils.setText(
                            findCachedViewById(R.id.e_d2) as TextInputEditText,
                            DecimalFormatHolder.decimalFormat.format(d2)
                        )
                        // sin α equals sin β, so the height on a is the same from either angle.
                        // With b = 1 and α = 120° it is about 0.866.
                        val h = Math.sin(angle) * b
                        GeometryUtils.setText(
                            findCachedViewById(R.id.e_h) as TextInputEditText,
                            DecimalFormatHolder.decimalFormat.format(h)
                        )
                        // Both call sites pass the angle in radians: here straight from acos, and
                        // at the later call after toRadians.
                        showResults(a, b, h, angle)
                    }

                    diagonal2 != 0.0 -> {
                        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                        solveSss(sideA, sideB, diagonal2)
                    }

                    // Reached only when a and b are known but h, d1 and d2 are not. With no angle
                    // either, there is nothing to solve.
                    alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                    else -> {
                        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                        // A given β is turned into α. For example, β = 70 gives 110.
                        if (alpha != 0.0) solveSsaAcute(
                            sideA,
                            sideB,
                            alpha
                        ) else solveSsaAcute(
                            sideA,
                            sideB,
                            180 - angleBeta
                        )
                    }
                }
            } else {
                // --- Side a known, side b unknown ---
                when {
                    lengthD1 != 0.0 -> when {
                        // The h-to-d1 check runs before any field is locked.
                        diagonal1 != 0.0 -> if (checkSideHAgainstD1(lengthD1, diagonal1)) {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            val a = sideA
                            val h = lengthD1
                            val d1 = diagonal1

                            // Height must stay below diagonal d1
                            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                                // d1 is the hypotenuse of a right triangle with leg h, so √(d1² −
                                // h²) needs h < d1. With h = 3 and d1 = 5 the other leg is 4.
                                if (h >= d1) {
                                    (findCachedViewById(R.id.warnH) as TextInputLayout).error =
                                        "h ${getString(R.string.must_be)} < d1 = " +
                                                DecimalFormatHolder.decimalFormat.format(d1)
                                    return
                                }
                                (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
                            } else if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                                if (d1 <= h) {
                                    (findCachedViewById(R.id.warnD1) as TextInputLayout).error =
                                        "d1 ${getString(R.string.must_be)} > h = " +
                                                DecimalFormatHolder.decimalFormat.format(h)
                                    return
                                }
                                (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
                            }

                            val squareDiff = d1 * d1 - h * h
                            // √(d1² − h²) is the horizontal reach of d1 measured from the start of
                            // side a. When it is at least a, the denominator equals b·cos α. With
                            // a = 2, h = 3 and d1 = 5, the reach is 4 and α = atan(3 / 2) ≈
                            // 56.31°. In the other branch, −√(d1² − h²) − a is always negative, so
                            // the atan is negative and adding 180 lands the angle in (90°, 180°).
                            val angleAlpha = if (Math.sqrt(squareDiff) - a < 0) {
                                GeometryUtils.toDegrees(Math.atan(h / (-Math.sqrt(squareDiff) - a))) + 180
                            } else {
                                GeometryUtils.toDegrees(Math.atan(h / (Math.sqrt(squareDiff) - a)))
                            }
                            GeometryUtils.setText(
                                findCachedViewById(R.id.e_alpha) as TextInputEditText,
                                "${DecimalFormatHolder.decimalFormat.format(angleAlpha)}°"
                            )
                            val beta = 180 - angleAlpha
                            GeometryUtils.setText(
                                findCachedViewById(R.id.e_beta) as TextInputEditText,
                                "${DecimalFormatHolder.decimalFormat.format(beta)}°"
                            )
                            // β = 180 − α, so sin β equals sin α and both branches give b = h /
                            // sin α. In the example this is 3 / sin 56.31° ≈ 3.606.
                            val b = h / (if (angleAlpha > 90.0) {
                                Math.sin(GeometryUtils.toRadians(beta))
                            } else {
                                Math.sin(GeometryUtils.toRadians(angleAlpha))
                            })
                            GeometryUtils.setText(
                                findCachedViewById(R.id.e_b) as TextInputEditText,
                                DecimalFormatHolder.decimalFormat.format(b)
                            )
                            // d2 faces α, as in the a-and-b case. In the example it is √(4 −
                            // 0.5547 · 14.42 + 13) = 3.
                            val d2 = Math.sqrt(
                                a * a - Math.cos(GeometryUtils.toRadians(angleAlpha)) * (2 * a * b) + b * b
                            )
                            GeometryUtils.setText(
                                findCachedViewById(R.id.e_d2) as TextInputEditText,
                                DecimalFormatHolder.decimalFormat.format(d2)
                            )
                            // The angle is converted back to radians to match the other
                            // showResults call.
                            showResults(a, b, h, GeometryUtils.toRadians(angleAlpha))
                        }

                        diagonal2 != 0.0 -> if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromHeight(sideA, lengthD1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) solveFromSides(
                                sideA,
                                lengthD1,
                                alpha
                            ) else solveFromSides(
                                sideA,
                                lengthD1,
                                180 - angleBeta
                            )
                        }
                    }

                    diagonal1 != 0.0 -> when {
                        diagonal2 != 0.0 -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromDiagonal(sideA, diagonal1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) solveSsaObtuse(
                                sideA,
                                diagonal1,
                                alpha
                            ) else solveSsaObtuse(
                                sideA,
                                diagonal1,
                                180 - angleBeta
                            )
                        }
                    }

                    diagonal2 != 0.0 -> when {
                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) solveFromAngle(
                                sideA,
                                diagonal2,
                                alpha
                            ) else solveFromAngle(
                                sideA,
                                diagonal2,
                                180 - angleBeta
                            )
                        }
                    }

                    else -> resetInvalidInputs()
                }
            }
        } else if (sideB != 0.0) {
            // --- Side b known, side a unknown ---
            if (lengthD1 != 0.0) {
                // There is no else in this when. With b and h known, no diagonal and an angle
                // entered, nothing is computed.
                if (checkSideBAndH(sideB, lengthD1)) {
                    when {
                        diagonal1 != 0.0 -> if (checkSideHAgainstD1(lengthD1, diagonal1)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromAlphaDisableBeta(sideB, lengthD1, diagonal1)
                        }

                        diagonal2 != 0.0 -> if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromAlphaAndSideD1(sideB, lengthD1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()
                    }
                }
            } else {
                when {
                    diagonal1 != 0.0 -> when {
                        // Unlike the a-and-d1 branch, the values are validated here before fields
                        // are solved.
                        diagonal2 != 0.0 -> if (validateSideLengths(sideB, diagonal1, diagonal2)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromAlphaBaseAndHeight(sideB, diagonal1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) {
                                // The angle case is validated before solving. If validation fails,
                                // the fields stay disabled and nothing is filled.
                                if (validateAlphaBetaCase(sideB, diagonal1, alpha)) {
                                    calculateTriangle(
                                        sideB,
                                        diagonal1,
                                        alpha
                                    )
                                }
                            } else {
                                if (validateAlphaBetaCase(sideB, diagonal1, 180 - angleBeta)) {
                                    calculateTriangle(
                                        sideB,
                                        diagonal1,
                                        180 - angleBeta
                                    )
                                }
                            }
                        }
                    }

                    diagonal2 != 0.0 -> when {
                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) {
                                if (validateAngleSideCase(sideB, diagonal2, alpha)) {
                                    solveFromBetaAndSideB(
                                        sideB,
                                        diagonal2,
                                        alpha
                                    )
                                }
                            } else {
                                if (validateAngleSideCase(sideB, diagonal2, 180 - angleBeta)) {
                                    solveFromBetaAndSideB(
                                        sideB,
                                        diagonal2,
                                        180 - angleBeta
                                    )
                                }
                            }
                        }
                    }

                    else -> resetInvalidInputs()
                }
            }
        } else if (lengthD1 != 0.0) {
            // --- Neither a nor b known, height known ---
            if (diagonal1 != 0.0) {
                // This check gates every solve that uses h and d1 without a or b.
                if (checkSideHAgainstD1(lengthD1, diagonal1)) {
                    when {
                        diagonal2 != 0.0 -> if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromThreeSides(lengthD1, diagonal1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) solveFromAlphaAndSideD2(
                                lengthD1,
                                diagonal1,
                                alpha
                            ) else solveFromAlphaAndSideD2(
                                lengthD1,
                                diagonal1,
                                180 - angleBeta
                            )
                        }
                    }
                }
            } else if (diagonal2 != 0.0) {
                if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                    // With h and d2 known but no angle, the inputs are simply reset.
                    if (alpha == 0.0 && angleBeta == 0.0) {
                        resetInvalidInputs()
                    } else {
                        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false

                        if (alpha != 0.0) calculateSides(
                            lengthD1,
                            diagonal2,
                            alpha
                        ) else calculateSides(
                            lengthD1,
                            diagonal2,
                            180 - angleBeta
                        )
                    }
                }
            } else {
                resetInvalidInputs()
            }
        } else if (diagonal1 != 0.0 && diagonal2 != 0.0) {
            // --- Only diagonals and an angle can be known ---
            when {
                // This comes first, so the later branches run only with at least one angle given.
                alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                // α takes priority. If its check fails, this branch still matches and nothing is
                // solved, and β is never tried.
                alpha != 0.0 -> if (checkAlphaAndDiagonals(diagonal1, diagonal2, alpha)) {
                    (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false

                    solveFromBetaAndSides(diagonal1, diagonal2, alpha)
                }

                // Reached only when α is 0.0 and β is nonzero. The check is evaluated as the
                // branch condition itself.
                checkAlphaAndDiagonals(diagonal1, diagonal2, 180 - angleBeta) -> {
                    (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false

                    solveFromBetaAndSides(diagonal1, diagonal2, 180 - angleBeta)
                }
            }
        } else {
            // Any other combination holds too little to derive anything.
            resetInvalidInputs()
        }
    }
}
