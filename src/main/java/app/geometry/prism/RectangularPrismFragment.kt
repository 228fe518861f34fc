/*
 * Solves a rectangular box from whichever of the edges a, b, h, the space diagonal d and the
 * diagonal angles α, β the user types, and shows its volume and surface area. Each keystroke in a
 * focused field stores the parsed number in a property and calls recalculate. recalculate fills in
 * the complementary angle, clears stale fields, runs validateInputs and, if that passes, calls
 * computeSolution. computeSolution picks the first matching set of known values, writes the
 * derived values into the other fields and disables them, and calls showResults once all three
 * edges are known. The six properties hold only typed values, so computed text never feeds back;
 * when locked, the fields are disabled and no edit listeners are attached.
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
import app.geometry.util.ShapeCommon
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Keeps the typed values in six properties that every method below reads. A value of 0.0 in any of
 * them means the field is empty or not a number, so every branch and check tests for > 0 rather
 * than for null.
 */
class RectangularPrismFragment : LockedShapeFragment() {

    /**
     * Base edges a and b and height h, as typed. Computed values only appear as field text and are
     * never stored back here, so a derived a can show in e_a while this property stays 0.0.
     */
    var a = 0.0
    var b = 0.0
    var h = 0.0
    /**
     * Space diagonal; computeSolution treats it as d² = a² + b² + h², so a = 2, b = 3, h = 6 gives
     * d = 7.
     */
    var d = 0.0
    var alpha = 0.0 // angle between d and the base
    var beta = 0.0 // angle between d and h

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToRoot leaves attaching the view to the fragment machinery;
        // fields are looked up later through requireView.
        return inflater.inflate(R.layout.fragment_shape_rectangular_prism, container, false)
    }

    /**
     * Returns the form to its empty state: fields re-enabled, warnings removed, properties zeroed,
     * text cleared and result labels restored to their captions.
     */
    override fun resetShape() {
        // A locked form keeps its fields disabled through a reset; only their text, values and
        // warnings are cleared.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        // Zeroing the properties before clearing the text matters. Clearing the focused field can
        // fire its watcher, which parses the empty text as 0.0 and calls recalculate. That call
        // must see every other value as unset, so it ends in the else branch of computeSolution.
        a = 0.0
        b = 0.0
        h = 0.0
        d = 0.0
        alpha = 0.0
        beta = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        // Restores the plain captions that showResults replaces with numbers.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
    }

    /**
     * Looks fields up through requireView rather than mainView, so the fragment's view must
     * already be set when this runs, or requireView throws.
     */
    override fun bindShapeViews(mainView: View) {
        setupInfoButton(mainView, 3)
        // Edit listeners are attached only in the unlocked state; a locked fragment shows disabled
        // fields that never update the properties.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            // Each watcher writes one property and then reruns the whole pipeline. The result
            // therefore depends on which values are non-zero when the keystroke lands, not on the
            // order in which they were typed.
            requireView().findViewById<TextInputEditText>(R.id.e_a)
                .onEditTextChange {
                    a = it
                    recalculate()
                }
            requireView().findViewById<TextInputEditText>(R.id.e_b)
                .onEditTextChange {
                    b = it
                    recalculate()
                }
            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .onEditTextChange {
                    h = it
                    recalculate()
                }
            requireView().findViewById<TextInputEditText>(R.id.e_d)
                .onEditTextChange {
                    d = it
                    recalculate()
                }
            requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                .onEditTextChange {
                    alpha = it
                    recalculate()
                }
            requireView().findViewById<TextInputEditText>(R.id.e_beta)
                .onEditTextChange {
                    beta = it
                    recalculate()
                }
        } else {
            // Locked: inputs are disabled and keep whatever text they already hold.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
        }
    }

    // Passes the typed value (0 when it is not a number) on while the user edits this field.
    private fun TextInputEditText.onEditTextChange(onValue: (Double) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only a focused field reports. Text written into unfocused fields by
                // computeSolution, recalculate or resetShape therefore never loops back into the
                // properties or starts another recalculate.
                if (isFocused) {
                    val value = try {
                        s.toString().toDouble()
                    } catch (e: Exception) {
                        0.0
                    }
                    onValue(value)
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    // Length unit shown after computed lengths, preceded by a space; empty when no unit is set.
    private fun lengthSuffix(): String =
        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""

    /**
     * Wires the eight copy buttons. The first argument is the button's position, from 0 for a
     * through 5 for β, then 6 for volume and 7 for surface, and ObliqueCopyListener also receives
     * this fragment.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a)
            .setOnClickListener(ObliqueCopyListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b)
            .setOnClickListener(ObliqueCopyListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h)
            .setOnClickListener(ObliqueCopyListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d)
            .setOnClickListener(ObliqueCopyListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha)
            .setOnClickListener(ObliqueCopyListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta)
            .setOnClickListener(ObliqueCopyListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume)
            .setOnClickListener(ObliqueCopyListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface)
            .setOnClickListener(ObliqueCopyListener(7, this))
    }

    /**
     * Runs after every keystroke: resets enabled state, clears stale text, enforces the α + β =
     * 90° pairing, clears warnings, then validates and solves. Each early return leaves the result
     * labels at their captions, because clearUnfocusedInputs has already reset them.
     */
    fun recalculate() {
        // All six fields start enabled on every pass; the angle checks below and computeSolution
        // then disable the ones they fill.
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled =
            true
        requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
            true
        // Runs while every field is enabled. Any field whose property is 0 and that lacks focus is
        // emptied, which removes values derived on the previous pass before this pass writes new
        // ones.
        clearUnfocusedInputs()
        // A typed α fixes β as its complement: α = 30 writes 60 into the β field and disables it.
        // α ≥ 90 shows an error, empties β and stops before validation and solving.
        if (alpha != 0.0) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            if (alpha >= 90) {
                requireView().findViewById<TextInputLayout>(R.id.warnAlpha).run {
                    error = "α ${getString(R.string.must_be)} < 90°"
                }
                requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
                return
            } else {
                requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
                // Written as plain formatted text without a degree sign; the β property itself is
                // not changed.
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(90.0 - alpha)
                    )
            }
        }
        // Mirror of the α block: a typed β fills α with 90 − β and disables α. β = 60 gives α =
        // 30, and β ≥ 90 is rejected the same way.
        if (beta != 0.0) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            if (beta >= 90) {
                requireView().findViewById<TextInputLayout>(R.id.warnBeta).run {
                    error = "β ${getString(R.string.must_be)} < 90°"
                }
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
                return
            } else {
                requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(90.0 - beta)
                    )
            }
        }
        // With neither angle typed, both angle fields are reopened and any unfocused angle text,
        // such as a complement written on an earlier pass, is removed.
        if (alpha == 0.0 && beta == 0.0) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { edit ->
                if (!edit.isFocused) {
                    edit.text?.clear()
                }
            }
            requireView().findViewById<TextInputEditText>(R.id.e_beta).let { edit ->
                if (!edit.isFocused) {
                    edit.text?.clear()
                }
            }
        }
        // Reached only when no angle was rejected. All six warnings are dropped here, so
        // validateInputs can set at most one fresh message for the field being edited.
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        // A failed check leaves the derived length fields empty, as cleared above, and the result
        // labels at their captions.
        if (!validateInputs()) {
            return
        }
        computeSolution()
    }

    /**
     * Chooses how to solve from which properties are positive, and the when takes the first match.
     * When more values are known than needed, the earlier branch decides, and its output
     * overwrites the text of any extra typed field it derives, as with a typed a when d, b and h
     * are also known.
     */
    fun computeSolution() {
        // Re-enables the four length fields and leaves the angle state set by recalculate as is.
        // Each branch then disables the fields it fills, so the user cannot type over derived
        // values.
        requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
        // The fourteen three-value branches, ending with the one for a, b and h, yield all three
        // edges and call showResults. The five two-value branches after them only fill h, d or the
        // angles, so the result labels keep their captions.
        when {
            // Known d, b and h: a = √(d² − b² − h²), and α = atan(h / √(a² + b²)), the slope of d
            // over the base diagonal. d = 7, b = 3, h = 6 gives a = 2, α ≈ 59.0° and β ≈ 31.0°.
            d > 0.0 && b > 0.0 && h > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                // This local a, like the local alpha and beta below, shadows the property. The
                // derived value goes only to the field text and to showResults, while the stored
                // property keeps its typed value or 0.0.
                val a = sqrt(d * d - b * b - h * h)
                val alpha = toDegrees(
                    atan(h / sqrt(b * b + a * a))
                )
                val beta = 90 - alpha
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                        StringBuilder().apply {
                            append(
                                DecimalFormatHolder.formatter.format(
                                    a
                                )
                            )
                            append(lengthSuffix())
                        }.toString()
                    )
                // Angle fields get a trailing degree sign; length fields get lengthSuffix.
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(
                            alpha
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            beta
                        ) + "°"
                    )
                showResults(a, b, h)
            }
            // Known b, h and α: since sin α = h / d, d = h / sin α, and a then follows from the
            // diagonal. h = 3 and α = 30° give d = 6; with b = 2, a = √(36 − 4 − 9) ≈ 4.80.
            b > 0.0 && h > 0.0 && alpha > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                val d = h / sin(toRadians(alpha))
                val a = sqrt(d * d - b * b - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(a) + lengthSuffix())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    DecimalFormatHolder.formatter.format(d) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            90 - alpha
                        ) + "°"
                    )
                showResults(a, b, h)
            }
            // Same as the α branch, with α taken as 90 − β; β = 60° reproduces the α = 30°
            // numbers. The complement is also written into the α field.
            b > 0.0 && h > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                val allowedBetaComplement = 90 - beta
                val d = h / sin(toRadians(allowedBetaComplement))
                val a = sqrt(d * d - b * b - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(a) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    DecimalFormatHolder.formatter.format(d) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(
                            allowedBetaComplement
                        ) + "°"
                    )
                showResults(a, b, h)
            }
            // Known b, d and α: h = d · sin α, then a follows from d² = a² + b² + h². d = 6 and α
            // = 30° give h = 3; with b = 2, a ≈ 4.80.
            b > 0.0 && d > 0.0 && alpha > 0.0 -> {
                val alphaRad = toRadians(alpha)
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                val h = d * sin(alphaRad)
                val a = sqrt(d * d - b * b - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            90 - alpha
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(h) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(a) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            // β variant of the previous branch: α = 90 − β, then h = d · sin α.
            b > 0.0 && d > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false

                val allowedBetaComplement = 90.0 - beta
                val h = sin(toRadians(allowedBetaComplement)) * d
                val a = sqrt(d * d - b * b - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a),
                    DecimalFormatHolder.formatter.format(a) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(allowedBetaComplement) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(h) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            // Known a, h and d: α = asin(h / d), and b is the remaining edge. a = 2, h = 6, d = 7
            // gives α ≈ 59.0° and b = √(49 − 4 − 36) = 3.
            a > 0.0 && h > 0.0 && d > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled =
                    false
                val alphaRad = asin(h / d)
                val alpha = toDegrees(alphaRad)
                val beta = 90 - alpha
                val b = sqrt(d * d - a * a - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(
                            alpha
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            beta
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b), StringBuilder().apply {
                        append(DecimalFormatHolder.formatter.format(b))
                        append(lengthSuffix())
                    }.toString())
                showResults(a, b, h)
            }
            // This branch and the three after it repeat the b-known branches with a and b swapped,
            // so the missing base edge is b = √(d² − a² − h²).
            a > 0.0 && h > 0.0 && alpha > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled =
                    false
                // d = h / sin α: h = 3 and α = 30° give d = 6, and a = 2 then yields b ≈ 4.80.
                val d = h / sin(toRadians(alpha))
                val b = sqrt(d * d - a * a - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            90 - alpha
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    DecimalFormatHolder.formatter.format(d) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(b) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            a > 0.0 && h > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled =
                    false
                // α = 90 − β, then d = h / sin α as in the branch above.
                val allowedBetaComplement = 90 - beta
                val d = h / sin(toRadians(allowedBetaComplement))
                val b = sqrt(d * d - a * a - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(
                            allowedBetaComplement
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    DecimalFormatHolder.formatter.format(d) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(b) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            a > 0.0 && d > 0.0 && alpha > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled =
                    false
                // h = d · sin α: d = 6 and α = 30° give h = 3.
                val h = d * sin(toRadians(alpha))
                val b = sqrt(d * d - a * a - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(b) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(h) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            90 - alpha
                        ) + "°"
                    )
                showResults(a, b, h)
            }
            a > 0.0 && d > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled =
                    false
                // The complement of β serves as α, both for the h formula and for the text of the
                // α field.
                val allowedBetaComplement = 90 - beta
                val h = sin(toRadians(allowedBetaComplement)) * d
                val b = sqrt(d * d - a * a - h * h)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(allowedBetaComplement) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(h) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b),
                    DecimalFormatHolder.formatter.format(b) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            // Known a, b and d: the height is what remains of the diagonal, h = √(d² − a² − b²),
            // and α = asin(h / d). a = 2, b = 3, d = 7 gives h = 6 and α ≈ 59.0°.
            a > 0.0 && b > 0.0 && d > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                val h = sqrt(d * d - a * a - b * b)
                val alphaRad = asin(h / d)
                val alpha = toDegrees(alphaRad)
                val beta = 90 - alpha
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h), StringBuilder().apply {
                        append(DecimalFormatHolder.formatter.format(h))
                        append(lengthSuffix())
                    }.toString())
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(
                            alpha
                        ) + "°"
                    )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(
                            beta
                        ) + "°"
                    )
                showResults(a, b, h)
            }
            // Known a, b and α: the local d here is the base diagonal √(a² + b²), h is tan α times
            // it, and the space diagonal shown is d1 = h / sin α. a = 3, b = 4, α = 45° gives a
            // base diagonal of 5, h = 5 and d1 ≈ 7.07.
            a > 0.0 && b > 0.0 && alpha > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                val allowedAlphaComplement = 90 - alpha
                val d = sqrt(b * b + a * a)
                val h = tan(toRadians(alpha)) * d
                val d1 = h / sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(allowedAlphaComplement) + "°"
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(h) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    DecimalFormatHolder.formatter.format(d1) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            // Same as the previous branch, with α replaced by 90 − β; β = 45° reproduces its
            // numbers.
            a > 0.0 && b > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                val allowedBetaComplement = 90 - beta
                val d = sqrt(b * b + a * a)
                val h = tan(toRadians(allowedBetaComplement)) * d
                val d1 = h / sin(toRadians(allowedBetaComplement))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(allowedBetaComplement) + "°"
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    DecimalFormatHolder.formatter.format(h) + lengthSuffix()
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    DecimalFormatHolder.formatter.format(d1) + lengthSuffix()
                )
                showResults(a, b, h)
            }
            // All three edges known: d = √(a² + b² + h²) and α = asin(h / d). a = 2, b = 3, h = 6
            // gives d = 7, α ≈ 59.0° and β ≈ 31.0°.
            a > 0.0 && b > 0.0 && h > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                val d = sqrt(h * h + (b * b + a * a))
                val alphaRad = asin(h / d)
                val alpha = toDegrees(alphaRad)
                val beta = 90 - alpha
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(alpha) + "°"
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta),
                    DecimalFormatHolder.formatter.format(beta) + "°"
                )
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    StringBuilder().apply {
                        append(
                            DecimalFormatHolder.formatter.format(d)
                        )
                        append(lengthSuffix())
                    }.toString()
                )
                showResults(a, b, h)
            }
            // Two-value branches do not give enough for the edges. They fill only the angles or
            // the other of h and d, and do not call showResults. Here h = 3 and d = 6 give α = 30°
            // and β = 60°.
            h > 0 && d > 0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                val alphaRad = asin(h / d)
                val alpha = toDegrees(alphaRad)
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha), DecimalFormatHolder.formatter.format(alpha) + "°")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta), DecimalFormatHolder.formatter.format(90.0 - alpha) + "°")
            }
            // d = h / sin α: h = 3 and α = 30° give d = 6, and β = 60° is written alongside.
            h > 0.0 && alpha > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                val d1 = h / sin(toRadians(alpha))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta), DecimalFormatHolder.formatter.format(90.0 - alpha) + "°")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    StringBuilder().apply {
                        append(
                            DecimalFormatHolder.formatter.format(d1)
                        )
                        append(lengthSuffix())
                    }.toString()
                )
            }
            // β variant: α = 90 − β is written to the α field and used to get d.
            h > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled =
                    false
                val allowedBetaComplement = 90 - beta
                val d1 = h / sin(toRadians(allowedBetaComplement))
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha), DecimalFormatHolder.formatter.format(allowedBetaComplement) + "°")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d),
                    StringBuilder().apply {
                        append(
                            DecimalFormatHolder.formatter.format(d1)
                        )
                        append(lengthSuffix())
                    }.toString()
                )
            }
            // h = d · sin α: d = 6 and α = 30° give h = 3.
            d > 0.0 && alpha > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled =
                    false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                val h = sin(toRadians(alpha)) * d
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta), DecimalFormatHolder.formatter.format(90.0 - alpha) + "°")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    StringBuilder().apply {
                        append(
                            DecimalFormatHolder.formatter.format(h)
                        )
                        append(lengthSuffix())
                    }.toString()
                )
            }
            // Writes 90 − β into the α field and derives h as the sine of that angle times d.
            d > 0.0 && beta > 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    .isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled =
                    false
                val allowedBetaComplement = 90 - beta
                val h = sin(toRadians(allowedBetaComplement)) * d
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha), DecimalFormatHolder.formatter.format(90.0 - beta) + "°")
                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_h),
                    StringBuilder().apply {
                        append(
                            DecimalFormatHolder.formatter.format(h)
                        )
                        append(lengthSuffix())
                    }.toString()
                )
            }
            else -> {
                // No branch matched, for example with only a and b or a single value known.
                // Leftover derived text is removed and the result captions are restored.
                clearUnfocusedInputs()
            }
        }
    }

    /**
     * Volume is a·b·h and surface is 2(ab + ah + bh), with the suffix from
     * ShapeCommon.getUnitSuffix called with 3 and with 2. a = 2, b = 3, h = 6 gives 36 and 72.
     */
    fun showResults(a: Double, b: Double, h: Double) {
        // ab is the base area, used in both the volume and the surface.
        val ab = a * b
        val volume = ab * h
        requireView().findViewById<TextView>(R.id.t_res_volume).text =
            "${DecimalFormatHolder.formatter.format(
                volume
            )}${ShapeCommon.getUnitSuffix(3)}"
        val surface = (b * h + (a * h + ab)) * 2
        requireView().findViewById<TextView>(R.id.t_res_surface).text =
            "${DecimalFormatHolder.formatter.format(
                surface
            )}${ShapeCommon.getUnitSuffix(2)}"
    }

    /**
     * Empties every field whose property is 0, that is not focused and that is enabled, then
     * restores the result captions. The focus test keeps the field being typed in even when its
     * text parses as 0. The enabled test spares fields that recalculate disabled after filling
     * them, such as the β complement written for a typed α.
     */
    fun clearUnfocusedInputs() {
        if (a == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_a
            ).isEnabled
        ) requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        if (b == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_b
            ).isEnabled
        ) requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        if (h == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_h
            ).isEnabled
        ) requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        if (d == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_d
            ).isEnabled
        ) requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        if (alpha == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_alpha
            ).isEnabled
        ) requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        if (beta == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused && requireView().findViewById<TextInputEditText>(
                R.id.e_beta
            ).isEnabled
        ) requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        // Runs on every call, so any pass that ends without showResults leaves the captions in
        // place.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
    }

    /**
     * Checks that the values entered so far can form a box. Each check fires only while its field
     * has focus and all the values it compares are positive, so it judges only the field being
     * edited. The first failing check puts a bound into that field's warning and returns false;
     * later checks are skipped, so at most one warning is set per pass.
     */
    fun validateInputs(): Boolean {
        // The space diagonal must exceed each edge. Editing h with d = 7 and h = 8 shows "h … <
        // 7"; the same pair while editing d shows "d … > 8".
        if (d <= h && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && d > 0.0 && h > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error = "h ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(d)}"
            }
            return false
        }
        if (d <= h && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && h > 0.0 && d > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error = "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(h)}"
            }
            return false
        }
        // Same diagonal-versus-edge rule for a, then for b, each reported on whichever of the two
        // fields is focused.
        if (d <= a && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(d)}"
            }
            return false
        }
        if (d <= a && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error = "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(a)}"
            }
            return false
        }
        if (d <= b && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error = "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(d)}"
            }
            return false
        }
        if (d <= b && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error = "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(b)}"
            }
            return false
        }
        // The base diagonal must be shorter than d: a² + b² < d². With d = 5, b = 3 and a = 4
        // being typed, 16 + 9 ≥ 25 fails, and the bound shown is √(25 − 9) = 4.
        if (b * b + a * a >= d * d && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && d > 0.0 && a > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error =
                    "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sqrt(d * d - b * b))}"
            }
            return false
        }
        if (b * b + a * a >= d * d && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && d > 0.0 && a > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error =
                    "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sqrt(d * d - a * a))}"
            }
            return false
        }
        if (b * b + a * a >= d * d && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && d > 0.0 && a > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error =
                    "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sqrt(b * b + a * a))}"
            }
            return false
        }
        // With b and h known, d² − b² − h² must stay positive, or a would be the square root of a
        // negative number. d = 7, b = 3, h = 7 while editing h gives the bound √40 ≈ 6.32.
        if (d * d - b * b - h * h <= 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && d > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error =
                    "h ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        sqrt(d * d - b * b)
                    )}"
            }
            return false
        }
        if (d * d - b * b - h * h <= 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && d > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error =
                    "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        sqrt(d * d - h * h)
                    )}"
            }
            return false
        }
        if (d * d - b * b - h * h <= 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && d > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error =
                    "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        sqrt(h * h + b * b)
                    )}"
            }
            return false
        }
        // Same test with a in place of b, guarding b = √(d² − a² − h²).
        if (d * d - a * a - h * h <= 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && d > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error =
                    "h ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        sqrt(d * d - a * a)
                    )}"
            }
            return false
        }
        if (d * d - a * a - h * h <= 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && d > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error =
                    "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        sqrt(d * d - h * h)
                    )}"
            }
            return false
        }
        if (d * d - a * a - h * h <= 0.0 && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && d > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error =
                    "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        sqrt(h * h + a * a)
                    )}"
            }
            return false
        }
        // With α and a known: tan α = h / base diagonal, and the base diagonal exceeds a, so h
        // must exceed tan α · a. α = 45° and a = 3 require h > 3; editing α instead gives the
        // limit atan(h / a).
        if (h <= tan(toRadians(alpha)) * a && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && alpha > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error =
                    "h ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        tan(toRadians(this@RectangularPrismFragment.alpha)) * a
                    )}"
            }
            return false
        }
        // Editing a: the limit is h / tan α, the largest a that keeps h above tan α · a.
        if (h <= tan(toRadians(alpha)) * a && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && alpha > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                    h / tan(toRadians(this@RectangularPrismFragment.alpha))
                )}"
            }
            return false
        }
        if (h <= tan(toRadians(alpha)) * a && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && alpha > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnAlpha).run {
                error =
                    "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            atan(h / a)
                        )
                    )}"
            }
            return false
        }
        // Same three checks with b in place of a.
        if (h <= tan(toRadians(alpha)) * b && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && alpha > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error =
                    "h ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        tan(toRadians(this@RectangularPrismFragment.alpha)) * b
                    )}"
            }
            return false
        }
        if (h <= tan(toRadians(alpha)) * b && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && alpha > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error = "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                    h / tan(toRadians(this@RectangularPrismFragment.alpha))
                )}"
            }
            return false
        }
        if (h <= tan(toRadians(alpha)) * b && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && alpha > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnAlpha).run {
                error =
                    "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            atan(h / b)
                        )
                    )}"
            }
            return false
        }
        // β counterpart: tan β = base diagonal / h exceeds a / h, so h must exceed a / tan β. β =
        // 45° and a = 3 require h > 3; editing β gives the lower limit atan(a / h).
        if (h <= a / tan(toRadians(beta)) && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && beta > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error =
                    "h ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        a / tan(toRadians(beta))
                    )}"
            }
            return false
        }
        // Editing a: a must stay below tan β · h.
        if (h <= a / tan(toRadians(beta)) && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && beta > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                    tan(toRadians(beta)) * h
                )}"
            }
            return false
        }
        if (h <= a / tan(toRadians(beta)) && requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused && beta > 0.0 && h > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnBeta).run {
                error =
                    "β ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            atan(a / h)
                        )
                    )}"
            }
            return false
        }
        // Same three checks with b in place of a.
        if (h <= b / tan(toRadians(beta)) && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && beta > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnH).run {
                error =
                    "h ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        b / tan(toRadians(beta))
                    )}"
            }
            return false
        }
        if (h <= b / tan(toRadians(beta)) && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && beta > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error =
                    "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(tan(toRadians(beta)) * h)}"
            }
            return false
        }
        if (h <= b / tan(toRadians(beta)) && requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused && beta > 0.0 && h > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnBeta).run {
                error =
                    "β ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            atan(b / h)
                        )
                    )}"
            }
            return false
        }
        // The base diagonal equals d · cos α and exceeds each base edge, so b must stay below d ·
        // cos α. d = 6 and α = 60° cap b below 3; editing α gives the limit acos(b / d).
        if (b >= cos(toRadians(alpha)) * d && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && alpha > 0.0 && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error =
                    "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(cos(toRadians(this@RectangularPrismFragment.alpha)) * d)}"
            }
            return false
        }
        if (b >= cos(toRadians(alpha)) * d && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && alpha > 0.0 && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error =
                    "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(b / cos(toRadians(this@RectangularPrismFragment.alpha)))}"
            }
            return false
        }
        if (b >= cos(toRadians(alpha)) * d && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && alpha > 0.0 && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnAlpha).run {
                error =
                    "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            acos(b / d)
                        )
                    )}"
            }
            return false
        }
        // Same three checks for a.
        if (a >= cos(toRadians(alpha)) * d && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && alpha > 0.0 && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                    cos(toRadians(this@RectangularPrismFragment.alpha)) * d
                )}"
            }
            return false
        }
        if (a >= cos(toRadians(alpha)) * d && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && alpha > 0.0 && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error = "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                    a / cos(toRadians(this@RectangularPrismFragment.alpha))
                )}"
            }
            return false
        }
        if (a >= cos(toRadians(alpha)) * d && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && alpha > 0.0 && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnAlpha).run {
                error =
                    "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            acos(a / d)
                        )
                    )}"
            }
            return false
        }
        // β form of the base-diagonal rule: the base diagonal is d · sin β, so b must stay below
        // it. d = 6 and β = 30° cap b below 3; editing β gives the lower limit asin(b / d).
        if (b >= sin(toRadians(beta)) * d && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && beta > 0.0 && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnB).run {
                error = "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                    sin(toRadians(beta)) * d
                )}"
            }
            return false
        }
        if (b >= sin(toRadians(beta)) * d && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && beta > 0.0 && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error = "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                    b / sin(toRadians(beta))
                )}"
            }
            return false
        }
        if (b >= sin(toRadians(beta)) * d && requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused && beta > 0.0 && d > 0.0 && b > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnBeta).run {
                error =
                    "β ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            asin(b / d)
                        )
                    )}"
            }
            return false
        }
        // Same three checks for a.
        if (a >= sin(toRadians(beta)) * d && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && beta > 0.0 && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnA).run {
                error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(
                    sin(toRadians(beta)) * d
                )}"
            }
            return false
        }
        if (a >= sin(toRadians(beta)) * d && requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && beta > 0.0 && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnD).run {
                error = "d ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                    a / sin(toRadians(beta))
                )}"
            }
            return false
        }
        if (a >= sin(toRadians(beta)) * d && requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused && beta > 0.0 && d > 0.0 && a > 0.0) {
            requireView().findViewById<TextInputLayout>(R.id.warnBeta).run {
                error =
                    "β ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(
                        toDegrees(
                            asin(a / d)
                        )
                    )}"
            }
            return false
        }
        // No check fired for the focused field; comparisons that involve only unfocused fields are
        // not checked again here.
        return true
    }
}
