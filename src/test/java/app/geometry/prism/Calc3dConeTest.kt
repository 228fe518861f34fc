/*
 * Checks cone screens and other tapered or hollow solids: typed dimensions yield derived fields,
 * volume and surface results, clipboard text and warnings. Several tests show a result dropping to
 * its bare caption, such as "Volume: ", when an input is blank, a lone minus, zero, negative or
 * part of a refused pair. The pyramid tests show some entries leaving the last result standing
 * until reset. A refused pair keeps its warning while further fields are typed.
 */
package app.geometry.prism

import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc3dConeTest {

    @Test fun cone() {
        val s = ShapeScreen.open(R.string.cone)
        s.type(R.id.e_r, "3")
        s.type(R.id.e_h, "4")
        assertEquals("5", s.text(R.id.e_s))
        assertFalse(s.enabled(R.id.e_s))
        // r = 3, h = 4 gives s = √(9 + 16) = 5 and V = πr²h/3 = 12π. The surface is πr(r + s) =
        // 24π and the lateral surface is πrs = 15π.
        assertEquals("37.6991", s.text(R.id.t_res_volume))
        assertEquals("75.3982", s.text(R.id.t_res_surface))
        assertEquals("47.1239", s.text(R.id.t_res_surface_lateral))
        s.click(R.id.b_copy_volume)
        assertEquals("37.6991", s.clipboard())
        s.reset()
        s.type(R.id.e_r, "3")
        s.type(R.id.e_s, "2")
        // The slant has to exceed the radius, so s = 2 against r = 3 leaves the volume at its
        // caption.
        assertEquals("s must be > 3", s.error(R.id.warnS))
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
        // a refused pair stays refused while the third value is typed
        s.reset()
        s.type(R.id.e_s, "3"); s.type(R.id.e_r, "5"); s.type(R.id.e_h, "1")
        assertEquals("r must be < 3", s.error(R.id.warnR))
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
        // with r and s known, a typed h is worked out again; without r, h above s is refused
        s.reset()
        s.type(R.id.e_s, "3"); s.type(R.id.e_h, "5"); s.type(R.id.e_r, "1")
        // h is rebuilt as √(s² − r²) = √8, replacing the typed 5.
        assertEquals("2.8284", s.text(R.id.e_h))
        s.type(R.id.e_r, "")
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun truncatedCone() {
        val s = ShapeScreen.open(R.string.truncated_cone)
        s.type(R.id.e_r1, "4")
        s.type(R.id.e_r2, "1")
        s.type(R.id.e_k, "5")
        // h = √(k² − (r1 − r2)²) = √(25 − 9) = 4 and V = πh(r1² + r1·r2 + r2²)/3 = 28π. The
        // lateral surface is π(r1 + r2)k = 25π; the full surface adds π(16 + 1).
        assertEquals("4", s.text(R.id.e_h))
        assertEquals("87.9646", s.text(R.id.t_res_volume))
        assertEquals("131.9469", s.text(R.id.t_res_surface))
        assertEquals("78.5398", s.text(R.id.t_res_surface_lateral))
        s.reset()
        s.type(R.id.e_h, "4")
        s.type(R.id.e_k, "3")
        assertEquals("k must be > 4", s.error(R.id.warnK))
        s.type(R.id.e_r1, "2")
        assertEquals("k must be > 4", s.error(R.id.warnK))
        s.reset()
        s.type(R.id.e_r1, "4"); s.type(R.id.e_r2, "1"); s.type(R.id.e_k, "2"); s.type(R.id.e_h, "1")
        // With both radii known, the bound is k > r1 − r2 = 3 rather than k > h.
        assertEquals("k must be > 3", s.error(R.id.warnK))
        // a missing radius is worked out, not held against k or r1
        s.reset()
        s.type(R.id.e_r1, "4"); s.type(R.id.e_h, "3"); s.type(R.id.e_k, "3.5")
        // r2 = r1 − √(k² − h²) = 4 − √3.25 = 2.1972.
        assertEquals("2.1972", s.text(R.id.e_r2))
        s.reset()
        s.type(R.id.e_k, "5"); s.type(R.id.e_h, "4"); s.type(R.id.e_r1, "6")
        // The same rule with k typed first: r2 = 6 − √(25 − 16) = 3.
        assertEquals("3", s.text(R.id.e_r2))
    }

    @Test fun ellipticalCone() {
        val s = ShapeScreen.open(R.string.elliptical_cone)
        s.type(R.id.e_a, "3")
        s.type(R.id.e_b, "4")
        s.type(R.id.e_h, "4")
        // V = π·a·b·h/3 = 16π.
        assertEquals("50.2655", s.text(R.id.t_res_volume))
        assertEquals("58.0732", s.text(R.id.t_res_surface))
        s.type(R.id.e_h, "-")
        // A lone minus clears both volume and surface to their captions.
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
        assertEquals("Surface: ", s.text(R.id.t_res_surface))
        s.type(R.id.e_h, "-4")
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun obliqueCone() {
        val s = ShapeScreen.open(R.string.oblique_cone)
        s.type(R.id.e_r, "3")
        s.type(R.id.e_h, "4")
        // Same as the right cone, πr²h/3 = 12π. The volume field is output only.
        assertEquals("37.6991", s.text(R.id.e_volume))
        assertFalse(s.enabled(R.id.e_volume))
        s.reset()
        s.type(R.id.e_r, "-2")
        s.type(R.id.e_h, "4")
        assertEquals("", s.text(R.id.e_volume))
    }

    @Test fun truncatedEllipticalCone() {
        val s = ShapeScreen.open(R.string.truncated_elliptical_cone)
        for ((id, v) in listOf(R.id.e_a to "2", R.id.e_b to "2", R.id.e_c to "1", R.id.e_d to "1", R.id.e_h to "3")) s.type(id, v)
        // V = πh(ab + cd + √(abcd))/3 = π(4 + 1 + 2) = 7π.
        assertEquals("21.9911", s.text(R.id.t_res_volume))
        s.type(R.id.e_h, "0")
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun obliqueTruncatedCone() {
        val s = ShapeScreen.open(R.string.oblique_truncated_cone)
        s.type(R.id.e_r1, "2")
        s.type(R.id.e_r2, "1")
        s.type(R.id.e_h, "3")
        // V = πh(r1² + r1·r2 + r2²)/3 = 7π, the same as the elliptical frustum with equal
        // semi-axes.
        assertEquals("21.9911", s.text(R.id.t_res_volume))
        s.type(R.id.e_h, "-3")
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun pyramid() {
        val s = ShapeScreen.open(R.string.pyramid)
        s.type(R.id.e_a, "6")
        s.type(R.id.e_b, "4")
        s.type(R.id.e_h, "5")
        assertEquals("40", s.text(R.id.t_res_volume))
        assertEquals("79.6348", s.text(R.id.t_res_surface))
        // V = abh/3 = 40. Each face pair has its own slant: √(h² + 2²) over side a and √(h² + 3²)
        // over side b. That gives a lateral surface of 6·√29 + 4·√34.
        assertEquals("55.6348", s.text(R.id.t_res_surface_lateral))
        assertEquals("24", s.text(R.id.t_res_surface_base))
        s.type(R.id.e_h, "0")
        // Here h = 0 leaves the earlier volume showing; only reset brings back the caption.
        assertEquals("40", s.text(R.id.t_res_volume))
        s.reset()
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun pyramidTruncated() {
        val s = ShapeScreen.open(R.string.pyramid_truncated)
        for ((id, v) in listOf(R.id.e_a1 to "4", R.id.e_b1 to "4", R.id.e_a2 to "2", R.id.e_b2 to "2", R.id.e_h to "1")) s.type(id, v)
        // V = h(16 + 4 + √(16·4))/3 = 28/3. Each of the four trapezoid faces has slant √(1 + 1)
        // and area 3·√2.
        assertEquals("9.3333", s.text(R.id.t_res_volume))
        assertEquals("36.9706", s.text(R.id.t_res_surface))
        assertEquals("16.9706", s.text(R.id.t_res_surface_lateral))
        assertEquals("20", s.text(R.id.t_res_surface_base))
        s.type(R.id.e_h, ".")
        // A lone decimal point also keeps the last volume.
        assertEquals("9.3333", s.text(R.id.t_res_volume))
        s.reset()
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun hollowCylinder() {
        val s = ShapeScreen.open(R.string.hollow_cylinder)
        s.type(R.id.e_r_outer, "3")
        s.type(R.id.e_r, "1")
        s.type(R.id.e_h, "2")
        assertEquals("2", s.text(R.id.e_t))
        assertFalse(s.enabled(R.id.e_t))
        // t = R − r = 2 and V = π(R² − r²)h = 16π. The lateral surface is 2π(R + r)h = 16π; the
        // full surface adds 2π(R² − r²).
        assertEquals("50.2655", s.text(R.id.t_res_volume))
        assertEquals("100.531", s.text(R.id.t_res_surface))
        assertEquals("50.2655", s.text(R.id.t_res_surface_lateral))
        s.reset()
        s.type(R.id.e_r_outer, "3")
        s.type(R.id.e_r, "4")
        assertEquals("r must be ≤ 3", s.error(R.id.warnR))
        s.type(R.id.e_h, "2")
        assertEquals("Volume: ", s.text(R.id.t_res_volume))
    }

    @Test fun pipe() {
        val s = ShapeScreen.open(R.string.pipe)
        for ((id, v) in listOf(R.id.e_a1 to "10", R.id.e_b1 to "6", R.id.e_a2 to "8", R.id.e_h to "5")) s.type(id, v)
        assertEquals("1", s.text(R.id.e_t))
        assertEquals("4", s.text(R.id.e_b2))
        // t = (a1 − a2)/2 = 1 and b2 = b1 − 2t = 4, so V = (10·6 − 8·4)·5 = 140. The lateral
        // surface is 2(a1 + b1)h + 2(a2 + b2)h = 280; the full surface adds twice 28.
        assertEquals("140", s.text(R.id.t_res_volume))
        assertEquals("336", s.text(R.id.t_res_surface))
        assertEquals("280", s.text(R.id.t_res_surface_lateral))
        s.reset()
        s.type(R.id.e_a2, "8")
        s.type(R.id.e_a1, "5")
        assertEquals("a1 must be > 8", s.error(R.id.warnA1))
    }
}
