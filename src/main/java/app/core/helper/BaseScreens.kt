package app.core.helper

typealias BaseFragment = base.BaseFragment

typealias BaseActivity = base.BaseActivity

typealias Event<T> = core.Event<T>
