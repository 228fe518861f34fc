/*
 * Computes the area and perimeter of an annulus from whichever inner and outer sizes the user
 * types, as a radius or a diameter, and copies any shown value to the clipboard. bindShapeViews
 * attaches a text watcher to each of the four inputs. A watcher records its parsed number only
 * while its own field has focus, then calls updateResults. updateResults picks one source per
 * circle, writes the derived counterpart into the other field and disables it, then validates the
 * pair and fills in the results. The four Double fields are the state shared between the watchers,
 * updateResults, clearEmptyInputs and resetShape, with 0.0 meaning "not entered".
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
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Annulus calculator screen; the inherited locked flag decides whether inputs are editable and
 * watched at all.
 */
class AnnulusFragment : LockedShapeFragment() {

    /**
     * Inner radius as typed in e_r; 0.0 when empty or unparseable. It also stays 0.0 when e_r was
     * filled from the diameter, because its watcher ignores edits made while it lacks focus.
     */
    private var radius = 0.0
    private var outerRadius = 0.0
    /**
     * Inner diameter as typed in e_d. outerRadius and outerDiameter play the same roles for the
     * outer circle.
     */
    private var diameter = 0.0
    private var outerDiameter = 0.0

    /**
     * Called from the watchers with this same fragment. All four fields are re-enabled first, and
     * the branches below then disable only the fields whose values are currently derived, so a
     * field locked for an earlier source becomes editable again once that source is cleared.
     */
    private fun updateResults(fragment: AnnulusFragment) {
        with(fragment) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isEnabled = true
            val innerRadius: Double
            val outerRadiusValue: Double
            // With every field re-enabled, this wipes stale mirrored text: an unfocused field
            // whose stored value is 0.0 was only ever filled by code. It also resets both result
            // labels to their placeholders, which stay unless the success branch below overwrites
            // them.
            clearEmptyInputs()
            // The entered radius or diameter is mirrored into its counterpart field, which is locked
            when {
                // Radius takes precedence over diameter if both are nonzero. Example: radius 2.5
                // writes the formatted 5 into e_d, followed by " cm" when the unit symbol is cm.
                radius != 0.0 -> {
                    innerRadius = radius
                    val diameterText = requireView().findViewById<TextInputEditText>(R.id.e_d)
                    diameterText.isEnabled = false
                    val unit = ShapeCommon.unitSymbol
                    diameterText.setText(
                        StringBuilder().append(DecimalFormatHolder.formatter.format(radius * 2))
                            .append(if (unit != " " && !TextUtils.isEmpty(unit)) " $unit" else "")
                            .toString()
                    )
                }
                // Derived case: diameter 6 gives innerRadius 3, which is written into e_r, and e_r
                // is locked.
                diameter != 0.0 -> {
                    innerRadius = diameter / 2
                    val radiusText = requireView().findViewById<TextInputEditText>(R.id.e_r)
                    radiusText.isEnabled = false
                    val unit = ShapeCommon.unitSymbol
                    radiusText.setText(
                        StringBuilder().append(DecimalFormatHolder.formatter.format(innerRadius))
                            .append(if (unit != " " && !TextUtils.isEmpty(unit)) " $unit" else "")
                            .toString()
                    )
                }
                else -> {
                    // Neither inner value given; 0.0 marks the inner circle as missing for the
                    // check below.
                    innerRadius = 0.0
                    requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
                    requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
                }
            }
            // Same precedence for the outer circle: outer radius first, then outer diameter, else
            // missing.
            if (outerRadius != 0.0) {
                outerRadiusValue = outerRadius
                val outerDiameterText = requireView().findViewById<TextInputEditText>(R.id.e_d_outer)
                outerDiameterText.isEnabled = false
                val unit = ShapeCommon.unitSymbol
                outerDiameterText.setText(
                    StringBuilder().append(DecimalFormatHolder.formatter.format(2 * outerRadiusValue))
                        .append(if (unit != " " && !TextUtils.isEmpty(unit)) " $unit" else "")
                        .toString()
                )
            } else if (outerDiameter != 0.0) {
                outerRadiusValue = outerDiameter / 2
                val outerRadiusText = requireView().findViewById<TextInputEditText>(R.id.e_r_outer)
                outerRadiusText.isEnabled = false
                val unit = ShapeCommon.unitSymbol
                outerRadiusText.setText(
                    StringBuilder().append(DecimalFormatHolder.formatter.format(outerRadiusValue))
                        .append(if (unit != " " && !TextUtils.isEmpty(unit)) " $unit" else "")
                        .toString()
                )
            } else {
                outerRadiusValue = 0.0
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isEnabled = true
            }
            // Results are computed only when both circles are known. Otherwise the placeholders
            // set by clearEmptyInputs remain.
            if (innerRadius != 0.0 && outerRadiusValue != 0.0) {
                // Equal radii are accepted and give an area of 0. Only an inner radius strictly
                // larger than the outer one raises the error on warnRouter.
                if (innerRadius > outerRadiusValue) {
                    val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.warnRouter)
                    textInputLayout.error =
                        StringBuilder("R ").append(
                            getString(R.string.must_be)
                        ).append(" > r").toString()
                    // Resets the result labels again, so no area or perimeter is shown for an
                    // invalid pair.
                    clearEmptyInputs()
                } else {
                    val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.warnRouter)
                    // Clears an error left over from an earlier invalid pair.
                    textInputLayout.error = null
                    val textView2 = requireView().findViewById<TextView>(R.id.t_res_area)
                    // Area is (R² − r²) × piValue, with the suffix from getUnitSuffix(2). Example:
                    // R = 5, r = 3 gives (25 − 9) × piValue = 16 × piValue.
                    textView2.text = StringBuilder().append(
                        DecimalFormatHolder.formatter.format(
                            ((outerRadiusValue * outerRadiusValue) - (innerRadius * innerRadius)) * ShapeCommon.piValue
                        )
                    ).append(
                        ShapeCommon.getUnitSuffix(2)
                    ).toString()
                    val textView3 =
                        requireView().findViewById<TextView>(R.id.t_res_perimeter)
                    // Perimeter is the sum of both circumferences, 2 × piValue × (R + r), with the
                    // suffix from getUnitSuffix(0). Example: R = 5, r = 3 gives 16 × piValue.
                    textView3.text = StringBuilder().append(
                        DecimalFormatHolder.formatter.format((outerRadiusValue + innerRadius) * (2 * ShapeCommon.piValue))
                    ).append(ShapeCommon.getUnitSuffix(0)).toString()
                }
            } else {
                // One circle is missing, so any earlier "R must be > r" error is dropped and the
                // labels are reset to placeholders.
                requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = null
                clearEmptyInputs()
            }
        }
    }

    //================================================ BUTTONS ===================================================================
    override fun refreshState() {
        (requireView().findViewById<View>(R.id.b_copy_r) as ImageButton).setOnClickListener(CopyClickListener(0, this))
        (requireView().findViewById<View>(R.id.b_copy_r_outer) as ImageButton).setOnClickListener(CopyClickListener(1, this))
        (requireView().findViewById<View>(R.id.b_copy_d) as ImageButton).setOnClickListener(CopyClickListener(2, this))
        (requireView().findViewById<View>(R.id.b_copy_d_outer) as ImageButton).setOnClickListener(CopyClickListener(3, this))
        (requireView().findViewById<View>(R.id.b_copy_area) as ImageButton).setOnClickListener(CopyClickListener(4, this))
        (requireView().findViewById<View>(R.id.b_copy_perimeter) as ImageButton).setOnClickListener(CopyClickListener(5, this))
    }

    /**
     * Copies the text currently shown in one view. Indices 0–3 map to e_r, e_r_outer, e_d and
     * e_d_outer, and 4–5 map to the area and perimeter labels. Any other index does nothing. The
     * copied text is whatever is displayed, so it includes the unit suffix, or the placeholder
     * label when no result exists.
     */
    private class CopyClickListener(private val index: Int, private val fragment: AnnulusFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            when (this.index) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.e_r) as TextInputEditText).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.e_r_outer) as TextInputEditText).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.e_d) as TextInputEditText).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.e_d_outer) as TextInputEditText).text.toString()
                )
                4 ->
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        (fragment.requireView().findViewById<View>(R.id.t_res_area) as TextView).text.toString()
                    )
                5 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.t_res_perimeter) as TextView).text.toString()
                )
            }
        }
    }

    /**
     * A field is cleared only when three things hold: its stored value is 0.0, it is not focused,
     * and it is enabled. Skipping the focused field keeps partial input such as "0." or "-" (both
     * stored as 0.0) from being erased while the user types. Skipping disabled fields keeps
     * mirrored counterpart text in place.
     */
    private fun clearEmptyInputs() {
        if (this.radius == 0.0 && !requireView().findViewById<View>(R.id.e_r).isFocused && requireView().findViewById<View>(R.id.e_r).isEnabled) {
            (requireView().findViewById<View>(R.id.e_r) as TextInputEditText).text?.clear()
        }
        if (this.outerRadius == 0.0 && !requireView().findViewById<View>(R.id.e_r_outer).isFocused && requireView().findViewById<View>(R.id.e_r_outer).isEnabled) {
            (requireView().findViewById<View>(R.id.e_r_outer) as TextInputEditText).text?.clear()
        }
        if (this.diameter == 0.0 && !requireView().findViewById<View>(R.id.e_d).isFocused && requireView().findViewById<View>(R.id.e_d).isEnabled) {
            (requireView().findViewById<View>(R.id.e_d) as TextInputEditText).text?.clear()
        }
        if (this.outerDiameter == 0.0 && !requireView().findViewById<View>(R.id.e_d_outer).isFocused && requireView().findViewById<View>(R.id.e_d_outer).isEnabled) {
            (requireView().findViewById<View>(R.id.e_d_outer) as TextInputEditText).text?.clear()
        }
        // Result labels always fall back to their placeholder strings here. updateResults
        // overwrites them afterwards only for a valid pair.
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
    }

    /**
     * Only inflates the layout. Inputs and listeners are set up in bindShapeViews and
     * refreshState.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shape_annulus, container, false)
    }

    /**
     * Fields are re-enabled only when unlocked, so a locked screen stays read-only after a reset.
     */
    override fun resetShape() {
        if (!this.locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
        }
        // Values are zeroed before the texts are cleared. Clearing a focused field fires its
        // watcher, which then sees an all-zero state and leaves the labels at their placeholders.
        this.radius = 0.0
        this.outerRadius = 0.0
        this.diameter = 0.0
        this.outerDiameter = 0.0
        (requireView().findViewById<View>(R.id.warnRouter) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.t_res_area) as TextView).text = this.getString(R.string.area)
        (requireView().findViewById<View>(R.id.t_res_perimeter) as TextView).text = this.getString(R.string.perimeter)
        (requireView().findViewById<View>(R.id.e_r) as TextInputEditText).text?.clear()
        (requireView().findViewById<View>(R.id.e_d) as TextInputEditText).text?.clear()
        (requireView().findViewById<View>(R.id.e_r_outer) as TextInputEditText).text?.clear()
        (requireView().findViewById<View>(R.id.e_d_outer) as TextInputEditText).text?.clear()
    }

    /**
     * Watchers are attached only when unlocked. In the locked branch, all four inputs are disabled
     * and none is watched.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        if (!this.locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            // Only the field being typed into updates its value
            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) { }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The focus check is what stops feedback loops: updateResults calls
                        // setText on the counterpart field while the user's field holds focus, so
                        // the counterpart's watcher sees isFocused false and leaves its value at
                        // 0.0.
                        with(requireView().findViewById<TextInputEditText>(R.id.e_r)) {
                            if (this.isFocused) {
                                radius = charSequence.toString().toDoubleOrNull() ?: 0.0
                                updateResults(this@AnnulusFragment)
                            }
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                })
            with(requireView().findViewById<TextInputEditText>(R.id.e_r_outer)) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) { }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        with(requireView().findViewById<TextInputEditText>(R.id.e_r_outer)) {
                            if (this.isFocused) {
                                // Same pattern for the outer radius field.
                                outerRadius = charSequence.toString().toDoubleOrNull() ?: 0.0
                                updateResults(this@AnnulusFragment)
                            }
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                })
            }
            with(requireView().findViewById<TextInputEditText>(R.id.e_d)) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) { }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        with(requireView().findViewById<TextInputEditText>(R.id.e_d)) {
                            if (this.isFocused) {
                                // Same pattern for the inner diameter field.
                                diameter = charSequence.toString().toDoubleOrNull() ?: 0.0
                                updateResults(this@AnnulusFragment)
                            }
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                })
            }
            with(requireView().findViewById<TextInputEditText>(R.id.e_d_outer)) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) { }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        with(requireView().findViewById<TextInputEditText>(R.id.e_d_outer)) {
                            if (this.isFocused) {
                                // Same pattern for the outer diameter field.
                                outerDiameter = charSequence.toString().toDoubleOrNull() ?: 0.0
                                updateResults(this@AnnulusFragment)
                            }
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {}
                })
            }
        } else {
            // Locked: every input is disabled and no watcher exists, so the stored values can only
            // change through resetShape.
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
        }
    }
}
