/*
 * Computes the volume and surface of a spherical sector from a radius r and height h typed into
 * two fields. Unless the fragment is locked, each field gets a text watcher that parses its text
 * into a Double and calls updateResults. updateResults validates the pair, then either writes the
 * formatted results or restores the placeholder labels through resetEmptyResults. resetShape
 * returns everything to the empty state. refreshState attaches copy buttons that send either input
 * or either result to the clipboard.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_spherical_sector.*
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

/**
 * Calculate volume and surface of a spherical sector.
 * Volume is 2πr²h/3, surface is the cap plus the lateral surface of the cone.
 */
class SphericalSectorFragment : LockedShapeFragment() {
    /**
     * Current inputs. A value of 0.0 means empty or unparsable, because the watchers store 0.0
     * when parsing fails.
     */
    private var radius : Double = 0.0
    private var height : Double = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_spherical_sector, container, false)
    }

    /**
     * The zero values are also set here directly, because clearing text on unfocused fields is
     * ignored by the watchers.
     */
    override fun resetShape() {
        if (!locked) {
            e_r.isEnabled = true
            e_h.isEnabled = true
        }
        warnR.error = null
        warnH.error = null

        radius = 0.0
        height = 0.0

        e_r.text?.clear()
        e_h.text?.clear()

        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        if (!locked) {
            e_r.isEnabled = true
            e_h.isEnabled = true
            e_r.addTextChangedListener( object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check skips text changes made in code, such as clear() on an
                    // unfocused field, so only the user's typing updates radius.
                    if (e_r.isFocused) {
                        radius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
            e_h.addTextChangedListener( object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_h.isFocused) {
                        // The same parsing as for r. An unparsable height becomes 0.0 and blanks
                        // both results.
                        height = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
            })
        } else {
            e_r.isEnabled = false
            e_h.isEnabled = false
        }
    }

    override fun refreshState() {
        b_copy_r.setOnClickListener( CopyClickListener(0, this) )
        b_copy_h.setOnClickListener( CopyClickListener(1, this) )
        b_copy_volume.setOnClickListener( CopyClickListener(2, this) )
        b_copy_surface.setOnClickListener( CopyClickListener(3, this) )
    }

    fun updateResults() {
        warnR.error = null
        warnH.error = null
        var warn = false

        // h above 2r has no sector and would make the cone term's square root negative. A negative
        // value gets the error in its own field; otherwise only the field being edited gets the
        // error, and both values must be positive.
        if (radius < 0.0) {
            warnR.error = "r ${getString(R.string.must_be)} ≥ 0"
            warn = true
        } else if (height < 0.0) {
            warnH.error = "h ${getString(R.string.must_be)} ≥ 0"
            warn = true
        } else if (height > radius * 2 && e_h.isFocused && height > 0.0 && radius > 0.0) {
            warnH.error = "h ${getString(R.string.must_be)} ≤ ${DecimalFormatHolder.formatter.format(radius * 2)}"
            warn = true
        } else if (height > radius * 2 && e_r.isFocused && height > 0.0 && radius > 0.0) {
            warnR.error = "r ${getString(R.string.must_be)} ≥ ${DecimalFormatHolder.formatter.format(height / 2)}"
            warn = true
        }

        // Valid input re-enables both fields. resetEmptyResults runs first, so the placeholders
        // show unless both values are non-zero and overwrite them below.
        if (!warn) {
            e_r.isEnabled = true
            e_h.isEnabled = true

            resetEmptyResults()

            // A zero in either value leaves the labels as placeholders and shows no partial
            // result.
            if (radius != 0.0 && height != 0.0) {
                // With r = 2 and h = 1, omega = 2π.
                val omega = ShapeCommon.piValue * radius

                // The cap area is 2πrh. For r = 2 and h = 1 this gives 4π ≈ 12.566.
                val cap = omega * 2 * height
                // The lateral cone area is πr times the base-circle radius √(h(2r − h)). For r = 2
                // and h = 1 this gives 2π·√3 ≈ 10.883, so the surface is ≈ 23.449.
                val cone = omega * sqrt(height * (2 * radius - height))

                // This equals 2πr²h/3. For r = 2 and h = 1 it gives 8π/3 ≈ 8.378.
                val volume = omega * radius * height * 2.0 / 3.0
                val surface = cap + cone

                // formatted value followed by the unit suffix of its dimension
                t_res_volume.text = StringBuilder().append(DecimalFormatHolder.formatter.format(volume)).append(ShapeCommon.getUnitSuffix(3)).toString()
                t_res_surface.text = StringBuilder().append(DecimalFormatHolder.formatter.format(surface)).append(ShapeCommon.getUnitSuffix(2)).toString()
            } else {
                resetEmptyResults()
            }
        } else {
            resetEmptyResults()
        }
    }

    /**
     * A field is cleared only when its value is zero, it is enabled and it does not have focus, so
     * the text the user is typing stays in place.
     */
    fun resetEmptyResults() {
        if (radius == 0.0 && e_r.isEnabled && !e_r.isFocused) {
            e_r.text?.clear()
        }
        if (height == 0.0 && e_h.isEnabled && !e_h.isFocused) {
            e_h.text?.clear()
        }

        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
    }

    /**
     * OnClick listener for clipboard actions.
     */
    class CopyClickListener(
        private val index: Int,
        /**
         * SphericalSectorFragment instance.
         */
        private val fragment: Any
    ) : View.OnClickListener {

        /**
         * index selects the source as set in refreshState: 0 is r, 1 is h, 2 is the volume label
         * and 3 is the surface label. Any other index does nothing.
         */
        override fun onClick(v: View) {
            val sector = fragment as SphericalSectorFragment
            when (index) {
                0 -> ShapeCommon.copyToClipboard(sector.context, sector.e_r.text.toString())
                1 -> ShapeCommon.copyToClipboard(sector.context, sector.e_h.text.toString())
                2 -> ShapeCommon.copyToClipboard(sector.context, sector.t_res_volume.text.toString())
                3 -> ShapeCommon.copyToClipboard(sector.context, sector.t_res_surface.text.toString())
            }
        }
    }
}
