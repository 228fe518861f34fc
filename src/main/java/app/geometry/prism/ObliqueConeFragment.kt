/*
 * Lets the user enter any two of an oblique cone's radius, height and volume, and fills in the
 * third. A TextWatcher on each field parses the typed text into a backing Double and calls
 * updateResults. updateResults picks which value to compute from the pair of positive inputs,
 * writes the result into the remaining field and disables that field. When the fragment is locked,
 * bindShapeViews disables all three fields and attaches no watchers. refreshState wires the copy
 * buttons, which copy each field's text to the clipboard.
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import sk.dorvaro.geometryad.R

/**
 * [LockedShapeFragment] subclass which implements calculations for an oblique cone
 */
class ObliqueConeFragment : LockedShapeFragment() {

    /**
     * Backing values for the three fields; 0.0 means the field is empty or its text did not parse
     * as a number.
     */
    private var height: Double = 0.0
    private var radius: Double = 0.0
    /**
     * A computed result is written only to its text field and never stored back here, so a
     * computed field's value stays 0.0.
     */
    private var volume: Double = 0.0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shape_cone_oblique, container, false)
    }

    /**
     * Zeroes the values before clearing the text, so a focused field whose watcher fires on the
     * clear finds all three values already at 0.0 and computes nothing.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnVolume).error = null
        radius = 0.0
        height = 0.0
        volume = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_volume).text?.clear()
    }

    override fun bindShapeViews(view: View) {
        // Only when unlocked are the fields enabled and the watchers attached; a locked shape gets
        // disabled fields and no listeners.
        setupInfoButton(view, 2)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check makes the watcher ignore text set by code, such as a
                    // computed result or a clear, so updateResults does not call itself again.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {
                        // Any text that does not parse, such as "" or ".", becomes 0.0 and counts
                        // as no input.
                        radius = try {
                            s.toString().toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        height = try {
                            s.toString().toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_volume).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_volume).isFocused) {
                        volume = try {
                            s.toString().toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
        }
    }

    /**
     * Index 0 copies the radius field, 1 the height field and 2 the volume field, matching the
     * when branches in CopyClickListener.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(2, this))
    }

    /**
     * Re-enabling every field first lets clearEmptyInputs wipe a result left from an earlier
     * computation, because its backing value is still 0.0.
     */
    private fun updateResults() {
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnVolume).error = null
        requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
        clearEmptyInputs()
        // Branches are tried in order, so when all three values are positive, the radius and
        // height win and the volume is overwritten.
        if (height > 0 && radius > 0) {
            // The computed field is disabled so the user cannot type over a derived value.
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
            // V = (1/3)·piValue·r²·h; with r = 3 and h = 4 this gives 12·piValue.
            val c = (1.0 / 3.0) * ShapeCommon.piValue * radius * radius * height
            val ev: TextInputEditText = requireView().findViewById(R.id.e_volume)
            // A unit symbol that is empty or a single space adds no suffix; otherwise the volume
            // gets the symbol followed by a superscript three.
            ev.setText(
                DecimalFormatHolder.formatter.format(c) +
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        " ${ShapeCommon.unitSymbol}\u00b3"
                    } else {
                        ""
                    }
            )
        } else if (height > 0 && volume > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            // r = √(3V / (piValue·h)); with V = 12·piValue and h = 4 this is √9 = 3.
            val c = Math.sqrt(volume * 3.0 / (ShapeCommon.piValue * height))
            val div: TextInputEditText = requireView().findViewById(R.id.e_r)
            div.setText(
                DecimalFormatHolder.formatter.format(c) +
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        " ${ShapeCommon.unitSymbol}"
                    } else {
                        ""
                    }
            )
        } else if (radius > 0 && volume > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            // h = 3V / (piValue·r²); with V = 12·piValue and r = 3 this is 36/9 = 4.
            val c = 3*volume / (ShapeCommon.piValue * radius * radius)
            val div: TextInputEditText = requireView().findViewById(R.id.e_h)
            div.setText(
                DecimalFormatHolder.formatter.format(c) +
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        " ${ShapeCommon.unitSymbol}"
                    } else {
                        ""
                    }
            )
        } else {
            clearEmptyInputs()
        }
    }

    /**
     * Clears the text of each field whose value is 0.0, provided it is neither focused nor
     * disabled. Text the user is still typing, such as "." on its way to ".5", is kept, and the
     * current result of a disabled field is left alone.
     */
    private fun clearEmptyInputs() {
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled
        ) {
            // This clear fires the field's watcher, but the field is unfocused, so the watcher
            // does nothing.
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        }
        if (volume == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_volume).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_volume).text?.clear()
        }
    }

    /**
     * Holds its fragment so it can look up the field to copy when the button is clicked.
     */
    private class CopyClickListener(
        private val index: Int, private val parentFragment: ObliqueConeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The text is copied as shown, including any unit suffix; an index other than 0, 1 or
            // 2 copies nothing.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(
                    parentFragment.context,
                    parentFragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    parentFragment.context,
                    parentFragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    parentFragment.context,
                    parentFragment.requireView().findViewById<TextInputEditText>(R.id.e_volume).text.toString()
                )
            }
        }
    }

}
