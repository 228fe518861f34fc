package app.geometry.prism

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder.df
import app.geometry.util.GeometryUtils.setEditTextValue
import app.geometry.util.GeometryUtils.toDegrees
import app.geometry.util.GeometryUtils.toRadians
import app.geometry.util.ShapeCommon.outputUnitSuffix
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

// Solvers of this screen. Each solver takes the values the user knows, fills the input fields and
// passes the solved sides and angles on to showResults.
class TriangleFragment4 : LockedShapeFragment() {

    /** From side alpha and diagonals beta and v: a = sqrt((beta² + v²) / 2 − alpha²), the angle by the law of cosines,
     *  its supplement and the height. */
    fun solveFromAlphaBaseAndHeight(alpha: Double, beta: Double, v: Double) {
        // Parallelogram law d1² + d2² = 2(a² + b²). Example: diagonals 5 and 5, side 4: a =
        // sqrt(25 − 16) = 3. A negative radicand gives NaN.
        val a = sqrt((beta * beta + v * v) / 2.0 - alpha * alpha)
        val table = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(table, "${df.format(a)}${outputUnitSuffix(0)}")
        // Law of cosines in the triangle with sides a, alpha and diagonal v. With 3, 4 and 5 the
        // cosine is 0 and the angle is 90°. An argument outside [−1, 1] gives NaN.
        val mu = acos((a * a + alpha * alpha - v * v) / (2.0 * a * alpha))
        val muDeg = toDegrees(mu)
        val alphaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(alphaInput, "${df.format(muDeg)}°")
        val betaDeg = 180 - muDeg
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(betaInput, "${df.format(betaDeg)}°")
        // sin(180° − x) = sin x, so both branches give the same height. With the example above, h
        // = 4.
        val h = if (muDeg > 90)
            sin(toRadians(betaDeg)) * alpha
        else
            sin(toRadians(muDeg)) * alpha
        val hInput = findCachedViewById(R.id.e_h) as TextInputEditText
        setEditTextValue(hInput, "${df.format(h)}${outputUnitSuffix(0)}")
        showResults(a, alpha, h, toRadians(muDeg))
    }

    /** From side alpha, height beta and diagonal d1: the angle is asin(beta / alpha), taken obtuse when alpha < d1;
     *  then side a and the other diagonal. */
    fun solveFromAlphaAndSideD1(alpha: Double, beta: Double, d1: Double) {
        // asin only returns 0–90°, so the obtuse case comes from comparing the side with the
        // diagonal. beta > alpha gives NaN.
        val betaCorrectedDeg = if (alpha < d1)
            180 - toDegrees(asin(beta / alpha))
        else
            toDegrees(asin(beta / alpha))
        val betaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(betaInput, "${df.format(betaCorrectedDeg)}°")
        val alphaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(alphaInput, "${df.format(180 - betaCorrectedDeg)}°")
        // The horizontal run of the diagonal is sqrt(d1² − h²), and a = b·cos + run. Example: b =
        // 4, h = 4, d1 = 5: the angle is 90°, so a = 0 + 3 = 3.
        val p2 = sqrt(d1 * d1 - beta * beta)
        val beta2 = cos(toRadians(betaCorrectedDeg)) * alpha + p2
        val alphaInputEdit = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(alphaInputEdit, "${df.format(beta2)}${outputUnitSuffix(0)}")
        // Other diagonal, sqrt(a² + b² + 2ab·cos).
        val a11 = sqrt(cos(toRadians(betaCorrectedDeg)) * (2 * beta2 * alpha) + beta2 * beta2 + alpha * alpha)
        val d1Input = findCachedViewById(R.id.e_d1) as TextInputEditText
        setEditTextValue(d1Input, "${df.format(a11)}${outputUnitSuffix(0)}")
        showResults(beta2, alpha, beta, toRadians(betaCorrectedDeg))
    }

    /** From side alpha, height beta and diagonal d2 with the side, diagonal and angle fields locked: the angle is
     *  asin(beta / alpha), taken obtuse when alpha > d2; then side a and the other diagonal. */
    fun solveFromAlphaDisableBeta(alpha: Double, beta: Double, d2: Double) {
        val a = findCachedViewById(R.id.e_a) as TextInputEditText
        a.isEnabled = false
        val d2Input = findCachedViewById(R.id.e_d2) as TextInputEditText
        d2Input.isEnabled = false
        val alphaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        alphaInput.isEnabled = false
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        betaInput.isEnabled = false

        val alphaCorrectedDeg = if (alpha > d2) {
            180 - toDegrees(asin(beta / alpha))
        } else {
            toDegrees(asin(beta / alpha))
        }
        val alphaCorrectedInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(alphaCorrectedInput, "${df.format(alphaCorrectedDeg)}°")
        val betaCorrectedInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(betaCorrectedInput, "${df.format(180 - alphaCorrectedDeg)}°")
        // Here a = sqrt(d2² − h²) − b·cos, so d2 is the diagonal that grows with cos.
        val b1 = sqrt(d2 * d2 - beta * beta)
        val b = b1 - cos(toRadians(alphaCorrectedDeg)) * alpha
        val a1InputEdit = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(a1InputEdit, "${df.format(b)}${outputUnitSuffix(0)}")
        // Other diagonal, sqrt(a² + b² − 2ab·cos).
        val b2 = sqrt(b * b - cos(toRadians(alphaCorrectedDeg)) * (2 * b * alpha) + alpha * alpha)
        val d1Input = findCachedViewById(R.id.e_d2) as TextInputEditText
        setEditTextValue(d1Input, "${df.format(b2)}${outputUnitSuffix(0)}")
        showResults(b, alpha, beta, toRadians(alphaCorrectedDeg))
    }

    /** From both diagonals and the angle alpha: side b from the diagonals, then the height and side a. */
    fun solveFromDiagonalsAndAlpha(diagonal1: Double, diagonal2: Double, alpha: Double) {
        val beta = 180 - alpha
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        // The supplement field is not rewritten while it has focus, so text being typed there is
        // kept.
        if (!betaInput.isFocused) {
            setEditTextValue(betaInput, "${df.format(beta)}°")
        }
        val d1Squared = diagonal1 * diagonal1
        val d2Squared = diagonal2 * diagonal2
        val squaresSum = d1Squared + d2Squared
        val quarterSum = squaresSum / 4
        val cosAlpha = cos(toRadians(alpha))
        val cosTerm = cos(toRadians(alpha)) * cosAlpha * squaresSum * squaresSum
        val squaresDifference = d1Squared - d2Squared
        // b² = (d1² + d2²)/4 − sqrt(cos²α·(d1² + d2²)² − (d1² − d2²)²) / (4·cosα), the smaller
        // root. Example: d1² = 19, d2² = 7, α = 60°: 6.5 − sqrt(169 − 144)/2 = 4, so b = 2. At α =
        // 90° the divisor is zero and b becomes NaN.
        var b = sqrt(quarterSum - sqrt(cosTerm - squaresDifference * squaresDifference) / (cos(toRadians(alpha)) * 4.0))
        val bInput = findCachedViewById(R.id.e_b) as TextInputEditText
        setEditTextValue(bInput, "${df.format(b)}${outputUnitSuffix(0)}")
        val sinAngle: Double
        // An obtuse angle needs d1 ≤ d2 and an acute one needs d2 ≤ d1. Otherwise h and a below
        // are computed with b = 0.
        if (alpha > 90) {
            if (diagonal1 > diagonal2) {
                b = 0.0
            }
            sinAngle = sin(toRadians(beta))
        } else {
            if (diagonal1 < diagonal2) {
                b = 0.0
            }
            sinAngle = sin(toRadians(alpha))
        }
        val h = sinAngle * b
        val hInput = findCachedViewById(R.id.e_h) as TextInputEditText
        setEditTextValue(hInput, "${df.format(h)}${outputUnitSuffix(0)}")
        val sinTerm = sin(toRadians(alpha)) * (b * b)
        // With the example above, a = 1 + sqrt(7 − 3) = 3 and h = 2·sin 60° ≈ 1.73.
        val a = cos(toRadians(alpha)) * b + sqrt(d2Squared - sin(toRadians(alpha)) * sinTerm)
        val aInput = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(aInput, "${df.format(a)}${outputUnitSuffix(0)}")
        showResults(a, b, h, toRadians(alpha))
    }

    /** From height alpha, diagonal beta and angle d2: warns on the edited field when no such shape exists,
     *  otherwise fills the supplement, side b, side a and the other diagonal. */
    fun solveFromAlphaAndSideD2(alpha: Double, beta: Double, d2: Double) {
        val sinAlpha = sin(toRadians(d2))
        val ratio = alpha / beta
        // A shape exists only when sin(angle) > h / diagonal. Otherwise the first focused field
        // among h, d1 and α gets its bound and the solve stops. With none of them focused, the
        // three warnings are cleared and solving goes on.
        if (sinAlpha <= ratio) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val heightWarning = findCachedViewById(R.id.warnH) as TextInputLayout
                heightWarning.error = "h ${getString(R.string.must_be)} < ${df.format(sinAlpha * beta)}"
                return
            }
            (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
            if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                val d1Warning = findCachedViewById(R.id.warnD1) as TextInputLayout
                d1Warning.error = "d1 ${getString(R.string.must_be)} > ${df.format(alpha / sinAlpha)}"
                return
            }
            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val alphaWarning = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                alphaWarning.error = "α ${getString(R.string.must_be)} > ${df.format(toDegrees(asin(ratio)))}"
                return
            }
            val s = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            s.error = null
        }
        val beta1 = 180 - d2
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        if (!betaInput.isFocused) {
            setEditTextValue(betaInput, "${df.format(beta1)}°")
        }
        // Side b comes from the height. The sine of the supplement equals the sine of the angle.
        val b1 = alpha / if (d2 > 90)
            sin(toRadians(beta1))
        else
            sin(toRadians(d2))
        val betaInputEdit = findCachedViewById(R.id.e_b) as TextInputEditText
        setEditTextValue(betaInputEdit, "${df.format(b1)}${outputUnitSuffix(0)}")
        val i3 = beta * beta
        val b1Squared = b1 * b1
        val i2 = sin(toRadians(d2)) * b1Squared
        // a = sqrt(d² − sin²·b²) − cos·b. Example: h = √3, d = √19, angle 60°: b = 2, a = 4 − 1 =
        // 3, other diagonal √7.
        val a = sqrt(i3 - sin(toRadians(d2)) * i2) - cos(toRadians(d2)) * b1
        val alphaInputEdit = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(alphaInputEdit, "${df.format(a)}${outputUnitSuffix(0)}")
        val a2 = sqrt(a * a - cos(toRadians(d2)) * (2 * a * b1) + b1Squared)
        val d1Input = findCachedViewById(R.id.e_d2) as TextInputEditText
        setEditTextValue(d1Input, "${df.format(a2)}${outputUnitSuffix(0)}")
        showResults(a, b1, alpha, toRadians(d2))
    }

    /** From side alpha, diagonal beta and angle v: fills the supplement unless it is being edited,
     *  then the height, side a and the other diagonal. */
    fun solveFromBetaAndSideB(alpha: Double, beta: Double, v: Double) {
        val beta1 = 180 - v
        val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
        if (!betaField.isFocused) {
            setEditTextValue(betaField, "${df.format(beta1)}°")
        }
        val h = if (v > 90) {
            sin(toRadians(beta1)) * alpha
        } else {
            sin(toRadians(v)) * alpha
        }
        val hField = findCachedViewById(R.id.e_h) as TextInputEditText
        setEditTextValue(hField, "${df.format(h)}${outputUnitSuffix(0)}")
        val betaSquared = beta * beta
        val baseProductSquared = alpha * alpha
        val i1 = sin(toRadians(v)) * baseProductSquared

        // u = cos·b + sqrt(d² − sin²·b²). Example: b = 2, d = √7, v = 60°: u = 1 + 2 = 3, other
        // diagonal √19.
        val u = cos(toRadians(v)) * alpha + sqrt(betaSquared - sin(toRadians(v)) * i1)

        val a = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(a, "${df.format(u)}${outputUnitSuffix(0)}")
        val d1 = sqrt(cos(toRadians(v)) * (2 * u * alpha) + u * u + baseProductSquared)
        val d1Field = findCachedViewById(R.id.e_d1) as TextInputEditText
        setEditTextValue(d1Field, "${df.format(d1)}${outputUnitSuffix(0)}")
        showResults(u, alpha, h, toRadians(v))
    }

    /** From height c and diagonals b and v: cos² of the angle is a non-negative root of a quadratic
     *  (a right angle when b == v); then side b = c / sin and side a from the diagonals. */
    fun solveFromThreeSides(c: Double, b: Double, v: Double) {
        // This also returns on NaN, since every comparison with NaN is false.
        if (!(c > 0 && b > 0 && v > 0))
            return
        // Equal diagonals mean a rectangle, so the angle is 90° without solving the quadratic.
        val a2 = if (b == v) {
            90.0
        } else {
            val cc = v * v
            val bb = b * b
            val mE = c * 4.0 * c + cc - bb
            val mH = 16.0 * c * c
            val vv = c * c
            val mF = mE * mE - (vv - bb) * mH
            val mD = bb - cc
            val mG = mD * 2.0 * mE - (bb - vv) * mH
            val i2 = mG * mG - 4.0 * mF * mD * mD

            // two solutions - select the first non-negative one
            val arrayOfSolutions = doubleArrayOf(0.0, 0.0)
            arrayOfSolutions[0] = (-mG - sqrt(i2)) / (2 * mF)
            arrayOfSolutions[1] = (-mG + sqrt(i2)) / (2 * mF)
            // The roots are values of cos², so only a non-negative one fits. If neither root is
            // non-negative, a22 stays −1 and the angle below becomes NaN.
            var a22 = -1.0
            for (solution in arrayOfSolutions) {
                if (solution >= 0.0) {
                    a22 = solution
                    break
                }
            }
            // acos of a non-negative square root is at most 90°, so only the diagonal comparison
            // below can make the angle obtuse.
            var a2 = toDegrees(acos(sqrt(a22)))

            if (b < v && a2 < 90.0) { // alpha tupy uhol
                a2 = 180.0 - a2
            }
            a2
        }
        val beta = 180.0 - a2

        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(betaInput, "${df.format(beta)}°")
        val alphaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(alphaInput, "${df.format(a2)}°")

        val beta1 = c / if (a2 > 90.0)
            sin(toRadians(beta))
        else
            sin(toRadians(a2))

        val bInput = findCachedViewById(R.id.e_b) as TextInputEditText
        setEditTextValue(bInput, "${df.format(beta1)}${outputUnitSuffix(0)}")
        // Parallelogram law again, using side b = c / sin.
        val a = sqrt((v * v + b * b) / 2.0 - beta1 * beta1)
        val aInput = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(aInput, "${df.format(a)}${outputUnitSuffix(0)}")
        showResults(a, beta1, c, toRadians(a2))
    }
}
