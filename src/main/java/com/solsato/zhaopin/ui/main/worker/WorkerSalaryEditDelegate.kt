/*
 * Sets up the salary edit screen's title, background and price labels from the host
 * WorkerSalaryEditActivity. The title depends on the host's editType and the label texts and unit
 * depend on its type; both are read once in setupViews. The view binding is created lazily, so its
 * first use inside setupViews binds the layout. Each price field moves its cursor to the end of
 * its text whenever it gains focus.
 */
package com.solsato.zhaopin.ui.main.worker

import android.view.View
import androidx.core.content.ContextCompat
import delegate.BaseDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.WorkerSalaryEditActivityBinding

class WorkerSalaryEditDelegate : BaseDelegate() {

    // Reuses the binding kept by the host, otherwise binds the first child of its content view
    val viewBinding: WorkerSalaryEditActivityBinding by lazy {
        // The nullable cast lets an empty cache fall through to bind() rather than fail, and the
        // new binding is stored so later reads reuse it.
        val binding = getCachedBinding() as WorkerSalaryEditActivityBinding?
        binding ?: WorkerSalaryEditActivityBinding.bind(getRootView().getChildAt(0))
            .also { setCachedBinding(it) }
    }

    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(
            ContextCompat.getColor(
                getActivity(),
                R.color.transparent
            )
        )
        initStatusBar(getActivity())
        getRootView().setBackgroundResource(R.drawable.my_main_bg)
        setTitleTextStyle(
            R.dimen.dp_17,
            R.color.c_111111
        )
        (getActivity() as WorkerSalaryEditActivity).let {
            // Only editType 1 gets the edit title; every other value gets the add title.
            if (it.editType == 1) {
                setTitleText("修改工资")
            } else {
                setTitleText("添加工资")
            }
        }
        setBackIcon(R.drawable.back_icon)


        (getActivity() as WorkerSalaryEditActivity).let {
            // Type 1 shows a per-day wage unit; every other type switches the labels and unit to
            // hourly rates.
            if (it.type == 1) {//点工
                viewBinding.tvWorkPriceLabel.text = "点工工资"
                viewBinding.tvWorkPriceUnit.text = "元/天"
                viewBinding.tvOverTimePriceLabel.text = "加班工资"
            } else {
                viewBinding.tvWorkPriceLabel.text = "正常时薪"
                viewBinding.tvWorkPriceUnit.text = "元/小时"
                viewBinding.tvOverTimePriceLabel.text = "加班时薪"
            }
        }


        viewBinding.etWorkPrice.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // post queues the selection so it runs after this focus callback returns. For
                    // example, with the text "350" the cursor lands at index 3, the end of the
                    // field.
                    viewBinding.etWorkPrice.post {
                        viewBinding.etWorkPrice.setSelection(viewBinding.etWorkPrice.text.length)
                    }
                }
            }

        viewBinding.etOverTimePrice.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The overtime field is handled the same way, so its cursor also lands after
                    // the last character.
                    viewBinding.etOverTimePrice.post {
                        viewBinding.etOverTimePrice.setSelection(viewBinding.etOverTimePrice.text.length)
                    }
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.worker_salary_edit_activity
    }
}
