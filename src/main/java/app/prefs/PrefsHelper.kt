/*
 * Reads the app's private SharedPreferences file.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

object PrefsHelper {
    fun getPrefs(context: Context): SharedPreferences {
        // The file name is the package name plus "_preferences".
        return context.getSharedPreferences(
            context.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Looks up the key "favorite_" plus i; for example, i = 3 reads "favorite_3", and a missing
     * key gives false.
     */
    fun isFavorite(context: Context, i: Int): Boolean {
        return getPrefs(context)
            .getBoolean("favorite_" + i.toString(), false)
    }
}
