/*
 * Checks the round-shape and prism calculators end to end under Robolectric. Each test opens one
 * shape screen through ShapeScreen, types into its fields and reads back the derived fields,
 * result labels and warnings. Every typed value is focused and followed by a main-looper idle, so
 * each assertion sees the recalculation already done. Results are compared as strings rounded to
 * four decimals with trailing zeros dropped. An unparsable or invalid input either empties the
 * derived fields or turns the result labels back into their plain names.
 */
package app.geometry.prism

import android.content.Context
import app.geometry.util.ShapeCommon
import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc3dRoundTest {

    /**
     * Reads strings from the shown activity, so the expected warnings use the same resource text
     * the screen uses.
     */
    private fun ShapeScreen.str(id: Int) = activity.getString(id)

    private fun ShapeScreen.texts(vararg ids: Int) = ids.map { text(it) }

    @Test fun cube() {
        val s = ShapeScreen.open(R.string.cube)
        s.type(R.id.e_a, "2")
        // For a = 2 the diagonal is 2·√3 ≈ 3.4641, the volume is 2³ = 8 and the surface is 6·2² =
        // 24. The volume field is computed only, so it is disabled.
        assertEquals(listOf("3.4641", "8", "24"), s.texts(R.id.e_d, R.id.e_volume, R.id.e_surface))
        assertFalse(s.enabled(R.id.e_volume))
        s.type(R.id.e_a, "-")
        // A lone minus sign does not parse as a number. The field keeps the raw text and every
        // derived field is cleared.
        assertEquals(listOf("-", "", "", ""), s.texts(R.id.e_a, R.id.e_d, R.id.e_volume, R.id.e_surface))
    }

    @Test fun rectangularPrism() {
        val s = ShapeScreen.open(R.string.rect_prism)
        s.type(R.id.e_a, "2"); s.type(R.id.e_b, "3"); s.type(R.id.e_h, "6")
        // With a = 2, b = 3 and h = 6 the diagonal is √(4 + 9 + 36) = 7. The angles α ≈ 58.9973°
        // and β ≈ 31.0027° add up to 90°.
        assertEquals(listOf("7", "58.9973°", "31.0027°"), s.texts(R.id.e_d, R.id.e_alpha, R.id.e_beta))
        // The volume 2·3·6 = 36 and the surface 2·(6 + 12 + 18) = 72 appear in the result labels,
        // not in input fields.
        assertEquals(listOf("36", "72"), s.texts(R.id.t_res_volume, R.id.t_res_surface))
        s.reset()
        s.type(R.id.e_alpha, "95")
        // An angle of 95° is rejected with a warning, and β, which would follow from α, stays
        // empty.
        assertEquals("α ${s.str(R.string.must_be)} < 90°", s.error(R.id.warnAlpha))
        assertEquals("", s.text(R.id.e_beta))
        s.reset()
        s.type(R.id.e_d, "5"); s.type(R.id.e_b, "3"); s.type(R.id.e_h, "4.5")
        // With d = 5 and b = 3, h must stay below √(25 − 9) = 4, so 4.5 triggers the warning.
        assertEquals("h ${s.str(R.string.must_be)} < 4", s.error(R.id.warnH))
    }

    @Test fun sphere() {
        val s = ShapeScreen.open(R.string.sphere)
        s.type(R.id.e_r, "1")
        // r = 1 gives d = 2, a volume of 4π/3 ≈ 4.1888 and a surface of 4π ≈ 12.5664.
        assertEquals(listOf("2", "4.1888", "12.5664"), s.texts(R.id.e_d, R.id.e_volume, R.id.e_surface))
        s.type(R.id.e_r, ".")
        assertEquals(listOf(".", "", "", ""), s.texts(R.id.e_r, R.id.e_d, R.id.e_volume, R.id.e_surface))
    }

    @Test fun sphericalSectorAndCopy() {
        val s = ShapeScreen.open(R.string.spherical_sector)
        s.type(R.id.e_r, "2"); s.type(R.id.e_h, "1")
        // For r = 2 and h = 1 the volume is (2/3)·π·4·1 ≈ 8.3776 and the surface is π·2·(2·1 + √3)
        // ≈ 23.4492.
        assertEquals(listOf("8.3776", "23.4492"), s.texts(R.id.t_res_volume, R.id.t_res_surface))
        s.click(R.id.b_copy_volume)
        // With no unit set, the copy button puts just the volume number on the clipboard.
        assertEquals("8.3776", s.clipboard())
        s.type(R.id.e_h, "5")
        // h is limited to the diameter 2r = 4. While the warning shows, both result labels fall
        // back to their names.
        assertEquals("h ${s.str(R.string.must_be)} ≤ 4", s.error(R.id.warnH))
        assertEquals(listOf(s.str(R.string.volume), s.str(R.string.surface)), s.texts(R.id.t_res_volume, R.id.t_res_surface))
        s.type(R.id.e_h, "-1")
        // The lower bound is checked as well and has its own ≥ 0 message.
        assertEquals("h ${s.str(R.string.must_be)} ≥ 0", s.error(R.id.warnH))
    }

    @Test fun sphericalCap() {
        val s = ShapeScreen.open(R.string.spherical_cap)
        s.type(R.id.e_r, "5"); s.type(R.id.e_h, "1")
        // r1 follows from r and h as √(1·(10 − 1)) = 3.
        assertEquals("3", s.text(R.id.e_r1))
        // The volume is π·1²·(15 − 1)/3 ≈ 14.6608 and the lateral surface is 2π·5·1 ≈ 31.4159. The
        // full surface adds the base π·3² to reach 59.6903.
        assertEquals(listOf("14.6608", "59.6903", "31.4159"),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
        s.type(R.id.e_h, "11")
        // h may not exceed 2r = 10, and the volume label reverts while the warning is shown.
        assertEquals("h ${s.str(R.string.must_be)} ≤ 10", s.error(R.id.warnH))
        assertEquals(s.str(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun sphericalSegment() {
        val s = ShapeScreen.open(R.string.spherical_segment)
        s.type(R.id.e_r1, "3"); s.type(R.id.e_r2, "4"); s.type(R.id.e_r, "5")
        // Given both cut radii and r, h is derived as √(25 − 9) − √(25 − 16) = 4 − 3 = 1.
        assertEquals("1", s.text(R.id.e_h))
        // The volume is π·1/6·(27 + 48 + 1) ≈ 39.7935 and the lateral surface is 2π·5·1 ≈ 31.4159.
        // The surface adds π·(9 + 16) to reach 109.9557.
        assertEquals(listOf("39.7935", "109.9557", "31.4159"),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
        s.reset()
        s.type(R.id.e_r, "3"); s.type(R.id.e_h, "7")
        assertEquals("h ${s.str(R.string.must_be)} ≤ 6", s.error(R.id.warnH))
        s.reset()
        s.type(R.id.e_r, "5"); s.type(R.id.e_h, "6"); s.type(R.id.e_r1, "5")
        // For r = 5 and h = 6 the bound on r1 is 4.899. This matches √24 = √(5² − (6 − 5)²) ≈
        // 4.8990 with its trailing zero dropped.
        assertEquals("r1 ${s.str(R.string.must_be)} ≤ 4.899", s.error(R.id.warnR1))
    }

    @Test fun sphericalWedge() {
        val s = ShapeScreen.open(R.string.spherical_wedge)
        s.type(R.id.e_r, "1"); s.type(R.id.e_alpha, "90")
        // α = 90 is a quarter of the sphere. The volume is (4π/3)/4 ≈ 1.0472 and the lateral
        // surface is 4π/4 ≈ 3.1416. The surface adds two half-discs, π·1², to reach 2π ≈ 6.2832.
        assertEquals(listOf("1.0472", "6.2832", "3.1416"),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
        s.type(R.id.e_alpha, "400")
        assertEquals("α ${s.str(R.string.must_be)} ≤ 360", s.error(R.id.warnAlpha))
        s.type(R.id.e_r, "2")
        // Changing r while α is still out of range keeps the warning. The volume label keeps its
        // last valid value, 1.0472, instead of being cleared.
        assertEquals("α ${s.str(R.string.must_be)} ≤ 360", s.error(R.id.warnAlpha))
        assertEquals("1.0472", s.text(R.id.t_res_volume))
    }

    @Test fun cylinder() {
        val s = ShapeScreen.open(R.string.cylinder)
        s.type(R.id.e_r, "1"); s.type(R.id.e_h, "2")
        // r = 1 fills the perimeter 2π ≈ 6.2832 and the base area π ≈ 3.1416 into their own
        // fields.
        assertEquals(listOf("6.2832", "3.1416"), s.texts(R.id.e_p, R.id.e_b))
        // With h = 2 the volume is 2π, the lateral surface is 2π·1·2 = 4π and the surface is 4π +
        // 2π = 6π ≈ 18.8496.
        assertEquals(listOf("6.2832", "18.8496", "12.5664"),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
        s.type(R.id.e_r, "-1")
        // A negative radius turns all three result labels back into their names.
        assertEquals(listOf(s.str(R.string.volume), s.str(R.string.surface), s.str(R.string.surfaceLateral)),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
    }

    @Test fun obliqueCylinder() {
        val s = ShapeScreen.open(R.string.oblique_cylinder)
        s.type(R.id.e_r, "2"); s.type(R.id.e_h, "3"); s.type(R.id.e_k, "4"); s.type(R.id.e_p, "10")
        // r = 2 gives a base area of 4π ≈ 12.5664.
        assertEquals("12.5664", s.text(R.id.e_b))
        // The volume is 4π·3 = 12π ≈ 37.6991 and the lateral surface is p·k = 10·4 = 40. The
        // surface is 40 + 2·4π ≈ 65.1327.
        assertEquals(listOf("37.6991", "65.1327", "40"),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
        s.type(R.id.e_h, "5")
        // h = 5 is not below the slant k = 4, so h is flagged.
        assertEquals("h ${s.str(R.string.must_be)} < 4", s.error(R.id.warnH))
        s.type(R.id.e_p, "12")
        // With h still at 5, the next change flags k instead, which must now exceed 5.
        assertEquals("k ${s.str(R.string.must_be)} > 5", s.error(R.id.warnK))
        s.reset()
        s.type(R.id.e_k, "4"); s.type(R.id.e_p, "10")
        // After a reset, k and p alone give the lateral surface of 40. The full surface still
        // needs r, so it keeps its label.
        assertEquals(listOf(s.str(R.string.surface), "40"), s.texts(R.id.t_res_surface, R.id.t_res_surface_lateral))
        // Stores the unit under the default preference file name, the one PreferenceManager uses,
        // so the next opened screen loads it.
        s.activity.getSharedPreferences(s.activity.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putString("units", "cm").commit()
        try {
            val cm = ShapeScreen.open(R.string.oblique_cylinder)   // loads the unit as the app's start does
            cm.type(R.id.e_r, "1")
            assertEquals("3.1416 cm²", cm.text(R.id.e_b))
        } finally {
            // unitSymbol is a static field that outlives this test, so it is cleared even when an
            // assertion fails.
            ShapeCommon.unitSymbol = ""
        }
    }

    @Test fun ellipticalCylinder() {
        val s = ShapeScreen.open(R.string.elliptical_cylinder)
        s.type(R.id.e_a, "2"); s.type(R.id.e_b, "1"); s.type(R.id.e_h, "3")
        // The volume is π·2·1·3 = 6π ≈ 18.8496. The surface is the lateral 29.0829 plus the two
        // ellipses, 2·π·2·1 ≈ 12.5664.
        assertEquals(listOf("18.8496", "41.6492", "29.0829"),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
        s.type(R.id.e_b, "-")
        // A lone minus in b turns all three results back into their labels.
        assertEquals(listOf(s.str(R.string.volume), s.str(R.string.surface), s.str(R.string.surfaceLateral)),
            s.texts(R.id.t_res_volume, R.id.t_res_surface, R.id.t_res_surface_lateral))
    }
}
