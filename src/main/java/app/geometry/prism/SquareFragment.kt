/*
 * Drives a calculator screen for a square with six linked fields: side (e_a), diagonal (e_d),
 * area, perimeter, xs and ys. When not locked, bindShapeViews gives each field a watcher. A number
 * typed into the focused field is parsed, the other five values are computed from it and written
 * back with a unit suffix, and those five fields are disabled so only the source field stays
 * editable. When locked, every field is disabled and no watchers are added. All views are reached
 * through findCachedViewById, and refreshState wires the six copy buttons to SquareCopyListener by
 * index.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.google.android.material.textfield.TextInputEditText
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

class SquareFragment : LockedShapeFragment() {

    // Copies the text of the field selected by index to the clipboard
    class SquareCopyListener(private val index: Int, private val fragment: SquareFragment) : View.OnClickListener {

        /**
         * The field's text is read at click time, not when the listener is built, so it copies
         * whatever the field shows at the moment of the click.
         */
        override fun onClick(view: View?) {

            // The index order (0 side, 1 diagonal, 2 area, 3 perimeter, 4 xs, 5 ys) must match the
            // numbers refreshState passes for each copy button, or a button copies the wrong
            // field.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context,  (fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context,  (fragment.findCachedViewById(R.id.e_d) as TextInputEditText).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context,  (fragment.findCachedViewById(R.id.e_area) as TextInputEditText).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context,  (fragment.findCachedViewById(R.id.e_perimeter) as TextInputEditText).text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context,  (fragment.findCachedViewById(R.id.e_xs) as TextInputEditText).text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context,  (fragment.findCachedViewById(R.id.e_ys) as TextInputEditText).text.toString())
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_square, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The safe call covers the case where no lookup ever ran and the map was never created.
        viewCache?.clear()
    }
    /**
     * Fields are re-enabled only when unlocked, so a locked screen stays read-only but is still
     * emptied. If a watched field still has focus, clearing it fires that watcher with empty text,
     * which fails to parse and goes to resetKeepingPartialEntry.
     */
    override fun resetShape() {

        if (!locked) {

            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = true
        }

        (findCachedViewById(R.id.e_a) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_d) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_area) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_perimeter) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_xs) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_ys) as TextInputEditText).text?.clear()
    }

    /**
     * Watchers are registered only in the unlocked branch, so on a locked screen typing can never
     * trigger a recalculation. The unlocked branch also re-enables every field, undoing any
     * disabling left from an earlier entry.
     */
    override fun bindShapeViews(view: View) {

        setupInfoButton(view, 1)

        if (!locked) {

            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = true

            (findCachedViewById(R.id.e_a) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // The watchers write into each other's fields, which fires those fields'
                    // watchers too. Only the focused field acts, so values written by code are
                    // ignored and no watcher loop starts.
                    if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {

                        try {

                            // Empty or partial text such as "" or "-" throws NumberFormatException
                            // here, so nothing below runs and the catch handles the entry instead.
                            val value = s.toString().toDouble()

                            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false

                            // Everything is derived from side a. For example, a = 3 gives diagonal
                            // √2·3 ≈ 4.243, area 9, perimeter 12, and xs = ys = 1.5. Only the area
                            // uses unit suffix index 2; the length fields use 0.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_d) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(2.0) * value) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(value * value) + ShapeCommon.getUnitSuffix(2))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(4.0 * value) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(value / 2.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(value / 2.0) + ShapeCommon.getUnitSuffix(0))
                        }
                        catch (e: Exception) {
                            // Reached for any exception in the block above, which in practice
                            // means text that did not parse as a double.
                            resetKeepingPartialEntry(s)
                        }
                    }
                }

                // Only onTextChanged does work; this method and afterTextChanged are empty bodies
                // required by the TextWatcher interface, and the same holds for every watcher
                // below.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            (findCachedViewById(R.id.e_d) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {

                        try {

                            // Diagonal input: the other five fields are recomputed from this
                            // value, and the side field loses editability like the rest.
                            val value = s.toString().toDouble()

                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false

                            // Side is d/√2, written as √2·d/2. For example, d = 4 gives a ≈ 2.828,
                            // area 16/2 = 8, perimeter 2·4·√2 ≈ 11.314, and xs = ys = √2·4/4 ≈
                            // 1.414.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(2.0) * value / 2.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(value * value / 2.0) + ShapeCommon.getUnitSuffix(2))
                            // 2·√2·d equals 4·a, since a = d/√2.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(2.0 * value * sqrt(2.0)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(2.0) * value / 4.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(2.0) * value / 4.0) + ShapeCommon.getUnitSuffix(0))
                        }
                        catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            (findCachedViewById(R.id.e_area) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if ((findCachedViewById(R.id.e_area) as TextInputEditText).isFocused) {

                        try {

                            // Area input: the side is recovered as its square root, and the other
                            // values are built from that root.
                            val value = s.toString().toDouble()

                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false

                            // For example, an area of 16 gives side 4, diagonal ≈ 5.657, perimeter
                            // 16, and xs = ys = 2.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(value)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_d) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(value) * sqrt(2.0)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(4.0 * sqrt(value)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(value) / 2.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(sqrt(value) / 2.0) + ShapeCommon.getUnitSuffix(0))
                        }
                        catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if ((findCachedViewById(R.id.e_perimeter) as TextInputEditText).isFocused) {

                        try {

                            // Perimeter input: the side is found first, and everything else is
                            // derived from it.
                            val value = s.toString().toDouble()

                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false

                            // Side is a quarter of the perimeter. For example, a perimeter of 12
                            // gives a = 3, diagonal ≈ 4.243, area 9, and xs = ys = 1.5.
                            val a = value / 4.0

                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_d) as TextInputEditText, DecimalFormatHolder.formatter.format(a * sqrt(2.0)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(a * a) + ShapeCommon.getUnitSuffix(2))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(a / 2.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(a / 2.0) + ShapeCommon.getUnitSuffix(0))
                        }
                        catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            (findCachedViewById(R.id.e_xs) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if ((findCachedViewById(R.id.e_xs) as TextInputEditText).isFocused) {

                        try {

                            // xs input: the side is twice this value, and ys is set equal to xs.
                            val value = s.toString().toDouble()

                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false

                            // For example, xs = 1.5 gives a = 3, diagonal ≈ 4.243, area 9,
                            // perimeter 12, and ys = 3/2 = 1.5, the same as the input.
                            val a = 2.0 * value

                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_d) as TextInputEditText, DecimalFormatHolder.formatter.format(a * sqrt(2.0)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(a * a) + ShapeCommon.getUnitSuffix(2))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(a * 4.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(a / 2.0) + ShapeCommon.getUnitSuffix(0))
                        }
                        catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            (findCachedViewById(R.id.e_ys) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if ((findCachedViewById(R.id.e_ys) as TextInputEditText).isFocused) {

                        try {

                            // ys input mirrors the xs watcher exactly: side = 2·ys, and xs is
                            // written back equal to ys.
                            val value = s.toString().toDouble()

                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false

                            // For example, ys = 2 gives a = 4, diagonal ≈ 5.657, area 16,
                            // perimeter 16, and xs = 2.
                            val a = 2.0 * value

                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_d) as TextInputEditText, DecimalFormatHolder.formatter.format(a * sqrt(2.0)) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(a * a) + ShapeCommon.getUnitSuffix(2))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(a * 4.0) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(a / 2.0) + ShapeCommon.getUnitSuffix(0))
                        }
                        catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
        else {

            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false
        }
    }

    /**
     * Maps layout ids to looked-up views. It is null until the first findCachedViewById call
     * creates it, and clearing it rather than nulling it keeps the map for reuse.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Lookups are cached per id until clearViewCache or onDestroyView empties the map. Cached views belong to
     * the hierarchy they were found in, so the map must be emptied whenever that view is replaced.
     */
    override fun findCachedViewById(viewId: Int): View? {

        // The map is created lazily, so clearViewCache and onDestroyView must use safe calls on
        // it.
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A null result means either the id was never looked up or an earlier lookup found
        // nothing; both cases fall through to a fresh search.
        var v = viewCache!![viewId]

        if (v == null) {

            // With no view yet (before onCreateView or after destruction), this returns null
            // without caching, so a later call made once the view exists still finds it.
            v = view?:return null
            v = v.findViewById(viewId)

            // A failed lookup stores null here, which costs nothing, because the null check above
            // retries that id on every call.
            viewCache!![viewId] = v
        }

        return v
    }

    /**
     * Must run only while the view exists, since each result is cast to a non-null ImageButton.
     * Every call replaces the buttons' listeners with new SquareCopyListener instances that hold
     * this fragment.
     */
    override fun refreshState() {

        (findCachedViewById(R.id.b_copy_a) as ImageButton).setOnClickListener(SquareCopyListener(0, this))
        (findCachedViewById(R.id.b_copy_d) as ImageButton).setOnClickListener(SquareCopyListener(1, this))
        (findCachedViewById(R.id.b_copy_area) as ImageButton).setOnClickListener(SquareCopyListener(2, this))
        (findCachedViewById(R.id.b_copy_perimeter) as ImageButton).setOnClickListener(SquareCopyListener(3, this))
        (findCachedViewById(R.id.b_copy_xs) as ImageButton).setOnClickListener(SquareCopyListener(4, this))
        (findCachedViewById(R.id.b_copy_ys) as ImageButton).setOnClickListener(SquareCopyListener(5, this))
    }

    /**
     * Empties the map but keeps it allocated. The next lookup for each id searches the current
     * view again.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
}
