/*
 * Copies the text of one view in the host fragment's layout to the clipboard when a control is
 * pressed, with the view chosen by a fixed index given at construction. Each listener instance
 * holds its own index and a reference to the fragment. onClick finds the view through the
 * fragment's current root view and passes its text to ShapeCommon.copyToClipboard. The text is
 * read at click time, so it is whatever the view shows then, and the fragment must have a view and
 * context attached or requireView and requireContext throw.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * index selects the source view: 0 to 5 are result TextViews, 6 to 12 are TextInputEditText
 * inputs, and 13 and 14 are the area and perimeter results.
 */
internal class PlaneCopyListener(private val index: Int, private val fragment: AreaCalculatorFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Every branch does the same lookup and copy, and only the view id and expected view type
        // differ, so adding a source means adding a branch under a new index; for example index 9
        // copies whatever is currently typed in e_d.
        when (index) {
            0 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_xs)
                        .text.toString())
            }
            1 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_ys)
                        .text.toString())
            }
            2 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_d1)
                        .text.toString())
            }
            3 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_d2)
                        .text.toString())
            }
            4 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_k)
                        .text.toString())
            }
            5 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_m)
                        .text.toString())
            }
            6 -> {
                // Inputs are looked up as TextInputEditText and their text is copied as typed, so
                // a blank field copies an empty string rather than a number.
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_a)
                        .text.toString())
            }
            7 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_b)
                        .text.toString())
            }
            8 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_c)
                        .text.toString())
            }
            9 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_d)
                        .text.toString())
            }
            10 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_h)
                        .text.toString())
            }
            11 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_alpha)
                        .text.toString())
            }
            12 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextInputEditText>(R.id.e_beta)
                        .text.toString())
            }
            13 -> {
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_area)
                        .text.toString())
            }
            14 -> {
                // Index 14 is the last handled value; any index outside 0 to 14 reaches the else
                // branch, which throws NullPointerException when the control is clicked.
                ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView()
                        .findViewById<TextView>(R.id.t_res_perimeter)
                        .text.toString())
            }
            else -> throw NullPointerException()
        }
    }
}
