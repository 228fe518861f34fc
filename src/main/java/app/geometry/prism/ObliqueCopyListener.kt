/*
 * Handles a click on one of eight copy buttons of a RectangularPrismFragment. The index given at
 * construction picks one view in the fragment's layout, and that view's current text is read at
 * click time and handed, with the fragment's context, to ShapeCommon.copyToClipboard. Indexes 0 to
 * 5 read the input fields e_a, e_b, e_h, e_d, e_alpha and e_beta, while 6 and 7 read the volume
 * and surface result labels.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import app.geometry.util.ShapeCommon
import sk.dorvaro.geometryad.R

/**
 * Holds the fragment rather than its views, so each click looks the view up again through
 * requireView(), which throws if the fragment has no view at that moment.
 */
class ObliqueCopyListener(
    private val index: Int,
    private val fragment: RectangularPrismFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any index outside 0 to 7 falls to the else branch and throws, so callers must pass only
        // indexes that have a branch here.
        when (index) {
            0 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView().findViewById<View>(R.id.e_a) as TextInputEditText).text.toString()
            )

            1 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView()
                    .findViewById<View>(R.id.e_b) as TextInputEditText).text.toString()
            )

            2 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView()
                    .findViewById<View>(R.id.e_h) as TextInputEditText).text.toString()
            )

            3 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView()
                    .findViewById<View>(R.id.e_d) as TextInputEditText).text.toString()
            )

            4 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView()
                    .findViewById<View>(R.id.e_alpha) as TextInputEditText).text.toString()
            )

            5 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView()
                    .findViewById<View>(R.id.e_beta) as TextInputEditText).text.toString()
            )

            6 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView().findViewById<View>(R.id.t_res_volume) as TextView).text.toString()
            )

            7 -> ShapeCommon.copyToClipboard(
                fragment.context,
                (fragment.requireView().findViewById<View>(R.id.t_res_surface) as TextView).text.toString()
            )

            else -> throw NullPointerException()
        }
    }
}
