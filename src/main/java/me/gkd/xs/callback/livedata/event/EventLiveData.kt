package me.gkd.xs.callback.livedata.event

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * LiveData for events: an observer receives only values set after it started observing, never one
 * left over from before.
 */
class EventLiveData<T> : UnPeekLiveData<T>() {

    fun observeInActivity(activity: AppCompatActivity, observer: Observer<T>) {
        observe(activity, observer)
    }

    /**
     * Bound to the fragment's view, so call it once the view exists.
     */
    fun observeInFragment(fragment: Fragment, observer: Observer<T>) {
        observe(fragment.viewLifecycleOwner, observer)
    }
}
