/*
 * Computes the volume and surface areas of a right prism with a regular n-sided base from three
 * typed values: the side count n, the base edge a and the height h. Each input's TextWatcher
 * parses its text into one of three fields and calls updateResults, which checks n, clears stale
 * output through resetResults and writes formatted numbers into four result TextViews.
 * bindShapeViews attaches those watchers only when the fragment is not locked. refreshState wires
 * the copy buttons, and resetShape returns the fields, inputs and captions to their empty state.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers.newBuilderForView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.tan

class PrismFragment : LockedShapeFragment() {
    /**
     * Last parsed values of the a, h and n inputs; each holds 0.0 when its text is empty or not a
     * number. sides starts at 4.0, but resetShape sets it to 0.0.
     */
    var baseSide: Double = 0.0
    var height: Double = 0.0
    var sides: Double = 4.0

    override fun refreshState() {
        // Each copy button reads its view's text when clicked, not when the listener is attached,
        // so it copies the current input or result, or the plain caption when no result is shown.
        requireView().findViewById<ImageButton>(R.id.b_copy_n).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextInputEditText>(R.id.e_n).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_base).setOnClickListener {
            ShapeCommon.copyToClipboard(requireContext(), requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString())
        }
    }

    fun updateResults() {
        // Errors are cleared first so a warning from an earlier call disappears once the inputs
        // are valid again.
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnN).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        var goAhead = true
        // Any n below 3, including 0.0 from an empty or unparsable field, stops here with the
        // results reset and an error on the n field, and the inputs are not re-enabled on this
        // path.
        if (sides < 3) {
            goAhead = false
            resetResults()
            requireView().findViewById<TextInputLayout>(R.id.warnN).error =
                    "n " + getString(R.string.must_be) + " \u2265 3"
        }
        if (goAhead) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_n).isEnabled = true
            // Results are reset before being recomputed, so if the branch below is skipped only
            // the captions remain and no old numbers stay on screen.
            resetResults()
            // Only a must be positive here; height is not checked, so h of 0 still shows results,
            // with zero volume and zero lateral area.
            if (sides > 0.0 && baseSide > 0.0) {
                val edgeLength = baseSide
                val heightA = height
                // With t = tan(piValue / n): base area = n·a² / (4t), volume = base area · h,
                // lateral area = n·a·h, and total surface = n·a·(h + a / (2t)), which equals
                // lateral area plus two base areas. For n = 4, a = 2, h = 3 this gives base = 4/t,
                // volume = 12/t, lateral = 24 and surface = 8·(3 + 1/t) = 24 + 8/t.
                val volume = (sides * edgeLength).let {
                    it * edgeLength * heightA / (4.0 * tan(ShapeCommon.piValue / sides))
                }
                val surface = (sides * edgeLength).let {
                    it * (heightA + edgeLength / (2.0 * tan(ShapeCommon.piValue / sides)))
                }
                val surfaceLateral = sides * edgeLength * heightA
                val surfaceBase = (sides * edgeLength).let {
                    it * edgeLength / (4.0 * tan(ShapeCommon.piValue / sides))
                }

                requireView().findViewById<TextView>(R.id.t_res_volume).apply {
                    // Each result text is a builder from newBuilderForView for the view and its
                    // key, followed by the value formatted with the shared
                    // DecimalFormatHolder.formatter and a unit suffix; volume passes 3 to
                    // getUnitSuffix and each area passes 2.
                    text = newBuilderForView(this, "t_res_volume")
                            .append(DecimalFormatHolder.formatter.format(volume)).append(ShapeCommon.getUnitSuffix(3))
                }
                requireView().findViewById<TextView>(R.id.t_res_surface).apply {
                    text = newBuilderForView(this, "t_res_surface")
                            .append(DecimalFormatHolder.formatter.format(surface)).append(ShapeCommon.getUnitSuffix(2))
                }
                requireView().findViewById<TextView>(R.id.t_res_surface_lateral).apply {
                    text = newBuilderForView(this, "t_res_surface_lateral")
                            .append(DecimalFormatHolder.formatter.format(surfaceLateral)).append(ShapeCommon.getUnitSuffix(2))
                }
                requireView().findViewById<TextView>(R.id.t_res_surface_base).apply {
                    text = newBuilderForView(this, "t_res_surface_base")
                            .append(DecimalFormatHolder.formatter.format(surfaceBase)).append(ShapeCommon.getUnitSuffix(2))
                }
            } else {
                resetResults()
            }
        }
    }

    fun resetResults() {
        // An input is cleared only when its value is 0.0, it is not focused and it is enabled, so
        // the field being typed into is never wiped mid-edit; for example typing "0." into a
        // parses to 0.0, but the text stays while a has focus.
        if (baseSide == 0.0
                && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (height == 0.0
                && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (sides == 0.0
                && !requireView().findViewById<TextInputEditText>(R.id.e_n).isFocused
                && requireView().findViewById<TextInputEditText>(R.id.e_n).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_n).text?.clear()
        }
        // Result views fall back to their plain captions, and these captions are also what the
        // copy buttons copy until a result is written.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        // When locked, the three inputs are disabled and the method returns before any TextWatcher
        // is attached, so this call adds no watchers.
        if (locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_n).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            return
        } else {
        requireView().findViewById<TextInputEditText>(R.id.e_n).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
    }

        // Each watcher acts only while its own field is focused, so text set or cleared in an
        // unfocused field does not call updateResults. Text that fails to parse, such as an empty
        // field or a lone "-", becomes 0.0.
        requireView().findViewById<TextInputEditText>(R.id.e_n).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_n).isFocused) {
                    // The parsed value is stored before updateResults runs, because updateResults
                    // reads the fields rather than the text; the three watchers differ only in
                    // which field they write.
                    this@PrismFragment.sides = try {
                        s.toString().toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                    updateResults()
                }
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                    this@PrismFragment.baseSide = try {
                        s.toString().toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                    updateResults()
                }
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                    this@PrismFragment.height = try {
                        s.toString().toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                    updateResults()
                }
            }
        })
    }

    override fun resetShape() {
        // Inputs are re-enabled only when unlocked; a locked fragment keeps them disabled, but its
        // values and texts are still reset below.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_n).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnN).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        // Fields are zeroed before the texts are cleared. If a watched input has focus, clearing
        // it fires its watcher, which parses the empty text as 0.0 and calls updateResults; that
        // run then sees sides at 0.0 and sets the n ≥ 3 error.
        baseSide = 0.0
        sides = 0.0
        height = 0.0

        requireView().findViewById<TextInputEditText>(R.id.e_n).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        // Captions are restored unconditionally here, unlike resetResults, whose input clearing
        // depends on focus and enabled state.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    /**
     * Inflates the regular prism layout without attaching it to container; requireView returns
     * this view, so every id looked up in this class comes from this layout.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shape_prism_regular, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
