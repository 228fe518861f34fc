/*
 * Solves a right prism on a parallelogram base (sides a and b, height h over a, diagonals d1 and
 * d2, angles α and β = 180° − α) and shows base area, volume and surfaces. A watcher stores the
 * focused field's number and calls solveTriangle. That method re-enables the inputs, clears old
 * derived text, settles the angle pair and picks a solver from the non-zero model values,
 * disabling the fields the solver fills. Solvers check bounds only for the focused field, write
 * results into unfocused fields and end in showResults(a, b, h). Since watchers ignore unfocused
 * edits, those results never enter the model.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import app.ui.CalcFormatHelpers.appendAndSetView
import app.ui.CalcFormatHelpers.appendFormattedNumberToEditText
import app.ui.CalcFormatHelpers.appendFormattedNumberToLayout
import app.ui.CalcFormatHelpers.appendFormattedNumberToString
import app.ui.CalcFormatHelpers.appendResourceText
import app.ui.CalcFormatHelpers.appendToEditTextAndMultiply
import app.ui.CalcFormatHelpers.appendToString
import app.ui.CalcFormatHelpers.cosTimesPlus
import app.ui.CalcFormatHelpers.newBuilder
import app.ui.CalcFormatHelpers.newBuilderForEditText
import app.ui.CalcFormatHelpers.newBuilderForLayout
import app.ui.CalcFormatHelpers.newBuilderForView
import app.ui.CalcFormatHelpers.setErrorAndGetView
import app.ui.CalcFormatHelpers.sinTimes
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Holds the base parallelogram as eight Double fields that the solvers read, while the EditTexts
 * only display values. The inherited locked flag decides whether bindShapeViews and resetShape
 * leave the inputs editable. resetShape, bindShapeViews, refreshState, onCreateView, onDestroyView
 * and clearViewCache are overrides of the parent's members.
 */
class TriangleFragment2 : LockedShapeFragment() {

    /**
     * Every value is 0.0 until entered. Empty and unparseable input also read as 0.0, so "not
     * given" and "zero" are indistinguishable here.
     *
     * Every input uses 0.0 for "not entered". The solver only tests for != 0.0, so a typed zero is
     * treated as blank.
     */
    var sideA = 0.0
    /**
     * Side adjacent to a at angle α. The solvers take the base height as h = b·sin α, so b = 5 and
     * α = 30° give a height of 2.5.
     */
    var sideB = 0.0
    /**
     * Height of the parallelogram measured onto side a. showResults uses a·h as the base area, so
     * a = 6 and h = 4 give 24.
     */
    var sideH = 0.0
    /**
     * Diagonal with d1² = a² + b² + 2ab·cos α, as solveFromSideAngle computes it, so it lies
     * opposite β and is the longer diagonal for acute α. With a = 4, b = 3 and α = 60° it is √37 ≈
     * 6.08.
     */
    var sideD1: Double = 0.0
    /**
     * Diagonal with d2² = a² + b² − 2ab·cos α, so it lies opposite α and is the shorter one for
     * acute α. The example a = 4, b = 3, α = 60° gives √13 ≈ 3.61.
     */
    var sideD2 = 0.0
    /**
     * Angle α in degrees between sides a and b. When both angles hold a value, solveTriangle uses
     * this one and overwrites the β field with 180° − α.
     */
    var angleAlpha = 0.0
    /**
     * Typed β in degrees. The solvers never receive it directly, only as 180° − β, and only when α
     * is 0.0.
     */
    var angleBeta = 0.0

    @JvmField
    var prismHeight = 0.0

    /**
     * Returns the screen to its empty state: editable inputs unless locked, no warnings, a zeroed
     * model, empty fields and the plain result labels.
     */
    override fun resetShape() {
        // When locked, the enabled state is left as bindShapeViews set it, so a reset does not
        // make locked inputs editable.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d2).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = true
        }
        
        // Setting error to null removes both the message and the error styling of each
        // TextInputLayout.
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnHPrism).error = null

        // The model is zeroed before the fields are cleared. A watcher fired by clearing the
        // focused field therefore parses an empty string to 0.0 and runs solveTriangle against an
        // all-zero model, which ends in resetResults.
        sideA = 0.0
        sideB = 0.0
        sideH = 0.0
        sideD1 = 0.0
        sideD2 = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0
        prismHeight = 0.0
        
        // clear() empties each Editable. The ?. skips a field whose getText returns null.
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d2).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h_prism).text?.clear()
        
        // The result views go back to their bare labels, the same strings resetResults restores.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    /**
     * Wires the eight inputs once the view exists. When unlocked, each field is enabled and gets a
     * watcher feeding its model value. When locked, every field is disabled and no watcher is
     * added.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d2).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = true
            // Each watcher acts only in onTextChanged; the before and after callbacks are empty.
            // All eight watchers follow the same pattern and differ only in the field they watch
            // and the model value they write.
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only the focused field updates the model. The solvers write derived values
                    // into other fields while those are unfocused. This check keeps that output,
                    // which also carries units or a degree sign, from being parsed back into the
                    // model and retriggering solveTriangle.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        sideA = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        // Every keystroke reruns the whole solve. Partial input such as '1.'
                        // parses as 1.0 and is solved too, so warnings can appear while the user
                        // is still typing.
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        sideB = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        sideH = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_d1).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                        sideD1 = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_d2).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                        sideD2 = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                        angleAlpha = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_beta).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                        angleBeta = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Editing the prism height reruns solveTriangle while none of the base fields
                    // has focus. Every focus-gated bound check in the solvers is therefore skipped
                    // or only cleared, and the base is recomputed from the current model before
                    // showResults applies the new height.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isFocused) {
                        prismHeight = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
        } else {
            // Locked state: fields stay disabled and no watchers are attached, so typing cannot
            // reach the model.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d1).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d2).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = false
        }
    }

    /**
     * Attaches a copy listener to each input and result button and hands this fragment along. The
     * index passed to OtherShapeCopyClickListener differs per button: 2 to 8 for a, b, h, d1, d2,
     * α and β; 9 and 10 for volume and surface; 0 and 1 for the lateral and base surfaces.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(OtherShapeCopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(OtherShapeCopyClickListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(OtherShapeCopyClickListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d1).setOnClickListener(OtherShapeCopyClickListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d2).setOnClickListener(OtherShapeCopyClickListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(OtherShapeCopyClickListener(7, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener(OtherShapeCopyClickListener(8, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(OtherShapeCopyClickListener(9, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(OtherShapeCopyClickListener(10, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(OtherShapeCopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_base).setOnClickListener(OtherShapeCopyClickListener(1, this))
    }

    // Fills in beta, the height, side a and diagonal d2 from side b, a diagonal and angle alpha.
    fun calculateDimensions(e1: Double, h: Double, a: Double) {
        // solveTriangle passes side b as e1, diagonal d1 as h and α as a, after validateBetaCase
        // accepts them.
        val alpha = a
        val beta = 180 - a
        // Both branches give sin α, because sin(180° − α) = sin α. x times side b is the base
        // height y.
        val x = if (alpha > 90) {
            sin(toRadians(beta))
        } else {
            sin(toRadians(alpha))
        }
        val y = e1 * x

        // β is written only when its field is unfocused, so a β the user is typing stays as typed.
        if (!requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).let { GeometryUtils.setEditTextValue(it, "${DecimalFormatHolder.formatter.format(beta)}°") }
        }

        // Height, side a and d2 are written without a focus check. In this case solveTriangle has
        // disabled e_a, e_h and e_d2.
        requireView().findViewById<TextInputEditText>(R.id.e_h).let { GeometryUtils.setEditTextValue(it, "${DecimalFormatHolder.formatter.format(y)}" + ShapeCommon.getUnitSuffix(0)) }
        // Solves d1² = a² + b² + 2ab·cos α for a, giving a = √(d1² − b²·sin²α) − b·cos α. z1 is
        // the square root and z is side a. Example: b = 5, d1 = 13 and α = 90° give z1 = 12 and a
        // = 12.
        val z1 = sqrt(h * h - sin(toRadians(a)) * (sin(toRadians(a)) * (e1 * e1)))
        val z = z1 - (cos(toRadians(a)) * e1)
        requireView().findViewById<TextInputEditText>(R.id.e_a).let { GeometryUtils.setEditTextValue(it, "${DecimalFormatHolder.formatter.format(z)}" + ShapeCommon.getUnitSuffix(0)) }
        // t is d2 from the minus-sign law of cosines. For the example, t = √(144 + 25) = 13, equal
        // to d1 as a rectangle requires.
        val t = sqrt(z * z - cos(toRadians(a)) * (2 * z * e1) + e1 * e1)
        requireView().findViewById<TextInputEditText>(R.id.e_d2).let { GeometryUtils.setEditTextValue(it, "${DecimalFormatHolder.formatter.format(t)}" + ShapeCommon.getUnitSuffix(0)) }

        // Arguments are side a, side b and height, so the example's base area is 12·5 = 60.
        showResults(z, e1, y)
    }



    // Re-enables every input, checks the entered values and derives the missing ones
    // from whichever combination of sides, height, diagonals and angles is given.
    fun solveTriangle() {
        // Re-enables every base input before anything else. The chain passes e_a through e_alpha
        // with the flag true, each call returning the view whose id it receives. The outermost
        // result is e_beta, which is enabled on the next line.
        val betaText: EditText = CalcFormatHelpers.enableAndGetView(
            CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                "e_a", true, this, R.id.e_b
                            ) as TextInputEditText,
                            "e_b", true, this, R.id.e_h
                        ) as TextInputEditText,
                        "e_h", true, this, R.id.e_d1
                    ) as TextInputEditText,
                    "e_d1", true, this, R.id.e_d2
                ) as TextInputEditText,
                "e_d2", true, this, R.id.e_alpha
            ) as TextInputEditText,
            "e_alpha", true, this, R.id.e_beta
        ) as TextInputEditText
        betaText.isEnabled = true
        // resetResults clears only enabled, unfocused fields whose model value is 0.0, which are
        // the fields filled by the previous pass. It must run after the re-enabling above, because
        // fields that are still disabled would keep their stale values.
        resetResults()
        // Clears both angle warnings and leaves e_alpha and e_beta enabled, so the angle checks
        // below start from a clean state.
        val betaText2: EditText = CalcFormatHelpers.enableAndGetView(
            CalcFormatHelpers.setErrorAndGetView(
                CalcFormatHelpers.setErrorAndGetView(
                    findCachedViewById(R.id.warnAlpha) as TextInputLayout,
                    "warnAlpha", null, this, R.id.warnBeta
                ) as TextInputLayout,
                "warnBeta", null, this, R.id.e_alpha
            ) as TextInputEditText,
            "e_alpha", true, this, R.id.e_beta
        ) as TextInputEditText
        betaText2.isEnabled = true
        val alpha = angleAlpha
        val straightAngle = 180.0
        val validAngles: Boolean
        // Angles above 180° are rejected; 180° itself passes. A bad α also disables e_beta.
        // validAngles = false then skips all solving, leaving empty the fields that resetResults
        // cleared.
        if (alpha > straightAngle) {
            val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            layout.error = CalcFormatHelpers.newBuilderForLayout(layout, "warnAlpha", "α ")
                .append(getString(R.string.must_be))
                .append(" < 180°").toString()
            val text: EditText = findCachedViewById(R.id.e_beta) as TextInputEditText
            text.isEnabled = false
            validAngles = false
        } else {
            val beta = angleBeta
            if (!(beta > straightAngle)) {
                // α wins when both angles hold a value: β is overwritten with 180° − α and
                // disabled, so α = 70° shows β = 110°. Only when α is 0.0 does a typed β fill α,
                // and the solvers below then receive 180° − β.
                if (alpha != 0.0) {
                    val text = findCachedViewById(R.id.e_beta) as TextInputEditText
                    val builder = CalcFormatHelpers.newBuilderForEditText(text, "e_beta")
                    GeometryUtils.setEditTextValue(
                        text,
                        CalcFormatHelpers.appendFormattedNumberToString(
                            DecimalFormatHolder.formatter,
                            straightAngle - alpha,
                            builder,
                            "°"
                        )
                    )
                    val disabledText: EditText = findCachedViewById(R.id.e_beta) as TextInputEditText
                    disabledText.isEnabled = false
                } else if (beta != 0.0) {
                    val text = findCachedViewById(R.id.e_alpha) as TextInputEditText
                    val builder = CalcFormatHelpers.newBuilderForEditText(text, "e_alpha")
                    GeometryUtils.setEditTextValue(
                        text,
                        CalcFormatHelpers.appendFormattedNumberToString(
                            DecimalFormatHolder.formatter,
                            straightAngle - beta,
                            builder,
                            "°"
                        )
                    )
                    val disabledText: EditText = findCachedViewById(R.id.e_alpha) as TextInputEditText
                    disabledText.isEnabled = false
                } else {
                    // No angle was typed. resetResults runs a second time with the same effect,
                    // and validAngles stays true so that the side-based cases can still solve.
                    resetResults()
                }
                validAngles = true
            } else {
                val layout = findCachedViewById(R.id.warnBeta) as TextInputLayout
                layout.error = CalcFormatHelpers.newBuilderForLayout(layout, "warnBeta", "β ")
                    .append(getString(R.string.must_be))
                    .append(" < 180°").toString()
                val text: EditText = findCachedViewById(R.id.e_alpha) as TextInputEditText
                text.isEnabled = false
                validAngles = false
            }
        }
        if (validAngles) {
            // One chain enables e_a to e_d2 and clears warnA to warnD1, each setErrorAndGetView
            // call passing null; warnD2 is cleared on the next line. Warnings left from the last
            // pass are thus gone before a case is chosen.
            val warnD2: TextInputLayout = CalcFormatHelpers.setErrorAndGetView(
                CalcFormatHelpers.setErrorAndGetView(
                    CalcFormatHelpers.setErrorAndGetView(
                        CalcFormatHelpers.setErrorAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", true, this, R.id.e_b
                                            ) as TextInputEditText,
                                            "e_b", true, this, R.id.e_h
                                        ) as TextInputEditText,
                                        "e_h", true, this, R.id.e_d1
                                    ) as TextInputEditText,
                                    "e_d1", true, this, R.id.e_d2
                                ) as TextInputEditText,
                                "e_d2", true, this, R.id.warnA
                            ) as TextInputLayout,
                            "warnA", null, this, R.id.warnB
                        ) as TextInputLayout,
                        "warnB", null, this, R.id.warnH
                    ) as TextInputLayout,
                    "warnH", null, this, R.id.warnD1
                ) as TextInputLayout,
                "warnD1", null, this, R.id.warnD2
            ) as TextInputLayout
            warnD2.error = null
            // The cases branch on which model values are non-zero, testing a, then b, h, d1, d2
            // and finally the angles. Each case disables the fields its solver fills, passing the
            // flag false, so only the inputs that define the shape stay editable.
            if (sideA != 0.0) {
                val b = sideB
                if (b != 0.0) {
                    val h = sideH
                    if (h != 0.0) {
                        // a, b and h are enough because α = asin(h / b) follows, after which the
                        // diagonals and angles can be derived. checkBAgainstH must pass first,
                        // since b < h has no angle.
                        if (checkBAgainstH(b, h)) {
                            val text: EditText = CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        findCachedViewById(R.id.e_d1) as TextInputEditText,
                                        "e_d1", false, this, R.id.e_d2
                                    ) as TextInputEditText,
                                    "e_d2", false, this, R.id.e_alpha
                                ) as TextInputEditText,
                                "e_alpha", false, this, R.id.e_beta
                            ) as TextInputEditText
                            text.isEnabled = false
                            solveAcuteSsa(sideA, sideB, sideH)
                        }
                    } else if (sideD1 != 0.0) {
                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    findCachedViewById(R.id.e_h) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d2
                                ) as TextInputEditText,
                                "e_d2", false, this, R.id.e_alpha
                            ) as TextInputEditText,
                            "e_alpha", false, this, R.id.e_beta
                        ) as TextInputEditText
                        text.isEnabled = false
                        val a = sideA
                        val bSide = sideB
                        val d1 = sideD1
                        val d1Text: EditText = findCachedViewById(R.id.e_d1) as TextInputEditText
                        // Only the field being typed is bounded: d1 must lie strictly between |a −
                        // b| and a + b. For a = 3 and b = 4 that is (1, 7), so d1 = 7 shows a
                        // warning with both bounds and returns before any field is written.
                        if (d1Text.isFocused) {
                            val lowerBound = abs(a - bSide)
                            val upperBound = a + bSide
                            if (d1 <= lowerBound || d1 >= upperBound) {
                                val layoutD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                                val builderD1 = CalcFormatHelpers.newBuilderForLayout(layoutD1, "warnD1", "d1 ")
                                CalcFormatHelpers.appendResourceText(
                                    this,
                                    R.string.must_be,
                                    builderD1,
                                    " ≥ abs(a - b) = "
                                )
                                CalcFormatHelpers.appendFormattedNumber(
                                    DecimalFormatHolder.formatter,
                                    lowerBound,
                                    builderD1,
                                    ", <= (a + b) = "
                                )
                                CalcFormatHelpers.appendFormattedNumberToLayout(
                                    DecimalFormatHolder.formatter,
                                    upperBound,
                                    builderD1,
                                    layoutD1
                                )
                                return
                            }
                            val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                            warnD1.error = null
                        } else {
                            // The same triangle inequality is checked on a when a has focus, and
                            // on b after that. When none of a, b and d1 has focus, for example
                            // while the prism height is typed, nothing is checked.
                            val aText: EditText = findCachedViewById(R.id.e_a) as TextInputEditText
                            if (aText.isFocused) {
                                val lowerBoundSideA = abs(bSide - d1)
                                val upperBoundSideA = bSide + d1
                                if (a <= lowerBoundSideA || a >= upperBoundSideA) {
                                    val layoutSideA = findCachedViewById(R.id.warnA) as TextInputLayout
                                    val builderSideA = CalcFormatHelpers.newBuilderForLayout(layoutSideA, "warnA", "a ")
                                    CalcFormatHelpers.appendResourceText(
                                        this,
                                        R.string.must_be,
                                        builderSideA,
                                        " ≥ abs(b - d1) = "
                                    )
                                    CalcFormatHelpers.appendFormattedNumber(
                                        DecimalFormatHolder.formatter,
                                        lowerBoundSideA,
                                        builderSideA,
                                        ", <= (b + d1) = "
                                    )
                                    CalcFormatHelpers.appendFormattedNumberToLayout(
                                        DecimalFormatHolder.formatter,
                                        upperBoundSideA,
                                        builderSideA,
                                        layoutSideA
                                    )
                                    return
                                }
                                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                                warnA.error = null
                            } else {
                                val bText: EditText = findCachedViewById(R.id.e_b) as TextInputEditText
                                if (bText.isFocused) {
                                    val lowerBoundSideB = abs(a - d1)
                                    val upperBoundSideB = a + d1
                                    if (bSide <= lowerBoundSideB || bSide >= upperBoundSideB) {
                                        val layoutSideB = findCachedViewById(R.id.warnB) as TextInputLayout
                                        val builderSideB = CalcFormatHelpers.newBuilderForLayout(layoutSideB, "warnB", "b ")
                                        CalcFormatHelpers.appendResourceText(
                                            this,
                                            R.string.must_be,
                                            builderSideB,
                                            " ≥ abs(a - d1) = "
                                        )
                                        CalcFormatHelpers.appendFormattedNumber(
                                            DecimalFormatHolder.formatter,
                                            lowerBoundSideB,
                                            builderSideB,
                                            ", <= (a + d1) = "
                                        )
                                        CalcFormatHelpers.appendFormattedNumberToLayout(
                                            DecimalFormatHolder.formatter,
                                            upperBoundSideB,
                                            builderSideB,
                                            layoutSideB
                                        )
                                        return
                                    }
                                    val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                                    warnB.error = null
                                }
                            }
                        }
                        // Proceed with calculation only if validation passes
                        val sideA2 = a * a
                        val sideB2 = bSide * bSide
                        val denominator = 2 * a * bSide
                        // cos α = (d1² − a² − b²)/(2ab). Example: a = 3, b = 4 and d1 = 5 give 0,
                        // so α = 90°, β = 90°, d2 = 5 and h = 4.
                        val alphaRadians = acos((d1 * d1 - sideA2 - sideB2) / denominator)
                        val editTextAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
                        val formatBuilderAlpha = CalcFormatHelpers.newBuilderForEditText(editTextAlpha, "e_alpha")
                        GeometryUtils.setEditTextValue(
                            editTextAlpha,
                            formatBuilderAlpha.append(
                                DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRadians))
                            ).append("°").toString()
                        )
                        val angleBetaDegrees = straightAngle - GeometryUtils.toDegrees(alphaRadians)
                        val editTextBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
                        val formatBuilderBeta = CalcFormatHelpers.newBuilderForEditText(editTextBeta, "e_beta")
                        GeometryUtils.setEditTextValue(
                            editTextBeta,
                            CalcFormatHelpers.appendFormattedNumberToString(
                                DecimalFormatHolder.formatter,
                                angleBetaDegrees,
                                formatBuilderBeta,
                                "°"
                            )
                        )
                        // d2 reuses the product 2ab, giving √(a² + b² − 2ab·cos α).
                        val width = sqrt(sideA2 - cos(alphaRadians) * denominator + sideB2)
                        val editTextWidth = findCachedViewById(R.id.e_d2) as TextInputEditText
                        val formatBuilderWidth = CalcFormatHelpers.newBuilderForEditText(editTextWidth, "e_d2")
                        CalcFormatHelpers.appendFormattedNumberToEditText(
                            DecimalFormatHolder.formatter,
                            width,
                            formatBuilderWidth,
                            0,
                            editTextWidth
                        )
                        // The height over a is b·sin α. α from acos lies in [0°, 180°], so sin α
                        // is not negative here.
                        val heightAc = sin(alphaRadians) * bSide
                        val editTextHeightAc = findCachedViewById(R.id.e_h) as TextInputEditText
                        val formatBuilderHeightAc = CalcFormatHelpers.newBuilderForEditText(editTextHeightAc, "e_h")
                        CalcFormatHelpers.appendFormattedNumberToEditText(
                            DecimalFormatHolder.formatter,
                            heightAc,
                            formatBuilderHeightAc,
                            0,
                            editTextHeightAc
                        )
                        showResults(a, bSide, heightAc)
                    } else if (sideD2 != 0.0) {
                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    findCachedViewById(R.id.e_h) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d1
                                ) as TextInputEditText,
                                "e_d1", false, this, R.id.e_alpha
                            ) as TextInputEditText,
                            "e_alpha", false, this, R.id.e_beta
                        ) as TextInputEditText
                        text.isEnabled = false
                        solveFromThreeSides(sideA, sideB, sideD2)
                    } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                        resetResults()
                    } else {
                        // a, b and an angle: h, d1 and d2 are derived. A β-only entry is converted
                        // to α = 180° − β before the call, so every solver below takes α.
                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                findCachedViewById(R.id.e_h) as TextInputEditText,
                                "e_h", false, this, R.id.e_d1
                            ) as TextInputEditText,
                            "e_d1", false, this, R.id.e_d2
                        ) as TextInputEditText
                        text.isEnabled = false
                        val givenAlpha = angleAlpha
                        if (givenAlpha != 0.0) {
                            solveFromSideAngle(sideA, sideB, givenAlpha)
                        } else {
                            solveFromSideAngle(sideA, sideB, straightAngle - angleBeta)
                        }
                    }
                } else {
                    // a is known but b is not. The remaining cases pair a with h, d1, d2 or an
                    // angle.
                    val h = sideH
                    if (h != 0.0) {
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            // checkHAgainstD1 requires d1 > h. After it passes, the block below
                            // tests the same bound again for the focused h or d1, this time with
                            // the formatted value in the message.
                            if (checkHAgainstD1(h, d1)) {
                                val text: EditText = CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            findCachedViewById(R.id.e_b) as TextInputEditText,
                                            "e_b", false, this, R.id.e_d2
                                        ) as TextInputEditText,
                                        "e_d2", false, this, R.id.e_alpha
                                    ) as TextInputEditText,
                                    "e_alpha", false, this, R.id.e_beta
                                ) as TextInputEditText
                                text.isEnabled = false
                                val a = sideA
                                val height = sideH
                                val diagonal = sideD1
                                val editTextH: EditText = findCachedViewById(R.id.e_h) as TextInputEditText
                                // A warning here stops the pass before α is written, leaving the
                                // derived fields empty.
                                if (editTextH.isFocused) {
                                    if (height >= diagonal) {
                                        val layoutH = findCachedViewById(R.id.warnH) as TextInputLayout
                                        val formatBuilderH = CalcFormatHelpers.newBuilderForLayout(layoutH, "warnH", "h ")
                                        CalcFormatHelpers.appendResourceText(
                                            this,
                                            R.string.must_be,
                                            formatBuilderH,
                                            " < d1 = "
                                        )
                                        CalcFormatHelpers.appendFormattedNumberToLayout(
                                            DecimalFormatHolder.formatter,
                                            diagonal,
                                            formatBuilderH,
                                            layoutH
                                        )
                                        return
                                    }
                                    val warnH = findCachedViewById(R.id.warnH) as TextInputLayout
                                    warnH.error = null
                                } else {
                                    val editTextD1: EditText = findCachedViewById(R.id.e_d1) as TextInputEditText
                                    if (editTextD1.isFocused) {
                                        if (diagonal <= height) {
                                            val layoutD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                                            val formatBuilderD1 = CalcFormatHelpers.newBuilderForLayout(layoutD1, "warnD1", "d1 ")
                                            CalcFormatHelpers.appendResourceText(
                                                this,
                                                R.string.must_be,
                                                formatBuilderD1,
                                                " > h = "
                                            )
                                            CalcFormatHelpers.appendFormattedNumberToLayout(
                                                DecimalFormatHolder.formatter,
                                                height,
                                                formatBuilderD1,
                                                layoutD1
                                            )
                                            return
                                        }
                                        val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                                        warnD1.error = null
                                    }
                                }
                                // d1 is the hypotenuse of a right triangle with legs h and a +
                                // b·cos α, so √offsetSquared − a equals b·cos α.
                                val offsetSquared = diagonal * diagonal - height * height
                                // The offset is compared with a to pick the branch. In the first
                                // branch, with positive a and h, the denominator √offset − a is
                                // negative, so the atan is between −90° and 0° and adding 180°
                                // puts α between 90° and 180°. The second branch gives α in (0°,
                                // 90°]. An offset exactly equal to a divides h by zero, which in
                                // Double arithmetic gives +Infinity and α of exactly 90° rather
                                // than an exception. Example: a = 3, h = 4, d1 = √52 gives offset
                                // 6 and α = atan(4 / 3) ≈ 53.13°.
                                val alphaDegrees = if (sqrt(offsetSquared) - a < 0) {
                                    GeometryUtils.toDegrees(atan(height / (sqrt(offsetSquared) - a))) + straightAngle
                                } else {
                                    GeometryUtils.toDegrees(atan(height / (sqrt(offsetSquared) - a)))
                                }
                                val editTextAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
                                val formatBuilderAlpha = CalcFormatHelpers.newBuilderForEditText(editTextAlpha, "e_alpha")
                                GeometryUtils.setEditTextValue(
                                    editTextAlpha,
                                    CalcFormatHelpers.appendFormattedNumberToString(
                                        DecimalFormatHolder.formatter,
                                        alphaDegrees,
                                        formatBuilderAlpha,
                                        "°"
                                    )
                                )
                                val betaDegrees = straightAngle - alphaDegrees
                                val editTextBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
                                val formatBuilderBeta = CalcFormatHelpers.newBuilderForEditText(editTextBeta, "e_beta")
                                GeometryUtils.setEditTextValue(
                                    editTextBeta,
                                    CalcFormatHelpers.appendFormattedNumberToString(
                                        DecimalFormatHolder.formatter,
                                        betaDegrees,
                                        formatBuilderBeta,
                                        "°"
                                    )
                                )
                                // Conditional logic for side b
                                val computedSideB = height / (if (alphaDegrees > 90.0) {
                                    // Side b is h / sin α; both branches give the same sine. For
                                    // the example a = 3, h = 4, α ≈ 53.13° this is 4 / 0.8 = 5.
                                    sin(GeometryUtils.toRadians(betaDegrees))
                                } else {
                                    sin(GeometryUtils.toRadians(alphaDegrees))
                                })
                                val sideBEditText = findCachedViewById(R.id.e_b) as TextInputEditText
                                val formatBuilder = CalcFormatHelpers.newBuilderForEditText(sideBEditText, "e_b")
                                // appendToEditTextAndMultiply writes b into e_b while building the
                                // argument. Its other arguments a and a, together with −2ab·cos α
                                // around it, follow d2² = a² + b² − 2ab·cos α, which for the
                                // example gives d2 = 4.
                                val computedSideD2 = CalcFormatHelpers.sqrtOfProductPlus(
                                    computedSideB,
                                    computedSideB,
                                    CalcFormatHelpers.appendToEditTextAndMultiply(
                                        DecimalFormatHolder.formatter,
                                        computedSideB,
                                        formatBuilder,
                                        0,
                                        sideBEditText,
                                        a,
                                        a
                                    ) - cos(GeometryUtils.toRadians(alphaDegrees)) * (2 * a * computedSideB)
                                )
                                val d2Edit = findCachedViewById(R.id.e_d2) as TextInputEditText
                                val formatBuilderSideD2 = CalcFormatHelpers.newBuilderForEditText(d2Edit, "e_d2")
                                CalcFormatHelpers.appendFormattedNumberToEditText(
                                    DecimalFormatHolder.formatter,
                                    computedSideD2,
                                    formatBuilderSideD2,
                                    0,
                                    d2Edit
                                )
                                showResults(a, computedSideB, height)
                            }
                        } else {
                            // a, h and d2: solveFromHeight finds α from the right triangle that h
                            // and d2 form.
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                if (checkHAgainstD2(h, d2)) {
                                    val text: EditText = CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                findCachedViewById(R.id.e_b) as TextInputEditText,
                                                "e_b", false, this, R.id.e_d1
                                            ) as TextInputEditText,
                                            "e_d1", false, this, R.id.e_alpha
                                        ) as TextInputEditText,
                                        "e_alpha", false, this, R.id.e_beta
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveFromHeight(sideA, sideH, sideD2)
                                }
                            } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                resetResults()
                            } else {
                                val text: EditText = CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        findCachedViewById(R.id.e_b) as TextInputEditText,
                                        "e_b", false, this, R.id.e_d1
                                    ) as TextInputEditText,
                                    "e_d1", false, this, R.id.e_d2
                                ) as TextInputEditText
                                text.isEnabled = false
                                val givenAlpha = angleAlpha
                                if (givenAlpha != 0.0) {
                                    // a, h and an angle: side b = h / sin α, then the diagonals.
                                    solveWithAngleBeta(sideA, sideH, givenAlpha)
                                } else {
                                    solveWithAngleBeta(sideA, sideH, straightAngle - angleBeta)
                                }
                            }
                        }
                    } else if (sideD1 != 0.0) {
                        if (sideD2 != 0.0) {
                            val text: EditText = CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        findCachedViewById(R.id.e_b) as TextInputEditText,
                                        "e_b", false, this, R.id.e_h
                                    ) as TextInputEditText,
                                    "e_h", false, this, R.id.e_alpha
                                ) as TextInputEditText,
                                "e_alpha", false, this, R.id.e_beta
                            ) as TextInputEditText
                            text.isEnabled = false
                            solveFromInputs(sideA, sideD1, sideD2)
                        } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                            resetResults()
                        } else {
                            val text: EditText = CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    findCachedViewById(R.id.e_b) as TextInputEditText,
                                    "e_b", false, this, R.id.e_h
                                ) as TextInputEditText,
                                "e_h", false, this, R.id.e_d2
                            ) as TextInputEditText
                            text.isEnabled = false
                            val givenAlpha = angleAlpha
                            if (givenAlpha != 0.0) {
                                solveAmbiguousSsa(sideA, sideD1, givenAlpha)
                            } else {
                                solveAmbiguousSsa(sideA, sideD1, straightAngle - angleBeta)
                            }
                        }
                    } else if (sideD2 != 0.0) {
                        if (angleAlpha == 0.0 && angleBeta == 0.0) {
                            resetResults()
                        } else {
                            val text: EditText = CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                    findCachedViewById(R.id.e_b) as TextInputEditText,
                                    "e_b", false, this, R.id.e_h
                                ) as TextInputEditText,
                                "e_h", false, this, R.id.e_d1
                            ) as TextInputEditText
                            text.isEnabled = false
                            val givenAlpha = angleAlpha
                            if (givenAlpha != 0.0) {
                                solveWithAngleAlpha(sideA, sideD2, givenAlpha)
                            } else {
                                solveWithAngleAlpha(sideA, sideD2, straightAngle - angleBeta)
                            }
                        }
                    } else {
                        // a alone, or a with only an angle, is not enough to fix a shape.
                        resetResults()
                    }
                }
            } else {
                // a not given: the cases use b, h and the diagonals instead, and every solver here
                // writes side a.
                val b = sideB
                if (b != 0.0) {
                    val h = sideH
                    if (h != 0.0) {
                        // b with h fixes sin α = h / b, and b ≥ h is required first. A diagonal
                        // then decides between the acute and the obtuse angle.
                        if (checkBAgainstH(b, h)) {
                            val d1 = sideD1
                            if (d1 != 0.0) {
                                if (checkHAgainstD1(sideH, d1)) {
                                    val text: EditText = CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_d2
                                            ) as TextInputEditText,
                                            "e_d2", false, this, R.id.e_alpha
                                        ) as TextInputEditText,
                                        "e_alpha", false, this, R.id.e_beta
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    // b, h and d1: solveAlphaFromSides chooses the obtuse α when b
                                    // > d1.
                                    solveAlphaFromSides(sideB, sideH, sideD1)
                                }
                            } else {
                                val d2 = sideD2
                                if (d2 != 0.0) {
                                    if (checkHAgainstD2(sideH, d2)) {
                                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                    findCachedViewById(R.id.e_a) as TextInputEditText,
                                                    "e_a", false, this, R.id.e_d1
                                                ) as TextInputEditText,
                                                "e_d1", false, this, R.id.e_alpha
                                            ) as TextInputEditText,
                                            "e_alpha", false, this, R.id.e_beta
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        // b, h and d2: solveBetaFromSides chooses the obtuse α
                                        // when b < d2.
                                        solveBetaFromSides(sideB, sideH, sideD2)
                                    }
                                } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                    resetResults()
                                }
                            }
                        }
                    } else {
                        // b without h. With both diagonals, side a follows from the diagonal sum.
                        // With one diagonal, an angle is needed.
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                // validateSideBounds receives b, d1 and d2 in its parameters named
                                // d1, d2 and a, in that order.
                                if (validateSideBounds(b, d1, d2)) {
                                    val text: EditText = CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_h
                                            ) as TextInputEditText,
                                            "e_h", false, this, R.id.e_alpha
                                        ) as TextInputEditText,
                                        "e_alpha", false, this, R.id.e_beta
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveAlphaBetaHeight(sideB, sideD1, sideD2)
                                }
                            } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                resetResults()
                            } else {
                                val text: EditText = CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        findCachedViewById(R.id.e_a) as TextInputEditText,
                                        "e_a", false, this, R.id.e_h
                                    ) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d2
                                ) as TextInputEditText
                                text.isEnabled = false
                                val givenAlpha = angleAlpha
                                if (givenAlpha != 0.0) {
                                    // validateBetaCase guards calculateDimensions, which solves
                                    // for a from d1. It is called with the same α, or 180° − β,
                                    // that the solver then receives.
                                    if (validateBetaCase(sideB, sideD1, givenAlpha)) {
                                        calculateDimensions(sideB, sideD1, angleAlpha)
                                    }
                                } else if (validateBetaCase(sideB, sideD1, straightAngle - angleBeta)) {
                                    calculateDimensions(sideB, sideD1, straightAngle - angleBeta)
                                }
                            }
                        } else if (sideD2 != 0.0) {
                            if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                resetResults()
                            } else {
                                val text: EditText = CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                        findCachedViewById(R.id.e_a) as TextInputEditText,
                                        "e_a", false, this, R.id.e_h
                                    ) as TextInputEditText,
                                    "e_h", false, this, R.id.e_d1
                                ) as TextInputEditText
                                text.isEnabled = false
                                val givenAlpha = angleAlpha
                                if (givenAlpha != 0.0) {
                                    // validateAlphaCase is the d2 counterpart of validateBetaCase
                                    // and guards solveBetaSide.
                                    if (validateAlphaCase(sideB, sideD2, givenAlpha)) {
                                        solveBetaSide(sideB, sideD2, angleAlpha)
                                    }
                                } else if (validateAlphaCase(sideB, sideD2, straightAngle - angleBeta)) {
                                    solveBetaSide(sideB, sideD2, straightAngle - angleBeta)
                                }
                            }
                        } else {
                            resetResults()
                        }
                    }
                } else {
                    // Neither side given: the remaining cases are h with the diagonals, or both
                    // diagonals with an angle.
                    val h = sideH
                    if (h != 0.0) {
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            if (checkHAgainstD1(h, d1)) {
                                val d2 = sideD2
                                if (d2 != 0.0) {
                                    if (checkHAgainstD2(sideH, d2)) {
                                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                    findCachedViewById(R.id.e_a) as TextInputEditText,
                                                    "e_a", false, this, R.id.e_b
                                                ) as TextInputEditText,
                                                "e_b", false, this, R.id.e_alpha
                                            ) as TextInputEditText,
                                            "e_alpha", false, this, R.id.e_beta
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        // h, d1 and d2: solveFromThreeSides2 finds α from a
                                        // quadratic in cos²α.
                                        solveFromThreeSides2(sideH, sideD1, sideD2)
                                    }
                                } else if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                    resetResults()
                                } else {
                                    val text: EditText = CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            findCachedViewById(R.id.e_a) as TextInputEditText,
                                            "e_a", false, this, R.id.e_b
                                        ) as TextInputEditText,
                                        "e_b", false, this, R.id.e_d2
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    val givenAlpha = angleAlpha
                                    if (givenAlpha != 0.0) {
                                        // h, d1 and an angle: validateInputs both checks and
                                        // solves, deriving b, a and d2.
                                        validateInputs(sideH, sideD1, givenAlpha)
                                    } else {
                                        validateInputs(sideH, sideD1, straightAngle - angleBeta)
                                    }
                                }
                            }
                        } else {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                if (checkHAgainstD2(h, d2)) {
                                    // h and d2 give a shape only together with an angle; the
                                    // no-angle case is cleared.
                                    if (angleAlpha == 0.0 && angleBeta == 0.0) {
                                        resetResults()
                                    } else {
                                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_b
                                            ) as TextInputEditText,
                                            "e_b", false, this, R.id.e_d1
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        val givenAlpha = angleAlpha
                                        if (givenAlpha != 0.0) {
                                            solveHeightDiagonalAngle(sideH, sideD2, givenAlpha)
                                        } else {
                                            solveHeightDiagonalAngle(sideH, sideD2, straightAngle - angleBeta)
                                        }
                                    }
                                }
                            } else {
                                resetResults()
                            }
                        }
                    } else {
                        val d1 = sideD1
                        if (d1 != 0.0) {
                            val d2 = sideD2
                            if (d2 != 0.0) {
                                val givenAlpha = angleAlpha
                                // d1, d2 and an angle: checkAngles must accept the combination
                                // before solveSideAndAngle runs. The check is made once for a
                                // typed α and once for 180° − β.
                                if (givenAlpha == 0.0 && angleBeta == 0.0) {
                                    resetResults()
                                } else if (givenAlpha != 0.0) {
                                    if (checkAngles(d1, d2, givenAlpha)) {
                                        val text: EditText = CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                findCachedViewById(R.id.e_a) as TextInputEditText,
                                                "e_a", false, this, R.id.e_b
                                            ) as TextInputEditText,
                                            "e_b", false, this, R.id.e_h
                                        ) as TextInputEditText
                                        text.isEnabled = false
                                        solveSideAndAngle(sideD1, sideD2, angleAlpha)
                                    }
                                } else if (checkAngles(d1, d2, straightAngle - angleBeta)) {
                                    val text: EditText = CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                            findCachedViewById(R.id.e_a) as TextInputEditText,
                                            "e_a", false, this, R.id.e_b
                                        ) as TextInputEditText,
                                        "e_b", false, this, R.id.e_h
                                    ) as TextInputEditText
                                    text.isEnabled = false
                                    solveSideAndAngle(sideD1, sideD2, straightAngle - angleBeta)
                                }
                            } else {
                                resetResults()
                            }
                        } else {
                            // Nothing sufficient is entered.
                            resetResults()
                        }
                    }
                }
            }
        }
    }



    /**
     * Called with side a, side b and α in degrees as sideC. It derives β, h, d1 and d2 without any
     * bound check, since any positive a and b with α strictly between 0° and 180° form a
     * parallelogram.
     */
    fun solveFromSideAngle(sideA: Double, sideB: Double, sideC: Double) {
        val beta = 180 - sideC

        // β is not written while its field has focus, which happens here when a typed β was
        // converted to 180° − β.
        if (!requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_beta),
                StringBuilder().append(DecimalFormatHolder.formatter.format(beta)).append("°").toString()
            )
        }
        // Both branches yield b·sin α. For a = 4, b = 3 and α = 60°, h ≈ 2.598.
        val h =
            if (sideC > 90) {
                sin(GeometryUtils.toRadians(beta)) * sideB
            } else {
                sin(GeometryUtils.toRadians(sideC)) * sideB
            }

        // The unit symbol is appended after a space unless it is empty or a single space.
        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_h),
            StringBuilder().append(DecimalFormatHolder.formatter.format(h)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )

        // d1 takes the plus sign: √(16 + 9 + 12) = √37 ≈ 6.083 for the example.
        val sqrt1 =
            sqrt(
                cos(GeometryUtils.toRadians(sideC)) * (2 * sideA * sideB) + (sideA * sideA) + (sideB * sideB)
            )
        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_d1),
            StringBuilder().append(DecimalFormatHolder.formatter.format(sqrt1)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )

        // d2 takes the minus sign: √(25 − 12) = √13 ≈ 3.606 for the example.
        val sqrt2 =
            sqrt(
                (sideA * sideA) - cos(GeometryUtils.toRadians(sideC)) * (2 * sideA * sideB) + (sideB * sideB)
            )
        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_d2),
            StringBuilder().append(DecimalFormatHolder.formatter.format(sqrt2)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )

        // Base area for the example is 4·2.598 ≈ 10.39.
        showResults(sideA, sideB, h)
    }

    /**
     * Called with a, b and d2. d2 lies opposite α, so α = acos((a² + b² − d2²)/(2ab)) and the
     * remaining values follow from it.
     */
    fun solveFromThreeSides(
        sideA: Double,
        sideB: Double,
        sideC: Double
    ) {
        // The focused side must lie strictly between the difference and the sum of the other two
        requireView().findViewById<TextInputEditText>(R.id.e_d2).also {
            if (it.isFocused) {
                // Bounds apply only to whichever of d2, a and b has focus, and each time the same
                // strict triangle inequality is checked. Example: with a = 3 and b = 4, d2 = 7
                // warns and d2 = 5 passes.
                if (sideC <= abs(sideA - sideB) || sideC >= (sideA + sideB)) {
                    val warnD1 =
                        requireView().findViewById<TextInputLayout>(R.id.warnD2)
                    warnD1.error = StringBuilder("d2 ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ (a + b) = ")
                        append(DecimalFormatHolder.formatter.format(sideA + sideB))
                        append(", >= abs(a - b) = ")
                        append(DecimalFormatHolder.formatter.format(abs(sideA - sideB)))
                    }.toString()

                    // Returning leaves the derived fields empty, since resetResults cleared them
                    // at the start of the pass.
                    return
                }
                requireView().findViewById<TextInputLayout>(R.id.warnD2)
                    .error = null
            } else if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                if (sideA <= abs(sideB - sideC) || sideA >= (sideB + sideC)) {
                    val warnA =
                        requireView().findViewById<TextInputLayout>(R.id.warnA)
                    warnA.error = StringBuilder("a ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ (b + d2) = ")
                        append(DecimalFormatHolder.formatter.format(sideB + sideC))
                        append(", >= abs(b - d2) = ")
                        append(DecimalFormatHolder.formatter.format(abs(sideB - sideC)))
                    }.toString()

                    return
                }
                requireView().findViewById<TextInputLayout>(R.id.warnA)
                    .error = null
            } else if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                if (sideB <= abs(sideA - sideC) || sideB >= (sideA + sideC)) {
                    val warnB =
                        requireView().findViewById<TextInputLayout>(R.id.warnB)
                    warnB.error = StringBuilder("b ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ (a + d2) = ")
                        append(DecimalFormatHolder.formatter.format(sideA + sideC))
                        append(", >= abs(a - d2) = ")
                        append(DecimalFormatHolder.formatter.format(abs(sideA - sideC)))
                    }.toString()

                    return
                }
                requireView().findViewById<TextInputLayout>(R.id.warnB)
                    .error = null
            }
        }
        val a2 = sideA * sideA
        val b2 = sideB * sideB
        val ab2 = 2 * sideA * sideB
        // Example: a = 5, b = 5 and d2 = 5 give cos α = 25/50 = 0.5, so α = 60° and β = 120°.
        val alpha = acos(
            ((a2 + b2) - (sideC * sideC)) / ab2
        )

        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_alpha),
            StringBuilder().append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha)))
                .append("°").toString()
        )

        val beta = 180 - GeometryUtils.toDegrees(alpha)

        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_beta),
            StringBuilder().append(DecimalFormatHolder.formatter.format(beta)).append("°").toString()
        )

        // d1 uses the plus sign with the same ab2; the example gives √75 ≈ 8.66.
        val sqrt = sqrt(
            cos(alpha) * ab2 + a2 + b2
        )

        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_d1),
            StringBuilder().append(DecimalFormatHolder.formatter.format(sqrt)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )

        // h ≈ 4.33 for the example. acos keeps α within [0°, 180°], so the height is not negative.
        val h = sin(alpha) * sideB
        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_h),
            StringBuilder().append(DecimalFormatHolder.formatter.format(h)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )
        showResults(sideA, sideB, h)
    }

    /**
     * Called with a, b and h. α = asin(h / b) is always acute or right, so this case never
     * produces an obtuse parallelogram. The diagonals then follow from the law of cosines.
     */
    fun solveAcuteSsa(sideA: Double, sideB: Double, sideC: Double) {
        // h must not exceed b
        requireView().findViewById<TextInputEditText>(R.id.e_h).also {
            // A focused h must not exceed b, and a focused b must not be below h. checkBAgainstH
            // in the caller has already tested b < h.
            if (it.isFocused) {
                if (sideC > sideB) {
                    val warnA = requireView().findViewById<TextInputLayout>(R.id.warnH)
                    warnA.error = StringBuilder("h ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" ≤ ")
                        append(DecimalFormatHolder.formatter.format(sideB))
                    }.toString()

                    return
                } else {
                    val warnA = requireView().findViewById<TextInputLayout>(R.id.warnH)
                    warnA.error = null
                }
            } else if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                if (sideB < sideC) {
                    val warnB = requireView().findViewById<TextInputLayout>(R.id.warnB)
                    warnB.error = StringBuilder("b ").apply {
                        append(
                            getText(R.string.must_be)
                        )
                        append(" > ")
                        append(DecimalFormatHolder.formatter.format(sideC))
                    }.toString()

                    return
                } else {
                    val warnB = requireView().findViewById<TextInputLayout>(R.id.warnB)
                    warnB.error = null
                }
            }
        }
        // Example: a = 6, b = 5 and h = 4 give α = asin(0.8) ≈ 53.13°.
        val alpha = asin(sideC / sideB)

        // α and β are left alone while focused, although in this case solveTriangle has disabled
        // both fields.
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).also {
            if (!it.isFocused) {
                GeometryUtils.setEditTextValue(
                    it,
                    StringBuilder().append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha)))
                        .append("°").toString()
                )
            }
        }
        requireView().findViewById<TextInputEditText>(R.id.e_beta).also {
            if (!it.isFocused) {
                val beta = 180 - GeometryUtils.toDegrees(alpha)

                GeometryUtils.setEditTextValue(
                    it,
                    StringBuilder().append(DecimalFormatHolder.formatter.format(beta)).append("°").toString()
                )
            }
        }
        // ab2 = 2ab is shared by both diagonals: d1 = √(36 + 25 + 36) = √97 ≈ 9.85 for the
        // example.
        val ab2 = 2 * sideA * sideB
        val x = cos(alpha) * ab2 + (sideA * sideA)
        val sqrt = sqrt(x + (sideB * sideB))

        requireView().findViewById<TextInputEditText>(R.id.e_d1).also {
            // Both diagonal writes are skipped while the model holds a typed d1, which the
            // disabled e_d1 field still shows because resetResults does not clear non-zero values.
            if (!it.isFocused && sideD1 == 0.0) {
                GeometryUtils.setEditTextValue(
                    it,
                    StringBuilder().append(DecimalFormatHolder.formatter.format(sqrt)).append(
                        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
                    ).toString()
                )
            }
        }
        // d2 = √(61 − 36) = 5 for the example.
        val sqrt1 = sqrt(
            (sideA * sideA) - cos(alpha) * ab2 + (sideB * sideB)
        )
        requireView().findViewById<TextInputEditText>(R.id.e_d2).also {
            if (!it.isFocused && sideD1 == 0.0) {
                GeometryUtils.setEditTextValue(
                    it,
                    StringBuilder().append(DecimalFormatHolder.formatter.format(sqrt1)).append(
                        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
                    ).toString()
                )
            }
        }
        // The typed h goes to showResults as the height, so the example's base area is 6·4 = 24.
        showResults(sideA, sideB, sideC)
    }

    /**
     * Called with a, d1 and α. It solves d1² = a² + b² + 2ab·cos α for side b, which has a
     * positive root only within the bounds the two guard blocks test, and then derives h and d2.
     */
    fun solveAmbiguousSsa(sideA: Double, sideB: Double, sideC: Double) {
        val dHeight = sin(GeometryUtils.toRadians(sideC))
        // Obtuse α: radic below is real only when d1 > a·sin α. Example: with a = 4 and α = 150°,
        // a·sin α = 2, so d1 = 2 is rejected. Only the focused one of a, d1 and α warns; the
        // others have their warnings cleared, and with none focused the computation proceeds.
        if (sideA * dHeight >= sideB && sideC >= 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                val warnA = requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = StringBuilder("a ").apply {
                    append(
                        getText(R.string.must_be)
                    )
                    append(" > ")
                    append(DecimalFormatHolder.formatter.format(sideB / dHeight))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = null
            }

            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = StringBuilder("d1 ").apply {
                    append(
                        getText(R.string.must_be)
                    )
                    append(" > ")
                    append(DecimalFormatHolder.formatter.format(sideA * dHeight))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = null
            }
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                val alpha =
                    GeometryUtils.toDegrees(
                        Math.PI - asin(sideB / sideA)
                    )
                val warnAlpha =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnAlpha.error = StringBuilder("α ").apply {
                    append(
                        getText(R.string.must_be)
                    )
                    append(" > ")
                    append(DecimalFormatHolder.formatter.format(alpha))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnA.error = null
            }
        }

        // Acute or right α: b = radic − a·cos α is positive only when d1 > a. Example: with a = 5
        // and α = 60°, d1 = 5 is rejected.
        if (
            sideC <= 90
            && sideA >= sideB
        ) {

            if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                val warnA = requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = StringBuilder("a ").apply {
                    append(getText(R.string.must_be))
                    append(" < ")
                    append(DecimalFormatHolder.formatter.format(sideB))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnA)
                warnA.error = null
            }

            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                val warnA = requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = StringBuilder("d1 ").apply {
                    append(getText(R.string.must_be))
                    append(" > ")
                    append(DecimalFormatHolder.formatter.format(sideA))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnD1)
                warnA.error = null
            }
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                val alpha =
                    GeometryUtils.toDegrees(
                        Math.PI - asin(sideB / sideA)
                    )
                val warnAlpha =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnAlpha.error = StringBuilder("α ").apply {
                    append(getText(R.string.must_be))
                    append(" > ")
                    append(DecimalFormatHolder.formatter.format(alpha))
                }.toString()

                return
            } else {
                val warnA =
                    requireView().findViewById<TextInputLayout>(R.id.warnAlpha)
                warnA.error = null
            }
        }

        val beta = 180 - sideC

        requireView().findViewById<TextInputEditText>(R.id.e_beta).also {
            if (!it.isFocused) {
                GeometryUtils.setEditTextValue(
                    it,
                    StringBuilder().append(DecimalFormatHolder.formatter.format(beta)).append("°").toString()
                )
            }
        }

        // radic = √(d1² − a²·sin²α). Example: a = 3, d1 = 5 and α = 90° give 4.
        val radic =
            sqrt(
                ((sideB * sideB)) - sin(GeometryUtils.toRadians(sideC)) * (
                        sin(
                            GeometryUtils.toRadians(
                                sideC
                            )
                        ) * (sideA * sideA)
                        )
            )
        // d is side b: 4 − 0 = 4 for the example.
        val d = radic - cos(GeometryUtils.toRadians(sideC)) * sideA

        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_b),
            StringBuilder().append(DecimalFormatHolder.formatter.format(d)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )
        // h = b·sin α, which is 4 for the example, and the following d2 = √(9 + 16) = 5.
        val h =
            (if (sideC > 90) {
                sin(GeometryUtils.toRadians(beta))
            } else {
                sin(GeometryUtils.toRadians(sideC))
            }) * d
        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_h),
            StringBuilder().append(DecimalFormatHolder.formatter.format(h)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )
        val d2 =
            sqrt(
                (sideA * sideA) - cos(GeometryUtils.toRadians(sideC)) * (2 * sideA * d) + d * d
            )

        GeometryUtils.setEditTextValue(
            requireView().findViewById<TextInputEditText>(R.id.e_d2),
            StringBuilder().append(DecimalFormatHolder.formatter.format(d2)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""
            ).toString()
        )
        showResults(sideA, d, h)
    }

    /**
     * Map from view id to view. In this class it is only cleared, in onDestroyView and in
     * clearViewCache.
     */
    var viewCache: HashMap<Int, View>? = null

    /**
     * Passing false for attachToRoot leaves adding the view to the fragment framework; viewGroup
     * only supplies layout parameters.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_shape_prism_right_parallelogram,
            viewGroup,
            false
        )
    }

    /**
     * Entries keyed by view id are dropped together with the view hierarchy they belong to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Called with side a, diagonal d2 and α. It mirrors solveAmbiguousSsa with d2 in place of d1;
     * because d2 lies opposite α, the acute and obtuse guard roles swap. Then b, h and d1 are
     * derived.
     */
    fun solveWithAngleAlpha(d1: Double, d2: Double, d3: Double) {
        val sinAlpha = sin(GeometryUtils.toRadians(d3))
        val v2 = sinAlpha * d1
        // Acute or right α with a·sin α ≥ d2 leaves no real b. Example: with a = 4 and α = 30°,
        // a·sin α = 2, so d2 must exceed 2.
        if (v2 >= d2 && d3 <= 90) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " > ")
                CalcFormatHelpers.appendQuotientToLayout(d2, sinAlpha, DecimalFormatHolder.formatter, warnAText, warnA)
                return
            }
            // setErrorAndGetView clears warnA and returns e_d2, so each step resets the previous
            // warning and fetches the next field to test.
            val eD2 = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnA) as TextInputLayout, "warnA", null, this, R.id.e_d2
            ) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, v2, warnD2Text, warnD2)
                return
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnD2) as TextInputLayout, "warnD2", null, this, R.id.e_alpha
            ) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val warnAlphaText = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "α ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAlphaText, " > ")
                warnAlpha.error = warnAlphaText.append(
                    DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(asin(d2 / d1)))
                ).toString()
                return
            }
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        }
        val right = 90.0
        // Obtuse α makes d2 longer than a, so a ≥ d2 is rejected. The α message reuses asin(d2 /
        // a).
        if (d3 >= right && d1 >= d2) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d2, warnAText, warnA)
                return
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnA) as TextInputLayout, "warnA", null, this, R.id.e_d2
            ) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d1, warnD2Text, warnD2)
                return
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnD2) as TextInputLayout, "warnD2", null, this, R.id.e_alpha
            ) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val warnAlphaText = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "α ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAlphaText, " < ")
                warnAlpha.error = warnAlphaText.append(
                    DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(asin(d2 / d1)))
                ).toString()
                return
            }
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        }
        // β is written unless focused, as in the other solvers that are given an angle.
        val angleBeta = 180 - d3
        if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused.not()) {
            val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
            val eBetaText = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
            GeometryUtils.setEditTextValue(
                eBeta,
                CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleBeta, eBetaText, "°")
            )
        }
        // A, B, C, D and E build a radicand from d2², a² and sin α. fromA is side b, which is
        // written to e_b and passed to showResults.
        val A = d2 * d2
        val B = d1 * d1
        val C = CalcFormatHelpers.sinTimes(d3, B)
        val D = sin(GeometryUtils.toRadians(d3)) * C
        val E = A - D
        val fromA = CalcFormatHelpers.cosTimesPlus(d3, d1, sqrt(E))
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, fromA, eBText, 0, eB)
        // h = b·sin α; both branches give that sine.
        val h = if (d3 > right) sin(GeometryUtils.toRadians(angleBeta)) * fromA
        else sin(GeometryUtils.toRadians(d3)) * fromA
        val eH = findCachedViewById(R.id.e_h) as TextInputEditText
        val eHText = CalcFormatHelpers.newBuilderForEditText(eH, "e_h")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, h, eHText, 0, eH)
        // v3 = 2ab and B = a² feed the d1 terms, mirroring the plus-sign formula in
        // solveFromSideAngle.
        val v3 = 2 * d1 * fromA
        val d4 = CalcFormatHelpers.cosTimesPlus(d3, v3, B)
        val fromD1 = CalcFormatHelpers.sqrtOfProductPlus(fromA, fromA, d4)
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val eD1Text = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, fromD1, eD1Text, 0, eD1)
        showResults(d1, fromA, h)
    }

    /**
     * Called with side a, height h and α. No bound is checked, since any positive h and α strictly
     * between 0° and 180° give b = h / sin α.
     */
    fun solveWithAngleBeta(d1: Double, d2: Double, d3: Double) {
        // This local named angleAlpha holds 180° − d3, the value written to e_beta, and it shadows
        // the field of that name.
        val angleAlpha = 180 - d3
        if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused.not()) {
            val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
            val eBetaText = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
            GeometryUtils.setEditTextValue(
                eBeta,
                CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, angleAlpha, eBetaText, "°")
            )
        }
        // Example: h = 3 and α = 30° give b = 3 / 0.5 = 6.
        val sinBeta = if (d3 > 90) sin(GeometryUtils.toRadians(angleAlpha)) else sin(GeometryUtils.toRadians(d3))
        val from_b = d2 / sinBeta
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        // appendToEditTextAndMultiply writes b into e_b. Its result, from arguments a and a, is
        // used as a² in both diagonal formulas below.
        val sideASquared = CalcFormatHelpers.appendToEditTextAndMultiply(DecimalFormatHolder.formatter, from_b, eBText, 0, eB, d1, d1)
        val a2 = 2 * d1
        val zz = a2 * from_b
        // diagonals from both sides and the angle between them (law of cosines)
        val diagonal1 = sqrt(CalcFormatHelpers.cosTimesPlus(d3, zz, sideASquared) + from_b * from_b)
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val eD1Text = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, diagonal1, eD1Text, 0, eD1)
        // diagonal2 spells out with explicit cos the minus-sign form that diagonal1 builds through
        // cosTimesPlus.
        val diagonal2 = sqrt(sideASquared - cos(GeometryUtils.toRadians(d3)) * zz + from_b * from_b)
        val eD2 = findCachedViewById(R.id.e_d2) as TextInputEditText
        val eD2Text = CalcFormatHelpers.newBuilderForEditText(eD2, "e_d2")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, diagonal2, eD2Text, 0, eD2)
        // showResults gets the typed h as the height, so the base area is a·h, for example 5·3 =
        // 15.
        showResults(d1, from_b, d2)
    }

    /**
     * Called with side a and diagonals d1 and d2. The half-diagonals and side a form a triangle,
     * so once doubled, 2a, d1 and d2 must satisfy the triangle inequality. Each branch tests this
     * for the focused field only.
     */
    fun solveFromInputs(d1: Double, d2: Double, d3: Double) {
        if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
            val diff = d3 - d2
            // a must lie strictly between |d2 − d1|/2 and (d1 + d2)/2. For d1 = d2 = 5 that range
            // is (0, 5).
            if (d1 <= abs(diff) / 2.0) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " > ")
                CalcFormatHelpers.appendQuotientToLayout(abs(diff), 2.0, DecimalFormatHolder.formatter, warnAText, warnA)
                return
            }
            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
            val half = (d2 + d3) / 2.0
            if (d1 >= half) {
                val warnA = findCachedViewById(R.id.warnA) as TextInputLayout
                val warnAText = CalcFormatHelpers.newBuilderForLayout(warnA, "warnA", "a ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnAText, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, half, warnAText, warnA)
                return
            }
            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        } else if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
            // A focused d1 must lie strictly between |2a − d2| and 2a + d2.
            val twoA = 2 * d1
            val diff = twoA - d3
            if (abs(diff) >= d2) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val warnD1Text = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD1Text, " > ")
                warnD1.error = warnD1Text.append(DecimalFormatHolder.formatter.format(abs(diff))).toString()
                return
            }
            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            val sum = d3 + twoA
            if (sum <= d2) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val warnD1Text = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD1Text, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, sum, warnD1Text, warnD1)
                return
            }
            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
        } else if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
            // A focused d2 must lie strictly between |d1 − 2a| and 2a + d1.
            val twoA = 2 * d1
            val sum = twoA + d2
            if (sum <= d3) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, sum, warnD2Text, warnD2)
                return
            }
            (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
            val diff = abs(d2 - twoA)
            if (diff >= d3) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, diff, warnD2Text, warnD2)
                return
            }
            (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
        }
        val d2Sq = d2 * d2
        // Since d1² + d2² = 2(a² + b²), b = √((d1² + d2² − 2a²)/2), where twoA·d1 is 2a². Example:
        // a = 3 and d1 = d2 = 5 give b = √16 = 4.
        val twoA = 2.0 * d1
        // side b from both diagonals (parallelogram law)
        val d = sqrt((d3 * d3 + d2Sq - twoA * d1) / 2.0)
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        GeometryUtils.setEditTextValue(
            eB,
            eBText.append(DecimalFormatHolder.formatter.format(d)).append(ShapeCommon.getUnitSuffix(0)).toString()
        )
        // α comes from d1² = a² + b² + 2ab·cos α. The example gives cos α = 0, so α = 90° and h =
        // 4.
        val alpha = acos((d2Sq - d1 * d1 - d * d) / (twoA * d))
        val eAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(
            eAlpha,
            CalcFormatHelpers.newBuilderForEditText(eAlpha, "e_alpha")
                .append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha))).append("°")
                .toString()
        )
        val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(
            eBeta,
            CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
                .append(DecimalFormatHolder.formatter.format(180 - GeometryUtils.toDegrees(alpha))).append("°")
                .toString()
        )
        val h = sin(alpha) * d
        val eH = findCachedViewById(R.id.e_h) as TextInputEditText
        val eHText = CalcFormatHelpers.newBuilderForEditText(eH, "e_h")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, h, eHText, 0, eH)
        showResults(d1, d, h)
    }

    /**
     * Called with side a, height h and diagonal d2. d2 is the hypotenuse of a right triangle with
     * legs h and a − b·cos α, so b·cos α = a − √(d2² − h²).
     */
    fun solveFromHeight(d1: Double, d2: Double, d3: Double) {
        // Only the focused h or d2 is checked, for h < d2; checkHAgainstD2 in the caller tests the
        // same bound.
        if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
            if (d2 >= d3) {
                val warnH = findCachedViewById(R.id.warnH) as TextInputLayout
                val warnHText = CalcFormatHelpers.newBuilderForLayout(warnH, "warnH", "h ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnHText, " < d2 = ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d3, warnHText, warnH)
                return
            } else (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        } else if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
            if (d3 <= d2) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val warnD2Text = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, warnD2Text, " > h = ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d2, warnD2Text, warnD2)
                return
            } else (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
        }
        val d4 = d3 * d3 - d2 * d2
        // d5 is b·cos α. Example: a = 6, h = 4 and d2 = 5 give √(25 − 16) = 3 and d5 = 3, so α =
        // atan(4/3) ≈ 53.13°. With a = 2, d5 = −1 and atan gives about −75.96°, which is shifted
        // to 104.04°. With d5 = 0, h/0 is +Infinity and α is 90°.
        val d5 = d1 - sqrt(d4)
        // obtuse alpha when the diagonal's foot lies beyond side a
        val alpha = if (d5 < 0)
            GeometryUtils.toDegrees(atan(d2 / d5)) + 180
        else GeometryUtils.toDegrees(
            atan(d2 / (d1 - sqrt(d4)))
        )
        val eAlpha = findCachedViewById(R.id.e_alpha) as TextInputEditText
        val eAlphaText = CalcFormatHelpers.newBuilderForEditText(eAlpha, "e_alpha")
        GeometryUtils.setEditTextValue(
            eAlpha,
            CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, alpha, eAlphaText, "°")
        )
        val beta = 180 - alpha
        val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
        val eBetaText = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
        GeometryUtils.setEditTextValue(
            eBeta,
            CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, beta, eBetaText, "°")
        )
        // b = h / sin α; the example gives 4 / 0.8 = 5.
        val sinBeta = if (alpha > 90.0) sin(GeometryUtils.toRadians(beta))
        else sin(GeometryUtils.toRadians(alpha))
        val from_b = d2 / sinBeta
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val eBText = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        // This local named b is diagonal d1. Side b is written to e_b while the argument is built,
        // and the terms follow d1² = a² + b² + 2ab·cos α.
        val b = CalcFormatHelpers.sqrtOfProductPlus(
            from_b, from_b,
            CalcFormatHelpers.cosTimesPlus(
                alpha, 2 * d1 * from_b,
                CalcFormatHelpers.appendToEditTextAndMultiply(DecimalFormatHolder.formatter, from_b, eBText, 0, eB, d1, d1)
            )
        )
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val eD1Text = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, b, eD1Text, 0, eD1)
        showResults(d1, from_b, d2)
    }


    /**
     * Called with b and both diagonals. Side a comes from the diagonal sum, then α from d2
     * opposite α, and then h.
     */
    fun solveAlphaBetaHeight(sideB: Double, diagonal1: Double, diagonal2: Double) {
        val diagonal2Squared = diagonal2 * diagonal2
        val sideBSquared = sideB * sideB
        // a² = (d1² + d2²)/2 − b². Example: b = 4 and d1 = d2 = 5 give a = √(25 − 16) = 3, then
        // cos α = 0, α = 90° and h = 4.
        val a = Math.sqrt((diagonal1 * diagonal1 + diagonal2Squared) / 2.0 - sideBSquared)
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        val builder = app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a")
        GeometryUtils.setEditTextValue(
            aText,
            builder.append(app.geometry.util.DecimalFormatHolder.formatter.format(a)).append(app.geometry.util.ShapeCommon.getUnitSuffix(0)).toString()
        )
        val alpha = GeometryUtils.toDegrees(Math.acos((a * a + sideBSquared - diagonal2Squared) / (2.0 * a * sideB)))
        val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, alpha, app.ui.CalcFormatHelpers.newBuilderForEditText(
                alphaText, "e_alpha"
            ), "°"))
        val beta = 180.0 - alpha
        val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                betaText, "e_beta"
            ), "°"))
        // h = b·sin α; both branches give that sine.
        val h = (if (alpha > 90) {
            Math.sin(GeometryUtils.toRadians(beta))
        } else {
            Math.sin(GeometryUtils.toRadians(alpha))
        }) * sideB
        val hText = findCachedViewById(R.id.e_h) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, h,
            app.ui.CalcFormatHelpers.newBuilderForEditText(hText, "e_h"), 0,
            hText
        )
        showResults(a, sideB, h)
    }

    /**
     * Called with b, diagonal d2 and α after validateAlphaCase. It writes β, h, a and d1, solving
     * d2² = a² + b² − 2ab·cos α for a.
     */
    fun solveBetaSide(sideB: Double, diagonal2: Double, alpha: Double) {
        val beta = 180.0 - alpha
        if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
        }
        // h = b·sin α; for example, b = 3 and α = 60° give 2.598.
        val h = (if (alpha > 90) Math.sin(GeometryUtils.toRadians(beta)) else Math.sin(
            GeometryUtils.toRadians(alpha)
        )) * sideB
        val hText = findCachedViewById(R.id.e_h) as TextInputEditText
        // appendToEditTextAndMultiply writes h into e_h. Its result t1, from arguments d2 and d2,
        // enters the radicand for side a.
        val t1 = app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(
            app.geometry.util.DecimalFormatHolder.formatter, h, app.ui.CalcFormatHelpers.newBuilderForEditText(
                hText, "e_h"
            ), 0, hText, diagonal2, diagonal2
        )

        val t2 = sideB * sideB
        val t4 = app.ui.CalcFormatHelpers.sinTimes(alpha, t2)
        // d is side a, assembled from b, cos α and the root of t1 − sin α·t4.
        val d = app.ui.CalcFormatHelpers.cosTimesPlus(alpha, sideB, Math.sqrt(t1 - Math.sin(GeometryUtils.toRadians(alpha)) * t4))
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // t6, from arguments d and d, stands for a² in the plus-sign formula for d1; side a is
        // written to e_a in the same call.
        val t6 = app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(
            app.geometry.util.DecimalFormatHolder.formatter, d, app.ui.CalcFormatHelpers.newBuilderForEditText(
                aText, "e_a"
            ), 0, aText, d, d
        )
        val p =
            Math.sqrt(Math.cos(GeometryUtils.toRadians(alpha)) * (2 * d * sideB) + t6 + t2)
        val d1Text = findCachedViewById(R.id.e_d1) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, p,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d1Text, "e_d1"), 0,
            d1Text
        )

        showResults(d, sideB, h)
    }

    /**
     * Called with b, h and d1 after checkHAgainstD1. It writes α, β, a and d2.
     */
    fun solveAlphaFromSides(sideB: Double, height: Double, diagonal1: Double) {
        // Repeats the disabling of e_a, e_d2, e_alpha and e_beta that solveTriangle already did
        // for this case.
        val t1 =
            app.ui.CalcFormatHelpers.enableAndGetView(
                app.ui.CalcFormatHelpers.enableAndGetView(
                    app.ui.CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_a) as TextInputEditText,
                        "e_a", false, this, R.id.e_d2
                    ) as TextInputEditText,
                    "e_d2",
                    false,
                    this,
                    R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
        t1.isEnabled = false
        // sin α = h / b leaves two candidates, α or 180° − α. For acute α, d1² − b² = a(a + 2b·cos
        // α) is positive, so b > d1 can only mean an obtuse α; otherwise the acute value is kept.
        // Example: b = 5 and h = 4 give 53.13° or 126.87°.
        val angle = if (sideB > diagonal1) 180 - GeometryUtils.toDegrees(Math.asin(height / sideB)) else
            GeometryUtils.toDegrees(Math.asin(height / sideB))
        val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, angle, app.ui.CalcFormatHelpers.newBuilderForEditText(
                alphaText, "e_alpha"
            ), "°"))
        val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, 180 - angle,
            app.ui.CalcFormatHelpers.newBuilderForEditText(betaText, "e_beta"), "°"))
        // d is side a, taken from the right triangle with hypotenuse d1 and legs h and a + b·cos
        // α; the −cos α·b term removes b's horizontal offset.
        val d = app.ui.CalcFormatHelpers.sqrtOfDifference(height, height, diagonal1 * diagonal1) - Math.cos(GeometryUtils.toRadians(angle)) * sideB
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // This local named a is diagonal d2. Side a is written to e_a while the argument is built,
        // and the terms follow d2² = a² + b² − 2ab·cos α.
        val a = app.ui.CalcFormatHelpers.sqrtOfProductPlus(
            sideB, sideB,
            app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(
                app.geometry.util.DecimalFormatHolder.formatter, d, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    aText, "e_a"
                ), 0,
                aText, d, d
            ) - Math.cos(GeometryUtils.toRadians(angle)) * (2 * d * sideB)
        )
        val d2Text = findCachedViewById(R.id.e_d2) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, a,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d2Text, "e_d2"), 0,
            d2Text
        )
        showResults(d, sideB, height)
    }

    /**
     * Called with b, h and d2; this is the mirror of solveAlphaFromSides.
     */
    fun solveBetaFromSides(sideB: Double, height: Double, diagonal2: Double) {
        // Since d2² − b² = a(a − 2b·cos α), b > d2 requires cos α > 0, so b ≥ d2 keeps the acute
        // value and b < d2 takes the obtuse one.
        val angle = if (sideB < diagonal2) 180 - GeometryUtils.toDegrees(Math.asin(height / sideB)) else
            GeometryUtils.toDegrees(Math.asin(height / sideB))
        val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
        GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, angle,
            app.ui.CalcFormatHelpers.newBuilderForEditText(alphaText, "e_alpha"), "°"))
        val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
        GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
            app.geometry.util.DecimalFormatHolder.formatter, 180 - angle, app.ui.CalcFormatHelpers.newBuilderForEditText(
                betaText, "e_beta"
            ), "°"))
        // d is side a, assembled from b, cos α and the root formed from h and d2.
        val d = app.ui.CalcFormatHelpers.cosTimesPlus(
            angle, sideB,
            app.ui.CalcFormatHelpers.sqrtOfDifference(height, height, diagonal2 * diagonal2)
        )
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // This local named a is diagonal d1, using the plus-sign cosine term; side a is written to
        // e_a while the argument is built.
        val a = app.ui.CalcFormatHelpers.sqrtOfProductPlus(
            sideB, sideB,
            app.ui.CalcFormatHelpers.cosTimesPlus(
                angle, 2 * d * sideB,
                app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(
                    app.geometry.util.DecimalFormatHolder.formatter, d,
                    app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a"), 0, aText, d, d
                )
            )
        )
        val d1Text = findCachedViewById(R.id.e_d1) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, a,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d1Text, "e_d1"), 0,
            d1Text
        )
        showResults(d, sideB, height)
    }

    /**
     * Called with both diagonals and α after checkAngles. Because a² + b² = (d1² + d2²)/2 and
     * 4ab·cos α = d1² − d2², a² and b² are the two roots of one quadratic. b takes the root with
     * the minus sign before the division by 4·cos α, and the division flips sign for obtuse α.
     */
    fun solveSideAndAngle(diagonal1: Double, diagonal2: Double, alpha: Double) {
        val beta = 180.0 - alpha
        if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
        }
        val d1Squared = diagonal1 * diagonal1
        val d2Squared = diagonal2 * diagonal2
        val sumSquares = d1Squared + d2Squared
        val quarterSum = sumSquares / 4
        val cos = Math.cos(GeometryUtils.toRadians(alpha))
        val t1 = Math.cos(GeometryUtils.toRadians(alpha)) * cos * sumSquares * sumSquares
        val diffSquares = d1Squared - d2Squared
        // Example: α = 60°, d1 = √37 and d2 = √13 give quarterSum = 12.5, t1 = 625 and diffSquares
        // = 24. Then √(625 − 576) / 2 = 3.5, so b = √9 = 3.
        var b = Math.sqrt(quarterSum - Math.sqrt(t1 - diffSquares * diffSquares) / (Math.cos(GeometryUtils.toRadians(alpha)) * 4.0))

        val bText = findCachedViewById(R.id.e_b) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, b,
            app.ui.CalcFormatHelpers.newBuilderForEditText(bText, "e_b"), 0,
            bText
        )

        val sin: Double
        if (alpha > 90) {
            if (diagonal1 > diagonal2) b = 0.0
            sin = Math.sin(GeometryUtils.toRadians(beta))
        } else {
            if (diagonal1 < diagonal2) b = 0.0
            sin = Math.sin(GeometryUtils.toRadians(alpha))
        }
        val h = sin * b
        val hText = findCachedViewById(R.id.e_h) as TextInputEditText
        val t8 = app.ui.CalcFormatHelpers.sinTimes(
            alpha,
            app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(
                app.geometry.util.DecimalFormatHolder.formatter, h, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    hText, "e_h"
                ), 0, hText, b, b
            )
        )
        // p is side a, assembled from b, α and d2², and written to e_a.
        val p = app.ui.CalcFormatHelpers.cosTimesPlus(
            alpha, b,
            Math.sqrt(d2Squared - Math.sin(GeometryUtils.toRadians(alpha)) * t8)
        )
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, p,
            app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a"), 0,
            aText
        )
        showResults(p, b, h)

    }

    /**
     * Called with h, d1 and α. It checks that sin α exceeds h / d1, then solves: b = h / sin α, a
     * from d1, and d2 from a, b and α.
     */
    fun validateInputs(height: Double, diagonal1: Double, alpha: Double) {
        val sinAlpha = Math.sin(GeometryUtils.toRadians(alpha))
        val ratio = height / diagonal1
        // Rejected when h ≥ d1·sin α. The focused one of h, d1 and α gets a warning, with
        // setErrorAndGetView clearing each earlier warning and returning the next field. With none
        // of them focused, the solve continues.
        if (sinAlpha <= ratio) {
            // Show the warning for the focused field and clear the ones above it
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val layout = findCachedViewById(R.id.warnH) as TextInputLayout
                val builder = app.ui.CalcFormatHelpers.newBuilderForLayout(layout, "warnH", "h ")
                app.ui.CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                app.ui.CalcFormatHelpers.appendProductToLayout(
                    sinAlpha, diagonal1, app.geometry.util.DecimalFormatHolder.formatter, builder, layout
                )
                return
            }
            val d1Text = app.ui.CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnH) as TextInputLayout,
                "warnH", null, this, R.id.e_d1
            ) as TextInputEditText
            if (d1Text.isFocused) {
                val layout = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = app.ui.CalcFormatHelpers.newBuilderForLayout(layout, "warnD1", "d1 ")
                app.ui.CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                app.ui.CalcFormatHelpers.appendQuotientToLayout(
                    height, sinAlpha, app.geometry.util.DecimalFormatHolder.formatter, builder, layout
                )
                return
            }
            val alphaText = app.ui.CalcFormatHelpers.setErrorAndGetView(
                findCachedViewById(R.id.warnD1) as TextInputLayout,
                "warnD1", null, this, R.id.e_alpha
            ) as TextInputEditText
            if (alphaText.isFocused) {
                val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = app.ui.CalcFormatHelpers.newBuilderForLayout(layout, "warnAlpha", "α ")
                app.ui.CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                layout.error = builder.append(
                    app.geometry.util.DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(Math.asin(ratio)))
                ).toString()
                return
            }
            val layout = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            layout.error = null
        }

        val beta = 180.0 - alpha
        if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, beta, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
        }
        // b = h / sin α; both branches give the same sine.
        val b = height / (if (alpha > 90) Math.sin(GeometryUtils.toRadians(beta)) else Math.sin(
            GeometryUtils.toRadians(alpha)
        ))
        val bText = findCachedViewById(R.id.e_b) as TextInputEditText
        val t1 = app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(
            app.geometry.util.DecimalFormatHolder.formatter, b,
            app.ui.CalcFormatHelpers.newBuilderForEditText(bText, "e_b"),
            0, bText, diagonal1, diagonal1
        )
        val bSquared = b * b
        val t2 = app.ui.CalcFormatHelpers.sinTimes(alpha, bSquared)
        // d is side a. With t1 standing for d1² and t2 for sin α·b², it equals √(d1² − b²·sin²α) −
        // b·cos α, the formula calculateDimensions spells out.
        val d = Math.sqrt(t1 - Math.sin(GeometryUtils.toRadians(alpha)) * t2) - Math.cos(
            GeometryUtils.toRadians(alpha)
        ) * b
        val aText = findCachedViewById(R.id.e_a) as TextInputEditText
        // p is d2 by the minus-sign law of cosines; side a is written to e_a while the argument is
        // built.
        val p = Math.sqrt(
            app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(app.geometry.util.DecimalFormatHolder.formatter, d,
                app.ui.CalcFormatHelpers.newBuilderForEditText(aText, "e_a"),
                0, aText, d, d
            ) - Math.cos(GeometryUtils.toRadians(alpha)) * (2 * d * b) + bSquared
        )
        val d2Text = findCachedViewById(R.id.e_d2) as TextInputEditText
        app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
            app.geometry.util.DecimalFormatHolder.formatter, p,
            app.ui.CalcFormatHelpers.newBuilderForEditText(d2Text, "e_d2"), 0,
            d2Text
        )
        showResults(d, b, height)

    }

    /**
     * Called with h and both diagonals, and does nothing unless all three are positive. With
     * unequal diagonals it solves a quadratic for cos²α and picks α. It then computes b = h / sin
     * α and side a from the diagonal sum.
     */
    fun solveFromThreeSides2(height: Double, diagonal1: Double, diagonal2: Double) {
        if (height > 0 && diagonal1 > 0 && diagonal2 > 0) {
            var angle: Double
            if (diagonal1 != diagonal2) {
                // Solve a quadratic for cos²(alpha) and take its first non-negative root
                val d2Squared = diagonal2 * diagonal2
                val d1Squared = diagonal1 * diagonal1
                val u1 = height * 4.0 * height + d2Squared - d1Squared
                val u2 = 16.0 * height * height
                val hSquared = height * height
                val quadA = u1 * u1 - (hSquared - d1Squared) * u2
                val k = d1Squared - d2Squared
                val quadB = k * 2.0 * u1 - (d1Squared - hSquared) * u2
                val discriminant = quadB * quadB - 4.0 * quadA * k * k
                // r holds the roots (−B − √Δ)/(2A) and (−B + √Δ)/(2A) in that order. Example: h² =
                // 6.75, d1² = 37 and d2² = 13 give u1 = 3, u2 = 108, quadA = 3276, quadB = −3123
                // and Δ = 2205225, whose root is 1485. So r = [0.25, ≈0.703].
                val r = arrayOf(0.0, 0.0)
                val minusB = -quadB
                val sqrt = Math.sqrt(discriminant)
                val denominator = quadA * 2.0
                r[0] = (minusB - sqrt) / denominator
                r[1] = (Math.sqrt(discriminant) + minusB) / denominator
                var xcos2 = -1.0
                // The first non-negative root wins, which is 0.25 in the example. If both roots
                // are negative or NaN, xcos2 stays −1 and √−1 makes α NaN.
                for (i in 0 until 2) {
                    val value = r[i]
                    if (value >= 0.0) {
                        xcos2 = value
                        break
                    }
                }

                // acos of √(cos²α) is at most 90°; the example gives α = acos(0.5) = 60°.
                angle = GeometryUtils.toDegrees(Math.acos(Math.sqrt(xcos2)))
                // d1 < d2 happens only for obtuse α, because d1² − d2² = 4ab·cos α, so the acute
                // value is mirrored. Equal diagonals skip the quadratic and give 90°.
                if (diagonal1 < diagonal2 && angle < 90.0) angle = 180.0 - angle
            } else angle = 90.0
            val y = 180.0 - angle

            val betaText = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(betaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, y, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    betaText, "e_beta"
                ), "°"))
            val alphaText = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(alphaText, app.ui.CalcFormatHelpers.appendFormattedNumberToString(
                app.geometry.util.DecimalFormatHolder.formatter, angle, app.ui.CalcFormatHelpers.newBuilderForEditText(
                    alphaText, "e_alpha"
                ), "°"))
            // b = h / sin α, which is 3 in the example where h ≈ 2.598.
            val b =
                height / (if (angle > 90.0) Math.sin(GeometryUtils.toRadians(y)) else Math.sin(
                    GeometryUtils.toRadians(angle)
                ))
            val bText = findCachedViewById(R.id.e_b) as TextInputEditText
            // p is side a, with terms following a² = (d1² + d2²)/2 − b²; b is written to e_b while
            // the argument is built.
            val p = app.ui.CalcFormatHelpers.sqrtOfDifference(
                b, b,
                (diagonal2 * diagonal2 + app.ui.CalcFormatHelpers.appendToEditTextAndMultiply(app.geometry.util.DecimalFormatHolder.formatter,
                    b, app.ui.CalcFormatHelpers.newBuilderForEditText(bText, "e_b"),
                    0, bText, diagonal1, diagonal1
                )) / 2.0
            )
            val aText = findCachedViewById(R.id.e_a) as TextInputEditText
            app.ui.CalcFormatHelpers.appendFormattedNumberToEditText(
                app.geometry.util.DecimalFormatHolder.formatter, p,
                app.ui.CalcFormatHelpers.newBuilderForEditText(
                    aText, "e_a"
                ), 0, aText
            )
            showResults(p, b, height)
        }
    }


    /**
     * Called with h, d2 and α. It computes b = h / sin α, then side a with d2 opposite α, then d1.
     * No bound is checked here beyond checkHAgainstD2 in the caller.
     */
    fun solveHeightDiagonalAngle(a: Double, b: Double, alpha: Double) {
        val c: Double
        val epsilon: Double
        // beta first holds 180° − α for the β field and is later reused to hold diagonal d1.
        var beta = 180 - alpha
        // dopoctat uhly
        val bet = findCachedViewById(R.id.e_beta) as TextInputEditText
        if (!bet.isFocused) {
            val view = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = newBuilderForEditText(view, "e_beta")
            GeometryUtils.setEditTextValue(
                view,
                appendFormattedNumberToString(
                    DecimalFormatHolder.formatter,
                    beta,
                    builder,
                    "°"
                )
            ) // dopočítať ostaný uhol
        }
        // scale is side b, either h / sin(180° − α) or h / sin α, which are the same value.
        var scale =
            if (alpha > 90) a / Math.sin(GeometryUtils.toRadians(180 - alpha)) else a / Math.sin(
                GeometryUtils.toRadians(
                    alpha
                )
            )
        run {
            val view = findCachedViewById(R.id.e_b) as TextInputEditText
            var builder = newBuilderForEditText(view, "e_b")
            // This epsilon is local to the run block and shadows the outer val. It is the result
            // of writing b into e_b, with d2 and d2 as the other arguments.
            val epsilon =
                appendToEditTextAndMultiply(DecimalFormatHolder.formatter, scale, builder, 0, view, b, b)
            val scaled = sinTimes(alpha, scale * scale)
            // c is side a, assembled from b, cos α and the root of epsilon − sin α·scaled. Kotlin
            // accepts the assignment to the outer val c inside run because it happens exactly
            // once.
            c =
                cosTimesPlus(alpha, scale, Math.sqrt(epsilon - Math.sin(GeometryUtils.toRadians(alpha)) * scaled))
        }
        run {
            val view = findCachedViewById(R.id.e_a) as TextInputEditText
            val builder = newBuilderForEditText(view, "e_a")
            // Writes side a into e_a. The outer epsilon, from arguments c and c, stands for a²
            // below.
            epsilon =
                appendToEditTextAndMultiply(DecimalFormatHolder.formatter, c, builder, 0, view, c, c)
        }
        // beta now holds d1, by the plus-sign law of cosines.
        beta = Math.sqrt(
            epsilon + Math.cos(GeometryUtils.toRadians(alpha)) * (2.0 * c * scale) + scale * scale
        )
        run {
            val view = findCachedViewById(R.id.e_d1) as TextInputEditText
            val builder = newBuilderForEditText(view, "e_d1")
            appendFormattedNumberToEditText(DecimalFormatHolder.formatter, beta, builder, 0, view)
        }
        showResults(c, scale, a)
    }

    /**
     * Every caller passes side a, side b and the height over a. Base area is a·c. With prism
     * height H above zero, it also writes volume a·c·H, lateral surface 2H(a + b) and total
     * surface 2(aH + bH + ac). Example: a = 3, b = 4, c = 4 and H = 10 give base 12, volume 120,
     * lateral 140 and total 164.
     */
    fun showResults(a: Double, b: Double, c: Double) {
        // surface
        if (prismHeight > 0) {
            // With H ≤ 0, these three views keep the labels that resetResults set at the start of
            // the pass.
            var view = findCachedViewById(R.id.t_res_surface) as TextView
            var builder = newBuilderForView(view, "t_res_surface")
            view.text = builder.append(
                DecimalFormatHolder.formatter.format((prismHeight * b + (a * prismHeight + a * c)) * 2.0)
            ).append(ShapeCommon.getUnitSuffix(2)).toString()
            view = findCachedViewById(R.id.t_res_surface_lateral) as TextView
            builder = newBuilderForView(view, "t_res_surface_lateral")
            view.text = builder.append(
                DecimalFormatHolder.formatter.format((prismHeight * b + a * prismHeight) * 2.0)
            ).append(ShapeCommon.getUnitSuffix(2)).toString()
            view = findCachedViewById(R.id.t_res_volume) as TextView
            builder = newBuilderForView(view, "t_res_volume")
            view.text = builder.append(
                DecimalFormatHolder.formatter.format(a * c * prismHeight)
            ).append(ShapeCommon.getUnitSuffix(3)).toString()
        }
        // The base area is written even without a prism height. Its unit is the symbol followed by
        // '²', omitted when the symbol is empty or a single space.
        val view = findCachedViewById(R.id.t_res_surface_base) as TextView
        val builder = newBuilderForView(view, "t_res_surface_base")
        appendAndSetView(
            builder.append(DecimalFormatHolder.formatter.format(c * a)),
            if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)
            ) "" else appendToString(newBuilder(' '), ShapeCommon.unitSymbol, '²'),
            view
        )
    }

    /**
     * Called with side b, diagonal d1 and α before calculateDimensions, in parameters named a, b
     * and alpha. It returns false only when the focused field breaks a bound. A break on an
     * unfocused field clears that field's warning and lets the solve continue.
     */
    fun validateBetaCase(a: Double, b: Double, alpha: Double): Boolean {
        // Obtuse α: the d1 message gives a·sin α as the lower limit for d1, the point where the
        // radicand in calculateDimensions reaches zero. Example: b = 4 and α = 150° require d1 >
        // 2.
        if (sinTimes(alpha, a) >= b && alpha > 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                t.error = stringBuilder.append(
                    DecimalFormatHolder.formatter.format(
                        b / Math.sin(GeometryUtils.toRadians(alpha))
                    )
                ).toString()
                return false
            } else {
                // setErrorAndGetView clears warnB and returns e_d1, so one call both resets the
                // previous warning and fetches the next field to test.
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d1
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD1", "d1 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                    t.setError(
                        stringBuilder.append(
                            DecimalFormatHolder.formatter.format(
                                a * Math.sin(
                                    GeometryUtils.toRadians(alpha)
                                )
                            )
                        ).toString()
                    )
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD1) as TextInputLayout,
                        "warnD1",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    // The α warning also appears when β has focus, since a typed β reaches this
                    // method as 180° − β.
                    if (a1.isFocused() || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused
                    ) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.PI
                                                - Math.asin(b / a)
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                    }
                }
            }
        }
        // Acute or right α: side a = √(d1² − b²·sin²α) − b·cos α is positive only for d1 > b, so
        // d1 ≤ b is rejected. For example, b = 4 and α = 60° require d1 > 4.
        if (a >= b && alpha <= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < d1 = ")
                appendFormattedNumberToLayout(DecimalFormatHolder.formatter, b, stringBuilder, t)
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d1
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD1", "d1 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > b = ")
                    appendFormattedNumberToLayout(DecimalFormatHolder.formatter, a, stringBuilder, t)
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD1) as TextInputLayout,
                        "warnD1",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused() || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused
                    ) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.PI
                                                - Math.asin(
                                            b / a
                                        )
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                        // When none of b, d1, α and β has focus, the warnings are cleared and true
                        // is returned, just as at the end of the method.
                        return true
                    }
                }
            }
        }
        return true
    }

    /**
     * Called with b, d1 and d2 in parameters named d1, d2 and a. Half-diagonals and side b form a
     * triangle, so the comments below state one triangle inequality per field. Each failing bound
     * warns only on its own focused field and otherwise clears that warning.
     */
    fun validateSideBounds(d1: Double, d2: Double, a: Double): Boolean {
        // |d2 - a| / 2 < d1 < (d2 + a) / 2
        if (abs(d2 - a) / 2 >= d1) {
            val v = findCachedViewById(R.id.e_b) as TextInputEditText
            // Example: b = 4 and d1 = d2 = 5 require b to lie in (0, 5), so the check passes.
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            abs(
                                d2 - a
                            ) / 2.0
                        )
                    ).toString()
                )
                return false
            } else {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                t.setError(null)
            }
        }
        if ((d2 + a) / 2 <= d1) {
            val v = findCachedViewById(R.id.e_b) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedNumberToLayout(DecimalFormatHolder.formatter, (d2 + a) / 2.0, stringBuilder, t)
                return false
            } else {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                t.setError(null)
            }
        }
        // |2 * d1 - a| < d2 < 2 * d1 + a
        if (d2 >= 2 * d1 + a) {
            // Bounds for d1 use 2b and d2. With b = 4 and d2 = 5, d1 must lie in (3, 13).
            val v = findCachedViewById(R.id.e_d1) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD1", "d1 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedNumberToLayout(DecimalFormatHolder.formatter, 2 * d1 + a, stringBuilder, t)
                return false
            } else {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                t.setError(null)
            }
        }
        if (d2 <= abs(
                2 * d1 - a
            )
        ) {
            val v = findCachedViewById(R.id.e_d1) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD1", "d1 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            abs(2 * d1 - a)
                        )
                    ).toString()
                )
                return false
            } else {
                val t = findCachedViewById(R.id.warnD1) as TextInputLayout
                t.setError(null)
            }
        }
        // |d2 - 2 * d1| < a < 2 * d1 + d2
        if (a <= abs(d2 - 2 * d1)) {
            // Bounds for d2 use 2b and d1, mirroring those for d1.
            val v = findCachedViewById(R.id.e_d2) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD2", "d2 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            abs(
                                d2 - 2 * d1
                            )
                        )
                    ).toString()
                )
                return false
            } else {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                t.setError(null)
            }
        }
        if (a >= 2 * d1 + d2) {
            val v = findCachedViewById(R.id.e_d2) as TextInputEditText
            if (v.isFocused) {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnD2", "d2 ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedNumberToLayout(DecimalFormatHolder.formatter, 2 * d1 + d2, stringBuilder, t)
                return false
            } else {
                val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                t.setError(null)
            }
        }
        return true
    }

    /**
     * Called with side b, diagonal d2 and α before solveBetaSide. It is the d2 counterpart of
     * validateBetaCase: since d2 lies opposite α, the acute and obtuse tests trade places.
     */
    fun validateAlphaCase(d1: Double, d2: Double, a: Double): Boolean {
        // Acute or right α: d2 must exceed b·sin α, so that the root in solveBetaSide has a
        // non-negative radicand. Example: b = 4 and α = 30° require d2 > 2.
        if (sinTimes(a, d1) >= d2 && a <= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                t.setError(
                    stringBuilder.append(
                        DecimalFormatHolder.formatter.format(
                            d2 / Math.sin(GeometryUtils.toRadians(a))
                        )
                    ).toString()
                )
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d2
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD2", "d2 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                    t.setError(
                        stringBuilder.append(
                            DecimalFormatHolder.formatter.format(
                                d1 * Math.sin(
                                    GeometryUtils.toRadians(a)
                                )
                            )
                        ).toString()
                    )
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD2) as TextInputLayout,
                        "warnD2",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.asin(
                                            d2 / d1
                                        )
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                    }
                }
            }
        }
        // Obtuse or right α: side a = b·cos α + √(d2² − b²·sin²α) is positive only for d2 > b, so
        // b ≥ d2 is rejected.
        if (d1 >= d2 && a >= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val t = findCachedViewById(R.id.warnB) as TextInputLayout
                val stringBuilder = newBuilderForLayout(t, "warnB", "b ")
                appendResourceText(this, R.string.must_be, stringBuilder, " < ")
                appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d2, stringBuilder, t)
                return false
            } else {
                val v = setErrorAndGetView(
                    findCachedViewById(R.id.warnB) as TextInputLayout, "warnB", null, this, R.id.e_d2
                )
                if (v.isFocused) {
                    val t = findCachedViewById(R.id.warnD2) as TextInputLayout
                    val stringBuilder =
                        newBuilderForLayout(t, "warnD2", "d2 ")
                    appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                    appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d1, stringBuilder, t)
                    return false
                } else {
                    val a1 = setErrorAndGetView(
                        findCachedViewById(R.id.warnD2) as TextInputLayout,
                        "warnD2",
                        null,
                        this,
                        R.id.e_alpha
                    )
                    if (a1.isFocused) {
                        val t = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val stringBuilder =
                            newBuilderForLayout(t, "warnAlpha", "α ")
                        appendResourceText(this, R.string.must_be, stringBuilder, " > ")
                        t.setError(
                            stringBuilder.append(
                                DecimalFormatHolder.formatter.format(
                                    GeometryUtils.toDegrees(
                                        Math.asin(
                                            d2 / d1
                                        )
                                    )
                                )
                            ).toString()
                        )
                        return false
                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                    }
                }
            }
        }
        return true
    }


    /**
     * Called with both diagonals and α, in parameters named a, b and c. Since d1² − d2² = 4ab·cos
     * α and d1² + d2² = 2(a² + b²) ≥ 4ab for sides a and b, |cos α| cannot be below |d1² − d2²| /
     * (d1² + d2²). The blocks below test that limit and the sign of cos α implied by the diagonal
     * order.
     */
    fun checkAngles(a: Double, b: Double, c: Double): Boolean {
        val cosAngle = cos(GeometryUtils.toRadians(c))
        // |a² - b²| / (a² + b²) is the limit that cos(c) is checked against below
        val diff = a * a - b * b
        val sum = a * a + b * b

        // d1 > d2 needs cos α above the limit. Example: d1² = 37 and d2² = 13 give a limit of
        // 24/50 = 0.48, so α = 60° (cos 0.5) passes, and the largest accepted α is acos(0.48) ≈
        // 61.3°.
        if (cosAngle < abs(diff) / sum && a > b) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error =
                    StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(acos(abs(diff) / sum))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        }
        // d1 < d2 needs cos α below the negative limit, that is, an obtuse α. Both angle blocks
        // warn only while α has focus.
        if (cosAngle > -(abs(diff) / sum) && a < b) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error =
                    StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(180 - GeometryUtils.toDegrees(acos(abs(diff) / sum))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        }
        // The next four blocks warn on a focused d1 or d2 when cos α is on the wrong side of the
        // limit for the angle's range. The values they print depend only on |cos α| and the other
        // diagonal.
        if (cosAngle <= abs(diff) / sum && c <= 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            b * sqrt((abs(cosAngle) + 1) / (1 - abs(cosAngle)))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        }
        if (cosAngle >= -abs(diff) / sum && c > 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            b * sqrt((1 - abs(cosAngle)) / (abs(cosAngle) + 1))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        }
        if (cosAngle <= abs(diff) / sum && c < 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            abs(a * sqrt((1 - abs(cosAngle)) / (abs(cosAngle) + 1)))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        if (cosAngle >= -abs(diff) / sum && c >= 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" " + '\u2265' + " ")
                        .append(DecimalFormatHolder.formatter.format(
                            a * sqrt((abs(cosAngle) + 1) / (1 - abs(cosAngle)))))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        // These last two blocks reject a diagonal order that contradicts the angle, obtuse α with
        // d1 ≥ d2 or acute α with d1 ≤ d2, for a focused d1 or d2.
        if (a >= b && c > 90) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(b))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(a))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        if (a <= b && c < 90) {
            if (requireView().findViewById<EditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(b))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(a))
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        return true
    }

    /**
     * The height over a cannot reach d1, since d1 is a hypotenuse over h. Returns false only when
     * a focused h or d1 breaks d1 > h. The numbers in the messages come from Double.toString, not
     * from the shared formatter.
     */
    fun checkHAgainstD1(h: Double, d1: Double): Boolean {
        if (d1 <= h)
        {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnH).error =
                    StringBuilder("h ").append(getString(R.string.must_be)).append(" < d1 = ")
                        .append(d1.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD1).error =
                    StringBuilder("d1 ").append(getString(R.string.must_be)).append(" > h = ")
                        .append(h.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        }
        return true
    }

    /**
     * Same test as checkHAgainstD1 for d2 > h, warning on warnH or warnD2.
     */
    fun checkHAgainstD2(h: Double, d2: Double): Boolean {
        if (d2 <= h)
        {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnH).error =
                    StringBuilder("h ").append(getString(R.string.must_be)).append(" < d2 = ")
                        .append(d2.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
            if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnD2).error =
                    StringBuilder("d2 ").append(getString(R.string.must_be)).append(" > h = ")
                        .append(h.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        }
        return true
    }

    /**
     * h = b·sin α cannot exceed b, so b < h is rejected. b = h is allowed and gives α = 90°.
     */
    fun checkBAgainstH(b: Double, h: Double): Boolean {
        if (b < h)
        {
            if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnB).error =
                    StringBuilder("b ").append(getString(R.string.must_be)).append(" " + '\u2265' + " h = ")
                        .append(h.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
            if (requireView().findViewById<EditText>(R.id.e_h).isFocused) {
                requireView().findViewById<TextInputLayout>(R.id.warnH).error =
                    StringBuilder("h ").append(getString(R.string.must_be)).append(" " + '\u2264' + " b = ")
                        .append(b.toString())
                        .toString()
                return false
            } else requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        }
        return true
    }

    /**
     * Clears every input whose model value is 0.0 and that is neither focused nor disabled. Values
     * typed by the user therefore survive while text written by a solver is removed. It then puts
     * the four result views back to their labels.
     */
    fun resetResults() {
        // A disabled field is skipped, which is why solveTriangle re-enables the inputs before
        // calling this.
        if (sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        if (sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        if (sideH == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        if (sideD1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_d1).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_d1).text?.clear()
        if (sideD2 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_d2).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_d2).text?.clear()
        if (angleAlpha == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        if (angleBeta == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused
            && requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled) requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)

    }

    /**
     * Empties the id-to-view map; the ?. skips the call while the map is null.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
