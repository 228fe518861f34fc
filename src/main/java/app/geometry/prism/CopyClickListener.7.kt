package app.geometry.prism

import android.view.View
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * The index follows the field order used in refreshState: 0 edge, 1 prism height, 2 height, 3
 * outer radius, 4 radius, 5 volume, 6 surface.
 */
class CopyClickListener(val index: Int, val fragment: OctahedronFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any index outside 0..6 throws NullPointerException.
        when (index) {
            0 -> {
                // The copied text is the field's current display, including any unit suffix, and
                // may be empty.
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_a) as TextInputEditText)
                        .text.toString()
                )
            }
            1 -> {
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_h_prism) as TextInputEditText)
                        .text.toString()
                )
            }
            2 -> {
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_h) as TextInputEditText)
                        .text.toString()
                )
            }
            3 -> {
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_r_outer) as TextInputEditText)
                        .text.toString()
                )
            }
            4 -> {
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_r) as TextInputEditText)
                        .text.toString()
                )
            }
            5 -> {
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_volume) as TextInputEditText)
                        .text.toString()
                )
            }
            6 -> {
                ShapeCommon.copyToClipboard(fragment.context
                        , (fragment.requireView().findViewById(R.id.e_surface) as TextInputEditText)
                        .text.toString()
                )
            }
            else -> throw NullPointerException()
        }
    }

}
