/*
 * Runs a barrel calculator screen whose seven text inputs (radius r, diameter, outer radius R,
 * outer diameter, height h and two volumes) each feed a Double field through a focus-gated
 * TextWatcher, with 0.0 meaning "not given". Every accepted keystroke goes to validateInputs,
 * which checks only the focused input against a bound from the other known values and, if it
 * passes, calls calculateMissingValue. That method wipes previously derived text via
 * clearUnfocusedInputs, resolves r and R, takes the first matching set of three knowns and writes
 * the unknowns and three surfaces back, disabling the inputs it filled.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

class ShapeBarrelFragment : LockedShapeFragment() {

    /**
     * Backing values for the seven inputs, written only by each input's own watcher while it has
     * focus; 0.0 stands for "not given" everywhere, so a typed zero and an empty or unparseable
     * input behave the same.
     */
    var diameter: Double = 0.0
    var outerDiameter: Double = 0.0
    var outerRadius: Double = 0.0
    var radius: Double = 0.0
    var height: Double = 0.0
    /**
     * The two volumes are alternative inputs: once one is non-zero, calculateMissingValue disables
     * the other input and fills it with a computed value.
     */
    var ellipticalVolume: Double = 0.0
    var parabolicVolume: Double = 0.0
    /**
     * Created on first use by findCachedViewById and emptied in onDestroyView and clearViewCache.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Inflates the barrel layout without attaching it; every lookup below goes through
     * requireView(), so those methods may only run while this view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_barrel, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps findCachedViewById from handing out views of a destroyed
        // hierarchy.
        viewCache?.clear()
    }

    /**
     * Enables or disables the seven inputs according to locked and, when unlocked, attaches one
     * watcher per input.
     */
    override fun bindShapeViews(view: View) {

        setupInfoButton(view, 3)

        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_h).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(true)

            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {

                        // The field is updated before validateInputs runs because validation reads
                        // the fields, not the text.
                        radius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

            // Diameter only counts while radius is 0.0: validateInputs and calculateMissingValue
            // both take r from radius first and fall back to diameter / 2.
            requireView().findViewById<TextInputEditText>(R.id.e_d).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                        diameter = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

            // Outer radius becomes R directly and takes precedence over outer diameter, as radius
            // does over diameter.
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused) {
                        outerRadius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

            // Outer diameter is halved into R only while outerRadius is 0.0.
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isFocused) {
                        outerDiameter = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

            // Height is a known in five of the seven solving cases; without it
            // calculateMissingValue can only derive h from r, R and one volume.
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        height = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

            // A non-zero elliptical volume makes calculateMissingValue disable the parabolic input
            // and compute it instead.
            requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).isFocused) {
                        ellipticalVolume = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

            // Each parabolic solving case has an elliptical counterpart with the same other knowns
            // that is tested first, so a parabolic value only drives the calculation while the
            // elliptical field is 0.0.
            requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if(requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).isFocused) {
                        parabolicVolume = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        validateInputs(this@ShapeBarrelFragment)
                    }
                }
            })

        } else {
            // Locked inputs are disabled and get no watchers, so typing cannot change any field.
            requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(false)
            requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(false)
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(false)
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(false)
            requireView().findViewById<TextInputEditText>(R.id.e_h).setEnabled(false)
            requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(false)
            requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(false)
        }
    }

    /**
     * Binds each copy button to a CopyClickListener whose index picks the view to copy: 1 to 7 are
     * the inputs in the order r, d, R, D, h, elliptical and parabolic volume; 8 and 9 are total
     * and lateral surface; 0 is the base surface.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(
            CopyClickListener(1, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(
            CopyClickListener(2, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_r_outer).setOnClickListener(
            CopyClickListener(3, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_d_outer).setOnClickListener(
            CopyClickListener(4, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(
            CopyClickListener(5, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_volume_elliptical).setOnClickListener(
            CopyClickListener(6, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_volume_parabolic).setOnClickListener(
            CopyClickListener(7, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(
            CopyClickListener(8, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(
            CopyClickListener(9, this))

        requireView().findViewById<ImageButton>(R.id.b_copy_surface_base).setOnClickListener(
            CopyClickListener(0, this))
    }

    /**
     * Returns the screen to an empty state: re-enables the inputs unless locked, clears every
     * error message, zeroes every field, empties every input and puts the result labels back to
     * their placeholder strings.
     */
    override fun resetShape() {

        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_h).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(true)
            requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(true)
        }

        requireView().findViewById<TextInputLayout>(R.id.warnD).setError(null)
        requireView().findViewById<TextInputLayout>(R.id.warnDOuter).setError(null)
        requireView().findViewById<TextInputLayout>(R.id.warnRouter).setError(null)
        requireView().findViewById<TextInputLayout>(R.id.warnR).setError(null)
        requireView().findViewById<TextInputLayout>(R.id.warnH).setError(null)
        requireView().findViewById<TextInputLayout>(R.id.warnVolumeElliptical).setError(null)
        requireView().findViewById<TextInputLayout>(R.id.warnVolumeParabolic).setError(null)

        // The fields are zeroed before the texts are cleared, because clearing a focused input
        // fires its watcher; the validation and recalculation that follow then find every value
        // not given, match no case and leave the inputs empty.
        radius = 0.0
        diameter = 0.0
        outerRadius = 0.0
        outerDiameter = 0.0
        height = 0.0
        ellipticalVolume = 0.0
        parabolicVolume = 0.0



        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d_outer).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    /**
     * Returns the view with id i, remembering the lookup in viewCache; with no fragment view it
     * returns null and caches nothing.
     */
    override fun findCachedViewById(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var foundView = viewCache!![i]
        // A cached null counts as a miss, so an id absent from the layout is looked up again on
        // every call.
        if (foundView == null) {
            val root = view ?: return null
            foundView = root.findViewById<View>(i)
            viewCache!![i] = foundView
        }
        return foundView
    }

    /**
     * Empties viewCache so later lookups go back to the view hierarchy.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Empties each input whose field is 0.0 unless it is focused or disabled, then resets the
     * three result labels. calculateMissingValue writes derived values with setText while their
     * fields stay 0.0, so this removes stale derived values and keeps values the user typed.
     */
    fun clearUnfocusedInputs() {
        // The focus test keeps the input being edited from being wiped mid-typing, for example
        // while it reads "0." and so parses to 0.0.
        if (diameter == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused)
            // Disabled inputs hold values derived in the current pass, such as a diameter written
            // from a radius; the last call in calculateMissingValue relies on this to keep them
            // when no case matched.
            if (requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()

        if (outerDiameter == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isFocused)
            if (requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).text?.clear()

        if (outerRadius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused)
            if (requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text?.clear()

        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused)
            if (requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()

        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused)
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()

        if (ellipticalVolume == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).isFocused)
            if (requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).text?.clear()

        if (parabolicVolume == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).isFocused)
            if (requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).isEnabled)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).text?.clear()

        // The labels are reset every time; showSurfaceArea fills them again when a solving case
        // matches.
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).text = getString(R.string.surfaceBase)
    }

    /**
     * Recomputes everything derivable from the fields. It re-enables every input, wipes stale
     * derived text, resolves r and R, disables one volume input if the other is given, then tries
     * seven cases of three knowns in order; the first match fills the unknowns and surfaces and
     * returns. Example used below: r = 1, R = 2, h = 3 gives elliptical volume 9·piValue and
     * parabolic volume 8.6·piValue, and each case recovers the missing values from any three of
     * these.
     */
    fun calculateMissingValue() {
        // Enabling every input first undoes the disabling of the previous pass, so
        // clearUnfocusedInputs can wipe every derived value before new ones are written.
        requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(true)
        requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(true)
        requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(true)
        requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(true)
        requireView().findViewById<TextInputEditText>(R.id.e_h).setEnabled(true)
        requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(true)
        requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(true)

        clearUnfocusedInputs()

        // r is the radius if given, else half the diameter, else 0.0; the companion input is
        // filled and disabled, e.g. radius 1.5 writes 3 into the diameter input.
        val r = when {
            (radius != 0.0) -> {
                requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(false)
                // The unit symbol is appended after a space only when it is neither empty nor a
                // single space.
                requireView().findViewById<TextInputEditText>(R.id.e_d).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(radius * 2))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else "").toString())
                radius
            }
            (diameter != 0.0) -> {
                requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_r).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(diameter / 2.0))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else "").toString())
                diameter / 2
            }
            else -> 0.0
        }

        // R is resolved the same way, e.g. outer diameter 4 gives R = 2 and writes 2 into the
        // outer radius input.
        val rOuter = when{
            (outerRadius != 0.0) -> {
                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(2 * outerRadius))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else "").toString())
                outerRadius
            }

            (outerDiameter != 0.0) -> {
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(outerDiameter / 2))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else "").toString())
                outerDiameter/2
            }

            else -> 0.0
        }

        when{
            // Only one volume may be an input: the first non-zero one disables the other, which
            // the matching case then fills; with neither set, both stay enabled.
            ellipticalVolume != 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(false)
            }

            parabolicVolume != 0.0 -> {
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(false)
            }

            else -> {
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(true)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(true)
            }
        }

        when{
            (r != 0.0 && rOuter != 0.0 && height != 0.0) -> {
                //calculate parabolic and eliptical V
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(false)
                // Case 1, with r, R and h known: both volumes are outputs, computed directly.
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(false)
                showEllipticalVolume(r, rOuter, height)
                showParabolicVolume(r, rOuter, height)
                showSurfaceArea(r, rOuter, height)
                // Every case returns, so the clearUnfocusedInputs call at the end runs only when
                // no case matched.
                return
            }

            (r != 0.0 && rOuter != 0.0 && ellipticalVolume != 0.0) -> {
                //calculate H and parabolic V
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(false)
                // Case 2, with r, R and elliptical volume V known: h and parabolic volume are
                // outputs.
                requireView().findViewById<TextInputEditText>(R.id.e_h).setEnabled(false)
                // Inverts V = piValue·h·(r² + 2R²)/3; with r = 1, R = 2, V = 9·piValue this gives
                // h = 27/9 = 3. The result goes into the input but not into height, so the next
                // pass sees height as unknown again.
                val h = 3 * ellipticalVolume / ((r*r + 2 * rOuter *rOuter) * ShapeCommon.piValue)
                requireView().findViewById<TextInputEditText>(R.id.e_h).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(h))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else "").toString())
                showParabolicVolume(r, rOuter, h)
                showSurfaceArea(r, rOuter, h)
                return
            }

            (r != 0.0 && rOuter != 0.0 && parabolicVolume != 0.0) -> {
                //calculate H and eliptical V
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(false)
                // Case 3, with r, R and parabolic volume V known: h and elliptical volume are
                // outputs.
                requireView().findViewById<TextInputEditText>(R.id.e_h).setEnabled(false)
                // Inverts V = piValue·h·(8R² + 4Rr + 3r²)/15; with r = 1, R = 2, V = 8.6·piValue
                // this gives h = 129/43 = 3.
                val h = 15 * parabolicVolume / ((3 * r*r + (4 * rOuter * r + 8 * rOuter * rOuter)) * ShapeCommon.piValue)
                requireView().findViewById<TextInputEditText>(R.id.e_h).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(h))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol else "").toString())
                showEllipticalVolume(r, rOuter, h)
                showSurfaceArea(r, rOuter, h)
                return
            }

            (r != 0.0 && height != 0.0 && ellipticalVolume != 0.0) -> {
                //calculate rOuter and parabolic V
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(false)
                // Case 4, with r, h and elliptical volume known: R, outer diameter and parabolic
                // volume are outputs.
                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(false)

                // Solves the elliptical formula for R, shadowing the outer rOuter: for the example
                // 4.5 − 0.5 = 4, so R = 2. The radicand reaches zero exactly at the bounds
                // validateInputs applies to the focused input when r, h and elliptical volume are
                // all known; below zero sqrt returns NaN.
                val rOuter = sqrt(3 * ellipticalVolume/(ShapeCommon.piValue * 2 * height) - (r*r)/2)
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).let {
                    GeometryUtils.setEditTextValue(it, StringBuilder().append(DecimalFormatHolder.formatter.format(rOuter)).append(ShapeCommon.getUnitSuffix(0)).toString())}

                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).let { editView ->
                    GeometryUtils.setEditTextValue(editView, StringBuilder()
                        .append(DecimalFormatHolder.formatter.format(2*rOuter)).append(ShapeCommon.getUnitSuffix(0)).toString())
                }
                showParabolicVolume(r, rOuter, height)
                showSurfaceArea(r, rOuter, height)
                return
            }

            (r != 0.0 && height != 0.0 && parabolicVolume != 0.0) -> {
                //calculate rOuter and eliptical V
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setEnabled(false)
                // Case 5, with r, h and parabolic volume known: R, outer diameter and elliptical
                // volume are outputs.
                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(false)

                // R is the positive root of 8R² + 4rR + 3r² = 15V/(piValue·h): for r = 1, h = 3, V
                // = 8.6·piValue, sqrt(86 − 5) = 9 and (9 − 1)/4 = 2. At the validateInputs minimum
                // V = piValue·h·r²/5 the result is exactly 0.
                val rOuter = (sqrt(30 * parabolicVolume/(ShapeCommon.piValue * height) - 5 * r * r) - r) * 0.25
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).let {
                    GeometryUtils.setEditTextValue(it, StringBuilder().append(DecimalFormatHolder.formatter.format(rOuter)).append(ShapeCommon.getUnitSuffix(0)).toString())}

                requireView().findViewById<TextInputEditText>(R.id.e_d_outer).let { editView ->
                    GeometryUtils.setEditTextValue(editView, StringBuilder()
                        .append(DecimalFormatHolder.formatter.format(2*rOuter)).append(ShapeCommon.getUnitSuffix(0)).toString())
                }
                showEllipticalVolume(r, rOuter, height)
                showSurfaceArea(r, rOuter, height)
                return
            }

            (rOuter != 0.0 && height != 0.0 && ellipticalVolume != 0.0) -> {
                //calculate r and parabolic V
                requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(false)
                // Case 6, with R, h and elliptical volume known: r, diameter and parabolic volume
                // are outputs.
                requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setEnabled(false)

                // r = sqrt(3V/(piValue·h) − 2R²): the example gives sqrt(9 − 8) = 1; r reaches 0
                // at V = 2·piValue·R²·h/3, the lower bound validateInputs uses for this
                // combination.
                val r = sqrt(3 * ellipticalVolume / (ShapeCommon.piValue * height) - 2 * rOuter * rOuter)
                requireView().findViewById<TextInputEditText>(R.id.e_r).let {
                    GeometryUtils.setEditTextValue(it, StringBuilder().append(DecimalFormatHolder.formatter.format(r)).append(ShapeCommon.getUnitSuffix(0)).toString())}

                requireView().findViewById<TextInputEditText>(R.id.e_d).let { editView ->
                    GeometryUtils.setEditTextValue(editView, StringBuilder()
                        .append(DecimalFormatHolder.formatter.format(2*r)).append(ShapeCommon.getUnitSuffix(0)).toString())
                }
                showParabolicVolume(r, rOuter, height)
                showSurfaceArea(r, rOuter, height)
                return
            }

            (rOuter != 0.0 && height != 0.0 && parabolicVolume != 0.0) -> {
                //calculate r and eliptic V
                requireView().findViewById<TextInputEditText>(R.id.e_r).setEnabled(false)
                // Case 7, with R, h and parabolic volume known: r, diameter and elliptical volume
                // are outputs.
                requireView().findViewById<TextInputEditText>(R.id.e_d).setEnabled(false)
                requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setEnabled(false)

                // r is the positive root of 3r² + 4Rr + 8R² = 15V/(piValue·h): for the example
                // 25.8 − 16 = 9.8, times 5 is 49, and (7 − 4)/3 = 1. At the validateInputs lower
                // bound 8·piValue·R²·h/15 the result is 0.
                val r = 0.3333333333333333 * (sqrt(5*(9*parabolicVolume/(ShapeCommon.piValue * height) - 4*rOuter*rOuter)) - 2*rOuter)
                requireView().findViewById<TextInputEditText>(R.id.e_r).let {
                    GeometryUtils.setEditTextValue(it, StringBuilder().append(DecimalFormatHolder.formatter.format(r)).append(ShapeCommon.getUnitSuffix(0)).toString())}

                requireView().findViewById<TextInputEditText>(R.id.e_d).let { editView ->
                    GeometryUtils.setEditTextValue(editView, StringBuilder()
                        .append(DecimalFormatHolder.formatter.format(2*r)).append(ShapeCommon.getUnitSuffix(0)).toString())
                }
                showEllipticalVolume(r, rOuter, height)
                showSurfaceArea(r, rOuter, height)
                return
            }
        }

        // Reached only when no case matched: clears stale text again but keeps the disabled inputs
        // written in this pass.
        clearUnfocusedInputs()
    }

    /**
     * Computes piValue·h·(r² + 2R²)/3, writes it into the elliptical input with the unit symbol
     * and a superscript three, and returns it; the calls in this class ignore the return value.
     * For 1, 2, 3: (1 + 8)·3/3 = 9 times piValue.
     */
    fun showEllipticalVolume(r:Double, rOuter:Double, h:Double):Double{
        val v = (r*r + 2*rOuter*rOuter) * (ShapeCommon.piValue * h) / 3
        requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(v))
            .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '\u00b3' else "").toString())

        return v
    }

    /**
     * Computes piValue·h·(8R² + 4Rr + 3r²)/15 and writes it like the elliptical volume; for 1, 2,
     * 3: 43·3/15 = 8.6 times piValue.
     */
    fun showParabolicVolume(r:Double, rOuter:Double, h:Double):Double{
        val v = (8*rOuter*rOuter + (4*rOuter*r + 3*r*r)) * (ShapeCommon.piValue * h) / 15
        requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(v))
            .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '\u00b3' else "").toString())

        return v
    }

    /**
     * The lateral area has the form of two frustums of height h/2 meeting at radius R:
     * 2·piValue·(R + r)·slant, with slant sqrt((h/2)² + (r − R)²). The total adds two bases of
     * piValue·r², and the base label shows one. For r = 1, R = 2, h = 3: slant sqrt(3.25) ≈ 1.803,
     * lateral ≈ 10.82·piValue, total ≈ 12.82·piValue.
     */
    fun showSurfaceArea(r:Double, rOuter:Double, h:Double){
        val surface = 2 * (ShapeCommon.piValue * (rOuter + r) * sqrt((h/2)*(h/2) + (r - rOuter)*(r - rOuter)) + ShapeCommon.piValue * r * r)
        val surfaceLateral = 2 * (ShapeCommon.piValue * (rOuter + r) * sqrt((h/2)*(h/2) + (r - rOuter)*(r - rOuter)))
        val surfaceBase = ShapeCommon.piValue * r * r

        requireView().findViewById<TextView>(R.id.t_res_surface).let {
            it.text = StringBuilder().append(DecimalFormatHolder.formatter.format(surface)).append(ShapeCommon.getUnitSuffix(2)).toString()
        }

        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).let {
            it.text = StringBuilder().append(DecimalFormatHolder.formatter.format(surfaceLateral)).append(ShapeCommon.getUnitSuffix(2)).toString()
        }

        requireView().findViewById<TextView>(R.id.t_res_surface_base).let {
            it.text = StringBuilder().append(DecimalFormatHolder.formatter.format(surfaceBase)).append(ShapeCommon.getUnitSuffix(2)).toString()
        }
    }

    /**
     * Click handler for one copy button: index selects the view whose current text, including any
     * unit suffix shown, goes to ShapeCommon.copyToClipboard. fragment is typed Any and cast on
     * every click, so anything but a ShapeBarrelFragment fails with ClassCastException at click
     * time; an index outside 0 to 9 throws NullPointerException.
     */
    class CopyClickListener(val index: Int, val fragment: Any) : View.OnClickListener {

        override fun onClick(view: View?) {
            return when (index) {
                // Each branch looks its view up at click time, so the copy reflects the text shown
                // at that moment.
                1 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString())

                2 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString())

                3 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text.toString())

                4 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_d_outer).text.toString())

                5 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())

                6 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).text.toString())

                7 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).text.toString())

                // Indices 8, 9 and 0 copy the result labels, which hold their placeholder strings
                // while nothing is computed.
                8 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())

                9 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())

                0 -> ShapeCommon.copyToClipboard((fragment as ShapeBarrelFragment).context,
                    ((fragment as ShapeBarrelFragment)).requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString())

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Holds the validation called by every watcher; it takes the fragment explicitly and runs with
     * it as receiver.
     */
    companion object {
        /**
         * Clears every error, resolves r and R, then checks only the focused input against a bound
         * implied by the other known values. The when below is the condition of an if whose body
         * calls calculateMissingValue; a violated bound sets an error on that input's layout and
         * returns false, so derived inputs keep their earlier values.
         */
        fun validateInputs(fragment: ShapeBarrelFragment) {
            with(fragment) {
                // Clearing first lets an old message vanish once the value is back in range or
                // another input is edited.
                requireView().findViewById<TextInputLayout>(R.id.warnD).setError(null)
                requireView().findViewById<TextInputLayout>(R.id.warnDOuter).setError(null)
                requireView().findViewById<TextInputLayout>(R.id.warnRouter).setError(null)
                requireView().findViewById<TextInputLayout>(R.id.warnR).setError(null)
                requireView().findViewById<TextInputLayout>(R.id.warnH).setError(null)
                requireView().findViewById<TextInputLayout>(R.id.warnVolumeElliptical).setError(null)
                requireView().findViewById<TextInputLayout>(R.id.warnVolumeParabolic).setError(null)

                // Same precedence as calculateMissingValue, so a bound is checked against the same
                // r and R that will be solved with.
                val r = if (radius != 0.0) radius else if (diameter != 0.0) diameter / 2.0 else 0.0
                val rOuter = if (outerRadius != 0.0) outerRadius else if (outerDiameter != 0.0) outerDiameter / 2.0 else 0.0

                // true when the focused input is consistent with the other known values
                if(when{
                        // Covers every state where r, h and elliptical volume are not all known;
                        // the nested when takes the first of three combinations able to give a
                        // bound, and any other state passes.
                        r == 0.0 || height == 0.0 || ellipticalVolume == 0.0 -> {
                            when{
                                // r, h and parabolic volume known, with elliptical volume 0.0. The
                                // bounds come from the parabolic formula with R = 0, the smallest
                                // volume for a given r and h.
                                r != 0.0 && height != 0.0 && parabolicVolume != 0.0 -> {
                                    if(requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).isFocused){
                                        // Equals piValue·h·r²/5: with r = 1, h = 3 the minimum is
                                        // 0.6·piValue, where case 5 yields R = 0.
                                        val minV = 6.0 * r * r * ShapeCommon.piValue * height / 30.0
                                        if(parabolicVolume < minV){
                                            requireView().findViewById<TextInputLayout>(R.id.warnVolumeParabolic).error = getString(R.string.volume_parabolic) +
                                                    " " + getString(R.string.must_be) + " ≥ " + DecimalFormatHolder.formatter.format(minV)
                                            false
                                        }else
                                            true

                                    }else if(requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused || requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused){

                                        // The same relation solved for r, r ≤
                                        // sqrt(5V/(piValue·h)); the diameter is compared against
                                        // twice this value.
                                        val maxR = sqrt(parabolicVolume * 30.0 / (ShapeCommon.piValue * 6.0 * height))
                                        if(requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused){
                                            if(r > maxR){
                                                requireView().findViewById<TextInputLayout>(R.id.warnR).error = "r " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxR)
                                                false
                                            }else
                                                true

                                        }else if((requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && diameter > maxR*2) ){
                                            requireView().findViewById<TextInputLayout>(R.id.warnD).error = "d " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(2 * maxR)
                                            false
                                        }else
                                            true

                                    }else if(requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused){
                                        // h ≤ 5V/(piValue·r²); with r = 1 and V = 8.6·piValue, h
                                        // may be at most 43.
                                        val maxH = parabolicVolume * 30.0 / (ShapeCommon.piValue * 6.0 * r * r)
                                        if(height > maxH){
                                            requireView().findViewById<TextInputLayout>(R.id.warnH).error = "h " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxH)
                                            false
                                        }else
                                            true
                                    }else
                                        true
                                }

                                // R, h and elliptical volume known; the bounds use the elliptical
                                // formula with r = 0: V ≥ 2·piValue·R²·h/3, h ≤ 3V/(2·piValue·R²),
                                // R ≤ sqrt(3V/(2·piValue·h)). With R = 2 and h = 3 the minimum
                                // volume is 8·piValue.
                                rOuter != 0.0 && height != 0.0 && ellipticalVolume != 0.0 -> {
                                    if(requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).isFocused){
                                        val minV = 2*rOuter*rOuter * ShapeCommon.piValue * height / 3.0
                                        if(ellipticalVolume < minV){
                                            requireView().findViewById<TextInputLayout>(R.id.warnVolumeElliptical).error = getString(R.string.volume_elliptical) +
                                                    " " + getString(R.string.must_be) + " ≥ " + DecimalFormatHolder.formatter.format(minV)
                                            false
                                        }else
                                            true

                                    }else if(requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused){
                                        val maxH = 3 * ellipticalVolume / (2 * rOuter * rOuter * ShapeCommon.piValue)
                                        if(height > maxH){
                                            requireView().findViewById<TextInputLayout>(R.id.warnH).error = "h " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxH)
                                            false
                                        }else
                                            true
                                    }else if(requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused || requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isFocused){
                                        val maxRo = sqrt(3 * ellipticalVolume / (ShapeCommon.piValue * 2 * height))
                                        if(requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused){
                                            if(rOuter > maxRo){
                                                requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = "R " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxRo)
                                                false
                                            }else
                                                true

                                        }else if((requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isFocused && outerDiameter > 2*maxRo) ){
                                            requireView().findViewById<TextInputLayout>(R.id.warnDOuter).error = "D " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(2*maxRo)
                                            false
                                        }else
                                            true
                                    }else
                                        true
                                }

                                // R, h and parabolic volume known; with r = 0 the minimum is
                                // 8·piValue·R²·h/15, written as 24/45, which is 6.4·piValue for R
                                // = 2 and h = 3; the h and R bounds invert the same expression.
                                rOuter != 0.0 && height != 0.0 && parabolicVolume != 0.0 -> {
                                    if(requireView().findViewById<TextInputEditText>(R.id.e_volume_parabolic).isFocused){
                                        val minV = 24*rOuter*rOuter * ShapeCommon.piValue * height / 45.0
                                        if(parabolicVolume < minV){
                                            requireView().findViewById<TextInputLayout>(R.id.warnVolumeParabolic).error = getString(R.string.volume_parabolic) +
                                                    " " + getString(R.string.must_be) + " ≥ " + DecimalFormatHolder.formatter.format(minV)
                                            false
                                        }else
                                            true

                                    }else if(requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused){
                                        val maxH = 45 * parabolicVolume / (24 * rOuter * rOuter * ShapeCommon.piValue)
                                        if(height > maxH){
                                            requireView().findViewById<TextInputLayout>(R.id.warnH).error = "h " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxH)
                                            false
                                        }else
                                            true
                                    }else if(requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused || requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isFocused){
                                        val maxRo = sqrt(45 * parabolicVolume / (24 * ShapeCommon.piValue * height))
                                        if(requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused){
                                            if(outerRadius > maxRo){
                                                requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = "R " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxRo)
                                                false
                                            }else
                                                true

                                        }else if((requireView().findViewById<TextInputEditText>(R.id.e_d_outer).isFocused && outerDiameter > 2*maxRo) ){
                                            requireView().findViewById<TextInputLayout>(R.id.warnDOuter).error = "D " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(2*maxRo)
                                            false
                                        }else
                                            true
                                    }else
                                        true
                                }

                                else -> true
                            }
                        }
                        // Here r, h and elliptical volume are all known. With R = 0 as the
                        // extreme, V ≥ piValue·r²·h/3, so r = 1 and h = 3 require at least
                        // 1·piValue. Focus on R, on the parabolic input or on nothing falls to
                        // else and passes.
                        requireView().findViewById<TextInputEditText>(R.id.e_volume_elliptical).isFocused -> {
                            val minV = r*r * ShapeCommon.piValue * height / 3
                            if(ellipticalVolume < minV){
                                requireView().findViewById<TextInputLayout>(R.id.warnVolumeElliptical).error = getString(R.string.volume_elliptical) +
                                        " " + getString(R.string.must_be) + " ≥ " + DecimalFormatHolder.formatter.format(minV)
                                false
                            }else
                                true
                        }
                        // r ≤ sqrt(3V/(piValue·h)); with V = 9·piValue and h = 3 that is 3, and
                        // the diameter may be at most 6.
                        requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused || requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused -> {
                            val maxR = sqrt(ellipticalVolume * 3.0 / (ShapeCommon.piValue * height))
                            if(requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused){
                                if(r > maxR){
                                    requireView().findViewById<TextInputLayout>(R.id.warnR).error = "r " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxR)
                                    false
                                }else
                                    true

                            }else if((requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused && diameter > 2*maxR) ){
                                requireView().findViewById<TextInputLayout>(R.id.warnD).error = "d " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(2*maxR)
                                false

                            }else
                                true
                        }

                        requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused -> {
                            // h ≤ 3V/(piValue·r²); with V = 9·piValue and r = 1 that is 27.
                            val maxH = 3*ellipticalVolume / (ShapeCommon.piValue * r*r)
                            if(height > maxH){
                                requireView().findViewById<TextInputLayout>(R.id.warnH).error = "h " + getString(R.string.must_be) + " ≤ " + DecimalFormatHolder.formatter.format(maxH)
                                false
                            }else
                                true
                        }
                        else -> true
                    }

                ) calculateMissingValue()
            }
        }
    }
}
