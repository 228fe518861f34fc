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
import kotlinx.android.synthetic.main.fragment_shape_pyramid.*
import sk.dorvaro.geometryad.R

/**
 * Right pyramid with a rectangular base a × b and height h. The four lateral faces are triangles
 * whose heights come from h and half the other base side.
 */
class PyramidFragment : LockedShapeFragment() {

    /**
     * Each dimension stays 0.0 until a valid, nonzero number is typed, and 0.0 means "not set".
     */
    var lengthA: Double = 0.0
    var lengthB: Double = 0.0
    var heightH: Double = 0.0

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        if (!locked) { // inputs are editable only while the shape isn't locked
            e_a.isEnabled = true
            e_b.isEnabled = true
            e_h.isEnabled = true
            e_a.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_a.isFocused) {
                        lengthA = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            e_b.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_b.isFocused) {
                        lengthB = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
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
            e_a.isEnabled = false
            e_b.isEnabled = false
            e_h.isEnabled = false
        }
    }

    override fun refreshState() {
        b_copy_a.setOnClickListener(CopyClickListener(0, this))
        b_copy_b.setOnClickListener(CopyClickListener(1, this))
        b_copy_h.setOnClickListener(CopyClickListener(2, this))
        b_copy_volume.setOnClickListener(CopyClickListener(3, this))
        b_copy_surface.setOnClickListener(CopyClickListener(4, this))
        b_copy_surface_lateral.setOnClickListener(CopyClickListener(5, this))
        b_copy_surface_base.setOnClickListener(CopyClickListener(6, this))
    }

    override fun resetShape() {
        if (!locked) {
            e_a.isEnabled = true
            e_b.isEnabled = true
            e_h.isEnabled = true
        }
        lengthA = 0.0
        lengthB = 0.0
        heightH = 0.0
        e_a.text?.clear()
        e_b.text?.clear()
        e_h.text?.clear()
        t_res_volume.setText(getString(R.string.volume))
        t_res_surface.setText(getString(R.string.surface))
        t_res_surface_lateral.setText(getString(R.string.surfaceLateral))
        t_res_surface_base.setText(getString(R.string.surfaceBase))
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_shape_pyramid, container, false)
    }

    fun updateResults() {
        clearZeroInputs()
        // All three inputs must be positive. Blank, unparsable, zero or negative input skips the
        // calculation, and the result views keep their previous text, as in the truncated pyramid.
        if (lengthA > 0.0 && lengthB > 0.0 && heightH > 0.0) {
            val area = lengthA * lengthB
            val heightSq = heightH * heightH
            // Pair of faces on the a-edges: a times the slant height sqrt(h² + (b / 2)²), and the
            // same for the b-edges. For a = 6, b = 4, h = 5: 6·√29 + 4·√34 ≈ 55.635.
            val lateral = lengthA * Math.sqrt(heightSq + lengthB * lengthB / 4.0) +
                lengthB * Math.sqrt(heightSq + lengthA * lengthA / 4.0)
            val vol = area * heightH / 3.0
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, vol, StringBuilder(), 3, t_res_volume)
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, area + lateral, StringBuilder(), 2, t_res_surface)
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, lateral, StringBuilder(), 2, t_res_surface_lateral)
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, area, StringBuilder(), 2, t_res_surface_base)
        }
    }

    /**
     * Wipes leftover text such as "0" from unfocused fields whose value is 0.0.
     */
    fun clearZeroInputs() {
        if (lengthA == 0.0 && !e_a.isFocused) e_a.text?.clear()
        if (lengthB == 0.0 && !e_b.isFocused) e_b.text?.clear()
        if (heightH == 0.0 && !e_h.isFocused) e_h.text?.clear()
    }

    /**
     * Index 0 to 2 copy the a, b and h input text, 3 to 6 the volume, total, lateral and base
     * surface. Any other index throws on click.
     */
    class CopyClickListener(private val index: Int, private val fragment: PyramidFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_a.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_b.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_h.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_volume.text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface.text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_lateral.text.toString())
                6 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_base.text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
