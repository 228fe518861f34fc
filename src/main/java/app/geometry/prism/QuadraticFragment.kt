/*
 * Works out the missing values among four linked inputs (xp, yp, area1, area2) and then four
 * centroid coordinates, with the formulas area1 = 2·xp·yp/3 and area2 = xp·yp/3. Each text watcher
 * parses its field into the matching backing double and calls recalculate. Recalculate clears
 * stale derived fields, then picks one branch in a fixed order: area1, then area2, then xp and yp
 * together. It writes the derived inputs into disabled fields and passes the resolved xp and yp to
 * updateResults. Copy buttons put any field or result on the clipboard.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.HashMap
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import kotlinx.android.synthetic.main.fragment_shape_quadratic_function.*
import sk.dorvaro.geometryad.R

class QuadraticFragment : LockedShapeFragment() {

    /**
     * Backing values come only from user typing. A value of 0.0 means missing, which also covers
     * unparseable input. Derived values are shown in the fields but never stored here.
     */
    private var xp = 0.0
    private var yp = 0.0
    private var area1 = 0.0
    private var area2 = 0.0

    companion object {
        /**
         * Example: xp = 3 and yp = 2 give area1 = 4 and area2 = 2. Typing area1 = 4 with xp = 3
         * gives back yp = 12 / 6 = 2.
         */
        fun recalculate(fragment: QuadraticFragment) {
            fragment.e_xp.isEnabled = true
            fragment.e_area1.isEnabled = true
            fragment.e_yp.isEnabled = true
            fragment.e_area2.isEnabled = true

            // All fields were just re-enabled, so this clears every unfocused field whose backing
            // value is 0.0. That covers the values derived on the last pass, so stale results are
            // wiped before this pass writes new ones.
            fragment.clearEmptyInputs()

            // area1 takes precedence: when it is set, area2 and any typed yp (or xp) are
            // overwritten and locked, even if the user entered them.
            if (fragment.area1 > 0.0) {
                fragment.e_area2.isEnabled = false
                val area = fragment.area1 * 0.5
                CalcFormatHelpers.appendFormattedNumberToEditText(
                    DecimalFormatHolder.formatter,
                    area,
                    CalcFormatHelpers.newBuilderForEditText(fragment.e_area2, "e_area2"),
                    0,
                    fragment.e_area2
                )

                // xp is checked before yp, so when both are set with area1, yp is the one
                // recomputed. The > 0.0 guard also keeps the division below from dividing by zero.
                if (fragment.xp > 0.0) {
                    fragment.e_yp.isEnabled = false
                    // This inverts area1 = 2·xp·yp/3.
                    val yp = fragment.area1 * 3 / (fragment.xp * 2)
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        DecimalFormatHolder.formatter,
                        yp,
                        CalcFormatHelpers.newBuilderForEditText(fragment.e_yp, "e_yp"),
                        0,
                        fragment.e_yp
                    )

                    fragment.updateResults(fragment.xp, yp)

                } else if (fragment.yp > 0.0) {
                    fragment.e_xp.isEnabled = false
                    val xp = fragment.area1 * 3 / (fragment.yp * 2)
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        DecimalFormatHolder.formatter,
                        xp,
                        CalcFormatHelpers.newBuilderForEditText(fragment.e_xp, "e_xp"),
                        0,
                        fragment.e_xp
                    )

                    fragment.updateResults(xp, fragment.yp)
                }
            } else if (fragment.area2 > 0.0) {
                fragment.e_area1.isEnabled = false
                val area = fragment.area2 * 2
                CalcFormatHelpers.appendFormattedNumberToEditText(
                    DecimalFormatHolder.formatter,
                    area,
                    CalcFormatHelpers.newBuilderForEditText(fragment.e_area1, "e_area1"),
                    0,
                    fragment.e_area1
                )

                if (fragment.xp > 0.0) {
                    fragment.e_yp.isEnabled = false
                    // This inverts area2 = xp·yp/3. With area2 = 2 and xp = 3, yp = 6 / 3 = 2.
                    val yp = fragment.area2 * 3 / fragment.xp
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        DecimalFormatHolder.formatter,
                        yp,
                        CalcFormatHelpers.newBuilderForEditText(fragment.e_yp, "e_yp"),
                        0,
                        fragment.e_yp
                    )

                    fragment.updateResults(fragment.xp, yp)

                } else if (fragment.yp > 0.0) {
                    fragment.e_xp.isEnabled = false
                    val xp = fragment.area2 * 3 / fragment.yp
                    CalcFormatHelpers.appendFormattedNumberToEditText(
                        DecimalFormatHolder.formatter,
                        xp,
                        CalcFormatHelpers.newBuilderForEditText(fragment.e_xp, "e_xp"),
                        0,
                        fragment.e_xp
                    )

                    fragment.updateResults(xp, fragment.yp)
                }
            } else if (fragment.xp > 0.0 && fragment.yp > 0.0) {
                fragment.e_area1.isEnabled = false
                fragment.e_area2.isEnabled = false
                val xp = fragment.xp
                val yp = fragment.yp

                CalcFormatHelpers.appendFormattedNumberToEditText(
                    DecimalFormatHolder.formatter,
                    2.0 * xp * yp / 3.0,
                    CalcFormatHelpers.newBuilderForEditText(fragment.e_area1, "e_area1"),
                    0,
                    fragment.e_area1
                )
                CalcFormatHelpers.appendFormattedNumberToEditText(
                    DecimalFormatHolder.formatter,
                    xp * yp / 3.0,
                    CalcFormatHelpers.newBuilderForEditText(fragment.e_area2, "e_area2"),
                    0,
                    fragment.e_area2
                )

                fragment.updateResults(fragment.xp, fragment.yp)
            } else {
                fragment.clearEmptyInputs()
            }
        }
    }

    /**
     * Maps view ids to views so repeated synthetic lookups skip findViewById. The map is created
     * on first use.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cached = viewCache!![id]
        if (cached != null) return cached
        // Returns null without caching when the fragment has no view yet. Lookups that miss are
        // never stored.
        val v = view?.findViewById<View>(id) ?: return null
        viewCache!![id] = v
        return v
    }

    /**
     * Zeroes all backing values and empties the fields and warning errors. Fields are re-enabled
     * only when the shape is unlocked, so a locked shape stays read-only after a reset.
     */
    override fun resetShape() {
        if (!locked) {
            e_xp.isEnabled = true
            e_yp.isEnabled = true
            e_area1.isEnabled = true
            e_area2.isEnabled = true
        }

        warnXp.error = null
        warnYp.error = null
        warnArea1.error = null
        warnArea2.error = null

        xp = 0.0
        area1 = 0.0
        yp = 0.0
        area2 = 0.0
        // Clearing a focused field fires its watcher, which parses the failure to 0.0 and
        // recalculates. This pass finds nothing to compute.
        e_xp.text?.clear()
        e_yp.text?.clear()
        e_area1.text?.clear()
        e_area2.text?.clear()

        t_res_xs1.text = getString(R.string.centroidX)
        t_res_ys1.text = getString(R.string.centroidY)
        t_res_xs2.text = getString(R.string.centroidX)
        t_res_ys2.text = getString(R.string.centroidY)
    }

    /**
     * Watchers are attached only when the shape is unlocked. A locked shape gets disabled fields
     * and no recalculation.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        if (!locked) {
            e_xp.isEnabled = true
            e_yp.isEnabled = true
            e_area1.isEnabled = true
            e_area2.isEnabled = true

            e_xp.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check makes the watcher ignore text written by recalculate into
                    // the other, unfocused fields. Without it, each derived write would trigger
                    // another recalculation.
                    if (e_xp.isFocused) {
                        xp = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        recalculate(this@QuadraticFragment)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_yp.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_yp.isFocused) {
                        yp = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        recalculate(this@QuadraticFragment)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_area1.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_area1.isFocused) {
                        area1 = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        recalculate(this@QuadraticFragment)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_area2.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_area2.isFocused) {
                        area2 = try { s.toString().toDouble() } catch (_: Exception) { 0.0 }
                        recalculate(this@QuadraticFragment)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

        } else {
            // Locked shapes show fields that cannot be edited, and no watchers are registered for
            // them.
            e_xp.isEnabled = false
            e_yp.isEnabled = false
            e_area1.isEnabled = false
            e_area2.isEnabled = false
        }
    }

    /**
     * Only wires the eight copy buttons. Each handler reads the text at click time, so it copies
     * whatever is displayed then, including placeholder labels.
     */
    override fun refreshState() {

        b_copy_xp.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_xp.text.toString())
        }
        b_copy_yp.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_yp.text.toString())
        }
        b_copy_area1.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_area1.text.toString())
        }
        b_copy_area2.setOnClickListener {
            ShapeCommon.copyToClipboard(context, e_area2.text.toString())
        }

        b_copy_xs1.setOnClickListener {
            ShapeCommon.copyToClipboard(context, t_res_xs1.text.toString())
        }
        b_copy_xs2.setOnClickListener {
            ShapeCommon.copyToClipboard(context, t_res_xs2.text.toString())
        }
        b_copy_ys1.setOnClickListener {
            ShapeCommon.copyToClipboard(context, t_res_ys1.text.toString())
        }
        b_copy_ys2.setOnClickListener {
            ShapeCommon.copyToClipboard(context, t_res_ys2.text.toString())
        }
    }

    // xs1 = 3*xp/8, ys1 = 3*yp/5, xs2 = 3*xp/4, ys2 = 3*yp/10
    private fun updateResults(xp: Double, yp: Double) {
        // Example: xp = 3 and yp = 2 give xsFront = 1.125, ysBack = 1.2, xsBack = 2.25, ysFront =
        // 0.6. These go to xs1, ys1, xs2, ys2 in that order.
        val xsFront = (3 * xp) / 8.0
        val ysBack = (3 * yp) / 5.0
        val xsBack = (3 * xp) / 4.0
        val ysFront = (3 * yp) / 10.0

        CalcFormatHelpers.appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            xsFront,
            CalcFormatHelpers.newBuilderForView(t_res_xs1, "t_res_xs1"),
            0,
            t_res_xs1
        )
        CalcFormatHelpers.appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            ysBack,
            CalcFormatHelpers.newBuilderForView(t_res_ys1, "t_res_ys1"),
            0,
            t_res_ys1
        )

        CalcFormatHelpers.appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            xsBack,
            CalcFormatHelpers.newBuilderForView(t_res_xs2, "t_res_xs2"),
            0,
            t_res_xs2
        )
        CalcFormatHelpers.appendFormattedNumberToView(
            DecimalFormatHolder.formatter,
            ysFront,
            CalcFormatHelpers.newBuilderForView(t_res_ys2, "t_res_ys2"),
            0,
            t_res_ys2
        )
    }

    /**
     * A field is cleared only when its backing value is zero, it does not have focus and it is
     * enabled. So the field being typed in and the derived fields that are still locked are left
     * alone. The result labels always revert to their placeholder strings.
     */
    private fun clearEmptyInputs() {
        if (xp == 0.0 && !e_xp.isFocused && e_xp.isEnabled) e_xp.text?.clear()
        if (area1 == 0.0 && !e_area1.isFocused && e_area1.isEnabled) e_area1.text?.clear()
        if (yp == 0.0 && !e_yp.isFocused && e_yp.isEnabled) e_yp.text?.clear()
        if (area2 == 0.0 && !e_area2.isFocused && e_area2.isEnabled) e_area2.text?.clear()

        t_res_xs1.text = getString(R.string.centroidX)
        t_res_ys1.text = getString(R.string.centroidY)
        t_res_xs2.text = getString(R.string.centroidX)
        t_res_ys2.text = getString(R.string.centroidY)
    }

    /**
     * The layout is inflated without attaching to the container, as the fragment manager attaches
     * it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_shape_quadratic_function,
            container,
            false
        )
    }

    /**
     * This drops cached views so later lookups query the current view hierarchy again.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cache is cleared here so that views from a destroyed layout are never returned after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }
}
