/*
 * Computes an elliptical segment from four inputs: the semi-axes a and b and a point (xp, yp) on
 * the ellipse, since every derivation below solves xp²/a² + yp²/b² = 1. Each input field's text
 * watcher parses its text into one of four shared doubles and calls calculate. calculate checks
 * the ranges, derives whichever value is missing, writes it into that field, now disabled, and
 * passes all four to showResults for the area and centroid. A value of 0.0 in the shared doubles
 * means "not given", and resetEmptyResults uses that to clear stale text. When the shape is
 * locked, the inputs are disabled and no watchers are attached.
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
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.acos
import kotlin.math.sqrt

class EllipticalSegmentFragment : LockedShapeFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Last parsed values of the four inputs, where 0.0 stands for empty or unparseable text. Every
     * check in calculate treats only values above 0.0 as given. A derived value is written only
     * into its field's text and never into these variables.
     */
    private var sideA = 0.0
    private var sideB = 0.0
    private var xp = 0.0
    private var yp = 0.0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shape_elliptical_segment, container, false)
    }

    /**
     * Returns the form to its blank state. It re-enables the inputs unless locked, drops the
     * warnings, zeroes the stored values, clears the text and puts the caption strings back into
     * both result views. Because zeroing runs first, a watcher that fires when a focused field is
     * cleared runs calculate on all-zero values, which only resets the results.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_xp).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_yp).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnXp).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnYp).error = null

        sideA = 0.0
        sideB = 0.0
        xp = 0.0
        yp = 0.0

        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_xp).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_yp).text?.clear()

        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
    }

    /**
     * Watchers are attached only when the shape is unlocked. A locked shape gets its four inputs
     * disabled and no listeners, so typing never reaches calculate.
     */
    override fun bindShapeViews(root: android.view.View) {
        setupInfoButton(root, 3)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_xp).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_yp).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val view = requireView().findViewById<TextInputEditText>(R.id.e_a)
                    if(view.isFocused){
                        sideA = try{
                            s.toString().toDouble()
                        }catch (e : Exception){
                            0.0
                        }
                        calculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Same focus guard and 0.0 fallback as the a field, feeding sideB.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    val view = requireView().findViewById<TextInputEditText>(R.id.e_b)
                    if(view.isFocused){
                        sideB = try{
                            s.toString().toDouble()
                        }catch (e : Exception){
                            0.0
                        }
                        calculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_xp).addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Same focus guard and 0.0 fallback, feeding xp.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    val view = requireView().findViewById<TextInputEditText>(R.id.e_xp)
                    if(view.isFocused){
                        xp = try{
                            s.toString().toDouble()
                        }catch (e : Exception){
                            0.0
                        }
                        calculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_yp).addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // Same focus guard and 0.0 fallback, feeding yp.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val view = requireView().findViewById<TextInputEditText>(R.id.e_yp)
                    if(view.isFocused){
                        yp = try{
                            s.toString().toDouble()
                        }catch (e : Exception){
                            0.0
                        }
                        calculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            // Locked: all four inputs are read-only, and no watcher exists to recalculate.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_xp).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_yp).isEnabled = false
        }
    }

    /**
     * Each copy button gets a listener whose index selects the view in CopyClickListener.onClick.
     * Indices 0 to 3 select the inputs a, b, xp and yp, 4 the area and 5 the centroid result, so
     * both lists must change together.
     */
    override fun refreshState(){
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(
            CopyClickListener(0, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(
            CopyClickListener(1, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_xp).setOnClickListener(
            CopyClickListener(2, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_yp).setOnClickListener(
            CopyClickListener(3, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(
            CopyClickListener(4, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener(
            CopyClickListener(5, this)
        )
    }

    /**
     * Runs after each keystroke in a focused input. It clears old warnings and applies the range
     * checks; when none fails, it derives the one missing value from the other three and shows the
     * results.
     */
    fun calculate(){
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnXp).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnYp).error = null
        // Stays true only when no check below fails. After a failure, the enabled states and the
        // text in the result views stay as an earlier pass left them.
        var resetRest = true
        // a and b warn only while focused, xp and yp always, and only while a (or b for the last
        // two checks) is positive. At most one warning is shown per pass, and any warning skips
        // all derivation and results for that pass.
        if(sideA < xp && requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && sideA > 0.0){
            resetRest = false
            val warnAEl = requireView().findViewById<TextInputLayout>(R.id.warnA)
            val sbA = CalcFormatHelpers.newBuilderForLayout(warnAEl, "warnA", "a ")
                .append(getString(R.string.must_be))
                .append(" ≥ ")
            CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, xp, sbA, warnAEl)
        }else if(sideA < xp && sideA > 0.0){
            resetRest = false
            val warnXpEl = requireView().findViewById<TextInputLayout>(R.id.warnXp)
            val sbXp = CalcFormatHelpers.newBuilderForLayout(warnXpEl, "warnXp", "xp ")
                .append(getString(R.string.must_be))
                .append(" < ")
            CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, sideA, sbXp, warnXpEl)
        }else if(sideB < yp && requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && sideB > 0.0){
            resetRest = false
            val warnBEl = requireView().findViewById<TextInputLayout>(R.id.warnB)
            val sbB = CalcFormatHelpers.newBuilderForLayout(warnBEl, "warnB", "b ")
                .append(getString(R.string.must_be))
                .append(" ≥ ")
            CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, yp, sbB, warnBEl)
        }else if(sideB < yp && sideB > 0.0) {
            resetRest = false
            val warnYpEl = requireView().findViewById<TextInputLayout>(R.id.warnYp)
            val sbYp = CalcFormatHelpers.newBuilderForLayout(warnYpEl, "warnYp", "yp ")
                .append(getString(R.string.must_be))
                .append(" < ")
            CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, sideB, sbYp, warnYpEl)
        }

        // Inputs are re-enabled before resetEmptyResults, because it clears only enabled fields.
        // This lets a value derived in an earlier pass be wiped once its variable is still 0.0.
        if(resetRest) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_xp).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_yp).isEnabled = true


            resetEmptyResults()

            // Branches are tried in the order a, b, xp, yp as the value to derive, and each needs
            // the other three positive. Any three positive inputs reach exactly one branch, and
            // with all four positive the first wins, so a is shown as derived from b, xp and yp.
            if (sideB > 0.0 && xp > 0.0 && yp > 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                // Example: b = 4, xp = 3, yp = 3.2 gives a = 3·4 / sqrt(16 − 10.24) = 12 / 2.4 =
                // 5.
                val newSideA = (xp * sideB) / (sqrt(((sideB*sideB) - (yp * yp))))
                run {
                    val view = requireView().findViewById<TextInputEditText>(R.id.e_a)
                    val sb = CalcFormatHelpers.newBuilderForEditText(view, "e_a")
                        .append(DecimalFormatHolder.formatter.format(newSideA))
                    // The unit symbol is appended only when it is non-empty and not a lone space;
                    // otherwise an empty string is appended, so the field holds just the formatted
                    // number.
                    CalcFormatHelpers.appendAndSetEditText(sb, if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString()
                    } else { "" }, view)
                }

                showResults(newSideA, sideB, xp, yp)

            } else if (sideA > 0.0 && xp > 0.0 && yp > 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
                // Example: a = 5, xp = 3, yp = 3.2 gives b = 3.2·5 / sqrt(25 − 9) = 16 / 4 = 4.
                val newSideB = (yp * sideA) / (sqrt(((sideA*sideA) - (xp * xp))))
                run {
                    val view = requireView().findViewById<TextInputEditText>(R.id.e_b)
                    val sb = CalcFormatHelpers.newBuilderForEditText(view, "e_b")
                        .append(DecimalFormatHolder.formatter.format(newSideB))
                    CalcFormatHelpers.appendAndSetEditText(sb, if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString()
                    } else { "" }, view)
                }

                showResults(sideA, newSideB, xp, yp)

            } else if (sideA > 0.0 && sideB > 0.0 && yp > 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_xp).isEnabled = false
                // Example: a = 5, b = 4, yp = 3.2 gives xp = sqrt(16 − 10.24)·5/4 = 2.4·1.25 = 3.
                val newXp = sqrt(((sideB*sideB) - (yp * yp))) * (sideA/sideB)
                run {
                    val view = requireView().findViewById<TextInputEditText>(R.id.e_xp)
                    val sb = CalcFormatHelpers.newBuilderForEditText(view, "e_xp")
                        .append(DecimalFormatHolder.formatter.format(newXp))
                    CalcFormatHelpers.appendAndSetEditText(sb, if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString()
                    } else { "" }, view)
                }

                showResults(sideA, sideB, newXp, yp)

            } else if (sideA > 0.0 && sideB > 0.0 && xp > 0.0) {
                requireView().findViewById<TextInputEditText>(R.id.e_yp).isEnabled = false
                // Example: a = 5, b = 4, xp = 3 gives yp = sqrt(25 − 9)·4/5 = 4·0.8 = 3.2.
                val newYp = sqrt(((sideA*sideA) - (xp * xp))) * (sideB/sideA)
                run {
                    val view = requireView().findViewById<TextInputEditText>(R.id.e_yp)
                    val sb = CalcFormatHelpers.newBuilderForEditText(view, "e_yp")
                        .append(DecimalFormatHolder.formatter.format(newYp))
                    CalcFormatHelpers.appendAndSetEditText(sb, if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString()
                    } else { "" }, view)
                }

                showResults(sideA, sideB, xp, newYp)

            } else {
                // Fewer than three inputs are positive, so no result is computed, and the result
                // views keep the captions set by the earlier call.
                resetEmptyResults()
            }
        }
    }

    /**
     * Computes the segment area a·b·acos(xp/a) − xp·yp and the centroid x value 2·a²·yp³ /
     * (3·b²·area), formatting each into its result view. The centroid divides by the area just
     * computed. Example: a = 5, b = 4, xp = 3, yp = 3.2 gives area ≈ 20·0.9273 − 9.6 ≈ 8.946 and
     * centroid ≈ 1638.4 / 429.4 ≈ 3.816.
     */
    fun showResults(a: Double, b: Double, restXp: Double, restYp: Double){
        val result = ((a * b) * acos(restXp / a)) - (restXp * restYp)
        run {
            val tv = requireView().findViewById<TextView>(R.id.t_res_area)
            val sb = CalcFormatHelpers.newBuilderForView(tv, "t_res_area")
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, result, sb, 2, tv)
        }
        val xs = (2.0 * a * a * restYp * restYp * restYp) / (3.0 * b * b * result)
        run {
            val tv = requireView().findViewById<TextView>(R.id.t_res_xs)
            val sb = CalcFormatHelpers.newBuilderForView(tv, "t_res_xs")
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, xs, sb, 0, tv)
        }
    }

    /**
     * Clears the text of each input whose variable is 0.0, unless that field has focus or is
     * disabled as the current derived field. It then puts the caption strings back into both
     * result views. Derived values never set their variable, so this is what empties a derived
     * field once the other inputs no longer support it.
     */
    fun resetEmptyResults(){
        if(sideA == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled){
            requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        }
        if(sideB == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled){
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()

        }
        if(xp == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_xp).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_xp).isEnabled){
            requireView().findViewById<TextInputEditText>(R.id.e_xp).text?.clear()

        }
        if(yp == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_yp).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_yp).isEnabled){
            requireView().findViewById<TextInputEditText>(R.id.e_yp).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
    }

    /**
     * Copies the current text of one view, chosen by the index bound in refreshState, to the
     * clipboard through ShapeCommon. It reads the text at click time, so it copies whatever the
     * field or result view shows then, units included. Any index outside 0 to 5 throws
     * NullPointerException.
     */
    class CopyClickListener(private val whatToCopy: Int, private val fragment: EllipticalSegmentFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (whatToCopy) {
                0 -> ShapeCommon.copyToClipboard(fragment.context,fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context,fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context,fragment.requireView().findViewById<TextInputEditText>(R.id.e_xp).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context,fragment.requireView().findViewById<TextInputEditText>(R.id.e_yp).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context,fragment.requireView().findViewById<TextView>(R.id.t_res_area).text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context,fragment.requireView().findViewById<TextView>(R.id.t_res_xs).text.toString())
                else -> throw NullPointerException()
            }
        }

    }
}
