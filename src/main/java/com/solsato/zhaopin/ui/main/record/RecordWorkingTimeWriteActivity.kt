/*
 * Hosts the working-time record delegate and offers a start helper. It exposes a back icon id and
 * an images list as public fields, and nothing in this class writes to images.
 */
package com.solsato.zhaopin.ui.main.record

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.framework.BaseActivity

/**
 * "记时": shift and hours as RecordWorkingTimeWriteDelegate shows them.
 */
class RecordWorkingTimeWriteActivity : BaseActivity<RecordWorkingTimeWriteDelegate>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RecordWorkingTimeWriteActivity::class.java))
        }
    }

    val leftIcon = R.drawable.back_icon
    val images = ArrayList<String>()

    override fun getDelegateClass(): Class<RecordWorkingTimeWriteDelegate> = RecordWorkingTimeWriteDelegate::class.java
}
