package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.cos

/**
 * Incircle and circumcircle of a triangle with the fields a, b, c, α, β and γ. α lies opposite a,
 * β opposite b and γ opposite c. Three sides, two sides with the angle between them, or one side
 * with two angles give the missing sides and angles, the perimeter, the area, the inradius r, the
 * circumradius R and both centres. The triangle stands with c on the x axis from A = (0, 0) to
 * B = (c, 0), so the incentre is (s − a, r) and the circumcentre (c/2, R·cos γ), s being half the
 * perimeter. The 3‑4‑5 triangle a = 3, b = 4, c = 5 has r = 1, R = 2.5, incentre (3, 1) and
 * circumcentre (2.5, 0).
 */
class TriangleFragment : LockedShapeFragment() {

    /** What was typed into a, b, c, α, β and γ, in that order. 0.0 marks a field as not given. */
    val given = DoubleArray(6)
    private val inputIds = intArrayOf(R.id.e_a, R.id.e_b, R.id.e_c, R.id.e_alpha, R.id.e_beta, R.id.e_gamma)
    private val warnIds = intArrayOf(R.id.warnA, R.id.warnB, R.id.warnC, R.id.warnAlpha, R.id.warnBeta, R.id.warnGamma)
    private val names = arrayOf("a", "b", "c", "α", "β", "γ")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_incircle, container, false)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        // When locked, the fields stay disabled and no watchers are attached.
        for (i in inputIds.indices) {
            val edit = findCachedViewById(inputIds[i]) as TextInputEditText
            edit.isEnabled = !locked
            if (locked) continue
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}

                // Only the focused field stores its value, so results written into the other
                // fields are never read back. Text that does not parse, or a value ≤ 0, counts as
                // not given.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (edit.isFocused) {
                        given[i] = try { s.toString().toDouble().coerceAtLeast(0.0) } catch (_: Exception) { 0.0 }
                        solve()
                    }
                }
            })
        }
    }

    /** Copy indices as in CopyClickListener. */
    override fun refreshState() {
        val buttons = intArrayOf(
            R.id.b_copy_perimeter, R.id.b_copy_xr, R.id.b_copy_yr, R.id.b_copy_xr_outer, R.id.b_copy_yr_outer,
            R.id.b_copy_a, R.id.b_copy_b, R.id.b_copy_c, R.id.b_copy_r, R.id.b_copy_r_outer,
            R.id.b_copy_alpha, R.id.b_copy_beta, R.id.b_copy_gamma, R.id.b_copy_area
        )
        for (which in buttons.indices) {
            (findCachedViewById(buttons[which]) as ImageButton).setOnClickListener(CopyClickListener(which, this))
        }
    }

    /**
     * Picks the case from the given values, checks the focused field and fills everything else.
     * Fields that get computed are disabled until the values they depend on change.
     */
    fun solve() {
        for (i in inputIds.indices) {
            (findCachedViewById(inputIds[i]) as TextInputEditText).isEnabled = true
            (findCachedViewById(warnIds[i]) as TextInputLayout).error = null
        }
        val values = given.copyOf()
        val sides = (0..2).filter { values[it] > 0.0 }
        val angles = (3..5).filter { values[it] > 0.0 }
        val focused = inputIds.indexOfFirst { (findCachedViewById(it) as TextInputEditText).isFocused }
        val used: List<Int>
        if (sides.size == 3) {
            // SSS. For the checked side x, x < y + z and x > |y − z| together are the whole
            // triangle inequality, so checking one side is enough.
            val x = if (focused in 0..2) focused else 2
            val y = values[(x + 1) % 3]
            val z = values[(x + 2) % 3]
            if (values[x] >= y + z) return warn(x, "< (${names[(x + 1) % 3]}+${names[(x + 2) % 3]}) = ${DecimalFormatHolder.formatter.format(y + z)}")
            if (values[x] <= abs(y - z)) return warn(x, "> abs(${names[(x + 1) % 3]}-${names[(x + 2) % 3]}) = ${DecimalFormatHolder.formatter.format(abs(y - z))}")
            used = sides
        } else if (sides.size == 2 && values[3 + (3 - sides.sum())] > 0.0) {
            // SAS: the angle between two sides lies opposite the third, which the law of
            // cosines gives.
            val missing = 3 - sides.sum()
            if (values[3 + missing] >= 180.0) return warn(3 + missing, "< 180°")
            val p = values[sides[0]]
            val q = values[sides[1]]
            values[missing] = CalcFormatHelpers.sqrtOfDifferenceWithCos(this, values[3 + missing], 2.0 * p * q, p * p + q * q)
            used = sides + (3 + missing)
        } else if (sides.isNotEmpty() && angles.size == 2) {
            // One side and two angles: the third angle makes 180°, and side / sin(opposite angle)
            // is the same for all three sides (the law of sines).
            if (values[angles[0]] + values[angles[1]] >= 180.0) {
                val x = if (focused == angles[0]) angles[0] else angles[1]
                return warn(x, "< ${DecimalFormatHolder.formatter.format(180.0 - values[angles[0] + angles[1] - x])}°")
            }
            values[12 - angles.sum()] = 180.0 - values[angles[0]] - values[angles[1]]
            val k = CalcFormatHelpers.divideBySin(this, values[3 + sides[0]], values[sides[0]])
            for (i in 0..2) values[i] = CalcFormatHelpers.sinTimes(this, values[3 + i], k)
            used = listOf(sides[0]) + angles
        } else {
            clearUnknownFields()
            return
        }
        // All three angles from the sides (law of cosines), also where two were given.
        for (i in 0..2) {
            val p = values[(i + 1) % 3]
            val q = values[(i + 2) % 3]
            values[3 + i] = CalcFormatHelpers.arcCosDegrees(2.0, p, q, p * p + q * q - values[i] * values[i], this)
        }
        showResults(values, used)
    }

    /** Writes the solved triangle into the fields not in used and shows the results. */
    private fun showResults(values: DoubleArray, used: List<Int>) {
        for (i in inputIds.indices) {
            val edit = findCachedViewById(inputIds[i]) as TextInputEditText
            if (i in used || edit.isFocused) continue
            // A written field no longer holds a typed value.
            given[i] = 0.0
            edit.isEnabled = false
            GeometryUtils.setEditTextValue(edit, DecimalFormatHolder.formatter.format(values[i]) +
                    if (i < 3) ShapeCommon.getUnitSuffix(0) else "°")
        }
        val a = values[0]
        val c = values[2]
        val s = (values[0] + values[1] + values[2]) / 2.0
        // r = (s − a)·tan(α/2), R = a / (2·sin α), area = r·s
        val r = CalcFormatHelpers.tanOfQuotientTimes(values[3], 2.0, this, s - a)
        val outerR = CalcFormatHelpers.divideBySinTimes(this, values[3], 2.0, a)
        setLength(R.id.e_r, r)
        setLength(R.id.e_r_outer, outerR)
        (findCachedViewById(R.id.t_res_perimeter) as TextView).text = DecimalFormatHolder.formatter.format(2.0 * s) + ShapeCommon.getUnitSuffix(0)
        (findCachedViewById(R.id.t_res_area) as TextView).text = DecimalFormatHolder.formatter.format(r * s) + ShapeCommon.getUnitSuffix(2)
        setLength(R.id.t_res_xr, s - a)
        setLength(R.id.t_res_yr, r)
        setLength(R.id.t_res_xr_outer, c / 2.0)
        setLength(R.id.t_res_yr_outer, outerR * cos(toRadians(values[5])))
    }

    private fun setLength(id: Int, value: Double) {
        val view = findCachedViewById(id) as TextView
        val text = DecimalFormatHolder.formatter.format(value) + ShapeCommon.getUnitSuffix(0)
        if (view is TextInputEditText) GeometryUtils.setEditTextValue(view, text) else view.text = text
    }

    /** Shows "x must be …" at field i and clears what is not given. */
    private fun warn(i: Int, bound: String) {
        clearUnknownFields()
        val sb = StringBuilder(names[i]).append(' ')
        CalcFormatHelpers.appendResourceText(this, R.string.must_be, sb, " ", bound)
        (findCachedViewById(warnIds[i]) as TextInputLayout).error = sb.toString()
    }

    /** Empties the fields without a typed value, except the focused one, and resets the results. */
    private fun clearUnknownFields() {
        for (i in inputIds.indices) {
            val edit = findCachedViewById(inputIds[i]) as TextInputEditText
            if (given[i] == 0.0 && !edit.isFocused) edit.text?.clear()
        }
        (findCachedViewById(R.id.e_r) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_r_outer) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.t_res_perimeter) as TextView).text = getString(R.string.perimeter)
        (findCachedViewById(R.id.t_res_area) as TextView).text = getString(R.string.area)
        (findCachedViewById(R.id.t_res_xr) as TextView).text = getString(R.string.incentreX)
        (findCachedViewById(R.id.t_res_yr) as TextView).text = getString(R.string.incentreY)
        (findCachedViewById(R.id.t_res_xr_outer) as TextView).text = getString(R.string.circumcentreX)
        (findCachedViewById(R.id.t_res_yr_outer) as TextView).text = getString(R.string.circumcentreY)
    }

    override fun resetShape() {
        // The values are zeroed first, so a watcher fired by clearing the focused field finds
        // nothing given.
        given.fill(0.0)
        for (i in inputIds.indices) {
            val edit = findCachedViewById(inputIds[i]) as TextInputEditText
            if (!locked) edit.isEnabled = true
            (findCachedViewById(warnIds[i]) as TextInputLayout).error = null
            edit.text?.clear()
        }
        clearUnknownFields()
    }

    /**
     * Copies the text of one result or input field of the owner fragment, picked by index. which must
     * be 0 to 13; any other value throws on click.
     */
    class CopyClickListener(private val which: Int, private val owner: Fragment) : View.OnClickListener {

        /**
         * owner.view must exist when the click happens, or the !! throws. The listener only works
         * while the fragment's view is alive.
         */
        override fun onClick(v: View) {
            when (which) {
                0 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_perimeter).text.toString())
                1 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_xr).text.toString())
                2 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_yr).text.toString())
                3 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_xr_outer).text.toString())
                4 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_yr_outer).text.toString())
                // Indexes 5 to 12 read edit fields, so the copied text is what the field shows,
                // typed or computed.
                5 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_a).text.toString())
                6 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_b).text.toString())
                7 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_c).text.toString())
                8 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_r).text.toString())
                9 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_r_outer).text.toString())
                10 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_alpha).text.toString())
                11 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_beta).text.toString())
                12 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextInputEditText>(R.id.e_gamma).text.toString())
                13 -> ShapeCommon.copyToClipboard(owner.context, owner.view!!.findViewById<TextView>(R.id.t_res_area).text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
