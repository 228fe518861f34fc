/*
 * Solves a parallelogram from the quantities the user enters (sides a and b, height h, diagonals
 * d1 and d2, angles alpha and beta) and shows its area, perimeter and centroid. Text watchers
 * parse each focused input into a model field, where 0.0 marks an unknown, and then call
 * updateFieldStates. That method picks a solver from the set of non-zero fields, disables the
 * inputs the solver will fill and runs a check first. Checks put an error on the edited field's
 * layout and return false, while solvers write derived values into the other inputs and end in
 * showResults. bindShapeViews must run before input arrives, and resetShape returns model and
 * views to empty.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.DecimalFormatHolder.formatter
import app.geometry.util.GeometryUtils
import app.geometry.util.GeometryUtils.setEditTextValue
import app.geometry.util.ShapeCommon
import app.geometry.util.ShapeCommon.getUnitSuffix
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.android.synthetic.main.fragment_shape_parallelogram.*
import sk.dorvaro.geometryad.R

/**
 * The solvers share one convention: d1² = a² + b² + 2ab·cos α, d2² = a² + b² − 2ab·cos α, h =
 * b·sin α is the height over side a, and beta = 180° − alpha. For α under 90° d1 is therefore the
 * longer diagonal. With a = 5, b = 3 and α = 60° this gives d1 = 7, d2 = √19 ≈ 4.359 and h ≈
 * 2.598, the example traced through most of the methods below.
 */
class TriangleFragment4: LockedShapeFragment() {

    /**
     * The seven public model fields hold only what the user typed, with angles in degrees. 0.0
     * marks an unknown, so typing 0 counts the same as leaving a field empty. The solvers in this
     * class never assign these fields; their results exist only as text in the inputs.
     */
    @JvmField
    var sideA = 0.0 // Side "a"
    @JvmField
    var sideB = 0.0 // Side "b"
    /**
     * Filled from the e_h input and handed to the solvers and checks as the height h.
     */
    @JvmField
    var lengthD1 = 0.0 // Side h
    @JvmField
    var diagonal1 = 0.0 // Diagonal d1
    @JvmField
    var diagonal2 = 0.0 // Diagonal d2
    /**
     * Degrees. When both angles are non-zero, updateFieldStates prefers alpha. When only beta was
     * entered, the solvers receive 180 − angleBeta instead.
     */
    @JvmField
    var alpha = 0.0 // Angle alpha
    @JvmField
    var angleBeta = 0.0 // Angle beta


    /**
     * Returns the screen to its empty state. Inputs are re-enabled only when the shape is not
     * locked, while errors, model values, input text and result captions are reset in every case.
     */
    override fun resetShape(){

        // The locked flag comes from the base class. While it is set, the inputs keep whatever
        // enabled state they already have.
        if (!locked) {
            (requireView().findViewById<View>(R.id.e_a) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_b) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_h) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_d1) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_d2) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_alpha) as TextInputEditText).isEnabled = true
            (requireView().findViewById<View>(R.id.e_beta) as TextInputEditText).isEnabled = true
        }

        (requireView().findViewById<View>(R.id.warnA) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnB) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnH) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnD1) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnD2) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnAlpha) as TextInputLayout).error = null
        (requireView().findViewById<View>(R.id.warnBeta) as TextInputLayout).error = null

        // The model is zeroed before any text is cleared. If the focused input's watcher fires on
        // its clear, it parses the empty text to 0.0. updateFieldStates then finds all seven
        // values unknown and only calls resetInvalidInputs, instead of solving from stale numbers.
        sideA = 0.0
        sideB = 0.0
        lengthD1 = 0.0
        diagonal1 = 0.0
        diagonal2 = 0.0
        alpha = 0.0
        angleBeta = 0.0

        (requireView().findViewById<TextInputEditText>(R.id.e_a)).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_b)).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_h)).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_d1)).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_d2)).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_alpha)).text?.clear()
        (requireView().findViewById<TextInputEditText>(R.id.e_beta)).text?.clear()

        (requireView().findViewById<TextView>(R.id.t_res_area)).text = getString(R.string.area)
        (requireView().findViewById<TextView>(R.id.t_res_perimeter)).text = getString(R.string.perimeter)
        (requireView().findViewById<TextView>(R.id.t_res_xs)).text = getString(R.string.centroidX)
        (requireView().findViewById<TextView>(R.id.t_res_ys)).text = getString(R.string.centroidY)
    }

    /**
     * Runs the info-button setup, then either wires the seven inputs for editing or, when locked,
     * disables all of them so no input can reach the model. Views are found through requireView()
     * rather than the view parameter, so the fragment's view must already be attached when this
     * runs, or requireView throws.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)

        if (!locked) {
            (requireView().findViewById<TextInputEditText>(R.id.e_a)).isEnabled = true
            (requireView().findViewById<TextInputEditText>(R.id.e_b)).isEnabled = true
            (requireView().findViewById<TextInputEditText>(R.id.e_h)).isEnabled = true
            (requireView().findViewById<TextInputEditText>(R.id.e_d1)).isEnabled = true
            (requireView().findViewById<TextInputEditText>(R.id.e_d2)).isEnabled = true
            (requireView().findViewById<TextInputEditText>(R.id.e_alpha)).isEnabled = true
            (requireView().findViewById<TextInputEditText>(R.id.e_beta)).isEnabled = true

            (requireView().findViewById<TextInputEditText>(R.id.e_a)).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                // All seven watchers follow this pattern. Only text that changes while its field
                // has focus updates the model. Values the solvers write into unfocused fields
                // therefore stay out of the model and cannot start a nested round of
                // updateFieldStates during a solve.
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val a : EditText = requireView().findViewById<TextInputEditText>(R.id.e_a)
                    if(a.isFocused){
                        // Text that does not parse becomes 0.0, which updateFieldStates treats as
                        // unknown. This covers an empty field, a lone minus sign, or text ending
                        // in ° or a unit suffix as the solvers write it.
                        sideA = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0 }
                        // Runs on every keystroke in the focused field, so each edit re-solves the
                        // whole shape from the current model values.
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val b : EditText = requireView().findViewById<TextInputEditText>(R.id.e_b)
                    if (b.isFocused){
                        sideB = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0 }
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val h : EditText = requireView().findViewById<TextInputEditText>(R.id.e_h)
                    if (h.isFocused){
                        lengthD1 = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0  }
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_d1).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val d1 : EditText = requireView().findViewById<TextInputEditText>(R.id.e_d1)
                    if (d1.isFocused){
                        diagonal1 = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0 }
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_d2).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val d2 : EditText = requireView().findViewById<TextInputEditText>(R.id.e_d2)
                    if (d2.isFocused){
                        diagonal2 = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0  }
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_alpha).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val c : EditText = requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                    if (c.isFocused){
                        alpha = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0 }
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_beta).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val beta : EditText = requireView().findViewById<TextInputEditText>(R.id.e_beta)
                    if (beta.isFocused){
                        angleBeta = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0 }
                        updateFieldStates()
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            })

        } else {
            (requireView().findViewById<TextInputEditText>(R.id.e_a)).isEnabled = false
            (requireView().findViewById<TextInputEditText>(R.id.e_b)).isEnabled = false
            (requireView().findViewById<TextInputEditText>(R.id.e_h)).isEnabled = false
            (requireView().findViewById<TextInputEditText>(R.id.e_d1)).isEnabled = false
            (requireView().findViewById<TextInputEditText>(R.id.e_d2)).isEnabled = false
            (requireView().findViewById<TextInputEditText>(R.id.e_alpha)).isEnabled = false
            (requireView().findViewById<TextInputEditText>(R.id.e_beta)).isEnabled = false
        }
    }

    /**
     * Binds each of the eleven copy buttons to a QuadrilateralCopyListener that holds this
     * fragment and a distinct index. The inputs a, b, h, d1, d2, alpha and beta get 2 to 8 in that
     * order, area gets 9, perimeter 10, and the centroid x and y get 0 and 1. Whatever reads those
     * indices relies on this mapping.
     */
    override fun refreshState() {

        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener( QuadrilateralCopyListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener( QuadrilateralCopyListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener( QuadrilateralCopyListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d1).setOnClickListener( QuadrilateralCopyListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d2).setOnClickListener( QuadrilateralCopyListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener( QuadrilateralCopyListener(7, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener( QuadrilateralCopyListener(8, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener( QuadrilateralCopyListener(9, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener( QuadrilateralCopyListener(10, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener( QuadrilateralCopyListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_ys).setOnClickListener( QuadrilateralCopyListener(1, this))
    }


    /**
     * Solves from side b (the parameter a), diagonal d1 and the angle alpha in degrees, after
     * validateAlphaBetaCase has accepted them. The side it finds goes into e_a and reaches
     * showResults as the first side, while the parameter a stays the second side.
     */
    fun calculateTriangle(a: Double, d1: Double, alpha: Double){
        // beta is the supplementary angle of alpha
        val beta = 180 - alpha
        // A beta the user is typing is left untouched; otherwise the text is replaced with the
        // computed supplement.
        if(!(requireView().findViewById<TextInputEditText>(R.id.e_beta)).isFocused){
            val builder = StringBuilder()
            GeometryUtils.setEditTextValue(
                (requireView().findViewById<TextInputEditText>(R.id.e_beta)),
                CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, beta, builder, "°")
            )
        }

        // Both branches give the same number because sin(180° − α) = sin α; the choice only takes
        // the sine of the angle that is not above 90°. With a = 3 and α = 60° (or 120°), h ≈
        // 2.598.
        val h = if (alpha > 90) sin(GeometryUtils.toRadians(beta)) * a else sin(GeometryUtils.toRadians(alpha)) * a

        var builder = StringBuilder()
        // The helper writes h into e_h. Following the convention stated in calculateSides, its
        // result p is the product of its last two arguments, here d1 · d1.
        val p = CalcFormatHelpers.appendToEditTextAndMultiply(DecimalFormatHolder.formatter, h, builder, 0, (requireView().findViewById<TextInputEditText>(R.id.e_h)), d1, d1)
        val k = CalcFormatHelpers.sinTimes(alpha, a * a)
        // With k equal to sin α·a², x = √(d1² − a²·sin²α). The next line then takes x − a·cos α,
        // the positive root of d1² = s² + a² + 2·s·a·cos α. With a = 3, d1 = 7 and α = 60°: x =
        // √(49 − 6.75) = 6.5, and s = 6.5 − 1.5 = 5.
        val x = sqrt(p - sin(GeometryUtils.toRadians(alpha)) * k)
        // This local holds the unknown side, not a diagonal. That is why it is written into e_a
        // below and reaches showResults as the first side.
        val d2 = x - a * cos(GeometryUtils.toRadians(alpha))
        builder = StringBuilder()
        // Writes the side s into e_a, then forms the other diagonal from d2² = s² + a² − 2·s·a·cos
        // α. In the example this is √(25 − 15 + 9) = √19 ≈ 4.359, which goes into e_d2 on the next
        // step.
        val diagonal = sqrt(CalcFormatHelpers.appendToEditTextAndMultiply(DecimalFormatHolder.formatter, d2, builder, 0,  (requireView().findViewById<TextInputEditText>(R.id.e_a)), d2, d2) - 2 * d2 * a * cos(GeometryUtils.toRadians(alpha)) + a * a)

        builder = StringBuilder()
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, diagonal, builder, 0, (requireView().findViewById<TextInputEditText>(R.id.e_d2)))
        // showResults receives the side s first, then a, the height, and α converted to radians.
        showResults(d2, a, h, GeometryUtils.toRadians(alpha))
    }

    /**
     * Re-solves the shape from the seven model fields after each edit. It enables every input,
     * clears stale text and settles the angle pair. It then walks a fixed precedence: a and b
     * known, then a alone, b alone, h alone, and finally both diagonals. Within each group h comes
     * before d1, d1 before d2, and a diagonal before an angle. Each solving branch disables the
     * inputs it is about to fill, so only the values the solution rests on stay editable.
     */
    fun updateFieldStates() {
        // Enable all inputs first
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true
        // Every input was just enabled, so this clears each unfocused input whose model value is
        // 0.0, including text a previous solve wrote. It also resets the result captions, so the
        // pass starts from the user's own entries alone.
        resetInvalidInputs()

        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true

        // Set by the angle step below. A false value stops the method before any solver runs and
        // leaves the angle error on screen.
        val angleWithinLimits: Boolean

        // Reject angles over 180°, otherwise update one angle based on the other
        when {
            // Only values strictly above 180 are rejected. The other angle field is disabled so
            // the user has to change the offending one.
            alpha > 180 -> {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error =
                    "α ${getString(R.string.must_be)} < 180°"
                (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
                angleWithinLimits = false
            }

            angleBeta > 180 -> {
                (findCachedViewById(R.id.warnBeta) as TextInputLayout).error =
                    "β ${getString(R.string.must_be)} < 180°"
                (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                angleWithinLimits = false
            }

            else -> {
                when {
                    // Alpha wins when both angles are non-zero: beta is overwritten with 180 −
                    // alpha and locked, so an alpha of 60 shows beta as 120°.
                    alpha != 0.0 -> {
                        val beta = 180 - alpha
                        GeometryUtils.setEditTextValue(
                            findCachedViewById(R.id.e_beta) as TextInputEditText,
                            "${DecimalFormatHolder.formatter.format(beta)}°"
                        )
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
                    }

                    // Reached only when alpha is 0.0. Alpha's text is derived from beta and its
                    // field is locked, but the model keeps alpha at 0.0.
                    angleBeta != 0.0 -> {
                        val alpha = 180 - angleBeta
                        GeometryUtils.setEditTextValue(
                            findCachedViewById(R.id.e_alpha) as TextInputEditText,
                            "${DecimalFormatHolder.formatter.format(alpha)}°"
                        )
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                    }

                    else -> resetInvalidInputs()
                }
                // Two zero angles also count as within limits, so the shape can still be solved
                // from lengths alone.
                angleWithinLimits = true
            }
        }

        if (!angleWithinLimits) return

        // Enable all and clear errors
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null

        // The angle fields are left as the angle step set them, so an angle derived and locked
        // above stays locked through the solve.
        if (sideA != 0.0) {
            if (sideB != 0.0) {
                // --- Sides a and b are known ---
                when {
                    // Sides a and b with the height. The height is checked against b; equal values
                    // pass and mean a right angle. solveSsaAsin then receives h as its third
                    // argument.
                    lengthD1 != 0.0 -> if (checkSideBAndH(sideB, lengthD1)) {
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                        solveSsaAsin(sideA, sideB, lengthD1)
                    }

                    // Diagonal d1 is known -> calculate angle using cos theorem
                    diagonal1 != 0.0 -> {
                        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                        // Side a, side b and diagonal d1 form a triangle whose angle opposite d1
                        // is beta. That makes the law of cosines enough to find alpha.
                        val a = sideA
                        val b = sideB
                        val d1 = diagonal1

                        // Check the triangle inequality for the focused input
                        if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                            // The bounds are strict, because d1 equal to |a − b| or a + b would
                            // flatten the triangle. Only the field being edited is checked; if
                            // focus is on another input, the values go straight to acos.
                            val min = Math.abs(a - b)
                            val max = a + b
                            if (d1 <= min || d1 >= max) {
                                (findCachedViewById(R.id.warnD1) as TextInputLayout).error =
                                    "d1 ${getString(R.string.must_be)} ≥ abs(a - b) = " +
                                            "${DecimalFormatHolder.formatter.format(min)}, <= (a + b) = " +
                                            DecimalFormatHolder.formatter.format(max)
                                return
                            }
                            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
                        } else if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                            val min = Math.abs(b - d1)
                            val max = b + d1
                            if (a <= min || a >= max) {
                                (findCachedViewById(R.id.warnA) as TextInputLayout).error =
                                    "a ${getString(R.string.must_be)} ≥ abs(b - d1) = " +
                                            "${DecimalFormatHolder.formatter.format(min)}, <= (b + d1) = " +
                                            DecimalFormatHolder.formatter.format(max)
                                return
                            }
                            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
                        } else if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                            val min = Math.abs(a - d1)
                            val max = a + d1
                            if (b <= min || b >= max) {
                                (findCachedViewById(R.id.warnB) as TextInputLayout).error =
                                    "b ${getString(R.string.must_be)} ≥ abs(a - d1) = " +
                                            "${DecimalFormatHolder.formatter.format(min)}, <= (a + d1) = " +
                                            DecimalFormatHolder.formatter.format(max)
                                return
                            }
                            (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
                        }

                        val aSquared = a * a
                        val bSquared = b * b
                        val doubleAB = 2 * a * b
                        // From d1² = a² + b² + 2ab·cos α. With a = 5, b = 3 and d1 = 7: (49 − 25 −
                        // 9) / 30 = 0.5, so α = 60° and β = 120°.
                        val angle = Math.acos((d1 * d1 - aSquared - bSquared) / doubleAB)
                        GeometryUtils.setEditTextValue(
                            findCachedViewById(R.id.e_alpha) as TextInputEditText,
                            "${DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(angle))}°"
                        )
                        val beta = 180 - GeometryUtils.toDegrees(angle)
                        GeometryUtils.setEditTextValue(
                            findCachedViewById(R.id.e_beta) as TextInputEditText,
                            "${DecimalFormatHolder.formatter.format(beta)}°"
                        )
                        // d2² = a² + b² − 2ab·cos α; in the example √(25 − 15 + 9) = √19 ≈ 4.359.
                        val d2 = Math.sqrt(aSquared - Math.cos(angle) * doubleAB + bSquared)
                        GeometryUtils.setEditTextValue(
                            findCachedViewById(R.id.e_d2) as TextInputEditText,
                            DecimalFormatHolder.formatter.format(d2)
                        )
                        // Height over side a, b·sin α ≈ 2.598 in the example. acos returns 0 to π,
                        // so this sine is never negative.
                        val h = Math.sin(angle) * b
                        GeometryUtils.setEditTextValue(
                            findCachedViewById(R.id.e_h) as TextInputEditText,
                            DecimalFormatHolder.formatter.format(h)
                        )
                        // The acos result is already in radians, so it goes to showResults
                        // unconverted.
                        showResults(a, b, h, angle)
                    }

                    // Sides a and b with d2. solveSss runs its own triangle check on the focused
                    // field before solving.
                    diagonal2 != 0.0 -> {
                        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                        solveSss(sideA, sideB, diagonal2)
                    }

                    // Sides a and b alone leave the angle free, so only stale text is cleared.
                    alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                    else -> {
                        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                        // Sides a and b with an angle. When beta is the one given, it is turned
                        // into alpha first, so solveSsaAcute receives alpha in degrees in both
                        // calls.
                        if (alpha != 0.0) solveSsaAcute(
                            sideA,
                            sideB,
                            alpha
                        ) else solveSsaAcute(
                            sideA,
                            sideB,
                            180 - angleBeta
                        )
                    }
                }
            } else {
                // --- Side a known, side b unknown ---
                when {
                    // With b unknown, the nested order here is d1, then d2, then an angle.
                    lengthD1 != 0.0 -> when {
                        // Callers pass h first and d1 second; the check fails when d1 is not
                        // strictly longer than h.
                        diagonal1 != 0.0 -> if (checkSideHAgainstD1(lengthD1, diagonal1)) {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            // Side a, height h and diagonal d1. Side b is found through the angle,
                            // and d2 through b.
                            val a = sideA
                            val h = lengthD1
                            val d1 = diagonal1

                            // Height must stay below diagonal d1
                            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                                if (h >= d1) {
                                    (findCachedViewById(R.id.warnH) as TextInputLayout).error =
                                        "h ${getString(R.string.must_be)} < d1 = " +
                                                DecimalFormatHolder.formatter.format(d1)
                                    return
                                }
                                (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
                            } else if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                                if (d1 <= h) {
                                    (findCachedViewById(R.id.warnD1) as TextInputLayout).error =
                                        "d1 ${getString(R.string.must_be)} > h = " +
                                                DecimalFormatHolder.formatter.format(h)
                                    return
                                }
                                (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
                            }

                            val squareDiff = d1 * d1 - h * h
                            // √(d1² − h²) is the horizontal reach of d1 measured from the start of
                            // side a. When it is at least a, the denominator equals b·cos α. With
                            // a = 2, h = 3 and d1 = 5, the reach is 4 and α = atan(3 / 2) ≈
                            // 56.31°. In the other branch, √(d1² − h²) − a is negative, so
                            // the atan is negative and adding 180 lands the angle in (90°, 180°).
                            val angleAlpha = if (Math.sqrt(squareDiff) - a < 0) {
                                GeometryUtils.toDegrees(Math.atan(h / (Math.sqrt(squareDiff) - a))) + 180
                            } else {
                                // Also reached when √(d1² − h²) equals a. Then h / 0.0 is
                                // +Infinity for a positive h, and atan gives exactly 90°, a
                                // rectangle.
                                GeometryUtils.toDegrees(Math.atan(h / (Math.sqrt(squareDiff) - a)))
                            }
                            GeometryUtils.setEditTextValue(
                                findCachedViewById(R.id.e_alpha) as TextInputEditText,
                                "${DecimalFormatHolder.formatter.format(angleAlpha)}°"
                            )
                            // Written unconditionally because this branch has just disabled
                            // e_beta, so it cannot hold focus for typing.
                            val beta = 180 - angleAlpha
                            GeometryUtils.setEditTextValue(
                                findCachedViewById(R.id.e_beta) as TextInputEditText,
                                "${DecimalFormatHolder.formatter.format(beta)}°"
                            )
                            // b = h / sin α, taking the sine of the angle that is not above 90°.
                            // In the a = 2, h = 3, d1 = 5 case, b = 3 / sin 56.31° ≈ 3.606.
                            val b = h / (if (angleAlpha > 90.0) {
                                Math.sin(GeometryUtils.toRadians(beta))
                            } else {
                                Math.sin(GeometryUtils.toRadians(angleAlpha))
                            })
                            GeometryUtils.setEditTextValue(
                                findCachedViewById(R.id.e_b) as TextInputEditText,
                                DecimalFormatHolder.formatter.format(b)
                            )
                            // Minus-sign law of cosines. For a = 2, b ≈ 3.606 and α ≈ 56.31°,
                            // 2ab·cos α = 8, so d2 = √(4 − 8 + 13) = 3.
                            val d2 = Math.sqrt(
                                a * a - Math.cos(GeometryUtils.toRadians(angleAlpha)) * (2 * a * b) + b * b
                            )
                            GeometryUtils.setEditTextValue(
                                findCachedViewById(R.id.e_d2) as TextInputEditText,
                                DecimalFormatHolder.formatter.format(d2)
                            )
                            showResults(a, b, h, GeometryUtils.toRadians(angleAlpha))
                        }

                        // Callers pass h and then d2. solveFromHeight checks h against d2 again
                        // for the field being edited.
                        diagonal2 != 0.0 -> if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromHeight(sideA, lengthD1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            // For a positive a and h and an angle strictly between 0° and 180°,
                            // the formulas in solveFromSides stay real and finite, and no range
                            // check runs before it.
                            if (alpha != 0.0) solveFromSides(
                                sideA,
                                lengthD1,
                                alpha
                            ) else solveFromSides(
                                sideA,
                                lengthD1,
                                180 - angleBeta
                            )
                        }
                    }

                    diagonal1 != 0.0 -> when {
                        diagonal2 != 0.0 -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            // Side a with both diagonals. solveFromDiagonal checks the
                            // half-diagonal triangle and uses the parallelogram law.
                            solveFromDiagonal(sideA, diagonal1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            // Side a, d1 and an angle. solveSsaObtuse finds b as the positive root
                            // of the law of cosines around d1.
                            if (alpha != 0.0) solveSsaObtuse(
                                sideA,
                                diagonal1,
                                alpha
                            ) else solveSsaObtuse(
                                sideA,
                                diagonal1,
                                180 - angleBeta
                            )
                        }
                    }

                    diagonal2 != 0.0 -> when {
                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false

                            // Side a, d2 and an angle. solveFromAngle takes d2 as its second
                            // argument and picks the larger root for b.
                            if (alpha != 0.0) solveFromAngle(
                                sideA,
                                diagonal2,
                                alpha
                            ) else solveFromAngle(
                                sideA,
                                diagonal2,
                                180 - angleBeta
                            )
                        }
                    }

                    else -> resetInvalidInputs()
                }
            }
        } else if (sideB != 0.0) {
            // --- Side b known, side a unknown ---
            if (lengthD1 != 0.0) {
                // Side b and height h are checked first. Each inner branch adds its own check of h
                // against the diagonal it uses.
                if (checkSideBAndH(sideB, lengthD1)) {
                    // Side b and the height fix the angle but not side a. So when neither diagonal
                    // is known, no branch solves, even with an angle present, and the fields stay
                    // as the sweep at the top left them.
                    when {
                        // Side b, height and d1. solveFromAlphaDisableBeta receives d1 in its
                        // parameter named d2.
                        diagonal1 != 0.0 -> if (checkSideHAgainstD1(lengthD1, diagonal1)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromAlphaDisableBeta(sideB, lengthD1, diagonal1)
                        }

                        // Side b, height and d2. solveFromAlphaAndSideD1 receives d2 in its
                        // parameter named d1.
                        diagonal2 != 0.0 -> if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromAlphaAndSideD1(sideB, lengthD1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()
                    }
                }
            } else {
                when {
                    diagonal1 != 0.0 -> when {
                        // Side b with both diagonals. validateSideLengths tests the triangle made
                        // of b and the two half-diagonals before solving.
                        diagonal2 != 0.0 -> if (validateSideLengths(sideB, diagonal1, diagonal2)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            solveFromAlphaBaseAndHeight(sideB, diagonal1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            // calculateTriangle runs only after validateAlphaBetaCase accepts b,
                            // d1 and the angle. Otherwise the returned false leaves the error on
                            // the edited field.
                            if (alpha != 0.0) {
                                if (validateAlphaBetaCase(sideB, diagonal1, alpha)) {
                                    calculateTriangle(
                                        sideB,
                                        diagonal1,
                                        alpha
                                    )
                                }
                            } else {
                                if (validateAlphaBetaCase(sideB, diagonal1, 180 - angleBeta)) {
                                    calculateTriangle(
                                        sideB,
                                        diagonal1,
                                        180 - angleBeta
                                    )
                                }
                            }
                        }
                    }

                    diagonal2 != 0.0 -> when {
                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false

                            if (alpha != 0.0) {
                                // validateAngleSideCase guards the square root inside
                                // solveFromBetaAndSideB before it runs.
                                if (validateAngleSideCase(sideB, diagonal2, alpha)) {
                                    solveFromBetaAndSideB(
                                        sideB,
                                        diagonal2,
                                        alpha
                                    )
                                }
                            } else {
                                if (validateAngleSideCase(sideB, diagonal2, 180 - angleBeta)) {
                                    solveFromBetaAndSideB(
                                        sideB,
                                        diagonal2,
                                        180 - angleBeta
                                    )
                                }
                            }
                        }
                    }

                    else -> resetInvalidInputs()
                }
            }
        } else if (lengthD1 != 0.0) {
            // --- Neither a nor b known, height known ---
            if (diagonal1 != 0.0) {
                // Height and d1 without either side. This check gates every branch inside it.
                if (checkSideHAgainstD1(lengthD1, diagonal1)) {
                    when {
                        diagonal2 != 0.0 -> if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false

                            // The three lengths are passed in the order height, d1, d2.
                            solveFromThreeSides(lengthD1, diagonal1, diagonal2)
                        }

                        alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                        else -> {
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d2) as TextInputEditText).isEnabled = false

                            // Height, d1 and an angle. solveFromAlphaAndSideD2 runs its own
                            // feasibility test on the focused field.
                            if (alpha != 0.0) solveFromAlphaAndSideD2(
                                lengthD1,
                                diagonal1,
                                alpha
                            ) else solveFromAlphaAndSideD2(
                                lengthD1,
                                diagonal1,
                                180 - angleBeta
                            )
                        }
                    }
                }
            } else if (diagonal2 != 0.0) {
                // Height and d2. With an angle calculateSides solves; without one only stale text
                // is cleared.
                if (checkSideHAgainstD2(lengthD1, diagonal2)) {
                    if (alpha == 0.0 && angleBeta == 0.0) {
                        resetInvalidInputs()
                    } else {
                        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                        (findCachedViewById(R.id.e_d1) as TextInputEditText).isEnabled = false

                        if (alpha != 0.0) calculateSides(
                            lengthD1,
                            diagonal2,
                            alpha
                        ) else calculateSides(
                            lengthD1,
                            diagonal2,
                            180 - angleBeta
                        )
                    }
                }
            } else {
                resetInvalidInputs()
            }
        } else if (diagonal1 != 0.0 && diagonal2 != 0.0) {
            // --- Only diagonals and an angle can be known ---
            when {
                // Both diagonals alone leave the angle free, so nothing is solved.
                alpha == 0.0 && angleBeta == 0.0 -> resetInvalidInputs()

                // If this check fails, nothing else is tried, because beta is not consulted while
                // alpha is non-zero.
                alpha != 0.0 -> if (checkAlphaAndDiagonals(diagonal1, diagonal2, alpha)) {
                    (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false

                    solveFromDiagonalsAndAlpha(diagonal1, diagonal2, alpha)
                }

                // The check itself is the branch condition. It is reached only when alpha is 0.0
                // and beta is not.
                checkAlphaAndDiagonals(diagonal1, diagonal2, 180 - angleBeta) -> {
                    (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
                    (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false

                    solveFromDiagonalsAndAlpha(diagonal1, diagonal2, 180 - angleBeta)
                }
            }
        } else {
            // Any combination that matches no branch above, such as one quantity alone, only
            // clears stale text and the results.
            resetInvalidInputs()
        }
    }


	// While non-zero, the computed diagonals are not written into their inputs
	@JvmField
	var lockedDiagonal = 0.0

	/**
	 * Solves from sides a and b (side1, side2) and the entered angle. The angle arrives in the
	 * parameter named beta, while the local alpha holds its supplement. No range check is needed,
	 * since a² + b² ± 2ab·cos α is at least (a − b)² for any angle, so both roots are real.
	 */
	fun solveSsaAcute(side1: Double, side2: Double, beta: Double) {
		val alpha = 180 - beta
		// The supplement goes into e_beta unless the user is typing there.
		if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
			GeometryUtils.setEditTextValue(
				findCachedViewById(R.id.e_beta) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(alpha)}°"
			)
		}
		// Height over side1 is side2 times the sine of the angle that is not above 90°. With a =
		// 5, b = 3 and 60°, vc ≈ 2.598.
		val vc = (if (beta > 90) sin(GeometryUtils.toRadians(alpha)) else sin(GeometryUtils.toRadians(beta))) * side2
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_h) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(vc)}${ShapeCommon.getUnitSuffix(0)}"
		)
		val updated = side1 * side1
		val twoSides = 2 * side1 * side2
		val side2Squared = side2 * side2
		// law of cosines for both diagonals
		val d1 = sqrt(cos(GeometryUtils.toRadians(beta)) * twoSides + updated + side2Squared)
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_d1) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d1)}${ShapeCommon.getUnitSuffix(0)}"
		)
		// The two diagonals differ only in the sign of the cosine term: 60° gives √(25 + 9 + 15) =
		// 7 and √(25 + 9 − 15) = √19.
		val d2 = sqrt(updated - cos(GeometryUtils.toRadians(beta)) * twoSides + side2Squared)
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_d2) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d2)}${ShapeCommon.getUnitSuffix(0)}"
		)
		showResults(side1, side2, vc, GeometryUtils.toRadians(beta))
	}

	/**
	 * Solves from sides a and b and diagonal d2. It first checks the triangle inequality, with
	 * both ends excluded, on the first focused field among d2, a and b. Alpha then comes from d2²
	 * = a² + b² − 2ab·cos α, followed by beta, d1 and the height.
	 */
	fun solveSss(sideA: Double, sideB: Double, diagonal2: Double) {
		if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
			// Check if d2 has a correct value
			val difference = abs(sideA - sideB)
			val sum = sideA + sideB
			// With a = 5 and b = 3, d2 must lie strictly between 2 and 8.
			if (diagonal2 <= difference || diagonal2 >= sum) {
				(findCachedViewById(R.id.warnD2) as TextInputLayout).error =
					"d2 ${getString(R.string.must_be)} ≤ (a + b) = ${DecimalFormatHolder.formatter.format(sum)}" +
							", >= abs(a - b) = ${DecimalFormatHolder.formatter.format(difference)}"
				return
			}
			(findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
		} else {
			if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
				// Check if a has a correct value
				val difference = abs(sideB - diagonal2)
				val sum = sideB + diagonal2
				if (sideA <= difference || sideA >= sum) {
					(findCachedViewById(R.id.warnA) as TextInputLayout).error =
						"a ${getString(R.string.must_be)} ≤ (b + d2) = ${DecimalFormatHolder.formatter.format(sum)}" +
								", >= abs(b - d2) = ${DecimalFormatHolder.formatter.format(difference)}"
					return
				}
				(findCachedViewById(R.id.warnA) as TextInputLayout).error = null
			} else {
				if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
					// Check if b has a correct value
					val difference = abs(sideA - diagonal2)
					val sum = sideA + diagonal2
					if (sideB <= difference || sideB >= sum) {
						(findCachedViewById(R.id.warnB) as TextInputLayout).error =
							"b ${getString(R.string.must_be)} ≤ (a + d2) = ${DecimalFormatHolder.formatter.format(sum)}" +
									", >= abs(a - d2) = ${DecimalFormatHolder.formatter.format(difference)}"
						return
					}
					(findCachedViewById(R.id.warnB) as TextInputLayout).error = null
				}
			}
		}
		val aSquared = sideA * sideA
		val bSquared = sideB * sideB
		val twoSides = 2 * sideA * sideB
		// With a = 5, b = 3 and d2 = 4: (25 + 9 − 16) / 30 = 0.6, so α ≈ 53.13° and β ≈ 126.87°.
		val alpha = acos((aSquared + bSquared - diagonal2 * diagonal2) / twoSides)
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_alpha) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha))}°"
		)
		val beta = 180 - GeometryUtils.toDegrees(alpha)
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_beta) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(beta)}°"
		)
		// Plus-sign form: √(18 + 34) = √52 ≈ 7.211 in that example.
		val d1 = sqrt(cos(alpha) * twoSides + aSquared + bSquared)
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_d1) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d1)}${ShapeCommon.getUnitSuffix(0)}"
		)
		// h = b·sin α = 3 · 0.8 = 2.4 there, using the acos result in radians.
		val high = sin(alpha) * sideB
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_h) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(high)}${ShapeCommon.getUnitSuffix(0)}"
		)
		showResults(sideA, sideB, high, alpha)
	}

	/**
	 * Solves from sides a and b and the height, which arrives in the parameter named beta. The
	 * angle is asin(h / b), which always lies in 0° to 90°, so of the two parallelograms with this
	 * height the acute one is produced. Fields the user is typing in are skipped, and the
	 * diagonals are also skipped while lockedDiagonal is non-zero.
	 */
	fun solveSsaAsin(
		side1: Double,
		side2: Double,
		beta: Double
	) {
		if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
			// The height cannot exceed b, since h = b·sin α. A height equal to b passes and gives
			// 90°.
			if (beta > side2) {
				(findCachedViewById(R.id.warnH) as TextInputLayout).error =
					"h ${getString(R.string.must_be)} ≤ ${DecimalFormatHolder.formatter.format(side2)}"
				return
			}
			(findCachedViewById(R.id.warnH) as TextInputLayout).error = null
		} else {
			if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
				if (side2 < beta) {
					(findCachedViewById(R.id.warnB) as TextInputLayout).error =
						"b ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(beta)}"
					return
				}
				(findCachedViewById(R.id.warnB) as TextInputLayout).error = null
			}
		}
		// With a = 5, b = 3 and h = 2.4: asin(0.8) ≈ 53.13°, so beta ≈ 126.87°.
		val alpha = asin(beta / side2)
		if (!(findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
			GeometryUtils.setEditTextValue(
				findCachedViewById(R.id.e_alpha) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alpha))}°"
			)
		}
		if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
			GeometryUtils.setEditTextValue(
				findCachedViewById(R.id.e_beta) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(180 - GeometryUtils.toDegrees(alpha))}°"
			)
		}
		val side1Squared = side1 * side1
		val twoSides = 2 * side1 * side2
		// Partial sum a² + 2ab·cos α. Adding b² gives d1² = 25 + 18 + 9 = 52 in the example.
		val d1Partial = cos(alpha) * twoSides + side1Squared
		val side2Squared = side2 * side2
		val d1 = sqrt(d1Partial + side2Squared)
		// The unit suffix is built inline: a space and unitSymbol, unless the symbol is empty or a
		// single space.
		if (!(findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused && lockedDiagonal == 0.0) {
			GeometryUtils.setEditTextValue(
				findCachedViewById(R.id.e_d1) as TextInputEditText,
				DecimalFormatHolder.formatter.format(d1) +
						if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
			)
		}
		// d2 = √(25 − 18 + 9) = 4 in the example.
		val d2 = sqrt(side1Squared - cos(alpha) * twoSides + side2Squared)
		if (!(findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused && lockedDiagonal == 0.0) {
			GeometryUtils.setEditTextValue(
				findCachedViewById(R.id.e_d2) as TextInputEditText,
				DecimalFormatHolder.formatter.format(d2) +
						if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
			)
		}
		// The height reaches showResults through the parameter named beta, and the angle comes
		// from asin, already in radians.
		showResults(side1, side2, beta, alpha)
	}

	/**
	 * Solves from side a (side1), diagonal d1 (side2) and the entered angle (beta). Two blocks
	 * first reject impossible inputs. Each reports only on the focused one of a, d1 or alpha; when
	 * a field is unfocused, its error is cleared and the checks move on. Side b then comes from
	 * the law of cosines around d1, followed by the height and d2.
	 */
	fun solveSsaObtuse(
		side1: Double,
		side2: Double,
		beta: Double
	) {
		val sinBeta = sin(GeometryUtils.toRadians(beta))
		val heightFromA = sinBeta * side1
		// For angles of 90° or more, the root below needs d1 > a·sin α. With a = 5 and 120°, a·sin
		// α ≈ 4.330, so d1 must exceed that.
		if (heightFromA >= side2 && beta >= 90) {
			if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnA) as TextInputLayout).error =
					"a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(side2 / sinBeta)}"
				return
			}
			(findCachedViewById(R.id.warnA) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnD1) as TextInputLayout).error =
					"d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(heightFromA)}"
				return
			}
			(findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error =
					"α ${getString(R.string.must_be)} > " +
							DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(PI - asin(side2 / side1)))
				return
			}
			(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
		}
		// For angles up to 90°, d1² = a² + b² + 2ab·cos α exceeds a², so d1 must be longer than a.
		if (beta <= 90 && side1 >= side2) {
			if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnA) as TextInputLayout).error =
					"a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(side2)}"
				return
			}
			(findCachedViewById(R.id.warnA) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnD1) as TextInputLayout).error =
					"d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(side1)}"
				return
			}
			(findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
			if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
				(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error =
					"α ${getString(R.string.must_be)} > " +
							DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(PI - asin(side2 / side1)))
				return
			}
			(findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
		}
		// The local alpha is the supplement of the entered angle and is what e_beta shows.
		val alpha = 180 - beta
		if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
			GeometryUtils.setEditTextValue(
				findCachedViewById(R.id.e_beta) as TextInputEditText,
				"${DecimalFormatHolder.formatter.format(alpha)}°"
			)
		}
		val side2Squared = side2 * side2
		val side1Squared = side1 * side1
		// sin α·a², multiplied by sin α again below, gives a²·sin²α, and b = √(d1² − a²·sin²α) −
		// a·cos α. With a = 5, d1 = 7 and α = 60°: √(49 − 18.75) = 5.5, so b = 5.5 − 2.5 = 3.
		val scaledSquare = sin(GeometryUtils.toRadians(beta)) * side1Squared
		// side b solved from the law of cosines with d1 opposite the angle
		val sideB = sqrt(side2Squared - sin(GeometryUtils.toRadians(beta)) * scaledSquare) -
				cos(GeometryUtils.toRadians(beta)) * side1
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_b) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(sideB)}${ShapeCommon.getUnitSuffix(0)}"
		)
		val h = (if (beta > 90) sin(GeometryUtils.toRadians(alpha)) else sin(GeometryUtils.toRadians(beta))) * sideB
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_h) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(h)}${ShapeCommon.getUnitSuffix(0)}"
		)
		// Minus-sign form: √(25 − 15 + 9) = √19 in that example.
		val d2 = sqrt(side1Squared - cos(GeometryUtils.toRadians(beta)) * (2 * side1 * sideB) + sideB * sideB)
		GeometryUtils.setEditTextValue(
			findCachedViewById(R.id.e_d2) as TextInputEditText,
			"${DecimalFormatHolder.formatter.format(d2)}${ShapeCommon.getUnitSuffix(0)}"
		)
		showResults(side1, sideB, h, GeometryUtils.toRadians(beta))
	}


    /**
     * Inflates the parallelogram layout without attaching it to the container. The synthetic
     * import resolves the bare names e_a, warnA, t_res_area and the others against this same
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_parallelogram, container, false)
    }

    // Side a, diagonal d2 and angle alpha (degrees); the focused field is validated first
    fun solveFromAngle(a: Double, diagonal: Double, angle: Double) {
        // The local d2 is a·sin α, the distance from the far end of a to the line of side b. The
        // diagonal d2 joins that end to a point on that line, so it can never be shorter.
        val sinAngle = sin(toRadians(angle))
        val d2 = sinAngle * a
        // For angles up to 90°, the root that gives b needs d2 > a·sin α. With a = 5 and 60°, that
        // limit is 4.330.
        if (d2 >= diagonal && angle <= 90) {
            if (e_a.isFocused) {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(diagonal / sinAngle)}"
                return
            }
            warnA.error = null
            if (e_d2.isFocused) {
                warnD2.error = "d2 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(d2)}"
                return
            }
            warnD2.error = null
            if (e_alpha.isFocused) {
                warnAlpha.error = "α ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(toDegrees(asin(diagonal / a)))}"
                return
            }
            warnAlpha.error = null
        }
        // For 90° or more, d2² = a² + b² − 2ab·cos α exceeds a², so d2 must be longer than a.
        if (angle >= 90 && a >= diagonal) {
            if (e_a.isFocused) {
                warnA.error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(diagonal)}"
                return
            }
            warnA.error = null
            if (e_d2.isFocused) {
                warnD2.error = "d2 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(a)}"
                return
            }
            warnD2.error = null
            if (e_alpha.isFocused) {
                warnAlpha.error = "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(toDegrees(asin(diagonal / a)))}"
                return
            }
            warnAlpha.error = null
        }
        val angleBeta = 180 - angle
        // Beta is written only when it is not being edited. e_b, e_h and e_d1 are written
        // unconditionally because updateFieldStates disabled them for this case.
        if (!e_beta.isFocused) {
            GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(angleBeta)}°")
        }
        val diagonalSquared = diagonal * diagonal
        val sideASquared = a * a
        val sqrtValue = sqrt(diagonalSquared - sin(toRadians(angle)) * (sin(toRadians(angle)) * sideASquared))
        // The larger root of d2² = a² + b² − 2ab·cos α. With a = 5, 60° and d2 = √19, the roots
        // are 2.5 ± 0.5; b = 3 is taken, although b = 2 fits as well.
        val b = a * cos(toRadians(angle)) + sqrtValue
        GeometryUtils.setEditTextValue(e_b, "${DecimalFormatHolder.formatter.format(b)}${getUnitSuffix(0)}")
        // h = b·sin α with the sine of the angle that is not above 90°; 3 · 0.866 ≈ 2.598 in that
        // example.
        val h = if (angle > 90) b * sin(toRadians(angleBeta)) else b * sin(toRadians(angle))
        GeometryUtils.setEditTextValue(e_h, "${DecimalFormatHolder.formatter.format(h)}${getUnitSuffix(0)}")
        // Plus-sign form: √(9 + 15 + 25) = 7.
        val d1 = sqrt(b * b + (cos(toRadians(angle)) * (2 * a * b) + sideASquared))
        GeometryUtils.setEditTextValue(e_d1, "${DecimalFormatHolder.formatter.format(d1)}${getUnitSuffix(0)}")
        showResults(a, b, h, toRadians(angle))
    }

    // Side a and both diagonals; the focused field is validated first
    fun solveFromDiagonal(a: Double, d1: Double, d2: Double) {
        // The diagonals bisect each other, so a and the two half-diagonals form a triangle. Side a
        // must therefore lie strictly between |d2 − d1| / 2 and (d1 + d2) / 2. With d1 = 7 and d2
        // = √19 ≈ 4.359, that range is about 1.32 to 5.68.
        if (e_a.isFocused) {
            if (a <= Math.abs(d2 - d1) / 2) {
                warnA.error = "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(Math.abs(d2 - d1) / 2)}"
                return
            } else {
                warnA.error = null
                if (a >= (d1 + d2) / 2) {
                    warnA.error = "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format((d1 + d2) / 2)}"
                    return
                } else {
                    warnA.error = null
                }
            }
        } else {
            // The same triangle scaled by two: d1 must lie strictly between |2a − d2| and 2a + d2.
            if (e_d1.isFocused) {
                if (Math.abs(2 * a - d2) >= d1) {
                    warnD1.error = "d1 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(Math.abs(2 * a - d2))}"
                    return
                } else {
                    warnD1.error = null
                    if (d2 + 2 * a <= d1) {
                        warnD1.error = "d1 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(d2 + 2 * a)}"
                        return
                    } else {
                        warnD1.error = null
                    }
                }

            } else {
                // Likewise, d2 must lie strictly between |d1 − 2a| and 2a + d1.
                if (e_d2.isFocused) {
                    if (2 * a + d1 <= d2) {
                        warnD2.error = "d2 ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(2 * a + d1)}"
                        return
                    } else {
                        warnD2.error = null
                        if (Math.abs(d1 - 2 * a) >= d2) {
                            warnD2.error = "d2 ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(Math.abs(d1 - 2 * a))}"
                            return
                        } else {
                            warnD2.error = null
                        }
                    }

                }
            }
        }

        // Parallelogram law d1² + d2² = 2(a² + b²). With a = 5, d1 = 7 and d2 = √19: √((19 + 49 −
        // 50) / 2) = 3.
        val b = sqrt((d2 * d2 + d1 * d1 - 2 * a * a) / 2)
        GeometryUtils.setEditTextValue(e_b, "${DecimalFormatHolder.formatter.format(b)}${getUnitSuffix(0)}")
        // The angle then follows from d1² = a² + b² + 2ab·cos α: (49 − 25 − 9) / 30 = 0.5, so 60°.
        val alpha = acos((d1 * d1 - a * a - b * b) / (2 * a * b))
        GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(toDegrees(alpha))}°")
        GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(180 - toDegrees(alpha))}°")
        val h = b * sin(alpha)
        GeometryUtils.setEditTextValue(e_h, "${DecimalFormatHolder.formatter.format(h)}${getUnitSuffix(0)}")
        showResults(a, b, h, alpha)
    }

    // Side a, height h and angle alpha (degrees)
    fun solveFromSides(a: Double, h: Double, angle: Double) {
        // No range check runs. For a positive a and h and an angle strictly between 0° and 180°,
        // every value below is finite and real.
        val beta = 180 - angle
        if (!e_beta.isFocused) {
            GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
        }
        // With h ≈ 2.598 and either 60° or 120°, b = 3.
        val b = if (angle > 90) h / sin(toRadians(beta)) else h / sin(toRadians(angle))
        GeometryUtils.setEditTextValue(e_b, "${DecimalFormatHolder.formatter.format(b)}${getUnitSuffix(0)}")
        // For a = 5, b = 3 and 60°, d1² = 15 + 25 + 9 = 49 and d2² = 25 − 15 + 9 = 19. The private
        // sqrt extension takes the roots as the values are formatted.
        val d1Squared = cos(toRadians(angle)) * (2 * a * b) + a * a + b * b
        GeometryUtils.setEditTextValue(e_d1, "${DecimalFormatHolder.formatter.format(d1Squared.sqrt())}${getUnitSuffix(0)}")
        val d2Squared = a * a - cos(toRadians(angle)) * (2 * a * b) + b * b
        GeometryUtils.setEditTextValue(e_d2, "${DecimalFormatHolder.formatter.format(d2Squared.sqrt())}${getUnitSuffix(0)}")
        showResults(a, b, h, toRadians(angle))
    }

    // Side a, height h and diagonal d2; the focused field is validated first
    fun solveFromHeight(a: Double, h: Double, d2: Double) {
        // Only the height and d2 are checked, and only the focused one of them; d2 must be
        // strictly longer than the height.
        if (e_h.isFocused) {
            if (h >= d2) {
                warnH.error = "h ${getString(R.string.must_be)} < d2 = ${DecimalFormatHolder.formatter.format(d2)}"
                return
            } else {
                warnH.error = null
            }
        } else {
            if (e_d2.isFocused) {
                if (d2 <= h) {
                    warnD2.error = "d2 ${getString(R.string.must_be)} > h = ${DecimalFormatHolder.formatter.format(h)}"
                    return
                } else {
                    warnD2.error = null
                }
            }
        }
        // √(d2² − h²) is the horizontal gap between the far end of a and the top of side b, and
        // the code takes a minus that gap as b·cos α. With a = 5, h = 2.4 and d2 = 4, the gap is
        // 3.2, a − 3.2 = 1.8, and α = atan(2.4 / 1.8) ≈ 53.13°. A negative difference gives a
        // negative atan, and adding 180 moves it into (90°, 180°).
        val alpha =
            if (a - sqrt(d2 * d2 - h * h) < 0) {
                180 + toDegrees(atan(h / (a - sqrt(d2 * d2 - h * h))))
            } else {
                toDegrees(atan(h / (a - sqrt(d2 * d2 - h * h))))
            }
        GeometryUtils.setEditTextValue(e_alpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
        val beta = 180 - alpha
        GeometryUtils.setEditTextValue(e_beta, "${DecimalFormatHolder.formatter.format(beta)}°")
        // b = h / sin α = 2.4 / 0.8 = 3, and d1 = √(9 + 18 + 25) = √52 ≈ 7.211 in that example.
        val b = if (alpha > 90) h / sin(toRadians(beta)) else h / sin(toRadians(alpha))
        val d1 = sqrt(b * b + (cos(toRadians(alpha)) * (2 * a * b) + a * a))
        GeometryUtils.setEditTextValue(e_b, "${DecimalFormatHolder.formatter.format(b)}${getUnitSuffix(0)}")
        GeometryUtils.setEditTextValue(e_d1, "${DecimalFormatHolder.formatter.format(d1)}${getUnitSuffix(0)}")
        showResults(a, b, h, toRadians(alpha))
    }

    /**
     * Lets the squared diagonals in solveFromSides be written as d1Squared.sqrt() while
     * formatting.
     */
    private fun Double.sqrt() = sqrt(this)

    // Solvers of this screen. Each solver takes the values the user knows, fills the input fields and
    // passes the solved sides and angles on to showResults.

    /** From side alpha and diagonals beta and v: a = sqrt((beta² + v²) / 2 − alpha²), the angle by the law of cosines,
     *  its supplement and the height. */
    fun solveFromAlphaBaseAndHeight(alpha: Double, beta: Double, v: Double) {
        // Here the parameter alpha is side b. With b = 3 and diagonals 7 and √19: √((49 + 19) / 2
        // − 9) = 5.
        val a = sqrt((beta * beta + v * v) / 2.0 - alpha * alpha)
        val table = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(table, "${formatter.format(a)}${getUnitSuffix(0)}")
        // The cosine comes from d2² = a² + b² − 2ab·cos μ, with v as d2: (25 + 9 − 19) / 30 = 0.5,
        // so 60°.
        val mu = acos((a * a + alpha * alpha - v * v) / (2.0 * a * alpha))
        val muDeg = toDegrees(mu)
        val alphaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(alphaInput, "${formatter.format(muDeg)}°")
        val betaDeg = 180 - muDeg
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(betaInput, "${formatter.format(betaDeg)}°")
        // Height over side a, using the sine of the angle that is not above 90°: 3 · 0.866 ≈
        // 2.598.
        val h = if (muDeg > 90)
            sin(toRadians(betaDeg)) * alpha
        else
            sin(toRadians(muDeg)) * alpha
        val hInput = findCachedViewById(R.id.e_h) as TextInputEditText
        setEditTextValue(hInput, "${formatter.format(h)}${getUnitSuffix(0)}")
        // showResults receives the computed a as the first side and alpha, side b, as the second.
        showResults(a, alpha, h, toRadians(muDeg))
    }

    /** From side alpha, height beta and diagonal d1: the angle is asin(beta / alpha), taken obtuse when alpha < d1;
     *  then side a and the other diagonal. */
    fun solveFromAlphaAndSideD1(alpha: Double, beta: Double, d1: Double) {
        // Callers pass diagonal2 as d1. With alpha = 3, beta = 2.4 and d1 = 4, the test 3 < 4
        // holds, so the angle becomes 180 − 53.13 ≈ 126.87°.
        val betaCorrectedDeg = if (alpha < d1)
            180 - toDegrees(asin(beta / alpha))
        else
            toDegrees(asin(beta / alpha))
        // betaInput is the e_alpha field and alphaInput is the e_beta field.
        val betaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(betaInput, "${formatter.format(betaCorrectedDeg)}°")
        val alphaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(alphaInput, "${formatter.format(180 - betaCorrectedDeg)}°")
        // p2 is the horizontal reach √(d1² − h²), 3.2 in the example. Adding b·cos α gives side a
        // = 3.2 − 1.8 = 1.4.
        val p2 = sqrt(d1 * d1 - beta * beta)
        val beta2 = cos(toRadians(betaCorrectedDeg)) * alpha + p2
        val alphaInputEdit = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(alphaInputEdit, "${formatter.format(beta2)}${getUnitSuffix(0)}")
        // The other diagonal, written into e_d1, uses the plus sign: √(−5.04 + 1.96 + 9) ≈ 2.433.
        // As a check, a = 1.4 and b = 3 at 126.87° do give the passed diagonal 4.
        val a11 = sqrt(cos(toRadians(betaCorrectedDeg)) * (2 * beta2 * alpha) + beta2 * beta2 + alpha * alpha)
        val d1Input = findCachedViewById(R.id.e_d1) as TextInputEditText
        setEditTextValue(d1Input, "${formatter.format(a11)}${getUnitSuffix(0)}")
        // showResults receives the computed beta2 as side a and the height beta.
        showResults(beta2, alpha, beta, toRadians(betaCorrectedDeg))
    }

    /** From side alpha, height beta and diagonal d2 with the side, diagonal and angle fields locked: the angle is
     *  asin(beta / alpha), taken obtuse when alpha > d2; then side a and the other diagonal. */
    fun solveFromAlphaDisableBeta(alpha: Double, beta: Double, d2: Double) {
        val a = findCachedViewById(R.id.e_a) as TextInputEditText
        a.isEnabled = false
        val d2Input = findCachedViewById(R.id.e_d2) as TextInputEditText
        d2Input.isEnabled = false
        val alphaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        alphaInput.isEnabled = false
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        betaInput.isEnabled = false

        // Callers pass diagonal1 as d2. At 90° or less, d1² = a² + b² + 2ab·cos α is at least b²,
        // so b longer than d1 can only belong to an obtuse angle; otherwise asin's acute value is
        // kept. With b = 3, h = 2.4 and d1 = √52 ≈ 7.211, 3 < 7.211, so α ≈ 53.13°.
        val alphaCorrectedDeg = if (alpha > d2) {
            180 - toDegrees(asin(beta / alpha))
        } else {
            toDegrees(asin(beta / alpha))
        }
        val alphaCorrectedInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(alphaCorrectedInput, "${formatter.format(alphaCorrectedDeg)}°")
        val betaCorrectedInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(betaCorrectedInput, "${formatter.format(180 - alphaCorrectedDeg)}°")
        // b1 is the reach √(d1² − h²) = √46.24 = 6.8, and side a = 6.8 − 3 · 0.6 = 5.
        val b1 = sqrt(d2 * d2 - beta * beta)
        val b = b1 - cos(toRadians(alphaCorrectedDeg)) * alpha
        val a1InputEdit = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(a1InputEdit, "${formatter.format(b)}${getUnitSuffix(0)}")
        // The remaining diagonal, √(25 − 18 + 9) = 4, goes into e_d2 through the variable named
        // d1Input.
        val b2 = sqrt(b * b - cos(toRadians(alphaCorrectedDeg)) * (2 * b * alpha) + alpha * alpha)
        val d1Input = findCachedViewById(R.id.e_d2) as TextInputEditText
        setEditTextValue(d1Input, "${formatter.format(b2)}${getUnitSuffix(0)}")
        showResults(b, alpha, beta, toRadians(alphaCorrectedDeg))
    }

    /** From both diagonals and the angle alpha: side b from the diagonals, then the height and side a. */
    fun solveFromDiagonalsAndAlpha(diagonal1: Double, diagonal2: Double, alpha: Double) {
        // Let S = d1² + d2² and D = d1² − d2². The law of cosines gives a² + b² = S / 2 and a·b =
        // D / (4·cos α), so a² and b² are the two roots of t² − (S / 2)·t + (D / (4·cos α))² = 0.
        val beta = 180 - alpha
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        if (!betaInput.isFocused) {
            setEditTextValue(betaInput, "${formatter.format(beta)}°")
        }
        val d1Squared = diagonal1 * diagonal1
        val d2Squared = diagonal2 * diagonal2
        val squaresSum = d1Squared + d2Squared
        val quarterSum = squaresSum / 4
        val cosAlpha = cos(toRadians(alpha))
        val cosTerm = cos(toRadians(alpha)) * cosAlpha * squaresSum * squaresSum
        val squaresDifference = d1Squared - d2Squared
        // The minus root is taken. With d1 = 7, d2 = √19 and α = 60°: S = 68, D = 30, √(0.25 ·
        // 4624 − 900) = 16, 16 / (4 · 0.5) = 8, so b = √(17 − 8) = 3.
        var b = sqrt(quarterSum - sqrt(cosTerm - squaresDifference * squaresDifference) / (cos(toRadians(alpha)) * 4.0))
        val bInput = findCachedViewById(R.id.e_b) as TextInputEditText
        setEditTextValue(bInput, "${formatter.format(b)}${getUnitSuffix(0)}")
        val sinAngle: Double
        // Since d1² − d2² = 4ab·cos α, no real shape has d1 > d2 with α above 90°, or d1 < d2 with
        // α up to 90°. In those cases b is set to 0 after e_b was written, so the height, a and
        // the results are computed from 0.
        if (alpha > 90) {
            if (diagonal1 > diagonal2) {
                b = 0.0
            }
            sinAngle = sin(toRadians(beta))
        } else {
            if (diagonal1 < diagonal2) {
                b = 0.0
            }
            sinAngle = sin(toRadians(alpha))
        }
        val h = sinAngle * b
        val hInput = findCachedViewById(R.id.e_h) as TextInputEditText
        setEditTextValue(hInput, "${formatter.format(h)}${getUnitSuffix(0)}")
        val sinTerm = sin(toRadians(alpha)) * (b * b)
        // a is the larger root of d2² = a² + b² − 2ab·cos α: 1.5 + √(19 − 6.75) = 5 in the
        // example.
        val a = cos(toRadians(alpha)) * b + sqrt(d2Squared - sin(toRadians(alpha)) * sinTerm)
        val aInput = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(aInput, "${formatter.format(a)}${getUnitSuffix(0)}")
        showResults(a, b, h, toRadians(alpha))
    }

    /** From height alpha, diagonal beta and angle d2: warns on the edited field when no such shape exists,
     *  otherwise fills the supplement, side b, side a and the other diagonal. */
    fun solveFromAlphaAndSideD2(alpha: Double, beta: Double, d2: Double) {
        // Callers pass the height as alpha, d1 as beta and the angle in degrees as d2. For an
        // acute angle, side a = √(d1² − h²) − h·cos / sin is positive only when the angle's sine
        // exceeds h / d1, which this test checks.
        val sinAlpha = sin(toRadians(d2))
        val ratio = alpha / beta
        // With h = 2.4 and d1 = 4 the ratio is 0.6. Angles whose sine is at most 0.6, such as 30°,
        // are reported on whichever of h, d1 or alpha has focus.
        if (sinAlpha <= ratio) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val heightWarning = findCachedViewById(R.id.warnH) as TextInputLayout
                heightWarning.error = "h ${getString(R.string.must_be)} < ${formatter.format(sinAlpha * beta)}"
                return
            }
            (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
            if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                val d1Warning = findCachedViewById(R.id.warnD1) as TextInputLayout
                d1Warning.error = "d1 ${getString(R.string.must_be)} > ${formatter.format(alpha / sinAlpha)}"
                return
            }
            (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val alphaWarning = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                alphaWarning.error = "α ${getString(R.string.must_be)} > ${formatter.format(toDegrees(asin(ratio)))}"
                return
            }
            val s = findCachedViewById(R.id.warnAlpha) as TextInputLayout
            s.error = null
        }
        // beta1 is the supplement, shown unless e_beta is being edited.
        val beta1 = 180 - d2
        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        if (!betaInput.isFocused) {
            setEditTextValue(betaInput, "${formatter.format(beta1)}°")
        }
        // b = h / sin of the angle that is not above 90°; 2.598 at 60° gives 3.
        val b1 = alpha / if (d2 > 90)
            sin(toRadians(beta1))
        else
            sin(toRadians(d2))
        val betaInputEdit = findCachedViewById(R.id.e_b) as TextInputEditText
        setEditTextValue(betaInputEdit, "${formatter.format(b1)}${getUnitSuffix(0)}")
        val i3 = beta * beta
        val b1Squared = b1 * b1
        val i2 = sin(toRadians(d2)) * b1Squared
        // i2 times sin again is b²·sin² = h², so a = √(d1² − h²) − b·cos. For d1 = 7 this is √(49
        // − 6.75) − 1.5 = 5.
        val a = sqrt(i3 - sin(toRadians(d2)) * i2) - cos(toRadians(d2)) * b1
        val alphaInputEdit = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(alphaInputEdit, "${formatter.format(a)}${getUnitSuffix(0)}")
        // The other diagonal, √(25 − 15 + 9) = √19, goes into e_d2 through the variable named
        // d1Input.
        val a2 = sqrt(a * a - cos(toRadians(d2)) * (2 * a * b1) + b1Squared)
        val d1Input = findCachedViewById(R.id.e_d2) as TextInputEditText
        setEditTextValue(d1Input, "${formatter.format(a2)}${getUnitSuffix(0)}")
        showResults(a, b1, alpha, toRadians(d2))
    }

    /** From side alpha, diagonal beta and angle v: fills the supplement unless it is being edited,
     *  then the height, side a and the other diagonal. */
    fun solveFromBetaAndSideB(alpha: Double, beta: Double, v: Double) {
        // Callers pass side b as alpha, d2 as beta and the angle as v, after validateAngleSideCase
        // has run on the focused field.
        val beta1 = 180 - v
        val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
        if (!betaField.isFocused) {
            setEditTextValue(betaField, "${formatter.format(beta1)}°")
        }
        val h = if (v > 90) {
            sin(toRadians(beta1)) * alpha
        } else {
            sin(toRadians(v)) * alpha
        }
        val hField = findCachedViewById(R.id.e_h) as TextInputEditText
        setEditTextValue(hField, "${formatter.format(h)}${getUnitSuffix(0)}")
        val betaSquared = beta * beta
        val baseProductSquared = alpha * alpha
        val i1 = sin(toRadians(v)) * baseProductSquared

        // The larger root of d2² = u² + b² − 2·u·b·cos v. With b = 3, d2 = √19 and 60°: 1.5 + √(19
        // − 6.75) = 5.
        val u = cos(toRadians(v)) * alpha + sqrt(betaSquared - sin(toRadians(v)) * i1)

        val a = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(a, "${formatter.format(u)}${getUnitSuffix(0)}")
        // Plus-sign form: d1 = √(15 + 25 + 9) = 7 in that example.
        val d1 = sqrt(cos(toRadians(v)) * (2 * u * alpha) + u * u + baseProductSquared)
        val d1Field = findCachedViewById(R.id.e_d1) as TextInputEditText
        setEditTextValue(d1Field, "${formatter.format(d1)}${getUnitSuffix(0)}")
        showResults(u, alpha, h, toRadians(v))
    }

    /** From height c and diagonals b and v: cos² of the angle is a non-negative root of a quadratic
     *  (a right angle when b == v); then side b = c / sin and side a from the diagonals. */
    fun solveFromThreeSides(c: Double, b: Double, v: Double) {
        // Callers pass the height as c and the diagonals as b and v. Any value that is not
        // positive ends the method before anything is written.
        if (!(c > 0 && b > 0 && v > 0))
            return
        // Equal diagonals mean a rectangle, so the angle is 90° without solving the quadratic.
        val a2 = if (b == v) {
            90.0
        } else {
            // mE through i2 are the coefficients and discriminant of a quadratic. Its roots are
            // used as cos² of the angle, which is built from the height and both diagonals.
            val cc = v * v
            val bb = b * b
            val mE = c * 4.0 * c + cc - bb
            val mH = 16.0 * c * c
            val vv = c * c
            val mF = mE * mE - (vv - bb) * mH
            val mD = bb - cc
            val mG = mD * 2.0 * mE - (bb - vv) * mH
            val i2 = mG * mG - 4.0 * mF * mD * mD

            // two solutions - select the first non-negative one
            val arrayOfSolutions = doubleArrayOf(0.0, 0.0)
            // If i2 is negative, both roots are NaN, the comparisons below fail and a22 keeps
            // −1.0. Its sqrt is then NaN, and so is every value derived from it.
            arrayOfSolutions[0] = (-mG - sqrt(i2)) / (2 * mF)
            arrayOfSolutions[1] = (-mG + sqrt(i2)) / (2 * mF)
            var a22 = -1.0
            for (solution in arrayOfSolutions) {
                if (solution >= 0.0) {
                    a22 = solution
                    break
                }
            }
            // acos of a non-negative root always gives an angle from 0° to 90°.
            var a2 = toDegrees(acos(sqrt(a22)))

            // d1² − d2² = 4ab·cos α, so d1 shorter than d2 only happens above 90°, and the acute
            // value is replaced by its supplement.
            if (b < v && a2 < 90.0) { // alpha tupy uhol
                a2 = 180.0 - a2
            }
            a2
        }
        val beta = 180.0 - a2

        val betaInput = findCachedViewById(R.id.e_beta) as TextInputEditText
        setEditTextValue(betaInput, "${formatter.format(beta)}°")
        val alphaInput = findCachedViewById(R.id.e_alpha) as TextInputEditText
        setEditTextValue(alphaInput, "${formatter.format(a2)}°")

        // Side b is the height divided by the sine of the angle that is not above 90°.
        val beta1 = c / if (a2 > 90.0)
            sin(toRadians(beta))
        else
            sin(toRadians(a2))

        val bInput = findCachedViewById(R.id.e_b) as TextInputEditText
        setEditTextValue(bInput, "${formatter.format(beta1)}${getUnitSuffix(0)}")
        // Side a comes from the parallelogram law: (d1² + d2²) / 2 − b² under the root.
        val a = sqrt((v * v + b * b) / 2.0 - beta1 * beta1)
        val aInput = findCachedViewById(R.id.e_a) as TextInputEditText
        setEditTextValue(aInput, "${formatter.format(a)}${getUnitSuffix(0)}")
        showResults(a, beta1, c, toRadians(a2))
    }

    /**
     * Solves from the height, diagonal d2 and the angle in degrees, writing each field through the
     * CalcFormatHelpers builders. The order matters, because b feeds a, and both feed d1.
     */
    fun calculateSides(height: Double, d2: Double, alpha: Double) {
        val beta = 180 - alpha
        val eBeta = findCachedViewById(R.id.e_beta) as TextInputEditText
        val hasFocus = eBeta.isFocused

        if (!hasFocus) {
            val betaBuilder = CalcFormatHelpers.newBuilderForEditText(eBeta, "e_beta")
            GeometryUtils.setEditTextValue(eBeta, CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder.formatter, beta, betaBuilder, "\u00b0"))
        }
//        Get b
        val b = height / (if (alpha > 90) sin(GeometryUtils.toRadians(beta)) else sin(GeometryUtils.toRadians(alpha)))
        val eB = findCachedViewById(R.id.e_b) as TextInputEditText
        val bBuilder = CalcFormatHelpers.newBuilderForEditText(eB, "e_b")
        // Writes b into its field and returns d2 * d2
        val d2sq = CalcFormatHelpers.appendToEditTextAndMultiply(DecimalFormatHolder.formatter, b, bBuilder, 0, eB, d2, d2)

        // dsq is b². With h = 2.4 and either 53.13° or 126.87°, b = 2.4 / 0.8 = 3, since the sine
        // is taken of the angle that is not above 90°.
        val dsq = b * b
        val sinDsq = CalcFormatHelpers.sinTimes(alpha, dsq)

//        Get a
        val a = CalcFormatHelpers.cosTimesPlus(alpha, b, sqrt(d2sq - sin(GeometryUtils.toRadians(alpha)) * sinDsq))
        // a was formed as cos α·b plus √(d2² − sin α·sinDsq). When sinDsq is sin α·b², the root is
        // √(d2² − h²), the same form as in solveFromBetaAndSideB.
        val eA = findCachedViewById(R.id.e_a) as TextInputEditText
        val aBuilder = CalcFormatHelpers.newBuilderForEditText(eA, "e_a")
        // Writes a into its field and returns a * a
        val asq = CalcFormatHelpers.appendToEditTextAndMultiply(DecimalFormatHolder.formatter, a, aBuilder, 0, eA, a, a)

//        Get d1
        val d1 = sqrt(cos(GeometryUtils.toRadians(alpha)) * (2 * a * b) + asq + dsq)
        // d1 uses the plus-sign law of cosines, built from asq and dsq.
        val eD1 = findCachedViewById(R.id.e_d1) as TextInputEditText
        val d1Builder = CalcFormatHelpers.newBuilderForEditText(eD1, "e_d1")
        CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, d1, d1Builder, 0, eD1)

        showResults(a, b, height, GeometryUtils.toRadians(alpha))
    }

    /**
     * Takes the first side, the second side, the height over the first side, and the angle in
     * radians. The inputs hold degrees, so every caller in this class converts first. Area is a·h,
     * and the centroid is the midpoint of the diagonal from the origin vertex to (a + b·cos α, h).
     * For a = 5, b = 3 and 60°, area ≈ 12.99.
     */
    fun showResults(a: Double, b: Double, height: Double, alpha: Double) {
        val tResArea = findCachedViewById(R.id.t_res_area) as TextView
        val areaBuilder = CalcFormatHelpers.newBuilderForView(tResArea, "t_res_area")
        // getUnitSuffix(2) follows the area value, while the lengths use getUnitSuffix(0).
        tResArea.text = areaBuilder.append(DecimalFormatHolder.formatter.format(a * height)).append(ShapeCommon.getUnitSuffix(2)).toString()

        val tResP = findCachedViewById(R.id.t_res_perimeter) as TextView
        val perimeterBuilder = CalcFormatHelpers.newBuilderForView(tResP, "t_res_perimeter")
        // Perimeter 2(a + b), which is 16 for a = 5 and b = 3.
        tResP.text = perimeterBuilder.append(DecimalFormatHolder.formatter.format((a + b) * 2)).append(ShapeCommon.getUnitSuffix(0)).toString()

        val tResXs = findCachedViewById(R.id.t_res_xs) as TextView
        // The x of the vertex opposite the origin, halved below. For a = 5, b = 3 and 60° that
        // gives 3.25, and y is h / 2 ≈ 1.299. Above 90° the cosine is negative and x drops below a
        // / 2.
        val xS = (cos(alpha) * b + a)
        tResXs.text = CalcFormatHelpers.newBuilderForView(tResXs, "t_res_xs").append(DecimalFormatHolder.formatter.format(xS / 2))
                .append(ShapeCommon.getUnitSuffix(0)).toString()

        val tResYs = findCachedViewById(R.id.t_res_ys) as TextView
        tResYs.text = CalcFormatHelpers.newBuilderForView(tResYs, "t_res_ys").append(DecimalFormatHolder.formatter.format(height / 2))
                .append(ShapeCommon.getUnitSuffix(0)).toString()
    }

    /**
     * Guards calculateTriangle, which needs √(d1² − b²·sin²α) to be real and the side it finds to
     * be positive. It reports on the first focused field among b, d1 and the angle pair and
     * returns false. When none of them has focus, it returns true.
     */
    fun validateAlphaBetaCase(b: Double, d1: Double, alpha: Double): Boolean {
        // Obtuse case: d1 must exceed b·sin α, the limit the d1 message shows. With b = 3 and 120°
        // that is about 2.598.
        if (CalcFormatHelpers.sinTimes(alpha, b) >= d1 && alpha > 90) {
            val eB = findCachedViewById(R.id.e_b) as TextInputEditText
            if (eB.isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                warnB.error = builder.append(DecimalFormatHolder.formatter.format(d1 / sin(GeometryUtils.toRadians(alpha)))).toString()
                return false
            }

            val eD1 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                    "warnB", null, this, R.id.e_d1) as TextInputEditText

            if (eD1.isFocused) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnD1.error = builder.append(DecimalFormatHolder.formatter.format(sin(GeometryUtils.toRadians(alpha)) * b)).toString()
                return false
            }

            val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD1) as TextInputLayout,
                    "warnD1", null, this, R.id.e_alpha) as TextInputEditText

            // A focused beta field also counts as editing the angle, since the check receives 180
            // − beta when only beta was entered.
            if (eAlpha.isFocused || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "\u03b1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnAlpha.error = builder.append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(PI - asin(d1 / b))))
                        .toString()
                return false
            } else {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            }
        }
        // Acute case: d1² = s² + b² + 2·s·b·cos α exceeds b², so d1 must be longer than b.
        if (b >= d1 && alpha <= 90) {
            val eB = findCachedViewById(R.id.e_b) as TextInputEditText
            if (eB.isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < d1 = ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d1, builder, warnB)
                return false
            } else {
                val eD1 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                        "warnB", null, this, R.id.e_d1) as TextInputEditText

                if (eD1.isFocused) {
                    val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                    val builder = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                    CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > b = ")
                    CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, b, builder, warnD1)
                    return false
                } else {
                    val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD1) as TextInputLayout,
                            "warnD1", null, this, R.id.e_alpha) as TextInputEditText

                    if (eAlpha.isFocused || (findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                        val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                        val builder = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "\u03b1 ")
                        CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                        warnAlpha.error = builder.append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(PI - asin(d1 / b))))
                                .toString()
                        return false

                    } else {
                        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
                        return true
                    }
                }
            }
        }

        return true
    }

    /**
     * Guards solveFromAlphaBaseAndHeight. The half-diagonals and b form a triangle. So b must lie
     * strictly between |d1 − d2| / 2 and (d1 + d2) / 2, and each diagonal between |2b − other| and
     * 2b + other. Each failing bound is reported only on its own focused field; when that field is
     * unfocused, its error is cleared and the checks continue.
     */
    fun validateSideLengths(b: Double, d1: Double, d2: Double): Boolean {
        // With d1 = 7 and d2 = √19 ≈ 4.359, b must lie between about 1.32 and 5.68, so b = 3
        // passes.
        if (abs(d1 - d2) / 2 >= b) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnB.error = builder.append(DecimalFormatHolder.formatter.format(abs(d1 - d2) / 2)).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
            }
        }
        val halfSum = (d1 + d2) / 2
        if (halfSum <= b) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, halfSum, builder, warnB)
                return false
            } else {
                (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
            }
        }
        // twoB pairs with each diagonal for the four remaining bounds, all strict.
        val twoB = 2 * b
        val maxD1 = twoB + d2
        if (d1 >= maxD1) {
            if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, maxD1, builder, warnD1)
                return false
            } else {
                (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            }
        }
        val diffD1 = twoB - d2
        // With b = 3 and d2 = √19, d1 must exceed |6 − 4.359| ≈ 1.641.
        if (d1 <= abs(diffD1)) {
            if ((findCachedViewById(R.id.e_d1) as TextInputEditText).isFocused) {
                val warnD1 = findCachedViewById(R.id.warnD1) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD1, "warnD1", "d1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnD1.error = builder.append(DecimalFormatHolder.formatter.format(abs(diffD1))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnD1) as TextInputLayout).error = null
            }
        }
        val diffD2 = d1 - twoB
        if (d2 <= abs(diffD2)) {
            if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnD2.error = builder.append(DecimalFormatHolder.formatter.format(abs(diffD2))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
            }
        }
        val maxD2 = twoB + d1
        if (d2 >= maxD2) {
            if ((findCachedViewById(R.id.e_d2) as TextInputEditText).isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, maxD2, builder, warnD2)
                return false
            } else {
                (findCachedViewById(R.id.warnD2) as TextInputLayout).error = null
            }
        }
        return true
    }

    /**
     * Guards solveFromBetaAndSideB, which takes √(d2² − b²·sin²α). Up to 90°, d2 must exceed b·sin
     * α. At 90° or more, d2² = u² + b² − 2·u·b·cos α exceeds b², so d2 must be longer than b. It
     * reports on the focused one of b, d2 and alpha and returns false; otherwise it returns true.
     */
    fun validateAngleSideCase(b: Double, d2: Double, alpha: Double): Boolean {
        // With b = 3 at 60°, d2 must exceed 2.598.
        if (CalcFormatHelpers.sinTimes(alpha, b) >= d2 && alpha <= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                warnB.error = builder.append(DecimalFormatHolder.formatter.format(d2 / sin(GeometryUtils.toRadians(alpha)))).toString()
                return false
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                    "warnB", null, this, R.id.e_d2) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnD2.error = builder.append(DecimalFormatHolder.formatter.format(sin(GeometryUtils.toRadians(alpha)) * b)).toString()
                return false
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD2) as TextInputLayout,
                    "warnD2", null, this, R.id.e_alpha) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "\u03b1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnAlpha.error = builder.append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(asin(d2 / b)))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            }

        }

        // With b = 3 at 120°, d2 must be longer than 3.
        if (b >= d2 && alpha >= 90) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warnB = findCachedViewById(R.id.warnB) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnB, "warnB", "b ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, d2, builder, warnB)
                return false
            }
            val eD2 = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnB) as TextInputLayout,
                    "warnB", null, this, R.id.e_d2) as TextInputEditText
            if (eD2.isFocused) {
                val warnD2 = findCachedViewById(R.id.warnD2) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnD2, "warnD2", "d2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, b, builder, warnD2)
                return false
            }
            val eAlpha = CalcFormatHelpers.setErrorAndGetView(findCachedViewById(R.id.warnD2) as TextInputLayout,
                    "warnD2", null, this, R.id.e_alpha) as TextInputEditText
            if (eAlpha.isFocused) {
                val warnAlpha = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                val builder = CalcFormatHelpers.newBuilderForLayout(warnAlpha, "warnAlpha", "\u03b1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " > ")
                warnAlpha.error = builder.append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(asin(d2 / b)))).toString()
                return false
            } else {
                (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            }
        }
        return true
    }


    /**
     * Receives side b as a and the height as h. A height above b is impossible, since h = b·sin α;
     * equality is allowed and means a right angle. The error goes to b if it has focus, otherwise
     * to h; with neither focused the method returns true.
     */
    fun checkSideBAndH(a : Double, h : Double) : Boolean {
        if (a < h) {
            if (e_b.isFocused) {
                val builderAHError = StringBuilder("b ")
                builderAHError.append(getString(R.string.must_be)).append(" ≥ h = ")
                // The limit is appended as a raw Double, so a height of 3 shows as 3.0 rather than
                // through the formatter.
                builderAHError.append(h)
                warnB.error = builderAHError.toString()
                return false
            } else {
                warnB.error = null
                if (e_h.isFocused) {
                    val builderAHError = StringBuilder("h ")
                    builderAHError.append(getString(R.string.must_be)).append(" ≤ b = ")
                    builderAHError.append(a)
                    warnH.error = builderAHError.toString()
                    return false
                } else {
                    warnH.error = null
                }
            }
        }
        return true
    }

    // Checks that the angle and the diagonals can belong to the sides a and b;
    // shows the limit on the focused input when they can't.
    fun checkAlphaAndDiagonals(a: Double, b: Double, reqAlpha: Double): Boolean {
        // Receives d1 and d2 in the parameters named a and b. For sides s and t, d1² − d2² =
        // 4·s·t·cos α and 2·s·t ≤ s² + t² = (d1² + d2²) / 2. So |cos α| must be at least r = |d1²
        // − d2²| / (d1² + d2²). With d1 = 7 and d2 = √19, r = 30 / 68 ≈ 0.441, which allows α only
        // up to about 63.8°.
        if (Math.cos(GeometryUtils.toRadians(reqAlpha)) < (Math.abs(a * a - b * b) / (a * a + b * b))
                && a > b) {
            if (e_alpha.isFocused) {
                val builderAlphaError = StringBuilder("α ")
                builderAlphaError.append(getString(R.string.must_be)).append(" ≥ ")
                builderAlphaError.append(DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(Math.acos(Math.abs(a * a - b * b) / (a * a + b * b)))))
                warnAlpha.error = builderAlphaError.toString()
                return false
            } else {
                warnAlpha.error = null
            }
        }
        // Mirror case: d1 shorter than d2 needs an obtuse angle with cos α ≤ −r, so α must be at
        // least 180° minus that limit.
        if (Math.cos(GeometryUtils.toRadians(reqAlpha)) > -(Math.abs(a * a - b * b) / (a * a + b * b))
                && a < b) {
            if (e_alpha.isFocused) {
                val builderAlphaError = StringBuilder("α ")
                builderAlphaError.append(getString(R.string.must_be)).append(" ≥ ")
                builderAlphaError.append(DecimalFormatHolder.formatter.format((180 - GeometryUtils.toDegrees(Math.acos(Math.abs(a * a - b * b) / (a * a + b * b))))))
                warnAlpha.error = builderAlphaError.toString()
                return false
            } else {
                warnAlpha.error = null
            }
        }
        // The next four blocks report the same bound on a focused diagonal. It is given as the
        // other diagonal times √((1 ± |cos α|) / (1 ∓ |cos α|)).
        if (Math.cos(GeometryUtils.toRadians(reqAlpha)) <= (Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha <= 90) {
            if (e_d1.isFocused) {
                val sqrt: Double = Math.sqrt((Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha))) + 1) / (1 - Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha)))))
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(sqrt*b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
            }
        }
        if (Math.cos(GeometryUtils.toRadians(reqAlpha)) >= -(Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha > 90) {
            if (e_d1.isFocused) {
                val sqrt: Double = Math.sqrt((1 - Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha)))) / (Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha))) + 1))
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(sqrt * b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
            }
        }
        if (Math.cos(GeometryUtils.toRadians(reqAlpha)) <= (Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha < 90) {
            if (e_d2.isFocused) {
                val sqrt: Double = Math.sqrt((1 - Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha)))) / (Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha))) + 1))
                val builderD2Error = StringBuilder("d2 ")
                builderD2Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD2Error.append(DecimalFormatHolder.formatter.format(Math.abs(sqrt * a)))
                warnD2.error = builderD2Error.toString()
                return false
            } else {
                warnD2.error = null
            }
        }
        if (Math.cos(GeometryUtils.toRadians(reqAlpha)) >= -(Math.abs(a * a - b * b) / (a * a + b * b))
                && reqAlpha >= 90) {
            if (e_d2.isFocused) {
                val sqrt: Double = Math.sqrt((Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha))) + 1) / (1 - Math.abs(Math.cos(GeometryUtils.toRadians(reqAlpha)))))
                val builderD2Error = StringBuilder("d2 ")
                builderD2Error.append(getString(R.string.must_be)).append(" ≥ ")
                builderD2Error.append(DecimalFormatHolder.formatter.format(sqrt * a))
                warnD2.error = builderD2Error.toString()
                return false
            } else {
                warnD2.error = null
            }
        }
        // The sign of cos α decides which diagonal is longer. Above 90° d1 must be shorter than
        // d2; this block reports that on d1 or d2.
        if (a >= b && reqAlpha > 90) {
            if (e_d1.isFocused) {
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" < ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
                if (e_d2.isFocused) {
                    val builderD2Error = StringBuilder("d2 ")
                    builderD2Error.append(getString(R.string.must_be)).append(" > ")
                    builderD2Error.append(DecimalFormatHolder.formatter.format(a))
                    warnD2.error = builderD2Error.toString()
                    return false
                } else {
                    warnD2.error = null
                }
            }
        }
        // Below 90° d1 must be the longer diagonal, the reverse of the block above.
        if (a <= b && reqAlpha < 90) {
            if (e_d1.isFocused) {
                val builderD1Error = StringBuilder("d1 ")
                builderD1Error.append(getString(R.string.must_be)).append(" > ")
                builderD1Error.append(DecimalFormatHolder.formatter.format(b))
                warnD1.error = builderD1Error.toString()
                return false
            } else {
                warnD1.error = null
                if (e_d2.isFocused) {
                    val builderD2Error = StringBuilder("d2 ")
                    builderD2Error.append(getString(R.string.must_be)).append(" < ")
                    builderD2Error.append(DecimalFormatHolder.formatter.format(a))
                    warnD2.error = builderD2Error.toString()
                    return false
                } else {
                    warnD2.error = null
                }
            }
        }
        return true
    }

    /**
     * Callers pass the height as inputD1 and the diagonal as inputH. The test therefore fails when
     * the diagonal is not strictly longer than the height, and each message shows the other
     * field's value as a raw Double. It reports on h first, then d1; with neither focused it
     * returns true.
     */
    fun checkSideHAgainstD1(inputD1: Double, inputH: Double): Boolean {
        if (inputH <= inputD1) {
            if (e_h.isFocused) {
                val builderHError = StringBuilder("h ")
                builderHError.append(getString(R.string.must_be)).append(" < d1 = ")
                builderHError.append(inputH)
                warnH.error = builderHError.toString()
                return false
            } else {
                warnH.error = null
                if (e_d1.isFocused) {
                    val builderD1Error = StringBuilder("d1 ")
                    builderD1Error.append(getString(R.string.must_be)).append(" > h = ")
                    builderD1Error.append(inputD1)
                    warnD1.error = builderD1Error.toString()
                    return false
                } else {
                    warnD1.error = null
                }
            }
        }
        return true
    }

    /**
     * Same rule for d2: callers pass the height as inputD2 and the diagonal as inputH, so d2 must
     * be strictly longer than the height.
     */
    fun checkSideHAgainstD2(inputD2: Double, inputH: Double): Boolean {
        if (inputH <= inputD2) {
            if (e_h.isFocused) {
                val builderHError = StringBuilder("h ")
                builderHError.append(getString(R.string.must_be)).append(" < d2 = ")
                builderHError.append(inputH)
                warnH.error = builderHError.toString()
                return false
            } else {
                warnH.error = null
                if (e_d2.isFocused) {
                    val builderD2Error = StringBuilder("d2 ")
                    builderD2Error.append(getString(R.string.must_be)).append(" > h = ")
                    builderD2Error.append(inputD2)
                    warnD2.error = builderD2Error.toString()
                    return false
                } else {
                    warnD2.error = null
                }
            }
        }
        return true
    }

    /**
     * Clears the text of each input whose model value is 0.0, skipping the focused input and
     * disabled ones, and then restores the four result captions. Because updateFieldStates enables
     * every input before calling it, the first call in a pass sweeps away text computed by the
     * previous pass.
     */
    fun resetInvalidInputs() {
        if (sideA == 0.0) {
            if (!e_a.isFocused && e_a.isEnabled) {
                e_a.text?.clear()
            }
        }
        if (sideB == 0.0) {
            if (!e_b.isFocused && e_b.isEnabled) {
                e_b.text?.clear()
            }
        }
        if (lengthD1 == 0.0) {
            if (!e_h.isFocused && e_h.isEnabled) {
                e_h.text?.clear()
            }
        }
        if (diagonal1 == 0.0) {
            if (!e_d1.isFocused && e_d1.isEnabled) {
                e_d1.text?.clear()
            }
        }
        if (diagonal2 == 0.0) {
            if (!e_d2.isFocused && e_d2.isEnabled) {
                e_d2.text?.clear()
            }
        }
        if (alpha == 0.0) {
            if (!e_alpha.isFocused && e_alpha.isEnabled) {
                e_alpha.text?.clear()
            }
        }
        if (angleBeta == 0.0) {
            if (!e_beta.isFocused && e_beta.isEnabled) {
                e_beta.text?.clear()
            }
        }
        // The captions replace any earlier numbers, so a pass that ends without solving shows no
        // results.
        t_res_area.text = getString(R.string.area)
        t_res_perimeter.text = getString(R.string.perimeter)
        t_res_xs.text = getString(R.string.centroidX)
        t_res_ys.text = getString(R.string.centroidY)
    }
}
