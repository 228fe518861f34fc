/*
 * Drives a truncated-cone calculator screen. Four number fields feed r1, r2, k and h, and once any
 * three of them are positive, the fourth is derived and the volume, total surface and lateral
 * surface are shown. Text watchers are attached only when the fragment is not locked. Each watcher
 * stores its focused field's parsed value and calls validateAndCompute, which checks the values
 * against each other, disables and fills the derived field, and passes the full set to
 * showResults. resetShape zeroes the state and restores the placeholder labels, and refreshState
 * wires the copy buttons to CopyClickListener. Views are looked up on every access through
 * requireView, so each method here needs the fragment's view to exist.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.TextUtils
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
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

class TruncatedConeFragment : LockedShapeFragment() {

/**
 * These are the four inputs, where 0.0 means empty or unparsable. Negative entries fail every > 0
 * test below, so they also count as missing. The formulas in validateAndCompute treat k as the
 * slant, with k² = h² + (r1 − r2)².
 */
private var r1 = 0.0
private var r2 = 0.0
private var k = 0.0
private var h = 0.0

/**
 * Values are zeroed before the texts are cleared. If clearing a focused field fires its watcher,
 * validateAndCompute then sees all zeros and derives nothing. A locked fragment keeps its inputs
 * disabled but still has them cleared.
 */
override fun resetShape() {
    if (!locked) {
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
    }
    requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
    requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
    requireView().findViewById<TextInputLayout>(R.id.warnR2).error = null
    requireView().findViewById<TextInputLayout>(R.id.warnK).error = null
    r2 = 0.0
    k = 0.0
    h = 0.0
    r1 = 0.0
    requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
    requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
    requireView().findViewById<TextInputEditText>(R.id.e_r2).text?.clear()
    requireView().findViewById<TextInputEditText>(R.id.e_k).text?.clear()
    // Result views go back to their placeholder label strings rather than to empty text.
    requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
    requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
    requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)

}

/**
 * Watchers exist only in the unlocked case. A locked fragment shows disabled inputs and never
 * computes. setupInfoButton is called with 3 either way.
 */
override fun bindShapeViews(view: View) {
    setupInfoButton(view, 3)
    if (!locked) {
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).addTextChangedListener(
            object : android.text.TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Only the focused field updates h. A setText on a derived field, which is
                    // disabled and unfocused, is ignored here, so a derived value never feeds back
                    // in as input.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        h = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute()
                    }
                }

                override fun afterTextChanged(p0: android.text.Editable?) {}
            }
        )
        requireView().findViewById<TextInputEditText>(R.id.e_r1).addTextChangedListener(
            object : android.text.TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                // Same pattern as the h watcher: the value is read only under focus, falls back to
                // 0.0 on a parse failure, and triggers a full recompute. The r2 and k watchers
                // below repeat it.
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused) {
                        r1 = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute()
                    }
                }

                override fun afterTextChanged(p0: android.text.Editable?) {}
            }
        )
        requireView().findViewById<TextInputEditText>(R.id.e_r2).addTextChangedListener(
            object : android.text.TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused) {
                        r2 = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute()
                    }
                }

                override fun afterTextChanged(p0: android.text.Editable?) {}
            }
        )
        requireView().findViewById<TextInputEditText>(R.id.e_k).addTextChangedListener(
            object : android.text.TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused) {
                        k = try {
                            p0.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        validateAndCompute()
                    }
                }

                override fun afterTextChanged(p0: android.text.Editable?) {}
            }
        )
    } else {
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = false
        requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
    }
}

/**
 * Indexes 0–3 map to the h, r1, r2 and k inputs, and 4–6 map to volume, surface and lateral
 * surface. The when in CopyClickListener relies on this numbering.
 */
override fun refreshState() {
    requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(0, this))
    requireView().findViewById<ImageButton>(R.id.b_copy_r1).setOnClickListener(CopyClickListener(1, this))
    requireView().findViewById<ImageButton>(R.id.b_copy_r2).setOnClickListener(CopyClickListener(2, this))
    requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(CopyClickListener(3, this))
    requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(4, this))
    requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(5, this))
    requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(6, this))
}

override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
): View? {
    val root = inflater.inflate(R.layout.fragment_shape_cone_truncated, container, false)
    return root
}

/**
 * Runs after each accepted keystroke. It clears all four errors and sets at most one new one. Only
 * when none is set does it re-enable the inputs, clear stale text and derive the missing value
 * from the first matching triple.
 */
private fun validateAndCompute() {
    requireView().findViewById<TextInputLayout>(R.id.warnR2).error = null
    requireView().findViewById<TextInputLayout>(R.id.warnK).error = null
    requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
    requireView().findViewById<TextInputLayout>(R.id.warnH).error = null

    // Checks fire for the focused field first, so the message appears where the user is typing.
    // Zero values never trigger the h and k comparison.
    var allValid = true

    // only the first failed check is reported; slant height must exceed the height
    if (k <= h && requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && h > 0 && k > 0) {
        // Example: typing h = 5 while k = 4 puts "h must_be < 4" under the h field.
        allValid = false
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = StringBuilder().append("h ").append(getString(R.string.must_be)).append(" < ").append(DecimalFormatHolder.formatter.format(k)).toString()
    } else if (k <= h && requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused && k > 0 && h > 0) {
        // The same k ≤ h conflict, reported on k with h as the bound while k has focus.
        allValid = false
        requireView().findViewById<TextInputLayout>(R.id.warnK).error = StringBuilder().append("k ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(h)).toString()
    } else if (k <= kotlin.math.abs(r1 - r2) && requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused && k > 0 && r1 > 0 && r2 > 0) {
        // slant height must exceed abs(r1 - r2)
        allValid = false
        // Here k ≤ |r1 − r2|. For r1 = 6 and r2 = 3 the message asks for k > 3, because h² = k² −
        // 9 must be positive.
        requireView().findViewById<TextInputLayout>(R.id.warnK).error = StringBuilder().append("k ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(kotlin.math.abs(r1 - r2))).toString()
    } else if (k <= kotlin.math.abs(r1 - r2) && requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused && k > 0 && r1 > 0 && r2 > 0) {
        allValid = false
        // Shows the open range that keeps |r1 − r2| below k. With r2 = 3 and k = 2, typing r1 = 6
        // reports 1 to 5, and the lower end is floored at 0.
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = StringBuilder()
            .append("r1 ")
            .append(getString(R.string.must_be))
            .append(" ")
            .append("(" + " ")
            .append(DecimalFormatHolder.formatter.format(kotlin.math.max(r2 - k, 0.0)))
            .append(" ; ")
            .append(DecimalFormatHolder.formatter.format(k + r2))
            .toString()
    } else if (k <= kotlin.math.abs(r1 - r2) && requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused && k > 0 && r1 > 0 && r2 > 0) {
        allValid = false
        // Mirror of the r1 case, with the range built around r1 instead of r2.
        requireView().findViewById<TextInputLayout>(R.id.warnR2).error = StringBuilder()
            .append("r2 ")
            .append(getString(R.string.must_be))
            .append(" ")
            .append("(" + " ")
            .append(DecimalFormatHolder.formatter.format(kotlin.math.max(r1 - k, 0.0)))
            .append(" ; ")
            .append(DecimalFormatHolder.formatter.format(k + r1))
            .toString()
    } else if (k <= kotlin.math.abs(r1 - r2) && k > 0 && r1 > 0 && r2 > 0) {
        // Catches the radius conflict when h has focus or no input does, and reports it on k.
        allValid = false
        requireView().findViewById<TextInputLayout>(R.id.warnK).error = StringBuilder().append("k ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(kotlin.math.abs(r1 - r2))).toString()
    } else if (k <= h && k > 0 && h > 0 && !(r1 > 0 && r2 > 0)) {
        // An unfocused k ≤ h conflict, reported on k. It applies only while at most one radius is
        // positive.
        allValid = false
        requireView().findViewById<TextInputLayout>(R.id.warnK).error = StringBuilder().append("k ").append(getString(R.string.must_be)).append(" > ").append(DecimalFormatHolder.formatter.format(h)).toString()
    }

    if (allValid) {
        // The previously derived field is re-enabled first so that clearEmptyFields can wipe its
        // old text. Its variable stayed 0 because its watcher ignores unfocused changes, and the
        // clear step skips disabled fields.
        requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = true

        clearEmptyFields()


        // compute empty field
        if ((r1 > 0) && (r2 > 0) && (k > 0)) { // compute h
            // The checks above ensure k > |r1 − r2|, so the root is of a positive number. For
            // example, r1 = 5, r2 = 2 and k = 5 give h = 4. The disabled field shows the result,
            // but the h variable stays 0.
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            val hh = sqrt(k * k - (r1 - r2) * (r1 - r2))
            // The unit symbol is appended after a space unless it is empty or a single space.
            requireView().findViewById<TextInputEditText>(R.id.e_h).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(hh)).append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " ${ShapeCommon.unitSymbol}").toString())
            showResults(hh, k, r1, r2)
        } else if ((r1 > 0) && (r2 > 0) && (h > 0)) { // compute k
            requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // For h = 4, r1 = 5 and r2 = 2, k = √(16 + 9) = 5. The order of these branches decides
            // which field is derived when more than three values are positive.
            val kk = sqrt(h * h + (r1 - r2) * (r1 - r2))
            requireView().findViewById<TextInputEditText>(R.id.e_k).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(kk)).append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " ${ShapeCommon.unitSymbol}").toString())
            showResults(h, kk, r1, r2)
        } else if ((k > 0) && (h > 0) && (r2 > 0)) { // compute r1
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = false
            // r1 is taken as the larger radius. For example, k = 5, h = 4 and r2 = 2 give 2 + 3 =
            // 5. With r1 at 0, the checks above reject k ≤ h, so the root is real.
            var rr = r2 + sqrt(k * k - h * h)
            if (rr < 0) {
                rr = r2 - sqrt(k * k - h * h)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_r1).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(rr)).append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " ${ShapeCommon.unitSymbol}").toString())
            showResults(h, k, rr, r2)
        } else if ((k > 0) && (h > 0) && (r1 > 0)) { // compute r2
            requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = false
            // r2 is preferred as the smaller radius and switches to r1 plus the root only when
            // that would be negative. For example, r1 = 2, k = 5 and h = 4 give −1, so r2 becomes
            // 5.
            var rr = r1 - sqrt(k * k - h * h)
            if (rr < 0) {
                rr = r1 + sqrt(k * k - h * h)
            }
            requireView().findViewById<TextInputEditText>(R.id.e_r2).setText(StringBuilder().append(DecimalFormatHolder.formatter.format(rr)).append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " ${ShapeCommon.unitSymbol}").toString())
            showResults(h, k, r1, rr)
        } else {
            // Fewer than three positive values means nothing is derived and the results keep their
            // placeholders.
            clearEmptyFields()
        }
    }
}

/**
 * A derived value is never stored in its field, so the full set arrives as parameters;
 * ShapeCommon.piValue serves as π. For h = 4, k = 5, r1 = 5 and r2 = 2: the volume is 52π, the
 * total surface 64π and the lateral surface 35π.
 */
private fun showResults(h: Double, k: Double, r1: Double, r2: Double) {
    val pi = ShapeCommon.piValue
    // Total surface is both circular faces plus the lateral band π(r1 + r2)k.
    val v = r2 * pi * r2 + (r1 * pi * r1 + (r1 + r2) * pi * k)
    // Volume is πh(r1² + r1·r2 + r2²)/3.
    val vol = (r2 * r2 + (r1 * r2 + r1 * r1)) * pi * h / 3.0
    val s2 = (r1 + r2) * pi * k

    // getUnitSuffix receives 3 for the volume and 2 for both areas.
    requireView().findViewById<TextView>(R.id.t_res_volume).text = StringBuilder()
        .append(DecimalFormatHolder.formatter.format(vol))
        .append(ShapeCommon.getUnitSuffix(3))
    requireView().findViewById<TextView>(R.id.t_res_surface).text = StringBuilder()
        .append(DecimalFormatHolder.formatter.format(v))
        .append(ShapeCommon.getUnitSuffix(2))
    requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = StringBuilder()
        .append(DecimalFormatHolder.formatter.format(s2))
        .append(ShapeCommon.getUnitSuffix(2))
}

/**
 * Clears the text of each input whose value is 0.0. The focused field is skipped, so partial input
 * such as "." or "0" survives while typing, and disabled fields are skipped too. It always resets
 * the three results to placeholders, so numbers appear only if showResults runs afterwards.
 */
private fun clearEmptyFields() {
    if ((r2 == 0.0) && (requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused == false) && requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled) {
        requireView().findViewById<TextInputEditText>(R.id.e_r2).text?.clear()
    }
    if ((k == 0.0) && (requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused == false) && requireView().findViewById<TextInputEditText>(R.id.e_k).isEnabled) {
        requireView().findViewById<TextInputEditText>(R.id.e_k).text?.clear()
    }
    if ((h == 0.0) && (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused == false) && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
    }
    if ((r1 == 0.0) && (requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused == false) && requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled) {
        requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
    }

    requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
    requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
    requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
}

/**
 * Copies the text as displayed, including any unit suffix or a result's placeholder label, through
 * ShapeCommon.copyToClipboard. index follows the mapping set in refreshState, and any other value
 * does nothing. Being nested rather than inner, it reaches the views only through the fragment it
 * is given.
 */
class CopyClickListener(private val index: Int, private val fragment: TruncatedConeFragment) : View.OnClickListener {

override fun onClick(v: View?) {
    when (index) {
        0 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
            )
        }
        1 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r1).text.toString()
            )
        }
        2 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_r2).text.toString()
            )
        }
        3 -> {
            ShapeCommon.copyToClipboard(
                fragment.context,
                fragment.requireView().findViewById<TextInputEditText>(R.id.e_k).text.toString()
            )
        }
        // Result texts are copied with the unit suffix that showResults appended to them.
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
    }
}

}
}
