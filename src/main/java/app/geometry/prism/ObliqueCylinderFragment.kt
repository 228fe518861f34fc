/*
 * Calculates an oblique cylinder's volume, total surface and lateral surface from five inputs:
 * radius, height, slant, base area and perimeter. Each input's TextWatcher stores a parsed value
 * in a field, but only while that input has focus, and then calls updateResults. updateResults
 * checks slant against height, derives the radius from the base area or the base area from the
 * radius, and writes the formatted results. resetResults and resetShape clear inputs and restore
 * the result labels, and refreshState wires copy buttons through CopyClickListener. bindShapeViews
 * and refreshState use requireView, so they must run only while the fragment's view exists.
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

class ObliqueCylinderFragment : LockedShapeFragment() {

    /**
     * Only the matching field's own watcher sets each of these values, and 0.0 means the field is
     * empty, unparseable or reset. A value that updateResults derives and writes into e_r or e_b
     * never flows back into radius or base, because those watchers ignore text changes while their
     * field lacks focus.
     */
    private var perimeter: Double = 0.0
    private var radius: Double = 0.0
    private var slant: Double = 0.0
    private var base: Double = 0.0
    private var height: Double = 0.0

    /**
     * Index 0 to 4 copies the radius, height, slant, base and perimeter inputs, and 5 to 7 copy
     * the volume, surface and lateral surface results. The indexes passed in refreshState must
     * match this table, and any other index copies nothing.
     */
    private class CopyClickListener(
        private val context: ObliqueCylinderFragment,
        private val index: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                // The text is read at click time, so the copy matches what the field shows at that
                // moment, including any unit suffix that updateResults appended.
                0 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextInputEditText>(R.id.e_r).text.toString())
                1 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextInputEditText>(R.id.e_h).text.toString())
                2 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextInputEditText>(R.id.e_k).text.toString())
                3 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextInputEditText>(R.id.e_b).text.toString())
                4 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextInputEditText>(R.id.e_p).text.toString())
                5 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextView>(R.id.t_res_volume).text.toString())
                6 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextView>(R.id.t_res_surface).text.toString())
                7 -> ShapeCommon.copyToClipboard(context.context, context.requireView<TextView>(R.id.t_res_surface_lateral).text.toString())
            }
        }

    }

    // finds a view in this fragment's layout
    private fun <T : View> requireView(id: Int): T = requireView().findViewById(id)

    /**
     * Each call builds a new listener for each button, and setOnClickListener replaces the
     * previous one, so repeated calls do not stack handlers.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(CopyClickListener(this,0))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(this,1))
        requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(CopyClickListener(this,2))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(this,3))
        requireView().findViewById<ImageButton>(R.id.b_copy_p).setOnClickListener(CopyClickListener(this,4))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(this,5))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(this,6))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(this,7))
    }

    private fun updateResults() {
        // Errors from the previous pass are cleared first, so a warning stays visible only while
        // its condition still holds after the latest edit.
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnK).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnP).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null

        // slant must be greater than height -> warn on the focused field
        var reset = true
        // Warns only when both values are positive and slant is not above height, so 5 and 5 also
        // warn. The message goes to h while e_h has focus, otherwise to k.
        if (slant <= height && slant > 0 && height > 0) {
            // Example: with slant 4 and height 5 and the cursor in e_h, the h layout shows "h",
            // the must_be text, "<" and a formatted 4.
            if (requireView<TextInputEditText>(R.id.e_h).isFocused) {
                val warn = requireView<TextInputLayout>(R.id.warnH)
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, slant,
                        CalcFormatHelpers.newBuilderForLayout(warn, "warnH", "h ")
                                .append(getString(R.string.must_be)).append(" < "), warn)
                // Skipping the reset block keeps the previous results and the derived field on
                // screen for as long as the warning is shown.
                reset = false
            } else {
                val warn = requireView<TextInputLayout>(R.id.warnK)
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, height,
                        CalcFormatHelpers.newBuilderForLayout(warn, "warnK", "k ")
                                .append(getString(R.string.must_be)).append(" > "), warn)
                reset = false
            }
        }

        // Reached only when no warning was raised. The chained calls pass e_k, e_h, e_b and e_p in
        // turn, and each call's returned view is cast for the next one. The cast throws
        // ClassCastException if a returned view is not a TextInputEditText.
        if (reset) {
            CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(
                    requireView<TextInputEditText>(R.id.e_k), "e_k", true, this, R.id.e_h) as TextInputEditText, "e_h", true, this, R.id.e_b) as TextInputEditText, "e_b", true, this, R.id.e_p) as TextInputEditText, "e_p", true, this, R.id.e_r).isEnabled = true

            // Called before the branches write anything, so it clears a zero-valued, unfocused,
            // enabled field and restores the labels. The chosen branch then fills in whatever it
            // can compute.
            resetResults()
            // Base takes precedence: if both base and radius are positive, the radius is derived
            // from the base and the typed radius is ignored. e_r is disabled because its text is
            // now computed.
            if (base > 0) {
                requireView<TextInputEditText>(R.id.e_r).isEnabled = false
                // Example: with base 12.566 and a piValue of 3.1416, sqrt(4.0) gives 2.0, which is
                // written into e_r and then used as the radius for volume and surface.
                val diameter = Math.sqrt(base / ShapeCommon.piValue)
                run {
                    val view = requireView<TextInputEditText>(R.id.e_r)
                    val builder = CalcFormatHelpers.newBuilderForEditText(view, "e_r")
                    val decimalFormat = DecimalFormatHolder.formatter
                    // A unit symbol of " " or "" gives no suffix, and "cm" becomes " cm". This
                    // suffix has no exponent because e_r holds a length.
                    var unitStr: String = ShapeCommon.unitSymbol
                    if (unitStr != " ") {
                        // prefix the unit with a space unless it is blank or empty
                        if (!TextUtils.isEmpty(unitStr)) {
                            unitStr = CalcFormatHelpers.newBuilder(' ').append(unitStr).toString()
                        } else {
                            unitStr = ""
                        }
                    } else {
                        unitStr = ""
                    }
                    CalcFormatHelpers.appendAndSetEditText(builder.append(decimalFormat.format(diameter)), unitStr, view)
                }
                // The volume needs only a height, and the surfaces need both slant and perimeter,
                // so either result can appear without the other.
                if (height > 0) {
                    updateVolumeResult(diameter, height)
                }
                if (slant > 0 && perimeter > 0) {
                    updateSurfaceResults(diameter, slant, perimeter)
                }
            } else if (radius > 0) {
                // In this branch the base area is computed from the typed radius, so e_b is
                // disabled. Example: radius 2 gives 4 × piValue in e_b.
                requireView<TextInputEditText>(R.id.e_b).isEnabled = false
                val radiusPow2 = ShapeCommon.piValue * radius * radius
                run {
                    val view = requireView<TextInputEditText>(R.id.e_b)
                    val builder = CalcFormatHelpers.newBuilderForEditText(view, "e_b")
                    val decimalFormat = DecimalFormatHolder.formatter
                    var unitStr: String = ShapeCommon.unitSymbol
                    if (unitStr != " ") {
                        // prefix the unit with a space unless it is blank or empty
                        if (!TextUtils.isEmpty(unitStr)) {
                            // "cm" becomes " cm²" because e_b holds an area.
                            unitStr = CalcFormatHelpers.appendToString(CalcFormatHelpers.newBuilder(' '), unitStr, '\u00B2')
                        } else {
                            unitStr = ""
                        }
                    } else {
                        unitStr = ""
                    }
                    CalcFormatHelpers.appendAndSetEditText(builder.append(decimalFormat.format(radiusPow2)), unitStr, view)
                }
                if (height > 0) {
                    updateVolumeResult(radius, height)
                }
                if (slant > 0 && perimeter > 0) {
                    updateSurfaceResults(radius, slant, perimeter)
                }
            } else {
                // With no radius, the surfaces are computed with radius 0, which leaves only the
                // lateral term. The total surface label is then restored, so only the lateral
                // result shows.
                if (slant > 0 && perimeter > 0) {
                    updateSurfaceResults(0.0, slant, perimeter)
                    requireView<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
                } else {
                    // Nothing can be computed here, so the inputs and labels are reset once more.
                    resetResults()
                }
            }

        }
    }

    /**
     * Receives the radius from either branch of updateResults, or 0.0 when only slant and
     * perimeter are known. Example: perimeter 10 and slant 3 give a lateral surface of 30, and the
     * total adds the base term to that.
     */
    private fun updateSurfaceResults(baseRadius: Double, slant: Double, perimeter: Double) {
        // 2 * pi * r * r for both bases plus perimeter * slant for the lateral surface
        val bases = CalcFormatHelpers.product(2.0, ShapeCommon.piValue, baseRadius, baseRadius)
        val lateral = perimeter * slant
        val surface = bases + lateral
        // set result
        run {
            val view = requireView<TextView>(R.id.t_res_surface)
            val builder = CalcFormatHelpers.newBuilderForView(view, "t_res_surface")
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, surface, builder, 2, view)
        }
        run {
            val view = requireView<TextView>(R.id.t_res_surface_lateral)
            val builder = CalcFormatHelpers.newBuilderForView(view, "t_res_surface_lateral")
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, lateral, builder, 2, view)
        }
    }

    /**
     * Example: radius 2 and height 3 give 12 × piValue. With unit "m" the text ends in " m³", and
     * with a unit symbol of " " or "" it has no suffix.
     */
    private fun updateVolumeResult(radius: Double, height: Double) {
        // Pi * radius * radius * H
        val volume: Double = CalcFormatHelpers.product(ShapeCommon.piValue, radius, radius, height)
        val view = requireView<TextView>(R.id.t_res_volume)
        val builder = CalcFormatHelpers.newBuilderForView(view, "t_res_volume")
        val decimalFormat = DecimalFormatHolder.formatter
        var unitStr: String = ShapeCommon.unitSymbol
        if (unitStr != " ") {
            if (!TextUtils.isEmpty(unitStr)) {
                // volume ending
                unitStr = CalcFormatHelpers.appendToString(CalcFormatHelpers.newBuilder(' '), unitStr, '\u00B3')
            } else {
                unitStr = ""
            }
        } else {
            unitStr = ""
        }
        CalcFormatHelpers.appendAndSetView(builder.append(decimalFormat.format(volume)), unitStr, view)
    }

    /**
     * Clears an input only when its stored value is 0, it lacks focus and it is enabled. The text
     * the user is typing survives, and a disabled derived field keeps its text. When updateResults
     * calls this after a non-warning edit, a derived field holding stale text (its stored value
     * stays 0) is cleared unless disabled, and the base or radius branch rewrites it.
     */
    private fun resetResults() {
        if (height == 0.0 && !requireView<TextInputEditText>(R.id.e_h).isFocused && requireView<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (radius == 0.0 && !requireView<TextInputEditText>(R.id.e_r).isFocused && requireView<TextInputEditText>(R.id.e_r).isEnabled) {
            requireView<TextInputEditText>(R.id.e_r).text?.clear()
        }
        if (perimeter == 0.0 && !requireView<TextInputEditText>(R.id.e_p).isFocused && requireView<TextInputEditText>(R.id.e_p).isEnabled) {
            requireView<TextInputEditText>(R.id.e_p).text?.clear()
        }
        if (slant == 0.0 && !requireView<TextInputEditText>(R.id.e_k).isFocused && requireView<TextInputEditText>(R.id.e_k).isEnabled) {
            requireView<TextInputEditText>(R.id.e_k).text?.clear()
        }
        if (base == 0.0 && !requireView<TextInputEditText>(R.id.e_b).isFocused && requireView<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView<TextInputEditText>(R.id.e_b).text?.clear()
        }
        // The result views are reset to their plain labels, so the update methods only overwrite
        // them with numbers when the inputs suffice.
        requireView<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * The enable chain runs only when the shape is not locked, so a locked shape's inputs keep the
     * state that bindShapeViews gave them.
     */
    override fun resetShape() {
        if (!locked) {
            CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(
                    requireView<TextInputEditText>(R.id.e_r), "e_r", true, this, R.id.e_h) as TextInputEditText, "e_h", true, this, R.id.e_k) as TextInputEditText, "e_k", true, this, R.id.e_b) as TextInputEditText, "e_b", true, this, R.id.e_p).isEnabled = true
        }
        requireView<TextInputLayout>(R.id.warnR).error = null
        requireView<TextInputLayout>(R.id.warnH).error = null
        requireView<TextInputLayout>(R.id.warnK).error = null
        requireView<TextInputLayout>(R.id.warnB).error = null
        requireView<TextInputLayout>(R.id.warnP).error = null
        // The values are zeroed before the fields are cleared. If a field has focus, clearing it
        // fires its watcher, which parses the empty text to 0.0 and calls updateResults with every
        // value already zero.
        radius = 0.0
        height = 0.0
        slant = 0.0
        base = 0.0
        perimeter = 0.0
        requireView<TextInputEditText>(R.id.e_r).text?.clear()
        requireView<TextInputEditText>(R.id.e_h).text?.clear()
        requireView<TextInputEditText>(R.id.e_k).text?.clear()
        requireView<TextInputEditText>(R.id.e_b).text?.clear()
        requireView<TextInputEditText>(R.id.e_p).text?.clear()
        requireView<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Passing false leaves attaching the inflated layout to the fragment's host, so it is not
     * added to the container twice.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_shape_cylinder_oblique, container, false)
    }

    /**
     * Adds nothing to the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The watchers are attached only when the shape is not locked. A locked shape therefore never
     * updates its stored values or results from typing.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        // The radius watcher is attached to the view returned by the last chained call. The call
        // passes R.id.e_r as its final id, and the watcher's body reads e_r's focus and writes
        // radius.
        if (!locked) {
            (CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(
                            requireView<TextInputEditText>(R.id.e_r), "e_r", true, this, R.id.e_h) as TextInputEditText, "e_h", true, this, R.id.e_k) as TextInputEditText, "e_k", true, this, R.id.e_b) as TextInputEditText, "e_b", true, this, R.id.e_p) as TextInputEditText, "e_p", true, this, R.id.e_r) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {}

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        // The focus check limits updates to user typing. Text written by code into
                        // an unfocused field, such as a derived value, a cleared field or restored
                        // state, is ignored and does not trigger updateResults again.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            if (requireView<TextInputEditText>(R.id.e_r).isFocused) {
                                // Parsing example: "2.5" gives 2.5, while "", "." or "-" throw and
                                // fall back to 0.0. "-3" parses to -3.0, which every > 0 check in
                                // updateResults treats the same as a missing value.
                                radius = try {
                                    s.toString().toDouble()
                                } catch (e: Exception) {
                                    0.0
                                }
                                updateResults()
                            }
                        }
                    })
            // Uses the same focus gate and parse fallback as the radius watcher. A positive height
            // enables the volume result and takes part in the slant check.
            requireView<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView<TextInputEditText>(R.id.e_h).isFocused) {
                        height = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
            requireView<TextInputEditText>(R.id.e_k).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The slant is compared with the height on every edit. A value at or below the
                    // height shows a warning and leaves the other inputs and results unchanged.
                    if (requireView<TextInputEditText>(R.id.e_k).isFocused) {
                        slant = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
            requireView<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A positive base typed here outranks any radius in updateResults and causes
                    // e_r to be filled in and disabled.
                    if (requireView<TextInputEditText>(R.id.e_b).isFocused) {
                        base = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
            requireView<TextInputEditText>(R.id.e_p).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The perimeter is used only for the surfaces, together with the slant, and
                    // never for the volume.
                    if (requireView<TextInputEditText>(R.id.e_p).isFocused) {
                        perimeter = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
        } else {
            // In the locked state the chain is called with false for every field, and isEnabled =
            // false is set on the view that the last call returns.
            CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(CalcFormatHelpers.enableAndGetView(
                    requireView<TextInputEditText>(R.id.e_r), "e_r", false, this, R.id.e_h) as TextInputEditText, "e_h", false, this, R.id.e_k) as TextInputEditText, "e_k", false, this, R.id.e_b) as TextInputEditText, "e_b", false, this, R.id.e_p).isEnabled = false
        }
    }
}
