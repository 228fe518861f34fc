/*
 * Covers barrels and prism-like solids. Values are typed in sequence, and expected warnings are
 * built from the must_be string so they follow the screen's wording. Besides the numbers, the
 * tests check where a refused pair's bound is reported and that clearing r frees d again. They
 * also check that blank, zero, negative or lone-sign inputs bring results back to their captions.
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
import org.robolectric.RuntimeEnvironment
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc3dPrismTest {

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    private val mustBe get() = str(R.string.must_be)

    @Test fun barrel() {
        val s = ShapeScreen.open(R.string.barrel)
        s.type(R.id.e_r, "1"); s.type(R.id.e_r_outer, "2"); s.type(R.id.e_h, "3")
        // r = 1, R = 2, h = 3. The elliptical volume is πh(2R² + r²)/3 = 9π and the parabolic
        // volume is πh(8R² + 4Rr + 3r²)/15 = 43π/5. The base is πr² = π, and surface = lateral +
        // 2·base.
        assertEquals(listOf("2", "4", "28.2743", "27.0177", "40.2647", "33.9815", "3.1416"),
            listOf(R.id.e_d, R.id.e_d_outer, R.id.e_volume_elliptical, R.id.e_volume_parabolic,
                R.id.t_res_surface, R.id.t_res_surface_lateral, R.id.t_res_surface_base).map(s::text))
        // deleting r frees its partner d again
        s.type(R.id.e_r, "")
        assertTrue(s.enabled(R.id.e_d)); assertEquals("", s.text(R.id.e_d))
        s.reset()
        s.type(R.id.e_r, "1"); s.type(R.id.e_h, "3"); s.type(R.id.e_volume_elliptical, "2")
        // The lower bound equals πr²h/3 = π for r = 1 and h = 3.
        assertEquals("${str(R.string.volume_elliptical)} $mustBe ≥ 3.1416", s.error(R.id.warnVolumeElliptical))
        // the middle diameter's bound shows under its own field
        s.reset()
        s.type(R.id.e_h, "3"); s.type(R.id.e_volume_elliptical, "28.2743"); s.type(R.id.e_d_outer, "10")
        // Taking the elliptical formula with r = 0 gives R² = 3V/(2πh) = 4.5, so D ≤ 2·√4.5 =
        // 4.2426.
        assertEquals("D $mustBe ≤ 4.2426", s.error(R.id.warnDOuter)); assertNull(s.error(R.id.warnD))
        s.reset()
        s.type(R.id.e_h, "3"); s.type(R.id.e_volume_parabolic, "27.0177"); s.type(R.id.e_d_outer, "10")
        // Likewise, 8R² = 15V/(πh) = 43 gives D ≤ 2·√(43/8) = 4.6368.
        assertEquals("D $mustBe ≤ 4.6368", s.error(R.id.warnDOuter)); assertNull(s.error(R.id.warnD))
    }

    @Test fun barrelAsymmetric() {
        val s = ShapeScreen.open(R.string.barrel_asymetric)
        s.type(R.id.e_r1, "1"); s.type(R.id.e_r2, "2"); s.type(R.id.e_r_outer, "3"); s.type(R.id.e_h, "4")
        assertEquals(listOf("2", "4", "6", "85.8702", "81.6814", "86.3751", "70.6671", "12.5664"),
            listOf(R.id.e_d1, R.id.e_d2, R.id.e_d_outer, R.id.t_res_volume_elliptical, R.id.t_res_volume_parabolic,
                R.id.t_res_surface, R.id.t_res_surface_lateral, R.id.t_res_surface_base).map(s::text))
        s.type(R.id.e_h, ".")
        // A lone point drops the elliptical volume to its caption alone.
        assertEquals(str(R.string.volume_elliptical), s.text(R.id.t_res_volume_elliptical))
    }

    @Test fun rightPrism() {
        val s = ShapeScreen.open(R.string.right_prism)
        s.type(R.id.e_h, "2"); s.type(R.id.e_b, "3"); s.type(R.id.e_p, "4")
        // V = b·h = 6, lateral = p·h = 8, and surface = 2b + lateral = 14.
        assertEquals(listOf("6", "14", "8"),
            listOf(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral).map(s::text))
        s.type(R.id.e_h, "-")
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
        s.type(R.id.e_h, "2"); s.type(R.id.e_p, "")
        // Without p only the surfaces fall back, because the volume needs just b and h.
        assertEquals(listOf("6", str(R.string.surface), str(R.string.surfaceLateral)),
            listOf(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral).map(s::text))
    }

    @Test fun obliquePrism() {
        val s = ShapeScreen.open(R.string.oblique_prism)
        s.type(R.id.e_h, "3"); s.type(R.id.e_k, "5"); s.type(R.id.e_b, "4"); s.type(R.id.e_p, "8")
        // V = b·h = 12. The lateral surface uses the slant edge, p·k = 40, and surface = 2b + 40.
        assertEquals(listOf("12", "48", "40"),
            listOf(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral).map(s::text))
        s.type(R.id.e_h, "6")
        // The height must stay below the slant edge k.
        assertEquals("h $mustBe < 5", s.error(R.id.warnH))
        s.type(R.id.e_b, "5")
        // The refused pair h = 6, k = 5 is now reported under k while b is typed.
        assertEquals("k $mustBe > 6", s.error(R.id.warnK))
    }

    @Test fun frustum() {
        val s = ShapeScreen.open(R.string.frustum)
        s.type(R.id.e_h, "3"); s.type(R.id.e_b, "4"); s.type(R.id.e_t, "1")
        // V = h(b + t + √(b·t))/3 = 1·(4 + 1 + 2) = 7.
        assertEquals("7", s.text(R.id.t_res_volume))
        s.click(R.id.b_copy_volume)
        assertEquals("7", s.clipboard())
        s.type(R.id.e_h, "0")
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
        s.type(R.id.e_h, "3"); s.type(R.id.e_t, "-1")
        // Zero height and a negative top area both leave only the caption.
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun prismatoid() {
        val s = ShapeScreen.open(R.string.prismatoid)
        s.type(R.id.e_h, "6"); s.type(R.id.e_b, "4"); s.type(R.id.e_t, "1"); s.type(R.id.e_m, "2")
        // V = h(b + 4m + t)/6 = 6·13/6 = 13, and m = 0 counts as missing.
        assertEquals("13", s.text(R.id.t_res_volume))
        s.type(R.id.e_m, "0")
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun rightTriangularPrism() {
        val s = ShapeScreen.open(R.string.right_triprism)
        s.type(R.id.e_a, "3"); s.type(R.id.e_b, "4"); s.type(R.id.e_h, "10")
        assertEquals("5", s.text(R.id.e_c)); assertFalse(s.enabled(R.id.e_c))
        // c = √(9 + 16) is worked out and disabled. Base = 3·4/2, lateral = (3 + 4 + 5)·10, and
        // the surface adds 2·6.
        assertEquals(listOf("60", "132", "120", "6"), listOf(R.id.t_res_volume, R.id.t_res_surface,
            R.id.t_res_surface_lateral, R.id.t_res_surface_base).map(s::text))
        s.reset()
        s.type(R.id.e_a, "5"); s.type(R.id.e_c, "4")
        // c is the longest side here, so it must exceed a.
        assertEquals("c $mustBe > 5", s.error(R.id.warnC))
        s.type(R.id.e_h, "10")
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun triangularPrism() {
        val s = ShapeScreen.open(R.string.triangular_prism)
        s.type(R.id.e_a, "3"); s.type(R.id.e_b, "4"); s.type(R.id.e_c, "5"); s.type(R.id.e_h, "10")
        // Sides 3, 4, 5 give the same figures as the right triangular prism.
        assertEquals(listOf("60", "132", "120", "6"), listOf(R.id.t_res_volume, R.id.t_res_surface,
            R.id.t_res_surface_lateral, R.id.t_res_surface_base).map(s::text))
        // isosceles base from b and its height: a = c = 5, surface = 2·12 + 16·10
        s.reset()
        s.type(R.id.e_b, "6"); s.type(R.id.e_hb, "4"); s.type(R.id.e_h, "10")
        assertEquals(listOf("5", "5", "120", "184"), listOf(R.id.e_a, R.id.e_c, R.id.t_res_volume, R.id.t_res_surface).map(s::text))
        s.reset()
        s.type(R.id.e_b, "2"); s.type(R.id.e_c, "3"); s.type(R.id.e_a, "5")
        // The bound is strict: a equal to b + c is refused.
        assertEquals("a $mustBe < (b+c) = 5", s.error(R.id.warnA))
        // the longest side is checked whichever field is typed last
        s.reset()
        s.type(R.id.e_a, "1"); s.type(R.id.e_b, "10"); s.type(R.id.e_c, "2"); s.type(R.id.e_h, "5")
        assertEquals("b $mustBe < (a+c) = 3", s.error(R.id.warnB))
        s.reset()
        s.type(R.id.e_a, "1"); s.type(R.id.e_c, "1"); s.type(R.id.e_hb, "4"); s.type(R.id.e_b, "6")
        // With b and hb typed, the base shown is b·hb/2 = 6·4/2.
        assertEquals("12", s.text(R.id.t_res_surface_base))
        s.type(R.id.e_hb, ""); s.type(R.id.e_hb, "3")
        // Clearing and retyping hb recomputes the base as 6·3/2.
        assertEquals("9", s.text(R.id.t_res_surface_base))
    }

    @Test fun wedge() {
        val s = ShapeScreen.open(R.string.wedge)
        s.type(R.id.e_a, "4"); s.type(R.id.e_b, "3"); s.type(R.id.e_c, "2"); s.type(R.id.e_h, "6")
        // V = b·h·(2a + c)/6 = 3·6·10/6 = 30. These results carry their caption before the number.
        assertEquals(str(R.string.volume) + "30", s.text(R.id.t_res_volume))
        assertEquals(str(R.string.surface) + "67.3562", s.text(R.id.t_res_surface))
        s.type(R.id.e_c, "0")
        // c = 0 counts as missing.
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun regularPrism() {
        val s = ShapeScreen.open(R.string.prism_regular)
        s.type(R.id.e_n, "6"); s.type(R.id.e_a, "2"); s.type(R.id.e_h, "3")
        // The hexagon base is n·a²/(4·tan(π/n)) = 24/(4·0.5774) = 10.3923. V = base·h, lateral =
        // n·a·h = 36, and surface = lateral + 2·base.
        assertEquals(listOf("31.1769", "56.7846", "36", "10.3923"), listOf(R.id.t_res_volume, R.id.t_res_surface,
            R.id.t_res_surface_lateral, R.id.t_res_surface_base).map(s::text))
        s.type(R.id.e_n, "2")
        // Fewer than three sides is refused and clears the volume.
        assertEquals("n $mustBe ≥ 3", s.error(R.id.warnN))
        assertEquals(str(R.string.volume), s.text(R.id.t_res_volume))
    }
}
