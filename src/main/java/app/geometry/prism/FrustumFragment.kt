/*
 * Runs the frustum volume screen. Three numeric inputs feed the height, topEdge and baseEdge
 * fields, and each edit to the focused input reparses its value and recomputes the volume label.
 * Views are looked up through a per-fragment cache that is emptied when the view hierarchy is
 * destroyed, so cached views never outlive their layout. The locked flag, read in bindShapeViews
 * and resetShape, decides whether the inputs are enabled and whether text watchers are attached at
 * all. Copy buttons are wired in refreshState with FrustumCopyListener, whose index numbers must
 * match the branches there.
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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import java.util.HashMap
import kotlin.math.sqrt

class FrustumFragment : LockedShapeFragment() {

    /**
     * These are the parsed input values. 0.0 stands for an empty or unparseable field, and
     * updateVolume treats it as missing rather than as a measurement.
     */
    var height = 0.0
    var topEdge = 0.0
    var baseEdge = 0.0

    /**
     * Holds views keyed by resource id; the map is created lazily on the first lookup.
     */
    var viewCache: HashMap<Int, View?>? = null
    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cache = viewCache!!
        var view = cache[id] as View?
        if (view == null) {
            // Without a view hierarchy (before onCreateView, or after the view is torn down) the
            // lookup returns null and caches nothing, so later calls retry once the layout exists.
            val root = this.view ?: return null
            view = root.findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the hierarchy being destroyed, so they are dropped here;
        // otherwise a recreated view would be served stale widgets.
        viewCache?.clear()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun resetShape() {
        if (locked.not()) {
            (findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_b) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_t) as TextInputEditText).setEnabled(true)
        }
        (findCachedViewById(R.id.warnB) as TextInputLayout).setError(null)
        (findCachedViewById(R.id.warnH) as TextInputLayout).setError(null)
        (findCachedViewById(R.id.warnT) as TextInputLayout).setError(null)
        // The values are zeroed before the texts are cleared, so any watcher fired by clearing the
        // focused field recomputes from zeros and leaves the placeholder label.
        height = 0.0
        baseEdge = 0.0
        topEdge = 0.0
        (findCachedViewById(R.id.e_h) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_b) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.e_t) as TextInputEditText).text?.clear()
        (findCachedViewById(R.id.t_res_volume) as TextView).setText(getString(R.string.volume))
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        // When locked, the inputs are disabled and no watchers are attached, so height and both
        // edges keep their current values.
        if (locked.not()) {
            (findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_b) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_t) as TextInputEditText).setEnabled(true)
            (findCachedViewById(R.id.e_h) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only edits made while this field has focus count. Programmatic clears of
                    // unfocused fields in resetShape and clearUnfocusedZeros therefore neither
                    // reparse nor recompute.
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        // Unparseable text such as an empty string or a lone minus sign falls back
                        // to 0.0. For example, deleting every digit sets height to 0.0 and the
                        // volume label reverts to the placeholder.
                        height = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateVolume(this@FrustumFragment)
                    }
                }

            })
            (findCachedViewById(R.id.e_b) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                        baseEdge = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateVolume(this@FrustumFragment)
                    }
                }

            })
            (findCachedViewById(R.id.e_t) as TextInputEditText).addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if ((findCachedViewById(R.id.e_t) as TextInputEditText).isFocused) {
                        topEdge = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateVolume(this@FrustumFragment)
                    }
                }

            })
        } else {
            (findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_b) as TextInputEditText).setEnabled(false)
            (findCachedViewById(R.id.e_t) as TextInputEditText).setEnabled(false)
        }
    }

    /**
     * Each copy button gets its own listener index: 0 for the height input, 1 for the base edge, 2
     * for the top edge and 3 for the volume result.
     */
    override fun refreshState() {
        (findCachedViewById(R.id.b_copy_h) as ImageButton).setOnClickListener(FrustumCopyListener(0, this))
        (findCachedViewById(R.id.b_copy_b) as ImageButton).setOnClickListener(FrustumCopyListener(1, this))
        (findCachedViewById(R.id.b_copy_t) as ImageButton).setOnClickListener(FrustumCopyListener(2, this))
        (findCachedViewById(R.id.b_copy_volume) as ImageButton).setOnClickListener(FrustumCopyListener(3, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_shape_frustum, container, false)
    }

    /**
     * Blanks each input whose value is 0.0, unless the user is typing in it or it is disabled. It
     * then resets the result label to the placeholder, so every recomputation starts from that
     * text.
     */
    fun clearUnfocusedZeros() {
        if (height == 0.0) {
            if (!(findCachedViewById(R.id.e_h) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled) {
                (findCachedViewById(R.id.e_h) as TextInputEditText).text?.clear()
            }
        }
        if (topEdge == 0.0) {
            if (!(findCachedViewById(R.id.e_t) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_t) as TextInputEditText).isEnabled) {
                (findCachedViewById(R.id.e_t) as TextInputEditText).text?.clear()
            }
        }
        if (baseEdge == 0.0) {
            if (!(findCachedViewById(R.id.e_b) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled) {
                (findCachedViewById(R.id.e_b) as TextInputEditText).text?.clear()
            }
        }
        (findCachedViewById(R.id.t_res_volume) as TextView).setText(getString(R.string.volume))
    }

    companion object {

        /**
         * Called from each watcher after a value changes. It clears the errors, re-enables the
         * inputs and resets the label, then writes a volume only when the inputs are valid.
         */
        fun updateVolume(fragment: FrustumFragment) {
            (fragment.findCachedViewById(R.id.warnH) as TextInputLayout).setError(null)
            (fragment.findCachedViewById(R.id.warnT) as TextInputLayout).setError(null)
            (fragment.findCachedViewById(R.id.warnB) as TextInputLayout).setError(null)
            (fragment.findCachedViewById(R.id.e_h) as TextInputEditText).setEnabled(true)
            (fragment.findCachedViewById(R.id.e_b) as TextInputEditText).setEnabled(true)
            (fragment.findCachedViewById(R.id.e_t) as TextInputEditText).setEnabled(true)
            fragment.clearUnfocusedZeros()
            val height = fragment.height
            // The input needs a positive height, no negative edge and at least one positive edge,
            // and one edge may be zero. Base 4, top 1 and height 3 give (sqrt(4) + 4 + 1) * (3 /
            // 3) = 7. Base 4, top 0 and height 3 give (0 + 4 + 0) * 1 = 4.
            if (!(height > 0.0 && fragment.baseEdge >= 0.0 && fragment.topEdge >= 0.0 && (fragment.baseEdge > 0.0 || fragment.topEdge > 0.0))) {
                // On invalid input the label keeps the placeholder already set by
                // clearUnfocusedZeros.
                fragment.clearUnfocusedZeros()
                return
            }
            // V = h / 3 * (B + T + sqrt(B * T))
            val volume = (sqrt(fragment.baseEdge * fragment.topEdge) + fragment.baseEdge + fragment.topEdge) * (height / 3.0)
            val resultView = fragment.findCachedViewById(R.id.t_res_volume) as TextView
            resultView.text = StringBuilder().append(
                    DecimalFormatHolder.formatter.format(volume)).append(if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                    ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '\u00b3' else "").toString()
        }

    }

}
