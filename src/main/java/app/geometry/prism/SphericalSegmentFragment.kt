/*
 * Calculator screen for a spherical segment with two parallel bases: the user enters any three of
 * sphere radius, the two base radii and height, and the fourth is derived along with volume, total
 * surface and lateral surface. Each input's text watcher parses the focused field into one of four
 * state fields and calls updateWarnings. updateWarnings first checks geometric constraints and
 * shows at most one error, on the focused field, then fills the missing value and calls
 * updateResults. Values the code writes into fields never reach the state, because the watchers
 * ignore changes to unfocused fields. The base class's locked flag decides whether inputs are
 * enabled and watched, resetShape zeroes the state, and refreshState wires the copy buttons.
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
import app.ui.CalcFormatHelpers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class SphericalSegmentFragment : LockedShapeFragment() {
    /**
     * Parsed inputs, where 0.0 means not entered or unparsable. Only typing in a focused field and
     * resetShape change them, so a derived value shown in a field stays 0.0 here.
     */
    private var radius = 0.0
    private var radius2 = 0.0
    private var radius1 = 0.0
    private var height = 0.0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment host adds the returned view itself.
        return inflater.inflate(R.layout.fragment_shape_spherical_segment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * State is zeroed before the text is cleared. A watcher firing for the focused field then
     * re-parses the empty text to 0.0 and validates against values that are already zero.
     */
    override fun resetShape() {
        if (!locked) {
            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r), "e_r", true, this, R.id.e_r1)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r1), "e_r1", true, this, R.id.e_r2)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r2), "e_r2", true, this, R.id.e_h).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        radius = 0.0
        radius2 = 0.0
        radius1 = 0.0
        height = 0.0
        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_r2).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        // Captions replace any numeric results from an earlier calculation.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }

    /**
     * Runs with the inflated view. When locked, the radius fields are disabled and no watchers are
     * attached, so typing cannot change the state.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 3)
        if (!locked) {
            // The trailing ids passed here run e_r → e_r1 → e_r2 → e_h → e_r.
            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r), "e_r", true, this, R.id.e_r1)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r1), "e_r1", true, this, R.id.e_r2)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r2), "e_r2", true, this, R.id.e_h)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_h), "e_h", true, this, R.id.e_r)

            requireView().findViewById<TextInputEditText>(R.id.e_r)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Only the focused field updates state. Text set by code on an unfocused
                        // field, such as a derived value with its unit suffix, is ignored, so it
                        // cannot feed back into the calculation.
                        if (requireView().findViewById<TextInputEditText>(
                                R.id.e_r
                            ).isFocused
                        ) {
                            radius = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            // Every keystroke revalidates and recomputes the whole shape.
                            updateWarnings()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

            requireView().findViewById<TextInputEditText>(R.id.e_r1)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(
                                R.id.e_r1
                            ).isFocused
                        ) {
                            // Same focus guard and 0.0 fallback as the sphere radius watcher.
                            radius1 = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            updateWarnings()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

            requireView().findViewById<TextInputEditText>(R.id.e_r2)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(
                                R.id.e_r2
                            ).isFocused
                        ) {
                            radius2 = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            updateWarnings()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })

            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(
                                R.id.e_h
                            ).isFocused
                        ) {
                            // Height follows the same rule; a height typed while r, r1 and r2 are
                            // all set is still stored but is not used.
                            height = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            updateWarnings()
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {}
                })
        } else {
            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r), "e_r", false, this, R.id.e_r1)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r1), "e_r1", false, this, R.id.e_r2)

            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r2), "e_r2", false, this, R.id.e_h).isEnabled = false
        }
    }

    /**
     * Each of the seven copy buttons gets a listener whose index selects what is copied: 0-3 for
     * the inputs and 4-6 for the results.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(
            CopyClickListener(
                0,
                this
            )
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_r1).setOnClickListener(
            CopyClickListener(
                1,
                this
            )
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_r2).setOnClickListener(
            CopyClickListener(
                2,
                this
            )
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(
            CopyClickListener(
                3,
                this
            )
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(
            CopyClickListener(
                4,
                this
            )
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(
            CopyClickListener(
                5,
                this
            )
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(
            CopyClickListener(
                6,
                this
            )
        )
    }

    /**
     * Each check below shows an error only on the focused field, and only when the values involved
     * are positive, then returns so nothing is computed. If a condition holds but another field
     * has focus, that check neither warns nor returns, so later checks and the computation still
     * run.
     */
    private fun updateWarnings() {
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR1).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR2).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        // minR is the sphere radius at which a cap of height h has base radius r2: (h² +
        // r2²)/(2h). Example h=4, r2=2 gives 20/8 = 2.5, so r=2 is flagged as r ≥ 2.5. With h=0
        // this divides by zero, giving Infinity or NaN, and NaN fails every comparison.
        val minR = (height.pow(2) + radius2.pow(2)) / (2 * height)
        if (minR > radius && height > radius2) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused
                && radius > 0.0 && radius2 > 0.0 && height > 0.0
            ) {
                val warnR = requireView().findViewById<TextInputLayout>(R.id.warnR)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR, "warnR", "r ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≥ ")
                CalcFormatHelpers.appendFormattedNumberToLayout(DecimalFormatHolder.formatter, minR, builder, warnR)
                return
            }
        }
        // Same minR test paired with h > r. When r2 is focused the bound shown is sqrt(2hr − h²),
        // the base radius of a cap of height h; r=3, h=4 gives sqrt(8) ≈ 2.83.
        if (minR > radius && height > radius) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused
                && radius > 0.0 && radius2 > 0.0 && height > 0.0
            ) {
                val warnR2 = requireView().findViewById<TextInputLayout>(R.id.warnR2)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR2, "warnR2", "r2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≤ ")
                warnR2.error = builder
                    .append(
                        DecimalFormatHolder.formatter.format(
                            sqrt(
                                2 * height * radius - height.pow(2)
                            )
                        )
                    )
                    .toString()
                return
            }
        }
        // With s = sqrt(r² − r2²), the distance from the centre to the r2 base, the height must
        // lie between s − r and s + r. Example r=5, r2=3: s=4, range −1..9, so h=10 shows h < 0 ;
        // 9 > with the lower end clamped at 0. If r2 > r, s is NaN and the test is false.
        val minH = sqrt(radius.pow(2) - radius2.pow(2)) - radius
        val maxH = sqrt(radius.pow(2) - radius2.pow(2)) + radius
        if (height >= minH && !(height <= maxH)) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && radius > 0.0 && radius2 > 0.0 && height > 0.0) {
                val warnH = requireView().findViewById<TextInputLayout>(R.id.warnH)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnH, "warnH", "h ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.formatter, maxOf(0.0, minH), builder, " ; ")
                warnH.error = builder
                    .append(DecimalFormatHolder.formatter.format(maxH))
                    .append(" >")
                    .toString()
                return
            }
        }
        // The same three checks repeated for the r1 base, showing errors on the r or r1 field.
        val minR1 = (height.pow(2) + radius1.pow(2)) / (2 * height)
        if (minR1 > radius && height > radius1) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused
                && radius > 0.0 && radius1 > 0.0 && height > 0.0
            ) {
                val warnR = requireView().findViewById<TextInputLayout>(R.id.warnR)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR, "warnR", "r ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≥ ")
                warnR.error = builder.append(DecimalFormatHolder.formatter.format(minR1)).toString()
                return
            }
        }
        if (minR1 > radius && height > radius) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused
                && radius > 0.0 && radius1 > 0.0 && height > 0.0
            ) {
                val warnR1 = requireView().findViewById<TextInputLayout>(R.id.warnR1)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR1, "warnR1", "r1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≤ ")
                warnR1.error = builder
                    .append(
                        DecimalFormatHolder.formatter.format(
                            sqrt(
                                2 * height * radius - height.pow(2)
                            )
                        )
                    )
                    .toString()
                return
            }
        }
        // Height range measured against the r1 base, in the same form as for r2.
        val minH1 = sqrt(radius.pow(2) - radius1.pow(2)) - radius
        val maxH1 = sqrt(radius.pow(2) - radius1.pow(2)) + radius
        if (height >= minH1 && !(height <= maxH1)) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && radius > 0.0 && radius1 > 0.0 && height > 0.0) {
                val warnH = requireView().findViewById<TextInputLayout>(R.id.warnH)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnH, "warnH", "h ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " < ")
                CalcFormatHelpers.appendFormattedNumber(DecimalFormatHolder.formatter, maxOf(0.0, minH1), builder, " ; ")
                warnH.error = builder
                    .append(DecimalFormatHolder.formatter.format(maxH1))
                    .append(" >")
                    .toString()
                return
            }
        }
        // Height above the diameter. h=5 with r=2 shows a bound built from r and 2.0 on the h
        // field, and the next check shows one built from h and 2.0 on the r field.
        if (radius * 2 < height) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && radius > 0.0 && height > 0.0) {
                val warnH = requireView().findViewById<TextInputLayout>(R.id.warnH)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnH, "warnH", "h ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≤ ")
                CalcFormatHelpers.appendProductToLayout(
                    radius,
                    2.0,
                    DecimalFormatHolder.formatter,
                    builder,
                    warnH
                )
                return
            }
        }
        if (radius * 2 < height) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && radius > 0.0 && height > 0.0) {
                val warnR = requireView().findViewById<TextInputLayout>(R.id.warnR)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR, "warnR", "r ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≥ ")
                CalcFormatHelpers.appendQuotientToLayout(
                    height,
                    2.0,
                    DecimalFormatHolder.formatter,
                    builder,
                    warnR
                )
                return
            }
        }
        // A base radius cannot exceed the sphere radius. The last four checks compare r with r1
        // and then with r2, placing the error on whichever of the pair has focus.
        if (radius < radius1) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && radius > 0.0 && radius1 > 0.0) {
                val warnR = requireView().findViewById<TextInputLayout>(R.id.warnR)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR, "warnR", "r ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≥ ")
                CalcFormatHelpers.appendFormattedNumberToLayout(
                    DecimalFormatHolder.formatter,
                    radius1,
                    builder,
                    warnR
                )
                return
            }
        }
        if (radius < radius1) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused && radius > 0.0 && radius1 > 0.0) {
                val warnR1 = requireView().findViewById<TextInputLayout>(R.id.warnR1)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR1, "warnR1", "r1 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≤ ")
                CalcFormatHelpers.appendFormattedNumberToLayout(
                    DecimalFormatHolder.formatter,
                    radius,
                    builder,
                    warnR1
                )
                return
            }
        }
        if (radius < radius2) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && radius > 0.0 && radius2 > 0.0) {
                val warnR = requireView().findViewById<TextInputLayout>(R.id.warnR)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR, "warnR", "r ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≥ ")
                CalcFormatHelpers.appendFormattedNumberToLayout(
                    DecimalFormatHolder.formatter,
                    radius2,
                    builder,
                    warnR
                )
                return
            }
        }
        if (radius < radius2) {
            if (requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused && radius > 0.0 && radius2 > 0.0) {
                val warnR2 = requireView().findViewById<TextInputLayout>(R.id.warnR2)
                val builder = CalcFormatHelpers.newBuilderForLayout(warnR2, "warnR2", "r2 ")
                CalcFormatHelpers.appendResourceText(this, R.string.must_be, builder, " ≤ ")
                CalcFormatHelpers.appendFormattedNumberToLayout(
                    DecimalFormatHolder.formatter,
                    radius,
                    builder,
                    warnR2
                )
                return
            }
        }

        // Reached only when no warning returned early. The radius fields are re-enabled before
        // clearUnfocusedInputs, so a value derived into one of them earlier, whose state is still
        // 0.0, is now cleared.
        CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r), "e_r", true, this, R.id.e_r2)

        CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r2), "e_r2", true, this, R.id.e_r1)

        CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r1), "e_r1", true, this, R.id.e_h).isEnabled = true
        clearUnfocusedInputs()
        // Three known values determine the fourth, which is computed and its field locked
        if (radius1 > 0 && radius2 > 0 && radius > 0) {
            // Branch order sets precedence: when r, r1 and r2 are all positive, h is derived and
            // its field is disabled.
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            // Both bases are taken on the same side of the centre, so h is the difference of their
            // distances from it. Example r=5, r1=3, r2=4: |4 − 3| = 1.
            val resultH = abs(sqrt(radius.pow(2) - radius1.pow(2)) - sqrt(radius.pow(2) - radius2.pow(2)))
            val editH = requireView().findViewById<TextInputEditText>(R.id.e_h)
            // The suffix is a space plus ShapeCommon.unitSymbol, omitted when the symbol is empty
            // or a single space.
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(editH, "e_h").append(DecimalFormatHolder.formatter.format(resultH)),
                if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol))
                    ""
                else CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString(),
                editH
            )
            // Results use the derived height, not the height state.
            updateResults(radius1, radius2, radius, resultH)
        } else if (radius1 > 0 && radius2 > 0 && height > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            // Solves sqrt(r² − r1²) and sqrt(r² − r2²) differing by h for r, with the r2 base at
            // distance (r2² − r1² − h²)/(2h) from the centre. Example r1=3, r2=4, h=1: 6²/4 = 9
            // and sqrt(16 + 9) = 5.
            val resultR = sqrt(
                radius2.pow(2) + (radius2.pow(2) - radius1.pow(2) - height.pow(2)).pow(2) / (4 * height.pow(2))
            )
            val editR = requireView().findViewById<TextInputEditText>(R.id.e_r)
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(editR, "e_r").append(DecimalFormatHolder.formatter.format(resultR)),
                if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol))
                    ""
                else CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString(),
                editR
            )
            updateResults(radius1, radius2, resultR, height)
        } else if (radius > 0 && radius2 > 0 && height > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled = false
            // Tries the r1 base lying h farther from the centre than the r2 base. Example r=5,
            // r2=4, h=1: sqrt(16 − 1 − 2·1·3) = 3.
            var resultR1 = sqrt(
                radius2.pow(2) - height.pow(2) - 2 * height * sqrt(radius.pow(2) - radius2.pow(2))
            )
            // A negative radicand gives NaN, so the opposite sign is tried. Example r=5, r2=3,
            // h=2: 9 − 4 − 16 < 0, then 9 − 4 + 16 = 21 and r1 ≈ 4.58. If both radicands are
            // negative, NaN is displayed and passed on.
            if (resultR1.isNaN()) {
                resultR1 = sqrt(
                    radius2.pow(2) - height.pow(2) + 2 * height * sqrt(radius.pow(2) - radius2.pow(2))
                )
            }
            val editR1 = requireView().findViewById<TextInputEditText>(R.id.e_r1)
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(editR1, "e_r1").append(DecimalFormatHolder.formatter.format(resultR1)),
                if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol))
                    ""
                else CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString(),
                editR1
            )
            updateResults(resultR1, radius2, radius, height)
        } else if (radius > 0 && radius1 > 0 && height > 0) {
            requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled = false
            // Mirrors the r1 case with the sign order reversed. Example r=5, r1=3, h=1: sqrt(9 − 1
            // + 8) = 4. The minus form is the fallback when this gives NaN.
            var resultR2 = sqrt(
                radius1.pow(2) - height.pow(2) + 2 * height * sqrt(radius.pow(2) - radius1.pow(2))
            )
            if (resultR2.isNaN()) {
                resultR2 = sqrt(
                    radius1.pow(2) - height.pow(2) - 2 * height * sqrt(radius.pow(2) - radius1.pow(2))
                )
            }
            val editR2 = requireView().findViewById<TextInputEditText>(R.id.e_r2)
            CalcFormatHelpers.appendAndSetEditText(
                CalcFormatHelpers.newBuilderForEditText(editR2, "e_r2").append(DecimalFormatHolder.formatter.format(resultR2)),
                if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol))
                    ""
                else CalcFormatHelpers.newBuilder(' ').append(ShapeCommon.unitSymbol).toString(),
                editR2
            )
            updateResults(radius1, resultR2, radius, height)
        } else if (radius > 0 && height > 0 && radius == height / 2) {
            // Hemisphere: both base radii are zero
            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r1), "e_r1", false, this, R.id.e_r2)
            // Reached only with r1 and r2 both unset, since the branches above handle any positive
            // base radius together with r and h. Equality is exact, so r=2, h=4 matches and
            // h=4.001 does not. Both base fields are disabled and shown as 0.
            CalcFormatHelpers.enableAndGetView(requireView().findViewById(R.id.e_r2), "e_r2", false, this, R.id.e_r1)
            val editR1 = requireView().findViewById<TextInputEditText>(R.id.e_r1)
            CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForEditText(editR1, "e_r1"), 0, editR1)
            val editR2 = requireView().findViewById<TextInputEditText>(R.id.e_r2)
            CalcFormatHelpers.appendFormattedNumberToEditText(DecimalFormatHolder.formatter, 0.0, CalcFormatHelpers.newBuilderForEditText(editR2, "e_r2"), 0, editR2)
            // Example r=2, h=4: volume (0 + 0 + 16)·π·4/6 = 32π/3 ≈ 33.51.
            updateResults(0.0, 0.0, radius, height)
            return
        } else {
            // Too few values to derive anything, so leftover derived text and the result captions
            // are reset.
            clearUnfocusedInputs()
        }
    }

    /**
     * Arguments come in the order r1, r2, r, h, and callers pass the derived value in place of the
     * missing one. Volume is πh(3r1² + 3r2² + h²)/6. The total surface adds the base discs π(r1² +
     * r2²) to the same CalcFormatHelpers.product of r, 2, π and h used alone for the lateral
     * value. Example r=5, r1=3, r2=4, h=1: volume 76π/6 ≈ 39.79.
     */
    private fun updateResults(
        radius1: Double,
        radius2: Double,
        radius: Double,
        height: Double
    ) {
        // π comes from the shared ShapeCommon.piValue rather than kotlin.math.PI.
        val piValue = ShapeCommon.piValue
        val resultVolume = (3 * radius2.pow(2) + 3 * radius1.pow(2) + height.pow(2)) * piValue * height / 6
        val resultSurface =
            CalcFormatHelpers.product(radius, 2.0, piValue, height) + (radius2.pow(2) + radius1.pow(2)) * piValue
        val resultSurfaceLateral = CalcFormatHelpers.product(height, 2.0, piValue, radius)

        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, resultVolume, CalcFormatHelpers.newBuilderForView(requireView().findViewById<TextView>(R.id.t_res_volume), "t_res_volume"), 3, requireView().findViewById<TextView>(R.id.t_res_volume))

        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, resultSurface, CalcFormatHelpers.newBuilderForView(requireView().findViewById<TextView>(R.id.t_res_surface), "t_res_surface"), 2, requireView().findViewById<TextView>(R.id.t_res_surface))

        CalcFormatHelpers.appendFormattedNumberToView(DecimalFormatHolder.formatter, resultSurfaceLateral, CalcFormatHelpers.newBuilderForView(requireView().findViewById<TextView>(R.id.t_res_surface_lateral), "t_res_surface_lateral"), 2, requireView().findViewById<TextView>(R.id.t_res_surface_lateral))
    }

    /**
     * Copies the current text of one view as displayed, including any unit suffix, or the caption
     * when no result is shown. Index 0-3 selects e_r, e_r1, e_r2 and e_h; 4-6 selects volume,
     * surface and lateral surface; any other index does nothing. requireView throws if the
     * fragment's view is gone when the button is clicked.
     */
    private class CopyClickListener internal constructor(
        private val index: Int,
        private val fragment: SphericalSegmentFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r1).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r2).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                )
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

    /**
     * Clears fields whose state is 0.0, that lack focus and are enabled. This removes derived
     * values left by an earlier pass without touching the field being typed in or a field disabled
     * as derived. It also resets all three results to their captions, so results appear only when
     * a later branch of updateWarnings writes them.
     */
    private fun clearUnfocusedInputs() {
        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        }
        if (radius2 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r2).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r2).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r2).text?.clear()
        }
        if (radius1 == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r1).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_r1).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_r1).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused && requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = getString(R.string.surfaceLateral)
    }
}
