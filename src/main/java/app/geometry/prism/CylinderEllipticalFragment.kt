/*
 * Drives a screen that works out an elliptical cylinder's volume and two surface results from
 * three typed values a, b and h. Watchers attached in bindShapeViews parse each field into valueA,
 * valueB or valueH and call updateResults. updateResults clears errors, restores captions through
 * resetResultLabels and, when all three values are positive, writes formatted numbers into the
 * three result labels. resetShape zeroes the shared values and empties the fields, and
 * refreshState wires six copy buttons to CopyClickListener. When locked is set, the fields are
 * disabled and no watchers are attached, so the values stay at zero.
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
import kotlin.math.sqrt

class CylinderEllipticalFragment : LockedShapeFragment() {

    /**
     * Last parsed inputs, written by the watchers and resetShape. 0.0 stands for an empty or
     * unparsable field; like any negative value, it keeps updateResults from showing results.
     */
    var valueA: Double = 0.0
    var valueB: Double = 0.0
    var valueH: Double = 0.0

    /**
     * Re-enables all three fields and clears their errors on every call, then either leaves the
     * captions in place or computes all three results from the current values.
     */
    fun updateResults() {
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        resetResultLabels()

        // Results appear only when all three values are positive. Otherwise the labels keep their
        // plain captions.
        if (valueA <= 0.0 || valueB <= 0.0 || valueH <= 0.0) {
            resetResultLabels()
            return
        }

        // Example with a = 2, b = 1, h = 3 and piValue taken as π: piab = 2π ≈ 6.283, and the
        // volume is 6π ≈ 18.850.
        val piab = ShapeCommon.piValue * valueA * valueB
        val volumeValue = piab * valueH
        // The ellipse perimeter is approximated as π(1.5(a + b) − √(ab))
        val surfaceLateralValue = (1.5 * (valueA + valueB) - sqrt(valueA * valueB)) * (ShapeCommon.piValue * valueH) + 2 * piab
        // The same perimeter term times π·h without the 2·piab part, ≈ 29.083 in the example; it
        // is written to t_res_surface_lateral.
        val surfaceBaseValue = ShapeCommon.piValue * valueH * (1.5 * (valueA + valueB) - sqrt(valueA * valueB))

        // Each label gets a builder from newBuilderForView keyed by its id name, and the value is
        // appended to it using the shared DecimalFormatHolder formatter.
        with(CalcFormatHelpers.newBuilderForView(requireView().findViewById(R.id.t_res_volume), "t_res_volume")) {
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, volumeValue, this, 3, requireView().findViewById(R.id.t_res_volume))
        }

        with(CalcFormatHelpers.newBuilderForView(requireView().findViewById(R.id.t_res_surface), "t_res_surface")) {
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, surfaceLateralValue, this, 2, requireView().findViewById(R.id.t_res_surface))
        }

        with(CalcFormatHelpers.newBuilderForView(requireView().findViewById(R.id.t_res_surface_lateral), "t_res_surface_lateral")) {
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, surfaceBaseValue, this, 2, requireView().findViewById(R.id.t_res_surface_lateral))
        }
    }

    /**
     * Empties a field whose value is 0.0 only if that field is unfocused and enabled, so the field
     * being typed in, for example holding a lone "." that parses to 0.0, is left alone. The clear
     * does fire that field's watcher, but its focus guard ignores it.
     */
    fun resetResultLabels() {
        if (valueB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (valueA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (valueH == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Fields are re-enabled only when not locked, so a locked screen keeps them disabled.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        // Values are zeroed before the fields are cleared, so a focused field's watcher, parsing
        // the empty text to 0.0, finds every value zero and only resets the labels.
        valueB = 0.0
        valueA = 0.0
        valueH = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()

        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Copies one view's text chosen by position: 0–2 are the a, b and h fields, 3–5 the volume,
     * surface and lateral-surface labels. Any other position throws NullPointerException. The text
     * is read at click time.
     */
    class CopyClickListener(private val position: Int, private val fragment: CylinderEllipticalFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            when (position) {
                0 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * When unlocked, attaches one watcher per field; when locked, only disables the fields.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        var a = 0.0
                        try {
                            a = charSequence.toString().toDouble()
                        } catch (exception: Exception) {

                        }
                        this@CylinderEllipticalFragment.valueA = a
                        updateResults()
                    }
                }
            })

            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

                }

                // Same focus guard and 0.0 fallback as the a watcher, writing valueB.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        var b = 0.0
                        try {
                            b = charSequence.toString().toDouble()
                        } catch (exception: Exception) {

                        }
                        this@CylinderEllipticalFragment.valueB = b
                        updateResults()
                    }
                }
            })

            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {

                }

                // Same focus guard and 0.0 fallback, writing valueH.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        var h = 0.0
                        try {
                            h = charSequence.toString().toDouble()
                        } catch (exception: Exception) {

                        }
                        this@CylinderEllipticalFragment.valueH = h
                        updateResults()
                    }
                }
            })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
        }
    }

    /**
     * Each call installs a fresh CopyClickListener on each of the six buttons, replacing the one
     * set before.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(5, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_cylinder_elliptical, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
