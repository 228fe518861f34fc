/*
 * Rhombus calculator screen: six inputs (side a, r, diagonals d1 and d2, angles α and β) are
 * parsed into six Double fields, and any two positive ones yield the rest plus area, perimeter and
 * the centroid x value. Each keystroke in a field runs its TextWatcher, which stores the parsed
 * number and calls validateInputs. validateInputs either puts one error on the focused field or
 * calls calculate. calculate picks the first pair of positive values, disables the fields it
 * derives, writes the derived values into them and passes a, d1 and d2 to showResults. Derived
 * values are only displayed, never stored, so the next calculate clears them through
 * resetEmptyFields. Copy buttons bound in refreshState copy a field's current text through
 * CopyClickListener.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers.appendFormattedNumberToEditText
import app.ui.CalcFormatHelpers.appendFormattedNumberToView
import kotlinx.android.synthetic.main.fragment_shape_rhombus.*
import sk.dorvaro.geometryad.R
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Uses the locked flag and the bindShapeViews, refreshState and resetShape hooks of
 * LockedShapeFragment; ids such as e_a, warnA and t_res_area are views of fragment_shape_rhombus
 * reached through the synthetic import.
 */
class RhombusFragment : LockedShapeFragment() {

    /**
     * Each of these six holds the last number typed into its own field, and 0.0 (or anything not
     * positive) means "not given"; values that calculate derives are written only to the views, so
     * these stay at 0.0 for derived fields.
     */
    private var sideA: Double = 0.0
    /**
     * Value of the r field; calculate relates it to the side by r = a·sin(α)/2, so for a given
     * side it is at most a/2.
     */
    private var sideR: Double = 0.0
    private var sideD1: Double = 0.0
    private var sideD2: Double = 0.0
    /**
     * Angles are kept in degrees; calculate converts with toRadians before sin and cos and always
     * pairs them as β = 180 − α.
     */
    private var angleAlpha: Double = 0.0
    private var angleBeta: Double = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_shape_rhombus, container, false)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        // Watchers are attached only when the shape is unlocked; in the locked case the fields are
        // disabled and nothing below reacts to input.
        if (!locked) {
            e_a.isEnabled = true
            e_r.isEnabled = true
            e_d1.isEnabled = true
            e_d2.isEnabled = true
            e_alpha.isEnabled = true
            e_beta.isEnabled = true
            // The six watchers follow one pattern: only onTextChanged does work, reading the new
            // text and handing control to validateInputs.
            e_a.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Only the field the user is typing in is read, so text that calculate writes
                    // into other, unfocused fields does not overwrite their stored values or start
                    // another validation pass.
                    if (e_a.isFocused) {
                        // Text that does not parse as a Double, such as an empty field, a lone "-"
                        // or a value with a trailing "°", becomes 0.0, which the rest of the class
                        // treats as not given.
                        sideA = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        // Runs after the value is stored, because validateInputs and calculate
                        // read only the fields, never the view text.
                        validateInputs()
                    }
                }
            })

            e_r.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (e_r.isFocused) {
                        sideR = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
            })

            e_d1.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (e_d1.isFocused) {
                        sideD1 = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
            })

            e_d2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (e_d2.isFocused) {
                        sideD2 = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
            })
            // Angles are typed in degrees; a value of 180 or more is stopped by validateInputs
            // before calculate sees it.
            e_alpha.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (e_alpha.isFocused) {
                        angleAlpha = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
            })
            e_beta.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (e_beta.isFocused) {
                        angleBeta = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
            })
        } else {
            // With the shape locked the inputs stay disabled, and as no watchers were attached the
            // stored values remain 0.0.
            e_a.isEnabled = false
            e_r.isEnabled = false
            e_d1.isEnabled = false
            e_d2.isEnabled = false
            e_alpha.isEnabled = false
            e_beta.isEnabled = false
        }
    }

    override fun refreshState() {
        // The index given to each listener selects the view that CopyClickListener.onClick copies,
        // following the table in its KDoc (0 for a up to 8 for the centroid x).
        b_copy_a.setOnClickListener(CopyClickListener(0, this))
        b_copy_r.setOnClickListener(CopyClickListener(1, this))
        b_copy_d1.setOnClickListener(CopyClickListener(2, this))
        b_copy_d2.setOnClickListener(CopyClickListener(3, this))
        b_copy_alpha.setOnClickListener(CopyClickListener(4, this))
        b_copy_beta.setOnClickListener(CopyClickListener(5, this))
        b_copy_area.setOnClickListener(CopyClickListener(6, this))
        b_copy_perimeter.setOnClickListener(CopyClickListener(7, this))
        b_copy_xs.setOnClickListener(CopyClickListener(8, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun resetShape() {
        // Inputs are re-enabled only when unlocked, so a locked shape keeps its fields disabled
        // after a reset.
        if (!locked) {
            e_a.isEnabled = true
            e_r.isEnabled = true
            e_d1.isEnabled = true
            e_d2.isEnabled = true
            e_alpha.isEnabled = true
            e_beta.isEnabled = true
        }
        // Errors are dropped first so no message from the previous input outlives the reset.
        warnA.error = null
        warnR.error = null
        warnD1.error = null
        warnD2.error = null
        warnAlpha.error = null
        warnBeta.error = null
        // Values are zeroed before the texts are cleared, so a watcher that fires for a focused
        // field while its text is cleared meets only zeros and calculate falls through to
        // resetEmptyFields.
        sideA = 0.0
        sideR = 0.0
        sideD1 = 0.0
        sideD2 = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0
        e_a.text?.clear()
        e_r.text?.clear()
        e_d1.text?.clear()
        e_d2.text?.clear()
        e_alpha.text?.clear()
        e_beta.text?.clear()
        // Result views go back to their title strings rather than to empty text.
        t_res_area.text = getString(R.string.area)
        t_res_perimeter.text = getString(R.string.perimeter)
        t_res_xs.text = getString(R.string.centroidX)
    }

    // Shows the first violated constraint on the focused field, otherwise recalculates.
    private fun validateInputs() {
        // All errors are cleared on every call, so at most one message is ever shown and it
        // belongs to the field being edited.
        warnA.error = null
        warnR.error = null
        warnD1.error = null
        warnD2.error = null
        warnAlpha.error = null
        warnBeta.error = null
        // Rules are tried top to bottom and the first match wins; each needs both values positive
        // and the focused field to be one of the pair, so the error lands where the user is
        // typing. Example: a = 3 stored, typing d1 = 6 gives 6 ≤ 6 and "d1 must be < 6". When a
        // rule fires, calculate is skipped and every view keeps what it showed before.
        when {
            // A diagonal is the base of a triangle with two sides a, so each diagonal must be
            // shorter than 2a; this also keeps asin(d1/(2a)) and acos(d2/(2a)) in calculate inside
            // their domain.
            sideA * 2 <= sideD1 && e_a.isFocused && sideA > 0 && sideD1 > 0 -> {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideD1 / 2.0)}"
            }
            sideA * 2 <= sideD1 && e_d1.isFocused && sideA > 0 && sideD1 > 0 -> {
                warnD1.error = "d1 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideA * 2.0)}"
            }
            sideA * 2 <= sideD2 && e_a.isFocused && sideA > 0 && sideD2 > 0 -> {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideD2 / 2.0)}"
            }
            sideA * 2 <= sideD2 && e_d2.isFocused && sideA > 0 && sideD2 > 0 -> {
                warnD2.error = "d2 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideA * 2.0)}"
            }
            // An interior angle of a rhombus lies below 180°; values of 0 or less are not caught
            // here but count as not given in calculate.
            angleAlpha >= 180.0 && e_alpha.isFocused && angleAlpha > 0 -> {
                warnAlpha.error = "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(180)}"
            }
            angleBeta >= 180.0 && e_beta.isFocused && angleBeta > 0 -> {
                warnBeta.error = "β ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(180)}"
            }
            // From r = a·sin(α)/2 the radius cannot exceed a/2, so 2r > a is rejected; this keeps
            // asin(2r/a) in the a and r case of calculate defined.
            sideR * 2 > sideA && e_a.isFocused && sideA > 0 && sideR > 0 -> {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideR * 2.0)}"
            }
            sideR * 2 > sideA && e_r.isFocused && sideA > 0 && sideR > 0 -> {
                warnR.error = "r ${getString(R.string.must_be)} ≤ ${DecimalFormatHolder.formatter.format(sideA / 2.0)}"
            }
            // r is also less than half of either diagonal, which keeps acos(2r/d1) and asin(2r/d2)
            // in calculate within range.
            sideR * 2 >= sideD1 && e_d1.isFocused && sideD1 > 0 && sideR > 0 -> {
                warnD1.error = "d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideR * 2.0)}"
            }
            sideR * 2 >= sideD1 && e_r.isFocused && sideD1 > 0 && sideR > 0 -> {
                warnR.error = "r ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideD1 / 2.0)}"
            }
            sideR * 2 >= sideD2 && e_d2.isFocused && sideD2 > 0 && sideR > 0 -> {
                warnD2.error = "d2 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideR * 2.0)}"
            }
            sideR * 2 >= sideD2 && e_r.isFocused && sideD2 > 0 && sideR > 0 -> {
                warnR.error = "r ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideD2 / 2.0)}"
            }
            else -> calculate()
        }
    }

    // The first pair of known values determines the rest; the derived fields are disabled.
    private fun calculate() {
        // Every field is enabled first so the disabled set always matches the pair chosen now, not
        // one from an earlier call.
        e_a.isEnabled = true
        e_r.isEnabled = true
        e_d1.isEnabled = true
        e_d2.isEnabled = true
        e_alpha.isEnabled = true
        e_beta.isEnabled = true
        // With everything enabled, this clears each unfocused field whose stored value is 0.0,
        // which wipes the previous derived output before new values are written.
        resetEmptyFields()
        // Branch order sets priority: with a, r and d1 all given, only a and r are used and d1 is
        // overwritten with the derived value.
        when {
            sideA > 0.0 && sideR > 0.0 -> {
                e_d1.isEnabled = false
                e_d2.isEnabled = false
                e_alpha.isEnabled = false
                e_beta.isEnabled = false
                // Example: a = 10, r = 2.5 gives 2r/a = 0.5, α = 30°, d1 = 20·sin 15° ≈ 5.176, d2
                // = 20·cos 15° ≈ 19.319, β = 150°, and an area of about 50.
                val alpha = toDegrees(asin(2 * sideR / sideA))
                val d1 = 2 * sideA * sin(toRadians(alpha / 2))
                val d2 = 2 * sideA * cos(toRadians(alpha / 2))
                val beta = 180 - alpha
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                showResults(sideA, d1, d2)
            }
            sideA > 0.0 && sideD1 > 0.0 -> {
                e_r.isEnabled = false
                e_d2.isEnabled = false
                e_alpha.isEnabled = false
                e_beta.isEnabled = false
                // Half of d1 is opposite α/2 in the right triangle with hypotenuse a. Example: a =
                // 5, d1 = 6 gives asin(0.6) ≈ 36.87°, α ≈ 73.74°, d2 = 8, r = 2.4.
                val alpha = (2 * toDegrees(asin(sideD1 / (2 * sideA))))
                val beta = 180 - alpha
                val d2 = 2 * sideA * cos(toRadians(alpha / 2))
                val r = 0.5 * sideA * sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(sideA, sideD1, d2)
            }
            sideA > 0.0 && sideD2 > 0.0 -> {
                e_r.isEnabled = false
                e_d1.isEnabled = false
                e_alpha.isEnabled = false
                e_beta.isEnabled = false
                // Same right triangle, with half of d2 adjacent to α/2. Example: a = 5, d2 = 8
                // gives acos(0.8) ≈ 36.87°, α ≈ 73.74°, d1 = 6, r = 2.4.
                val alpha = (2 * toDegrees(acos((sideD2) / (2 * sideA))))
                val beta = 180 - alpha
                val d1 = 2 * sideA * sin(toRadians(alpha / 2))
                val r = 0.5 * sideA * sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(sideA, d1, sideD2)
            }
            // The typed α is used directly. Example: a = 10, α = 60° gives d1 = 10, d2 ≈ 17.32, r
            // ≈ 4.33, β = 120°.
            sideA > 0.0 && angleAlpha > 0.0 -> {
                e_r.isEnabled = false
                e_d1.isEnabled = false
                e_d2.isEnabled = false
                e_beta.isEnabled = false
                val d1 = 2 * sideA * sin(toRadians(angleAlpha / 2))
                val d2 = 2 * sideA * cos(toRadians(angleAlpha / 2))
                val beta = 180 - (angleAlpha)
                val r = 0.5 * sideA * sin(toRadians(angleAlpha))
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(sideA, d1, d2)
            }
            // β is turned into α = 180 − β, and the rest follows the a and α case; only the α
            // field is filled, because β is the input.
            sideA > 0.0 && angleBeta > 0.0 -> {
                e_alpha.isEnabled = false
                e_d1.isEnabled = false
                e_d2.isEnabled = false
                e_r.isEnabled = false
                val alpha = 180 - (angleBeta)
                val d1 = 2 * sideA * sin(toRadians(alpha / 2))
                val d2 = 2 * sideA * cos(toRadians(alpha / 2))
                val r = 0.5 * sideA * sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(sideA, d1, d2)
            }
            sideR > 0.0 && sideD1 > 0.0 -> {
                e_alpha.isEnabled = false
                e_beta.isEnabled = false
                e_a.isEnabled = false
                e_d2.isEnabled = false
                // Example: r = 2.4, d1 = 6 gives 2r/d1 = 0.8, α/2 ≈ 36.87°, α ≈ 73.74°, then a =
                // 4.8 / sin α = 5 and d2 = 8.
                val alpha = (2 * toDegrees(acos((2 * sideR) / sideD1)))
                val beta = 180 - alpha
                val a = (2 * sideR) / sin(toRadians(alpha))
                val d2 = 2 * a * cos(toRadians(alpha / 2))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                showResults(a, sideD1, d2)
            }
            sideR > 0.0 && sideD2 > 0.0 -> {
                e_a.isEnabled = false
                e_d1.isEnabled = false
                e_alpha.isEnabled = false
                e_beta.isEnabled = false
                // Example: r = 2.4, d2 = 8 gives asin(0.6) ≈ 36.87°, α ≈ 73.74°, a = 5, d1 = 6.
                val alpha = (2 * toDegrees(asin((2 * sideR) / sideD2)))
                val a = (2 * sideR) / sin(toRadians(alpha))
                val d1 = 2 * a * sin(toRadians(alpha / 2))
                val beta = 180 - alpha
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                showResults(a, d1, sideD2)
            }
            sideR > 0.0 && angleAlpha > 0.0 -> {
                e_a.isEnabled = false
                e_beta.isEnabled = false
                e_d1.isEnabled = false
                e_d2.isEnabled = false
                // The side follows from r = a·sin(α)/2. Example: r = 2.5, α = 30° gives a = 10, d1
                // ≈ 5.176, d2 ≈ 19.319, β = 150°.
                val a = (2 * sideR) / sin(toRadians(angleAlpha))
                val d1 = 2 * a * sin(toRadians(angleAlpha / 2))
                val d2 = 2 * a * cos(toRadians(angleAlpha / 2))
                val beta = 180 - (angleAlpha)
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                showResults(a, d1, d2)
            }
            sideR > 0.0 && angleBeta > 0.0 -> {
                e_alpha.isEnabled = false
                e_a.isEnabled = false
                e_d1.isEnabled = false
                e_d2.isEnabled = false
                // α = 180 − β feeds the same formulas as the r and α case, and α is written back
                // into its field.
                val alpha = (180 - angleBeta)
                val a = (2 * sideR) / sin(toRadians(alpha))
                val d1 = 2 * a * sin(toRadians(alpha / 2))
                val d2 = 2 * a * cos(toRadians(alpha / 2))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                showResults(a, d1, d2)
            }
            sideD1 > 0.0 && sideD2 > 0.0 -> {
                e_a.isEnabled = false
                e_alpha.isEnabled = false
                e_beta.isEnabled = false
                e_r.isEnabled = false
                // The half-diagonals are the legs of a right triangle with hypotenuse a. Example:
                // d1 = 6, d2 = 8 gives a = 5, α ≈ 73.74°, β ≈ 106.26°, r = 2.4.
                val a = sqrt((sideD1 * 0.5 * sideD1 * 0.5) + (sideD2 * 0.5 * sideD2 * 0.5))
                val alpha = (2 * toDegrees(acos((sideD2) / (2 * a))))
                val beta = 180 - alpha
                val r = 0.5 * a * sin(toRadians(alpha))
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(a, sideD1, sideD2)
            }
            sideD1 > 0.0 && angleAlpha > 0.0 -> {
                e_a.isEnabled = false
                e_d2.isEnabled = false
                e_r.isEnabled = false
                e_beta.isEnabled = false
                // Half of d1 equals a·sin(α/2). Example: d1 = 10, α = 60° gives a = 10, d2 ≈
                // 17.32, r ≈ 4.33, β = 120°.
                val a = sideD1 / (2 * sin(toRadians(0.5 * angleAlpha)))
                val d2 = 2 * a * cos(toRadians(angleAlpha / 2))
                val r = 0.5 * a * sin(toRadians(angleAlpha))
                val beta = 180 - (angleAlpha)
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                showResults(a, sideD1, d2)
            }
            sideD1 > 0.0 && angleBeta > 0.0 -> {
                e_alpha.isEnabled = false
                e_a.isEnabled = false
                e_d2.isEnabled = false
                e_r.isEnabled = false
                // α = 180 − β, then the d1 and α formulas apply.
                val alpha = 180 - (angleBeta)
                val a = sideD1 / (2 * sin(toRadians(.5 * alpha)))
                val d2 = 2 * a * cos(toRadians(alpha / 2))
                val r = 0.5 * a * sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d2, StringBuilder(), 0, e_d2)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(a, sideD1, d2)
            }
            sideD2 > 0.0 && angleAlpha > 0.0 -> {
                e_a.isEnabled = false
                e_d1.isEnabled = false
                e_r.isEnabled = false
                e_beta.isEnabled = false
                // Half of d2 equals a·cos(α/2). Example: d2 ≈ 17.32, α = 60° gives a ≈ 10, d1 ≈
                // 10, r ≈ 4.33.
                val a = sideD2 / (2 * cos(toRadians(0.5 * angleAlpha)))
                val d1 = 2 * a * sin(toRadians(angleAlpha / 2))
                val r = 0.5 * a * sin(toRadians(angleAlpha))
                val beta = 180 - (angleAlpha)
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
                showResults(a, d1, sideD2)
            }
            sideD2 > 0.0 && angleBeta > 0.0 -> {
                e_alpha.isEnabled = false
                e_a.isEnabled = false
                e_d1.isEnabled = false
                e_r.isEnabled = false
                // α = 180 − β, then the d2 and α formulas apply.
                val alpha = (180 - angleBeta)
                val a = sideD2 / (2 * cos(toRadians(0.5 * alpha)))
                val d1 = 2 * a * sin(toRadians(alpha / 2))
                val r = 0.5 * a * sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
                appendFormattedNumberToEditText(DecimalFormatHolder, a, StringBuilder(), 0, e_a)
                appendFormattedNumberToEditText(DecimalFormatHolder, d1, StringBuilder(), 0, e_d1)
                appendFormattedNumberToEditText(DecimalFormatHolder, r, StringBuilder(), 0, e_r)
                showResults(a, d1, sideD2)
            }
            // A lone angle only fixes its partner (α = 60° shows β = 120°); no length is known, so
            // the result views keep the titles that resetEmptyFields set.
            angleAlpha > 0.0 -> {
                e_beta.isEnabled = false
                GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(180 - (angleAlpha))}°")
            }
            angleBeta > 0.0 -> {
                e_alpha.isEnabled = false
                GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(180 - (angleBeta))}°")
            }
            else -> resetEmptyFields()
        }
    }

    private fun showResults(a: Double, d1: Double, d2: Double) {
        // Area is d1·d2/2, perimeter 4a, and the centroid x shown is half of d2. Example: a = 5,
        // d1 = 6, d2 = 8 gives 24, 20 and 4.
        appendFormattedNumberToView(DecimalFormatHolder.formatter, d1 * 0.5 * d2, StringBuilder(), 2, t_res_area)
        appendFormattedNumberToView(DecimalFormatHolder.formatter, a * 4, StringBuilder(), 0, t_res_perimeter)
        appendFormattedNumberToView(DecimalFormatHolder.formatter, d2 / 2, StringBuilder(), 0, t_res_xs)
    }

    private fun resetEmptyFields() {
        // A field is cleared only when its stored value is 0.0, the user is not typing in it and
        // it is enabled, so the text being edited and the given inputs are left alone.
        if (sideA == 0.0 && e_a.isFocused.not() && e_a.isEnabled) {
            e_a.text?.clear()
        }
        if (sideR == 0.0 && e_r.isFocused.not() && e_r.isEnabled) {
            e_r.text?.clear()
        }
        if (sideD1 == 0.0 && e_d1.isFocused.not() && e_d1.isEnabled) {
            e_d1.text?.clear()
        }
        if (sideD2 == 0.0 && e_d2.isFocused.not() && e_d2.isEnabled) {
            e_d2.text?.clear()
        }
        if (angleAlpha == 0.0 && e_alpha.isFocused.not() && e_alpha.isEnabled) {
            e_alpha.text?.clear()
        }
        if (angleBeta == 0.0 && e_beta.isFocused.not() && e_beta.isEnabled) {
            e_beta.text?.clear()
        }
        // Results are reset to their titles here; a branch of calculate that finds a full pair
        // overwrites them through showResults.
        t_res_area.text = getString(R.string.area)
        t_res_perimeter.text = getString(R.string.perimeter)
        t_res_xs.text = getString(R.string.centroidX)
    }

    /**
     * Copies the text of one of the rhombus fields to the clipboard.
     *
     * @param index cases:
     *          0 - side a
     *          1 - radius r
     *          2 - diagonal d1
     *          3 - diagonal d2
     *          4 - angle alpha
     *          5 - angle beta
     *          6 - area
     *          7 - perimeter
     *          8 - centroid x
     *          else - throws
     */
    class CopyClickListener(private val index: Int, private val fragment: RhombusFragment) : View.OnClickListener {
        // requireContext() throws if the fragment is no longer attached. The copied text is what is
        // displayed, less the "°" and the unit unless copy_number is off (ShapeCommon.copyToClipboard).
        override fun onClick(view: View?) {
            // The text is read from the view when the button is tapped, so a derived field copies
            // the value calculate last wrote into it.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_a.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_r.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_d1.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_d2.text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_alpha.text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_beta.text.toString())
                6 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.t_res_area.text.toString())
                7 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.t_res_perimeter.text.toString())
                8 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.t_res_xs.text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
