/*
 * Computes the volume of a solid from five lengths a, b, c, d and h that the user types into text
 * fields, as ((b + d) / 2) * ((a + c) / 2) * h. When the shape is not locked, bindShapeViews
 * attaches a watcher to each field. A watcher parses its field into the matching Double while that
 * field has focus, then calls updateVolume. updateVolume clears errors, blanks unfocused zero
 * fields through clearEmptyFields and writes the result only when all five values are nonzero.
 * Every view lookup goes through findCachedViewById, which memoizes views by resource id until
 * clearViewCache runs.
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

class TrapezoidalStackFragment : LockedShapeFragment() {
    /**
     * Each value holds the last number parsed from its field; 0.0 stands for empty or unparseable
     * input and keeps the result from being shown.
     */
    private var a = 0.0
    private var b = 0.0
    private var c = 0.0
    private var d = 0.0
    private var h = 0.0

    /**
     * The index chooses what gets copied: 0 to 4 are the fields a, b, c, d and h, and 5 is the
     * result label. Any other index throws. The text is read when the button is clicked, so the
     * copy reflects what the view shows at that moment.
     */
    class CopyButtonListener(private val index: Int, private val fragment: TrapezoidalStackFragment) :
            View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(this.fragment.requireContext(),
                    (this.fragment.findCachedViewById(R.id.e_a) as TextInputEditText).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(this.fragment.requireContext(),
                    (this.fragment.findCachedViewById(R.id.e_b) as TextInputEditText).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(this.fragment.requireContext(),
                    (this.fragment.findCachedViewById(R.id.e_c) as TextInputEditText).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(this.fragment.requireContext(),
                    (this.fragment.findCachedViewById(R.id.e_d) as TextInputEditText).text.toString()
                )
                4 -> ShapeCommon.copyToClipboard(this.fragment.requireContext(),
                    (this.fragment.findCachedViewById(R.id.e_h) as TextInputEditText).text.toString()
                )
                5 -> ShapeCommon.copyToClipboard(this.fragment.requireContext(),
                    (this.fragment.findCachedViewById(R.id.t_res_volume) as TextView).text.toString()
                )
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Fields are re-enabled only when the shape is unlocked, so a reset never unlocks input. The
     * result label goes back to the plain volume string.
     */
    override fun resetShape() {
        if (!locked) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        }
        // The values are zeroed before the texts are cleared, so a result appears again only after
        // all five lengths are re-entered.
        a = 0.0
        b = 0.0
        c = 0.0
        d = 0.0
        h = 0.0
        ((findCachedViewById(R.id.e_a) as TextInputEditText).text)?.clear()
        ((findCachedViewById(R.id.e_b) as TextInputEditText).text)?.clear()
        ((findCachedViewById(R.id.e_c) as TextInputEditText).text)?.clear()
        ((findCachedViewById(R.id.e_d) as TextInputEditText).text)?.clear()
        ((findCachedViewById(R.id.e_h) as TextInputEditText).text)?.clear()
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
    }
    /**
     * The info button is set up first. Watchers are attached only when the shape is unlocked; when
     * locked, every field is disabled and no value ever changes.
     */
    override fun bindShapeViews(fragmentView: View) {
        setupInfoButton(fragmentView, 5)
        if (!locked) {
            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
            (findCachedViewById(R.id.e_a) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, counbt: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, counbt: Int) {
                    // Only the focused field updates its value. The programmatic clears done by
                    // clearEmptyFields and resetShape hit unfocused fields, so they do not call
                    // updateVolume again.
                    if ((findCachedViewById(R.id.e_a) as TextInputEditText).isFocused) {
                        a = try { s.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateVolume()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            (findCachedViewById(R.id.e_b) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(editable: CharSequence?, start: Int, counbt: Int, after: Int) {}
                override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, counbt: Int) {
                    if ((findCachedViewById(R.id.e_b) as TextInputEditText).isFocused) {
                        b = try { editable.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateVolume()
                    }
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
            (findCachedViewById(R.id.e_c) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(editable: CharSequence?, start: Int, counbt: Int, after: Int) {}
                override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, counbt: Int) {
                    if ((findCachedViewById(R.id.e_c) as TextInputEditText).isFocused) {
                        c = try { editable.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateVolume()
                    }
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
            (findCachedViewById(R.id.e_d) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(editable: CharSequence?, start: Int, counbt: Int, after: Int) {}
                override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, counbt: Int) {
                    if ((findCachedViewById(R.id.e_d) as TextInputEditText).isFocused) {
                        d = try { editable.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateVolume()
                    }
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
            (findCachedViewById(R.id.e_h) as TextInputEditText).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(editable: CharSequence?, start: Int, counbt: Int, after: Int) {}
                override fun onTextChanged(editable: CharSequence?, start: Int, before: Int, counbt: Int) {
                    if ((findCachedViewById(R.id.e_h) as TextInputEditText).isFocused) {
                        h = try { editable.toString().toDouble() } catch (e: Exception) { 0.0 }
                        updateVolume()
                    }
                }
                override fun afterTextChanged(editable: Editable?) {}
            })
        } else {
            (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = false
            (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = false
        }
    }

    /**
     * A new listener is set on each copy button every time this runs. The indexes passed here must
     * match the branches in CopyButtonListener.onClick.
     */
    override fun refreshState() {
        (findCachedViewById(R.id.b_copy_a) as ImageButton).setOnClickListener(CopyButtonListener(0, this@TrapezoidalStackFragment))
        (findCachedViewById(R.id.b_copy_b) as ImageButton).setOnClickListener(CopyButtonListener(1, this@TrapezoidalStackFragment))
        (findCachedViewById(R.id.b_copy_c) as ImageButton).setOnClickListener(CopyButtonListener(2, this@TrapezoidalStackFragment))
        (findCachedViewById(R.id.b_copy_d) as ImageButton).setOnClickListener(CopyButtonListener(3, this@TrapezoidalStackFragment))
        (findCachedViewById(R.id.b_copy_h) as ImageButton).setOnClickListener(CopyButtonListener(4, this@TrapezoidalStackFragment))
        (findCachedViewById(R.id.b_copy_volume) as ImageButton).setOnClickListener(CopyButtonListener(5, this@TrapezoidalStackFragment))
    }

    /**
     * Each call removes any error shown on the five input layouts and re-enables all five fields,
     * undoing such state on every keystroke in a focused field.
     */
    private fun updateVolume() {
        (findCachedViewById(R.id.warnB) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnD) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnA) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnC) as TextInputLayout).error = null
        (findCachedViewById(R.id.warnH) as TextInputLayout).error = null
        (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled = true
        (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled = true
        // This always resets the result label first, so the label shows the volume prompt unless
        // the branch below writes a number.
        clearEmptyFields()
        // Example: with a = 2, c = 4, b = 3, d = 5 and h = 10, (3 + 5) / 2 = 4 and (2 + 4) / 2 =
        // 3, so the volume is 4 * 3 * 10 = 120. The unit suffix is a space, the symbol and a
        // superscript three, added only when the symbol is neither empty nor a single space.
        if( a != 0.0 && c != 0.0 && b != 0.0 && d != 0.0 && h != 0.0  ) {
            // Volume: mean of b and d, times mean of a and c, times the height
            (findCachedViewById(R.id.t_res_volume) as TextView).text = DecimalFormatHolder.formatter.format(((b + d) / 2) * ((a+c)/2)* h) +
                    (if(ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " " + ShapeCommon.unitSymbol + '\u00b3' else "")


        } else {
            // Runs the blanking again when any value is still zero, leaving the label at the
            // prompt.
            clearEmptyFields()
        }
    }

    /**
     * Blanks each field whose value is 0.0 unless that field is focused or disabled. Skipping the
     * focused field keeps partial input such as "0." intact while it is being typed. For example,
     * if b holds "0" and focus moves to d, the next keystroke in d clears b.
     */
    private fun clearEmptyFields() {
        if (b == 0.0 && (!(findCachedViewById(R.id.e_b) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_b) as TextInputEditText).isEnabled)) {
            ((findCachedViewById(R.id.e_b) as TextInputEditText).text)?.clear()
        }
        if (d == 0.0 && (!(findCachedViewById(R.id.e_d) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_d) as TextInputEditText).isEnabled)) {
            ((findCachedViewById(R.id.e_d) as TextInputEditText).text)?.clear()
        }
        if (c == 0.0 && (!(findCachedViewById(R.id.e_c) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_c) as TextInputEditText).isEnabled)) {
            ((findCachedViewById(R.id.e_c) as TextInputEditText).text)?.clear()
        }
        if (a == 0.0 && (!(findCachedViewById(R.id.e_a) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_a) as TextInputEditText).isEnabled)) {
            ((findCachedViewById(R.id.e_a) as TextInputEditText).text)?.clear()
        }
        if (h == 0.0 && (!(findCachedViewById(R.id.e_h) as TextInputEditText).isFocused && (findCachedViewById(R.id.e_h) as TextInputEditText).isEnabled)) {
            ((findCachedViewById(R.id.e_h) as TextInputEditText).text)?.clear()
        }
        (findCachedViewById(R.id.t_res_volume) as TextView).text = getString(R.string.volume)
    }


    /**
     * Inflates the fragment layout without attaching it; the container only supplies layout
     * parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_prism_trapezoidal_stack, container, false)
    }

    /**
     * Maps resource ids to views that have already been looked up. The map is created lazily on
     * first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * On a cache miss, this searches the fragment's root view and stores whatever it finds. It
     * returns null while the fragment has no view. A stored null still looks like a miss, so that
     * id is searched again on the next call. Callers cast the result to a non-null type, so they
     * need the view to exist.
     */
    override fun findCachedViewById(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(resId)
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(resId)
            viewCache?.set(resId, view)
        }
        return view
    }

    /**
     * Emptying the map keeps views from an old hierarchy from being returned.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the cache holds no view references once the fragment is
        // destroyed.
        clearViewCache()
    }


}
