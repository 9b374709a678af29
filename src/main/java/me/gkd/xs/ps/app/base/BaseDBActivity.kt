package me.gkd.xs.ps.app.base

import me.gkd.xs.base.viewmodel.BaseViewModel

/**
 * A [BaseActivity] whose type names its layout's binding class [DB]; the layout is still set with
 * setContentView and its views found by id.
 */
abstract class BaseDBActivity<VM : BaseViewModel, DB> : BaseActivity<VM>()
