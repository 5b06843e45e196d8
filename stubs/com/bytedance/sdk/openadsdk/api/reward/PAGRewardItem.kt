// STAND-IN for Pangle's PAGRewardItem (obfuscated com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem), not among this build's libraries; only what CompatHolder calls.
package com.bytedance.sdk.openadsdk.api.reward

class PAGRewardItem(private val amount: Int, private val name: String?) {
    fun getRewardName(): String? = name

    fun getRewardAmount(): Int = amount
}
