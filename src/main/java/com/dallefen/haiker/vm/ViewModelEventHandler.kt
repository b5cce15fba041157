package com.dallefen.haiker.vm

/** A view model's handler of observed values (MyMapsObserver, MapFiguresObserver). */
typealias ViewModelEventHandler = (Any?) -> Unit
