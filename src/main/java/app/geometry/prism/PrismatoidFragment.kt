/*
 * Computes a prismatoid volume from its height and the values typed for the bottom, top and middle
 * sections. Each of the four field watchers parses its text only while its field has focus, stores
 * the number and calls recalculate. recalculate re-enables the fields, clears unfocused zero
 * fields through clearZeroFields and writes the volume once all four values are positive.
 * resetShape zeros the state and empties everything, and refreshState wires five copy buttons to
 * CopyClickListener.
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
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

class PrismatoidFragment : LockedShapeFragment() {

    /**
     * All four inputs use 0.0 for empty or unparsable text; recalculate needs every one of them
     * above zero before it writes a volume.
     */
    var height: Double = 0.0
    var bottom: Double = 0.0
    var top: Double = 0.0
    var middle: Double = 0.0

    private fun recalculate() {
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnT).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnM).error = null
        requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
            isEnabled = true
        }
        requireView().findViewById<TextInputEditText>(R.id.e_b).apply {
            isEnabled = true
        }
        requireView().findViewById<TextInputEditText>(R.id.e_t).apply {
            isEnabled = true
        }
        requireView().findViewById<TextInputEditText>(R.id.e_m).apply {
            isEnabled = true
        }
        // clearZeroFields runs first, so the volume label is back in place before a value is
        // written; if any input is missing, the else branch calls it again with the same state.
        clearZeroFields()
        // Example: height 6, middle 2, top 1 and bottom 3 give (8 + 1 + 3) × 6 / 6 = 12.
        if (height > 0.0 && bottom > 0.0 && top > 0.0 && middle > 0.0) {
            requireView().findViewById<TextView>(R.id.t_res_volume).apply {
                // Prismatoid volume: h / 6 * (4M + T + B)
                var v = (4.0 * this@PrismatoidFragment.middle + this@PrismatoidFragment.top + this@PrismatoidFragment.bottom) * (this@PrismatoidFragment.height * (1.0 / 6.0))
                this.text = buildString {
                    append(DecimalFormatHolder.formatter.format(v))
                    // The unit gets a leading space and a cubed sign unless ShapeCommon.unitSymbol
                    // is a single space or empty.
                    append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " " + ShapeCommon.unitSymbol + "\u00b3")
                }
            }
        } else {
            clearZeroFields()
        }
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextInputEditText>(R.id.e_h).let {
                        // As in the prism calculator, only changes made while the field has focus
                        // are parsed, so text cleared in other fields by clearZeroFields never
                        // reaches the Doubles.
                        if (it.isFocused) {
                            // Any parse failure, including an empty field or a lone "-", stores
                            // 0.0.
                            height = try {
                                s.toString().toDouble()
                            } catch (ignored: Exception) {
                                0.0
                            }
                            recalculate()
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextInputEditText>(R.id.e_b).let {
                        if (it.isFocused) {
                            bottom = try {
                                s.toString().toDouble()
                            } catch (ignored: Exception) {
                                0.0
                            }
                            recalculate()
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_t).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextInputEditText>(R.id.e_t).let {
                        if (it.isFocused) {
                            top = try {
                                s.toString().toDouble()
                            } catch (ignored: Exception) {
                                0.0
                            }
                            recalculate()
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_m).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    requireView().findViewById<TextInputEditText>(R.id.e_m).let {
                        if (it.isFocused) {
                            middle = try {
                                s.toString().toDouble()
                            } catch (ignored: Exception) {
                                0.0
                            }
                            recalculate()
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            // Locked: the four fields are disabled and no watchers are attached.
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
        }
    }

    /**
     * Empties each enabled, unfocused field whose value is 0.0 and puts the volume view back to
     * its label; the focused field is left alone even when its text parsed to 0.0.
     */
    fun clearZeroFields() {
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h)!!.isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h)!!.isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.apply { clear() }
        }
        if (top == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_t)!!.isFocused && requireView().findViewById<TextInputEditText>(R.id.e_t)!!.isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_t).text?.apply { clear() }
        }
        if (bottom == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b)!!.isFocused && requireView().findViewById<TextInputEditText>(R.id.e_b)!!.isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.apply { clear() }
        }
        if (middle == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_m)!!.isFocused && requireView().findViewById<TextInputEditText>(R.id.e_m)!!.isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_m).text?.apply { clear() }
        }
        requireView().findViewById<TextView>(R.id.t_res_volume).apply {
            this.text = (getString(R.string.volume))
        }
    }

    /**
     * Codes 0 to 3 copy the height, bottom, top and middle fields and 4 copies the volume view;
     * each button passes this fragment as the owner.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(0, this@PrismatoidFragment))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(1, this@PrismatoidFragment))
        requireView().findViewById<ImageButton>(R.id.b_copy_t).setOnClickListener(CopyClickListener(2, this@PrismatoidFragment))
        requireView().findViewById<ImageButton>(R.id.b_copy_m).setOnClickListener(CopyClickListener(3, this@PrismatoidFragment))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(4, this@PrismatoidFragment))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_shape_prismatoid, container, false)

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Re-enables the fields only when unlocked, then clears warnings, zeros the values before
     * emptying the text, and restores the volume label, so a watcher fired by clearing the focused
     * field sees zeros.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_b).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_t).apply {
                isEnabled = true
            }
            requireView().findViewById<TextInputEditText>(R.id.e_m).apply {
                isEnabled = true
            }
        }
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnT).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnM).error = null
        height = 0.0
        bottom = 0.0
        top = 0.0
        middle = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.apply { clear() }
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.apply { clear() }
        requireView().findViewById<TextInputEditText>(R.id.e_t).text?.apply { clear() }
        requireView().findViewById<TextInputEditText>(R.id.e_m).text?.apply { clear() }
        requireView().findViewById<TextView>(R.id.t_res_volume).apply {
            this.text = (getString(R.string.volume))
        }
    }

    /**
     * A nested class rather than an inner one, so the fragment arrives as owner: Any and is cast
     * back on every click; the cast throws a ClassCastException if anything else is passed. An
     * index outside 0 to 4 matches no case and does nothing.
     */
    class CopyClickListener(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    ShapeCommon.copyToClipboard((owner as PrismatoidFragment).context, (owner as PrismatoidFragment).requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
                }
                1 -> {
                    ShapeCommon.copyToClipboard((owner as PrismatoidFragment).context, (owner as PrismatoidFragment).requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
                }
                2 -> {
                    ShapeCommon.copyToClipboard((owner as PrismatoidFragment).context, (owner as PrismatoidFragment).requireView().findViewById<TextInputEditText>(R.id.e_t).text.toString())
                }
                3 -> {
                    ShapeCommon.copyToClipboard((owner as PrismatoidFragment).context, (owner as PrismatoidFragment).requireView().findViewById<TextInputEditText>(R.id.e_m).text.toString())
                }
                4 -> {
                    ShapeCommon.copyToClipboard((owner as PrismatoidFragment).context, (owner as PrismatoidFragment).requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
                }
            }
        }
    }
}
