package com.solsato.zhaopin.ui.main.record

import android.content.Context
import android.content.Intent
import com.solsato.zhaopin.base.framework.BaseActivity

/**
 * "记工": days, overtime and money as RecordWorkingWriteDelegate shows them. tabType 1 is the 记
 * tab, 2 the 包 tab; workType 0 is no overtime, 1 overtime in 工, 2 in hours.
 */
class RecordWorkingWriteActivity : BaseActivity<RecordWorkingWriteDelegate>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RecordWorkingWriteActivity::class.java))
        }
    }

    val imageList = ArrayList<String>()
    var tabType = 1
    var workType = 0

    override fun getDelegateClass(): Class<RecordWorkingWriteDelegate> = RecordWorkingWriteDelegate::class.java
}
