package me.gkd.xs.base.viewmodel

import androidx.lifecycle.ViewModel

/**
 * Common supertype of the app's view models; screens that need none use it as their type argument.
 */
open class BaseViewModel : ViewModel()
