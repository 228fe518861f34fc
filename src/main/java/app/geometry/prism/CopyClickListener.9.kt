package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * Copies the text shown in one field of ShapeBarrelFragment. index selects the field and must
 * match the numbers assigned in refreshState.
 */
class CopyClickListener(val index: Int, val fragment: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        // 1–7 are the input fields; 8, 9 and 0 are the result labels. Text is copied as displayed,
        // including any unit suffix. Any other index throws NullPointerException.
        return when (index) {
            // fragment is declared as Any but must be a ShapeBarrelFragment that has a view;
            // otherwise the cast or requireView throws.
            1 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString())

            2 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString())

            3 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text.toString())

            4 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_d_outer).text.toString())

            5 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())

            6 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).text.toString())

            7 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).text.toString())

            8 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())

            9 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())

            0 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString())

            else -> throw NullPointerException()
        }
    }
}
