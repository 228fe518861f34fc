package app.geometry.prism

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText

import app.geometry.util.ShapeCommon
import sk.dorvaro.geometryad.R

/**
 * Copies the text of one result or input field of the owner fragment, picked by index. which must
 * be 0 to 13; any other value throws on click.
 */
class CopyClickListener(private val which: Int, private val owner: Fragment) : View.OnClickListener {

    /**
     * owner.view must exist when the click happens, or the !! throws. The listener only works
     * while the fragment's view is alive.
     */
    override fun onClick(v: View) {
        when (which) {
            0 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_perimeter).text.toString())
            1 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_xr).text.toString())
            2 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_yr).text.toString())
            3 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_xr_outer).text.toString())
            4 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_yr_outer).text.toString())
            // Indexes 5 to 12 read edit fields, so the copied text is whatever the user typed, not
            // a computed value.
            5 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_a).text.toString())
            6 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_b).text.toString())
            7 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_c).text.toString())
            8 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_r).text.toString())
            9 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_r_outer).text.toString())
            10 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
            11 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_beta).text.toString())
            12 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_gamma).text.toString())
            13 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_area).text.toString())
            else -> throw NullPointerException()
        }
    }
}
