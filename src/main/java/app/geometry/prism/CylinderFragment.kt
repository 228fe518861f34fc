/*
 * Turns a cylinder's height plus one of radius, circumference or base area into the other base
 * dimensions and into volume, total surface and lateral surface. Each of the four input fields has
 * a watcher that parses its text into one of four stored doubles and calls updateResults, but only
 * while that field has focus. updateResults picks one stored base value by a fixed priority,
 * writes the derived base values into the other fields and disables them. It then hands radius and
 * height to showResults, or shows only the base values and the area of both ends when height is
 * missing. resetShape clears both the stored numbers and the visible text, and refreshState wires
 * seven copy buttons to CopyClickListener by index.
 */
package app.geometry.prism

import android.os.Bundle
import android.text.Editable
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
 * Cylinder calculator. Derives the missing dimensions from radius, perimeter or base area
 * and computes volume, total surface and lateral surface.
 */
class CylinderFragment : LockedShapeFragment() {

    /**
     * These four fields hold only what the user typed, with 0.0 for empty or unparsable text.
     * Derived values are written into the other inputs as text but never stored here, so the field
     * the user typed into stays the source for every later recalculation.
     */
    private var perimeter: Double = 0.0
    private var baseArea: Double = 0.0
    private var height: Double = 0.0
    private var radius: Double = 0.0

    /**
     * The inputs are re-enabled only when the fragment is not locked, so a locked cylinder keeps
     * its fields disabled after a reset.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        }

        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnP).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null

        // The watchers ignore unfocused fields, so clearing the text below would not reset these
        // numbers; they must be zeroed directly.
        perimeter = 0.0
        baseArea = 0.0
        height = 0.0
        radius = 0.0

        requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_p).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        // The result labels go back to their plain captions, which is also what CopyClickListener
        // copies until a new result is shown.
        requireView().findViewById<TextView>(R.id.t_res_volume).text = getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text =
            getString(R.string.surfaceLateral)
    }

    /**
     * Watchers are attached only when the fragment is unlocked. Each one looks its field up again
     * through requireView() on every change rather than using the view parameter.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val edit = requireView().findViewById<TextInputEditText>(R.id.e_h)
                        // The focus check keeps text that reaches an unfocused field, such as the
                        // derived values written by updateResults, from being parsed back into the
                        // stored numbers and from starting another recalculation.
                        if (edit.isFocused) {
                            // invalid input counts as zero
                            height = try {
                                s.toString().toDouble()
                            } catch (e: Exception) {
                                0.0
                            }
                            updateResults()
                        }
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            requireView().findViewById<TextInputEditText>(R.id.e_r).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val edit = requireView().findViewById<TextInputEditText>(R.id.e_r)
                    if (edit.isFocused) {
                        // The radius, circumference and base-area watchers repeat the height
                        // watcher's pattern, each writing only its own stored field.
                        radius = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_p).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val edit = requireView().findViewById<TextInputEditText>(R.id.e_p)
                    if (edit.isFocused) {
                        perimeter = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val edit = requireView().findViewById<TextInputEditText>(R.id.e_b)
                    if (edit.isFocused) {
                        baseArea = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        updateResults()
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            // Locked: all four inputs are disabled and no watcher exists, so typing can never
            // reach updateResults.
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
        }
    }

    /**
     * The index passed to each CopyClickListener selects the view it reads. 0 to 3 are the radius,
     * height, circumference and base-area inputs, and 4 to 6 are the volume, surface and
     * lateral-surface labels.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_r).setOnClickListener(
            CopyClickListener(0, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(
            CopyClickListener(1, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_p).setOnClickListener(
            CopyClickListener(2, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(
            CopyClickListener(3, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(
            CopyClickListener(4, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(
            CopyClickListener(5, this)
        )
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(
            CopyClickListener(6, this)
        )
    }

    /**
     * Recomputes everything from the stored numbers. Radius wins over circumference, which wins
     * over base area, and the chosen field stays enabled while the other two base fields are
     * filled and disabled. With a positive height, showResults prints all three results; without
     * one, only the surface label is filled.
     */
    fun updateResults() {
        // Errors are cleared and all four inputs are enabled first, so every call starts from the
        // same state; each branch then disables only the two fields it fills.
        requireView().findViewById<TextInputLayout>(R.id.warnP).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnR).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null

        requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
        requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = true

        // This runs after the re-enable, so it clears leftover derived text in fields whose stored
        // value is zero. For example, after a typed radius of 2 is erased, the circumference field
        // still shows about 12.566 while perimeter stays 0.0, so that field is emptied here.
        resetResultLabels()

        if (height > 0) {
            // The height field is never disabled by any branch, so it stays editable. If height is
            // positive but radius, circumference and base area are all zero or negative, nothing
            // in this when matches and control falls through to the final resetResultLabels.
            when {
                radius > 0 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = false
                    requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false

                    // With r = 1 and piValue as π: circumference ≈ 6.283, base ≈ 3.142. The unit
                    // suffix comes from getUnitSuffix, with 0 for lengths, 2 for areas and 3 for
                    // volumes.
                    val circumference = 2 * ShapeCommon.piValue * radius
                    GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_p),
                        DecimalFormatHolder.formatter.format(circumference) + ShapeCommon.getUnitSuffix(0)
                    )
                    val base = ShapeCommon.piValue * radius * radius
                    GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_b),
                        DecimalFormatHolder.formatter.format(base) + ShapeCommon.getUnitSuffix(2)
                    )

                    // For r = 1 and h = 3, showResults gives a volume of about 9.425, a total
                    // surface of about 25.133 and a lateral surface of about 18.850.
                    showResults(radius, height)
                    return
                }
                perimeter > 0 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                    requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false

                    // Example: a circumference of 10 gives r = 10 / (2π) ≈ 1.592 and a base of
                    // π·1.592² ≈ 7.958.
                    val r = perimeter / (2 * ShapeCommon.piValue)
                    GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_r),
                        DecimalFormatHolder.formatter.format(r) + ShapeCommon.getUnitSuffix(0)
                    )
                    val base = ShapeCommon.piValue * r * r
                    GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_b),
                        DecimalFormatHolder.formatter.format(base) + ShapeCommon.getUnitSuffix(2)
                    )
                    showResults(r, height)
                    return
                }
                baseArea > 0 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
                    requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = false

                    // Example: a base area of 12.566 gives r = √(12.566 / π) ≈ 2.000 and a
                    // circumference of about 12.566.
                    val r = Math.sqrt(baseArea / ShapeCommon.piValue)
                    GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_r),
                        DecimalFormatHolder.formatter.format(r) + ShapeCommon.getUnitSuffix(0)
                    )
                    GeometryUtils.setEditTextValue(
                        requireView().findViewById<TextInputEditText>(R.id.e_p),
                        DecimalFormatHolder.formatter.format(2 * ShapeCommon.piValue * r) +
                            ShapeCommon.getUnitSuffix(0)
                    )
                    showResults(r, height)
                    return
                }
            }
        } else if (radius > 0) {
            // Without a height, only the base can be derived. The two other base fields are filled
            // and the surface label shows 2πr², the area of both ends, while the volume and
            // lateral labels keep the captions set by resetResultLabels. With r = 1 that label
            // reads about 6.283.
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false

            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_p),
                DecimalFormatHolder.formatter.format(2 * ShapeCommon.piValue * radius) +
                    ShapeCommon.getUnitSuffix(0)
            )

            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_b),
                DecimalFormatHolder.formatter.format(ShapeCommon.piValue * radius * radius) +
                    ShapeCommon.getUnitSuffix(2)
            )


            // SURFACE
            requireView().findViewById<TextView>(R.id.t_res_surface).text =
                DecimalFormatHolder.formatter.format(2 * ShapeCommon.piValue * radius * radius) +
                    ShapeCommon.getUnitSuffix(2)

            // Each early return skips the trailing resetResultLabels, which would otherwise
            // overwrite the surface value just written.
            return
        } else if (perimeter > 0) {
            // Example: a circumference of 10 gives r ≈ 1.592, a base of about 7.958 and both ends
            // together about 15.915.
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false

            val r = perimeter / (2 * ShapeCommon.piValue)
            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_r),
                DecimalFormatHolder.formatter.format(r) + ShapeCommon.getUnitSuffix(0)
            )
            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_b),
                DecimalFormatHolder.formatter.format(ShapeCommon.piValue * r * r) +
                    ShapeCommon.getUnitSuffix(2)
            )

            // SURFACE
            requireView().findViewById<TextView>(R.id.t_res_surface).text =
                DecimalFormatHolder.formatter.format(2 * ShapeCommon.piValue * r * r) +
                    ShapeCommon.getUnitSuffix(2)

            return
        } else if (baseArea > 0) {
            // Example: a base area of 5 gives r = √(5 / π) ≈ 1.262 and a circumference of about
            // 7.927. Since 2πr² equals twice the base area, the surface label reads about 10.
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled = false

            val r = Math.sqrt(baseArea / ShapeCommon.piValue)
            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_r),
                DecimalFormatHolder.formatter.format(r) + ShapeCommon.getUnitSuffix(0)
            )
            GeometryUtils.setEditTextValue(
                requireView().findViewById<TextInputEditText>(R.id.e_p),
                DecimalFormatHolder.formatter.format(2 * ShapeCommon.piValue * r) +
                    ShapeCommon.getUnitSuffix(0)
            )

            // SURFACE
            requireView().findViewById<TextView>(R.id.t_res_surface).text =
                DecimalFormatHolder.formatter.format(2 * ShapeCommon.piValue * r * r) +
                    ShapeCommon.getUnitSuffix(2)

            return
        }

        // Reached only when no branch returned. It repeats the clearing already done at the start,
        // leaving the empty fields cleared and the labels as captions.
        resetResultLabels()
    }

    /**
     * r and h are used as one length unit. The volume gets unit suffix 3 and both surfaces get
     * suffix 2.
     */
    fun showResults(r: Double, h: Double) {
        val volume = ShapeCommon.piValue * r * r * h
        // Despite its name, this holds only the lateral area 2πrh, and it is shown in the
        // lateral-surface label.
        val surface = 2 * ShapeCommon.piValue * r * h

        val volumeText = DecimalFormatHolder.formatter.format(volume) + ShapeCommon.getUnitSuffix(3)
        requireView().findViewById<TextView>(R.id.t_res_volume).text = volumeText

        // 2πr(r + h) is the lateral area plus both ends. For r = 1 and h = 3 that is 18.850 +
        // 2·3.142 ≈ 25.133.
        val surfaceAll = 2 * ShapeCommon.piValue * r * (r + h)
        val surfaceText = DecimalFormatHolder.formatter.format(surfaceAll) + ShapeCommon.getUnitSuffix(2)
        requireView().findViewById<TextView>(R.id.t_res_surface).text = surfaceText
        val surfaceLText = DecimalFormatHolder.formatter.format(surface) + ShapeCommon.getUnitSuffix(2)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text = surfaceLText
    }

    /**
     * An input is cleared only when its stored value is zero, it is not focused and it is enabled.
     * The focus test leaves alone text the user is still typing that parses as zero, such as "-"
     * or "0.".
     */
    fun resetResultLabels() {
        if (perimeter == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_p).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_p).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_p).text?.clear()
        }
        if (baseArea == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        }
        if (height == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        }
        if (radius == 0.0 && !requireView().findViewById<TextInputEditText>(R.id.e_r).isFocused &&
            requireView().findViewById<TextInputEditText>(R.id.e_r).isEnabled
        ) {
            requireView().findViewById<TextInputEditText>(R.id.e_r).text?.clear()
        }

        // The labels always fall back to their captions here; a branch of updateResults that
        // returns overwrites them afterwards through showResults or the surface assignment.
        requireView().findViewById<TextView>(R.id.t_res_volume).text =
            requireContext().getString(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).text =
            requireContext().getString(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text =
            requireContext().getString(R.string.surfaceLateral)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every requireView() lookup in this class relies on this layout containing the input,
        // warning, label and copy-button ids used above.
        return inflater.inflate(R.layout.fragment_shape_cylinder, container, false)
    }

    /**
     * Holds the fragment and a fixed index. Each click reads the chosen view's current text at
     * click time, so the copied text includes any unit suffix, or is the plain caption when no
     * result is shown.
     */
    class CopyClickListener internal constructor(private val buttonIndex: Int, private val fragment: CylinderFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Indices 0 to 6 each copy one view; any other index reaches the else branch, which
            // throws NullPointerException.
            when (buttonIndex) {
                0 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_r).text.toString()
                )
                1 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                )
                2 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_p).text.toString()
                )
                3 -> ShapeCommon.copyToClipboard(
                    fragment.context,
                    fragment.requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()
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
                else -> throw NullPointerException()
            }
        }
    }

}
