package app.ads2

import android.util.Log
import f.b.b.a.a.q

class RewardListener(private val rewardedLoadCallback: RewardedLoadCallback) : q {
    override fun a(rewardItem: f.b.b.a.a.f0.a) {
        val amount = rewardItem.a()
        val type = rewardItem.b()
        Log.d("GeometrySolver", "User earned the reward: $type of amount $amount")
        // Passes the item's amount and type to onReward unchanged.
        rewardedLoadCallback.callback.onReward(amount, type)
    }
}
