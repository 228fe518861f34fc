/*
 * Hosts the app's navigation drawer and fragment navigation, and runs its startup work. onCreate
 * wires up the toolbar, drawer and NavController. It then either sets up ads or hides the upgrade
 * button, depending on a boolean resource, and jumps to a destination chosen by a "category"
 * extra. It also loads settings and may show a rating prompt driven by a run counter in shared
 * preferences. Drawer clicks all arrive at onNavigationItemSelected, which either launches an
 * external intent or navigates to the destination with the item's ID, and favorite selections
 * reaching the activity are forwarded to the fragment currently shown.
 */
package sk.dorvaro.geometry

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.edit
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.material.navigation.NavigationView
import kotlinx.android.synthetic.main.activity_navigation.*
import app.ads2.AdManager
import sk.dorvaro.geometry.model.Category
import sk.dorvaro.geometry.ui.shapes.`interface`.OnFavoriteSelectedListener
import app.geometry.util.CloseDialogListener
import app.geometry.util.ShapeCommon
import sk.dorvaro.geometryad.R

class NavigationActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    OnFavoriteSelectedListener {
    /**
     * Both are assigned in onCreate; reading either lateinit property before that throws.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var navController: NavController

    /**
     * Forwards a favorite index to the fragment shown inside the nav host, taken as the first
     * child of the host's fragment manager; if that fragment does not implement the listener, the
     * index is dropped.
     */
    override fun onIndex(index: Int) {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        if (fragment.childFragmentManager.fragments[0] is OnFavoriteSelectedListener) {
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                    .childFragmentManager.fragments[0] as OnFavoriteSelectedListener).onIndex(index)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(toolbar)

        // When full_version is true, the upgrade button is hidden and ads are skipped entirely;
        // when false, ads are set up and the button stays visible.
        if (resources.getBoolean(R.bool.full_version))
            fab.visibility = View.GONE
        else {
            with(AdManager) {
                // The request configuration is applied before MobileAds.initialize and before the
                // banner load, so it is already in place for the banner's ad requests.
                val configuration = RequestConfiguration.Builder().setTestDeviceIds(
                    listOf("359248735F6CB8E07F85DA7402E71415", "4A901FE739618BF45E0D4BD5E4BD469A",
                    "C11870EB8961DE539D5FCC1644CC8A3A")).build()
                MobileAds.setRequestConfiguration(configuration)
                MobileAds.initialize(this@NavigationActivity)
                // loadBanner resolves against AdManager through the with scope and is given the
                // banner_wrapper view as its container.
                loadBanner(this@NavigationActivity, findViewById(R.id.banner_wrapper))
            }
        }

        navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_2d, R.id.nav_3d,
                R.id.nav_favorites,
                R.id.nav_about, R.id.nav_settings
            ), drawer_layout
        )
        // With the five IDs listed as top level, the action bar shows the drawer toggle on those
        // destinations and a back arrow everywhere else.
        setupActionBarWithNavController(navController, appBarConfiguration)
        nav_view.setupWithNavController(navController)
        // This replaces the item listener that setupWithNavController installed, so every drawer
        // click goes through onNavigationItemSelected, whose else branch restores plain
        // navigation. Swapping these two lines would let the Navigation listener take over and
        // bypass the external-link items.
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        nav_view.getHeaderView(0).findViewById<TextView>(R.id.t_version).text = "3.4.0"
        if (intent.hasExtra("category")) {
            // The cast assumes the sender stored a Category under this key; any other type throws
            // ClassCastException.
            val category = intent.getSerializableExtra("category") as Category
            val controller = findNavController(R.id.nav_host_fragment)
            // 3D shapes and favorites open their own lists, every other category the 2D shapes
            when (category) {
                Category.IS3D -> controller.navigate(R.id.nav_3d)
                Category.FAVORITES -> controller.navigate(R.id.nav_favorites)
                else -> controller.navigate(R.id.nav_2d)
            }
        }

        fab.setOnClickListener {
            // Start full version in Google Play
            val mIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    getString(R.string.play_store_full_version_url)
                )
            )
            // The exception is swallowed so the activity stays alive when no installed app can
            // open the URL.
            try {
                startActivity(mIntent)
            } catch (e: Exception) {
            }
        }

        // settings
        ShapeCommon.loadPiValue(this@NavigationActivity)
        ShapeCommon.loadUnitSymbol(this@NavigationActivity)

        // rating dialog
        if (!startupChecksDone) {
            // The companion flag is set after the first pass, so recreating the activity in the
            // same process skips the counter and the prompt entirely.
            with(
                getSharedPreferences(
                    "${packageName}_preferences",
                    Context.MODE_PRIVATE
                )
            ) {
                // Once the user has chosen the never option, the counter is neither read nor
                // advanced again.
                if (!this.getBoolean("rate_never_ask", false)) {
                    // get actual run count
                    val run_count =
                        getSharedPreferences("${packageName}_preferences",
                            Context.MODE_PRIVATE).getInt("run_count", 2)
                    // increase run count
                    getSharedPreferences(
                        "${packageName}_preferences",
                        Context.MODE_PRIVATE
                    ).edit().putInt("run_count", run_count + 1).apply()
                    Log.i("GeometrySolver", "review check, run counter: $run_count")
                    // The value tested is the one read before the increment, starting from a
                    // default of 2. Launches therefore read 2, 3, 4, 5, and so on, so the prompt
                    // first appears on the third launch (4) and then on every fourth launch after
                    // it (8, 12, ...). ask_for_review can turn the prompt off while the counter
                    // keeps advancing.
                    if (run_count != 0 && run_count % 4 == 0 && resources.getBoolean(R.bool.ask_for_review)) {
                        Log.i("GeometrySolver", "asking for review")
                        val alertDialog = AlertDialog.Builder(this@NavigationActivity)
                        alertDialog.setTitle(R.string.rate_us)
                        alertDialog.setMessage(R.string.rate_msg)
                        // The store link is the play_store_url prefix with the package name
                        // appended.
                        alertDialog.setPositiveButton(R.string.rate_yes) { _, _ ->
                            // Open the app in Google Play
                            val mIntent = Intent(
                                Intent.ACTION_VIEW, Uri.parse(
                                    getString(R.string.play_store_url)
                                            + "sk.dorvaro.geometryad"
                                )
                            )
                            try {
                                startActivity(mIntent)
                            } catch (e: Exception) {
                            }
                        }
                        // Only this button stores the opt-out; the neutral button just closes the
                        // dialog, so the prompt returns at the next multiple of four.
                        alertDialog.setNegativeButton(R.string.rate_never) { _, _ ->
                            getSharedPreferences(
                                "${packageName}_preferences",
                                Context.MODE_PRIVATE
                            ).edit { putBoolean("rate_never_ask", true) }
                        }
                        alertDialog.setNeutralButton(
                            R.string.rate_later,
                            CloseDialogListener
                        )
                        // Making the dialog non-cancelable forces a choice among the three
                        // buttons, because back presses and outside taps do not dismiss it.
                        alertDialog.setCancelable(false)
                        val dialog = alertDialog.create()
                        dialog.show()
                    }
                }
                // Set whether or not the user opted out, so later onCreate calls in this process
                // skip the preference reads.
                startupChecksDone = true
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.navigation, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // navigateUp with this configuration opens the drawer on top-level destinations and pops
        // the back stack elsewhere; if the controller handles nothing, the default up behavior
        // applies.
        return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_email -> {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.type = "message/rfc822"
                // The subject is the app name followed by the platform and version label, and the
                // body is left empty.
                val uri = Uri.parse(
                    String.format(
                        "mailto:%s?subject=%s&body=%s", *arrayOf(
                            "feedback@mail.example",
                            "${getString(R.string.app_name)} Android 3.4.0",
                            ""
                        )
                    )
                )
                intent.data = uri
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            R.id.menu_facebook -> {
                val facebookUrl = getString(R.string.facebook_url)
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))
                try {
                    startActivity(browserIntent)
                } catch (e: Exception) {
                }
            }
            R.id.menu_twitter -> {
                val twitterUrl = getString(R.string.twitter_url)
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl))
                try {
                    startActivity(browserIntent)
                } catch (e: Exception) {
                }
            }
            R.id.menu_more_apps -> {
                val devUrl = getString(R.string.play_store_developer)
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(devUrl))
                try {
                    startActivity(browserIntent)
                } catch (e: Exception) {
                }
            }
            R.id.menu_homepage -> {
                val webUrl = getString(R.string.homepage_url)
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                try {
                    startActivity(browserIntent)
                } catch (e: Exception) {
                }
            }
            R.id.menu_rate_app -> {
                // Open the app in Google Play
                val mIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        getString(R.string.play_store_url)
                                + "sk.dorvaro.geometryad"
                    )
                )
                try {
                    startActivity(mIntent)
                } catch (e: Exception) {
                }
            }
            // Same target as the floating button set up in onCreate.
            R.id.nav_buy_full -> {
                // Start full version in Google Play
                val mIntent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        getString(R.string.play_store_full_version_url)
                    )
                )
                try {
                    startActivity(mIntent)
                } catch (e: Exception) {
                }
            }
            else -> {
                try {
                    // Items whose IDs match a navigation destination navigate there; an ID with no
                    // matching destination makes navigate throw, and that is caught and ignored.
                    navController.navigate(item.itemId)
                } catch (e: Throwable) {
                }
            }
        }
        // The drawer closes after every item, including those that leave the app.
        drawer_layout.closeDrawer(GravityCompat.START)
        // Returning false tells NavigationView not to show this item as selected.
        return false
    }

    /**
     * Because it lives in the companion, the flag belongs to the process rather than to an
     * activity instance, and it resets only when the process restarts.
     */
    companion object {
        /**
         * So actions like "Ask for rating" will not appear multiple times when change orientation etc.
         */
        private var startupChecksDone = false
    }
}
