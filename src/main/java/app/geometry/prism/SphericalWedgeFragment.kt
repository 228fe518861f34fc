/*
 * Spherical wedge calculator screen: the user enters a radius and an angle in degrees, and the
 * fragment shows the wedge's volume, total surface and lateral surface. Text typed into the
 * focused input is parsed into radius or alpha, with unparsable text counting as 0.0. Each such
 * edit calls updateResults, which checks the angle, resets the result labels through
 * updateResultViews and writes numbers only when both inputs are nonzero. While the inherited
 * locked flag is set, the inputs are disabled and no watchers are attached. Views are found
 * through a per-view cache that onDestroyView empties, and refreshState wires five copy buttons to
 * CopyClickListener.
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
import java.util.HashMap
import sk.dorvaro.geometryad.R

class SphericalWedgeFragment : LockedShapeFragment() {
    /**
     * Created lazily by findCachedViewById; it maps layout ids to found views and is emptied in
     * onDestroyView so views of a destroyed layout are not handed out.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Wedge angle in degrees as last parsed from e_alpha; 0.0 stands for empty or unparsable input
     * and keeps the results showing their labels.
     */
    var alpha: Double = 0.0
    /**
     * Radius as last parsed from e_r, with the same 0.0 meaning as alpha.
     */
    var radius: Double = 0.0

    // Copies the selected input or result value to the clipboard.
    public class CopyClickListener : View.OnClickListener {
        /**
         * Selects the source: 0 radius field, 1 angle field, 2 volume, 3 total surface, 4 lateral
         * surface; any other value makes onClick throw.
         */
        private val which: Int
        private val fragment: SphericalWedgeFragment

        constructor(which: Int, fragment: SphericalWedgeFragment) {
            this.which = which
            this.fragment = fragment
        }

        /**
         * Text is read at click time, so a result view that currently shows its label copies the
         * label string.
         */
        public override fun onClick(v: View?) {
            when (which) {
                0 -> {
                    ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.e_r) as TextInputEditText).text.toString())
                }
                1 -> {
                    ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.e_alpha) as TextInputEditText).text.toString())
                }
                2 -> {
                    ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.t_res_volume) as TextView).text.toString())
                }
                3 -> {
                    ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.t_res_surface) as TextView).text.toString())
                }
                4 -> {
                    ShapeCommon.copyToClipboard(fragment.context, (fragment.findCachedViewById(R.id.t_res_surface_lateral) as TextView).text.toString())
                }
                else -> {
                    throw kotlin.NullPointerException()
                }
            }
        }
    }
    /**
     * Watchers are added only while unlocked; a locked shape gets disabled fields and never
     * recalculates from typing.
     */
    override fun bindShapeViews(shapeView: View) {
        setupInfoButton(shapeView, 2)

        if (!locked) {
            (findCachedViewById(R.id.e_r) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_r) as TextInputEditText).addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Only the focused field reacts, so text changed by code on an
                            // unfocused field, as in updateResultViews, does not start another
                            // recalculation.
                            if ((this@SphericalWedgeFragment.findCachedViewById(R.id.e_r) as TextInputEditText).isFocused) {
                                // Empty text, a lone minus sign or a lone dot fails to parse and
                                // yields 0.0, which makes updateResults show the labels instead of
                                // numbers.
                                radius = try {
                                    java.lang.Double.parseDouble(java.lang.String.valueOf(s))
                                } catch (ignored: Exception) {
                                    0.0
                                }
                                updateResults()
                            }
                        }
                    }
            )
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Same focus check and 0.0 fallback as the radius watcher, applied to
                            // the angle.
                            if ((this@SphericalWedgeFragment.findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                                alpha = try {
                                    java.lang.Double.parseDouble(java.lang.String.valueOf(s))
                                } catch (ignored: Exception) {
                                    0.0
                                }
                                updateResults()
                            }
                        }
                    }
            )
        } else {
            (findCachedViewById(R.id.e_r) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * getOrPut treats a stored null as absent, so an id that was not found is looked up again on
     * the next call; before onCreateView or after the view is destroyed, view is null and the
     * lookup returns null.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_spherical_wedge, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache once the view is gone keeps a newly inflated layout from being served
        // views of the old one.
        clearViewCache()
    }

    public override fun refreshState() {
        (findCachedViewById(R.id.b_copy_r) as ImageButton).setOnClickListener(CopyClickListener(0, this))
        (findCachedViewById(R.id.b_copy_alpha) as ImageButton).setOnClickListener(CopyClickListener(1, this))
        (findCachedViewById(R.id.b_copy_volume) as ImageButton).setOnClickListener(CopyClickListener(2, this))
        (findCachedViewById(R.id.b_copy_surface) as ImageButton).setOnClickListener(CopyClickListener(3, this))
        (findCachedViewById(R.id.b_copy_surface_lateral) as ImageButton).setOnClickListener(CopyClickListener(4, this))
    }

    /**
     * Zeroes both inputs and clears errors, text and results; the fields are re-enabled only when
     * unlocked.
     */
    override fun resetShape() {
        if (!locked) {
            (findCachedViewById(R.id.e_r) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        }
        (findCachedViewById(R.id.warnR) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        radius = 0.0
        alpha = 0.0
        (findCachedViewById(R.id.e_r) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
        (findCachedViewById(R.id.t_res_surface) as TextView).text = getString(R.string.surface)
        (findCachedViewById(R.id.t_res_surface_lateral) as TextView).text = getString(R.string.surfaceLateral)
    }

    /**
     * When the angle check fails, the result views keep whatever they showed before and only the
     * error appears; otherwise the labels are reset first and numbers replace them only when both
     * inputs are nonzero.
     */
    fun updateResults() {
        (findCachedViewById(R.id.warnR) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        var isValid = true
        // An angle above 360 shows its limit message whichever field was edited, so no results
        // are computed with the out-of-range angle.
        if (alpha > 360) {
            // The message reads as the alpha symbol, the must_be string, a less-or-equal sign and
            // 360 formatted with the same formatter as the results.
            val sb = StringBuilder(3)
            sb.append("\u03b1 ")
            sb.append(getString(R.string.must_be))
            sb.append(" ").append("\u2264" + " ").append(DecimalFormatHolder.formatter.format(360L))
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = sb.toString()
            isValid = false
        }
        if (isValid) {
            (findCachedViewById(R.id.e_r) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
            updateResultViews()

            // Example: radius 2 and alpha 90 give s = 4π ≈ 12.566 and sAlpha = 90·12.566/90 ≈
            // 12.566, so volume = 2·12.566·90/270 ≈ 8.378 and total surface ≈ 25.133.
            if (alpha != 0.0 && radius != 0.0) {
                // Angle in degrees: lateral = PI r^2 alpha / 90, volume = PI r^3 alpha / 270
                val s: Double = ShapeCommon.piValue * radius * radius
                val sAlpha: Double = alpha * s / 90
                CalcFormatHelpers.appendFormattedNumberToView(
                        DecimalFormatHolder.formatter,
                        radius * s * alpha / 270, StringBuilder(), 3,
                        (findCachedViewById(R.id.t_res_volume) as TextView)
                )
                // Total surface adds the two flat faces, two half discs of radius r whose areas
                // together equal s.
                CalcFormatHelpers.appendFormattedNumberToView(
                        DecimalFormatHolder.formatter,
                        s + sAlpha, StringBuilder(), 2,
                        (findCachedViewById(R.id.t_res_surface) as TextView)
                )
                CalcFormatHelpers.appendFormattedNumberToView(
                        DecimalFormatHolder.formatter,
                        sAlpha, StringBuilder(), 2,
                        (findCachedViewById(R.id.t_res_surface_lateral) as TextView)
                )
            } else {
                updateResultViews()
            }
        }
    }

    /**
     * A field holding zero is cleared only when it is enabled and not focused, so a leftover 0
     * disappears once the user edits the other field, but the field being typed in keeps text such
     * as "0." on the way to "0.5".
     */
    fun updateResultViews() {
        if (radius == 0.0 && !(findCachedViewById(R.id.e_r) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_r) as TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_r) as TextInputEditText).text?.clear()
        }
        if (alpha == 0.0 && !(findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).text?.clear()
        }
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
        (findCachedViewById(R.id.t_res_surface) as TextView).text = getString(R.string.surface)
        (findCachedViewById(R.id.t_res_surface_lateral) as TextView).text = getString(R.string.surfaceLateral)
    }
}
