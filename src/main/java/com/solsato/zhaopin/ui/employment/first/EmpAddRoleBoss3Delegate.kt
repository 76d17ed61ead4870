/*
 * Runs the job-posting screen where an employer sets a pay range, and shows a rule notice with a
 * link to the publishing rules page. setupViews wires the salary row to showPicker and builds the
 * rule text once. Each showPicker call builds a new two-wheel picker: the left wheel holds
 * minimums and the right wheel holds maximums, using either the daily or the monthly lists.
 * pickerMode is shared by the mode toggles, the initial binding and the select listener, so all
 * three must agree on which lists are showing. A confirmed range is checked, then stored in
 * minSalary and maxSalary and shown in tvSalaryRange.
 */
package com.solsato.zhaopin.ui.employment.first

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import delegate.BaseDelegate

import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.EmpAddRoleBoss3Binding
import com.solsato.zhaopin.ui.web.WebViewActivity
import com.solsato.zhaopin.util.Constant

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class EmpAddRoleBoss3Delegate : BaseDelegate() {

    // 优先使用已缓存的绑定，否则 bind 容器中的第一个子视图
    private val binding: EmpAddRoleBoss3Binding by lazy {
        // Reuses the cached binding if there is one; otherwise calls the binding's static bind on
        // child 0 of the content container and caches the result, so bind runs once. The
        // inflated layout must be that child.
        getCachedBinding() as EmpAddRoleBoss3Binding?
            ?: EmpAddRoleBoss3Binding.bind(getRootView().getChildAt(0))
                .also { setCachedBinding(it) }
    }
    /**
     * Returns the host activity, which serves as the Context for the picker, colour lookups and
     * starting the web page.
     */
    private fun getContext() = getActivity()

    /**
     * The colour span and the click span cover the same range, from 《 through 》. For this text
     * that is indices 9 up to 21, exclusive.
     */
    private fun showRuleLink() {
        val ruleText = "发布职位即表示遵守《工厂招工职位发布规则》如果违反规则可能导致您的账号异常"
        val ruleSpannable = SpannableString(ruleText)
        ruleSpannable.setSpan(ForegroundColorSpan(Color.parseColor("#1E88E5")),
            ruleText.indexOf("《"),
            ruleText.indexOf("》") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Tapping the bracketed title opens WebViewActivity with the title text and the rule URL
        // from Constant.
        ruleSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
               WebViewActivity.start(getContext(), "工厂招工职位发布规则",Constant.getPublishRuleUrl())
            }
        }, ruleText.indexOf("《"), ruleText.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan only gets clicks with LinkMovementMethod set; a transparent highlight hides
        // the pressed-link background.
        binding.tvRule.movementMethod = LinkMovementMethod.getInstance()
        binding.tvRule.highlightColor = Color.TRANSPARENT
        binding.tvRule.text = ruleSpannable
    }

    /*薪资范围数据*/
   var pickerMode = 2 // 1月结 2日结
   /**
    * Has 16 entries, from 5000 to 20000. The monthly max list has 18 entries and reaches 50000.
    */
   val monthlyMinOptions = listOf("5000","6000",
        "7000","8000",
        "9000","10000",
        "11000","12000","13000",
        "14000","15000",
        "16000","17000",
        "18000","19000",
        "20000")
   val monthlyMaxOptions = listOf("6000",
        "7000","8000",
        "9000","10000",
        "11000","12000","13000",
        "14000","15000",
        "16000","17000",
        "18000","19000",
        "20000","30000",
         "40000","50000")

    /**
     * Has 9 entries, from 150 to 600. The daily max list has 14 entries, from 200 to 1000.
     */
    val dailyMinOptions = listOf("150","200",
        "250","300",
        "350","400",
        "450","500","600"
        )

    val dailyMaxOptions = listOf("200","250",
        "300","350",
        "400","450",
        "500","550","600","650",
        "700","800","900","1000")

    /**
     * These stay 0f until the user confirms a valid range. An invalid pick leaves the earlier
     * values unchanged.
     */
    var minSalary = 0f
    var maxSalary = 0f

    // 薪资选择器
    lateinit var pvOptions: OptionsPickerView<String>

    // 顶部切换类型
    lateinit var tvYueJie: TextView
    lateinit var tvRiJie: TextView


    /**
     * Builds a fresh picker on every call and reassigns pvOptions. The view fields tvYueJie and
     * tvRiJie are set only inside the layout callback, so they must not be read before this method
     * runs.
     */
    private fun showPicker() {
        // 创建选项选择器
        pvOptions = OptionsPickerBuilder(getContext(), object : OnOptionsSelectListener {
                // 选中回调
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {
                    // options1 indexes the min list and options2 the max list of the current mode,
                    // so pickerMode must match the lists bound at the time.
                    if (pickerMode == 2) {
                        // 日结
                        val minText = dailyMinOptions[options1]
                        val maxText = dailyMaxOptions[options2]

                        // Parsing cannot fail, because every list entry is a numeric string.
                        val min = minText.toFloat()
                        val max = maxText.toFloat()

                        // 如果最大工资不大于最小工资
                        if (max <= min) {
                            // A range where max is not greater than min is rejected before
                            // anything changes. For example, daily 300 and 300, or 400 and 350,
                            // would be refused.
                            showToast("请合理设置薪资范围")
                            return
                        }

                        // The label shows the raw strings, for example "300-350".
                        binding.tvSalaryRange.text = "$minText-$maxText"
                        minSalary = min
                        maxSalary = max

                    } else {
                        // With the builder's initial indexes of 3 and 3, this branch gives 8000 to
                        // 9000. In daily mode the same indexes give 300 to 350.
                        val minText = monthlyMinOptions[options1]
                        val maxText = monthlyMaxOptions[options2]

                        val min = minText.toFloat()
                        val max = maxText.toFloat()
                        // For example, a min of 20000 (index 15) with a max of 6000 (index 0) is
                        // refused here.
                        if (max <= min) {
                            showToast("请合理设置薪资范围")
                            return
                        }

                        binding.tvSalaryRange.text = "$minText-$maxText"
                        minSalary = min
                        maxSalary = max
                    }
                }
            }
        )
            .setTitleText("薪资范围")  // 设置标题
            .setLineSpacingMultiplier(2.0f)
            .setTitleSize(17)
            .setLineSpacingMultiplier(2.5f)
            .setContentTextSize(17)
            .setItemVisibleCount(5)
            .setSelectOptions(3,3)
            .setLayoutRes(R.layout.custom_picker_view2) { v ->

                // 初始化自定义控件
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                val tvConfirm = v.findViewById<TextView>(R.id.tv_confirm)
                // Cancel only dismisses the picker. The select listener is not called, so the
                // stored range stays as it was.
                tvCancel.setOnClickListener { pvOptions.dismiss() }
                tvConfirm.setOnClickListener {
                    // returnData passes the current wheel positions to onOptionsSelect, so the
                    // check runs before the picker closes.
                    pvOptions.returnData()
                    pvOptions.dismiss()
                }
                // These toggles belong to the custom picker layout. Since they are rebound on
                // every build, they always refer to the picker currently shown.
                tvYueJie = v.findViewById(R.id.tvMonth)
                tvRiJie = v.findViewById(R.id.tvDay)


                tvYueJie.setOnClickListener {
                    // The mode is set before the lists are swapped. A later confirm then indexes
                    // the same lists that the wheels are showing.
                    pickerMode = 1
                    tvYueJie.setBackgroundResource(R.drawable.bg_riyue_choose)
                    tvRiJie.setBackgroundResource(R.drawable.bg_riyue_no_choose)
                    // 更新数据
                    pvOptions.setNPicker(monthlyMinOptions, monthlyMaxOptions,null)
                }

                tvRiJie.setOnClickListener {
                    pickerMode = 2
                    tvYueJie.setBackgroundResource(R.drawable.bg_riyue_no_choose)
                    tvRiJie.setBackgroundResource(R.drawable.bg_riyue_choose)
                    // 更新数据
                    pvOptions.setNPicker(dailyMinOptions, dailyMaxOptions,null)
                }


                // 按当前模式设置选中状态
                    if(pickerMode == 2){
                        // The layout is inflated fresh on each call, so the highlight has to be
                        // restored from pickerMode.
                        tvYueJie.setBackgroundResource(R.drawable.bg_riyue_no_choose)
                        tvRiJie.setBackgroundResource(R.drawable.bg_riyue_choose)
                    } else {
                        tvYueJie.setBackgroundResource(R.drawable.bg_riyue_choose)
                        tvRiJie.setBackgroundResource(R.drawable.bg_riyue_no_choose)
                    }

                }
            .build()

        // 绑定初始数据
        if (pickerMode == 2) {
            // Data is bound after build(), because the layout callback only wires up the views.
            pvOptions.setNPicker(dailyMinOptions, dailyMaxOptions,null)
        } else {
            pvOptions.setNPicker(monthlyMinOptions, monthlyMaxOptions,null)
        }
        pvOptions.show() // 显示选择器
    }




    /**
     * Sets a transparent status bar and a white root, then attaches the picker and the rule link.
     */
    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(getContext(), R.color.transparent))
        initStatusBar(getContext())
        getRootView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white))

        // Both the row and its text view get the listener, so a tap on either one opens the
        // picker.
        binding.layoutSalaryRange.setOnClickListener { showPicker() }
        binding.tvSalaryRange.setOnClickListener { showPicker() }

        showRuleLink()
    }


    /**
     * This is the layout that EmpAddRoleBoss3Binding is generated from.
     */
    override fun getLayoutId(): Int {
        return R.layout.emp_add_role_boss3
    }

}
