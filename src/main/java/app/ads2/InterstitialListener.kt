package app.ads2

import android.util.Log
import f.b.b.a.a.l

class InterstitialListener(private val rewardedLoadCallback: RewardedLoadCallback) : l() {
    /**
     * Reports true on dismissal whether or not onReward was called.
     */
    override fun a() {
        Log.d("GeometrySolver", "Ad was dismissed.")
        rewardedLoadCallback.callback.onDismissed(true)
    }

    override fun b(adError: f.b.b.a.a.a?) {
        Log.d("GeometrySolver", "Ad failed to show.")
        rewardedLoadCallback.callback.onDismissed(false)
    }

    /**
     * Clears the ad stored on the manager once it is shown.
     */
    override fun c() {
        Log.d("GeometrySolver", "Ad showed fullscreen content.")
        rewardedLoadCallback.adManager.rewardedAd = null
    }
}
