/*
 * Computes a spherical cap from any two of sphere radius, base radius and height, fills in the
 * third, and shows volume, total surface and lateral surface. Text watchers on the three inputs
 * parse the focused field into the radius, radius1 and height properties, then call updateState.
 * updateState checks two constraints, derives the missing value, writes it into that field,
 * disables the field, and passes radius and height to showResults. resetEmptyInputs clears stale
 * inputs and restores the result labels, while resetShape zeroes everything. When locked is set,
 * the inputs are disabled and no watchers are attached; refreshState wires copy buttons that put
 * field or result text on the clipboard.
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
import app.ui.CalcFormatHelpers.appendFormattedNumberToView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

class SphericalCapFragment : LockedShapeFragment() {

    // variables
    var radius = 0.0
    /**
     * Base-circle radius as typed by the user. It stays 0.0 when the value was derived, because
     * updateState writes derived values only into the field text.
     */
    var radius1 = 0.0
    /**
     * Cap height as typed by the user. Like radius1, it is never set from a derived value.
     */
    var height = 0.0

    /**
     * The properties are zeroed before the texts are cleared. If a focused field's watcher fires
     * on the clear, it parses "" as 0.0, sees all zeros in updateState, and computes nothing.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        radius = 0.0
        radius1 = 0.0
        height = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Watchers are attached only when unlocked. Each one reacts only while its own field has
     * focus, so the setText calls in updateState on the other, unfocused fields do not feed back
     * into the properties or recurse.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true

            // radius
            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {
                        // Any text that does not parse as a Double, such as "", "-" or ".", counts
                        // as 0.0. In updateState, 0.0 means the value is absent.
                        radius = try {
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateState()
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            // radius1
            requireView().findViewById<TextInputEditText>(R.id.e_r1).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused) {
                        // The same parsing applies to the base radius: unparsable text becomes 0.0
                        // and is treated as missing.
                        radius1 = try {
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateState()
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            // height
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        // The same parsing applies to the height: unparsable text becomes 0.0 and
                        // is treated as missing.
                        height = try {
                            charSequence.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateState()
                    }
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
        } else {
            // When locked, the inputs are disabled and get no watchers, so updateState is never
            // reached from this fragment.
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
        }
    }

    /**
     * Each copy button reads the current text at click time. Derived field values are copied with
     * their unit suffix, and result views are copied with whatever label or value they show.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_r1).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_r1).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_volume).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_surface).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener {
            ShapeCommon.copyToClipboard(context, requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString())
        }
    }

    /**
     * Only the focused field can be flagged. While a constraint is broken, the other fields keep
     * their previous contents and the results are cleared.
     */
    private fun updateState() {
        // Set to false when a constraint is broken. This skips all derivation and leaves the
        // enabled state of every field as it was.
        var updateFields = true
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        // only the first violated constraint is reported
        if (radius * 2 < height && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && radius > 0 && height > 0) {
            updateFields = false
            requireView().findViewById<TextInputLayout>(R.id.warnH).error = StringBuilder("h ").append(getString(R.string.must_be)).apply {
                append(" ≤ ")
                append(DecimalFormatHolder.formatter.format(radius * 2.0))
            }.toString()
        } else if (radius * 2 < height && requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && radius > 0 && height > 0) {
            updateFields = false
            requireView().findViewById<TextInputLayout>(R.id.warnR).error = StringBuilder("r ").append(getString(R.string.must_be)).apply {
                append(" ≥ ")
                append(DecimalFormatHolder.formatter.format(height / 2.0))
            }.toString()
        } else if (radius < radius1 && requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && radius > 0 && radius1 > 0) {
            updateFields = false
            requireView().findViewById<TextInputLayout>(R.id.warnR).error = StringBuilder("r ").append(getString(R.string.must_be)).apply {
                append(" ≥ ")
                append(DecimalFormatHolder.formatter.format(radius1))
            }.toString()
        } else if (radius < radius1 && requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused && radius > 0 && radius1 > 0) {
            updateFields = false
            requireView().findViewById<TextInputLayout>(R.id.warnR1).error = StringBuilder("r1 ").append(getString(R.string.must_be)).apply {
                append(" ≤ ")
                append(DecimalFormatHolder.formatter.format(radius))
            }.toString()
        }
        if (updateFields) {
            // All fields are re-enabled before resetEmptyInputs runs. That way a previously
            // derived field, whose property is still 0.0, counts as empty and is cleared, and the
            // branch below then decides which field to derive.
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            resetEmptyInputs()
            // The pairs are tried in this order: r with r1, then r with h, then r1 with h. The
            // field left to derive is disabled so the user cannot type into it.
            if (radius1 > 0 && radius > 0) {
                requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
                // Gives the lower cap, with h ≤ r. For r = 5 and r1 = 3: √(25 − 9) = 4, so h = 1.
                var h = (radius - sqrt(radius * radius - radius1 * radius1))
                // special case
                if (h == 0.0) {
                    h = radius * 2
                }
                val str = StringBuilder().also { builder ->
                    builder.append(DecimalFormatHolder.formatter.format(h))
                    // A unit symbol that is a single space or empty adds no suffix. Otherwise the
                    // field reads like "1 m", which is shown but never parsed back, since the
                    // field is disabled.
                    if (!(ShapeCommon.unitSymbol == " ") && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        builder.append(' ').append(ShapeCommon.unitSymbol)
                    }
                }.toString()
                requireView().findViewById<TextInputEditText>(R.id.e_h).setText(str)
                // Passes the computed h, not the height property, which is 0.0 in this branch.
                showResults(radius, h)
            } else if (radius > 0 && height > 0) {
                requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = false
                // This local shadows the property, which keeps radius1 at 0.0. For r = 5 and h =
                // 2: √((10 − 2)·2) = 4.
                val radius1 = sqrt((radius * 2 - height) * height)
                val str = StringBuilder().also { builder ->
                    builder.append(DecimalFormatHolder.formatter.format(radius1))
                    if (!(ShapeCommon.unitSymbol == " ") && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        builder.append(' ').append(ShapeCommon.unitSymbol)
                    }
                }.toString()
                requireView().findViewById<TextInputEditText>(R.id.e_r1).setText(str)
                showResults(radius, height)
            } else if (radius1 > 0 && height > 0) {
                requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                // Shadows the radius property in the same way. For r1 = 4 and h = 2: (16 + 4)/4 =
                // 5.
                val radius = (radius1 * radius1 + height * height) / (height * 2)
                val str = StringBuilder().also { builder ->
                    builder.append(DecimalFormatHolder.formatter.format(radius))
                    if (!(ShapeCommon.unitSymbol == " ") && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) {
                        builder.append(' ').append(ShapeCommon.unitSymbol)
                    }
                }.toString()
                requireView().findViewById<TextInputEditText>(R.id.e_r).setText(str)
                showResults(radius, height)
            } else {
                resetEmptyInputs()
            }
        } else {
            // Fields are not re-enabled on this path. resetEmptyInputs skips disabled fields, so a
            // derived value stays visible while only the results are reset.
            resetEmptyInputs()
        }
    }

    /**
     * Volume is πh²(3r − h)/3. Total surface is πh(4r − h), which is the lateral area 2πrh plus
     * the base πr1², using r1² = 2rh − h². For r = 5 and h = 2, these give 52π/3, 36π and 20π
     * respectively.
     */
    private fun showResults(radius: Double, height: Double) {
        val piVal = ShapeCommon.piValue
        val ms = radius * 2 * piVal * height
        val volumeView = requireView().findViewById<TextView>(R.id.t_res_volume)
        appendFormattedNumberToView(DecimalFormatHolder.formatter, (((radius * 3 - height) * (height * piVal * height)) / 3), StringBuilder(), 3, volumeView)
        val surfaceView = requireView().findViewById<TextView>(R.id.t_res_surface)
        appendFormattedNumberToView(DecimalFormatHolder.formatter, ((4 * radius - height) * (piVal * height)), StringBuilder(), 2, surfaceView)
        val lateralView = requireView().findViewById<TextView>(R.id.t_res_surface_lateral)
        appendFormattedNumberToView(DecimalFormatHolder.formatter, ms, StringBuilder(), 2, lateralView)
    }

    /**
     * A field is cleared only when its property is 0.0, it is unfocused and it is enabled. This
     * keeps the text the user is typing and any derived value in a disabled field. The result
     * views then return to their labels until showResults overwrites them.
     */
    private fun resetEmptyInputs() {
        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        }
        if (radius1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // machinery adds the view itself.
        return inflater.inflate(R.layout.fragment_shape_spherical_cap, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
