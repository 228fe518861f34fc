/*
 * Solves the cubic-curve region shown in this fragment from any two of its values: the point (xp,
 * yp) on the curve, the area above the curve (area1) and the area below it (area2). Each input's
 * TextWatcher stores what the user types and calls recalculate(). recalculate() first re-enables
 * and clears stale fields through refreshResults(), then picks a branch from the positive stored
 * values. It writes the derived inputs into their boxes and disables them, and calls
 * updateResults() for the four centroid coordinates. resetShape() zeroes everything,
 * bindShapeViews() wires or disables the inputs depending on locked, and refreshState() attaches
 * the copy buttons.
 */
package app.geometry.prism

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import sk.dorvaro.geometryad.R.id
import sk.dorvaro.geometryad.R.layout
import sk.dorvaro.geometryad.R.string

/**
 * Every method here reaches its widgets through requireView(), so each one may only run while the
 * fragment's view exists.
 */
class CubicFunctionFragment : LockedShapeFragment() {
    /**
     * The four fields hold only values the user typed. Values that recalculate() derives go into
     * the text boxes and are never stored back, so 0.0 means either empty or derived.
     */
    var xp: Double = 0.0
    /**
     * Checked before area2 in recalculate(), so when both are positive the area2 box is
     * overwritten with area1 / 3.
     */
    var area1: Double = 0.0
    var yp: Double = 0.0
    var area2: Double = 0.0

    /**
     * Runs on every keystroke in a focused input. The result depends only on the four stored
     * fields, never on the text currently shown in the boxes.
     */
    companion object {
        // Fills in the missing inputs from the ones entered (area1 = 3xy/4, area2 = xy/4)
        // and refreshes the centroids.
        @JvmStatic
        fun recalculate(fragment: CubicFunctionFragment) {
            // All four inputs are enabled before refreshResults() runs because it only clears
            // enabled boxes. This lets it wipe the boxes the previous round disabled and filled
            // with derived values.
            val view = fragment.requireView().findViewById<EditText>(id.e_xp)
            view.setEnabled(true)
            val view2 = fragment.requireView().findViewById<EditText>(id.e_area1)
            view2.setEnabled(true)
            val view3 = fragment.requireView().findViewById<EditText>(id.e_yp)
            view3.setEnabled(true)
            val view4 = fragment.requireView().findViewById<EditText>(id.e_area2)
            view4.setEnabled(true)

            // Clears stale derived text and puts the placeholder labels back. A branch below that
            // derives nothing therefore leaves the results blank instead of showing old centroids.
            fragment.refreshResults()
            // Only positive values count as given. A typed zero or negative number is treated like
            // an empty box in every branch.
            if (fragment.area1 > 0.0) {
                val view5 = fragment.requireView().findViewById<EditText>(id.e_area2)
                view5.setEnabled(false)

                // area1 = 3xy/4 and area2 = xy/4, so area2 is always a third of area1. For
                // example, area1 = 6 gives area2 = 2.
                val double: Double = fragment.area1 / 3.0
                val area2Edit = fragment.requireView().findViewById<TextInputEditText>(id.e_area2)
                val formatter = DecimalFormatHolder.formatter
                val spannableStringBuilder = CalcFormatHelpers.newBuilderForEditText(area2Edit, "e_area2")

                CalcFormatHelpers.appendFormattedNumberToEditText(
                    formatter,
                    double,
                    spannableStringBuilder,
                    0,
                    area2Edit
                )

                // xp wins over yp when both were typed. The yp box is then disabled and its text
                // replaced, though the stored yp is left unchanged.
                if (fragment.xp > 0.0) {
                    val view6 = fragment.requireView().findViewById<EditText>(id.e_yp)
                    view6.setEnabled(false)
                    // Solves area1 = 3·x·y/4 for y. With area1 = 6 and xp = 2: 24 / 6 = 4.
                    val ypVal = (4.0 * fragment.area1) / (3.0 * fragment.xp)
                    val ypEdit = fragment.requireView().findViewById<TextInputEditText>(id.e_yp)
                    val ypFormatter = DecimalFormatHolder.formatter
                    val ypBuilder =
                        CalcFormatHelpers.newBuilderForEditText(ypEdit, "e_yp")
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        ypFormatter,
                        ypVal,
                        ypBuilder,
                        0,
                        ypEdit
                    )
                    // The derived yp is passed directly and is not stored in fragment.yp.
                    fragment.updateResults(fragment.xp, ypVal)

                } else if (fragment.yp > 0.0) {
                    val view6 = fragment.requireView().findViewById<EditText>(id.e_xp)
                    view6.setEnabled(false)

                    // Solves area1 = 3·x·y/4 for x. With area1 = 6 and yp = 4: 24 / 12 = 2.
                    val xpVal = (4.0 * fragment.area1) / (3.0 * fragment.yp)
                    val xpEdit = fragment.requireView().findViewById<TextInputEditText>(id.e_xp)
                    val xpFormatter = DecimalFormatHolder.formatter
                    val xpBuilder =
                        CalcFormatHelpers.newBuilderForEditText(xpEdit, "e_xp")
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        xpFormatter,
                        xpVal,
                        xpBuilder,
                        0,
                        xpEdit
                    )

                    fragment.updateResults(xpVal, fragment.yp)
                }
            } else if (fragment.area2 > 0.0) {
                val area1Edit = fragment.requireView().findViewById<EditText>(id.e_area1)
                area1Edit.setEnabled(false)

                // Inverse of area2 = area1 / 3. For example, area2 = 2 gives area1 = 6.
                val double2: Double = fragment.area2 * 3.0
                val view8 = fragment.requireView().findViewById<TextInputEditText>(id.e_area1)
                val formatter2 = DecimalFormatHolder.formatter
                val spannableStringBuilder2 = CalcFormatHelpers.newBuilderForEditText(view8, "e_area1")
                CalcFormatHelpers.appendFormattedNumberToEditText(
                    formatter2,
                    double2,
                    spannableStringBuilder2,
                    0,
                    view8
                )

                if (fragment.xp > 0.0) {
                    val view9 = fragment.requireView().findViewById<EditText>(id.e_yp)
                    view9.setEnabled(false)

                    // Solves area2 = x·y/4 for y. With area2 = 2 and xp = 2: 8 / 2 = 4.
                    val ypVal2 = (4.0 * fragment.area2) / fragment.xp

                    val ypEdit = fragment.requireView().findViewById<TextInputEditText>(id.e_yp)
                    val ypFormatter2 = DecimalFormatHolder.formatter
                    val ypBuilder2 =
                        CalcFormatHelpers.newBuilderForEditText(ypEdit, "e_yp")
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        ypFormatter2,
                        ypVal2,
                        ypBuilder2,
                        0,
                        ypEdit
                    )

                    fragment.updateResults(fragment.xp, ypVal2)

                } else if (fragment.yp > 0.0) {
                    val view10 = fragment.requireView().findViewById<EditText>(id.e_xp)
                    view10.setEnabled(false)
                    val view11 = fragment.requireView().findViewById<TextInputEditText>(id.e_xp)
                    val formatter3 = DecimalFormatHolder.formatter
                    val spannableStringBuilder4 = CalcFormatHelpers.newBuilderForEditText(view11, "e_xp")
                    // Solves area2 = x·y/4 for x. With area2 = 2 and yp = 4: 8 / 4 = 2. The same
                    // expression is evaluated again for updateResults().
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        formatter3,
                        (4.0 * fragment.area2) / fragment.yp,
                        spannableStringBuilder4,
                        0,
                        view11
                    )
                    fragment.updateResults((4.0 * fragment.area2) / fragment.yp, fragment.yp)
                }
            } else if (fragment.xp > 0.0 && fragment.yp > 0.0) {
                val view12 = fragment.requireView().findViewById<EditText>(id.e_area1)
                view12.setEnabled(false)
                val view13 = fragment.requireView().findViewById<EditText>(id.e_area2)
                view13.setEnabled(false)

                val xVal: Double = fragment.xp
                val yVal: Double = fragment.yp

                // With xp = 2 and yp = 4: 3·2·4/4 = 6.
                val area1Val: Double = (3.0 * xVal * yVal) / 4.0
                val area1EditView = fragment.requireView().findViewById<TextInputEditText>(id.e_area1)
                val area1Formatter = DecimalFormatHolder.formatter
                val spannableStringBuilder3 = CalcFormatHelpers.newBuilderForEditText(area1EditView, "e_area1")
                CalcFormatHelpers.appendFormattedNumberToEditText(
                    area1Formatter,
                    area1Val,
                    spannableStringBuilder3,
                    0,
                    area1EditView
                )

                // With xp = 2 and yp = 4: 2·4/4 = 2, a third of area1 as expected.
                val area2Val: Double = (xVal * yVal) / 4.0
                val area2EditText = fragment.requireView().findViewById<TextInputEditText>(id.e_area2)
                val area2Formatter = DecimalFormatHolder.formatter
                val spannableStringBuilder4 = CalcFormatHelpers.newBuilderForEditText(area2EditText, "e_area2")
                CalcFormatHelpers.appendFormattedNumberToEditText(
                    area2Formatter,
                    area2Val,
                    spannableStringBuilder4,
                    0,
                    area2EditText
                )

                fragment.updateResults(fragment.xp, fragment.yp)
            } else {
                // Fewer than two positive inputs. Nothing can be derived, so the inputs are only
                // cleared and the labels reset, as at the start.
                fragment.refreshResults()
            }
        }
    }

    /**
     * Clears all inputs, errors, stored values and results. Inputs are re-enabled only when not
     * locked; a locked fragment keeps them disabled.
     */
    override fun resetShape() {
        val view = requireView().findViewById<EditText>(R.id.e_xp)
        if (!this.locked) {
            view.setEnabled(true)

            val view2 = this.requireView().findViewById<EditText>(R.id.e_yp)
            view2.setEnabled(true)

            val view3 = this.requireView().findViewById<EditText>(R.id.e_area1)
            view3.setEnabled(true)

            val view4 = this.requireView().findViewById<EditText>(R.id.e_area2)
            view4.setEnabled(true)
        }

        // Validation errors on the four TextInputLayouts are removed whether or not the fragment
        // is locked.
        val view5 = this.requireView().findViewById<TextInputLayout>(R.id.warnXp)
        view5.setError(null as CharSequence?)

        val view6 = this.requireView().findViewById<TextInputLayout>(R.id.warnYp)
        view6.setError(null as CharSequence?)

        val view7 = this.requireView().findViewById<TextInputLayout>(R.id.warnArea1)
        view7.setError(null as CharSequence?)

        val view8 = this.requireView().findViewById<TextInputLayout>(R.id.warnArea2)
        view8.setError(null as CharSequence?)

        // The fields are zeroed before the boxes are cleared. If clearing a focused box fires its
        // watcher, recalculate() then sees an all-unset state.
        this.yp = 0.0
        this.area2 = 0.0
        this.xp = 0.0
        this.area1 = 0.0

        // getText() may be null, so each clear is guarded.
        val view9 = this.requireView().findViewById<TextInputEditText>(R.id.e_xp)
        val text = view9.getText()
        if (text != null) {
            text.clear()
        }

        val view10 = this.requireView().findViewById<TextInputEditText>(R.id.e_yp)
        val text2 = view10.getText()
        if (text2 != null) {
            text2.clear()
        }

        val view11 = this.requireView().findViewById<TextInputEditText>(R.id.e_area1)
        val text3 = view11.getText()
        if (text3 != null) {
            text3.clear()
        }

        val view12 = this.requireView().findViewById<TextInputEditText>(R.id.e_area2)
        val text4 = view12.getText()
        if (text4 != null) {
            text4.clear()
        }

        // Result labels go back to their placeholder strings, the same ones refreshResults() uses.
        val view13: TextView = this.requireView().findViewById<TextView>(R.id.t_res_xs1)
        view13.setText(this.getString(string.centroidX))

        val view14: TextView = this.requireView().findViewById<TextView>(R.id.t_res_ys1)
        view14.setText(this.getString(string.centroidY))

        val view15: TextView = this.requireView().findViewById<TextView>(R.id.t_res_xs2)
        view15.setText(this.getString(string.centroidX))

        val view16: TextView = this.requireView().findViewById<TextView>(R.id.t_res_ys2)
        view16.setText(this.getString(string.centroidY))
    }

    /**
     * When not locked, enables the four inputs and attaches a watcher to each; otherwise all four
     * are disabled and no watchers are attached.
     */
    override fun bindShapeViews(view: View) {
        // Called before the locked check, so it runs in both modes.
        this.setupInfoButton(view, 2)
        if (!this.locked) {
            val view2 = this.requireView().findViewById<EditText>(R.id.e_xp)
            view2.setEnabled(true)
            val view3 = this.requireView().findViewById<EditText>(R.id.e_yp)
            view3.setEnabled(true)
            val view4 = this.requireView().findViewById<EditText>(R.id.e_area1)
            view4.setEnabled(true)
            val view5 = this.requireView().findViewById<EditText>(R.id.e_area2)
            view5.setEnabled(true)

            val xpView = this.requireView().findViewById<TextInputEditText>(R.id.e_xp)
            // afterTextChanged and beforeTextChanged are empty; only onTextChanged updates state.
            xpView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    c: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Only react to user input, not to values written by recalculate()
                    val xpView = requireView().findViewById<TextInputEditText>(R.id.e_xp)
                    if (!xpView.isFocused) return
                    this@CubicFunctionFragment.xp =
                        try {
                            // Any text that does not parse, such as an empty box after deleting,
                            // "-" or "1,5", is stored as 0.0 and so counts as unset.
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                    // Every accepted keystroke triggers a full recalculation from all four stored
                    // fields.
                    recalculate(this@CubicFunctionFragment)
                }
            })

            val ypView = this.requireView().findViewById<TextInputEditText>(R.id.e_yp)
            ypView.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val ypView = requireView().findViewById<TextInputEditText>(R.id.e_yp)
                    // Same focus guard as the xp box. Derived text written into an unfocused box
                    // changes neither yp nor the results.
                    if (!ypView.isFocused) return
                    this@CubicFunctionFragment.yp =
                        try {
                            // A parse failure stores 0.0, which recalculate() treats as no yp.
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                    recalculate(this@CubicFunctionFragment)
                }
            })

            val area1View = this.requireView().findViewById<TextInputEditText>(R.id.e_area1)
            area1View.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val area1View = requireView().findViewById<TextInputEditText>(R.id.e_area1)
                    // Same focus guard, so a derived area1 written while area2 drives the
                    // calculation is not stored.
                    if (!area1View.isFocused) return
                    this@CubicFunctionFragment.area1 =
                        try {
                            // A parse failure stores 0.0, which lets the area2 branch take over in
                            // recalculate().
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                    recalculate(this@CubicFunctionFragment)
                }
            })

            val area2View = this.requireView().findViewById<TextInputEditText>(R.id.e_area2)
            area2View.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val area2View = requireView().findViewById<TextInputEditText>(R.id.e_area2)
                    // Same focus guard, so the area1 / 3 text written by the area1 branch is not
                    // stored here.
                    if (!area2View.isFocused) return
                    this@CubicFunctionFragment.area2 =
                        try {
                            // A parse failure stores 0.0, so area2 no longer drives the
                            // calculation.
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                    recalculate(this@CubicFunctionFragment)
                }
            })

        } else {
            // In locked mode the inputs stay read-only and, with no watchers attached, the stored
            // values cannot change.
            val view46 = this.requireView().findViewById<EditText>(R.id.e_xp)
            view46.setEnabled(false)

            val view47 = this.requireView().findViewById<EditText>(R.id.e_yp)
            view47.setEnabled(false)

            val view48 = this.requireView().findViewById<EditText>(R.id.e_area1)
            view48.setEnabled(false)

            val view49 = this.requireView().findViewById<EditText>(R.id.e_area2)
            view49.setEnabled(false)
        }
    }

    /**
     * Attaches a CopyClickListener to each copy button. The numbers passed must match the branches
     * in CopyClickListener.onClick: 0 to 3 are the inputs, and 4 to 7 are xs1, xs2, ys1 and ys2.
     */
    override fun refreshState() {
        val b_copy_xp = this.requireView().findViewById<ImageButton>(R.id.b_copy_xp)
        b_copy_xp.setOnClickListener(CubicFunctionFragment.CopyClickListener(0, this))

        val b_copy_yp = this.requireView().findViewById<ImageButton>(R.id.b_copy_yp)
        b_copy_yp.setOnClickListener(CubicFunctionFragment.CopyClickListener(1, this))

        val b_copy_area1 = this.requireView().findViewById<ImageButton>(R.id.b_copy_area1)
        b_copy_area1.setOnClickListener(CubicFunctionFragment.CopyClickListener(2, this))

        val b_copy_area2 = this.requireView().findViewById<ImageButton>(R.id.b_copy_area2)
        b_copy_area2.setOnClickListener(CubicFunctionFragment.CopyClickListener(3, this))

        // Indices 4 and 5 are the two x centroids and 6 and 7 the two y centroids, so the button
        // order here differs from the label order in updateResults().
        val b_copy_xs1 = this.requireView().findViewById<ImageButton>(R.id.b_copy_xs1)
        b_copy_xs1.setOnClickListener(CubicFunctionFragment.CopyClickListener(4, this))

        val b_copy_xs2 = this.requireView().findViewById<ImageButton>(R.id.b_copy_xs2)
        b_copy_xs2.setOnClickListener(CubicFunctionFragment.CopyClickListener(5, this))

        val b_copy_ys1 = this.requireView().findViewById<ImageButton>(R.id.b_copy_ys1)
        b_copy_ys1.setOnClickListener(CubicFunctionFragment.CopyClickListener(6, this))

        val b_copy_ys2 = this.requireView().findViewById<ImageButton>(R.id.b_copy_ys2)
        b_copy_ys2.setOnClickListener(CubicFunctionFragment.CopyClickListener(7, this))
    }

    // Centroids of the region above the curve (xs1, ys1) and below it (xs2, ys2).
    fun updateResults(valueXp: Double, valueYp: Double) {
        // These fractions fit a curve y = k·x³ through (0, 0) and (xp, yp), under which the area
        // is xp·yp/4. With xp = 2, xs1 = 0.8.
        val xs1: Double = 2.0 * valueXp / 5.0
        val view = requireView().findViewById<TextView>(R.id.t_res_xs1)
        val formatter = DecimalFormatHolder.formatter
        val spannableStringBuilder = CalcFormatHelpers.newBuilderForView(view, "t_res_xs1")
        CalcFormatHelpers.appendFormattedNumberToView(formatter, xs1, spannableStringBuilder, 0, view)

        // With yp = 4, ys1 = 16/7, about 2.2857.
        val ys1: Double = 4.0 * valueYp / 7.0
        val ys1View = requireView().findViewById<TextView>(R.id.t_res_ys1)
        val ys1Formatter = DecimalFormatHolder.formatter
        val spannableStringBuilder2 = CalcFormatHelpers.newBuilderForView(ys1View, "t_res_ys1")
        CalcFormatHelpers.appendFormattedNumberToView(ys1Formatter, ys1, spannableStringBuilder2, 0, ys1View)

        // With xp = 2, xs2 = 1.6. This is twice xs1, because the region below a cubic sits nearer
        // the far edge.
        val xs2: Double = 4.0 * valueXp / 5.0
        val xs2View = requireView().findViewById<TextView>(R.id.t_res_xs2)
        val xs2Formatter = DecimalFormatHolder.formatter
        val spannableStringBuilder3 = CalcFormatHelpers.newBuilderForView(xs2View, "t_res_xs2")
        CalcFormatHelpers.appendFormattedNumberToView(xs2Formatter, xs2, spannableStringBuilder3, 0, xs2View)

        // With yp = 4, ys2 = 8/7, about 1.1429. This is half of ys1.
        val ys2: Double = 2.0 * valueYp / 7.0
        val ys2View = requireView().findViewById<TextView>(R.id.t_res_ys2)
        val ys2Formatter = DecimalFormatHolder.formatter
        val spannableStringBuilder4 = CalcFormatHelpers.newBuilderForView(ys2View, "t_res_ys2")
        CalcFormatHelpers.appendFormattedNumberToView(ys2Formatter, ys2, spannableStringBuilder4, 0, ys2View)
    }

    // Clears unset, unfocused, editable inputs and resets the result labels.
    fun refreshResults() {
        // A box is cleared only when its stored value is 0.0, it is not focused and it is enabled.
        // A derived value shown in an enabled, unfocused box is wiped here.
        if (this.xp == 0.0) {
            val view = this.requireView().findViewById<EditText>(R.id.e_xp)
            // The focus check keeps a partial entry intact. While typing "0.5", the texts "0" and
            // "0." both parse to 0.0, and clearing the focused box would erase them.
            if (!view.isFocused()) {
                val view2 = this.requireView().findViewById<EditText>(R.id.e_xp)
                if (view2.isEnabled()) {
                    val view3 = this.requireView().findViewById<TextInputEditText>(R.id.e_xp)
                    val text = view3.getText()
                    if (text != null) {
                        text.clear()
                    }
                }
            }
        }

        // Same rule for area1. A negative stored value is not 0.0, so its text is kept.
        if (this.area1 == 0.0) {
            val view4 = this.requireView().findViewById<EditText>(R.id.e_area1)
            if (!view4.isFocused()) {
                val view5 = this.requireView().findViewById<EditText>(R.id.e_area1)
                if (view5.isEnabled()) {
                    val view6 = this.requireView().findViewById<TextInputEditText>(R.id.e_area1)
                    val text = view6.getText()
                    if (text != null) {
                        text.clear()
                    }
                }
            }
        }

        if (this.yp == 0.0) {
            val view7 = this.requireView().findViewById<EditText>(R.id.e_yp)
            if (!view7.isFocused()) {
                val view8 = this.requireView().findViewById<EditText>(R.id.e_yp)
                if (view8.isEnabled()) {
                    val view9 = this.requireView().findViewById<TextInputEditText>(R.id.e_yp)
                    val text = view9.getText()
                    if (text != null) {
                        text.clear()
                    }
                }
            }
        }

        if (this.area2 == 0.0) {
            val view10 = this.requireView().findViewById<EditText>(R.id.e_area2)
            if (!view10.isFocused()) {
                val view11 = this.requireView().findViewById<EditText>(R.id.e_area2)
                if (view11.isEnabled()) {
                    val view12 = this.requireView().findViewById<TextInputEditText>(R.id.e_area2)
                    val text = view12.getText()
                    if (text != null) {
                        text.clear()
                    }
                }
            }
        }

        // The result labels are always reset. Only updateResults() puts numbers back into them.
        val view13 = this.requireView().findViewById<TextView>(R.id.t_res_xs1)
        view13.setText(this.getString(string.centroidX))

        val view14 = this.requireView().findViewById<TextView>(R.id.t_res_ys1)
        view14.setText(this.getString(string.centroidY))

        val view15 = this.requireView().findViewById<TextView>(R.id.t_res_xs2)
        view15.setText(this.getString(string.centroidX))

        val view16 = this.requireView().findViewById<TextView>(R.id.t_res_ys2)
        view16.setText(this.getString(string.centroidY))
    }

    /**
     * The layout must contain every id looked up in this class; otherwise findViewById returns
     * null and the calls on it fail.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(
            layout.fragment_shape_cubic_function, container, false
        )
    }

    /**
     * Copies the text of one input box or result label to the clipboard. index selects which one,
     * as set up in refreshState().
     */
    internal class CopyClickListener(
        val index: Int,
        val fragment: CubicFunctionFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // An index outside 0 to 7 matches no branch, so the click does nothing.
            when (index) {
                0 -> {
                    // context is null when the fragment is detached. It is passed on to
                    // ShapeCommon.copyToClipboard as is.
                    val context1: Context? = fragment.context
                    val view1 = fragment.requireView().findViewById<TextInputEditText>(id.e_xp)
                    // Copies exactly the displayed text, including any formatting applied by
                    // CalcFormatHelpers.
                    ShapeCommon.copyToClipboard(context1, view1.getText().toString())
                }

                1 -> {
                    val context2: Context? = fragment.context
                    val view2 = fragment.requireView().findViewById<TextInputEditText>(id.e_yp)
                    ShapeCommon.copyToClipboard(context2, view2.getText().toString())
                }

                2 -> {
                    val context3: Context? = fragment.context
                    val view3 = fragment.requireView().findViewById<TextInputEditText>(id.e_area1)
                    ShapeCommon.copyToClipboard(context3, view3.getText().toString())
                }

                3 -> {
                    val context4: Context? = fragment.context
                    val view4 = fragment.requireView().findViewById<TextInputEditText>(id.e_area2)
                    ShapeCommon.copyToClipboard(context4, view4.getText().toString())
                }

                4 -> {
                    val context5: Context? = fragment.context
                    // Result labels are plain TextViews, so what is copied is either the
                    // placeholder string or the formatted centroid.
                    val view5 = fragment.requireView().findViewById<TextView>(id.t_res_xs1)
                    ShapeCommon.copyToClipboard(context5, view5.getText().toString())
                }

                5 -> {
                    val context6: Context? = fragment.context
                    val view6 = fragment.requireView().findViewById<TextView>(id.t_res_xs2)
                    ShapeCommon.copyToClipboard(context6, view6.getText().toString())
                }

                6 -> {
                    val context7: Context? = fragment.context
                    val view7 = fragment.requireView().findViewById<TextView>(id.t_res_ys1)
                    ShapeCommon.copyToClipboard(context7, view7.getText().toString())
                }

                7 -> {
                    val context8: Context? = fragment.context
                    val view8 = fragment.requireView().findViewById<TextView>(id.t_res_ys2)
                    ShapeCommon.copyToClipboard(context8, view8.getText().toString())
                }
            }
        }
    }
}
