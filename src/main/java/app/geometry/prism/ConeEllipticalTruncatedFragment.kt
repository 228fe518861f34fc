/*
 * Computes the volume of a truncated elliptical cone from five lengths typed by the user and shows
 * it with the current unit cubed. While an input field has focus, its text watcher parses the text
 * into one of valueA to valueH (0.0 when unparsable) and calls updateVolume. updateVolume clears
 * the warnings, re-enables the fields and wipes unfocused fields whose stored value is zero, then
 * writes a result only when all five values are positive. resetShape zeroes the shared values and
 * empties every field, and refreshState wires copy buttons that copy a field's current text or the
 * result label.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Each of the five Double fields holds the last number parsed from its input, and updateVolume
 * reads only these fields, never the field texts.
 */
class ConeEllipticalTruncatedFragment : LockedShapeFragment() {
    /**
     * 0.0 stands for "no usable value": empty text, unparsable text or a typed zero.
     * clearEmptyFields wipes such fields, and updateVolume refuses to compute while any value is 0
     * or below.
     */
    private var valueB = 0.0
    private var valueD = 0.0
    private var valueC = 0.0
    private var valueA = 0.0
    private var valueH = 0.0

    /**
     * On a locked screen the fields are not re-enabled, but values, texts and the result label are
     * reset either way. Clearing a focused field fires its watcher, which parses the empty text to
     * 0.0 and calls updateVolume; that finds a zero value and shows no result.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        }

        valueB = 0.0
        valueD = 0.0
        valueC = 0.0
        valueA = 0.0
        valueH = 0.0

        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        // Restores the plain volume label in place of any earlier result.
        requireView().findViewById<TextView>(R.id.t_res_volume).text =
            getString(R.string.volume)
    }

    /**
     * Fields are found through requireView() rather than the view argument, so the fragment's view
     * must already be set. When unlocked, the five inputs are enabled and each gets its own
     * watcher. When locked, they are only disabled, so no value can change and no volume is
     * computed.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 5)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The focus check limits updates to the user's own typing. When
                    // clearEmptyFields clears an unfocused field, its watcher still fires but
                    // leaves valueA unchanged, so clearing cannot start another updateVolume.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        // Unparsable text, such as an empty field or a lone minus sign, becomes
                        // 0.0, which updateVolume treats as missing.
                        valueA = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        updateVolume()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Same focus rule and 0.0 fallback as for a, feeding valueB.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        valueB = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        updateVolume()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_c).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Same focus rule and 0.0 fallback, feeding valueC.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                        valueC = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        updateVolume()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_d).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Same focus rule and 0.0 fallback, feeding valueD.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                        valueD = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        updateVolume()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // do nothing
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // do nothing
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Same focus rule and 0.0 fallback, feeding the height valueH, which scales
                    // the whole volume linearly.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        valueH = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        updateVolume()
                    }
                }
            })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_shape_cone_elliptical_truncated,
            container,
            false
        )
    }

    /**
     * Each copy button reads the text on screen at click time, not the stored value, so it copies
     * exactly what is shown. The result button copies the label even when it holds only the plain
     * volume string.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener {
            ShapeCommon.copyToClipboard(
                context,
                requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener {
            ShapeCommon.copyToClipboard(
                context,
                requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener {
            ShapeCommon.copyToClipboard(
                context,
                requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener {
            ShapeCommon.copyToClipboard(
                context,
                requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener {
            ShapeCommon.copyToClipboard(
                context,
                requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener {
            ShapeCommon.copyToClipboard(
                context,
                requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
            )
        }
    }

    /**
     * Empties each input whose stored value is 0.0, unless the field is focused (the user is still
     * typing in it) or disabled. Example: b holds "0" and the user then types in a; the next
     * updateVolume clears b's text. b's watcher fires, but b is unfocused, so valueB stays 0.0 and
     * nothing recurses. The method ends by restoring the plain volume label, so an old result
     * never survives a change of input.
     */
    private fun clearEmptyFields() {
        if ((valueB == 0.0) && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if ((valueD == 0.0) && !requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        }
        if ((valueC == 0.0) && !requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        }
        if ((valueA == 0.0) && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if ((valueH == 0.0) && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_volume).text =
            getString(R.string.volume)
    }

    /**
     * Called from a watcher after the focused value changes. Warnings are cleared, every field is
     * enabled and empty ones are wiped before the positivity test, so the label is already reset
     * when no result follows.
     */
    private fun updateVolume() {
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null

        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null

        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null

        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null

        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null

        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true

        clearEmptyFields()

        // Any zero or negative length stops here, and the plain label that clearEmptyFields
        // restored stays in place. A negative value is not wiped, because clearEmptyFields only
        // matches exactly 0.0.
        if (valueA <= 0.0 || valueC <= 0.0 || valueB <= 0.0 || valueD <= 0.0 || valueH <= 0.0) {
            // one of the sides is 0 -> no valid shape
            clearEmptyFields()
            return
        }

        // Volume = piValue·h/6·((2c + a)·d + (2a + c)·b). Example: a = 2, b = 1, c = 4, d = 3, h =
        // 6 gives (8 + 2)·3 + (4 + 4)·1 = 38, multiplied by piValue·6/6, so the result is
        // 38·piValue.
        val volume =
            (((valueC * 2.0 + valueA) * valueD) + ((valueA * 2.0 + valueC) * valueB)) *
                (ShapeCommon.piValue * (1.0 / 6.0) * valueH)

        // The number is formatted by the shared DecimalFormatHolder.formatter. A suffix of a
        // space, the unit symbol and a superscript three follows, so "cm" yields " cm³". A unit
        // that is empty or a single space adds no suffix.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = StringBuilder()
            .append(DecimalFormatHolder.formatter.format(volume))
            .append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                    StringBuilder()
                        .append(' ')
                        .append(ShapeCommon.unitSymbol)
                        .append('\u00b3')
                        .toString()
                } else {
                    ""
                }
            )
            .toString()
    }
}
