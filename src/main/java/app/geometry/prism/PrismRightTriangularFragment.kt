/*
 * Computes a right triangular prism from any two sides of its right-triangle base plus the height.
 * Typing into a focused field stores the parsed value in one of four shared properties and calls
 * validateAndCompute. That method clears old output, checks each leg against the hypotenuse,
 * derives the missing side into its field, and fills the result views through showResults. If the
 * height is missing it shows only the base area. refreshState wires copy-to-clipboard buttons,
 * bindShapeViews enables or disables input depending on locked, and resetShape returns every
 * field, property and result view to its empty state.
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
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

class PrismRightTriangularFragment : LockedShapeFragment() {
    
    /**
     * Values last typed into the four fields, where 0.0 means empty or unparsable. The checks
     * below count a side as given only when it is above 0.0. A derived side is written only into
     * its text field and never into these properties.
     */
    private var a = 0.0
    private var b = 0.0
    private var c = 0.0
    private var h = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shape_prism_right_triangular, container, false)
        return view
    }

    /**
     * Each listener looks up its view when clicked, so it copies the text shown at that moment.
     * That may be a derived side, a formatted result, or the caption restored by resetResults.
     */
    override fun refreshState() {
        val b1 = requireView().findViewById<ImageButton>(R.id.b_copy_a)
        b1.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString()) }

        val b2 = requireView().findViewById<ImageButton>(R.id.b_copy_b)
        b2.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()) }

        val b3 = requireView().findViewById<ImageButton>(R.id.b_copy_c)
        b3.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString()) }

        val b4 = requireView().findViewById<ImageButton>(R.id.b_copy_h)
        b4.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()) }

        val b5 = requireView().findViewById<ImageButton>(R.id.b_copy_volume)
        b5.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()) }

        val b6 = requireView().findViewById<ImageButton>(R.id.b_copy_surface)
        b6.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_surface).text.toString()) }

        val b7 = requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral)
        b7.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString()) }

        val b8 = requireView().findViewById<ImageButton>(R.id.b_copy_surface_base)
        b8.setOnClickListener { view -> ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString()) }
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)

        // When locked, the fields are disabled and no watchers are attached, so nothing can change
        // the values or trigger a computation.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before : Int, count: Int) {
                    val editText = requireView().findViewById<TextInputEditText>(R.id.e_a)
                    // Code that writes into this field also fires the watcher, such as clearing in
                    // resetResults and resetShape. The focus check makes sure only text the user
                    // types changes a and triggers a recomputation.
                    if (editText.isFocused) {
                        // Empty text, "-" or "." throw NumberFormatException and become 0.0. A
                        // negative such as "-2" parses, but it fails every > 0.0 test, so it
                        // counts as not given.
                        a = try { s.toString().toDouble() } catch (nfe: java.lang.Exception) { 0.0 }
                        validateAndCompute()
                    }
                }
            })

            // The watchers for b, c and h follow the same focus-guarded pattern as a, each
            // updating only its own property.
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before : Int, count: Int) {
                    val editText = requireView().findViewById<TextInputEditText>(R.id.e_b)
                    if (editText.isFocused) {
                        b = try { s.toString().toDouble() } catch (nfe: java.lang.Exception) { 0.0 }
                        validateAndCompute()
                    }
                }
            })

            requireView().findViewById<TextInputEditText>(R.id.e_c).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before : Int, count: Int) {
                    val editText = requireView().findViewById<TextInputEditText>(R.id.e_c)
                    if (editText.isFocused) {
                        c = try { s.toString().toDouble() } catch (nfe: java.lang.Exception) { 0.0 }
                        validateAndCompute()
                    }
                }
            })

            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before : Int, count: Int) {
                    val editText = requireView().findViewById<TextInputEditText>(R.id.e_h)
                    if (editText.isFocused) {
                        h = try { s.toString().toDouble() } catch (nfe: java.lang.Exception) { 0.0 }
                        validateAndCompute()
                    }
                }
            })
        } else {
            // Only the enabled state changes here; the text already in the fields is kept.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
        }
    }

    /**
     * Runs on every accepted keystroke. It clears the warnings and results first, then computes
     * only if both leg checks pass. Otherwise it leaves every field's enabled state as it was.
     */
    private fun validateAndCompute() {
        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        // Because this call runs before any field is re-enabled, a derived field that is still
        // disabled keeps its text. The second call in the final else branch handles that case.
        resetResults()
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null

        // c is the hypotenuse, so both legs a and b must be shorter than c
        if (
            (
                !((a > 0.0 && c > 0.0) && (c <= a)) ||
                (run {
                    // This runs only when a and c are both given and a >= c. The warning goes on
                    // the focused field, and false blocks the computation. If neither a nor c has
                    // focus, no warning is set and false still blocks the computation. Because of &&
                    // short-circuiting, the b check below is skipped once this side fails, so at
                    // most one warning shows.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        // Builds a message such as "a " + must_be + " < " + the formatted c, then
                        // puts it on the a layout.
                        val warnA = requireView().findViewById<TextInputLayout>(R.id.warnA)
                        val builder = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                            .append(getString(R.string.must_be))
                            .append(" < ")
                        CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, c, builder, warnA)
                        false
                    } else if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                        val warnC = requireView().findViewById<TextInputLayout>(R.id.warnC)
                        val builder = CalcFormatHelpers.newBuilderForLayout(warnC, "warnC", "c ")
                            .append(getString(R.string.must_be))
                            .append(" > ")
                        CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, a, builder, warnC)
                        false
                    } else false
                })
                ) && (
                !((b > 0.0 && c > 0.0) && (b >= c)) ||
                (run {
                    // Reached only when the a check passed. The bounds are inclusive on both
                    // sides: b == c is blocked, just as a == c is.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        val warnB = requireView().findViewById<TextInputLayout>(R.id.warnB)
                        val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                            .append(getString(R.string.must_be))
                            .append(" < ")
                        CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, c, builder, warnB)
                        false
                    } else if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                        val warnC = requireView().findViewById<TextInputLayout>(R.id.warnC)
                        val builder = CalcFormatHelpers.newBuilderForLayout(warnC, "warnC", "c ")
                            .append(getString(R.string.must_be))
                            .append(" > ")
                        CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, b, builder, warnC)
                        false
                    } else false
                })
                )
            )
        {
            // All four fields are re-enabled before a pair is picked, so only the field derived in
            // this pass ends up disabled.
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            // Pairs are tried in a fixed order: a and b, then a and c, then b and c. If all three
            // sides hold values, e_c is overwritten with the derived value and disabled. The typed
            // c is then used only by the leg checks above.
            if ((a > 0.0) && (b > 0.0)) {
                requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                // Passes b, b and a * a to sqrtOfProductPlus and shows the result in e_c. The
                // result is not stored in c.
                val mC = CalcFormatHelpers.sqrtOfProductPlus(b, b, a * a)
                val editC = requireView().findViewById<TextInputEditText>(R.id.e_c)
                val builder = CalcFormatHelpers.newBuilderForEditText(editC, "e_c")
                CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, mC, builder, 0, editC)
                // A missing or non-positive height yields only the base area; the other three
                // result views keep the captions set by resetResults.
                if (h > 0) {
                    showResults(a, b, mC, h)
                } else {
                    val baseView = requireView().findViewById<TextView>(R.id.t_res_surface_base)
                    // With a = 3 and b = 4 the base view gets 3 * 0.5 * 4 = 6 before formatting.
                    // The suffix is whatever ShapeCommon.getUnitSuffix(2) returns.
                    baseView.text = CalcFormatHelpers.newBuilderForView(baseView, "t_res_surface_base").append(DecimalFormatHolder.formatter.format(a * 0.5 * b)).append(ShapeCommon.getUnitSuffix(2)).toString()
                }
            } else if ((a > 0.0) && (c > 0.0)) {
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                // The a check above rejects a >= c whenever both are given, so here c * c is
                // always greater than a * a.
                val mB = CalcFormatHelpers.sqrtOfDifference(a, a, c * c)
                val editB = requireView().findViewById<TextInputEditText>(R.id.e_b)
                val builderB = CalcFormatHelpers.newBuilderForEditText(editB, "e_b")
                CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, mB, builderB, 0, editB)
                if (h > 0) {
                    showResults(a, mB, c, h)
                } else {
                    val baseView = requireView().findViewById<TextView>(R.id.t_res_surface_base)
                    baseView.text = CalcFormatHelpers.newBuilderForView(baseView, "t_res_surface_base").append(DecimalFormatHolder.formatter.format(a * 0.5 * mB)).append(ShapeCommon.getUnitSuffix(2)).toString()
                }
            } else if ((b > 0.0) && (c > 0.0)) {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                // The b check above guarantees b < c here, in the same way as in the previous
                // branch.
                val mA = CalcFormatHelpers.sqrtOfDifference(b, b, c * c)
                val editA = requireView().findViewById<TextInputEditText>(R.id.e_a)
                val builderA = CalcFormatHelpers.newBuilderForEditText(editA, "e_a")
                CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, mA, builderA, 0, editA)
                if (h > 0) {
                    showResults(mA, b, c, h)
                } else {
                    val baseView = requireView().findViewById<TextView>(R.id.t_res_surface_base)
                    baseView.text = CalcFormatHelpers.newBuilderForView(baseView, "t_res_surface_base").append(DecimalFormatHolder.formatter.format(mA * 0.5 * b)).append(ShapeCommon.getUnitSuffix(2)).toString()
                }
            } else {
                // Example: a = 3 and b = 4 give a derived e_c that is disabled. The user then
                // clears b, so b = 0.0. The first resetResults skips the disabled e_c, the fields
                // are re-enabled above, and no pair matches. This call then clears e_c, because c
                // is 0.0 and the field is enabled and not focused.
                resetResults()
            }
        }
    }

    /**
     * Works from explicit side values, because callers pass the derived side here instead of the
     * stored property. Example with a = 3, b = 4, c = 5, h = 10: base area 6, volume 60, lateral
     * 30 + 40 + 50 = 120, total 12 + 120 = 132.
     */
    private fun showResults(a: Double, b: Double, c: Double, h: Double) {
        val sB = 0.5 * a * b
        val vertical = sB * h
        // The lateral area is the sum of the three rectangular faces, each one side times the
        // height.
        val surfaceLateral = a * h + b * h + c * h
        val volView = requireView().findViewById<TextView>(R.id.t_res_volume)
        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, vertical, CalcFormatHelpers.newBuilderForView(volView, "t_res_volume"), 3, volView)
        val surfaceView = requireView().findViewById<TextView>(R.id.t_res_surface)
        // a * b equals 2 * sB, the area of both triangular bases.
        val totalSurface = a * b + surfaceLateral
        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, totalSurface, CalcFormatHelpers.newBuilderForView(surfaceView, "t_res_surface"), 2, surfaceView)
        val laterView = requireView().findViewById<TextView>(R.id.t_res_surface_lateral)
        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, surfaceLateral, CalcFormatHelpers.newBuilderForView(laterView, "t_res_surface_lateral"), 2, laterView)
        val baseView = requireView().findViewById<TextView>(R.id.t_res_surface_base)
        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, sB, CalcFormatHelpers.newBuilderForView(baseView, "t_res_surface_base"), 2, baseView)
    }

    /**
     * A field is cleared only if its value is exactly 0.0, it is not focused and it is enabled.
     * Text the user is still typing, such as "." or "-", therefore stays in place. A disabled
     * derived field also survives.
     */
    private fun resetResults() {
        if (c == 0.0) {
            if (!requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
            }
        }
        if (b == 0.0) {
            if (!requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
            }
        }
        if (h == 0.0) {
            if (!requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
            }
        }
        if (a == 0.0) {
            if (!requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
            }
        }
        // The captions replace any numbers, so a result view shows a value only after showResults
        // or the base-only branch writes one again.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    /**
     * Clears everything no matter what was derived. Field enabling is skipped when locked, so a
     * locked shape stays read-only.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        }

        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null

        // The values are zeroed before the text is cleared. Clearing a focused field fires its
        // watcher, which reparses "" as 0.0 and calls validateAndCompute. With every value already
        // 0.0, no pair matches and no result is shown.
        a = 0.0
        b = 0.0
        c = 0.0
        h = 0.0

        // Unlike resetResults, these clears ignore focus and enabled state, so derived and
        // disabled fields are emptied too.
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()

        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }
}
