/*
 * Computes a right circular cone's volume, total surface and lateral surface from any two of three
 * entered lengths, deriving the third with the Pythagorean relation. Each entry field's watcher
 * parses its text into a backing value and calls recalculate, which validates the values, fills in
 * the missing length and passes all three to showResults. The fields radius, height and
 * slantHeight are shared state between the watchers, recalculate, clearResults and resetShape.
 * When the base class reports locked, no watchers are attached and the fields stay disabled.
 * refreshState wires the six copy buttons to CopyClickListener.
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
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_cone_right_circular.*
import sk.dorvaro.geometryad.R

/**
 * Right circular cone: radius (e_r), e_h and e_s fields
 */
class RightCircularConeFragment : LockedShapeFragment() {


    /**
     * radius
     */
    var radius = 0.0
    /**
     * value entered in e_s
     */
    var height = 0.0
    /**
     * value entered in e_h
     */
    var slantHeight = 0.0

    /**
     * The backing values are zeroed before the text is cleared. A focused field fires its watcher
     * on clear, and with every value already 0 recalculate passes validation, falls to the else
     * branch and only clears results.
     */
    override fun resetShape() {
        if (!locked) {
            e_r.isEnabled = true
            e_h.isEnabled = true
            e_s.isEnabled = true
        }

        warnR.error = null
        warnH.error = null
        warnS.error = null

        radius = 0.0
        height = 0.0
        slantHeight = 0.0

        e_r.text?.clear()
        e_h.text?.clear()
        e_s.text?.clear()
        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
        t_res_surface_lateral.text = getString(R.string.surfaceLateral)
    }

    /**
     * Watchers are attached only when unlocked. Each one parses only while its own field is
     * focused, so text written by recalculate through setText never feeds back into the backing
     * values.
     */
    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)
        if (!locked) {
            e_r.isEnabled = true
            e_h.isEnabled = true
            e_s.isEnabled = true

            e_r.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_r.isFocused) {
                        radius = try {
                            s.toString().toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }

                        recalculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_h.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_h.isFocused) {
                        // e_h is stored in slantHeight, which recalculate treats as a leg beside
                        // radius.
                        slantHeight = try {
                            s.toString().toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            e_s.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (e_s.isFocused) {
                        // e_s is stored in height, which recalculate treats as the hypotenuse, so
                        // it must exceed both slantHeight and radius.
                        height = try {
                            s.toString().toDouble()
                        } catch (ignored: Exception) {
                            0.0
                        }
                        recalculate()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            e_r.isEnabled = false
            e_h.isEnabled = false
            e_s.isEnabled = false
        }
    }

    /**
     * The indices 0 to 5 select e_r, e_h, e_s, volume, surface and lateral surface in
     * CopyClickListener.onClick.
     */
    override fun refreshState() {
        b_copy_r.setOnClickListener(CopyClickListener(0, this))
        b_copy_h.setOnClickListener(CopyClickListener(1, this))
        b_copy_s.setOnClickListener(CopyClickListener(2, this))
        b_copy_volume.setOnClickListener(CopyClickListener(3, this))
        b_copy_surface.setOnClickListener(CopyClickListener(4, this))
        b_copy_surface_lateral.setOnClickListener(CopyClickListener(5, this))
    }

    /**
     * Runs on every focused edit. It clears errors and stale output, checks the constraints, and
     * only when none fails derives the missing length and shows results.
     */
    fun recalculate() {
        warnR.error = null
        warnS.error = null
        warnH.error = null
        clearResults()
        var ready = true

        // only the first failing check is reported, checks on the focused field first
        if (slantHeight > 0 && height > 0 && height <= slantHeight && e_s.isFocused) {
            ready = false
            warnS.error = StringBuilder("s ").append(getString(R.string.must_be)).append(" > ")
                .append(DecimalFormatHolder.formatter.format(slantHeight)).toString()
        } else if (slantHeight > 0 && height > 0 && slantHeight >= height && e_h.isFocused) {
            ready = false
            warnH.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(height)).toString()
        } else if (radius > 0 && height > 0 && height <= radius && e_s.isFocused) {
            ready = false
            warnS.error = StringBuilder("s ").append(getString(R.string.must_be)).append(" > ")
                .append(DecimalFormatHolder.formatter.format(radius)).toString()
        } else if (radius > 0 && height > 0 && radius >= height && e_r.isFocused) {
            ready = false
            warnR.error = StringBuilder("r ").append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(height)).toString()
        } else if (radius > 0 && height > 0 && radius >= height) {
            ready = false
            warnR.error = StringBuilder("r ").append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(height)).toString()
        } else if (radius <= 0 && slantHeight > 0 && height > 0 && slantHeight >= height) {
            ready = false
            warnH.error = StringBuilder("h ").append(getString(R.string.must_be)).append(" < ")
                .append(DecimalFormatHolder.formatter.format(height)).toString()
        }

        // All fields are re-enabled first. The branch taken then disables the one field it fills,
        // so the user cannot edit a derived value.
        if (ready) {
            e_r.isEnabled = true
            e_s.isEnabled = true
            e_h.isEnabled = true

            // the missing field follows from e_s² = r² + e_h²
            when {
                // This branch is tried first, so when all three values are present e_h is
                // recomputed from r and e_s. For r = 3 and e_s = 5, e_h becomes sqrt(25 − 9) = 4.
                radius > 0 && height > 0 -> {
                    e_h.isEnabled = false
                    val result = Math.sqrt(height * height - radius * radius)
                    // The unit symbol is appended only when it is neither empty nor a single
                    // space. The watcher ignores this text because e_h is not focused at this
                    // point.
                    e_h.setText(StringBuilder().append(DecimalFormatHolder.formatter.format(result)).append(
                        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                            StringBuilder().append(' ').append(ShapeCommon.unitSymbol)
                                .toString() else "").toString())

                    showResults(radius, result, height)
                }
                // For r = 3 and e_h = 4, e_s becomes sqrt(9 + 16) = 5.
                radius > 0 && slantHeight > 0 -> {
                    e_s.isEnabled = false
                    val result = Math.sqrt(radius * radius + slantHeight * slantHeight)
                    e_s.setText(StringBuilder().append(DecimalFormatHolder.formatter.format(result)).append(
                        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                            StringBuilder().append(' ').append(ShapeCommon.unitSymbol)
                                .toString() else "").toString())

                    showResults(radius, slantHeight, result)
                }
                // For e_s = 5 and e_h = 4, r becomes sqrt(25 − 16) = 3. The earlier check
                // guarantees e_s > e_h, so the root's argument is positive.
                slantHeight > 0 && height > 0 -> {
                    e_r.isEnabled = false
                    val result = Math.sqrt(height * height - slantHeight * slantHeight)
                    e_r.setText(StringBuilder().append(DecimalFormatHolder.formatter.format(result)).append(
                        if (ShapeCommon.unitSymbol != " " && !TextUtils.isEmpty(ShapeCommon.unitSymbol))
                            StringBuilder().append(' ').append(ShapeCommon.unitSymbol)
                                .toString() else "").toString())

                    showResults(result, slantHeight, height)
                }
                else -> clearResults()
            }
        }
    }

    /**
     * The second argument is the leg from e_h and the third is the hypotenuse from e_s. For 3, 4,
     * 5 this gives volume piValue·(1/3)·9·4 = piValue·12, surface piValue·3·(3 + 5) = piValue·24
     * and lateral surface piValue·3·5 = piValue·15.
     */
    fun showResults(radius: Double, slantHeight: Double, height: Double) {
        t_res_volume.text = StringBuilder().append(DecimalFormatHolder.formatter.format(ShapeCommon.piValue * (1.0 / 3) * radius * radius * slantHeight))
            .append(ShapeCommon.getUnitSuffix(3)).toString()
        t_res_surface.text = StringBuilder().append(DecimalFormatHolder.formatter.format(ShapeCommon.piValue * radius * (radius + height)))
            .append(ShapeCommon.getUnitSuffix(2)).toString()
        t_res_surface_lateral.text = StringBuilder().append(DecimalFormatHolder.formatter.format(ShapeCommon.piValue * radius * height))
            .append(ShapeCommon.getUnitSuffix(2)).toString()
    }

    /**
     * An entry field is emptied only if its backing value is 0, it lacks focus and it is enabled.
     * A field holding a derived value is still disabled when recalculate calls this, so it keeps
     * its text. The result labels always go back to their plain captions.
     */
    fun clearResults() {
        if (radius == 0.0 && !e_r.isFocused && e_r.isEnabled) {
            e_r.text?.clear()
        }
        if (height == 0.0 && !e_s.isFocused && e_s.isEnabled) {
            e_s.text?.clear()
        }
        if (slantHeight == 0.0 && !e_h.isFocused && e_h.isEnabled) {
            e_h.text?.clear()
        }

        t_res_volume.text = getString(R.string.volume)
        t_res_surface.text = getString(R.string.surface)
        t_res_surface_lateral.text = getString(R.string.surfaceLateral)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_shape_cone_right_circular, container, false)
    }

    /**
     * Copy click listener (index = field or result of the parent fragment to copy)
     */
    class CopyClickListener(private val index: Int, private val fragment: RightCircularConeFragment) : View.OnClickListener {

        /**
         * Copies the current text, including any unit suffix, of the field or result chosen by
         * index. Any index outside 0 to 5 throws NullPointerException.
         */
        override fun onClick(v: View) {
            when (index) {
                0 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_r.text.toString())
                1 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_h.text.toString())
                2 -> ShapeCommon.copyToClipboard(fragment.context, fragment.e_s.text.toString())
                3 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_volume.text.toString())
                4 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface.text.toString())
                5 -> ShapeCommon.copyToClipboard(fragment.context, fragment.t_res_surface_lateral.text.toString())
                else -> throw NullPointerException()
            }
        }
    }
}
