/*
 * Solves an isosceles triangle from whatever two values the user enters, across five inputs (a, b,
 * h, alpha, beta). Each input has a text watcher that parses the text into the field of the same
 * name and then runs validateAndCalculate. That method re-enables the inputs and clears the values
 * and results from the previous pass. It then checks the entered values against the triangle's
 * limits and solves from the first usable pair of values, writing the derived values into the
 * other inputs and disabling those inputs. showResults turns the solved triangle into area,
 * perimeter and centroid labels. The five Double fields hold only what was typed, with 0.0 meaning
 * not given, while derived values exist only as view text, which is what lets the next pass tell
 * outputs from inputs.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Relies on the inherited locked flag and setupInfoButton; the overrides below reach every view
 * through requireView(), so they need the view created in onCreateView.
 */
class IsoscelesTriangleFragment : LockedShapeFragment() {

    /**
     * The unequal side: it is counted once in the perimeter, and half of it forms a right triangle
     * with h and b, so a = 2·b·cos(alpha).
     */
    private var a = 0.0
    /**
     * Each of the two equal sides; it is counted twice in the perimeter and must be longer than
     * both h and a / 2.
     */
    private var b = 0.0
    /**
     * Height onto a, so h = b·sin(alpha) and h² + (a / 2)² = b².
     */
    private var h = 0.0
    /**
     * Angle in degrees between a and b, kept below 90 by validation; beta = 180 − 2·alpha.
     */
    private var alpha = 0.0
    /**
     * Angle in degrees between the two b sides, kept below 180; alpha = (180 − beta) / 2.
     */
    private var beta = 0.0

    /**
     * Only inflates the layout. All wiring happens later in bindShapeViews, which reads the view
     * through requireView() and therefore depends on this view having been returned first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_shape_triangle_isosceles, container, false)
        return v
    }

    /**
     * When not locked, enables the five inputs and attaches one watcher to each. When locked, it
     * disables them and attaches none, so typing can never start a calculation. Each call made
     * while unlocked adds another watcher to every input.
     */
    override fun bindShapeViews(v: View) {
        setupInfoButton(v, 2)

        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {}

                // The isFocused check lets only the field being typed in change state. Text
                // written into unfocused fields by validateAndCalculate, or cleared by
                // clearInvalidInputs, is ignored, which keeps those writes from starting another
                // calculation.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        // Text that does not parse as a Double becomes 0.0, which the rest of the
                        // code treats as not given. This covers empty text and any value carrying
                        // a unit or degree suffix.
                        a = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        validateAndCalculate()
                    }
                }
            })

            // Same focus-guarded parse as for a; b feeds the h ≥ b and b ≤ a / 2 checks.
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        b = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        validateAndCalculate()
                    }
                }
            })

            // Same pattern for h.
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        h = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        validateAndCalculate()
                    }
                }
            })

            // Same pattern for alpha; 90 or more is rejected in validateAndCalculate.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                        alpha = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        validateAndCalculate()
                    }
                }
            })

            // Same pattern for beta; 180 or more is rejected in validateAndCalculate.
            requireView().findViewById<TextInputEditText>(R.id.e_beta).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                        beta = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        validateAndCalculate()
                    }
                }
            })
        } else {
            // Locked: inputs stay disabled with no watchers, so the fields keep their values and
            // nothing is recalculated from typing.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
        }
    }

    /**
     * Returns the fragment to its empty state by clearing warnings, zeroing state, emptying inputs
     * and putting the result titles back. Inputs are re-enabled only when not locked.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null

        // State is zeroed before the texts are cleared. Clearing the focused field fires its
        // watcher, which then runs validateAndCalculate against all-zero values and derives
        // nothing.
        a = .0
        b = .0
        h = .0
        alpha = .0
        beta = .0
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
    }

    /**
     * Each copy button passes the text currently shown in its input or result label to
     * ShapeCommon.copyToClipboard. The text is read at click time, so it includes any unit or
     * degree suffix and, before a calculation, the label's title.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_beta).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_area).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_perimeter).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_xs).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_ys).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_ys).text.toString())
        }
    }

    // Unit symbol preceded by a space, or blank when no unit is set
    private fun unitSuffix(): String {
        val unit = ShapeCommon.unitSymbol
        return if (unit != " " && !TextUtils.isEmpty(unit)) " $unit" else ""
    }

    // Squared unit symbol preceded by a space, or blank when no unit is set
    private fun areaUnitSuffix(): String {
        val unit = ShapeCommon.unitSymbol
        return if (unit != " " && !TextUtils.isEmpty(unit)) " $unit\u00B2" else ""
    }

    /**
     * Runs after every accepted edit. It resets the inputs and results, shows at most one warning,
     * and, if nothing failed, solves from the first matching pair of known values.
     */
    private fun validateAndCalculate() {
        // Re-enabling before clearInvalidInputs matters because that method skips disabled fields.
        // Outputs of the last pass are disabled and their fields are still 0.0, so once enabled
        // they get emptied. For example, after solving from h and b, the a, alpha and beta inputs
        // hold computed text while a, alpha and beta are 0.0.
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        clearInvalidInputs()
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        // Old warnings are dropped so only one raised by this pass can remain.
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null

        //Check errors
        var validated = true

        // The focused field is checked (h ≥ b, α and β whatever has focus), and the else-if chain shows one warning at a time.
        // asin(h / b) and sqrt(b * b - h * h) below need h < b.
        if (h >= b && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).error = StringBuilder("b ")
                .append(getString(R.string.must_be)).append(" > ")
                .append(DecimalFormatHolder.formatter.format(h)).toString()
            validated = false
        } else if (h >= b && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && b > 0.0 && h > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).error = StringBuilder("h ")
                .append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(b)).toString()
            validated = false
        } else if (a >= b * 2 && a > 0.0 && b > 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
            // a must stay below 2b because sqrt(b² − (a / 2)²) in the a-and-b branch needs a / 2 <
            // b. For example, b = 5 allows any a below 10.
            requireView().findViewById<TextInputLayout>(R.id.warnA).error = StringBuilder("a ")
                .append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(b * 2)).toString()
            validated = false
        } else if (b <= a / 2 && a > 0.0 && b > 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
            // The same bound checked from b's side: with a = 8, b must exceed 4.
            requireView().findViewById<TextInputLayout>(R.id.warnB).error = StringBuilder("b ")
                .append(getString(R.string.must_be)).append(" > ")
                .append(DecimalFormatHolder.formatter.format(a / 2)).toString()
            validated = false
        } else if (alpha >= 90.0) {
            // An alpha of 90 or more leaves beta = 180 − 2·alpha at zero or below and makes
            // cos(alpha) non-positive, so a = 2·b·cos(alpha) would not be a positive length.
            requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = StringBuilder("\u03B1 ")
                .append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(90L)).toString()
            validated = false
        } else if (beta >= 180.0) {
            // A beta of 180 or more gives alpha = (180 − beta) / 2 ≤ 0.
            requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = StringBuilder("\u03B2 ")
                .append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(180L)).toString()
            validated = false
        } else if (h >= b && h > 0.0 && b > 0.0) {
            // This check does not depend on focus, so an h ≥ b pair is still caught while focus is
            // on another field; the warning is always placed on b.
            requireView().findViewById<TextInputLayout>(R.id.warnB).error = StringBuilder("b ")
                .append(getString(R.string.must_be)).append(" > ")
                .append(DecimalFormatHolder.formatter.format(h)).toString()
            validated = false
        }

        //Calculate
        if (validated) {
            clearInvalidInputs()
            // Only the first branch whose two values are positive runs, so extra inputs are
            // ignored. With h, b and alpha all given, alpha's text is replaced by the value
            // derived from h and b. The inputs a branch derives are disabled so they cannot be
            // typed into and are cleared on the next pass. Here asin(h / b) is defined because
            // validation guarantees h < b.
            if (h > 0.0 && b > 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                // Example: h = 3, b = 5 gives alpha = asin(0.6) ≈ 36.87°, beta ≈ 106.26° and a =
                // 2·sqrt(25 − 9) = 8.
                val calcAlpha = toDegrees(asin(h / b))
                val calcBeta = 180.0 - (calcAlpha * 2)
                val calcA = 2 * sqrt((b * b) - (h * h))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(calcA) + unitSuffix())
                showResults(calcA, b, h, calcAlpha, calcBeta)
            } else if (b > 0 && alpha > 0) {
                // From b and alpha: h = b·sin(alpha) and a = 2·b·cos(alpha). For example, b = 10,
                // alpha = 30 gives beta = 120, h = 5 and a ≈ 17.32.
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                val calcBeta = 180.0 - (alpha * 2)
                val calcH = b * sin(toRadians(alpha))
                val calcA = 2 * b * cos(toRadians(alpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(calcH) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(calcA) + unitSuffix())
                showResults(calcA, b, calcH, alpha, calcBeta)
            } else if (b > 0 && beta > 0) {
                // beta is turned into alpha first and the rest follows the b-and-alpha branch; b =
                // 10, beta = 120 gives the same triangle as alpha = 30.
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                val calcAlpha = (180.0 - beta) / 2
                val calcH = b * sin(toRadians(calcAlpha))
                val calcA = 2 * b * cos(toRadians(calcAlpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(calcH) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(calcA) + unitSuffix())
                showResults(calcA, b, calcH, calcAlpha, beta)
            } else if (h > 0.0 && alpha > 0.0) {
                // b is the hypotenuse of the right triangle formed by h and half of a, so b = h /
                // sin(alpha). For example, h = 5, alpha = 30 gives b = 10 and a ≈ 17.32.
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                val calcBeta = 180.0 - (alpha * 2)
                val calcB = h / sin(toRadians(alpha))
                val calcA = 2 * calcB * cos(toRadians(alpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(calcB) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(calcA) + unitSuffix())
                showResults(calcA, calcB, h, alpha, calcBeta)
            } else if (beta > 0 && h > 0.0) {
                // beta is turned into alpha first, then solved as in the h-and-alpha branch.
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                val calcAlpha = (180.0 - beta) / 2
                val calcB = h / sin(toRadians(calcAlpha))
                val calcA = 2 * calcB * cos(toRadians(calcAlpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(calcB) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(calcA) + unitSuffix())
                showResults(calcA, calcB, h, calcAlpha, beta)
            } else if (a > 0.0 && alpha > 0.0) {
                // Since a / 2 = b·cos(alpha), b = a / (2·cos(alpha)). For example, a = 8, alpha ≈
                // 36.87 gives b = 5 and h = 3. Validation keeps alpha below 90, so the divisor
                // stays positive.
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                val calcBeta = 180.0 - (alpha * 2)
                val calcB = a / (2 * cos(toRadians(alpha)))
                val calcH = calcB * sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(calcB) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(calcH) + unitSuffix())
                showResults(a, calcB, calcH, alpha, calcBeta)
            } else if (a > 0.0 && h > 0.0) {
                // Pythagoras on h and a / 2: a = 8, h = 3 gives b = 5, alpha ≈ 36.87 and beta ≈
                // 106.26. h / calcB is below 1 whenever a > 0, so asin stays defined.
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                val halfA = a / 2
                val calcB = sqrt((h * h) + (halfA * halfA))
                val calcAlpha = toDegrees(asin(h / calcB))
                val calcBeta = 180.0 - (calcAlpha * 2)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(calcB) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                showResults(a, calcB, h, calcAlpha, calcBeta)
            } else if (a > 0.0 && beta > 0.0) {
                // beta is turned into alpha first, then solved as in the a-and-alpha branch.
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                val calcAlpha = (180.0 - beta) / 2
                val calcB = a / (2 * cos(toRadians(calcAlpha)))
                val calcH = calcB * sin(toRadians(calcAlpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(calcB) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(calcH) + unitSuffix())
                showResults(a, calcB, calcH, calcAlpha, beta)
            } else if (a > 0.0 && b > 0.0) {
                // h comes from b and a / 2; sqrt needs b > a / 2, the bound the a and b checks
                // above test while a or b has focus. For example, a = 8, b = 5 gives h = 3.
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                val halfA = a / 2
                val calcH = sqrt((b * b) - (halfA * halfA))
                val calcAlpha = toDegrees(asin(calcH / b))
                val calcBeta = 180.0 - (calcAlpha * 2)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(calcH) + unitSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                showResults(a, b, calcH, calcAlpha, calcBeta)
            } else if (beta > 0.0 || alpha > 0.0) {
                // With only angles known, the other angle is filled in, and alpha wins when both
                // are given. showResults is not called, so the result labels keep the titles
                // clearInvalidInputs put back.
                if (alpha > 0.0) {
                    requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    val calcBeta = 180.0 - (alpha * 2)
                    GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calcBeta) + "\u00B0")
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    val calcAlpha = (180.0 - beta) / 2
                    GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(calcAlpha) + "\u00B0")
                }
            }
        }
    }

    /**
     * Every call passes the solved values in the order a, b, h, alpha, beta. It sets perimeter and
     * centroid x unconditionally, and sets area and centroid y only when a positive value is
     * available.
     */
    private fun showResults(side2: Double, side3: Double, height1: Double, angle2: Double, angle3: Double) {
        // area = a·h / 2, while areaAlt = b²·sin(beta) / 2 uses the two equal sides and the angle
        // between them. With a = 8, b = 5 and h = 3, both give 12.
        val area = (0.5 * side2) * height1
        val areaAlt = 0.5 * side3 * side3 * sin(toRadians(angle3))
        // perimeter = a + 2b, which is 18 for that example. By symmetry the centroid sits over the
        // middle of a at x = a / 2, and a third of the height up at y = h / 3, giving 4 and 1.
        val perimeter = side2 + (side3 * 2)
        val x = side2 / 2
        val y = height1 / 3
        val yAlt = side3 * sin(toRadians(angle2)) / 3

        // The alternative is used only when area is not positive. If both are zero or negative the
        // label is left as it was, which after clearInvalidInputs is its title.
        if (area <= 0) {
            if (areaAlt > 0) {
                requireView().findViewById<TextView>(R.id.t_res_area).text =
                    DecimalFormatHolder.formatter.format(areaAlt) + areaUnitSuffix()
            }
        } else {
            requireView().findViewById<TextView>(R.id.t_res_area).text =
                DecimalFormatHolder.formatter.format(area) + areaUnitSuffix()
        }

        requireView().findViewById<TextView>(R.id.t_res_perimeter).text =
            DecimalFormatHolder.formatter.format(perimeter) + unitSuffix()

        requireView().findViewById<TextView>(R.id.t_res_xs).text =
            DecimalFormatHolder.formatter.format(x) + unitSuffix()

        // The same fallback for y; yAlt equals h / 3 because b·sin(alpha) is h.
        if (y <= 0) {
            if (yAlt > 0) {
                requireView().findViewById<TextView>(R.id.t_res_ys).text =
                    DecimalFormatHolder.formatter.format(yAlt) + unitSuffix()
            }
        } else {
            requireView().findViewById<TextView>(R.id.t_res_ys).text =
                DecimalFormatHolder.formatter.format(y) + unitSuffix()
        }
    }

    /**
     * Empties each input whose state is 0.0 unless that input has focus or is disabled. Focus is
     * skipped so the text being typed is never wiped. A field holding typed text that parsed to
     * 0.0, such as "0", is emptied once focus moves elsewhere and another edit runs.
     */
    private fun clearInvalidInputs() {
        if (a == .0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (b == .0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (h == .0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (alpha == .0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        }
        if (beta == .0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        }
        // Results go back to their title strings; showResults replaces them only when a branch
        // solves the whole triangle.
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
    }
}
