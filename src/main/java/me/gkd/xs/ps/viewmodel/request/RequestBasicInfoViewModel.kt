/*
 * Declares a view model that extends BaseViewModel and adds no fields or methods of its own.
 */
package me.gkd.xs.ps.viewmodel.request

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

import me.gkd.xs.base.viewmodel.BaseViewModel

class RequestBasicInfoViewModel :
    BaseViewModel()
{
    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        ArrayList<String>()
    }
}
