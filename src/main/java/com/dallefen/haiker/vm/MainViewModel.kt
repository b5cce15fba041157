package com.dallefen.haiker.vm

/** The activity-wide view model: the screens share its preferences, Pro state and events. */
typealias MainViewModel = PurchaseViewModel
