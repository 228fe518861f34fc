/*
 * Robolectric tests that drive plane-shape calculators through ShapeScreen. Each one opens a
 * screen by its name resource, types into fields, then checks field texts, warnings, enabled state
 * and the clipboard. Cases within a test are separated by reset, so typed values never carry over.
 * The expected strings show up to four decimals with trailing zeros dropped.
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
class Calc2dBasicTest {

    /**
     * Reads the texts in the order given, so one assertEquals covers several fields.
     */
    private fun ShapeScreen.texts(vararg ids: Int) = ids.map { text(it) }

    @Test fun square() {
        val s = ShapeScreen.open(R.string.square)
        s.type(R.id.e_a, "2")
        // Side 2 gives diagonal 2√2 ≈ 2.8284, area 4, perimeter 8 and centre (1, 1).
        assertEquals(listOf("2.8284", "4", "8", "1", "1"), s.texts(R.id.e_d, R.id.e_area, R.id.e_perimeter, R.id.e_xs, R.id.e_ys))
        // A computed field is disabled.
        assertFalse(s.enabled(R.id.e_d))
        // "-" does not parse: every other field is cleared and editable again, "-" stays to be typed on
        s.type(R.id.e_a, "-")
        assertEquals(listOf("-", "", "", "", "", ""), s.texts(R.id.e_a, R.id.e_d, R.id.e_area, R.id.e_perimeter, R.id.e_xs, R.id.e_ys))
        assertTrue(s.enabled(R.id.e_d))
    }

    @Test fun rectangle() {
        val s = ShapeScreen.open(R.string.rectangle)
        s.type(R.id.e_a, "3")
        s.type(R.id.e_b, "4")
        // With a = 3 and b = 4, d = 5, α = atan(4/3) ≈ 53.1301° and β = 90° − α.
        assertEquals(listOf("5", "53.1301°", "36.8699°"), s.texts(R.id.e_d, R.id.e_alpha, R.id.e_beta))
        // Area 3·4, perimeter 2·(3+4), and centre (a/2, b/2).
        assertEquals(listOf("12", "14", "1.5", "2"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs, R.id.t_res_ys))
        s.reset()
        s.type(R.id.e_a, "5")
        s.type(R.id.e_d, "3")
        // A diagonal shorter than the side is refused, and the area keeps its label text.
        assertEquals("d must be > a (5.0)", s.error(R.id.warnD))
        assertEquals("Area: ", s.text(R.id.t_res_area))
        // an angle of 90° or more gives no results, and its warning goes with it
        s.reset()
        s.type(R.id.e_a, "3")
        s.type(R.id.e_alpha, "120")
        assertEquals(listOf("", "Area: "), s.texts(R.id.e_d, R.id.t_res_area))
        s.type(R.id.e_alpha, "")
        assertNull(s.error(R.id.warnAlpha))
        s.reset()
        s.type(R.id.e_d, "10")
        s.type(R.id.e_alpha, "120")
        assertEquals(listOf("", "Area: "), s.texts(R.id.e_a, R.id.t_res_area))
        s.reset()
        s.type(R.id.e_beta, "120")
        s.type(R.id.e_beta, "")
        assertNull(s.error(R.id.warnBeta))
    }

    @Test fun circle() {
        val s = ShapeScreen.open(R.string.circle)
        s.type(R.id.e_r, "2")
        // For r = 2, πr² and 2πr are both 12.5664.
        assertEquals(listOf("4", "12.5664", "12.5664", "2", "2"), s.texts(R.id.e_d, R.id.e_area, R.id.e_perimeter, R.id.t_res_xs, R.id.t_res_ys))
        s.type(R.id.e_r, "-")
        assertEquals(listOf("-", "", ""), s.texts(R.id.e_r, R.id.e_d, R.id.e_area))
        assertTrue(s.enabled(R.id.e_area))
    }

    @Test fun circularSector() {
        val s = ShapeScreen.open(R.string.circle_sector)
        s.type(R.id.e_r, "1")
        s.type(R.id.e_alpha, "90")
        // r = 1 and α = 90° give arc π/2 and chord √2.
        assertEquals(listOf("1.5708", "1.4142"), s.texts(R.id.e_a, R.id.e_h))
        // Area π/4, and perimeter as arc plus 2r: 1.5708 + 2 = 3.5708.
        assertEquals(listOf("0.7854", "3.5708", "0.6002"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs))
        s.reset()
        s.type(R.id.e_r, "1")
        s.type(R.id.e_h, "3")
        // The chord can be at most the diameter 2r.
        assertEquals("h must be ≤ 2", s.error(R.id.warnH))
        // large values: the angle is still found from h and a
        s.reset()
        s.type(R.id.e_h, "86.6025")
        s.type(R.id.e_a, "104.7198")
        // r = 50 and α = 120° give arc 50·2π/3 ≈ 104.7198 and chord 2·50·sin 60° ≈ 86.6025, and
        // the test works back from these.
        assertEquals(listOf("120°", "50"), s.texts(R.id.e_alpha, R.id.e_r))
        // an angle above 360° stays refused while r is typed
        s.reset()
        s.type(R.id.e_alpha, "400")
        s.type(R.id.e_r, "1")
        assertEquals("α must be ≤ 360", s.error(R.id.warnAlpha))
        // While α is refused, no arc is written.
        assertEquals("", s.text(R.id.e_a))
    }

    @Test fun circularSegment() {
        val s = ShapeScreen.open(R.string.circle_segment)
        s.type(R.id.e_r, "1")
        s.type(R.id.e_alpha, "180")
        // α = 180° makes the half disc: arc π, height r and chord 2r.
        assertEquals(listOf("3.1416", "1", "2"), s.texts(R.id.e_a, R.id.e_h, R.id.e_k))
        // Area π/2, perimeter π + 2, and x of the centroid 4/(3π) ≈ 0.4244.
        assertEquals(listOf("1.5708", "5.1416", "0.4244"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs))
        s.reset()
        s.type(R.id.e_r, "1")
        s.type(R.id.e_h, "3")
        assertEquals("h must be ≤ 2", s.error(R.id.warnH))
        // the angle is found from k and a at large values, and from h and a for a shallow segment
        s.reset()
        s.type(R.id.e_k, "40")
        s.type(R.id.e_a, "62.8319")
        // Arc 20π over chord 40 is a half disc of radius 20.
        assertEquals(listOf("20", "20"), s.texts(R.id.e_r, R.id.e_h))
        s.reset()
        s.type(R.id.e_h, "0.1711")
        s.type(R.id.e_a, "5.236")
        // r = 5.236 / (15° in radians) ≈ 20, and h = 20·(1 − cos 7.5°) ≈ 0.1711.
        assertEquals("15°", s.text(R.id.e_alpha))
        s.reset()
        s.type(R.id.e_alpha, "400")
        s.type(R.id.e_r, "1")
        assertEquals("α must be ≤ 360", s.error(R.id.warnAlpha))
    }

    @Test fun ellipse() {
        val s = ShapeScreen.open(R.string.ellipse)
        s.type(R.id.e_a, "3")
        s.type(R.id.e_b, "2")
        // Area πab = 6π, and centre (a, b).
        assertEquals(listOf("18.8496", "15.8666", "3", "2"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs, R.id.t_res_ys))
        // An entry that does not parse is ignored: the results stay as they were
        s.type(R.id.e_a, "-")
        // "-" is kept as a partial entry and does not clear the results.
        assertEquals("18.8496", s.text(R.id.t_res_area))
    }

    @Test fun ellipticalSegment() {
        val s = ShapeScreen.open(R.string.elliptical_segment)
        s.type(R.id.e_a, "2")
        s.type(R.id.e_b, "1")
        s.type(R.id.e_xp, "1")
        // yp = b·√(1 − (xp/a)²) = √0.75 ≈ 0.866.
        assertEquals("0.866", s.text(R.id.e_yp))
        assertEquals(listOf("1.2284", "1.41"), s.texts(R.id.t_res_area, R.id.t_res_xs))
        s.reset()
        s.type(R.id.e_a, "2")
        s.type(R.id.e_xp, "3")
        assertEquals("xp must be < 2", s.error(R.id.warnXp))
        s.type(R.id.e_yp, "1")
        // Typing another field keeps the warning while xp is still out of range.
        assertEquals("xp must be < 2", s.error(R.id.warnXp))
        s.reset()
        s.type(R.id.e_b, "1")
        s.type(R.id.e_yp, "2")
        s.type(R.id.e_xp, "1")
        assertEquals("yp must be < 1", s.error(R.id.warnYp))
    }

    @Test fun annulus() {
        val s = ShapeScreen.open(R.string.annulus)
        s.type(R.id.e_r, "1")
        s.type(R.id.e_r_outer, "2")
        // Diameters 2r and 2R, area π(R² − r²) = 3π, and perimeter 2π(r + R) = 6π.
        assertEquals(listOf("2", "4", "9.4248", "18.8496"), s.texts(R.id.e_d, R.id.e_d_outer, R.id.t_res_area, R.id.t_res_perimeter))
        s.reset()
        s.type(R.id.e_r, "3")
        s.type(R.id.e_r_outer, "2")
        assertEquals("R must be > r", s.error(R.id.warnRouter))
        s.type(R.id.e_r_outer, "")
        // Emptying the offending field removes its warning.
        assertNull(s.error(R.id.warnRouter))
    }

    @Test fun annularSector() {
        val s = ShapeScreen.open(R.string.annular_sector)
        s.type(R.id.e_r, "1")
        s.type(R.id.e_r_outer, "3")
        s.type(R.id.e_alpha, "90")
        // Arcs r·π/2 and R·π/2. Area π(9 − 1)/4 = 2π. Perimeter is both arcs plus 2·(R − r) = 4.
        assertEquals(listOf("1.5708", "4.7124"), s.texts(R.id.e_a, R.id.e_b))
        assertEquals(listOf("6.2832", "10.2832", "1.9507"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs))
        // An arc of 10 needs a radius of at least 10 / (2π)
        s.reset()
        s.type(R.id.e_a, "10")
        s.type(R.id.e_r, "1")
        // 10 / (2π) ≈ 1.5915.
        assertEquals("r must be ≥ 1.5915", s.error(R.id.warnR))
        s.reset()
        s.type(R.id.e_b, "10")
        s.type(R.id.e_r_outer, "1")
        assertEquals("R must be ≥ 1.5915", s.error(R.id.warnRouter))
    }

    @Test fun rhombus() {
        val s = ShapeScreen.open(R.string.rhombus)
        s.type(R.id.e_a, "5")
        s.type(R.id.e_d1, "6")
        // Half diagonals 3 and 4 give d2 = 8 and α = 2·atan(3/4) ≈ 73.7398°, with β = 180° − α and
        // r = area / (2a) = 2.4.
        assertEquals(listOf("73.7398°", "106.2602°", "8", "2.4"), s.texts(R.id.e_alpha, R.id.e_beta, R.id.e_d2, R.id.e_r))
        assertEquals(listOf("24", "20", "4"), s.texts(R.id.t_res_area, R.id.t_res_perimeter, R.id.t_res_xs))
        s.click(R.id.b_copy_alpha)
        // The field shows "73.7398°", yet the clipboard holds only the number.
        assertEquals("73.7398", s.clipboard())
        s.reset()
        s.type(R.id.e_a, "5")
        s.type(R.id.e_d1, "12")
        // A diagonal must be shorter than 2a = 10, and only d1 is flagged.
        assertEquals("d1 must be < 10", s.error(R.id.warnD1))
        assertNull(s.error(R.id.warnA))
    }
}
