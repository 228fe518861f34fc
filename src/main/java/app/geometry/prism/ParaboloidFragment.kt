/*
 * Computes the volume, total surface and lateral surface of a paraboloid from a radius plus either
 * a height or the e_hs length, and shows them in three result views. Input watchers store parsed
 * numbers in the three Double fields and call updateResults. That method derives whichever of
 * height or e_hs was not typed, using a 2:3 ratio, and calls showResults once the radius is also
 * positive. bindShapeViews enables the inputs and attaches watchers only when not locked.
 * refreshState wires six copy buttons, and resetShape zeroes the state and restores the
 * placeholder labels.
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
import kotlin.math.pow
import sk.dorvaro.geometryad.R

class ParaboloidFragment : LockedShapeFragment() {
    /**
     * Last parsed user input for each length; 0.0 stands for empty or unparsable text and is
     * treated by updateResults as "not given".
     */
    private var radius: Double = 0.0
    private var height: Double = 0.0
    private var slantHeight: Double = 0.0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_paraboloid, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Copies the current text of one view, looked up at click time: indices 0–2 copy the r, h and
     * e_hs inputs, 3–5 copy the volume, surface and lateral results, and any other index does
     * nothing.
     */
    private class CopyClickListener(private val index: Int, private val fragment: ParaboloidFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString(),
                    )
                }
                1 -> {
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString(),
                    )
                }
                2 -> {
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        fragment.requireView().findViewById<TextInputEditText>(R.id.e_hs).text.toString(),
                    )
                }
                3 -> {
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString(),
                    )
                }
                4 -> {
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        fragment.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString(),
                    )
                }
                5 -> {
                    ShapeCommon.copyToClipboard(
                        fragment.context,
                        fragment.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString(),
                    )
                }
            }
        }
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        // Only an unlocked shape gets enabled inputs and text watchers; a locked one has its
        // inputs disabled and no watchers are attached.
        if (locked == false) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_hs).isEnabled = true

            (requireView().findViewById<TextInputEditText>(R.id.e_r)!!).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check limits updates to typing in this field, so setText calls
                    // made by updateResults on unfocused fields do not feed back into the state
                    // and trigger further recalculation.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {
                        var value = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        radius = value
                        updateResults()
                    }
                }

            })

            (requireView().findViewById<TextInputEditText>(R.id.e_h)!!).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        var value = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        height = value
                        updateResults()
                    }
                }

            })

            (requireView().findViewById<TextInputEditText>(R.id.e_hs)!!).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same pattern as the radius watcher, but it feeds slantHeight, which
                    // updateResults only uses when height is not positive.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_hs).isFocused) {
                        var value = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        slantHeight = value
                        updateResults()
                    }
                }

            })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_r)!!.isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h)!!.isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_hs)!!.isEnabled = false
        }
    }

    override fun refreshState() {
        // setOnClickListener keeps one listener per view, so calling this again replaces the
        // earlier listeners rather than stacking them.
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_hs).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(5, this))
    }

    override fun resetShape() {
        if (locked == false) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_hs).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnHs).error = null
        // The fields are zeroed before the inputs are cleared, because clearing a focused input
        // fires its watcher; that parses "" to 0.0 and runs updateResults, which then finds
        // nothing positive and leaves the placeholders.
        height = 0.0
        radius = 0.0
        slantHeight = 0.0
        (requireView().findViewById<TextInputEditText>(R.id.e_r)!!).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_h)!!).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_hs)!!).text?.clear()
        (requireView().findViewById<TextView>(R.id.t_res_volume)!!).text = getString(R.string.volume)
        (requireView().findViewById<TextView>(R.id.t_res_surface)!!).text = getString(R.string.surface)
        (requireView().findViewById<TextView>(R.id.t_res_surface_lateral)!!).text = getString(R.string.surfaceLateral)
    }

    /**
     * Clears errors, re-enables all inputs, and resets the outputs before picking a branch. Height
     * takes precedence over slantHeight when both are positive, and only the derived input ends up
     * disabled.
     */
    fun updateResults() {
        requireView().findViewById<TextInputLayout>(R.id.warnH)!!.error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR)!!.error = null
        requireView().findViewById<TextInputLayout>(R.id.warnHs)!!.error = null

        // All inputs are re-enabled before resetResults runs, so a previously derived, disabled
        // field becomes clearable. For example, erasing the height to empty re-enables e_hs, and
        // resetResults then wipes its derived text because slantHeight is 0.
        requireView().findViewById<TextInputEditText>(R.id.e_r)!!.isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h)!!.isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_hs)!!.isEnabled = true

        resetResults()
        // Height and the e_hs value are tied (e_hs = 2/3 of the height); the one entered fills in the other.
        if (height > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_hs)!!.isEnabled = false
            // e_hs is two thirds of the height: height 6 gives 4, shown formatted, with the unit
            // symbol appended unless it is blank or a single space.
            var usedHs = (height * 2) / 3
            requireView().findViewById<TextInputEditText>(R.id.e_hs).setText("${DecimalFormatHolder.formatter.format(
                usedHs)}${if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " ${ShapeCommon.unitSymbol}"}")
            // Without a positive radius, the derived length is still shown, but the results keep
            // the placeholders set by resetResults.
            if (radius > 0) {
                showResults(
                    height,
                    radius
                )
            }

        } else if (slantHeight > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_h)!!.isEnabled = false
            // The inverse ratio: slantHeight 4 gives usedH 6. Only the e_h text is set; the height
            // field stays 0.0, so usedH is passed straight to showResults.
            var usedH = (slantHeight * 3) / 2
            requireView().findViewById<TextInputEditText>(R.id.e_h).setText("${DecimalFormatHolder.formatter.format(
                usedH)}${if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " ${ShapeCommon.unitSymbol}"}")
            if (radius > 0) {
                showResults(
                    usedH,
                    radius
                )
            }
        } else resetResults()
    }

    /**
     * Lateral area is π·r/(6h²)·((r²+4h²)^1.5 − r³), total area adds the base πr², and volume is
     * πr²h/2. With r = 1, h = 1 and piValue taken as 3.14159: lateral ≈ 3.14159·(11.180−1)/6 ≈
     * 5.330, surface ≈ 8.472, volume ≈ 1.571. Both callers pass only h > 0, which keeps the
     * division by 6h² defined.
     */
    fun showResults(h: Double, r: Double) {
        var surfaceLateral = (r.pow(2) + 4 * h.pow(2)).pow(1.5)
        surfaceLateral -= r.pow(2) * r
        surfaceLateral *= r * ShapeCommon.piValue
        surfaceLateral /= 6 * h * h
        var surface = surfaceLateral + (ShapeCommon.piValue * r * r)
        var volume: Double = (h * ShapeCommon.piValue * r * r) / 2

        // Each value is formatted with the shared formatter and followed by the unit suffix; the
        // argument is 3 for the volume and 2 for the two areas.
        requireView().findViewById<TextView>(R.id.t_res_volume)!!.text =
            "${
                DecimalFormatHolder.formatter.format(volume)
            }" + ShapeCommon.getUnitSuffix(3)
        requireView().findViewById<TextView>(R.id.t_res_surface)!!.text =
            "${
                DecimalFormatHolder.formatter.format(surface)
            }" + ShapeCommon.getUnitSuffix(2)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral)!!.text =
            "${
                DecimalFormatHolder.formatter.format(surfaceLateral)
            }" + ShapeCommon.getUnitSuffix(2)

    }

    /**
     * An input is cleared only if its value is 0.0, it is not focused and it is enabled. This
     * keeps the text the user is typing, as well as a derived field that is still disabled.
     * Afterwards, all three result views get their placeholder labels back.
     */
    fun resetResults() {
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled)
            (requireView().findViewById<TextInputEditText>(R.id.e_h)!!).text?.clear()
        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled)
            (requireView().findViewById<TextInputEditText>(R.id.e_r)!!).text?.clear()
        if (slantHeight == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_hs).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_hs).isEnabled)
            (requireView().findViewById<TextInputEditText>(R.id.e_hs)!!).text?.clear()
        (requireView().findViewById<TextView>(R.id.t_res_volume)!!).text =
            getString(R.string.volume)
        (requireView().findViewById<TextView>(R.id.t_res_surface)!!).text =
            getString(R.string.surface)
        (requireView().findViewById<TextView>(R.id.t_res_surface_lateral)!!).text =
            getString(R.string.surfaceLateral)
    }
}
