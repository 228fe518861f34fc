/*
 * Shows a screen where three typed values a, b and h of an elliptical cone produce its volume and
 * surface, and copy buttons put any input or result on the clipboard. On an unlocked shape,
 * bindShapeViews attaches text watchers that parse each field into sideA, sideB or sideH and call
 * updateResults. updateResults resets warnings and labels through clearZeroInputs and writes
 * formatted results only when all three sides are positive. refreshState wires the copy buttons,
 * and resetShape returns fields, sides and labels to their empty state. View lookups go through a
 * per-fragment id cache that onDestroyView and clearViewCache empty.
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
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import sk.dorvaro.geometryad.R
import java.util.HashMap

// Elliptical cone with semi-axes a, b and height h.
//	*	Volume: (1/3)π·a·b·h.
//	*	Surface: (π/2)·(b·√(a²+h²) + a·√(b²+h²)).
class EllipticalConeFragment : LockedShapeFragment() {

    /**
     * Maps layout ids to views of the current view hierarchy; it is created on the first lookup
     * and must be emptied whenever that hierarchy is destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for resId, or looks it up in this fragment's view and stores it. A
     * lookup that finds nothing stores null, and a null entry reads the same as a missing one, so
     * that id is searched again on the next call. While this.view is null the result is null too.
     */
    override fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![resId]
        if (view == null) {
            view = this.view?.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    /**
     * Last parsed input values; 0.0 stands for an empty or unparsable field, and updateResults
     * computes only when all three are above zero.
     */
    var sideB: Double = 0.0
    var sideA: Double = 0.0
    var sideH: Double = 0.0

    /**
     * Copies one text to the clipboard: index 0, 1 and 2 select inputs a, b and h, 3 the volume
     * label and 4 the surface label, and any other index throws when clicked.
     */
    class CopyClickListener(
        private val index: Int,
        private val fragment: EllipticalConeFragment
    ) : View.OnClickListener {
        /**
         * Each branch reads the text at click time, so it copies whatever is shown then, including
         * the default label text when no result is present.
         */
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    val ctx = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(ctx, text)
                }
                1 -> {
                    val ctx = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(ctx, text)
                }
                2 -> {
                    val ctx = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(ctx, text)
                }
                3 -> {
                    val ctx = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.t_res_volume) as TextView).text.toString()
                    ShapeCommon.copyToClipboard(ctx, text)
                }
                4 -> {
                    val ctx = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.t_res_surface) as TextView).text.toString()
                    ShapeCommon.copyToClipboard(ctx, text)
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Re-enables the inputs only when unlocked, then clears warnings, sides and texts and restores
     * the default labels.
     */
    override fun resetShape() {
        if (!locked) {
            (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
        }
        (findCachedViewById(R.id.warnA) as com.google.android.material.textfield.TextInputLayout).error = null
        (findCachedViewById(R.id.warnB) as com.google.android.material.textfield.TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as com.google.android.material.textfield.TextInputLayout).error = null
        // Sides are zeroed before the texts are cleared, so if clearing a focused field fires its
        // watcher, updateResults sees no leftover side and only shows the default labels.
        sideB = 0.0
        sideA = 0.0
        sideH = 0.0
        (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).text?.clear()
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
        (findCachedViewById(R.id.t_res_surface) as TextView).text = getString(R.string.surface)
    }

    /**
     * Locked shapes get disabled fields and no watchers, so their inputs never reach
     * updateResults. Each call on an unlocked shape adds a further watcher to each of the three
     * fields.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        if (!locked) {
            (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only changes in the focused field count. Text cleared by code in unfocused
                    // fields, as clearZeroInputs and resetShape do, also fires this callback and
                    // is ignored here, which keeps those clears from looping back into
                    // updateResults.
                    if ((findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isFocused) {
                        var _result = 0.0
                        try {
                            _result = s.toString().toDouble()
                        } catch (e: Exception) {
                            // unparsable input counts as zero
                        }
                        sideA = _result
                        updateResults()
                    }
                }
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
            (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isFocused) {
                        var _result = 0.0
                        try {
                            _result = s.toString().toDouble()
                        } catch (e: Exception) {
                            // unparsable input counts as zero
                        }
                        // Parsed the same way as a; b is a factor of the volume and appears both
                        // inside and outside the square roots of the surface.
                        sideB = _result
                        updateResults()
                    }
                }
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
            (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isFocused) {
                        var _result = 0.0
                        try {
                            _result = s.toString().toDouble()
                        } catch (e: Exception) {
                            // unparsable input counts as zero
                        }
                        // Parsed the same way as a; h enters the volume directly and both square
                        // roots of the surface squared.
                        sideH = _result
                        updateResults()
                    }
                }
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        } else {
            (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isEnabled = false
        }
    }

    /**
     * Sets the five copy buttons; the indices passed here must match the branches of
     * CopyClickListener.onClick.
     */
    override fun refreshState() {
        (findCachedViewById(R.id.b_copy_a) as ImageButton).setOnClickListener(CopyClickListener(0, this))
        (findCachedViewById(R.id.b_copy_b) as ImageButton).setOnClickListener(CopyClickListener(1, this))
        (findCachedViewById(R.id.b_copy_h) as ImageButton).setOnClickListener(CopyClickListener(2, this))
        (findCachedViewById(R.id.b_copy_volume) as ImageButton).setOnClickListener(CopyClickListener(3, this))
        (findCachedViewById(R.id.b_copy_surface) as ImageButton).setOnClickListener(CopyClickListener(4, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        return inflater.inflate(R.layout.fragment_shape_cone_elliptical, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; emptying the cache makes later lookups
        // search the new view instead of returning detached ones.
        viewCache?.clear()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Recomputes both results from the three sides. It first clears warnings and enables the
     * fields, then clearZeroInputs blanks unfocused zero fields and resets both labels, so a stale
     * result never stays once a side becomes invalid.
     */
    fun updateResults() {
        (findCachedViewById(R.id.warnB) as com.google.android.material.textfield.TextInputLayout).error = null
        (findCachedViewById(R.id.warnA) as com.google.android.material.textfield.TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as com.google.android.material.textfield.TextInputLayout).error = null
        (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isEnabled = true
        clearZeroInputs()
        // Zero stands for a missing or unparsable side, so any zero side leaves the labels without
        // a result. Negative sides block the calculation as well.
        if (sideA > 0.0 && sideB > 0.0 && sideH > 0.0) {
            val pi = ShapeCommon.piValue
            // h² is shared by both square roots of the surface.
            val heightSquared = sideH * sideH
            // Example: a = 3, b = 4, h = 4 gives volume 16π ≈ 50.27 and surface (4·√25 +
            // 3·√32)·π/2 = (20 + 16.97)·π/2 ≈ 58.07.
            val volume = 0.3333333333333333 * pi * sideA * sideB * sideH
            val surface = (Math.sqrt(sideA * sideA + heightSquared) * sideB + Math.sqrt(sideB * sideB + heightSquared) * sideA) * (pi * 0.5)
            // Both labels hold their default text from clearZeroInputs at this point, and each is
            // formatted from its own view and id name.
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, volume, CalcFormatHelpers.newBuilderForView(findCachedViewById(R.id.t_res_volume) as TextView, "t_res_volume"), 3, findCachedViewById(R.id.t_res_volume) as TextView)
            CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, surface, CalcFormatHelpers.newBuilderForView(findCachedViewById(R.id.t_res_surface) as TextView, "t_res_surface"), 2, findCachedViewById(R.id.t_res_surface) as TextView)
        } else {
            clearZeroInputs()
        }
    }

    /**
     * Clears each input whose side is 0.0, but only when that field is unfocused and enabled, so
     * the field being typed in keeps its text and locked fields stay as they are. For example, if
     * a holds "abc", which parsed to 0.0, and the user now types in b, the a field is emptied.
     */
    fun clearZeroInputs() {
        if (sideB == 0.0
            && !(findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isFocused
            && (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_b) as com.google.android.material.textfield.TextInputEditText).text?.clear()
        }
        if (sideA == 0.0
            && !(findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isFocused
            && (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_a) as com.google.android.material.textfield.TextInputEditText).text?.clear()
        }
        // Whatever the sides, both labels end up with their default strings, and updateResults
        // writes over them only when every side is positive.
        if (sideH == 0.0
            && !(findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isFocused
            && (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).isEnabled) {
            (findCachedViewById(R.id.e_h) as com.google.android.material.textfield.TextInputEditText).text?.clear()
        }
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
        (findCachedViewById(R.id.t_res_surface) as TextView).text = getString(R.string.surface)
    }
}
