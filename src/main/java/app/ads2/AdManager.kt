/*
 * Loads ads through the Google Mobile Ads library and falls back to the app's own promotions when
 * they fail. loadInterstitial shows an interstitial as soon as it loads and reports to a
 * RewardedCallback. loadBanner puts an AdView into a layout, and its FakeBannerListener swaps in
 * an inflated promo banner if loading fails. The companion arrays are shared with HomeAdDialog,
 * which indexes them in step.
 */
package app.ads2

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import sk.dorvaro.geometryad.R

class AdManager {

    /**
     * Reading this before loadInterstitial has run throws UninitializedPropertyAccessException,
     * and each call replaces it with a new instance.
     */
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * RewardedLoadCallback sets this on load and clears it on failure, and InterstitialListener
     * clears it once the ad has shown.
     */
    var rewardedAd: RewardedInterstitialAd? = null

    /**
     * Both outcomes call onReward with amount 1, so only the type string tells the caller which
     * happened, and onDismissed is never called on this path.
     */
    fun loadInterstitial(context: FragmentActivity, rewardedCallback: RewardedCallback) {
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID")
        mInterstitialAd.setAdListener(object : AdListener() {

            // On failure the caller still gets onReward(1, "Error"), and a HomeAdDialog is shown
            // as well while the activity state is not yet saved.
            override fun onAdFailedToLoad(error: LoadAdError?) {
                rewardedCallback.onReward(1, "Error")
                if (!context.supportFragmentManager.isStateSaved) {
                    HomeAdDialog().show(context.supportFragmentManager,"HomeAdDialog")
                }
            }

            // Shows the interstitial, then reports onReward(1, "Interstitial").
            override fun onAdLoaded() {
                mInterstitialAd.show()
                rewardedCallback.onReward(1, "Interstitial")
            }
        })

        // The listener is attached before loadAd, so no load result arrives without a handler.
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }

    companion object {
        /**
         * A bannerId chosen in HomeAdDialog indexes both banner_links and promoImages, so these
         * arrays must keep the same length and order; a shorter promoImages would throw
         * ArrayIndexOutOfBoundsException.
         */
        val banner_links = arrayOf(
            R.string.play_store_currency_converter,
            R.string.play_store_smash
        )
        val promoImages = arrayOf(R.drawable.promo_currency, R.drawable.promo_smash)
        val bannerImages = arrayOf(R.drawable.banner_ccalc, R.drawable.banner_smash)

        fun loadBanner(context: Context, layout: LinearLayout) {
            // Clearing first keeps repeated calls from stacking banners and removes any earlier
            // fake banner.
            layout.removeAllViews()

            val adView = AdView(context)
            adView.setAdSize(AdSize.BANNER)

            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            adView.setAdListener(FakeBannerListener(context, layout))
            layout.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        // Shows the own promo banner in place of an ad that failed to load
        class FakeBannerListener(private val context: Context, private val linearLayout: LinearLayout) : AdListener() {
            override fun onAdFailedToLoad(p0: LoadAdError?) {
                Log.v("fake banner", "addFakeBanner onAdFailedToLoad(p0: LoadAdError?)")

                // Removes the failed AdView so only the promo remains.
                linearLayout.removeAllViews()
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // With a null root, the layout_ attributes on the inflated root are not applied.
                val convertView = inflater.inflate(R.layout.include_halmisk_banner, null)
                convertView.setOnClickListener(HomepageClickListener(context))
                linearLayout.addView(convertView)
            }

        }
    }
}
