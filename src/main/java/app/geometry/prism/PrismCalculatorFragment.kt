/*
 * Solves a trapezoid from whichever of its sides, height and two base angles the user has typed,
 * and derives prism figures from an extra prism height. Each input field's watcher parses its text
 * into one of the Double fields and calls validateTriangle. validateTriangle re-enables the
 * inputs, clears derived text through resetInputs, rejects an angle above 90, runs its pairwise
 * checks and the long validateInputs list, and only then calls calculate. calculate runs the first
 * when branch whose inputs are all positive, writes the derived values into the other fields and,
 * in most branches, hands a complete side set to showResults, which fills the area, volume, run
 * and diagonal views. Derived values live only in the text fields, never in the Doubles, so each
 * validation pass blanks them first and recomputes them only if every check passes.
 */
package app.geometry.prism

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_prism.*
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Every parsed input sits in a public Double field shared by the watchers, the validation methods
 * and calculate. calculate only reads these fields and never stores what it derives, so a field
 * stays at 0.0 unless the user typed into the matching input while it had focus, and resetShape is
 * the only other place that writes them.
 */
class PrismCalculatorFragment : LockedShapeFragment() {

    /**
     * These are the values parsed from the text fields. 0.0 stands for an empty field and also for
     * text that does not parse.
     *
     * Holds the parsed inputs. The geometric rules below treat a value of 0.0 as not entered and skip
     * any rule that needs it.
     *
     * Every input uses 0.0 for "not entered". Each branch below tests its values with > 0, so a
     * zero or negative entry counts as missing and never selects a branch.
     */
    @JvmField var sideA = 0.0  // a
    /**
     * Written only by the e_b watcher. Branches of calculate that derive side b put the number
     * into the text of e_b but leave this field at 0.0, so the next validation pass treats b as
     * not entered and clears that text again.
     */
    @JvmField var sideB = 0.0  // b
    /**
     * Reaches showResults in its height slot, so the base area (a + c) * h / 2 is built from this
     * value; every validation warning labelled "h" is attached to warnH and refers to this field.
     */
    @JvmField var sideC = 0.0  // height
    /**
     * Passed to showResults as c, so sideA - sideD is the difference of the parallel sides that
     * many bounds in validateInputs use, and sideA == sideD selects the equal-bases branches near
     * the end of calculate.
     */
    @JvmField var sideD = 0.0  // c
    /**
     * Passed to showResults as d and counted in the perimeter a + b + c + d; validation warnings
     * about it carry the label "d" and are shown on warnD.
     */
    @JvmField var h = 0.0      // d
    /**
     * Angles are kept in degrees. They are compared with 90.0, written with a "°" suffix, and go
     * through toRadians before Math.tan.
     */
    @JvmField var alpha = 0.0  // angle next to side d
    /**
     * For either angle, a value above 90 shows an error and disables the other angle's input in
     * validateTriangle until it drops back. Exactly 90 passes that check, and both angles at
     * exactly 90 select the right-angle branches of calculate.
     */
    @JvmField var beta = 0.0   // angle next to side b
    /**
     * Prism height parsed from e_h_prism. It takes part in no validation rule and is read only by
     * showResults, where a value of 0 or less leaves lateral area, volume and total surface
     * showing the label strings resetInputs put there.
     */
    @JvmField var inputHPrism = 0.0

    /**
     * Returns the calculator to its empty state: re-enables the seven solving inputs unless the
     * shape is locked, clears all seven warnings, zeros all eight Doubles, empties all eight input
     * fields and puts each result view back to its label string.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        
        // Reset variables
        sideA = 0.0
        // The Doubles are zeroed before any text is cleared. If clearing the focused field fires
        // its watcher, the empty text parses to 0.0 and the validation pass it starts sees an
        // all-zero state, which passes every check and ends in the else branch of calculate, so no
        // stale number is re-derived.
        sideB = 0.0
        sideC = 0.0
        sideD = 0.0
        h = 0.0
        inputHPrism = 0.0
        alpha = 0.0
        beta = 0.0
        
        // Clear inputs
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h_prism).text?.clear()
        
        // Reset text view
        requireView().findViewById<TextView>(R.id.t_res_volume).setText(R.string.volume)
        // These are the same label strings resetInputs writes, so a reset and a failed validation
        // pass leave the result views looking identical.
        requireView().findViewById<TextView>(R.id.t_res_surface).setText(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).setText(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).setText(R.string.surfaceBase)
        requireView().findViewById<TextView>(R.id.t_res_d1).setText(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_d2).setText(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_k).setText(R.string.component)
        requireView().findViewById<TextView>(R.id.t_res_m).setText(R.string.component)
    }

    /**
     * Runs with the inflated view. When the shape is unlocked it enables all eight inputs and
     * attaches one watcher per field; when locked it disables them and attaches none, so a locked
     * fragment never parses input or runs validation.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)

        if(!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_a)
            .addTextChangedListener(
                object : TextWatcher {
                    // Nothing happens after the change; all the work is in onTextChanged, which
                    // already receives the complete new text in p0.
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        // The focus test keeps text written into other fields by calculate, or
                        // cleared by resetInputs, from being parsed back into sideA. Without it
                        // every derived value would turn into an input and start a further
                        // validation pass from inside the current one.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                            sideA = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            // Validation runs on every keystroke rather than on focus loss, so
                            // intermediate values such as "1" on the way to "12" are checked,
                            // warned about and solved as well.
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_b)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                            // Stores side b; the b bounds in validateTriangle and validateInputs
                            // read the new value during the pass started on the next line.
                            sideB = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_c)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                            sideD = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_d)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                            // The e_d field writes h, not sideD.
                            h = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(p0: Editable?) {
                        }
                        override fun beforeTextChanged(
                            p0: CharSequence, p1: Int,
                            p2: Int, p3: Int
                        ) {}

                        override fun onTextChanged(
                            p0: CharSequence, p1: Int,
                            p2: Int, p3: Int
                        ) {
                            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                                // The e_h field writes sideC (the base height). The e_c field writes sideD.
                                sideC = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                                validateTriangle()
                            }
                        }
                    }
                )

            // The prism height only scales results in showResults, yet it still starts a full
            // validateTriangle pass, so the lateral area, volume and total surface appear or
            // vanish as soon as this value changes, provided the base checks pass.
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isFocused) {
                            inputHPrism = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence, p1: Int,
                                                   p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence, p1: Int,
                                               p2: Int, p3: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                            alpha = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_beta)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence, p1: Int,
                                                   p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence, p1: Int,
                                               p2: Int, p3: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                            // Stores beta in degrees; validateTriangle compares it with 90 before
                            // any trigonometric rule reads it.
                            beta = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )
        }
        else {
            // Locked state: every input, the prism height included, is disabled and no watcher is
            // attached, so the Doubles keep whatever resetShape or their initializers left.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = false
        }
    }

    /**
     * Attaches a copy listener to each of the sixteen copy buttons; the integer passed in is the
     * only link between a button and the view its CopyClickListener reads, so a new button needs a
     * new case in onClick with the same number.
     */
    override fun refreshState() {
        // Codes 7 to 14 pick the eight input fields, 15 the volume, and 0 to 6 the other result
        // views, as matched case by case in onClick.
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(7))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(8))
        requireView().findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener(CopyClickListener(9))
        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(CopyClickListener(10))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(11))
        requireView().findViewById<ImageButton>(R.id.b_copy_h_prism).setOnClickListener(CopyClickListener(12))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(CopyClickListener(13))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener(CopyClickListener(14))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(15))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(0))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(1))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_base).setOnClickListener(CopyClickListener(2))
        requireView().findViewById<ImageButton>(R.id.b_copy_d1).setOnClickListener(CopyClickListener(3))
        requireView().findViewById<ImageButton>(R.id.b_copy_d2).setOnClickListener(CopyClickListener(4))
        requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(CopyClickListener(5))
        requireView().findViewById<ImageButton>(R.id.b_copy_m).setOnClickListener(CopyClickListener(6))
    }

    // Implementace click listeneru pro vsechny tlacitka
    private inner class CopyClickListener(private val copyType: Int): View.OnClickListener {
        /**
         * Reads the current text of the view selected by copyType and places it on the system
         * clipboard as plain text; a code outside 0 to 15 copies an empty string.
         */
        override fun onClick(v: View?) {
            // Text is read at click time, so it includes any unit or degree suffix, and an empty
            // result view yields the label string set by resetInputs rather than a number.
            val t: String =  when(copyType) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.t_res_surface).text.toString()
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString()
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString()
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.t_res_d1).text.toString()
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.t_res_d2).text.toString()
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.t_res_k).text.toString()
                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.t_res_m).text.toString()
                }
                7 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString()
                }
                8 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()
                }
                9 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString()
                }
                10 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString()
                }
                11 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                }
                12 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_h_prism).text.toString()
                }
                13 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString()
                }
                14 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_beta).text.toString()
                }
                15 -> {
                    requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
                }
                else -> {""}
            }
            // The clipboard service is looked up through the hosting activity on every click;
            // requireActivity throws an IllegalStateException if the fragment is not attached at
            // that moment.
            val myClipboard: ClipboardManager = (requireActivity().getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
            // The clip label is the fixed text "label"; only the second argument carries the
            // copied value.
            myClipboard.setPrimaryClip(ClipData.newPlainText("label",t))
        }
    }

    /**
     * Runs on each keystroke. It resets enablement and derived text, then stops at the first
     * broken rule after putting a warning on the focused field, and calls calculate only when no
     * rule stops it. A rule whose blamed field does not have focus shows nothing and lets the pass
     * move on, so conflicting values typed earlier can still reach calculate.
     */
    fun validateTriangle() {
        // Re-enable every input before checking the angles again
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true

        // Clears each enabled, unfocused field whose Double is 0.0. Because calculate never stores
        // derived values and the seven inputs were just re-enabled, this wipes the previous pass's
        // results before anything is solved again, and they stay blank if a check below returns
        // early.
        resetInputs()

        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true

        // An angle of 90° or more locks the other angle's input
        val angleSide = if (alpha > 90) {
            // The alpha rule is tested first, so when both angles exceed 90 only α gets the
            // warning and only e_beta is disabled; beta's error is set only once alpha is 90 or
            // less.
            val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            layout.error = StringBuilder("α ").append(getString(R.string.must_be)).append(" < 90°").toString()

            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
            // false makes the function return right after this expression, before the side checks
            // or calculate run, so the derived fields cleared by resetInputs stay empty.
            false

        } else if (beta > 90) {

            val layout = findCachedViewById(R.id.warnBeta) as TextInputLayout
            layout.error = StringBuilder("β ").append(getString(R.string.must_be)).append(" < 90°").toString()

            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
            // Mirror of the alpha case; reached only when alpha is 90 or less, so here only
            // e_alpha is locked.
            false

        } else {
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
            // Both angles are 90 or less, and 0 stands for not entered, so the pass continues to
            // the side checks.
            true
        }

        if (!angleSide) return

        (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnC) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null

        // validateInputs puts at most one warning on screen and returns false with it; a false
        // result ends the pass here, so calculate never works with values that broke one of its
        // rules.
        if (!validateInputs()) return

        // The height may not exceed side b
        if (sideB != 0.0 && sideC != 0.0 && sideC > sideB) {
            // Only the field being edited is blamed: editing b shows the lower limit for b,
            // editing the height shows the upper limit for h. If another field has focus, nothing
            // is reported and the pass moves on.
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnB) as TextInputLayout
                layout.error = StringBuilder("b ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(sideC))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(sideB))
                    .toString()

                return
            }
        }

        // Side c may not exceed side a
        if (sideA != 0.0 && sideD != 0.0 && sideD > sideA) {
            // Same pattern for the parallel sides: with a = 5 and c = 7 typed, editing a shows "a
            // ≥ 7" and editing c shows "c ≤ 5".
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(sideD))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnC) as TextInputLayout
                layout.error = StringBuilder("c ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(sideA))
                    .toString()

                return
            }
        }

        // The height may not exceed side d
        if (h != 0.0 && sideC != 0.0 && sideC > h) {
            // With d = 3 and a height of 4 typed, editing d warns "d ≥ 4" and editing the height
            // warns "h ≤ 3".
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnD) as TextInputLayout
                layout.error = StringBuilder("d ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(sideC))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(h))
                    .toString()

                return
            }
        }

        // All three bounds in this block come from a, b and the height; each fires only for the
        // focused field, and abs keeps the square root defined when the difference under it is
        // negative.
        if (sideA != 0.0 && sideB != 0.0 && sideC != 0.0) {
            // For example, a = 3 and H = 4 give a bound of 5, so any b of 5 or more is rejected.
            if (sideB >= sqrt(sideA * sideA + sideC * sideC) &&
                (findCachedViewById(R.id.e_b) as TextInputEditText).isFocused
            ) {
                val layout = findCachedViewById(R.id.warnB) as TextInputLayout
                layout.error = StringBuilder("b ")
                    .append(getString(R.string.must_be)).append(" < ")
                    .append(DecimalFormatHolder.formatter.format(sqrt(sideA * sideA + sideC * sideC)))
                    .toString()

                return
            } else if (
                sideA <= sqrt(abs((sideB * sideB) - (sideC * sideC))) &&
                (findCachedViewById(R.id.e_a) as TextInputEditText).isFocused
            ) {
                // With b = 5 and height 3 the bound is sqrt(25 − 9) = 4, so editing a to 4 or less
                // shows "a > 4".
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" > ")
                    .append(DecimalFormatHolder.formatter.format(sqrt(abs((sideB * sideB) - (sideC * sideC)))))
                    .toString()

                return
            } else if (
                sideC >= sqrt(abs((sideA * sideA) - (sideB * sideB))) &&
                (findCachedViewById(R.id.e_h) as TextInputEditText).isFocused
            ) {
                // With a = 5 and b = 3 the bound is sqrt(25 − 9) = 4, so editing the height to 4
                // or more shows "h < 4".
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" < ")
                    .append(DecimalFormatHolder.formatter.format(sqrt(abs((sideA * sideA) - (sideB * sideB)))))
                    .toString()

                return
            }
        }

        // alpha is compared with atan(height / a) converted to degrees. For a = 4 and height 4 the
        // bound is 45°, so typing α = 30 warns "α ≥ 45"; with α = 45 and a = 4, a height of 5
        // exceeds tan 45° × 4 = 4 and warns "h ≤ 4", or "a ≥ 5" if a has focus.
        if (sideA != 0.0 && sideC != 0.0 && alpha != 0.0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused &&
                alpha < toDegrees(atan(sideC / sideA))
            ) {
                val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                layout.error = StringBuilder("α ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideC / sideA))))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused &&
                sideC > tan(toRadians(alpha)) * sideA
            ) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(tan(toRadians(alpha)) * sideA))
                    .toString()

                return
            }
            else if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused &&
                sideC > tan(toRadians(alpha)) * sideA
            ) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(sideC / tan(toRadians(alpha))))
                    .toString()

                return
            }
        }

        // The beta rules repeat the alpha ones with the same a and height. A set of values can
        // break both blocks; the alpha block runs first, so its warning is the one shown.
        if (sideA != 0.0 && sideC != 0.0 && beta != 0.0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused &&
                beta < toDegrees(atan(sideC / sideA))) {
                val layout = findCachedViewById(R.id.warnBeta) as TextInputLayout
                layout.error = StringBuilder("β ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideC / sideA))))
                    .toString()

                return
            } else if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused &&
                sideC > tan(toRadians(beta)) * sideA
            ) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                layout.error = StringBuilder("h ")
                    .append(getString(R.string.must_be)).append(" \u2264 ")
                    .append(DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * sideA))
                    .toString()

                return
            }
            else if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused &&
                sideC > tan(toRadians(beta)) * sideA
            ) {
                val layout = findCachedViewById(R.id.warnA) as TextInputLayout
                layout.error = StringBuilder("a ")
                    .append(getString(R.string.must_be)).append(" \u2265 ")
                    .append(DecimalFormatHolder.formatter.format(sideC / tan(toRadians(beta))))
                    .toString()

                return
            }
        }

        // Reached only when no rule above returned; calculate then fills the derived fields and
        // the results.
        calculate()
    }

    // Shows a warning on the focused input whose value cannot form a trapezoid with the other
    // values and returns false; returns true when no warning applies.
    fun validateInputs(): Boolean {
        // The same condition, a shorter than b·cos β while b ≥ a, is tested three times, once for
        // each field that can be blamed. With β = 60° and b = 4 the bound is 2: editing a = 1.5
        // warns "a ≥ 2", editing b warns "b ≤ 3" (1.5 / 0.5), and editing β warns β ≥ acos(1.5 /
        // 4), about 68°.
        if (sideA < cos(toRadians(beta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                // The error text is the label, the must_be string, a relation sign and the bound
                // formatted by DecimalFormatHolder.formatter.
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sideB * cos(toRadians(beta)))).toString()
                return false
            }
        }

        if (sideA < cos(toRadians(beta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideA / cos(toRadians(beta)))).toString()
                return false
            }
        }

        if (sideA < cos(toRadians(beta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos(sideA / sideB)))).toString()
                return false
            }
        }

        // Applies when d exceeds a and b lies between sqrt(d² − a²) and sqrt(a² + d²). With a = 3
        // and d = 5 that interval runs from 4 to about 5.83, so editing b to 5 lists both ends in
        // the warning.
        if (h > sideA && sideB >= sqrt(abs(h * h - sideA * sideA)) &&
                sideB <= sqrt(sideA * sideA + h * h) && sideA > 0 && sideB > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(h * h - sideA * sideA))).append(" && > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideA * sideA + h * h))).toString()
                return false
            }
        }

        // abs keeps the root defined when d is longer than b. With b = 5, d = 3 and a = 3 the
        // bound sqrt(25 − 9) = 4 lies above a, so editing a warns "a ≥ 4".
        if (sideA < sqrt(abs(sideB * sideB - h * h)) && (sideB >= sideA || h >= sideA) && sideA > 0 && sideB > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(abs(sideB * sideB - h * h)))).toString()
                return false
            }
        }

        // sqrt(d² − height²) is the horizontal reach of d. With a = 10, d = 5 and height 4 it is
        // 3, so c must stay below 7. If the height exceeds d the root is NaN, every comparison
        // with NaN is false, and this rule and the next one stay silent.
        if (sideD >= sideA - sqrt(h * h - sideC * sideC) && sideA > 0 && sideD > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sqrt(h * h - sideC * sideC))).toString()
                return false
            }
        }

        // Same reach from the other side: with d = 5, height 4 and c = 5, a must be above 3 + 5 =
        // 8, so editing a to 8 is flagged.
        if (sideA <= sqrt(h * h - sideC * sideC) + sideD && sideA > 0 && sideD > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(h * h - sideC * sideC) + sideD)).toString()
                return false
            }
        }

        // With height 4 and a − c = 3 the bound is sqrt(16 + 9) = 5, and any d of 5 or more is
        // caught while e_d has focus.
        if (h >= sqrt(sideC * sideC + (sideA - sideD) * (sideA - sideD)) && sideA > 0 && sideD > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideC * sideC + (sideA - sideD) * (sideA - sideD)))).toString()
                return false
            }
        }

        // With d = 5 and a − c = 3 the root is 4, so a height of 4 or less is flagged; if a − c is
        // longer than d the root is NaN and nothing is reported.
        if (sideC <= sqrt(h * h - (sideA - sideD) * (sideA - sideD)) && sideA > 0 && sideD > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(h * h - (sideA - sideD) * (sideA - sideD)))).toString()
                return false
            }
        }

        // With a = 3 and β = 60° the bound a / cos β is 6, so any b of 6 or more is flagged while
        // e_b has focus.
        if (sideB >= sideA / cos(toRadians(beta)) && sideB > 0 && sideA > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA / cos(toRadians(beta)))).toString()
                return false
            }
        }

        // Companion rule for the a field: with b = 6 and β = 60° the bound b·cos β is 3, and a of
        // 3 or less is flagged.
        if (sideA <= cos(toRadians(beta)) * sideB && sideB > 0 && sideA > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideB * cos(toRadians(beta)))).toString()
                return false
            }
        }

        // The alpha rules pair a with d the way the beta rules above pair a with b: with a = 2 and
        // α = 60° the bound is 4, so d of 4 or more is flagged while e_d has focus.
        if (h >= sideA / cos(toRadians(alpha)) && h > 0 && sideA > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA / cos(toRadians(alpha)))).toString()
                return false
            }
        }

        // With d = 4 and α = 60°, a must exceed 4 × 0.5 = 2.
        if (sideA <= cos(toRadians(alpha)) * h && h > 0 && sideA > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(h * cos(toRadians(alpha)))).toString()
                return false
            }
        }

        // Adds c to the previous bound: with c = 5, d = 4 and α = 60°, a must exceed 5 + 2 = 7.
        if (sideA <= sideD + h * cos(toRadians(alpha)) && sideD > 0 && sideA > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideD + h * cos(toRadians(alpha)))).toString()
                return false
            }
        }

        // The same relation solved for c: with a = 10, d = 4 and α = 60° the bound is 10 − 2 = 8.
        if (sideD >= sideA - h * cos(toRadians(alpha)) && sideD > 0 && sideA > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - h * cos(toRadians(alpha)))).toString()
                return false
            }
        }

        // Solved for d: with a − c = 3 and α = 60° the bound (a − c) / cos α is 6.
        if (h >= (sideA - sideD) / cos(toRadians(alpha)) && sideD > 0 && sideA > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format((sideA - sideD) / cos(toRadians(alpha)))).toString()
                return false
            }
        }

        // Solved for α through its cosine: with a − c = 4 and d = 8, cos α ≥ 0.5 is flagged, so
        // any α up to 60° warns "α > 60".
        if (cos(toRadians(alpha)) >= (sideA - sideD) / h && sideD > 0 && sideA > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos((sideA - sideD) / h)))).toString()
                return false
            }
        }

        // These four rules tie a, c, the height and α through the run height / tan α. With height
        // 3, c = 4 and α = 45° the run is 3, so a must exceed 7.
        if (sideA <= sideC / tan(toRadians(alpha)) + sideD && sideD > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideC / tan(toRadians(alpha)) + sideD)).toString()
                return false
            }
        }

        if (sideD >= sideA - sideC / tan(toRadians(alpha)) && sideD > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideC / tan(toRadians(alpha)))).toString()
                return false
            }
        }

        // With α = 45° and a − c = 3, a height of 3 or more is flagged.
        if (sideC >= tan(toRadians(alpha)) * (sideA - sideD) && sideD > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(alpha)) * (sideA - sideD))).toString()
                return false
            }
        }

        // With height 3 and a − c = 3 the limit is tan α ≤ 1, so α of 45° or less warns "α > 45".
        if (tan(toRadians(alpha)) <= sideC / (sideA - sideD) && sideD > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideC / (sideA - sideD))))).toString()
                return false
            }
        }

        // The same four rules for β, using the run height / tan β on b's side of the base.
        if (sideA <= sideC / tan(toRadians(beta)) + sideD && sideD > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideC / tan(toRadians(beta)) + sideD)).toString()
                return false
            }
        }

        if (sideD >= sideA - sideC / tan(toRadians(beta)) && sideD > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideC / tan(toRadians(beta)))).toString()
                return false
            }
        }

        if (sideC >= tan(toRadians(beta)) * (sideA - sideD) && sideD > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * (sideA - sideD))).toString()
                return false
            }
        }

        if (tan(toRadians(beta)) <= sideC / (sideA - sideD) && sideD > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideC / (sideA - sideD))))).toString()
                return false
            }
        }

        // Sums the two runs: d's reach sqrt(d² − height²) plus height / tan β. With d = 5, height
        // 4 and β = 45°, a must exceed 3 + 4 = 7.
        if (sideA <= sqrt(h * h - sideC * sideC) + sideC / tan(toRadians(beta)) && h > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(h * h - sideC * sideC) +
                                sideC / tan(toRadians(beta)))).toString()
                return false
            }
        }

        // Solves the same layout for d: with height 4, β = 45° and a = 7 the run left for d is 7 −
        // 4 = 3, so d must stay below 5.
        if (h >= sqrt(sideC * sideC + (sideA - sideC / tan(toRadians(beta))) * (sideA - sideC
                        / tan(toRadians(beta)))) && h > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideC * sideC +
                                (sideA - sideC / tan(toRadians(beta))) * (sideA - sideC / tan(toRadians(beta))))))
                        .toString()
                return false
            }
        }

        // lowerHeight and upperHeight are cos β·sin β·a minus and plus sin β·sqrt(d² − sin²β·a²).
        // With β = 45°, a = 4 and d = 3 the root is 1, giving about 1.29 and 2.71. When d² is
        // smaller than sin²β·a² the root is NaN and neither branch below warns.
        val lowerHeight = cos(toRadians(beta)) * sin(toRadians(beta)) * sideA -
                sqrt(h * h - sin(toRadians(beta)) * (sin(toRadians(beta)) * sideA * sideA)) *
                sin(toRadians(beta))
        // Chooses the rule by comparing tan β with d / a: above it a band of heights is rejected,
        // otherwise only heights from lowerHeight up. For the numbers above tan 45° = 1 exceeds
        // 0.75, so a height between 1.29 and 2.71 is flagged.
        if (tan(toRadians(beta)) > h / sideA) {
            if (sideC >= lowerHeight) {
                val upperHeight = sqrt(h * h - sin(toRadians(beta)) * (sin(toRadians(beta)) * sideA * sideA)) *
                        sin(toRadians(beta)) + cos(toRadians(beta)) * sin(toRadians(beta)) * sideA
                // max clamps a negative lower end to 0 in the message only; the comparison above
                // uses the raw value.
                if (sideC <= upperHeight && h > 0 && sideA > 0 && sideC > 0 && beta > 0) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                        warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.formatter.format(max(lowerHeight, 0.0))).append(" &&  > ")
                                .append(DecimalFormatHolder.formatter.format(upperHeight)).toString()
                        return false
                    }
                }
            }
        } else {
            if (sideC >= lowerHeight && h > 0 && sideA > 0 && sideC > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                    warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(lowerHeight)).toString()
                    return false
                }
            }
        }

        // With d = 5 and height 4 the reach of d is 3; for a = 7 the limit is tan β ≤ 4 / 4 = 1,
        // so β of 45° or less warns.
        if (tan(toRadians(beta)) <= sideC / (sideA - sqrt(h * h - sideC * sideC)) && h > 0 && sideA > 0 && sideC > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideC / (sideA - sqrt(h * h - sideC * sideC))))))
                        .toString()
                return false
            }
        }

        // (tan α + tan β)·height / (tan α·tan β) equals height / tan β + height / tan α, the two
        // runs. With both angles at 45° and height 2, a must exceed 4.
        if (sideA <= (tan(toRadians(alpha)) + tan(toRadians(beta))) * sideC /
                (tan(toRadians(beta)) * tan(toRadians(alpha))) && sideA > 0 && sideC > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format((tan(toRadians(alpha)) + tan(toRadians(beta))) *
                                sideC / (tan(toRadians(beta)) * tan(toRadians(alpha))))).toString()
                return false
            }
        }

        // Inverse of the previous rule: with both angles at 45° and a = 4, the height must stay
        // below 4 × 1 / 2 = 2.
        if (sideC >= tan(toRadians(beta)) * (tan(toRadians(alpha)) * sideA) /
                (tan(toRadians(alpha)) + tan(toRadians(beta))) && sideA > 0 && sideC > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * (tan(toRadians(alpha)) * sideA) /
                                (tan(toRadians(alpha)) + tan(toRadians(beta))))).toString()
                return false
            }
        }

        // Solves for α given β, a and the height: with β = 45°, a = 4 and height 1 the limit is
        // tan α ≤ 1 / 3, about 18.4°.
        if (tan(toRadians(alpha)) <= tan(toRadians(beta)) * sideC /
                (tan(toRadians(beta)) * sideA - sideC) && sideA > 0 && sideC > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(tan(toRadians(beta)) * sideC /
                                (tan(toRadians(beta)) * sideA - sideC))))).toString()
                return false
            }
        }

        // Mirror of the previous rule with the two angles swapped.
        if (tan(toRadians(beta)) <= tan(toRadians(alpha)) * sideC /
                (tan(toRadians(alpha)) * sideA - sideC) && sideA > 0 && sideC > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(tan(toRadians(alpha)) * sideC /
                                (tan(toRadians(alpha)) * sideA - sideC))))).toString()
                return false
            }
        }

        // a must cover both legs' runs: with b = 5, d = 5 and height 3 these are 4 and 4, so a
        // below 8 warns "a ≥ 8".
        if (sideA < sqrt(sideB * sideB - sideC * sideC) + sqrt(h * h - sideC * sideC) && sideA > 0 && sideB > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideB * sideB - sideC * sideC) +
                                sqrt(h * h - sideC * sideC))).toString()
                return false
            }
        }

        // The root is the height of a triangle with sides a, b and d, using (d² + a² − b²) / (2a)
        // as d's run. With a = 5, b = 4 and d = 3 the run is 1.8 and the root sqrt(9 − 3.24) =
        // 2.4, so a height below 2.4 is flagged.
        if (sideC < sqrt(h * h - (h * h + sideA * sideA - sideB * sideB) *
                        (h * h + sideA * sideA - sideB * sideB) / (4.0 * sideA * sideA)) && sideA > 0 && sideB > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(h * h - (h * h + sideA * sideA - sideB * sideB) *
                                (h * h + sideA * sideA - sideB * sideB) / (4.0 * sideA * sideA)))).toString()
                return false
            }
        }

        // baseRestByD is what remains of a after d's run. With a = 10, d = 5 and height 4 it is 7,
        // so b above sqrt(16 + 49), about 8.06, is flagged.
        val baseRestByD = sideA - sqrt(h * h - sideC * sideC)
        if (sideB > sqrt(sideC * sideC + baseRestByD * baseRestByD) && sideA > 0 && sideB > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideC * sideC + baseRestByD * baseRestByD))).toString()
                return false
            }
        }

        // The same rule with the roles of b and d swapped.
        val baseRestByB = sideA - sqrt(sideB * sideB - sideC * sideC)
        if (h > sqrt(sideC * sideC + baseRestByB * baseRestByB) && sideA > 0 && sideB > 0 && h > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideC * sideC + baseRestByB * baseRestByB))).toString()
                return false
            }
        }

        // Upper end of the law-of-cosines range for a, given b, d and α. With b = 5, d = 4 and α =
        // 90° the root is sqrt(25 − 16) = 3 and cos α is about 0, so a of 3 or less warns.
        if (sideA <= sqrt(sideB * sideB - sin(toRadians(alpha)) * (sin(toRadians(alpha)) * h * h)) +
                cos(toRadians(alpha)) * h && sideA > 0 && sideB > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideB * sideB - sin(toRadians(alpha)) *
                                (sin(toRadians(alpha)) * h * h)) + cos(toRadians(alpha)) * h)).toString()
                return false
            }
        }

        // cosineRuleRestByAlpha is a² − 2ad·cos α, so sqrt(d² + rest) is the law of cosines for
        // the side opposite α between a and d. With a = 4, d = 3 and α = 60° it is sqrt(13), about
        // 3.61, and b at or above that is flagged.
        val cosineRuleRestByAlpha = sideA * sideA - cos(toRadians(alpha)) * (sideA * 2.0 * h)
        if (sideB >= sqrt(h * h + cosineRuleRestByAlpha) && sideA > 0 && sideB > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(h * h + cosineRuleRestByAlpha))).toString()
                return false
            }
        }

        // lowerSideD and upperSideD are cos α·a minus and plus sqrt(b² − sin²α·a²). With α = 30°,
        // a = 4 and b = 3 the root is about 2.24 and cos α·a about 3.46, so d between about 1.23
        // and 5.70 is flagged; the message clamps the lower end at 0.
        val lowerSideD = cos(toRadians(alpha)) * sideA -
                sqrt(sideB * sideB - sin(toRadians(alpha)) * (sin(toRadians(alpha)) * sideA * sideA))
        if (h >= lowerSideD) {
            val upperSideD = sqrt(sideB * sideB - sin(toRadians(alpha)) * (sin(toRadians(alpha)) * sideA * sideA)) +
                    cos(toRadians(alpha)) * sideA
            if (h <= upperSideD && sideA > 0 && sideB > 0 && h > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                    warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(max(lowerSideD, 0.0))).append(" && > ")
                            .append(DecimalFormatHolder.formatter.format(upperSideD)).toString()
                    return false
                }
            }
        }

        // Compares cos α with the law-of-cosines value for a triangle with sides a, b and d. With
        // a = 4, b = 3 and d = 3 the value is (9 + 16 − 9) / 24, about 0.67, so α up to about
        // 48.2° warns.
        if (cos(toRadians(alpha)) >= (h * h + sideA * sideA - sideB * sideB) / (2.0 * sideA * h) &&
                sideA > 0 && sideB > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos((h * h + sideA * sideA - sideB * sideB) /
                                (sideA * 2.0 * h))))).toString()
                return false
            }
        }

        // Same shape as the α rule above with b and d exchanged: sqrt(d² − sin²β·b²) + cos β·b.
        // With d = 5, b = 4 and β = 90° it is 3, so a of 3 or less warns.
        val sideALimitByBeta = sqrt(h * h - sin(toRadians(beta)) * (sin(toRadians(beta)) * sideB * sideB)) +
                cos(toRadians(beta)) * sideB
        if (sideA <= sideALimitByBeta && sideA > 0 && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideALimitByBeta)).toString()
                return false
            }
        }

        // Law of cosines for the side opposite β between a and b: with a = 4, b = 3 and β = 60°
        // the limit for d is sqrt(9 + 16 − 12) = sqrt(13).
        val cosineRuleRestByBeta = sideA * sideA - cos(toRadians(beta)) * (sideA * 2.0 * sideB)
        val sideDLimitByBeta = sqrt(sideB * sideB + cosineRuleRestByBeta)
        if (h >= sideDLimitByBeta && sideA > 0 && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideDLimitByBeta)).toString()
                return false
            }
        }

        // Band for b mirroring the d band above: cos β·a minus and plus sqrt(d² − sin²β·a²); a NaN
        // root disables the rule.
        val lowerSideB = cos(toRadians(beta)) * sideA -
                sqrt(h * h - sin(toRadians(beta)) * (sin(toRadians(beta)) * sideA * sideA))
        val upperSideB = sqrt(h * h - sin(toRadians(beta)) * (sin(toRadians(beta)) * sideA * sideA)) +
                cos(toRadians(beta)) * sideA
        if (sideB >= lowerSideB && sideB <= upperSideB && sideA > 0 && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(max(lowerSideB, 0.0))).append(" && > ")
                        .append(DecimalFormatHolder.formatter.format(upperSideB)).toString()
                return false
            }
        }

        // Law-of-cosines cosine of β for a triangle with sides a, b and d: with a = 4, b = 3 and d
        // = 3 it is (9 + 16 − 9) / 24, about 0.67, so β up to about 48.2° warns.
        val cosBetaLimit = (sideB * sideB + sideA * sideA - h * h) / (sideA * 2.0 * sideB)
        if (cos(toRadians(beta)) >= cosBetaLimit && sideA > 0 && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos(cosBetaLimit)))).toString()
                return false
            }
        }

        // sideALimitByAlpha adds b's run sqrt(b² − height²) to height / tan α. With b = 5, height
        // 4 and α = 45° it is 3 + 4 = 7.
        val sideALimitByAlpha = sqrt(sideB * sideB - sideC * sideC) + sideC / tan(toRadians(alpha))
        if (sideA <= sideALimitByAlpha && sideB > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideALimitByAlpha)).toString()
                return false
            }
        }

        // Hypotenuse from the height and the part of a left after the α run: with height 4, α =
        // 45° and a = 7 it is sqrt(16 + 9) = 5.
        val sideBLimitByAlpha = sqrt(sideC * sideC + (sideA - sideC / tan(toRadians(alpha))) *
                (sideA - sideC / tan(toRadians(alpha))))
        if (sideB >= sideBLimitByAlpha && sideB > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideBLimitByAlpha)).toString()
                return false
            }
        }

        // Same band construction as lowerHeight above, now with α and b instead of β and d; this
        // branch test tan α ≥ b / a includes equality, while the β version uses a strict >.
        val lowerHeightByAlpha = cos(toRadians(alpha)) * sin(toRadians(alpha)) * sideA -
                sqrt(sideB * sideB - sin(toRadians(alpha)) * (sin(toRadians(alpha)) * sideA * sideA)) *
                sin(toRadians(alpha))
        if (tan(toRadians(alpha)) >= sideB / sideA) {
            if (sideC >= lowerHeightByAlpha) {
                val upperHeightByAlpha = sqrt(sideB * sideB - sin(toRadians(alpha)) * (sin(toRadians(alpha)) * sideA * sideA)) *
                        sin(toRadians(alpha)) + cos(toRadians(alpha)) * sin(toRadians(alpha)) * sideA
                if (sideC <= upperHeightByAlpha && sideB > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                        warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.formatter.format(max(lowerHeightByAlpha, 0.0))).append(" && > ")
                                .append(DecimalFormatHolder.formatter.format(upperHeightByAlpha)).toString()
                        return false
                    }
                }
            }
        } else {
            if (sideC >= lowerHeightByAlpha && sideB > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                    warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(lowerHeightByAlpha)).toString()
                    return false
                }
            }
        }

        // With b = 5 and height 4 the run of b is 3; for a = 7 the limit is tan α ≤ 1, so α of 45°
        // or less warns.
        val tanAlphaLimit = sideC / (sideA - sqrt(sideB * sideB - sideC * sideC))
        if (tan(toRadians(alpha)) <= tanAlphaLimit && sideB > 0 && sideA > 0 && sideC > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(tanAlphaLimit)))).toString()
                return false
            }
        }

        // b·cos β is b's run and b·sin β the height, so the sum adds d's run height / tan α. With
        // b = 4, β = 90° and α = 45° the bound is about 4, and a at or below it warns.
        if (sideA <= cos(toRadians(beta)) * sideB + sin(toRadians(beta)) * sideB / tan(toRadians(alpha)) &&
                sideA > 0 && sideB > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(cos(toRadians(beta)) * sideB +
                                sin(toRadians(beta)) * sideB / tan(toRadians(alpha)))).toString()
                return false
            }
        }

        // The same relation solved for b: with a = 4, β = 90° and α = 45° the bound is 4 / (0 + 1)
        // = 4.
        if (sideB >= sideA / (cos(toRadians(beta)) + sin(toRadians(beta)) / tan(toRadians(alpha))) &&
                sideA > 0 && sideB > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA / (cos(toRadians(beta)) +
                                sin(toRadians(beta)) / tan(toRadians(alpha))))).toString()
                return false
            }
        }

        // Solved for α: with b = 4, β = 90° and a = 8 the limit is tan α ≤ 4 / 8, about 26.6°.
        if (tan(toRadians(alpha)) <= sin(toRadians(beta)) * sideB / (sideA - cos(toRadians(beta)) * sideB) &&
                sideA > 0 && sideB > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sin(toRadians(beta)) * sideB /
                                (sideA - cos(toRadians(beta)) * sideB))))).toString()
                return false
            }
        }

        // With b = 5 and height 4 the run of b is 3, so for a = 10 the c field must stay below 7.
        val sideCLimitByB = sideA - sqrt(sideB * sideB - sideC * sideC)
        if (sideD >= sideCLimitByB && sideA > 0 && sideD > 0 && sideB > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideCLimitByB)).toString()
                return false
            }
        }

        // The same relation solved for a: with a run of 3 and c = 7, a must exceed 10.
        val sideALimitByB = sqrt(sideB * sideB - sideC * sideC) + sideD
        if (sideA <= sideALimitByB && sideA > 0 && sideD > 0 && sideB > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideALimitByB)).toString()
                return false
            }
        }

        // With height 4 and a − c = 3 the bound is sqrt(16 + 9) = 5, so b of 5 or more is flagged.
        val sideBLimitByC = sqrt(sideC * sideC + (sideA - sideD) * (sideA - sideD))
        if (sideB >= sideBLimitByC && sideA > 0 && sideD > 0 && sideB > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideBLimitByC)).toString()
                return false
            }
        }

        // With b = 5 and a − c = 3 the root is 4, so a height of 4 or less is flagged; if a − c
        // exceeds b the root is NaN and nothing is reported.
        val heightLimitByB = sqrt(sideB * sideB - (sideA - sideD) * (sideA - sideD))
        if (sideC <= heightLimitByB && sideA > 0 && sideD > 0 && sideB > 0 && sideC > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(heightLimitByB)).toString()
                return false
            }
        }

        // These four rules tie a, b, c and β through b's run b·cos β. With b = 4, β = 60° and c =
        // 5, a must exceed 7.
        if (sideA <= cos(toRadians(beta)) * sideB + sideD && sideA > 0 && sideD > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(cos(toRadians(beta)) * sideB + sideD)).toString()
                return false
            }
        }

        if (sideD >= sideA - cos(toRadians(beta)) * sideB && sideA > 0 && sideD > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - cos(toRadians(beta)) * sideB)).toString()
                return false
            }
        }

        // With a − c = 3 and β = 60° the bound (a − c) / cos β is 6.
        if (sideB >= (sideA - sideD) / cos(toRadians(beta)) && sideA > 0 && sideD > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format((sideA - sideD) / cos(toRadians(beta)))).toString()
                return false
            }
        }

        // With a − c = 2 and b = 4, cos β ≥ 0.5 is flagged, so β of 60° or less warns.
        val cosBetaLimitByC = (sideA - sideD) / sideB
        if (cos(toRadians(beta)) >= cosBetaLimitByC && sideA > 0 && sideD > 0 && sideB > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos(cosBetaLimitByC)))).toString()
                return false
            }
        }

        // maxSideB, minSideB, minSideD and maxSideD all treat a − c, b and d as a triangle. With a
        // − c = 3 and d = 5, b must lie strictly between 4 and about 5.83; each bound warns only
        // on the field it names.
        val maxSideB = sqrt((sideA - sideD) * (sideA - sideD) + h * h)
        if (sideB >= maxSideB && sideA > 0 && sideB > 0 && sideD > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(maxSideB)).toString()
                return false
            }
        }

        // If d is shorter than a − c the root is NaN and this lower bound on b is skipped.
        val minSideB = sqrt(h * h - (sideA - sideD) * (sideA - sideD))
        if (sideB <= minSideB && sideA > 0 && sideB > 0 && sideD > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(minSideB)).toString()
                return false
            }
        }

        // The same pair for d with b fixed: with a − c = 3 and b = 5, d must lie strictly between
        // 4 and about 5.83.
        val minSideD = sqrt(sideB * sideB - (sideA - sideD) * (sideA - sideD))
        if (h <= minSideD && sideA > 0 && sideB > 0 && sideD > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(minSideD)).toString()
                return false
            }
        }

        val maxSideD = sqrt((sideA - sideD) * (sideA - sideD) + sideB * sideB)
        if (h >= maxSideD && sideA > 0 && sideB > 0 && sideD > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(maxSideD)).toString()
                return false
            }
        }

        // abs keeps minSideA defined whichever of b and d is longer: with b = 5, d = 3 and c = 2
        // it is 4 + 2 = 6.
        val minSideA = sqrt(abs(h * h - sideB * sideB)) + sideD
        if (sideA <= minSideA && sideA > 0 && sideB > 0 && sideD > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(minSideA)).toString()
                return false
            }
        }

        // The same quantity solved for c: with a = 10, b = 5 and d = 3 the c field must stay below
        // 6.
        val maxSideC = sideA - sqrt(abs(h * h - sideB * sideB))
        if (sideD >= maxSideC && sideA > 0 && sideB > 0 && sideD > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(maxSideC)).toString()
                return false
            }
        }

        // Polygon inequality: a must be shorter than the other three sides together. With b = 3, c
        // = 4 and d = 2 any a of 9 or more warns; the next three rules solve the same sum for c, d
        // and b.
        if (sideA >= sideD + sideB + h && sideA > 0 && sideD > 0 && sideB > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideD + sideB + h)).toString()
                return false
            }
        }

        if (sideD <= sideA - sideB - h && sideA > 0 && sideD > 0 && sideB > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideB - h)).toString()
                return false
            }
        }

        if (h <= sideA - sideB - sideD && sideA > 0 && sideD > 0 && sideB > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideB - sideD)).toString()
                return false
            }
        }

        if (sideB <= sideA - sideD - h && sideA > 0 && sideD > 0 && sideB > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideD - h)).toString()
                return false
            }
        }

        // sideDOverSinBeta divides the value from e_d by sin β. With d = 4, β = 90° and c = 2, a
        // of about 6 or more is flagged.
        val sideDOverSinBeta = h / sin(toRadians(beta))
        if (sideA >= sideDOverSinBeta + sideD && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideDOverSinBeta + sideD)).toString()
                return false
            }
        }

        // The a and c limits switch formula at β = 45°: from 45° up they use d / tan β, below it d
        // itself. With d = 4, β = 45° and c = 2 the a limit is 6 in either form.
        if (beta >= 45.0) {
            val sideALimitByD = h / tan(toRadians(beta)) + sideD
            if (sideA <= sideALimitByD && sideA > 0 && beta > 0 && h > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideALimitByD)).toString()
                    return false
                }
            }
            if (sideD >= abs(sideA - h / tan(toRadians(beta))) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - h / tan(toRadians(beta))))).toString()
                    return false
                }
            }
        } else {
            if (sideA <= sideD + h && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideD + h)).toString()
                    return false
                }
            }
            if (sideD >= abs(sideA - h) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - h))).toString()
                    return false
                }
            }
        }

        // With d = 4, β = 90° and a = 10, c of 6 or less is flagged.
        if (sideD <= sideA - h / sin(toRadians(beta)) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - h / sin(toRadians(beta)))).toString()
                return false
            }
        }

        // With β = 30° and |a − c| = 6, sin β·|a − c| is 3, so d of 3 or less is flagged.
        if (h <= sin(toRadians(beta)) * abs(sideA - sideD) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sin(toRadians(beta)) * abs(sideA - sideD))).toString()
                return false
            }
        }

        // Chooses between two upper limits for d by comparing tan β with |a − c| itself; with β =
        // 45° and |a − c| = 2 the tangent 1 is smaller, so the else branch flags d of 2 or more.
        if (tan(toRadians(beta)) > abs(sideA - sideD)) {
            if (h >= tan(toRadians(beta)) * abs(sideA - sideD) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                    warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * abs(sideA - sideD))).toString()
                    return false
                }
            }
        } else if (h >= abs(sideA - sideD) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(abs(sideA - sideD))).toString()
                return false
            }
        }

        // Fires only when |a − c| ≤ d; with d = 4 and |a − c| = 4 the limit is atan(1) = 45°, so β
        // of 45° or less warns.
        if (abs(sideA - sideD) <= h && tan(toRadians(beta)) <= h / abs(sideA - sideD) &&
                sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(h / abs(sideA - sideD))))).toString()
                return false
            }
        }

        // Upper limit for β through asin: with d = 2 and |a − c| = 4, sin β ≥ 0.5 warns "β < 30".
        if (sin(toRadians(beta)) >= h / abs(sideA - sideD) && sideA > 0 && sideD > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(h / abs(sideA - sideD))))).toString()
                return false
            }
        }

        // From here to the next angle pair, the β rules above are repeated for α with b in place
        // of d.
        val sideBOverSinAlpha = sideB / sin(toRadians(alpha))
        if (sideA >= sideBOverSinAlpha + sideD && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideB / sin(toRadians(alpha)) + sideD)).toString()
                return false
            }
        }

        // Same 45° switch as for β: from 45° up the limits use b / tan α, below it b itself.
        if (alpha >= 45.0) {
            if (sideA <= sideB / tan(toRadians(alpha)) + sideD && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideB / tan(toRadians(alpha)) + sideD)).toString()
                    return false
                }
            }
            if (sideD >= abs(sideA - sideB / tan(toRadians(alpha))) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - sideB / tan(toRadians(alpha))))).toString()
                    return false
                }
            }
        } else {
            if (sideA <= sideD + sideB && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideD + sideB)).toString()
                    return false
                }
            }
            if (sideD >= abs(sideA - sideB) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - sideB))).toString()
                    return false
                }
            }
        }

        if (sideD <= sideA - sideB / sin(toRadians(alpha)) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideB / sin(toRadians(alpha)))).toString()
                return false
            }
        }

        // With α = 30° and |a − c| = 6, b of 3 or less is flagged.
        if (sideB <= sin(toRadians(alpha)) * abs(sideA - sideD) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sin(toRadians(alpha)) * abs(sideA - sideD))).toString()
                return false
            }
        }

        if (tan(toRadians(alpha)) > abs(sideA - sideD)) {
            if (sideB >= tan(toRadians(alpha)) * abs(sideA - sideD) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
                if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                    warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(tan(toRadians(alpha)) * abs(sideA - sideD))).toString()
                    return false
                }
            }
        } else if (sideB >= abs(sideA - sideD) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(abs(sideA - sideD))).toString()
                return false
            }
        }

        if (abs(sideA - sideD) <= sideB && tan(toRadians(alpha)) <= sideB / abs(sideA - sideD) &&
                sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideB / abs(sideA - sideD))))).toString()
                return false
            }
        }

        // With b = 2 and |a − c| = 4, sin α ≥ 0.5 warns "α < 30".
        if (sin(toRadians(alpha)) >= sideB / abs(sideA - sideD) && sideA > 0 && sideD > 0 && sideB > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(sideB / abs(sideA - sideD))))).toString()
                return false
            }
        }

        // Relates b to a through both angles: tan α·a / (tan α·cos β + sin β). With α = β = 45°
        // and a = 4 this is 4 / 1.41, about 2.83, so b at or above it warns.
        if (sideB >= tan(toRadians(alpha)) * sideA /
                (tan(toRadians(alpha)) * cos(toRadians(beta)) + sin(toRadians(beta))) &&
                sideA > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(alpha)) * sideA /
                                (tan(toRadians(alpha)) * cos(toRadians(beta)) + sin(toRadians(beta)))))
                        .toString()
                return false
            }
        }

        // The same expression with b replaced by d and the angles swapped: with both angles at 45°
        // and a = 4 the d limit is also about 2.83.
        if (h >= tan(toRadians(beta)) * sideA /
                (tan(toRadians(beta)) * cos(toRadians(alpha)) + sin(toRadians(alpha))) &&
                sideA > 0 && alpha > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * sideA /
                                (tan(toRadians(beta)) * cos(toRadians(alpha)) + sin(toRadians(alpha)))))
                        .toString()
                return false
            }
        }

        // Solved for a: with both angles at 45° and b = 2.83, a at or below about 1.41 × 2.83 = 4
        // is flagged.
        if (sideA <= (tan(toRadians(alpha)) * cos(toRadians(beta)) + sin(toRadians(beta))) * sideB /
                tan(toRadians(alpha)) && sideA > 0 && alpha > 0 && beta > 0 && sideB > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format((tan(toRadians(alpha)) * cos(toRadians(beta)) +
                                sin(toRadians(beta))) * sideB / tan(toRadians(alpha)))).toString()
                return false
            }
        }

        if (sideA <= (tan(toRadians(beta)) * cos(toRadians(alpha)) + sin(toRadians(alpha))) * h /
                tan(toRadians(beta)) && sideA > 0 && alpha > 0 && beta > 0 && h > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format((tan(toRadians(beta)) * cos(toRadians(alpha)) +
                                sin(toRadians(alpha))) * h / tan(toRadians(beta)))).toString()
                return false
            }
        }

        // alphaSinCos and alphaTanTerm feed minBeta and maxBeta through asin. Whenever the asin
        // argument leaves −1 to 1, or the root's argument is negative, the result is NaN, every
        // comparison with it is false and these β rules stay silent.
        val alphaSinCos = cos(toRadians(alpha)) * sin(toRadians(alpha))
        val alphaTanTerm = tan(toRadians(alpha)) * (tan(toRadians(alpha)) * (sideB * sideB - sideA * sideA))
        val minBeta = toDegrees(asin((sideA - sqrt(sideB * sideB + alphaTanTerm)) * alphaSinCos / sideB))
        // atan(b/a) is converted to degrees so it can be compared with alpha, which is held
        // in degrees.
        if (alpha >= toDegrees(atan(sideB / sideA)) && sideA > 0 && sideB > 0) {
            // In this branch β is rejected only between minBeta and maxBeta; in the else branch
            // every β from minBeta up is rejected.
            if (beta >= minBeta) {
                val maxBeta = toDegrees(asin((sqrt(sideB * sideB + alphaTanTerm) + sideA) * alphaSinCos / sideB))
                if (beta <= maxBeta && sideA > 0 && sideB > 0 && alpha > 0 && beta > 0) {
                    if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                        warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.formatter.format(max(minBeta, 0.0))).append(" && > ")
                                .append(DecimalFormatHolder.formatter.format(maxBeta)).toString()
                        return false
                    }
                }
            }
        } else {
            if (beta >= minBeta && sideA > 0 && sideB > 0 && alpha > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                    warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(minBeta)).toString()
                    return false
                }
            }
        }

        // The same construction for α, using d and β; the branch test compares β with atan(d / a)
        // in degrees.
        val betaSinCos = cos(toRadians(beta)) * sin(toRadians(beta))
        val betaTanTerm = tan(toRadians(beta)) * (tan(toRadians(beta)) * (h * h - sideA * sideA))
        val minAlpha = toDegrees(asin((sideA - sqrt(h * h + betaTanTerm)) * betaSinCos / h))
        if (beta >= toDegrees(atan(h / sideA)) && sideA > 0 && h > 0) {
            if (alpha >= minAlpha) {
                val maxAlpha = toDegrees(asin((sqrt(h * h + betaTanTerm) + sideA) * betaSinCos / h))
                if (alpha <= maxAlpha && sideA > 0 && h > 0 && alpha > 0 && beta > 0) {
                    if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                        val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                                .append(DecimalFormatHolder.formatter.format(max(minAlpha, 0.0))).append(" && > ")
                                .append(DecimalFormatHolder.formatter.format(maxAlpha)).toString()
                        return false
                    }
                }
            }
        } else {
            if (alpha >= minAlpha && sideA > 0 && h > 0 && alpha > 0 && beta > 0) {
                if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                    warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(minAlpha)).toString()
                    return false
                }
            }
        }

        // With d = 4 and α = 30°, b of 2 or less is flagged; the next two rules solve the same
        // relation b = d·sin α for d and for α.
        if (sideB <= sin(toRadians(alpha)) * h && sideB > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(h * sin(toRadians(alpha)))).toString()
                return false
            }
        }

        if (h >= sideB / sin(toRadians(alpha)) && sideB > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideB / sin(toRadians(alpha)))).toString()
                return false
            }
        }

        if (sin(toRadians(alpha)) >= sideB / h && sideB > 0 && h > 0 && alpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(sideB / h)))).toString()
                return false
            }
        }

        // The β version: with b = 4 and β = 30°, d of 2 or less is flagged.
        if (h <= sin(toRadians(beta)) * sideB && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideB * sin(toRadians(beta)))).toString()
                return false
            }
        }

        if (sideB >= h / sin(toRadians(beta)) && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(h / sin(toRadians(beta)))).toString()
                return false
            }
        }

        if (sin(toRadians(beta)) >= h / sideB && sideB > 0 && h > 0 && beta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(h / sideB)))).toString()
                return false
            }
        }
        // No rule blamed the focused field; validateTriangle continues with its own pairwise
        // checks.
        return true
    }

    /**
     * Picks one solving case from which inputs are positive, writes what it derives into the other
     * fields and passes the complete trapezoid to showResults. Branches are tested in order and
     * only the first match runs, so values not named in the matching condition are ignored and
     * their fields may be overwritten.
     */
    fun calculate() {
        // The view must exist here; !! throws a NullPointerException if it does not.
        val v = view!!
        // Holds the first value derived through sinTimes in the branches that use it; it is
        // written into e_h and passed to showResults in the height slot.
        var res: Double

        // All four side fields go through enableAndGetView with true before the when; most
        // branches then call it with false on the fields they fill, the last call also setting
        // isEnabled = false on the returned view.
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", true, this, R.id.e_b)
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", true, this, R.id.e_c)
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_c), "e_c", true, this, R.id.e_d)
        CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", true, this, R.id.e_h).isEnabled = true

        // Four-value cases come first, then three-value ones, then the equal-bases and right-angle
        // cases, then two-value ones; the else branch clears unfocused empty fields and result
        // views through resetInputs.
        when {
            // Inputs b, c, d and height. α comes from the height and d, β from the height and b,
            // and a is c plus the two cosine terms. Unlike the later branches, this one writes
            // each derived field only while it lacks focus.
            sideB > 0 && sideD > 0 && h > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                val realHalfSideC = CalcFormatHelpers.arcSinDegrees(sideC, h, this)
                val realHalfSideB = CalcFormatHelpers.arcSinDegrees(sideC, sideB, this)
                val cosCh = CalcFormatHelpers.cosTimes(this, realHalfSideC, h)
                val cosBb = CalcFormatHelpers.cosTimes(this, realHalfSideB, sideB)
                val solutionFullSideA = cosCh + sideD + cosBb

                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    if (!et.isFocused) {
                        GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, realHalfSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                    }
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    if (!et.isFocused) {
                        GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, realHalfSideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                    }
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    if (!et.isFocused) {
                        val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_a")
                        CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, solutionFullSideA, sb)
                        // A unit is appended after a space only when ShapeCommon.unitSymbol is
                        // neither a single space nor empty; otherwise the number goes in bare.
                        val unitSuffix = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
                        CalcFormatHelpers.appendAndSetEditText(sb, unitSuffix, et)
                    }
                }
                // showResults takes (a, b, c, d, height, α, β); here sideD fills c, the field h
                // fills d and sideC fills the height, matching the watchers' mapping of fields to
                // labels.
                showResults(solutionFullSideA, sideB, sideD, h, sideC, realHalfSideC, realHalfSideB)
            }
            // Inputs b, c, d and α: the height comes from α and d, β from that height and b, and a
            // again from c plus both cosine terms.
            sideB > 0 && sideD > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_a).isEnabled = false

                res = CalcFormatHelpers.sinTimes(this, alpha, h)
                val realHalfSideC = CalcFormatHelpers.arcSinDegrees(res, sideB, this)
                val cosH = CalcFormatHelpers.cosTimes(this, alpha, h)
                val cosBb = CalcFormatHelpers.cosTimes(this, realHalfSideC, sideB)
                val solutionFullSideA = sideD + cosH + cosBb

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, realHalfSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, h, res, alpha, realHalfSideC)
            }
            // Mirror of the previous case, starting from β and b instead of α and d.
            sideB > 0 && sideD > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_a).isEnabled = false

                res = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val realHalfSideC = CalcFormatHelpers.arcSinDegrees(res, h, this)
                val cosHc = CalcFormatHelpers.cosTimes(this, realHalfSideC, h)
                val cosBb = CalcFormatHelpers.cosTimes(this, beta, sideB)
                val solutionFullSideA = sideD + cosHc + cosBb

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, realHalfSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, h, res, realHalfSideC, beta)
            }
            // Inputs b, c, height and α: d comes from divideBySin with α and the height, β from
            // the height and b.
            sideB > 0 && sideD > 0 && sideC > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_a).isEnabled = false

                val th = CalcFormatHelpers.divideBySin(this, alpha, sideC)
                val halfSideB = CalcFormatHelpers.arcSinDegrees(sideC, sideB, this)
                val cosTh = CalcFormatHelpers.cosTimes(this, alpha, th)
                val cosBb = CalcFormatHelpers.cosTimes(this, halfSideB, sideB)
                val solutionFullSideA = sideD + cosTh + cosBb
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, halfSideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, th, sideC, alpha, halfSideB)
            }
            // Inputs b, c and both angles: the height comes from β and b, then d from α and that
            // height.
            sideB > 0 && sideD > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_a).isEnabled = false

                res = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val th = CalcFormatHelpers.divideBySin(this, alpha, res)
                val cosTh = CalcFormatHelpers.cosTimes(this, alpha, th)
                val cosBb = CalcFormatHelpers.cosTimes(this, beta, sideB)
                val solutionFullSideA = sideD + cosTh + cosBb
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideB, sideD, th, res, alpha, beta)
            }
            // Inputs c, d, height and β: b comes from β and the height, α from the height and d,
            // and the resulting sum is written to e_a and used as a.
            sideD > 0 && h > 0 && sideC > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha).isEnabled = false

                val th = CalcFormatHelpers.divideBySin(this, beta, sideC)
                val halfSideB = CalcFormatHelpers.arcSinDegrees(sideC, h, this)
                val cosHb = CalcFormatHelpers.cosTimes(this, halfSideB, h)
                val cosTb = CalcFormatHelpers.cosTimes(this, beta, th)
                val solutionFullSideC = sideD + cosHb + cosTb
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, halfSideB, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideC, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideC, th, sideD, h, sideC, halfSideB, beta)
            }
            // Inputs c, d and both angles: the height comes from α and d, then b from β and that
            // height.
            sideD > 0 && h > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_a), "e_a", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_h).isEnabled = false

                res = CalcFormatHelpers.sinTimes(this, alpha, h)
                val th = CalcFormatHelpers.divideBySin(this, beta, res)
                val cosH = CalcFormatHelpers.cosTimes(this, alpha, h)
                val cosTb = CalcFormatHelpers.cosTimes(this, beta, th)
                val solutionFullSideA = sideD + cosH + cosTb
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, res, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, th, sideD, h, res, alpha, beta)
            }
            // Inputs a, c, d and height. After d's run tb, the remaining run tc = a − c − tb gives
            // β through atan(height / tc) in degrees. When tc is 0 the division yields infinity
            // and β comes out as 90; a negative tc gives a negative β.
            sideA > 0 && sideD > 0 && h > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_b).isEnabled = false

                val hh = CalcFormatHelpers.arcSinDegrees(sideC, h, this)
                val tb = CalcFormatHelpers.cosTimes(this, hh, h)
                val tc = sideA - sideD - tb
                val realHalfsideB = toDegrees(Math.atan(sideC / tc))
                val th = CalcFormatHelpers.divideBySin(this, realHalfsideB, sideC)
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, hh, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, realHalfsideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_b")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, th, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
                showResults(sideA, th, sideD, h, sideC, hh, realHalfsideB)
            }
            // Like the previous case, but the height is derived first from α and d and written
            // into e_h.
            sideA > 0 && sideD > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_h).isEnabled = false

                val hh = CalcFormatHelpers.sinTimes(this, alpha, h)
                val tb = CalcFormatHelpers.cosTimes(this, alpha, h)
                val tc = sideA - sideD - tb
                val realHalfsideB = toDegrees(Math.atan(hh / tc))

                val th = CalcFormatHelpers.divideBySin(this, realHalfsideB, hh)

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, hh, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, realHalfsideB, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                showResults(sideA, th, sideD, h, hh, alpha, realHalfsideB)
            }
            // Inputs a, c, d and β: d's run comes from a quadratic in tan β, so two candidate runs
            // exist.
            sideA > 0 && sideD > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_h)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b).isEnabled = false

                // Two candidate horizontal projections of side d; the first is used when it fits within a - c
                val tanFactor = CalcFormatHelpers.tanTimes(this, beta, Math.tan(toRadians(beta)))
                val root = CalcFormatHelpers.sqrtOfProductPlus(h, h, (h * h - (sideA - sideD) * (sideA - sideD)) * tanFactor)
                val projection1 = (-root - (sideD - sideA) * CalcFormatHelpers.tanTimes(this, beta, Math.tan(toRadians(beta)))) /
                        (Math.tan(toRadians(beta)) * Math.tan(toRadians(beta)) + 1.0)
                val projection2 = (root - (sideD - sideA) * CalcFormatHelpers.tanTimes(this, beta, Math.tan(toRadians(beta)))) /
                        (Math.tan(toRadians(beta)) * Math.tan(toRadians(beta)) + 1.0)
                // projection1 is kept when it is 0 or more and at most |a − c|; otherwise the
                // larger root is used. α then comes from acos(projection / d), which is NaN if the
                // chosen run lies outside −d to d.
                val projection = if (projection1 >= 0.0 && Math.abs(sideA - sideD) - projection1 >= 0.0) projection1 else Math.max(projection1, projection2)
                val angleAlpha = toDegrees(Math.acos(projection / h))
                val height = CalcFormatHelpers.sinTimes(this, angleAlpha, h)
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, height)
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                showResults(sideA, sideBLength, sideD, h, height, angleAlpha, beta)
            }
            // Inputs a, c, height and α: d comes from α and the height, then the remaining run a −
            // c − d·cos α gives β by atan.
            sideA > 0 && sideD > 0 && sideC > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val th = CalcFormatHelpers.divideBySin(this, alpha, sideC)
                val tb = CalcFormatHelpers.cosTimes(this, alpha, th)
                val tc = sideA - sideD - tb
                val angleBeta = toDegrees(Math.atan(sideC / tc))
                val sideBLength = CalcFormatHelpers.divideBySin(this, angleBeta, sideC)
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                showResults(sideA, sideBLength, sideD, th, sideC, alpha, angleBeta)
            }
            // Mirror with β: b first, then α from the remaining run, then d from α and the height.
            sideA > 0 && sideD > 0 && sideC > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_d).isEnabled = false

                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, sideC)
                val tb = CalcFormatHelpers.cosTimes(this, beta, sideBLength)
                val tc = sideA - sideD - tb
                val angleAlpha = toDegrees(Math.atan(sideC / tc))
                val th = CalcFormatHelpers.divideBySin(this, angleAlpha, sideC)
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                showResults(sideA, sideBLength, sideD, th, sideC, angleAlpha, beta)
            }
            // Inputs a, d, height and β: c is what is left of a after both runs and is written
            // into e_c.
            sideA > 0 && h > 0 && sideC > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_c).isEnabled = false

                val angleAlpha = CalcFormatHelpers.arcSinDegrees(sideC, h, this)
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, sideC)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideBLength)
                val cosD = CalcFormatHelpers.cosTimes(this, angleAlpha, h)
                val solutionC = sideA - cosD - cosB
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideBLength, solutionC, h, sideC, angleAlpha, beta)
            }
            // Inputs a, c and both angles: the height is the tanTimes product of both angles and a
            // − c, divided by tan β + tan α; both legs then come from that height.
            sideA > 0 && sideD > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val difference = sideA - sideD
                val product = CalcFormatHelpers.tanTimes(this, beta, CalcFormatHelpers.tanTimes(this, alpha, difference))
                val height = product / (Math.tan(toRadians(beta)) + Math.tan(toRadians(alpha)))
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, height)
                val th = CalcFormatHelpers.divideBySin(this, alpha, height)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                showResults(sideA, sideBLength, sideD, th, height, alpha, beta)
            }
            // Inputs a, d and both angles: the height comes from α and d, b from β and the height,
            // and c is a less both cosine terms.
            sideA > 0 && h > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, alpha, h)
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, height)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideBLength)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, h)
                val solutionC = sideA - cosD - cosB
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideBLength, solutionC, h, height, alpha, beta)
            }
            // Inputs a, height and both angles: both legs come from the height through
            // divideBySin, and c is a less both runs.
            sideA > 0 && sideC > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_c), "e_c", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val th = CalcFormatHelpers.divideBySin(this, alpha, sideC)
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, sideC)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideBLength)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, th)
                val solutionC = sideA - cosD - cosB
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideBLength, solutionC, th, sideC, alpha, beta)
            }
            // Inputs a, b, d and height: both angles come from the height, and c = a less b's term
            // less d's term, written with the same unit rule as above.
            sideA > 0 && sideB > 0 && h > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_c).isEnabled = false

                val angleAlpha = CalcFormatHelpers.arcSinDegrees(sideC, h, this)
                val angleBeta = CalcFormatHelpers.arcSinDegrees(sideC, sideB, this)
                val cosB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
                val cosD = CalcFormatHelpers.cosTimes(this, angleAlpha, h)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_c")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, solutionC, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
                showResults(sideA, sideB, solutionC, h, sideC, angleAlpha, angleBeta)
            }
            // Inputs a, b, d and α: the height comes from α and d, β from that height and b, and c
            // from a less both runs.
            sideA > 0 && sideB > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, alpha, h)
                val angleBeta = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
                val cosB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, h)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, h, height, alpha, angleBeta)
            }
            // Mirror of the previous case starting from β and b.
            sideA > 0 && sideB > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val angleAlpha = CalcFormatHelpers.arcSinDegrees(height, h, this)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideB)
                val cosD = CalcFormatHelpers.cosTimes(this, angleAlpha, h)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, h, height, angleAlpha, beta)
            }
            // Inputs a, b, height and α: d comes from α and the height, β from the height and b,
            // then c from a less both runs.
            sideA > 0 && sideB > 0 && sideC > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_c).isEnabled = false

                val th = CalcFormatHelpers.divideBySin(this, alpha, sideC)
                val angleBeta = CalcFormatHelpers.arcSinDegrees(sideC, sideB, this)
                val cosB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, th)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, th, sideC, alpha, angleBeta)
            }
            // Inputs a, b and both angles: the height comes from β and b, d from α and that
            // height, then c from a less both runs.
            sideA > 0 && sideB > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_c).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val th = CalcFormatHelpers.divideBySin(this, alpha, height)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideB)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, th)
                val solutionC = sideA - cosB - cosD
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionC, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                showResults(sideA, sideB, solutionC, th, height, alpha, beta)
            }
            // Inputs a, b, c and height: b's run leaves rest = a − c − run for d, and d is
            // sqrtOfProductPlus(rest, rest, height²); α then comes from the height and d.
            sideA > 0 && sideB > 0 && sideD > 0 && sideC > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_d).isEnabled = false

                val angleBeta = CalcFormatHelpers.arcSinDegrees(sideC, sideB, this)
                val cosB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
                val rest = sideA - sideD - cosB
                val th = CalcFormatHelpers.sqrtOfProductPlus(rest, rest, sideC * sideC)
                val angleAlpha = CalcFormatHelpers.arcSinDegrees(sideC, th, this)
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_d")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, th, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
                showResults(sideA, sideB, sideD, th, sideC, angleAlpha, angleBeta)
            }
            // Same two-root approach as the a, c, d, β case, solving a run from α and b.
            sideA > 0 && sideB > 0 && sideD > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_h)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d).isEnabled = false

                // Two candidate horizontal projections of side b; the first is used when it fits within a - c
                val tanFactor = CalcFormatHelpers.tanTimes(this, alpha, Math.tan(toRadians(alpha)))
                val root = CalcFormatHelpers.sqrtOfProductPlus(sideB, sideB, (sideB * sideB - (sideA - sideD) * (sideA - sideD)) * tanFactor)
                val projection1 = (-root - (sideD - sideA) * CalcFormatHelpers.tanTimes(this, alpha, Math.tan(toRadians(alpha)))) /
                        (Math.tan(toRadians(alpha)) * Math.tan(toRadians(alpha)) + 1.0)
                val projection2 = (root - (sideD - sideA) * CalcFormatHelpers.tanTimes(this, alpha, Math.tan(toRadians(alpha)))) /
                        (Math.tan(toRadians(alpha)) * Math.tan(toRadians(alpha)) + 1.0)
                // Same root choice as before: projection1 when it lies between 0 and |a − c|,
                // otherwise the larger root; β is acos(projection / b), NaN when the run is
                // outside −b to b.
                val projection = if (projection1 >= 0.0 && Math.abs(sideA - sideD) - projection1 >= 0.0) projection1 else Math.max(projection1, projection2)
                val angleBeta = toDegrees(Math.acos(projection / sideB))
                val height = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
                val th = CalcFormatHelpers.divideBySin(this, alpha, height)
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                showResults(sideA, sideB, sideD, th, height, alpha, angleBeta)
            }
            // Inputs a, b, c and β: the height and b's run come from β, d from the rest and the
            // height, α from the height and d.
            sideA > 0 && sideB > 0 && sideD > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_alpha).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideB)
                val rest = sideA - sideD - cosB
                val th = CalcFormatHelpers.sqrtOfProductPlus(rest, rest, height * height)
                val angleAlpha = CalcFormatHelpers.arcSinDegrees(height, th, this)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                showResults(sideA, sideB, sideD, th, height, angleAlpha, beta)
            }
            // Inputs a, b, c and d: b's run is ((a − c)² + b² − d²) / (2(a − c)). With a = 10, c =
            // 4, b = 5 and d = 5 that is 36 / 12 = 3. This case precedes the equal-bases cases, so
            // equal bases entered with b and d reach this formula rather than those cases.
            sideA > 0 && sideB > 0 && sideD > 0 && h > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                val projection = ((sideA - sideD) * (sideA - sideD) + sideB * sideB - h * h) / ((sideA - sideD) * 2.0)
                val height = CalcFormatHelpers.sqrtOfDifference(projection, projection, sideB * sideB)
                val angleAlpha = CalcFormatHelpers.arcSinDegrees(height, h, this)
                val angleBeta = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_h")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, height, sb)
                    GeometryUtils.setEditTextValue(et, sb.append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "").toString())
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                showResults(sideA, sideB, sideD, h, height, angleAlpha, angleBeta)
            }
            // Inputs c, height and both angles: b and d come from the height and the two sines,
            // and a is c plus both cosine terms.
            sideD > 0 && sideC > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_a).isEnabled = false

                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, sideC)
                val th = CalcFormatHelpers.divideBySin(this, alpha, sideC)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, th)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideBLength)
                val solutionFullSideA = sideD + cosD + cosB
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, solutionFullSideA, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                showResults(solutionFullSideA, sideBLength, sideD, th, sideC, alpha, beta)
            }
            // The three-value cases from here on derive only some fields and write the two runs
            // into t_res_k and t_res_m; showResults is not called, so areas and diagonals keep
            // their labels.
            sideB > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_d).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val th = CalcFormatHelpers.divideBySin(this, alpha, height)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, th)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, th, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosD, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosB, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // From d and both angles: the height comes from α and d, b from β and that height.
            h > 0 && alpha > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, alpha, h)
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, height)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, h)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideBLength)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideBLength, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosD, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosB, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // From b, d and α: the height comes from α and d, β from that height over b.
            sideB > 0 && h > 0 && alpha > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_beta).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, alpha, h)
                val angleBeta = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
                val cosD = CalcFormatHelpers.cosTimes(this, alpha, h)
                val cosB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosD, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosB, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            sideB > 0 && h > 0 && beta > 0 -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_alpha).isEnabled = false

                val height = CalcFormatHelpers.sinTimes(this, beta, sideB)
                val angleAlpha = CalcFormatHelpers.arcSinDegrees(height, h, this)
                val cosD = CalcFormatHelpers.cosTimes(this, angleAlpha, h)
                val cosB = CalcFormatHelpers.cosTimes(this, beta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, height, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosD, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, cosB, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Equal bases with b: both angles are shown as 90°, the height and d both take b's
            // value, and both runs are 0. The test sideA == sideD is exact, so 5 and 5.0000001 do
            // not match.
            sideA > 0 && sideD > 0 && sideB > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_d)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideB, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideB, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Same with d given: its value fills both the height and b.
            sideA > 0 && sideD > 0 && h > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_h), "e_h", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, h, CalcFormatHelpers.newBuilderForEditText(et, "e_h"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, h, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Same with the height given: its value fills d and b.
            sideA > 0 && sideD > 0 && sideC > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_d), "e_d", false, this, R.id.e_b)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_b), "e_b", false, this, R.id.e_alpha)
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta).isEnabled = false

                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideC, CalcFormatHelpers.newBuilderForEditText(et, "e_d"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideC, CalcFormatHelpers.newBuilderForEditText(et, "e_b"), 0, et)
                }
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Unequal bases with only the height: just the base area, the two runs and the
            // diagonals are written. For a = 10, c = 4 and height 4 the overhang is 3 and the base
            // area (4 + 10) × 4 / 2 = 28. Both diagonal values are built from the same arguments,
            // so the two views match.
            sideA > 0 && sideD > 0 && sideC > 0 && sideA != sideD -> {
                // Both overhangs are taken as half the difference of the bases
                val overhang = (sideA - sideD) / 2
                val diagonal1 = CalcFormatHelpers.sqrtOfProductPlus(sideC, sideC, (sideA - overhang) * (sideA - overhang))
                val diagonal2 = CalcFormatHelpers.sqrtOfProductPlus(sideC, sideC, (sideA - overhang) * (sideA - overhang))
                v.findViewById<TextView>(R.id.t_res_surface_base).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, (sideD + sideA) * sideC / 2.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_surface_base"), 2, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, overhang, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, overhang, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_d1).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, diagonal1, CalcFormatHelpers.newBuilderForView(tv, "t_res_d1"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_d2).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, diagonal2, CalcFormatHelpers.newBuilderForView(tv, "t_res_d2"), 0, tv)
                }
            }
            // Only equal bases known: both angle fields show 90° and both runs 0, and nothing else
            // is derived.
            sideA > 0 && sideD > 0 && sideA == sideD -> {
                CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_alpha), "e_alpha", false, this, R.id.e_beta)
                val et = CalcFormatHelpers.enableAndGetView(v.findViewById(R.id.e_beta), "e_beta", false, this, R.id.e_alpha) as TextInputEditText
                GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                v.findViewById<TextInputEditText>(R.id.e_beta).let { beta ->
                    GeometryUtils.setEditTextValue(beta, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, 90.0, CalcFormatHelpers.newBuilderForEditText(beta, "e_beta"), "°"))
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Both angles exactly 90 with a given: c is set equal to a. These tests use ==, so an
            // angle parsed from "90.0" matches while 89.9999 does not.
            alpha == 90.0 && beta == 90.0 && sideA > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                v.findViewById<TextInputEditText>(R.id.e_c).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideA, CalcFormatHelpers.newBuilderForEditText(et, "e_c"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Same with c given: a is set equal to c.
            alpha == 90.0 && beta == 90.0 && sideD > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                v.findViewById<TextInputEditText>(R.id.e_a).let { et ->
                    CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, sideD, CalcFormatHelpers.newBuilderForEditText(et, "e_a"), 0, et)
                }
                v.findViewById<TextView>(R.id.t_res_k).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_k"), 0, tv)
                }
                v.findViewById<TextView>(R.id.t_res_m).let { tv ->
                    CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForView(tv, "t_res_m"), 0, tv)
                }
            }
            // Two-value cases each fill one field and disable it directly rather than through
            // enableAndGetView; here d comes from the height and α.
            sideC > 0 && alpha > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                val th = CalcFormatHelpers.divideBySin(this, alpha, sideC)
                v.findViewById<TextInputEditText>(R.id.e_d).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_d")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, th, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
            }
            // The height comes from d and α.
            h > 0 && alpha > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                val height = CalcFormatHelpers.sinTimes(this, alpha, h)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_h")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, height, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
            }
            // α comes from the height and d.
            h > 0 && sideC > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                val angleAlpha = CalcFormatHelpers.arcSinDegrees(sideC, h, this)
                v.findViewById<TextInputEditText>(R.id.e_alpha).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, CalcFormatHelpers.newBuilderForEditText(et, "e_alpha"), "°"))
                }
            }
            // b comes from the height and β.
            sideC > 0 && beta > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                val sideBLength = CalcFormatHelpers.divideBySin(this, beta, sideC)
                v.findViewById<TextInputEditText>(R.id.e_b).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_b")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, sideBLength, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
            }
            // The height comes from b and β.
            sideB > 0 && beta > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                val height = CalcFormatHelpers.sinTimes(this, beta, sideB)
                v.findViewById<TextInputEditText>(R.id.e_h).let { et ->
                    val sb = CalcFormatHelpers.newBuilderForEditText(et, "e_h")
                    CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, height, sb)
                    CalcFormatHelpers.appendAndSetEditText(sb, if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "", et)
                }
            }
            // β comes from the height and b; any combination not matched by a case above falls
            // through to the else branch.
            sideB > 0 && sideC > 0 -> {
                v.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                val angleBeta = CalcFormatHelpers.arcSinDegrees(sideC, sideB, this)
                v.findViewById<TextInputEditText>(R.id.e_beta).let { et ->
                    GeometryUtils.setEditTextValue(et, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, CalcFormatHelpers.newBuilderForEditText(et, "e_beta"), "°"))
                }
            }
            else -> resetInputs()
        }
    }

    /**
     * Fills the result views from a complete trapezoid. Parameters follow the a, b, c, d, height,
     * α, β order of the labels rather than the fragment's field names, and the h parameter hides
     * the field of the same name inside this function.
     */
    private fun showResults(
        a: Double,
        b: Double,
        c: Double,
        d: Double,
        h: Double,
        alpha: Double,
        beta: Double
    ) {
        val s1 = (a + c) * h / 2 // base from the parallel sides a, c and height h
        var s3 = b * c * sin(toRadians(beta)) + a * d * sin(toRadians(alpha))
        s3 *= 0.5 // base as the sum of two triangles
        // m is b's run b·cos β, k is what remains of a − c after it, and l = a − m is the
        // horizontal reach used for the first diagonal.
        val m = b * cos(toRadians(beta))
        val k = a - c - m
        val l = a - m
        val h2 = h * h
        // With a = 10, c = 4, b = 5, cos β = 0.6 and height 4: m = 3, k = 3, l = 7, and both
        // diagonals are sqrt(49 + 16), about 8.06.
        val d1 = sqrt(l * l + h2)
        val d2 = sqrt((a - k) * (a - k) + h2)

        // surface base
        if (s1 > 0) {
            t_res_surface_base.text = StringBuilder()
                .append(DecimalFormatHolder.formatter.format(s1))
                .append(ShapeCommon.getUnitSuffix(2)).toString()
            // Prism figures need a positive prism height. With the base area 28 from the example
            // and a prism height of 2, the lateral area is 2 × 24 = 48, the volume 56 and the
            // total surface 48 + 2 × 28 = 104.
            if (inputHPrism > 0) {
                t_res_surface_lateral.text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(inputHPrism * (a + b + c + d)))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
                t_res_volume.text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(inputHPrism * s1))
                    .append(ShapeCommon.getUnitSuffix(3)).toString()
                t_res_surface.text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(inputHPrism * (a + b + c + d) + 2 * s1))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
            }
        } else if (s3 > 0) {
            // Base area from two triangles, used only when (a + c)·height / 2 is not positive, for
            // example when the height passed in is 0 or NaN, since NaN > 0 is false.
            t_res_surface_base.text = StringBuilder()
                .append(DecimalFormatHolder.formatter.format(s3))
                .append(ShapeCommon.getUnitSuffix(2)).toString()
            if (inputHPrism > 0) {
                t_res_surface_lateral.text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(inputHPrism * (a + b + c + d)))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
                t_res_volume.text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(inputHPrism * s3))
                    .append(ShapeCommon.getUnitSuffix(3)).toString()
                t_res_surface.text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(inputHPrism * (a + b + c + d) + 2 * s3))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
            }
        }

        // lines
        t_res_m.text = StringBuilder()
            .append(DecimalFormatHolder.formatter.format(m))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
        // The runs and diagonals are written whether or not either area was positive, so NaN
        // inputs surface here as formatted NaN text.
        t_res_k.text = StringBuilder()
            .append(DecimalFormatHolder.formatter.format(k))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
        t_res_d1.text = StringBuilder()
            .append(DecimalFormatHolder.formatter.format(d1))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
        t_res_d2.text = StringBuilder()
            .append(DecimalFormatHolder.formatter.format(d2))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
    }

    /**
     * Clears each enabled, unfocused input whose backing Double is 0.0 and restores every result
     * view to its label string; fields the user typed keep their text, and so do disabled ones.
     */
    private fun resetInputs() {
        // The focus test keeps the field being edited intact even when its text parsed to 0.0,
        // such as "0." or a lone "-", so typing is never wiped mid-entry.
        if (sideA == 0.0 && !e_a.isFocused && e_a.isEnabled) {
            e_a.text?.clear()
        }
        if (sideB == 0.0 && !e_b.isFocused && e_b.isEnabled) {
            e_b.text?.clear()
        }
        if (sideC == 0.0 && !e_h.isFocused && e_h.isEnabled) {
            e_h.text?.clear()
        }
        if (sideD == 0.0 && !e_c.isFocused && e_c.isEnabled) {
            e_c.text?.clear()
        }
        if (h == 0.0 && !e_d.isFocused && e_d.isEnabled) {
            e_d.text?.clear()
        }
        if (alpha == 0.0 && !e_alpha.isFocused && e_alpha.isEnabled) {
            e_alpha.text?.clear()
        }
        if (beta == 0.0 && !e_beta.isFocused && e_beta.isEnabled) {
            e_beta.text?.clear()
        }
        if (inputHPrism == 0.0 && !e_h_prism.isFocused && e_h_prism.isEnabled) {
            e_h_prism.text?.clear()
        }
        // Labels are reset before any check runs, so a pass that stops at a warning leaves labels,
        // not numbers from the previous pass.
        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
        t_res_surface_lateral.text = getString(R.string.surfaceLateral)
        t_res_surface_base.text = getString(R.string.surfaceBase)
        t_res_d1.text = getString(R.string.diagonal)
        t_res_d2.text = getString(R.string.diagonal)
        t_res_k.text = getString(R.string.component)
        t_res_m.text = getString(R.string.component)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflates fragment_prism; the synthetic properties used above, such as e_a and
        // t_res_volume, resolve against this layout.
        return inflater.inflate(R.layout.fragment_prism, container, false)
    }
}
