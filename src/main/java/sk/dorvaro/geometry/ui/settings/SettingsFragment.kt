/*
 * Loads the preference screen from XML and keeps the summaries of three preferences
 * (result_decimal, pi_decimal2 and units) matched to their values. onCreatePreferences first reads
 * each stored string from the package's default preferences file and shows it as the summary. It
 * then attaches a SummaryListener to each preference, which rewrites that summary whenever the
 * value changes.
 */
package sk.dorvaro.geometry.ui.settings

import android.content.Context
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import sk.dorvaro.geometryad.R

class SettingsFragment: PreferenceFragmentCompat() {

	/**
	 * The index chooses the key: 0 for result_decimal, 1 for pi_decimal2 and 2 for units; any
	 * other index throws.
	 */
	class SummaryListener(private val index: Int, private val fragment: SettingsFragment) : Preference.OnPreferenceChangeListener {
		override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
			when (index) {
				0 -> {
					val pref = fragment.findPreference<Preference>("result_decimal")!!
					pref.summary = newValue.toString()
				}
				1 -> {
					val pref = fragment.findPreference<Preference>("pi_decimal2")
					pref?.summary = newValue.toString()
				}
				2 -> {
					val pref = fragment.findPreference<Preference>("units")
					pref?.summary = newValue.toString()
				}
				else -> throw NullPointerException()
			}
			// Returning true accepts the change, so the new value is saved.
			return true
		}
	}

	override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
		setPreferencesFromResource(R.xml.preferences, rootKey)

		this.context?.let { context ->
			findPreference<Preference>("result_decimal")?.let { pref ->
				val sharedPref = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
				val res = sharedPref.getString("result_decimal", "5")
				// The stored string must parse as an Int or this throws; the default "5" shows as
				// 5.
				pref.summary = res!!.toInt().toString()
			}

			findPreference<Preference>("pi_decimal2")?.let { pref ->
				val sharedPref = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
				val res = sharedPref.getString("pi_decimal2", context.getString(R.string.pi_default))
				// A value that does not parse falls back to Math.PI, so "3.14" shows 3.14 and
				// "abc" shows 3.141592653589793.
				pref.summary = (res!!.toDoubleOrNull() ?: Math.PI).toString()
			}

			findPreference<Preference>("units")?.let { pref ->
				val sharedPref = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
				val res = sharedPref.getString("units", "")
				pref.summary = res!!
			}
		}

		// Each lookup uses !!, so all three keys must exist in the preferences XML.
		findPreference<Preference>("result_decimal")!!.onPreferenceChangeListener = SummaryListener(0, this)

		findPreference<Preference>("pi_decimal2")!!.onPreferenceChangeListener = SummaryListener(1, this)

		findPreference<Preference>("units")!!.onPreferenceChangeListener = SummaryListener(2, this)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
