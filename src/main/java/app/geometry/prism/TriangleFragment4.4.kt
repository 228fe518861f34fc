package app.geometry.prism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.setTextValue
import app.geometry.util.toDegrees
import app.geometry.util.toRadians
import app.geometry.util.unitSuffix
import kotlinx.android.synthetic.main.fragment_shape_parallelogram.*
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

/**
 * Parallelogram solver. Each solve method takes a different trio of known values and writes the
 * derived ones into the layout's fields.
 */
class TriangleFragment4 : LockedShapeFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_parallelogram, container, false)
    }

    // Side a, diagonal d2 and angle alpha (degrees); the focused field is validated first
    fun solveFromAngle(a: Double, diagonal: Double, angle: Double) {
        val sinAngle = sin(angle.toRadians())
        val d2 = sinAngle * a
        // If a·sin(alpha) reaches the diagonal, the square root below has a negative or zero
        // argument. Only the focused field's message is set before returning.
        if (d2 >= diagonal && angle <= 90) {
            if (e_a.isFocused) {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(diagonal / sinAngle)}"
                return
            }
            warnA.error = null
            if (e_d2.isFocused) {
                warnD2.error = "d2 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(d2)}"
                return
            }
            warnD2.error = null
            if (e_alpha.isFocused) {
                warnAlpha.error = "α ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(asin(diagonal / a).toDegrees())}"
                return
            }
            warnAlpha.error = null
        }
        // For obtuse alpha, the diagonal opposite it must be longer than a.
        if (angle >= 90 && a >= diagonal) {
            if (e_a.isFocused) {
                warnA.error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(diagonal)}"
                return
            }
            warnA.error = null
            if (e_d2.isFocused) {
                warnD2.error = "d2 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(a)}"
                return
            }
            warnD1.error = null
            if (e_alpha.isFocused) {
                warnAlpha.error = "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(asin(diagonal / a).toDegrees())}"
                return
            }
            warnAlpha.error = null
        }
        val angleBeta = 180 - angle
        if (!e_beta.isFocused) {
            e_beta.setTextValue("${DecimalFormatHolder.formatter.format(angleBeta)}°")
        }
        val temp1 = diagonal * diagonal
        val temp2 = a * a
        // Law of cosines d² = a² + b² − 2ab·cos(alpha), solved for b, keeping the + root. Example:
        // a=3, d=5, alpha=90 gives b = 0 + √(25−9) = 4.
        val sqrtValue = sqrt(temp1 - sin(angle.toRadians()) * (sin(angle.toRadians()) * temp2))
        val b = a * cos(angle.toRadians()) + sqrtValue
        e_b.setTextValue("${DecimalFormatHolder.formatter.format(b)}${unitSuffix(0)}")
        // Both branches give the same value, since sin(180−alpha) = sin(alpha).
        val h = if (angle > 90) b * sin(angleBeta.toRadians()) else b * sin(angle.toRadians())
        e_h.setTextValue("${DecimalFormatHolder.formatter.format(h)}${unitSuffix(0)}")
        // Other diagonal via d1² = a² + b² + 2ab·cos(alpha). With 3, 4 and 90° this gives 5.
        val d1 = sqrt(b * b + (cos(angle.toRadians()) * (2 * a * b) + temp2))
        e_d1.setTextValue("${DecimalFormatHolder.formatter.format(d1)}${unitSuffix(0)}")
        showResults(a, b, h, angle.toRadians())
    }

    // Side a and both diagonals; the focused field is validated first
    fun solveFromDiagonal(a: Double, d1: Double, d2: Double) {
        // The diagonals bisect each other, so a, d1/2 and d2/2 form a triangle: |d2−d1|/2 < a <
        // (d1+d2)/2. Only the focused field is checked. With no field focused, the code goes
        // straight to the computation.
        if (e_a.isFocused) {
            if (a <= Math.abs(d2 - d1) / 2) {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format((d2 - d1) / 2)}"
                return
            } else {
                warnA.error = null
                if (a >= (d1 + d2) / 2) {
                    warnA.error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format((d1 + d2) / 2)}"
                    return
                } else {
                    warnA.error = null
                }
            }
        } else {
            if (e_d1.isFocused) {
                // The same triangle inequality scaled by 2: |2a−d2| < d1 < 2a+d2.
                if (Math.abs(2 * a - d2) >= d1) {
                    warnD1.error = "d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(Math.abs(2 * a - d2))}"
                    return
                } else {
                    warnD1.error = null
                    if (d2 + 2 * a <= d1) {
                        warnD1.error = "d1 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(d2 + 2 * a)}"
                        return
                    } else {
                        warnD1.error = null
                    }
                }

            } else {
                if (e_d2.isFocused) {
                    if (2 * a + d1 <= d2) {
                        warnD2.error = "d2 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(2 * a + d1)}"
                        return
                    } else {
                        warnD2.error = null
                        if (Math.abs(d1 - 2 * a) >= d2) {
                            warnD2.error = "d2 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(Math.abs(d1 - 2 * a))}"
                            return
                        } else {
                            warnD2.error = null
                        }
                    }

                }
            }
        }

        // Parallelogram law d1² + d2² = 2(a² + b²). Example: a=3, d1=d2=5 gives b = √((50−18)/2) =
        // 4.
        val b = sqrt((d2 * d2 + d1 * d1 - 2 * a * a) / 2)
        e_b.setTextValue("${DecimalFormatHolder.formatter.format(b)}${unitSuffix(0)}")
        // From d1² = a² + b² + 2ab·cos(alpha). With 3, 4 and 5 the cosine is 0, so alpha is 90°.
        val alpha = acos((d1 * d1 - a * a - b * b) / (2 * a * b))
        e_alpha.setTextValue("${DecimalFormatHolder.formatter.format(alpha.toDegrees())}°")
        e_beta.setTextValue("${DecimalFormatHolder.formatter.format(180 - alpha.toDegrees())}°")
        val h = b * sin(alpha)
        e_h.setTextValue("${DecimalFormatHolder.formatter.format(h)}${unitSuffix(0)}")
        showResults(a, b, h, alpha.toDegrees())
    }

    // Side a, height h and angle alpha (degrees)
    fun solveFromSides(a: Double, h: Double, angle: Double) {
        val beta = 180 - angle
        if (!e_beta.isFocused) {
            e_beta.setTextValue("${DecimalFormatHolder.formatter.format(beta)}°")
        }
        // h is the height onto a, so the slanted side is b = h / sin(alpha).
        val b = if (angle > 90) h / sin(beta.toRadians()) else h / sin(angle.toRadians())
        e_b.setTextValue("${DecimalFormatHolder.formatter.format(b)}${unitSuffix(0)}")
        val d1Squared = cos(angle.toRadians()) * (2 * a * b) + a * a + b * b
        e_d1.setTextValue("${DecimalFormatHolder.formatter.format(d1Squared.sqrt())}${unitSuffix(0)}")
        val d2Squared = a * a - cos(angle.toRadians()) * (2 * a * b) + b * b
        e_d2.setTextValue("${DecimalFormatHolder.formatter.format(d2Squared.sqrt())}${unitSuffix(0)}")
        showResults(a, b, h, angle.toRadians())
    }

    // Side a, height h and diagonal d2; the focused field is validated first
    fun solveFromHeight(a: Double, h: Double, d2: Double) {
        if (e_h.isFocused) {
            // sqrt(d2² − h²) below needs h < d2 to be real.
            if (h >= d2) {
                warnH.error = "h ${getString(R.string.must_be)} < d2 = ${DecimalFormatHolder.formatter.format(d2)}"
                return
            } else {
                warnH.error = null
            }
        } else {
            if (e_d2.isFocused) {
                if (d2 <= h) {
                    warnD2.error = "d2 ${getString(R.string.must_be)} > h = ${DecimalFormatHolder.formatter.format(h)}"
                    return
                } else {
                    warnD2.error = null
                }
            }
        }
        // sqrt(d2² − h²) is the projection of d2 onto a. A negative denominator means the angle is
        // obtuse, so 180 is added to move atan's result into (90, 180). Example: a=3, h=4, d2=5
        // gives denominator 0, h/0 = +Infinity, and atan yields 90°.
        val alpha =
            if (a - sqrt(d2 * d2 - h * h) < 0) {
                180 + atan(h / (a - sqrt(d2 * d2 - h * h))).toDegrees()
            } else {
                atan(h / (a - sqrt(d2 * d2 - h * h))).toDegrees()
            }
        e_alpha.setTextValue("${DecimalFormatHolder.formatter.format(alpha)}°")
        val beta = 180 - alpha
        e_beta.setTextValue("${DecimalFormatHolder.formatter.format(beta)}°")
        val b = if (alpha > 90) h / sin(beta.toRadians()) else h / sin(alpha.toRadians())
        val d1 = sqrt(b * b + (cos(alpha.toRadians()) * (2 * a * b) + a * a))
        e_b.setTextValue("${DecimalFormatHolder.formatter.format(b)}${unitSuffix(0)}")
        e_d1.setTextValue("${DecimalFormatHolder.formatter.format(d1)}${unitSuffix(0)}")
        showResults(a, b, h, alpha.toRadians())
    }

    /**
     * Postfix form so that squared values read as x.sqrt().
     */
    private fun Double.sqrt() = sqrt(this)
}
