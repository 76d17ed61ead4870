/*
 * Builds the key grid in code from rows of labels, with a unit caption chosen from the index
 * argument as the first row. Every key tap goes to onKey, which turns the label into a key type
 * and passes both to the listener. Only 取消 closes the dialog itself, and closing it by back press
 * or an outside tap also reports a cancel.
 */
package com.solsato.zhaopin.ui.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Number pad; index 1 is for 工, 2 for hours, 3 for money (shown as the unit). Each key reports
 * (label, keyType): keyType 1 delete, 3 confirm, 4 cancel, 0 a digit or "."; the caller keeps the buffer.
 */
class KeyboardHourDialog : DialogFragment() {
    companion object {
        /**
         * index travels in arguments, so it survives recreation, while the listener set through
         * setListener does not.
         */
        fun newInstance(index: Int) = KeyboardHourDialog().apply { arguments = Bundle().apply { putInt("index", index) } }
    }

    interface KeyboardHourListener {
        fun onHourKeyPressed(num: String, keyType: Int)
    }

    private var listener: KeyboardHourListener? = null

    fun setListener(listener: KeyboardHourListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        // Any other index shows 元, including a missing argument, for which getInt returns 0.
        val unit = when (requireArguments().getInt("index")) { 1 -> "工"; 2 -> "小时"; else -> "元" }
        val rows = listOf(listOf(unit), listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"),
            listOf(".", "0", "删除"), listOf("取消", "确定"))
        for ((rowIndex, labels) in rows.withIndex()) {
            val row = LinearLayout(requireContext())
            for (label in labels) {
                val key = TextView(requireContext())
                key.text = label
                key.gravity = Gravity.CENTER
                key.textSize = 20f
                key.setPadding(0, 24, 0, 24)
                // Row 0 is the unit caption, so its label gets no click listener.
                if (rowIndex > 0) key.setOnClickListener { onKey(label) }
                // Zero width with weight 1 splits each row evenly: three keys take a third each,
                // and the 取消/确定 row is halved.
                row.addView(key, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            root.addView(row)
        }
        return root
    }

    private fun onKey(label: String) {
        when (label) {
            "删除" -> listener?.onHourKeyPressed(label, 1)
            "确定" -> listener?.onHourKeyPressed(label, 3)
            "取消" -> {
                listener?.onHourKeyPressed(label, 4)
                // The listener hears 4 before the dismiss, and 确定 and the other keys leave the
                // dialog open.
                dismiss()
            }
            else -> listener?.onHourKeyPressed(label, 0)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached on back press or an outside tap, reported as keyType 4 with an empty label;
        // dismiss() does not trigger onCancel, so tapping 取消 reports 4 only once.
        listener?.onHourKeyPressed("", 4)
    }
}
