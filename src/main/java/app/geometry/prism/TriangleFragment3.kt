/*
 * Turns three usable entries among sides a, b, c, height h and angles α, β, γ into a full
 * triangle, and fills the other fields and the area, perimeter and centroid labels. When unlocked,
 * typing in a focused field stores its number in one of seven properties and calls
 * updateFieldState. That method re-enables all fields, blanks stale derived text, checks the
 * angles and then calls validateAndSolve, which picks a branch from the non-zero properties, locks
 * the fields it will derive, checks the typed field where a bound applies and calls a solve
 * method. Each solve method writes its derived fields and ends in showResults, directly or through
 * solveSasAlphaBc. Throughout, α lies between a and c, β between a and b, γ between b and c, and h
 * is the height onto a, so h = c·sin α = b·sin β; the properties hold only typed values, 0.0
 * meaning unset.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.geometry.util.DecimalFormatHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

/**
 * Triangle calculator with the fields a, b, c, h, α, β and γ.
 * From three entered values the remaining fields and the area,
 * perimeter and centroid are computed.
 */
class TriangleFragment3 : LockedShapeFragment() {

    /**
     * Typed value of a; 0.0 means not entered. Only the e_a watcher and resetShape write it, so a
     * length that a solver displays in e_a never reaches this property.
     */
    var sideA = 0.0 //a
    var sideB = 0.0 //b
    var sideC = 0.0 //c
    /**
     * Height onto side a from the vertex where b and c meet; the solvers use it both as c·sin α
     * and as b·sin β.
     */
    var heightH = 0.0 //h
    /**
     * Angles are held in degrees exactly as typed and are converted with GeometryUtils.toRadians
     * at each use.
     */
    var angleAlpha = 0.0
    var angleBeta = 0.0
    var angleGamma = 0.0

    /**
     * Wires the eleven copy buttons. The integer given to each TriangleCopyListener is all that
     * tells them apart: xs and ys get 0 and 1, the inputs a, b, c, h, α, β, γ get 2 to 8 in that
     * order, area gets 9 and perimeter 10.
     */
    override fun refreshState() {
        // requireView throws IllegalStateException when the fragment has no view, so this and
        // every other method here may only run while the layout from onCreateView exists.
        val root = requireView()

        root.findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(TriangleCopyListener(2, this))
        root.findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(TriangleCopyListener(3, this))
        root.findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener(TriangleCopyListener(4, this))
        root.findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(TriangleCopyListener(5, this))
        root.findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(TriangleCopyListener(6, this))
        root.findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener(TriangleCopyListener(7, this))
        root.findViewById<ImageButton>(R.id.b_copy_gamma).setOnClickListener(TriangleCopyListener(8, this))
        root.findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(TriangleCopyListener(9, this))
        root.findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener(TriangleCopyListener(10, this))
        root.findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener(TriangleCopyListener(0, this))
        root.findViewById<ImageButton>(R.id.b_copy_ys).setOnClickListener(TriangleCopyListener(1, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shape_triangle, container, false)
    }

    /**
     * Either makes the seven inputs editable and gives each one a watcher, or disables them all
     * when locked. addTextChangedListener adds to a field's existing watchers rather than
     * replacing them.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        val root = requireView()

        // Only this branch registers watchers, so in locked mode typing can never change the
        // properties or start a solve.
        if (!locked) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true

            // Each watcher repeats one pattern: onTextChanged parses the whole current text into
            // its property and calls updateFieldState, so the triangle is solved again on every
            // keystroke. afterTextChanged and beforeTextChanged are required by TextWatcher and do
            // nothing.
            root.findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_a)

                    // The focus test tells typing apart from text that the solvers put into fields
                    // through GeometryUtils.setEditTextValue: a change on a field without focus is
                    // ignored, so derived output never becomes a stored input.
                    if (editor.isFocused) {
                        sideA = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        // Called only after the property is updated, because updateFieldState and
                        // validateAndSolve read all seven properties.
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // b is the second length consulted: validateAndSolve pairs it with a, c or h before it
            // looks at angles.
            root.findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_b)

                    if (editor.isFocused) {
                        sideB = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // c is consulted after a and b; without them it needs h plus an angle, or two angles.
            root.findViewById<TextInputEditText>(R.id.e_c).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_c)

                    if (editor.isFocused) {
                        sideC = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // h never yields results with just one other value; it needs a side plus one more
            // value, or two angles.
            root.findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_h)

                    if (editor.isFocused) {
                        heightH = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // Angle entries are range-checked in updateFieldState before validateAndSolve runs.
            root.findViewById<TextInputEditText>(R.id.e_alpha).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_alpha)

                    if (editor.isFocused) {
                        angleAlpha = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // β is the angle between a and b; with b and h typed it is derived instead of read.
            root.findViewById<TextInputEditText>(R.id.e_beta).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_beta)

                    if (editor.isFocused) {
                        angleBeta = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // γ is the angle between b and c, facing side a.
            root.findViewById<TextInputEditText>(R.id.e_gamma).addTextChangedListener(object :
                TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val editor = requireView().findViewById<EditText>(R.id.e_gamma)

                    if (editor.isFocused) {
                        angleGamma = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        updateFieldState()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })

        } else {
            // Locked mode - inputs are disabled
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
        }
    }

    /**
     * Resets the form; nothing here starts a solve itself.
     */
    override fun resetShape() {
        val root = requireView()
        val editTexts = arrayOf(
            root.findViewById<TextInputEditText>(R.id.e_a),
            root.findViewById<TextInputEditText>(R.id.e_b),
            root.findViewById<TextInputEditText>(R.id.e_c),
            root.findViewById<TextInputEditText>(R.id.e_h),
            root.findViewById<TextInputEditText>(R.id.e_alpha),
            root.findViewById<TextInputEditText>(R.id.e_beta),
            root.findViewById<TextInputEditText>(R.id.e_gamma)
        )

        // When locked the inputs stay in the disabled state that bindShapeViews set.
        if (!locked) {
            editTexts.forEach { it.isEnabled = true }
        }

        // Clear errors
        val errorViews = arrayOf(
            root.findViewById<TextInputLayout>(R.id.warnA),
            root.findViewById<TextInputLayout>(R.id.warnB),
            root.findViewById<TextInputLayout>(R.id.warnC),
            root.findViewById<TextInputLayout>(R.id.warnH),
            root.findViewById<TextInputLayout>(R.id.warnAlpha),
            root.findViewById<TextInputLayout>(R.id.warnBeta),
            root.findViewById<TextInputLayout>(R.id.warnGamma)
        )
        // A null error removes the message TextInputLayout shows under the field.
        errorViews.forEach { it.error = null }

        // The properties are zeroed before the text is cleared, so a watcher that fires for the
        // focused field during the clearing sees no other value entered, and its solve pass ends
        // in clearUnknownFields.
        sideA = 0.0
        sideB = 0.0
        sideC = 0.0
        heightH = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0
        angleGamma = 0.0

        // Clear text fields
        root.findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_gamma).text?.clear()

        // Reset results TextViews
        root.findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        // The result labels return to their captions, the same strings clearUnknownFields
        // restores, so an unsolved triangle shows labels instead of numbers.
        root.findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        root.findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        root.findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
    }

    /** Unit appended to computed lengths, or nothing when no unit is set. */
    private fun unitSuffix(): String =
        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""

    /**
     * Picks the solver from the entered values, validates the edited field
     * and disables the fields that get computed.
     */
    fun validateAndSolve() {
        // Looks for the first usable combination, testing a, then b, c and h, then the angles in
        // order α, β, γ; once the deciding values are found, later ones are not read. So a=3, b=4,
        // c=5 solves by SSS even if angles were typed too, and a=3, b=4, h=4 with c empty goes to
        // solveAreaSas. A failed check returns early and leaves the results as clearUnknownFields
        // left them in updateFieldState.
        val root = requireView()
        // Reset side and height fields and their errors
        root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        // Angle fields keep the enabled state updateFieldState just set; each branch below then
        // disables the fields it will fill.
        root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        root.findViewById<TextInputLayout>(R.id.warnA).error = null
        root.findViewById<TextInputLayout>(R.id.warnB).error = null
        root.findViewById<TextInputLayout>(R.id.warnC).error = null
        root.findViewById<TextInputLayout>(R.id.warnH).error = null

        if (sideA != 0.0) {
            if (sideB != 0.0) {
                // All three sides: everything else is derived, so h and the three angles are
                // locked.
                if (sideC != 0.0) {
                    // SSS
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // Editing a side → validate that side against the other two
                    if (root.findViewById<EditText>(R.id.e_a).isFocused) {
                        if (sideA >= sideB + sideC) {
                            root.findViewById<TextInputLayout>(R.id.warnA).error =
                                "a ${getString(R.string.must_be)} < (b+c) = ${DecimalFormatHolder.formatter.format(sideB + sideC)}"
                            // Returning keeps such sides away from showResults; for sides beyond
                            // these bounds acos gets a ratio outside [−1, 1] and returns NaN.
                            return
                        }
                        if (sideA <= abs(sideB - sideC)) {
                            root.findViewById<TextInputLayout>(R.id.warnA).error =
                                "a ${getString(R.string.must_be)} > abs(b - c) = ${DecimalFormatHolder.formatter.format(abs(sideB - sideC))}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnA).error = null
                    } else if (root.findViewById<EditText>(R.id.e_b).isFocused) {
                        if (sideB >= sideA + sideC) {
                            root.findViewById<TextInputLayout>(R.id.warnB).error =
                                "b ${getString(R.string.must_be)} < (a+c) = ${DecimalFormatHolder.formatter.format(sideA + sideC)}"
                            return
                        }
                        if (sideB <= abs(sideA - sideC)) {
                            root.findViewById<TextInputLayout>(R.id.warnB).error =
                                "b ${getString(R.string.must_be)} > abs(a-c) = ${DecimalFormatHolder.formatter.format(abs(sideA - sideC))}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnB).error = null
                    } else if (root.findViewById<EditText>(R.id.e_c).isFocused) {
                        if (sideC >= sideA + sideB) {
                            root.findViewById<TextInputLayout>(R.id.warnC).error =
                                "c ${getString(R.string.must_be)} < (a+b) = ${DecimalFormatHolder.formatter.format(sideA + sideB)}"
                            return
                        }
                        if (sideC <= abs(sideA - sideB)) {
                            root.findViewById<TextInputLayout>(R.id.warnC).error =
                                "c ${getString(R.string.must_be)} > abs(a-b) = ${DecimalFormatHolder.formatter.format(abs(sideA - sideB))}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnC).error = null
                    }
                    // If none of the sides has focus no check runs and the sides go to showResults
                    // as they are.
                    showResults(sideA, sideB, sideC)
                } else if (heightH != 0.0) {
                    // a, b and h: solveAreaSas needs h ≤ b, because its area step comes down to
                    // asin(h/b). Only b and h are checked; a has no bound here.
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    if (root.findViewById<EditText>(R.id.e_b).isFocused) {
                        if (sideB < heightH) {
                            root.findViewById<TextInputLayout>(R.id.warnB).error =
                                "b ${getString(R.string.must_be)} ≥ h = ${DecimalFormatHolder.formatter.format(heightH)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnB).error = null
                    } else if (root.findViewById<EditText>(R.id.e_h).isFocused) {
                        if (heightH > sideB) {
                            root.findViewById<TextInputLayout>(R.id.warnH).error =
                                "h ${getString(R.string.must_be)} ≤ b = ${DecimalFormatHolder.formatter.format(sideB)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnH).error = null
                    }
                    // a=3, b=4, h=4 gives area 6, β = asin(1) = 90° and c = 5.
                    solveAreaSas(sideA, sideB, heightH)
                } else if (angleAlpha != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    solveSsaAngle(sideA, sideB, angleAlpha)
                } else if (angleBeta != 0.0) {
                    // a, b and β: β lies between a and b, so solveSasAngle gets c from the law of
                    // cosines directly.
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    solveSasAngle(sideA, sideB, angleBeta)
                } else if (angleGamma != 0.0) {
                    // a, b and γ: this branch checks γ < 180 itself before solveSsaAlphaSide takes
                    // its sine.
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    if (angleGamma >= 180) {
                        root.findViewById<TextInputLayout>(R.id.warnGamma).error =
                            "γ ${getString(R.string.must_be)} < 180°"
                        return
                    }
                    root.findViewById<TextInputLayout>(R.id.warnGamma).error = null
                    solveSsaAlphaSide(sideA, sideB, angleGamma)
                } else {
                    // a and b with nothing else usable: fields without a typed value are blanked
                    // and the results reset.
                    clearUnknownFields()
                }
            } else if (sideC != 0.0) {
                // a, c and h: since h = c·sin α, solveHeightAc needs h ≤ c for asin(h/c);
                // whichever of c and h is being typed is checked.
                if (heightH != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    if (root.findViewById<EditText>(R.id.e_c).isFocused) {
                        if (sideC < heightH) {
                            root.findViewById<TextInputLayout>(R.id.warnC).error =
                                "c ${getString(R.string.must_be)} ≥ h = ${DecimalFormatHolder.formatter.format(heightH)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnC).error = null
                    } else if (root.findViewById<EditText>(R.id.e_h).isFocused) {
                        if (heightH > sideC) {
                            root.findViewById<TextInputLayout>(R.id.warnH).error =
                                "h ${getString(R.string.must_be)} ≤ c = ${DecimalFormatHolder.formatter.format(sideC)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnH).error = null
                    }
                    // a=3, c=5, h=4 gives α = asin(0.8) ≈ 53.13° and b = 4.
                    solveHeightAc(sideA, sideC, heightH)
                } else if (angleAlpha != 0.0) {
                    // a, c and α: α lies between a and c, so b follows from the law of cosines;
                    // a=3, c=5, α≈53.13° gives b=4.
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    solveSasSideB(sideA, sideC, angleAlpha)
                } else if (angleBeta != 0.0) {
                    // a, c and β: solveSsaBetaSide starts from the law of sines with β facing c.
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    solveSsaBetaSide(sideA, sideC, angleBeta)
                } else if (angleGamma != 0.0) {
                    // a, c and γ: γ faces a, and solveSsaGammaSide starts from the law of sines
                    // with it.
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    solveSsaGammaSide(sideA, sideC, angleGamma)
                } else {
                    clearUnknownFields()
                }
            } else if (heightH != 0.0) {
                // a and h alone cannot fix the shape, so α or β is also needed; a, h and the
                // chosen angle stay editable while the rest are locked.
                if (angleAlpha != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // a=3, h=4, α≈53.13°: c = 4/0.8 = 5, then b = 4.
                    solveAasSideC(sideA, heightH, angleAlpha)
                } else if (angleBeta != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // a=3, h=4 and β with sine 0.8: b = 4/0.8 = 5, then c = √(25+9−18) = 4.
                    solveAasSideB(sideA, heightH, angleBeta)
                } else {
                    clearUnknownFields()
                }
            } else if (angleAlpha != 0.0) {
                // a with two angles: the third angle follows from the 180° sum and
                // solveAsaAngleSide derives b and c.
                if (angleBeta != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // a=2 with α=β=60°: the third angle is 60° and b=c=2.
                    solveAsaAngleSide(sideA, angleAlpha, angleBeta)
                } else if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    // α=50 and γ=70 give β=60. Only the text of e_beta changes; angleBeta stays
                    // 0.0, so the value reaches the solver through calculatedBeta.
                    val calculatedBeta = 180 - angleAlpha - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calculatedBeta) + "°"
                    )
                    solveAsaAngleSide(sideA, angleAlpha, calculatedBeta)
                } else {
                    clearUnknownFields()
                }
            } else if (angleBeta != 0.0) {
                if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    // Same step with α missing: β=60 and γ=70 give α=50.
                    val calculatedAlpha = 180 - angleBeta - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(calculatedAlpha) + "°"
                    )
                    solveAsaAngleSide(sideA, calculatedAlpha, angleBeta)
                } else {
                    clearUnknownFields()
                }
            } else {
                clearUnknownFields()
            }
        } else if (sideB != 0.0) {
            // No a from here on: a becomes a derived field and b pairs with c, then h, then two
            // angles.
            if (sideC != 0.0) {
                // b, c and h: solveHeightBase takes asin(h/b) and asin(h/c), so h must fit under
                // both. When h is typed it is checked against c first, then b.
                if (heightH != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    if (root.findViewById<EditText>(R.id.e_b).isFocused) {
                        if (sideB < heightH) {
                            root.findViewById<TextInputLayout>(R.id.warnB).error =
                                "b ${getString(R.string.must_be)} ≥ h = ${DecimalFormatHolder.formatter.format(heightH)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnB).error = null
                    } else if (root.findViewById<EditText>(R.id.e_c).isFocused) {
                        if (sideC < heightH) {
                            root.findViewById<TextInputLayout>(R.id.warnC).error =
                                "c ${getString(R.string.must_be)} ≥ h = ${DecimalFormatHolder.formatter.format(heightH)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnC).error = null
                    } else if (root.findViewById<EditText>(R.id.e_h).isFocused) {
                        if (heightH > sideC) {
                            root.findViewById<TextInputLayout>(R.id.warnH).error =
                                "h ${getString(R.string.must_be)} ≤ c = ${DecimalFormatHolder.formatter.format(sideC)}"
                            return
                        }
                        if (heightH > sideB) {
                            root.findViewById<TextInputLayout>(R.id.warnH).error =
                                "h ${getString(R.string.must_be)} ≤ b = ${DecimalFormatHolder.formatter.format(sideB)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnH).error = null
                    }
                    // b=4, c=5, h=4 gives β=90°, α≈53.13°, γ≈36.87° and a=3.
                    solveHeightBase(sideB, sideC, heightH)
                } else if (angleAlpha != 0.0) {
                    // b, c and α: solveSasAlphaBc computes h = c·sin α and then asin(h/b), so it
                    // needs c·sin α ≤ b; a larger value makes asin return NaN, which then shows in
                    // the derived fields.
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    solveSasAlphaBc(sideB, sideC, angleAlpha)
                } else if (angleBeta != 0.0) {
                    // b, c and β: β faces c, so solveSsaOpposite begins with the law of sines.
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    solveSsaOpposite(sideB, sideC, angleBeta)
                } else if (angleGamma != 0.0) {
                    // b, c and γ: γ lies between b and c, so a follows from the law of cosines.
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    solveSasSideA(sideB, sideC, angleGamma)
                } else {
                    clearUnknownFields()
                }
            } else if (heightH != 0.0) {
                // b and h without a or c: β is enabled here and, while b or h is being typed,
                // derived at once as asin(h/b) and locked, before any third value exists.
                root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                if (root.findViewById<EditText>(R.id.e_b).isFocused) {
                    if (sideB < heightH) {
                        root.findViewById<TextInputLayout>(R.id.warnB).error =
                            "b ${getString(R.string.must_be)} ≥ h = ${DecimalFormatHolder.formatter.format(heightH)}"
                        return
                    }
                    root.findViewById<TextInputLayout>(R.id.warnB).error = null
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    // b=5, h=4 gives β = asin(0.8) ≈ 53.13°.
                    val betaRad = asin(heightH / sideB)
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
                    )
                } else if (root.findViewById<EditText>(R.id.e_h).isFocused) {
                    if (heightH > sideB) {
                        root.findViewById<TextInputLayout>(R.id.warnH).error =
                            "h ${getString(R.string.must_be)} ≤ b = ${DecimalFormatHolder.formatter.format(sideB)}"
                        return
                    }
                    root.findViewById<TextInputLayout>(R.id.warnH).error = null
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    val betaRad = asin(heightH / sideB)
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
                    )
                }
                // α or γ completes the triangle; both solvers compute β from h and b again
                // themselves.
                if (angleAlpha != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // b=4, h=4, α≈53.13°: β=90°, γ≈36.87°, c = 4/0.8 = 5 and a=3.
                    solveAasSideBGamma(sideB, heightH, angleAlpha)
                } else if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    // b=4, h=4, γ≈36.87°: β=90°, α≈53.13°, c=5 and a=3.
                    solveAasSideCGamma(sideB, heightH, angleGamma)
                } else {
                    clearUnknownFields()
                }
            } else if (angleAlpha != 0.0) {
                // b with two angles: the third angle comes from the sum and solveAsaSideB does the
                // rest.
                if (angleBeta != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // b=4, α≈53.13°, β=90°: c = 1·4/0.8 = 5, then solveSasAlphaBc gives a=3.
                    solveAsaSideB(sideB, angleAlpha, angleBeta)
                } else if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    // The missing β is shown and passed on directly; angleBeta itself stays 0.0.
                    val calculatedBeta = 180 - angleAlpha - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calculatedBeta) + "°"
                    )
                    solveAsaSideB(sideB, angleAlpha, calculatedBeta)
                } else {
                    clearUnknownFields()
                }
            } else if (angleBeta != 0.0) {
                if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    val calculatedAlpha = 180 - angleBeta - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(calculatedAlpha) + "°"
                    )
                    solveAsaSideB(sideB, calculatedAlpha, angleBeta)
                } else {
                    clearUnknownFields()
                }
            } else {
                clearUnknownFields()
            }
        } else if (sideC != 0.0) {
            // Only c among the sides, here with h: since h = c·sin α, α = asin(h/c) is always
            // derived and locked.
            if (heightH != 0.0) {
                root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                // Only the typed one of c and h is checked; c equal to h passes and gives α = 90°.
                if (root.findViewById<EditText>(R.id.e_c).isFocused) {
                    if (sideC < heightH) {
                        root.findViewById<TextInputLayout>(R.id.warnC).error =
                            "c ${getString(R.string.must_be)} > h = ${DecimalFormatHolder.formatter.format(heightH)}"
                        return
                    }
                    root.findViewById<TextInputLayout>(R.id.warnC).error = null
                } else if (root.findViewById<EditText>(R.id.e_h).isFocused) {
                    if (heightH > sideC) {
                        root.findViewById<TextInputLayout>(R.id.warnH).error =
                            "h ${getString(R.string.must_be)} < c = ${DecimalFormatHolder.formatter.format(sideC)}"
                        return
                    }
                    root.findViewById<TextInputLayout>(R.id.warnH).error = null
                }
                root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                // c=5, h=4 gives α = asin(0.8) ≈ 53.13°.
                val alphaRad = asin(heightH / sideC)
                GeometryUtils.setEditTextValue(
                    root.findViewById<TextInputEditText>(R.id.e_alpha),
                    DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRad)) + "°"
                )
                // A typed β must leave room for α: with α≈53.13° it has to stay below ≈126.87°.
                // The bound is checked only while β has focus.
                if (angleBeta != 0.0) {
                    if (root.findViewById<EditText>(R.id.e_beta).isFocused) {
                        val maxBeta = 180 - GeometryUtils.toDegrees(alphaRad)
                        if (angleBeta >= maxBeta) {
                            root.findViewById<TextInputLayout>(R.id.warnBeta).error =
                                "β ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(maxBeta)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnBeta).error = null
                    }
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // c=5, h=4, β=90°: γ≈36.87°, b=4, a=3.
                    solveAsaAlphaGamma(sideC, heightH, GeometryUtils.toDegrees(alphaRad), angleBeta)
                } else if (angleGamma != 0.0) {
                    // γ gets the same bound, then β = 180 − α − γ is derived; α≈53.13° and
                    // γ≈36.87° give β=90°.
                    if (root.findViewById<EditText>(R.id.e_gamma).isFocused) {
                        val maxGamma = 180 - GeometryUtils.toDegrees(alphaRad)
                        if (angleGamma >= maxGamma) {
                            root.findViewById<TextInputLayout>(R.id.warnGamma).error =
                                "γ ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(maxGamma)}"
                            return
                        }
                        root.findViewById<TextInputLayout>(R.id.warnGamma).error = null
                    }
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    val calculatedBeta = 180 - GeometryUtils.toDegrees(alphaRad) - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calculatedBeta) + "°"
                    )
                    solveAsaAlphaGamma(sideC, heightH, GeometryUtils.toDegrees(alphaRad), calculatedBeta)
                } else {
                    clearUnknownFields()
                }
            } else if (angleAlpha != 0.0) {
                // c with angles but no h: h is derived as c·sin α and the c‑and‑h solver is
                // reused; c=5, α≈53.13° gives h=4.
                if (angleBeta != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    val height = sin(GeometryUtils.toRadians(angleAlpha)) * sideC
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_h),
                        DecimalFormatHolder.formatter.format(height)
                    )
                    solveAsaAlphaGamma(sideC, height, angleAlpha, angleBeta)
                } else if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    val height = sin(GeometryUtils.toRadians(angleAlpha)) * sideC
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_h),
                        DecimalFormatHolder.formatter.format(height)
                    )
                    val calculatedBeta = 180 - angleAlpha - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calculatedBeta) + "°"
                    )
                    solveAsaAlphaGamma(sideC, height, angleAlpha, calculatedBeta)
                } else {
                    clearUnknownFields()
                }
            } else if (angleBeta != 0.0) {
                // c with β and γ: α comes from the angle sum, then h = c·sin α.
                if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    val calculatedAlpha = 180 - angleBeta - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(calculatedAlpha) + "°"
                    )
                    val height = sin(GeometryUtils.toRadians(calculatedAlpha)) * sideC
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_h),
                        DecimalFormatHolder.formatter.format(height)
                    )
                    solveAsaAlphaGamma(sideC, height, calculatedAlpha, angleBeta)
                } else {
                    clearUnknownFields()
                }
            } else {
                clearUnknownFields()
            }
        } else if (heightH != 0.0) {
            // No side typed, only h: b is derived first as h/sin β, since h = b·sin β, and
            // solveAasSideBGamma builds the rest from b, h and α.
            if (angleAlpha != 0.0) {
                if (angleBeta != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    // h=4 and β=90° give b=4; with α≈53.13° the solver then yields c=5 and a=3.
                    val b = heightH / sin(GeometryUtils.toRadians(angleBeta))
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_b),
                        DecimalFormatHolder.formatter.format(b)
                    )
                    solveAasSideBGamma(b, heightH, angleAlpha)
                } else if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    // β is derived before b because b needs its sine.
                    val calculatedBeta = 180 - angleAlpha - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calculatedBeta) + "°"
                    )
                    val b = heightH / sin(GeometryUtils.toRadians(calculatedBeta))
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_b),
                        DecimalFormatHolder.formatter.format(b)
                    )
                    solveAasSideBGamma(b, heightH, angleAlpha)
                } else {
                    clearUnknownFields()
                }
            } else if (angleBeta != 0.0) {
                if (angleGamma != 0.0) {
                    root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
                    // Here α is derived for the solver while b still uses the typed β.
                    val calculatedAlpha = 180 - angleBeta - angleGamma
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(calculatedAlpha) + "°"
                    )
                    val b = heightH / sin(GeometryUtils.toRadians(angleBeta))
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_b),
                        DecimalFormatHolder.formatter.format(b)
                    )
                    solveAasSideBGamma(b, heightH, calculatedAlpha)
                } else {
                    clearUnknownFields()
                }
            } else {
                clearUnknownFields()
            }
        } else {
            // No length typed: angles alone set only the shape, not the size, so derived fields
            // and results are cleared.
            clearUnknownFields()
        }
    }

    /** Two angles and side a known. */
    fun solveAsaAngleSide(side: Double, angle1: Double, angle2: Double) {
        // angle1 lies between side a and c, angle2 faces c and the third angle faces a, which
        // matches α, β and γ at every call in validateAndSolve.
        val viewH = requireView()
        // a=2 with angle1=angle2=60 gives angle3=60.
        val angle3 = 180 - angle1 - angle2
        if (!viewH.findViewById<EditText>(R.id.e_gamma).isFocused) {
            GeometryUtils.setEditTextValue(
                viewH.findViewById<TextInputEditText>(R.id.e_gamma),
                DecimalFormatHolder.formatter.format(angle3) + "°"
            )
        }
        // Law of sines c/sin(angle2) = a/sin(angle3); with a=2 and all angles 60°, c=2. The locals
        // sideC and sideB shadow the properties, which keep their typed values.
        val sideC = sin(GeometryUtils.toRadians(angle2)) * (side / sin(GeometryUtils.toRadians(angle3)))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(sideC) + ShapeCommon.getUnitSuffix(0)
        )
        // Law of cosines with angle1 between a and c: √(4+4−2·2·2·0.5) = 2.
        val sideB = sqrt(sideC * sideC + side * side - cos(GeometryUtils.toRadians(angle1)) * (2 * side * sideC))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(sideB) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(side, sideB, sideC)
    }

    /**
     * Given α, which faces b: the local beta is the angle facing a from the law of sines and is
     * shown in e_gamma, and the local gamma is the angle facing c and is shown in e_beta. a=3,
     * b=4, α≈53.13° gives ≈36.87°, then 90°, then c = 1·4/0.8 = 5.
     */
    fun solveSsaAngle(a: Double, b: Double, alpha: Double) {
        val viewH = requireView()
        // asin returns only the acute angle, and a ratio above 1 gives NaN, which carries into
        // every value computed after it.
        val beta = asin(sin(GeometryUtils.toRadians(alpha)) * a / b)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_gamma),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(beta)) + "°"
        )
        val gamma = 180 - alpha - GeometryUtils.toDegrees(beta)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_beta),
            DecimalFormatHolder.formatter.format(gamma) + "°"
        )
        val c = sin(GeometryUtils.toRadians(gamma)) * b / sin(GeometryUtils.toRadians(alpha))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + unitSuffix()
        )
        showResults(a, b, c)
    }

    /**
     * The given angle lies between a and b, β at the call site; a=3, b=4 and 90° give c =
     * √(16+9−0) = 5.
     */
    fun solveSasAngle(a: Double, b: Double, gamma: Double) {
        val viewH = requireView()
        val c = sqrt(b * b + a * a - cos(GeometryUtils.toRadians(gamma)) * (2 * a * b))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + unitSuffix()
        )

        // Derive all angles and height
        showResults(a, b, c)
    }

    /** Computes the angles, the height and the results from the three sides. */
    fun showResults(a: Double, b: Double, c: Double) {
        // Places a on the x-axis from (0,0) to (a,0), with the third vertex at c·(cos, sin) of the
        // angle between a and c; h, xs and ys come from that placement.
        val root = requireView()
        // Each local angle comes from the law of cosines for the side it faces: gammaRad faces a,
        // alphaRad faces b, betaRad faces c. For a=3, b=4, c=5 that is ≈36.87°, ≈53.13° and 90°.
        // Sides that break the triangle inequality push a ratio outside [−1, 1] and acos returns
        // NaN.
        val gammaRad = acos((b * b + c * c - a * a) / (2 * b * c))
        val alphaRad = acos((a * a + c * c - b * b) / (2 * a * c))
        val betaRad = acos((a * a + b * b - c * c) / (2 * a * b))
        // Only fields that are disabled and unfocused are written, which are the ones this pass
        // derived; typed fields keep the user's text.
        if (!root.findViewById<EditText>(R.id.e_gamma).isFocused && !root.findViewById<EditText>(R.id.e_gamma).isEnabled) {
            GeometryUtils.setEditTextValue(
                root.findViewById<TextInputEditText>(R.id.e_gamma),
                DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(gammaRad)) + "°"
            )
        }
        if (!root.findViewById<EditText>(R.id.e_alpha).isFocused && !root.findViewById<EditText>(R.id.e_alpha).isEnabled) {
            GeometryUtils.setEditTextValue(
                root.findViewById<TextInputEditText>(R.id.e_alpha),
                DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRad)) + "°"
            )
        }
        if (!root.findViewById<EditText>(R.id.e_beta).isFocused && !root.findViewById<EditText>(R.id.e_beta).isEnabled) {
            GeometryUtils.setEditTextValue(
                root.findViewById<TextInputEditText>(R.id.e_beta),
                DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
            )
        }
        // h = c·sin α, the distance of the third vertex above side a; 3‑4‑5 gives 0.8·5 = 4.
        if (!root.findViewById<EditText>(R.id.e_h).isFocused && !root.findViewById<EditText>(R.id.e_h).isEnabled) {
            GeometryUtils.setEditTextValue(
                root.findViewById<TextInputEditText>(R.id.e_h),
                DecimalFormatHolder.formatter.format(sin(alphaRad) * c) + unitSuffix()
            )
        }
        // Area = ½·b·c·sin γ, γ being between b and c. 3‑4‑5: ½·3·5·0.8 = 6. ShapeCommon.getUnitSuffix(2) is
        // used for areas and ShapeCommon.getUnitSuffix(0) for lengths.
        root.findViewById<TextView>(R.id.t_res_area).text =
            "${DecimalFormatHolder.formatter.format(sin(gammaRad) * (0.5 * b * c))}${ShapeCommon.getUnitSuffix(2)}"
        // For 3‑4‑5 the perimeter is 12.
        root.findViewById<TextView>(R.id.t_res_perimeter).text =
            "${DecimalFormatHolder.formatter.format(a + b + c)}${ShapeCommon.getUnitSuffix(0)}"
        // The centroid is the mean of (0,0), (a,0) and (c·cos α, c·sin α): for 3‑4‑5, xs =
        // (0.6·5+3)/3 = 2 and ys = 0.8·5/3 ≈ 1.333.
        root.findViewById<TextView>(R.id.t_res_xs).text =
            "${DecimalFormatHolder.formatter.format((cos(alphaRad) * c + a) / 3)}${ShapeCommon.getUnitSuffix(0)}"
        root.findViewById<TextView>(R.id.t_res_ys).text =
            "${DecimalFormatHolder.formatter.format(sin(alphaRad) * c / 3)}${ShapeCommon.getUnitSuffix(0)}"
    }

    /**
     * γ faces a and is given with a and b: the law of sines gives α, which faces b, then β from
     * the sum and c from the law of cosines with β between a and b. a=3, b=4, γ≈36.87°: sin α =
     * 0.6·4/3 = 0.8, α≈53.13°, β=90°, c=5.
     */
    fun solveSsaAlphaSide(a: Double, b: Double, gamma: Double) {
        val viewH = requireView()
        // asin yields only the acute solution; if sin γ·b/a exceeds 1 it returns NaN.
        val alphaRad = asin(sin(GeometryUtils.toRadians(gamma)) * b / a)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRad)) + "°"
        )
        val beta = 180 - gamma - GeometryUtils.toDegrees(alphaRad)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_beta),
            DecimalFormatHolder.formatter.format(beta) + "°"
        )
        val cBase = sqrt(b * b + a * a - cos(GeometryUtils.toRadians(beta)) * (2 * a * b))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(cBase) + unitSuffix()
        )
        showResults(a, b, cBase)
    }

    /**
     * Takes h as the height onto a: area = ½·a·h, and since the area also equals ½·a·b·sin β, β =
     * asin(h/b).
     */
    fun solveAreaSas(a: Double, b: Double, h: Double) {
        val viewH = requireView()
        val area = 0.5 * a * h
        viewH.findViewById<TextView>(R.id.t_res_area).text =
            "${DecimalFormatHolder.formatter.format(area)}${ShapeCommon.getUnitSuffix(2)}"

        // a=3, b=4, h=4: 2·6/12 = 1, so β = 90°; only an acute or right β can come out of asin.
        val betaRad = asin(area * 2 / (a * b))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_beta),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
        )

        // third side
        val c = sqrt(b * b + a * a - cos(betaRad) * (2 * a * b))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + ShapeCommon.getUnitSuffix(0)
        )

        showResults(a, b, c)
    }

    /**
     * α lies between a and c, so b = √(a²+c²−2ac·cos α); a=3, c=5, cos α=0.6 gives √16 = 4.
     */
    fun solveSasSideB(a: Double, c: Double, alpha: Double) {
        val viewH = requireView()
        val b = sqrt(c * c + a * a - cos(GeometryUtils.toRadians(alpha)) * (2 * a * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + unitSuffix()
        )

        showResults(a, b, c)
    }

    /**
     * β faces c: the law of sines gives the angle facing a as gammaRad, then α from the sum and b
     * from the law of cosines with α between a and c. a=3, c=5, β=90°: sin γ = 0.6, γ≈36.87°,
     * α≈53.13°, b=4.
     */
    fun solveSsaBetaSide(a: Double, c: Double, beta: Double) {
        val viewH = requireView()
        val gammaRad = asin(sin(GeometryUtils.toRadians(beta)) * a / c)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_gamma),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(gammaRad)) + "°"
        )
        val alpha = 180 - beta - GeometryUtils.toDegrees(gammaRad)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(alpha) + "°"
        )
        val b = sqrt(c * c + a * a - cos(GeometryUtils.toRadians(alpha)) * (2 * a * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + unitSuffix()
        )
        showResults(a, b, c)
    }

    /**
     * γ faces a: sin β = sin γ·c/a, then α from the sum and b by the law of cosines. a=3, c=5,
     * γ≈36.87°: sin β = 1, β=90°, α≈53.13°, b=4. A ratio above 1 makes asin return NaN.
     */
    fun solveSsaGammaSide(a: Double, c: Double, gamma: Double) {
        val viewH = requireView()
        val betaRad = asin(sin(GeometryUtils.toRadians(gamma)) * c / a)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_beta),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
        )
        val alpha = 180 - gamma - GeometryUtils.toDegrees(betaRad)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(alpha) + "°"
        )
        val b = sqrt(c * c + a * a - cos(GeometryUtils.toRadians(alpha)) * (2 * a * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + unitSuffix()
        )

        showResults(a, b, c)
    }

    /**
     * h = c·sin α gives α = asin(h/c), then b from the law of cosines; only the acute α is
     * produced.
     */
    fun solveHeightAc(a: Double, c: Double, h: Double) {
        val viewH = requireView()
        val alphaRad = asin(h / c)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRad)) + "°"
        )
        val b = sqrt(c * c + a * a - cos(alphaRad) * (2 * a * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + unitSuffix()
        )
        showResults(a, b, c)
    }

    /**
     * α lies between a and c and h = c·sin α, so c = h/sin α; a=3, h=4, sin α = 0.8 gives c=5 and
     * then b=4.
     */
    fun solveAasSideC(a: Double, h: Double, alpha: Double) {
        val viewH = requireView()
        val c = h / sin(GeometryUtils.toRadians(alpha))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + ShapeCommon.getUnitSuffix(0)
        )
        val b = sqrt(c * c + a * a - cos(GeometryUtils.toRadians(alpha)) * (2 * a * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(a, b, c)
    }

    /**
     * h = b·sin β gives b = h/sin β, and c follows by the law of cosines with β between a and b.
     */
    fun solveAasSideB(a: Double, h: Double, beta: Double) {
        val viewH = requireView()
        val b = h / sin(GeometryUtils.toRadians(beta))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0)
        )
        val c = sqrt(b * b + a * a - cos(GeometryUtils.toRadians(beta)) * (2 * a * b))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(a, b, c)
    }

    /**
     * Law of sines with α facing b and β facing c; it then hands b, c and α to solveSasAlphaBc,
     * which rebuilds β, γ and a.
     */
    fun solveAsaSideB(b: Double, alpha: Double, beta: Double) {
        val viewH = requireView()
        val c = sin(GeometryUtils.toRadians(beta)) * (b / sin(GeometryUtils.toRadians(alpha)))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + unitSuffix()
        )
        // b=4, α≈53.13°, β=90°: c=5, and solveSasAlphaBc then gives a=3.
        solveSasAlphaBc(b, c, alpha)
    }

    /**
     * Goes through the height: h = c·sin α, β = asin(h/b), γ by the sum, then a by the law of
     * cosines with γ between b and c. b=4, c=5, α≈53.13°: h=4, β=90°, γ≈36.87°, a=3.
     */
    fun solveSasAlphaBc(b: Double, c: Double, alpha: Double) {
        val viewH = requireView()
        val h = sin(GeometryUtils.toRadians(alpha)) * c
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_h),
            DecimalFormatHolder.formatter.format(h) + ShapeCommon.getUnitSuffix(0)
        )
        // Only an acute or right β results; if h > b asin returns NaN and every later value is
        // NaN.
        val betaRad = asin(h / b)
        // Angle fields are skipped while focused, so text the user is typing is not overwritten.
        if (!viewH.findViewById<EditText>(R.id.e_beta).isFocused) {
            GeometryUtils.setEditTextValue(
                viewH.findViewById<TextInputEditText>(R.id.e_beta),
                DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
            )
        }
        val gamma = 180 - alpha - GeometryUtils.toDegrees(betaRad)
        if (!viewH.findViewById<EditText>(R.id.e_gamma).isFocused) {
            GeometryUtils.setEditTextValue(
                viewH.findViewById<TextInputEditText>(R.id.e_gamma),
                DecimalFormatHolder.formatter.format(gamma) + "°"
            )
        }
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gamma)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(a, b, c)
    }

    /**
     * β faces c: sin α = sin β·b/c gives α, which faces b; γ follows from the sum and a from the
     * law of cosines. b=4, c=5, β=90°: α≈53.13°, γ≈36.87°, a=3.
     */
    fun solveSsaOpposite(b: Double, c: Double, beta: Double) {
        val viewH = requireView()
        val alphaRad = asin(sin(GeometryUtils.toRadians(beta)) * (b / c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRad)) + "°"
        )
        val gamma = 180 - beta - GeometryUtils.toDegrees(alphaRad)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_gamma),
            DecimalFormatHolder.formatter.format(gamma) + "°"
        )
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gamma)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + unitSuffix()
        )

        showResults(a, b, c)
    }

    /**
     * γ lies between b and c; b=4, c=5, cos γ=0.8 gives a = √(41−32) = 3.
     */
    fun solveSasSideA(b: Double, c: Double, gamma: Double) {
        val viewH = requireView()
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gamma)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + unitSuffix()
        )
        showResults(a, b, c)
    }

    /**
     * h stands on a from the vertex of b and c, so β = asin(h/b) and α = asin(h/c), γ comes from
     * the sum and a from the law of cosines. Both asin calls give acute or right angles only.
     */
    fun solveHeightBase(b: Double, c: Double, h: Double) {
        val viewH = requireView()
        val betaRad = asin(h / b)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_beta),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
        )
        val alphaRad = asin(h / c)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(alphaRad)) + "°"
        )
        val gammaDeg = 180 - GeometryUtils.toDegrees(alphaRad) - GeometryUtils.toDegrees(betaRad)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_gamma),
            DecimalFormatHolder.formatter.format(gammaDeg) + "°"
        )

        // b=4, c=5, h=4: β=90°, α≈53.13°, γ≈36.87°, a = √(41−32) = 3.
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gammaDeg)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + unitSuffix()
        )

        showResults(a, b, c)
    }

    /**
     * β = asin(h/b), γ by the sum, c = h/sin α and a by the law of cosines with γ. b=4, h=4,
     * α≈53.13°: β=90°, γ≈36.87°, c=5, a=3. It is also called with a b that validateAndSolve
     * derived from h and β.
     */
    fun solveAasSideBGamma(b: Double, h: Double, alpha: Double) {
        val viewH = requireView()
        val betaRad = asin(h / b)
        // Skipped while β has focus, which can happen when β was typed in the h-and-two-angles
        // branch.
        if (!viewH.findViewById<EditText>(R.id.e_beta).isFocused) {
            GeometryUtils.setEditTextValue(
                viewH.findViewById<TextInputEditText>(R.id.e_beta),
                DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
            )
        }

        val gamma = 180 - alpha - GeometryUtils.toDegrees(betaRad)
        if (!viewH.findViewById<EditText>(R.id.e_gamma).isFocused) {
            GeometryUtils.setEditTextValue(
                viewH.findViewById<TextInputEditText>(R.id.e_gamma),
                DecimalFormatHolder.formatter.format(gamma) + "°"
            )
        }

        val c = h / sin(GeometryUtils.toRadians(alpha))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + ShapeCommon.getUnitSuffix(0)
        )
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gamma)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(a, b, c)
    }

    /**
     * γ is given; β = asin(h/b), α from the sum, c = h/sin α, then a with γ between b and c. b=4,
     * h=4, γ≈36.87°: β=90°, α≈53.13°, c=5, a=3.
     */
    fun solveAasSideCGamma(b: Double, h: Double, gamma: Double) {
        val viewH = requireView()
        val betaRad = asin(h / b)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_beta),
            DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(betaRad)) + "°"
        )
        val alpha = 180 - gamma - GeometryUtils.toDegrees(betaRad)
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_alpha),
            DecimalFormatHolder.formatter.format(alpha) + "°"
        )
        val c = h / sin(GeometryUtils.toRadians(alpha))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_c),
            DecimalFormatHolder.formatter.format(c) + ShapeCommon.getUnitSuffix(0)
        )
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gamma)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(a, b, c)
    }

    /**
     * γ by the sum, b = h/sin β since h = b·sin β, then a with γ between b and c; α enters only
     * through γ. c=5, h=4, α≈53.13°, β=90°: γ≈36.87°, b=4, a=3.
     */
    fun solveAsaAlphaGamma(c: Double, h: Double, alpha: Double, beta: Double) {
        val viewH = requireView()
        val gamma = 180 - alpha - beta
        if (!viewH.findViewById<EditText>(R.id.e_gamma).isFocused) {
            GeometryUtils.setEditTextValue(
                viewH.findViewById<TextInputEditText>(R.id.e_gamma),
                DecimalFormatHolder.formatter.format(gamma) + "°"
            )
        }
        val b = h / sin(GeometryUtils.toRadians(beta))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_b),
            DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0)
        )
        val a = sqrt(c * c + b * b - cos(GeometryUtils.toRadians(gamma)) * (2 * b * c))
        GeometryUtils.setEditTextValue(
            viewH.findViewById<TextInputEditText>(R.id.e_a),
            DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0)
        )
        showResults(a, b, c)
    }

    /**
     * Blanks each field whose property is 0.0 unless it has focus or is disabled: the focused
     * field is what the user is typing, and a disabled field keeps the value a branch put there.
     * It also resets the four result labels to their captions.
     */
    fun clearUnknownFields() {
        val root = requireView()
        if (sideA == 0.0 && !root.findViewById<EditText>(R.id.e_a).isFocused && root.findViewById<EditText>(R.id.e_a).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        if (sideB == 0.0 && !root.findViewById<EditText>(R.id.e_b).isFocused && root.findViewById<EditText>(R.id.e_b).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        if (sideC == 0.0 && !root.findViewById<EditText>(R.id.e_c).isFocused && root.findViewById<EditText>(R.id.e_c).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        if (heightH == 0.0 && !root.findViewById<EditText>(R.id.e_h).isFocused && root.findViewById<EditText>(R.id.e_h).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        if (angleAlpha == 0.0 && !root.findViewById<EditText>(R.id.e_alpha).isFocused && root.findViewById<EditText>(R.id.e_alpha).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        if (angleBeta == 0.0 && !root.findViewById<EditText>(R.id.e_beta).isFocused && root.findViewById<EditText>(R.id.e_beta).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        if (angleGamma == 0.0 && !root.findViewById<EditText>(R.id.e_gamma).isFocused && root.findViewById<EditText>(R.id.e_gamma).isEnabled)
            root.findViewById<TextInputEditText>(R.id.e_gamma).text?.clear()
        // The labels are reset even when a solve follows; its showResults then overwrites them.
        root.findViewById<TextView>(R.id.t_res_area).apply { text = getString(R.string.area) }
        root.findViewById<TextView>(R.id.t_res_perimeter).apply { text = getString(R.string.perimeter) }
        root.findViewById<TextView>(R.id.t_res_xs).apply { text = getString(R.string.centroidX) }
        root.findViewById<TextView>(R.id.t_res_ys).apply { text = getString(R.string.centroidY) }
    }

    /**
     * Recompute field states when a value changes:
     * checks the entered angles, fills in the third angle where two are known
     * and then solves the triangle.
     */
    fun updateFieldState() {
        // Every field is enabled first, so this pass starts from no locks and the checks below
        // lock only what they derive.
        val root = requireView()
        root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
        // Runs while every field is enabled, so every unfocused field without a typed value is
        // blanked, including all values derived in the previous pass.
        clearUnknownFields()
        var anglesInvalid = false
        // Only the first entered angle in the order α, β, γ is range-checked on its own; a second
        // one is checked as part of a pair. With α=100 and β=90 the pair fails, since 190 ≥ 180,
        // and the message gives the bound as 80.0 because the Double is printed as is.
        if (angleAlpha != 0.0) {
            if (angleAlpha >= 180) {
                root.findViewById<TextInputLayout>(R.id.warnAlpha).error =
                    "α ${getString(R.string.must_be)} < 180°"
                anglesInvalid = true
                // β and γ are locked so nothing is built on an α that is out of range.
                root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
            } else {
                root.findViewById<TextInputLayout>(R.id.warnAlpha).error = null
                root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
                root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
            }
            // Angles must add up to less than 180
            if (angleBeta != 0.0) {
                // The sum must stay under 180 so the derived third angle is positive; α=100 with
                // β=80 fails since it would leave 0.
                if (angleBeta + angleAlpha >= 180) {
                    root.findViewById<TextInputLayout>(R.id.warnBeta).error =
                        "β ${getString(R.string.must_be)} < ${180 - angleAlpha}°"
                    anglesInvalid = true
                    // γ is locked and blanked so no derived value is shown for a pair that fails.
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_gamma).text?.clear()
                } else {
                    root.findViewById<TextInputLayout>(R.id.warnBeta).error = null
                    // α=50 and β=60 give γ=70, written and locked.
                    val calculatedGamma = 180 - angleAlpha - angleBeta
                    root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_gamma),
                        DecimalFormatHolder.formatter.format(calculatedGamma)
                    )
                }
            } else if (angleGamma != 0.0) {
                // α with γ follows the same sum rule, with β derived when it passes.
                if (angleGamma + angleAlpha >= 180) {
                    root.findViewById<TextInputLayout>(R.id.warnGamma).error =
                        "γ ${getString(R.string.must_be)} < ${180 - angleAlpha}°"
                    anglesInvalid = true
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
                } else {
                    root.findViewById<TextInputLayout>(R.id.warnGamma).error = null
                    val calculatedBeta = 180 - angleAlpha - angleGamma
                    root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_beta),
                        DecimalFormatHolder.formatter.format(calculatedBeta)
                    )
                }
            } else {
                // Only α entered: the other angle fields are blanked unless one of them is being
                // typed in.
                if (!root.findViewById<EditText>(R.id.e_beta).isFocused)
                    root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
                if (!root.findViewById<EditText>(R.id.e_gamma).isFocused)
                    root.findViewById<TextInputEditText>(R.id.e_gamma).text?.clear()
            }
        } else if (angleBeta != 0.0) {
            // β is the first entered angle here, so it gets the single-angle check.
            if (angleBeta >= 180) {
                root.findViewById<TextInputLayout>(R.id.warnBeta).error =
                    "β ${getString(R.string.must_be)} < 180°"
                anglesInvalid = true
                root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = false
            } else {
                root.findViewById<TextInputLayout>(R.id.warnBeta).error = null
                root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
            }
            if (angleGamma != 0.0) {
                // Same sum rule for β and γ.
                if (angleGamma + angleBeta >= 180) {
                    root.findViewById<TextInputLayout>(R.id.warnGamma).error =
                        "γ ${getString(R.string.must_be)} < ${180 - angleBeta}°"
                    anglesInvalid = true
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
                } else {
                    root.findViewById<TextInputLayout>(R.id.warnGamma).error = null
                    // β=60 and γ=70 give α=50.
                    val calculatedAlpha = 180 - angleBeta - angleGamma
                    root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                    GeometryUtils.setEditTextValue(
                        root.findViewById<TextInputEditText>(R.id.e_alpha),
                        DecimalFormatHolder.formatter.format(calculatedAlpha) + "°"
                    )
                }
            } else {
                if (!root.findViewById<EditText>(R.id.e_alpha).isFocused)
                    root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
                if (!root.findViewById<EditText>(R.id.e_gamma).isFocused)
                    root.findViewById<TextInputEditText>(R.id.e_gamma).text?.clear()
            }
        } else if (angleGamma != 0.0) {
            // γ alone: only its own range is checked, as no second angle was entered.
            if (angleGamma >= 180) {
                root.findViewById<TextInputLayout>(R.id.warnGamma).error =
                    "γ ${getString(R.string.must_be)} < 180°"
                anglesInvalid = true
                root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            } else {
                root.findViewById<TextInputLayout>(R.id.warnGamma).error = null
                root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
                root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            }
        } else {
            // No angle entered: all three angle fields are open and blanked unless one has focus.
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_gamma).isEnabled = true
            if (!root.findViewById<EditText>(R.id.e_alpha).isFocused)
                root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
            if (!root.findViewById<EditText>(R.id.e_beta).isFocused)
                root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
            if (!root.findViewById<EditText>(R.id.e_gamma).isFocused)
                root.findViewById<TextInputEditText>(R.id.e_gamma).text?.clear()
        }

        // An angle error stops here, leaving the blanked fields and reset results;
        // validateAndSolve is reached only when none of these checks failed.
        if (anglesInvalid) return
        validateAndSolve()
    }
}
