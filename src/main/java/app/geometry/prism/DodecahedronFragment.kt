/*
 * Runs a regular dodecahedron calculator in which the user types one measure (edge length, inner
 * radius, outer radius, volume or surface) and the fragment derives the rest. Input flows from the
 * text watchers set up in bindShapeViews into the five stored values. recalculate then converts
 * whichever value is set into an edge length and hands it to updateFields, which writes the other
 * measures back into the unfocused fields. The stored doubles are the shared state, and 0.0 stands
 * for "not entered". The field that drives the result stays enabled while the others are disabled,
 * so only one measure is edited at a time.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_dodecahedron.*
import sk.dorvaro.geometryad.R
import kotlin.math.pow
import kotlin.math.sqrt

class DodecahedronFragment : LockedShapeFragment() {

    /**
     * Each value is the last number parsed from its field while that field had focus. Empty or
     * unparsable text leaves 0.0, which recalculate and clearEmptyFields read as unset.
     */
    private var rValue = 0.0
    private var rOuterValue = 0.0
    private var aValue = 0.0
    private var volumeValue = 0.0
    private var surfaceValue = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_dodecahedron, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each copy button puts the field's current text on the clipboard, including any unit suffix
     * written by updateFields.
     */
    override fun refreshState() {
        b_copy_r.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_r.text.toString())
        }

        b_copy_r_outer.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_r_outer.text.toString())
        }

        b_copy_a.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_a.text.toString())
        }

        b_copy_volume.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_volume.text.toString())
        }

        b_copy_surface.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_surface.text.toString())
        }
    }

    /**
     * Errors are cleared and all fields re-enabled first, so each pass starts from a neutral state
     * before one source is chosen.
     */
    private fun recalculate() {
        warnRouter.error = null
        warnA.error = null
        warnR.error = null
        warnSurface.error = null
        warnVolume.error = null
        e_a.isEnabled = true
        e_r_outer.isEnabled = true
        e_r.isEnabled = true
        e_volume.isEnabled = true
        e_surface.isEnabled = true

        // This pass runs while every field is enabled, so any unfocused field whose stored value
        // is zero loses stale derived text.
        clearEmptyFields()

        // Stays 0.0 when no stored value is nonzero. The zeros then written by updateFields are
        // wiped by the final clearEmptyFields, since all fields are enabled again.
        var a = 0.0

        // The source is chosen in fixed priority: edge, outer radius, inner radius, volume,
        // surface. The first nonzero value wins.
        if (aValue != 0.0) {
            e_a.isEnabled = true
            e_r_outer.isEnabled = false
            e_r.isEnabled = false
            e_volume.isEnabled = false
            e_surface.isEnabled = false

            updateFields(aValue)
        } else {
            if (rOuterValue != 0.0) {
                // edge length from the outer radius
                a = sqrt(3.0) * 4.0 / ((sqrt(5.0) + 1) * 3.0) * rOuterValue

                e_a.isEnabled = false
                e_r_outer.isEnabled = true
                e_r.isEnabled = false
                e_volume.isEnabled = false
                e_surface.isEnabled = false
            } else if (rValue != 0.0) {
                // edge length from the inner radius
                a = sqrt((sqrt(5.0) * 11 + 25) * 10) * 2.0 / (sqrt(5.0) * 11.0 + 25.0) * rValue

                e_a.isEnabled = false
                e_r_outer.isEnabled = false
                e_r.isEnabled = true
                e_volume.isEnabled = false
                e_surface.isEnabled = false
            } else if (volumeValue != 0.0) {
                // edge length from the volume
                a = (volumeValue * 4.0 / (sqrt(5.0) * 7 + 15)).pow(0.3333333333333333)

                e_a.isEnabled = false
                e_r_outer.isEnabled = false
                e_r.isEnabled = false
                e_volume.isEnabled = true
                e_surface.isEnabled = false
            } else if (surfaceValue != 0.0) {
                // edge length from the surface
                a = sqrt(surfaceValue / (sqrt((sqrt(5.0) * 2.0 + 5.0) * 5.0) * 3.0))

                e_a.isEnabled = false
                e_r_outer.isEnabled = false
                e_r.isEnabled = false
                e_volume.isEnabled = false
                e_surface.isEnabled = true
            }

            // Reaching this point with e_a focused means the user just emptied it or typed zero or
            // unparsable text. In that case neither e_a nor the derived fields are rewritten.
            if (!e_a.isFocused) {
                GeometryUtils.setEditTextValue(e_a, StringBuilder()
                        .append(DecimalFormatHolder.formatter.format(a))
                        .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                            " " + ShapeCommon.unitSymbol else "")
                        .toString())

                updateFields(a)
            }
        }

        // Fields were disabled above, so this second pass can clear only enabled, unfocused fields
        // that hold no value. When no source exists, that is every field except the focused one.
        clearEmptyFields()
    }

    /**
     * Forward formulas from edge a. For a = 1: volume ≈ 7.6631, surface ≈ 20.6457, outer radius ≈
     * 1.4013, inner radius ≈ 1.1135.
     */
    private fun updateFields(a: Double) {
        val volume = (sqrt(5.0) * 7.0 + 15.0) * (a * 0.25 * a * a)
        val surface = sqrt((sqrt(5.0) * 2.0 + 5.0) * 5) * (a * 3.0 * a)
        val rOuter = (sqrt(5.0) + 1.0) * (sqrt(3.0) * (a / 4.0))
        val r = sqrt((sqrt(5.0) * 11.0 + 25.0) * 10.0) * (a / 20.0)

        // A focused field is skipped so the text the user is typing is never overwritten mid-edit.
        if (!e_volume.isFocused) {
            // A unit suffix with ³ is appended only when unitSymbol is non-empty and not a single
            // space. Otherwise the bare formatted number is shown.
            GeometryUtils.setEditTextValue(e_volume, StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(volume))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        " " + ShapeCommon.unitSymbol + '\u00b3' else "")
                    .toString())
        }
        if (!e_surface.isFocused) {
            // The surface suffix uses ² because the value is an area.
            GeometryUtils.setEditTextValue(e_surface, StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(surface))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        " " + ShapeCommon.unitSymbol + '\u00b2' else "")
                    .toString())
        }
        if (!e_r_outer.isFocused) {
            GeometryUtils.setEditTextValue(e_r_outer, StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(rOuter))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        " " + ShapeCommon.unitSymbol else "")
                    .toString())
        }
        if (!e_r.isFocused) {
            GeometryUtils.setEditTextValue(e_r, StringBuilder()
                    .append(DecimalFormatHolder.formatter.format(r))
                    .append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        " " + ShapeCommon.unitSymbol else "")
                    .toString())
        }
    }

    /**
     * A field is cleared only if its value is zero, it lacks focus, and it is enabled. Disabled
     * fields keep their derived text.
     */
    private fun clearEmptyFields() {
        if (rValue == 0.0 && !e_r.isFocused && e_r.isEnabled) {
            e_r.text?.clear()
        }
        if (rOuterValue == 0.0 && !e_r_outer.isFocused && e_r_outer.isEnabled) {
            e_r_outer.text?.clear()
        }
        if (aValue == 0.0 && !e_a.isFocused && e_a.isEnabled) {
            e_a.text?.clear()
        }
        if (surfaceValue == 0.0 && !e_surface.isFocused && e_surface.isEnabled) {
            e_surface.text?.clear()
        }
        if (volumeValue == 0.0 && !e_volume.isFocused && e_volume.isEnabled) {
            e_volume.text?.clear()
        }
    }

    /**
     * Fields are re-enabled only when locked is false. Values are zeroed before texts are cleared.
     * A focused field's watcher then fires on the cleared text, parses it as 0.0, and finds every
     * value already zero.
     */
    override fun resetShape() {
        if (!locked) {
            e_a.isEnabled = true
            e_r_outer.isEnabled = true
            e_r.isEnabled = true
            e_volume.isEnabled = true
            e_surface.isEnabled = true
        }
        warnR.error = null
        warnRouter.error = null
        warnA.error = null
        warnVolume.error = null
        warnSurface.error = null
        rValue = 0.0
        rOuterValue = 0.0
        aValue = 0.0
        volumeValue = 0.0
        surfaceValue = 0.0
        e_r.text?.clear()
        e_r_outer.text?.clear()
        e_a.text?.clear()
        e_volume.text?.clear()
        e_surface.text?.clear()
    }

    /**
     * The watchers are attached only when locked is false. A locked fragment instead has all five
     * fields disabled and never recalculates.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)

        if (!locked) {
            e_a.isEnabled = true
            e_r_outer.isEnabled = true
            e_r.isEnabled = true
            e_volume.isEnabled = true
            e_surface.isEnabled = true

            e_a.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check lets only user edits run recalculate. Text written by
                    // updateFields into unfocused fields does not re-enter the watcher, so no
                    // update loop forms.
                    if (e_a.isFocused) {
                        // Any parse failure, such as empty text, a lone "-", or text still
                        // carrying a unit suffix, becomes 0.0 and counts as unset.
                        aValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }
            })
            e_r_outer.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same focus-gated parse as the edge field, feeding rOuterValue.
                    if (e_r_outer.isFocused) {
                        rOuterValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }
            })
            e_r.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same pattern for the inner radius, feeding rValue.
                    if (e_r.isFocused) {
                        rValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }
            })
            e_volume.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same pattern for the volume, feeding volumeValue.
                    if (e_volume.isFocused) {
                        volumeValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }
            })
            e_surface.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same pattern for the surface, feeding surfaceValue, the lowest-priority
                    // source in recalculate.
                    if (e_surface.isFocused) {
                        surfaceValue = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }
            })
        } else {
            // When locked, every field is disabled and no watcher is registered, so the fields are
            // read-only here.
            e_a.isEnabled = false
            e_r_outer.isEnabled = false
            e_r.isEnabled = false
            e_volume.isEnabled = false
            e_surface.isEnabled = false
        }
    }
}
