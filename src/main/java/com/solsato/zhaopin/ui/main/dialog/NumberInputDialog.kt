/*
 * Shows an alert with a number field and hands the raw text to the listener when 确定 is tapped,
 * while 取消 only closes the dialog.
 */
package com.solsato.zhaopin.ui.main.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Free entry of a number such as "7.5"; confirming hands the typed text to the listener.
 */
class NumberInputDialog : DialogFragment() {
    companion object {
        fun newInstance() = NumberInputDialog()
    }

    interface NumberEntryListener {
        fun onNumberInput(number: String)
    }

    private var listener: NumberEntryListener? = null

    fun setNumberEntryListener(listener: NumberEntryListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        // Allows digits and a decimal point but no sign, and the text is passed on unchecked, so
        // the listener may get an empty string.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // The positive button reads the field at tap time, so it sends whatever is typed then.
        return AlertDialog.Builder(requireContext())
            .setTitle("自定义")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> listener?.onNumberInput(input.text.toString()) }
            .create()
    }
}
