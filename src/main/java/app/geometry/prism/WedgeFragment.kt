/*
 * Computes a wedge's volume and surface area from four typed edge lengths and shows them in result
 * labels. Each input's watcher parses its text into a field and calls recalculate. recalculate
 * resets the labels through updateResults, then appends formatted results only when all four
 * values are nonzero. The inherited locked flag decides whether the inputs are enabled and whether
 * watchers are attached at all. resetShape returns values, fields and labels to their empty state.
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

/**
 * Every method except onCreateView looks views up through requireView(), so each must run while
 * the fragment's layout exists.
 */
class WedgeFragment(): LockedShapeFragment() {

    /**
     * Parsed edge lengths. 0.0 stands for an empty or unparsable field and blocks any result;
     * negative numbers are kept as typed.
     */
    private var edgeA = 0.0
    private var edgeB = 0.0
    private var edgeC = 0.0
    private var edgeH = 0.0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_shape_wedge, container, false)
    }

    /**
     * The stored lengths are zeroed before the fields are cleared. If clearing a focused field
     * fires its watcher, recalculate then sees all zeros and leaves the labels at their bare
     * prefixes.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        }
        edgeA = 0.0
        edgeB = 0.0
        edgeC = 0.0
        edgeH = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
    }

    /**
     * Watchers are attached only when unlocked. A locked shape gets disabled fields and no
     * listeners, so its values never change through typing.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)

        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check limits updates to user typing. Programmatic clears from
                    // updateResults or resetShape hit unfocused fields, so they neither overwrite
                    // the stored value nor re-enter recalculate.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        edgeA = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        edgeB = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_c).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                        edgeC = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        edgeH = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
        }
    }

    /**
     * Each listener reads the widget text at tap time. The result buttons therefore copy the whole
     * label: the prefix from R.string.volume or R.string.surface, then the number and unit.
     */
    override fun refreshState(){
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
        }
    }

    /**
     * Clears all four error messages and re-enables every input, then resets the labels through
     * updateResults. That reset must come first because results are appended to the label text and
     * would otherwise pile up on every keystroke.
     */
    fun recalculate() {
        val warnB = requireView().findViewById<TextInputLayout>(R.id.warnB)
        warnB.error = null
        val warnA = requireView().findViewById<TextInputLayout>(R.id.warnA)
        warnA.error = null
        val warnC = requireView().findViewById<TextInputLayout>(R.id.warnC)
        warnC.error = null
        val warnH = requireView().findViewById<TextInputLayout>(R.id.warnH)
        warnH.error = null

        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true

        updateResults()

        // Any zero length means the entry is incomplete, so the labels keep only their prefixes.
        if (edgeB == 0.0 || edgeC == 0.0 || edgeA == 0.0 || edgeH == 0.0) {
            updateResults()
            return
        }

        // For a base a by b, a top edge c and a height h, V = b·h·(2a + c)/6. Example: a=4, b=3,
        // c=2, h=6 gives 3·6/6·(8+2) = 30.
        val volume: Double = edgeH * edgeB / 6 * (2 * edgeA + edgeC)

        // s1 is how far the top edge falls short of the base at each end, which assumes the top
        // edge is centred over the base; s2 is half the base width. For the example, s1 = 1, s2 =
        // 1.5 and w² = 1.5² + 6² + 1² = 39.25.
        val s1 = (edgeA - edgeC) / 2
        val s2 = (edgeB / 2)
        // length of the slanted edges running from the top edge to the base corners
        val w = sqrt(s2 * s2 + (edgeH * edgeH + s1 * s1))
        // s equals w² − (b/2)² = h² + s1², the squared height of each triangular end face (37 in
        // the example). sqrt(w² − s1²) = sqrt(h² + s2²) is the slant height of each trapezoid face
        // (about 6.185). The example surface is 12 + 6·6.185 + 3·6.083 ≈ 67.36.
        val s =
            (4 * w * w - edgeB * edgeB) / 4

        // base + two trapezoid faces + two triangular faces
        val surface: Double = (edgeA * edgeB) + (edgeA + edgeC) * sqrt(w * w - s1 * s1) + edgeB * sqrt(
            s
        )
        // Values are appended, not assigned, so each label reads as its prefix followed by the
        // formatted number and unit suffix.
        requireView().findViewById<TextView>(R.id.t_res_volume).append(DecimalFormatHolder.formatter.format(volume) + ShapeCommon.getUnitSuffix(3))
        requireView().findViewById<TextView>(R.id.t_res_surface).append(DecimalFormatHolder.formatter.format(surface) + ShapeCommon.getUnitSuffix(2))
    }

    /**
     * Clears any zero-valued field that is enabled and not being edited, so unparsable text is
     * wiped once the user types into another field. The focused field keeps partial input such as
     * "-" while it is being typed. Both labels then return to their bare prefixes.
     */
    fun updateResults() {
        if (edgeB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled)
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        if (edgeC == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled)
            requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        if (edgeA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled)
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        if (edgeH == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled)
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
    }
}
