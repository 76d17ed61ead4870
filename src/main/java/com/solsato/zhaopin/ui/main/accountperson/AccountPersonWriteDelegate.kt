/*
 * Drives a bookkeeping entry screen: a custom on-screen keypad edits the amount shown in tvAmount,
 * a date row opens a year-month-day picker, and a horizontal strip shows attached images that can
 * be previewed full screen or deleted. setupViews must run first, because it creates imageAdapter
 * and registers every click handler through bindClickListeners. The other methods rely on
 * viewBinding and imageAdapter. imagePaths is the one list behind the image strip, the preview and
 * the delete handler, and setImagePaths replaces it so that the strip's visibility follows.
 * Callers can reset the form with clearAll or open the leave prompt through showExitConfirm.
 */
package com.solsato.zhaopin.ui.main.accountperson

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import delegate.BaseDelegate
import com.mx.imgpicker.app.MXImgShowActivity
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.dialog.ConfirmDialog
import com.solsato.zhaopin.databinding.AccountPersonWriteActivityBinding
import com.solsato.zhaopin.ui.main.accounting.AccountWriteFragment
import com.solsato.zhaopin.ui.main.accounting.adapter.AccountImageAdapter
import com.solsato.zhaopin.util.DateUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

/**
 * 账簿详情记账页
 */
class AccountPersonWriteDelegate : BaseDelegate() {
    /**
     * Rebuilt on each showDateView call. The Cancel and Confirm handlers read this field only when
     * clicked, and by then build() has assigned it.
     */
    lateinit var timePickerView: TimePickerView
    /**
     * Working copy of the amount. updateAmount reloads it from tvAmount at the start of each key
     * press, so the text view, not this field, holds the current value between presses.
     */
    private var amount = ""
    /**
     * Backing list for the image strip. The preview opens with it and deletes remove from it by
     * adapter position, so its order must match the adapter's items.
     */
    private val imagePaths: MutableList<String> = ArrayList()
    lateinit var imageAdapter: AccountImageAdapter

    // 优先复用已保存的绑定，否则调用 bind 绑定根布局的第一个子 View
    val viewBinding: AccountPersonWriteActivityBinding by lazy {
        // The bind runs only when no cached binding exists, and it uses the first child
        // of the root view.
        var binding = getCachedBinding() as AccountPersonWriteActivityBinding?
        if (binding == null) {
            binding = AccountPersonWriteActivityBinding.bind(getRootView().getChildAt(0))
            setCachedBinding(binding)
        }
        binding
    }

    private fun getHostActivity() = getActivity()
    override fun getLayoutId(): Int = R.layout.account_person_write_activity
    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(getHostActivity(), R.color.transparent))
        initStatusBar(getHostActivity())
        getRootView().setBackgroundResource(R.drawable.my_main_bg)
        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("记账")
        setBackIcon(R.drawable.back_icon)

        //时间
        viewBinding.layoutKeyboard.tvDate.text = DateUtils.getDateString(Date(), 0, 1)

        //图片展示
        imageAdapter = AccountImageAdapter(R.layout.image_item2)
        // A horizontal, non-reversed layout scrolls the thumbnails sideways in a single row.
        viewBinding.rvImage.layoutManager =
            LinearLayoutManager(getHostActivity(), RecyclerView.HORIZONTAL, false)
        viewBinding.rvImage.adapter = imageAdapter

        // 图片点击事件
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            if (imagePaths.isNotEmpty()) {
                // The whole list and the tapped index are passed, so the viewer opens on that
                // image and can page through the rest. Nothing opens while the list is empty.
                MXImgShowActivity.open(
                    getHostActivity(),
                    imagePaths,
                    "图片详情", position
                )
            }
        }

        //删除图片事件
        imageAdapter.setOnDeleteListener(object : AccountImageAdapter.OnDeleteListener {
            override fun onDelete(position: Int) {
                // Positions past the end of the list are ignored. The image area is hidden when
                // the last image goes; setImagePaths shows it again.
                if (imagePaths.size > position) {
                    // Example: with three images, deleting position 1 leaves the old items 0 and 2
                    // at indices 0 and 1, and the adapter is then refilled with the shortened
                    // list.
                    imagePaths.removeAt(position)
                    imageAdapter.setList(imagePaths)
                    if (imagePaths.isEmpty()) {
                        viewBinding.layoutImage.visibility = View.GONE
                    }
                }
            }
        })
        bindClickListeners()
    }


    /**
     * 清除全部内容
     */
    fun clearAll() {
        // Clearing first means setImagePaths receives an empty list, so it hides the image area
        // and empties the adapter.
        imagePaths.clear()
        setImagePaths(imagePaths)

        // The hosting fragment keeps its own image list, which is emptied here as well. The step
        // is skipped when hostFragment() returns null.
        val fragment = hostFragment() as AccountWriteFragment?
        if (fragment != null) {
            fragment.getImagePaths()?.clear()
        }

        // The amount resets to "0", which updateAmount treats like empty: the next digit replaces
        // it instead of being appended.
        viewBinding.tvAmount.text = "0"
        viewBinding.etRemark.setText("")
    }

    /**
     * 更新收入或支付的金额
     */
    fun updateAmount(num: String, type: Int) {
        // Type 1 deletes the last character, type 2 leaves the amount unchanged, and any other
        // type appends num.
        amount = viewBinding.tvAmount.text.toString()
        when (type) {
            1 -> {
                if (amount.isNotEmpty()) {
                    if (amount.length > 1) {
                        // Example: "12.5" becomes "12.", and a single character such as "7"
                        // becomes "0" rather than empty.
                        amount = amount.substring(0, amount.length - 1)
                    } else {
                        amount = "0"
                    }
                }
            }

            2 -> {}
            else -> {
                // Example: on "0", pressing 5 gives "5", while pressing "." keeps "0" because a
                // leading dot is not accepted.
                if (amount.isEmpty() || "0" == amount) {
                    if (num != ".") {
                        amount = num
                    }
                } else if (!(num == "." && amount.contains("."))) {
                    // 已有小数点时不再追加
                    amount += num
                }
            }
        }
        // The cap check runs after every edit. For example, "999999" plus 9 gives "9999999", which
        // is above the limit, so the toast shows and the last character is dropped, restoring
        // "999999".
        if (amount.toFloat() > 999999) {
            showToast(getString(R.string.record_write_max_yuan_remind2))
            amount = amount.substring(0, amount.length - 1)
        }
        viewBinding.tvAmount.text = amount
    }


    fun bindClickListeners() {
        // Every digit and the dot key send type 0 (append), and the delete key sends type 1. No
        // key here sends type 2.
        viewBinding.layoutKeyboard.layoutDate.setOnClickListener { showDateView() }  // 日期选择
        viewBinding.layoutKeyboard.tvNum0.setOnClickListener { updateAmount("0", 0) }
        viewBinding.layoutKeyboard.tvNum1.setOnClickListener { updateAmount("1", 0) }
        viewBinding.layoutKeyboard.tvNum2.setOnClickListener { updateAmount("2", 0) }
        viewBinding.layoutKeyboard.tvNum3.setOnClickListener { updateAmount("3", 0) }
        viewBinding.layoutKeyboard.tvNum4.setOnClickListener { updateAmount("4", 0) }
        viewBinding.layoutKeyboard.tvNum5.setOnClickListener { updateAmount("5", 0) }
        viewBinding.layoutKeyboard.tvNum6.setOnClickListener { updateAmount("6", 0) }
        viewBinding.layoutKeyboard.tvNum7.setOnClickListener { updateAmount("7", 0) }
        viewBinding.layoutKeyboard.tvNum8.setOnClickListener { updateAmount("8", 0) }
        viewBinding.layoutKeyboard.tvNum9.setOnClickListener { updateAmount("9", 0) }
        viewBinding.layoutKeyboard.tvDot.setOnClickListener { updateAmount(".", 0) }
        viewBinding.layoutKeyboard.tvDelete.setOnClickListener { updateAmount("", 1) }
    }


    /**
     * 确认弹窗
     */
    fun showExitConfirm() {
        // Confirm finishes the host activity, neutral clears the whole form, and cancel only
        // closes the dialog. Each path dismisses with state loss allowed, so dismissal still works
        // after state has been saved.
        ConfirmDialog.create(getHostActivity())
            .setTitle(getString(R.string.dialog_delete_tip))
            .setContent(getString(R.string.account_write_complete))
            .setConfirmText(getString(R.string.dialog_acct_continue))
            .setNeutralText(getString(R.string.dialog_acct_break))
            .show(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(fragment: DialogFragment?) {
                    getHostActivity().finish()
                    fragment?.dismissAllowingStateLoss()
                }

                override fun onCancel(fragment: DialogFragment?) {
                    fragment?.dismissAllowingStateLoss()
                }

                override fun onNeutral(fragment: DialogFragment?) {
                    clearAll()
                    fragment?.dismissAllowingStateLoss()
                }
            })
    }


    /**
     * 选择日期
     */
    fun showDateView() {
        // The host's decor view is passed to the picker builder.
        val decorView = getHostActivity().window.decorView as ViewGroup
        // 使用 Builder 创建 timePickerView
        timePickerView = TimePickerBuilder(getHostActivity(), object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                // Uses the same format as the date set in setupViews.
                viewBinding.layoutKeyboard.tvDate.text = DateUtils.getDateString(date, 0, 1)
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setDecorView(decorView)
            .setTitleSize(17)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(17)
            .setDate(Calendar.getInstance())
            .setOutSideCancelable(true)
            .isCenterLabel(false).setLayoutRes(R.layout.custom_time_picker_view, object : CustomListener {
                // The library's default title bar is replaced by this layout. It must contain
                // tv_cancel and tv_confirm, because both views are used without a null check.
                override fun customLayout(v: View) {
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
                    tvCancel.setOnClickListener { timePickerView.dismiss() }
                    tvConfirm.setOnClickListener {
                        // returnData hands the wheels' current date to onTimeSelect, which writes
                        // it into tvDate. Cancel skips this step, so the shown date is kept.
                        timePickerView.returnData()
                        timePickerView.dismiss()
                    }
                }
            }).build() // 调用创建方法
        // Each opening starts at today's date through Calendar.getInstance(), not at the date last
        // chosen. Only the year, month and day wheels are enabled by setType.
        timePickerView.show() // 显示
    }


    /**
     * 设置图片数据
     */
    fun setImagePaths(list: List<String>?) {
        // The list is copied only after clearing, so passing imagePaths itself would empty it.
        // clearAll passes it only when it is already empty.
        imagePaths.clear()
        if (list != null) {
            if (list.isNotEmpty()) {
                viewBinding.layoutImage.visibility = View.VISIBLE
                imagePaths.addAll(list)
            }
        }
        // Covers both a null and an empty argument: either one leaves the image area hidden and
        // the adapter empty.
        if (imagePaths.isEmpty()) viewBinding.layoutImage.visibility = View.GONE
        imageAdapter.setList(imagePaths)
    }


}
