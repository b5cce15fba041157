package core

typealias BaseActivity = base.BaseActivity
