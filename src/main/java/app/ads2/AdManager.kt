package app.ads2

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import e.m.b.e_2
import f.b.b.a.a.c
import f.b.b.a.a.h_2
import f.b.b.a.a.m
import f.b.b.a.a.n
import sk.dorvaro.geometryad.R

class AdManager {

    lateinit var mInterstitialAd: m
    var rewardedAd: f.b.b.a.a.g0.a? = null

    /**
     * Each call replaces mInterstitialAd. Reading it before the first call throws, because it is
     * lateinit.
     */
    fun loadInterstitial(context: e_2, rewardedCallback: RewardedCallback) {
        mInterstitialAd = m(context)
        mInterstitialAd.c("YOUR_INTERSTITIAL_AD_UNIT_ID")
        mInterstitialAd.b(object : c() {

            // On failure the caller still gets onReward(1, "Error"), and a HomeAdDialog is shown
            // as well.
            override fun s(error: n?) {
                rewardedCallback.onReward(1, "Error")
                HomeAdDialog().F0(context.m(),"HomeAdDialog")
            }

            // Calls e() on the interstitial, then reports onReward(1, "Interstitial").
            override fun y() {
                mInterstitialAd.e()
                rewardedCallback.onReward(1, "Interstitial")
            }
        })

        val adRequest = f.b.b.a.a.e_2(f.b.b.a.a.e_2.a())
        mInterstitialAd.a(adRequest)
    }

    companion object {
        /**
         * banner_links, promoImages and bannerImages are matched by position. HomeAdDialog picks
         * an index from banner_links.size and uses it in promoImages, so the arrays must keep the
         * same length and order.
         */
        val banner_links = arrayOf(
            R.string.play_store_currency_converter,
            R.string.play_store_smash
        )
        val promoImages = arrayOf(R.drawable.promo_currency, R.drawable.promo_smash)
        val bannerImages = arrayOf(R.drawable.banner_ccalc, R.drawable.banner_smash)

        fun loadBanner(context: Context, layout: LinearLayout) {
            // Clears the layout first so repeated calls leave one banner in it.
            layout.removeAllViews()

            val adView = h_2(context)
            adView.setAdSize(f.b.b.a.a.f_2.l)

            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            adView.setAdListener(FakeBannerListener(context, layout))
            layout.addView(adView)
            val adRequest = f.b.b.a.a.e_2(f.b.b.a.a.e_2.a())
            adView.a(adRequest)
        }

        // Shows the own promo banner in place of an ad that failed to load
        class FakeBannerListener(private val context: Context, private val linearLayout: LinearLayout) : c() {
            override fun s(p0: n?) {
                Log.v("fake banner", "addFakeBanner onAdFailedToLoad(p0: LoadAdError?)")

                // Removes the failed ad view so only the fallback banner remains.
                linearLayout.removeAllViews()
                val linflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val convertView = linflater.inflate(R.layout.include_halmisk_banner, null)
                convertView.setOnClickListener(HomepageClickListener(context))
                linearLayout.addView(convertView)
            }

        }
    }
}
