package app.ads2

import android.app.Activity
import android.util.Log
import f.b.b.a.a.n

class RewardedLoadCallback(
    val adManager: AdManager,
    val callback: RewardedCallback,
    val activity: Activity
) : f.b.b.a.a.g0.b_2() {

    /**
     * On load failure the stored ad is cleared and onDismissed(false) reports no reward.
     */
    override fun a(adError: n) {
        Log.d("GeometrySolver", adError.b)

        adManager.rewardedAd = null
        callback.onDismissed(false)
    }

    /**
     * Stores the ad on the manager first, then attaches InterstitialListener before calling b with
     * RewardListener.
     */
    override fun b(rewardedAd: f.b.b.a.a.g0.a) {
        Log.d("GeometrySolver", "Ad was loaded.")
        adManager.rewardedAd = rewardedAd
        adManager.rewardedAd?.a(InterstitialListener(this))
        adManager.rewardedAd?.b(activity, RewardListener(this))
    }
}
