/*
 * Drives a trapezoid calculator screen with seven inputs: the bases a and c, the legs b and d, the
 * height h, and the angles alpha and beta. The text watcher of the focused input parses its text
 * into a Double field and calls validateInputs. That method resets enablement and captions through
 * clearInputs2, rejects angles over 90, and lets checkInputWarnings and its own pairwise tests
 * flag the edited field. When nothing is flagged it calls solveTriangle, which takes the first
 * branch whose inputs are positive, writes the derived values into the other fields and disables
 * them. Most branches then hand all seven values to showResults, which appends numbers to the
 * result captions.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.HashMap
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import sk.dorvaro.geometryad.R

/**
 * The seven Double fields are the only calculation state. Numbers the solver writes into views are
 * never parsed back, because each text watcher ignores a field without focus. Methods that call
 * requireView() throw IllegalStateException when the fragment has no view, so they may only run
 * between onCreateView and onDestroyView.
 */
class AreaCalculatorFragment : LockedShapeFragment() {
    /**
     * All seven inputs start at 0.0. An empty field and text that does not parse both also end up
     * as 0.0, so zero here cannot tell "not entered" apart from "entered as 0".
     * A value of 0.0 means the field was not entered. Every pairwise check below skips when one of
     * its values is zero.
     * Zero means the value is unset; clearInputs2 blanks any unfocused, enabled field whose value
     * is still zero.
     * Lengths: a value of 0.0 or below disables every check that uses it, since each check
     * requires its values to be positive.
     */
    var sideA: Double = 0.0
    /**
     * Leg b. solveTriangle pairs it with angleBeta: the height is taken as sinTimes(angleBeta,
     * sideB), and b is rebuilt as divideBySin(angleBeta, height). validateInputs also flags any
     * height above it.
     */
    var sideB: Double = 0.0
    /**
     * Height between the two bases. The main area in showResults is (a + c) * height / 2, so a
     * height passed as 0 gives area 0 there and sends showResults to its angle-based area instead.
     */
    var height: Double = 0.0
    /**
     * Shorter base c. The checks flag c when it reaches a, and the branches that know a, one leg
     * and angles derive c as a minus both horizontal leg parts.
     */
    var sideC: Double = 0.0
    /**
     * Leg d, paired with angleAlpha. Heights are derived as sinTimes(angleAlpha, sideD), and d is
     * rebuilt as divideBySin(angleAlpha, height).
     */
    var sideD: Double = 0.0
    /**
     * Angles are held in degrees. Each trig call converts them with toRadians, and angle
     * bounds are converted back with toDegrees before display.
     */
    var angleAlpha: Double = 0.0
    /**
     * Angle paired with leg b. validateInputs rejects any value above 90 before solving, and the
     * branches that assume right angles compare both angles with 90.0 exactly.
     */
    var angleBeta: Double = 0.0
    /**
     * Map from view id to view. It is nullable and never assigned inside this class; onDestroyView
     * and clearViewCache only empty it when it exists.
     */
    @JvmField var viewCache: HashMap<Int, View>? = null

    /**
     * Returns the screen to its blank state: it re-enables the inputs unless locked, removes every
     * warning, zeroes the seven values, empties the inputs and puts the captions back on the
     * result labels. The values are zeroed before the inputs are cleared. If clearing a focused
     * input fires its watcher, the validateInputs run it starts therefore already sees all seven
     * values at zero.
     */
    override fun resetShape() {
        // When locked, the inputs keep whatever enabled state they had; only warnings, values,
        // texts and captions are reset below.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_b).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_c).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_d).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_beta).apply {
                isEnabled = true
            }
        }
        // Each warnX layout wraps the matching input and carries the warning text validateInputs
        // and checkInputWarnings write; setting error to null hides that text.
        requireView().findViewById<TextInputLayout>(R.id.warnA).apply {
            error = null
        }
        requireView().findViewById<TextInputLayout>(R.id.warnB).apply {
            error = null
        }
        requireView().findViewById<TextInputLayout>(R.id.warnC).apply {
            error = null
        }
        requireView().findViewById<TextInputLayout>(R.id.warnD).apply {
            error = null
        }
        requireView().findViewById<TextInputLayout>(R.id.warnH).apply {
            error = null
        }
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).apply {
            error = null
        }
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).apply {
            error = null
        }
        sideA = 0.0
        sideB = 0.0
        height = 0.0
        sideC = 0.0
        sideD = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0


        // text?.clear() skips a field whose Editable is null and otherwise empties it in place.
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        // The captions must be restored because showResults appends its numbers to whatever text a
        // label already holds. Without this reset, the next result would be appended after the
        // previous number instead of after the caption.
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
        requireView().findViewById<TextView>(R.id.t_res_d1).text = getString(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_d2).text = getString(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_k).text = getString(R.string.component)
        requireView().findViewById<TextView>(R.id.t_res_m).text = getString(R.string.component)
    }

    /**
     * Sets up the info button, fixes the inputs' enabled state from locked and, only when
     * unlocked, attaches one watcher per input. Lookups go through requireView() rather than the
     * view argument, so the fragment's view must already be set when this runs.
     * addTextChangedListener adds to a list, so a second call would attach a second watcher to
     * every input, and each keystroke would then validate twice.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_b).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_c).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_d).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_beta).apply {
                isEnabled = true
            }
        } else {
            // A locked fragment leaves every input disabled. Because the watcher block below is
            // skipped as well, the stored values stay as they were until resetShape zeroes them.
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                isEnabled = false
            }
            requireView().findViewById<TextInputEditText>(R.id.e_b).apply {
                isEnabled = false
            }
            requireView().findViewById<TextInputEditText>(R.id.e_c).apply {
                isEnabled = false
            }
            requireView().findViewById<TextInputEditText>(R.id.e_d).apply {
                isEnabled = false
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                isEnabled = false
            }
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                isEnabled = false
            }
            requireView().findViewById<TextInputEditText>(R.id.e_beta).apply {
                isEnabled = false
            }
        }
        if (!locked) {
            // The ?.apply block runs only when the lookup returns a view; each watcher is an
            // anonymous TextWatcher that only uses onTextChanged.
            requireView().findViewById<TextInputEditText>(R.id.e_a)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    // Fires on every change of this input's text. The parsed value replaces sideA,
                    // and the whole validation and solving pass runs again with it.
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // Only a focused field updates its value. Text the solver writes into
                        // unfocused fields is ignored here, so computed numbers never reach the
                        // stored Doubles; clearInputs2 then empties those fields again on the next
                        // validation run.
                        if (requireView().findViewById<EditText>(R.id.e_a).isFocused) {
                            sideA = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            // Validation runs only after the new value is stored, so it sees the
                            // edited value together with the six unchanged ones.
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
            // Same pattern for sideB. The seven watchers differ only in the view id they test for
            // focus and the field they assign.
            requireView().findViewById<TextInputEditText>(R.id.e_b)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_b).isFocused) {
                            sideB = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
            requireView().findViewById<TextInputEditText>(R.id.e_c)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_c).isFocused) {
                            sideC = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
            requireView().findViewById<TextInputEditText>(R.id.e_d)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_d).isFocused) {
                            sideD = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_h).isFocused) {
                            // The qualifier is required. Inside apply on an EditText, a bare height
                            // resolves to the view's own Int height property, not to this
                            // fragment's height.
                            this@AreaCalculatorFragment.height = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
            // Angles are parsed the same way, as plain numbers. Text that includes a degree sign,
            // as the solver's angle output may, fails to parse and gives 0.0.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_alpha).isFocused) {
                            angleAlpha = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
            requireView().findViewById<TextInputEditText>(R.id.e_beta)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_beta).isFocused) {
                            angleBeta = try {
                                p0.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateInputs()
                        }
                    }

                    override fun afterTextChanged(p0: Editable?) {}

                })
            }
        }
    }

    /**
     * Attaches a copy listener to each of the fifteen copy buttons: seven for the inputs and eight
     * for the results. Each PlaneCopyListener gets a distinct index from 0 to 14 and this
     * fragment, and the index is the only argument that differs between buttons.
     * setOnClickListener replaces any earlier listener, so repeated calls do not stack listeners.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(PlaneCopyListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(PlaneCopyListener(7, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener(PlaneCopyListener(8, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(PlaneCopyListener(9, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(PlaneCopyListener(10, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(PlaneCopyListener(11, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener(PlaneCopyListener(12, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(PlaneCopyListener(13, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener(PlaneCopyListener(14, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener(PlaneCopyListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_ys).setOnClickListener(PlaneCopyListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d1).setOnClickListener(PlaneCopyListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d2).setOnClickListener(PlaneCopyListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(PlaneCopyListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_m).setOnClickListener(PlaneCopyListener(5, this))
    }

    /**
     * Re-enables all inputs and clears their warnings, then shows a warning on the focused
     * field whose value conflicts with the others. When nothing conflicts, the shape is solved.
     */
    fun validateInputs() {
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true
        // clearInputs2 runs after every input is re-enabled. It therefore clears each unfocused
        // field whose value is still zero, including the numbers the previous solve filled in, and
        // restores the captions before any new result is appended.
        clearInputs2()
        // Stays true unless an angle exceeds 90. When it is false, the method ends without any
        // further checks or solving, and the result labels keep the captions clearInputs2 just
        // set.
        var angleInputsOk = true

        (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = true
        // Only one angle can be flagged per run. Alpha is tested first, so with alpha = 100 and
        // beta = 120 only alpha gets the warning. The other angle's input stays disabled while the
        // warning stands, and exactly 90 passes this test.
        if (angleAlpha > 90.0) {
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = StringBuilder("α ").append(getString(R.string.must_be)).append(" < 90°").toString()
            (findCachedViewById(R.id.e_beta) as TextInputEditText).isEnabled = false
            angleInputsOk = false
        } else if (angleBeta > 90.0) {
            (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = StringBuilder("β ").append(getString(R.string.must_be)).append(" < 90°").toString()
            (findCachedViewById(R.id.e_alpha) as TextInputEditText).isEnabled = false
            angleInputsOk = false
        } else {
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null
        }

        // All warnings are wiped before the checks, so at most one message, the one from the first
        // broken rule, is shown after this run.
        if (angleInputsOk) {
            (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnC) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnD) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = null
            (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = null

            // checkInputWarnings returns false only after it has written a warning to the focused
            // field. A rule it finds broken for an unfocused field does not stop this method.
            if (!checkInputWarnings()) return
            // A leg is the hypotenuse of the right triangle it forms with the height, so h above b
            // cannot be drawn. The message goes to whichever of b and h has focus, and with
            // neither focused the run continues. Example: b = 3, h = 4 with b focused shows that b
            // must be at least 4.
            if (sideB != 0.0 && height != 0.0 && height > sideB) {
                if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("b ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    warnLayout.append(DecimalFormatHolder.formatter.format(height))
                    (findCachedViewById(R.id.warnB) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≤ ")
                    warnLayout.append(DecimalFormatHolder.formatter.format(sideB))
                    (findCachedViewById(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // The base a must be at least c. With a = 4 and c = 6 while c is being edited, the
            // warning asks for c at most 4. A zero in either value skips the test, as with every
            // test here.
            if (sideA != 0.0 && sideC != 0.0 && sideC > sideA) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("a ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    warnLayout.append(DecimalFormatHolder.formatter.format(sideC))
                    (findCachedViewById(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("c ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≤ ")
                    warnLayout.append(DecimalFormatHolder.formatter.format(sideA))
                    (findCachedViewById(R.id.warnC) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // The same height bound as for b, applied to the other leg d.
            if (sideD != 0.0 && height != 0.0 && height > sideD) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("d ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    warnLayout.append(DecimalFormatHolder.formatter.format(height))
                    (findCachedViewById(R.id.warnD) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≤ ")
                    warnLayout.append(DecimalFormatHolder.formatter.format(sideD))
                    (findCachedViewById(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // Runs only with a, b and h all entered. With a = 10 and h = 4 the first bound is
            // sqrt(116) ≈ 10.770, so b = 11 typed into the focused b field is flagged.
            if (sideA != 0.0 && sideB != 0.0 && height != 0.0) {
                val aSq = sideA * sideA
                val hSq = height * height
                val sq = aSq + hSq
                if (sideB >= sqrt(sq)) {
                    if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                        val warnLayout = StringBuilder("b ")
                        warnLayout.append(getString(R.string.must_be)).append(" < ")
                        val txt = DecimalFormatHolder.formatter.format(sqrt(sq))
                        warnLayout.append(txt)
                        (findCachedViewById(R.id.warnB) as TextInputLayout).error = warnLayout.toString()
                        return
                    }
                }
                // abs keeps the root real when h exceeds b. With b = 5 and h = 4 the bound is 3,
                // so a = 3 is flagged and a = 3.5 passes.
                if (sideA <= sqrt(abs(sideB * sideB - hSq))) {
                    if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                        val warnLayout = StringBuilder("a ")
                        warnLayout.append(getString(R.string.must_be)).append(" > ")
                        val txt = DecimalFormatHolder.formatter.format(sqrt(abs(sideB * sideB - hSq)))
                        warnLayout.append(txt)
                        (findCachedViewById(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                        return
                    }
                }
                // sqDiff is negative when b exceeds a, and abs turns it positive before the root.
                // With a = 10 and b = 5 the bound is sqrt(75) ≈ 8.660, so h at or above that is
                // flagged while h is focused.
                val sqDiff = aSq - sideB * sideB
                if (height >= sqrt(abs(sqDiff))) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        val warnLayout = StringBuilder("h ")
                        warnLayout.append(getString(R.string.must_be)).append(" < ")
                        val txt = DecimalFormatHolder.formatter.format(sqrt(abs(sqDiff)))
                        warnLayout.append(txt)
                        (findCachedViewById(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                        return
                    }
                }
            }
            // Each of the three tests below needs its own field to have focus. The alpha test
            // compares against the angle whose tangent is h / a, for example atan(0.4) for h = 4
            // and a = 10. That angle is passed through GeometryUtils.toDegrees both for the
            // comparison and for the message.
            if (sideA != 0.0 && height != 0.0 && angleAlpha != 0.0) {
                if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused
                    && angleAlpha < GeometryUtils.toDegrees(atan(height / sideA))
                ) {
                    val warnLayout = StringBuilder("α ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(atan(height / sideA)))
                    warnLayout.append(txt)
                    (findCachedViewById(R.id.warnAlpha) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                // Here alpha goes through GeometryUtils.toRadians before tan, so the bound a *
                // tan(alpha) is a length comparable with h.
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleAlpha)) * sideA
                ) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≤ ")
                    val txt = DecimalFormatHolder.formatter.format(tan(GeometryUtils.toRadians(angleAlpha)) * sideA)
                    warnLayout.append(txt)
                    (findCachedViewById(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                // Same condition as the h test above, but checked while a is focused; the message
                // gives the a bound h / tan(alpha) instead.
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleAlpha)) * sideA
                ) {
                    val warnLayout = StringBuilder("a ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.formatter.format(height / tan(GeometryUtils.toRadians(angleAlpha)))
                    warnLayout.append(txt)
                    (findCachedViewById(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // Beta repeats the three alpha tests against the same base a.
            if (sideA != 0.0 && height != 0.0 && angleBeta != 0.0) {
                if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused
                    && angleBeta < GeometryUtils.toDegrees(atan(height / sideA))
                ) {
                    val warnLayout = StringBuilder("β ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(atan(height / sideA)))
                    warnLayout.append(txt)
                    (findCachedViewById(R.id.warnBeta) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleBeta)) * sideA
                ) {
                    val warnLayout = StringBuilder("h ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≤ ")
                    val txt = DecimalFormatHolder.formatter.format(tan(GeometryUtils.toRadians(angleBeta)) * sideA)
                    warnLayout.append(txt)
                    (findCachedViewById(R.id.warnH) as TextInputLayout).error = warnLayout.toString()
                    return
                }
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused
                    && height > tan(GeometryUtils.toRadians(angleBeta)) * sideA
                ) {
                    val warnLayout = StringBuilder("a ")
                    warnLayout.append(getString(R.string.must_be)).append(" ≥ ")
                    val txt = DecimalFormatHolder.formatter.format(height / tan(GeometryUtils.toRadians(angleBeta)))
                    warnLayout.append(txt)
                    (findCachedViewById(R.id.warnA) as TextInputLayout).error = warnLayout.toString()
                    return
                }
            }
            // Reached only when no warning was written, since every warning path above returns
            // first.
            solveTriangle()
        }
    }

    // Works out the missing sides, height and angles of the trapezoid from whichever
    // inputs are filled in, writes them back to the fields and passes them on.
    fun solveTriangle() {
        // The nested enableAndGetView calls run innermost first, on e_a, e_b, e_c and e_d in turn.
        // Each call is given true and the id of the next field. The view returned by the outermost
        // call is cast and then enabled directly.
        val hField = CalcFormatHelpers.enableAndGetView(
            CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_a) as TextInputEditText,
                        "e_a", true, this, R.id.e_b
                    ) as TextInputEditText,
                    "e_b", true, this, R.id.e_c
                ) as TextInputEditText,
                "e_c", true, this, R.id.e_d
            ) as TextInputEditText,
            "e_d", true, this, R.id.e_h
        ) as TextInputEditText
        hField.setEnabled(true)
        // The branches below are tried from top to bottom, and each ends in return. When more
        // inputs are known than a branch needs, the earliest matching branch therefore decides
        // which values are kept and which are recomputed. For example, a, b, c, d and h all
        // entered land in the first branch, which overwrites a unless a has focus.
        val b = sideB

        // Lengths b, c, d and h give both angles and the long base a. The result is the cosTimes
        // value for b plus c plus the cosTimes value for d, so leg parts of 3 and 3 with c = 4
        // give a = 10. Only this branch writes alpha, beta and a solely into fields without focus.
        if (b > 0.0 && (sideC > 0.0 && sideD > 0.0 && height > 0.0)) {
            // b, c, d and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_a) as TextInputEditText,
                    "e_a", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            // Both angles come from arcSinDegrees with the height and the leg that forms each
            // angle's triangle.
            val alpha = CalcFormatHelpers.arcSinDegrees(height, sideD, this)
            val beta = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
            val cosD = CalcFormatHelpers.cosTimes(this, alpha, sideD)
            val result = CalcFormatHelpers.cosTimes(this, beta, sideB) + (sideC + cosD)
            if (!(findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val fieldEdit4 = findCachedViewById(R.id.e_alpha) as TextInputEditText
                val builder = CalcFormatHelpers.newBuilderForEditText(fieldEdit4, "e_alpha")
                GeometryUtils.setEditTextValue(
                    fieldEdit4,
                    CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder, alpha, builder, "°")
                )
            }
            if (!(findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val fieldEdit5 = findCachedViewById(R.id.e_beta) as TextInputEditText
                val builder = CalcFormatHelpers.newBuilderForEditText(fieldEdit5, "e_beta")
                GeometryUtils.setEditTextValue(
                    fieldEdit5,
                    CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder, beta, builder, "°")
                )
            }
            if (!(findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val fieldEdit1 = findCachedViewById(R.id.e_a) as TextInputEditText
                val sb = CalcFormatHelpers.newBuilderForEditText(fieldEdit1, "e_a")
                CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, result, sb)

                // The unit suffix is a space followed by ShapeCommon.unitSymbol, for example " cm"
                // for the symbol "cm". It is left out when the symbol is empty or a single space.
                val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                    CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
                CalcFormatHelpers.appendAndSetEditText(sb, symbol, fieldEdit1)
            }
            // showResults receives the computed a in place of sideA, the entered b, c, d and h,
            // and both computed angles.
            showResults(result, sideB, sideC, sideD, height, alpha, beta)
            return
        }
        // With b, c, d and alpha known, the height comes from alpha and d, beta comes from that
        // height and b, and a is c plus both leg parts. Unlike the first branch, this one writes
        // its fields without checking focus.
        if (b > 0.0 && sideC > 0.0 && sideD > 0.0 && angleAlpha > 0.0) {
            // b, c, d and alpha known
            val field10 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_a
            ) as TextInputEditText
            field10.setEnabled(false)
            val hBs = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val betaBs = CalcFormatHelpers.arcSinDegrees(hBs, sideB, this)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosTimes(this, betaBs, sideB)
            val result = sideC + projectionD + projectionB
            val fieldEdit25 = findCachedViewById(R.id.e_h) as TextInputEditText
            val sbB = CalcFormatHelpers.newBuilderForEditText(fieldEdit25, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hBs, sbB, 0, fieldEdit25)
            val fieldEdit26 = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit26,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaBs, CalcFormatHelpers.newBuilderForEditText(fieldEdit26, "e_beta"), "°"
                )
            )
            val fieldEdit27 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit27, "e_a"), 0, fieldEdit27
            )
            // The computed height hBs, not the stored height, goes to showResults, so the area,
            // centroid and diagonals use the derived value.
            showResults(result, sideB, sideC, sideD, hBs, angleAlpha, betaBs)
            return
        }
        // Mirror of the previous branch with beta known: the height comes from beta and b, and
        // alpha comes from that height and d.
        if (b > 0.0 && sideC > 0.0 && sideD > 0.0 && angleBeta > 0.0) {
            // b, c, d and beta known
            val field9 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_a
            ) as TextInputEditText
            field9.setEnabled(false)
            val hBs = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val alphaBs = CalcFormatHelpers.arcSinDegrees(hBs, sideD, this)
            val projectionD = CalcFormatHelpers.cosTimes(this, alphaBs, sideD)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val result = sideC + projectionD + projectionB
            val fieldEdit22 = findCachedViewById(R.id.e_h) as TextInputEditText
            val sbBd = CalcFormatHelpers.newBuilderForEditText(fieldEdit22, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hBs, sbBd, 0, fieldEdit22)
            val fieldEdit23 = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit23,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaBs, CalcFormatHelpers.newBuilderForEditText(fieldEdit23, "e_alpha"), "°"
                )
            )
            val fieldEdit24 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit24, "e_a"), 0, fieldEdit24
            )
            showResults(result, sideB, sideC, sideD, hBs, alphaBs, angleBeta)
            return
        }
        // With h and alpha known, the leg d is divideBySin(alpha, h), beta comes from h and b, and
        // a is c plus both horizontal leg parts.
        if (b > 0.0 && sideC > 0.0 && height > 0.0 && angleAlpha > 0.0) {
            // b, c, h and alpha known
            val field8 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_d) as TextInputEditText,
                    "e_d", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_a
            ) as TextInputEditText
            field8.setEnabled(false)
            val hG = CalcFormatHelpers.divideBySin(this, angleAlpha, height)
            val betaH = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
            val dG = CalcFormatHelpers.cosTimes(this, angleAlpha, hG)
            val aG = CalcFormatHelpers.cosTimes(this, betaH, sideB)
            val result = sideC + dG + aG
            val fieldEdit10 = findCachedViewById(R.id.e_d) as TextInputEditText
            val sbEd = CalcFormatHelpers.newBuilderForEditText(fieldEdit10, "e_d")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hG, sbEd, 0, fieldEdit10)
            val fieldEdit11 = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit11,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaH, CalcFormatHelpers.newBuilderForEditText(fieldEdit11, "e_beta"), "°"
                )
            )
            val fieldEdit12 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit12, "e_a"), 0, fieldEdit12
            )
            showResults(result, sideB, sideC, hG, height, angleAlpha, betaH)
            return
        }
        // With b, c and both angles known, the height comes from beta and b, d comes from that
        // height and alpha, and a is again c plus both leg parts.
        if (b > 0.0 && sideC > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // b, c, alpha and beta known
            val field7 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_a
            ) as TextInputEditText
            field7.setEnabled(false)
            val hBc = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, hBc)
            val hbdd = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val hbbc = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val result = sideC + hbdd + hbbc
            val fieldHAlpha10 = findCachedViewById(R.id.e_h) as TextInputEditText
            val sbH = CalcFormatHelpers.newBuilderForEditText(fieldHAlpha10, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, hBc, sbH, 0, fieldHAlpha10)
            val fieldEdit33 = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(fieldEdit33, "e_d"), 0, fieldEdit33
            )
            val fieldEdit34 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit34, "e_a"), 0, fieldEdit34
            )
            showResults(result, sideB, sideC, sideDValue, hBc, angleAlpha, angleBeta)
            return
        }
        // c is read once here and used by the remaining branches; sideC itself does not change
        // during the method.
        val c = sideC
        // With c, d, h and beta known, b is divideBySin(beta, h), alpha comes from h and d, and a
        // is c plus both horizontal parts.
        if (c > 0.0 && sideD > 0.0 && height > 0.0 && angleBeta > 0.0) {
            // c, d, h and beta known
            val field6 = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_a) as TextInputEditText,
                    "e_a", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_alpha
            ) as TextInputEditText
            field6.setEnabled(false)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, height)
            val alphaH = CalcFormatHelpers.arcSinDegrees(height, sideD, this)
            val dH = CalcFormatHelpers.cosTimes(this, alphaH, sideD)
            val bH = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val result = sideC + dH + bH
            val fieldEdit8 = findCachedViewById(R.id.e_b) as TextInputEditText
            val sbB = CalcFormatHelpers.newBuilderForEditText(fieldEdit8, "e_b")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideBValue, sbB, 0, fieldEdit8)
            val fieldEdit9 = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                fieldEdit9,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaH, CalcFormatHelpers.newBuilderForEditText(fieldEdit9, "e_alpha"), "°"
                )
            )
            val fieldEdit14 = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(fieldEdit14, "e_a"), 0, fieldEdit14
            )
            showResults(result, sideBValue, sideC, sideD, height, alphaH, angleBeta)
            return
        }
        // With c, d and both angles known, the height comes from alpha and d, b comes from that
        // height and beta, and a is c plus both parts.
        if (c > 0.0 && sideD > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // c, d, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_a) as TextInputEditText,
                    "e_a", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_h
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, heightValue)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val result = sideC + projectionD + projectionB
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val aField = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(aField, "e_a"), 0, aField
            )
            showResults(result, sideBValue, sideC, sideD, heightValue, angleAlpha, angleBeta)
            return
        }
        // From here on a is taken as known, and the branches derive c, the legs or the angles from
        // it.
        val a = sideA
        // With a, c, d and h known, alpha comes from h and d, and what is left of the base after c
        // and d's part decides beta. Example: a = 10, c = 4 and a part of 3 for d leave a
        // remainder of 3, so beta is the arctangent of 4 / 3 passed through toDegrees.
        if (a > 0.0 && c > 0.0 && sideD > 0.0 && height > 0.0) {
            // a, c, d and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_b
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(height, sideD, this)
            val projectionD = CalcFormatHelpers.cosTimes(this, alphaAngle, sideD)
            val remainder = sideA - sideC - projectionD
            // A remainder of 0 makes h / remainder positive infinity, and Math.atan then returns
            // π/2. A negative remainder, which occurs when c plus d's part exceeds a, gives a
            // negative angle.
            val betaAngle = toDegrees(Math.atan(height / remainder))
            val sideBValue = CalcFormatHelpers.divideBySin(this, betaAngle, height)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.appendFormattedNumberToString(format, alphaAngle, builder, "°")
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val sideBBuilder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            CalcFormatHelpers.appendFormattedNumber(format, sideBValue, sideBBuilder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(sideBBuilder, symbol, bField)
            // The entered a goes to showResults unchanged; only b and the two angles are derived
            // in this branch.
            showResults(sideA, sideBValue, sideC, sideD, height, alphaAngle, betaAngle)
            return
        }
        // With a, c, d and alpha known, the same remainder approach is used, with the height first
        // taken from alpha and d instead of being entered.
        if (a > 0.0 && c > 0.0 && sideD > 0.0 && angleAlpha > 0.0) {
            // a, c, d and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_beta) as TextInputEditText,
                    "e_beta", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_h
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val betaAngle = toDegrees(Math.atan(heightValue / (sideA - sideC - projectionD)))
            val sideBValue = CalcFormatHelpers.divideBySin(this, betaAngle, heightValue)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            showResults(sideA, sideBValue, sideC, sideD, heightValue, angleAlpha, betaAngle)
            return
        }
        // With a, c, d and beta known, d's horizontal part is found as a root of a quadratic. Two
        // candidate projections are formed that differ only in the sign of root, and alpha is read
        // back from the chosen one.
        if (a > 0.0 && c > 0.0 && (sideD > 0.0 && angleBeta > 0.0)) {
            // a, c, d and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_h
                ) as TextInputEditText,
                "e_h", false, this, R.id.e_b
            ) as TextInputEditText
            lockedField.setEnabled(false)
            // tan(beta) is evaluated again for each use; every copy below holds the same value.
            val tanForRoot = Math.tan(toRadians(angleBeta))
            val rootFactor = CalcFormatHelpers.tanTimes(this, angleBeta, tanForRoot)
            val dSide = sideD
            val aSide = sideA
            val cSide = sideC
            // root is sqrtOfProductPlus of d, d and (d² − (a − c)²) · rootFactor. With d = 5 and a
            // − c = 6, the bracket is 25 − 36 = −11 before scaling.
            val root = CalcFormatHelpers.sqrtOfProductPlus(
                dSide, dSide, (dSide * dSide - (aSide - cSide) * (aSide - cSide)) * rootFactor
            )
            val tanForFirst = Math.tan(toRadians(angleBeta))
            val firstFactor = CalcFormatHelpers.tanTimes(this, angleBeta, tanForFirst)
            // The candidates are (−root − (c − a) · factor) and (root − (c − a) · factor), each
            // divided by tan²(beta) + 1.
            val firstNumerator = -root - (sideC - sideA) * firstFactor
            val tanForFirstDenominator = Math.tan(toRadians(angleBeta))
            val firstCandidate = firstNumerator / (Math.tan(toRadians(angleBeta)) * tanForFirstDenominator + 1.0)
            val tanForSecond = Math.tan(toRadians(angleBeta))
            val secondFactor = CalcFormatHelpers.tanTimes(this, angleBeta, tanForSecond)
            val secondNumerator = root - (sideC - sideA) * secondFactor
            val tanForSecondDenominator = Math.tan(toRadians(angleBeta))
            val secondCandidate = secondNumerator / (Math.tan(toRadians(angleBeta)) * tanForSecondDenominator + 1.0)
            // The first candidate is kept only when it lies between 0 and |a − c|; otherwise the
            // larger of the two is used. A NaN first candidate fails the negated comparisons and
            // also leads to max. The chosen value divided by d goes to Math.acos, which returns
            // NaN for a ratio outside −1..1.
            val alphaAngle = toDegrees(
                Math.acos(
                    (if (!(firstCandidate >= 0.0) || !(Math.abs(sideA - sideC) - firstCandidate >= 0.0))
                        Math.max(firstCandidate, secondCandidate) else firstCandidate) / sideD
                )
            )
            // The height and b then follow from that alpha and d, the same way as in the other
            // angle-and-leg branches.
            val heightValue = CalcFormatHelpers.sinTimes(this, alphaAngle, sideD)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, heightValue)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.appendFormattedNumberToString(format, alphaAngle, builder, "°")
            )
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, heightValue, CalcFormatHelpers.newBuilderForEditText(heightField, "e_h"), 0, heightField
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            showResults(sideA, sideBValue, sideC, sideD, heightValue, alphaAngle, angleBeta)
            return
        }
        // With a, c, h and alpha known, d is divideBySin(alpha, h), and beta comes from h over the
        // base left after c and d's part.
        if (a > 0.0 && c > 0.0 && height > 0.0 && angleAlpha > 0.0) {
            // a, c, h and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_beta) as TextInputEditText,
                    "e_beta", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, height)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val remainder = sideA - sideC - projectionD
            val betaAngle = toDegrees(Math.atan(height / remainder))
            val sideBValue = CalcFormatHelpers.divideBySin(this, betaAngle, height)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideDValue, builder, 0, dField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            showResults(sideA, sideBValue, sideC, sideDValue, height, angleAlpha, betaAngle)
            return
        }
        // With a, c, h and beta known, this mirrors the previous branch: b is derived first, and
        // alpha comes from the remainder left after c and b's part.
        if (a > 0.0 && c > 0.0 && height > 0.0 && angleBeta > 0.0) {
            // a, c, h and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_b) as TextInputEditText,
                    "e_b", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, height)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val remainder = sideA - sideC - projectionB
            val alphaAngle = toDegrees(Math.atan(height / remainder))
            val sideDValue = CalcFormatHelpers.divideBySin(this, alphaAngle, height)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideBValue, builder, 0, bField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            showResults(sideA, sideBValue, sideC, sideDValue, height, alphaAngle, angleBeta)
            return
        }
        // With a, d, h and beta known, c is the unknown. It is computed as a minus both horizontal
        // leg parts: a = 10 with parts 3 and 3 gives c = 4. A negative result is written as it is.
        if (a > 0.0 && sideD > 0.0 && height > 0.0 && angleBeta > 0.0) {
            // a, d, h and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(height, sideD, this)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, height)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val projectionD = CalcFormatHelpers.cosTimes(this, alphaAngle, sideD)
            val result = sideA - projectionD - projectionB
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.appendFormattedNumberToString(format, alphaAngle, builder, "°")
            )
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            // The derived c takes the third parameter slot of showResults, where sideC goes
            // otherwise.
            showResults(sideA, sideBValue, result, sideD, height, alphaAngle, angleBeta)
            return
        }
        // With a, c and both angles known, the height is tanTimes(beta, tanTimes(alpha, a − c))
        // divided by tan(beta) + tan(alpha), and both legs then follow from the height and their
        // own angles.
        if (a > 0.0 && c > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, c, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            // With a = 10 and c = 4, the difference fed to the first tanTimes is 6.
            val difference = sideA - sideC
            val scaledOnce = CalcFormatHelpers.tanTimes(this, angleAlpha, difference)
            val scaledTwice = CalcFormatHelpers.tanTimes(this, angleBeta, scaledOnce)
            val tanAlpha = Math.tan(toRadians(angleAlpha))
            val heightValue = scaledTwice / (Math.tan(toRadians(angleBeta)) + tanAlpha)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, heightValue)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, heightValue)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            showResults(sideA, sideBValue, sideC, sideDValue, heightValue, angleAlpha, angleBeta)
            return
        }
        // With a, d and both angles known, the height comes from alpha and d, b comes from that
        // height and beta, and c is a minus both parts.
        if (a > 0.0 && sideD > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, d, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, heightValue)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val result = sideA - projectionD - projectionB
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideBValue, result, sideD, heightValue, angleAlpha, angleBeta)
            return
        }
        // With a, h and both angles known, both legs come from h and their angles, and c is a
        // minus both parts.
        if (a > 0.0 && height > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, h, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_c) as TextInputEditText,
                    "e_c", false, this, R.id.e_b
                ) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, height)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, height)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val result = sideA - projectionD - projectionB
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideDValue, builder, 0, dField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideBValue, result, sideDValue, height, angleAlpha, angleBeta)
            return
        }
        // With a, b, d and h known, both angles come from h and their legs, and c is a minus both
        // parts; it is written with the unit suffix built the same way as in the first branch.
        if (a > 0.0 && b > 0.0 && sideD > 0.0 && height > 0.0) {
            // a, b, d and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(height, sideD, this)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
            val projectionB = CalcFormatHelpers.cosTimes(this, betaAngle, sideB)
            val projectionD = CalcFormatHelpers.cosTimes(this, alphaAngle, sideD)
            val result = sideA - projectionB - projectionD
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(
                alphaField, CalcFormatHelpers.appendFormattedNumberToString(format, alphaAngle, builder, "°")
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            val sideCBuilder = CalcFormatHelpers.newBuilderForEditText(cField, "e_c")
            CalcFormatHelpers.appendFormattedNumber(format, result, sideCBuilder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(sideCBuilder, symbol, cField)
            showResults(sideA, sideB, result, sideD, height, alphaAngle, betaAngle)
            return
        }
        // With a, b, d and alpha known, the height comes from alpha and d, beta comes from that
        // height and b, and c is a minus both parts.
        if (a > 0.0 && b > 0.0 && sideD > 0.0 && angleAlpha > 0.0) {
            // a, b, d and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideB, this)
            val projectionB = CalcFormatHelpers.cosTimes(this, betaAngle, sideB)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val result = sideA - projectionB - projectionD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideD, heightValue, angleAlpha, betaAngle)
            return
        }
        // With a, b, d and beta known, the height comes from beta and b, alpha comes from that
        // height and d, and c is a minus both parts.
        if (a > 0.0 && b > 0.0 && sideD > 0.0 && angleBeta > 0.0) {
            // a, b, d and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideD, this)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val projectionD = CalcFormatHelpers.cosTimes(this, alphaAngle, sideD)
            val result = sideA - projectionB - projectionD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideD, heightValue, alphaAngle, angleBeta)
            return
        }
        // With a, b, h and alpha known, d comes from h and alpha, beta comes from h and b, and c
        // is a minus both parts.
        if (a > 0.0 && b > 0.0 && height > 0.0 && angleAlpha > 0.0) {
            // a, b, h and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_d) as TextInputEditText,
                    "e_d", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, height)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
            val projectionB = CalcFormatHelpers.cosTimes(this, betaAngle, sideB)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val result = sideA - projectionB - projectionD
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideDValue, builder, 0, dField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideDValue, height, angleAlpha, betaAngle)
            return
        }
        // With a, b and both angles known, the height comes from beta and b, d comes from the
        // height and alpha, and c is a minus both parts.
        if (a > 0.0 && b > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // a, b, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_c
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, heightValue)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val result = sideA - projectionB - projectionD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(cField, "e_c"), 0, cField
            )
            showResults(sideA, sideB, result, sideDValue, heightValue, angleAlpha, angleBeta)
            return
        }
        // With a, b, c and h known, beta comes from h and b. What is left after c and b's part is
        // d's horizontal part, so d comes from that remainder and h, and alpha comes from h and d.
        if (a > 0.0 && b > 0.0 && c > 0.0 && height > 0.0) {
            // a, b, c and h known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
            val projectionB = CalcFormatHelpers.cosTimes(this, betaAngle, sideB)
            val remainder = sideA - sideC - projectionB
            val heightSide = height
            // For the remainder 10 − 4 − 3 = 3 with h = 4, the helper receives 3, 3 and 16.
            val sideDValue = CalcFormatHelpers.sqrtOfProductPlus(remainder, remainder, heightSide * heightSide)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(height, sideDValue, this)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(
                betaField, CalcFormatHelpers.appendFormattedNumberToString(format, betaAngle, builder, "°")
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val sideDBuilder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            CalcFormatHelpers.appendFormattedNumber(format, sideDValue, sideDBuilder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(sideDBuilder, symbol, dField)
            showResults(sideA, sideB, sideC, sideDValue, height, alphaAngle, betaAngle)
            return
        }
        // With a, b, c and alpha known, this is the same quadratic as in the a, c, d, beta branch,
        // with b in place of d and alpha in place of beta.
        if (a > 0.0 && b > 0.0 && c > 0.0 && angleAlpha > 0.0) {
            // a, b, c and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_beta) as TextInputEditText,
                    "e_beta", false, this, R.id.e_h
                ) as TextInputEditText,
                "e_h", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val tanForRoot = Math.tan(toRadians(angleAlpha))
            val rootFactor = CalcFormatHelpers.tanTimes(this, angleAlpha, tanForRoot)
            val bSide = sideB
            val aSide = sideA
            val cSide = sideC
            val root = CalcFormatHelpers.sqrtOfProductPlus(
                bSide, bSide, (bSide * bSide - (aSide - cSide) * (aSide - cSide)) * rootFactor
            )
            val tanForFirst = Math.tan(toRadians(angleAlpha))
            val firstFactor = CalcFormatHelpers.tanTimes(this, angleAlpha, tanForFirst)
            val firstNumerator = -root - (sideC - sideA) * firstFactor
            val tanForFirstDenominator = Math.tan(toRadians(angleAlpha))
            val firstCandidate = firstNumerator / (Math.tan(toRadians(angleAlpha)) * tanForFirstDenominator + 1.0)
            val tanForSecond = Math.tan(toRadians(angleAlpha))
            val secondFactor = CalcFormatHelpers.tanTimes(this, angleAlpha, tanForSecond)
            val secondNumerator = root - (sideC - sideA) * secondFactor
            val tanForSecondDenominator = Math.tan(toRadians(angleAlpha))
            val secondCandidate = secondNumerator / (Math.tan(toRadians(angleAlpha)) * tanForSecondDenominator + 1.0)
            // The candidate chosen by the same rule is divided by b before Math.acos.
            val betaAngle = toDegrees(
                Math.acos(
                    (if (!(firstCandidate >= 0.0) || !(Math.abs(sideA - sideC) - firstCandidate >= 0.0))
                        Math.max(firstCandidate, secondCandidate) else firstCandidate) / sideB
                )
            )
            val heightValue = CalcFormatHelpers.sinTimes(this, betaAngle, sideB)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, heightValue)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(
                betaField, CalcFormatHelpers.appendFormattedNumberToString(format, betaAngle, builder, "°")
            )
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, heightValue, CalcFormatHelpers.newBuilderForEditText(heightField, "e_h"), 0, heightField
            )
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            showResults(sideA, sideB, sideC, sideDValue, heightValue, angleAlpha, betaAngle)
            return
        }
        // With a, b, c and beta known, the height and b's part come from beta and b, d comes from
        // the remainder and the height, and alpha comes from the height and d.
        if (a > 0.0 && b > 0.0 && c > 0.0 && angleBeta > 0.0) {
            // a, b, c and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_alpha
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val remainder = sideA - sideC - projectionB
            val sideDValue = CalcFormatHelpers.sqrtOfProductPlus(remainder, remainder, heightValue * heightValue)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideDValue, this)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            showResults(sideA, sideB, sideC, sideDValue, heightValue, alphaAngle, angleBeta)
            return
        }
        // With all four sides known, projection is the horizontal part of b: both legs' right
        // triangles share the height, and their horizontal parts sum to a − c. With a = 10, c = 4
        // and b = d = 5, this gives (36 + 25 − 25) / 12 = 3. When a equals c the divisor is 0, and
        // Double division gives an infinity or NaN rather than throwing.
        if (a > 0.0 && b > 0.0 && c > 0.0 && sideD > 0.0) {
            // all four sides known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_h) as TextInputEditText,
                    "e_h", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val bSide = sideB
            val aSide = sideA
            val cSide = sideC
            val dSide = sideD
            val projection = ((aSide - cSide) * (aSide - cSide) + bSide * bSide - dSide * dSide) / ((aSide - cSide) * 2.0)
            // The helper receives projection twice and b squared, which are 3, 3 and 25 in that
            // example.
            val heightValue = CalcFormatHelpers.sqrtOfDifference(projection, projection, bSide * bSide)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideD, this)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideB, this)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumber(format, heightValue, builder)
            GeometryUtils.setEditTextValue(
                heightField,
                builder.append(
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
                ).toString()
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            showResults(sideA, sideB, sideC, sideD, heightValue, alphaAngle, betaAngle)
            return
        }
        // With c, h and both angles known, both legs come from h and their angles, and a is c plus
        // both horizontal parts.
        if (c > 0.0 && height > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // c, h, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_b) as TextInputEditText,
                    "e_b", false, this, R.id.e_d
                ) as TextInputEditText,
                "e_d", false, this, R.id.e_a
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, height)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, height)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val result = sideC + projectionD + projectionB
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideBValue, builder, 0, bField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val aField = findCachedViewById(R.id.e_a) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, result, CalcFormatHelpers.newBuilderForEditText(aField, "e_a"), 0, aField
            )
            showResults(result, sideBValue, sideC, sideDValue, height, angleAlpha, angleBeta)
            return
        }
        // This branch and the next three have too few values for showResults. They fill some
        // inputs and the k and m labels and return, so area, perimeter, centroid and diagonal
        // labels keep their captions.
        if (b > 0.0 && (angleAlpha > 0.0 && angleBeta > 0.0)) {
            // b, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_b) as TextInputEditText,
                "e_b", false, this, R.id.e_d
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, heightValue)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideDValue)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideDValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            // k receives d's horizontal part and m receives b's part, the same assignment
            // showResults makes.
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionD, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionB, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        val d = sideD
        // With d and both angles known, the height comes from alpha and d, and b comes from that
        // height and beta.
        if (d > 0.0 && angleAlpha > 0.0 && angleBeta > 0.0) {
            // d, alpha and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_h) as TextInputEditText,
                "e_h", false, this, R.id.e_b
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, heightValue)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideBValue)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideBValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionD, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionB, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // With b, d and alpha known, the height comes from alpha and d, and beta comes from that
        // height and b.
        if (b > 0.0 && d > 0.0 && angleAlpha > 0.0) {
            // b, d and alpha known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_h) as TextInputEditText,
                "e_h", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, sideD)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideB, this)
            val projectionD = CalcFormatHelpers.cosTimes(this, angleAlpha, sideD)
            val projectionB = CalcFormatHelpers.cosTimes(this, betaAngle, sideB)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, betaAngle, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionD, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionB, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // With b, d and beta known, the height comes from beta and b, and alpha comes from that
        // height and d.
        if (b > 0.0 && d > 0.0 && angleBeta > 0.0) {
            // b, d and beta known
            val lockedField = CalcFormatHelpers.enableAndGetView(
                findCachedViewById(R.id.e_h) as TextInputEditText,
                "e_h", false, this, R.id.e_alpha
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val heightValue = CalcFormatHelpers.sinTimes(this, angleBeta, sideB)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(heightValue, sideD, this)
            val projectionD = CalcFormatHelpers.cosTimes(this, alphaAngle, sideD)
            val projectionB = CalcFormatHelpers.cosTimes(this, angleBeta, sideB)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, heightValue, builder, 0, heightField)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, alphaAngle, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionD, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, projectionB, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // With equal bases and b known, the shape is handled as a rectangle: h and d both copy b,
        // both angles are set to 90, and both horizontal parts are 0. a == c is an exact Double
        // comparison, so 10 and 10.0 match but 10 and 10.0001 do not.
        if (a > 0.0 && c > 0.0 && b > 0.0 && a == c) {
            // equal bases with b known: a rectangle
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_h) as TextInputEditText,
                        "e_h", false, this, R.id.e_d
                    ) as TextInputEditText,
                    "e_d", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideB
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, heightField)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideValue, CalcFormatHelpers.newBuilderForEditText(dField, "e_d"), 0, dField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // Same rectangle handling when d is the known leg: h and b copy d.
        if (a > 0.0 && c > 0.0 && d > 0.0 && a == c) {
            // equal bases with d known: a rectangle
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_h) as TextInputEditText,
                        "e_h", false, this, R.id.e_b
                    ) as TextInputEditText,
                    "e_b", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideD
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, heightField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // Same rectangle handling when h is known: both legs copy the height.
        if (a > 0.0 && c > 0.0 && height > 0.0 && a == c) {
            // equal bases with h known: a rectangle
            val lockedField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                        findCachedViewById(R.id.e_d) as TextInputEditText,
                        "e_d", false, this, R.id.e_b
                    ) as TextInputEditText,
                    "e_b", false, this, R.id.e_alpha
                ) as TextInputEditText,
                "e_alpha", false, this, R.id.e_beta
            ) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = height
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, dField)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            CalcFormatHelpers.appendFormattedNumberToEditText(
                format, sideValue, CalcFormatHelpers.newBuilderForEditText(bField, "e_b"), 0, bField
            )
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha"), "°"
                )
            )
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // With both bases and h known and a ≠ c, no leg is known, so the overhang (a − c) / 2 is
        // used on both sides. Example: a = 10, c = 4, h = 4 give an overhang of 3, an area of (4 +
        // 10) · 4 / 2 = 28 and ys = (8 + 10) · 4 / 42 ≈ 1.714.
        if (a > 0.0 && c > 0.0) {
            val hValue = height
            // If a equals c or h is 0, this block is skipped, and the later equal-base or
            // single-value branches are tried.
            if (hValue > 0.0 && a != c) {
                // both bases and the height known: area, centroid, overhangs and diagonals
                val overhang = (a - c) / 2
                // firstDiagonal gets h, h and (a − overhang)², here 4, 4 and 49.
                val firstDiagonal = CalcFormatHelpers.sqrtOfProductPlus(hValue, hValue, (a - overhang) * (a - overhang))
                val aSide = sideA
                val hSide = height
                // sideA and height hold the same values as a and hValue, so secondDiagonal
                // receives the same three arguments as firstDiagonal.
                val secondDiagonal = CalcFormatHelpers.sqrtOfProductPlus(hSide, hSide, (aSide - overhang) * (aSide - overhang))
                val areaView = findCachedViewById(R.id.t_res_area) as TextView
                val builder = CalcFormatHelpers.newBuilderForView(areaView, "t_res_area")
                val format = DecimalFormatHolder
                CalcFormatHelpers.appendFormattedNumberToView(format, (c + a) * hValue / 2.0, builder, 2, areaView)
                val ysView = findCachedViewById(R.id.t_res_ys) as TextView
                CalcFormatHelpers.appendFormattedNumberToView(
                    format, (c * 2.0 + a) * hValue / (3.0 * c + a * 3.0),
                    CalcFormatHelpers.newBuilderForView(ysView, "t_res_ys"), 0, ysView
                )
                val mView = findCachedViewById(R.id.t_res_m) as TextView
                CalcFormatHelpers.appendFormattedNumberToView(
                    format, overhang, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
                )
                val kView = findCachedViewById(R.id.t_res_k) as TextView
                CalcFormatHelpers.appendFormattedNumberToView(
                    format, overhang, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
                )
                val firstDiagonalView = findCachedViewById(R.id.t_res_d1) as TextView
                CalcFormatHelpers.appendFormattedNumberToView(
                    format, firstDiagonal, CalcFormatHelpers.newBuilderForView(firstDiagonalView, "t_res_d1"), 0,
                    firstDiagonalView
                )
                val secondDiagonalView = findCachedViewById(R.id.t_res_d2) as TextView
                CalcFormatHelpers.appendFormattedNumberToView(
                    format, secondDiagonal, CalcFormatHelpers.newBuilderForView(secondDiagonalView, "t_res_d2"), 0,
                    secondDiagonalView
                )
                return
            }
        }
        // Equal bases with no leg or height known: both angles become 90 and both horizontal parts
        // 0. The outer call names e_alpha as the field after e_beta, and the view it returns is
        // not disabled here.
        if (a > 0.0 && c > 0.0 && a == c) {
            val alphaField = CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                    findCachedViewById(R.id.e_alpha) as TextInputEditText,
                    "e_alpha", false, this, R.id.e_beta
                ) as TextInputEditText,
                "e_beta", false, this, R.id.e_alpha
            ) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            val format = DecimalFormatHolder
            GeometryUtils.setEditTextValue(alphaField, CalcFormatHelpers.appendFormattedNumberToString(format, 90.0, builder, "°"))
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(
                    format, 90.0, CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta"), "°"
                )
            )
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        val alpha = angleAlpha
        // With right angles at both legs and only a known, a is copied into c and the c input is
        // disabled.
        if (alpha == 90.0 && angleBeta == 90.0 && a > 0.0) {
            val lockedField = findCachedViewById(R.id.e_c) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideA
            val cField = findCachedViewById(R.id.e_c) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(cField, "e_c")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, cField)
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // Same with only c known: c is copied into a.
        if (alpha == 90.0 && angleBeta == 90.0 && c > 0.0) {
            val lockedField = findCachedViewById(R.id.e_a) as TextInputEditText
            lockedField.setEnabled(false)
            val sideValue = sideC
            val aField = findCachedViewById(R.id.e_a) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(aField, "e_a")
            val format = DecimalFormatHolder
            CalcFormatHelpers.appendFormattedNumberToEditText(format, sideValue, builder, 0, aField)
            val kView = findCachedViewById(R.id.t_res_k) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(kView, "t_res_k"), 0, kView
            )
            val mView = findCachedViewById(R.id.t_res_m) as TextView
            CalcFormatHelpers.appendFormattedNumberToView(
                format, 0.0, CalcFormatHelpers.newBuilderForView(mView, "t_res_m"), 0, mView
            )
            return
        }
        // The last six branches relate one leg, the height and one angle, and each writes and
        // disables a single field. Their order settles overlaps: h, d and alpha all entered take
        // the h-and-alpha branch and recompute d.
        val h = height
        // d comes from the height and alpha through divideBySin.
        if (h > 0.0 && alpha > 0.0) {
            val lockedField = findCachedViewById(R.id.e_d) as TextInputEditText
            lockedField.setEnabled(false)
            val heightSide = height
            val sideDValue = CalcFormatHelpers.divideBySin(this, angleAlpha, heightSide)
            val dField = findCachedViewById(R.id.e_d) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(dField, "e_d")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, sideDValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(builder, symbol, dField)
            return
        }
        // The height comes from d and alpha through sinTimes.
        if (d > 0.0 && alpha > 0.0) {
            val lockedField = findCachedViewById(R.id.e_h) as TextInputEditText
            lockedField.setEnabled(false)
            val dSide = sideD
            val heightValue = CalcFormatHelpers.sinTimes(this, angleAlpha, dSide)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, heightValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(builder, symbol, heightField)
            return
        }
        // Alpha comes from h and d through arcSinDegrees.
        if (d > 0.0 && h > 0.0) {
            val lockedField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            lockedField.setEnabled(false)
            val alphaAngle = CalcFormatHelpers.arcSinDegrees(height, sideD, this)
            val alphaField = findCachedViewById(R.id.e_alpha) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(alphaField, "e_alpha")
            GeometryUtils.setEditTextValue(
                alphaField,
                CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder, alphaAngle, builder, "°")
            )
            return
        }
        // b comes from the height and beta through divideBySin.
        if (h > 0.0 && angleBeta > 0.0) {
            val lockedField = findCachedViewById(R.id.e_b) as TextInputEditText
            lockedField.setEnabled(false)
            val heightSide = height
            val sideBValue = CalcFormatHelpers.divideBySin(this, angleBeta, heightSide)
            val bField = findCachedViewById(R.id.e_b) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(bField, "e_b")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, sideBValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(builder, symbol, bField)
            return
        }
        // The height comes from b and beta through sinTimes.
        if (b > 0.0 && angleBeta > 0.0) {
            val lockedField = findCachedViewById(R.id.e_h) as TextInputEditText
            lockedField.setEnabled(false)
            val bSide = sideB
            val heightValue = CalcFormatHelpers.sinTimes(this, angleBeta, bSide)
            val heightField = findCachedViewById(R.id.e_h) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(heightField, "e_h")
            CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder, heightValue, builder)
            val symbol = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else ""
            CalcFormatHelpers.appendAndSetEditText(builder, symbol, heightField)
            return
        }
        // Beta comes from h and b through arcSinDegrees.
        if (b > 0.0 && h > 0.0) {
            val lockedField = findCachedViewById(R.id.e_beta) as TextInputEditText
            lockedField.setEnabled(false)
            val betaAngle = CalcFormatHelpers.arcSinDegrees(height, sideB, this)
            val betaField = findCachedViewById(R.id.e_beta) as TextInputEditText
            val builder = CalcFormatHelpers.newBuilderForEditText(betaField, "e_beta")
            GeometryUtils.setEditTextValue(
                betaField,
                CalcFormatHelpers.appendFormattedNumberToString(DecimalFormatHolder, betaAngle, builder, "°")
            )
            return
        }
        // No combination matched, so the unfocused zero fields are cleared again and every result
        // label gets its caption back.
        clearInputs2()
    }

    // Appends the computed trapezoid values to the result labels.
    fun showResults(sideA: Double, sideB: Double, sideC: Double, sideD: Double, height: Double, angleAlpha : Double, angleBeta : Double) {
        // The parameters shadow the fields of the same names, so every formula here uses the
        // values the caller passes, which may be derived rather than entered. For a = 10, c = 4
        // and h = 4, area1 is 28.
        val area1 = (sideC + sideA) * height / 2
        // Area from the sides and angles, used when the height-based area is not positive
        val area2 = (sideA * sideD * sin(toRadians(angleAlpha)) + sideC * sideB * sin(toRadians(angleBeta))) * 0.5
        // For a = 10, b = 5, c = 4 and d = 5 the perimeter is 24.
        val perimeter = sideA + sideB + sideC + sideD
        // The centroid x uses the term d · cos(alpha) twice. With a = 10, c = 4 and that term
        // equal to 3, it is (4 + 3) / 3 + (100 + 12) / 42 ≈ 2.333 + 2.667 = 5.0.
        val xs = (sideC + sideD * cos(toRadians(angleAlpha))) / 3 + (sideA*sideA + sideC*sideD * cos(toRadians(angleAlpha))) / (3 * sideA + 3 * sideC)
        // For h = 4, a = 10 and c = 4 the centroid y is 4 · 18 / 42 ≈ 1.714.
        val ys = height * (2 * sideC + sideA) / (3 * sideA + 3 * sideC)
        // k is b's horizontal part, and a1 is what remains of a after c and k, that is, d's part.
        // With a = 10, c = 4 and k = 2, a1 is 4.
        val k = sideB * cos(toRadians(angleBeta))
        val a1 = sideA - sideC - k
        // m = a − k is the horizontal run of the first diagonal.
        val m = sideA - k
        // With h = 4, m = 8 and a − a1 = 6, d1 is sqrt(80) ≈ 8.944 and d2 is sqrt(52) ≈ 7.211.
        val d1 = sqrt(m*m + height*height)
        val d2 = sqrt((sideA - a1)*(sideA - a1) + height*height)

        // The area label is emptied first, so it shows only the number and unit. The other labels
        // keep the caption that clearInputs2 or resetShape placed and get the number appended to
        // it.
        requireView().findViewById<TextView>(R.id.t_res_area).text = ""
        // If area1 is 0 or negative, for example when the height passed is 0, area2 is tried. If
        // both fail, the area label stays empty.
        if (area1 > 0) {
            requireView().findViewById<TextView>(R.id.t_res_area).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_area).text).append(
                DecimalFormatHolder.formatter.format(
                    area1
                )
            ).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                    " ${ShapeCommon.unitSymbol}\u00b2"
                } else {
                    ""
                }
            ).toString()
        } else if (area2 > 0) {
            requireView().findViewById<TextView>(R.id.t_res_area).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_area).text).append(
                DecimalFormatHolder.formatter.format(
                    area2
                )
            ).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                    " ${ShapeCommon.unitSymbol}\u00b2"
                } else {
                    ""
                }
            ).toString()
        }

        // The perimeter is appended without any unit, unlike the area, which gets the squared
        // unit.
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_perimeter).text).append(
            DecimalFormatHolder.formatter.format(
                perimeter
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_xs).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_xs).text).append(
            DecimalFormatHolder.formatter.format(
                xs
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_ys).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_ys).text).append(
            DecimalFormatHolder.formatter.format(
                ys
            )
        ).toString()
        // The m label gets k and the k label gets a1, so k shows d's horizontal part and m shows
        // b's, matching the partial branches of solveTriangle.
        requireView().findViewById<TextView>(R.id.t_res_m).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_m).text).append(
            DecimalFormatHolder.formatter.format(
                k
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_k).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_k).text).append(
            DecimalFormatHolder.formatter.format(
                a1
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_d1).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_d1).text).append(
            DecimalFormatHolder.formatter.format(
                d1
            )
        ).toString()
        requireView().findViewById<TextView>(R.id.t_res_d2).text = StringBuilder(requireView().findViewById<TextView>(R.id.t_res_d2).text).append(
            DecimalFormatHolder.formatter.format(
                d2
            )
        ).toString()
    }

    // Clears unfocused, enabled inputs whose value is zero and resets the result labels.
    fun clearInputs2() {
        // A field is cleared only when its value is 0, it lacks focus and it is enabled. The
        // focused field keeps the user's partial text even when that parsed to 0. Because
        // validateInputs enables every input first, numbers written by the previous solve are
        // cleared here on each run.
        if (sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (sideC == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        }
        if (sideD == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        }
        if (angleAlpha == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        }
        if (angleBeta == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        }
        // Every result label goes back to its caption; showResults later appends numbers to these
        // captions.
        requireView().findViewById<TextView>(R.id.t_res_area).setText(
            getString(
                R.string.area
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_perimeter).setText(
            getString(
                R.string.perimeter
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_xs).setText(
            getString(
                R.string.centroidX
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_ys).setText(
                getString(
                    R.string.centroidY
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_d1).setText(
            getString(
                R.string.diagonal
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_d2).setText(
            getString(
                R.string.diagonal
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_k).setText(
            getString(
                R.string.component
            )
        )
        requireView().findViewById<TextView>(R.id.t_res_m).setText(
            getString(
                R.string.component
            )
        )
    }

    // Shows a warning on the focused input whose value cannot form a trapezoid with the other
    // values and returns false; returns true when no warning applies.
    fun checkInputWarnings(): Boolean {
        // Rules are tried in a fixed order, and the first one broken while its own field has focus
        // wins. A broken rule whose field lacks focus is passed over. Each rule requires its
        // values to be above 0, so unentered zeros switch it off. In the comments below, cos(beta)
        // stands for cos(toRadians(angleBeta)). This first rule flags b's part b · cos(beta)
        // exceeding a when b ≥ a, and it is tested three times, once each for a, b and beta.
        if (sideA < cos(toRadians(angleBeta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                // The error text is the label, the must_be string, a relation sign and the bound
                // formatted by DecimalFormatHolder.formatter.
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sideB * cos(toRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideA < cos(toRadians(angleBeta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideA / cos(toRadians(angleBeta)))).toString()
                return false
            }
        }

        // The beta bound is the angle whose cosine is a / b, which is at most 1 because b ≥ a is
        // part of the condition.
        if (sideA < cos(toRadians(angleBeta)) * sideB && sideB >= sideA && sideA > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos(sideA / sideB)))).toString()
                return false
            }
        }

        // Applies only when d > a: b between sqrt(d² − a²) and sqrt(a² + d²) is flagged. For a = 3
        // and d = 5 that is 4 to about 5.831, and the two-sided message names both values. The
        // message omits abs, which the d > a condition makes unnecessary.
        if (sideD > sideA && sideB >= sqrt(abs(sideD * sideD - sideA * sideA)) &&
                sideB <= sqrt(sideA * sideA + sideD * sideD) && sideA > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideD * sideD - sideA * sideA))).append(" && > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideA * sideA + sideD * sideD))).toString()
                return false
            }
        }

        // a below sqrt(|b² − d²|) is flagged while either leg is at least as long as a. For b = 5
        // and d = 3 the bound is 4, so a = 3 is flagged.
        if (sideA < sqrt(abs(sideB * sideB - sideD * sideD)) && (sideB >= sideA || sideD >= sideA) && sideA > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(abs(sideB * sideB - sideD * sideD)))).toString()
                return false
            }
        }

        // With d = 5 and h = 4, d's horizontal part is 3, so for a = 10 c must be at most 7. If h
        // exceeds d the square root is NaN, every comparison with NaN is false, and the rule is
        // skipped.
        if (sideC >= sideA - sqrt(sideD * sideD - height * height) && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sqrt(sideD * sideD - height * height))).toString()
                return false
            }
        }

        // The same relation solved for a: in that example a must exceed c + 3.
        if (sideA <= sqrt(sideD * sideD - height * height) + sideC && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideD * sideD - height * height) + sideC)).toString()
                return false
            }
        }

        // d at or above sqrt(h² + (a − c)²) is flagged; for h = 4 and a − c = 6 that bound is
        // about 7.211.
        if (sideD >= sqrt(height * height + (sideA - sideC) * (sideA - sideC)) && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(height * height + (sideA - sideC) * (sideA - sideC)))).toString()
                return false
            }
        }

        // h at or below sqrt(d² − (a − c)²) is flagged; d = 10 and a − c = 6 give 8. When a − c
        // exceeds d, the root is NaN and the rule is skipped.
        if (height <= sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC)) && sideA > 0 && sideC > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC)))).toString()
                return false
            }
        }

        // b against a / cos(beta) and a against b · cos(beta) are the same relation, each checked
        // for the field that has focus.
        if (sideB >= sideA / cos(toRadians(angleBeta)) && sideB > 0 && sideA > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA / cos(toRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideA <= cos(toRadians(angleBeta)) * sideB && sideB > 0 && sideA > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideB * cos(toRadians(angleBeta)))).toString()
                return false
            }
        }

        // The alpha counterparts of the two rules before, with d in place of b.
        if (sideD >= sideA / cos(toRadians(angleAlpha)) && sideD > 0 && sideA > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA / cos(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideA <= cos(toRadians(angleAlpha)) * sideD && sideD > 0 && sideA > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideD * cos(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        // a must exceed c plus d's part d · cos(alpha). The next three rules express the same
        // relation for c, d and alpha.
        if (sideA <= sideC + sideD * cos(toRadians(angleAlpha)) && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideC + sideD * cos(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideC >= sideA - sideD * cos(toRadians(angleAlpha)) && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideD * cos(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideD >= (sideA - sideC) / cos(toRadians(angleAlpha)) && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format((sideA - sideC) / cos(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        // The alpha bound is the angle whose cosine is (a − c) / d, converted with toDegrees for
        // the message. acos returns NaN when that ratio lies outside −1..1.
        if (cos(toRadians(angleAlpha)) >= (sideA - sideC) / sideD && sideC > 0 && sideA > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos((sideA - sideC) / sideD)))).toString()
                return false
            }
        }

        // With the height known, d's part is h / tan(alpha). a must exceed c plus that part, and
        // the next three rules state the same for c, h and alpha.
        if (sideA <= height / tan(toRadians(angleAlpha)) + sideC && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(height / tan(toRadians(angleAlpha)) + sideC)).toString()
                return false
            }
        }

        if (sideC >= sideA - height / tan(toRadians(angleAlpha)) && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - height / tan(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (height >= tan(toRadians(angleAlpha)) * (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleAlpha)) * (sideA - sideC))).toString()
                return false
            }
        }

        // When a equals c, h / 0 is positive infinity, so this comparison holds for every alpha.
        if (tan(toRadians(angleAlpha)) <= height / (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(height / (sideA - sideC))))).toString()
                return false
            }
        }

        // Beta versions of the four height rules above, using h / tan(beta) as the horizontal
        // part.
        if (sideA <= height / tan(toRadians(angleBeta)) + sideC && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(height / tan(toRadians(angleBeta)) + sideC)).toString()
                return false
            }
        }

        if (sideC >= sideA - height / tan(toRadians(angleBeta)) && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - height / tan(toRadians(angleBeta)))).toString()
                return false
            }
        }

        if (height >= tan(toRadians(angleBeta)) * (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleBeta)) * (sideA - sideC))).toString()
                return false
            }
        }

        if (tan(toRadians(angleBeta)) <= height / (sideA - sideC) && sideC > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(height / (sideA - sideC))))).toString()
                return false
            }
        }

        // a must exceed d's part sqrt(d² − h²) plus the part h / tan(beta); the root is NaN and
        // the rule is skipped when h exceeds d.
        if (sideA <= sqrt(sideD * sideD - height * height) + height / tan(toRadians(angleBeta)) && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideD * sideD - height * height) +
                                height / tan(toRadians(angleBeta)))).toString()
                return false
            }
        }

        // d must stay below the hypotenuse over h and the base left after the part h / tan(beta).
        if (sideD >= sqrt(height * height + (sideA - height / tan(toRadians(angleBeta))) * (sideA - height
                        / tan(toRadians(angleBeta)))) && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(height * height +
                                (sideA - height / tan(toRadians(angleBeta))) * (sideA - height / tan(toRadians(angleBeta))))))
                        .toString()
                return false
            }
        }

        // lowerHeight and upperHeight are sin(beta) · (a · cos(beta) ∓ sqrt(d² − a² ·
        // sin²(beta))). The root is NaN when d < a · sin(beta), and then no height rule in this
        // block fires.
        val lowerHeight = cos(toRadians(angleBeta)) * sin(toRadians(angleBeta)) * sideA -
                sqrt(sideD * sideD - sin(toRadians(angleBeta)) * (sin(toRadians(angleBeta)) * sideA * sideA)) *
                sin(toRadians(angleBeta))
        // When tan(beta) > d / a, an h inside lower..upper is flagged with a two-sided message;
        // otherwise any h at or above lower is flagged. max(lower, 0) keeps a negative lower bound
        // out of the text.
        if (tan(toRadians(angleBeta)) > sideD / sideA) {
            if (height >= lowerHeight) {
                val upperHeight = sqrt(sideD * sideD - sin(toRadians(angleBeta)) * (sin(toRadians(angleBeta)) * sideA * sideA)) *
                        sin(toRadians(angleBeta)) + cos(toRadians(angleBeta)) * sin(toRadians(angleBeta)) * sideA
                if (height <= upperHeight && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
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
            if (height >= lowerHeight && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                    warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(lowerHeight)).toString()
                    return false
                }
            }
        }

        // Beta must exceed the angle whose tangent is h over the base left after d's horizontal
        // part.
        if (tan(toRadians(angleBeta)) <= height / (sideA - sqrt(sideD * sideD - height * height)) && sideD > 0 && sideA > 0 && height > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(height / (sideA - sqrt(sideD * sideD - height * height))))))
                        .toString()
                return false
            }
        }

        // The bound equals h / tan(alpha) + h / tan(beta), the two horizontal leg parts. With h =
        // 4 and both tangents 4/3 it is 3 + 3 = 6.
        if (sideA <= (tan(toRadians(angleAlpha)) + tan(toRadians(angleBeta))) * height /
                (tan(toRadians(angleBeta)) * tan(toRadians(angleAlpha))) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format((tan(toRadians(angleAlpha)) + tan(toRadians(angleBeta))) *
                                height / (tan(toRadians(angleBeta)) * tan(toRadians(angleAlpha))))).toString()
                return false
            }
        }

        // This is the height at which legs at alpha and beta would meet over a: a · tan(alpha) ·
        // tan(beta) / (tan(alpha) + tan(beta)). a = 6 with both tangents 4/3 gives 4, so h must
        // stay under 4.
        if (height >= tan(toRadians(angleBeta)) * (tan(toRadians(angleAlpha)) * sideA) /
                (tan(toRadians(angleAlpha)) + tan(toRadians(angleBeta))) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleBeta)) * (tan(toRadians(angleAlpha)) * sideA) /
                                (tan(toRadians(angleAlpha)) + tan(toRadians(angleBeta))))).toString()
                return false
            }
        }

        // Lower bound for alpha from beta, h and a. The denominator tan(beta) · a − h turns
        // negative once h exceeds a · tan(beta).
        if (tan(toRadians(angleAlpha)) <= tan(toRadians(angleBeta)) * height /
                (tan(toRadians(angleBeta)) * sideA - height) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(tan(toRadians(angleBeta)) * height /
                                (tan(toRadians(angleBeta)) * sideA - height))))).toString()
                return false
            }
        }

        if (tan(toRadians(angleBeta)) <= tan(toRadians(angleAlpha)) * height /
                (tan(toRadians(angleAlpha)) * sideA - height) && sideA > 0 && height > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(tan(toRadians(angleAlpha)) * height /
                                (tan(toRadians(angleAlpha)) * sideA - height))))).toString()
                return false
            }
        }

        // a must be at least the sum of both legs' horizontal parts from h: b = d = 5 with h = 4
        // give 3 + 3 = 6.
        if (sideA < sqrt(sideB * sideB - height * height) + sqrt(sideD * sideD - height * height) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideB * sideB - height * height) +
                                sqrt(sideD * sideD - height * height))).toString()
                return false
            }
        }

        // h below the height of the triangle with base a and sides d and b is flagged. a = 6 and b
        // = d = 5 give sqrt(25 − 36² / 144) = 4.
        if (height < sqrt(sideD * sideD - (sideD * sideD + sideA * sideA - sideB * sideB) *
                        (sideD * sideD + sideA * sideA - sideB * sideB) / (4.0 * sideA * sideA)) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideD * sideD - (sideD * sideD + sideA * sideA - sideB * sideB) *
                                (sideD * sideD + sideA * sideA - sideB * sideB) / (4.0 * sideA * sideA)))).toString()
                return false
            }
        }

        // baseRestByD is a minus d's horizontal part, and b is limited by the hypotenuse over h
        // and that rest. a = 10, d = 5 and h = 4 give a rest of 7 and a bound of sqrt(65) ≈ 8.062.
        val baseRestByD = sideA - sqrt(sideD * sideD - height * height)
        if (sideB > sqrt(height * height + baseRestByD * baseRestByD) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(height * height + baseRestByD * baseRestByD))).toString()
                return false
            }
        }

        // Mirror of the previous rule, with b's part limiting d.
        val baseRestByB = sideA - sqrt(sideB * sideB - height * height)
        if (sideD > sqrt(height * height + baseRestByB * baseRestByB) && sideA > 0 && sideB > 0 && sideD > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(height * height + baseRestByB * baseRestByB))).toString()
                return false
            }
        }

        // a against b's reach at the height of d under alpha, plus d's part d · cos(alpha).
        if (sideA <= sqrt(sideB * sideB - sin(toRadians(angleAlpha)) * (sin(toRadians(angleAlpha)) * sideD * sideD)) +
                cos(toRadians(angleAlpha)) * sideD && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideB * sideB - sin(toRadians(angleAlpha)) *
                                (sin(toRadians(angleAlpha)) * sideD * sideD)) + cos(toRadians(angleAlpha)) * sideD)).toString()
                return false
            }
        }

        // sqrt(d² + a² − 2ad · cos(alpha)) is the law-of-cosines side opposite alpha in the
        // triangle with sides a and d; b at or above it is flagged.
        val cosineRuleRestByAlpha = sideA * sideA - cos(toRadians(angleAlpha)) * (sideA * 2.0 * sideD)
        if (sideB >= sqrt(sideD * sideD + cosineRuleRestByAlpha) && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sqrt(sideD * sideD + cosineRuleRestByAlpha))).toString()
                return false
            }
        }

        // lowerSideD and upperSideD are a · cos(alpha) ∓ sqrt(b² − a² · sin²(alpha)), and a d
        // between them is flagged. The positivity guards sit inside this block, so a NaN root
        // simply leaves both comparisons false.
        val lowerSideD = cos(toRadians(angleAlpha)) * sideA -
                sqrt(sideB * sideB - sin(toRadians(angleAlpha)) * (sin(toRadians(angleAlpha)) * sideA * sideA))
        if (sideD >= lowerSideD) {
            val upperSideD = sqrt(sideB * sideB - sin(toRadians(angleAlpha)) * (sin(toRadians(angleAlpha)) * sideA * sideA)) +
                    cos(toRadians(angleAlpha)) * sideA
            if (sideD <= upperSideD && sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                    warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(max(lowerSideD, 0.0))).append(" && > ")
                            .append(DecimalFormatHolder.formatter.format(upperSideD)).toString()
                    return false
                }
            }
        }

        // Law-of-cosines angle at a between a and d for the third side b: alpha must exceed it.
        if (cos(toRadians(angleAlpha)) >= (sideD * sideD + sideA * sideA - sideB * sideB) / (2.0 * sideA * sideD) &&
                sideA > 0 && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos((sideD * sideD + sideA * sideA - sideB * sideB) /
                                (sideA * 2.0 * sideD))))).toString()
                return false
            }
        }

        // Beta counterpart of the a limit, built from b's part and the reach of d.
        val sideALimitByBeta = sqrt(sideD * sideD - sin(toRadians(angleBeta)) * (sin(toRadians(angleBeta)) * sideB * sideB)) +
                cos(toRadians(angleBeta)) * sideB
        if (sideA <= sideALimitByBeta && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideALimitByBeta)).toString()
                return false
            }
        }

        // The law-of-cosines side opposite beta in the triangle with sides a and b limits d.
        val cosineRuleRestByBeta = sideA * sideA - cos(toRadians(angleBeta)) * (sideA * 2.0 * sideB)
        val sideDLimitByBeta = sqrt(sideB * sideB + cosineRuleRestByBeta)
        if (sideD >= sideDLimitByBeta && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideDLimitByBeta)).toString()
                return false
            }
        }

        // Range for b from d, a and beta, the mirror of the d range above; here the whole
        // condition sits in one test.
        val lowerSideB = cos(toRadians(angleBeta)) * sideA -
                sqrt(sideD * sideD - sin(toRadians(angleBeta)) * (sin(toRadians(angleBeta)) * sideA * sideA))
        val upperSideB = sqrt(sideD * sideD - sin(toRadians(angleBeta)) * (sin(toRadians(angleBeta)) * sideA * sideA)) +
                cos(toRadians(angleBeta)) * sideA
        if (sideB >= lowerSideB && sideB <= upperSideB && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(max(lowerSideB, 0.0))).append(" && > ")
                        .append(DecimalFormatHolder.formatter.format(upperSideB)).toString()
                return false
            }
        }

        // cosBetaLimit is the law-of-cosines cosine of the angle between a and b; a ratio outside
        // −1..1 makes acos NaN in the message.
        val cosBetaLimit = (sideB * sideB + sideA * sideA - sideD * sideD) / (sideA * 2.0 * sideB)
        if (cos(toRadians(angleBeta)) >= cosBetaLimit && sideA > 0 && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos(cosBetaLimit)))).toString()
                return false
            }
        }

        // With alpha, b and h known, a must exceed b's part sqrt(b² − h²) plus d's part h /
        // tan(alpha).
        val sideALimitByAlpha = sqrt(sideB * sideB - height * height) + height / tan(toRadians(angleAlpha))
        if (sideA <= sideALimitByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideALimitByAlpha)).toString()
                return false
            }
        }

        // b must stay below the hypotenuse over h and the base left after d's part.
        val sideBLimitByAlpha = sqrt(height * height + (sideA - height / tan(toRadians(angleAlpha))) *
                (sideA - height / tan(toRadians(angleAlpha))))
        if (sideB >= sideBLimitByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideBLimitByAlpha)).toString()
                return false
            }
        }

        // Height range from a, b and alpha, the mirror of the beta range above; this tangent test
        // uses ≥ where the beta one uses >.
        val lowerHeightByAlpha = cos(toRadians(angleAlpha)) * sin(toRadians(angleAlpha)) * sideA -
                sqrt(sideB * sideB - sin(toRadians(angleAlpha)) * (sin(toRadians(angleAlpha)) * sideA * sideA)) *
                sin(toRadians(angleAlpha))
        if (tan(toRadians(angleAlpha)) >= sideB / sideA) {
            if (height >= lowerHeightByAlpha) {
                val upperHeightByAlpha = sqrt(sideB * sideB - sin(toRadians(angleAlpha)) * (sin(toRadians(angleAlpha)) * sideA * sideA)) *
                        sin(toRadians(angleAlpha)) + cos(toRadians(angleAlpha)) * sin(toRadians(angleAlpha)) * sideA
                if (height <= upperHeightByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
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
            if (height >= lowerHeightByAlpha && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                    warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(lowerHeightByAlpha)).toString()
                    return false
                }
            }
        }

        // tanAlphaLimit is h over the base left after b's part. When that rest is 0 the limit is
        // infinite, and the rule holds for every alpha.
        val tanAlphaLimit = height / (sideA - sqrt(sideB * sideB - height * height))
        if (tan(toRadians(angleAlpha)) <= tanAlphaLimit && sideB > 0 && sideA > 0 && height > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(tanAlphaLimit)))).toString()
                return false
            }
        }

        // With both angles and b known, a must exceed b's part plus the horizontal part of d
        // implied by the same height b · sin(beta); the next two rules solve this for b and alpha.
        if (sideA <= cos(toRadians(angleBeta)) * sideB + sin(toRadians(angleBeta)) * sideB / tan(toRadians(angleAlpha)) &&
                sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(cos(toRadians(angleBeta)) * sideB +
                                sin(toRadians(angleBeta)) * sideB / tan(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideB >= sideA / (cos(toRadians(angleBeta)) + sin(toRadians(angleBeta)) / tan(toRadians(angleAlpha))) &&
                sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA / (cos(toRadians(angleBeta)) +
                                sin(toRadians(angleBeta)) / tan(toRadians(angleAlpha))))).toString()
                return false
            }
        }

        if (tan(toRadians(angleAlpha)) <= sin(toRadians(angleBeta)) * sideB / (sideA - cos(toRadians(angleBeta)) * sideB) &&
                sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sin(toRadians(angleBeta)) * sideB /
                                (sideA - cos(toRadians(angleBeta)) * sideB))))).toString()
                return false
            }
        }

        // c must stay below a minus b's horizontal part from h.
        val sideCLimitByB = sideA - sqrt(sideB * sideB - height * height)
        if (sideC >= sideCLimitByB && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideCLimitByB)).toString()
                return false
            }
        }

        val sideALimitByB = sqrt(sideB * sideB - height * height) + sideC
        if (sideA <= sideALimitByB && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideALimitByB)).toString()
                return false
            }
        }

        val sideBLimitByC = sqrt(height * height + (sideA - sideC) * (sideA - sideC))
        if (sideB >= sideBLimitByC && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideBLimitByC)).toString()
                return false
            }
        }

        // h must exceed the height left when b spans all of a − c; with b = 10 and a − c = 6 that
        // is 8.
        val heightLimitByB = sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC))
        if (height <= heightLimitByB && sideA > 0 && sideC > 0 && sideB > 0 && height > 0) {
            if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnH) as TextInputLayout
                warn.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(heightLimitByB)).toString()
                return false
            }
        }

        // The same four relations, now with b's part taken as b · cos(beta).
        if (sideA <= cos(toRadians(angleBeta)) * sideB + sideC && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(cos(toRadians(angleBeta)) * sideB + sideC)).toString()
                return false
            }
        }

        if (sideC >= sideA - cos(toRadians(angleBeta)) * sideB && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideA - cos(toRadians(angleBeta)) * sideB)).toString()
                return false
            }
        }

        if (sideB >= (sideA - sideC) / cos(toRadians(angleBeta)) && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format((sideA - sideC) / cos(toRadians(angleBeta)))).toString()
                return false
            }
        }

        val cosBetaLimitByC = (sideA - sideC) / sideB
        if (cos(toRadians(angleBeta)) >= cosBetaLimitByC && sideA > 0 && sideC > 0 && sideB > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(acos(cosBetaLimitByC)))).toString()
                return false
            }
        }

        // With all four sides known, b must stay below sqrt((a − c)² + d²); a − c = 6 and d = 8
        // give 10.
        val maxSideB = sqrt((sideA - sideC) * (sideA - sideC) + sideD * sideD)
        if (sideB >= maxSideB && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(maxSideB)).toString()
                return false
            }
        }

        // b must exceed sqrt(d² − (a − c)²); a NaN root, when a − c exceeds d, skips the rule.
        val minSideB = sqrt(sideD * sideD - (sideA - sideC) * (sideA - sideC))
        if (sideB <= minSideB && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(minSideB)).toString()
                return false
            }
        }

        val minSideD = sqrt(sideB * sideB - (sideA - sideC) * (sideA - sideC))
        if (sideD <= minSideD && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(minSideD)).toString()
                return false
            }
        }

        val maxSideD = sqrt((sideA - sideC) * (sideA - sideC) + sideB * sideB)
        if (sideD >= maxSideD && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(maxSideD)).toString()
                return false
            }
        }

        // a must exceed c plus sqrt(|d² − b²|), and the next rule solves the same relation for c.
        val minSideA = sqrt(abs(sideD * sideD - sideB * sideB)) + sideC
        if (sideA <= minSideA && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(minSideA)).toString()
                return false
            }
        }

        val maxSideC = sideA - sqrt(abs(sideD * sideD - sideB * sideB))
        if (sideC >= maxSideC && sideA > 0 && sideB > 0 && sideC > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(maxSideC)).toString()
                return false
            }
        }

        // Polygon inequality: the longest side must be shorter than the other three together, so c
        // = 4 and b = d = 5 allow a only below 14. The next three rules are the same inequality
        // solved for c, d and b.
        if (sideA >= sideC + sideB + sideD && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideC + sideB + sideD)).toString()
                return false
            }
        }

        if (sideC <= sideA - sideB - sideD && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideB - sideD)).toString()
                return false
            }
        }

        if (sideD <= sideA - sideB - sideC && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideB - sideC)).toString()
                return false
            }
        }

        if (sideB <= sideA - sideC - sideD && sideA > 0 && sideC > 0 && sideB > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideC - sideD)).toString()
                return false
            }
        }

        // From here, beta is paired with d in the rules; a at or above d / sin(beta) + c is
        // flagged.
        val sideDOverSinBeta = sideD / sin(toRadians(angleBeta))
        if (sideA >= sideDOverSinBeta + sideC && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideDOverSinBeta + sideC)).toString()
                return false
            }
        }

        // The 45-degree test chooses between tangent-based bounds and plain sums for a and c.
        if (angleBeta >= 45.0) {
            val sideALimitByD = sideD / tan(toRadians(angleBeta)) + sideC
            if (sideA <= sideALimitByD && sideA > 0 && angleBeta > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideALimitByD)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideD / tan(toRadians(angleBeta))) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - sideD / tan(toRadians(angleBeta))))).toString()
                    return false
                }
            }
        } else {
            if (sideA <= sideC + sideD && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideC + sideD)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideD) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - sideD))).toString()
                    return false
                }
            }
        }

        if (sideC <= sideA - sideD / sin(toRadians(angleBeta)) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideD / sin(toRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideD <= sin(toRadians(angleBeta)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sin(toRadians(angleBeta)) * abs(sideA - sideC))).toString()
                return false
            }
        }

        // The tangent of beta is compared with the length |a − c| itself to choose which d bound
        // applies.
        if (tan(toRadians(angleBeta)) > abs(sideA - sideC)) {
            if (sideD >= tan(toRadians(angleBeta)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                    warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleBeta)) * abs(sideA - sideC))).toString()
                    return false
                }
            }
        } else if (sideD >= abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(abs(sideA - sideC))).toString()
                return false
            }
        }

        // Beta must exceed the arctangent of d / |a − c| whenever |a − c| is at most d.
        if (abs(sideA - sideC) <= sideD && tan(toRadians(angleBeta)) <= sideD / abs(sideA - sideC) &&
                sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideD / abs(sideA - sideC))))).toString()
                return false
            }
        }

        // When d / |a − c| exceeds 1, sin(beta) never reaches it, so this rule cannot fire, and
        // the NaN from asin never appears in a message.
        if (sin(toRadians(angleBeta)) >= sideD / abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(sideD / abs(sideA - sideC))))).toString()
                return false
            }
        }

        // The rules from here repeat the beta-and-d group with alpha and b in their places.
        val sideBOverSinAlpha = sideB / sin(toRadians(angleAlpha))
        if (sideA >= sideBOverSinAlpha + sideC && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(sideB / sin(toRadians(angleAlpha)) + sideC)).toString()
                return false
            }
        }

        if (angleAlpha >= 45.0) {
            if (sideA <= sideB / tan(toRadians(angleAlpha)) + sideC && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideB / tan(toRadians(angleAlpha)) + sideC)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideB / tan(toRadians(angleAlpha))) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - sideB / tan(toRadians(angleAlpha))))).toString()
                    return false
                }
            }
        } else {
            if (sideA <= sideC + sideB && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                    warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                            .append(DecimalFormatHolder.formatter.format(sideC + sideB)).toString()
                    return false
                }
            }
            if (sideC >= abs(sideA - sideB) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                    warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(abs(sideA - sideB))).toString()
                    return false
                }
            }
        }

        if (sideC <= sideA - sideB / sin(toRadians(angleAlpha)) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnC) as TextInputLayout
                warn.error = StringBuilder("c ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideA - sideB / sin(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideB <= sin(toRadians(angleAlpha)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sin(toRadians(angleAlpha)) * abs(sideA - sideC))).toString()
                return false
            }
        }

        if (tan(toRadians(angleAlpha)) > abs(sideA - sideC)) {
            if (sideB >= tan(toRadians(angleAlpha)) * abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
                if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                    warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleAlpha)) * abs(sideA - sideC))).toString()
                    return false
                }
            }
        } else if (sideB >= abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(abs(sideA - sideC))).toString()
                return false
            }
        }

        if (abs(sideA - sideC) <= sideB && tan(toRadians(angleAlpha)) <= sideB / abs(sideA - sideC) &&
                sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(atan(sideB / abs(sideA - sideC))))).toString()
                return false
            }
        }

        if (sin(toRadians(angleAlpha)) >= sideB / abs(sideA - sideC) && sideA > 0 && sideC > 0 && sideB > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(sideB / abs(sideA - sideC))))).toString()
                return false
            }
        }

        // With both angles and a known, b must stay below a · tan(alpha) / (tan(alpha) · cos(beta)
        // + sin(beta)). The next three rules give the matching d bound and the a bounds.
        if (sideB >= tan(toRadians(angleAlpha)) * sideA /
                (tan(toRadians(angleAlpha)) * cos(toRadians(angleBeta)) + sin(toRadians(angleBeta))) &&
                sideA > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleAlpha)) * sideA /
                                (tan(toRadians(angleAlpha)) * cos(toRadians(angleBeta)) + sin(toRadians(angleBeta)))))
                        .toString()
                return false
            }
        }

        if (sideD >= tan(toRadians(angleBeta)) * sideA /
                (tan(toRadians(angleBeta)) * cos(toRadians(angleAlpha)) + sin(toRadians(angleAlpha))) &&
                sideA > 0 && angleAlpha > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(tan(toRadians(angleBeta)) * sideA /
                                (tan(toRadians(angleBeta)) * cos(toRadians(angleAlpha)) + sin(toRadians(angleAlpha)))))
                        .toString()
                return false
            }
        }

        if (sideA <= (tan(toRadians(angleAlpha)) * cos(toRadians(angleBeta)) + sin(toRadians(angleBeta))) * sideB /
                tan(toRadians(angleAlpha)) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && sideB > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format((tan(toRadians(angleAlpha)) * cos(toRadians(angleBeta)) +
                                sin(toRadians(angleBeta))) * sideB / tan(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideA <= (tan(toRadians(angleBeta)) * cos(toRadians(angleAlpha)) + sin(toRadians(angleAlpha))) * sideD /
                tan(toRadians(angleBeta)) && sideA > 0 && angleAlpha > 0 && angleBeta > 0 && sideD > 0) {
            if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnA) as TextInputLayout
                warn.error = StringBuilder("a ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format((tan(toRadians(angleBeta)) * cos(toRadians(angleAlpha)) +
                                sin(toRadians(angleAlpha))) * sideD / tan(toRadians(angleBeta)))).toString()
                return false
            }
        }

        // minBeta and maxBeta are asin of (a ∓ sqrt(b² + tan²(alpha) · (b² − a²))) · sin(alpha) ·
        // cos(alpha) / b, converted with toDegrees. Arguments beyond ±1 give NaN, and that leaves
        // the comparisons false.
        val alphaSinCos = cos(toRadians(angleAlpha)) * sin(toRadians(angleAlpha))
        val alphaTanTerm = tan(toRadians(angleAlpha)) * (tan(toRadians(angleAlpha)) * (sideB * sideB - sideA * sideA))
        val minBeta = toDegrees(asin((sideA - sqrt(sideB * sideB + alphaTanTerm)) * alphaSinCos / sideB))
        // When alpha is at least the arctangent of b / a, a beta between min and max is flagged;
        // otherwise a beta at or above min is flagged.
        if (angleAlpha >= toDegrees(atan(sideB / sideA)) && sideA > 0 && sideB > 0) {
            if (angleBeta >= minBeta) {
                val maxBeta = toDegrees(asin((sqrt(sideB * sideB + alphaTanTerm) + sideA) * alphaSinCos / sideB))
                if (angleBeta <= maxBeta && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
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
            if (angleBeta >= minBeta && sideA > 0 && sideB > 0 && angleAlpha > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                    warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(minBeta)).toString()
                    return false
                }
            }
        }

        // Mirror of the beta range, with d, beta and alpha.
        val betaSinCos = cos(toRadians(angleBeta)) * sin(toRadians(angleBeta))
        val betaTanTerm = tan(toRadians(angleBeta)) * (tan(toRadians(angleBeta)) * (sideD * sideD - sideA * sideA))
        val minAlpha = toDegrees(asin((sideA - sqrt(sideD * sideD + betaTanTerm)) * betaSinCos / sideD))
        if (angleBeta >= toDegrees(atan(sideD / sideA)) && sideA > 0 && sideD > 0) {
            if (angleAlpha >= minAlpha) {
                val maxAlpha = toDegrees(asin((sqrt(sideD * sideD + betaTanTerm) + sideA) * betaSinCos / sideD))
                if (angleAlpha <= maxAlpha && sideA > 0 && sideD > 0 && angleAlpha > 0 && angleBeta > 0) {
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
            if (angleAlpha >= minAlpha && sideA > 0 && sideD > 0 && angleAlpha > 0 && angleBeta > 0) {
                if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                    val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                    warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                            .append(DecimalFormatHolder.formatter.format(minAlpha)).toString()
                    return false
                }
            }
        }

        // Last group: each leg must exceed the height the other leg reaches at its angle, b > d ·
        // sin(alpha) and d > b · sin(beta), each checked from three fields.
        if (sideB <= sin(toRadians(angleAlpha)) * sideD && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideD * sin(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sideD >= sideB / sin(toRadians(angleAlpha)) && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideB / sin(toRadians(angleAlpha)))).toString()
                return false
            }
        }

        if (sin(toRadians(angleAlpha)) >= sideB / sideD && sideB > 0 && sideD > 0 && angleAlpha > 0) {
            if ((findCachedViewById(R.id.e_alpha) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnAlpha) as TextInputLayout
                warn.error = StringBuilder("\u03b1 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(sideB / sideD)))).toString()
                return false
            }
        }

        if (sideD <= sin(toRadians(angleBeta)) * sideB && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnD) as TextInputLayout
                warn.error = StringBuilder("d ").append(getString(R.string.must_be)).append(" > ")
                        .append(DecimalFormatHolder.formatter.format(sideB * sin(toRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sideB >= sideD / sin(toRadians(angleBeta)) && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnB) as TextInputLayout
                warn.error = StringBuilder("b ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(sideD / sin(toRadians(angleBeta)))).toString()
                return false
            }
        }

        if (sin(toRadians(angleBeta)) >= sideD / sideB && sideB > 0 && sideD > 0 && angleBeta > 0) {
            if ((findCachedViewById(R.id.e_beta) as TextInputEditText).isFocused) {
                val warn = findCachedViewById(R.id.warnBeta) as TextInputLayout
                warn.error = StringBuilder("\u03b2 ").append(getString(R.string.must_be)).append(" < ")
                        .append(DecimalFormatHolder.formatter.format(toDegrees(asin(sideD / sideB)))).toString()
                return false
            }
        }
        // Every rule either held, named an unfocused field, or had one of its values at 0.
        return true
    }

    /**
     * Inflates the trapezoid layout without attaching it to the container; the other methods look
     * up their inputs and labels inside it.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shape_trapezoid, container, false)
    }

    /**
     * viewCache is emptied after super.onDestroyView(); the ?. call skips a cache that was never
     * created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Empties viewCache when it exists, the same step onDestroyView takes.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
