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

    interface ConfirmDialogListener {
        fun onConfirm(fragment: DialogFragment?)
        fun onCancel(fragment: DialogFragment?)
        fun onNeutral(fragment: DialogFragment?)
    }

    private var ownerActivity: FragmentActivity? = null
    private var title: CharSequence? = null
    private var content: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var neutralText: CharSequence? = null
    private var showCancel = true
    private var listener: ConfirmDialogListener? = null

    fun setTitle(text: CharSequence?) = apply { title = text }
    fun setContent(text: CharSequence?) = apply { content = text }
    fun setConfirmText(text: CharSequence?) = apply { confirmText = text }
    fun setNeutralText(text: CharSequence?) = apply { neutralText = text }
    fun hideCancelButton() = apply { showCancel = false }
    /** Back and outside taps do not close it. */
    fun setNotCancelable() = apply { isCancelable = false }

    fun show(listener: ConfirmDialogListener) {
        this.listener = listener
        ownerActivity?.let { show(it.supportFragmentManager, "ConfirmDialog") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = BaseConfirmDialogBinding.inflate(inflater, container, false)
        b.confirmTitle.text = title
        b.confirmContent.text = content
        confirmText?.let { b.confirmOk.text = it }
        neutralText?.let {
            b.confirmNeutral.text = it
            b.confirmNeutral.visibility = View.VISIBLE
        }
        b.confirmCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        b.confirmOk.setOnClickListener { listener?.onConfirm(this) }
        b.confirmCancel.setOnClickListener { listener?.onCancel(this) }
        b.confirmNeutral.setOnClickListener { listener?.onNeutral(this) }
        return b.root
    }

    companion object {
        fun create(activity: FragmentActivity?) = ConfirmDialog().apply { ownerActivity = activity }
    }
}
