package com.dallefen.haiker.util

/** A location source's listener as the map hands it over; LambdaDispatcher 2 forwards each fix to it. */
class TaggedDelegate(val listener: Any)
