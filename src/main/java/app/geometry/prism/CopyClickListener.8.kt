package app.geometry.prism

import android.view.View
import app.geometry.util.copyToClipboard
import kotlinx.android.synthetic.main.fragment_shape_rhombus.*

/**
 * Copies the text of one of the rhombus fields to the clipboard.
 *
 * @param index cases:
 *          0 - side a
 *          1 - radius r
 *          2 - diagonal d1
 *          3 - diagonal d2
 *          4 - angle alpha
 *          5 - angle beta
 *          6 - area
 *          7 - perimeter
 *          8 - centroid x
 *          else - throws
 */
class CopyClickListener(private val index: Int, private val fragment: RhombusFragment) : View.OnClickListener {
    // requireContext() throws if the fragment is no longer attached. The copied text is exactly
    // what is displayed, including the "°" suffix and the result label text.
    override fun onClick(view: View?) {
        when (index) {
            0 -> fragment.requireContext().copyToClipboard(fragment.e_a.text.toString())
            1 -> fragment.requireContext().copyToClipboard(fragment.e_r.text.toString())
            2 -> fragment.requireContext().copyToClipboard(fragment.e_d1.text.toString())
            3 -> fragment.requireContext().copyToClipboard(fragment.e_d2.text.toString())
            4 -> fragment.requireContext().copyToClipboard(fragment.e_alpha.text.toString())
            5 -> fragment.requireContext().copyToClipboard(fragment.e_beta.text.toString())
            6 -> fragment.requireContext().copyToClipboard(fragment.t_res_area.text.toString())
            7 -> fragment.requireContext().copyToClipboard(fragment.t_res_perimeter.text.toString())
            8 -> fragment.requireContext().copyToClipboard(fragment.t_res_xs.text.toString())
            else -> throw NullPointerException()
        }
    }
}
