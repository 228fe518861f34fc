package app.geometry.prism

import android.view.View
import android.widget.TextView

import app.geometry.util.ShapeCommon

import com.google.android.material.textfield.TextInputEditText

import sk.dorvaro.geometryad.R

/**
 * Copies the visible text of one input or result field. That text may include a unit suffix or a
 * placeholder label.
 */
class CopyClickListener(val index: Int, val fragment: HollowCylinderFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Indexes 0 to 3 select r, t, R and h, and indexes 4 to 6 select volume, total surface and
        // lateral surface. Any other index throws.
        when (index) {
            0 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString()
            )
            1 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_t).text.toString()
            )
            2 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text.toString()
            )
            3 -> ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
            )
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
            else -> throw NullPointerException()
        }
    }
}
