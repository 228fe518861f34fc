/*
 * Exercises the triangle, incircle, trigonometry and curve-area screens. Each test types values,
 * then compares derived fields, result views, warnings and enabled states. The texts helper reads
 * a row of fields in one call, so one assertion checks a whole ordered list. Refused or
 * non-numeric input blanks the derived fields and leaves result views at English captions such as
 * "Area: ". A warning names the bound that was broken.
 */
package app.geometry.prism

import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc2dTriangleTest {

    private fun ShapeScreen.texts(vararg ids: Int) = ids.map { text(it) }

    @Test fun triangle() {
        val s = ShapeScreen.open(R.string.triangle)
        s.type(R.id.e_a, "4"); s.type(R.id.e_b, "3"); s.type(R.id.e_c, "5")
        // α lies between a and c, β between a and b, γ between b and c; h is the height onto a
        assertEquals(listOf("36.8699°", "90°", "53.1301°", "3"), s.texts(R.id.e_alpha, R.id.e_beta, R.id.e_gamma, R.id.e_h))
        // The values fit a running along the x axis from 0 to 4, with the right-angle corner at 4
        // and height 3. That gives x̄ = (0 + 4 + 4)/3 = 2.6667 and ȳ = 3/3 = 1.
        assertEquals(listOf("6", "12", "2.6667", "1"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs, R.id.t_res_ys))
        // Once the three sides fix α, it is shown disabled and can no longer be typed.
        assertFalse(s.enabled(R.id.e_alpha))

        s.reset()
        s.type(R.id.e_a, "1"); s.type(R.id.e_b, "2"); s.type(R.id.e_c, "5")
        assertEquals("c must be < (a+b) = 3", s.error(R.id.warnC))
        // A refused triangle leaves only the caption in the result view.
        assertEquals("Area: ", s.text(R.id.t_res_area))
        // a flat triangle, h above b, and two angles that leave no room are refused
        s.reset()
        s.type(R.id.e_a, "1"); s.type(R.id.e_b, "2"); s.type(R.id.e_c, "3")
        assertEquals("c must be < (a+b) = 3", s.error(R.id.warnC))
        s.reset()
        s.type(R.id.e_b, "3"); s.type(R.id.e_c, "5"); s.type(R.id.e_h, "4")
        assertEquals("h must be ≤ b = 3", s.error(R.id.warnH))
        s.reset()
        s.type(R.id.e_a, "5"); s.type(R.id.e_alpha, "100"); s.type(R.id.e_beta, "100")
        // α + β = 200° leaves no room for γ. So b, c and the area stay blank, and no warning is
        // checked.
        assertEquals(listOf("", "", "Area: "), s.texts(R.id.e_b, R.id.e_c, R.id.t_res_area))
    }

    @Test fun equilateralTriangle() {
        val s = ShapeScreen.open(R.string.equilateral_triangle)
        s.type(R.id.e_a, "2")
        // For a = 2: h = a√3/2, area = a²√3/4 (both 1.7321), perimeter = 3a, and the centroid is
        // (a/2, h/3).
        assertEquals(listOf("1.7321", "1.7321", "6", "1", "0.5774"),
            s.texts(R.id.e_h, R.id.e_area, R.id.e_perimeter, R.id.e_xs, R.id.e_ys))
        assertFalse(s.enabled(R.id.e_h))

        // an entry that is no number resets the screen; the start of a number stays
        s.type(R.id.e_a, "-")
        assertEquals(listOf("-", "", "", ""), s.texts(R.id.e_a, R.id.e_h, R.id.e_area, R.id.e_ys))
        assertTrue(s.enabled(R.id.e_h))

        s.type(R.id.e_perimeter, "6")
        // A typed perimeter drives a back to 6/3 = 2.
        assertEquals(listOf("2", "1.7321"), s.texts(R.id.e_a, R.id.e_area))
    }

    @Test fun isoscelesTriangle() {
        val s = ShapeScreen.open(R.string.isosceles_triangle)
        s.type(R.id.e_b, "5"); s.type(R.id.e_h, "4")
        // a = 2√(b² − h²) = 6. The base angle is α = atan(4/3) and the apex angle is β = 180° −
        // 2α. Area = 6·4/2 and the centroid is (a/2, h/3).
        assertEquals(listOf("6", "53.1301°", "73.7398°"), s.texts(R.id.e_a, R.id.e_alpha, R.id.e_beta))
        assertEquals(listOf("12", "16", "3", "1.3333"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs, R.id.t_res_ys))

        s.type(R.id.e_h, "6")
        assertEquals("h must be < 5", s.error(R.id.warnH))
        // the pair stays refused while another field is typed in
        s.type(R.id.e_alpha, "30")
        // The refused pair b = 5, h = 6 is now reported from b's side.
        assertEquals("b must be > 6", s.error(R.id.warnB))
    }

    @Test fun rightTriangle() {
        val s = ShapeScreen.open(R.string.right_triangle)
        s.type(R.id.e_a, "3"); s.type(R.id.e_b, "4")
        // c = √(9 + 16), h = ab/c, m = a²/c and k = b²/c. α comes out with tan α = b/a = 4/3.
        assertEquals(listOf("5", "2.4", "1.8", "3.2", "53.1301°", "36.8699°"),
            s.texts(R.id.e_c, R.id.e_h, R.id.e_m, R.id.e_k, R.id.e_alpha, R.id.e_beta))
        assertEquals(listOf("6", "12"), s.texts(R.id.t_res_area, R.id.t_res_perimeter))

        s.reset()
        s.type(R.id.e_c, "5"); s.type(R.id.e_b, "6")
        assertEquals("b must be < 5", s.error(R.id.warnB))
        // h not below b, or an angle of 90° or more, is refused whichever field is typed next
        s.reset()
        s.type(R.id.e_h, "5"); s.type(R.id.e_b, "3"); s.type(R.id.e_alpha, "30")
        assertEquals("b must be > 5", s.error(R.id.warnB))
        s.reset()
        s.type(R.id.e_alpha, "100"); s.type(R.id.e_c, "5")
        assertEquals("α must be < 90", s.error(R.id.warnAlpha))
    }

    @Test fun incircle() {
        val s = ShapeScreen.open(R.string.incircle)
        s.type(R.id.e_a, "3"); s.type(R.id.e_b, "4"); s.type(R.id.e_c, "5")
        // α lies opposite a; c runs along the x axis from (0, 0)
        assertEquals(listOf("36.8699°", "53.1301°", "90°", "1", "2.5"),
            s.texts(R.id.e_alpha, R.id.e_beta, R.id.e_gamma, R.id.e_r, R.id.e_r_outer))
        // r = area / half-perimeter = 6/6 = 1, and R = c/2 because γ is 90°. The incentre x of 3
        // equals half-perimeter − a, and the circumcentre (2.5, 0) is the midpoint of c.
        assertEquals(listOf("12", "6", "3", "1", "2.5", "0"), s.texts(R.id.t_res_perimeter, R.id.t_res_area,
            R.id.t_res_xr, R.id.t_res_yr, R.id.t_res_xr_outer, R.id.t_res_yr_outer))
        assertFalse(s.enabled(R.id.e_gamma))
        s.click(R.id.b_copy_r_outer)
        assertEquals("2.5", s.clipboard())

        // two sides and the angle between them
        s.reset()
        s.type(R.id.e_b, "4"); s.type(R.id.e_c, "5"); s.type(R.id.e_alpha, "90")
        // a = √(4² + 5²) = 6.4031, R = a/2 because α is right, and area = b·c/2 = 10.
        assertEquals(listOf("6.4031", "3.2016", "10"), s.texts(R.id.e_a, R.id.e_r_outer, R.id.t_res_area))

        // one side and two angles
        s.reset()
        s.type(R.id.e_a, "3"); s.type(R.id.e_beta, "60"); s.type(R.id.e_gamma, "60")
        // β = γ = 60° forces α = 60° and b = c = a. Then r = a/(2√3) = 0.866 and R = a/√3 =
        // 1.7321.
        assertEquals(listOf("60°", "3", "3", "0.866", "1.7321"), s.texts(R.id.e_alpha, R.id.e_b, R.id.e_c, R.id.e_r, R.id.e_r_outer))
        s.type(R.id.e_gamma, "130")
        // With β = 60°, γ may reach at most 180 − 60 = 120, excluded.
        assertEquals("γ must be < 120°", s.error(R.id.warnGamma))
        assertEquals(listOf("", "", "Area: "), s.texts(R.id.e_b, R.id.e_r, R.id.t_res_area))

        s.reset()
        s.type(R.id.e_a, "1"); s.type(R.id.e_b, "2"); s.type(R.id.e_c, "5")
        assertEquals("c must be < (a+b) = 3", s.error(R.id.warnC))
        assertEquals(listOf("", "Incentre x: "), s.texts(R.id.e_alpha, R.id.t_res_xr))
    }

    @Test fun trigonometry() {
        val s = ShapeScreen.open(R.string.trigonometry)
        s.type(R.id.e_alpha_deg, "30")
        // β is the supplement 180° − α. Its sine matches α's, while its cosine, tangent and
        // cotangent flip sign. In radians, α = 30·π/180 = 0.5236.
        assertEquals(listOf("150°", "0.5236", "2.618"), s.texts(R.id.e_beta_deg, R.id.e_alpha_rad, R.id.e_beta_rad))
        assertEquals(listOf("0.5", "0.866", "0.5774", "1.7321"), s.texts(R.id.e_sin_alpha, R.id.e_cos_alpha, R.id.e_tan_alpha, R.id.e_cot_alpha))
        assertEquals(listOf("0.5", "-0.866", "-0.5774", "-1.7321"), s.texts(R.id.e_sin_beta, R.id.e_cos_beta, R.id.e_tan_beta, R.id.e_cot_beta))

        s.reset()
        s.type(R.id.e_sin_alpha, "2")
        assertEquals("sin(α) must be ≤ 1", s.error(R.id.warnSinAlpha))
        // No angle has a sine above 1, so α in degrees stays blank.
        assertEquals("", s.text(R.id.e_alpha_deg))
    }

    @Test fun quadraticFunction() {
        val s = ShapeScreen.open(R.string.quadratic_function)
        s.type(R.id.e_xp, "4"); s.type(R.id.e_yp, "3")
        // The values match the parabola y = yp·(x/xp)². The area under it is xp·yp/3 = 4, with
        // centroid (3xp/4, 3yp/10) = (3, 0.9). The rest of the 4 × 3 rectangle has area 8 and
        // centroid (1.5, 1.8).
        assertEquals(listOf("8", "4"), s.texts(R.id.e_area1, R.id.e_area2))
        assertEquals(listOf("1.5", "1.8", "3", "0.9"), s.texts(R.id.t_res_xs1, R.id.t_res_ys1, R.id.t_res_xs2, R.id.t_res_ys2))

        // a negative value counts as not given
        s.type(R.id.e_yp, "-3")
        assertEquals(listOf("", "", "Centroid x: "), s.texts(R.id.e_area1, R.id.e_area2, R.id.t_res_xs1))
        assertNull(s.error(R.id.warnYp))
    }

    @Test fun cubicFunction() {
        val s = ShapeScreen.open(R.string.cubic_function)
        s.type(R.id.e_xp, "2"); s.type(R.id.e_yp, "3")
        // For the cubic, the area under the curve is xp·yp/4 = 1.5, with centroid (4xp/5, 2yp/7) =
        // (1.6, 0.8571). The rest of the 2 × 3 rectangle has area 4.5 and centroid (0.8, 1.7143).
        assertEquals(listOf("4.5", "1.5"), s.texts(R.id.e_area1, R.id.e_area2))
        assertEquals(listOf("0.8", "1.7143", "1.6", "0.8571"), s.texts(R.id.t_res_xs1, R.id.t_res_ys1, R.id.t_res_xs2, R.id.t_res_ys2))

        s.type(R.id.e_xp, "abc")
        // Non-numeric xp clears both areas, and the centroids fall back to their captions.
        assertEquals(listOf("", "", "Centroid y: "), s.texts(R.id.e_area1, R.id.e_area2, R.id.t_res_ys2))
    }
}
