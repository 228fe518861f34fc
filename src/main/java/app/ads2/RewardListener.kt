/*
 * Passes the amount and type from the SDK's RewardItem unchanged to RewardedCallback.onReward, so
 * the caller receives whatever values the ad unit defines.
 */
package app.ads2

import android.util.Log
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardListener(private val rewardedLoadCallback: RewardedLoadCallback) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val amount = rewardItem.amount
        val type = rewardItem.type
        Log.d("GeometrySolver", "User earned the reward: $type of amount $amount")
        rewardedLoadCallback.callback.onReward(amount, type)
    }
}
