package app.geometry.prism

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Calculator screen for a shape with seven inputs: sides a, b, c, d, height h and angles alpha and
 * beta. While the screen is unlocked, each input field keeps its matching property in step with
 * what the user types.
 */
class AreaCalculatorFragment : LockedShapeFragment() {
    /**
     * All seven inputs start at 0.0. An empty field and text that does not parse both also end up
     * as 0.0, so zero here cannot tell "not entered" apart from "entered as 0".
     */
    var a: Double = 0.0
    var b: Double = 0.0
    var h: Double = 0.0
    var c: Double = 0.0
    var d: Double = 0.0
    var alpha: Double = 0.0
    var beta: Double = 0.0

    /**
     * Clears every input, error and result on the screen. When locked, the input fields are
     * cleared but keep their disabled state.
     */
    override fun resetShape() {
        // Fields are re-enabled only when unlocked. A locked screen is left with the inputs
        // bindShapeViews disabled.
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
        // Error messages are cleared whether or not the screen is locked.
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
        // The properties are zeroed before the text is cleared. If a field still has focus, its
        // watcher then parses the now-empty text, gets 0.0 and validates, which matches the values
        // already set here.
        a = 0.0
        b = 0.0
        h = 0.0
        c = 0.0
        d = 0.0
        alpha = 0.0
        beta = 0.0


        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        // Each result view goes back to text from its string resource. Both diagonal rows share
        // one resource, and so do both component rows.
        requireView().findViewById<TextView>(R.id.t_res_area).text = C(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = C(R.string.perimeter)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = C(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = C(R.string.centroidY)
        requireView().findViewById<TextView>(R.id.t_res_d1).text = C(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_d2).text = C(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_k).text = C(R.string.component)
        requireView().findViewById<TextView>(R.id.t_res_m).text = C(R.string.component)
    }

    /**
     * Loads the saved inputs, sets the fields' enabled state from locked, and attaches the input
     * watchers when unlocked.
     */
    override fun bindShapeViews(view: View) {
        // This runs before the watchers below are attached, so filling in loaded values cannot
        // reach them.
        loadInputValues(view, 4)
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
        // Watchers are attached only when unlocked. On a locked screen, the seven properties keep
        // whatever values they already had.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        // Only typing into the focused field updates the value. Text set from
                        // code, such as clear() in resetShape or values filled in by loading or
                        // copying, does not overwrite the property or trigger validation.
                        if (requireView().findViewById<EditText>(R.id.e_a).isFocused) {
                            a = try {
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
            requireView().findViewById<TextInputEditText>(R.id.e_b)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_b).isFocused) {
                            b = try {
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
                            c = try {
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
                            d = try {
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
                            h = try {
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
            requireView().findViewById<TextInputEditText>(R.id.e_alpha)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        if (requireView().findViewById<EditText>(R.id.e_alpha).isFocused) {
                            // The qualifier is required. Inside apply on an EditText, a bare alpha
                            // resolves to the view's own Float alpha property, not to this
                            // fragment's angle.
                            this@AreaCalculatorFragment.alpha = try {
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
                            beta = try {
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
     * Gives each copy button its own index, 0 to 14, with no two alike. The inputs a, b, c, d, h,
     * alpha and beta take 6 to 12. Area and perimeter take 13 and 14. The centroid, diagonal and
     * component results take 0 to 5. Any change to an index must stay consistent with how
     * PlaneCopyListener reads it.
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
}
