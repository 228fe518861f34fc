/*
 * Computes the volume, total surface, lateral surface and base area of a triangular prism and
 * shows them as the user types the sides a, b, c, the prism height h or the height hb onto side b.
 * Each input's text watcher parses the text into one of five fields and calls recalculate.
 * recalculate clears errors, checks the triangle inequality, re-enables the inputs, then picks a
 * mode: isosceles from b and hb, or three sides through computeResults. Result labels fall back to
 * their titles whenever no mode applies. refreshState wires the copy buttons, and resetShape
 * returns everything to its empty state.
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
import app.ui.CalcFormatHelpers.appendFormattedNumberToEditText
import app.ui.CalcFormatHelpers.appendFormattedNumberToView
import app.ui.CalcFormatHelpers.appendSumToLayout
import app.ui.CalcFormatHelpers.enableAndGetView
import app.ui.CalcFormatHelpers.newBuilderForEditText
import app.ui.CalcFormatHelpers.newBuilderForLayout
import app.ui.CalcFormatHelpers.newBuilderForView
import app.ui.CalcFormatHelpers.sqrtOfProductPlus
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

class TriangularPrismFragment : LockedShapeFragment() {

    /**
     * These five fields hold the parsed inputs. The value 0.0 stands for an empty or unparseable
     * field, and recalculate treats any zero as "not entered" when it chooses what to compute.
     */
    var sideA = 0.0
    var sideB = 0.0
    var sideC = 0.0
    var height = 0.0
    var baseHeight = 0.0

    /**
     * Enables the inputs only when the fragment is not locked, then clears errors, values, texts
     * and result labels. The fields are zeroed before the texts are cleared. If clearing the
     * focused field fires its watcher, recalculate sees all zeros and computes nothing.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_hb).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnHb).error = null
        sideA = 0.0
        sideB = 0.0
        sideC = 0.0
        height = 0.0
        baseHeight = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_hb).text?.clear()
        // The labels are restored last, so they end on their titles even if a watcher ran
        // recalculate during the clearing above.
        requireView().findViewById<android.widget.TextView>(R.id.t_res_volume).text =
            getString(R.string.volume)
        requireView().findViewById<android.widget.TextView>(R.id.t_res_surface).text =
            getString(R.string.surface)
        requireView().findViewById<android.widget.TextView>(R.id.t_res_surface_lateral).text =
            getString(R.string.surfaceLateral)
        requireView().findViewById<android.widget.TextView>(R.id.t_res_surface_base).text =
            getString(R.string.surfaceBase)
    }

    /**
     * Example with a = 3, b = 4, c = 5, h = 10: perimeter 12, lateral area 120, s = 6, base area
     * sqrt(3*2*1*6) = 6, volume 60, surface 132. With h = 0 the volume and lateral area are 0 and
     * the surface equals the two base areas.
     */
    fun computeResults(a: Double, b: Double, c: Double, h: Double) {
        // Each lateral face is a rectangle of one side times h, so the perimeter times h is the
        // lateral area.
        val perimeter = a + b + c
        val perimeterProduct = perimeter * h
        val s = perimeter / 2
        // Heron's formula for the base triangle
        val areaBase = sqrt((s - c) * ((s - b) * (s - a)) * s)
        val volume = h * areaBase

        val volumeView = requireView().findViewById<TextView>(R.id.t_res_volume)
        // The integer passed to each call is 3 for the volume and 2 for the area results. Lengths
        // written back into edit texts elsewhere pass 0.
        appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            volume,
            newBuilderForView(volumeView, "t_res_volume"),
            3,
            volumeView
        )

        // The surface here adds both base areas to the lateral area.
        val surfaceView = requireView().findViewById<TextView>(R.id.t_res_surface)
        appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            perimeterProduct + 2 * areaBase,
            newBuilderForView(surfaceView, "t_res_surface"),
            2,
            surfaceView
        )

        val lateralView = requireView().findViewById<TextView>(R.id.t_res_surface_lateral)
        appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            perimeterProduct,
            newBuilderForView(lateralView, "t_res_surface_lateral"),
            2,
            lateralView
        )

        val baseView = requireView().findViewById<TextView>(R.id.t_res_surface_base)
        appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            areaBase,
            newBuilderForView(baseView, "t_res_surface_base"),
            2,
            baseView
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shape_prism_triangular, container, false)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)

        // Text watchers are attached only in the unlocked state. A locked fragment gets disabled
        // inputs and never recalculates from typing.
        if (!locked) {
            // Each enableAndGetView call gets the previous call's result, the next field's id and
            // true. The last call passes R.id.e_a, and the view it returns receives the watcher
            // below, which reads e_a's focus and writes sideA.
            requireView().findViewById<TextInputEditText>(R.id.e_a)
                .let { enableAndGetView(it, "e_a", true, this, R.id.e_b) as TextInputEditText }
                .let { enableAndGetView(it, "e_b", true, this, R.id.e_c) as TextInputEditText }
                .let { enableAndGetView(it, "e_c", true, this, R.id.e_h) as TextInputEditText }
                .let { enableAndGetView(it, "e_h", true, this, R.id.e_hb) as TextInputEditText }
                .let { enableAndGetView(it, "e_hb", true, this, R.id.e_a) as TextInputEditText }
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The focus check makes the watcher react only to typing in this field.
                        // Texts that recalculate writes into other fields, or that clearZeroInputs
                        // clears, do not feed back into the values and do not start another
                        // recalculation.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                            sideA = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            // This runs on every keystroke, so results and errors follow the text
                            // as it is typed.
                            recalculate(this@TriangularPrismFragment)
                        }
                    }
                })

            requireView().findViewById<TextInputEditText>(R.id.e_b)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // sideB takes part in both modes: with a and c as one of three sides, and
                        // with hb as the base of the isosceles case.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                            sideB = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@TriangularPrismFragment)
                        }
                    }
                })

            requireView().findViewById<TextInputEditText>(R.id.e_c)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                            sideC = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@TriangularPrismFragment)
                        }
                    }
                })

            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The height is not validated. It only scales the volume and lateral area,
                        // and zero is allowed, giving a prism of zero height.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                            height = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@TriangularPrismFragment)
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_hb)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // A nonzero baseHeight turns off the triangle check and, together with a
                        // nonzero sideB, switches recalculate to the isosceles mode.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_hb).isFocused) {
                            baseHeight = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@TriangularPrismFragment)
                        }
                    }
                })
        } else {
            // In the locked state each call passes false, and the view returned by the last call
            // is disabled directly as well. No watchers are added, so the values keep whatever
            // they held.
            requireView().findViewById<TextInputEditText>(R.id.e_a)
                .let { enableAndGetView(it, "e_a", false, this, R.id.e_b) as TextInputEditText }
                .let { enableAndGetView(it, "e_b", false, this, R.id.e_c) as TextInputEditText }
                .let { enableAndGetView(it, "e_c", false, this, R.id.e_h) as TextInputEditText }
                .let { enableAndGetView(it, "e_h", false, this, R.id.e_hb) }.isEnabled = false
        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this again rebinds the buttons
     * without stacking them.
     */
    override fun refreshState() {
        with(requireView()) {
            // Indices 0 to 4 copy the inputs a, b, c, h and hb, and 5 to 8 copy the volume,
            // surface, lateral and base results. They must match the cases in
            // CopyClickListener.onClick.
            findViewById<ImageButton>(R.id.b_copy_a)
                .setOnClickListener(CopyClickListener(0, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_b)
                .setOnClickListener(CopyClickListener(1, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_c)
                .setOnClickListener(CopyClickListener(2, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_h)
                .setOnClickListener(CopyClickListener(3, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_hb)
                .setOnClickListener(CopyClickListener(4, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_volume)
                .setOnClickListener(CopyClickListener(5, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_surface)
                .setOnClickListener(CopyClickListener(6, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_surface_lateral)
                .setOnClickListener(CopyClickListener(7, this@TriangularPrismFragment))
            findViewById<ImageButton>(R.id.b_copy_surface_base)
                .setOnClickListener(CopyClickListener(8, this@TriangularPrismFragment))
        }
    }

    /**
     * Clears the text of every input whose value is 0.0, then resets the four result labels to
     * their titles. recalculate calls this before writing new results, so a result from an earlier
     * mode never lingers.
     */
    fun clearZeroInputs() {
        // The focused field is skipped so the user can keep typing. While "0.5" is being entered,
        // "0" parses to 0.0, and clearing it would erase the entry. Disabled fields are skipped so
        // their shown text stays.
        if (sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_b
            ).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (sideC == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_c
            ).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        }
        if (sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_a
            ).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_h
            ).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (baseHeight == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_hb).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_hb
            ).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_hb).text?.clear()
        }
        // Resetting the labels here means a recalculation that computes nothing leaves only the
        // titles, not stale numbers.
        requireView().findViewById<android.widget.TextView>(R.id.t_res_volume).text =
            getString(R.string.volume)
        requireView().findViewById<android.widget.TextView>(R.id.t_res_surface).text =
            getString(R.string.surface)
        requireView().findViewById<android.widget.TextView>(R.id.t_res_surface_lateral).text =
            getString(R.string.surfaceLateral)
        requireView().findViewById<android.widget.TextView>(R.id.t_res_surface_base).text =
            getString(R.string.surfaceBase)
    }

    /**
     * Copies the current text of one input or result view to the clipboard. The view is chosen by
     * the index given in refreshState.
     */
    private class CopyClickListener(
        private val index: Int,
        private val fragment: TriangularPrismFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The when has no else branch, so an index outside 0 to 8 copies nothing.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                )
                4 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_hb).text.toString()
                )
                // Result indices copy the label's whole text as it is shown. Before any
                // computation that is just the title string.
                5 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<android.widget.TextView>(
                        R.id.t_res_volume).text.toString()
                )
                6 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<android.widget.TextView>(
                        R.id.t_res_surface).text.toString()
                )
                7 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<android.widget.TextView>(
                        R.id.t_res_surface_lateral
                    ).text.toString()
                )
                8 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<android.widget.TextView>(
                        R.id.t_res_surface_base
                    ).text.toString()
                )
            }
        }
    }

    companion object {
        /**
         * Clears all errors, checks the triangle inequality for the longest side, and then
         * recomputes. When the inputs are invalid, nothing else changes: fields and earlier
         * results stay as they were and only the error is shown.
         */
        @JvmStatic
        fun recalculate(frag: TriangularPrismFragment) {
            // Every error is cleared first, so an input that became valid loses the message from
            // the previous keystroke.
            frag.requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
            frag.requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
            frag.requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
            frag.requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
            frag.requireView().findViewById<TextInputLayout>(R.id.warnHb).error = null
            // valid is assigned exactly once on every path below. An invalid triangle skips the
            // whole update block.
            val valid: Boolean

            // the longest side must stay shorter than the sum of the other two
            if (frag.sideA > 0.0 && frag.sideB > 0.0 && frag.sideC > 0.0 && frag.baseHeight == 0.0) {
                // Only the longest side can break the inequality, so only that side is checked.
                if (frag.sideA >= frag.sideB && frag.sideA >= frag.sideC) {
                    // This is a is longest: the negated <= is a strict "b + c > a". With a = 5, b
                    // = 2, c = 3, the sum 5 is not greater than 5, so the degenerate triangle is
                    // rejected and the error reads with the formatted sum of b and c.
                    if (!(frag.sideB + frag.sideC <= frag.sideA)) {
                        valid = true
                    } else {
                        val warnA = frag.requireView().findViewById<TextInputLayout>(R.id.warnA)
                        val builder = newBuilderForLayout(warnA, "warnA", "a ")
                        builder.append(frag.getString(R.string.must_be))
                        builder.append(" < (b+c) = ")
                        appendSumToLayout(
                            frag.sideB,
                            frag.sideC,
                            DecimalFormatHolder.formatter,
                            builder,
                            warnA
                        )
                        valid = false
                    }
                } else if (frag.sideB >= frag.sideC) {
                    // Reaching here means a is not the longest side, and b >= c makes b the
                    // longest. For example, a = 2, b = 6, c = 3 gives an error on b, since 2 + 3 =
                    // 5 is not greater than 6.
                    if (!(frag.sideA + frag.sideC <= frag.sideB)) {
                        valid = true
                    } else {
                        val warnB = frag.requireView().findViewById<TextInputLayout>(R.id.warnB)
                        val builder = newBuilderForLayout(warnB, "warnB", "b ")
                        builder.append(frag.getString(R.string.must_be))
                        builder.append(" < (a+c) = ")
                        appendSumToLayout(
                            frag.sideA,
                            frag.sideC,
                            DecimalFormatHolder.formatter,
                            builder,
                            warnB
                        )
                        valid = false
                    }
                } else if (frag.sideA + frag.sideB <= frag.sideC
                ) {
                    // Here c is strictly the longest side and the inequality fails. For example, a
                    // = 2, b = 3, c = 6 shows on c that it must be below the formatted sum of a
                    // and b, which is 5.
                    val warnC = frag.requireView().findViewById<TextInputLayout>(R.id.warnC)
                    val builder = newBuilderForLayout(warnC, "warnC", "c ")
                    builder.append(frag.getString(R.string.must_be))
                    builder.append(" < (a+b) = ")
                    appendSumToLayout(
                        frag.sideA,
                        frag.sideB,
                        DecimalFormatHolder.formatter,
                        builder,
                        warnC
                    )
                    valid = false
                } else {
                    // The last branch is reached when c is longest and a + b > c, for example 3,
                    // 4, 5.
                    valid = true
                }
            } else {
                // With any side still 0, or with b and hb giving a and c, there is nothing to check.
                valid = true
            }

            // Each valid pass first re-enables all inputs, undoing an earlier disable of e_a or
            // e_hb, so the mode is chosen from scratch on every call.
            if (valid) {
                // The chain starts at e_b and passes the ids of c, a, h and hb in turn, each with
                // true. The view returned by the last call is enabled directly.
                frag.requireView().findViewById<TextInputEditText>(R.id.e_b)
                    .let { enableAndGetView(it, "e_b", true, frag, R.id.e_c) as TextInputEditText }
                    .let { enableAndGetView(it, "e_c", true, frag, R.id.e_a) as TextInputEditText }
                    .let { enableAndGetView(it, "e_a", true, frag, R.id.e_h) as TextInputEditText }
                    .let { enableAndGetView(it, "e_h", true, frag, R.id.e_hb) }.isEnabled = true
                // Clearing runs after the fields are re-enabled, so zero-valued inputs, including
                // the e_a and e_c texts written by an earlier isosceles pass, are emptied before
                // this pass writes anything.
                frag.clearZeroInputs()
                // The isosceles mode wins whenever b and hb are both nonzero, whatever a and c
                // hold. Because of this, the side-based results are never computed while hb is
                // nonzero, which is why the triangle check above is skipped in that case.
                if (frag.sideB != 0.0 && frag.baseHeight != 0.0) {
                    // isosceles base: sides a and c follow from b and the height onto b
                    frag.requireView().findViewById<TextInputEditText>(R.id.e_a)
                        .let { enableAndGetView(it, "e_a", false, frag, R.id.e_c) }.isEnabled = false
                    val sideB = frag.sideB
                    val hb = frag.baseHeight
                    val h = frag.height
                    // The base area is half of b times its height. For example, b = 6 and hb = 4
                    // give 12, and sqrtOfProductPlus then receives 4, 4 and 9.
                    val areaBase = 0.5 * sideB * hb
                    // sideAC is written only into the texts of e_a and e_c. sideA and sideC keep
                    // no value: both are zeroed, so sides typed before hb are not used once it is cleared.
                    val sideAC = sqrtOfProductPlus(hb, hb, sideB / 2 * (sideB / 2))
                    frag.sideA = 0.0
                    frag.sideC = 0.0
                    // e_a was just disabled and so is not focused, so writing sideAC here does not
                    // fire the focus-guarded watcher or change sideA.
                    val editA = frag.requireView().findViewById<TextInputEditText>(R.id.e_a)
                    appendFormattedNumberToEditText(
                        DecimalFormatHolder.formatter,
                        sideAC,
                        newBuilderForEditText(editA, "e_a"),
                        0,
                        editA
                    )
                    val editC = frag.requireView().findViewById<TextInputEditText>(R.id.e_c)
                    appendFormattedNumberToEditText(
                        DecimalFormatHolder.formatter,
                        sideAC,
                        newBuilderForEditText(editC, "e_c"),
                        0,
                        editC
                    )
                    // The volume is the base area times h. With b = 6, hb = 4 and h = 10 it is
                    // 120, and it is 0 whenever h is 0.
                    val volumeView = frag.requireView().findViewById<TextView>(R.id.t_res_volume)
                    appendFormattedNumberToView(
                        DecimalFormatHolder.formatter,
                        areaBase * h,
                        newBuilderForView(volumeView, "t_res_volume"),
                        3,
                        volumeView
                    )
                    val baseView = frag.requireView().findViewById<TextView>(R.id.t_res_surface_base)
                    // Built by hand with ShapeCommon.getUnitSuffix(2). The other area results pass
                    // the same 2 to appendFormattedNumberToView.
                    baseView.text = newBuilderForView(baseView, "t_res_surface_base")
                        .append(DecimalFormatHolder.formatter.format(areaBase))
                        .append(ShapeCommon.getUnitSuffix(2))
                        .toString()
                    // The lateral area is perimeter times height, with a and c both equal to
                    // sideAC. With h = 0 it is 0 and the surface equals the two base areas.
                    val area = (sideB + sideAC + sideAC) * h
                    // Total surface is two bases plus the lateral area computed just above from b
                    // and twice sideAC.
                    val surfaceView = frag.requireView().findViewById<TextView>(R.id.t_res_surface)
                    appendFormattedNumberToView(
                        DecimalFormatHolder.formatter,
                        2 * areaBase + area,
                        newBuilderForView(surfaceView, "t_res_surface"),
                        2,
                        surfaceView
                    )
                    val lateralView = frag.requireView().findViewById<TextView>(R.id.t_res_surface_lateral)
                    appendFormattedNumberToView(
                        DecimalFormatHolder.formatter,
                        area,
                        newBuilderForView(lateralView, "t_res_surface_lateral"),
                        2,
                        lateralView
                    )
                } else if (frag.sideA != 0.0 && frag.sideC != 0.0 && frag.sideB != 0.0 && frag.height != 0.0) {
                    // With all three sides given, hb is disabled so it cannot be entered as well.
                    // It would otherwise switch the mode on the next pass.
                    frag.requireView().findViewById<TextInputEditText>(R.id.e_hb).isEnabled = false
                    frag.computeResults(frag.sideA, frag.sideB, frag.sideC, frag.height)
                } else if (frag.sideA != 0.0 && frag.sideC != 0.0 && frag.sideB != 0.0) {
                    // This case has three sides but no height. Passing 0.0 gives zero volume and
                    // lateral area, and a surface of twice the base area, so the base results
                    // still show.
                    frag.requireView().findViewById<TextInputEditText>(R.id.e_hb).isEnabled = false
                    frag.computeResults(frag.sideA, frag.sideB, frag.sideC, 0.0)
                } else {
                    // Without a complete set of inputs no result is computed, and the labels keep
                    // the titles set by clearZeroInputs.
                    frag.clearZeroInputs()
                }
            }
        }
    }
}
