/*
 * Computes an ellipse's area and perimeter from two entered values a and b and shows them with
 * copy buttons. When the inherited locked flag is false, bindShapeViews enables both inputs and
 * gives each a text watcher; the focused field parses both texts and rewrites all four result
 * views. refreshState wires six copy buttons to CopyClickListener instances. resetShape clears the
 * inputs and puts the label strings back into the result views.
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
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputEditText
import kotlin.math.sqrt
import sk.dorvaro.geometryad.R

class EllipseFragment : LockedShapeFragment() {

    /**
     * The fragment is held as Any and cast to EllipseFragment on each click, so any other object
     * passed here fails with a ClassCastException only when the button is pressed.
     */
    class CopyClickListener(private val index: Int, private val fragment: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Indices 0 and 1 copy the a and b inputs, and 2 to 5 copy the area, perimeter, xs and
            // ys results; any other index does nothing. The text is read at click time, so the
            // label string is copied if no result has been computed yet.
            when (index) {
                0 -> ShapeCommon.copyToClipboard((fragment as EllipseFragment).requireContext(), (fragment as EllipseFragment).requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString())
                1 -> ShapeCommon.copyToClipboard((fragment as EllipseFragment).requireContext(), (fragment as EllipseFragment).requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString())
                2 -> ShapeCommon.copyToClipboard((fragment as EllipseFragment).requireContext(), (fragment as EllipseFragment).requireView().findViewById<TextView>(R.id.t_res_area).text.toString())
                3 -> ShapeCommon.copyToClipboard((fragment as EllipseFragment).requireContext(), (fragment as EllipseFragment).requireView().findViewById<TextView>(R.id.t_res_perimeter).text.toString())
                4 -> ShapeCommon.copyToClipboard((fragment as EllipseFragment).requireContext(), (fragment as EllipseFragment).requireView().findViewById<TextView>(R.id.t_res_xs).text.toString())
                5 -> ShapeCommon.copyToClipboard((fragment as EllipseFragment).requireContext(), (fragment as EllipseFragment).requireView().findViewById<TextView>(R.id.t_res_ys).text.toString())
            }
        }
    }

    /**
     * Each index here must match the branch in CopyClickListener.onClick that reads the view
     * belonging to that button.
     */
    override fun refreshState() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(0, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(1, this))
        
        requireView().findViewById<ImageButton>(R.id.b_copy_area).setOnClickListener(CopyClickListener(2, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_perimeter).setOnClickListener(CopyClickListener(3, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_xs).setOnClickListener(CopyClickListener(4, this))
        requireView().findViewById<ImageButton>(R.id.b_copy_ys).setOnClickListener(CopyClickListener(5, this))
    }

    /**
     * The view is inflated without attaching it to container, because the fragment manager adds
     * the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shape_ellipse, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindShapeViews(view: View) {
        setupInfoButton(view, 2)

        // Watchers are attached only while unlocked; the locked branch only disables the inputs.
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true

            
            requireView().findViewById<TextInputEditText>(R.id.e_a).addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The focus check lets only typing in this field trigger a recompute. Text set
                    // or cleared on an unfocused field, as in resetShape, leaves the results
                    // alone.
                    if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                        try {
                            // An empty or non-numeric value in either field throws
                            // NumberFormatException, which the catch swallows. The previous
                            // results then stay on screen until both fields parse.
                            val a = s.toString().toDouble()
                            val b = requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString().toDouble()

                            // Perimeter uses Ramanujan's approximation: pi * (1.5 * (a + b) - sqrt(a * b))
                            requireView().findViewById<TextView>(R.id.t_res_area).text = DecimalFormatHolder.formatter.format(ShapeCommon.piValue * a * b) + ShapeCommon.getUnitSuffix(2)
                            // With a = 3, b = 2 and piValue near 3.14159, this gives (7.5 - 2.449)
                            // * 3.14159 ≈ 15.87, and the area is about 18.85. Only the area uses
                            // getUnitSuffix(2); the lengths use 0.
                            requireView().findViewById<TextView>(R.id.t_res_perimeter).text = DecimalFormatHolder.formatter.format(((a + b) * 1.5 - sqrt(a * b)) * ShapeCommon.piValue) + ShapeCommon.getUnitSuffix(0)
                            // The xs and ys results show the entered values a and b themselves.
                            requireView().findViewById<TextView>(R.id.t_res_xs).text = DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0)
                            requireView().findViewById<TextView>(R.id.t_res_ys).text = DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0)
                        } catch (ignored: Exception) {
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            
            // This watcher mirrors the e_a watcher with the roles swapped: the typed text is b,
            // and a is read from the other field. Both handlers must change together to keep the
            // formulas identical.
            requireView().findViewById<TextInputEditText>(R.id.e_b).addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                        try {
                            val b = s.toString().toDouble()
                            val a = requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString().toDouble()

                            
                            requireView().findViewById<TextView>(R.id.t_res_area).text = DecimalFormatHolder.formatter.format(ShapeCommon.piValue * a * b) + ShapeCommon.getUnitSuffix(2)
                            requireView().findViewById<TextView>(R.id.t_res_perimeter).text = DecimalFormatHolder.formatter.format(((a + b) * 1.5 - sqrt(a * b)) * ShapeCommon.piValue) + ShapeCommon.getUnitSuffix(0)
                            requireView().findViewById<TextView>(R.id.t_res_xs).text = DecimalFormatHolder.formatter.format(a) + ShapeCommon.getUnitSuffix(0)
                            requireView().findViewById<TextView>(R.id.t_res_ys).text = DecimalFormatHolder.formatter.format(b) + ShapeCommon.getUnitSuffix(0)
                        } catch (ignored: Exception) {
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        } else {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
        }
    }

    /**
     * The inputs are re-enabled only when unlocked, but they are cleared and the results reset to
     * their label strings in either state.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
        }
        // The safe call is needed because text is nullable on the edit field's type.
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()

        requireView().findViewById<TextView>(R.id.t_res_area).text = getString(R.string.area)
        requireView().findViewById<TextView>(R.id.t_res_perimeter).text = getString(R.string.circumference)
        requireView().findViewById<TextView>(R.id.t_res_xs).text = getString(R.string.centroidX)
        requireView().findViewById<TextView>(R.id.t_res_ys).text = getString(R.string.centroidY)
    }

}
