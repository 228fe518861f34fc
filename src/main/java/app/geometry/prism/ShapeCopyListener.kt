/*
 * Copies one value from the screen of the given RightTriangleFragment to the clipboard when a copy
 * button is tapped. The index chosen at construction selects the source. 0 is the perimeter result
 * label, 1 through 8 are input fields read via the fragment's view cache, and 9 is the area result
 * label. The text shown at click time is copied unchanged through ShapeCommon.copyToClipboard.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * The listener keeps the fragment for its whole lifetime, and it reads the fragment's context at
 * click time rather than at construction.
 */
class ShapeCopyListener(private val index: Int, private val fragment: RightTriangleFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Result labels are cast to TextView and inputs to TextInputEditText. Each cast must match
        // the view type behind the id, or the click throws ClassCastException.
        when (index) {
            0 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.t_res_perimeter) as TextView).text.toString())
            }
            1 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString())
            }
            2 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_b) as TextInputEditText).text.toString())
            }
            3 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_c) as TextInputEditText).text.toString())
            }
            4 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_h) as TextInputEditText).text.toString())
            }
            5 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_m) as TextInputEditText).text.toString())
            }
            6 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_k) as TextInputEditText).text.toString())
            }
            7 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_alpha) as TextInputEditText).text.toString())
            }
            8 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_beta) as TextInputEditText).text.toString())
            }
            9 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.t_res_area) as TextView).text.toString())
            }
            else -> {
                // Indices outside 0 to 9 throw NullPointerException, so callers must pass one of
                // the ten indices handled above.
                throw NullPointerException()
            }
        }
    }

}
