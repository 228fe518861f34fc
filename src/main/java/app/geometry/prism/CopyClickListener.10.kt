package app.geometry.prism

import android.view.View
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_cone_right_circular.*

/**
 * Copy click listener (index = field or result of the parent fragment to copy)
 */
class CopyClickListener(private val index: Int, private val fragment: RightCircularConeFragment) : View.OnClickListener {

    // Reads the views at click time, so the current text is copied, including any unit suffix. An
    // index outside 0 to 5 throws.
    override fun onClick(v: View) {
        when (index) {
            0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_r.text.toString())
            1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_h.text.toString())
            2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_s.text.toString())
            3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_volume.text.toString())
            4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface.text.toString())
            5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_lateral.text.toString())
            else -> throw NullPointerException()
        }
    }
}
