/*
 * Links a cube's four measurements (edge, space diagonal, volume and surface) so that typing any
 * one of them fills in the other three. When the fragment is not locked, bindShapeViews attaches a
 * watcher to each field. The watcher on the focused field parses its text, derives the edge
 * length, and from that edge formats the remaining values with DecimalFormatHolder.formatter and a
 * unit suffix. A successful parse disables the other fields until resetShape clears all four,
 * clears their errors and, if unlocked, enables them again. refreshState connects the copy buttons
 * to the fields through CopyClickListener indices.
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
import com.google.android.material.textfield.TextInputLayout
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import sk.dorvaro.geometryad.R
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The locked flag from LockedShapeFragment decides, in both bindShapeViews and resetShape, whether
 * the four inputs may be edited at all.
 */
class ShapeCubeFragment : LockedShapeFragment() {
    /**
     * Chooses the field by index: 0 is the edge, 1 the diagonal, 2 the volume and 3 the surface,
     * matching the order refreshState uses. The text is read at click time, so it copies exactly
     * what the field shows then, including any unit suffix a watcher appended.
     */
    private class CopyClickListener(private val index: Int, private val fragment: ShapeCubeFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_volume).text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.requireView().findViewById<TextInputEditText>(R.id.e_surface).text.toString())
                else -> throw NullPointerException()
            }
        }
    }

    // Cube relations: d = a * sqrt(3), V = a^3, S = 6 * a^2
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)

        // Watchers are attached only in this branch, so a locked fragment never recalculates; the
        // else branch only disables the fields.
        if (!locked) {
            // All four fields start enabled, so the user can pick any one as the input.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = true

            // The edge is the base quantity, and the other three follow from it directly. For
            // example, a = 2 gives d ≈ 3.464, V = 8 and S = 24.
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    (requireView().findViewById<TextInputEditText>(R.id.e_a)).apply {
                        // Only the field being typed in drives recalculation. The other fields
                        // receive their values through setEditTextValue, and this check keeps
                        // their own watchers from treating those writes as user input and
                        // computing back.
                        if (isFocused) {
                            try {
                                val valueA = charSequence.toString().toDouble()

                                // After a valid number, only this field stays enabled; within this
                                // class, only resetShape enables the others again.
                                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false

                                // The suffix argument is 0 for the two lengths, 2 for the surface
                                // and 3 for the volume, and every watcher uses the same pairing.
                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d), DecimalFormatHolder.formatter.format(
                                    sqrt(3.0)*valueA) + ShapeCommon.getUnitSuffix(0))

                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_volume), DecimalFormatHolder.formatter.format(valueA*valueA*valueA)+ ShapeCommon.getUnitSuffix(3))
                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_surface), DecimalFormatHolder.formatter.format(6*valueA*valueA)+ ShapeCommon.getUnitSuffix(2))
                            } catch (e: Exception) {
                                // Any parse or formatting failure goes to resetKeepingPartialEntry
                                // along with the raw text the user typed.
                                resetKeepingPartialEntry(charSequence)
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_d).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    (requireView().findViewById<TextInputEditText>(R.id.e_d)).apply {
                        if (isFocused) {
                            try {
                                // This value is the typed diagonal, which is used only to derive
                                // the edge.
                                val valueDia = charSequence.toString().toDouble()

                                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false

                                // The space diagonal is a·√3, so a = d·√3/3 = d/√3. For example, d
                                // = 3.464 gives a ≈ 2, then V ≈ 8 and S ≈ 24. The derived edge,
                                // not the typed diagonal, feeds the volume and surface.
                                val valueA = valueDia*sqrt(3.0)/3.0

                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(
                                    valueA) + ShapeCommon.getUnitSuffix(0))

                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_volume), DecimalFormatHolder.formatter.format(valueA*valueA*valueA)+ ShapeCommon.getUnitSuffix(3))
                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_surface), DecimalFormatHolder.formatter.format(6*valueA*valueA)+ ShapeCommon.getUnitSuffix(2))
                            } catch (e: Exception) {
                                resetKeepingPartialEntry(charSequence)
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_volume).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    (requireView().findViewById<TextInputEditText>(R.id.e_volume)).apply {
                        if (isFocused) {
                            try {
                                // The typed volume is used only to derive the edge; the shown
                                // diagonal and surface both come from that edge.
                                val valueV = charSequence.toString().toDouble()

                                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false

                                // This takes the cube root through pow(1/3). For example, V = 27
                                // gives a ≈ 3, d ≈ 5.196 and S ≈ 54.
                                val valueA = valueV.pow(1.0 /3.0)

                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(
                                    valueA) + ShapeCommon.getUnitSuffix(0))

                                // The diagonal is rebuilt from the derived edge, so any rounding
                                // in the cube root carries into the diagonal and the surface.
                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d), DecimalFormatHolder.formatter.format(sqrt(3.0)*valueA)+ ShapeCommon.getUnitSuffix(0))
                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_surface), DecimalFormatHolder.formatter.format(6*valueA*valueA)+ ShapeCommon.getUnitSuffix(2))
                            } catch (e: Exception) {
                                resetKeepingPartialEntry(charSequence)
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            requireView().findViewById<TextInputEditText>(R.id.e_surface).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    (requireView().findViewById<TextInputEditText>(R.id.e_surface)).apply {
                        if (isFocused) {
                            try {
                                // The typed surface is used only to derive the edge, the same way
                                // as in the other three watchers.
                                val valueS = charSequence.toString().toDouble()

                                requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                                requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false

                                // Since S = 6a², the edge is a = √(S/6). For example, S = 24 gives
                                // a = 2, then d ≈ 3.464 and V = 8.
                                val valueA = sqrt(valueS / 6)

                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_a), DecimalFormatHolder.formatter.format(
                                    valueA) + ShapeCommon.getUnitSuffix(0))

                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_d), DecimalFormatHolder.formatter.format(sqrt(3.0)*valueA)+ ShapeCommon.getUnitSuffix(0))
                                GeometryUtils.setEditTextValue(requireView().findViewById<TextInputEditText>(R.id.e_volume), DecimalFormatHolder.formatter.format(valueA*valueA*valueA)+ ShapeCommon.getUnitSuffix(3))
                            } catch (e: Exception) {
                                resetKeepingPartialEntry(charSequence)
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })
        } else {
            // In locked mode the fields are only disabled; whatever text they already hold is left
            // untouched.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it to container (false); the fragment framework
        // adds the returned view itself. bindShapeViews and refreshState find their widgets in
        // this layout through requireView, which throws if the view does not exist yet.
        return inflater.inflate(R.layout.fragment_shape_cube, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fields are re-enabled only when unlocked. A locked fragment keeps them disabled while still
     * having its text and errors cleared below.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = true
        }

        // This clears any error messages on the TextInputLayout wrappers; no code in this class
        // sets them.
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnVolume).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnSurface).error = null

        // The safe call is needed because an EditText's text is nullable. The text is cleared
        // after the errors, so the form ends up fully empty.
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_volume).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_surface).text?.clear()
    }

    override fun refreshState() {
        // Each button is given a fresh listener whose index selects the matching field in
        // CopyClickListener. Calling this again simply replaces the previous listeners.
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(3, this))
    }
}
