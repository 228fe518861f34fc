/*
 * Computes an ellipsoid's volume from three values typed into the fields e_a, e_b and e_c and
 * shows it in t_res_volume. A text watcher on each field parses its text into valueA, valueB or
 * valueC and calls recalculateVolume, which writes either the formatted result or the plain volume
 * label. Watchers are attached only while the fragment is unlocked; otherwise the fields are
 * disabled. Copy buttons put any field's text or the volume text on the clipboard.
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
import kotlinx.android.synthetic.main.fragment_shape_ellipsoid.*
import sk.dorvaro.geometryad.R

class EllipsoidFragment : LockedShapeFragment() {
    /**
     * These hold the last parsed inputs, and 0.0 means empty or unparsable text. They are written
     * only by the watchers and by resetShape.
     */
    private var valueA = 0.0
    private var valueC = 0.0
    private var valueB = 0.0

    override fun resetShape() {
        if (!locked) {
            this.e_a.isEnabled = true
            this.e_b.isEnabled = true
            this.e_c.isEnabled = true
        }
        // Values are zeroed here as well as the text cleared, because clearing an unfocused field
        // does not reach its watcher's update.
        valueA = 0.0
        valueC = 0.0
        valueB = 0.0

        val h = this.e_a
        h.text?.clear()

        val h2 = this.e_b
        h2.text?.clear()

        val h3 = this.e_c
        h3.text?.clear()

        val h4 = this.t_res_volume
        h4.text = this.getString(R.string.volume)
        return
    }

    override fun bindShapeViews(viewToBind: View) {
        setupInfoButton(viewToBind, 3)
        // When unlocked, each call adds a new set of watchers. When locked, no watchers are
        // attached, so the stored values stay as they are.
        if (!locked) {
            this.e_a.isEnabled = true
            this.e_b.isEnabled = true
            this.e_c.isEnabled = true
            val h = this.e_a
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

                override fun afterTextChanged(editable: Editable?) {}

                override fun onTextChanged(s: CharSequence?, i: Int, i2: Int, i3: Int) {
                    // The focus check makes the watcher ignore clear() calls on unfocused fields
                    // from refreshVolumeText and resetShape. Without it those calls would
                    // overwrite the stored value and call recalculateVolume again from inside
                    // itself.
                    if (this@EllipsoidFragment.e_a.isFocused) {
                        this@EllipsoidFragment.valueA = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        this@EllipsoidFragment.recalculateVolume()
                    }
                }
            }
            h.addTextChangedListener(textWatcher)
            val h2 = this.e_b
            val textWatcher2 = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

                override fun afterTextChanged(editable: Editable?) {}

                override fun onTextChanged(s: CharSequence?, i: Int, i2: Int, i3: Int) {
                    if (this@EllipsoidFragment.e_b.isFocused) {
                        this@EllipsoidFragment.valueB = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        this@EllipsoidFragment.recalculateVolume()
                    }
                }
            }
            h2.addTextChangedListener(textWatcher2)
            val h3 = this.e_c
            val textWatcher3 = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

                override fun afterTextChanged(editable: Editable?) {}

                override fun onTextChanged(s: CharSequence?, i: Int, i2: Int, i3: Int) {
                    if (this@EllipsoidFragment.e_c.isFocused) {
                        this@EllipsoidFragment.valueC = try {
                            s.toString().toDouble()
                        } catch (e: Exception) {
                            0.0
                        }
                        this@EllipsoidFragment.recalculateVolume()
                    }
                }
            }
            h3.addTextChangedListener(textWatcher3)
        } else {
            this.e_a.isEnabled = false
            this.e_b.isEnabled = false
            this.e_c.isEnabled = false
        }
        return
    }

    override fun refreshState() {
        val h = this.b_copy_a
        // The index picks what to copy: 0 to 2 are the three input fields and 3 is the volume
        // text.
        h.setOnClickListener(CopyClickListener(0, this))
        val h2 = this.b_copy_b
        h2.setOnClickListener(CopyClickListener(1, this))
        val h3 = this.b_copy_c
        h3.setOnClickListener(CopyClickListener(2, this))
        val h4 = this.b_copy_volume
        h4.setOnClickListener(CopyClickListener(3, this))
    }

    fun recalculateVolume() {
        this.e_a.isEnabled = true
        this.e_b.isEnabled = true
        this.e_c.isEnabled = true
        // This first resets the label and clears unfocused fields whose value is 0.0. The result
        // below then replaces the label only when all three values are positive.
        refreshVolumeText()

        // A zero or negative value fails this test and leaves the label. With a=1, b=2 and c=3 the
        // result is 4·1·2·3·π/3 = 8π ≈ 25.13.
        if (this.valueA > 0.0 && this.valueB > 0.0 && this.valueC > 0.0) {
            // Ellipsoid volume: 4/3 * pi * a * b * c
            val result = this.valueA * 4.0 * this.valueB * this.valueC * ShapeCommon.piValue / 3.0
            val h = this.t_res_volume
            val stringBuilder = StringBuilder()
            stringBuilder.append(DecimalFormatHolder.formatter.format(result))
            // When unitSymbol is empty or a single space, no suffix is added. Otherwise a space,
            // the symbol and a cubed sign follow the number.
            stringBuilder.append(if (ShapeCommon.unitSymbol == " " || TextUtils.isEmpty(ShapeCommon.unitSymbol)) "" else " " + ShapeCommon.unitSymbol + '³')
            h.text = stringBuilder.toString()
            return
        }
        // When the inputs are incomplete, the same reset runs again, so the field clearing and the
        // label text are applied a second time.
        refreshVolumeText()
    }

    fun refreshVolumeText() {
        // A field is cleared only if its value is 0.0, the user is not typing in it, and it is
        // enabled. This way a field being edited keeps partial text such as "-" or "0.".
        if (this.valueA == 0.0 && !this.e_a.isFocused && this.e_a.isEnabled) {
            val h = this.e_a
            h.text?.clear()
        }

        if (this.valueB == 0.0 && !this.e_b.isFocused && this.e_b.isEnabled) {
            val h2 = this.e_b
            h2.text?.clear()
        }

        if (this.valueC == 0.0 && !this.e_c.isFocused && this.e_c.isEnabled) {
            val h3 = this.e_c
            h3.text?.clear()
        }

        val h4 = this.t_res_volume
        h4.text = this.getString(R.string.volume)
        return
    }


    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_shape_ellipsoid, viewGroup, false)
    }

    private class CopyClickListener(private val index: Int, private val fragment: EllipsoidFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            // Only indices 0 to 3 are constructed in refreshState. Any other index throws.
            when (index) {
                0 -> ShapeCommon.copyToClipboard(this.fragment.context, this.fragment.e_a.text.toString())
                1 -> ShapeCommon.copyToClipboard(this.fragment.context, this.fragment.e_b.text.toString())
                2 -> ShapeCommon.copyToClipboard(this.fragment.context, this.fragment.e_c.text.toString())
                3 -> {
                    val context = this.fragment.context
                    val h = this.fragment.t_res_volume
                    ShapeCommon.copyToClipboard(context, h.text.toString())
                }
                else -> throw NullPointerException()
            }
        }
    }

}
