package points

/** The Koin module's name for the map point helpers. */
typealias MapPointUtils = mapping.MapPointUtils
