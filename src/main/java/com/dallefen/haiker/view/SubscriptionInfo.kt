package com.dallefen.haiker.view

/** The user's order as the shop shows it. */
data class SubscriptionInfo(
    val title: String,
    val orderId: String,
    val charge: String,
    val isSubscription: Boolean,
)
