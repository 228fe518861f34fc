/*
 * Shows the about screen: onViewCreated puts the app name and a version string in the action bar,
 * renders the changelog string array as HTML, and gives five image buttons one shared click
 * listener. The listener picks an Intent by the clicked view's id (mail draft, store page, two
 * social pages, homepage) and starts it from the fragment's context. Failures to start an activity
 * are caught and dropped. The fragment must be hosted by NavigationActivity, because onViewCreated
 * casts its activity to that type.
 */
package sk.dorvaro.geometry.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import sk.dorvaro.geometry.NavigationActivity
import sk.dorvaro.geometryad.R

/**
 * Fragment encapsulating the GUI of the about view.
 * Look at R.layout.fragment_about for details of the about view design.
 */
class AboutFragment: Fragment() {

	/** The click listener handling click events on various buttons on the about fragment */
	private val clickListener: View.OnClickListener = object : View.OnClickListener {
		override fun onClick(view: View) {
			// Clicks that arrive after the fragment is detached have a null context, so they do
			// nothing.
			context?.let { context ->
				when (view.id) {
					R.id.i_mail -> {
						val i = Intent(Intent.ACTION_SENDTO)
						i.type = "message/rfc822"
						val recipient = "contact@mail.example"
						val subject = context.getString(R.string.app_name) + " Android 3.4.0"
						val message = ""
						// The subject and the empty body are passed as mailto query parameters,
						// which mail apps read to fill in the draft.
						val uriText = "mailto:$recipient?subject=$subject&body=$message"
						i.data = Uri.parse(uriText)
						// startActivity throws when no installed app handles the intent; catching
						// here turns that into a silent no-op.
						try {
							context.startActivity(i)
						} catch (ignored: Exception){}
					}
					R.id.i_rate -> {
						// The package id is appended straight after the store URL resource, with
						// no separator added here.
						val rateUrl = "${getString(R.string.play_store_url)}sk.dorvaro.geometryad"
						val i = Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl))
						try {
							context.startActivity(i)
						} catch (ignored: Exception){}
					}
					R.id.i_facebook -> {
						val i = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)))
						try {
							context.startActivity(i)
						} catch (ignored: Exception){}
					}
					R.id.i_twitter -> {
						val i = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_url)))
						try {
							context.startActivity(i)
						} catch (ignored: Exception){}
					}
					R.id.i_website -> {
						val i = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.homepage_url)))
						try {
							context.startActivity(i)
						} catch (ignored: Exception){}
					}
				}
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_about, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		(activity as NavigationActivity).let { activity ->
			val version = getString(R.string.app_name) + " 3.4.0"
			activity.supportActionBar?.title = version

			val text = requireView().findViewById<View>(R.id.t_changelog) as TextView
			val fullText = StringBuffer()
			val changelog = resources.getTextArray(R.array.changelog)
			// Each changelog entry becomes its own paragraph followed by a line break; an empty
			// array leaves the text blank.
			for (i in changelog.indices) {
				fullText.append("<p>")
				fullText.append(changelog[i])
				fullText.append("</p>")
				fullText.append("<br />")
			}

			// The fromHtml overload that takes flags exists only from API 24; older releases use
			// the single-argument form, whose deprecation warning is suppressed.
			text.text = if (Build.VERSION.SDK_INT >= 24) {
				Html.fromHtml(fullText.toString(), Html.FROM_HTML_MODE_COMPACT)
			} else {
				@Suppress("DEPRECATION")
				Html.fromHtml(fullText.toString())
			}

			requireView().findViewById<AppCompatImageView>(R.id.i_mail).setOnClickListener(clickListener)
			requireView().findViewById<AppCompatImageView>(R.id.i_facebook).setOnClickListener(clickListener)
			requireView().findViewById<AppCompatImageView>(R.id.i_website).setOnClickListener(clickListener)
			requireView().findViewById<AppCompatImageView>(R.id.i_twitter).setOnClickListener(clickListener)
			requireView().findViewById<AppCompatImageView>(R.id.i_rate).setOnClickListener(clickListener)

			// When the full_version flag is true, the spacer is hidden so it no longer takes up
			// room in the layout.
			context?.resources?.let { res ->
				if (res.getBoolean(R.bool.full_version)) {
					val spacer = requireView().findViewById<View>(R.id.spacer)
					spacer.visibility = View.GONE
				}
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
