package app.geometry.prism

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

class TriangleFragment4: LockedShapeFragment() {
    var sideA = 0.0
    var sideB = 0.0
    var lengthD1 = 0.0
    var diagonal1 = 0.0
    var diagonal2 = 0.0
    var alpha = 0.0
    var angleBeta = 0.0

    /**
     * Returns the form to its empty state: every stored value is zeroed, every input is cleared,
     * and the result labels go back to their bare captions. Inputs are re-enabled only when not
     * locked; a locked form keeps its disabled inputs.
     */
    override fun resetShape(){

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

        // These values are zeroed directly because clearing the text below updates a value only
        // for the focused field. The watchers skip the unfocused fields, so those would otherwise
        // keep their old numbers.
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

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)

        // Watchers are attached only when unlocked. A locked form gets disabled inputs and no
        // listeners, so its stored values never change from typing.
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
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    val a : EditText = requireView().findViewById<TextInputEditText>(R.id.e_a)
                    // Only the focused field writes its value back. Programmatic writes, such as
                    // the beta value set in calculateTriangle, change the text of an unfocused
                    // field and so are not fed back into the state or into another
                    // updateFieldStates pass.
                    if(a.isFocused){
                        // Text that does not parse, such as an empty field, a lone "-" or ".", is
                        // stored as 0.0 rather than throwing.
                        sideA = try { charSequence.toString().toDouble() } catch (e: Exception) {0.0 }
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
     * Works from side a, diagonal d1 and angle alpha in degrees. It derives beta, the height h,
     * the second side d2 and the other diagonal, writes them into the fields, and passes d2, a, h
     * and alpha in radians to showResults. Beta stays positive only for alpha below 180.
     */
    fun calculateTriangle(a: Double, d1: Double, alpha: Double){
        // beta is the supplementary angle of alpha
        val beta = 180 - alpha
        // Beta is left alone while the user is typing in it, so their input is not overwritten
        // mid-edit.
        if(!(requireView().findViewById<TextInputEditText>(R.id.e_beta)).isFocused){
            val builder = StringBuilder()
            GeometryUtils.setEditTextValue(
                (requireView().findViewById<TextInputEditText>(R.id.e_beta)),
                CalcFormatHelpers.formatNumberToString(DecimalFormatHolder.format, beta, builder, "°")
            )
        }

        // Since beta = 180 − alpha, sin(beta) equals sin(alpha), so both branches give
        // a·sin(alpha). For example, a = 5 and alpha = 30 give h = 2.5.
        val h = if (alpha > 90) sin(GeometryUtils.toRadians(beta)) * a else sin(GeometryUtils.toRadians(alpha)) * a

        var builder = StringBuilder()
        val p = CalcFormatHelpers.appendFormattedAndMultiply(DecimalFormatHolder.format, h, builder, 0, (requireView().findViewById<TextInputEditText>(R.id.e_h)), d1, d1)
        val k = CalcFormatHelpers.sineScaled(alpha, a * a)
        // If the subtracted term exceeds p, the argument is negative and sqrt returns NaN. In that
        // case d2 and the diagonal below also become NaN. For a = 5, alpha = 60, p = 49 and k =
        // 25·sin 60°, this gives x = √(49 − 18.75) = 5.5.
        val x = sqrt(p - sin(GeometryUtils.toRadians(alpha)) * k)
        // Removing the horizontal offset a·cos(alpha) from x leaves the second side. In the
        // example above, d2 = 5.5 − 2.5 = 3.
        val d2 = x - a * cos(GeometryUtils.toRadians(alpha))
        builder = StringBuilder()
        // The expression has the shape of the law of cosines, d2² − 2·d2·a·cos(alpha) + a², for
        // the diagonal opposite alpha. With d2 = 3, a = 5 and alpha = 60, it gives √(9 − 15 + 25)
        // = √19 ≈ 4.36.
        val diagonal = sqrt(CalcFormatHelpers.appendFormattedAndMultiply(DecimalFormatHolder.format, d2, builder, 0,  (requireView().findViewById<TextInputEditText>(R.id.e_a)), d2, d2) - 2 * d2 * a * cos(GeometryUtils.toRadians(alpha)) + a * a)

        builder = StringBuilder()
        // The computed diagonal is what goes into the e_d2 field.
        CalcFormatHelpers.appendFormattedWithUnitToEditText(DecimalFormatHolder.format, diagonal, builder, 0, (requireView().findViewById<TextInputEditText>(R.id.e_d2)))
        showResults(d2, a, h, GeometryUtils.toRadians(alpha))
    }

}
