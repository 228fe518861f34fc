/*
 * Computes the volume, total surface and lateral surface of an oblique prism from four entered
 * values: height h, lateral edge k, a base value B used as the base area, and base perimeter p.
 * Text watchers on the four edit fields parse each value as it is typed and call updateResults.
 * updateResults either puts an error on one field when k is not longer than h, or writes the three
 * results. clearEmptyInputs blanks zero-valued fields and restores the result labels, and
 * resetShape zeroes all four values. refreshState wires seven copy buttons through
 * CopyClickListener, and field editing depends on the inherited locked flag.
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

class ObliquePrismFragment : LockedShapeFragment() {
    
    /**
     * Parsed field values shared by the watchers, updateResults and clearEmptyInputs; 0.0 stands
     * for an empty or unparseable field, because a failed parse is stored as 0.0, and resetShape
     * sets all four back to it.
     */
    private var heightInput: Double = 0.0
    private var perimeterInput: Double = 0.0
    private var offsetInput: Double = 0.0
    private var baseInput: Double = 0.0
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_shape_prism_oblique, container, false)
    }

    /**
     * Gives each copy button its own CopyClickListener. The index picks the view whose text is
     * copied: 0 to 3 are the h, k, b and p fields, and 4 to 6 are the volume, surface and lateral
     * surface results.
     */
    override fun refreshState() {
        val root = requireView()
        root.findViewById<ImageButton>(R.id.b_copy_h)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(0, this))
        root.findViewById<ImageButton>(R.id.b_copy_k)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(1, this))
        root.findViewById<ImageButton>(R.id.b_copy_b)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(2, this))
        root.findViewById<ImageButton>(R.id.b_copy_p)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(3, this))
        root.findViewById<ImageButton>(R.id.b_copy_volume)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(4, this))
        root.findViewById<ImageButton>(R.id.b_copy_surface)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(5, this))
        root.findViewById<ImageButton>(R.id.b_copy_surface_lateral)
            .setOnClickListener(ObliquePrismFragment.CopyClickListener(6, this))
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)
        
        // When unlocked, the four fields are enabled and each gets a watcher. When locked, they
        // are only disabled, so typing cannot reach updateResults.
        if (!locked) {
            val eH = requireView().findViewById<TextInputEditText>(R.id.e_h).apply { isEnabled = true }
            val eK = requireView().findViewById<TextInputEditText>(R.id.e_k).apply { isEnabled = true }
            val eB = requireView().findViewById<TextInputEditText>(R.id.e_b).apply { isEnabled = true }
            val eP = requireView().findViewById<TextInputEditText>(R.id.e_p).apply { isEnabled = true }
            
            eH.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only edits made while this field has focus are taken. Text that
                    // clearEmptyInputs or resetShape clears in an unfocused field still fires this
                    // callback, but it is ignored here, so no value is overwritten and
                    // updateResults is not re-entered.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        heightInput = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }
            })

            eK.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused) {
                        offsetInput = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }
            })

            eB.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        baseInput = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }
            })

            eP.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_p).isFocused) {
                        perimeterInput = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }
            })
        } else {
            // Only the enabled state changes on the locked path; the stored values and the result
            // texts stay as they are.
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = false
        }
    }

    /**
     * Returns the screen to its empty state by clearing the error messages, zeroing all four
     * stored values, clearing the field texts and writing the plain titles back into the three
     * result views.
     */
    override fun resetShape() {
        val root = requireView()
        if (!locked) {
            // Re-enable all fields when unlocked
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_p).isEnabled = true
        }
        root.findViewById<TextInputLayout>(R.id.warnH).error = null
        root.findViewById<TextInputLayout>(R.id.warnK).error = null
        root.findViewById<TextInputLayout>(R.id.warnB).error = null
        root.findViewById<TextInputLayout>(R.id.warnB).error = null
        // The values are zeroed before the texts are cleared. If a focused field's watcher fires
        // during the clear, updateResults then sees all zeros, so it shows no error and no result.
        heightInput = 0.0
        perimeterInput = 0.0
        offsetInput = 0.0
        baseInput = 0.0
        root.findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_k).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_p).text?.clear()
        root.findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        root.findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        root.findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Runs after every focused edit. It first removes all four error messages, then checks the
     * k-versus-h rule against the stored values before showing any result.
     */
    private fun updateResults() {
        val root = requireView()
        root.findViewById<TextInputLayout>(R.id.warnH).error = null
        root.findViewById<TextInputLayout>(R.id.warnK).error = null
        root.findViewById<TextInputLayout>(R.id.warnP).error = null
        root.findViewById<TextInputLayout>(R.id.warnB).error = null

        // Despite its name, warning ends up true only when the k-versus-h check passes or does not
        // apply, and only then are results computed.
        var warning = false
        // The lateral edge k has to be longer than the height h
        if (offsetInput <= heightInput && offsetInput > 0 && heightInput > 0) {
            // The rule is broken when k is less than or equal to h and both are positive. The
            // error goes to the field being edited: h gets "h", the must_be text, " < " and k, and
            // k gets "k", must_be, " > " and h. With neither field focused it goes to k. For
            // example, h = 3 and k = 2 while editing h gives h must be < 2. In this case the
            // result views keep their previous text.
            if (root.findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                // Error
                root.findViewById<TextInputLayout>(R.id.warnH).let {
                    val builder = CalcFormatHelpers.newBuilderForLayout(it, "warnH", "h ")
                        .append(getString(R.string.must_be))
                        .append(" < ")
                    CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, offsetInput, builder, it)
                }
            } else if (root.findViewById<TextInputEditText>(R.id.e_k).isFocused) {
                // Error
                root.findViewById<TextInputLayout>(R.id.warnK).let {
                    val builder = CalcFormatHelpers.newBuilderForLayout(it, "warnK", "k ")
                        .append(getString(R.string.must_be))
                        .append(" > ")
                    CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, heightInput, builder, it)
                }
            } else {
                // Error
                root.findViewById<TextInputLayout>(R.id.warnK).let {
                    val builder = CalcFormatHelpers.newBuilderForLayout(it, "warnK", "k ")
                        .append(getString(R.string.must_be))
                        .append(" > ")
                    CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, heightInput, builder, it)
                }
            }
        } else {
            warning = true
        }
        
        // Re-enables all four fields on this path, whether or not the fragment is locked.
        if (warning) {
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_p).isEnabled = true
            // Blanks unfocused zero-valued fields and resets the result labels, so the results
            // written just below always start from the plain titles.
            clearEmptyInputs()

            // All four values must be positive, so any empty, zero or negative entry leaves only
            // the plain labels.
            if (offsetInput > 0 && heightInput > 0 && baseInput > 0 && perimeterInput > 0) {
                // Worked example: h = 3, k = 5, B = 4, p = 8 gives lateral surface 5·8 = 40,
                // volume 3·4 = 12 and total surface 2·4 + 40 = 48.
                val lateralSurface = offsetInput * perimeterInput
                val volumeVal = heightInput * baseInput
                val volumeView = root.findViewById<TextView>(R.id.t_res_volume)
                val volumeBuilder = CalcFormatHelpers.newBuilderForView(volumeView, "t_res_volume")
                CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, volumeVal, volumeBuilder, 3, volumeView)
                val surfaceView = root.findViewById<TextView>(R.id.t_res_surface)
                val surfaceBuilder = CalcFormatHelpers.newBuilderForView(surfaceView, "t_res_surface")
                // The total surface is the two bases plus the lateral surface already computed
                // above.
                CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 2 * baseInput + lateralSurface, surfaceBuilder, 2, surfaceView)
                val lateralView = root.findViewById<TextView>(R.id.t_res_surface_lateral)
                val lateralBuilder = CalcFormatHelpers.newBuilderForView(lateralView, "t_res_surface_lateral")
                CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, lateralSurface, lateralBuilder, 2, lateralView)
            } else {
                // The labels were already reset by the call before this check; this call runs the
                // same blanking and reset again.
                clearEmptyInputs()
            }
        }
    }

    /**
     * A field is cleared only when its stored value is 0.0, it lacks focus and it is enabled. So a
     * field holding "0" or unparseable text is emptied once the user edits another field, while
     * the field being typed in is left alone.
     */
    private fun clearEmptyInputs() {
        // H
        if (heightInput == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        // P
        if (perimeterInput == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_p).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_p).text?.clear()
        }
        // K
        if (offsetInput == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_k).text?.clear()
        }
        // B
        if (baseInput == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        // All three result views go back to their plain titles every time, whatever the field
        // values are.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Holds the index and the fragment, so a single class serves all seven copy buttons. It reads
     * the view text at click time, so the copied text is whatever is shown when the button is
     * pressed.
     */
    private class CopyClickListener(
            private val index: Int,
            private val fragment: ObliquePrismFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                // context may be null if the fragment is detached; it is passed to
                // ShapeCommon.copyToClipboard as is.
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_k).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_p).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
                6 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
