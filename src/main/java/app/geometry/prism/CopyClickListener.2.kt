package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * Copies the text currently shown in one of the sector fields or results. Any unit suffix or
 * degree sign is copied along with the number.
 */
class CopyClickListener(private val index: Int, private val fragment: CircularSectorFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The index mapping is fixed by refreshState. An index outside 0 to 6 does nothing.
        when(index) {
            0 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_r) as TextInputEditText).text.toString())
            1 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_alpha) as TextInputEditText).text.toString())
            2 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_h) as TextInputEditText).text.toString())
            3 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_a) as TextInputEditText).text.toString())
            4 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.t_res_area) as TextView).text.toString())
            5 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.t_res_perimeter) as TextView).text.toString())
            6 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.t_res_xs) as TextView).text.toString())
        }
    }
}
