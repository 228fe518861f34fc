package app.geometry.prism

import android.text.Editable
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.setEditTextValue
import app.geometry.util.setEditTextValueWithUnit
import app.geometry.util.toRadians
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

class TriangleFragment : LockedShapeFragment() {

    /**
     * Every value is 0.0 until entered. Empty and unparseable input also read as 0.0, so "not
     * given" and "zero" are indistinguishable here.
     */
    var v_a = 0.0
    var v_b = 0.0
    var v_h = 0.0
    var v_d1 = 0.0
    var v_d2 = 0.0
    var v_alpha = 0.0
    var v_beta = 0.0
    var v_hh = 0.0

    override fun resetShape() {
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
        
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnHPrism).error = null

        v_a = 0.0
        v_b = 0.0
        v_h = 0.0
        v_d1 = 0.0
        v_d2 = 0.0
        v_alpha = 0.0
        v_beta = 0.0
        v_hh = 0.0
        
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d2).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        
        // The captions are restored after the fields are cleared. They are therefore the final
        // text even when clearing a focused field re-runs its watcher.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)
        // Watchers are attached only in the unlocked state. When locked, every field is disabled
        // and nothing feeds the solver.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d2).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only the field the user is typing in recomputes. Text written into the other
                    // fields by the solver fires their watchers too, and this check keeps those
                    // writes from triggering another solve.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        v_a = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        v_b = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        v_h = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_d1).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_d1).isFocused) {
                        v_d1 = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_d2).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_d2).isFocused) {
                        v_d2 = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                        v_alpha = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_beta).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                        v_beta = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(editable: Editable?) {}
                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isFocused) {
                        v_hh = try { sequence.toString().toDouble() } catch (e: Exception) { 0.0 }
                        solveTriangle()
                    }
                }
            })
        } else {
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
        val alpha = a
        // Angles are in degrees throughout; they are converted with toRadians only at each trig
        // call.
        val beta = 180 - a
        // Both branches give the same value, since sin(180° − a) = sin(a); the branch only picks
        // the angle of the pair that is at most 90°. For a = 120°, beta = 60° and x ≈ 0.866.
        val x = if (alpha > 90) {
            sin(toRadians(beta))
        } else {
            sin(toRadians(alpha))
        }
        // Height over side e1. For e1 = 3 and a = 90°, y = 3.
        val y = e1 * x

        // Beta is not overwritten while it has focus, so the user's own typing in that field is
        // not replaced mid-edit.
        if (!requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
            requireView().findViewById<TextInputEditText>(R.id.e_beta).setEditTextValue("${DecimalFormatHolder.formatter.format(beta)}°")
        }

        requireView().findViewById<TextInputEditText>(R.id.e_h).setEditTextValueWithUnit("${DecimalFormatHolder.formatter.format(y)}", 0)
        // Law of cosines on the diagonal h opposite the obtuse-side angle, solved for the unknown
        // side: h² = z² + e1² + 2·z·e1·cos(a), so z = −e1·cos(a) + √(h² − e1²·sin²(a)). When h is
        // shorter than the height e1·sin(a), the root's argument is negative and z1 becomes NaN,
        // which then flows into z, t and the results.
        val z1 = sqrt(h * h - sin(toRadians(a)) * (sin(toRadians(a)) * (e1 * e1)))
        // Example: e1 = 2, a = 60°, h = √19 ≈ 4.359 gives z1 = √(19 − 3) = 4 and z = 4 − 1 = 3.
        // For an acute a with h close to the height, z1 can be smaller than e1·cos(a) and z comes
        // out negative.
        val z = z1 - (cos(toRadians(a)) * e1)
        requireView().findViewById<TextInputEditText>(R.id.e_a).setEditTextValueWithUnit("${DecimalFormatHolder.formatter.format(z)}", 0)
        // The other diagonal, by the law of cosines across angle a: t² = z² + e1² − 2·z·e1·cos(a).
        // With the numbers above, t = √(9 − 6 + 4) = √7 ≈ 2.646; for a = 90°, e1 = 3, h = 5 it
        // gives z = 4 and t = 5.
        val t = sqrt(z * z - cos(toRadians(a)) * (2 * z * e1) + e1 * e1)
        requireView().findViewById<TextInputEditText>(R.id.e_d2).setEditTextValueWithUnit("${DecimalFormatHolder.formatter.format(t)}", 0)

        // Receives the computed side z, the given side e1 and the height y. The diagonals are not
        // passed on.
        showResults(z, e1, y)
    }

}
