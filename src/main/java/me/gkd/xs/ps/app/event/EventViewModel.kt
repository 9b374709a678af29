/*
 * Declares a view model with no members beyond BaseViewModel.
 */
package me.gkd.xs.ps.app.event

import me.gkd.xs.base.viewmodel.BaseViewModel

class EventViewModel : BaseViewModel()
