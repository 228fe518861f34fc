/*
 * Implements a calculator screen for a regular tetrahedron with seven linked text fields: edge,
 * two heights, outer radius, inner radius, volume and surface. Each field's watcher stores the
 * number typed into the focused field and calls recalculate. recalculate picks the first non-zero
 * stored input in a fixed order, converts it to an edge length and disables every other field. It
 * then passes that edge to updateResults, which fills those fields with derived values.
 * clearUnusedFields empties enabled, unfocused fields whose stored input is zero, so old outputs
 * vanish when the input is removed. resetShape zeroes everything, and refreshState wires copy
 * buttons through CopyClickListener by index.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.fragment_shape_tetrahedron.*
import sk.dorvaro.geometryad.R
import kotlin.math.pow
import kotlin.math.sqrt

class TetrahedronFragment : LockedShapeFragment() {

    /**
     * Inflates without attaching to the container; the synthetic properties such as e_a resolve
     * through this view, so they must not be used before onCreateView returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shape_tetrahedron, container, false)

    /**
     * These seven properties hold user inputs only. Computed values go straight into the views and
     * are never stored back, so a property is non-zero only when the user typed a parsable,
     * non-zero number into its own field. 0.0 means no input, including text that failed to parse.
     */
    var prismHeight: Double = 0.0
    var radius: Double = 0.0
    var outerRadius: Double = 0.0
    var edge: Double = 0.0
    var height: Double = 0.0
    var volume: Double = 0.0
    var surface: Double = 0.0

    /**
     * Stored inputs are zeroed before the texts are cleared. If clearing the focused field fires
     * its watcher, recalculate then finds every input at zero and takes its no-input path instead
     * of recomputing from a stale value.
     */
    override fun resetShape() {
        if (!locked) {
            // Each enableAndGetView call gets a field, its name, the enabled flag and the id of
            // the next field, and its cast result is fed to the next call. The trailing isEnabled
            // assignment sets the last one, e_surface, directly. It is skipped when locked so a
            // locked screen stays disabled.
            e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", true, this, R.id.e_h_prism) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", true, this, R.id.e_h) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h", true, this, R.id.e_r_outer) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", true, this, R.id.e_r) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_r", true, this, R.id.e_volume) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", true, this, R.id.e_surface) as TextInputEditText }.isEnabled = true
        }

        radius = 0.0
        outerRadius = 0.0
        edge = 0.0
        height = 0.0
        prismHeight = 0.0
        volume = 0.0
        surface = 0.0

        e_a.text?.clear()
        e_h_prism.text?.clear()
        e_h.text?.clear()
        e_r_outer.text?.clear()
        e_r.text?.clear()
        e_volume.text?.clear()
        e_surface.text?.clear()
    }

    /**
     * When unlocked, attaches one watcher per field. When locked, it only disables every field and
     * adds no watchers, so typing can never reach recalculate.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 1)
        if (!locked) {
            // Here the chain runs through e_surface and ends by requesting e_a's id, so the
            // watcher below is attached to the view returned for e_a, which matches its
            // e_a.isFocused check.
            e_a
                .let { CalcFormatHelpers.enableAndGetView(it, "e_a", true, this, R.id.e_h_prism) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", true, this, R.id.e_h) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h", true, this, R.id.e_r_outer) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", true, this, R.id.e_r) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_r", true, this, R.id.e_volume) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", true, this, R.id.e_surface) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_surface", true, this, R.id.e_a) as TextInputEditText }
                .addTextChangedListener(object : TextWatcher {
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Only the field the user is typing into may update its input. Text
                        // written by recalculate and updateResults into unfocused fields also
                        // fires these watchers, and without this test it would overwrite the
                        // stored inputs and recurse into recalculate.
                        if (e_a.isFocused)
                        {
                            // Text that does not parse, such as an empty field, "-" or "1.2.3",
                            // becomes 0.0, which recalculate treats as no input for this field.
                            edge = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }

                            recalculate()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun afterTextChanged(editable: Editable) {
                    }
                })
            // The remaining watchers repeat the e_a pattern, each parsing into its own property
            // before recalculating.
            e_h_prism.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_h_prism.isFocused)
                    {
                        prismHeight = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
            e_h.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_h.isFocused)
                    {
                        height = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
            e_r_outer.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r_outer.isFocused)
                    {
                        outerRadius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
            e_r.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r.isFocused)
                    {
                        radius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
            e_volume.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_volume.isFocused)
                    {
                        volume = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
            e_surface.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_surface.isFocused)
                    {
                        surface = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable) {
                }
            })
        } else {
            // The trailing assignment disables e_surface, since the chain passes false only
            // through e_volume.
            e_a
                .let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = false
        }
    }

    /**
     * Rebinds each copy button to a new CopyClickListener. The index passed here must match the
     * when branches in CopyClickListener.onClick, for example 3 copies e_r_outer's text.
     */
    override fun refreshState() {
        b_copy_a.setOnClickListener(CopyClickListener(0, this))
        b_copy_h_prism.setOnClickListener(CopyClickListener(1, this))
        b_copy_h.setOnClickListener(CopyClickListener(2, this))
        b_copy_r_outer.setOnClickListener(CopyClickListener(3, this))
        b_copy_r.setOnClickListener(CopyClickListener(4, this))
        b_copy_volume.setOnClickListener(CopyClickListener(5, this))
        b_copy_surface.setOnClickListener(CopyClickListener(6, this))
    }

    /**
     * Converts the one active input into an edge length a and fills the other fields. Example:
     * volume 0.9428 gives (0.9428 × 12 / 1.4142)^(1/3) = 8^(1/3) = 2, so e_a shows 2 and
     * updateResults fills the rest from a = 2.
     */
    fun recalculate() {
        // Every field is enabled first so the clearUnusedFields call after it can empty each
        // unfocused field with a zero input. This wipes the previous run's outputs before new ones
        // are written and the other fields are disabled again.
        e_a
            .let { CalcFormatHelpers.enableAndGetView(it, "e_a", true, this, R.id.e_h_prism) as TextInputEditText }
            .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", true, this, R.id.e_h) as TextInputEditText }
            .let { CalcFormatHelpers.enableAndGetView(it, "e_h", true, this, R.id.e_r_outer) as TextInputEditText }
            .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", true, this, R.id.e_r) as TextInputEditText }
            .let { CalcFormatHelpers.enableAndGetView(it, "e_r", true, this, R.id.e_volume) as TextInputEditText }
            .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", true, this, R.id.e_surface) as TextInputEditText }.isEnabled = true

        clearUnusedFields()

        val result: Double

        // The first non-zero input gives the edge length; only that input field stays enabled
        when {
            // The priority order is edge, prism height, height, outer radius, inner radius,
            // volume, surface. Because every other field is disabled while one input is non-zero,
            // normally only one input is set at a time.
            edge != 0.0 -> {
                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", true, this, R.id.e_h_prism) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = false

                // Edge is already the answer and e_a holds the user's text, so updateResults runs
                // at once and the method returns before the e_a write below. The clearUnusedFields
                // call then only looks at enabled fields, which here is just the focused e_a.
                result = edge
                updateResults(result)
                clearUnusedFields()
                return
            }
            prismHeight != 0.0 -> {

                // This chain leaves only e_h_prism enabled; each later branch moves the single
                // true to its own field in the same way.
                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", true, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = false
                // Inverse of the e_h_prism formula √6·a/3 in updateResults: a = 3h/√6 = √6/2·h.
                // For example, h ≈ 1.633 gives 1.2247 × 1.633 ≈ 2.
                result = sqrt(6.0) / 2.0 * prismHeight
            }
            height != 0.0 -> {

                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", true, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = false
                // Inverse of √3·a/2 used for e_h: a = 2h/√3 = 2√3/3·h, so h ≈ 1.732 gives 2.
                result = sqrt(3.0) * 2.0 / 3.0 * height

            }
            outerRadius != 0.0 -> {

                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", true, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = false
                // Inverse of R = √6·a/4: a = 4R/√6 = 2√6/3·R, so R ≈ 1.2247 gives 1.633 × 1.2247 ≈
                // 2.
                result = sqrt(6.0) * 2.0 * outerRadius / 3.0

            }
            radius != 0.0 -> {

                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", true, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = false
                // Inverse of r = √6·a/12: a = 12r/√6 = 2√6·r, so r ≈ 0.4082 gives 4.899 × 0.4082 ≈
                // 2.
                result = sqrt(6.0) * 2.0 * radius

            }
            volume != 0.0 -> {

                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", true, this, R.id.e_surface) as TextInputEditText }.isEnabled = false
                // Inverse of V = √2·a³/12. A negative volume asks pow for the cube root of a
                // negative number, which yields NaN.
                result = (volume * 12.0 / sqrt(2.0)).pow(1.0 / 3.0)

            }
            surface != 0.0 -> {

                // Unlike the other branches, the chain passes false for every field through
                // e_volume, and the trailing assignment enables e_surface.
                e_a.let { CalcFormatHelpers.enableAndGetView(it, "e_a", false, this, R.id.e_h_prism) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h_prism", false, this, R.id.e_h) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_h", false, this, R.id.e_r_outer) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r_outer", false, this, R.id.e_r) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_r", false, this, R.id.e_volume) as TextInputEditText }
                    .let { CalcFormatHelpers.enableAndGetView(it, "e_volume", false, this, R.id.e_surface) as TextInputEditText }.isEnabled = true
                // Inverse of S = √3·a². For example, S ≈ 6.928 gives √(6.928 / 1.732) = √4 = 2; a
                // negative surface yields NaN.
                result = sqrt(surface / sqrt(3.0))

            }
            else -> result = 0.0
        }

        // e_a is written only when the user is not typing in it, and updateResults sits inside
        // this check. If the user has just cleared e_a, nothing is written, and the outputs stay
        // empty from the earlier clearUnusedFields. With no input at all and another field
        // focused, result is 0 and zeros are written everywhere else.
        if (!e_a.isFocused) {
            // The unit suffix is appended only when ShapeCommon.unitSymbol is neither a single
            // space nor empty.
            GeometryUtils.setEditTextValue(
                e_a,
                CalcFormatHelpers.newBuilderForEditText(e_a, "e_a")
                    .append(DecimalFormatHolder.formatter.format(result))
                    .append(
                        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                                ShapeCommon.unitSymbol
                            )
                        ) CalcFormatHelpers.newBuilder(' ')
                            .append(ShapeCommon.unitSymbol).toString() else ""
                    ).toString()
            )

            updateResults(result)
        }

        // Needed for the no-input case: the enabled, unfocused fields still showing the zeros just
        // written are emptied. Disabled fields that hold real results are left alone.
        clearUnusedFields()
    }

    /**
     * Derives every other quantity from edge a and writes each into its field unless that field is
     * focused. For a = 2: volume ≈ 0.9428, surface ≈ 6.928, e_h_prism ≈ 1.633, e_h ≈ 1.732, outer
     * radius ≈ 1.2247 and inner radius ≈ 0.4082. It writes views only, never the stored inputs, so
     * its output cannot become an input.
     */
    fun updateResults(result: Double) {
        val r_tetrahedron_volume = sqrt(2.0) / 12.0 * result * result * result
        val r_tetrahedron_surface = sqrt(3.0) * result * result
        val r_tetrahedron_prism_height = sqrt(6.0) * result / 3.0
        val r_tetrahedron_height = sqrt(3.0) * result / 2.0
        val r_tetrahedron_radius_out = sqrt(6.0) * result / 4.0
        val r_tetrahedron_radius_in = sqrt(6.0) * result / 12.0

        // The focus checks keep the active field's text exactly as typed, while every other field
        // is overwritten with a formatted value.
        if (!e_volume.isFocused)
        {
            val tetrahedron_volume = r_tetrahedron_volume
            // Volume gets the unit followed by a superscript three and surface one with a
            // superscript two; the length fields get the bare unit.
            CalcFormatHelpers.appendAndSetEditText(CalcFormatHelpers.newBuilderForEditText(e_volume, "e_volume")
                .append(DecimalFormatHolder.formatter.format(tetrahedron_volume)),
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                            ShapeCommon.unitSymbol
                        )
                    ) CalcFormatHelpers.appendToString(CalcFormatHelpers.newBuilder(' '),
                        ShapeCommon.unitSymbol,
                        '\u00b3'
                    ) else "",
                    e_volume
                )
        }

        if (!e_surface.isFocused)
        {
            val tetrahedron_surface = r_tetrahedron_surface
            CalcFormatHelpers.appendAndSetEditText(CalcFormatHelpers.newBuilderForEditText(e_surface, "e_surface")
                .append(DecimalFormatHolder.formatter.format(tetrahedron_surface)),
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                            ShapeCommon.unitSymbol
                        )
                    ) CalcFormatHelpers.appendToString(CalcFormatHelpers.newBuilder(' '),
                        ShapeCommon.unitSymbol,
                        '\u00b2'
                    ) else "",
                    e_surface
                )
        }

        if (!e_h_prism.isFocused)
        {
            val tetrahedron_prism_height = r_tetrahedron_prism_height
            CalcFormatHelpers.appendAndSetEditText(CalcFormatHelpers.newBuilderForEditText(e_h_prism, "e_h_prism")
                .append(DecimalFormatHolder.formatter.format(tetrahedron_prism_height)),
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                            ShapeCommon.unitSymbol
                        )
                    ) CalcFormatHelpers.newBuilder(' ').append(
                        ShapeCommon.unitSymbol
                    ).toString() else "",
                    e_h_prism
                )
        }

        if (!e_h.isFocused)
        {
            val tetrahedron_height = r_tetrahedron_height
            CalcFormatHelpers.appendAndSetEditText(CalcFormatHelpers.newBuilderForEditText(e_h, "e_h")
                .append(DecimalFormatHolder.formatter.format(tetrahedron_height)),
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                            ShapeCommon.unitSymbol
                        )
                    ) CalcFormatHelpers.newBuilder(' ').append(
                        ShapeCommon.unitSymbol
                    ).toString() else "",
                    e_h
                )
        }

        if (!e_r_outer.isFocused)
        {
            val tetrahedron_radius_out = r_tetrahedron_radius_out
            CalcFormatHelpers.appendAndSetEditText(CalcFormatHelpers.newBuilderForEditText(e_r_outer, "e_r_outer")
                .append(DecimalFormatHolder.formatter.format(tetrahedron_radius_out)),
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                            ShapeCommon.unitSymbol
                        )
                    ) CalcFormatHelpers.newBuilder(' ').append(
                        ShapeCommon.unitSymbol
                    ).toString() else "",
                    e_r_outer
                )
        }

        if (!e_r.isFocused)
        {
            val tetrahedron_radius_in = r_tetrahedron_radius_in
            CalcFormatHelpers.appendAndSetEditText(CalcFormatHelpers.newBuilderForEditText(e_r, "e_r")
                .append(DecimalFormatHolder.formatter.format(tetrahedron_radius_in)),
                    if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(
                            ShapeCommon.unitSymbol
                        )
                    ) CalcFormatHelpers.newBuilder(' ')
                        .append(ShapeCommon.unitSymbol).toString() else "",
                    e_r
                )
        }
    }

    /**
     * A field is emptied only when its stored input is zero, it is unfocused and it is enabled.
     * Disabled fields hold computed results and survive, and the focused field keeps what the user
     * is typing, even unparsable text such as "-".
     */
    fun clearUnusedFields() {
        if (prismHeight == 0.0 && !e_h_prism.isFocused && e_h_prism.isEnabled) {
            e_h_prism.text?.clear()
        }
        if (radius == 0.0 && !e_r.isFocused && e_r.isEnabled) {
            e_r.text?.clear()
        }
        if (outerRadius == 0.0 && !e_r_outer.isFocused && e_r_outer.isEnabled) {
            e_r_outer.text?.clear()
        }
        if (edge == 0.0 && !e_a.isFocused && e_a.isEnabled) {
            e_a.text?.clear()
        }
        if (height == 0.0 && !e_h.isFocused && e_h.isEnabled) {
            e_h.text?.clear()
        }
        if (surface == 0.0 && !e_surface.isFocused && e_surface.isEnabled) {
            e_surface.text?.clear()
        }
        if (volume == 0.0 && !e_volume.isFocused && e_volume.isEnabled) {
            e_volume.text?.clear()
        }
    }

    /**
     * Copies one field's text, as displayed, to the clipboard through ShapeCommon.copyToClipboard
     * using the fragment's context. fragment is typed Any and cast on every click, so it must be a
     * TetrahedronFragment.
     */
    class CopyClickListener(private val index: Int, private val fragment: Any): View.OnClickListener {

        override fun onClick(v: View?) {
            // Index 0 is e_a, 1 e_h_prism, 2 e_h, 3 e_r_outer, 4 e_r, 5 e_volume and 6 e_surface.
            // Any other index throws NullPointerException.
            when (index) {
                0 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_a.text.toString())
                1 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_h_prism.text.toString())
                2 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_h.text.toString())
                3 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_r_outer.text.toString())
                4 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_r.text.toString())
                5 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_volume.text.toString())
                6 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_surface.text.toString())
                else -> throw kotlin.NullPointerException()
            }
        }
    }
}
