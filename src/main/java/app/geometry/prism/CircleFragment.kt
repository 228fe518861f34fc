/*
 * Shows a circle as four linked input fields (radius, diameter, area and perimeter) plus two
 * result labels, and keeps them consistent from whichever field the user types into. When the
 * fragment is not locked, bindShapeViews attaches one TextWatcher per field. Each watcher parses
 * its own field, disables the other three, derives the radius, and writes formatted values with
 * unit suffixes into the rest. resetShape clears everything and re-enables the fields when
 * unlocked, while refreshState wires each copy button to a CopyClickListener that reads the
 * matching view by index.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_circle.*
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

class CircleFragment : LockedShapeFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shape_circle, container, false)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)

        // When unlocked, all four fields start editable and get watchers. When locked, they are
        // disabled and no watcher is attached, so nothing is ever computed.
        if (!locked) {
            e_r.isEnabled = true
            e_d.isEnabled = true
            e_area.isEnabled = true
            e_perimeter.isEnabled = true

            e_r.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only the focused field drives the computation. Text this watcher writes into
                    // the other fields fires their watchers with no effect, so the values never
                    // feed back into each other.
                    if (e_r.isFocused) {
                        try {
                            val r = s.toString().toDouble()

                            // Once one field has parsed, the other three stay disabled until
                            // resetShape re-enables them, leaving the typed field as the single
                            // source.
                            e_d.isEnabled = false
                            e_area.isEnabled = false
                            e_perimeter.isEnabled = false

                            // Example: r = 2 gives diameter 4, area 4·piValue and perimeter
                            // 4·piValue. Lengths use unit suffix 0 and the area uses suffix 2.
                            GeometryUtils.setEditTextValue(e_d,DecimalFormatHolder.formatter.format(2*r)+ ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(e_area,(DecimalFormatHolder.formatter.format(ShapeCommon.piValue*(r*r))+ ShapeCommon.getUnitSuffix(2)))
                            GeometryUtils.setEditTextValue(e_perimeter, (DecimalFormatHolder.formatter.format(2*ShapeCommon.piValue*r)+ ShapeCommon.getUnitSuffix(0)))
                            // Both result labels receive the radius itself, not a value derived
                            // from piValue.
                            t_res_xs.text = DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0)
                            t_res_ys.text = DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0)

                        } catch (e: Exception) {
                            // The raw text is passed on rather than a parsed value, so unparseable
                            // input still reaches resetKeepingPartialEntry.
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })

            e_d.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_d.isFocused) {
                        try {
                            val d = s.toString().toDouble()

                            e_r.isEnabled = false
                            e_area.isEnabled = false
                            e_perimeter.isEnabled = false

                            // d = 10 gives r = 5, area piValue·100/4 = 25·piValue and perimeter
                            // 10·piValue. Since d*d/4 equals r*r, this matches the radius path.
                            GeometryUtils.setEditTextValue(e_r,DecimalFormatHolder.formatter.format(d/2)+ ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(e_area,(DecimalFormatHolder.formatter.format(ShapeCommon.piValue*d*d/4)+ ShapeCommon.getUnitSuffix(2)))
                            GeometryUtils.setEditTextValue(e_perimeter, (DecimalFormatHolder.formatter.format(ShapeCommon.piValue*d)+ ShapeCommon.getUnitSuffix(0)))
                            t_res_xs.text = DecimalFormatHolder.formatter.format(d/2)+ ShapeCommon.getUnitSuffix(0)
                            t_res_ys.text = DecimalFormatHolder.formatter.format(d/2)+ ShapeCommon.getUnitSuffix(0)

                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })

            e_area.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_area.isFocused) {
                        try {
                            val a = s.toString().toDouble()

                            e_r.isEnabled = false
                            e_d.isEnabled = false
                            e_perimeter.isEnabled = false

                            // The radius is recovered from A = piValue·r², so an area of 9·piValue
                            // gives r = 3. A negative area makes sqrt return NaN instead of
                            // throwing, so the catch block is not reached.
                            val r = sqrt(a/ShapeCommon.piValue)

                            GeometryUtils.setEditTextValue(e_r,DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(e_d,(DecimalFormatHolder.formatter.format(2*r)+ ShapeCommon.getUnitSuffix(0)))
                            GeometryUtils.setEditTextValue(e_perimeter, (DecimalFormatHolder.formatter.format(2*ShapeCommon.piValue*r)+ ShapeCommon.getUnitSuffix(0)))
                            t_res_xs.text = DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0)
                            t_res_ys.text = DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0)

                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })

            e_perimeter.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_perimeter.isFocused) {
                        try {
                            val p = s.toString().toDouble()

                            e_r.isEnabled = false
                            e_d.isEnabled = false
                            e_area.isEnabled = false

                            // Inverts P = 2·piValue·r: a perimeter of 6·piValue gives r = 3,
                            // diameter 6 and area 9·piValue.
                            val r = p/(ShapeCommon.piValue*2)

                            GeometryUtils.setEditTextValue(e_r,DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(e_d,(DecimalFormatHolder.formatter.format(2*r)+ ShapeCommon.getUnitSuffix(0)))
                            GeometryUtils.setEditTextValue(e_area, (DecimalFormatHolder.formatter.format(ShapeCommon.piValue*r*r)+ ShapeCommon.getUnitSuffix(2)))
                            t_res_xs.text = DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0)
                            t_res_ys.text = DecimalFormatHolder.formatter.format(r)+ ShapeCommon.getUnitSuffix(0)

                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })
        } else {
            e_r.isEnabled = false
            e_d.isEnabled = false
            e_area.isEnabled = false
            e_perimeter.isEnabled = false
        }
    }

    override fun resetShape() {
        // Fields are re-enabled only when unlocked, so a locked fragment stays read-only after a
        // reset.
        if (!locked) {
            e_r.isEnabled = true
            e_d.isEnabled = true
            e_area.isEnabled = true
            e_perimeter.isEnabled = true
        }
        // If one of these fields has focus, clearing it fires its watcher with empty text, which
        // fails to parse and goes to resetKeepingPartialEntry.
        e_r.text?.clear()
        e_d.text?.clear()
        e_area.text?.clear()
        e_perimeter.text?.clear()
        // The result labels go back to their resource strings rather than being left empty.
        t_res_xs.text = getString(R.string.centroidX)
        t_res_ys.text = getString(R.string.centroidY)
    }

    override fun refreshState() {
        // Each call builds fresh listeners that replace any earlier ones. The index passed here
        // must match the branch in CopyClickListener.onClick that reads the same view.
        b_copy_r.setOnClickListener(CopyClickListener(0, this))
        b_copy_d.setOnClickListener(CopyClickListener(1, this))
        b_copy_area.setOnClickListener(CopyClickListener(2, this))
        b_copy_perimeter.setOnClickListener(CopyClickListener(3, this))
        b_copy_xs.setOnClickListener(CopyClickListener(4, this))
        b_copy_ys.setOnClickListener(CopyClickListener(5, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps the fragment and reads its views at click time, so the copied text is whatever the
     * field or label shows when pressed. requireContext needs the fragment to be attached at that
     * moment.
     */
    class CopyClickListener(val index: Int, val fragment: CircleFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_r.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_d.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_area.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.e_perimeter.text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.t_res_xs.text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.requireContext(), fragment.t_res_ys.text.toString())
                else -> {
                    // Indexes outside 0 to 5 throw here; refreshState passes only 0 to 5.
                    throw NullPointerException()
                }
            }
        }
    }

}
