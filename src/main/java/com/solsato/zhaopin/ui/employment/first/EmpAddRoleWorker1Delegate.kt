/*
 * Owns the step-one view: it binds the layout, toggles two role buttons and shows a year-and-month
 * picker for the birthday. roleType, birthYear and birthMonth are public mutable fields that the
 * activity reads on the next-step tap. They change only in the role click handlers and in the
 * picker's select callback. The picker uses a custom layout whose cancel and confirm buttons call
 * dismiss, and returnData then dismiss.
 */
package com.solsato.zhaopin.ui.employment.first

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpAddRoleWorker1Binding
import com.solsato.zhaopin.util.DateUtils
import delegate.BaseDelegate
import util.KeyboardUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class EmpAddRoleWorker1Delegate : BaseDelegate() {

    override fun getLayoutId(): Int = R.layout.emp_add_role_worker1

    // 优先复用已缓存的 binding，否则调用 bind 绑定根布局的第一个子 View
    private val viewBinding by lazy {
        var cached = cachedBinding as EmpAddRoleWorker1Binding?
        if (cached == null) {
            // binding must not be read before rootView has its child, or getChildAt(0) yields
            // null.
            cached = EmpAddRoleWorker1Binding.bind(rootView.getChildAt(0))
            cachedBinding = cached
        }
        cached
    }
    val binding: EmpAddRoleWorker1Binding
        get() = viewBinding

    /**
     * 1 highlights tvRoleOne and 2 highlights tvRoleTwo; starting at 1 makes the first handler do
     * nothing until the second role has been chosen.
     */
    var roleType = 1

    var birthYear  = 0
    var birthMonth = 0

    override fun setupViews() {
        super.setupViews()
        statusBarColor = ContextCompat.getColor(activity, R.color.transparent)
        initStatusBar(activity)
        rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))

        bindClicks()
    }

    fun bindClicks() {
        binding.tvRoleOne.setOnClickListener { v -> onRoleOneClick(v) }
        binding.tvRoleTwo.setOnClickListener { v -> onRoleTwoClick(v) }
        binding.tvBirthday.setOnClickListener { v -> onBirthdayClick(v) }
    }

    private fun onRoleOneClick(v: View) {
        // The guard skips restyling when the role is already chosen; each handler gives the tapped
        // button the blue-green background with white text and the other the grey background with
        // black text, so exactly one stays highlighted.
        if (roleType != 1) {
            roleType = 1
            binding.tvRoleOne.setBackgroundResource(R.drawable.btn_blue_green)
            binding.tvRoleOne.setTextColor(ContextCompat.getColor(activity, R.color.white))
            binding.tvRoleTwo.setBackgroundResource(R.drawable.rectangle_round_f5f5f5)
            binding.tvRoleTwo.setTextColor(ContextCompat.getColor(activity, R.color.c_000000))
        }
    }

    private fun onRoleTwoClick(v: View) {
        if (roleType != 2) {
            roleType = 2
            binding.tvRoleTwo.setBackgroundResource(R.drawable.btn_blue_green)
            binding.tvRoleTwo.setTextColor(ContextCompat.getColor(activity, R.color.white))
            binding.tvRoleOne.setBackgroundResource(R.drawable.rectangle_round_f5f5f5)
            binding.tvRoleOne.setTextColor(ContextCompat.getColor(activity, R.color.c_000000))
        }
    }

    private fun onBirthdayClick(v: View) {
        // Hiding the keyboard keeps it from covering the picker while the name field has focus.
        KeyboardUtils.hideKeyboard(activity)
        showDateView()
    }

    lateinit var timePickerView: TimePickerView
    var birthDate = ""

    fun showDateView() {
        // 默认选中 1990 年 1 月 1 日
        val selectedDate = Calendar.getInstance()
        selectedDate.set(1990, Calendar.JANUARY, 1)

        // Attaching to the decor view lets the picker overlay the whole window.
        val decorView = activity.window.decorView as ViewGroup

        // A new picker is built on each tap; timePickerView is assigned before show(), so the
        // custom-layout button listeners, which run only on later taps, see the built picker.
        timePickerView = TimePickerBuilder(activity, OnTimeSelectListener { date, v ->
            binding.tvBirthday.text = DateUtils.getDateString(date, 4, 0)

            birthDate = DateUtils.getDateString(date, 0, 0)
            // Date.year counts from 1900 and Date.month from 0, so choosing January 1990 gives 90
            // + 1900 = 1990 and 0 + 1 = 1.
            birthYear = date.year + 1900
            birthMonth = date.month + 1
        })
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setDecorView(decorView)
            .setTitleSize(17)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(17)
            .setDate(Calendar.getInstance())
            .setOutSideCancelable(true)
            .setDate(selectedDate)
            .isCenterLabel(false)
            .setLayoutRes(R.layout.custom_time_picker_view, CustomListener { v ->
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
                tvCancel.setOnClickListener(View.OnClickListener { timePickerView.dismiss() }
                )
                tvConfirm.setOnClickListener(View.OnClickListener {
                    // returnData hands the wheel date to the OnTimeSelectListener above, which
                    // fills the fields; cancel or an outside tap closes the picker without
                    // changing them.
                    timePickerView.returnData()
                    timePickerView.dismiss()
                }
                )
            })
            .build()

        timePickerView.show()
    }
}
