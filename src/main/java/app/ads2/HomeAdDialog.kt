/*
 * Shows a dialog promoting one of the app's own listings, chosen at random. onCreateDialog picks a
 * bannerId, shows the matching promo image, and wires both the image tap and the positive button
 * to open the matching banner_links string as a VIEW intent. The negative button only dismisses.
 * AdManager shows this dialog when an interstitial fails to load.
 */
package app.ads2

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import kotlin.random.Random
import sk.dorvaro.geometryad.R

class HomeAdDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fails fast if activity is null, because the builder and the click listeners need it.
        val initialActivity = activity ?: throw IllegalStateException("Activity cannot be null")
        val builder = AlertDialog.Builder(initialActivity)
        val inflater = requireActivity().layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_homead, null)

        // The upper bound is exclusive: with two links this yields 0 or 1. An empty banner_links
        // would make nextInt throw IllegalArgumentException.
        val bannerId = Random.nextInt(0, AdManager.banner_links.size)

        dialogView.findViewById<AppCompatImageView>(R.id.i_promo_banner)
            .setImageResource(AdManager.promoImages[bannerId])
        dialogView.findViewById<AppCompatImageView>(R.id.i_promo_banner)
            .setOnClickListener(BannerLinkClickListener(initialActivity, bannerId, this))

        // content view of the dialog
        builder.setView(dialogView)
        // The positive button and the image tap open the same link for the same bannerId.
        builder.setPositiveButton(R.string.download, PromoLinkClickListener(initialActivity, bannerId))
        // negative button: cancel text and a listener that dismisses the dialog
        builder.setNegativeButton(android.R.string.cancel, DismissClickListener)
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, id: Int) {
            di.dismiss()
        }
    }

    /**
     * A View.OnClickListener gets no DialogInterface, so the fragment is kept to reach and dismiss
     * its dialog.
     */
    class BannerLinkClickListener(val activity: FragmentActivity, val bannerId: Int, val fragment: HomeAdDialog) : View.OnClickListener {

        override fun onClick(view: View) {

            // If the dialog is null, nothing is dismissed, but the link is still opened.
            fragment.dialog?.dismiss()

            val homepageLink = activity.getString(AdManager.banner_links[bannerId])

            // If no app can handle the URI, startActivity throws, and the empty catch leaves the
            // tap with no visible effect.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(homepageLink))
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    class PromoLinkClickListener(val activity: FragmentActivity, val bannerId: Int) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, id: Int) {
            // Dismissing before startActivity closes the dialog even when the link then fails to
            // open.
            di.dismiss()

            val homepageLink = activity.getString(AdManager.banner_links[bannerId])

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(homepageLink))
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

}
