package app.core.helper

typealias BaseFragment = base.BaseFragment

typealias BaseActivity = base.BaseActivity
