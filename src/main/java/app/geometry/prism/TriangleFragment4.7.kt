package app.geometry.prism

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import kotlinx.android.synthetic.main.fragment_parallelogram.*
import sk.dorvaro.geometryad.R

/**
 * Every check below puts its message only on an input that has focus and clears the warning of an
 * input that does not, so the message follows the field being edited.
 */
class TriangleFragment4 : LockedShapeFragment() {

    var sideA : Double = 0.0
    var sideB : Double = 0.0
    var lengthD1 : Double = 0.0
    var diagonal1 : Double = 0.0
    var diagonal2 : Double = 0.0
    var alpha : Double = 0.0
    var angleBeta : Double = 0.0

    /**
     * Passes when a ≥ h. When a < h and neither field has focus, both warnings are cleared and
     * true is still returned.
     */
    fun checkSideBAndH(a : Double, h : Double) : Boolean {
        if (a < h) {
            if (e_b.isFocused) {
                val builderAHError = StringBuilder("b ")
                builderAHError.append(getString(R.string.must_be)).append(" ≥ h = ")
                builderAHError.append(h)
                warnB.error = builderAHError.toString()
                return false
            } else {
                warnB.error = null
                if (e_h.isFocused) {
                    val builderAHError = StringBuilder("h ")
                    builderAHError.append(getString(R.string.must_be)).append(" ≤ b = ")
                    builderAHError.append(a)
                    warnH.error = builderAHError.toString()
                    return false
                } else {
                    warnH.error = null
                }
            }
        }
        return true
    }

    // Checks that the angle and the diagonals can belong to the sides a and b;
    // shows the limit on the focused input when they can't.
    fun checkAlphaAndDiagonals(a: Double, b: Double, reqAlpha: Double): Boolean {
        // The ratio |a²−b²|/(a²+b²) is the cosine limit for α. For a=4, b=3 it is 7/25 = 0.28, and
        // acos(0.28) ≈ 73.74°, so α must be at least that. If a = b = 0 the ratio is NaN, every
        // comparison with it is false, and these range checks pass.
        if (Math.cos(GeometryUtils.degreesToRadians(reqAlpha)) < (Math.abs(a * a - b * b) / (a * a + b * b))
                && a > b) {
            if (e_alpha.isFocused) {
                val builderAlphaError = StringBuilder("α ")
                builderAlphaError.append(getString(R.string.must_be)).append(" ≥ ")
                builderAlphaError.append(DecimalFormatHolder.formatter.format(GeometryUtils.radiansToDegrees(Math.acos(Math.abs(a * a - b * b) / (a * a + b * b)))))
                warnAlpha.error = builderAlphaError.toString()
                return false
            } else {
                warnAlpha.error = null
            }
        }
        // This is the mirror case for a < b. For a=3, b=4 the limit is 180 − 73.74 ≈ 106.26°.
        if (Math.cos(GeometryUtils.degreesToRadians(reqAlpha)) > -(Math.abs(a * a - b * b) / (a * a + b * b))
                && a < b) {
            if (e_alpha.isFocused) {
                val builderAlphaError = StringBuilder("α ")
                builderAlphaError.append(getString(R.string.must_be)).append(" ≥ ")
                builderAlphaError.append(DecimalFormatHolder.formatter.format((180 - GeometryUtils.radiansToDegrees(Math.acos(Math.abs(a * a - b * b) / (a * a + b * b))))))
                warnAlpha.error = builderAlphaError.toString()
                return false
            } else {
                warnAlpha.error = null
            }
        }
        // The checks run in order, and the first one that flags a focused field returns at once.
        // Warnings on later checks keep their previous text.
        if (Math.cos(GeometryUtils.degreesToRadians(reqAlpha)) <= (Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha <= 90) {
            if (e_d1.isFocused) {
                // sqrt((1+|cos α|)/(1−|cos α|)) equals cot(α/2). For α=60° it is √3 ≈ 1.732, so
                // with b=3 the d1 limit is about 5.196.
                val sqrt: Double = Math.sqrt((Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha))) + 1) / (1 - Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha)))))
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(sqrt*b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
            }
        }
        if (Math.cos(GeometryUtils.degreesToRadians(reqAlpha)) >= -(Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha > 90) {
            if (e_d1.isFocused) {
                // For obtuse α the ratio is inverted, which gives tan of half the acute
                // supplement.
                val sqrt: Double = Math.sqrt((1 - Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha)))) / (Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha))) + 1))
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(sqrt * b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
            }
        }
        if (Math.cos(GeometryUtils.degreesToRadians(reqAlpha)) <= (Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha < 90) {
            if (e_d2.isFocused) {
                // For α=60° this factor is 1/√3 ≈ 0.577, so with a=4 the d2 limit is about 2.309.
                val sqrt: Double = Math.sqrt((1 - Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha)))) / (Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha))) + 1))
                val builderD2Error = StringBuilder("d2 ")
                builderD2Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD2Error.append(DecimalFormatHolder.formatter.format(Math.abs(sqrt * a)))
                warnD2.error = builderD2Error.toString()
                return false
            } else {
                warnD2.error = null
            }
        }
        if (Math.cos(GeometryUtils.degreesToRadians(reqAlpha)) >= -(Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha >= 90) {
            if (e_d2.isFocused) {
                val sqrt: Double = Math.sqrt((Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha))) + 1) / (1 - Math.abs(Math.cos(GeometryUtils.degreesToRadians(reqAlpha)))))
                val builderD2Error = StringBuilder("d2 ")
                builderD2Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD2Error.append(DecimalFormatHolder.formatter.format(sqrt * a))
                warnD2.error = builderD2Error.toString()
                return false
            } else {
                warnD2.error = null
            }
        }
        // When a ≥ b and α is obtuse, d1 has to stay below b and d2 above a. The check at 143 is
        // the mirror of this one.
        if (a >= b && reqAlpha > 90) {
            if (e_d1.isFocused) {
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" < ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
                if (e_d2.isFocused) {
                    val builderD2Error = StringBuilder("d2 ")
                    builderD2Error.append(getString(R.string.must_be)).append(" > ")
                    builderD2Error.append(DecimalFormatHolder.formatter.format(a))
                    warnD2.error = builderD2Error.toString()
                    return false
                } else {
                    warnD2.error = null
                }
            }
        }
        if (a <= b && reqAlpha < 90) {
            if (e_d1.isFocused) {
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" > ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
                if (e_d2.isFocused) {
                    val builderD2Error = StringBuilder("d2 ")
                    builderD2Error.append(getString(R.string.must_be)).append(" < ")
                    builderD2Error.append(DecimalFormatHolder.formatter.format(a))
                    warnD2.error = builderD2Error.toString()
                    return false
                } else {
                    warnD2.error = null
                }
            }
        }
        return true
    }

    /**
     * Passes only when h > d1, so an equal value fails.
     */
    fun checkSideHAgainstD1(inputD1: Double, inputH: Double): Boolean {
        if (inputH <= inputD1) {
            if (e_h.isFocused) {
                val builderHError = StringBuilder("h ")
                builderHError.append(getString(R.string.must_be)).append(" < d1 = ")
                builderHError.append(inputH)
                warnH.error = builderHError.toString()
                return false
            } else {
                warnH.error = null
                if (e_d1.isFocused) {
                    val builderD1Error = StringBuilder("d1 ")
                    builderD1Error.append(getString(R.string.must_be)).append(" > h = ")
                    builderD1Error.append(inputD1)
                    warnD1.error = builderD1Error.toString()
                    return false
                } else {
                    warnD1.error = null
                }
            }
        }
        return true
    }

    /**
     * Passes only when h > d2, so an equal value fails.
     */
    fun checkSideHAgainstD2(inputD2: Double, inputH: Double): Boolean {
        if (inputH <= inputD2) {
            if (e_h.isFocused) {
                val builderHError = StringBuilder("h ")
                builderHError.append(getString(R.string.must_be)).append(" < d2 = ")
                builderHError.append(inputH)
                warnH.error = builderHError.toString()
                return false
            } else {
                warnH.error = null
                if (e_d2.isFocused) {
                    val builderD2Error = StringBuilder("d2 ")
                    builderD2Error.append(getString(R.string.must_be)).append(" > h = ")
                    builderD2Error.append(inputD2)
                    warnD2.error = builderD2Error.toString()
                    return false
                } else {
                    warnD2.error = null
                }
            }
        }
        return true
    }

    /**
     * A value of exactly 0.0 counts as unset, and the text of its input is cleared. A focused
     * input is left alone so the user's typing is not wiped, and a disabled input keeps its text.
     */
    fun resetInvalidInputs() {
        if (sideA == 0.0) {
            if (!e_a.isFocused && e_a.isEnabled) {
                e_a.text?.clear()
            }
        }
        if (sideB == 0.0) {
            if (!e_b.isFocused && e_b.isEnabled) {
                e_b.text?.clear()
            }
        }
        if (lengthD1 == 0.0) {
            if (!e_h.isFocused && e_h.isEnabled) {
                e_h.text?.clear()
            }
        }
        if (diagonal1 == 0.0) {
            if (!e_d1.isFocused && e_d1.isEnabled) {
                e_d1.text?.clear()
            }
        }
        if (diagonal2 == 0.0) {
            if (!e_d2.isFocused && e_d2.isEnabled) {
                e_d2.text?.clear()
            }
        }
        if (alpha == 0.0) {
            if (!e_alpha.isFocused && e_alpha.isEnabled) {
                e_alpha.text?.clear()
            }
        }
        if (angleBeta == 0.0) {
            if (!e_beta.isFocused && e_beta.isEnabled) {
                e_beta.text?.clear()
            }
        }
        // Result labels go back to their bare captions, so results from earlier input are not
        // shown next to cleared fields.
        t_res_area.text = getString(R.string.area)
        t_res_perimeter.text = getString(R.string.perimeter)
        t_res_xs.text = getString(R.string.centroidX)
        t_res_ys.text = getString(R.string.centroidY)
    }
}
