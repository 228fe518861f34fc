/*
 * Computes an annular sector from whichever of its five inputs the user types: inner arc a, outer
 * arc b, inner radius r, outer radius R and central angle α. Each focused edit is parsed into a
 * backing value and handed to validateInputs, which checks the values against each other, shows at
 * most one error, then wipes stale derived text and runs the first fill-in case whose inputs are
 * positive. That case writes and disables the derived fields and, once r, R and α are known, calls
 * showResults for area, perimeter and centroid. Derived values live only in field text, never in
 * the backing values; resetShape zeroes both, and refreshState wires the copy buttons.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon.copyToClipboard
import app.geometry.util.ShapeCommon.logPiValue
import app.geometry.util.ShapeCommon.unitSymbol
import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.sin

class AnnularSectorFragment : LockedShapeFragment() {

    // Annular sector (mezikružní výsek): a = arc length (inner), b = arc length (outer), r = inner radius, α = central angle, R = outer radius
    private var sideA = 0.0  // a: arc length of inner arc
    /**
     * Zero in any of these five values means the field is empty or does not hold a plain number;
     * the fill-in cases in validateInputs count only positive values as given.
     */
    private var sideB = 0.0  // b: arc length of outer arc
    private var innerRadius = 0.0  // r: inner radius
    private var angle = 0.0  // α: central angle in degrees
    private var outerRadius = 0.0  // R: outer radius

    /**
     * Only inflates the layout; no listener or value is attached here.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shape_annular_sector, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the shape to its empty state: inputs are re-enabled only when not locked, all five
     * errors are removed, backing values are zeroed, texts are cleared and the result labels get
     * their caption strings back.
     */
    override fun resetShape() {
        // Re-enable the inputs unless the shape is locked
        if (!locked) {
            view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                isEnabled = true
            }
        }

        // Clear any error messages
        view?.findViewById<TextInputLayout>(R.id.warnA)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnB)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnR)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnRouter)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnAlpha)?.error = null

        // Zeroing the values before clearing the text matters for a focused field: clearing it
        // fires that field's watcher, which parses the empty text as 0.0 and runs validateInputs,
        // and that run then finds nothing left to fill in.
        sideA = 0.0
        sideB = 0.0
        innerRadius = 0.0
        angle = 0.0
        outerRadius = 0.0
        view?.findViewById<TextInputEditText>(R.id.e_a)?.text?.clear()
        view?.findViewById<TextInputEditText>(R.id.e_b)?.text?.clear()
        view?.findViewById<TextInputEditText>(R.id.e_r)?.text?.clear()
        view?.findViewById<TextInputEditText>(R.id.e_alpha)?.text?.clear()
        view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.text?.clear()
        // The result labels show their captions again instead of a number.
        view?.findViewById<TextView>(R.id.t_res_area)?.text = getString(R.string.area)
        view?.findViewById<TextView>(R.id.t_res_perimeter)?.text = getString(R.string.perimeter)
        view?.findViewById<TextView>(R.id.t_res_xs)?.text = getString(R.string.centroidX)
    }

    /**
     * When not locked, enables the five inputs and attaches one watcher to each; when locked, it
     * only disables them, so no watcher exists and typing can never reach validateInputs.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)

        if (!locked) {
            view.findViewById<TextInputEditText>(R.id.e_a).apply {
                isEnabled = true
                addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Only edits made while this field has focus count, so text that
                        // validateInputs writes into unfocused fields never feeds back into the
                        // backing values or starts another validation.
                        if (isFocused) {
                            // Text that is not a plain number becomes 0.0 and so counts as not
                            // given; this covers an empty field and also a value carrying the unit
                            // or '°' suffix that the fill-in cases write, e.g. '4 cm' parses to
                            // 0.0.
                            sideA = try {
                                s.toString().toDouble()
                            } catch (_: NumberFormatException) {
                                0.0
                            }
                            Log.i("ShapeCommon", "---- A calculate() ----")
                            validateInputs()
                        }
                    }
                })
            }
            // The b, r, R and α watchers below follow the same pattern as the a watcher, each
            // writing only its own backing value.
            view.findViewById<TextInputEditText>(R.id.e_b).apply {
                isEnabled = true
                addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (isFocused) {
                            sideB = try {
                                s.toString().toDouble()
                            } catch (_: NumberFormatException) {
                                0.0
                            }
                            Log.i("ShapeCommon", "---- B calculate() ----")
                            validateInputs()
                        }
                    }
                })
            }
            view.findViewById<TextInputEditText>(R.id.e_r).apply {
                isEnabled = true
                addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (isFocused) {
                            innerRadius = try {
                                s.toString().toDouble()
                            } catch (_: NumberFormatException) {
                                0.0
                            }
                            Log.i("ShapeCommon", "---- r calculate() ----")
                            validateInputs()
                        }
                    }
                })
            }
            view.findViewById<TextInputEditText>(R.id.e_r_outer).apply {
                isEnabled = true
                addTextChangedListener(object: TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (isFocused) {
                            outerRadius = try {
                                s.toString().toDouble()
                            } catch (_: NumberFormatException) {
                                0.0
                            }
                            Log.i("ShapeCommon", "---- R calculate() ----")
                            validateInputs()
                        }
                    }
                })
            }
            view.findViewById<TextInputEditText>(R.id.e_alpha).apply {
                isEnabled = true
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (isFocused) {
                            angle = try {
                                s.toString().toDouble()
                            } catch (_: NumberFormatException) {
                                0.0
                            }
                            Log.i("ShapeCommon", "---- alpha calculate() ----")
                            validateInputs()
                        }
                    }
                })
            }
        } else {
            // Locked inputs stay read-only and get no watchers, so their backing values cannot
            // change from here.
            view.findViewById<TextInputEditText>(R.id.e_a).apply {
                isEnabled = false
            }
            view.findViewById<TextInputEditText>(R.id.e_b).apply {
                isEnabled = false
            }
            view.findViewById<TextInputEditText>(R.id.e_r).apply {
                isEnabled = false
            }
            view.findViewById<TextInputEditText>(R.id.e_r_outer).apply {
                isEnabled = false
            }
            view.findViewById<TextInputEditText>(R.id.e_alpha).apply {
                isEnabled = false
            }
        }
    }

    /**
     * Binds each copy button to a CopyClickListener whose index picks what to copy; indices 0 to 7
     * must stay in step with the when in CopyClickListener.onClick, where 3 is R and 4 is α. Each
     * !! throws if the fragment has no view when this runs.
     */
    override fun refreshState() {
        view?.findViewById<ImageButton>(R.id.b_copy_a)!!.setOnClickListener(
            CopyClickListener(0, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_b)!!.setOnClickListener(
            CopyClickListener(1, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_r)!!.setOnClickListener(
            CopyClickListener(2, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_r_outer)!!.setOnClickListener(
            CopyClickListener(3, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_alpha)!!.setOnClickListener(
            CopyClickListener(4, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_area)!!.setOnClickListener(
            CopyClickListener(5, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_perimeter)!!.setOnClickListener(
            CopyClickListener(6, this)
        )
        view?.findViewById<ImageButton>(R.id.b_copy_xs)!!.setOnClickListener(
            CopyClickListener(7, this)
        )
    }

    // Formatted value followed by the length unit; dimension 2 marks an area unit
    private fun formatWithUnit(value: Double, dimension: Int): String = buildString {
        // Numbers come from the shared DecimalFormatHolder.formatter, the same one used for error
        // limits and fill-in texts.
        append(DecimalFormatHolder.formatter.format(value))
        // A unitSymbol of a single space or an empty one means no unit, so neither the unit nor
        // '²' is added. Example: with formatter output 12.5 and unit cm, dimension 2 gives '12.5
        // cm²' and dimension 0 gives '12.5 cm'.
        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
            append(' ').append(unitSymbol)
            if (dimension == 2) {
                append('²')
            }
        }
    }

    /**
     * Derives area, perimeter and the centroid distance from angle, r and R alone and writes them
     * to the three result labels; each of the first six fill-in cases resolves those three before
     * calling here. Example with r 1, R 2, α 90 and toRadians(90) taken as π/2: area =
     * 0.5·(π/2)·(4 − 1) ≈ 2.356.
     */
    private fun showResults(angleDegrees: Double, r: Double, rOuter: Double) {
        val area = 0.5 * toRadians(angleDegrees) * (rOuter * rOuter - r * r)
        // Below 360 the outline is both arcs plus the two radial edges of length R − r, which for
        // the example above gives 3·π/2 + 2 ≈ 6.712; at exactly 360 it is a full ring, so the
        // radial edges are left out.
        val perimeter = if (angleDegrees < 360.0) {
            // Obvod výseče mezikruží (oblouk = r + R, protože a = r·α a b = R·α, takže a + b = α(r + R))
            (r + rOuter) * toRadians(angleDegrees) + 2.0 * (rOuter - r)
        } else if (angleDegrees == 360.0) {
            (r + rOuter) * toRadians(angleDegrees)
        } else {
            // Any angle above 360 reports a perimeter of 0.0.
            0.0
        }
        // Těžiště symetrie výseče mezikruží na ose X (středový úhel α, poloměry r a R)
        val xs = 4.0 * (rOuter * rOuter * rOuter - r * r * r) * sin(toRadians(0.5 * angleDegrees)) /
            ((rOuter * rOuter - r * r) * 3.0 * toRadians(angleDegrees))

        // xs above is 4(R³ − r³)·sin(α/2) / (3(R² − r²)·α) with α as toRadians returns it; for r
        // 1, R 2, α 90 that is 4·7·0.7071 / (9·π/2) ≈ 1.400. Equal radii make its denominator
        // zero.
        view?.findViewById<TextView>(R.id.t_res_area)!!.text = formatWithUnit(area, 2)
        // Only the area uses dimension 2; perimeter and xs are lengths and get the plain unit.
        view?.findViewById<TextView>(R.id.t_res_perimeter)!!.text = formatWithUnit(perimeter, 0)
        view?.findViewById<TextView>(R.id.t_res_xs)!!.text = formatWithUnit(xs, 0)
    }

    /**
     * Runs after every focused edit: clears all five errors, runs the checks below in a fixed
     * order and, only if none fails, re-enables the inputs, wipes stale derived text and fills in
     * what the current values allow. Because each check starts with valid, the first failure skips
     * all later ones, so at most one error shows and nothing is computed while it stands.
     */
    private fun validateInputs() {
        // Clear previous errors
        view?.findViewById<TextInputLayout>(R.id.warnA)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnB)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnR)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnRouter)?.error = null
        view?.findViewById<TextInputLayout>(R.id.warnAlpha)?.error = null

        // Only the first failed check is reported
        var valid = true

        // Inner values must be smaller than outer ones
        if (valid && innerRadius >= outerRadius) {
            // An error appears only on the field being typed into and only when both radii are
            // positive, so two empty radii (0 >= 0) or one missing radius pass without failing;
            // the same focus and positivity gates recur in every check except the angle bound.
            if (view?.findViewById<TextInputEditText>(R.id.e_r)?.isFocused == true) {
            if (innerRadius > 0 && outerRadius > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnR)?.error = buildString {
                    append("r ").append(getString(R.string.must_be)).append(" < ").append(DecimalFormatHolder.formatter.format(outerRadius))
                }
                valid = false
            }
            } else if (view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.isFocused == true) {
            if (innerRadius > 0 && outerRadius > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnRouter)?.error = buildString {
                    append("R ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(innerRadius))
                }
                valid = false
            }
            }
        }
        // The outer arc b must exceed the inner arc a, and equality is rejected too: a 3 with b 3
        // flags whichever of the two fields is focused.
        if (valid && sideA >= sideB) {
            if (view?.findViewById<TextInputEditText>(R.id.e_a)?.isFocused == true) {
            if (sideA > 0 && sideB > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnA)?.error = buildString {
                    append("a ").append(getString(R.string.must_be)).append(" < ").append(DecimalFormatHolder.formatter.format(sideB))
                }
                valid = false
            }
            } else if (view?.findViewById<TextInputEditText>(R.id.e_b)?.isFocused == true) {
            if (sideA > 0 && sideB > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnB)?.error = buildString {
                    append("b ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(sideA))
                }
                valid = false
            }
            }
        }
        // angle must be at most 360
        if (valid && angle > 360.0) {
                // The angle bound ignores focus and positivity, so an angle above 360 is flagged
                // on α even while another field is being edited.
                view?.findViewById<TextInputLayout>(R.id.warnAlpha)?.error = buildString {
                    append("α ").append(getString(R.string.must_be)).append(" ≤ ").append(DecimalFormatHolder.formatter.format(360L))
                }
                valid = false
        }

        // a may not exceed 2·r·logPiValue(); this is reported on a when a is focused.
        if (valid && sideA > 2.0 * innerRadius * logPiValue()) {
            if (view?.findViewById<TextInputEditText>(R.id.e_a)?.isFocused == true) {
            if (sideA > 0 && innerRadius > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnA)?.error = buildString {
                    append("a ").append(getString(R.string.must_be)).append(" ≤ ").append(DecimalFormatHolder.formatter.format(2.0 * innerRadius * logPiValue()))
                }
                valid = false
            }
            }
        }
        // Same bound as above, reported on r when r is focused, with the smallest r that satisfies
        // it, a / (2·logPiValue()).
        if (valid && sideA > 2.0 * innerRadius * logPiValue()) {
            if (view?.findViewById<TextInputEditText>(R.id.e_r)?.isFocused == true) {
            if (sideA > 0 && innerRadius > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnR)?.error = buildString {
                    append("r ").append(getString(R.string.must_be)).append(" ≥ ").append(DecimalFormatHolder.formatter.format(sideA / (2.0 * logPiValue())))
                }
                valid = false
            }
            }
        }
        // The outer pair repeats the inner one: b may not exceed 2·R·logPiValue(), reported on b
        // when b is focused.
        if (valid && sideB > 2.0 * outerRadius * logPiValue()) {
            if (view?.findViewById<TextInputEditText>(R.id.e_b)?.isFocused == true) {
            if (sideB > 0 && outerRadius > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnB)?.error = buildString {
                    append("b ").append(getString(R.string.must_be)).append(" ≤ ").append(DecimalFormatHolder.formatter.format(2.0 * outerRadius * logPiValue()))
                }
                valid = false
            }
            }
        }
        // Same bound, reported on R when R is focused, with R's lower limit b / (2·logPiValue()).
        if (valid && sideB > 2.0 * outerRadius * logPiValue()) {
            if (view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.isFocused == true) {
            if (sideB > 0 && outerRadius > 0) {
                view?.findViewById<TextInputLayout>(R.id.warnRouter)?.error = buildString {
                    append("R ").append(getString(R.string.must_be)).append(" ≥ ").append(DecimalFormatHolder.formatter.format(sideB / (2.0 * logPiValue())))
                }
                valid = false
            }
            }
        }

        // Relation validations
        if (valid && angle > 0) {
            // With a known angle the arcs must sit between the radii: b must exceed α·r, the arc
            // of radius r, and a must stay below α·R, the arc of radius R. Each failure goes to
            // whichever of the three involved fields has focus, phrased as that field's limit;
            // e.g. if toRadians gives 1, with r 2 and b 2 and r focused, the message is r < 2.
            val alphaRad = toRadians(angle)
            if (valid && sideB <= alphaRad * innerRadius) {
                if (view?.findViewById<TextInputEditText>(R.id.e_b)?.isFocused == true) {
                    if (angle > 0 && sideB > 0 && innerRadius > 0) {
                    view?.findViewById<TextInputLayout>(R.id.warnB)?.error = buildString {
                        append("b ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(alphaRad * innerRadius))
                    }
                    valid = false
                    }
                }
            }
            if (valid && sideB <= alphaRad * innerRadius) {
                if (view?.findViewById<TextInputEditText>(R.id.e_r)?.isFocused == true) {
                    if (angle > 0 && sideB > 0 && innerRadius > 0) {
                    view?.findViewById<TextInputLayout>(R.id.warnR)?.error = buildString {
                        append("r ").append(getString(R.string.must_be)).append(" < ").append(DecimalFormatHolder.formatter.format(sideB / alphaRad))
                    }
                    valid = false
                    }
                }
            }
            if (valid && sideB <= alphaRad * innerRadius) {
                if (view?.findViewById<TextInputEditText>(R.id.e_alpha)?.isFocused == true) {
                    if (angle > 0 && sideB > 0 && innerRadius > 0) {
                    // The α limit here is b / r scaled by 180 / logPiValue(), which is α·r < b
                    // solved for α.
                    view?.findViewById<TextInputLayout>(R.id.warnAlpha)?.error = buildString {
                        append("α ").append(getString(R.string.must_be)).append(" < ").append(DecimalFormatHolder.formatter.format(180.0 * sideB / (logPiValue() * innerRadius)))
                    }
                    valid = false
                    }
                }
            }
            // Mirror check for the inner arc: a at or above α·R fails, reported as a < α·R, R >
            // a/α or α > 180·a/(logPiValue()·R) depending on focus.
            if (valid && sideA >= alphaRad * outerRadius) {
                if (view?.findViewById<TextInputEditText>(R.id.e_a)?.isFocused == true) {
                    if (angle > 0 && sideA > 0 && outerRadius > 0) {
                    view?.findViewById<TextInputLayout>(R.id.warnA)?.error = buildString {
                        append("a ").append(getString(R.string.must_be)).append(" < ").append(DecimalFormatHolder.formatter.format(alphaRad * outerRadius))
                    }
                    valid = false
                    }
                }
            }
            if (valid && sideA >= alphaRad * outerRadius) {
                if (view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.isFocused == true) {
                    if (angle > 0 && sideA > 0 && outerRadius > 0) {
                    view?.findViewById<TextInputLayout>(R.id.warnRouter)?.error = buildString {
                        append("R ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(sideA / alphaRad))
                    }
                    valid = false
                    }
                }
            }
            if (valid && sideA >= alphaRad * outerRadius) {
                if (view?.findViewById<TextInputEditText>(R.id.e_alpha)?.isFocused == true) {
                    if (angle > 0 && sideA > 0 && outerRadius > 0) {
                    view?.findViewById<TextInputLayout>(R.id.warnAlpha)?.error = buildString {
                        append("α ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(180.0 * sideA / (logPiValue() * outerRadius)))
                    }
                    valid = false
                    }
                }
            }
        }

        // No check failed, so all inputs are enabled first; clearEmptyInputs skips disabled
        // fields, and this lets it also clear fields that an earlier fill-in case disabled and
        // filled.
        if (valid) {
            view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                isEnabled = true
            }
            view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                isEnabled = true
            }
            // Derived fields never update their backing value, which stays 0.0, so this call wipes
            // every previously derived text before a case fills fields in again; a typed field
            // keeps its text while its value is non-zero or it holds focus.
            clearEmptyInputs()

            // Fill in other fields
            if (outerRadius > 0 && sideA > 0 && sideB > 0) {
                // Cases are tried in order and only the first match runs, so a value typed into a
                // field that this case derives, such as r here, is overwritten and the field
                // disabled. From R, a and b: r = a·R/b and α = toDegrees(b/R); e.g. R 4, a 2, b 4
                // gives r 2 and α = toDegrees(1).
                view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                    isEnabled = false
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    isEnabled = false
                }

                val r = sideA * outerRadius / sideB
                val alpha = toDegrees(sideB / outerRadius)

                view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(r))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    GeometryUtils.setEditTextValue(this, DecimalFormatHolder.formatter.format(alpha) + "°")
                }
                // Passes the derived r with the typed R; alpha here is already in degrees, as the
                // other calls to showResults pass it.
                showResults(alpha, r, outerRadius)
            } else if (innerRadius > 0 && sideA > 0 && sideB > 0) {
                // From r, a and b: R = b·r/a and α = toDegrees(a/r); e.g. r 2, a 1, b 3 gives R 6
                // and α = toDegrees(0.5).
                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                    isEnabled = false
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    isEnabled = false
                }
                val rOuter = sideB * innerRadius / sideA
                val alpha = toDegrees(sideA / innerRadius)

                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(rOuter))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    GeometryUtils.setEditTextValue(this, DecimalFormatHolder.formatter.format(alpha) + "°")
                }
                showResults(alpha, innerRadius, rOuter)
            } else if (innerRadius > 0 && outerRadius > 0 && sideB > 0) {
                // From r, R and b: a = b·r/R scales the outer arc down to the inner radius, then α
                // = toDegrees(a/r); e.g. r 1, R 2, b 3 gives a 1.5 and α = toDegrees(1.5).
                view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                    isEnabled = false
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    isEnabled = false
                }
                val a = sideB * innerRadius / outerRadius
                val alpha = toDegrees(a / innerRadius)

                view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(a))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    GeometryUtils.setEditTextValue(this, DecimalFormatHolder.formatter.format(alpha) + "°")
                }
                showResults(alpha, innerRadius, outerRadius)
            } else if (innerRadius > 0 && outerRadius > 0 && angle > 0) {
                // From both radii and the typed angle, each arc is its radius times toRadians(α).
                // This case and the a, b, α case write through formatWithUnit with dimension 0,
                // which yields the same text as the hand-built strings in the other cases.
                view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                    isEnabled = false
                }
                view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                    isEnabled = false
                }
                val a = toRadians(angle) * innerRadius
                val b = toRadians(angle) * outerRadius

                view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                    GeometryUtils.setEditTextValue(this, formatWithUnit(a, 0))
                }
                view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                    GeometryUtils.setEditTextValue(this, formatWithUnit(b, 0))
                }
                // The typed angle goes to showResults unchanged.
                showResults(angle, innerRadius, outerRadius)
            } else if (innerRadius > 0 && outerRadius > 0 && sideA > 0) {
                // From r, R and a: b = R·a/r and α = toDegrees(a/r); e.g. r 2, R 6, a 1 gives b 3.
                view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                    isEnabled = false
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    isEnabled = false
                }
                val b = outerRadius * sideA / innerRadius
                val alpha = toDegrees(sideA / innerRadius)

                view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(b))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    GeometryUtils.setEditTextValue(this, DecimalFormatHolder.formatter.format(alpha) + "°")
                }
                showResults(alpha, innerRadius, outerRadius)
            } else if (sideA > 0 && sideB > 0 && angle > 0) {
                // From both arcs and the angle, each radius is its arc divided by toRadians(α); if
                // toRadians(α) is 0.5, then a 1 and b 3 give r 2 and R 6.
                view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                    isEnabled = false
                }
                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                    isEnabled = false
                }
                val r = sideA / toRadians(angle)
                val rOuter = sideB / toRadians(angle)

                view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                    GeometryUtils.setEditTextValue(this, formatWithUnit(r, 0))
                }
                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                    GeometryUtils.setEditTextValue(this, formatWithUnit(rOuter, 0))
                }
                showResults(angle, r, rOuter)
            } else if (sideA > 0 && angle > 0) {
                // From here on only two values are known, so one field is filled and showResults
                // is not called; the result labels keep the captions that clearEmptyInputs
                // restored.
                view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                    isEnabled = false
                }
                val r = sideA / toRadians(angle)

                view?.findViewById<TextInputEditText>(R.id.e_r)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(r))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
            } else if (sideB > 0 && angle > 0) {
                // b and α give the outer radius R = b / toRadians(α).
                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                    isEnabled = false
                }
                val rOuter = sideB / toRadians(angle)

                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(rOuter))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
            } else if (innerRadius > 0 && angle > 0) {
                // r and α give the inner arc a = r·toRadians(α).
                view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                    isEnabled = false
                }
                val a = innerRadius * toRadians(angle)

                view?.findViewById<TextInputEditText>(R.id.e_a)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(a))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
            } else if (outerRadius > 0 && angle > 0) {
                // R and α give the outer arc b = R·toRadians(α).
                view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                    isEnabled = false
                }
                val b = outerRadius * toRadians(angle)

                view?.findViewById<TextInputEditText>(R.id.e_b)?.apply {
                    GeometryUtils.setEditTextValue(this, buildString {
                        append(DecimalFormatHolder.formatter.format(b))
                        if (unitSymbol != " " && !TextUtils.isEmpty(unitSymbol)) {
                            append(' ').append(unitSymbol)
                        }
                    })
                }
            } else if (sideA > 0 && innerRadius > 0) {
                // a and r give α = toDegrees(a/r), shown with a '°' suffix.
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    isEnabled = false
                }
                val alpha = toDegrees(sideA / innerRadius)
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    GeometryUtils.setEditTextValue(this, DecimalFormatHolder.formatter.format(alpha) + "°")
                }
            } else if (sideB > 0 && outerRadius > 0) {
                // b and R give α = toDegrees(b/R), shown with a '°' suffix.
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    isEnabled = false
                }
                val alpha = toDegrees(sideB / outerRadius)
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                    GeometryUtils.setEditTextValue(this, DecimalFormatHolder.formatter.format(alpha) + "°")
                }
            } else {
                // not enough parameters to calculate
                clearEmptyInputs()
            }

        }
    }

    /**
     * Clears the text of each field whose backing value is 0.0 unless it has focus or is disabled,
     * then resets the three result labels to their captions. The focus test keeps the field being
     * typed in from being wiped mid-edit, and comparing with == false and == true also skips a
     * field when the view is gone, since null equals neither.
     */
    private fun clearEmptyInputs() {
        if (sideA == 0.0) {
            if (view?.findViewById<TextInputEditText>(R.id.e_a)?.isFocused == false && view?.findViewById<TextInputEditText>(R.id.e_a)?.isEnabled == true) {
                view?.findViewById<TextInputEditText>(R.id.e_a)?.text?.clear()
            }
        }
        if (sideB == 0.0) {
            if (view?.findViewById<TextInputEditText>(R.id.e_b)?.isFocused == false && view?.findViewById<TextInputEditText>(R.id.e_b)?.isEnabled == true) {
                view?.findViewById<TextInputEditText>(R.id.e_b)?.text?.clear()
            }
        }
        if (innerRadius == 0.0) {
            if (view?.findViewById<TextInputEditText>(R.id.e_r)?.isFocused == false && view?.findViewById<TextInputEditText>(R.id.e_r)?.isEnabled == true) {
                view?.findViewById<TextInputEditText>(R.id.e_r)?.text?.clear()
            }
        }
        if (angle == 0.0) {
            if (view?.findViewById<TextInputEditText>(R.id.e_alpha)?.isFocused == false && view?.findViewById<TextInputEditText>(R.id.e_alpha)?.isEnabled == true) {
                view?.findViewById<TextInputEditText>(R.id.e_alpha)?.text?.clear()
            }
        }
        if (outerRadius == 0.0) {
            if (view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.isFocused == false && view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.isEnabled == true) {
                view?.findViewById<TextInputEditText>(R.id.e_r_outer)?.text?.clear()
            }
        }
        // Resetting the labels here removes stale results when a later case fills in fewer than
        // three values or none.
        view?.findViewById<TextView>(R.id.t_res_area)?.text = getString(R.string.area)
        view?.findViewById<TextView>(R.id.t_res_perimeter)?.text = getString(R.string.perimeter)
        view?.findViewById<TextView>(R.id.t_res_xs)?.text = getString(R.string.centroidX)
    }

    /**
     * Copies the current text of one field or result label to the clipboard, chosen by index: 0 a,
     * 1 b, 2 r, 3 R, 4 α, 5 area, 6 perimeter, 7 xs. Text is copied as displayed, so derived
     * values keep their unit or '°'. target must be an AnnularSectorFragment with a view, or the
     * cast or requireView throws; any other index does nothing.
     */
    private class CopyClickListener(private val index: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                // After the cast inside the argument list, target is smart-cast to
                // AnnularSectorFragment, so the following requireView call uses it directly.
                0 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString()
                )

                1 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()
                )

                2 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString()
                )

                3 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text.toString()
                )

                4 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString()
                )
                // Indices 5 to 7 read result TextViews rather than inputs, so they copy whatever
                // caption or number is currently shown.
                5 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextView>(R.id.t_res_area).text.toString()
                )

                6 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextView>(R.id.t_res_perimeter).text.toString()
                )

                7 -> copyToClipboard(
                    (target as AnnularSectorFragment).context,
                    target.requireView().findViewById<TextView>(R.id.t_res_xs).text.toString()
                )
            }
        }
    }
}
