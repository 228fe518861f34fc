/*
 * Opens the homepage_url string resource with an ACTION_VIEW intent on any click. Any exception
 * from startActivity is caught and ignored.
 */
package app.ads2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import sk.dorvaro.geometryad.R

class HomepageClickListener(val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {

        val homepageLink = context.resources.getString(R.string.homepage_url)

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(homepageLink))
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
