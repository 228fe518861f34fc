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
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Icosahedron screen with five linked fields: edge, outer radius, inner radius, volume and
 * surface. The user types one value, the edge is worked out from it, and the other four values are
 * computed from that edge and written into their fields.
 */
class IcosahedronFragment : LockedShapeFragment() {

    /**
     * These five doubles hold only what the user typed into the matching field, and 0.0 means not
     * entered (empty or unparsable text). Derived values go straight into the text fields and are
     * never stored back here, because updateFieldValues works on locals.
     */
    var r = 0.0
    var rOuter = 0.0
    var a = 0.0
    var volume = 0.0
    var surface = 0.0

    /**
     * Inflates the icosahedron layout without attaching it to the container, which is only used
     * for layout parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
                R.layout.fragment_shape_icosahedron, container, false
        )
    }

    /**
     * Returns the screen to its empty state: errors removed, all inputs zeroed and all five texts
     * cleared.
     */
    override fun resetShape() {
        // A locked screen keeps its fields disabled, so only an unlocked one gets all five made
        // editable again.
        if (!locked) {
            arrayOf(
                    R.id.e_a, R.id.e_r_outer, R.id.e_r,
                    R.id.e_volume, R.id.e_surface
            ).forEach { (requireView().findViewById<TextInputEditText>(it)!!).isEnabled = true }
        }

        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnVolume).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnSurface).error = null

        // Zeroing happens before the texts are cleared. If a field has focus, clearing its text
        // fires its watcher, which parses the empty text to 0.0 and calls recalculate, and
        // recalculate must then find every input empty.
        r = 0.0
        rOuter = 0.0
        a = 0.0
        volume = 0.0
        surface = 0.0

        (requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear())
        (requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text?.clear())
        (requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear())
        (requireView().findViewById<TextInputEditText>(R.id.e_volume).text?.clear())
        (requireView().findViewById<TextInputEditText>(R.id.e_surface).text?.clear())

    }

    /**
     * When unlocked, attaches one watcher per input field. When locked, it disables every field
     * and attaches no watcher, so nothing can be typed and nothing is recalculated.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)

        if (!locked) {
            arrayOf(
                    R.id.e_a, R.id.e_r_outer, R.id.e_r,
                    R.id.e_volume, R.id.e_surface
            ).forEach { (requireView().findViewById<TextInputEditText>(it)!!).isEnabled = true }

            // Only onTextChanged does any work; the before and after hooks are left empty.
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    val e = requireView().findViewById<TextInputEditText>(R.id.e_a)
                    // The focus check prevents a feedback loop. recalculate, updateFieldValues and
                    // clearEmptyFields write into the other, unfocused fields, which fires their
                    // watchers too, but only the field the user is typing in updates its variable
                    // and triggers a recalculation.
                    if (e.isFocused) {
                        try { a = s.toString().toDouble() } catch (ex: Exception) { a = 0.0 }
                        recalculate()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_r_outer).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    val e = requireView().findViewById<TextInputEditText>(R.id.e_r_outer)
                    if (e.isFocused) {
                        // Same focus guard and 0.0 fallback as the edge watcher, here for the
                        // outer radius.
                        try { rOuter = s.toString().toDouble() } catch (ex: Exception) { rOuter = 0.0 }
                        recalculate()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    val e = requireView().findViewById<TextInputEditText>(R.id.e_r)
                    if (e.isFocused) {
                        // Same pattern for the inner radius.
                        try { r = s.toString().toDouble() } catch (ex: Exception) { r = 0.0 }
                        recalculate()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_volume).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    val e = requireView().findViewById<TextInputEditText>(R.id.e_volume)
                    if (e.isFocused) {
                        // Same pattern for the volume.
                        try { volume = s.toString().toDouble() } catch (ex: Exception) { volume = 0.0 }
                        recalculate()
                    }
                }
            })
            requireView().findViewById<TextInputEditText>(R.id.e_surface).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(
                        s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    val e = requireView().findViewById<TextInputEditText>(R.id.e_surface)
                    if (e.isFocused) {
                        // Same pattern for the surface.
                        try { surface = s.toString().toDouble() } catch (ex: Exception) { surface = 0.0 }
                        recalculate()
                    }
                }
            })
        } else {
            // Locked screen: all five fields are disabled, so the shown values are read-only.
            arrayOf(
                    R.id.e_a, R.id.e_r_outer, R.id.e_r,
                    R.id.e_volume, R.id.e_surface
            ).forEach { id ->
                (requireView().findViewById<TextInputEditText>(id)).isEnabled = false
            }
        }
    }

    /**
     * Binds each copy button to the current text of its field, read at click time. The copied
     * string is exactly what is shown, formatted number and any unit suffix included.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener {
            ShapeCommon.copyToClipboard(
                    context, (requireView().findViewById<TextInputEditText>(R.id.e_a)).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_r_outer).setOnClickListener {
            ShapeCommon.copyToClipboard(
                    context, (requireView().findViewById<TextInputEditText>(R.id.e_r_outer)).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener {
            ShapeCommon.copyToClipboard(
                    context, (requireView().findViewById<TextInputEditText>(R.id.e_r)).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener {
            ShapeCommon.copyToClipboard(
                    context, (requireView().findViewById<TextInputEditText>(R.id.e_volume)).text.toString()
            )
        }
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener {
            ShapeCommon.copyToClipboard(
                    context, (requireView().findViewById<TextInputEditText>(R.id.e_surface)).text.toString()
            )
        }
    }

    /**
     * Rebuilds the screen from the first nonzero input, in the order edge, outer radius, inner
     * radius, volume, surface. Lower inputs are ignored while a higher one is nonzero. The chosen
     * source becomes the only enabled field, so the user can change just that value until it is
     * emptied again.
     */
    fun recalculate() {
        // Error texts from any earlier state are dropped; this method never sets new ones.
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnRouter).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnVolume).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnSurface).error = null
        
        // Every field is enabled first because clearEmptyFields skips disabled fields, and the
        // call below must be able to wipe the derived text from the previous pass.
        arrayOf(
                R.id.e_a, R.id.e_r_outer, R.id.e_r,
                R.id.e_volume, R.id.e_surface
                ).forEach { (requireView().findViewById<TextInputEditText>(it)!!).isEnabled = true }
        
                // At this point every unfocused field whose variable is 0.0 is cleared, which
                // removes all values derived in the last pass before new ones are written.
                clearEmptyFields()
                // A typed 0 counts as not entered, the same as empty text, because every check
                // compares against 0.0.
                if (a != 0.0) {
                    // edge is filled in, only its field stays enabled
                    arrayOf(
                            R.id.e_a, R.id.e_r_outer, R.id.e_r,
                    R.id.e_volume, R.id.e_surface
            ).forEach { id ->
                (requireView().findViewById<TextInputEditText>(id)).isEnabled = (id == R.id.e_a)
            }
            updateFieldValues(a)
        } else {
            // edge derived from whichever other value is filled in
            var edge = 0.0
            if (rOuter != 0.0) {
                // outer radius is filled in
                arrayOf(
                        R.id.e_a, R.id.e_r_outer, R.id.e_r,
                        R.id.e_volume, R.id.e_surface
                ).forEach { id ->
                    (requireView().findViewById<TextInputEditText>(id)).isEnabled = (id == R.id.e_r_outer)
                }
                // Inverts R = a/4·√(10+2√5). For R = 1, √14.472·2/7.236 ≈ 1.0515.
                edge = sqrt(sqrt(5.0) * 2.0 + 10.0) * (rOuter * 2.0) / (sqrt(5.0) + 5.0)
            } else if (r != 0.0) {
                // inner radius is filled in
                arrayOf(
                        R.id.e_a, R.id.e_r_outer, R.id.e_r,
                        R.id.e_volume, R.id.e_surface
                ).forEach { id ->
                    (requireView().findViewById<TextInputEditText>(id)).isEnabled = (id == R.id.e_r)
                }
                // Inverts r = a·√3/12·(3+√5). For r = 1, the edge is 6.928/5.236 ≈ 1.3232.
                edge = sqrt(3.0) * 4.0 / (sqrt(5.0) + 3.0) * r
            } else if (volume != 0.0) {
                // Volume is filled in, so only its field stays enabled.
                arrayOf(
                        R.id.e_a, R.id.e_r_outer, R.id.e_r,
                        R.id.e_volume, R.id.e_surface
                ).forEach { id ->
                    (requireView().findViewById<TextInputEditText>(id)).isEnabled = (id == R.id.e_volume)
                }
                // Cube root of V·12/(5(3+√5)), which inverts V = 5/12·a³·(3+√5). For V = 1, the
                // edge is 0.4584^(1/3) ≈ 0.7710.
                edge = (volume * 12.0 / ((sqrt(5.0) + 3.0) * 5.0)).pow(1.0 / 3)
            } else if (surface != 0.0) {
                // Surface is filled in, so only its field stays enabled.
                arrayOf(
                        R.id.e_a, R.id.e_r_outer, R.id.e_r,
                        R.id.e_volume, R.id.e_surface
                ).forEach { id ->
                    (requireView().findViewById<TextInputEditText>(id)).isEnabled = (id == R.id.e_surface)
                }
                // Inverts S = 5√3·a². For S = 5√3 ≈ 8.660, the edge is 1.
                edge = sqrt(surface / (sqrt(3.0) * 5.0))
            }
            // With every input zero, the edge stays 0.0 and all fields stay enabled, so the zeros
            // written here and in updateFieldValues are wiped again by the final clearEmptyFields.
            // If the edge field itself has focus (its text just became empty or unparsable),
            // nothing is written and the derived fields are not refreshed here.
            if (!(requireView().findViewById<TextInputEditText>(R.id.e_a)).isFocused) {
                // The unit is appended after a space unless ShapeCommon.unitSymbol is empty or a
                // single space. The edge is a length, so it takes the bare unit.
                GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_a),
                StringBuilder()
                        .append(
                                DecimalFormatHolder.formatter.format(edge)
                        ).append(
                                (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) buildString { append(' '); append(ShapeCommon.unitSymbol) }
                                else "")
                        ).toString()
                )
                // Fills the volume, surface and both radii from the derived edge.
                updateFieldValues(edge)
            }
        }
        // Second pass. In the nonzero case the derived fields are now disabled and keep their
        // text, and the source field is nonzero. Fields are therefore cleared only in the
        // all-empty case, where every field is still enabled.
        clearEmptyFields()
    }

    /**
     * Writes the four values that follow from edge a into their fields, skipping any field that
     * has focus so the user's own text is not replaced. The parameter a and the locals volume and
     * surface shadow the fields of the same name, which stay unchanged. For a = 1: volume ≈
     * 2.1817, surface ≈ 8.6603, outer radius ≈ 0.9511, inner radius ≈ 0.7558.
     */
    fun updateFieldValues(a: Double) {
        // update volume
        val volume = (5.0/12.0) * a * a * a * (3.0 + sqrt(5.0))
        val surface = 5 * a * a * sqrt(3.0)
        val r_outer = a / 4.0 * sqrt(10 + 2 * sqrt(5.0))
        val r = a * sqrt(3.0) / 12.0 * (3.0 + sqrt(5.0))
        // The volume suffix adds ³ after the unit, the surface suffix adds ², and both radii use
        // the bare unit. All four share the same empty-or-space rule for omitting it.
        if (!(requireView().findViewById<TextInputEditText>(R.id.e_volume)).isFocused) {
            GeometryUtils.setEditTextValue(
                    requireView().findViewById<TextInputEditText>(R.id.e_volume),
            StringBuilder()
                    .append(
                            DecimalFormatHolder.formatter.format(volume)
                    ).append(
                            (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) buildString { append(' '); append(ShapeCommon.unitSymbol); append('\u00B3') }
                            else "")
                    ).toString()
            )
        }
        if (!(requireView().findViewById<TextInputEditText>(R.id.e_surface)).isFocused) {
            GeometryUtils.setEditTextValue(
                    requireView().findViewById<TextInputEditText>(R.id.e_surface),
            StringBuilder()
                    .append(
                            DecimalFormatHolder.formatter.format(surface)
                    ).append(
                            (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) buildString { append(' '); append(ShapeCommon.unitSymbol); append('\u00B2') }
                            else "")
                    ).toString()
            )
        }
        if (!(requireView().findViewById<TextInputEditText>(R.id.e_r_outer)).isFocused) {
            GeometryUtils.setEditTextValue(
                    requireView().findViewById<TextInputEditText>(R.id.e_r_outer),
            StringBuilder()
                    .append(
                            DecimalFormatHolder.formatter.format(r_outer)
                    ).append(
                            (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) buildString { append(' '); append(ShapeCommon.unitSymbol) }
                            else "")
                    ).toString()
            )
        }
        if (!(requireView().findViewById<TextInputEditText>(R.id.e_r)).isFocused) {
            GeometryUtils.setEditTextValue(
                    requireView().findViewById<TextInputEditText>(R.id.e_r),
            StringBuilder()
                    .append(
                            DecimalFormatHolder.formatter.format(r)
                    ).append(
                            (if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol)) buildString { append(' '); append(ShapeCommon.unitSymbol) }
                            else "")
                    ).toString()
            )
        }
    }

    /**
     * For each variable that is 0.0, clears its field unless the field has focus or is disabled.
     * The focus check keeps half-typed input such as "-" in place, and the enabled check keeps
     * text that recalculate derived into disabled fields. Clearing unfocused fields does not
     * recurse, since their watchers ignore changes made without focus.
     */
    fun clearEmptyFields() {
        if (r == 0.0) {
            if(!(requireView().findViewById<TextInputEditText>(R.id.e_r)).isFocused &&
                    (requireView().findViewById<TextInputEditText>(R.id.e_r)).isEnabled) {
                (requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear())
            }
        }
        if (rOuter == 0.0) {
            if(!(requireView().findViewById<TextInputEditText>(R.id.e_r_outer)).isFocused &&
                    (requireView().findViewById<TextInputEditText>(R.id.e_r_outer)).isEnabled) {
                (requireView().findViewById<TextInputEditText>(R.id.e_r_outer).text?.clear())
            }
        }
        // The edge is checked like the others. After a pass driven by another input, its field
        // holds the derived edge but is disabled, so it survives even though a is still 0.0.
        if (a == 0.0) {
            if(!(requireView().findViewById<TextInputEditText>(R.id.e_a)).isFocused &&
                    (requireView().findViewById<TextInputEditText>(R.id.e_a)).isEnabled) {
                (requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear())
            }
        }
        if (surface == 0.0 ) {
            if(!(requireView().findViewById<TextInputEditText>(R.id.e_surface)).isFocused &&
                    (requireView().findViewById<TextInputEditText>(R.id.e_surface)).isEnabled) {
                (requireView().findViewById<TextInputEditText>(R.id.e_surface).text?.clear())
            }
        }
        if (volume == 0.0) {
            if(!(requireView().findViewById<TextInputEditText>(R.id.e_volume)).isFocused &&
                    (requireView().findViewById<TextInputEditText>(R.id.e_volume)).isEnabled) {
                (requireView().findViewById<TextInputEditText>(R.id.e_volume).text?.clear())
            }
        }
    }
}
