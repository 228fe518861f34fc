/*
 * Calculates the volume, total surface and lateral surface of a hollow cylinder from four text
 * fields: outer radius, inner radius, height and thickness. When the fragment is unlocked,
 * bindShapeViews adds a text watcher to each field. A watcher only acts while its own field has
 * focus: it parses the text into the matching Double property and then calls validateAndCompute.
 * That method either shows an error under the field being edited, or derives the third radial
 * dimension from the other two. It writes the derived value into that field, disables the field,
 * and passes the radii to updateResults, which formats the three results into their labels.
 * resetShape zeroes the state and views, and refreshState wires the copy buttons to
 * CopyClickListener by index.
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

/**
 * The inherited locked flag decides whether the inputs are editable and whether any watchers are
 * registered, both here and in resetShape.
 */
class HollowCylinderFragment : LockedShapeFragment() {

    /**
     * These hold the last parsed values of the four fields. 0.0 means empty, zero or unparseable
     * text, because every watcher turns a parse failure into 0.0. A derived value written into a
     * disabled field is never stored back here; it exists only in that field's text and in the
     * local passed to updateResults.
     */
    private var outerRadius = 0.0 // R
    private var innerRadius = 0.0 // r
    private var height = 0.0 // h
    private var thickness = 0.0 // t

    /**
     * Each index given here must match a branch of CopyClickListener.onClick. For example, index 1
     * copies the thickness field and index 4 the volume label.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_t).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_r_outer).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(6, this))
    }

    /**
     * Surface is 2π(R+r)(R−r+h), which expands to the two annular ends 2π(R²−r²) plus the outer
     * and inner walls 2πh(R+r). For example, with outer 3, inner 1 and height 2: volume =
     * π·2·(9−1) = 16π ≈ 50.27, surface = 2π·4·4 = 32π ≈ 100.53, lateral = 2π·2·4 = 16π ≈ 50.27.
     * The value of π comes from ShapeCommon.piValue.
     */
    fun updateResults(height: Double, innerRadius: Double, outerRadius: Double) {
        // With height 0 or less, nothing is written. The labels then keep the captions that
        // clearUnfocusedInputs has just restored in validateAndCompute.
        if (height > 0) {
            val pi = ShapeCommon.piValue
            val volume = pi * height * (outerRadius * outerRadius - innerRadius * innerRadius)
            val surface =  2 * pi * (outerRadius + innerRadius) * (outerRadius - innerRadius + height)
            val surfaceLateral =  2 * pi * height * (outerRadius + innerRadius)
            val resultVolume = requireView().findViewById<TextView>(R.id.t_res_volume)
            // Each result gets its own fresh StringBuilder, so no text carries over between the
            // three labels.
            CalcFormatHelpers.appendFormattedNumberToView(
                DecimalFormatHolder.formatter,
                volume,
                StringBuilder(),
                3,
                resultVolume
            )
            val resultSurface = requireView().findViewById<TextView>(R.id.t_res_surface)
            CalcFormatHelpers.appendFormattedNumberToView(
                DecimalFormatHolder.formatter,
                surface,
                StringBuilder(),
                2,
                resultSurface
            )
            val resultSurfaceLateral = requireView().findViewById<TextView>(R.id.t_res_surface_lateral)
            CalcFormatHelpers.appendFormattedNumberToView(
                DecimalFormatHolder.formatter,
                surfaceLateral,
                StringBuilder(),
                2,
                resultSurfaceLateral
            )
        }
    }

    /**
     * This blanks any field that is enabled, not focused, and whose stored value is 0.0. Because
     * validateAndCompute re-enables all fields first, a field that previously showed a derived
     * value (and so was never parsed) is wiped here before a new value may be derived into it.
     */
    fun clearUnfocusedInputs() {
        //OUTER R
        if (outerRadius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text?.clear()
        }
        //INNER R
        if (innerRadius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        }
        //H
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        //T
        if (thickness == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_t).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_t).text?.clear()
        }
        // The labels go back to their captions, so stale numbers never stay on screen when the
        // branch that follows derives nothing.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Errors are cleared first, so at most one new error is shown per edit. The guard routes to
     * the error branch only when the conflicting value belongs to the focused field and both
     * compared values are positive. For example, with outer 5 already entered, typing 7 into the
     * inner field shows an error under that field and leaves the other fields and results as they
     * were.
     */
    fun validateAndCompute(fragment: HollowCylinderFragment) {
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        fragment.requireView().findViewById<TextInputLayout>(R.id.warnT).error = null
        if (!(fragment.innerRadius > fragment.outerRadius &&
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && fragment.innerRadius > 0 && fragment.outerRadius > 0)
            && !(fragment.innerRadius > fragment.outerRadius &&
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused && fragment.innerRadius > 0 && fragment.outerRadius > 0)
            && !(fragment.thickness > fragment.outerRadius &&
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_t).isFocused && fragment.thickness > 0 && fragment.outerRadius > 0)
            && !(fragment.thickness > fragment.outerRadius &&
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused && fragment.thickness > 0 && fragment.outerRadius > 0)
        ) {
            // Every field is re-enabled so that whichever field was derived last time becomes
            // editable again before the choice below is made.
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = true
            clearUnfocusedInputs()
            // The branches are checked in priority order. Outer plus thickness derives inner;
            // otherwise outer plus inner derives thickness; otherwise inner plus thickness derives
            // outer. For example, with outer 5, thickness 2 and an earlier inner 1, this first
            // branch still wins and shows inner 3.
            if ((fragment.outerRadius > 0 && fragment.thickness > 0 && fragment.thickness <= fragment.outerRadius)) {
                requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                val resultingRadius = fragment.outerRadius - fragment.thickness
                // The text is the formatted value plus a space and the unit symbol, unless the
                // symbol is empty or a single space. For example, 3 with the symbol "cm" becomes
                // the formatted 3 followed by " cm". The disabled field cannot hold focus, so its
                // watcher ignores this setText.
                requireView().findViewById<TextInputEditText>(R.id.e_r).setText(
                    StringBuilder().append(DecimalFormatHolder.formatter.format(resultingRadius))
                        .append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else StringBuilder().append(' ').append(ShapeCommon.unitSymbol).toString())
                        .toString()
                )
                updateResults(fragment.height, resultingRadius, fragment.outerRadius)
            } else if (fragment.outerRadius > 0 && fragment.innerRadius > 0 && fragment.innerRadius <= fragment.outerRadius) {
                requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = false
                val resultingThickness = fragment.outerRadius - fragment.innerRadius
                requireView().findViewById<TextInputEditText>(R.id.e_t).setText(
                    StringBuilder().append(DecimalFormatHolder.formatter.format(resultingThickness))
                        .append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else StringBuilder().append(' ').append(ShapeCommon.unitSymbol).toString())
                        .toString()
                )
                updateResults(fragment.height, fragment.innerRadius, fragment.outerRadius)
            } else if (fragment.innerRadius > 0 && fragment.thickness > 0) {
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = false
                val resultingRadius = fragment.innerRadius + fragment.thickness
                requireView().findViewById<TextInputEditText>(R.id.e_r_outer).setText(
                    StringBuilder().append(DecimalFormatHolder.formatter.format(resultingRadius))
                        .append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else StringBuilder().append(' ').append(ShapeCommon.unitSymbol).toString())
                        .toString()
                )
                updateResults(fragment.height, fragment.innerRadius, resultingRadius)
            } else {
                // Reached when fewer than two usable radial values exist; the result labels
                // already show their captions from the earlier clear.
                clearUnfocusedInputs()
            }
        } else {
            // The error branches mirror the four guard clauses in the same order, and only the
            // first match sets a message. Each message is a letter, the localized must_be string,
            // ≤ or ≥, and the bound formatted with the shared formatter.
            if (fragment.innerRadius > fragment.outerRadius &&
                requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && (fragment.innerRadius > 0 && fragment.outerRadius > 0)
            ) {
                requireView().findViewById<TextInputLayout>(R.id.warnR).error = StringBuilder("r ")
                    .append(fragment.getString(R.string.must_be)).append(" ").append("\u2264")
                    .append(" ").append(DecimalFormatHolder.formatter.format(fragment.outerRadius)).toString()
            } else if ((fragment.innerRadius > fragment.outerRadius && requireView().findViewById<TextInputEditText>(R.id.e_r_outer)
                    .isFocused && (fragment.innerRadius > 0 && fragment.outerRadius > 0))
            ) {
                // When the outer field is focused, the bound shown is the current inner radius,
                // with ≥.
                requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = StringBuilder("R ")
                    .append(fragment.getString(R.string.must_be)).append(" ").append("\u2265")
                    .append(" ").append(DecimalFormatHolder.formatter.format(fragment.innerRadius)).toString()
            } else if ((fragment.thickness > fragment.outerRadius && requireView().findViewById<TextInputEditText>(R.id.e_t)
                    .isFocused && (fragment.thickness > 0 && fragment.outerRadius > 0))
            ) {
                // For example, with outer 4 and thickness 6 typed in the thickness field, the
                // message under that field uses ≤ and the formatted 4.
                requireView().findViewById<TextInputLayout>(R.id.warnT).error = StringBuilder("t ")
                    .append(fragment.getString(R.string.must_be)).append(" ").append("\u2264")
                    .append(" ").append(DecimalFormatHolder.formatter.format(fragment.outerRadius)).toString()
            } else if ((fragment.thickness > fragment.outerRadius && requireView().findViewById<TextInputEditText>(R.id.e_r_outer)
                    .isFocused && (fragment.thickness > 0 && fragment.outerRadius > 0))
            ) {
                // Same outer-field case as above, but the bound is the thickness, for when the
                // thickness exceeds the new outer radius.
                requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = StringBuilder("R ")
                    .append(fragment.getString(R.string.must_be)).append(" ").append("\u2265")
                    .append(" ").append(DecimalFormatHolder.formatter.format(fragment.thickness)).toString()
            }
        }
    }

    /**
     * When locked, all four fields are disabled and no watchers are added, so validateAndCompute
     * is never triggered from input.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    // onTextChanged also fires on programmatic setText and clear calls. The focus
                    // check keeps derived values and the clears from feeding back into the state
                    // and re-running validateAndCompute.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {
                            innerRadius = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            validateAndCompute(this@HollowCylinderFragment)
                        }
                    }
                })
            // Editing the outer radius can produce either of the two errors that use ≥, because
            // both guard clauses for the outer field read its focus.
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isFocused) {
                        outerRadius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute(this@HollowCylinderFragment)
                    }
                }
            })

            // Height plays no part in the consistency checks; it only gates and scales
            // updateResults. A height of 0 therefore shows no results even when the radii are
            // complete.
            requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        height = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute(this@HollowCylinderFragment)
                    }
                }
            })

            // A thickness entry is checked only against the outer radius. It feeds the first or
            // third derivation branch depending on whether an outer radius is present.
            requireView().findViewById<TextInputEditText>(R.id.e_t).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_t).isFocused) {
                        thickness = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute(this@HollowCylinderFragment)
                    }
                }
            })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = false
        }
    }

    /**
     * The state is zeroed before the text is cleared. If a field is focused, its watcher fires on
     * the clear and sees all values at 0.0, so it derives nothing. Fields are re-enabled only when
     * unlocked, matching bindShapeViews.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_t).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnT).error = null
        outerRadius = 0.0
        innerRadius = 0.0
        height = 0.0
        thickness = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_t).text?.clear()
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shape_hollow_cylinder, container, false)

    /**
     * The listener keeps the index chosen in refreshState and a reference to the fragment. On each
     * click it reads the current text from the fragment's view, so it copies whatever is displayed
     * at that moment.
     */
    class CopyClickListener(val index: Int, val fragment: HollowCylinderFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_t).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                )
                // A result label that has no computed value still holds its caption, so that
                // caption text is what gets copied.
                4 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
                )
                5 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextView>(R.id.t_res_surface).text.toString()
                )
                6 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString()
                )
                else -> throw NullPointerException()
            }
        }
    }
}
