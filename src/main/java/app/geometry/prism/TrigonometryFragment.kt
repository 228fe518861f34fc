/*
 * Links twelve input fields for an angle α, its partner β and their sines, cosines, tangents and
 * cotangents, with both angles in degrees and radians. While a field has focus, its watcher parses
 * the text into one of twelve Double values (NaN when unparsable) and calls clearStaleInputs,
 * which re-enables every field, empties unfocused NaN fields and runs validateInputs. That checks
 * the focused input's range, derives both angles in degrees, disables the other fields and lets
 * updateDisplayedValues rewrite every unfocused one. Views come from findCachedViewById, memoized
 * in viewCache, and TrigCopyButtonListener copies one field per numeric id.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.geometry.LockedShapeFragment
import sk.dorvaro.geometryad.R
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan
import app.geometry.util.ShapeCommon

// Copies the field of the trigonometry screen selected by id to the clipboard.
class TrigCopyButtonListener(@JvmField val id: Int, @JvmField val owner: Any) : View.OnClickListener {
    /**
     * The owner is cast to TrigonometryFragment on every click and the field's current text is
     * read, so the owner must be that fragment with its view created, or the cast or requireView
     * throws. Ids 0 to 11 map to fields in the order refreshState uses, not screen order: 0 is tan
     * β, 1 cot α, 2 cot β, 3 α in degrees, and so on up to 11 for tan α. Any other id throws
     * NullPointerException.
     */
    override fun onClick(view: View) {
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

/**
 * NaN in any of the twelve values means the user has not entered that quantity or its text failed
 * to parse. clearStaleInputs treats NaN as "empty this field", and validateInputs treats it as
 * "not the driving input".
 */
class TrigonometryFragment : LockedShapeFragment() {

    /**
     * Maps a view id to its looked-up view. findCachedViewById creates it on first use, and
     * onDestroyView and clearViewCache empty it, so views of a destroyed layout are not handed out
     * again.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Each value is written only by the watcher of its own field while that field has focus.
     * Numbers written by updateDisplayedValues are never parsed back, so a computed field keeps
     * NaN here and is emptied on the next edit before being rewritten.
     */
    var alphaDegValue: Double = Double.NaN
    var alphaRadValue: Double = Double.NaN
    var betaDegValue: Double = Double.NaN
    var betaRadValue: Double = Double.NaN
    /**
     * Sine and cosine values outside -1..1 are stored as typed. validateInputs rejects them only
     * while their own field has focus.
     */
    var sinAlphaValue: Double = Double.NaN
    var cosAlphaValue: Double = Double.NaN
    var tanAlphaValue: Double = Double.NaN
    var cotAlphaValue: Double = Double.NaN
    var sinBetaValue: Double = Double.NaN
    var cosBetaValue: Double = Double.NaN
    var tanBetaValue: Double = Double.NaN
    var cotBetaValue: Double = Double.NaN

    /**
     * Gives each copy button a listener with the id that TrigCopyButtonListener maps to the same
     * field. The ids are not in screen order, so this list and the when branches must change
     * together.
     */
    override fun refreshState() {
        (findCachedViewById(R.id.b_copy_alpha_deg) as ImageButton).setOnClickListener(TrigCopyButtonListener(3, this))
        (findCachedViewById(R.id.b_copy_beta_deg) as ImageButton).setOnClickListener(TrigCopyButtonListener(4, this))
        (findCachedViewById(R.id.b_copy_alpha_rad) as ImageButton).setOnClickListener(TrigCopyButtonListener(5, this))
        (findCachedViewById(R.id.b_copy_beta_rad) as ImageButton).setOnClickListener(TrigCopyButtonListener(6, this))
        (findCachedViewById(R.id.b_copy_sin_alpha) as ImageButton).setOnClickListener(TrigCopyButtonListener(7, this))
        (findCachedViewById(R.id.b_copy_sin_beta) as ImageButton).setOnClickListener(TrigCopyButtonListener(8, this))
        (findCachedViewById(R.id.b_copy_cos_alpha) as ImageButton).setOnClickListener(TrigCopyButtonListener(9, this))
        (findCachedViewById(R.id.b_copy_cos_beta) as ImageButton).setOnClickListener(TrigCopyButtonListener(10, this))
        (findCachedViewById(R.id.b_copy_tan_alpha) as ImageButton).setOnClickListener(TrigCopyButtonListener(11, this))
        (findCachedViewById(R.id.b_copy_tan_beta) as ImageButton).setOnClickListener(TrigCopyButtonListener(0, this))
        (findCachedViewById(R.id.b_copy_cot_alpha) as ImageButton).setOnClickListener(TrigCopyButtonListener(1, this))
        (findCachedViewById(R.id.b_copy_cot_beta) as ImageButton).setOnClickListener(TrigCopyButtonListener(2, this))
    }

    override fun resetShape() {
        // On a locked screen the fields are not re-enabled, so resetShape does not reopen
        // read-only fields. Warnings, values and texts are reset either way.
        if (!locked) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = true
        }
        (findCachedViewById(R.id.warnAlphaDeg) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnAlphaRad) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBetaDeg) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBetaRad) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnSinAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCosAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnTanAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCotAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnSinBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCosBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnTanBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCotBeta) as TextInputLayout).error = null

        // The values are set to NaN before the texts are cleared. A watcher fired by clearing the
        // focused field then sees every value as NaN, so validateInputs finds no driving input and
        // computes nothing.
        alphaDegValue = Double.NaN
        alphaRadValue = Double.NaN
        betaDegValue = Double.NaN
        betaRadValue = Double.NaN
        sinAlphaValue = Double.NaN
        cosAlphaValue = Double.NaN
        tanAlphaValue = Double.NaN
        cotAlphaValue = Double.NaN
        sinBetaValue = Double.NaN
        cosBetaValue = Double.NaN
        tanBetaValue = Double.NaN
        cotBetaValue = Double.NaN

        (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).text?.clear()
    }

    /**
     * Writes both angles in degrees and radians, plus the sine, cosine, tangent and cotangent of
     * each, into every field that is not focused. Example: α = 30 and β = 150 give sin α 0.5, cos
     * α about 0.866, tan α about 0.577, cot α about 1.732, sin β 0.5 and cos β about -0.866.
     */
    fun updateDisplayedValues(alphaDegrees: Double, betaDegrees: Double) {
        // Both angles arrive in degrees; the radian values from toRadians are the ones displayed
        // and passed to sin, cos and tan.
        val alphaRadians = toRadians(alphaDegrees)
        val betaRadians = toRadians(betaDegrees)

        var editText = findCachedViewById(R.id.e_alpha_deg) as TextInputEditText
        // Every field is written only when unfocused. Rewriting the focused field would replace
        // the text the user is typing and move their cursor.
        if (!editText.isFocused) {
            // Only the two degree fields get a ° after the formatted number, so α = 30 shows as
            // 30° while radians and the trig values are plain numbers.
            GeometryUtils.setEditTextValue(editText, "${DecimalFormatHolder.formatter.format(alphaDegrees)}°")
        }

        editText = findCachedViewById(R.id.e_alpha_rad) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(alphaRadians))
        }

        editText = findCachedViewById(R.id.e_beta_deg) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, "${DecimalFormatHolder.formatter.format(betaDegrees)}°")
        }

        editText = findCachedViewById(R.id.e_beta_rad) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(betaRadians))
        }

        editText = findCachedViewById(R.id.e_sin_alpha) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(sin(alphaRadians)))
        }

        editText = findCachedViewById(R.id.e_sin_beta) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(sin(betaRadians)))
        }

        editText = findCachedViewById(R.id.e_cos_alpha) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(cos(alphaRadians)))
        }

        editText = findCachedViewById(R.id.e_cos_beta) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(cos(betaRadians)))
        }

        editText = findCachedViewById(R.id.e_tan_alpha) as TextInputEditText
        if (!editText.isFocused) {
            // tan goes through clampLargeValue. Near 90 degrees, tan of the radian value is a huge
            // finite double far above the 8e13 limit, so Double.MAX_VALUE is formatted instead.
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(clampLargeValue(tan(alphaRadians))))
        }

        editText = findCachedViewById(R.id.e_tan_beta) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(clampLargeValue(tan(betaRadians))))
        }

        editText = findCachedViewById(R.id.e_cot_alpha) as TextInputEditText
        if (!editText.isFocused) {
            // The cotangent is computed as 1 / tan. At α = 0 that is 1 / 0.0 = Infinity, which
            // clampLargeValue turns into Double.MAX_VALUE before formatting.
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(clampLargeValue(1.0 / tan(alphaRadians))))
        }

        editText = findCachedViewById(R.id.e_cot_beta) as TextInputEditText
        if (!editText.isFocused) {
            GeometryUtils.setEditTextValue(editText, DecimalFormatHolder.formatter.format(clampLargeValue(1.0 / tan(betaRadians))))
        }
    }

    /**
     * Runs at the end of clearStaleInputs on every focused edit. It clears all twelve warnings and
     * applies the range checks, stopping at the first failure. When all checks pass, the focused
     * field with a non-NaN value drives every other field.
     */
    fun validateInputs() {
        // The shared formatter also formats the bounds in the warning texts, so -1, 1 and 360
        // appear in the same number style as the results.
        val formatter = DecimalFormatHolder.formatter
        val sinAlphaWarning = findCachedViewById(R.id.warnSinAlpha) as TextInputLayout
        val sinBetaWarning = findCachedViewById(R.id.warnSinBeta) as TextInputLayout
        val cosAlphaWarning = findCachedViewById(R.id.warnCosAlpha) as TextInputLayout
        val cosBetaWarning = findCachedViewById(R.id.warnCosBeta) as TextInputLayout
        val alphaDegWarning = findCachedViewById(R.id.warnAlphaDeg) as TextInputLayout
        val betaDegWarning = findCachedViewById(R.id.warnBetaDeg) as TextInputLayout
        var valid = true

        (findCachedViewById(R.id.warnAlphaDeg) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnAlphaRad) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBetaDeg) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBetaRad) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnSinAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCosAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnTanAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCotAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnSinBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCosBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnTanBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnCotBeta) as TextInputLayout).error = null

        // An out-of-range value only stops the update while its own field has focus
        if (sinAlphaValue < -1) {
            // Example: sin α = -1.5 typed in its own field sets an error of the form "sin(α) ",
            // then the must_be string, then " ≥ " and the formatted -1, and the update stops
            // there.
            if ((findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("sin(α) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≥ ")
                prefix.append(formatter.format(-1.0))
                sinAlphaWarning.error = prefix.toString()
                valid = false
            }
        }
        // Every later test begins with valid &&, so once one error has been set the remaining
        // checks are skipped and at most one warning is shown.
        if (valid && sinAlphaValue > 1) {
            if ((findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("sin(α) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≤ ")
                prefix.append(formatter.format(1.0))
                sinAlphaWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && sinBetaValue < -1) {
            if ((findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("sin(β) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≥ ")
                prefix.append(formatter.format(-1.0))
                sinBetaWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && sinBetaValue > 1) {
            if ((findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("sin(β) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≤ ")
                prefix.append(formatter.format(1.0))
                sinBetaWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && cosAlphaValue < -1) {
            if ((findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("cos(α) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≥ ")
                prefix.append(formatter.format(-1.0))
                cosAlphaWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && cosAlphaValue > 1) {
            if ((findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("cos(α) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≤ ")
                prefix.append(formatter.format(1.0))
                cosAlphaWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && cosBetaValue < -1) {
            if ((findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("cos(β) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≥ ")
                prefix.append(formatter.format(-1.0))
                cosBetaWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && cosBetaValue > 1) {
            if ((findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("cos(β) ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≤ ")
                prefix.append(formatter.format(1.0))
                cosBetaWarning.error = prefix.toString()
                valid = false
            }
        }
        // Only an upper bound of 360 is tested for degrees, and radians, tangent and cotangent
        // have no range test here. For example, 400 typed into α degrees is rejected.
        if (valid && alphaDegValue > 360) {
            if ((findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("α ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≤ ")
                prefix.append(formatter.format(360.0))
                alphaDegWarning.error = prefix.toString()
                valid = false
            }
        }
        if (valid && betaDegValue > 360) {
            if ((findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isFocused) {
                val prefix = StringBuilder("β ")
                prefix.append(getString(R.string.must_be))
                prefix.append(" ≤ ")
                prefix.append(formatter.format(360.0))
                betaDegWarning.error = prefix.toString()
                valid = false
            }
        }
        // After a failed check nothing is recomputed, and the other fields stay as
        // clearStaleInputs left them.
        if (!valid) {
            return
        }

        // At most one branch runs: the first in this order whose field is focused and whose value
        // is not NaN. It disables every other field so only the field being typed in stays
        // editable, then derives both angles in degrees. If the focused value is NaN, for example
        // right after the field was emptied, no branch runs and all fields stay enabled.
        if ((findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isFocused && !alphaDegValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // α in degrees is used as typed and β = supplementaryAngle(α). For example, α = 30
            // gives β = 150 and α = 200 gives β = 160.
            updateDisplayedValues(alphaDegValue, supplementaryAngle(alphaDegValue))
        } else if ((findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isFocused && !alphaRadValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // Radians are turned back into degrees first, because updateDisplayedValues expects
            // degrees. α of about 1.5708 rad gives about 90° and β about 90.
            val alphaDegrees = toDegrees(alphaRadValue)
            updateDisplayedValues(alphaDegrees, supplementaryAngle(alphaDegrees))
        } else if ((findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isFocused && !betaDegValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // β typed in degrees drives α through the same supplementaryAngle, so β = 120 gives α
            // = 60.
            updateDisplayedValues(supplementaryAngle(betaDegValue), betaDegValue)
        } else if ((findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isFocused && !betaRadValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // β in radians goes through toDegrees before α is derived from it.
            val betaDegrees = toDegrees(betaRadValue)
            updateDisplayedValues(supplementaryAngle(betaDegrees), betaDegrees)
        } else if ((findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isFocused && !sinAlphaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // asin returns values from -π/2 to π/2, and a negative result is raised by 2π so α
            // lies in [0, 2π). Example: sin α = -0.5 gives -π/6, raised to 11π/6, which is 330°,
            // and supplementaryAngle(330) gives β = 30.
            var alphaRadians = asin(sinAlphaValue)
            if (alphaRadians < 0) {
                alphaRadians += 2 * Math.PI
            }
            val alphaDegrees = toDegrees(alphaRadians)
            updateDisplayedValues(alphaDegrees, supplementaryAngle(alphaDegrees))
        } else if ((findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isFocused && !cosAlphaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // acos already returns values from 0 to π, so no shift is needed. cos α = -0.5 gives α
            // = 120 and β = 60.
            val alphaDegrees = toDegrees(acos(cosAlphaValue))
            updateDisplayedValues(alphaDegrees, supplementaryAngle(alphaDegrees))
        } else if ((findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isFocused && !tanAlphaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // Example: tan α = -1. atan gives -π/4, normalizeArcTangent adds π to get 3π/4, so α =
            // 135 and β = 45.
            val alphaDegrees = toDegrees(normalizeArcTangent(tanAlphaValue))
            updateDisplayedValues(alphaDegrees, supplementaryAngle(alphaDegrees))
        } else if ((findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isFocused && !cotAlphaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // The cotangent is inverted before atan. cot α = 0 gives 1 / 0.0 = Infinity and
            // atan(Infinity) = π/2, so α = 90 and β = 90. cot α = 1 gives α = 45 and β = 135.
            val alphaRadians = normalizeArcTangent(1.0 / cotAlphaValue)
            val alphaDegrees = toDegrees(alphaRadians)
            updateDisplayedValues(alphaDegrees, supplementaryAngle(alphaDegrees))
        } else if ((findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isFocused && !sinBetaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // Uses the same asin shift as sin α, but the result is β and α comes from
            // supplementaryAngle. sin β = 0.5 gives β = 30 and α = 150.
            var betaRadians = asin(sinBetaValue)
            if (betaRadians < 0) {
                betaRadians += 2 * Math.PI
            }
            val betaDegrees = toDegrees(betaRadians)
            updateDisplayedValues(supplementaryAngle(betaDegrees), betaDegrees)
        } else if ((findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isFocused && !cosBetaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // cos β = 0 gives β = 90 and α = 90.
            val betaDegrees = toDegrees(acos(cosBetaValue))
            updateDisplayedValues(supplementaryAngle(betaDegrees), betaDegrees)
        } else if ((findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isFocused && !tanBetaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
            // tan β = 1 gives β = 45 and α = 135.
            val betaDegrees = toDegrees(normalizeArcTangent(tanBetaValue))
            updateDisplayedValues(supplementaryAngle(betaDegrees), betaDegrees)
        } else if ((findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isFocused && !cotBetaValue.isNaN()) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            // cot β = -1 inverts to -1, and atan gives -π/4, shifted to 3π/4, so β = 135 and α =
            // 45.
            val betaRadians = normalizeArcTangent(1.0 / cotBetaValue)
            val betaDegrees = toDegrees(betaRadians)
            updateDisplayedValues(supplementaryAngle(betaDegrees), betaDegrees)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery attaches the view. Views are looked
        // up later through findCachedViewById.
        return inflater.inflate(R.layout.fragment_shape_trigonometry, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after super.onDestroyView, so lookups for the next view hierarchy
        // search afresh instead of returning views from the destroyed one.
        viewCache?.clear()
    }

    /**
     * On a locked screen all twelve fields are disabled and no watchers are attached, so nothing
     * is parsed or computed. On an unlocked screen every field is enabled and gets one watcher.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)
        if (locked) {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = false
        } else {
            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = true

            (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Only the focused field updates its value. Text written by updateDisplayedValues
                // or cleared by clearStaleInputs lands in unfocused fields and has no effect here,
                // which keeps the watchers from triggering each other in a loop.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isFocused) {
                        // Unparsable text, including an empty field, becomes NaN, which both
                        // clearStaleInputs and validateInputs read as "no value".
                        alphaDegValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        // The fragment is passed explicitly because clearStaleInputs is a
                        // companion function that works through with(fragment).
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same rule for β in degrees; a valid number here makes β the driving input
                    // and α its supplementaryAngle.
                    if ((findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isFocused) {
                        betaDegValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Radians are stored exactly as typed; validateInputs converts them to degrees
                    // before anything is displayed.
                    if ((findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isFocused) {
                        alphaRadValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same rule for β in radians; no range check applies to it.
                    if ((findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isFocused) {
                        betaRadValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any number is stored, even outside -1..1; validateInputs rejects such a
                    // value while this field is focused.
                    if ((findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isFocused) {
                        sinAlphaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // cos α is stored as typed, and validateInputs bounds it to -1..1 while this
                    // field is focused.
                    if ((findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isFocused) {
                        cosAlphaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Any tangent is accepted with no range check; negative values map to angles
                    // between 90 and 180 degrees through normalizeArcTangent.
                    if ((findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isFocused) {
                        tanAlphaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A cotangent of 0 is stored as 0.0 and later inverted to Infinity in
                    // validateInputs, giving α = 90.
                    if ((findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isFocused) {
                        cotAlphaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // sin β follows the same bounds and asin shift as sin α, but drives β.
                    if ((findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isFocused) {
                        sinBetaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // cos β is bounded to -1..1 while this field is focused.
                    if ((findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isFocused) {
                        cosBetaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // tan β has no range check, like tan α.
                    if ((findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isFocused) {
                        tanBetaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })

            (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // cot β is inverted before atan, like cot α.
                    if ((findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isFocused) {
                        cotBetaValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            Double.NaN
                        }
                        clearStaleInputs(this@TrigonometryFragment)
                    }
                }
            })
        }
    }

    // Replaces near-infinite tangent values by the largest double
    fun clampLargeValue(value: Double): Double {
        // Example: tan near 90 degrees is a huge finite double above 8e13, so Double.MAX_VALUE is
        // returned. Infinity and -Infinity also land in the two clamping branches, while NaN fails
        // both comparisons and is returned unchanged.
        if (value > 8.0E13) {
            return Double.MAX_VALUE
        }
        return if (value < -8.0E13) -Double.MAX_VALUE else value
    }

    /**
     * Below 180 it returns 180 - d, so 30 gives 150 and -20 gives 200. From 180 up it returns 360
     * - d, so 180 gives 180, 200 gives 160 and 360 gives 0. validateInputs uses it in both
     * directions, α to β and β to α.
     */
    fun supplementaryAngle(degrees: Double): Double {
        return if (degrees >= 180.0) 360.0 - degrees else 180.0 - degrees
    }

    // Arc tangent mapped into [0, pi)
    fun normalizeArcTangent(value: Double): Double {
        // atan returns values from -π/2 to π/2, and negatives are raised by π. So atan(-1) = -π/4
        // becomes 3π/4, Infinity gives π/2, and NaN stays NaN.
        val angle = atan(value)
        return if (angle < 0.0) angle + Math.PI else angle
    }

    /**
     * Holds clearStaleInputs, which the watchers call with the fragment as argument.
     */
    companion object {
        // Re-enables every field, clears those without a value and recomputes the rest
        @JvmStatic
        fun clearStaleInputs(fragment: TrigonometryFragment) {
            // Every field is enabled first. This undoes the disabling from the previous
            // validateInputs run, so the isEnabled tests below pass for every field and
            // validateInputs can disable a fresh set afterwards.
            with(fragment) {
                (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled = true
                (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled = true

                // A field is emptied only when its value is NaN, it is unfocused and it is
                // enabled. Computed fields never store a value, so each edit empties them before
                // validateInputs writes new numbers. Clearing fires their watchers, but they are
                // unfocused, so nothing changes.
                if (alphaDegValue.isNaN() && !(findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_alpha_deg) as TextInputEditText).text?.clear()
                }
                if (alphaRadValue.isNaN() && !(findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_alpha_rad) as TextInputEditText).text?.clear()
                }
                if (betaDegValue.isNaN() && !(findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_beta_deg) as TextInputEditText).text?.clear()
                }
                if (betaRadValue.isNaN() && !(findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_beta_rad) as TextInputEditText).text?.clear()
                }
                if (sinAlphaValue.isNaN() && !(findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_sin_alpha) as TextInputEditText).text?.clear()
                }
                if (cosAlphaValue.isNaN() && !(findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_cos_alpha) as TextInputEditText).text?.clear()
                }
                if (tanAlphaValue.isNaN() && !(findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_tan_alpha) as TextInputEditText).text?.clear()
                }
                if (cotAlphaValue.isNaN() && !(findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_cot_alpha) as TextInputEditText).text?.clear()
                }
                if (sinBetaValue.isNaN() && !(findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_sin_beta) as TextInputEditText).text?.clear()
                }
                if (cosBetaValue.isNaN() && !(findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_cos_beta) as TextInputEditText).text?.clear()
                }
                if (tanBetaValue.isNaN() && !(findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_tan_beta) as TextInputEditText).text?.clear()
                }
                if (cotBetaValue.isNaN() && !(findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).isEnabled) {
                    (findCachedViewById(R.id.e_cot_beta) as TextInputEditText).text?.clear()
                }
                // Runs last, so the range checks and the recomputation see the fields after the
                // stale ones have been emptied.
                validateInputs()
            }
        }
    }

    /**
     * viewCache is created on the first call. A cached view is returned when present; otherwise
     * the fragment's root view is searched and the result stored. A search that finds nothing
     * stores null, so the next call searches again. Callers cast the result to a concrete non-null
     * type, so a missing id makes their cast throw.
     */
    override fun findCachedViewById(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var cached = this.viewCache?.get(id)
        if (cached == null) {
            // With no view, before creation or after destruction, null is returned and the cache
            // is left untouched.
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            this.viewCache?.put(id, cached)
        }
        return cached
    }

    override fun clearViewCache() {
        // The map is kept and only emptied, so the next lookup refills it from the current view.
        viewCache?.clear()
    }
}
