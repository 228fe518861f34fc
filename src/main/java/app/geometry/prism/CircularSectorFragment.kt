/*
 * Computes a circular sector from any two of four typed values: a radius, an angle in degrees, a
 * straight chord (kept in height) and an arc length (kept in chord). It then shows the sector's
 * area, perimeter and centroid distance. Watchers attached in bindShapeViews store the focused
 * field's parsed number and call validateInputs. That method checks the values against geometric
 * limits, picks the first pair of positive values in a fixed order, writes the two derived values
 * into their now disabled fields and hands arc length, radius and straight chord to showResults.
 * The four Double fields are the state shared by watchers, validation and reset, and the watchers
 * only ever store what the user types into a focused field.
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.asin
import kotlin.math.sin

/**
 * Relies on LockedShapeFragment for locked, setupInfoButton, toRadians and toDegrees, and reaches
 * every view through requireView, so the methods that touch views need the fragment's view to
 * exist.
 */
class CircularSectorFragment : LockedShapeFragment() {

    /**
     * Radius as last typed; 0.0 means unset or unparseable, and every solving branch in
     * validateInputs treats only values above 0.0 as given.
     */
    private var radius = 0.0
    /**
     * Angle in degrees: validation caps it at 360, and the solver passes it through toRadians
     * before using it in sin or as a radian factor.
     */
    private var angle = 0.0
    /**
     * Used as the straight chord between the arc's ends, 2·r·sin(α/2); for r = 2 and α = 90° that
     * is 2.8284.
     */
    private var height = 0.0
    /**
     * Used as the arc length r·α with α in radians; for r = 2 and α = 90° that is 3.1416, which is
     * why it goes into showResults as arcLength.
     */
    private var chord = 0.0

    /**
     * Only inflates the layout; the inputs get their watchers later in bindShapeViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_circular_sector, container, false)
    }

    /**
     * When unlocked, enables the four inputs and attaches one watcher to each; when locked,
     * disables them and attaches none in this call, so typing cannot start a solve.
     */
    override fun bindShapeViews(v: View) {
        setupInfoButton(v, 2)

        if (!locked) {
            (requireView().findViewById(R.id.e_r) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_h) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_a) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_r) as EditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count : Int, after: Int) {}
                // Fires on every text change, programmatic ones included; the focus check limits
                // updates to the field being typed in, so values that validateInputs writes into
                // other fields do not feed back into the stored numbers.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val changedView = requireView().findViewById(R.id.e_r) as EditText
                    if (changedView.isFocused) {
                        try {
                            radius = s.toString().toDouble()
                        } catch (_: Exception) {
                            radius = 0.0
                        }
                        // Revalidates after each keystroke so errors and results follow the text
                        // as it is typed.
                        validateInputs(this@CircularSectorFragment)
                    }
                }
            })
            (requireView().findViewById(R.id.e_alpha) as EditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count : Int, after: Int) {}
                // Same pattern for the angle field, storing degrees into angle.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val changedView = requireView().findViewById(R.id.e_alpha) as EditText
                    if (changedView.isFocused) {
                        try {
                            angle = s.toString().toDouble()
                        } catch (_: Exception) {
                            angle = 0.0
                        }
                        validateInputs(this@CircularSectorFragment)
                    }
                }
            })
            (requireView().findViewById(R.id.e_h) as EditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count : Int, after: Int) {}
                // Same pattern for the straight-chord field, storing into height.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val changedView = requireView().findViewById(R.id.e_h) as EditText
                    if (changedView.isFocused) {
                        try {
                            height = s.toString().toDouble()
                        } catch (_: Exception) {
                            height = 0.0
                        }
                        validateInputs(this@CircularSectorFragment)
                    }
                }
            })
            (requireView().findViewById(R.id.e_a) as EditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count : Int, after: Int) {}
                // Same pattern for the arc-length field, storing into chord.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val changedView = requireView().findViewById(R.id.e_a) as EditText
                    if (changedView.isFocused) {
                        try {
                            chord = s.toString().toDouble()
                        } catch (_: Exception) {
                            chord = 0.0
                        }
                        validateInputs(this@CircularSectorFragment)
                    }
                }
            })
        } else {
            (requireView().findViewById(R.id.e_r) as EditText).isEnabled = false
            (requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = false
            (requireView().findViewById(R.id.e_h) as EditText).isEnabled = false
            (requireView().findViewById(R.id.e_a) as EditText).isEnabled = false
        }
    }

    /**
     * Binds each copy button to a CopyClickListener whose index must match the when in its
     * onClick: 0 to 3 are the inputs r, α, h and a; 4 to 6 are area, perimeter and centroid.
     */
    override fun refreshState() {
        (requireView().findViewById(R.id.b_copy_r) as ImageButton).setOnClickListener( CopyClickListener(0, this))
        (requireView().findViewById(R.id.b_copy_alpha) as ImageButton).setOnClickListener( CopyClickListener(1, this))
        (requireView().findViewById(R.id.b_copy_h) as ImageButton).setOnClickListener( CopyClickListener(2, this))
        (requireView().findViewById(R.id.b_copy_a) as ImageButton).setOnClickListener( CopyClickListener(3, this))
        (requireView().findViewById(R.id.b_copy_area) as ImageButton).setOnClickListener( CopyClickListener(4, this))
        (requireView().findViewById(R.id.b_copy_perimeter) as ImageButton).setOnClickListener( CopyClickListener(5, this))
        (requireView().findViewById(R.id.b_copy_xs) as ImageButton).setOnClickListener( CopyClickListener(6, this))
    }

    /**
     * Returns the screen to its empty state: inputs re-enabled unless locked, errors cleared,
     * stored values zeroed, texts cleared and result labels set back to their captions.
     */
    override fun resetShape() {
        if (!locked) {
            (requireView().findViewById(R.id.e_r) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_h) as EditText).isEnabled = true
            (requireView().findViewById(R.id.e_a) as EditText).isEnabled = true
        }
        (requireView().findViewById(R.id.warnR) as TextInputLayout).error = null
        (requireView().findViewById(R.id.warnAlpha) as TextInputLayout).error = null
        (requireView().findViewById(R.id.warnA) as TextInputLayout).error = null
        (requireView().findViewById(R.id.warnH) as TextInputLayout).error = null
        // Zeroed before the texts are cleared, so a focused field's watcher firing on a clear sees
        // all four values at 0.0, falls to the else branch of validateInputs and shows no results.
        radius = 0.0
        angle = 0.0
        height = 0.0
        chord = 0.0
        (requireView().findViewById(R.id.e_r) as EditText).text?.clear()
        (requireView().findViewById(R.id.e_h) as EditText).text?.clear()
        (requireView().findViewById(R.id.e_a) as EditText).text?.clear()
        (requireView().findViewById(R.id.e_alpha) as EditText).text?.clear()
        (requireView().findViewById(R.id.t_res_area) as TextView).text = getString(R.string.area)
        (requireView().findViewById(R.id.t_res_perimeter) as TextView).text = getString(R.string.perimeter)
        (requireView().findViewById(R.id.t_res_xs) as TextView).text = getString(R.string.centroidX)
    }

    /**
     * Takes arc length, radius and straight chord in that order and fills the three result labels;
     * with r = 2 and α = 90° (arc 3.1416, chord 2.8284) it shows area 3.1416, perimeter 7.1416 and
     * centroid 1.2004.
     */
    private fun showResults(
        arcLength: Double,
        radius: Double,
        chord: Double
    ) {
        val diameter = radius * 2.0
        // Sector area as arc·r/2, equal to r²·α/2 with α in radians: 3.1416·0.5·2 = 3.1416.
        val area = (arcLength * 0.5) * radius
        (requireView().findViewById(R.id.t_res_area) as TextView).apply {
            text = DecimalFormatHolder.formatter.format(area) + unitSuffix(2)
        }
        // Perimeter is both radii plus the arc, not the straight chord: 4 + 3.1416 = 7.1416.
        val circumference = diameter + arcLength
        (requireView().findViewById(R.id.t_res_perimeter) as TextView).apply {
            text = DecimalFormatHolder.formatter.format(circumference) + unitSuffix()
        }
        // Centroid distance from the centre along the symmetry axis, 2·r·chord/(3·arc):
        // 4·2.8284/9.4248 = 1.2004.
        val xs = (diameter * chord) / (arcLength * 3.0)
        (requireView().findViewById(R.id.t_res_xs) as TextView).apply {
            text = DecimalFormatHolder.formatter.format(xs) + unitSuffix()
        }
    }

    /**
     * Clears the text of each input whose stored value is 0.0, unless it is focused or disabled,
     * then restores the result captions. It is called right after validateInputs re-enables all
     * inputs, so it wipes derived values from fields the user never typed into, because those
     * fields still hold 0.0.
     */
    private fun resetEmptyFields() {
        // The focus check keeps a field in mid-entry, such as one showing "0." that parses to 0.0,
        // from being wiped while it is typed.
        if (radius == 0.0 && !(requireView().findViewById(R.id.e_r) as EditText).isFocused && (requireView().findViewById(R.id.e_r) as EditText).isEnabled) {
            (requireView().findViewById(R.id.e_r) as EditText).text?.clear()
        }
        if (angle == 0.0 && !(requireView().findViewById(R.id.e_alpha) as EditText).isFocused && (requireView().findViewById(R.id.e_alpha) as EditText).isEnabled) {
            (requireView().findViewById(R.id.e_alpha) as EditText).text?.clear()
        }
        if (height == 0.0 && !(requireView().findViewById(R.id.e_h) as EditText).isFocused && (requireView().findViewById(R.id.e_h) as EditText).isEnabled) {
            (requireView().findViewById(R.id.e_h) as EditText).text?.clear()
        }
        if (chord == 0.0 && !(requireView().findViewById(R.id.e_a) as EditText).isFocused && (requireView().findViewById(R.id.e_a) as EditText).isEnabled) {
            (requireView().findViewById(R.id.e_a) as EditText).text?.clear()
        }
        (requireView().findViewById(R.id.t_res_area) as TextView).text = getString(R.string.area)
        (requireView().findViewById(R.id.t_res_perimeter) as TextView).text = getString(R.string.perimeter)
        (requireView().findViewById(R.id.t_res_xs) as TextView).text = getString(R.string.centroidX)
    }

    companion object {
        // Unit label appended after a value, with an exponent for areas
        private fun unitSuffix(power: Int = 0): String {
            val unit = ShapeCommon.unitSymbol
            // A single space or an empty symbol means no unit, so nothing is appended; otherwise
            // the symbol follows a space, with a trailing ² when power is 2.
            if (unit == " " || TextUtils.isEmpty(unit)) return ""
            return if (power == 2) " $unit\u00b2" else " $unit"
        }

        /**
         * Clears all four errors and checks the stored values against the sector's geometric
         * limits. Only when no rule fires does it re-enable the inputs and solve from the first
         * usable pair. A failing rule shows its message and leaves earlier derived texts and
         * results as they were.
         */
        fun validateInputs(fragment: CircularSectorFragment) {
            // Stays true unless one branch of the when below sets an error.
            var valid = true
            val warnR = fragment.requireView().findViewById(R.id.warnR) as TextInputLayout
            warnR.error = null
            val warnAlpha = fragment.requireView().findViewById(R.id.warnAlpha) as TextInputLayout
            warnAlpha.error = null
            val warnA = fragment.requireView().findViewById(R.id.warnA) as TextInputLayout
            warnA.error = null
            val warnH = fragment.requireView().findViewById(R.id.warnH) as TextInputLayout
            warnH.error = null
            // Only the first matching rule fires, so at most one error shows. Each two-value rule needs both
            // values > 0 and the offending field focused, so the message lands on the field being
            // edited.
            when {
                (fragment.height > (2.0 * fragment.radius)) && (fragment.requireView().findViewById(R.id.e_h) as EditText).isFocused && (fragment.height > 0.0) && (fragment.radius > 0.0) -> {
                    (fragment.requireView().findViewById(R.id.warnH) as TextInputLayout).error = StringBuilder("h ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(fragment.radius * 2.0))
                        .toString()
                    // A straight chord is at most the diameter: with r = 3 and h = 7 the height
                    // field is told h ≤ 6.
                    valid = false
                }
                (fragment.height > (2.0 * fragment.radius)) && (fragment.requireView().findViewById(R.id.e_r) as EditText).isFocused && (fragment.height > 0.0) && (fragment.radius > 0.0) -> {
                    (fragment.requireView().findViewById(R.id.warnR) as TextInputLayout).error = StringBuilder("r ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(fragment.height * 0.5))
                        .toString()
                    // The same limit reported on the radius field as r ≥ h/2, so r = 3 and h = 7
                    // asks for r ≥ 3.5.
                    valid = false
                }
                (fragment.height >= fragment.chord) && (fragment.requireView().findViewById(R.id.e_h) as EditText).isFocused &&  (fragment.height > 0.0) && (fragment.chord > 0.0) -> {
                    (fragment.requireView().findViewById(R.id.warnH) as TextInputLayout).error = StringBuilder("h ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" < ")
                        .append(DecimalFormatHolder.formatter.format(fragment.chord))
                        .toString()
                    // A straight chord must be shorter than the arc it spans, so equal values
                    // already fail; h = 5 and a = 5 gives h < 5.
                    valid = false
                }
                (fragment.height >= fragment.chord) && (fragment.requireView().findViewById(R.id.e_a) as EditText).isFocused &&  (fragment.height > 0.0) && (fragment.chord > 0.0) -> {
                    (fragment.requireView().findViewById(R.id.warnA) as TextInputLayout).error = StringBuilder("a ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" > ")
                        .append(DecimalFormatHolder.formatter.format(fragment.height))
                        .toString()
                    // The same rule worded on the arc field as a > h.
                    valid = false
                }
                (fragment.chord > (2.0 * fragment.radius * ShapeCommon.piValue)) && (fragment.radius > 0.0) && (fragment.chord > 0.0) && (fragment.requireView().findViewById(R.id.e_a) as EditText).isFocused -> {
                    (fragment.requireView().findViewById(R.id.warnA) as TextInputLayout).error = StringBuilder("a ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(2.0 * fragment.radius * ShapeCommon.piValue))
                        .toString()
                    // The arc cannot exceed the full circumference 2·r·piValue, so the bound grows
                    // with the radius.
                    valid = false
                }
                (fragment.chord > (2.0 * fragment.radius * ShapeCommon.piValue)) && (fragment.radius > 0.0) && (fragment.chord > 0.0) && (fragment.requireView().findViewById(R.id.e_r) as EditText).isFocused -> {
                    (fragment.requireView().findViewById(R.id.warnR) as TextInputLayout).error = StringBuilder("r ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" \u2265 ")
                        .append(DecimalFormatHolder.formatter.format(fragment.chord / (2.0 * ShapeCommon.piValue)))
                        .toString()
                    // The same bound moved onto the radius as r ≥ a/(2·piValue).
                    valid = false
                }
                // Unlike the rules above, this one needs no focus and no positive partner, so an
                // angle over 360 blocks solving whichever field is being edited.
                fragment.angle > 360.0 -> {
                    (fragment.requireView().findViewById(R.id.warnAlpha) as TextInputLayout).error = StringBuilder("α ")
                        .append(fragment.getString(R.string.must_be))
                        .append(" \u2264 ")
                        .append(DecimalFormatHolder.formatter.format(360L))
                        .toString()
                    valid = false
                }
            }
            // Inputs are re-enabled first so that fields disabled by the previous solve count as
            // enabled in resetEmptyFields and lose their old derived text.
            if (valid) {
                (fragment.requireView().findViewById(R.id.e_r) as EditText).isEnabled = true
                (fragment.requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = true
                (fragment.requireView().findViewById(R.id.e_h) as EditText).isEnabled = true
                (fragment.requireView().findViewById(R.id.e_a) as EditText).isEnabled = true
                // Clears stale derived texts and resets the result captions before a branch below
                // writes fresh ones.
                fragment.resetEmptyFields()
                // Pairs are tried in a fixed order and only the first with both values above 0.0
                // is used; with radius, angle and chord all typed, angle and chord win, and the
                // radius field is disabled and given the derived value.
                when {
                    fragment.angle > 0.0 && fragment.chord > 0.0 -> {
                        (fragment.requireView().findViewById(R.id.e_r) as EditText).isEnabled = false
                        (fragment.requireView().findViewById(R.id.e_h) as EditText).isEnabled = false
                        // Radius from arc and angle, r = a/α: a = 3.1416 and α = 90° give r = 2.
                        val r = fragment.chord / fragment.toRadians(fragment.angle)
                        // Straight chord 2·r·sin(α/2): 2·2·sin(45°) = 2.8284.
                        val h = 2.0 * r * sin(fragment.toRadians(fragment.angle * 0.5))
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_r) as TextInputEditText, DecimalFormatHolder.formatter.format(r) + unitSuffix())
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_h) as TextInputEditText, DecimalFormatHolder.formatter.format(h) + unitSuffix())
                        fragment.showResults(fragment.chord, r, h)
                    }
                    fragment.angle > 0.0 && fragment.height > 0.0 -> {
                        (fragment.requireView().findViewById(R.id.e_r) as EditText).isEnabled = false
                        (fragment.requireView().findViewById(R.id.e_a) as EditText).isEnabled = false
                        val alphaRad = fragment.toRadians(fragment.angle)
                        // Radius from straight chord, r = h/(2·sin(α/2)): h = 2.8284 and α = 90°
                        // give 2.
                        val r = fragment.height / (2 * sin(fragment.toRadians(fragment.angle * 0.5)))
                        // Arc length r·α in radians: 2·1.5708 = 3.1416.
                        val a = alphaRad * r
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_r) as TextInputEditText, DecimalFormatHolder.formatter.format(r) + unitSuffix())
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(a) + unitSuffix())
                        fragment.showResults(a, r, fragment.height)
                    }
                    fragment.radius > 0.0 && fragment.chord > 0.0 -> {
                        (fragment.requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = false
                        (fragment.requireView().findViewById(R.id.e_h) as EditText).isEnabled = false
                        // Angle in radians as arc over radius: a = 3.1416 and r = 2 give 1.5708,
                        // shown as 90° after toDegrees.
                        val alphaRad = fragment.chord / fragment.radius
                        val alpha = fragment.toDegrees(alphaRad)
                        // The half-angle goes into sin without conversion because alphaRad is
                        // already in radians here.
                        val h = 2 * fragment.radius * sin(alphaRad * 0.5)
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_alpha) as TextInputEditText, DecimalFormatHolder.formatter.format(alpha) + "°")
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_h) as TextInputEditText, DecimalFormatHolder.formatter.format(h) + unitSuffix())
                        fragment.showResults(fragment.chord, fragment.radius, h)
                    }
                    fragment.radius > 0.0 && fragment.height > 0.0 -> {
                        (fragment.requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = false
                        (fragment.requireView().findViewById(R.id.e_a) as EditText).isEnabled = false
                        // Here alphaRad holds degrees, 2·asin(h/(2r)) through toDegrees: h =
                        // 2.8284 and r = 2 give 2·45 = 90. asin never exceeds 90°, so this branch
                        // yields angles up to 180° only.
                        val alphaRad = 2.0 * fragment.toDegrees(asin(fragment.height / (2.0 * fragment.radius)))
                        val alpha = fragment.toRadians(alphaRad)
                        // Arc r·α with alpha in radians: 2·1.5708 = 3.1416.
                        val chord = alpha * fragment.radius
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_alpha) as TextInputEditText, DecimalFormatHolder.formatter.format(alphaRad) + "°")
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(chord) + unitSuffix())
                        fragment.showResults(chord, fragment.radius, fragment.height)
                    }
                    fragment.radius > 0.0 && fragment.angle > 0.0 -> {
                        (fragment.requireView().findViewById(R.id.e_a) as EditText).isEnabled = false
                        (fragment.requireView().findViewById(R.id.e_h) as EditText).isEnabled = false
                        val alpha = fragment.toRadians(fragment.angle)
                        // Arc and straight chord both follow directly from radius and angle; r = 2
                        // and α = 90° give 3.1416 and 2.8284.
                        val chord = alpha * fragment.radius
                        val h = 2 * fragment.radius * sin(fragment.toRadians(fragment.angle * 0.5))
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(chord) + unitSuffix())
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_h) as TextInputEditText, DecimalFormatHolder.formatter.format(h) + unitSuffix())
                        fragment.showResults(chord, fragment.radius, h)
                    }
                    // No closed form links a straight chord and an arc length to the angle, so the
                    // angle is found by scanning and the radius then follows as arc/angle.
                    fragment.chord > 0.0 && fragment.height > 0.0 -> {
                        (fragment.requireView().findViewById(R.id.e_alpha) as EditText).isEnabled = false
                        (fragment.requireView().findViewById(R.id.e_r) as EditText).isEnabled = false
                        val h = fragment.height
                        val c = fragment.chord
                        // Zero where h/a = 2·sin(α/2)/α, the ratio every sector with angle α has;
                        // written as α·h − 2·a·sin(α/2) so it never divides by α.
                        fun criterion(alpha: Double): Double {
                            return alpha * h - sin(alpha * 0.5) * 2.0 * c
                        }
                        // epsilon is the tolerance for accepting a value near zero and delta is
                        // the step in radians, so a full scan down from 2·piValue takes up to
                        // 2·piValue/delta evaluations.
                        val epsilon = 0.0001
                        val delta = 0.00001
                        // Walk the angle down from a full circle until the equation is satisfied
                        var alpha = 2.0 * ShapeCommon.piValue
                        // Seeded with the starting value so the first pass cannot see a sign
                        // change.
                        var previous = criterion(alpha)
                        do {
                            val y = criterion(alpha)
                            if (y > -epsilon && y < epsilon) break
                            // A sign flip means a root lies within one delta above the current
                            // alpha; for h = 1.4142 and a = 1.5708 the value stays positive from
                            // the start and reaches zero near 1.5708, which is 90°.
                            if ((y < 0.0) != (previous < 0.0)) break
                            previous = y
                            alpha -= delta
                        } while (alpha > 0)
                        // Happens only when the scan passed zero without a match; alpha is then
                        // set to exactly 0.0 before the radius division below.
                        if (!(alpha > 0)) alpha = 0.0
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_alpha) as TextInputEditText, DecimalFormatHolder.formatter.format(fragment.toDegrees(alpha)) + "°")
                        // Radius as arc over angle: 1.5708/1.5708 = 1 for the example above.
                        GeometryUtils.setEditTextValue(fragment.requireView().findViewById(R.id.e_r) as TextInputEditText, DecimalFormatHolder.formatter.format(fragment.chord / alpha) + unitSuffix())
                        fragment.showResults(fragment.chord, fragment.chord / alpha, fragment.height)
                    }
                    else -> fragment.resetEmptyFields()
                }
            }
        }
    }

    /**
     * Copies the current text of one input or result view, chosen by the index set in
     * refreshState; indices outside 0 to 6 do nothing. The text is taken as shown, so derived
     * inputs and results keep any unit suffix.
     */
    class CopyClickListener(private val index: Int, private val fragment: CircularSectorFragment) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_r) as TextInputEditText).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_alpha) as TextInputEditText).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_h) as TextInputEditText).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.e_a) as TextInputEditText).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.t_res_area) as TextView).text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.t_res_perimeter) as TextView).text.toString())
                6 -> ShapeCommon.copyToClipboard(fragment.context, (fragment.requireView().findViewById(R.id.t_res_xs) as TextView).text.toString())
            }
        }
    }
}
