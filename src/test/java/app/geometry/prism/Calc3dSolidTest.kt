/*
 * Checks the ellipsoid, paraboloid, toroid, torus and regular-polyhedron calculators through
 * ShapeScreen. Each test types values, reads the formatted results, then enters an invalid value
 * and checks that results revert to labels or empty fields. One test stores unit and π settings
 * before opening the screen. It clears the static unit symbol afterwards so later tests start
 * without a unit.
 */
package app.geometry.prism

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.geometry.util.ShapeCommon
import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class Calc3dSolidTest {
    /**
     * Looked up on each access, so it always refers to the application of the running test.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Test fun ellipsoid() {
        val s = ShapeScreen.open(R.string.ellipsoid)
        s.type(R.id.e_a, "1"); s.type(R.id.e_b, "2"); s.type(R.id.e_c, "3")
        // The volume is 4π/3·1·2·3 = 8π ≈ 25.1327.
        assertEquals("25.1327", s.text(R.id.t_res_volume))
        s.type(R.id.e_c, "-1")
        assertEquals(ctx.getString(R.string.volume), s.text(R.id.t_res_volume))
    }

    @Test fun paraboloid() {
        val s = ShapeScreen.open(R.string.paraboloid)
        s.type(R.id.e_r, "2"); s.type(R.id.e_h, "1")
        // With r = 2 and h = 1 the read-only e_hs field shows 0.6667.
        assertEquals("0.6667", s.text(R.id.e_hs))
        assertFalse(s.enabled(R.id.e_hs))
        // The volume is π·2²·1/2 = 2π ≈ 6.2832. The surface of 27.8842 is the lateral 15.3178 plus
        // the base π·2² ≈ 12.5664.
        assertEquals("6.2832", s.text(R.id.t_res_volume))
        assertEquals("27.8842", s.text(R.id.t_res_surface))
        assertEquals("15.3178", s.text(R.id.t_res_surface_lateral))
        s.type(R.id.e_h, "-1")
        assertEquals(ctx.getString(R.string.volume), s.text(R.id.t_res_volume))
        assertEquals(ctx.getString(R.string.surfaceLateral), s.text(R.id.t_res_surface_lateral))
    }

    @Test fun toroid() {
        val s = ShapeScreen.open(R.string.toroid)
        s.type(R.id.e_m, "2"); s.type(R.id.e_a, "3")
        assertEquals("37.6991", s.text(R.id.t_res_volume))
        // The volume of 12π ≈ 37.6991 needs only m and a. Until p is given, the surface reads 0.
        assertEquals("0", s.text(R.id.t_res_surface))
        s.type(R.id.e_p, "4")
        // p = 4 makes the surface 16π ≈ 50.2655.
        assertEquals("50.2655", s.text(R.id.t_res_surface))
        s.type(R.id.e_m, "-2")
        assertEquals(ctx.getString(R.string.volume), s.text(R.id.t_res_volume))
        assertEquals(ctx.getString(R.string.surface), s.text(R.id.t_res_surface))
    }

    @Test fun torusAndCopy() {
        val s = ShapeScreen.open(R.string.torus)
        s.type(R.id.e_r, "1"); s.type(R.id.e_r_outer, "2")
        // For r = 1 and R = 2 the volume is 2π²·2·1² ≈ 39.4784 and the surface is 4π²·2·1 ≈
        // 78.9568.
        assertEquals("39.4784", s.text(R.id.t_res_volume))
        assertEquals("78.9568", s.text(R.id.t_res_surface))
        s.click(R.id.b_copy_volume)
        assertEquals("39.4784", s.clipboard())
        s.type(R.id.e_r, "2"); s.type(R.id.e_r_outer, "1")
        // Swapping the radii so that R < r puts the warning on the outer-radius field only, and
        // the r field carries no error.
        assertEquals("R " + ctx.getString(R.string.must_be) + " > 2", s.error(R.id.warnRouter))
        assertNull(s.error(R.id.warnR))
    }

    @Test fun unitAndPiSettingsShowInResults() {
        // π = 3 replaces the real value, so the torus results come out as whole numbers with the
        // unit appended.
        ctx.getSharedPreferences(ctx.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putString("units", "cm").putString("pi_decimal2", "3").commit()
        try {
            val s = ShapeScreen.open(R.string.torus)   // loads the settings as the app's start does
            s.type(R.id.e_r, "1"); s.type(R.id.e_r_outer, "2")
            // 2·3²·2·1² = 36 gets the cubic unit and 4·3²·2·1 = 72 gets the square unit.
            assertEquals("36 cm³", s.text(R.id.t_res_volume))
            assertEquals("72 cm²", s.text(R.id.t_res_surface))
        } finally {
            // Clears the static unit symbol so tests that run afterwards do not inherit "cm".
            ShapeCommon.unitSymbol = ""
        }
    }

    @Test fun tetrahedron() {
        val s = ShapeScreen.open(R.string.tetrahedron)
        s.type(R.id.e_a, "2")
        // For a = 2 the expected values are 2·√(2/3), 2·√3/2, 2·√6/4 and 2·√6/12. The first is
        // shown as 1.633 because the trailing zero of 1.6330 is dropped.
        assertEquals("1.633", s.text(R.id.e_h_prism))
        assertEquals("1.7321", s.text(R.id.e_h))
        assertEquals("1.2247", s.text(R.id.e_r_outer))
        assertEquals("0.4082", s.text(R.id.e_r))
        // The volume is 8/(6√2) ≈ 0.9428 and the surface is √3·4 ≈ 6.9282. The volume field is
        // computed only and stays disabled.
        assertEquals("0.9428", s.text(R.id.e_volume))
        assertEquals("6.9282", s.text(R.id.e_surface))
        assertFalse(s.enabled(R.id.e_volume))
        s.type(R.id.e_a, ".")
        // A lone "." stays in the edge field as typed, while every derived field is cleared.
        assertEquals(".", s.text(R.id.e_a))
        assertEquals("", s.text(R.id.e_volume))
        assertEquals("", s.text(R.id.e_h_prism))
    }

    @Test fun octahedron() {
        val s = ShapeScreen.open(R.string.octahedron)
        s.type(R.id.e_a, "2")
        // For a = 2: the prism height is 2√2, the face height is √3, the circumradius is √2, the
        // inradius is 2/√6, the volume is (√2/3)·8 and the surface is 2√3·4.
        assertEquals("2.8284", s.text(R.id.e_h_prism))
        assertEquals("1.7321", s.text(R.id.e_h))
        assertEquals("1.4142", s.text(R.id.e_r_outer))
        assertEquals("0.8165", s.text(R.id.e_r))
        assertEquals("3.7712", s.text(R.id.e_volume))
        assertEquals("13.8564", s.text(R.id.e_surface))
        // Zero counts as invalid, so the derived fields are emptied rather than set to 0.
        s.type(R.id.e_a, "0")
        assertEquals("", s.text(R.id.e_volume))
        assertEquals("", s.text(R.id.e_r))
    }

    @Test fun dodecahedron() {
        val s = ShapeScreen.open(R.string.dodecahedron)
        s.type(R.id.e_a, "1")
        // With a = 1 each result is the bare constant of its formula; for example, the surface is
        // 3·√(25 + 10√5) ≈ 20.6457.
        assertEquals("7.6631", s.text(R.id.e_volume))
        assertEquals("20.6457", s.text(R.id.e_surface))
        assertEquals("1.4013", s.text(R.id.e_r_outer))
        assertEquals("1.1135", s.text(R.id.e_r))
        s.type(R.id.e_a, "0")
        assertEquals("", s.text(R.id.e_volume))
        assertEquals("", s.text(R.id.e_r_outer))
    }

    @Test fun icosahedron() {
        val s = ShapeScreen.open(R.string.icosahedron)
        s.type(R.id.e_a, "1")
        assertEquals("2.1817", s.text(R.id.e_volume))
        // For a unit edge the surface is 5√3 ≈ 8.6603.
        assertEquals("8.6603", s.text(R.id.e_surface))
        assertEquals("0.9511", s.text(R.id.e_r_outer))
        assertEquals("0.7558", s.text(R.id.e_r))
        // As with the other solids, an edge of 0 clears the results instead of showing zeros.
        s.type(R.id.e_a, "0")
        assertEquals("", s.text(R.id.e_volume))
        assertEquals("", s.text(R.id.e_r))
    }
}
