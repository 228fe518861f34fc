/*
 * Runs the quadrilateral prism screens. Values typed into the base fields and the prism height
 * e_h_prism give the base's derived sides and angles, base and lateral surface, volume and total
 * surface. The right trapezoid and parallelogram prisms repeat the 2D trapezoid and parallelogram
 * figures and bounds. reset also clears the prism height. Strings are read through the screen's
 * activity.
 */
package app.geometry.prism

import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc3dQuadPrismTest {

    @Test fun trapezoidalStack() {
        val s = ShapeScreen.open(R.string.trapezoidal_prism)
        s.type(R.id.e_a, "4"); s.type(R.id.e_b, "3"); s.type(R.id.e_c, "2"); s.type(R.id.e_d, "1"); s.type(R.id.e_h, "5")
        assertEquals("30", s.text(R.id.t_res_volume))
        s.click(R.id.b_copy_volume)
        // The clipboard receives the bare number, without the caption.
        assertEquals("30", s.clipboard())
        // a zero counts as missing: the volume falls back to its caption
        s.type(R.id.e_h, "0")
        assertEquals(s.activity.getString(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun rightTrapezoidPrism() {
        val s = ShapeScreen.open(R.string.right_trapezoid_prism)
        s.type(R.id.e_a, "10"); s.type(R.id.e_c, "4"); s.type(R.id.e_b, "5"); s.type(R.id.e_d, "5"); s.type(R.id.e_h_prism, "10")
        // Same base as the 2D trapezoid: overhang (10 − 4)/2 = 3, h = 4, and α = β = atan(4/3).
        assertEquals(listOf("4", "53.1301°", "53.1301°"), listOf(s.text(R.id.e_h), s.text(R.id.e_alpha), s.text(R.id.e_beta)))
        // Base = 28, lateral = base perimeter 24 × prism height 10 = 240, V = 28·10, and surface =
        // 240 + 2·28.
        assertEquals(listOf("28", "240", "280", "296"), listOf(s.text(R.id.t_res_surface_base),
            s.text(R.id.t_res_surface_lateral), s.text(R.id.t_res_volume), s.text(R.id.t_res_surface)))
        assertEquals(listOf("3", "3", "8.0623", "8.0623"), listOf(s.text(R.id.t_res_m), s.text(R.id.t_res_k),
            s.text(R.id.t_res_d1), s.text(R.id.t_res_d2)))
        s.reset()
        assertEquals("", s.text(R.id.e_h_prism))
        s.type(R.id.e_alpha, "100")
        assertEquals("α " + s.activity.getString(R.string.must_be) + " < 90°", s.error(R.id.warnAlpha))
        // After the refused α, β is still shown disabled.
        assertFalse(s.enabled(R.id.e_beta))
    }

    @Test fun rightTrapezoidPrismSideRules() {
        val s = ShapeScreen.open(R.string.right_trapezoid_prism)
        val mustBe = s.activity.getString(R.string.must_be)
        // b below √(a² + h²) is allowed
        s.type(R.id.e_a, "3"); s.type(R.id.e_h, "4"); s.type(R.id.e_b, "4")
        assertNull(s.error(R.id.warnB))
        s.reset()
        // a must exceed √(b² − h²) = 3
        s.type(R.id.e_b, "5"); s.type(R.id.e_h, "4"); s.type(R.id.e_a, "3")
        assertEquals("a $mustBe > 3", s.error(R.id.warnA))
    }

    @Test fun rightParallelogramPrism() {
        val s = ShapeScreen.open(R.string.right_paralellogram_prism)
        s.type(R.id.e_a, "3"); s.type(R.id.e_b, "4"); s.type(R.id.e_alpha, "60"); s.type(R.id.e_h_prism, "10")
        // a = 3, b = 4, α = 60° gives h = b·sin α = 3.4641, d1 = √(9 + 16 + 12) and d2 = √(9 + 16
        // − 12).
        assertEquals(listOf("120°", "3.4641", "6.0828", "3.6056"), listOf(s.text(R.id.e_beta), s.text(R.id.e_h),
            s.text(R.id.e_d1), s.text(R.id.e_d2)))
        // Base = a·h, lateral = 2(a + b)·10 = 140, V = base·10, and surface = 140 + 2·10.3923.
        assertEquals(listOf("10.3923", "140", "103.923", "160.7846"), listOf(s.text(R.id.t_res_surface_base),
            s.text(R.id.t_res_surface_lateral), s.text(R.id.t_res_volume), s.text(R.id.t_res_surface)))
        s.reset()
        assertEquals("", s.text(R.id.e_h_prism))
        s.type(R.id.e_alpha, "200")
        assertEquals("α " + s.activity.getString(R.string.must_be) + " < 180°", s.error(R.id.warnAlpha))
        assertFalse(s.enabled(R.id.e_beta))
        s.reset()
        s.type(R.id.e_a, "6"); s.type(R.id.e_h, "4"); s.type(R.id.e_d1, "5")
        // The same obtuse case as the 2D parallelogram: b = √(3² + 4²) and α = 180° − atan(4/3).
        assertEquals(listOf("126.8699°", "5"), listOf(s.text(R.id.e_alpha), s.text(R.id.e_b)))
    }
}
