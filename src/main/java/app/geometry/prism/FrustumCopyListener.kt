/*
 * Copies one value from the frustum screen to the clipboard when a copy button is tapped. The
 * index given at construction picks the source view: 0, 1 and 2 are the input fields, read through
 * the fragment's view cache, and 3 is the volume result label. The text the view shows at click
 * time is copied as is.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

class FrustumCopyListener(private val index: Int, private val fragment: FrustumFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_h) as TextInputEditText).text.toString())
            }
            1 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_b) as TextInputEditText).text.toString())
            }
            2 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.e_t) as TextInputEditText).text.toString())
            }
            3 -> {
                val context = fragment.context
                ShapeCommon.copyToClipboard(context, (fragment.findCachedViewById(R.id.t_res_volume) as TextView).text.toString())
            }
            else -> {
                // Any index outside 0 to 3 throws NullPointerException, so the indices passed in
                // FrustumFragment.refreshState must stay in step with these branches.
                throw NullPointerException()
            }
        }
    }

}
