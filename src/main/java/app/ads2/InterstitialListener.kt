/*
 * Forwards full-screen events of a rewarded interstitial to the RewardedCallback held by
 * RewardedLoadCallback. A dismissal reports onDismissed(true), and a failure to show reports
 * onDismissed(false).
 */
package app.ads2

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialListener(private val rewardedLoadCallback: RewardedLoadCallback) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        Log.d("GeometrySolver", "Ad was dismissed.")
        rewardedLoadCallback.callback.onDismissed(true)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
        Log.d("GeometrySolver", "Ad failed to show.")
        rewardedLoadCallback.callback.onDismissed(false)
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("GeometrySolver", "Ad showed fullscreen content.")
        // Once the ad is on screen, the manager's reference is cleared so the same ad object is
        // not shown again.
        rewardedLoadCallback.adManager.rewardedAd = null
    }
}
