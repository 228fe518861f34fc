/*
 * Computes the volume and surface of a torus from two radii typed by the user and shows them with
 * unit suffixes. bindShapeViews attaches text watchers that parse each edit into innerRadius or
 * outerRadius and then call shapeUpdate. shapeUpdate validates the pair and writes either results
 * or placeholders, while clearUnfocusedFields and resetShape restore the empty state. refreshState
 * wires the copy buttons, and the inherited locked flag decides whether the inputs are editable at
 * all.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_shape_torus.*

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import sk.dorvaro.geometryad.R

class TorusFragment : LockedShapeFragment() {

    /**
     * Both radii hold the last parsed input. 0.0 stands for an empty or unparseable field, and
     * every check treats any value not above 0 as missing.
     */
    private var outerRadius: Double = 0.0
    private var innerRadius: Double = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shape_torus, container, false)

    override fun refreshState() {
        // Each copy button reads its view's text at tap time, so when no result exists the
        // placeholder label text is copied as shown.
        b_copy_r.setOnClickListener { ShapeCommon.copyToClipboard(context, e_r.text.toString()) }
        b_copy_r_outer.setOnClickListener { ShapeCommon.copyToClipboard(context, e_r_outer.text.toString()) }
        b_copy_volume.setOnClickListener { ShapeCommon.copyToClipboard(context, t_res_volume.text.toString()) }
        b_copy_surface.setOnClickListener { ShapeCommon.copyToClipboard(context, t_res_surface.text.toString()) }
    }

    /**
     * Clears inputs, warnings and results. The fields are re-enabled only when unlocked, so a
     * locked fragment stays read-only.
     */
    override fun resetShape() {
        if (!locked) {
            e_r.isEnabled = true
            e_r_outer.isEnabled = true
        }
        warnR.error = null
        warnRouter.error = null
        // The radii are zeroed directly because the watchers ignore edits to unfocused fields, so
        // clearing the text alone may not reset them.
        innerRadius = 0.0
        outerRadius = 0.0
        e_r.text?.clear()
        e_r_outer.text?.clear()
        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
    }

    private fun shapeUpdate() {
        e_r_outer.isEnabled = true
        e_r.isEnabled = true
        // This first call resets both result labels to placeholders, so any path below that writes
        // no result leaves no stale values on screen.
        clearUnfocusedFields()

        warnR.error = null
        warnRouter.error = null

        // The outer radius must exceed the inner one; the warning goes to the field being edited.
        var mustCheckResult = true
        // Equal radii also fail this check. For example, typing r = 5 while R is 4 sets warnR to
        // the must-be-below-4 message and suppresses the result. If neither field is focused, no
        // warning is set and the result is still computed.
        if (innerRadius > 0 && outerRadius > 0 && outerRadius <= innerRadius) {
            if (e_r.isFocused) {
                warnR.error = "r " + getString(R.string.must_be) + " < " + DecimalFormatHolder.formatter.format(outerRadius)
                mustCheckResult = false
            } else if (e_r_outer.isFocused) {
                warnRouter.error = "R " + getString(R.string.must_be) + " > " + DecimalFormatHolder.formatter.format(innerRadius)
                mustCheckResult = false
            }
        }

        if (mustCheckResult) {
            if (innerRadius > 0 && outerRadius > 0) {
                val piValue = ShapeCommon.piValue
                // Volume is 2·piValue²·r²·R and surface is 4·piValue²·r·R. For example, r = 1 and
                // R = 2 give volume 4·piValue² and surface 8·piValue², suffixed with the unit
                // strings for exponents 3 and 2.
                val result1 = 2.0 * piValue * piValue * innerRadius * innerRadius * outerRadius
                t_res_volume.text = DecimalFormatHolder.formatter.format(result1) + ShapeCommon.getUnitSuffix(3)
                val result2 = 4.0 * piValue * piValue * innerRadius * outerRadius
                t_res_surface.text = DecimalFormatHolder.formatter.format(result2) + ShapeCommon.getUnitSuffix(2)
                return
            }
            // Reached when a radius is still missing. The call repeats the clearing so that an
            // unfocused field whose value parsed to 0 is emptied.
            clearUnfocusedFields()
        }
    }

    fun clearUnfocusedFields() {
        // A field is emptied only when its radius is 0, it lacks focus and it is enabled, so the
        // field being typed in is never wiped mid-edit. Text such as "-" or "." that parsed to 0
        // is cleared on the next update driven by the other field.
        if (outerRadius == 0.0 && !e_r_outer.isFocused && e_r_outer.isEnabled) {
            e_r_outer.text?.clear()
        }
        if (innerRadius == 0.0 && !e_r.isFocused && e_r.isEnabled) {
            e_r.text?.clear()
        }

        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        // When locked, no watchers are attached, so the inputs never change the radii and the
        // results stay as reset.
        if (!locked) {
            e_r.isEnabled = true
            e_r_outer.isEnabled = true

            e_r.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check stops programmatic text changes, such as the clearing in
                    // clearUnfocusedFields, from re-entering shapeUpdate.
                    if (e_r.isFocused) {
                        // Any parse failure, including an empty string, becomes 0.0. A negative
                        // number parses normally but never passes the > 0 checks, so no result is
                        // shown.
                        innerRadius = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        shapeUpdate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            e_r_outer.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r_outer.isFocused) {
                        outerRadius = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        shapeUpdate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            e_r.isEnabled = false
            e_r_outer.isEnabled = false
        }
    }
}
