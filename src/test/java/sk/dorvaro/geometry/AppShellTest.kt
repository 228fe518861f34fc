/*
 * Drives the app shell under Robolectric: NavigationActivity's start screen, drawer, navigation,
 * rating prompt, about and settings screens, and the fallbacks shown when ads fail to load. Each
 * test builds the activity through setup() and drains the main looper before asserting. Started
 * intents are read one at a time from the activity's shadow queue. A reflected static flag is
 * cleared before each test so the startup checks run as on a fresh launch. Settings are written to
 * the default preference file that the app reads at start.
 */
package sk.dorvaro.geometry

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads2.AdManager
import app.ads2.HomeAdDialog
import app.ads2.RewardedCallback
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sk.dorvaro.geometry.model.Category
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The default preference file name, where the stored run count and the settings screen's
     * values are read and written.
     */
    private fun prefs() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rating check runs once per process; each test starts as a fresh launch. */
    @Before
    fun freshLaunch() {
        // The field is static, so setBoolean takes no instance. Without this reset, only the first
        // test in the process would run the startup checks.
        NavigationActivity::class.java.getDeclaredField("startupChecksDone").apply { isAccessible = true }.setBoolean(null, false)
    }

    private fun start(intent: Intent = Intent(context, NavigationActivity::class.java)): NavigationActivity {
        // setup() takes the activity through create, start and resume. The idle that follows
        // finishes work posted during those steps.
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun drawer(activity: NavigationActivity, id: Int) {
        // Triggers the menu item's action the way a tap would, then drains the looper so
        // navigation and started intents are complete.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * Pops the next started intent from the shadow's queue, so each call consumes one. It fails
     * with a null pointer if nothing was started.
     */
    private fun startedUrl(activity: NavigationActivity): String = shadowOf(activity).nextStartedActivity.data.toString()

    private fun shownFragment(activity: NavigationActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    @Test
    fun startShowsThe2dListWithVersionAndBuyButton() {
        val activity = start()
        assertEquals("2D shapes", activity.supportActionBar!!.title.toString())
        assertEquals("3.4.0", activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<TextView>(R.id.t_version).text.toString())
        // The 2D list opens by default and holds 20 shapes.
        assertEquals(20, activity.findViewById<RecyclerView>(R.id.shape_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fab).visibility)
        activity.findViewById<View>(R.id.fab).performClick()
        // The floating button starts a view of the full-version link.
        assertEquals(context.getString(R.string.play_store_full_version_url), startedUrl(activity))
    }

    @Test
    fun categoryExtraOpensThatList() {
        val activity = start(Intent(context, NavigationActivity::class.java).putExtra("category", Category.IS3D))
        assertEquals(R.id.nav_3d, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        // The category extra selects the 3D destination, whose list holds 41 shapes.
        assertEquals(41, activity.findViewById<RecyclerView>(R.id.shape_list).adapter!!.itemCount)
    }

    @Test
    fun drawerNavigatesAndUpOpensTheDrawer() {
        val activity = start()
        drawer(activity, R.id.nav_favorites)
        // Empty preferences mean no favorites, so the empty-state text is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.t_empty).visibility)
        drawer(activity, R.id.nav_settings)
        assertTrue(shownFragment(activity) is PreferenceFragmentCompat)
        assertEquals("Settings", activity.supportActionBar!!.title.toString())
        // Up on a top-level destination opens the drawer and stays there
        assertTrue(activity.onSupportNavigateUp())
        assertEquals(R.id.nav_settings, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun drawerLinksStartTheirIntents() {
        val activity = start()
        drawer(activity, R.id.menu_email)
        val mail = shadowOf(activity).nextStartedActivity
        // The mail entry uses ACTION_SENDTO with a mailto URI whose subject names the app and its
        // version and whose body is empty.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:feedback@mail.example?subject=Geometry Android 3.4.0&body=", mail.data.toString())
        drawer(activity, R.id.menu_rate_app)
        assertEquals(context.getString(R.string.play_store_url) + "sk.dorvaro.geometryad", startedUrl(activity))
        drawer(activity, R.id.nav_buy_full)
        assertEquals(context.getString(R.string.play_store_full_version_url), startedUrl(activity))
        // Each social, developer and homepage entry starts a view of the URL from its own string
        // resource.
        for ((item, url) in listOf(R.id.menu_facebook to R.string.facebook_url, R.id.menu_twitter to R.string.twitter_url,
                R.id.menu_more_apps to R.string.play_store_developer, R.id.menu_homepage to R.string.homepage_url)) {
            drawer(activity, item)
            assertEquals(context.getString(url), startedUrl(activity))
        }
        // with no app for a link, the tap is swallowed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        drawer(activity, R.id.menu_homepage)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun ratingPromptComesOnTheThirdLaunchThenEveryFourth() {
        start()
        // A first launch on empty preferences leaves run_count at 3 and shows no dialog.
        assertEquals(3, prefs().getInt("run_count", 0))
        assertNull(ShadowDialog.getLatestDialog())
        // With 4 stored, the next launch shows the prompt, and the count ends up stored as 5.
        prefs().edit().putInt("run_count", 4).commit()
        freshLaunch()
        val activity = start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button opens the rating link built from play_store_url plus the package
        // name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(context.getString(R.string.play_store_url) + "sk.dorvaro.geometryad", startedUrl(activity))
        assertEquals(5, prefs().getInt("run_count", 0))
    }

    @Test
    fun ratingNeverStopsAskingAndLaterStoresNothing() {
        // Stored counts of 8 and 12 both bring the prompt up on the following launch.
        prefs().edit().putInt("run_count", 8).commit()
        start()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // The neutral button only closes the prompt and writes no never-ask flag.
        assertFalse(prefs().getBoolean("rate_never_ask", false))
        prefs().edit().putInt("run_count", 12).commit()
        freshLaunch()
        start()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // The negative button stores rate_never_ask as true.
        assertTrue(prefs().getBoolean("rate_never_ask", false))
        prefs().edit().putInt("run_count", 16).commit()
        freshLaunch()
        start()
        // With never-ask stored, the launch leaves run_count at 16 instead of raising it.
        assertEquals(16, prefs().getInt("run_count", 0))
    }

    @Test
    fun aboutShowsVersionChangelogAndLinks() {
        val activity = start()
        drawer(activity, R.id.nav_about)
        // The about title joins the app name and the version.
        assertEquals("Geometry 3.4.0", activity.supportActionBar!!.title.toString())
        // The changelog view contains at least the first entry of the changelog array.
        assertTrue(activity.findViewById<TextView>(R.id.t_changelog).text.toString()
            .contains(context.resources.getStringArray(R.array.changelog)[0]))
        activity.findViewById<View>(R.id.i_mail).performClick()
        assertEquals("mailto", shadowOf(activity).nextStartedActivity.data!!.scheme)
        activity.findViewById<View>(R.id.i_rate).performClick()
        assertEquals(context.getString(R.string.play_store_url) + "sk.dorvaro.geometryad", startedUrl(activity))
        activity.findViewById<View>(R.id.i_website).performClick()
        assertEquals(context.getString(R.string.homepage_url), startedUrl(activity))
        // The spacer stays visible on this screen at the default test size.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.spacer).visibility)
    }

    @Test
    fun settingsShowAndUpdateTheirSummaries() {
        // "05" carries a leading zero and "x" is not a number. These show how the summaries handle
        // such stored text.
        prefs().edit().putString("result_decimal", "05").putString("pi_decimal2", "x").putString("units", "cm").commit()
        val activity = start()
        drawer(activity, R.id.nav_settings)
        val settings = shownFragment(activity) as PreferenceFragmentCompat
        // The decimals summary shows the number 5. An unparsable π is summarized as Math.PI.
        assertEquals("5", settings.findPreference<androidx.preference.Preference>("result_decimal")!!.summary)
        assertEquals(Math.PI.toString(), settings.findPreference<androidx.preference.Preference>("pi_decimal2")!!.summary)
        val units = settings.findPreference<androidx.preference.EditTextPreference>("units")!!
        assertEquals("cm", units.summary)
        // callChangeListener runs the preference's change listener without persisting the value,
        // so the new summary is set by that listener.
        units.callChangeListener("mm")
        assertEquals("mm", units.summary)
    }

    @Test
    fun settingsOnAFreshInstallShowAndStoreTheDefaultPi() {
        val activity = start()
        drawer(activity, R.id.nav_settings)
        val settings = shownFragment(activity) as PreferenceFragmentCompat
        assertEquals("3.1415926", settings.findPreference<androidx.preference.Preference>("pi_decimal2")!!.summary)
        // Opening settings on empty preferences also writes the default π to storage.
        assertEquals("3.1415926", prefs().getString("pi_decimal2", null))
    }

    @Test
    fun failedBannerShowsThePromoThatOpensTheHomepage() {
        val activity = start()
        val banner = activity.findViewById<LinearLayout>(R.id.banner_wrapper)
        // Ad loading fails under the test runner, so the banner wrapper holds a single promo view
        // instead of an AdView.
        assertEquals(1, banner.childCount)
        assertFalse(banner.getChildAt(0) is com.google.android.gms.ads.AdView)
        banner.getChildAt(0).performClick()
        // Tapping the promo opens the homepage link.
        assertEquals(context.getString(R.string.homepage_url), startedUrl(activity))
    }

    @Test
    fun failedInterstitialRewardsAndShowsThePromoDialog() {
        val activity = start()
        val reports = mutableListOf<String>()
        val callback = object : RewardedCallback {
            override fun onDismissed(isRewarded: Boolean) { reports.add("dismissed $isRewarded") }
            override fun onReward(amount: Int, type: String) { reports.add("reward $amount $type") }
        }
        AdManager().loadInterstitial(activity, callback)
        idle()
        // A failed interstitial still grants a reward of 1 with type "Error" and reports no
        // dismissal.
        assertEquals(listOf("reward 1 Error"), reports)
        // The failure also shows HomeAdDialog, found by its fragment tag.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("HomeAdDialog") as HomeAdDialog).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val link = startedUrl(activity)
        // The positive button opens one of the links in AdManager.banner_links and closes the
        // dialog.
        assertTrue(AdManager.banner_links.map { context.getString(it) }.contains(link))
        assertFalse(dialog.isShowing)

        // A second failed load shows a new dialog, and its negative button closes it without
        // starting any activity.
        AdManager().loadInterstitial(activity, callback)
        idle()
        val second = (activity.supportFragmentManager.findFragmentByTag("HomeAdDialog") as HomeAdDialog).dialog as AlertDialog
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(second.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
