/*
 * Lets the user type any one measure of an equilateral triangle and fills in the other five from
 * it: side, height, area, perimeter, and the point at a/2 across and h/3 up, which is the centroid
 * when the base lies on the x-axis from the origin. When the shape is not locked, bindShapeViews
 * attaches one text watcher per field. Each watcher acts only while its own field has focus: it
 * parses the number, disables the other fields, and then either writes them directly (side and
 * height) or converts the input to a side length and passes it to updateFromSide. refreshState
 * wires six copy buttons to CopyClickListener, which picks a field by index and copies its text to
 * the clipboard. All view access goes through findCachedViewById, whose cache is cleared when the
 * view is destroyed, and resetShape clears the errors and text and re-enables the fields.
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
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Fills in the hooks of LockedShapeFragment, whose locked flag decides whether the six fields can
 * be edited and whether any watchers are attached.
 */
class EquilateralTriangleFragment : LockedShapeFragment() {

    /**
     * Inflates without attaching to the container, and every id looked up later through
     * findCachedViewById must exist in this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_triangle_equilateral, container, false)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)
        // When the shape is unlocked, all six fields are enabled and each gets its own watcher.
        // When it is locked, the else branch disables all six and attaches no watcher, so typing
        // can never trigger a calculation.
        if (!locked) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_area) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_xs) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_ys) as TextInputEditText).setEnabled(true)

            (findCachedViewById(R.id.e_a) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check stops feedback loops: the values written into the other
                    // fields fire their watchers too, but those fields are not focused, so only
                    // the field the user is typing in drives the calculation.
                    if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                        try {
                            // Parsing happens before anything is disabled. Empty text, a lone "-"
                            // or "." or any other non-numeric text throws here and goes straight
                            // to resetKeepingPartialEntry, and the fields' enabled state stays as
                            // it was.
                            val a = s.toString().toDouble()
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false
                            // Height of an equilateral triangle, √3·a/2. For example, a = 2 gives
                            // h ≈ 1.732.
                            val h = Math.sqrt(3.0) * a / 2.0
                            // This watcher writes every other field directly instead of calling
                            // updateFromSide, with a suffix from getUnitSuffix. The area line
                            // passes 2 where the length lines pass 0.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_h) as TextInputEditText, DecimalFormatHolder.formatter.format(h) + ShapeCommon.getUnitSuffix(0))
                            // Area is √3·a²/4, so a = 2 gives about 1.732.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(Math.sqrt(3.0) * a * a / 4.0) + ShapeCommon.getUnitSuffix(2))
                            // Perimeter is three equal sides, so a = 2 gives 6.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(3.0 * a) + ShapeCommon.getUnitSuffix(0))
                            // The x value is half the side, so a = 2 gives 1.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(a / 2.0) + ShapeCommon.getUnitSuffix(0))
                            // The y value is a·√3/6, which equals h/3. For a = 2 that is about
                            // 0.577.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(a * Math.sqrt(3.0) / 6.0) + ShapeCommon.getUnitSuffix(0))
                        } catch (e: Exception) { resetKeepingPartialEntry(s) }
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            (findCachedViewById(R.id.e_h) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        try {
                            // Same parse-first order as the side watcher, so bad text reaches the
                            // catch before any field is disabled.
                            val h = s.toString().toDouble()
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false
                            // Inverts h = √3·a/2 to a = 2h/√3, written as 2h√3/3. For example, h =
                            // 3 gives a ≈ 3.464.
                            val a = 2.0 * h * Math.sqrt(3.0) / 3.0
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_a) as TextInputEditText, DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0))
                            // Area in terms of height, √3·h²/3. For h = 3 this gives about 5.196,
                            // which matches √3·a²/4 with a ≈ 3.464.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_area) as TextInputEditText, DecimalFormatHolder.formatter.format(Math.sqrt(3.0) * h * h / 3.0) + ShapeCommon.getUnitSuffix(2))
                            // Perimeter is 3a = 2√3·h, so h = 3 gives about 10.392.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_perimeter) as TextInputEditText, DecimalFormatHolder.formatter.format(2 * Math.sqrt(3.0) * h) + ShapeCommon.getUnitSuffix(0))
                            // The x value is a/2 = √3·h/3, so h = 3 gives about 1.732.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_xs) as TextInputEditText, DecimalFormatHolder.formatter.format(Math.sqrt(3.0) * h / 3.0) + ShapeCommon.getUnitSuffix(0))
                            // The y value is one third of the height, so h = 3 gives 1.
                            GeometryUtils.setEditTextValue(findCachedViewById(R.id.e_ys) as TextInputEditText, DecimalFormatHolder.formatter.format(h / 3.0) + ShapeCommon.getUnitSuffix(0))
                        } catch (e: Exception) { resetKeepingPartialEntry(s) }
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            (findCachedViewById(R.id.e_area) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_area) as TextInputEditText).isFocused) {
                        try {
                            val area = s.toString().toDouble()
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false
                            // Inverts area = √3·a²/4 to a = 2·√(area/√3). For example, area ≈
                            // 1.732 gives √1·2 = 2. A negative area makes Math.sqrt return NaN,
                            // which does not throw, so the catch is not reached and NaN is passed
                            // on.
                            val a = Math.sqrt(area / Math.sqrt(3.0)) * 2.0
                            // updateFromSide skips the area field because it has focus, so the
                            // user's own entry is not rewritten while they type.
                            updateFromSide(a)
                        } catch (e: Exception) { resetKeepingPartialEntry(s) }
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_perimeter) as TextInputEditText).isFocused) {
                        try {
                            // Same parse-first order as the other watchers: non-numeric perimeter
                            // text is caught before any field is disabled.
                            val p = s.toString().toDouble()
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false
                            // A perimeter of 6 gives a side of 2.
                            val a = p / 3.0
                            // Leaves the perimeter field alone because it is focused, and
                            // recomputes the other five from a.
                            updateFromSide(a)
                        } catch (e: Exception) { resetKeepingPartialEntry(s) }
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            (findCachedViewById(R.id.e_xs) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_xs) as TextInputEditText).isFocused) {
                        try {
                            // Same parse-first order, with failures handled by
                            // resetKeepingPartialEntry.
                            val xs = s.toString().toDouble()
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_ys) as TextInputEditText).isEnabled = false
                            // Inverts xs = a/2, so xs = 1 gives a = 2.
                            val a = 2.0 * xs
                            updateFromSide(a)
                        } catch (e: Exception) { resetKeepingPartialEntry(s) }
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            (findCachedViewById(R.id.e_ys) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_ys) as TextInputEditText).isFocused) {
                        try {
                            // Same parse-first order, with failures handled by
                            // resetKeepingPartialEntry.
                            val ys = s.toString().toDouble()
                            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_area) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).isEnabled = false
                            (findCachedViewById(R.id.e_xs) as TextInputEditText).isEnabled = false
                            // The product simplifies to 2√3·ys, the inverse of ys = a√3/6. For
                            // example, ys = 1 gives a ≈ 3.464.
                            val a = ys * 3.0 * 2.0 * Math.sqrt(3.0) / 3.0
                            updateFromSide(a)
                        } catch (e: Exception) { resetKeepingPartialEntry(s) }
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            (findCachedViewById(R.id.e_a) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_area) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_xs) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_ys) as TextInputEditText).setEnabled(false)
        }
    }

    // Fills every field that is not being edited from the side length
    private fun updateFromSide(a: Double) {
        // Every block is guarded by focus, so the field the user is typing in, which is the source
        // of a, is never overwritten.
        if (!(findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
            // Appends the formatted side to a builder obtained for this field, then adds a suffix
            // and puts the result in the field. The suffix is a space plus unitSymbol, or nothing
            // when unitSymbol is empty or a single space. For example, "cm" gives "2 cm".
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(findCachedViewById(R.id.e_a) as TextInputEditText, "e_a").append(DecimalFormatHolder.formatter.format(a)),
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "",
                findCachedViewById(R.id.e_a) as TextInputEditText)
        }
        if (!(findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
            // Same height formula as the side watcher: a = 2 gives about 1.732.
            val h = Math.sqrt(3.0) * a / 2.0
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(findCachedViewById(R.id.e_h) as TextInputEditText, "e_h").append(DecimalFormatHolder.formatter.format(h)),
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "",
                findCachedViewById(R.id.e_h) as TextInputEditText)
        }
        if (!(findCachedViewById(R.id.e_area) as TextInputEditText).isFocused) {
            // The area suffix adds a superscript two after the unit, so "cm" becomes " cm²". With
            // no unit there is no suffix at all.
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(findCachedViewById(R.id.e_area) as TextInputEditText, "e_area").append(DecimalFormatHolder.formatter.format(Math.sqrt(3.0) * a * a / 4.0)),
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.appendToString(CalcFormatHelpers.newBuilder(' '), ShapeCommon.unitSymbol, '\u00b2') else "",
                findCachedViewById(R.id.e_area) as TextInputEditText)
        }
        if (!(findCachedViewById(R.id.e_perimeter) as TextInputEditText).isFocused) {
            // Perimeter from the side, 3a.
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(findCachedViewById(R.id.e_perimeter) as TextInputEditText, "e_perimeter").append(DecimalFormatHolder.formatter.format(3.0 * a)),
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "",
                findCachedViewById(R.id.e_perimeter) as TextInputEditText)
        }
        if (!(findCachedViewById(R.id.e_xs) as TextInputEditText).isFocused) {
            // Half the side. Input that came from the x field never reaches here because that
            // field is focused and skipped.
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(findCachedViewById(R.id.e_xs) as TextInputEditText, "e_xs").append(DecimalFormatHolder.formatter.format(a / 2.0)),
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "",
                findCachedViewById(R.id.e_xs) as TextInputEditText)
        }
        if (!(findCachedViewById(R.id.e_ys) as TextInputEditText).isFocused) {
            // √3·a/6 is the same value as the ys watcher's inverse formula uses, so typing a y
            // value and reading it back agree.
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(findCachedViewById(R.id.e_ys) as TextInputEditText, "e_ys").append(DecimalFormatHolder.formatter.format(Math.sqrt(3.0) * a / 6.0)),
                if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString() else "",
                findCachedViewById(R.id.e_ys) as TextInputEditText)
        }
    }

    /**
     * Each button gets its own listener, and the index passed here must match the branch in
     * CopyClickListener.onClick that reads the matching field (0 side, 1 height, 2 area, 3
     * perimeter, 4 x, 5 y).
     */
    override fun refreshState() {
        (findCachedViewById(R.id.b_copy_a) as ImageButton).setOnClickListener(
            CopyClickListener(0, this)
        )
        (findCachedViewById(R.id.b_copy_h) as ImageButton).setOnClickListener(
            CopyClickListener(1, this)
        )
        (findCachedViewById(R.id.b_copy_area) as ImageButton).setOnClickListener(
            CopyClickListener(2, this)
        )
        (findCachedViewById(R.id.b_copy_perimeter) as ImageButton).setOnClickListener(
            CopyClickListener(3, this)
        )
        (findCachedViewById(R.id.b_copy_xs) as ImageButton).setOnClickListener(
            CopyClickListener(4, this)
        )
        (findCachedViewById(R.id.b_copy_ys) as ImageButton).setOnClickListener(
            CopyClickListener(5, this)
        )
    }

    /**
     * A nested class rather than an inner one, so it reaches the fragment's views only through the
     * fragment reference passed to its constructor.
     */
    class CopyClickListener : View.OnClickListener {
        private val index: Int
        private val fragment: EquilateralTriangleFragment

        constructor(i: Int, fragment: EquilateralTriangleFragment) {
            this.index = i
            this.fragment = fragment
        }

        /**
         * Reads the field's text at click time, so it copies whatever is shown then, including any
         * unit suffix. requireContext throws IllegalStateException if the fragment is not attached
         * to a context.
         */
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    val context = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(context, text)
                }

                1 -> {
                    val context = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_h) as TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(context, text)
                }

                2 -> {
                    val context = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_area) as TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(context, text)
                }

                3 -> {
                    val context = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_perimeter) as TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(context, text)
                }

                4 -> {
                    val context = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_xs) as TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(context, text)
                }

                5 -> {
                    val context = fragment.requireContext()
                    val text = (fragment.findCachedViewById(R.id.e_ys) as TextInputEditText).text.toString()
                    ShapeCommon.copyToClipboard(context, text)
                }

                else -> throw NullPointerException()
            }
        }
    }

    // Caches looked-up views by id until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Creates the map on first use, then returns a cached view or looks it up from the fragment's
     * root view on a miss.
     */
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![id]
        if (v == null) {
            // If the fragment has no view yet, or no longer has one, this returns null without
            // caching anything.
            val view = view ?: return null
            v = view.findViewById(id)
            // A null result is stored too, but a stored null reads as a miss, so that id is looked
            // up again on the next call.
            viewCache!![id] = v
        }
        return v
    }
    /**
     * Lets callers drop cached views without waiting for onDestroyView.
     */
    override fun clearViewCache() { viewCache?.clear() }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here means that after the view is recreated, lookups go to the new hierarchy
        // and never return views from the destroyed one.
        viewCache?.clear()
    }

    /**
     * Returns the form to empty. If the shape is locked, the fields stay disabled and only their
     * errors and text are cleared.
     */
    override fun resetShape() {
        // This re-enables the fields that a watcher disabled, which is the only way shown here to
        // make them editable again after input.
        if (!locked) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_area) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_perimeter) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_xs) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_ys) as TextInputEditText).setEnabled(true)
        }
        (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnArea) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnPerimeter) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnXs) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnYs) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_a) as TextInputEditText).getText()?.clear()
        (findCachedViewById(R.id.e_h) as TextInputEditText).getText()?.clear()
        (findCachedViewById(R.id.e_area) as TextInputEditText).getText()?.clear()
        (findCachedViewById(R.id.e_perimeter) as TextInputEditText).getText()?.clear()
        (findCachedViewById(R.id.e_xs) as TextInputEditText).getText()?.clear()
        (findCachedViewById(R.id.e_ys) as TextInputEditText).getText()?.clear()
    }

}
