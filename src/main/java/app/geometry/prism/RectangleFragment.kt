/*
 * Solves a rectangle from any two of its sides a and b, its diagonal d and its diagonal angles α
 * and β, then shows area, perimeter and centroid coordinates. Each input field has a watcher that,
 * while that field has focus, parses its text into one of five stored values and calls
 * recalculate. recalculate clears the earlier derived output and picks a case from which stored
 * values are nonzero. It then disables the fields that case determines, writes the derived values
 * back into them and passes the two sides to updateResults. A locked fragment disables every input
 * and attaches no watchers, and the copy buttons wired in refreshState put a view's current text
 * on the clipboard.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

/**
 * Overrides the bindShapeViews, refreshState and resetShape hooks of LockedShapeFragment and reads
 * its locked flag to decide whether the inputs can be edited.
 */
class RectangleFragment : LockedShapeFragment() {

    /**
     * Values the user typed, with 0.0 meaning not given: a and b are the sides, d is the diagonal,
     * and alpha and beta are angles in degrees. They change only through the focused field's
     * watcher or through resetShape, so numbers that recalculate writes into other fields never
     * land here.
     */
    var sideA = 0.0
    var sideB = 0.0
    var sideD = 0.0
    var angleAlpha = 0.0
    var angleBeta = 0.0

    /**
     * Sets up the info button, then either disables all five inputs when locked, or enables them
     * and attaches one watcher per field that stores its parsed value and reruns recalculate.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        // When locked, no watchers are attached, so typing can never change the stored values.
        if (locked) {
            view.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            view.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            view.findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            view.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            view.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
        } else {
            view.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            view.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            view.findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            view.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            view.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            view.findViewById<TextInputEditText>(R.id.e_a).run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The focus check keeps the values recalculate writes into unfocused
                        // fields from being parsed back into the stored values and from starting
                        // another recalculate call.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                            sideA = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }

                            recalculate(this@RectangleFragment)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            view.findViewById<TextInputEditText>(R.id.e_b).run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                            sideB = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@RectangleFragment)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            view.findViewById<TextInputEditText>(R.id.e_d).run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                            sideD = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@RectangleFragment)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            view.findViewById<TextInputEditText>(R.id.e_alpha).run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Angles are stored as typed. Values of 90 or more are stored too and only
                        // flagged later by recalculate.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                            angleAlpha = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@RectangleFragment)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            view.findViewById<TextInputEditText>(R.id.e_beta).run {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                            angleBeta = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            recalculate(this@RectangleFragment)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
            }
        }
    }

    /**
     * Each listener's index picks the view it copies: 0 to 3 are the inputs a, b, d and alpha, and
     * 4 to 7 are the area, perimeter and two centroid results.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(0, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(1, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(CopyClickListener(2, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(CopyClickListener(3, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(CopyClickListener(4, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener(CopyClickListener(5, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener(CopyClickListener(6, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_ys).setOnClickListener(CopyClickListener(7, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        return inflater.inflate(R.layout.fragment_shape_rectangle, container, false)
    }

    /**
     * Returns the screen to its empty state: inputs re-enabled unless locked, errors removed,
     * stored values zeroed, texts cleared and results back to their captions.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        }

        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null

        // Zeroing before clearing the texts means that if clearing the focused field fires its
        // watcher, recalculate finds no values and only clears.
        sideA = 0.0
        sideB = 0.0
        sideD = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0

        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()

        // Result views show their caption string until a case is solved.
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
    }

    /**
     * Only defers to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes the text from every enabled field that has no stored value and no focus, which wipes
     * numbers written by an earlier recalculate call, because those never reach the stored values.
     * The focused field is skipped so the user's own typing stays. The results go back to their
     * captions until updateResults writes them again.
     */
    fun clearEmptyFields() {
        if (sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (sideD == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        }
        if (angleAlpha == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        }
        if (angleBeta == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
    }

    /**
     * Returns c times the sine of angle a, with a in degrees as shown in the angle fields; c = 1.0
     * gives the plain sine.
     */
    private fun getSineScaled(a: Double, c: Double): Double {
        return sin(GeometryUtils.toRadians(a)) * c
    }

    // Returns sqrt(c2 - a * b), e.g. the missing leg from the diagonal and the other leg.
    private fun sqrtOfDifference(a: Double, b: Double, c2: Double): Double {
        // Callers pass the same side twice and the squared diagonal, so the argument is d² minus
        // a². When a exceeds d that is negative and the result is NaN, which is why recalculate
        // checks that a is below d before this case.
        return sqrt(c2 - a * b)
    }

    /**
     * Treats a as the width and b as the height, so the centroid lies at half of each side. For a
     * = 3 and b = 4 this gives area 12, perimeter 14 and centroid 1.5 and 2. The area uses a
     * different getUnitSuffix argument than the three lengths.
     */
    fun updateResults(a: Double, b: Double) {
        val area = a * b
        requireView().findViewById<TextView>(R.id.t_res_area).text = DecimalFormatHolder.formatter.format(area) + ShapeCommon.getUnitSuffix(2)
        val perimeter = 2.0 * (a + b)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = DecimalFormatHolder.formatter.format(perimeter) + ShapeCommon.getUnitSuffix(0)
        val xs = a / 2.0
        requireView().findViewById<TextView>(R.id.t_res_xs).text = DecimalFormatHolder.formatter.format(xs) + ShapeCommon.getUnitSuffix(0)
        val ys = b / 2.0
        requireView().findViewById<TextView>(R.id.t_res_ys).text = DecimalFormatHolder.formatter.format(ys) + ShapeCommon.getUnitSuffix(0)
    }

    /**
     * Given side a and the angle alpha between a and the diagonal, the diagonal is a / cos(alpha)
     * and the other side follows from Pythagoras. For a = 3 and alpha = 60: d = 6 and b = sqrt(36
     * - 9) ≈ 5.196. Both are written into their fields, and the results use (a, b).
     */
    fun solveFromAdjacentAndAngle(a: Double, alpha: Double) {
        val d = a / cos(GeometryUtils.toRadians(alpha))
        val b = sqrtOfDifference(a, a, d * d)
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d), DecimalFormatHolder.formatter.format(d) + ShapeCommon.getUnitSuffix(0))
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b), DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0))
        updateResults(a, b)
    }

    /**
     * Here the argument a is side b, which lies opposite alpha, so the diagonal is b / sin(alpha).
     * The computed leg is side a, which is written into the a field, and updateResults gets the
     * pair in (a, b) order. For b = 4 and alpha = 30: d = 8 and side a = sqrt(64 - 16) ≈ 6.928.
     */
    fun solveFromOppositeAndAngle(a: Double, alpha: Double) {
        val d = a / getSineScaled(alpha, 1.0)
        val b = sqrtOfDifference(a, a, d * d)
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0))
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d), DecimalFormatHolder.formatter.format(d) + ShapeCommon.getUnitSuffix(0))
        updateResults(b, a)
    }

    /**
     * With diagonal d (passed as a) and angle alpha, side a is d·cos(alpha) and side b is
     * d·sin(alpha). For d = 10 and alpha = 30 the sides are about 8.660 and 5.
     */
    fun solveFromHypotenuseAndAngle(a: Double, alpha: Double) {
        val b = cos(GeometryUtils.toRadians(alpha)) * a
        val c = getSineScaled(alpha, a)
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0))
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_b), DecimalFormatHolder.formatter.format(c) + ShapeCommon.getUnitSuffix(0))
        updateResults(b, c)
    }

    /**
     * Alpha is atan(b / a) in degrees, the angle between side a and the diagonal; for a = 3 and b
     * = 4 it is about 53.13°. Every caller passes a nonzero a, either a stored side or a positive
     * root, so the division is defined.
     */
    fun setAlphaFromSides(a: Double, b: Double) {
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_alpha), DecimalFormatHolder.formatter.format(GeometryUtils.toDegrees(atan(b / a))) + "°")
    }

    /**
     * Beta is the complement of alpha, 90 minus atan(b / a); for a = 3 and b = 4 it is about
     * 36.87°.
     */
    fun setBetaFromSides(a: Double, b: Double) {
        GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_beta), DecimalFormatHolder.formatter.format(90.0 - GeometryUtils.toDegrees(atan(b / a))) + "°")
    }

    // Derives the missing sides and angles from whichever two values were entered.
    private fun recalculate(fragment: RectangleFragment) {
        // Every input is first re-enabled and every error cleared, so a case chosen by an earlier
        // call leaves no disabled field or stale message behind. Each branch below then disables
        // the fields that its two values determine.
        fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        fragment.requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
        fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
        fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        // Wipes the texts and results of the previous case before the branch for the current
        // values refills them.
        fragment.clearEmptyFields()
        // Cases are tried in a fixed order: side a with b, d, alpha or beta, then side b with d,
        // alpha or beta, then d with an angle. The first matching pair wins, whatever else is
        // stored.
        if (sideA != 0.0) {
            if (sideB != 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                val a = sideA
                val b2 = sideB
                // The diagonal is sqrt(a² + b²), e.g. 5 for a = 3 and b = 4. The unit is left off
                // when the symbol is empty or a single space; otherwise a space and the symbol are
                // appended.
                GeometryUtils.setEditTextValue(fragment.requireView().findViewById<TextInputEditText>(R.id.e_d), DecimalFormatHolder.formatter.format(sqrt(a * a + b2 * b2)) + (if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " " + ShapeCommon.unitSymbol))
                setBetaFromSides(a, b2)
                setAlphaFromSides(a, b2)
                updateResults(a, b2)
            } else if (sideD != 0.0) {
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                // A side must be shorter than the diagonal. When a ≥ d nothing is computed, and
                // the message goes to whichever of the two fields has focus; with neither focused,
                // no message is shown.
                if (sideA >= sideD) {
                    if (fragment.requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                        fragment.requireView().findViewById<TextInputLayout>(R.id.warnD).error = "d " + getString(R.string.must_be) + " > a (" + sideA + ')'
                    } else if (fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        fragment.requireView().findViewById<TextInputLayout>(R.id.warnA).error = "a " + getString(R.string.must_be) + " < d (" + sideD + ')'
                    }
                } else {
                    fragment.requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
                    fragment.requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
                    val a = sideA
                    // For a = 3 and d = 5 the other side is sqrt(25 - 9) = 4.
                    val sqrtOfDifference = sqrtOfDifference(a, a, sideD * sideD)
                    GeometryUtils.setEditTextValue(fragment.requireView().findViewById<TextInputEditText>(R.id.e_b), DecimalFormatHolder.formatter.format(sqrtOfDifference) + (if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " " + ShapeCommon.unitSymbol))
                    setAlphaFromSides(a, sqrtOfDifference)
                    setBetaFromSides(a, sqrtOfDifference)
                    updateResults(a, sqrtOfDifference)
                }
            } else if (angleAlpha != 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                // Angles of 90 or more are not solved here; the angle block after the cases shows
                // their error.
                if (angleAlpha < 90.0) solveFromAdjacentAndAngle(sideA, angleAlpha)
            } else if (angleBeta != 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                // Beta is turned into its complement alpha first, so beta 30 gives alpha 60.
                if (angleBeta < 90.0) solveFromAdjacentAndAngle(sideA, 90.0 - angleBeta)
            } else {
                clearEmptyFields()
            }
        } else if (sideB != 0.0) {
            if (sideD != 0.0) {
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                // Mirrors the a and d case with the sides swapped: b must be below d, and the
                // derived side goes into field a.
                if (sideB >= sideD) {
                    if (fragment.requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                        fragment.requireView().findViewById<TextInputLayout>(R.id.warnD).error = "d " + getString(R.string.must_be) + " > b (" + sideB + ')'
                    } else if (fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        fragment.requireView().findViewById<TextInputLayout>(R.id.warnB).error = "b " + getString(R.string.must_be) + " < d (" + sideD + ')'
                    }
                } else {
                    fragment.requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
                    fragment.requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
                    val b3 = sideB
                    val sqrtOfDifference = sqrtOfDifference(b3, b3, sideD * sideD)
                    GeometryUtils.setEditTextValue(fragment.requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(sqrtOfDifference) + (if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " " + ShapeCommon.unitSymbol))
                    setAlphaFromSides(sqrtOfDifference, b3)
                    setBetaFromSides(sqrtOfDifference, b3)
                    updateResults(sqrtOfDifference, b3)
                }
            } else if (angleAlpha != 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                // solveFromOppositeAndAngle fills side a and the diagonal and keeps b as typed.
                if (angleAlpha < 90.0) solveFromOppositeAndAngle(sideB, angleAlpha)
            } else if (angleBeta != 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                if (angleBeta < 90.0) solveFromOppositeAndAngle(sideB, 90.0 - angleBeta)
            } else {
                clearEmptyFields()
            }
        } else if (sideD != 0.0) {
            if (angleAlpha != 0.0) {
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
                // A diagonal with an angle fills both sides; for beta, alpha = 90 - beta is passed
                // instead.
                if (angleAlpha < 90.0) solveFromHypotenuseAndAngle(sideD, angleAlpha)
            } else if (angleBeta != 0.0) {
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
                if (angleBeta < 90.0) solveFromHypotenuseAndAngle(sideD, 90.0 - angleBeta)
            } else {
                clearEmptyFields()
            }
        } else {
            clearEmptyFields()
        }
        // Runs after every case. A stored alpha fills beta with its complement and a stored beta
        // fills alpha, each disabling the other angle field. An angle of 90 or more gets an error
        // instead, and the other angle field is emptied.
        var fullAngle: Double
        if (angleAlpha != 0.0) {
            fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            if (angleAlpha >= 90.0) {
                fragment.requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = "α " + getString(R.string.must_be) + " < 90.0°"
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
            } else {
                // For example, alpha 53.13 puts 36.87 in the beta field.
                fullAngle = 90.0 - angleAlpha
                fragment.requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
                GeometryUtils.setEditTextValue(fragment.requireView().findViewById<TextInputEditText>(R.id.e_beta), DecimalFormatHolder.formatter.format(fullAngle) + "°")
            }
        }
        if (angleBeta != 0.0) {
            fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            if (angleBeta >= 90.0) {
                fragment.requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = "β " + getString(R.string.must_be) + " < 90.0°"
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
                return
            }
            fullAngle = 90.0 - angleBeta
            fragment.requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
            GeometryUtils.setEditTextValue(fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha), DecimalFormatHolder.formatter.format(fullAngle) + "°")
            return
        }
    }

    // index selects which field's text is copied to the clipboard.
    class CopyClickListener(val index: Int, val fragment: Any) :
        View.OnClickListener {
        /**
         * Casts the held fragment to RectangleFragment and reads the chosen view's text at click
         * time, so the value is copied exactly as displayed, with any unit suffix or degree sign.
         * An index outside 0 to 7 throws NullPointerException.
         */
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextInputEditText>(
                            R.id.e_a
                        ).text.toString()
                    )
                }
                1 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextInputEditText>(
                            R.id.e_b
                        ).text.toString()
                    )
                }
                2 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextInputEditText>(
                            R.id.e_d
                        ).text.toString()
                    )
                }
                3 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextInputEditText>(
                            R.id.e_alpha
                        ).text.toString()
                    )
                }
                // Indexes 4 to 7 read result views rather than inputs, so before any case is
                // solved they copy the caption text set by resetShape or clearEmptyFields.
                4 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextView>(
                            R.id.t_res_area
                        ).text.toString()
                    )
                }
                5 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextView>(
                            R.id.t_res_perimeter
                        ).text.toString()
                    )
                }
                6 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextView>(
                            R.id.t_res_xs
                        ).text.toString()
                    )
                }
                7 -> {
                    ShapeCommon.copyToClipboard(
                        (fragment as RectangleFragment).context,
                        (fragment as RectangleFragment).requireView().findViewById<TextView>(
                            R.id.t_res_ys
                        ).text.toString()
                    )
                }
                else -> throw NullPointerException()
            }
        }

    }
}
