/*
 * Computes the volume and surface of a barrel whose two end radii may differ, from seven text
 * fields: radius or diameter for each end, radius or diameter for the widest middle section, and
 * the height. Each field's TextWatcher parses the user's typing into a numeric field and calls
 * calculateResults, which fills the matching radius or diameter field, disables it, and writes
 * five result labels. clearEmptyFields restores captions whenever a result can't be computed, and
 * resetShape returns everything to zero. When the fragment is locked, no watchers are attached and
 * the inputs stay disabled.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_barrel_asymmetric.*
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

class ShapeBarrelAsymmetricFragment : LockedShapeFragment() {
    /**
     * These fields hold the last number parsed from each input, and only while the user types into
     * that field with focus. 0.0 means empty or unparsable. Text that calculateResults writes into
     * a partner field never flows back here, because that field is unfocused when it changes.
     */
    private var diameter1 = 0.0
    private var diameter2 = 0.0
    private var height = 0.0
    private var outerDiameter = 0.0
    private var outerRadius = 0.0
    private var radius1 = 0.0
    private var radius2 = 0.0

    /**
     * Each run starts from a neutral state: errors cleared and every input enabled. It then
     * resolves the three radii, and either writes all five results or, if any input is zero,
     * restores the captions.
     */
    private fun calculateResults() {
        warnD1.error = null
        warnD2.error = null

        warnDOuter.error = null
        warnRouter.error = null
        warnR1.error = null
        warnR2.error = null
        warnH.error = null

        // The inputs are re-enabled before clearEmptyFields so that a partner disabled on the
        // previous run gets its derived text cleared once its source drops to zero.
        // clearEmptyFields only clears enabled fields.
        e_d1.setEnabled(true)
        e_d2.setEnabled(true)

        e_d_outer.setEnabled(true)
        e_r_outer.setEnabled(true)
        e_r1.setEnabled(true)
        e_r2.setEnabled(true)
        e_h.setEnabled(true)

        clearEmptyFields()

        // Each radius is taken as entered or derived from its diameter; the other field gets the computed value.
        val r1: Double

        // A radius wins over its diameter when both are nonzero. With only diameter1 = 5, the
        // radius field becomes disabled and shows 2.5, and r1 = 2.5.
        if (radius1 != 0.0) {

            e_d1.isEnabled = false
            // The unit is appended after a space unless the symbol is empty or a single space.
            // That makes the text unparsable as a number, which is harmless because this field is
            // disabled and unfocused.
            e_d1.setText(DecimalFormatHolder.formatter.format(2 * radius1) +
                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""))
            r1 = radius1

        } else if (diameter1 != 0.0) {

            e_r1.isEnabled = false
            e_r1.setText(DecimalFormatHolder.formatter.format(diameter1 / 2.0) +
                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""))
            r1 = diameter1 / 2.0

        } else {
            r1 = 0.0
        }

        val r2: Double

        if (radius2 != 0.0) {

            e_d2.isEnabled = false
            e_d2.setText(DecimalFormatHolder.formatter.format(2 * radius2) +
                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""))
            r2 = radius2

        } else if (diameter2 != 0.0) {

            e_r2.isEnabled = false
            e_r2.setText(DecimalFormatHolder.formatter.format(diameter2 / 2.0) +
                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""))
            r2 = diameter2 / 2.0

        } else {
            r2 = 0.0
        }

        // The widest-section radius is resolved the same way, with the radius taking precedence
        // over the diameter.
        val outerR: Double

        if (outerRadius != 0.0) {

            e_d_outer.isEnabled = false
            e_d_outer.setText(DecimalFormatHolder.formatter.format(2 * outerRadius) +
                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""))
            outerR = outerRadius

        } else if (outerDiameter != 0.0) {

            e_r_outer.isEnabled = false
            e_r_outer.setText(DecimalFormatHolder.formatter.format(outerDiameter / 2.0) +
                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else ""))
            outerR = outerDiameter / 2.0

        } else {
            outerR = 0.0
        }

        // All four values must be nonzero. Negative numbers pass this check unchanged.
        if (r1 != 0.0 && r2 != 0.0 && outerR != 0.0 && height != 0.0) {

            // The elliptical volume sums two halves, one per end radius, each computed as (r² +
            // 2R²)·π·h/3·½. For r1 = 1, r2 = 2, R = 3, h = 2 this gives 22π/3 + 19π/3 = 41π/3 ≈
            // 13.67π, with piValue used as π.
            val s = ShapeCommon.piValue * height
            val outerSq = 2.0 * outerR * outerR

            val tvRes1 = t_res_volume_elliptical
            tvRes1.text = StringBuilder().append(DecimalFormatHolder.formatter.format(
                (r2 * r2 + outerSq) * s / 3.0 * 0.5 +
                    (r1 * r1 + outerSq) * s / 3.0 * 0.5
            )).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '³' else ""
            ).toString()

            // The parabolic volume also averages two halves, each (4Rr + 3r² + 8R²)·π·h/15·½. For
            // the same inputs the terms are 108 and 87, giving 7.2π + 5.8π = 13π.
            val tvRes2 = t_res_volume_parabolic
            val s2 = ShapeCommon.piValue * height
            val outer4 = 4.0 * outerR
            val outer8 = 8.0 * outerR * outerR

            tvRes2.text = StringBuilder().append(DecimalFormatHolder.formatter.format(
                (outer4 * r2 + 3.0 * r2 * r2 + outer8) * s2 / 15.0 * 0.5 +
                    (outer4 * r1 + 3.0 * r1 * r1 + outer8) * s2 / 15.0 * 0.5
            )).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '³' else ""
            ).toString()

            // The surface treats each half as a conical frustum of height h/2 running from the end
            // radius to R. Its slant is √((r−R)² + (h/2)²) and its lateral area is π·slant·(r+R).
            val halfHeight = height / 2.0
            val halfHeightSq = halfHeight * halfHeight

            // For r1 = 1, R = 3, h = 2 the slant is √(4 + 1) = √5, and for r2 = 2 it is √2. The
            // total lateral area is then π(4√5 + 5√2) ≈ 16.02π.
            val l1 = sqrt((r1 - outerR) * (r1 - outerR) + halfHeightSq)
            val surface1 = l1 * (r1 + outerR) * ShapeCommon.piValue + ShapeCommon.piValue * r1 * r1

            val l2 = sqrt((r2 - outerR) * (r2 - outerR) + halfHeightSq)

            // The total surface adds both end discs, π·r1² and π·r2², to the two lateral areas.
            val surface = l2 * (r2 + outerR) * ShapeCommon.piValue + ShapeCommon.piValue * r2 * r2 + surface1

            val lateral1 = l1 * (r1 + outerR) * ShapeCommon.piValue
            val lateral = l2 * (r2 + outerR) * ShapeCommon.piValue + lateral1

            // The base shown is the disc of r2 alone.
            val base = ShapeCommon.piValue * r2 * r2

            val tvRes3 = t_res_surface
            tvRes3.text = StringBuilder().append(DecimalFormatHolder.formatter.format(surface)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '²' else ""
            ).toString()

            val tvRes4 = t_res_surface_lateral
            tvRes4.text = StringBuilder().append(DecimalFormatHolder.formatter.format(lateral)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '²' else ""
            ).toString()

            val tvRes5 = t_res_surface_base
            tvRes5.text = StringBuilder().append(DecimalFormatHolder.formatter.format(base)).append(
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '²' else ""
            ).toString()

        } else {

            // This call replaces the result labels with their captions, so no stale numbers stay
            // visible after an input is cleared.
            clearEmptyFields()

        }

    }

    /**
     * This method clears only fields whose value is zero, that aren't focused and that are
     * enabled. The focus check keeps the field being typed in from being emptied under the cursor,
     * for example while it holds "-" or ".". Disabled fields keep the value derived for them.
     */
    private fun clearEmptyFields() {

        if (outerDiameter == 0.0 && !e_d_outer.isFocused) {
            if (e_d_outer.isEnabled) {
                e_d_outer.text?.clear()
            }
        }
        if (outerRadius == 0.0 && !e_r_outer.isFocused) {
            if (e_r_outer.isEnabled) {
                e_r_outer.text?.clear()
            }
        }
        if (radius1 == 0.0 && !e_r1.isFocused) {
            if (e_r1.isEnabled) {
                e_r1.text?.clear()
            }
        }
        if (diameter1 == 0.0 && !e_d1.isFocused) {
            if (e_d1.isEnabled) {
                e_d1.text?.clear()
            }
        }
        if (radius2 == 0.0 && !e_r2.isFocused) {
            if (e_r2.isEnabled) {
                e_r2.text?.clear()
            }
        }
        if (diameter2 == 0.0 && !e_d2.isFocused) {
            if (e_d2.isEnabled) {
                e_d2.text?.clear()
            }
        }
        if (height == 0.0 && !e_h.isFocused) {
            if (e_h.isEnabled) {
                e_h.text?.clear()
            }
        }
        // These assignments restore the captions. calculateResults overwrites them again right
        // afterwards when all inputs are valid.
        t_res_volume_elliptical.text = getString(R.string.volume_elliptical)
        t_res_volume_parabolic.text = getString(R.string.volume_parabolic)
        t_res_surface.text = getString(R.string.surface)
        t_res_surface_lateral.text = getString(R.string.surfaceLateral)
        t_res_surface_base.text = getString(R.string.surfaceBase)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shape_barrel_asymmetric, container, false)
    }

    /**
     * Watchers are attached only when the fragment isn't locked. Otherwise every input is disabled
     * and typing can't reach the computation.
     */
    override fun bindShapeViews(view: View) {

        setupInfoButton(view, 4)

        if (!locked){

            e_r1.isEnabled = true
            e_d1.isEnabled = true
            e_r2.isEnabled = true
            e_d2.isEnabled = true
            e_r_outer.isEnabled = true
            e_d_outer.isEnabled = true
            e_h.isEnabled = true

            // Every watcher acts only when its own field has focus. This stops calculateResults's
            // own setText calls on partner fields from recursing or overwriting the user's input.
            e_r1.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r1.isFocused){
                        // Any parse failure, such as empty text or text carrying a unit suffix, is
                        // stored as 0.0, which the computation treats as missing.
                        radius1 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            e_d1.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_d1.isFocused){
                        diameter1 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_r2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r2.isFocused){
                        radius2 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            e_d2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_d2.isFocused){
                        diameter2 = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_r_outer.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r_outer.isFocused){
                        outerRadius = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            e_d_outer.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_d_outer.isFocused){
                        outerDiameter = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_h.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_h.isFocused){
                        height = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        calculateResults()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        }

        else {

            e_r1.isEnabled = false
            e_d1.isEnabled = false

            e_r2.isEnabled = false
            e_d2.isEnabled = false

            e_r_outer.isEnabled = false
            e_d_outer.isEnabled = false

            e_h.isEnabled = false

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This method zeros every numeric field, clears every input, and restores the captions and
     * enabled states.
     */
    override fun resetShape() {

        if (!locked){

            e_d1.isEnabled = true
            e_d2.isEnabled = true

            e_d_outer.isEnabled = true
            e_r_outer.isEnabled = true
            e_r1.isEnabled = true
            e_r2.isEnabled = true
            e_h.isEnabled = true

        }

        warnD1.error = null
        warnD2.error = null

        warnDOuter.error = null
        warnRouter.error = null
        warnR1.error = null
        warnR2.error = null
        warnH.error = null

        // The values are zeroed before the texts are cleared. If a focused field's watcher fires
        // on its clear, calculateResults then sees only zeros and just restores the captions.
        diameter1 = 0.0
        diameter2 = 0.0
        outerDiameter = 0.0
        outerRadius = 0.0
        radius1 = 0.0
        radius2 = 0.0
        height = 0.0

        e_d1.text?.clear()
        e_d2.text?.clear()
        e_d_outer.text?.clear()
        e_r_outer.text?.clear()
        e_r1.text?.clear()
        e_r2.text?.clear()
        e_h.text?.clear()
        t_res_volume_elliptical.text = getString(R.string.volume_elliptical)
        t_res_volume_parabolic.text = getString(R.string.volume_parabolic)
        t_res_surface.text = getString(R.string.surface)
        t_res_surface_lateral.text = getString(R.string.surfaceLateral)
        t_res_surface_base.text = getString(R.string.surfaceBase)

        e_d1.isEnabled = true
        e_d2.isEnabled = true

        e_d_outer.isEnabled = true
        e_r_outer.isEnabled = true
        e_r1.isEnabled = true
        e_r2.isEnabled = true
        e_h.isEnabled = true

    }

    /**
     * The copy buttons are wired to copy each field's text exactly as displayed, including the
     * unit suffix on computed values. A result label that has no value copies its caption.
     */
    override fun refreshState() {

        b_copy_r1.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_r1.text.toString()) }
        b_copy_d1.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_d1.text.toString()) }
        b_copy_r2.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_r2.text.toString()) }
        b_copy_d2.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_d2.text.toString()) }
        b_copy_r_outer.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_r_outer.text.toString()) }
        b_copy_d_outer.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_d_outer.text.toString()) }
        b_copy_h.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), e_h.text.toString()) }
        b_copy_volume_elliptical.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), t_res_volume_elliptical.text.toString()) }
        b_copy_volume_parabolic.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), t_res_volume_parabolic.text.toString()) }
        b_copy_surface.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), t_res_surface.text.toString()) }
        b_copy_surface_lateral.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), t_res_surface_lateral.text.toString()) }
        b_copy_surface_base.setOnClickListener { ShapeCommon.copyToClipboard(requireContext(), t_res_surface_base.text.toString()) }

    }

}
