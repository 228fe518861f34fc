package app.geometry.prism

import android.view.View
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R

// Copies the field of the trigonometry screen selected by id to the clipboard.
class TrigCopyButtonListener(@JvmField val id: Int, @JvmField val owner: Any) : View.OnClickListener {
    /**
     * owner must be a TrigonometryFragment, or the cast throws ClassCastException. Its view must
     * exist, or requireView throws.
     */
    override fun onClick(view: View) {
        // The ids follow no field order: 0 is tan β and 11 is tan α. Whoever creates these
        // listeners must pass exactly these numbers.
        when (id) {
            0 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_tan_beta).text.toString())
            }
            1 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_cot_alpha).text.toString())
            }
            2 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_cot_beta).text.toString())
            }
            3 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_alpha_deg).text.toString())
            }
            4 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_beta_deg).text.toString())
            }
            5 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_alpha_rad).text.toString())
            }
            6 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_beta_rad).text.toString())
            }
            7 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_sin_alpha).text.toString())
            }
            8 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_sin_beta).text.toString())
            }
            9 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_cos_alpha).text.toString())
            }
            10 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_cos_beta).text.toString())
            }
            11 -> {
                ShapeCommon.copyToClipboard((owner as TrigonometryFragment).context, (owner as TrigonometryFragment).requireView().findViewById<TextInputEditText>(R.id.e_tan_alpha).text.toString())
            }
            else -> throw NullPointerException()
        }
    }
}
