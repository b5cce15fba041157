package com.dallefen.haiker.util

/** The answer to a request for the current location. */
abstract class LocationResult

object LocationDisabled : LocationResult()

object LocationUnavailable : LocationResult()
