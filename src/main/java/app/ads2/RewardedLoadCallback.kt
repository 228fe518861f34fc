/*
 * Receives the load result of a rewarded interstitial and shows it at once on activity. On failure
 * it clears adManager.rewardedAd and reports onDismissed(false). On success the ad passes to
 * InterstitialListener and RewardListener, which reach back through this object's adManager and
 * callback.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardedLoadCallback(
    val adManager: AdManager,
    val callback: RewardedCallback,
    val activity: Activity
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("GeometrySolver", adError.message)

        // Clearing this keeps a stale ad from an earlier load from staying on the manager.
        adManager.rewardedAd = null
        callback.onDismissed(false)
    }

    /**
     * Stores the ad on the manager first, then attaches InterstitialListener before showing it with
     * RewardListener.
     */
    override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
        Log.d("GeometrySolver", "Ad was loaded.")
        adManager.rewardedAd = rewardedAd
        adManager.rewardedAd?.setFullScreenContentCallback(InterstitialListener(this))
        adManager.rewardedAd?.show(activity, RewardListener(this))
    }
}
