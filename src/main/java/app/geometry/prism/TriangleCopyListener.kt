/*
 * Copies one field of a TriangleFragment3 screen to the clipboard when the view it is attached to
 * is clicked. The listener has the same structure as the quadrilateral one, but cases 4 and 8 read
 * e_c and e_gamma, and cases 5 and 6 read e_h and e_alpha. The selected view's current text and
 * the fragment's context go to ShapeCommon.copyToClipboard.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

import sk.dorvaro.geometryad.R
import app.geometry.util.ShapeCommon

/**
 * The cast of fragment to TriangleFragment3 happens inside onClick, so a wrong fragment type
 * surfaces only as a ClassCastException on the first click.
 */
class TriangleCopyListener(private val caseIndex: Int, private val fragment: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // The view argument is ignored; the result depends only on caseIndex, and values outside 0
        // to 10 fall through without copying anything.
        when (caseIndex) {
            0 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.t_res_xs) as TextView).text.toString())
            1 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.t_res_ys) as TextView).text.toString())
            // For caseIndex 2 whatever the user typed into e_a is copied, even if it is empty or
            // not a valid number.
            2 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString())
            3 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_b) as TextInputEditText).text.toString())
            4 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_c) as TextInputEditText).text.toString())
            5 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_h) as TextInputEditText).text.toString())
            6 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_alpha) as TextInputEditText).text.toString())
            7 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_beta) as TextInputEditText).text.toString())
            8 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.e_gamma) as TextInputEditText).text.toString())
            9 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.t_res_area) as TextView).text.toString())
            // The perimeter is copied as the displayed text of t_res_perimeter.
            10 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment3).requireContext(), (fragment.findCachedViewById(R.id.t_res_perimeter) as TextView).text.toString())
        }
    }
}
