/*
 * Computes the volume and surface areas of a truncated pyramid with rectangular bases a1 × b1 and
 * a2 × b2 and height h, taken from five text fields. When unlocked, bindShapeViews attaches a
 * watcher to every field; an edit in the focused field parses into its property and calls
 * updateResults, which recomputes all four results once every input is positive. clearZeroInputs
 * blanks unfocused fields that hold zero and binds the result copy buttons. resetShape returns
 * properties, fields, error marks and result labels to their start state, and the nested listeners
 * copy a chosen view's text to the clipboard.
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
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import kotlinx.android.synthetic.main.fragment_shape_pyramid_truncated.*
import sk.dorvaro.geometryad.R

class PyramidTruncatedFragment : LockedShapeFragment() {

    /**
     * Last parsed values of the five inputs; 0.0 stands for blank or unparsable text, because each
     * watcher stores 0.0 when parsing fails, and updateResults reads these properties rather than
     * the fields.
     */
    var lengthA1: Double = 0.0
    var lengthA2: Double = 0.0
    var lengthB1: Double = 0.0
    var lengthB2: Double = 0.0
    var heightH: Double = 0.0

    override fun bindShapeViews(shapeView: View) {
        setupInfoButton(shapeView, 5)
        if (!locked) { // inputs are editable only while the shape isn't locked
            e_a1.isEnabled = true
            e_b1.isEnabled = true
            e_a2.isEnabled = true
            e_b2.isEnabled = true
            e_h.isEnabled = true
            e_a1.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only edits in the focused field are handled, so text that clearZeroInputs
                    // clears from code in other fields does not re-enter updateResults.
                    if (e_a1.isFocused) {
                        lengthA1 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            e_b1.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_b1.isFocused) {
                        lengthB1 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            e_a2.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_a2.isFocused) {
                        lengthA2 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            e_b2.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_b2.isFocused) {
                        lengthB2 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            e_h.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_h.isFocused) {
                        heightH = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        } else {
            // When locked, the fields are disabled and get no watchers, so the properties change
            // only through resetShape.
            e_a1.isEnabled = false
            e_b1.isEnabled = false
            e_a2.isEnabled = false
            e_b2.isEnabled = false
            e_h.isEnabled = false
        }
    }

    /**
     * Binds each copy button to an InputCopyListener index that selects the text to copy; the four
     * result buttons are bound again by resetShape and clearZeroInputs, and whichever binding is
     * set last is the one a click uses.
     */
    override fun refreshState() {
        b_copy_h.setOnClickListener(InputCopyListener(1, this))
        b_copy_a1.setOnClickListener(InputCopyListener(2, this))
        b_copy_a2.setOnClickListener(InputCopyListener(3, this))
        b_copy_b1.setOnClickListener(InputCopyListener(4, this))
        b_copy_b2.setOnClickListener(InputCopyListener(5, this))
        b_copy_b2.setOnClickListener(InputCopyListener(6, this))
        b_copy_volume.setOnClickListener(InputCopyListener(7, this))
        b_copy_surface.setOnClickListener(InputCopyListener(8, this))
        b_copy_surface_lateral.setOnClickListener(InputCopyListener(9, this))
        b_copy_surface_base.setOnClickListener(InputCopyListener(0, this))
    }

    override fun resetShape() {
        // Fields are re-enabled only when unlocked, but the values, texts and error marks below
        // are reset either way.
        if (!locked) {
            e_a1.isEnabled = true
            e_b1.isEnabled = true
            e_a2.isEnabled = true
            e_b2.isEnabled = true
            e_h.isEnabled = true
        }
        warnA1.setError(null)
        warnA2.setError(null)
        warnB1.setError(null)
        warnB2.setError(null)
        warnH.setError(null)
        // Properties are zeroed before the fields are cleared, so if a watcher on the focused
        // field fires during clearing, it stores 0.0 again and its updateResults call skips the
        // calculation.
        lengthA1 = 0.0
        lengthA2 = 0.0
        lengthB1 = 0.0
        lengthB2 = 0.0
        heightH = 0.0
        e_a1.text?.clear()
        e_b1.text?.clear()
        e_a2.text?.clear()
        e_b2.text?.clear()
        e_h.text?.clear()
        // Result views go back to their plain labels with no number, which is also what the result
        // copy buttons copy until the next calculation.
        t_res_volume.setText(getString(R.string.volume))
        t_res_surface.setText(getString(R.string.surface))
        t_res_surface_lateral.setText(getString(R.string.surfaceLateral))
        t_res_surface_base.setText(getString(R.string.surfaceBase))
        b_copy_volume.setOnClickListener(ResultCopyListener(0, this))
        b_copy_surface.setOnClickListener(ResultCopyListener(1, this))
        b_copy_surface_lateral.setOnClickListener(ResultCopyListener(2, this))
        b_copy_surface_base.setOnClickListener(ResultCopyListener(3, this))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_shape_pyramid_truncated, container, false)
    }

    /**
     * Within this class it is called only from the watchers, which exist only while unlocked, so
     * re-enabling every field here does not open a locked shape.
     */
    fun updateResults() {
        warnB1.setError(null)
        warnB2.setError(null)
        warnA1.setError(null)
        warnA2.setError(null)
        warnH.setError(null)

        e_b1.isEnabled = true
        e_b2.isEnabled = true
        e_a2.isEnabled = true
        e_a1.isEnabled = true
        e_h.isEnabled = true
        clearZeroInputs()
        // All five inputs must be positive. Blank, unparsable, zero or negative input skips the calculation,
        // and the result views keep their previous text.
        if (lengthA1 > 0.0 && lengthA2 > 0.0 && lengthB1 > 0.0 && lengthB2 > 0.0 && heightH > 0.0) { // Compute
            // sum of both rectangular bases a1 × b1 and a2 × b2
            val area = lengthA2.let { lengthB2.times(it) } + lengthA1.let { lengthB1.times(it) }
            val heightSq = heightH.let { it * it }
            // facet1 is the area of the two trapezoid faces whose parallel sides are a1 and a2:
            // each has slant height sqrt(h² + ((b1 − b2) / 2)²) and area (a1 + a2) / 2 times that
            // slant, so the pair gives (a1 + a2) times the slant; facet2 is the same for the b
            // sides.
            val facet1 = (lengthA1 + lengthA2) * Math.sqrt(heightSq + ((lengthB1 - lengthB2) * (lengthB1 - lengthB2) / 4.0))
            val facet2 = (lengthB1 + lengthB2) * Math.sqrt(heightSq + ((lengthA1 - lengthA2) * (lengthA1 - lengthA2) / 4.0))
            // frustum volume: h / 6 * (a1 b1 + a2 b2 + (a1 + a2)(b1 + b2))
            val vol = ((lengthA1 + lengthA2) * (lengthB1 + lengthB2) + area) * heightH / 6.0
            // Show
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, vol, StringBuilder(), 3, t_res_volume)
            // Example a1 = b1 = 4, a2 = b2 = 2, h = 3: base area = 16 + 4 = 20, each facet pair =
            // 6 × sqrt(9 + 1) ≈ 18.97, volume = (6 × 6 + 20) × 3 / 6 = 28, lateral ≈ 37.95 and
            // total surface ≈ 57.95.
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, area + facet1 + facet2, StringBuilder(), 2, t_res_surface)
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, facet2 + facet1, StringBuilder(), 2, t_res_surface_lateral)
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, area, StringBuilder(), 2, t_res_surface_base)
            return
        }
        clearZeroInputs()
    }

    /**
     * An unfocused, enabled field whose value is 0.0 is cleared, so text that parsed to zero, such
     * as 0 or letters, is blanked once the user edits another field; the focused field is left
     * alone so typing is not interrupted, and clearing fires no update because the watchers ignore
     * unfocused fields.
     */
    fun clearZeroInputs() {
        if (lengthB1 == 0.0 && !e_b1.isFocused && e_b1.isEnabled) e_b1.text?.clear()
        if (lengthB2 == 0.0 && !e_b2.isFocused && e_b2.isEnabled) e_b2.text?.clear()
        if (lengthA2 == 0.0 && !e_a2.isFocused && e_a2.isEnabled) e_a2.text?.clear()
        if (lengthA1 == 0.0 && !e_a1.isFocused && e_a1.isEnabled) e_a1.text?.clear()
        if (heightH == 0.0 && !e_h.isFocused && e_h.isEnabled) e_h.text?.clear()
        b_copy_volume.setOnClickListener(ClipboardListener(0, this))
        b_copy_surface.setOnClickListener(ClipboardListener(1, this))
        b_copy_surface_lateral.setOnClickListener(ClipboardListener(2, this))
        b_copy_surface_base.setOnClickListener(ClipboardListener(3, this))
    }

    /**
     * Copies one result text chosen by index: 0 volume, 1 surface, 2 lateral surface, 3 base
     * surface; any other index throws.
     */
    class ResultCopyListener(private val index: Int, private val fragment: PyramidTruncatedFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_volume.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_lateral.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_base.text.toString())
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Uses the same index-to-result mapping as ResultCopyListener; resetShape binds that class and
     * clearZeroInputs binds this one to the same four buttons.
     */
    class ClipboardListener(private val index: Int, private val fragment: PyramidTruncatedFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_volume.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_lateral.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_base.text.toString())
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Indexes 1 to 6 copy an input field's current text and 0, 7, 8 and 9 copy result texts; the
     * text is copied exactly as the view shows it, so a blank field or a plain result label is
     * copied as is.
     */
    class InputCopyListener(private val index: Int, private val fragment: PyramidTruncatedFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_base.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_h.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_a1.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_a2.text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_b1.text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_b2.text.toString())
                6 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_b2.text.toString())
                7 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_volume.text.toString())
                8 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface.text.toString())
                9 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_lateral.text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
