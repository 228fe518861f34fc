/*
 * Calculates the volume of a truncated cone from a height and two radii typed into three text
 * fields, and shows it in a result view. When the shape is unlocked, bindShapeViews attaches one
 * text watcher per field. Each watcher parses its field into a fragment field and calls
 * recalculate, which picks which radii to pass to showVolume and clears stale inputs through
 * clearEmptyInputs. resetShape zeroes the state and empties the fields. refreshState wires four
 * copy buttons to CopyClickListener.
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
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

class ConeObliqueTruncatedFragment : LockedShapeFragment() {
    /**
     * These hold the last parsed values of the three inputs. 0.0 means empty, unparsable or not
     * yet entered, and recalculate treats any value not above zero as missing.
     */
    private var height = 0.0
    private var radius2 = 0.0
    private var radius1 = 0.0

    override fun resetShape() {
        // Fields are re-enabled only when unlocked; the error cleanup and text clearing below run
        // in both states.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR2).error = null

        height = 0.0
        radius2 = 0.0
        radius1 = 0.0
        // Clearing text fires the watchers, but each one acts only while its own field is focused,
        // so clearing an unfocused field does not start a recalculation.
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r2).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        // Watchers are attached only when unlocked, so a locked fragment never recalculates and
        // its fields stay disabled.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The focus check ignores text changed by code, such as the clears in
                        // clearEmptyInputs and resetShape, so only typing updates state. Without
                        // it, recalculate could run again from inside its own clearing step.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                            // Empty text, a lone "-" or ".", and other unparsable input throw
                            // NumberFormatException and become 0.0. Negative numbers parse but
                            // then fail the > 0 checks in recalculate.
                            height = try {
                                s.toString().toDouble()
                            } catch (_: Exception) {0.0}
                            recalculate()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            requireView().findViewById<TextInputEditText>(R.id.e_r1)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused) {
                            radius1 = try {
                                s.toString().toDouble()
                            } catch (_: Exception) {0.0}
                            recalculate()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            requireView().findViewById<TextInputEditText>(R.id.e_r2)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused) {
                            radius2 = try {
                                s.toString().toDouble()
                            } catch (_: Exception) {0.0}
                            recalculate()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = false
        }
    }

    override fun refreshState() {
        // Indices 0 to 3 select the height, r1, r2 and volume views in CopyClickListener.onClick.
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_r1).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_r2).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(3, this))
    }

    private fun recalculate() {
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
        // All three fields are re-enabled on every recalculation.
        requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = true

        // This runs before the branch, so the result label is reset first; showVolume then
        // overwrites it when enough values are present.
        clearEmptyInputs()

        // A missing radius is passed as 0.0, which reduces the formula to a full cone. For
        // example, r1 = 3, r2 = 0, h = 2 gives 9 × piValue × 0.6667 ≈ 6 × piValue.
        if (radius1 > 0 && radius2 > 0 && height > 0) {
            showVolume(radius1, radius2, height)
        } else if (radius1 > 0 && height > 0) {
            showVolume(radius1, 0.0, height)
        } else if (radius2 > 0 && height > 0) {
            showVolume(0.0, radius2, height)
        } else {
            clearEmptyInputs()
        }
    }

    private fun showVolume(r1: Double, r2: Double, h: Double) {
        // V = pi * h / 3 * (r1^2 + r1 * r2 + r2^2)
        val volume = (r2 * r2 + (r1 * r2 + r1 * r1)) * (ShapeCommon.piValue * 0.3333333333333333 * h)

        val view = requireView().findViewById<TextView>(R.id.t_res_volume)
        CalcFormatHelpers.appendAndSetView(
            CalcFormatHelpers.newBuilderForView(view, "t_res_volume")
                .append(DecimalFormatHolder.formatter.format(volume)),
            if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                CalcFormatHelpers.appendToString(
                    CalcFormatHelpers.newBuilder(' '), ShapeCommon.unitSymbol, '³'
                )
            } else {
                ""
            }, view
        )
    }


    /**
     * Empties each unfocused, enabled field whose value is 0.0. For example, a "0" typed into the
     * height disappears once the user edits another field. The focused field is kept so typing is
     * not interrupted.
     */
    private fun clearEmptyInputs() {
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (radius2 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r2).text?.clear()
        }
        if (radius1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shape_cone_oblique_truncated, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the views at click time, so it copies the current text; an index outside 0 to 3 does
     * nothing.
     */
    class CopyClickListener(private val index: Int, private val fragment: ConeObliqueTruncatedFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r1).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r2).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
                )
            }
        }
    }
}
