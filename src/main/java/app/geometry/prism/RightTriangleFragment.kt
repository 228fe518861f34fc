/*
 * Solves a right triangle with legs a and b, hypotenuse c, height h onto c, the pieces m and k
 * that h cuts c into, and the acute angles α and β, from any two of those values the user enters.
 * Each input has a TextWatcher that acts only while its field has focus. It parses the text into
 * the matching Double field, where 0.0 means empty, and calls updateFieldStates, which clears
 * stale results and then calls updateResults. updateResults validates the input, picks the first
 * matching pair of entered values, derives the other quantities and passes all eight to
 * showResults, which fills the unfocused empty fields and the area and perimeter labels. The
 * Double fields only ever hold typed values, never computed ones, so every edit recomputes from
 * scratch, and when locked is set the inputs are disabled instead of watched.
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
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

/**
 * Overrides the resetShape, bindShapeViews and refreshState hooks of LockedShapeFragment and reads
 * its locked flag; the base class decides when those hooks run.
 */
class RightTriangleFragment : LockedShapeFragment() {

    @JvmField
    var sideA: Double = 0.0

    /**
     * Leg b, the side opposite α in the formulas below; 4 in the 3-4-5 triangle used in the
     * examples, where a = 3.
     */
    @JvmField
    var sideB: Double = 0.0

    /**
     * Hypotenuse, c = √(a² + b²) = m + k; 5 in the 3-4-5 triangle.
     */
    @JvmField
    var sideC: Double = 0.0

    /**
     * Height from the right angle onto c, with h² = m·k, so it never exceeds c/2; 2.4 in the 3-4-5
     * triangle.
     */
    @JvmField
    var heightH: Double = 0.0

    /**
     * Angle in degrees where a meets c, so cos α = a/c; about 53.13° for a = 3 and c = 5.
     * validateInputs keeps it below 90.
     */
    @JvmField
    var angleAlpha: Double = 0.0

    /**
     * Angle in degrees where b meets c, always 90 − α in the results; about 36.87° in the 3-4-5
     * triangle.
     */
    @JvmField
    var angleBeta: Double = 0.0

    /**
     * Piece of c next to a, m = a²/c = a·cos α; 9/5 = 1.8 in the 3-4-5 triangle.
     */
    @JvmField
    var segmentM: Double = 0.0

    /**
     * Piece of c next to b, k = b²/c = c − m; 16/5 = 3.2 in the 3-4-5 triangle.
     */
    @JvmField
    var segmentK: Double = 0.0

    companion object {
        // Re-enables all inputs, clears the fields the user has not filled in and recalculates.
        @JvmStatic
        fun updateFieldStates(fragment: RightTriangleFragment) {
            val root = fragment.requireView()
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true

            // A 0.0 value marks a field the user did not fill, so any text in it is a result from
            // the last solve. Clearing it keeps a stale number from staying on screen if the new
            // inputs no longer match a branch. The focused field is spared because it is the one
            // being typed in. The clear fires that field's watcher, but the watcher does nothing
            // because the field lacks focus.
            if (fragment.sideA == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_a).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_a).text?.clear()
                    }
                }
            }

            if (fragment.sideB == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_b).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_b).text?.clear()
                    }
                }
            }

            if (fragment.sideC == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_c).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_c).text?.clear()
                    }
                }
            }

            if (fragment.heightH == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_h).text?.clear()
                    }
                }
            }

            if (fragment.angleAlpha == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
                    }
                }
            }

            if (fragment.angleBeta == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
                    }
                }
            }

            if (fragment.segmentM == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_m).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_m).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_m).text?.clear()
                    }
                }
            }

            if (fragment.segmentK == 0.0) {
                if (!root.findViewById<TextInputEditText>(R.id.e_k).isFocused) {
                    if (root.findViewById<TextInputEditText>(R.id.e_k).isEnabled) {
                        root.findViewById<TextInputEditText>(R.id.e_k).text?.clear()
                    }
                }
            }

            // The labels go back to their captions because updateResults only rewrites them when a
            // branch solves. With too few inputs, or after a failed validation, the captions show
            // instead of an old area and perimeter.
            root.findViewById<TextView>(R.id.t_res_area).text = fragment.getString(R.string.area)
            root.findViewById<TextView>(R.id.t_res_perimeter).text = fragment.getString(R.string.perimeter)
            // updateResults reads the Double fields, not the texts, so the value the watcher has
            // just stored is what the solve uses.
            fragment.updateResults()
        }
    }

    override fun resetShape() {
        val root = requireView()
        // When locked is set, the inputs are not re-enabled here, so a locked form stays read-only
        // after a reset while its texts and values are still cleared.
        if (!locked) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        }

        // Warnings from validateInputs are removed here because, with every value at 0.0, no rule
        // could fire again to replace them.
        root.findViewById<TextInputLayout>(R.id.warnA).error = null
        root.findViewById<TextInputLayout>(R.id.warnB).error = null
        root.findViewById<TextInputLayout>(R.id.warnC).error = null
        root.findViewById<TextInputLayout>(R.id.warnH).error = null
        root.findViewById<TextInputLayout>(R.id.warnM).error = null
        root.findViewById<TextInputLayout>(R.id.warnK).error = null
        root.findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        root.findViewById<TextInputLayout>(R.id.warnBeta).error = null

        // Values are zeroed before the texts are cleared. If the focused field's watcher fires on
        // its clear and recalculates, it then sees every other value as empty and no branch
        // solves.
        sideA = 0.0
        sideB = 0.0
        sideC = 0.0
        heightH = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0
        segmentM = 0.0
        segmentK = 0.0

        root.findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_m).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_k).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        root.findViewById<TextInputEditText>(R.id.e_beta).text?.clear()

        // updateResults never writes these labels when nothing is entered, so they must be reset
        // here to drop the last area and perimeter.
        root.findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        root.findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.perimeter)
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        // The inputs are looked up through requireView(), so the fragment's view must already
        // exist when this runs.
        val root = requireView()
        // Watchers are attached only when not locked. A locked form gets every input disabled and
        // no watchers, so typing can never change its Double fields.
        if (!locked) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true

            val e_a = root.findViewById<TextInputEditText>(R.id.e_a)
            // beforeTextChanged and afterTextChanged stay empty; all the work happens in
            // onTextChanged, whose s already holds the whole new text.
            e_a.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Only text the user types passes this focus check. Results written by
                    // showResults and clears from updateFieldStates land in unfocused fields and
                    // are ignored. This keeps computed numbers out of sideA and stops those writes
                    // from starting another recalculation.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        sideA = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            // The other watchers follow the e_a pattern, and each writes only its own field: e_b
            // to sideB, e_c to sideC, e_h to heightH, e_m to segmentM, e_k to segmentK, e_alpha to
            // angleAlpha and e_beta to angleBeta.
            val e_b = root.findViewById<TextInputEditText>(R.id.e_b)
            e_b.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        sideB = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            val e_c = root.findViewById<TextInputEditText>(R.id.e_c)
            e_c.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        sideC = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            val e_h = root.findViewById<TextInputEditText>(R.id.e_h)
            e_h.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        heightH = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            val e_m = root.findViewById<TextInputEditText>(R.id.e_m)
            e_m.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_m).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        segmentM = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            val e_k = root.findViewById<TextInputEditText>(R.id.e_k)
            e_k.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_k).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        segmentK = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            val e_alpha = root.findViewById<TextInputEditText>(R.id.e_alpha)
            e_alpha.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        angleAlpha = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })

            val e_beta = root.findViewById<TextInputEditText>(R.id.e_beta)
            e_beta.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                        var value = 0.0
                        try {
                            value = s.toString().toDouble()
                        } catch (e: Exception) {}
                        angleBeta = value
                        updateFieldStates(this@RightTriangleFragment)
                    }
                }
            })
        } else {
            // Nothing in this branch turns the inputs back on. Only resetShape when not locked,
            // bindShapeViews when not locked, updateFieldStates and updateResults set isEnabled to
            // true.
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
        }
    }

    override fun refreshState() {
        // The ten copy buttons get ShapeCopyListener instances that differ only in the number
        // passed: 1 to 9 for a through area and 0 for perimeter. That number alone tells the
        // buttons apart.
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(ShapeCopyListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(ShapeCopyListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener(ShapeCopyListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(ShapeCopyListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_m).setOnClickListener(ShapeCopyListener(5, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(ShapeCopyListener(6, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(ShapeCopyListener(7, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener(ShapeCopyListener(8, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(ShapeCopyListener(9, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener(ShapeCopyListener(0, this))
    }

    // Solves the triangle from the first pair of known values; only the given inputs stay editable.
    fun updateResults() {
        // Every input is enabled and every warning cleared first. A failed validation then leaves
        // the whole form editable with exactly the one warning it sets.
        val root = requireView()
        root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
        root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true

        root.findViewById<TextInputLayout>(R.id.warnA).error = null
        root.findViewById<TextInputLayout>(R.id.warnB).error = null
        root.findViewById<TextInputLayout>(R.id.warnC).error = null
        root.findViewById<TextInputLayout>(R.id.warnH).error = null
        root.findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        root.findViewById<TextInputLayout>(R.id.warnBeta).error = null
        root.findViewById<TextInputLayout>(R.id.warnM).error = null
        root.findViewById<TextInputLayout>(R.id.warnK).error = null

        // On failure, the fields keep the texts left by updateFieldStates, the labels keep their
        // captions, and the warning stays until the next call clears it.
        if (!validateInputs()) {
            return
        }

        // Branches are tried in a fixed order and the first pair with both values above zero wins.
        // If more than two values are set, later pairs are ignored. The branches cover all 27
        // pairs that include at least one length, and α with β alone falls through to the end.
        // Each branch disables every input except its own two, so no third value can be typed
        // while the pair holds.
        if (heightH > 0.0 && sideB > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // h = b·sin β, so β = asin(h/b). With h = 2.4 and b = 4, β ≈ 36.87° and α ≈ 53.13°;
            // then c = b/sin α = 5, a = c·cos α = 3, k = b·cos β = 3.2 and m = a·cos α = 1.8.
            val beta = toDegrees(Math.asin(heightH / sideB))
            val alpha = 90.0 - beta
            val c = sideB / Math.sin(toRadians(alpha))
            val a = c * Math.cos(toRadians(alpha))
            val k = sideB * Math.cos(toRadians(beta))
            val m = a * Math.cos(toRadians(alpha))
            showResults(a, sideB, c, heightH, m, k, alpha, beta)
            return
        }
        if (heightH > 0.0 && angleAlpha > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With h = 2.4 and α ≈ 53.13°: a = h/sin α = 3, b = h/sin β = 4, c = b/sin α = 5, and
            // then k and m are each leg times the cosine of its angle.
            val beta = 90.0 - angleAlpha
            val a = heightH / Math.sin(toRadians(angleAlpha))
            val b = heightH / Math.sin(toRadians(beta))
            val c = b / Math.sin(toRadians(angleAlpha))
            val k = b * Math.cos(toRadians(beta))
            val m = a * Math.cos(toRadians(angleAlpha))
            showResults(a, b, c, heightH, m, k, angleAlpha, beta)
            return
        }
        if (sideB > 0.0 && angleAlpha > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With b = 4 and α ≈ 53.13°: c = b/sin α = 5, a = c·cos α = 3, h = b·sin β = 2.4, k =
            // b·cos β = 3.2 and m = a·cos α = 1.8.
            val beta = 90.0 - angleAlpha
            val c = sideB / Math.sin(toRadians(angleAlpha))
            val a = c * Math.cos(toRadians(angleAlpha))
            val h = sideB * Math.sin(toRadians(beta))
            val k = sideB * Math.cos(toRadians(beta))
            val m = a * Math.cos(toRadians(angleAlpha))
            showResults(a, sideB, c, h, m, k, angleAlpha, beta)
            return
        }
        if (sideC > 0.0 && sideB > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // asin(b/c) needs b below c, and validateInputs rejects b ≥ c while b or c has focus.
            // With b = 4 and c = 5, α ≈ 53.13°, a = 5·cos α = 3, h = 2.4 and k = 3.2.
            val alpha = toDegrees(Math.asin(sideB / sideC))
            val beta = 90.0 - alpha
            val a = sideC * Math.cos(toRadians(alpha))
            val h = sideB * Math.sin(toRadians(beta))
            val k = sideB * Math.cos(toRadians(beta))
            val m = a * Math.cos(toRadians(alpha))
            showResults(a, sideB, sideC, h, m, k, alpha, beta)
            return
        }
        if (sideC > 0.0 && angleAlpha > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With c = 5 and α ≈ 53.13°: a = c·cos α = 3, b = c·sin α = 4, h = b·sin β = 2.4 and k
            // = b·cos β = 3.2.
            val beta = 90.0 - angleAlpha
            val a = sideC * Math.cos(toRadians(angleAlpha))
            val b = sideC * Math.sin(toRadians(angleAlpha))
            val h = b * Math.sin(toRadians(beta))
            val k = b * Math.cos(toRadians(beta))
            val m = a * Math.cos(toRadians(angleAlpha))
            showResults(a, b, sideC, h, m, k, angleAlpha, beta)
            return
        }
        if (sideC > 0.0 && heightH > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            val c = sideC
            val h = heightH
            // m and k are the roots of x² − c·x + h² = 0, since they sum to c and multiply to h².
            // b² = c·k uses the larger root k = (c + √(c² − 4h²))/2, so b comes out as the longer
            // leg or equal to a. Taking the root needs c ≥ 2h, which validateInputs checks. For c
            // = 5 and h = 2.4: √(25 − 23.04) = 1.4 and b² = (1.4·5 + 25)/2 = 16, so b = 4, α =
            // asin(4/5) ≈ 53.13° and a = 3.
            val b = Math.sqrt((Math.sqrt(c * c - 4.0 * h * h) * c + c * c) / 2.0)
            val alpha = toDegrees(Math.asin(b / sideC))
            val beta = 90.0 - alpha
            val a = sideC * Math.cos(toRadians(alpha))
            val k = b * Math.cos(toRadians(beta))
            val m = a * Math.cos(toRadians(alpha))
            showResults(a, b, sideC, heightH, m, k, alpha, beta)
            return
        }
        if (sideC > 0.0 && angleBeta > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With c = 5 and β ≈ 36.87°: α ≈ 53.13°, a = c·cos α = 3, b = c·cos β = 4, h = b·sin β
            // = 2.4 and k = 3.2.
            val alpha = 90.0 - angleBeta
            val a = sideC * Math.cos(toRadians(alpha))
            val b = sideC * Math.cos(toRadians(angleBeta))
            val h = b * Math.sin(toRadians(angleBeta))
            val k = b * Math.cos(toRadians(angleBeta))
            val m = a * Math.cos(toRadians(alpha))
            showResults(a, b, sideC, h, m, k, alpha, angleBeta)
            return
        }
        if (sideB > 0.0 && angleBeta > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With b = 4 and β ≈ 36.87°: c = b/cos β = 5, a = c·sin β = 3, h = b·sin β = 2.4, k =
            // b·cos β = 3.2 and m = a·cos α = 1.8.
            val alpha = 90.0 - angleBeta
            val c = sideB / Math.cos(toRadians(angleBeta))
            val a = c * Math.sin(toRadians(angleBeta))
            val h = sideB * Math.sin(toRadians(angleBeta))
            val k = sideB * Math.cos(toRadians(angleBeta))
            val m = a * Math.cos(toRadians(alpha))
            showResults(a, sideB, c, h, m, k, alpha, angleBeta)
            return
        }
        if (heightH > 0.0 && angleBeta > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With h = 2.4 and β ≈ 36.87°: α ≈ 53.13°, a = h/sin α = 3, b = h/sin β = 4, c = b/sin
            // α = 5, k = 3.2 and m = 1.8.
            val alpha = 90.0 - angleBeta
            val a = heightH / Math.sin(toRadians(alpha))
            val b = heightH / Math.sin(toRadians(angleBeta))
            val c = b / Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(angleBeta))
            val m = a * Math.cos(toRadians(alpha))
            showResults(a, b, c, heightH, m, k, alpha, angleBeta)
            return
        }
        if (sideA > 0.0 && angleAlpha > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With a = 3 and α ≈ 53.13°: c = a/sin β = 5, h = a·sin α = 2.4, b = c·sin α = 4, k =
            // b·cos β = 3.2 and m = a·cos α = 1.8.
            val beta = 90.0 - angleAlpha
            val c = sideA / Math.sin(toRadians(beta))
            val h = sideA * Math.sin(toRadians(angleAlpha))
            val b = c * Math.sin(toRadians(angleAlpha))
            val k = b * Math.cos(toRadians(beta))
            val m = sideA * Math.cos(toRadians(angleAlpha))
            showResults(sideA, b, c, h, m, k, angleAlpha, beta)
            return
        }
        if (sideA > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // acos(a/c) needs a below c, which validateInputs checks while a or c has focus. With
            // a = 3 and c = 5, α ≈ 53.13°, h = 2.4, b = c·sin α = 4 and k = 3.2.
            val alpha = toDegrees(Math.acos(sideA / sideC))
            val beta = 90.0 - alpha
            val h = sideA * Math.sin(toRadians(alpha))
            val b = sideC * Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(beta))
            val m = sideA * Math.cos(toRadians(alpha))
            showResults(sideA, b, sideC, h, m, k, alpha, beta)
            return
        }
        if (sideA > 0.0 && heightH > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // h = a·sin α, so h must stay below a, which is checked while a or h has focus. With a
            // = 3 and h = 2.4, α = asin(0.8) ≈ 53.13°, c = a/cos α = 5 and b = 4.
            val alpha = toDegrees(Math.asin(heightH / sideA))
            val beta = 90.0 - alpha
            val c = sideA / Math.cos(toRadians(alpha))
            val b = c * Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(beta))
            val m = sideA * Math.cos(toRadians(alpha))
            showResults(sideA, b, c, heightH, m, k, alpha, beta)
            return
        }
        if (sideA > 0.0 && angleBeta > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // With a = 3 and β ≈ 36.87°: α ≈ 53.13°, c = a/cos α = 5, b = c·sin α = 4, h = a·sin α
            // = 2.4 and k = 3.2.
            val alpha = 90.0 - angleBeta
            val c = sideA / Math.cos(toRadians(alpha))
            val b = c * Math.sin(toRadians(alpha))
            val h = sideA * Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(angleBeta))
            val m = sideA * Math.cos(toRadians(alpha))
            showResults(sideA, b, c, h, m, k, alpha, angleBeta)
            return
        }
        if (sideA > 0.0 && sideB > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // Any two positive legs form a right triangle, so no validation rule involves this
            // pair. With a = 3 and b = 4, c = 5, α = acos(3/5) ≈ 53.13°, h = 2.4, k = 3.2 and m =
            // 1.8.
            val c = Math.sqrt(sideB * sideB + sideA * sideA)
            val alpha = toDegrees(Math.acos(sideA / c))
            val beta = 90.0 - alpha
            val h = sideA * Math.sin(toRadians(alpha))
            val k = sideB * Math.cos(toRadians(beta))
            val m = sideA * Math.cos(toRadians(alpha))
            showResults(sideA, sideB, c, h, m, k, alpha, beta)
            return
        }
        if (heightH > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // h and m are the legs of the small right triangle on a's side of the height, so a =
            // √(m² + h²). With m = 1.8 and h = 2.4, a = 3, α = asin(2.4/3) ≈ 53.13°, c = a/cos α =
            // 5 and b = 4.
            val a = Math.sqrt(segmentM * segmentM + heightH * heightH)
            val alpha = toDegrees(Math.asin(heightH / a))
            val beta = 90.0 - alpha
            val c = a / Math.cos(toRadians(alpha))
            val b = c * Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(beta))
            showResults(a, b, c, heightH, segmentM, k, alpha, beta)
            return
        }
        if (sideA > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // m = a·cos α, so α = acos(m/a) needs m below a, which is checked while a or m has
            // focus. With a = 3 and m = 1.8, α ≈ 53.13°, h = 2.4, c = 5 and b = 4.
            val alpha = toDegrees(Math.acos(segmentM / sideA))
            val beta = 90.0 - alpha
            val h = sideA * Math.sin(toRadians(alpha))
            val c = sideA / Math.cos(toRadians(alpha))
            val b = c * Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(beta))
            showResults(sideA, b, c, h, segmentM, k, alpha, beta)
            return
        }
        if (sideB > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // From b² = c·k = c·(c − m), c solves c² − m·c − b² = 0, and the positive root is
            // taken. With b = 4 and m = 1.8, √(64 + 3.24) = 8.2, so c = (8.2 + 1.8)/2 = 5, β =
            // acos(4/5) ≈ 36.87°, a = 3 and h = 2.4.
            val c = (Math.sqrt(sideB * 4.0 * sideB + segmentM * segmentM) + segmentM) / 2.0
            val beta = toDegrees(Math.acos(sideB / c))
            val alpha = 90.0 - beta
            val a = c * Math.cos(toRadians(alpha))
            val h = a * Math.sin(toRadians(alpha))
            val k = sideB * Math.cos(toRadians(beta))
            showResults(a, sideB, c, h, segmentM, k, alpha, beta)
            return
        }
        if (sideC > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // k = c − m, and then a² = c·m, b² = c·k and h² = m·k. Keeping m below c, which is
            // checked while c or m has focus, keeps k positive. With c = 5 and m = 1.8: k = 3.2, a
            // = 3, b = 4 and h = 2.4.
            val k = sideC - segmentM
            val a = Math.sqrt(sideC * segmentM)
            val b = Math.sqrt(sideC * k)
            val h = Math.sqrt(segmentM * k)
            val beta = toDegrees(Math.acos(b / sideC))
            val alpha = 90.0 - beta
            showResults(a, b, sideC, h, segmentM, k, alpha, beta)
            return
        }
        if (angleBeta > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // m = a·cos α, so a = m/cos α. With m = 1.8 and β ≈ 36.87°: α ≈ 53.13°, a = 3, c =
            // a/sin β = 5, h = 2.4, b = 4 and k = 3.2.
            val alpha = 90.0 - angleBeta
            val a = segmentM / Math.cos(toRadians(alpha))
            val c = a / Math.sin(toRadians(angleBeta))
            val h = a * Math.sin(toRadians(alpha))
            val b = c * Math.sin(toRadians(alpha))
            val k = b * Math.cos(toRadians(angleBeta))
            showResults(a, b, c, h, segmentM, k, alpha, angleBeta)
            return
        }
        if (angleAlpha > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = false
            // This follows the same route as the β-and-m branch, with α given. For α ≈ 53.13° and
            // m = 1.8: a = 3, c = a/sin β = 5, h = 2.4, b = 4 and k = 3.2.
            val beta = 90.0 - angleAlpha
            val a = segmentM / Math.cos(toRadians(angleAlpha))
            val c = a / Math.sin(toRadians(beta))
            val h = a * Math.sin(toRadians(angleAlpha))
            val b = c * Math.sin(toRadians(angleAlpha))
            val k = b * Math.cos(toRadians(beta))
            showResults(a, b, c, h, segmentM, k, angleAlpha, beta)
            return
        }
        if (segmentK > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // The two pieces add up to c and give the other lengths by the same mean relations.
            // With m = 1.8 and k = 3.2: c = 5, a = √9 = 3, b = √16 = 4 and h = √5.76 = 2.4. No
            // validation rule checks this pair.
            val c = segmentK + segmentM
            val a = Math.sqrt(segmentM * c)
            val b = Math.sqrt(segmentK * c)
            val h = Math.sqrt(segmentM * segmentK)
            val beta = toDegrees(Math.acos(b / c))
            val alpha = 90.0 - beta
            showResults(a, b, c, h, segmentM, segmentK, alpha, beta)
            return
        }
        if (sideA > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // a² = m·c = m·(m + k), so m solves m² + k·m − a² = 0, and the positive root is taken.
            // With a = 3 and k = 3.2, √(10.24 + 36) = 6.8 and m = (6.8 − 3.2)/2 = 1.8, so c = 5, b
            // = 4 and h = 2.4.
            val root2 = Math.sqrt(segmentK * segmentK + sideA * 4.0 * sideA)
            val m = (root2 - segmentK) / 2.0
            val c = m + segmentK
            val b = Math.sqrt(segmentK * c)
            val h = Math.sqrt(m * segmentK)
            val beta = toDegrees(Math.acos(b / c))
            val alpha = 90.0 - beta
            showResults(sideA, b, c, h, m, segmentK, alpha, beta)
            return
        }
        if (sideB > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // k = b·cos β, so β = acos(k/b) needs k below b, which is checked while b or k has
            // focus. With b = 4 and k = 3.2, β ≈ 36.87°, h = 2.4, c = b/sin α = 5 and a = 3, and m
            // is passed as c − k = 1.8.
            val beta = toDegrees(Math.acos(segmentK / sideB))
            val alpha = 90.0 - beta
            val h = sideB * Math.sin(toRadians(beta))
            val c = sideB / Math.sin(toRadians(alpha))
            val a = c * Math.cos(toRadians(alpha))
            showResults(a, sideB, c, h, c - segmentK, segmentK, alpha, beta)
            return
        }
        if (sideC > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // This mirrors the c-and-m branch. m = c − k, so keeping k below c keeps m positive.
            // With c = 5 and k = 3.2: m = 1.8, a = 3, b = 4 and h = 2.4.
            val m = sideC - segmentK
            val a = Math.sqrt(sideC * m)
            val b = Math.sqrt(sideC * segmentK)
            val h = Math.sqrt(m * segmentK)
            val beta = toDegrees(Math.acos(b / sideC))
            val alpha = 90.0 - beta
            showResults(a, b, sideC, h, m, segmentK, alpha, beta)
            return
        }
        if (heightH > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // From h² = m·k: with h = 2.4 and k = 3.2, m = 5.76/3.2 = 1.8, c = 5, a = √9 = 3 and b
            // = √16 = 4.
            val m = heightH * heightH / segmentK
            val c = segmentK + m
            val a = Math.sqrt(m * c)
            val b = Math.sqrt(segmentK * c)
            val beta = toDegrees(Math.acos(b / c))
            val alpha = 90.0 - beta
            showResults(a, b, c, heightH, m, segmentK, alpha, beta)
            return
        }
        if (angleBeta > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // k = b·cos β gives b. With β ≈ 36.87° and k = 3.2: b = 4, c = b/sin α = 5, h = 2.4, a
            // = 3, and m = c − k = 1.8.
            val alpha = 90.0 - angleBeta
            val b = segmentK / Math.cos(toRadians(angleBeta))
            val c = b / Math.sin(toRadians(alpha))
            val h = b * Math.sin(toRadians(angleBeta))
            val a = c * Math.cos(toRadians(alpha))
            showResults(a, b, c, h, c - segmentK, segmentK, alpha, angleBeta)
            return
        }
        if (angleAlpha > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_m).isEnabled = false
            root.findViewById<TextInputEditText>(R.id.e_k).isEnabled = true
            // k = b·cos β again, with β taken from α. With α ≈ 53.13° and k = 3.2: b = 4, c =
            // b/sin α = 5, h = 2.4, a = 3 and m = 1.8.
            val beta = 90.0 - angleAlpha
            val b = segmentK / Math.cos(toRadians(beta))
            val c = b / Math.sin(toRadians(angleAlpha))
            val h = b * Math.sin(toRadians(beta))
            val a = c * Math.cos(toRadians(angleAlpha))
            showResults(a, b, c, h, c - segmentK, segmentK, angleAlpha, beta)
            return
        }

        // With only one angle known, the other one follows from the right angle.
        if (angleAlpha > 0.0) {
            // This is reached with one angle and no length, or with both angles and no length, and
            // α wins when both are set. The other angle's field is disabled and given display text
            // only; its Double field is not set here. For α = 30, β shows as 60°. Lengths stay
            // empty and the labels keep their captions.
            root.findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            val beta = 90.0 - angleAlpha
            val field = root.findViewById<TextInputEditText>(R.id.e_beta)
            GeometryUtils.setEditTextValue(field, "${DecimalFormatHolder.formatter.format(beta)}°")
        } else if (angleBeta > 0.0) {
            root.findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            val alpha = 90.0 - angleBeta
            val field = root.findViewById<TextInputEditText>(R.id.e_alpha)
            GeometryUtils.setEditTextValue(field, "${DecimalFormatHolder.formatter.format(alpha)}°")
        }
    }

    // Shows an error on the focused field when the entered values cannot form a right triangle.
    fun validateInputs(): Boolean {
        // Rules run in a fixed order. The first failure sets one error and returns false, and a
        // true result only means none of these rules fired.
        val root = requireView()
        // Each rule needs both values above zero, so an empty field (0.0) never trips it. Only the
        // focused field receives the error (h ≥ b and the angles: whatever has focus), and the first failing rule returns at once. The height
        // onto c is shorter than either leg, so h must be below both a and b.
        if (heightH >= sideB && !root.findViewById<TextInputEditText>(R.id.e_h).isFocused && heightH > 0.0 && sideB > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnB).error =
                "b ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(heightH)}"
            return false
        }
        // Each paired rule tests the same inequality and differs only in which field gets the
        // warning. For h = 3 and b = 2.5 with focus on h, the message asks for h below 2.5. If h
        // is not focused, the first rule asks instead for b above 3.
        if (heightH >= sideB && root.findViewById<TextInputEditText>(R.id.e_h).isFocused && sideB > 0.0 && heightH > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnH).error =
                "h ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideB)}"
            return false
        }
        // For a, the warning depends on whether a or h has focus. With focus on neither field,
        // this h ≥ a check does not fire.
        if (heightH >= sideA && root.findViewById<TextInputEditText>(R.id.e_a).isFocused && heightH > 0.0 && sideA > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnA).error =
                "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(heightH)}"
            return false
        }
        if (heightH >= sideA && root.findViewById<TextInputEditText>(R.id.e_h).isFocused && sideA > 0.0 && heightH > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnH).error =
                "h ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideA)}"
            return false
        }
        // A leg must be shorter than c. With b = 6, c = 5 and focus on b, the message asks for b
        // below 5; with focus on c, it asks for c above 6.
        if (sideC <= sideB && root.findViewById<TextInputEditText>(R.id.e_b).isFocused && sideC > 0.0 && sideB > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnB).error =
                "b ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideC)}"
            return false
        }
        if (sideC <= sideB && root.findViewById<TextInputEditText>(R.id.e_c).isFocused && sideB > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnC).error =
                "c ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideB)}"
            return false
        }
        if (sideC <= sideA && root.findViewById<TextInputEditText>(R.id.e_a).isFocused && sideC > 0.0 && sideA > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnA).error =
                "a ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideC)}"
            return false
        }
        if (sideC <= sideA && root.findViewById<TextInputEditText>(R.id.e_c).isFocused && sideA > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnC).error =
                "c ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(sideA)}"
            return false
        }
        // The angle rules ignore focus. Any α of 90 or more fails because β = 90 − α would not
        // stay positive, and 90L is only formatted as the bound in the message.
        if (angleAlpha >= 90.0) {
            root.findViewById<TextInputLayout>(R.id.warnAlpha).error =
                "α ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(90L)}"
            return false
        }
        if (angleBeta >= 90.0) {
            root.findViewById<TextInputLayout>(R.id.warnBeta).error =
                "β ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(90L)}"
            return false
        }
        // h² = m·k is largest when m = k = c/2, so h ≤ c/2. c = 5 allows h up to 2.5, while c =
        // 4.5 with h = 2.4 fails because 4.5 < 4.8. The c-and-h branch of updateResults takes √(c²
        // − 4h²) on the strength of this rule.
        if (sideC < heightH * 2.0 && root.findViewById<TextInputEditText>(R.id.e_c).isFocused && heightH > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnC).error =
                "c ${getString(R.string.must_be)} ≥ ${DecimalFormatHolder.formatter.format(heightH * 2.0)}"
            return false
        }
        if (sideC < heightH * 2.0 && root.findViewById<TextInputEditText>(R.id.e_h).isFocused && heightH > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnH).error =
                "h ${getString(R.string.must_be)} ≤ ${DecimalFormatHolder.formatter.format(sideC / 2.0)}"
            return false
        }
        // Each piece of c is shorter than c, m is shorter than a because m = a·cos α, and k is
        // shorter than b because k = b·cos β. The rules from here on hold each pair to that,
        // blaming whichever of the two fields has focus.
        if (sideC <= segmentM && root.findViewById<TextInputEditText>(R.id.e_m).isFocused && sideC > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnM).error =
                "m ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideC)}"
            return false
        }
        if (sideC <= segmentM && root.findViewById<TextInputEditText>(R.id.e_c).isFocused && segmentM > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnC).error =
                "c ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(segmentM)}"
            return false
        }
        if (sideC <= segmentK && root.findViewById<TextInputEditText>(R.id.e_k).isFocused && sideC > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnK).error =
                "k ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideC)}"
            return false
        }
        if (sideC <= segmentK && root.findViewById<TextInputEditText>(R.id.e_c).isFocused && segmentK > 0.0 && sideC > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnC).error =
                "c ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(segmentK)}"
            return false
        }
        if (sideA <= segmentM && root.findViewById<TextInputEditText>(R.id.e_m).isFocused && sideA > 0.0 && segmentM > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnM).error =
                "m ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideA)}"
            return false
        }
        if (sideA <= segmentM && root.findViewById<TextInputEditText>(R.id.e_a).isFocused && segmentM > 0.0 && sideA > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnA).error =
                "a ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(segmentM)}"
            return false
        }
        if (sideB <= segmentK && root.findViewById<TextInputEditText>(R.id.e_k).isFocused && sideB > 0.0 && segmentK > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnK).error =
                "k ${getString(R.string.must_be)} < ${DecimalFormatHolder.formatter.format(sideB)}"
            return false
        }
        if (sideB <= segmentK && root.findViewById<TextInputEditText>(R.id.e_b).isFocused && segmentK > 0.0 && sideB > 0.0) {
            root.findViewById<TextInputLayout>(R.id.warnB).error =
                "b ${getString(R.string.must_be)} > ${DecimalFormatHolder.formatter.format(segmentK)}"
            return false
        }
        // Reached when no rule fires, which includes the case where every value is 0.0.
        return true
    }

    // Fills every field the user left empty, then the area and perimeter.
    fun showResults(
        a: Double,
        b: Double,
        c: Double,
        h: Double,
        m: Double,
        k: Double,
        alpha: Double,
        beta: Double
    ) {
        // Writes only into fields whose Double value is 0.0 and that lack focus, so the user's own
        // entries and the field being typed in keep their text exactly as entered. Because the
        // written fields lack focus, their watchers leave the Double fields at 0.0, and that is
        // how updateFieldStates later knows to clear them.
        val root = requireView()
        val fieldA = root.findViewById<TextInputEditText>(R.id.e_a)
        if (!fieldA.isFocused && sideA == 0.0) {
            // A unit is appended after a space unless ShapeCommon.unitSymbol is empty or a single
            // space. With the unit cm, a = 3 becomes the formatted number followed by a space and
            // cm.
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
            GeometryUtils.setEditTextValue(fieldA, "${DecimalFormatHolder.formatter.format(a)}$unit")
        }

        val fieldB = root.findViewById<TextInputEditText>(R.id.e_b)
        if (!fieldB.isFocused && sideB == 0.0) {
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
            GeometryUtils.setEditTextValue(fieldB, "${DecimalFormatHolder.formatter.format(b)}$unit")
        }

        val fieldC = root.findViewById<TextInputEditText>(R.id.e_c)
        if (!fieldC.isFocused && sideC == 0.0) {
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
            GeometryUtils.setEditTextValue(fieldC, "${DecimalFormatHolder.formatter.format(c)}$unit")
        }

        val fieldH = root.findViewById<TextInputEditText>(R.id.e_h)
        if (!fieldH.isFocused && heightH == 0.0) {
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
            GeometryUtils.setEditTextValue(fieldH, "${DecimalFormatHolder.formatter.format(h)}$unit")
        }

        val fieldM = root.findViewById<TextInputEditText>(R.id.e_m)
        if (!fieldM.isFocused && segmentM == 0.0) {
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
            GeometryUtils.setEditTextValue(fieldM, "${DecimalFormatHolder.formatter.format(m)}$unit")
        }

        val fieldK = root.findViewById<TextInputEditText>(R.id.e_k)
        if (!fieldK.isFocused && segmentK == 0.0) {
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
            GeometryUtils.setEditTextValue(fieldK, "${DecimalFormatHolder.formatter.format(k)}$unit")
        }

        val fieldAlpha = root.findViewById<TextInputEditText>(R.id.e_alpha)
        if (!fieldAlpha.isFocused && angleAlpha == 0.0) {
            // Angles always get a degree sign and never the length unit.
            GeometryUtils.setEditTextValue(fieldAlpha, "${DecimalFormatHolder.formatter.format(alpha)}°")
        }

        val fieldBeta = root.findViewById<TextInputEditText>(R.id.e_beta)
        if (!fieldBeta.isFocused && angleBeta == 0.0) {
            GeometryUtils.setEditTextValue(fieldBeta, "${DecimalFormatHolder.formatter.format(beta)}°")
        }

        // Both area formulas agree for a right triangle: 3·4/2 = 2.4·5/2 = 6. The legs are
        // preferred, and the height form is used only when the legs' product is not above zero. If
        // neither is above zero, the label keeps what it had, which after updateFieldStates is the
        // caption.
        val areaFromLegs = a * 0.5 * b
        val areaFromHeight = h * 0.5 * c
        val perimeter = a + b + c
        if (areaFromLegs > 0.0) {
            // The area label gets the squared unit, so cm becomes cm²; otherwise the same
            // empty-or-space rule decides whether any unit is added.
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}²" else ""
            root.findViewById<TextView>(R.id.t_res_area).text =
                "${DecimalFormatHolder.formatter.format(areaFromLegs)}$unit"
        } else if (areaFromHeight > 0.0) {
            val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}²" else ""
            root.findViewById<TextView>(R.id.t_res_area).text =
                "${DecimalFormatHolder.formatter.format(areaFromHeight)}$unit"
        }

        // The perimeter is written every time, with the plain length unit; the 3-4-5 triangle
        // gives 3 + 4 + 5 = 12.
        val unit = if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) " ${ShapeCommon.unitSymbol}" else ""
        root.findViewById<TextView>(R.id.t_res_perimeter).text =
            "${DecimalFormatHolder.formatter.format(perimeter)}$unit"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. bindShapeViews, refreshState and every other method here call
        // requireView(), so they can only work after this has returned a view.
        return inflater.inflate(R.layout.fragment_shape_triangle_right, container, false)
    }
}
