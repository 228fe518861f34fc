package app.geometry.prism

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context.CLIPBOARD_SERVICE
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.geometry.LockedShapeFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import sk.dorvaro.geometryad.R

// Members used here that are declared elsewhere in the class:
//   fun validateTriangle()
class PrismCalculatorFragment : LockedShapeFragment() {

    /**
     * These are the values parsed from the text fields. 0.0 stands for an empty field and also for
     * text that does not parse.
     */
    var sideA = 0.0
    var sideB = 0.0
    var sideC = 0.0
    var sideD = 0.0
    var inputD = 0.0
    var inputHPrism = 0.0
    var angleAlpha = 0.0
    var angleBeta = 0.0

    /**
     * This returns the form to its blank state. Errors, variables, inputs and captions are cleared
     * even when locked; only re-enabling the fields depends on the lock.
     */
    override fun resetShape() {
        if (!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
        }
        requireView().findViewById<TextInputLayout>(R.id.warnA).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnB).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnC).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnD).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnH).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnAlpha).error = null
        requireView().findViewById<TextInputLayout>(R.id.warnBeta).error = null
        
        // Reset variables
        sideA = 0.0
        // The variables are zeroed before the fields are cleared. If a focused field's watcher
        // fires during clearing, it parses the empty text to 0.0, which matches.
        sideB = 0.0
        sideC = 0.0
        sideD = 0.0
        inputD = 0.0
        inputHPrism = 0.0
        angleAlpha = 0.0
        angleBeta = 0.0
        
        // Clear inputs
        requireView().findViewById<TextInputEditText>(R.id.e_a).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_b).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_c).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_d).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_h).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_alpha).text?.clear()
        requireView().findViewById<TextInputEditText>(R.id.e_beta).text?.clear()
        
        // Reset text view
        requireView().findViewById<TextView>(R.id.t_res_volume).setText(R.string.volume)
        requireView().findViewById<TextView>(R.id.t_res_surface).setText(R.string.surface)
        requireView().findViewById<TextView>(R.id.t_res_surface_lateral).setText(R.string.surfaceLateral)
        requireView().findViewById<TextView>(R.id.t_res_surface_base).setText(R.string.surfaceBase)
        // Both diagonal results fall back to the same caption string.
        requireView().findViewById<TextView>(R.id.t_res_d1).setText(R.string.diagonal)
        requireView().findViewById<TextView>(R.id.t_res_d2).setText(R.string.diagonal)
        // Both component results fall back to the same caption string.
        requireView().findViewById<TextView>(R.id.t_res_k).setText(R.string.component)
        requireView().findViewById<TextView>(R.id.t_res_m).setText(R.string.component)
    }

    /**
     * Fields become editable and get watchers only when unlocked. When locked, all eight fields,
     * including e_h_prism, are disabled and no input is read.
     */
    override fun bindShapeViews(view: View) {
        // requireView() throws IllegalStateException if the fragment's view has not been created
        // yet. This method relies on it being called after the view exists.
        setupInfoButton(view, 4)

        if(!locked) {
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = true
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = true

            requireView().findViewById<TextInputEditText>(R.id.e_a)
            .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        // The focus check means only typing by the user updates the variable. Text
                        // changed while this field is not focused, such as the clearing in
                        // resetShape, leaves the variable alone and does not trigger
                        // validateTriangle.
                        if (requireView().findViewById<TextInputEditText>(R.id.e_a).isFocused) {
                            // Any parse failure gives 0.0 and still runs validateTriangle. This
                            // includes empty text and partial input such as "-". For example,
                            // typing "2.5" passes through "2" (2.0), "2." (2.0) and "2.5" (2.5),
                            // and each step is validated.
                            sideA = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            // Validation runs on every keystroke, not only when editing ends.
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_b)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_b).isFocused) {
                            sideB = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_c)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_c).isFocused) {
                            sideC = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_d)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_d).isFocused) {
                            // The e_d field writes inputD, not sideD.
                            inputD = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_h)
                .addTextChangedListener(
                    object : TextWatcher {
                        override fun afterTextChanged(p0: Editable?) {
                        }
                        override fun beforeTextChanged(
                            p0: CharSequence, p1: Int,
                            p2: Int, p3: Int
                        ) {}

                        override fun onTextChanged(
                            p0: CharSequence, p1: Int,
                            p2: Int, p3: Int
                        ) {
                            if (requireView().findViewById<TextInputEditText>(R.id.e_h).isFocused) {
                                // The e_h field writes sideD. The e_d field writes inputD.
                                sideD = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                                validateTriangle()
                            }
                        }
                    }
                )

            requireView().findViewById<TextInputEditText>(R.id.e_h_prism)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {}

                    override fun onTextChanged(
                        p0: CharSequence, p1: Int,
                        p2: Int, p3: Int
                    ) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isFocused) {
                            inputHPrism = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_alpha)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence, p1: Int,
                                                   p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence, p1: Int,
                                               p2: Int, p3: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_alpha).isFocused) {
                            angleAlpha = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )

            requireView().findViewById<TextInputEditText>(R.id.e_beta)
                .addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                    }
                    override fun beforeTextChanged(p0: CharSequence, p1: Int,
                                                   p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence, p1: Int,
                                               p2: Int, p3: Int) {
                        if (requireView().findViewById<TextInputEditText>(R.id.e_beta).isFocused) {
                            angleBeta = try {p0.toString().toDouble()} catch (e: Exception) {0.0}
                            validateTriangle()
                        }
                    }
                }
            )
        }
        else {
            // In the locked state no watchers are attached, so the variables keep whatever values
            // they already held.
            requireView().findViewById<TextInputEditText>(R.id.e_a).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_b).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_c).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_d).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_alpha).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_beta).isEnabled = false
            requireView().findViewById<TextInputEditText>(R.id.e_h_prism).isEnabled = false
        }
    }

    /**
     * These numbers must match the branches in CopyClickListener. Codes 0–6 and 15 copy result
     * TextViews, and codes 7–14 copy input fields. A number without a branch copies an empty
     * string.
     */
    override fun bindCopyButtons() {
        requireView().findViewById<ImageButton>(R.id.b_copy_a).setOnClickListener(CopyClickListener(7))
        requireView().findViewById<ImageButton>(R.id.b_copy_b).setOnClickListener(CopyClickListener(8))
        requireView().findViewById<ImageButton>(R.id.b_copy_c).setOnClickListener(CopyClickListener(9))
        requireView().findViewById<ImageButton>(R.id.b_copy_d).setOnClickListener(CopyClickListener(10))
        requireView().findViewById<ImageButton>(R.id.b_copy_h).setOnClickListener(CopyClickListener(11))
        requireView().findViewById<ImageButton>(R.id.b_copy_h_prism).setOnClickListener(CopyClickListener(12))
        requireView().findViewById<ImageButton>(R.id.b_copy_alpha).setOnClickListener(CopyClickListener(13))
        requireView().findViewById<ImageButton>(R.id.b_copy_beta).setOnClickListener(CopyClickListener(14))
        requireView().findViewById<ImageButton>(R.id.b_copy_volume).setOnClickListener(CopyClickListener(15))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface).setOnClickListener(CopyClickListener(0))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_lateral).setOnClickListener(CopyClickListener(1))
        requireView().findViewById<ImageButton>(R.id.b_copy_surface_base).setOnClickListener(CopyClickListener(2))
        requireView().findViewById<ImageButton>(R.id.b_copy_d1).setOnClickListener(CopyClickListener(3))
        requireView().findViewById<ImageButton>(R.id.b_copy_d2).setOnClickListener(CopyClickListener(4))
        requireView().findViewById<ImageButton>(R.id.b_copy_k).setOnClickListener(CopyClickListener(5))
        requireView().findViewById<ImageButton>(R.id.b_copy_m).setOnClickListener(CopyClickListener(6))
    }

    // Implementace click listeneru pro vsechny tlacitka
    private inner class CopyClickListener(private val copyType: Int): View.OnClickListener {
        /**
         * The text is read when the button is clicked, so it copies whatever is shown at that
         * moment. After resetShape, a result button copies the caption string rather than a
         * number.
         */
        override fun onClick(v: View?) {
            val t: String =  when(copyType) {
                0 -> {
                    requireView().findViewById<TextView>(R.id.t_res_surface).text.toString()
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.t_res_surface_lateral).text.toString()
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.t_res_surface_base).text.toString()
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.t_res_d1).text.toString()
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.t_res_d2).text.toString()
                }
                5 -> {
                    requireView().findViewById<TextView>(R.id.t_res_k).text.toString()
                }
                6 -> {
                    requireView().findViewById<TextView>(R.id.t_res_m).text.toString()
                }
                7 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_a).text.toString()
                }
                8 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_b).text.toString()
                }
                9 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_c).text.toString()
                }
                10 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_d).text.toString()
                }
                11 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_h).text.toString()
                }
                12 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_h_prism).text.toString()
                }
                13 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_alpha).text.toString()
                }
                14 -> {
                    requireView().findViewById<TextInputEditText>(R.id.e_beta).text.toString()
                }
                15 -> {
                    requireView().findViewById<TextView>(R.id.t_res_volume).text.toString()
                }
                else -> {""}
            }
            // requireActivity() throws IllegalStateException if the fragment is not attached when
            // the button is clicked.
            val myClipboard: ClipboardManager = (requireActivity().getSystemService(CLIPBOARD_SERVICE)) as ClipboardManager
            // This replaces the current primary clip with plain text under the fixed description
            // "label".
            myClipboard.setPrimaryClip(ClipData.newPlainText("label",t))
        }
    }
}
