/*
 * Checks ShapeCommon's static helpers: the unit suffix built from unitSymbol, clipboard copying
 * that strips units, π read from the settings, and the candidate roots from QuarticSolver.
 * Settings are written to the default preference file and then loaded explicitly with the load
 * calls. The static unit symbol is reset after every test.
 */
package app.geometry.util

import android.content.ClipboardManager
import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShapeCommonTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun noUnit() {
        // unitSymbol is static and survives between tests in the same process, so each test ends
        // with no unit.
        ShapeCommon.unitSymbol = ""
    }

    private fun prefs() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Throws if nothing has been copied yet, because primaryClip is forced non-null.
     */
    private fun clipboard() = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun unitSuffixFollowsTheExponent() {
        assertEquals("", ShapeCommon.getUnitSuffix(2))
        ShapeCommon.unitSymbol = " "
        // A blank symbol counts as no unit and gives no suffix at all.
        assertEquals("", ShapeCommon.getUnitSuffix(3))
        prefs().edit().putString("units", "m").commit()
        ShapeCommon.loadUnitSymbol(context)
        // The suffix is a space and the symbol, plus a superscript for exponents 2 and 3. Exponent
        // 1 adds nothing more.
        assertEquals(" m", ShapeCommon.getUnitSuffix(1))
        assertEquals(" m²", ShapeCommon.getUnitSuffix(2))
        assertEquals(" m³", ShapeCommon.getUnitSuffix(3))
    }

    @Test
    fun copyStripsUnitsUnlessTheSettingIsOff() {
        ShapeCommon.unitSymbol = "cm"
        ShapeCommon.copyToClipboard(context, "12.5 cm²")
        // With a unit set, only the number is copied, without the unit or the degree sign.
        assertEquals("12.5", clipboard())
        ShapeCommon.copyToClipboard(context, "30°")
        assertEquals("30", clipboard())
        prefs().edit().putBoolean("copy_number", false).commit()
        ShapeCommon.copyToClipboard(context, "4 cm³")
        // With copy_number off, the shown text is copied unchanged.
        assertEquals("4 cm³", clipboard())
        // an empty value leaves the clipboard as it was
        ShapeCommon.copyToClipboard(context, "")
        assertEquals("4 cm³", clipboard())
    }

    @Test
    fun piComesFromTheSettingWithMathPiForBadText() {
        ShapeCommon.loadPiValue(context)
        // Without a stored setting the value is exactly 3.1415926. Text that does not parse falls
        // back to Math.PI.
        assertEquals(3.1415926, ShapeCommon.piValue, 0.0)
        prefs().edit().putString("pi_decimal2", "three").commit()
        ShapeCommon.loadPiValue(context)
        assertEquals(Math.PI, ShapeCommon.piValue, 0.0)
    }

    @Test
    fun quarticRootsAreAmongTheCandidates() {
        // (x - 1)(x - 2)(x - 3)(x - 4) = x^4 - 10x^3 + 35x^2 - 50x + 24, also times 2
        for (a in listOf(1.0, 2.0)) {
            // Candidates that are not real come back as NaN and are dropped before matching.
            // Scaling every coefficient by 2 must leave the same roots.
            val roots = QuarticSolver.solveQuartic(a, -10.0 * a, 35.0 * a, -50.0 * a, 24.0 * a).filter { !it.isNaN() }
            for (root in listOf(1.0, 2.0, 3.0, 4.0)) {
                // A tolerance of 1e-9 allows for rounding in the solver while still telling the
                // four roots apart.
                assert(roots.any { Math.abs(it - root) < 1e-9 }) { "$root not in $roots" }
            }
        }
        // x^4 + 1 has no real root
        assert(QuarticSolver.solveQuartic(1.0, 0.0, 0.0, 0.0, 1.0).take(12).all { it.isNaN() })
    }
}
