/*
 * Copies one text value from a TriangleFragment2 screen to the clipboard on click, choosing the
 * view by the position fixed when the listener is built.
 */
package app.geometry.prism

import android.view.View
import android.widget.TextView
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

/**
 * Positions 0, 1, 9 and 10 read the lateral-surface, base-surface, volume and surface result
 * labels; positions 2 to 8 read the a, b, h, d1, d2, alpha and beta input fields. The text is read
 * through requireView at click time, so it matches what is shown then.
 */
class OtherShapeCopyClickListener(private val position: Int, private val fragment: TriangleFragment2) : View.OnClickListener {
    override fun onClick(view: View) {
        // A position outside 0–10 reaches else and throws NullPointerException, so a wrong
        // position shows up only when the button is clicked, not when the listener is built.
        when (position) {
            0 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
            1 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString())
            2 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
            3 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
            4 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
            5 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_d1).text.toString())
            6 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_d2).text.toString())
            7 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
            8 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).text.toString())
            9 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
            10 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
            else -> throw NullPointerException()
        }
    }
}
