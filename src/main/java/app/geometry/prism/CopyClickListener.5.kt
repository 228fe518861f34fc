package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * index picks the copied text: 0 height, 1 r1, 2 r2, 3 volume. Any other index does nothing.
 */
class CopyClickListener(private val index: Int, private val fragment: ConeObliqueTruncatedFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
            )
            1 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r1).text.toString()
            )
            2 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r2).text.toString()
            )
            // Copies the displayed text as shown, including any unit suffix, or the caption when
            // there is no result.
            3 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
            )
        }
    }
}
