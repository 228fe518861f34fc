package app.geometry.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import sk.dorvaro.geometryad.R

object ShapeCommon {

    /**
     * Starts at Math.PI until loadPiValue replaces it with the preference value.
     */
    var piValue: Double = Math.PI

    //Global shape variables
    var unitSymbol = ""

    /**
     * Copy String to clipboard
     * Make nicer Toast mesage with copied value and unit symbol
     */
    fun copyToClipboard(context: Context?, value: String) {

        // avoid copying if value is empty
        if (TextUtils.isEmpty(value)) return

        // Use defined context
        context ?: return

        val clipboard: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This is the file name PreferenceManager uses for default preferences.
        val prefManager = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        val clip: ClipData

        // Defaults to true. The ² and ³ suffixes are stripped before the plain " unit", which
        // would otherwise leave the exponent sign behind. With an empty unitSymbol, the last
        // replace removes every space.
        if (prefManager.getBoolean("copy_number", true)) {
            /*
            Remove the degree sign and the unit suffixes so that only the number
            is shown in the Toast message and copied into clipboard.
             */
            val valueToast: String = value
                    .replace("\u00B0", "")
                    .replace(" " + unitSymbol + "\u00B2", "")
                    .replace(" " + unitSymbol + "\u00B3", "")
                    .replace(" " + unitSymbol, "")


            //Prepare toast mesage
            val copied: String = context.getString(R.string.copied, valueToast)

            Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()

            // Copy the bare number to clipboard as plain text
            clip = ClipData.newPlainText("", valueToast)

        } else {
            //Value with unit symbol is shown at Toast message
            val copied: String = context.getString(R.string.copied, value)

            Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()

            //Value with unit symbol is copied into clipboard
            clip = ClipData.newPlainText("", value)
        }

        // Both branches assign clip, so this runs whenever the value is non-empty and a context
        // was given.
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Load pi decimal places from preferences
     */
    fun loadPiValue(context: Context) {
        val prefManager: SharedPreferences =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        // A missing key falls back to 3.1415926, and stored text that does not parse falls back to
        // Math.PI.
        val piValueStr = prefManager.getString("pi_decimal2", context.getString(R.string.pi_default))

        piValue = try {
            piValueStr!!.toDouble()
        } catch (e: NumberFormatException) {
            Math.PI
        }
    }

    /**
     * Load defined measurement unit
     */
    fun loadUnitSymbol(context: Context) {
        val prefManager: SharedPreferences =
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

        // The default is empty, which getUnitSuffix treats as no unit.
        unitSymbol = prefManager.getString("units", "")!!
    }

    /**
     * Log the current pi value and return it
     */
    fun logPiValue(): Double {
        Log.i("ShapeCommon", "---- " + piValue + " ----")
        return piValue
    }

    /**
     * Return correct unit suffix (mm, m, m^2, m^3).
     * The exponent value
     */
    @JvmStatic
    fun getUnitSuffix(exponent: Int): String {

        val unitSuffix: String

        // A single space also counts as no unit. Example with unit "m": exponent 2 gives " m²", 3
        // gives " m³", and any other gives " m".
        if (unitSymbol == " " || TextUtils.isEmpty(unitSymbol)) {
            unitSuffix = ""
        } else {
            when (exponent) {
                2 -> {
                    unitSuffix = " " + unitSymbol + "\u00B2"
                }
                3 -> {
                    unitSuffix = " " + unitSymbol + "\u00B3"
                }
                else -> {
                    unitSuffix = " " + unitSymbol
                }
            }

        }

        return unitSuffix
    }
}
