package app.geometry.prism

import app.geometry.LockedShapeFragment
import app.geometry.util.DecimalFormatHolder
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_prism.*
import sk.dorvaro.geometryad.R
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class PrismCalculatorFragment : LockedShapeFragment() {

    private var sideA: Double = 0.0
    private var sideB: Double = 0.0
    private var sideC: Double = 0.0
    private var sideD: Double = 0.0
    private var inputD: Double = 0.0
    private var angleAlpha: Double = 0.0
    private var angleBeta: Double = 0.0
    private var inputHPrism: Double = 0.0

    /**
     * Writes the results for the base trapezoid. Parameter h is the base's own height. Volume and
     * surfaces use the prism height from inputHPrism.
     */
    private fun showResults(
        a: Double,
        b: Double,
        c: Double,
        d: Double,
        h: Double,
        alpha: Double,
        beta: Double
    ) {
        // Example: a=6, c=4, h=2 gives s1=10. This area takes priority, and s3 is shown only when
        // s1 is not positive.
        val s1 = (a + c) * h / 2 // base from the parallel sides a, c and height h
        // Each term is ½·x·y·sin θ of a triangle. Beta is taken as the angle between b and c, and
        // alpha as the angle between a and d.
        var s3 = b * c * sin(angleToRadians(beta)) + a * d * sin(angleToRadians(alpha))
        s3 *= 0.5 // base as the sum of two triangles
        val m = b * cos(angleToRadians(beta))
        // Example: b=2, beta=60 gives m=1. With a=6 and c=4, k=1 and l=5.
        val k = a - c - m
        val l = a - m
        val h2 = h * h
        val d1 = sqrt(l * l + h2)
        // The expression a - k equals c + m. In the example, d1 and d2 are both sqrt(29), about
        // 5.39.
        val d2 = sqrt((a - k) * (a - k) + h2)

        // surface base
        if (s1 > 0) {
            t_res_surface_base.text = StringBuilder()
                .append(DecimalFormatHolder.decimalFormat.format(s1))
                .append(ShapeCommon.getUnitSuffix(2)).toString()
            // With no positive prism height, lateral, volume and total keep their earlier text.
            // The lateral surface is the prism height times the perimeter a+b+c+d, and the total
            // adds two bases. Example: height 3 and s1=10 give a volume of 30.
            if (inputHPrism > 0) {
                t_res_surface_lateral.text = StringBuilder()
                    .append(DecimalFormatHolder.decimalFormat.format(inputHPrism * (a + b + c + d)))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
                t_res_volume.text = StringBuilder()
                    .append(DecimalFormatHolder.decimalFormat.format(inputHPrism * s1))
                    .append(ShapeCommon.getUnitSuffix(3)).toString()
                t_res_surface.text = StringBuilder()
                    .append(DecimalFormatHolder.decimalFormat.format(inputHPrism * (a + b + c + d) + 2 * s1))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
            }
        } else if (s3 > 0) {
            t_res_surface_base.text = StringBuilder()
                .append(DecimalFormatHolder.decimalFormat.format(s3))
                .append(ShapeCommon.getUnitSuffix(2)).toString()
            if (inputHPrism > 0) {
                t_res_surface_lateral.text = StringBuilder()
                    .append(DecimalFormatHolder.decimalFormat.format(inputHPrism * (a + b + c + d)))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
                t_res_volume.text = StringBuilder()
                    .append(DecimalFormatHolder.decimalFormat.format(inputHPrism * s3))
                    .append(ShapeCommon.getUnitSuffix(3)).toString()
                t_res_surface.text = StringBuilder()
                    .append(DecimalFormatHolder.decimalFormat.format(inputHPrism * (a + b + c + d) + 2 * s3))
                    .append(ShapeCommon.getUnitSuffix(2)).toString()
            }
        }

        // lines
        t_res_m.text = StringBuilder()
            .append(DecimalFormatHolder.decimalFormat.format(m))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
        t_res_k.text = StringBuilder()
            .append(DecimalFormatHolder.decimalFormat.format(k))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
        t_res_d1.text = StringBuilder()
            .append(DecimalFormatHolder.decimalFormat.format(d1))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
        t_res_d2.text = StringBuilder()
            .append(DecimalFormatHolder.decimalFormat.format(d2))
            .append(ShapeCommon.getUnitSuffix(0)).toString()
    }

    /**
     * Clears an input only if its stored value is 0.0 and it is enabled and not focused, so text
     * being typed is kept. Result views always go back to their captions.
     */
    private fun resetInputs() {
        if (sideA == 0.0 && !e_a.isFocused && e_a.isEnabled) {
            e_a.text?.clear()
        }
        if (sideB == 0.0 && !e_b.isFocused && e_b.isEnabled) {
            e_b.text?.clear()
        }
        if (sideC == 0.0 && !e_h.isFocused && e_h.isEnabled) {
            e_h.text?.clear()
        }
        if (sideD == 0.0 && !e_c.isFocused && e_c.isEnabled) {
            e_c.text?.clear()
        }
        if (inputD == 0.0 && !e_d.isFocused && e_d.isEnabled) {
            e_d.text?.clear()
        }
        if (angleAlpha == 0.0 && !e_alpha.isFocused && e_alpha.isEnabled) {
            e_alpha.text?.clear()
        }
        if (angleBeta == 0.0 && !e_beta.isFocused && e_beta.isEnabled) {
            e_beta.text?.clear()
        }
        if (inputHPrism == 0.0 && !e_h_prism.isFocused && e_h_prism.isEnabled) {
            e_h_prism.text?.clear()
        }
        t_res_volume.text = C(R.string.volume)
        t_res_surface.text = C(R.string.surface)
        t_res_surface_lateral.text = C(R.string.surfaceLateral)
        t_res_surface_base.text = C(R.string.surfaceBase)
        t_res_d1.text = C(R.string.diagonal)
        t_res_d2.text = C(R.string.diagonal)
        t_res_k.text = C(R.string.component)
        t_res_m.text = C(R.string.component)
    }
}
