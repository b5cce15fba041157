package com.dallefen.haiker.util

/** MainActivity's utilities, asked of Koin lazily. */
class UtilsProvider
