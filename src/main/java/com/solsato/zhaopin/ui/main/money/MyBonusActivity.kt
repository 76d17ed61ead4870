package com.solsato.zhaopin.ui.main.money

import android.content.Context
import com.solsato.zhaopin.R
import com.solsato.zhaopin.ui.SimpleActivity

/** The details of the user's invite bonuses. */
class MyBonusActivity : SimpleActivity(R.string.money_my_bonus) {
    companion object {
        fun start(context: Context) = open(context, MyBonusActivity::class.java)
    }
}
