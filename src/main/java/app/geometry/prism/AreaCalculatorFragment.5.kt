package app.geometry.prism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class AreaCalculatorFragment : LockedShapeFragment() {

    /**
     * Lengths: a value of 0.0 or below disables every check that uses it, since each check
     * requires its values to be positive.
     */
    @JvmField var sideA: Double = 0.0
    @JvmField var sideB: Double = 0.0
    @JvmField var height: Double = 0.0
    @JvmField var sideC: Double = 0.0
    @JvmField var sideD: Double = 0.0
    /**
     * Angles are held in degrees. Each trig call converts them with degreesToRadians, and angle
     * bounds are converted back with radiansToDegrees before display.
     */
    @JvmField var angleAlpha: Double = 0.0
    @JvmField var angleBeta: Double = 0.0
    /**
     * This is nullable, so the clear calls below do nothing when no cache exists.
     */
    @JvmField var viewCache: HashMap<Int, View>? = null

    // Shows a warning on the focused input whose value cannot form a trapezoid with the other
    // values and returns false; returns true when no warning applies.
    fun checkInputWarnings(): Boolean {
        // Each check below fires only when every value it uses is above zero, so a value still at
        // 0.0 switches off the checks that need it. The checks run in this order. The first one
        // whose condition holds for the focused input sets that input's error and returns, so
        // earlier checks take precedence and one call sets at most one message. A NaN from sqrt of
        // a negative number, or from asin/acos outside [-1, 1], makes its comparison false, so
        // that check passes silently. This condition is tested three times in a row, and whichever
        // of a, b or β is focused gets the bound solved for itself. With a=3, b=5, β=30, b·cos β ≈
        // 4.330 exceeds 3, so the bound for a is 4.330, for b it is 3/0.866 ≈ 3.464, and for β it
        // is acos(0.6) ≈ 53.13.
        if (sideA < cos(degreesToRadians(angleBeta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && angleBeta > 0) {
            // The cast throws if the id does not resolve to a view of this type, so every R.id
            // used in this method must name a widget of the cast class.
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                // The error text is the label, the must_be string, a relation sign and the bound
                // formatted by DecimalFormatHolder.get().
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.get().format(sideB * cos(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideA < cos(degreesToRadians(angleBeta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.get().format(sideA / cos(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideA < cos(degreesToRadians(angleBeta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder(" ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(acos(sideA / sideB)))).toString()
                return false
            }
        }

        // The abs keeps the sqrt defined in the condition, and d > a is also required, so d² − a²
        // is positive there anyway.
        if (sideD > sideA && sideB >= sqrt(abs(sideD * sideD - sideA * sideA)) &&
                sideB <= sqrt(sideA * sideA + sideD * sideD) && sideA > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideD * sideD - sideA * sideA))).append(" && > ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideA * sideA + sideD * sideD))).toString()
                return false
            }
        }

        if (sideA < sqrt(abs(sideB * sideB - sideD * sideD)) && (sideB >= sideA || sideD >= sideA) && sideA > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.get().format(sqrt(abs(sideB * sideB - sideD * sideD)))).toString()
                return false
            }
        }

        // If h exceeds d the sqrt is NaN and the check is skipped. With a=7, d=5, h=3 the bound is
        // 7 − 4 = 3.
        if (sideC >= sideA - sqrt(sideD * sideD - height * height) && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sideA - sqrt(sideD * sideD - height * height))).toString()
                return false
            }
        }

        if (sideA <= sqrt(sideD * sideD - height * height) + sideC && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideD * sideD - height * height) + sideC)).toString()
                return false
            }
        }

        if (sideD >= sqrt(height * height + (sideA - sideC) * (sideA - sideC)) && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sqrt(height * height + (sideA - sideC) * (sideA - sideC)))).toString()
                return false
            }
        }

        if (height <= sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC)) && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC)))).toString()
                return false
            }
        }

        // With a=4 and β=60 the bound is 4/0.5 = 8; as β nears 90, cos β nears zero and the bound
        // grows without limit.
        if (sideB >= sideA / cos(degreesToRadians(angleBeta)) && sideB > 0 && sideA > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA / cos(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        // This is the same relation solved for a: with b=8 and β=60 the bound is 4.
        if (sideA <= cos(degreesToRadians(angleBeta)) * sideB && sideB > 0 && sideA > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideB * cos(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideD >= sideA / cos(degreesToRadians(angleAlpha)) && sideD > 0 && sideA > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA / cos(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideA <= cos(degreesToRadians(angleAlpha)) * sideD && sideD > 0 && sideA > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideD * cos(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        // With c=2, d=4, α=60 the bound is 2 + 2 = 4.
        if (sideA <= sideC + sideD * cos(degreesToRadians(angleAlpha)) && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideC + sideD * cos(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideC >= sideA - sideD * cos(degreesToRadians(angleAlpha)) && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA - sideD * cos(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        // With a=6, c=2, α=60 the bound is 4/0.5 = 8.
        if (sideD >= (sideA - sideC) / cos(degreesToRadians(angleAlpha)) && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format((sideA - sideC) / cos(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        // With a=7, c=3, d=8 the ratio is 0.5, giving a bound of 60.
        if (cos(degreesToRadians(angleAlpha)) >= (sideA - sideC) / sideD && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(acos((sideA - sideC) / sideD)))).toString()
                return false
            }
        }

        // With h=3, α=45, c=2 the bound is 3 + 2 = 5.
        if (sideA <= height / tan(degreesToRadians(angleAlpha)) + sideC && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(height / tan(degreesToRadians(angleAlpha)) + sideC)).toString()
                return false
            }
        }

        if (sideC >= sideA - height / tan(degreesToRadians(angleAlpha)) && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA - height / tan(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (height >= tan(degreesToRadians(angleAlpha)) * (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleAlpha)) * (sideA - sideC))).toString()
                return false
            }
        }

        // When a equals c the ratio is +Infinity, the test always holds and the bound shown is 90.
        // When c exceeds a the ratio is negative, and for α below 90 the positive tangent cannot
        // be at or below it.
        if (tan(degreesToRadians(angleAlpha)) <= height / (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(height / (sideA - sideC))))).toString()
                return false
            }
        }

        if (sideA <= height / tan(degreesToRadians(angleBeta)) + sideC && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(height / tan(degreesToRadians(angleBeta)) + sideC)).toString()
                return false
            }
        }

        if (sideC >= sideA - height / tan(degreesToRadians(angleBeta)) && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA - height / tan(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (height >= tan(degreesToRadians(angleBeta)) * (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleBeta)) * (sideA - sideC))).toString()
                return false
            }
        }

        // This has the same edge cases as the α version above: a equal to c makes the ratio
        // +Infinity and the bound 90.
        if (tan(degreesToRadians(angleBeta)) <= height / (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(height / (sideA - sideC))))).toString()
                return false
            }
        }

        if (sideA <= sqrt(sideD * sideD - height * height) + height / tan(degreesToRadians(angleBeta)) && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideD * sideD - height * height) +
                                height / tan(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideD >= sqrt(height * height + (sideA - height / tan(degreesToRadians(angleBeta))) * (sideA - height
                        / tan(degreesToRadians(angleBeta)))) && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sqrt(height * height +
                                (sideA - height / tan(degreesToRadians(angleBeta))) * (sideA - height / tan(degreesToRadians(angleBeta))))))
                        .toString()
                return false
            }
        }

        // lowerHeight and upperHeight are sin β times the two roots of the law-of-cosines
        // quadratic for b given a, d and β, where b = a·cos β ± sqrt(d² − a²·sin² β). With a=5,
        // d=4, β=30 the roots are ≈ 1.208 and ≈ 7.452, giving ≈ 0.604 and ≈ 3.726. lowerHeight is
        // computed before the branch because both branches compare against it.
        val lowerHeight = cos(degreesToRadians(angleBeta)) * sin(degreesToRadians(angleBeta)) * sideA -
                sqrt(sideD * sideD - sin(degreesToRadians(angleBeta)) * (sin(degreesToRadians(angleBeta)) * sideA * sideA)) *
                sin(degreesToRadians(angleBeta))
        // When tan β exceeds d/a, a two-sided range on h is tested; otherwise only lowerHeight is.
        // In the example above tan 30 ≈ 0.577 is below 4/5, so the one-sided test runs.
        if (tan(degreesToRadians(angleBeta)) > sideD / sideA) {
            if (height >= lowerHeight) {
                val upperHeight = sqrt(sideD * sideD - sin(degreesToRadians(angleBeta)) * (sin(degreesToRadians(angleBeta)) * sideA * sideA)) *
                        sin(degreesToRadians(angleBeta)) + cos(degreesToRadians(angleBeta)) * sin(degreesToRadians(angleBeta)) * sideA
                if (height <= upperHeight && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                        warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.get().format(max(lowerHeight, 0.0))).append(" &&  > ")
                                .append(DecimalFormatHolder.get().format(upperHeight)).toString()
                        return false
                    }
                }
            }
        } else {
            if (height >= lowerHeight && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                    warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(lowerHeight)).toString()
                    return false
                }
            }
        }

        if (tan(degreesToRadians(angleBeta)) <= height / (sideA - sqrt(sideD * sideD - height * height)) && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(height / (sideA - sqrt(sideD * sideD - height * height))))))
                        .toString()
                return false
            }
        }

        // This bound equals h/tan α + h/tan β. With h=3 and α=β=45 it is 3 + 3 = 6.
        if (sideA <= (tan(degreesToRadians(angleAlpha)) + tan(degreesToRadians(angleBeta))) * height /
                (tan(degreesToRadians(angleBeta)) * tan(degreesToRadians(angleAlpha))) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format((tan(degreesToRadians(angleAlpha)) + tan(degreesToRadians(angleBeta))) *
                                height / (tan(degreesToRadians(angleBeta)) * tan(degreesToRadians(angleAlpha))))).toString()
                return false
            }
        }

        // This is the same relation solved for h. With a=6 and α=β=45 the bound is 6·1·1/2 = 3.
        if (height >= tan(degreesToRadians(angleBeta)) * (tan(degreesToRadians(angleAlpha)) * sideA) /
                (tan(degreesToRadians(angleAlpha)) + tan(degreesToRadians(angleBeta))) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleBeta)) * (tan(degreesToRadians(angleAlpha)) * sideA) /
                                (tan(degreesToRadians(angleAlpha)) + tan(degreesToRadians(angleBeta))))).toString()
                return false
            }
        }

        // This is the same relation solved for tan α. If tan β·a equals h, the divisor is zero,
        // the ratio is +Infinity and the test holds.
        if (tan(degreesToRadians(angleAlpha)) <= tan(degreesToRadians(angleBeta)) * height /
                (tan(degreesToRadians(angleBeta)) * sideA - height) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(tan(degreesToRadians(angleBeta)) * height /
                                (tan(degreesToRadians(angleBeta)) * sideA - height))))).toString()
                return false
            }
        }

        if (tan(degreesToRadians(angleBeta)) <= tan(degreesToRadians(angleAlpha)) * height /
                (tan(degreesToRadians(angleAlpha)) * sideA - height) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(tan(degreesToRadians(angleAlpha)) * height /
                                (tan(degreesToRadians(angleAlpha)) * sideA - height))))).toString()
                return false
            }
        }

        // a is compared with the sum of the legs sqrt(b² − h²) and sqrt(d² − h²). With b=d=5 and
        // h=3 that is 4 + 4 = 8. If h exceeds b or d, the sqrt is NaN and the check is skipped.
        if (sideA < sqrt(sideB * sideB - height * height) + sqrt(sideD * sideD - height * height) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideB * sideB - height * height) +
                                sqrt(sideD * sideD - height * height))).toString()
                return false
            }
        }

        // The subtracted term is the square of (d² + a² − b²)/(2a), the law-of-cosines projection
        // of d onto a. With a=6 and b=d=5 it is 3, giving a bound of sqrt(25 − 9) = 4.
        if (height < sqrt(sideD * sideD - (sideD * sideD + sideA * sideA - sideB * sideB) *
                        (sideD * sideD + sideA * sideA - sideB * sideB) / (4.0 * sideA * sideA)) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideD * sideD - (sideD * sideD + sideA * sideA - sideB * sideB) *
                                (sideD * sideD + sideA * sideA - sideB * sideB) / (4.0 * sideA * sideA)))).toString()
                return false
            }
        }

        // baseRestByD is what remains of a after the leg sqrt(d² − h²). With a=10, d=5, h=3 it is
        // 6, and the bound on b is sqrt(9 + 36) ≈ 6.708.
        val baseRestByD = sideA - sqrt(sideD * sideD - height * height)
        if (sideB > sqrt(height * height + baseRestByD * baseRestByD) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sqrt(height * height + baseRestByD * baseRestByD))).toString()
                return false
            }
        }

        // This mirrors baseRestByD with b and d swapped.
        val baseRestByB = sideA - sqrt(sideB * sideB - height * height)
        if (sideD > sqrt(height * height + baseRestByB * baseRestByB) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sqrt(height * height + baseRestByB * baseRestByB))).toString()
                return false
            }
        }

        if (sideA <= sqrt(sideB * sideB - sin(degreesToRadians(angleAlpha)) * (sin(degreesToRadians(angleAlpha)) * sideD * sideD)) +
                cos(degreesToRadians(angleAlpha)) * sideD && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideB * sideB - sin(degreesToRadians(angleAlpha)) *
                                (sin(degreesToRadians(angleAlpha)) * sideD * sideD)) + cos(degreesToRadians(angleAlpha)) * sideD)).toString()
                return false
            }
        }

        // This is a² − 2ad·cos α; adding d² gives the law-of-cosines third side. With a=5, d=4,
        // α=60 it is 25 − 20 = 5, and the bound is sqrt(21) ≈ 4.583.
        val cosineRuleRestByAlpha = sideA * sideA - cos(degreesToRadians(angleAlpha)) * (sideA * 2.0 * sideD)
        if (sideB >= sqrt(sideD * sideD + cosineRuleRestByAlpha) && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sqrt(sideD * sideD + cosineRuleRestByAlpha))).toString()
                return false
            }
        }

        // These are the roots of the law-of-cosines quadratic for d given a, b and α, and the
        // check fires when d lies between them. If b < a·sin α the roots are NaN and the check is
        // skipped.
        val lowerSideD = cos(degreesToRadians(angleAlpha)) * sideA -
                sqrt(sideB * sideB - sin(degreesToRadians(angleAlpha)) * (sin(degreesToRadians(angleAlpha)) * sideA * sideA))
        if (sideD >= lowerSideD) {
            val upperSideD = sqrt(sideB * sideB - sin(degreesToRadians(angleAlpha)) * (sin(degreesToRadians(angleAlpha)) * sideA * sideA)) +
                    cos(degreesToRadians(angleAlpha)) * sideA
            if (sideD <= upperSideD && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                    warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(max(lowerSideD, 0.0))).append(" && > ")
                            .append(DecimalFormatHolder.get().format(upperSideD)).toString()
                    return false
                }
            }
        }

        // This is the law of cosines for the angle between a and d with opposite side b.
        if (cos(degreesToRadians(angleAlpha)) >= (sideD * sideD + sideA * sideA - sideB * sideB) / (2.0 * sideA * sideD) &&
                sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(acos((sideD * sideD + sideA * sideA - sideB * sideB) /
                                (sideA * 2.0 * sideD))))).toString()
                return false
            }
        }

        // With b=4, d=3, β=30 this is sqrt(9 − 4) + 3.464 ≈ 5.700.
        val sideALimitByBeta = sqrt(sideD * sideD - sin(degreesToRadians(angleBeta)) * (sin(degreesToRadians(angleBeta)) * sideB * sideB)) +
                cos(degreesToRadians(angleBeta)) * sideB
        if (sideA <= sideALimitByBeta && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sideALimitByBeta)).toString()
                return false
            }
        }

        // This is the law-of-cosines third side for a, b and β. With a=5, b=4, β=60 it is 25 − 20
        // = 5, and sideDLimitByBeta is sqrt(16 + 5) ≈ 4.583.
        val cosineRuleRestByBeta = sideA * sideA - cos(degreesToRadians(angleBeta)) * (sideA * 2.0 * sideB)
        val sideDLimitByBeta = sqrt(sideB * sideB + cosineRuleRestByBeta)
        if (sideD >= sideDLimitByBeta && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideDLimitByBeta)).toString()
                return false
            }
        }

        // These are the same quadratic roots as in lowerHeight, used directly as bounds on b. With
        // a=5, d=4, β=30 they are ≈ 1.208 and ≈ 7.452. When d < a·sin β the sqrt is NaN and the
        // check is skipped.
        val lowerSideB = cos(degreesToRadians(angleBeta)) * sideA -
                sqrt(sideD * sideD - sin(degreesToRadians(angleBeta)) * (sin(degreesToRadians(angleBeta)) * sideA * sideA))
        val upperSideB = sqrt(sideD * sideD - sin(degreesToRadians(angleBeta)) * (sin(degreesToRadians(angleBeta)) * sideA * sideA)) +
                cos(degreesToRadians(angleBeta)) * sideA
        if (sideB >= lowerSideB && sideB <= upperSideB && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(max(lowerSideB, 0.0))).append(" && > ")
                        .append(DecimalFormatHolder.get().format(upperSideB)).toString()
                return false
            }
        }

        // This is the law-of-cosines cosine of the angle between a and b with opposite side d.
        // With a=5, b=4, d=3 it is 32/40 = 0.8, giving a bound of ≈ 36.87.
        val cosBetaLimit = (sideB * sideB + sideA * sideA - sideD * sideD) / (sideA * 2.0 * sideB)
        if (cos(degreesToRadians(angleBeta)) >= cosBetaLimit && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(acos(cosBetaLimit)))).toString()
                return false
            }
        }

        // With b=5, h=3, α=45 this is 4 + 3 = 7.
        val sideALimitByAlpha = sqrt(sideB * sideB - height * height) + height / tan(degreesToRadians(angleAlpha))
        if (sideA <= sideALimitByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder(" ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideALimitByAlpha)).toString()
                return false
            }
        }

        // With a=7, h=3, α=45 this is sqrt(9 + 16) = 5.
        val sideBLimitByAlpha = sqrt(height * height + (sideA - height / tan(degreesToRadians(angleAlpha))) *
                (sideA - height / tan(degreesToRadians(angleAlpha))))
        if (sideB >= sideBLimitByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideBLimitByAlpha)).toString()
                return false
            }
        }

        // This uses the same construction as lowerHeight, with α and b in place of β and d, and
        // the same clamping of the displayed lower value.
        val lowerHeightByAlpha = cos(degreesToRadians(angleAlpha)) * sin(degreesToRadians(angleAlpha)) * sideA -
                sqrt(sideB * sideB - sin(degreesToRadians(angleAlpha)) * (sin(degreesToRadians(angleAlpha)) * sideA * sideA)) *
                sin(degreesToRadians(angleAlpha))
        if (tan(degreesToRadians(angleAlpha)) >= sideB / sideA) {
            if (height >= lowerHeightByAlpha) {
                val upperHeightByAlpha = sqrt(sideB * sideB - sin(degreesToRadians(angleAlpha)) * (sin(degreesToRadians(angleAlpha)) * sideA * sideA)) *
                        sin(degreesToRadians(angleAlpha)) + cos(degreesToRadians(angleAlpha)) * sin(degreesToRadians(angleAlpha)) * sideA
                if (height <= upperHeightByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                        warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.get().format(max(lowerHeightByAlpha, 0.0))).append(" && > ")
                                .append(DecimalFormatHolder.get().format(upperHeightByAlpha)).toString()
                        return false
                    }
                }
            }
        } else {
            if (height >= lowerHeightByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                    warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(lowerHeightByAlpha)).toString()
                    return false
                }
            }
        }

        // With a=7, b=5, h=3 the limit is 3 / (7 − 4) = 1, giving a bound of 45. When a equals
        // sqrt(b² − h²) the limit is +Infinity, the test holds and the bound is 90.
        val tanAlphaLimit = height / (sideA - sqrt(sideB * sideB - height * height))
        if (tan(degreesToRadians(angleAlpha)) <= tanAlphaLimit && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(tanAlphaLimit)))).toString()
                return false
            }
        }

        if (sideA <= cos(degreesToRadians(angleBeta)) * sideB + sin(degreesToRadians(angleBeta)) * sideB / tan(degreesToRadians(angleAlpha)) &&
                sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(cos(degreesToRadians(angleBeta)) * sideB +
                                sin(degreesToRadians(angleBeta)) * sideB / tan(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideB >= sideA / (cos(degreesToRadians(angleBeta)) + sin(degreesToRadians(angleBeta)) / tan(degreesToRadians(angleAlpha))) &&
                sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA / (cos(degreesToRadians(angleBeta)) +
                                sin(degreesToRadians(angleBeta)) / tan(degreesToRadians(angleAlpha))))).toString()
                return false
            }
        }

        if (tan(degreesToRadians(angleAlpha)) <= sin(degreesToRadians(angleBeta)) * sideB / (sideA - cos(degreesToRadians(angleBeta)) * sideB) &&
                sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(sin(degreesToRadians(angleBeta)) * sideB /
                                (sideA - cos(degreesToRadians(angleBeta)) * sideB))))).toString()
                return false
            }
        }

        // With a=7, b=5, h=3 the limit is 7 − 4 = 3; h above b makes it NaN and skips the check.
        val sideCLimitByB = sideA - sqrt(sideB * sideB - height * height)
        if (sideC >= sideCLimitByB && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideCLimitByB)).toString()
                return false
            }
        }

        val sideALimitByB = sqrt(sideB * sideB - height * height) + sideC
        if (sideA <= sideALimitByB && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideALimitByB)).toString()
                return false
            }
        }

        // With a=7, c=3, h=3 the limit is sqrt(9 + 16) = 5.
        val sideBLimitByC = sqrt(height * height + (sideA - sideC) * (sideA - sideC))
        if (sideB >= sideBLimitByC && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideBLimitByC)).toString()
                return false
            }
        }

        // With b=5 and a − c = 4 the limit is 3; |a − c| above b makes it NaN and skips the check.
        val heightLimitByB = sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC))
        if (height <= heightLimitByB && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(heightLimitByB)).toString()
                return false
            }
        }

        if (sideA <= cos(degreesToRadians(angleBeta)) * sideB + sideC && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(cos(degreesToRadians(angleBeta)) * sideB + sideC)).toString()
                return false
            }
        }

        if (sideC >= sideA - cos(degreesToRadians(angleBeta)) * sideB && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideA - cos(degreesToRadians(angleBeta)) * sideB)).toString()
                return false
            }
        }

        if (sideB >= (sideA - sideC) / cos(degreesToRadians(angleBeta)) && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format((sideA - sideC) / cos(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        // With a − c = 4 and b = 5 this is 0.8, giving a bound of ≈ 36.87.
        val cosBetaLimitByC = (sideA - sideC) / sideB
        if (cos(degreesToRadians(angleBeta)) >= cosBetaLimitByC && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(acos(cosBetaLimitByC)))).toString()
                return false
            }
        }

        // With a=7, c=3, d=3 this is sqrt(16 + 9) = 5.
        val maxSideB = sqrt((sideA - sideC) * (sideA - sideC) + sideD * sideD)
        if (sideB >= maxSideB && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(maxSideB)).toString()
                return false
            }
        }

        // The sqrt is NaN when |a − c| exceeds d, which skips the check.
        val minSideB = sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC))
        if (sideB <= minSideB && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(minSideB)).toString()
                return false
            }
        }

        // The sqrt is NaN when |a − c| exceeds b, which skips the check.
        val minSideD = sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC))
        if (sideD <= minSideD && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.get().format(minSideD)).toString()
                return false
            }
        }

        val maxSideD = sqrt((sideA - sideC) * (sideA - sideC) + sideB * sideB)
        if (sideD >= maxSideD && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(maxSideD)).toString()
                return false
            }
        }

        // The abs keeps the bound defined whichever of d and b is longer. With d=5, b=3, c=2 it is
        // 4 + 2 = 6.
        val minSideA = sqrt(abs(sideD * sideD - sideB * sideB)) + sideC
        if (sideA <= minSideA && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(minSideA)).toString()
                return false
            }
        }

        // This applies the same abs leg, subtracted from a; with a=8, d=5, b=3 it is 4.
        val maxSideC = sideA - sqrt(abs(sideD * sideD - sideB * sideB))
        if (sideC >= maxSideC && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(maxSideC)).toString()
                return false
            }
        }

        // a must be shorter than the other three sides together; with b=c=d=2 the bound is 6. The
        // next three checks solve the same inequality for c, d and b.
        if (sideA >= sideC + sideB + sideD && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideC + sideB + sideD)).toString()
                return false
            }
        }

        if (sideC <= sideA - sideB - sideD && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideA - sideB - sideD)).toString()
                return false
            }
        }

        if (sideD <= sideA - sideB - sideC && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideA - sideB - sideC)).toString()
                return false
            }
        }

        if (sideB <= sideA - sideC - sideD && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sideA - sideC - sideD)).toString()
                return false
            }
        }

        // With d=3, β=30, c=1 the bound is 6 + 1 = 7.
        val sideDOverSinBeta = sideD / sin(degreesToRadians(angleBeta))
        if (sideA >= sideDOverSinBeta + sideC && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sideDOverSinBeta + sideC)).toString()
                return false
            }
        }

        // At 45, tan β is 1, so d / tan β equals d. From 45 upward the bound uses d / tan β, which
        // is then at most d; below 45 it uses d itself.
        if (angleBeta >= 45.0) {
            val sideALimitByD = sideD / tan(degreesToRadians(angleBeta)) + sideC
            if (sideA <= sideALimitByD && sideA > 0 && angleBeta > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.get().format(sideALimitByD)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideD / tan(degreesToRadians(angleBeta))) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(abs(sideA - sideD / tan(degreesToRadians(angleBeta))))).toString()
                    return false
                }
            }
        } else {
            if (sideA <= sideC + sideD && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.get().format(sideC + sideD)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideD) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(abs(sideA - sideD))).toString()
                    return false
                }
            }
        }

        if (sideC <= sideA - sideD / sin(degreesToRadians(angleBeta)) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideA - sideD / sin(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideD <= sin(degreesToRadians(angleBeta)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sin(degreesToRadians(angleBeta)) * abs(sideA - sideC))).toString()
                return false
            }
        }

        // The branch compares tan β with |a − c| to pick which of the two bounds on d is tested.
        if (tan(degreesToRadians(angleBeta)) > abs(sideA - sideC)) {
            if (sideD >= tan(degreesToRadians(angleBeta)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                    warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleBeta)) * abs(sideA - sideC))).toString()
                    return false
                }
            }
        } else if (sideD >= abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(abs(sideA - sideC))).toString()
                return false
            }
        }

        // When a equals c, d/0 is +Infinity, so the tangent test always holds and the bound shown
        // is atan(+Infinity) = 90.
        if (abs(sideA - sideC) <= sideD && tan(degreesToRadians(angleBeta)) <= sideD / abs(sideA - sideC) &&
                sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(sideD / abs(sideA - sideC))))).toString()
                return false
            }
        }

        // Since sin never exceeds 1, the condition can hold only when the ratio is at most 1, so
        // the asin in the message is defined. When a equals c the ratio is +Infinity and the check
        // never fires.
        if (sin(degreesToRadians(angleBeta)) >= sideD / abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(asin(sideD / abs(sideA - sideC))))).toString()
                return false
            }
        }

        // This mirrors sideDOverSinBeta with b and α.
        val sideBOverSinAlpha = sideB / sin(degreesToRadians(angleAlpha))
        if (sideA >= sideBOverSinAlpha + sideC && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.get().format(sideB / sin(degreesToRadians(angleAlpha)) + sideC)).toString()
                return false
            }
        }

        // This is the same 45 split as for β, here with b and α.
        if (angleAlpha >= 45.0) {
            if (sideA <= sideB / tan(degreesToRadians(angleAlpha)) + sideC && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.get().format(sideB / tan(degreesToRadians(angleAlpha)) + sideC)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideB / tan(degreesToRadians(angleAlpha))) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(abs(sideA - sideB / tan(degreesToRadians(angleAlpha))))).toString()
                    return false
                }
            }
        } else {
            if (sideA <= sideC + sideB && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.get().format(sideC + sideB)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideB) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(abs(sideA - sideB))).toString()
                    return false
                }
            }
        }

        if (sideC <= sideA - sideB / sin(degreesToRadians(angleAlpha)) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideA - sideB / sin(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideB <= sin(degreesToRadians(angleAlpha)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sin(degreesToRadians(angleAlpha)) * abs(sideA - sideC))).toString()
                return false
            }
        }

        // This is the same branch choice as for d, here picking the bound on b from tan α.
        if (tan(degreesToRadians(angleAlpha)) > abs(sideA - sideC)) {
            if (sideB >= tan(degreesToRadians(angleAlpha)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                    warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleAlpha)) * abs(sideA - sideC))).toString()
                    return false
                }
            }
        } else if (sideB >= abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(abs(sideA - sideC))).toString()
                return false
            }
        }

        if (abs(sideA - sideC) <= sideB && tan(degreesToRadians(angleAlpha)) <= sideB / abs(sideA - sideC) &&
                sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(atan(sideB / abs(sideA - sideC))))).toString()
                return false
            }
        }

        // As with the β version, the condition holding implies b/|a − c| ≤ 1, so asin is defined,
        // and a equal to c gives +Infinity, which never passes.
        if (sin(degreesToRadians(angleAlpha)) >= sideB / abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(asin(sideB / abs(sideA - sideC))))).toString()
                return false
            }
        }

        if (sideB >= tan(degreesToRadians(angleAlpha)) * sideA /
                (tan(degreesToRadians(angleAlpha)) * cos(degreesToRadians(angleBeta)) + sin(degreesToRadians(angleBeta))) &&
                sideA > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleAlpha)) * sideA /
                                (tan(degreesToRadians(angleAlpha)) * cos(degreesToRadians(angleBeta)) + sin(degreesToRadians(angleBeta)))))
                        .toString()
                return false
            }
        }

        if (sideD >= tan(degreesToRadians(angleBeta)) * sideA /
                (tan(degreesToRadians(angleBeta)) * cos(degreesToRadians(angleAlpha)) + sin(degreesToRadians(angleAlpha))) &&
                sideA > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(tan(degreesToRadians(angleBeta)) * sideA /
                                (tan(degreesToRadians(angleBeta)) * cos(degreesToRadians(angleAlpha)) + sin(degreesToRadians(angleAlpha)))))
                        .toString()
                return false
            }
        }

        if (sideA <= (tan(degreesToRadians(angleAlpha)) * cos(degreesToRadians(angleBeta)) + sin(degreesToRadians(angleBeta))) * sideB /
                tan(degreesToRadians(angleAlpha)) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && sideB > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format((tan(degreesToRadians(angleAlpha)) * cos(degreesToRadians(angleBeta)) +
                                sin(degreesToRadians(angleBeta))) * sideB / tan(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideA <= (tan(degreesToRadians(angleBeta)) * cos(degreesToRadians(angleAlpha)) + sin(degreesToRadians(angleAlpha))) * sideD /
                tan(degreesToRadians(angleBeta)) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format((tan(degreesToRadians(angleBeta)) * cos(degreesToRadians(angleAlpha)) +
                                sin(degreesToRadians(angleAlpha))) * sideD / tan(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        // minBeta is computed before any positivity guard. With b at 0 the asin argument is
        // infinite or NaN, asin returns NaN, and every comparison with minBeta is false. An asin
        // argument outside [-1, 1] has the same effect.
        val alphaSinCos = cos(degreesToRadians(angleAlpha)) * sin(degreesToRadians(angleAlpha))
        val alphaTanTerm = tan(degreesToRadians(angleAlpha)) * (tan(degreesToRadians(angleAlpha)) * (sideB * sideB - sideA * sideA))
        val minBeta = radiansToDegrees(asin((sideA - sqrt(sideB * sideB + alphaTanTerm)) * alphaSinCos / sideB))
        // atan(b/a) is converted to degrees so it can be compared with angleAlpha, which is held
        // in degrees.
        if (angleAlpha >= radiansToDegrees(atan(sideB / sideA)) && sideA > 0 && sideB > 0) {
            if (angleBeta >= minBeta) {
                val maxBeta = radiansToDegrees(asin((sqrt(sideB * sideB + alphaTanTerm) + sideA) * alphaSinCos / sideB))
                if (angleBeta <= maxBeta && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
                    if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                        warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.get().format(max(minBeta, 0.0))).append(" && > ")
                                .append(DecimalFormatHolder.get().format(maxBeta)).toString()
                        return false
                    }
                }
            }
        } else {
            if (angleBeta >= minBeta && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                    warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(minBeta)).toString()
                    return false
                }
            }
        }

        // This mirrors the minBeta block, with β and d in place of α and b; the same NaN behaviour
        // applies when d is 0 or the asin argument leaves [-1, 1].
        val betaSinCos = cos(degreesToRadians(angleBeta)) * sin(degreesToRadians(angleBeta))
        val betaTanTerm = tan(degreesToRadians(angleBeta)) * (tan(degreesToRadians(angleBeta)) * (sideD * sideD - sideA * sideA))
        val minAlpha = radiansToDegrees(asin((sideA - sqrt(sideD * sideD + betaTanTerm)) * betaSinCos / sideD))
        if (angleBeta >= radiansToDegrees(atan(sideD / sideA)) && sideA > 0 && sideD > 0) {
            if (angleAlpha >= minAlpha) {
                val maxAlpha = radiansToDegrees(asin((sqrt(sideD * sideD + betaTanTerm) + sideA) * betaSinCos / sideD))
                if (angleAlpha <= maxAlpha && sideA > 0 && sideD > 0 && angleAlpha > 0 && angleBeta > 0) {
                    if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.get().format(max(minAlpha, 0.0))).append(" && > ")
                                .append(DecimalFormatHolder.get().format(maxAlpha)).toString()
                        return false
                    }
                }
            }
        } else {
            if (angleAlpha >= minAlpha && sideA > 0 && sideD > 0 && angleAlpha > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                    warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.get().format(minAlpha)).toString()
                    return false
                }
            }
        }

        // This and the next two checks test one relation between b and d·sin α, each solved for
        // the focused input. With d=6 and α=30 the bound on b is 3.
        if (sideB <= sin(degreesToRadians(angleAlpha)) * sideD && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideD * sin(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideD >= sideB / sin(degreesToRadians(angleAlpha)) && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideB / sin(degreesToRadians(angleAlpha)))).toString()
                return false
            }
        }

        // sin α ≥ b/d can hold only when b/d ≤ 1, so the asin in the message is defined.
        if (sin(degreesToRadians(angleAlpha)) >= sideB / sideD && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(asin(sideB / sideD)))).toString()
                return false
            }
        }

        // This mirrors the α trio with d, b and β.
        if (sideD <= sin(degreesToRadians(angleBeta)) * sideB && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.get().format(sideB * sin(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideB >= sideD / sin(degreesToRadians(angleBeta)) && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(sideD / sin(degreesToRadians(angleBeta)))).toString()
                return false
            }
        }

        // sin β ≥ d/b can hold only when d/b ≤ 1, so the asin in the message is defined.
        if (sin(degreesToRadians(angleBeta)) >= sideD / sideB && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.get().format(radiansToDegrees(asin(sideD / sideB)))).toString()
                return false
            }
        }
        // Reached when no check both holds and targets the focused input. Inconsistent values
        // still return true if the focused field has no matching check. This method only sets
        // errors and never clears one set by an earlier call.
        return true
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shape_trapezoid, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the cached views once their hierarchy is destroyed, so none of them outlive
        // it if the fragment later creates a new view.
        viewCache?.clear()
    }

    override fun clearFindViewByIdCache() {
        // This is the same clearing as in onDestroyView, and it is null-safe when no cache exists.
        viewCache?.clear()
    }

}
