/*
 * Reads three numeric inputs from text fields, keeps their parsed values in fields, and shows two
 * results computed from them: 2π·m·a in the volume view and 2π·m·p in the surface view. Each
 * field's text watcher parses the new text only while that field has focus, stores it, and calls
 * recalculate, which first resets results and unfocused empty fields, then decides what to show.
 * When the inherited locked flag is set, the inputs are disabled and no watchers are attached.
 * Copy buttons put input or result text on the clipboard, and resetShape zeroes the stored values
 * and clears every view.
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
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import sk.dorvaro.geometryad.R

class ToroidFragment : LockedShapeFragment() {

    /**
     * Parsed inputs, where 0.0 stands for blank or unparsable text; recalculate treats any value
     * not above zero as absent.
     */
    private var valueM = 0.0
    private var valueP = 0.0
    private var valueA = 0.0

    /**
     * Each copy button gets its own listener, and the index picks the view to copy: 0 to 2 are the
     * a, p and m inputs, 3 and 4 the volume and surface results.
     */
    override fun refreshState() {
        (findCachedViewById(R.id.b_copy_a) as ImageButton).setOnClickListener(CopyListener(0, this))
        (findCachedViewById(R.id.b_copy_p) as ImageButton).setOnClickListener(CopyListener(1, this))
        (findCachedViewById(R.id.b_copy_m) as ImageButton).setOnClickListener(CopyListener(2, this))
        (findCachedViewById(R.id.b_copy_volume) as ImageButton).setOnClickListener(CopyListener(3, this))
        (findCachedViewById(R.id.b_copy_surface) as ImageButton).setOnClickListener(CopyListener(4, this))
    }

    /**
     * Re-enables the inputs, then calls clearZeroInputs so old result text is replaced by plain
     * labels before anything new is written. m must be positive in every branch that shows
     * results, and a missing a or p is passed as 0.0: with m=2, a=3 and p blank, volume is 2·π·2·3
     * ≈ 37.7 and surface is 0.
     */
    private fun recalculate() {
        (findCachedViewById(R.id.e_p) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_m) as TextInputEditText).isEnabled = true
        clearZeroInputs()
        if (valueP > 0 && valueM > 0 && valueA > 0) {
            displayResults(valueA, valueP, valueM)
        } else if (valueM > 0 && valueA > 0) {
            displayResults(valueA, 0.0, valueM)
        } else if (valueM > 0 && valueP > 0) {
            displayResults(0.0, valueP, valueM)
        } else {
            clearZeroInputs()
        }
    }

    /**
     * Both results share the factor 2π·m and differ only in using a or p, so m=1, a=1, p=2 gives
     * volume 2π ≈ 6.283 and surface 4π ≈ 12.566. Each is formatted through CalcFormatHelpers into
     * a builder made for its own TextView, with 3 passed for volume and 2 for surface.
     */
    private fun displayResults(a: Double, p: Double, m: Double) {
        val volume = 2 * ShapeCommon.piValue * m * a
        val surface = 2 * ShapeCommon.piValue * m * p
        val tvVolume = findCachedViewById(R.id.t_res_volume) as TextView
        val volumeBuilder = CalcFormatHelpers.newBuilderForView(tvVolume, "t_res_volume")
        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, volume, volumeBuilder, 3, tvVolume)
        val tvSurface = findCachedViewById(R.id.t_res_surface) as TextView
        val surfaceBuilder = CalcFormatHelpers.newBuilderForView(tvSurface, "t_res_surface")
        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, surface, surfaceBuilder, 2, tvSurface)
    }

    /**
     * A field is cleared only when its value is 0.0, it lacks focus and it is enabled, so the
     * field being typed in keeps partial text such as "0." or "-" that parses to zero or fails.
     */
    private fun clearZeroInputs() {
        if (valueA == 0.0 && !(findCachedViewById(R.id.e_a) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).text?.clear()
        }
        if (valueM == 0.0 && !(findCachedViewById(R.id.e_m) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_m) as TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_m) as TextInputEditText).text?.clear()
        }
        if (valueP == 0.0 && !(findCachedViewById(R.id.e_p) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_p) as TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_p) as TextInputEditText).text?.clear()
        }
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
        (findCachedViewById(R.id.t_res_surface) as TextView).text = getString(R.string.surface)
    }

    override fun bindShapeViews(v: View) {

        setupInfoButton(v, 3)

        // Watchers exist only when unlocked; in the locked state the fields are disabled and the
        // stored values are never updated from them.
        if (!locked) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_p) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_m) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_a) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                        valueA = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            (findCachedViewById(R.id.e_p) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Same focus-gated parse as the a field, writing to valueP.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_p) as TextInputEditText).isFocused) {
                        valueP = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
            (findCachedViewById(R.id.e_m) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Same focus-gated parse as the a field, writing to valueM.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_m) as TextInputEditText).isFocused) {
                        valueM = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        } else {
            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_p) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_m) as TextInputEditText).isEnabled = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_toroid, container, false)
    }

    override fun resetShape() {
        if (!locked) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_p) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_m) as TextInputEditText).isEnabled = true
        }
        // Values are zeroed before the fields are cleared, so if one field has focus, its watcher
        // fires on the clear with every value already 0.0, and recalculate falls to its last
        // branch, leaving only labels.
        valueA = 0.0
        valueM = 0.0
        valueP = 0.0
        (findCachedViewById(R.id.e_a) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_p) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_m) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
        (findCachedViewById(R.id.t_res_surface) as TextView).text = getString(R.string.surface)
    }

    /**
     * Keeps the fragment and an index, and looks the view up again on each click, so it copies
     * whatever text the view holds at click time.
     */
    private class CopyListener(private val index: Int, private val fragment: ToroidFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.e_p) as TextInputEditText).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.e_m) as TextInputEditText).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.t_res_volume) as TextView).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.t_res_surface) as TextView).text.toString())
                else -> throw NullPointerException()
            }
        }

    }

}
