/*
 * Copies one value from the prism calculator screen to the clipboard when a button is tapped. Each
 * listener is built with a fixed index that picks which result label or input field to read. On
 * each click, onClick looks that view up in the owner fragment's current view. It then passes the
 * text as shown at that moment, with the fragment's context, to ShapeCommon.copyToClipboard.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * owner is typed Any, but every branch casts it to PrismCalculatorFragment, so passing any other
 * object throws ClassCastException on the first click whose index matches a branch.
 */
class CopyClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Indices 0 to 6 and 15 read result TextViews, and 7 to 14 read TextInputEditText inputs.
        // Any other index matches no branch, so the click does nothing. For example, index 3
        // copies the text of t_res_d1.
        when (index) {
            0 -> {
                // requireView throws IllegalStateException if the fragment has no view at click
                // time, so a click is only handled while the fragment's layout exists.
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
            }
            1 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
            }
            2 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString())
            }
            3 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_d1).text.toString())
            }
            4 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_d2).text.toString())
            }
            5 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_k).text.toString())
            }
            6 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_m).text.toString())
            }
            7 -> {
                // From here through index 14 the source is an editable input, so the copied text
                // is whatever the user typed, which is an empty string when the field is blank.
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
            }
            8 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
            }
            9 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString())
            }
            10 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString())
            }
            11 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
            }
            12 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_h_prism).text.toString())
            }
            13 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
            }
            14 -> {
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextInputEditText>(R.id.e_beta).text.toString())
            }
            15 -> {
                // Volume sits at the end of the index range rather than next to the other results,
                // so callers must pass 15 to copy it.
                ShapeCommon.copyToClipboard((owner as PrismCalculatorFragment).context, (owner as PrismCalculatorFragment).requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
            }
        }
    }
}
