/*
 * Computes the volume, total surface and lateral surface of a rectangular tube. Its cross-section
 * is an a1×b1 outer rectangle minus an a2×b2 inner one, with length h and the same wall thickness
 * t on every side. Each field's watcher parses what the user types into a backing Double and calls
 * validateInputs. That method shows at most one error; otherwise it calls recalculateFromInputs,
 * which uses the first usable group of known values, writes the derived sides or thickness into
 * fields it disables, and passes four sides and h to showResults. Values written this way never
 * reach the backing Doubles, because the watchers only act for the focused field. The copy buttons
 * are rebound by resetShape, refreshState and clearUnusedInputs, and the last of these to run
 * decides each button's listener.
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

class RectangularPipeFragment : LockedShapeFragment() {

    /**
     * Backing values for the four side fields. 0.0 means empty or unparseable, and every check
     * below treats only values above zero as given. showResults subtracts a2×b2 from a1×b1, so a1
     * and b1 are the outer sides and a2 and b2 the inner ones. Only the focused field's watcher
     * and resetShape write these values; text that recalculateFromInputs puts into a field never
     * changes them.
     */
    var sideA1 = 0.0
    var sideA2 = 0.0
    var sideB1 = 0.0
    var sideB2 = 0.0

    /**
     * height is used only as the length passed to showResults. thickness takes part in validation
     * and in the branches that derive sides from t.
     */
    var height = 0.0
    var thickness = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_rectangular_pipe, container, false)
    }

    /**
     * When locked, the fields are disabled and get no watchers, so the backing values keep what
     * they hold and nothing is validated or recalculated from typing.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 4)
        if(!locked) {
            val etSideA1: TextInputEditText = view.findViewById(R.id.e_a1)
            val etSideB1: TextInputEditText = view.findViewById(R.id.e_b1)
            val etSideA2: TextInputEditText = view.findViewById(R.id.e_a2)
            val etSideB2: TextInputEditText = view.findViewById(R.id.e_b2)
            val etLen: TextInputEditText = view.findViewById(R.id.e_h)
            val etThickness: TextInputEditText = view.findViewById(R.id.e_t)

            etSideA1.isEnabled = true
            etSideB1.isEnabled = true
            etSideA2.isEnabled = true
            etSideB2.isEnabled = true
            etLen.isEnabled = true
            etThickness.isEnabled = true

            // Only onTextChanged does any work. The isFocused check limits it to the field the
            // user is typing in. Without it, every setText that recalculateFromInputs makes on a
            // non-focused output field would overwrite a backing value and start validation again.
            // The view is looked up again through requireView instead of using the captured
            // etSideA1.
            etSideA1.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_a1).isFocused) {
                        // Empty text, or text that does not parse as a Double (for example "1,5"
                        // or a number followed by a unit), gives 0.0 and counts as not entered. A
                        // null CharSequence becomes the string "null", which also gives 0.0.
                        sideA1 = try {
                            arg0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        // Validation runs after every accepted change. Derived fields are
                        // refreshed only when no check fires.
                        validateInputs()
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun afterTextChanged(p0: Editable?) {

                }
            })

            // Same pattern as the a1 watcher, feeding sideB1.
            etSideB1.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_b1).isFocused) {
                        sideB1 = try {
                            arg0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun afterTextChanged(p0: Editable?) {

                }
            })

            // Same pattern, feeding sideA2.
            etSideA2.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_a2).isFocused) {
                        sideA2 = try {
                            arg0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun afterTextChanged(p0: Editable?) {

                }
            })

            // Same pattern, feeding sideB2.
            etSideB2.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_b2).isFocused) {
                        sideB2 = try {
                            arg0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun afterTextChanged(p0: Editable?) {

                }
            })

            // Height does not enter any validation rule, but a change still runs the whole chain,
            // so the results are redrawn with the new length.
            etLen.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        height = try {
                            arg0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun afterTextChanged(p0: Editable?) {

                }
            })

            // Same pattern, feeding thickness. A typed t is used only by the branches that derive
            // sides from t, and only when no earlier branch matches.
            etThickness.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(arg0: CharSequence?, arg1: Int, arg2: Int, arg3: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_t).isFocused) {
                        thickness = try {
                            arg0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs()
                    }
                }
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
                override fun afterTextChanged(p0: Editable?) {

                }
            })


        } else {
            // Locked branch: the same six fields are only disabled, and no watcher is attached.
            val etSideA1: TextInputEditText = view.findViewById(R.id.e_a1)
            val etSideB1: TextInputEditText = view.findViewById(R.id.e_b1)
            val etSideA2: TextInputEditText = view.findViewById(R.id.e_a2)
            val etSideB2: TextInputEditText = view.findViewById(R.id.e_b2)
            val etLen: TextInputEditText = view.findViewById(R.id.e_h)
            val etThickness: TextInputEditText = view.findViewById(R.id.e_t)

            etSideA1.isEnabled = false
            etSideB1.isEnabled = false
            etSideA2.isEnabled = false
            etSideB2.isEnabled = false
            etLen.isEnabled = false
            etThickness.isEnabled = false
        }
    }

    /**
     * Returns the form to its empty state. Fields are re-enabled only when unlocked; errors,
     * values and text are cleared either way.
     */
    override fun resetShape() {
        if(!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                .isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                .isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                .isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                .isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_t)
                .isEnabled = true
        }

        // Clears every error message so none is left over from the previous input.
        requireView().findViewById<TextInputLayout>(R.id.warnA1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnT).error = null

        // Values are zeroed before the text is cleared. If a field holds focus, clearing its text
        // fires its watcher, and validateInputs then sees all zeros, raises no error and ends in
        // the last fallback branch of recalculateFromInputs.
        sideA1 = 0.0
        sideA2 = 0.0
        sideB1 = 0.0
        sideB2 = 0.0
        height = 0.0
        thickness = 0.0

        // The text is cleared in place. The watchers of non-focused fields ignore the change.
        requireView().findViewById<TextInputEditText>(R.id.e_a1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_a2).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b2).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_t).text?.clear()

        // Binds the three result copy buttons: index 1 copies the surface, 0 the volume and 2 the
        // lateral surface.
        requireView().findViewById<ImageButton>(R.id.b_copy_surface)
            .setOnClickListener(ResultCopyListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume)
            .setOnClickListener(ResultCopyListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral)
            .setOnClickListener(ResultCopyListener(2, this))
    }

    /**
     * Reads the result view's text at click time, so the copy includes the unit suffix that
     * showResults appended. An index other than 0, 1 or 2 does nothing.
     */
    class ResultCopyListener(val index: Int, val owner: RectangularPipeFragment): View.OnClickListener {
        override fun onClick(view: View) {
            when(index) {
                1 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
                0 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
                2 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
            }

        }
    }

    /**
     * Same index-to-view mapping as ResultCopyListener. clearUnusedInputs binds this listener on
     * every recalculation.
     */
    class ResultCopyListenerAlt(val index: Int, val owner: RectangularPipeFragment): View.OnClickListener {
        override fun onClick(view: View) {
            when(index) {
                1 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
                0 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
                2 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
            }

        }
    }

    /**
     * Maps each index to one field or result view: 9 surface, 8 volume, 7 and 6 e_b2, 5 e_b1, 4
     * e_a2, 3 e_a1, 2 e_h, 1 e_t, 0 lateral surface. It copies the field's current text, which for
     * a derived field includes the unit suffix.
     */
    class InputCopyListener(val index: Int, val owner: RectangularPipeFragment): View.OnClickListener {
        override fun onClick(view: View) {
            when(index) {
                9 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
                8 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
                // Index 7 and index 6 both copy e_b2.
                7 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_b2).text.toString())
                6 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_b2).text.toString())
                5 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_b1).text.toString())
                4 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_a2).text.toString())
                3 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_a1).text.toString())
                2 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
                1 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextInputEditText>(R.id.e_t).text.toString())
                0 -> ShapeCommon.copyToClipboard(owner.context, owner.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
            }

        }
    }

    /**
     * Binds all ten copy buttons to InputCopyListener. The surface, volume and lateral buttons get
     * the same views that the other listeners copy.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_surface)
            .setOnClickListener(InputCopyListener(9, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume)
            .setOnClickListener(InputCopyListener(8, this))
        // A view keeps only one click listener, so the index-6 binding below replaces this index-7
        // one. Both copy e_b2.
        requireView().findViewById<ImageButton>(R.id.b_copy_b2)
            .setOnClickListener(InputCopyListener(7, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b2)
            .setOnClickListener(InputCopyListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b1)
            .setOnClickListener(InputCopyListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_a2)
            .setOnClickListener(InputCopyListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_a1)
            .setOnClickListener(InputCopyListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h)
            .setOnClickListener(InputCopyListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_t)
            .setOnClickListener(InputCopyListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral)
            .setOnClickListener(InputCopyListener(0, this))
    }

    /**
     * Shows at most one error per call, then stops. It reaches recalculateFromInputs only when no
     * check fires. The checks run in a fixed order, so when several rules are broken, the earliest
     * check decides which field shows the message.
     */
    fun validateInputs() {
        requireView().findViewById<TextInputLayout>(R.id.warnA1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnT).error = null

        // The rules are a1 > a2, b1 > b2, 2t < a1 and 2t < b1, a1 ≤ a2 + b1, and b1 ≤ a1 + b2.
        // Each check fires only for the focused field, and only when every value involved is
        // positive, so an empty field never raises an error. The first hit shows its message and
        // returns, so nothing is recalculated while the focused entry conflicts. The a2, b2 and t
        // checks fire whatever has focus.
        if (sideA1 <= sideA2 && requireView().findViewById<TextInputEditText>(R.id.e_a1).isFocused
            && sideA1 > 0 && sideA2 > 0) {
            // Example: with a1 focused, a1 = 5 and a2 = 6, warnA1 reads "a1 " + the must_be string
            // + " > 6", and the method returns.
            requireView()
                .findViewById<TextInputLayout>(R.id.warnA1).apply {
                    error = StringBuilder().apply {
                        append("a1 ")
                        append(getString(R.string.must_be))
                        append(" > ")
                        append(DecimalFormatHolder.formatter.format(sideA2))
                    }.toString()
                }
            return
        }

        // Catches the same a1 ≤ a2 conflict when a1 is not focused, for example while typing into
        // a2 or h, and puts the message on warnA2 with a1 as the bound.
        if (sideA1 <= sideA2
            && sideA1 > 0 && sideA2 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnA2).apply {
                    error = StringBuilder().apply {
                        append("a2 ")
                        append(getString(R.string.must_be))
                        append(" < ")
                        append(DecimalFormatHolder.formatter.format(sideA1))
                    }.toString()
                }
            return
        }

        // The b pair mirrors the a pair: the message goes to the b1 field while b1 is focused.
        if (sideB1 <= sideB2 && requireView().findViewById<TextInputEditText>(R.id.e_b1).isFocused
            && sideB1 > 0 && sideB2 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnB1).apply {
                    error = StringBuilder().apply {
                        append("b1 ")
                        append(getString(R.string.must_be))
                        append(" > ")
                        append(DecimalFormatHolder.formatter.format(sideB2))
                    }.toString()
                }
            return
        }

        // Otherwise the b conflict is reported on warnB2 with b1 as the upper bound.
        if (sideB1 <= sideB2
            && sideB1 > 0 && sideB2 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnB2).apply {
                    error = StringBuilder().apply {
                        append("b2 ")
                        append(getString(R.string.must_be))
                        append(" < ")
                        append(DecimalFormatHolder.formatter.format(sideB1))
                    }.toString()
                }
            return
        }

        // Two walls of thickness t must fit inside b1. Example: b1 = 6 and t = 3 gives 6 ≥ 6, so
        // warnB1 asks for b1 > 6.
        if (2 * thickness >= sideB1 && requireView().findViewById<TextInputEditText>(R.id.e_b1).isFocused
            && sideB1 > 0 && thickness > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnB1).apply {
                    error = StringBuilder().apply {
                        append("b1 ")
                        append(getString(R.string.must_be))
                        append(" > ")
                        append(DecimalFormatHolder.formatter.format(thickness * 2.0))
                    }.toString()
                }
            return
        }

        // Same wall rule against a1, reported on a1 while it is focused.
        if (2 * thickness >= sideA1 && requireView().findViewById<TextInputEditText>(R.id.e_a1).isFocused
            && sideA1 > 0 && thickness > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnA1).apply {
                    error = StringBuilder().apply {
                        append("a1 ")
                        append(getString(R.string.must_be))
                        append(" > ")
                        append(DecimalFormatHolder.formatter.format(thickness * 2.0))
                    }.toString()
                }
            return
        }

        // Fires whatever has focus and reports on t. Example: b1 = 10 and t = 5 gives "t " +
        // must_be + " < 5". The b1 bound is tested before the a1 bound below, so the b1 limit is
        // shown when both are broken.
        if (2 * thickness >= sideB1
            && sideB1 > 0 && thickness > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnT).apply {
                    error = StringBuilder().apply {
                        append("t ")
                        append(getString(R.string.must_be))
                        append(" < ")
                        append(DecimalFormatHolder.formatter.format(sideB1 / 2.0))
                    }.toString()
                }
            return
        }

        // Same as above against a1. This rule ensures that a1 − 2t, derived in
        // recalculateFromInputs, is above zero whenever a1 and t are both given.
        if (2 * thickness >= sideA1
            && sideA1 > 0 && thickness > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnT).apply {
                    error = StringBuilder().apply {
                        append("t ")
                        append(getString(R.string.must_be))
                        append(" < ")
                        append(DecimalFormatHolder.formatter.format(sideA1 / 2.0))
                    }.toString()
                }
            return
        }

        // Rule a1 ≤ a2 + b1, which keeps the derived inner b side b1 − (a1 − a2) from going below
        // zero. Example: a1 = 15, a2 = 6 and b1 = 8 give 14 < 15, so warnA1 asks for a1 ≤ 14. It
        // fires only with a1 focused; the next two checks cover a2 and b1.
        if (sideA2 + sideB1 < sideA1
            && requireView().findViewById<TextInputEditText>(R.id.e_a1).isFocused
            && sideA1 > 0 && sideA2 > 0 && sideB1 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnA1).apply {
                    error = StringBuilder().apply {
                        append("a1 ")
                        append(getString(R.string.must_be))
                        append(" ≤ ")
                        append(DecimalFormatHolder.formatter.format(sideA2 + sideB1))
                    }.toString()
                }
            return
        }

        // Same conflict while a2 is focused, shown as a lower bound on a2: a1 − b1, 7 in the
        // example above.
        if (sideA2 + sideB1 < sideA1
            && requireView().findViewById<TextInputEditText>(R.id.e_a2).isFocused
            && sideA1 > 0 && sideA2 > 0 && sideB1 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnA2).apply {
                    error = StringBuilder().apply {
                        append("a2 ")
                        append(getString(R.string.must_be))
                        append(" ≥ ")
                        append(DecimalFormatHolder.formatter.format(sideA1 - sideB1))
                    }.toString()
                }
            return
        }

        // Same conflict while b1 is focused, shown as a lower bound on b1: a1 − a2, 9 in the
        // example above.
        if (sideA2 + sideB1 < sideA1
            && requireView().findViewById<TextInputEditText>(R.id.e_b1).isFocused
            && sideA1 > 0 && sideA2 > 0 && sideB1 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnB1).apply {
                    error = StringBuilder().apply {
                        append("b1 ")
                        append(getString(R.string.must_be))
                        append(" ≥ ")
                        append(DecimalFormatHolder.formatter.format(sideA1 - sideA2))
                    }.toString()
                }
            return
        }

        // Rule b1 ≤ a1 + b2, the mirror of the rule above for the derived inner a side a1 − (b1 −
        // b2). These three variants fire only when b1, b2 or a1 is focused.
        if (sideA1 + sideB2 < sideB1
            && requireView().findViewById<TextInputEditText>(R.id.e_b1).isFocused
            && sideB2 > 0 && sideA1 > 0 && sideB1 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnB1).apply {
                    error = StringBuilder().apply {
                        append("b1 ")
                        append(getString(R.string.must_be))
                        append(" ≤ ")
                        append(DecimalFormatHolder.formatter.format(sideA1 + sideB2))
                    }.toString()
                }
            return
        }

        // With b2 focused the bound is b2 ≥ b1 − a1.
        if (sideA1 + sideB2 < sideB1
            && requireView().findViewById<TextInputEditText>(R.id.e_b2).isFocused
            && sideB2 > 0 && sideA1 > 0 && sideB1 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnB2).apply {
                    error = StringBuilder().apply {
                        append("b2 ")
                        append(getString(R.string.must_be))
                        append(" ≥ ")
                        append(DecimalFormatHolder.formatter.format(sideB1 - sideA1))
                    }.toString()
                }
            return
        }

        // With a1 focused the bound is a1 ≥ b1 − b2.
        if (sideA1 + sideB2 < sideB1
            && requireView().findViewById<TextInputEditText>(R.id.e_a1).isFocused
            && sideB2 > 0 && sideA1 > 0 && sideB1 > 0) {
            requireView()
                .findViewById<TextInputLayout>(R.id.warnA1).apply {
                    error = StringBuilder().apply {
                        append("a1 ")
                        append(getString(R.string.must_be))
                        append(" ≥ ")
                        append(DecimalFormatHolder.formatter.format(sideB1 - sideB2))
                    }.toString()
                }
            return
        }

        // Reached only when every check above passed for the current focus and values.
        recalculateFromInputs()
    }

    /**
     * Callers pass the outer a, inner a, outer b and inner b sides in that order, so area is the
     * cross-section with the hole removed. Example: 10, 6, 8, 4 and len 5 give area 80 − 24 = 56,
     * volume 280, lateral 2·5·28 = 280 and surface 2·56 + 280 = 392.
     */
    fun showResults(side1: Double, side2: Double, side3: Double, side4: Double, len: Double) {
        // With no length, or a length of zero or below, nothing is written, and the result views
        // keep whatever text they showed before.
        if(len > 0) {
            val area = side1 * side3 - side2 * side4

            // The unit suffix is added only when ShapeCommon.unitSymbol is neither empty nor a
            // single space. Volume gets ³ and both areas get ².
            requireView().findViewById<TextView>(R.id.t_res_volume).apply {
                text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(area * len))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}³" else "")
                    .toString()
            }
            // Total surface is the two end faces (2·area) plus the outer and inner side walls,
            // 2·len·(a1 + b1) + 2·len·(a2 + b2).
            requireView().findViewById<TextView>(R.id.t_res_surface).apply {
                text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format((2.0 * area) + (2.0 * len * (side1 + side3 + side2 + side4))))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}²" else "")
                    .toString()
            }
            // Lateral surface is only the outer and inner side walls, with no end faces.
            requireView().findViewById<TextView>(R.id.t_res_surface_lateral).apply {
                text = StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(2.0 * len * (side1 + side3 + side2 + side4)))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}²" else "")
                    .toString()
            }
        }
    }

    /**
     * Derives the missing sides or thickness from the values given, fills the derived fields and
     * updates the results. Branches are tried in a fixed order and only the first match runs.
     * Every formula assumes the same wall thickness on all four sides, so t = (a1 − a2)/2 = (b1 −
     * b2)/2.
     */
    fun recalculateFromInputs() {
        // All six fields are enabled first. This lets clearUnusedInputs clear text that an earlier
        // pass wrote into a field it had disabled, and each branch below then disables only its
        // own two output fields.
        requireView().findViewById<TextInputEditText>(R.id.e_b1)
                     .isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_b2)
                     .isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_a2)
                     .isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_a1)
                     .isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h)
                     .isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_t)
                     .isEnabled = true

        // Clears the enabled, non-focused fields whose backing value is 0.0. That removes derived
        // text left from a previous branch that no longer applies, then rebinds the result copy
        // buttons.
        clearUnusedInputs()

        // Snapshots of the backing values. The setText calls below cannot change them, because the
        // target fields are not focused.
        val a1 = sideA1
        val a2 = sideA2
        val b1 = sideB1
        val b2 = sideB2

        val t = thickness

        // Branch 1, a1 + b1 + a2. Any t or b2 already typed is ignored and its field overwritten.
        // Example: a1 = 10, a2 = 6, b1 = 8 give t = 2.
        if(a1 > 0 && b1 > 0 && a2 > 0) {
            // vypočítam hrúbku
            val thickOut = (a1 - a2) / 2.0
            // thickIn is b1 − 2t, the inner b side written to e_b2. In the example, 8 − 4 = 4.
            val thickIn = b1 + a2 - a1

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                         .isEnabled = false

            // The derived fields get the unit as text after the number, but those fields are
            // disabled and not focused, so their watchers skip them.
            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            // zobrazím výsledky
            showResults(a1, a2, b1, thickIn, height)
        } else if(a1 > 0 && b1 > 0 && b2 > 0) {
            // vypočítam hrúbku
            val thickOut = (b1 - b2) / 2.0
            // Branch 2, a1 + b1 + b2: t comes from the b pair and thickIn = a1 − 2t fills e_a2.
            // Example: a1 = 10, b1 = 8, b2 = 4 give t = 2 and a2 = 6.
            val thickIn = a1 + b2 - b1

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            // zobrazím výsledky
            showResults(a1, thickIn, b1, b2, height)
        } else if(a1 > 0 && b1 > 0 && t > 0) {
            // vypočítam stranu
            val sideInA = a1 - 2 * t
            // Branch 3, a1 + b1 + t: both inner sides are the outer ones minus two walls. Example:
            // a1 = 10, b1 = 8, t = 2 give a2 = 6 and b2 = 4. The checks on a1 > 2t and b1 > 2t
            // keep both above zero.
            val sideInB = b1 - 2 * t

            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideInB))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideInA))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            // zobrazím výsledky
            showResults(a1, sideInA, b1, sideInB, height)
        } else if(a1 > 0 && a2 > 0 && b2 > 0) {
            // vypočítam hrúbku
            val thickOut = (a1 - a2) / 2.0
            // Branch 4, a1 + a2 + b2: t comes from the a pair and thickIn = b2 + 2t fills e_b1.
            // Example: a1 = 10, a2 = 6, b2 = 4 give t = 2 and b1 = 8.
            val thickIn = b2 + 2 * thickOut

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())
            // zobrazím výsledky
            showResults(a1, a2, thickIn, b2, height)
        } else if(a1 > 0 && b2 > 0 && t > 0) {
            // vypočítam stranu
            val sideOut = b2 + 2 * t
            // Branch 5, a1 + b2 + t: sideOut = b2 + 2t fills e_b1 and sideIn = a1 − 2t fills e_a2.
            // Example: a1 = 10, b2 = 4, t = 2 give b1 = 8 and a2 = 6.
            val sideIn = a1 - 2 * t

            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_a2)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            // zobrazím výsledky
            showResults(a1, sideIn, sideOut, b2, height)
        } else if(b1 > 0 && a2 > 0 && b2 > 0) {
            // vypočítam hrúbku
            val thickOut = (b1 - b2) / 2.0
            // Branch 6, b1 + a2 + b2: t comes from the b pair and thickIn = a2 + 2t fills e_a1.
            // Example: b1 = 8, a2 = 6, b2 = 4 give t = 2 and a1 = 10.
            val thickIn = a2 + 2 * thickOut

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_t)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(thickIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())
            // zobrazím výsledky
            showResults(thickIn, a2, b1, b2, height)
        } else if(b1 > 0 && a2 > 0 && t > 0) {
            // vypočítam stranu
            val sideOut = a2 + 2 * t
            // Branch 7, b1 + a2 + t: sideOut = a2 + 2t fills e_a1 and sideIn = b1 − 2t fills e_b2.
            // Example: b1 = 8, a2 = 6, t = 2 give a1 = 10 and b2 = 4.
            val sideIn = b1 - 2 * t

            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_b2)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            // zobrazím výsledky
            showResults(sideOut, a2, b1, sideIn, height)
        } else if(a2 > 0 && b2 > 0 && t > 0) {
            // vypočítam stranu
            val sideOut = b2 + 2 * t
            // Branch 8, a2 + b2 + t: here sideIn holds a2 + 2t and goes to e_a1, and sideOut holds
            // b2 + 2t and goes to e_b1. Example: a2 = 6, b2 = 4, t = 2 give a1 = 10 and b1 = 8.
            val sideIn = a2 + 2 * t

            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                         .isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                         .isEnabled = false

            requireView().findViewById<TextInputEditText>(R.id.e_a1)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideIn))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            requireView().findViewById<TextInputEditText>(R.id.e_b1)
                         .setText(StringBuilder().apply {
                                    append(DecimalFormatHolder.formatter.format(sideOut))
                                    if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                                        append(" ").append(ShapeCommon.unitSymbol)
                                    }
                                 }.toString())

            // zobrazím výsledky
            showResults(sideIn, a2, sideOut, b2, height)
        } else {
            // Fallback when no group of three is complete. At most one value from a single pair is
            // derived here, showResults is not called, and the result views keep their previous
            // text.
            val unitSymbol = if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""

            // Pairs are tried a1 + a2, a1 + t, a2 + t, then the b pairs. Only the first match
            // fills its field.
            if(a1 > 0 && a2 > 0) {
                // vypočítam hrúbku
                val sideThick = (a1 - a2) / 2.0

                // Example: a1 = 10 and a2 = 6 put 2 into e_t and disable it.
                requireView().findViewById<TextInputEditText>(R.id.e_t)
                             .isEnabled = false

                requireView().findViewById<TextInputEditText>(R.id.e_t).setText(StringBuilder()
                                    .append(DecimalFormatHolder.formatter.format(sideThick))
                                    .append(unitSymbol)
                                    .toString())
            } else if(a1 > 0 && t > 0) {
                // vypočítam stranu
                val sideIn = a1 - 2 * t

                // Example: a1 = 10 and t = 2 put 6 into e_a2.
                requireView().findViewById<TextInputEditText>(R.id.e_a2)
                             .isEnabled = false

                requireView().findViewById<TextInputEditText>(R.id.e_a2).setText(StringBuilder()
                                    .append(DecimalFormatHolder.formatter.format(sideIn))
                                    .append(unitSymbol)
                                    .toString())
            } else if(a2 > 0 && t > 0) {
                // vypočítam stranu
                val sideOut = a2 + 2 * t

                // Example: a2 = 6 and t = 2 put 10 into e_a1.
                requireView().findViewById<TextInputEditText>(R.id.e_a1)
                             .isEnabled = false

                requireView().findViewById<TextInputEditText>(R.id.e_a1).setText(StringBuilder()
                                    .append(DecimalFormatHolder.formatter.format(sideOut))
                                    .append(unitSymbol)
                                    .toString())
            } else if(b1 > 0 && b2 > 0) {
                // vypočítam hrúbku
                val sideThick = (b1 - b2) / 2.0

                // Example: b1 = 8 and b2 = 4 put 2 into e_t.
                requireView().findViewById<TextInputEditText>(R.id.e_t)
                             .isEnabled = false

                requireView().findViewById<TextInputEditText>(R.id.e_t).setText(StringBuilder()
                                    .append(DecimalFormatHolder.formatter.format(sideThick))
                                    .append(unitSymbol)
                                    .toString())
            } else if(b1 > 0 && t > 0) {
                // vypočítam stranu
                val sideIn = b1 - 2 * t

                // Example: b1 = 8 and t = 2 put 4 into e_b2.
                requireView().findViewById<TextInputEditText>(R.id.e_b2)
                             .isEnabled = false

                requireView().findViewById<TextInputEditText>(R.id.e_b2).setText(StringBuilder()
                                    .append(DecimalFormatHolder.formatter.format(sideIn))
                                    .append(unitSymbol)
                                    .toString())
            } else if(b2 > 0 && t > 0) {
                // vypočítam stranu
                val sideOut = b2 + 2 * t

                // Example: b2 = 4 and t = 2 put 8 into e_b1.
                requireView().findViewById<TextInputEditText>(R.id.e_b1)
                             .isEnabled = false

                requireView().findViewById<TextInputEditText>(R.id.e_b1).setText(StringBuilder()
                                    .append(DecimalFormatHolder.formatter.format(sideOut))
                                    .append(unitSymbol)
                                    .toString())
            } else {
                // Nothing can be derived. This second call finds the same enabled fields as the
                // first and clears the same zero-valued ones.
                clearUnusedInputs()
            }
        }

    }

    /**
     * Clears a field's text only when its backing value is 0.0, it does not hold focus and it is
     * enabled. This keeps both the user's current typing and the derived values shown in disabled
     * fields. Clearing fires the field's watcher, which ignores it because the field is not
     * focused.
     */
    fun clearUnusedInputs() {
        if(sideB1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b1).isFocused) {
            if(requireView().findViewById<TextInputEditText>(R.id.e_b1).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_b1).text?.clear()
        }
        if(sideB2 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b2).isFocused) {
            if(requireView().findViewById<TextInputEditText>(R.id.e_b2).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_b2).text?.clear()
        }
        if(sideA2 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a2).isFocused) {
            if(requireView().findViewById<TextInputEditText>(R.id.e_a2).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_a2).text?.clear()
        }
        if(sideA1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a1).isFocused) {
            if(requireView().findViewById<TextInputEditText>(R.id.e_a1).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_a1).text?.clear()
        }

        if(height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
            if(requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if(thickness == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_t).isFocused) {
            if(requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_t).text?.clear()
        }

        // Rebinds the result copy buttons on every recalculation, so after any typing they use
        // ResultCopyListenerAlt, which copies the same three result views.
        requireView().findViewById<ImageButton>(R.id.b_copy_surface)
            .setOnClickListener(ResultCopyListenerAlt(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume)
            .setOnClickListener(ResultCopyListenerAlt(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral)
            .setOnClickListener(ResultCopyListenerAlt(2, this))
    }
}
