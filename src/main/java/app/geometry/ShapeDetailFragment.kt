/*
 * Hosts one shape's calculator as a child fragment and decides whether that calculator starts
 * locked. onCreate resolves the shape and the lock flag and passes the flag to a restored
 * calculator. onViewCreated adds a fresh calculator on first creation only and shows the unlock
 * button. A click loads a rewarded interstitial whose callback reports back through onReward or
 * onDismissed. The options menu toggles a favourite flag in preferences and opens the shape's info
 * link.
 */
package app.geometry

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ads2.AdManager
import app.ads2.RewardedCallback
import app.ads2.RewardedLoadCallback
import app.prefs.PrefsHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import sk.dorvaro.geometry.model.Shapes
import sk.dorvaro.geometry.ui.shapes.`interface`.OnFavoriteSelectedListener
import sk.dorvaro.geometryad.R

/**
 * Detail screen of one shape (argument "item_id", optional "category"): its calculator, the
 * unlock button of a locked shape, the favourite toggle and the info link.
 */
class ShapeDetailFragment : Fragment(), RewardedCallback {

    private lateinit var shape: Shapes.Shape
    private var locked = false
    private val adManager = AdManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // requireArguments throws without arguments, and the !! throws when "item_id" names no
        // entry of ITEM_MAP.
        shape = Shapes(requireContext()).ITEM_MAP[requireArguments().getInt("item_id")]!!
        // A saved flag wins, so a shape unlocked by a reward stays unlocked after recreation.
        // Otherwise it is locked only if both resource booleans are false and shape.locked is
        // true. For example, full_version false, banner false and shape.locked true give locked.
        locked = savedInstanceState?.getBoolean("locked") ?: (!resources.getBoolean(R.bool.full_version) &&
                !resources.getBoolean(R.bool.banner_instead_of_locked_shapes) && shape.locked)
        // A calculator restored after recreation starts unlocked: give it the state again.
        (childFragmentManager.findFragmentById(R.id.calculator_container) as? LockedShapeFragment)?.locked = locked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shape_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().title = getString(shape.name)
        // After recreation the child fragment manager restores the calculator itself, so adding
        // one here would stack a second calculator.
        if (savedInstanceState == null) {
            val calculator = Shapes.getFragmentBasedOnId(shape.name)
            (calculator as? LockedShapeFragment)?.locked = locked
            // commitNow runs the add at once instead of queueing it for a later pass.
            childFragmentManager.beginTransaction().add(R.id.calculator_container, calculator).commitNow()
        }
        val unlock = view.findViewById<View>(R.id.b_unlock)
        unlock.visibility = if (locked) View.VISIBLE else View.GONE
        unlock.setOnClickListener {
            // The load callback gets adManager, this fragment as its RewardedCallback, and the
            // activity.
            RewardedInterstitialAd.load(requireContext(), "YOUR_REWARDED_AD_UNIT_ID", AdRequest.Builder().build(),
                RewardedLoadCallback(adManager, this, requireActivity()))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is read back first in onCreate.
        outState.putBoolean("locked", locked)
    }

    /** No rewarded ad was shown to the end: an interstitial (or the app's own promo) takes its place. */
    override fun onDismissed(isRewarded: Boolean) {
        // The isAdded check keeps requireActivity from throwing once the fragment is detached.
        if (!isRewarded && isAdded) {
            adManager.loadInterstitial(requireActivity(), this)
        }
    }

    /** Unlocks this screen's calculator. */
    override fun onReward(amount: Int, type: String) {
        // If there is no calculator of the base type, nothing changes and the unlock button stays
        // visible.
        val calculator = childFragmentManager.findFragmentById(R.id.calculator_container) as? LockedShapeFragment ?: return
        locked = false
        calculator.locked = false
        // The flag must be false before this call, because bindShapeViews reads it to enable the
        // inputs and attach their watchers.
        calculator.bindShapeViews(calculator.requireView())
        calculator.refreshState()
        view?.findViewById<View>(R.id.b_unlock)?.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_shape_detail, menu)
        // The icon is picked from the stored favourite flag, and runs again after
        // invalidateOptionsMenu.
        menu.findItem(R.id.menu_favorite).setIcon(
            if (PrefsHelper.isFavorite(requireContext(), shape.id)) R.drawable.ic_favorite else R.drawable.ic_favorite_off)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_favorite -> {
                val favorite = PrefsHelper.isFavorite(requireContext(), shape.id)
                // Stores the inverted flag under "favorite_" plus the shape id, then rebuilds the
                // menu so the icon follows.
                PrefsHelper.getPrefs(requireContext()).edit().putBoolean("favorite_" + shape.id, !favorite).apply()
                activity?.invalidateOptionsMenu()
                (activity as? OnFavoriteSelectedListener)?.onIndex(shape.id)
            }
            R.id.menu_info -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(Shapes.getInfoUrlBasedOnId(shape.name)))
                // No app for the link: the tap does nothing, as with the app's other links.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Both handled items consume the event.
        return true
    }
}
