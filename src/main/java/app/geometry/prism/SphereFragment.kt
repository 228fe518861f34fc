/*
 * Turns a sphere's radius, diameter, volume and surface area into four linked input fields, where
 * typing a number into any one of them fills in the other three. The watchers added in
 * bindShapeViews do the work: each reacts only while its own field has focus, parses the text,
 * disables the other three fields and writes the derived values into them with a unit suffix.
 * resetShape clears all four fields and their errors and, unless the fragment is locked, enables
 * them again. refreshState attaches a CopyClickListener to each copy button.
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
import app.ui.CalcFormatHelpers
import kotlin.math.pow
import sk.dorvaro.geometryad.R

/**
 * When locked is true, all four fields stay disabled and no watchers are attached, so the layout
 * only shows values.
 */
class SphereFragment : LockedShapeFragment() {

    /**
     * Only inflates the layout without attaching it to root. The field lookups elsewhere all go
     * through requireView(), so they work only between view creation and destruction.
     */
    override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, state: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_sphere, root, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Re-enabling depends on locked, so a locked fragment keeps its fields read-only. Errors and
     * text are cleared in both cases. The e_r, e_d, e_volume and e_surface ids must match the ones
     * bindShapeViews and CopyClickListener use.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnVolume).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnSurface).error = null
        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_volume).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_surface).text?.clear()
    }

    /**
     * Attaches one watcher per field. Every watcher follows the same steps: check focus, parse,
     * disable the other three fields, then write the derived values.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)

        // In the unlocked branch all four fields start enabled. The first valid number typed into
        // one field disables the other three, so that field stays the only input until resetShape
        // enables them again.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Only the focused field drives the calculation. The other three fields get
                    // new text from code, which fires their own watchers as well. Those watchers
                    // see that their field is unfocused and do nothing, which prevents a chain of
                    // recalculations that would overwrite the user's entry.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused) {
                        try {
                            // Text that is not a number throws here, for example an empty field
                            // after deleting or a lone "-". The catch block then hands the raw
                            // text to resetKeepingPartialEntry, and the other fields are not
                            // updated.
                            val v = s.toString().toDouble()
                            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false
                            // From radius v: the diameter is 2v, the volume is v³·piValue·4/3 and
                            // the surface is 4·piValue·v². For example, v = 3 gives d = 6, volume
                            // 36·piValue and surface 36·piValue.
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_d),
                                    DecimalFormatHolder.formatter.format(2 * v) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_volume),
                                    DecimalFormatHolder.formatter.format(v * v * v * (ShapeCommon.piValue * (4.0 / 3.0))) + ShapeCommon.getUnitSuffix(3))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_surface),
                                    DecimalFormatHolder.formatter.format(4 * ShapeCommon.piValue * v * v) + ShapeCommon.getUnitSuffix(2))
                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_d).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same flow as the radius watcher. The diameter is halved first, and every
                    // formula then uses that radius.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                        try {
                            val v = s.toString().toDouble()
                            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false
                            // With v = 6, the radius is 3, the volume is 27·piValue·4/3 =
                            // 36·piValue and the surface is 4·piValue·9 = 36·piValue, the same as
                            // typing radius 3.
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_r),
                                    DecimalFormatHolder.formatter.format(v / 2) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_volume),
                                    DecimalFormatHolder.formatter.format((v / 2) * (v / 2) * (v / 2) * (ShapeCommon.piValue * (4.0 / 3.0))) + ShapeCommon.getUnitSuffix(3))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_surface),
                                    DecimalFormatHolder.formatter.format(4 * ShapeCommon.piValue * (v / 2) * (v / 2)) + ShapeCommon.getUnitSuffix(2))
                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_volume).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Inverts the volume formula to get the radius, then derives the diameter and
                    // the surface from that radius.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_volume).isFocused) {
                        try {
                            val v = s.toString().toDouble()
                            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false
                            // r is the cube root of 3v/(4·piValue), the inverse of v =
                            // 4/3·piValue·r³. With v = 36·piValue, 3v/(4·piValue) = 27 and r = 3.
                            // The value is rounded only when it is formatted for display, so the
                            // diameter and surface are computed from the unrounded r.
                            val r = (3*v / (4 * ShapeCommon.piValue)).pow(1.0/3.0)
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_r),
                                    DecimalFormatHolder.formatter.format(r) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_d),
                                    DecimalFormatHolder.formatter.format(2 * r) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_surface),
                                    DecimalFormatHolder.formatter.format(4 * ShapeCommon.piValue * r * r) + ShapeCommon.getUnitSuffix(2))
                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_surface).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Surface watcher: the radius comes from the surface value through
                    // CalcFormatHelpers.sqrtOfQuotient, and the diameter and volume are then built
                    // from it the same way as in the volume watcher.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_surface).isFocused) {
                        try {
                            val v = s.toString().toDouble()
                            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
                            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
                            // The call takes piValue, 4.0 and the typed surface, the three terms
                            // of surface = 4·piValue·r². The result is treated as the radius: it
                            // is formatted with the length suffix and doubled to give the
                            // diameter.
                            val r = CalcFormatHelpers.sqrtOfQuotient(ShapeCommon.piValue, 4.0, v)
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_r),
                                    DecimalFormatHolder.formatter.format(r) + ShapeCommon.getUnitSuffix(0))
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_d),
                                    DecimalFormatHolder.formatter.format(2 * r) + ShapeCommon.getUnitSuffix(0))
                            // Uses the same volume expression as the radius watcher, applied to
                            // the derived radius.
                            GeometryUtils.setEditTextValue(requireView().findViewById(R.id.e_volume),
                                    DecimalFormatHolder.formatter.format(r * r * r * (ShapeCommon.piValue * (4.0 / 3.0))) + ShapeCommon.getUnitSuffix(3))
                        } catch (e: Exception) {
                            resetKeepingPartialEntry(s)
                        }
                    }
                }
            })
        } else {
            // Locked state: every field is disabled and no watcher is attached, so typing cannot
            // change any value.
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_volume).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_surface).isEnabled = false
        }
    }

    /**
     * Sets the copy listeners again each time it runs. The index passed to each listener is what
     * selects the field it copies: 0 radius, 1 diameter, 2 volume, 3 surface.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(CopyClickListener(1, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(3, this))
    }

    /**
     * Keeps a reference to the fragment rather than to the text, so a click copies whatever the
     * field shows at that moment. The click must happen while the fragment still has a view,
     * because the lookup goes through requireView().
     */
    class CopyClickListener(private val index: Int, private val shapeSphereFragment: SphereFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The mapping must stay in line with the indices used in refreshState. Any index
            // outside 0 to 3 throws NullPointerException when the button is clicked.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(shapeSphereFragment.context, shapeSphereFragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString())
                1 -> ShapeCommon.copyToClipboard(shapeSphereFragment.context, shapeSphereFragment.requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString())
                2 -> ShapeCommon.copyToClipboard(shapeSphereFragment.context, shapeSphereFragment.requireView().findViewById<TextInputEditText>(R.id.e_volume).text.toString())
                3 -> ShapeCommon.copyToClipboard(shapeSphereFragment.context, shapeSphereFragment.requireView().findViewById<TextInputEditText>(R.id.e_surface).text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
