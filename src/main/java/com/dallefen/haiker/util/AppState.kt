package com.dallefen.haiker.util

/** The app's state object, a Koin single. */
class AppState
