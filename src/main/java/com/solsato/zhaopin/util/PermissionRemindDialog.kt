/*
 * A dialog whose whole view is a padded TextView showing text that was set beforehand.
 */
package com.solsato.zhaopin.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** Says why a permission is asked while the system prompt is up. */
class PermissionRemindDialog : DialogFragment() {
    private var content: String? = null

    /**
     * Call this before the view is created. The text lives only in this field, so it is lost if
     * the system recreates the fragment.
     */
    fun setContent(text: String) {
        content = text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            text = content
            // These are 48 raw pixels, not dp.
            setPadding(48, 48, 48, 48)
        }

    companion object {
        fun newInstance() = PermissionRemindDialog()
    }
}
