package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelUtils {
    /** The owner's instance of [cls], created on first request. */
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, cls: Class<T>): T = ViewModelProvider(owner).get(cls)
}
