package com.dallefen.haiker.util

import com.google.firebase.analytics.FirebaseAnalytics

/** The app-wide analytics the App holds lazily; the licence refusal is logged through it. */
class AnalyticsTracker(val firebaseAnalytics: FirebaseAnalytics)
