/*
 * Reports ad outcomes: rewards through onReward, endings through onDismissed's flag.
 */
package app.ads2

interface RewardedCallback {
    fun onDismissed(isRewarded:Boolean)
    fun onReward(amount: Int, type: String)
}
