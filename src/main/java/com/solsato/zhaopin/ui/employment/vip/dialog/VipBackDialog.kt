/*
 * Shows a price and two buttons, and each button closes the dialog before calling the matching
 * listener method. The price and listener are plain fields read when the view is created. They are
 * not kept in arguments, so they must be set on each new instance before it is shown.
 */
package com.solsato.zhaopin.ui.employment.vip.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpVipBackDialogBinding

/** Asked on leaving the VIP page: buy at the shown price, or leave. */
class VipBackDialog : DialogFragment() {

    interface VipBackDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    private var price = ""
    private var listener: VipBackDialogListener? = null

    /**
     * The text is read once, in onCreateView, so a later call does not change a dialog that is
     * already showing.
     */
    fun setPriceView(price: String) {
        this.price = price
    }

    fun setListener(listener: VipBackDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EmpVipBackDialogBinding.inflate(inflater, container, false)
        binding.tvBackPrice.text = getString(R.string.emp_vip_back_price, price)
        binding.btnBackBuy.setOnClickListener {
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // and the listener runs after the dismiss is requested.
            dismissAllowingStateLoss()
            listener?.onConfirm()
        }
        binding.btnBackLeave.setOnClickListener {
            dismissAllowingStateLoss()
            listener?.onCancel()
        }
        return binding.root
    }

    companion object {
        /** type 1: the job seeker's VIP page (the only caller). */
        fun create(type: Int) = VipBackDialog()
    }
}
