package com.dallefen.haiker.util

import com.google.firebase.analytics.FirebaseAnalytics

/** The screens' analytics: the events go to FirebaseAnalytics (ThemeManager.logEvent logs one). */
typealias Analytics = FirebaseAnalytics
