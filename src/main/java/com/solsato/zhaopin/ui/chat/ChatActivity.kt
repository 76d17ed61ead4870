package com.solsato.zhaopin.ui.chat

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** Chat with a contact's IM account; titled with the contact's name. */
class ChatActivity : SimpleActivity(R.string.emp_title_chat) {
    companion object {
        fun start(context: Context, account: String, name: String) =
            open(context, ChatActivity::class.java, "account" to account, KEY_TITLE to name)
    }
}
