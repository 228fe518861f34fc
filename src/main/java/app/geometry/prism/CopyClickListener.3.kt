package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * Copies one field or result of the fragment to the clipboard. The index follows the mapping in
 * refreshState, and any other index does nothing. The view is looked up at click time.
 */
class CopyClickListener(private val index: Int, private val fragment: TruncatedConeFragment) : View.OnClickListener {

override fun onClick(v: View?) {
    when (index) {
        // The displayed text is copied, so derived values carry the formatter's rounding and any
        // unit suffix.
        0 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
            )
        }
        1 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r1).text.toString()
            )
        }
        2 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r2).text.toString()
            )
        }
        3 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_k).text.toString()
            )
        }
        4 -> ShapeCommon.copyToClipboard(
            fragment.context,
            fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
        )
        5 -> ShapeCommon.copyToClipboard(
            fragment.context,
            fragment.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString()
        )
        6 -> ShapeCommon.copyToClipboard(
            fragment.context,
            fragment.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString()
        )
    }
}

}
