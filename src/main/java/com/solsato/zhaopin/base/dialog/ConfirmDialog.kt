/*
 * A confirm dialog set up as a chain: create(activity), then setters that each store one field and
 * return the same dialog, then show(listener). onCreateView reads the stored fields only when it
 * builds the view. A setter called after that point therefore changes nothing on screen. Each
 * button passes the dialog to the listener and does nothing else.
 */
package com.solsato.zhaopin.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solsato.zhaopin.databinding.BaseConfirmDialogBinding

/**
 * Title, content and up to three buttons (cancel, neutral when its text is set, confirm). A button
 * only calls the listener; the listener dismisses the dialog.
 */
class ConfirmDialog : DialogFragment() {

    /**
     * Each callback gets the dialog itself so the handler can dismiss it. The type allows null,
     * but this class always passes this.
     */
    interface ConfirmDialogListener {
        fun onConfirm(fragment: DialogFragment?)
        fun onCancel(fragment: DialogFragment?)
        fun onNeutral(fragment: DialogFragment?)
    }

    /**
     * Set only by create. While it is null, show stores the listener but never shows the dialog.
     */
    private var ownerActivity: FragmentActivity? = null
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var neutralText: CharSequence? = null
    /**
     * Starts true; hideCancelButton is the only thing that clears it, and then onCreateView hides
     * the cancel button.
     */
    private var showCancel = true
    private var listener: ConfirmDialogListener? = null

    /**
     * Each setter uses apply, so it returns this dialog and calls can chain.
     */
    fun setTitle(text: CharSequence?) = apply { title = text }
    fun setContent(text: CharSequence?) = apply { content = text }
    fun setConfirmText(text: CharSequence?) = apply { confirmText = text }
    fun setNeutralText(text: CharSequence?) = apply { neutralText = text }
    fun hideCancelButton() = apply { showCancel = false }
    /** Back and outside taps do not close it. */
    fun setNotCancelable() = apply { isCancelable = false }

    /**
     * The listener is stored before the fragment transaction so that clicks find it. The
     * "ConfirmDialog" tag names the fragment in the activity's manager.
     */
    fun show(listener: ConfirmDialogListener) {
        this.listener = listener
        ownerActivity?.let { show(it.supportFragmentManager, "ConfirmDialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BaseConfirmDialogBinding.inflate(inflater, container, false)
        binding.confirmTitle.text = title
        binding.confirmContent.text = content
        // A null confirmText keeps the label from the layout.
        confirmText?.let { binding.confirmOk.text = it }
        // The neutral button is made visible only when neutralText is set; otherwise it keeps the
        // visibility from the layout.
        neutralText?.let {
            binding.confirmNeutral.text = it
            binding.confirmNeutral.visibility = View.VISIBLE
        }
        binding.confirmCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        // Clicks do not dismiss the dialog; that is up to the listener.
        binding.confirmOk.setOnClickListener { listener?.onConfirm(this) }
        binding.confirmCancel.setOnClickListener { listener?.onCancel(this) }
        binding.confirmNeutral.setOnClickListener { listener?.onNeutral(this) }
        return binding.root
    }

    companion object {
        /**
         * Stores the activity whose supportFragmentManager show will use later.
         */
        fun create(activity: FragmentActivity?) = ConfirmDialog().apply { ownerActivity = activity }
    }
}
