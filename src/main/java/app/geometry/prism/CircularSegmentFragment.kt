/*
 * Derives the missing measures of a circular segment from any two positive inputs among radius,
 * angle in degrees, height, the value in chord (used by the formulas as arc length r·α) and kValue
 * (used as chord length 2r·sin(α/2)), then shows area, perimeter and centroid distance. Each
 * input's text watcher parses the focused field into its property and calls updateWarnings.
 * updateWarnings either shows one range warning or runs calculate. calculate re-enables the
 * inputs, clears stale ones, picks the first matching input pair in a fixed order, then disables
 * and fills the three derived fields and hands arc, radius, height and chord to showResults. When
 * locked, the inputs are disabled and no watchers are attached.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers.appendFormattedNumberToLayout
import app.ui.CalcFormatHelpers.appendFormattedNumberToEditText
import app.ui.CalcFormatHelpers.appendFormattedNumberToView
import app.ui.CalcFormatHelpers.appendProductToLayout
import app.ui.CalcFormatHelpers.appendResourceText
import app.ui.CalcFormatHelpers.enableAndGetView
import app.ui.CalcFormatHelpers.appendFormattedNumberToString
import app.ui.CalcFormatHelpers.newBuilderForEditText
import app.ui.CalcFormatHelpers.newBuilderForLayout
import app.ui.CalcFormatHelpers.newBuilderForView
import app.ui.CalcFormatHelpers.setErrorAndGetView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class CircularSegmentFragment : LockedShapeFragment() {
    /**
     * Radius parsed from e_r by its watcher; 0.0 means empty or unparseable. calculate writes
     * derived values only into the text fields, never into these five properties, so they keep
     * what the user typed.
     */
    var radius = 0.0
    /**
     * Central angle in degrees, parsed from e_alpha. Every formula passes it through toRadians,
     * and updateWarnings rejects values above 360.
     */
    var angle = 0.0
    /**
     * Segment height parsed from e_h, matching 2r·sin²(α/4) in the formulas below.
     */
    var height = 0.0
    /**
     * Value parsed from e_a. Every branch treats it as arc length: the radius is derived as chord
     * divided by the angle in radians.
     */
    var chord = 0.0
    /**
     * Value parsed from e_k. The formulas treat it as chord length: it is compared with 2r and
     * derived as 2r·sin(α/2).
     */
    var kValue = 0.0
    /**
     * Receives the fragment explicitly because the text watchers call it from anonymous objects.
     * Checks run in a fixed order and only the first match shows a message. Most checks fire only
     * when the field being edited is the offending one, so a conflict reported against e_h is not
     * reported again while e_r has focus. calculate runs only when no check matched.
     */
    private fun updateWarnings(fragm: CircularSegmentFragment) {
        // Walks the warning layouts through setErrorAndGetView with a null message and ends with
        // setError(null), so each run starts with no warning left from an earlier keystroke.
        fragm.requireView().findViewById<TextInputLayout>(R.id.warnR).let { setErrorAndGetView(it, "warnR", null, fragm, R.id.warnAlpha) as TextInputLayout }.let { setErrorAndGetView(it, "warnAlpha", null, fragm, R.id.warnH) as TextInputLayout }.let { setErrorAndGetView(it, "warnH", null, fragm, R.id.warnA) as TextInputLayout }.let { setErrorAndGetView(it, "warnA", null, fragm, R.id.warnK) as TextInputLayout }.let { setErrorAndGetView(it, "warnK", null, fragm, R.id.warnA) as TextInputLayout }.let { setErrorAndGetView(it, "warnA", null, fragm, R.id.warnH) as TextInputLayout }.let { setErrorAndGetView(it, "warnH", null, fragm, R.id.warnR) as TextInputLayout }.let { setErrorAndGetView(it, "warnR", null, fragm, R.id.warnAlpha) as TextInputLayout }.let { setErrorAndGetView(it, "warnAlpha", null, fragm, R.id.warnK) as TextInputLayout }.setError(null)
        // Stays 1 whenever a warning branch matched; only the final else sets it to 0, which is
        // the one path that recalculates.
        var calcOk = 1
        if (fragm.height > fragm.radius * 2.0 && fragm.requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && fragm.height > 0.0 && fragm.radius > 0.0) {
            // A height above the diameter is impossible. Example: r = 3 with h = 7 typed into e_h
            // gives 7 > 6, so warnH shows a limit built from r and the factor 2. The positivity
            // tests keep a half-typed zero from warning.
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnH).apply {
                newBuilderForLayout(this, "warnH", "h ").also { appendResourceText(fragm, R.string.must_be, it, " \u2264 ") }.let { appendProductToLayout(fragm.radius, 2.0, DecimalFormatHolder.formatter, it, this) }
            }
        } else if (fragm.height > fragm.radius * 2.0 && fragm.requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && fragm.height > 0.0 && fragm.radius > 0.0) {
            // Same conflict as the previous check, reported against r while e_r has focus. The
            // bound is h·0.5, so h = 7 asks for r of at least 3.5.
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnR).apply {
                newBuilderForLayout(this, "warnR", "r ").also { appendResourceText(fragm, R.string.must_be, it, " \u2265 ") }.let { appendProductToLayout(fragm.height, 0.5, DecimalFormatHolder.formatter, it, this) }
            }
        } else if (fragm.height >= fragm.chord && fragm.requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && fragm.height > 0.0 && fragm.chord > 0.0) {
            // Height must stay below the arc value in chord. The comparison is ">=", so equal
            // values also warn. The message shows chord as the upper limit.
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnH).apply {
                newBuilderForLayout(this, "warnH", "h ").also { appendResourceText(fragm, R.string.must_be, it, " < ") }.let { appendFormattedNumberToLayout(DecimalFormatHolder.formatter, fragm.chord, it, this) }
            }
        } else if (fragm.height >= fragm.chord && fragm.requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && fragm.height > 0.0 && fragm.chord > 0.0) {
            // Same height-versus-arc conflict seen from e_a. Here the message gives height as the
            // lower bound the arc value must exceed.
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnA).apply {
                newBuilderForLayout(this, "warnA", "a ").also { appendResourceText(fragm, R.string.must_be, it, " > ") }.let { appendFormattedNumberToLayout(DecimalFormatHolder.formatter, fragm.height, it, this) }
            }
        } else if (fragm.chord > fragm.radius * 2.0 * ShapeCommon.piValue && fragm.requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && fragm.chord > 0.0 && fragm.radius > 0.0) {
            // An arc longer than r·2·piValue is rejected while e_a is focused. The bound is built
            // from the product of 2r and piValue.
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnA).apply {
                newBuilderForLayout(this, "warnA", "a ").also { appendResourceText(fragm, R.string.must_be, it, " \u2264 ") }.let { appendProductToLayout(fragm.radius * 2.0, ShapeCommon.piValue, DecimalFormatHolder.formatter, it, this) }
            }
        } else if (fragm.chord > fragm.radius * 2.0 * ShapeCommon.piValue && fragm.requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && fragm.chord > 0.0 && fragm.radius > 0.0) {
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnR).apply {
                // Same arc limit reported on the radius. Unlike the other branches, this one
                // assigns error directly from a string ending in chord / (2·piValue). Example:
                // chord = 12 with piValue = 3 would ask for r ≥ 2.
                error = newBuilderForLayout(this, "warnR", "r ").also { appendResourceText(fragm, R.string.must_be, it, " \u2265 ") }.append(DecimalFormatHolder.formatter.format(fragm.chord / (2.0 * ShapeCommon.piValue))).toString()
            }
        } else if (fragm.kValue > fragm.radius * 2.0 && fragm.requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused && fragm.kValue > 0.0 && fragm.radius > 0.0) {
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnK).apply {
                // A chord longer than the diameter is impossible. Example: r = 1 and k = 2.5 warns
                // on warnK while e_k has focus.
                newBuilderForLayout(this, "warnK", "k ").also { appendResourceText(fragm, R.string.must_be, it, " \u2264 ") }.let { appendProductToLayout(2.0, fragm.radius, DecimalFormatHolder.formatter, it, this) }
            }
        } else if (fragm.kValue > fragm.radius * 2.0 && fragm.requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && fragm.kValue > 0.0 && fragm.radius > 0.0) {
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnR).apply {
                // Same chord-versus-diameter conflict reported on r, with the lower bound
                // kValue·0.5.
                newBuilderForLayout(this, "warnR", "r ").also { appendResourceText(fragm, R.string.must_be, it, " \u2265 ") }.let { appendProductToLayout(fragm.kValue, 0.5, DecimalFormatHolder.formatter, it, this) }
            }
        } else if (fragm.kValue >= fragm.chord && fragm.requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused && fragm.kValue > 0.0 && fragm.chord > 0.0) {
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnK).apply {
                // The chord must stay strictly shorter than the arc value in chord, so equal
                // values warn too.
                newBuilderForLayout(this, "warnK", "k ").also { appendResourceText(fragm, R.string.must_be, it, " < ") }.let { appendFormattedNumberToLayout(DecimalFormatHolder.formatter, fragm.chord, it, this) }
            }
        } else if (fragm.kValue >= fragm.chord && fragm.requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && fragm.kValue > 0.0 && fragm.chord > 0.0) {
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnA).apply {
                // Same chord-versus-arc conflict seen from e_a: the arc value must exceed kValue.
                newBuilderForLayout(this, "warnA", "a ").also { appendResourceText(fragm, R.string.must_be, it, " > ") }.let { appendFormattedNumberToLayout(DecimalFormatHolder.formatter, fragm.kValue, it, this) }
            }
        } else if (fragm.angle > 360.0) {
            fragm.requireView().findViewById<TextInputLayout>(R.id.warnAlpha).apply {
                // The only check with no focus or positivity condition. Any angle above 360 warns
                // whichever field is being edited, and the limit shown is the literal 360.
                newBuilderForLayout(this, "warnAlpha", "α ").also { appendResourceText(fragm, R.string.must_be, it, " \u2264 ") }.let { appendFormattedNumberToLayout(DecimalFormatHolder.formatter, 360L, it, this) }
            }
        } else {
            // No check matched, so the inputs are considered consistent enough to compute.
            calcOk = 0
        }
        if (calcOk == 0) {
            // Recalculating on every keystroke that passes the checks keeps the derived fields and
            // results in step with the typed values.
            fragm.calculate()
        }
    }

    /**
     * Returns the screen to its empty state. When unlocked it also re-enables every input that
     * calculate may have disabled.
     */
    override fun resetShape() {
        if (!locked) {
            // Re-enables the inputs through enableAndGetView. A locked fragment keeps them
            // disabled, matching bindShapeViews.
            requireView().findViewById<TextInputEditText>(R.id.e_r).let { enableAndGetView(it, "e_r", true, this, R.id.e_alpha) as TextInputEditText }.let { enableAndGetView(it, "e_alpha", true, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", true, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", true, this, R.id.e_k) as TextInputEditText }.isEnabled = true
        }
        // Removes all warning messages, ending with error = null on the layout the chain returns.
        requireView().findViewById<TextInputLayout>(R.id.warnR).let { setErrorAndGetView(it, "warnR", null, this, R.id.warnAlpha) as TextInputLayout }.let { setErrorAndGetView(it, "warnAlpha", null, this, R.id.warnA) as TextInputLayout }.let { setErrorAndGetView(it, "warnA", null, this, R.id.warnH) as TextInputLayout }.let { setErrorAndGetView(it, "warnH", null, this, R.id.warnK) as TextInputLayout }.error = null
        // The properties are zeroed before the fields are cleared. If a focused field's watcher
        // fires during the clear, it then parses "" to 0.0 and updateWarnings sees all-zero
        // inputs.
        radius = 0.0
        angle = 0.0
        height = 0.0
        chord = 0.0
        kValue = 0.0
        // Clearing a field fires its TextWatcher, but each watcher acts only if its own field is
        // focused, so at most the focused field feeds back.
        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_k).text?.clear()
        // Restores the placeholder labels that showResults overwrites with numbers.
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
    }

    /**
     * Wires the inputs for editing when unlocked, or disables them all when locked. Watchers are
     * attached only in the unlocked case, so a locked fragment never recalculates from typing.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        if (!locked) {
            // Enables the inputs via the enableAndGetView chain and attaches the radius watcher to
            // the view the chain returns. Parsing happens in onTextChanged, the only callback with
            // a body.
            requireView().findViewById<TextInputEditText>(R.id.e_r).let { enableAndGetView(it, "e_r", true, this, R.id.e_alpha) as TextInputEditText }.let { enableAndGetView(it, "e_alpha", true, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", true, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", true, this, R.id.e_k) as TextInputEditText }.let { enableAndGetView(it, "e_k", true, this, R.id.e_r) as TextInputEditText }.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus guard separates user typing from programmatic writes. When
                    // calculate fills e_r as a derived value, e_r is not focused, so radius keeps
                    // the user's last input and no recalculation loop starts.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {
                        radius = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        // Each accepted keystroke runs the warning checks, which in turn decide
                        // whether to recalculate.
                        updateWarnings(this@CircularSegmentFragment)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // Angle watcher. Same focus guard and 0.0 fallback as the radius watcher, storing
            // degrees into angle.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                        angle = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        updateWarnings(this@CircularSegmentFragment)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // Height watcher with the same pattern, storing into height.
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        height = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        updateWarnings(this@CircularSegmentFragment)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // Watcher for e_a, storing into chord, which the formulas read as arc length.
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        chord = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        updateWarnings(this@CircularSegmentFragment)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
            // Watcher for e_k, storing into kValue, which the formulas read as chord length.
            requireView().findViewById<TextInputEditText>(R.id.e_k).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused) {
                        kValue = try {
                            s.toString().toDouble()
                        } catch (ex: Exception) {
                            0.0
                        }
                        updateWarnings(this@CircularSegmentFragment)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        } else {
            // A locked fragment gets every input disabled instead of watched.
            requireView().findViewById<TextInputEditText>(R.id.e_r).let { enableAndGetView(it, "e_r", false, this, R.id.e_alpha) as TextInputEditText }.let { enableAndGetView(it, "e_alpha", false, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", false, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
        }
    }

    /**
     * Binds each copy button to a CopyClickListener. Indices 0–4 are the inputs r, α, h, a and k
     * in that order, and 5–7 are the area, perimeter and centroid results. The indices must match
     * the when in CopyClickListener.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(CopyClickListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(CopyClickListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener(CopyClickListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener(CopyClickListener(7, this))
    }

    /**
     * Tries the input pairs in a fixed priority order, so when more than two properties are
     * positive the earliest matching pair wins and the rest are overwritten. Each branch disables
     * the three fields it derives, writes them with the shared formatter, and calls showResults
     * with arc, radius, height and chord. If no pair matches, it only clears.
     */
    fun calculate() {
        // Starts from all inputs enabled, so fields disabled by an earlier pair become editable
        // again when the winning pair changes.
        requireView().findViewById<TextInputEditText>(R.id.e_r).let { enableAndGetView(it, "e_r", true, this, R.id.e_alpha) as TextInputEditText }.let { enableAndGetView(it, "e_alpha", true, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", true, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", true, this, R.id.e_k) as TextInputEditText }.isEnabled = true
        // Clears inputs whose property is zero and that are neither focused nor disabled, and
        // resets the result labels, so nothing derived from an earlier pair lingers.
        resetEmptyFields()
        if (angle > 0 && chord > 0) {
            // Angle and arc given: r, h and k are derived, so those fields become read-only.
            requireView().findViewById<TextInputEditText>(R.id.e_r).let { enableAndGetView(it, "e_r", false, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
            // r = arc / α in radians, with α converted through piValue / 180.
            val calcR = (chord / (ShapeCommon.piValue * angle / 180))
            // The chord is 2r·sin(α/2).
            val calcK = 2.0 * calcR * sin(toRadians(angle * 0.5))
            // h = 2r·sin²(α/4), the same height formula used by every branch.
            val h = calcR * 2.0 * sin(toRadians(angle * 0.25)) * sin(toRadians(angle * 0.25))
            requireView().findViewById<TextInputEditText>(R.id.e_r).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcR, newBuilderForEditText(this, "e_r"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, h, newBuilderForEditText(this, "e_h"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_k).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcK, newBuilderForEditText(this, "e_k"), 0, this)
            }
            // Here the arc is the user's chord value; radius, height and chord length are derived.
            showResults(chord, calcR, h, calcK)
        } else if (angle > 0 && height > 0) {
            // Angle and height given: the arc, radius and chord fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_a).let { enableAndGetView(it, "e_a", false, this, R.id.e_r) as TextInputEditText }.let { enableAndGetView(it, "e_r", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
            // This calcA is only the factor 2·sin(α/4), not an arc. It is reused on the next line.
            val calcA = 2 * sin(toRadians(angle * 0.25))
            // Inverts h = 2r·sin²(α/4). Example: α = 180 gives sin(45°) ≈ 0.7071 and calcA ≈
            // 1.4142, so h = 1 yields r ≈ 1 / (0.7071·1.4142) = 1.
            val calcR = (height / (sin(toRadians(angle * 0.25)) * calcA))
            // Despite its name, calcK is the arc length α·r; it is written to e_a and passed to
            // showResults as the arc.
            val calcK = (ShapeCommon.piValue * angle / 180) * calcR
            // The chord 2r·sin(α/2) goes into e_k.
            val chordLength = 2.0 * calcR * sin(toRadians(angle * 0.5))
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcK, newBuilderForEditText(this, "e_a"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_r).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcR, newBuilderForEditText(this, "e_r"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_k).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, chordLength, newBuilderForEditText(this, "e_k"), 0, this)
            }
            showResults(calcK, calcR, height, chordLength)
        } else if (radius > 0 && chord > 0) {
            // Radius and arc given: the angle, height and chord fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { enableAndGetView(it, "e_alpha", false, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
            // α in degrees = arc / r converted with 180 / piValue.
            val calcAngle = chord / radius * 180.0 / ShapeCommon.piValue
            // Despite its name, calcH is the chord 2r·sin(α/2); it fills e_k.
            val calcH = radius * 2.0 * sin(toRadians(calcAngle * 0.5))
            // The height is built in two steps: tI = 2r·sin(α/4), then h = tI·sin(α/4) =
            // 2r·sin²(α/4).
            val tI = radius * 2.0 * sin(toRadians(calcAngle * 0.25))
            val hI = tI * sin(toRadians(calcAngle * 0.25))
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                // The angle goes through appendFormattedNumberToString with a "°" suffix and
                // setEditTextValue, unlike the plain numeric fields.
                GeometryUtils.setEditTextValue(this, appendFormattedNumberToString(DecimalFormatHolder.formatter, calcAngle, newBuilderForEditText(this, "e_alpha"), "°"))
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, hI, newBuilderForEditText(this, "e_h"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_k).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcH, newBuilderForEditText(this, "e_k"), 0, this)
            }
            showResults(chord, radius, hI, calcH)
        } else if (radius > 0 && height > 0) {
            // Radius and height given: the angle, arc and chord fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { enableAndGetView(it, "e_alpha", false, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
            // Inverts h = 2r·sin²(α/4) as α = 4·asin(√(h/2r)). Example: r = 1, h = 1 gives √0.5 ≈
            // 0.7071, asin = 45°, so α = 180°.
            val calcAngle = toDegrees(asin(sqrt(height / (radius * 2.0)))) * 4.0
            // Arc = r·α in radians.
            val calcA = radius * (ShapeCommon.piValue * calcAngle / 180)
            val calcK = radius * 2.0 * sin(toRadians(calcAngle * 0.5))
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                GeometryUtils.setEditTextValue(this, appendFormattedNumberToString(DecimalFormatHolder.formatter, calcAngle, newBuilderForEditText(this, "e_alpha"), "°"))
            }
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcA, newBuilderForEditText(this, "e_a"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_k).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcK, newBuilderForEditText(this, "e_k"), 0, this)
            }
            showResults(calcA, radius, height, calcK)
        } else if (radius > 0 && angle > 0) {
            // Radius and angle given: the arc, height and chord are all direct formulas.
            requireView().findViewById<TextInputEditText>(R.id.e_a).let { enableAndGetView(it, "e_a", false, this, R.id.e_h) as TextInputEditText }.let { enableAndGetView(it, "e_h", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
            val calcA = (ShapeCommon.piValue * angle / 180) * radius
            val calcK = radius*2.0 * sin(toRadians(angle * 0.5))
            // Same two-step height as the radius-and-arc branch: tri = 2r·sin(α/4), then h =
            // tri·sin(α/4).
            val tri = radius * 2.0 * sin(toRadians(angle * 0.25))
            val calcH = tri * sin(toRadians(angle * 0.25))
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcA, newBuilderForEditText(this, "e_a"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcH, newBuilderForEditText(this, "e_h"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_k).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcK, newBuilderForEditText(this, "e_k"), 0, this)
            }
            showResults(calcA, radius, calcH, calcK)
        } else if (kValue > 0 && angle > 0) {
            // Chord and angle given: the radius, arc and height fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_r).let { enableAndGetView(it, "e_r", false, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", false, this, R.id.e_h) as TextInputEditText }.isEnabled = false
            // Inverts k = 2r·sin(α/2). Example: k = 2, α = 180 gives sin(90°) = 1, so r = 1.
            val calcR = (kValue / (2.0 * sin(toRadians(angle * 0.5))))
            val calcA = (ShapeCommon.piValue * angle / 180) * calcR
            val calcH = calcR * 2.0 * sin(toRadians(angle * 0.25)) * sin(toRadians(angle * 0.25))
            requireView().findViewById<TextInputEditText>(R.id.e_r).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcR, newBuilderForEditText(this, "e_r"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcA, newBuilderForEditText(this, "e_a"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcH, newBuilderForEditText(this, "e_h"), 0, this)
            }
            showResults(calcA, calcR, calcH, kValue)
        } else if (kValue > 0 && radius > 0) {
            // Chord and radius given: the angle, arc and height fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { enableAndGetView(it, "e_alpha", false, this, R.id.e_a) as TextInputEditText }.let { enableAndGetView(it, "e_a", false, this, R.id.e_h) as TextInputEditText }.isEnabled = false
            // α = 2·asin(k / 2r). Example: k = 2, r = 1 gives asin(1) = 90°, so α = 180°. Since
            // asin never exceeds 90°, this branch yields angles from 0° to 180°.
            val calcAngle = toDegrees(asin(kValue / (radius * 2.0))) * 2.0
            val calcA = radius * (ShapeCommon.piValue * calcAngle / 180)
            // tri is the quarter angle α/4 in degrees. The height is built as a half-arc chord
            // 2r·sin(α/4) times sin(α/4).
            val tri = calcAngle * 0.25
            val halfArcChord = 2.0 * radius * sin(toRadians(tri))
            val calcH = halfArcChord * sin(toRadians(tri))
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                GeometryUtils.setEditTextValue(this, appendFormattedNumberToString(DecimalFormatHolder.formatter, calcAngle, newBuilderForEditText(this, "e_alpha"), "°"))
            }
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcA, newBuilderForEditText(this, "e_a"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcH, newBuilderForEditText(this, "e_h"), 0, this)
            }
            showResults(calcA, radius, calcH, kValue)
        } else if (kValue > 0 && height > 0) {
            // Chord and height given: the angle, radius and arc fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { enableAndGetView(it, "e_alpha", false, this, R.id.e_r) as TextInputEditText }.let { enableAndGetView(it, "e_r", false, this, R.id.e_a) as TextInputEditText }.isEnabled = false
            // Uses tan(α/4) = h / (k/2) = 2h/k. Example: h = 1, k = 2 gives atan(1) = 45°, so α =
            // 180°. atan stays below 90°, so α stays below 360°.
            val calcAngle = toDegrees(atan(height * 2.0 / kValue)) * 4.0
            // Inverts h = 2r·sin²(α/4) using the angle just found.
            val calcR = height / (2.0 * sin(toRadians(calcAngle * 0.25)) * sin(toRadians(calcAngle * 0.25)))
            val calcA = (ShapeCommon.piValue * calcAngle / 180) * calcR
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                GeometryUtils.setEditTextValue(this, appendFormattedNumberToString(DecimalFormatHolder.formatter, calcAngle, newBuilderForEditText(this, "e_alpha"), "°"))
            }
            requireView().findViewById<TextInputEditText>(R.id.e_a).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcA, newBuilderForEditText(this, "e_a"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_r).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcR, newBuilderForEditText(this, "e_r"), 0, this)
            }
            showResults(calcA, calcR, height, kValue)
        } else if (kValue > 0 && chord > 0) {
            // Chord and arc given: no closed form is used, so the angle is found by search and the
            // angle, radius and height fields are derived.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { enableAndGetView(it, "e_alpha", false, this, R.id.e_r) as TextInputEditText }.let { enableAndGetView(it, "e_r", false, this, R.id.e_h) as TextInputEditText }.isEnabled = false
            // Numerically solve α·k = 2·a·sin(α/2) for α (radians), stepping down from just above 2π
            var calcA = 6.29
            // Scans downward in steps of 0.00001 from 6.29, at most about 629,000 iterations, and
            // stops at the first α where α·k − 2a·sin(α/2) is no longer positive. Example: k = 2,
            // a = 3.14159 keeps the expression positive for every α above about 3.14159, so the
            // scan stops there and r ≈ 1.
            while (true) {
                if (calcA * kValue - sin(calcA / 2.0) * (chord * 2.0) <= 0.0) {
                    break
                }
                calcA -= 0.00001
                // If the scan reaches zero without meeting the condition, calcA is pinned to 0.0
                // rather than going negative.
                if (calcA > 0) {
                    continue
                }
                calcA = 0.0
                break
            }
            // The solved angle is in radians. It is converted for display and for the
            // sin-in-degrees height formula.
            val calcAngle = toDegrees(calcA)
            // r = arc / α, with α still in radians.
            val calcR = chord / calcA
            val h = calcR * 2.0 * sin(toRadians(calcAngle * 0.25)) * sin(toRadians(calcAngle * 0.25))
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                GeometryUtils.setEditTextValue(this, appendFormattedNumberToString(DecimalFormatHolder.formatter, calcAngle, newBuilderForEditText(this, "e_alpha"), "°"))
            }
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, h, newBuilderForEditText(this, "e_h"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_r).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcR, newBuilderForEditText(this, "e_r"), 0, this)
            }
            showResults(chord, calcR, h, kValue)
        } else if (height > 0 && chord > 0) {
            // Height and arc given, also solved by search: the angle, radius and chord fields are
            // derived.
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).let { enableAndGetView(it, "e_alpha", false, this, R.id.e_r) as TextInputEditText }.let { enableAndGetView(it, "e_r", false, this, R.id.e_k) as TextInputEditText }.isEnabled = false
            // Numerically solve α / tan²(α/4) + α = 2·a/h for α (radians), stepping up from 0
            var calcA = 0.0
            // Scans upward from 0 in steps of 0.00001 until α/tan²(α/4) + α drops to 2a/h or
            // below. Example: a = 3.14159, h = 1 stops near α ≈ 3.14159, because tan(π/4) = 1
            // makes the left side 2α.
            while (true) {
                // At α = 0 the quotient is 0/0 = NaN, and NaN ≤ 0 is false, so the first pass
                // always steps forward instead of stopping.
                if (calcA / (tan(calcA / 4.0) * tan(calcA / 4.0)) + calcA - chord * 2.0 / height <= 0.0) {
                    break
                }
                calcA += 0.00001
                if (calcA < 6.29) {
                    continue
                }
                // Reaching 6.29 without meeting the condition ends the scan with calcA set to 0.0.
                calcA = 0.0
                break
            }
            // calcA is overwritten in place with degrees; every later use passes it through
            // toRadians.
            calcA = toDegrees(calcA)
            val calcR = (height / (2.0 * sin(toRadians(calcA * 0.25)) * sin(toRadians(calcA * 0.25))))
            val calcK = 2.0 * calcR * sin(toRadians(calcA * 0.5))
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).apply {
                GeometryUtils.setEditTextValue(this, appendFormattedNumberToString(DecimalFormatHolder.formatter, calcA, newBuilderForEditText(this, "e_alpha"), "°"))
            }
            requireView().findViewById<TextInputEditText>(R.id.e_k).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcK, newBuilderForEditText(this, "e_k"), 0, this)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_r).apply {
                appendFormattedNumberToEditText(DecimalFormatHolder.formatter, calcR, newBuilderForEditText(this, "e_r"), 0, this)
            }
            showResults(chord, calcR, height, calcK)
        } else {
            // No pair of positive inputs: only clears, so the result labels show their
            // placeholders.
            resetEmptyFields()
        }
    }

    /**
     * Every caller passes the arc length as area and the chord length as k. The height must be
     * measured from the chord, so r − h is the distance from the centre to the chord.
     */
    fun showResults(area: Double, radius: Double, height: Double, k: Double) {
        // Segment area: (arc · r − (r − h) · chord) / 2
        val calcArea = (area * radius - (radius - height) * k) * 0.5
        // The sector area r·arc/2 minus the triangle area (r − h)·k/2. Example: arc 3, r 2, h 1, k
        // 3 gives (6 − 3)/2 = 1.5.
        requireView().findViewById<TextView>(R.id.t_res_area).apply {
            appendFormattedNumberToView(DecimalFormatHolder.formatter, calcArea, newBuilderForView(this, "t_res_area"), 2, this)
        }
        requireView().findViewById<TextView>(R.id.t_res_perimeter).apply {
            // The perimeter is arc plus chord; in the example above, 3 + 3 = 6.
            appendFormattedNumberToView(DecimalFormatHolder.formatter, area + k, newBuilderForView(this, "t_res_perimeter"), 0, this)
        }
        // The centroid distance from the centre is k³ / (12·area). In the example, 27 / 18 = 1.5.
        // An area of zero divides by zero here.
        val calcXS = (k * k * k) / (12.0 * calcArea)
        requireView().findViewById<TextView>(R.id.t_res_xs).apply {
            appendFormattedNumberToView(DecimalFormatHolder.formatter, calcXS, newBuilderForView(this, "t_res_xs"), 0, this)
        }
    }

    /**
     * A field is cleared only when three things hold: its property is 0.0, the user is not typing
     * in it, and it is enabled. This wipes values derived for an earlier pair but never the field
     * being edited or a field calculate is about to fill.
     */
    fun resetEmptyFields() {
        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        }
        if (angle == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (chord == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if (kValue == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_k).text?.clear()
        }
        // Resets all three result labels, so showResults must run afterwards to show numbers. The
        // centroid label uses R.string.centroid2 here, while resetShape uses R.string.centroidX.
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroid2)
    }

    /**
     * Inflates the segment layout that holds every field, warning layout and copy button looked up
     * by id in this class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_circular_segment, container, false)
    }

    /**
     * One listener per copy button. It copies the current text of the field or result chosen by
     * index, reading it at click time so the latest value is copied.
     */
    class CopyClickListener(private val index: Int, private val fragment: CircularSegmentFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            // The indices match those assigned in refreshState. Any other index copies nothing.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_k).text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_area).text.toString())
                6 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_perimeter).text.toString())
                7 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextView>(R.id.t_res_xs).text.toString())
            }
        }

    }
}
