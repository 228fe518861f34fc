/*
 * Computes results for a right prism from three numeric fields (height, base and perimeter) and
 * shows them in volume, surface and lateral surface labels. When the shape is not locked,
 * bindShapeViews attaches a text watcher to each field. A change typed into the focused field is
 * parsed into the matching property, and updateResults then recomputes every label from all three
 * properties. clearEmptyInputs runs inside every recompute to blank unfocused fields left at zero
 * and to reset the labels to their titles, and resetShape zeroes everything. refreshState wires
 * six copy buttons to the nested PrismCopyListener, whose index picks the field or label text that
 * is handed to ShapeCommon.copyToClipboard.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import sk.dorvaro.geometryad.R

class PrismRightFragment : LockedShapeFragment() {
    /**
     * Height from e_h, as last parsed by its watcher; 0.0 means empty or unparsable text, and
     * updateResults treats any value not above zero as unset.
     */
    private var height = 0.0
    /**
     * Perimeter from e_p; multiplied by height, it gives the lateral surface.
     */
    private var perimeter = 0.0
    /**
     * Base value from e_b, used directly as an area in volume and surface and not derived from the
     * perimeter.
     */
    private var base = 0.0

    /**
     * Each index passed here must match a branch in PrismCopyListener.onClick: 0 to 2 copy the
     * height, base and perimeter fields, and 3 to 5 copy the volume, surface and lateral surface
     * labels. setOnClickListener replaces any earlier listener, so repeated calls leave one
     * listener per button.
     */
    override fun refreshState() {
        (requireView().findViewById<View>(R.id.b_copy_h) as ImageButton)
            .setOnClickListener(PrismCopyListener(0, this))
        (requireView().findViewById<View>(R.id.b_copy_b) as ImageButton)
            .setOnClickListener(PrismCopyListener(1, this))
        (requireView().findViewById<View>(R.id.b_copy_p) as ImageButton)
            .setOnClickListener(PrismCopyListener(2, this))
        (requireView().findViewById<View>(R.id.b_copy_volume) as ImageButton)
            .setOnClickListener(PrismCopyListener(3, this))
        (requireView().findViewById<View>(R.id.b_copy_surface) as ImageButton)
            .setOnClickListener(PrismCopyListener(4, this))
        (requireView().findViewById<View>(R.id.b_copy_surface_lateral) as ImageButton)
            .setOnClickListener(PrismCopyListener(5, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container; the layout must hold every id this class looks up.
        return inflater.inflate(R.layout.fragment_shape_prism_right, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Sets each field's enabled state from locked; watchers are attached only in the unlocked
     * branch, so for a locked fragment this call adds none and the fields stay disabled.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        // initial edittext enable state
        if (!locked) {
            (requireView().findViewById<View>(R.id.e_h) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_b) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_p) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_h) as TextInputEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The focus check limits updates to text the user is editing. When
                        // clearEmptyInputs or resetShape clears an unfocused field, this watcher
                        // still fires but does nothing, which keeps updateResults from re-entering
                        // itself through its own clears.
                        if ((requireView().findViewById<View>(R.id.e_h) as TextInputEditText).isFocused) {
                            // Text that fails to parse, such as an empty field, "." or "-",
                            // becomes 0.0. "2.5" becomes 2.5, and "-3" becomes -3.0, which the
                            // positive checks in updateResults then ignore.
                            height = try {
                                s.toString().toDouble()
                            } catch (ignore: Exception) {
                                0.0
                            }
                            // Recomputes from all three properties, not just this one, so the
                            // results always reflect the other fields' last parsed values too.
                            updateResults()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
            (requireView().findViewById<View>(R.id.e_b) as TextInputEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Same focus-guarded parse as the height watcher, here feeding base.
                        if ((requireView().findViewById<View>(R.id.e_b) as TextInputEditText).isFocused) {
                            base = try {
                                s.toString().toDouble()
                            } catch (ignore: Exception) {
                                0.0
                            }
                            updateResults()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
            (requireView().findViewById<View>(R.id.e_p) as TextInputEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Same focus-guarded parse as the height watcher, here feeding perimeter.
                        if ((requireView().findViewById<View>(R.id.e_p) as TextInputEditText).isFocused) {
                            perimeter = try {
                                s.toString().toDouble()
                            } catch (ignore: Exception) {
                                0.0
                            }
                            updateResults()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })
        } else {
            (requireView().findViewById<View>(R.id.e_h) as TextInputEditText).isEnabled = false
            (requireView().findViewById<View>(R.id.e_b) as TextInputEditText).isEnabled = false
            (requireView().findViewById<View>(R.id.e_p) as TextInputEditText).isEnabled = false
        }
    }

    /**
     * Recomputes every result label from height, base and perimeter; before any check it clears
     * the errors on the three layouts and enables the fields, whatever the outcome.
     */
    private fun updateResults() {
        ((requireView().findViewById<View>(R.id.warnH) as TextInputLayout)).error = null
        ((requireView().findViewById<View>(R.id.warnP) as TextInputLayout)).error = null
        ((requireView().findViewById<View>(R.id.warnB) as TextInputLayout)).error = null
        ((requireView().findViewById<View>(R.id.e_h) as TextInputEditText)).isEnabled = true
        ((requireView().findViewById<View>(R.id.e_b) as TextInputEditText)).isEnabled = true
        ((requireView().findViewById<View>(R.id.e_p) as TextInputEditText)).isEnabled = true
        // Resets the labels to their titles first, so a result whose inputs are no longer positive
        // ends up showing only its title; it also blanks unfocused fields left at zero.
        clearEmptyInputs()
        // Nothing is computed unless height is positive and base or perimeter is too; for example,
        // height 4 with base and perimeter both 0 returns here with titles only.
        if (!(height > 0.0 && (base > 0.0 || perimeter > 0.0))) {
            clearEmptyInputs()
            return
        }
        // Example: height 4 and perimeter 12 give 48. This is computed even when perimeter is 0,
        // but only branches that require perimeter above zero read it.
        val surfaceLateral = height * perimeter
        // Volume needs only base: base 9 and height 4 give 36, whether or not the perimeter is
        // set.
        if (base > 0.0) (requireView().findViewById<View>(R.id.t_res_volume) as TextView).let {
            CalcFormatHelpers.appendFormattedNumberToView(
                DecimalFormatHolder.formatter,
                base * height, CalcFormatHelpers.newBuilderForView(it, "t_res_volume"), 3, it
            )
        }
        // Total surface adds two bases to the lateral surface, so both inputs must be positive:
        // base 9, height 4 and perimeter 12 give 18 + 48 = 66.
        if (base > 0.0 && perimeter > 0.0) (requireView().findViewById<View>(R.id.t_res_surface) as TextView).let {
            CalcFormatHelpers.appendFormattedNumberToView(
                DecimalFormatHolder.formatter,
                2.0 * base + surfaceLateral, CalcFormatHelpers.newBuilderForView(it, "t_res_surface"), 2, it
            )
        }
        // Lateral surface needs only perimeter: with height 4, perimeter 12 and base 0, this label
        // shows 48 while volume and surface keep their titles.
        if (perimeter > 0.0) (requireView().findViewById<View>(R.id.t_res_surface_lateral) as TextView).let {
            CalcFormatHelpers.appendFormattedNumberToView(
                DecimalFormatHolder.formatter,
                surfaceLateral, CalcFormatHelpers.newBuilderForView(it, "t_res_surface_lateral"), 2, it
            )
        }
    }

    // clear unset inputs that are not being edited and reset the result labels
    private fun clearEmptyInputs() {
        val eHeight = (requireView().findViewById<View>(R.id.e_h) as TextInputEditText)
        val eBase = (requireView().findViewById<View>(R.id.e_b) as TextInputEditText)
        val ePerimeter = (requireView().findViewById<View>(R.id.e_p) as TextInputEditText)
        // A field is blanked only if its value is zero, it is not focused and it is enabled, so
        // partial text like "." in the field being typed stays put. Clearing an unfocused field
        // fires its watcher, which the focus check ignores.
        if (height == 0.0 && !eHeight.isFocused && eHeight.isEnabled) {
            (requireView().findViewById<View>(R.id.e_h) as TextInputEditText).text?.clear()
        }
        if (perimeter == 0.0 && !ePerimeter.isFocused && ePerimeter.isEnabled) {
            (requireView().findViewById<View>(R.id.e_p) as TextInputEditText).text?.clear()
        }
        if (base == 0.0 && !eBase.isFocused && eBase.isEnabled) {
            (requireView().findViewById<View>(R.id.e_b) as TextInputEditText).text?.clear()
        }
        (requireView().findViewById<View>(R.id.t_res_volume) as TextView).text =
            getString(R.string.volume)
        (requireView().findViewById<View>(R.id.t_res_surface) as TextView).text =
            getString(R.string.surface)
        (requireView().findViewById<View>(R.id.t_res_surface_lateral) as TextView).text =
            getString(R.string.surfaceLateral)
    }

    /**
     * Returns the fragment to its empty state; it enables the fields only when not locked and
     * otherwise leaves their enabled state unchanged.
     */
    override fun resetShape() {
        if (!locked) {
            (requireView().findViewById<View>(R.id.e_h) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_b) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_p) as TextInputEditText).isEnabled = true
        }
        (requireView().findViewById<View>(R.id.warnH) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnP) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnB) as TextInputLayout).error = null

        // Zeroed before the texts are cleared, so if clearing the focused field fires its watcher,
        // updateResults finds every value at zero and returns early instead of using stale ones;
        // the labels are then reset below regardless.
        height = 0.0
        perimeter = 0.0
        base = 0.0

        (requireView().findViewById<View>(R.id.e_h) as TextInputEditText).text?.clear()
        (requireView().findViewById<View>(R.id.e_b) as TextInputEditText).text?.clear()
        (requireView().findViewById<View>(R.id.e_p) as TextInputEditText).text?.clear()
        (requireView().findViewById<View>(R.id.t_res_volume) as TextView).text =
            getString(R.string.volume)
        (requireView().findViewById<View>(R.id.t_res_surface) as TextView).text =
            getString(R.string.surface)
        (requireView().findViewById<View>(R.id.t_res_surface_lateral) as TextView).text =
            getString(R.string.surfaceLateral)
    }

    /**
     * A nested rather than inner class, so it reaches the fragment only through the reference
     * passed in; each click looks the view up again and reads its current text.
     */
    private class PrismCopyListener(
        private val index: Int,
        private val fragment: PrismRightFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Indexes 0 to 5 match those given in refreshState; any other index throws.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView()
                        .findViewById<View>(R.id.e_h) as TextInputEditText).text.toString()
                )

                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView()
                        .findViewById<View>(R.id.e_b) as TextInputEditText).text.toString()
                )

                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView()
                        .findViewById<View>(R.id.e_p) as TextInputEditText).text.toString()
                )

                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.t_res_volume) as TextView).text.toString()
                )

                4 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.t_res_surface) as TextView).text.toString()
                )

                5 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    (fragment.requireView().findViewById<View>(R.id.t_res_surface_lateral) as TextView).text.toString()
                )

                else -> throw NullPointerException()
            }
        }
    }
}
