/*
 * Finds real roots of a quartic in three steps. It normalizes the coefficients, then builds and
 * solves a resolvent cubic case by case. Each of the three cubic roots then yields four candidates
 * through the square roots held in sqrtY, sqrtPlus and sqrtMinus. Newton steps polish the
 * candidates. A NaN marks a complex value and carries through all later arithmetic.
 */
package app.geometry.util

object QuarticSolver {

    /**
     * Solves a x^4 + b x^3 + c x^2 + d x + e = 0 through its resolvent cubic.
     * Every candidate is refined with Newton's method. The result holds 12 candidate
     * roots (NaN where a candidate is not real) followed by one unused slot.
     */
    fun solveQuartic(a: Double, b: Double, c: Double, d: Double, e: Double): Array<Double> {
        // Divide through by a so the formulas below work on the monic quartic.
        val b = b / a
        // a must be nonzero; zero makes these coefficients infinite or NaN.
        val c = c / a
        val d = d / a
        val e = e / a
        // Resolvent cubic y^3 + p y^2 + q y + r = 0
        val p = -c
        val e4 = e * 4.0
        val b2 = b * b
        // Example: x^4 - 5x^2 + 4 gives p = 5, q = -16, r = -80, a resolvent (y + 5)(y^2 - 16)
        // with roots -5, 4, -4.
        val q = d * b - e4
        val r = 4.0 * c * e - d * d - b2 * e
        val depressedRoots = arrayOf(0.0, 0.0, 0.0)
        val cubicRoots = arrayOf(0.0, 0.0, 0.0)
        val p2 = p * p
        // Substituting y = t - p/3 gives the depressed cubic t^3 + depressedP t + depressedQ.
        val depressedP = q / 1.0 - p2 / 3.0
        val twoP = p * 2.0
        val twoP3 = twoP * p * p
        val depressedQ = r / 1.0 + twoP3 / 27.0 - p * q / 3.0
        val r27 = r * 27.0
        val q4 = q * 4.0
        // cardanoTerm is four times Q^2/4 + P^3/27, so half its square root is Cardano's radical.
        val cardanoTerm = depressedP * 4.0 * depressedP * depressedP / 27.0 + depressedQ * depressedQ
        // discriminant is the negated cubic discriminant: positive means one real root, negative
        // three distinct ones, zero a repeated one.
        val discriminant = 4.0 * p * p * p * r + (q4 * q * q + (r27 * r - 18.0 * p * q * r)) - p2 * q * q

        if (r == 0.0) {
            // y = 0 is a root, the other two solve y^2 + p y + q = 0
            cubicRoots[0] = 0.0
            val disc = p2 - q4
            if (disc > 0.0) {
                val negP = -p
                cubicRoots[1] = (negP - Math.sqrt(disc)) / 2.0
                cubicRoots[2] = (Math.sqrt(disc) + negP) / 2.0
            } else if (disc < 0.0) {
                cubicRoots[1] = Double.NaN
                cubicRoots[2] = Double.NaN
            } else {
                val half = -p / 2.0
                cubicRoots[1] = half
                cubicRoots[2] = half
            }
        } else if (1.0 == r && p == q) {
            cubicRoots[0] = -1.0
            val disc = p2 - p * 2.0 - 3.0
            if (disc > 0.0) {
                val shiftedP = -p + 1.0
                cubicRoots[1] = (Math.sqrt(disc) + shiftedP) / 2.0
                cubicRoots[2] = (shiftedP - Math.sqrt(disc)) / 2.0
            } else if (disc < 0.0) {
                cubicRoots[1] = Double.NaN
                cubicRoots[2] = Double.NaN
            } else {
                val half = (-p + 1.0) / 2.0
                cubicRoots[1] = half
                cubicRoots[2] = half
            }
        } else {
            // cubeTerm equals 27 * depressedQ, so its zero test checks for a missing constant
            // term.
            val cubeTerm = twoP3 - 9.0 * p * q + r27
            val shift = -p / 3.0
            // 3q - p^2 = 0 means depressedP is zero, leaving t^3 = -depressedQ with one real root.
            if (3.0 * q - p2 == 0.0) {
                if (cubeTerm == 0.0) {
                    cubicRoots[0] = shift
                    cubicRoots[1] = Double.NaN
                    cubicRoots[2] = Double.NaN
                } else {
                    cubicRoots[0] = Math.cbrt(-depressedQ) + shift
                    cubicRoots[1] = Double.NaN
                    cubicRoots[2] = Double.NaN
                }
            } else if (cubeTerm == 0.0) {
                cubicRoots[0] = shift
                if (depressedP > 0.0) {
                    cubicRoots[1] = Double.NaN
                    cubicRoots[2] = Double.NaN
                } else {
                    val negDepressedP = -depressedP
                    cubicRoots[1] = Math.sqrt(negDepressedP) + shift
                    cubicRoots[2] = -Math.sqrt(negDepressedP) + shift
                }
            } else {
                if (discriminant > 0.0) {
                    // Cardano's formula, one real root
                    val halfQ = -depressedQ / 2.0
                    val upper = Math.cbrt(Math.sqrt(cardanoTerm) / 2.0 + halfQ)
                    depressedRoots[0] = Math.cbrt(halfQ - Math.sqrt(cardanoTerm) / 2.0) + upper
                    depressedRoots[1] = Double.NaN
                    depressedRoots[2] = Double.NaN
                } else if (discriminant < 0.0) {
                    // Trigonometric solution, three real roots
                    val angle = if (depressedQ > 0.01) {
                        Math.atan(Math.sqrt(-cardanoTerm) / depressedQ) + Math.PI
                    } else if (depressedQ >= -0.01 && depressedQ <= 0.01) {
                        Math.acos(Math.sqrt(3.0 / -depressedP) * (depressedQ * 3.0 / (depressedP * 2.0)))
                    } else {
                        Math.atan(Math.sqrt(-cardanoTerm) / depressedQ)
                    }
                    val minus3P = depressedP * -3.0
                    val thirdAngle = angle / 3.0
                    depressedRoots[0] = Math.cos(thirdAngle) * Math.sqrt(minus3P) * (2.0 / 3.0)
                    depressedRoots[1] = Math.cos(thirdAngle + 2.0943951023931953) * Math.sqrt(minus3P) * (2.0 / 3.0)
                    depressedRoots[2] = Math.cos(thirdAngle + 4.1887902047863905) * Math.sqrt(minus3P) * (2.0 / 3.0)
                } else {
                    // At zero discriminant, the root 2 cbrt(-Q/2) is single and -cbrt(-Q/2) is
                    // double.
                    val halfQ = -depressedQ / 2.0
                    depressedRoots[0] = Math.cbrt(halfQ) * 2.0
                    depressedRoots[1] = -Math.cbrt(halfQ)
                    depressedRoots[2] = depressedRoots[1]
                }
                cubicRoots[0] = depressedRoots[0] + shift
                cubicRoots[1] = depressedRoots[1] + shift
                cubicRoots[2] = depressedRoots[2] + shift

                // Newton's method refines the cubic roots
                repeat(3) {
                    for (i in 0..2) {
                        val y = cubicRoots[i]
                        // Newton step using the derivative 3y^2 + 2py + q; only this branch
                        // refines the cubic roots.
                        cubicRoots[i] = y - (y * y * y + p * y * y + q * y + r) / (3.0 * y * y + twoP * y + q)
                    }
                }
            }
        }

        val sqrtY = arrayOf(0.0, 0.0, 0.0)
        val sqrtPlus = arrayOf(0.0, 0.0, 0.0)
        val sqrtMinus = arrayOf(0.0, 0.0, 0.0)
        for (i in 0..2) {
            // A negative radicand gives NaN and discards all four candidates from that cubic root;
            // y = 4, -4, -5 give 3, 1, 0.
            sqrtY[i] = Math.sqrt(cubicRoots[i] + (b * 0.25 * b - c))
            // A zero sqrtY would divide by zero, so the else branch uses sqrt(y^2 - 4e) instead.
            if (sqrtY[i] != 0.0) {
                val base = b * 0.75 * b
                val twoC = c * 2.0
                val oddTerm = (4.0 * b * c - 8.0 * d - b2 * b) * 0.25
                sqrtPlus[i] = Math.sqrt(oddTerm / sqrtY[i] + (base - sqrtY[i] * sqrtY[i] - twoC))
                sqrtMinus[i] = Math.sqrt(base - sqrtY[i] * sqrtY[i] - twoC - oddTerm / sqrtY[i])
            } else {
                val base = b * 0.75 * b - c * 2.0
                // Example with y = -5: base = 10 and sqrt(25 - 16) = 3, so sqrtPlus = 4 and
                // sqrtMinus = 2.
                sqrtPlus[i] = Math.sqrt(Math.sqrt(cubicRoots[i] * cubicRoots[i] - e4) * 2.0 + base)
                sqrtMinus[i] = Math.sqrt(base - Math.sqrt(cubicRoots[i] * cubicRoots[i] - e4) * 2.0)
            }
        }

        // Each block of three slots holds one sign combination per cubic root; y = 4 (sqrtY 3,
        // both others 1) gives 2, 1, -1, -2.
        val results = Array(13) { 0.0 }
        for (i in 0..2) {
            val base = -0.25 * b
            results[i] = base + sqrtY[i] * 0.5 + sqrtPlus[i] * 0.5
            results[i + 3] = base + sqrtY[i] * 0.5 - sqrtPlus[i] * 0.5
            results[i + 6] = base - sqrtY[i] * 0.5 + sqrtMinus[i] * 0.5
            results[i + 9] = base - sqrtY[i] * 0.5 - sqrtMinus[i] * 0.5
        }

        // Newton's method refines the quartic roots
        repeat(4) {
            // Newton step on the normalized quartic; slot 12 is skipped, and a zero derivative
            // yields infinity or NaN.
            for (i in 0..11) {
                val x = results[i]
                results[i] = x - (x * x * x * x + b * x * x * x + c * x * x + d * x + e) /
                        (4.0 * x * x * x + 3.0 * b * x * x + 2.0 * c * x + d)
            }
        }
        return results
    }
}
