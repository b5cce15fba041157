package com.dallefen.haiker.view

/** What MainActivity is to the screens it hosts. */
interface MainActivityListener
