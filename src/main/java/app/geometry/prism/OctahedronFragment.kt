/*
 * Computes all seven measures of a regular octahedron from whichever one the user types.
 * TextWatchers are attached in bindShapeViews only when the fragment is unlocked and react only
 * while their field has focus. Each one parses the text into a shared Double property, turning
 * unparseable text into 0.0, and calls recalculate. recalculate takes the first non-zero property
 * in a fixed order as the source, keeps only that field enabled, converts it to an edge, and
 * updateDisplays fills the other unfocused fields from that edge. clearUnfocusedFields runs before
 * and after each pass, resetShape zeroes everything, and CopyClickListener copies one field's text
 * by index.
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
import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.GeometryUtils
import app.geometry.util.ShapeCommon
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import sk.dorvaro.geometryad.R
import kotlin.math.sqrt

/**
 * Keeps the seven measures as mutable properties shared by the watchers, resetShape, recalculate
 * and clearUnfocusedFields, where 0.0 always means no usable input rather than a real length. The
 * properties are assigned only in the focused field's watcher and in resetShape. After the user
 * types into one field, the others keep whatever they held before. That is why the order of checks
 * in recalculate decides which input is the source.
 */
class OctahedronFragment : LockedShapeFragment() {

    /**
     * Parsed from e_a and checked first in recalculate, so a non-zero edge wins over every other
     * stored property.
     */
    var edge: Double = 0.toDouble()
    /**
     * Parsed from e_h. recalculate turns it back into an edge with the factor 2*sqrt(3)/3, the
     * inverse of the sqrt(3)/2 used in updateDisplays.
     */
    var height: Double = 0.toDouble()
    /**
     * Parsed from e_r. recalculate multiplies it by sqrt(6) to get the edge, the inverse of the
     * sqrt(6)/6 used in updateDisplays.
     */
    var radius: Double = 0.toDouble()
    /**
     * Parsed from e_r_outer. recalculate multiplies it by sqrt(2) to get the edge, the inverse of
     * the sqrt(2)/2 used in updateDisplays.
     */
    var outerRadius: Double = 0.toDouble()
    /**
     * Parsed from e_h_prism. recalculate multiplies it by sqrt(2)/2 to get the edge, the inverse
     * of the sqrt(2) used in updateDisplays.
     */
    var prismHeight: Double = 0.toDouble()

    /**
     * Surface and volume are parsed from e_surface and e_volume. They come last in recalculate's
     * order, so they act as the source only when every length property is 0.0.
     */
    var surface: Double = 0.toDouble()
    var volume: Double = 0.toDouble()

    // Inflates the octahedron layout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shape_octahedron, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Re-enables the fields (unless locked), zeroes all values and clears their texts.
    override fun resetShape() {
        // When locked, the fields keep their current enabled state, and only values and texts are
        // reset. Each call in the chain receives one field, its flag and the id of the next field.
        // The view it returns becomes the next call's first argument, so the outermost result,
        // e_surface, gets the final isEnabled assignment.
        if (!locked) {
            (CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                    CalcFormatHelpers.enableAndGetView(
                                                            requireView().findViewById(R.id.e_a) as TextInputEditText
                                                            , "e_a", true, this, R.id.e_h_prism
                                                    ) as TextInputEditText, "e_h_prism", true, this, R.id.e_h
                                            ) as TextInputEditText, "e_h", true, this, R.id.e_r_outer
                                    ) as TextInputEditText, "e_r_outer", true, this, R.id.e_r
                            ) as TextInputEditText, "e_r", true, this, R.id.e_volume
                    ) as TextInputEditText, "e_volume", true, this, R.id.e_surface
            ) as TextInputEditText).isEnabled = true
        }
        // Zeroing every property is what lets a different field become the source, since
        // recalculate takes the first non-zero one and a stale value would keep winning. The text
        // clears come after this. If the cleared field is the focused one, its watcher parses an
        // empty string, falls back to 0.0 and recalculates from an all-zero state.
        prismHeight = 0.0
        radius = 0.0
        outerRadius = 0.0
        edge = 0.0
        height = 0.0
        volume = 0.0
        surface = 0.0
        (requireView().findViewById(R.id.e_a) as TextInputEditText).text?.clear()
        (requireView().findViewById(R.id.e_h_prism) as TextInputEditText).text?.clear()
        (requireView().findViewById(R.id.e_h) as TextInputEditText).text?.clear()
        (requireView().findViewById(R.id.e_r_outer) as TextInputEditText).text?.clear()
        (requireView().findViewById(R.id.e_r) as TextInputEditText).text?.clear()
        (requireView().findViewById(R.id.e_volume) as TextInputEditText).text?.clear()
        (requireView().findViewById(R.id.e_surface) as TextInputEditText).text?.clear()
    }

    // Enables all fields and watches them for input, or disables them all when locked.
    override fun bindShapeViews(view: View) {
        // Runs whether or not the fragment is locked. The watchers below are attached only in the
        // unlocked branch, so a locked fragment never parses input.
        setupInfoButton(view, 1)
        // Unlike the other chains, this one also passes e_surface, with e_a as its next id. The
        // outermost result is therefore e_a, and the first TextWatcher below is attached to that
        // field.
        if (!locked) {
            (CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                    CalcFormatHelpers.enableAndGetView(
                                                            CalcFormatHelpers.enableAndGetView(
                                                                    requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                    , "e_a", true, this, R.id.e_h_prism
                                                            ) as TextInputEditText, "e_h_prism", true, this, R.id.e_h
                                                    ) as TextInputEditText, "e_h", true, this, R.id.e_r_outer
                                            ) as TextInputEditText, "e_r_outer", true, this, R.id.e_r
                                    ) as TextInputEditText, "e_r", true, this, R.id.e_volume
                            ) as TextInputEditText, "e_volume", true, this, R.id.e_surface
                    ) as TextInputEditText, "e_surface", true, this, R.id.e_a
            ) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        // Only changes made while e_a has focus are parsed. Text written into e_a
                        // by recalculate, while the user edits another field, leaves the edge
                        // property unchanged and does not start a second recalculation.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            if ((requireView().findViewById(R.id.e_a) as TextInputEditText).isFocused) {
                                try {
                                    // parseDouble throws on empty or non-numeric text, for example
                                    // after the user deletes every digit, and the catch turns that
                                    // into 0.0, which recalculate reads as no input. Partial input
                                    // such as "2." still parses, as 2.0.
                                    edge = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    edge = 0.0
                                }

                                // Runs on every keystroke, so each intermediate value refreshes
                                // all the other fields immediately.
                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

            (requireView().findViewById(R.id.e_h_prism) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Same focus gate as the edge watcher. Programmatic writes into
                            // e_h_prism, made while another field has focus, are not parsed.
                            if ((requireView().findViewById(R.id.e_h_prism) as TextInputEditText).isFocused) {
                                try {
                                    // Prism height is second in recalculate's order, so a value
                                    // typed here is used only while the edge property is 0.0.
                                    prismHeight = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    prismHeight = 0.0
                                }

                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

            (requireView().findViewById(R.id.e_h) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Same focus gate as above, keeping derived text in e_h from being
                            // read back into the height property.
                            if ((requireView().findViewById(R.id.e_h) as TextInputEditText).isFocused) {
                                try {
                                    // Height is third in the order, so it is used only while edge
                                    // and prism height are both zero.
                                    height = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    height = 0.0
                                }

                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

            (requireView().findViewById(R.id.e_r_outer) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Gate as above for e_r_outer. A write by updateDisplays while another
                            // field is focused is ignored here.
                            if ((requireView().findViewById(R.id.e_r_outer) as TextInputEditText).isFocused) {
                                try {
                                    // Outer radius is fourth in the order and is ignored while
                                    // edge, prism height or height is non-zero.
                                    outerRadius = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    outerRadius = 0.0
                                }

                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

            (requireView().findViewById(R.id.e_r) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Gate as above for e_r. Only what the user types while the field is
                            // focused reaches the radius property.
                            if ((requireView().findViewById(R.id.e_r) as TextInputEditText).isFocused) {
                                try {
                                    // Radius is fifth in the order and is used only when the four
                                    // length properties before it are zero.
                                    radius = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    radius = 0.0
                                }

                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

            (requireView().findViewById(R.id.e_volume) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Gate as above for e_volume. The formatted value written with its
                            // cubic unit suffix is not parsed back.
                            if ((requireView().findViewById(R.id.e_volume) as TextInputEditText).isFocused) {
                                try {
                                    // Volume is sixth in the order, so a typed volume is used only
                                    // when every length property is zero.
                                    volume = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    volume = 0.0
                                }

                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })

            (requireView().findViewById(R.id.e_surface) as TextInputEditText)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Gate as above for e_surface, the last field in the chain.
                            if ((requireView().findViewById(R.id.e_surface) as TextInputEditText).isFocused) {
                                try {
                                    // Surface is last in the order, so a typed surface takes
                                    // effect only when all six other properties are zero.
                                    surface = java.lang.Double.parseDouble(s.toString())
                                } catch (e: Exception) {
                                    surface = 0.0
                                }

                                recalculate()
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })
        } else {
            (CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                    CalcFormatHelpers.enableAndGetView(
                                                            requireView().findViewById(R.id.e_a) as TextInputEditText
                                                            , "e_a", false, this, R.id.e_h_prism
                                                    ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                            ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                    ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                            ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                    ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
            ) as TextInputEditText).isEnabled = false
        }
    }

    // Hooks up the copy buttons.
    override fun refreshState() {
        (requireView().findViewById(R.id.b_copy_a) as ImageButton).setOnClickListener(CopyClickListener(0, this))
        (requireView().findViewById(R.id.b_copy_h_prism) as ImageButton).setOnClickListener(CopyClickListener(1, this))
        (requireView().findViewById(R.id.b_copy_h) as ImageButton).setOnClickListener(CopyClickListener(2, this))
        (requireView().findViewById(R.id.b_copy_r_outer) as ImageButton).setOnClickListener(CopyClickListener(3, this))
        (requireView().findViewById(R.id.b_copy_r) as ImageButton).setOnClickListener(CopyClickListener(4, this))
        (requireView().findViewById(R.id.b_copy_volume) as ImageButton).setOnClickListener(CopyClickListener(5, this))
        (requireView().findViewById(R.id.b_copy_surface) as ImageButton).setOnClickListener(CopyClickListener(6, this))
    }

    // Derives the edge from the first non-zero input, leaves only that field editable and fills in the rest.
    fun recalculate() {
        (CalcFormatHelpers.enableAndGetView(
                CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        requireView().findViewById(R.id.e_a) as TextInputEditText
                                                        , "e_a", true, this, R.id.e_h_prism
                                                ) as TextInputEditText, "e_h_prism", true, this, R.id.e_h
                                        ) as TextInputEditText, "e_h", true, this, R.id.e_r_outer
                                ) as TextInputEditText, "e_r_outer", true, this, R.id.e_r
                        ) as TextInputEditText, "e_r", true, this, R.id.e_volume
                ) as TextInputEditText, "e_volume", true, this, R.id.e_surface
        ) as TextInputEditText)
        .isEnabled = true
        // The chain just above enables all seven fields first. Fields disabled by an earlier pass
        // can then be cleared here when their property is zero, because clearUnfocusedFields skips
        // disabled fields.
        clearUnfocusedFields()

        // This local shadows the edge property. It holds the length derived in this pass, while
        // this.edge keeps only what was typed into e_a. It stays 0.0 if every property is zero.
        var edge: Double = 0.0
        // Sources are tried in the order edge, prism height, height, outer radius, radius, volume,
        // surface. The first non-zero one is used, and any later non-zero property is ignored in
        // this pass.
        if (this.edge != 0.0) {
            // With edge as the source, the chain leaves only e_a enabled. e_a is not rewritten, so
            // the user's own text stays exactly as typed.
            edge = this.edge

            (CalcFormatHelpers.enableAndGetView(
                    CalcFormatHelpers.enableAndGetView(
                            CalcFormatHelpers.enableAndGetView(
                                    CalcFormatHelpers.enableAndGetView(
                                            CalcFormatHelpers.enableAndGetView(
                                                    CalcFormatHelpers.enableAndGetView(
                                                            requireView().findViewById(R.id.e_a) as TextInputEditText
                                                            , "e_a", true, this, R.id.e_h_prism
                                                    ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                            ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                    ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                            ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                    ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
            ) as TextInputEditText)
            .isEnabled = false

            // The edge is already known here, so the other six fields are filled straight from it
            // without the e_a write below.
            updateDisplays(edge)
        } else {
            // Each branch from here on passes true only for its own source field in the chain. The
            // other fields stay disabled until a later pass finds every property zero and the
            // first chain enables them all again.
            if (this.prismHeight != 0.0) {
                (CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        CalcFormatHelpers.enableAndGetView(
                                                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                , "e_a", false, this, R.id.e_h_prism
                                                        ) as TextInputEditText, "e_h_prism", true, this, R.id.e_h
                                                ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                        ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                                ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                        ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
                ) as TextInputEditText)
                .isEnabled = false

                // Inverse of prismHeight = sqrt(2) * edge. A prism height of 2.828 gives 0.7071 *
                // 2.828, which is about 2.0.
                edge = sqrt(2.0) / 2 * this.prismHeight
            } else if (this.height != 0.0) {
                (CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        CalcFormatHelpers.enableAndGetView(
                                                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                , "e_a", false, this, R.id.e_h_prism
                                                        ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                                ) as TextInputEditText, "e_h", true, this, R.id.e_r_outer
                                        ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                                ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                        ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
                ) as TextInputEditText)
                .isEnabled = false

                // Inverse of height = sqrt(3) * edge / 2. A height of 1.732 gives 1.1547 * 1.732,
                // which is about 2.0.
                edge = sqrt(3.0) * 2.0 / 3.0 * this.height
            } else if (this.outerRadius != 0.0) {
                (CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        CalcFormatHelpers.enableAndGetView(
                                                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                , "e_a", false, this, R.id.e_h_prism
                                                        ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                                ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                        ) as TextInputEditText, "e_r_outer", true, this, R.id.e_r
                                ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                        ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
                ) as TextInputEditText)
                .isEnabled = false

                // Inverse of outerRadius = sqrt(2) * edge / 2. An outer radius of 1.414 gives
                // 1.414 * 1.414, which is about 2.0.
                edge = sqrt(2.0) * outerRadius
            } else if (this.radius != 0.0) {
                (CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        CalcFormatHelpers.enableAndGetView(
                                                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                , "e_a", false, this, R.id.e_h_prism
                                                        ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                                ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                        ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                                ) as TextInputEditText, "e_r", true, this, R.id.e_volume
                        ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
                ) as TextInputEditText)
                .isEnabled = false

                // Inverse of radius = sqrt(6) * edge / 6. A radius of 0.816 gives 2.449 * 0.816,
                // which is about 2.0.
                edge = sqrt(6.0) * this.radius
            } else if (this.volume != 0.0) {
                (CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        CalcFormatHelpers.enableAndGetView(
                                                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                , "e_a", false, this, R.id.e_h_prism
                                                        ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                                ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                        ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                                ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                        ) as TextInputEditText, "e_volume", true, this, R.id.e_surface
                ) as TextInputEditText)
                .isEnabled = false

                // Cube root of 3V / sqrt(2), the inverse of V = sqrt(2)/3 * a^3. A volume of 3.771
                // gives 11.313 / 1.4142 = 8.0, whose cube root is 2.0.
                edge = Math.pow(3 * this.volume / sqrt(2.0), 1.0 / 3)
            } else if (this.surface != 0.0) {
                (CalcFormatHelpers.enableAndGetView(
                        CalcFormatHelpers.enableAndGetView(
                                CalcFormatHelpers.enableAndGetView(
                                        CalcFormatHelpers.enableAndGetView(
                                                CalcFormatHelpers.enableAndGetView(
                                                        CalcFormatHelpers.enableAndGetView(
                                                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                                                , "e_a", false, this, R.id.e_h_prism
                                                        ) as TextInputEditText, "e_h_prism", false, this, R.id.e_h
                                                ) as TextInputEditText, "e_h", false, this, R.id.e_r_outer
                                        ) as TextInputEditText, "e_r_outer", false, this, R.id.e_r
                                ) as TextInputEditText, "e_r", false, this, R.id.e_volume
                        ) as TextInputEditText, "e_volume", false, this, R.id.e_surface
                ) as TextInputEditText)
                .isEnabled = true

                // Inverse of S = 2*sqrt(3) * a^2. A surface of 13.856 gives 13.856 / 3.464 = 4.0,
                // whose square root is 2.0.
                edge = sqrt(this.surface / (2.0 * sqrt(3.0)))
            }

            // The derived edge goes into e_a only when the user is not typing there.
            // updateDisplays also runs only inside this check, so while e_a has focus with a zero
            // edge property, the other fields are not refilled.
            if (!(requireView().findViewById(R.id.e_a) as TextInputEditText).isFocused) {
                // The text is the formatted edge, followed by a space and ShapeCommon.unitSymbol
                // when that symbol is neither empty nor a single space. With symbol "cm", an edge
                // of 2 is shown as the formatted 2 followed by " cm".
                GeometryUtils.setEditTextValue((requireView().findViewById(R.id.e_a) as TextInputEditText),
                        (CalcFormatHelpers.newBuilderForEditText(
                                requireView().findViewById(R.id.e_a) as TextInputEditText
                                , "e_a").append(
                                DecimalFormatHolder.formatter.format(edge)
                        ) as StringBuilder)
                        .append(
                                if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                                    CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString()
                                else
                                    ""
                        ).toString())

                // When every property is zero, the edge is still 0.0 here, so each unfocused field
                // receives a formatted zero. The clearUnfocusedFields call below then wipes those
                // zeros again, because all those fields are enabled and their properties are zero.
                updateDisplays(edge)
            }
        }

        // In a pass with a real source, the derived fields are now disabled. The isEnabled check
        // therefore keeps their values visible, even though their stored properties may be 0.0.
        clearUnfocusedFields()
    }

    /**
     * Computes the six dependent measures from the edge and writes each one into its field unless
     * that field has focus; e_a is never written here. For an edge of 2.0 the results are: volume
     * about 3.771, surface about 13.856, prism height about 2.828, height about 1.732, outer
     * radius about 1.414 and radius about 0.816. The results are locals, so the properties
     * recalculate reads are left unchanged.
     */
    fun updateDisplays(edge: Double) {
        // Volume sqrt(2)/3 * a^3 and surface 2*sqrt(3) * a^2 are the standard formulas for a
        // regular octahedron with edge a. The four lengths below are the inverses of the
        // conversions in recalculate.
        val volume = sqrt(2.0) / 3 * edge * edge * edge
        val surface = sqrt(3.0) * 2 * edge * edge
        val prismHeight = sqrt(2.0) * edge
        val height = sqrt(3.0) * edge / 2
        val outerRadius = sqrt(2.0) * edge / 2
        val radius = sqrt(6.0) * edge / 6

        // Volume
        if (!(requireView().findViewById(R.id.e_volume) as TextInputEditText).isFocused)
            CalcFormatHelpers.appendAndSetEditText(
                    CalcFormatHelpers.newBuilderForEditText(
                            requireView().findViewById(R.id.e_volume) as TextInputEditText
                            , "e_volume").append(
                            DecimalFormatHolder.formatter.format(volume)
                    )
                    , if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.appendToString(
                        CalcFormatHelpers.newBuilder(' '), ShapeCommon.unitSymbol, '\u00b3'
                )
            else
                ""
                    , (requireView().findViewById(R.id.e_volume) as TextInputEditText)
            )

        // Surface
        if (!(requireView().findViewById(R.id.e_surface) as TextInputEditText).isFocused)
            CalcFormatHelpers.appendAndSetEditText(
                    CalcFormatHelpers.newBuilderForEditText(
                            requireView().findViewById(R.id.e_surface) as TextInputEditText
                            , "e_surface").append(
                            DecimalFormatHolder.formatter.format(surface)
                    )
                    , if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                CalcFormatHelpers.appendToString(
                        CalcFormatHelpers.newBuilder(' '), ShapeCommon.unitSymbol, '\u00b2'
                )
            else
                ""
                    , (requireView().findViewById(R.id.e_surface) as TextInputEditText)
            )

        // Prism height
        if (!(requireView().findViewById(R.id.e_h_prism) as TextInputEditText).isFocused)
            // Lengths use the same suffix as e_a: a space and the bare unit symbol, with no
            // exponent.
            CalcFormatHelpers.appendAndSetEditText(
                    CalcFormatHelpers.newBuilderForEditText(
                            requireView().findViewById(R.id.e_h_prism) as TextInputEditText
                            , "e_h_prism").append(
                            DecimalFormatHolder.formatter.format(prismHeight)
                    )
                    , if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        CalcFormatHelpers.newBuilder(' ')
                                .append(ShapeCommon.unitSymbol).toString()
                    else
                        ""
                    , (requireView().findViewById(R.id.e_h_prism) as TextInputEditText))

        // Height
        if (!(requireView().findViewById(R.id.e_h) as TextInputEditText).isFocused)
            // Skipped while e_h has focus, so the field the user is typing in is never replaced
            // mid-edit.
            CalcFormatHelpers.appendAndSetEditText(
                    CalcFormatHelpers.newBuilderForEditText(
                            requireView().findViewById(R.id.e_h) as TextInputEditText
                            , "e_h").append(
                            DecimalFormatHolder.formatter.format(height)
                    )
                    , if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        CalcFormatHelpers.newBuilder(' ')
                                .append(ShapeCommon.unitSymbol).toString()
                    else
                        ""
                    , (requireView().findViewById(R.id.e_h) as TextInputEditText))

        // Outer radius
        if (!(requireView().findViewById(R.id.e_r_outer) as TextInputEditText).isFocused)
            // Same focus guard and length suffix as the prism height above.
            CalcFormatHelpers.appendAndSetEditText(
                    CalcFormatHelpers.newBuilderForEditText(
                            requireView().findViewById(R.id.e_r_outer) as TextInputEditText
                            , "e_r_outer").append(
                            DecimalFormatHolder.formatter.format(outerRadius)
                    )
                    , if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        CalcFormatHelpers.newBuilder(' ')
                                .append(ShapeCommon.unitSymbol).toString()
                    else
                        ""
                    , (requireView().findViewById(R.id.e_r_outer) as TextInputEditText))

        // Radius
        if (!(requireView().findViewById(R.id.e_r) as TextInputEditText).isFocused)
            // This is the last field written. Because e_a is handled in recalculate, all seven
            // fields are covered between the two methods.
            CalcFormatHelpers.appendAndSetEditText(
                    CalcFormatHelpers.newBuilderForEditText(
                            requireView().findViewById(R.id.e_r) as TextInputEditText
                            , "e_r").append(
                            DecimalFormatHolder.formatter.format(radius)
                    )
                    , if (" " != ShapeCommon.unitSymbol && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                        CalcFormatHelpers.newBuilder(' ')
                                .append(ShapeCommon.unitSymbol).toString()
                    else
                        ""
                    , (requireView().findViewById(R.id.e_r) as TextInputEditText))
    }

    /**
     * Clears a field's text only when three things hold: its stored property is 0.0, it is not
     * focused and it is enabled. Disabled fields show derived values that must stay, and the
     * focused field holds what the user is typing. Each field is checked on its own, so the order
     * of the blocks does not change the result.
     */
    fun clearUnfocusedFields() {
        // Prism height
        if (prismHeight == 0.0 && !(requireView().findViewById(R.id.e_h_prism) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_h_prism) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_h_prism) as TextInputEditText)
                    .text?.clear()
        // Radius
        if (radius == 0.0 && !(requireView().findViewById(R.id.e_r) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_r) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_r) as TextInputEditText)
                    .text?.clear()
        // Outer radius
        if (outerRadius == 0.0 && !(requireView().findViewById(R.id.e_r_outer) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_r_outer) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_r_outer) as TextInputEditText)
                    .text?.clear()
        // Edge
        if (edge == 0.0 && !(requireView().findViewById(R.id.e_a) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_a) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_a) as TextInputEditText)
                    .text?.clear()
        // Height
        if (height == 0.0 && !(requireView().findViewById(R.id.e_h) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_h) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_h) as TextInputEditText)
                    .text?.clear()
        // Surface
        if (surface == 0.0 && !(requireView().findViewById(R.id.e_surface) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_surface) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_surface) as TextInputEditText)
                    .text?.clear()
        // Volume
        if (volume == 0.0 && !(requireView().findViewById(R.id.e_volume) as TextInputEditText).isFocused && (requireView().findViewById(R.id.e_volume) as TextInputEditText).isEnabled)
            (requireView().findViewById(R.id.e_volume) as TextInputEditText)
                    .text?.clear()
    }

    /**
     * Maps a fixed index to one field: 0 e_a, 1 e_h_prism, 2 e_h, 3 e_r_outer, 4 e_r, 5 e_volume,
     * 6 e_surface, matching the indices refreshState passes. Because it holds the fragment and
     * looks the field up on each click, it copies the text shown at that moment, including any
     * unit suffix.
     */
    class CopyClickListener(val index: Int, val fragment: OctahedronFragment) : View.OnClickListener {

        /**
         * Any index outside 0 to 6 reaches the else branch and throws NullPointerException.
         * refreshState only ever passes 0 through 6.
         */
        override fun onClick(view: View?) {
            when (index) {
                // requireView throws IllegalStateException if the fragment has no view when the
                // click arrives. fragment.context is handed to ShapeCommon.copyToClipboard as is.
                0 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_a) as TextInputEditText)
                            .text.toString()
                    )
                }
                // Copies e_h_prism, the field bound to index 1 by refreshState.
                1 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_h_prism) as TextInputEditText)
                            .text.toString()
                    )
                }
                // Copies e_h, the field bound to index 2.
                2 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_h) as TextInputEditText)
                            .text.toString()
                    )
                }
                // Copies e_r_outer, the field bound to index 3.
                3 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_r_outer) as TextInputEditText)
                            .text.toString()
                    )
                }
                // Copies e_r, the field bound to index 4.
                4 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_r) as TextInputEditText)
                            .text.toString()
                    )
                }
                // Copies e_volume with its cubic suffix, if one is shown, for index 5.
                5 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_volume) as TextInputEditText)
                            .text.toString()
                    )
                }
                // Copies e_surface with its square suffix, if one is shown, for index 6.
                6 -> {
                    ShapeCommon.copyToClipboard(fragment.context
                            , (fragment.requireView().findViewById(R.id.e_surface) as TextInputEditText)
                            .text.toString()
                    )
                }
                else -> throw NullPointerException()
            }
        }

    }
}
