package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The view model a [BaseFragment] has of its own: the screen's state, which the fragment observes
 * in [stateLive].
 */
open class BaseViewModel : ViewModel() {
    val state = MutableLiveData<Any?>()

    val stateLive: LiveData<Any?> get() = state
}
