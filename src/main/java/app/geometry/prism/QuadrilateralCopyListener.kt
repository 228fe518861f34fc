/*
 * Copies one field of a TriangleFragment4 screen to the clipboard when the view it is attached to
 * is clicked. The field is fixed by caseIndex at construction, so each copy button needs its own
 * instance. On each click, onClick casts the stored fragment, looks up the field by id and passes
 * its current text, with the fragment's context, to ShapeCommon.copyToClipboard.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

import sk.dorvaro.geometryad.R
import app.geometry.util.ShapeCommon

/**
 * fragment is typed Any and cast only on click, so anything other than a TriangleFragment4 fails
 * with a ClassCastException at the first click, not at construction.
 */
class QuadrilateralCopyListener(private val caseIndex: Int, private val fragment: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // Indices 0, 1, 9 and 10 read result TextViews and 2 to 8 read input fields; any other
        // caseIndex matches no branch, and the click does nothing.
        when (caseIndex) {
            // For caseIndex 0 the text shown in t_res_xs is copied; the cast in the first argument
            // also smart-casts fragment for the findCachedViewById call.
            0 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.t_res_xs) as TextView).text.toString())
            1 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.t_res_ys) as TextView).text.toString())
            2 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString())
            3 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_b) as TextInputEditText).text.toString())
            4 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_h) as TextInputEditText).text.toString())
            5 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_d1) as TextInputEditText).text.toString())
            6 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_d2) as TextInputEditText).text.toString())
            7 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_alpha) as TextInputEditText).text.toString())
            8 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.e_beta) as TextInputEditText).text.toString())
            // The area and perimeter are copied as the text the TextView shows, not as recomputed
            // numbers.
            9 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.t_res_area) as TextView).text.toString())
            10 -> ShapeCommon.copyToClipboard((fragment as TriangleFragment4).requireContext(), (fragment.findCachedViewById(R.id.t_res_perimeter) as TextView).text.toString())
        }
    }
}
