/*
 * Drives the parallelogram and trapezoid screens through ShapeScreen. Each test opens a screen by
 * a string resource id, types values into edit fields, then reads back the derived fields, result
 * views, warnings and enabled states. The order of the type calls decides which fields are inputs
 * and which are worked out. reset clears the screen between cases within one test.
 */
package app.geometry.prism

import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc2dQuadTest {

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun parallelogram() {
        val s = ShapeScreen.open(R.string.parallelogram)
        s.type(R.id.e_a, "5")
        s.type(R.id.e_b, "3")
        s.type(R.id.e_alpha, "60")
        // a = 5, b = 3, α = 60° gives β = 180 − 60, h = b·sin α = 2.5981, d1 = √(25 + 9 + 15) = 7
        // and d2 = √(25 + 9 − 15) = 4.3589. Area = a·h, perimeter = 2(a + b), xS = (a + b·cos α)/2
        // = 3.25 and yS = h/2.
        assertEquals("120°", s.text(R.id.e_beta))
        assertEquals("2.5981", s.text(R.id.e_h))
        assertEquals("7", s.text(R.id.e_d1))
        assertEquals("4.3589", s.text(R.id.e_d2))
        assertEquals("12.9904", s.text(R.id.t_res_area))
        assertEquals("16", s.text(R.id.t_res_perimeter))
        assertEquals("3.25", s.text(R.id.t_res_xs))
        assertEquals("1.299", s.text(R.id.t_res_ys))
        s.click(R.id.b_copy_area)
        assertEquals("12.9904", s.clipboard())

        s.reset()
        s.type(R.id.e_alpha, "200")
        assertEquals("α ${str(R.string.must_be)} < 180°", s.error(R.id.warnAlpha))
        assertFalse(s.enabled(R.id.e_beta))

        // d1 reaching less far than a: α is obtuse
        s.reset()
        s.type(R.id.e_a, "6"); s.type(R.id.e_h, "4"); s.type(R.id.e_d1, "5")
        // h = 4 and d1 = 5 give d1 a horizontal reach of 3, so b = √(3² + 4²) = 5 and α = 180° −
        // atan(4/3).
        assertEquals("126.8699°", s.text(R.id.e_alpha))
        assertEquals("5", s.text(R.id.e_b))
        s.reset()
        s.type(R.id.e_a, "3"); s.type(R.id.e_b, "4"); s.type(R.id.e_d2, "8")
        // 8 lies above a + b = 7, so it breaks the range a triangle with sides a, b and d2 allows.
        assertEquals("d2 ${str(R.string.must_be)} ≤ (a + b) = 7, >= abs(a - b) = 1", s.error(R.id.warnD2))
    }

    /** Side a and both diagonals: the angle reaches showResults in radians, so xS is right. */
    @Test
    fun parallelogramFromSideAndDiagonals() {
        val s = ShapeScreen.open(R.string.parallelogram)
        s.type(R.id.e_a, "3")
        s.type(R.id.e_d1, "5")
        s.type(R.id.e_d2, "5")
        // b² = (d1² + d2²)/2 − a² = 25 − 9 = 16. Equal diagonals make α right, so area = 3·4 and
        // xS = a/2.
        assertEquals("4", s.text(R.id.e_b))
        assertEquals("90°", s.text(R.id.e_alpha))
        assertEquals("12", s.text(R.id.t_res_area))
        assertEquals("1.5", s.text(R.id.t_res_xs))
    }

    @Test
    fun trapezoid() {
        val s = ShapeScreen.open(R.string.trapezoid)
        s.type(R.id.e_a, "10")
        s.type(R.id.e_c, "4")
        s.type(R.id.e_b, "5")
        s.type(R.id.e_d, "5")
        // The overhang on each side is (10 − 4)/2 = 3, so h = √(25 − 9) = 4 and α = β = atan(4/3).
        // Area = 14/2·4 = 28 and yS = h(a + 2c)/(3(a + c)) = 72/42. k and m both equal the
        // overhang, and each diagonal is √(7² + 4²).
        assertEquals("4", s.text(R.id.e_h))
        assertEquals("53.1301°", s.text(R.id.e_alpha))
        assertEquals("53.1301°", s.text(R.id.e_beta))
        assertEquals("28", s.text(R.id.t_res_area))
        // Unlike the parallelogram, these result views are compared as caption plus number.
        assertEquals(str(R.string.perimeter) + "24", s.text(R.id.t_res_perimeter))
        assertEquals(str(R.string.centroidX) + "5", s.text(R.id.t_res_xs))
        assertEquals(str(R.string.centroidY) + "1.7143", s.text(R.id.t_res_ys))
        assertEquals(str(R.string.component) + "3", s.text(R.id.t_res_k))
        assertEquals(str(R.string.component) + "3", s.text(R.id.t_res_m))
        assertEquals(str(R.string.diagonal) + "8.0623", s.text(R.id.t_res_d1))
        assertEquals(str(R.string.diagonal) + "8.0623", s.text(R.id.t_res_d2))

        s.reset()
        s.type(R.id.e_alpha, "100")
        assertEquals("α ${str(R.string.must_be)} < 90°", s.error(R.id.warnAlpha))
        assertFalse(s.enabled(R.id.e_beta))
    }
}
