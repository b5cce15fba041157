package stores

/** The DI module registers the module store under this name. */
typealias ModuleStore = modules.ModuleStore
