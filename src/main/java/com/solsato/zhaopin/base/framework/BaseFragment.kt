package com.solsato.zhaopin.base.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import delegate.BaseDelegate

/**
 * Fragment that hosts a view delegate: onCreateView creates it from [getDelegateClass], runs its
 * setupViews() and returns its root. Subclasses bind their views in onViewCreated.
 */
abstract class BaseFragment<D : BaseDelegate> : Fragment() {

    lateinit var viewDelegate: D
        private set

    private var shown = false

    abstract fun getDelegateClass(): Class<D>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance()
        viewDelegate.attachHost(requireActivity(), this, inflater, container)
        viewDelegate.setupViews()
        return viewDelegate.rootView
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            onFirstShow()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shown = false
        onReset()
    }

    /** First time the current view is shown. */
    open fun onFirstShow() {}

    /** The view is gone; the next view gets its own onFirstShow. */
    open fun onReset() {}

    /** Observes for as long as the fragment's view lives. */
    fun <T> observe(liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observe(viewLifecycleOwner, Observer { observer(it) })
    }
}
