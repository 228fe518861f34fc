package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * Copies the current text of one view to the clipboard, chosen by index: 0–4 are e_r, e_alpha,
 * e_h, e_a and e_k, and 5–7 are t_res_area, t_res_perimeter and t_res_xs. Any other index does
 * nothing.
 */
class CopyClickListener(private val index: Int, private val fragment: CircularSegmentFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString())
            1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
            2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
            3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
            4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_k).text.toString())
            5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_area).text.toString())
            6 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_perimeter).text.toString())
            7 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_xs).text.toString())
        }
    }

}
