package com.solsato.zhaopin.ui.main.record

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.BaseDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mx.imgpicker.app.MXImgShowActivity
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.RecordWriteActivityBinding
import com.solsato.zhaopin.ui.main.adapter.ImageAdapter
import com.solsato.zhaopin.ui.main.dialog.KeyboardHourDialog
import com.solsato.zhaopin.ui.main.dialog.NumberInputDialog
import com.solsato.zhaopin.ui.main.record.adapter.RecordTimeKeyAdapter
import com.solsato.zhaopin.util.PriceFormatter

class RecordWorkingWriteDelegate : BaseDelegate() {

    val viewBinding: RecordWriteActivityBinding by lazy {
        // The binding is cached on first access and reused, so every later access sees the same
        // views bound from the first child of the container.
        getCachedBinding() as RecordWriteActivityBinding?
            ?: RecordWriteActivityBinding.bind(rootView.getChildAt(0)).also { setCachedBinding(it) }
    }

    private lateinit var imageAdapter: ImageAdapter

    lateinit var keyAdapter1: RecordTimeKeyAdapter

    lateinit var keyAdapter2: RecordTimeKeyAdapter

    /**
     * Index 5 is the rest key, and onRestKeyClick relies on that position. Six entries fill one
     * row of the six-column grid, and the twelve hour options fill two.
     */
    private val restOptions = listOf("0.5", "1", "1.5", "2", "2.5", "休息")
    private val hourOptions = listOf("0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6")

    var currentKey = "1"
    private var workPanelExpanded = false
    var moneyText = ""
        private set
    var inputBuffer = ""

    private var moneyPanelExpanded = true

    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent))
        initStatusBar(activity)
        rootView.setBackgroundResource(R.drawable.my_main_bg)

        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("记工")
        setRightVisibility(View.GONE)
        setRightText("取消")
        setRightTextStyle(0)
        setOnBackClickListener(::onBackClick)

        imageAdapter = ImageAdapter(R.layout.image_item)
        viewBinding.i.f.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.i.f.adapter = imageAdapter
        imageAdapter.setOnItemClickListener { a, v, p -> onImageItemClick(a, v, p) }
        imageAdapter.setRemoveListener(object : ImageAdapter.ImageRemoveListener {
            override fun onImageRemove(position: Int) {
                // Removal only happens when the position is in range. The adapter is then reset
                // from the same list, so later positions match the list again.
                if ((activity as RecordWorkingWriteActivity).imageList.size > position) {
                    (activity as RecordWorkingWriteActivity).imageList.removeAt(position)
                    imageAdapter.setList((activity as RecordWorkingWriteActivity).imageList)
                }
            }
        })

        bindListeners()
    }

    override fun getLayoutId(): Int = R.layout.record_write_activity

    private fun onBackClick(view: View) {
        activity.finish()
        activity.overridePendingTransition(0, R.anim.activity_slide_out)
    }

    private fun onImageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The viewer opens only when there are images, with the tapped position as the starting
        // image.
        if ((activity as RecordWorkingWriteActivity).imageList.isNotEmpty()) {
            MXImgShowActivity.open(activity, (activity as RecordWorkingWriteActivity).imageList, "图片详情", position)
        }
    }

    private fun toggleWorkPanel(view: View) {
        if (workPanelExpanded) {
            workPanelExpanded = false
            viewBinding.C.root.visibility = View.GONE
            viewBinding.y.setImageResource(R.drawable.arrow_black_down)
        } else {
            workPanelExpanded = true
            viewBinding.C.root.visibility = View.VISIBLE
            viewBinding.y.setImageResource(R.drawable.arrow_black_up)
        }
    }

    private fun onHourOptionClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        viewBinding.A.text = hourOptions[position]
        keyAdapter2.setSelectedValue(hourOptions[position])
        keyAdapter2.notifyDataSetChanged()
    }

    private fun onWorkTabZeroClick(view: View) { selectWorkTab(0) }

    private fun onWorkTabTwoClick(view: View) { selectWorkTab(2) }

    private fun onWorkTabOneClick(view: View) { selectWorkTab(1) }

    private fun onMoneyClick(view: View) {
        showKeyboardHourDialog(moneyText, viewBinding.t.text.toString(), viewBinding.t, 3) { r ->
            moneyText = r
        }
    }

    private fun onJiTabClick(view: View) {
        // The styling only changes when the tab actually changes, and tabType is set first.
        if ((activity as RecordWorkingWriteActivity).tabType != 1) {
            (activity as RecordWorkingWriteActivity).tabType = 1
            viewBinding.n.visibility = View.VISIBLE
            viewBinding.f.visibility = View.INVISIBLE
            viewBinding.o.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
            viewBinding.g.setTextColor(ContextCompat.getColor(activity, R.color.c_666666))
            viewBinding.o.setTypeface(Typeface.DEFAULT_BOLD)
            viewBinding.g.setTypeface(Typeface.DEFAULT)
            viewBinding.m.visibility = View.VISIBLE
            viewBinding.e.visibility = View.GONE
        }
    }

    private fun onBaoTabClick(view: View) {
        if ((activity as RecordWorkingWriteActivity).tabType != 2) {
            (activity as RecordWorkingWriteActivity).tabType = 2
            viewBinding.n.visibility = View.INVISIBLE
            viewBinding.f.visibility = View.VISIBLE
            viewBinding.o.setTextColor(ContextCompat.getColor(activity, R.color.c_666666))
            viewBinding.g.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
            viewBinding.o.setTypeface(Typeface.DEFAULT)
            viewBinding.g.setTypeface(Typeface.DEFAULT_BOLD)
            viewBinding.m.visibility = View.GONE
            viewBinding.e.visibility = View.VISIBLE
        }
    }

    private fun onWorkHalfIncrease(view: View) {
        val s = viewBinding.z.text.toString().trim()
        // Blank text counts as 0, so the first tap on an empty field gives 0.5.
        val v = if (!TextUtils.isEmpty(s)) s.toFloat() else 0f
        // For example, "1.5" becomes 2.0 before it is formatted for display and for the key
        // selection.
        val nv = v + 0.5f
        viewBinding.z.text = PriceFormatter.format(nv)
        keyAdapter1.setSelectedValue(PriceFormatter.format(nv))
        keyAdapter1.notifyDataSetChanged()
    }

    private fun onWorkHalfDecrease(view: View) {
        val s = viewBinding.z.text.toString().trim()
        val v = if (!TextUtils.isEmpty(s)) s.toFloat() else 0f
        var nv = v
        // The value is only lowered while above zero, so 0 stays 0 instead of going to -0.5.
        if (nv > 0) nv -= 0.5f
        viewBinding.z.text = PriceFormatter.format(nv)
        // Zero selects the rest key rather than a numeric key. For example, 0.5 minus 0.5 gives 0,
        // which selects "休息".
        if (nv > 0) {
            keyAdapter1.setSelectedValue(PriceFormatter.format(nv))
        } else {
            keyAdapter1.setSelectedValue("休息")
        }
        keyAdapter1.notifyDataSetChanged()
    }

    private fun toggleMoneyPanel(view: View) {
        if (moneyPanelExpanded) {
            moneyPanelExpanded = false
            viewBinding.B.root.visibility = View.GONE
            viewBinding.x.setImageResource(R.drawable.arrow_black_down)
        } else {
            moneyPanelExpanded = true
            viewBinding.B.root.visibility = View.VISIBLE
            viewBinding.x.setImageResource(R.drawable.arrow_black_up)
        }
    }

    private fun onRestKeyClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The rest key shows 0 in the field, while the key's own label is still passed to
        // setSelectedValue so the highlight lands on it.
        if (position == 5) {
            viewBinding.z.text = "0"
        } else {
            viewBinding.z.text = restOptions[position]
        }
        keyAdapter1.setSelectedValue(restOptions[position])
        keyAdapter1.notifyDataSetChanged()
    }

    private fun onHourIncrease(view: View) {
        val s = viewBinding.A.text.toString().trim()
        val v = if (!TextUtils.isEmpty(s)) s.toFloat() else 0f
        val nv = v + 0.5f
        // Raising hours from tab 0 first switches to tab 2. That opens the panel, and it leaves A
        // untouched, so the new value set below is kept.
        if ((activity as RecordWorkingWriteActivity).workType == 0) {
            selectWorkTab(2)
        }
        viewBinding.A.text = PriceFormatter.format(nv)
        keyAdapter2.setSelectedValue(PriceFormatter.format(nv))
        keyAdapter2.notifyDataSetChanged()
    }

    private fun onHourDecrease(view: View) {
        val s = viewBinding.A.text.toString().trim()
        val v = if (!TextUtils.isEmpty(s)) s.toFloat() else 0f
        var nv = v
        if (nv > 0) nv -= 0.5f
        // Reaching zero does not show "0" hours here. Tab 0 resets A and the selection to "0" and
        // collapses the panel.
        if (nv > 0) {
            viewBinding.A.text = PriceFormatter.format(nv)
            keyAdapter2.setSelectedValue(PriceFormatter.format(nv))
            keyAdapter2.notifyDataSetChanged()
        } else {
            selectWorkTab(0)
        }
    }

    /**
     * 1 shows "工" and 2 shows "H", and any other value acts as tab 0. The panel is only changed
     * when its state differs, so workPanelExpanded and the arrow icon stay in step.
     */
    private fun selectWorkTab(t: Int) {
        when (t) {
            1 -> {
                (activity as RecordWorkingWriteActivity).workType = 1
                viewBinding.r.text = "工"
                viewBinding.p.setBackgroundResource(R.drawable.bg_blue_circle_small)
                viewBinding.p.setTextColor(Color.WHITE)
                viewBinding.s.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.s.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                viewBinding.q.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.q.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                if (!workPanelExpanded) {
                    workPanelExpanded = true
                    viewBinding.C.root.visibility = View.VISIBLE
                    viewBinding.y.setImageResource(R.drawable.arrow_black_up)
                }
            }
            2 -> {
                (activity as RecordWorkingWriteActivity).workType = 2
                viewBinding.r.text = "H"
                viewBinding.q.setBackgroundResource(R.drawable.bg_blue_circle_small)
                viewBinding.q.setTextColor(Color.WHITE)
                viewBinding.s.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.s.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                viewBinding.p.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.p.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                if (!workPanelExpanded) {
                    workPanelExpanded = true
                    viewBinding.C.root.visibility = View.VISIBLE
                    viewBinding.y.setImageResource(R.drawable.arrow_black_up)
                }
            }
            else -> {
                (activity as RecordWorkingWriteActivity).workType = 0
                viewBinding.A.text = "0"
                keyAdapter2.setSelectedValue("0")
                keyAdapter2.notifyDataSetChanged()
                viewBinding.s.setBackgroundResource(R.drawable.bg_blue_circle_small)
                viewBinding.s.setTextColor(Color.WHITE)
                viewBinding.q.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.q.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                viewBinding.p.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.p.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                if (workPanelExpanded) {
                    workPanelExpanded = false
                    viewBinding.C.root.visibility = View.GONE
                    viewBinding.y.setImageResource(R.drawable.arrow_black_down)
                }
            }
        }
    }

    private fun bindListeners() {
        setOnClickListener({ view: View -> onJiTabClick(view) }, R.id.ji_tab_tv)
        setOnClickListener({ view: View -> onBaoTabClick(view) }, R.id.bao_tab_tv)
        viewBinding.v.setOnClickListener { view: View -> onWorkHalfIncrease(view) }
        viewBinding.D.setOnClickListener { view: View -> onWorkHalfDecrease(view) }
        viewBinding.x.setOnClickListener { view: View -> toggleMoneyPanel(view) }
        viewBinding.B.e.setOnClickListener { showNumberInputFromTab(1) }

        viewBinding.C.e.setOnClickListener { showNumberInputFromTab(2) }
        // Both key adapters are lateinit and created here. No handler that touches them may run
        // before bindListeners.
        keyAdapter1 = RecordTimeKeyAdapter(R.layout.record_time_write_key_item)
        // The day keys start with "1" highlighted. keyAdapter2 below starts with nothing selected.
        keyAdapter1.setSelectedValue("1")
        viewBinding.B.f.layoutManager = GridLayoutManager(activity, 6)
        viewBinding.B.f.adapter = keyAdapter1
        keyAdapter1.setList(restOptions)
        keyAdapter1.setOnItemClickListener { a, v, p -> onRestKeyClick(a, v, p) }

        viewBinding.w.setOnClickListener { view: View -> onHourIncrease(view) }
        viewBinding.E.setOnClickListener { view: View -> onHourDecrease(view) }
        viewBinding.y.setOnClickListener { view: View -> toggleWorkPanel(view) }

        keyAdapter2 = RecordTimeKeyAdapter(R.layout.record_time_write_key_item)
        viewBinding.C.f.layoutManager = GridLayoutManager(activity, 6)
        viewBinding.C.f.adapter = keyAdapter2
        keyAdapter2.setList(hourOptions)
        keyAdapter2.setOnItemClickListener { a, v, p -> onHourOptionClick(a, v, p) }

        viewBinding.s.setOnClickListener { view: View -> onWorkTabZeroClick(view) }
        viewBinding.q.setOnClickListener { view: View -> onWorkTabTwoClick(view) }
        viewBinding.p.setOnClickListener { view: View -> onWorkTabOneClick(view) }

        setOnClickListener({ view: View -> onMoneyClick(view) }, R.id.moneyTv)

    }

    /**
     * Index 1 writes the day value into z, and any other index writes the hours into A.
     */
    private fun showNumberInputFromTab(index: Int) {
        val d = NumberInputDialog.newInstance()
        d.setNumberEntryListener(object : NumberInputDialog.NumberEntryListener {
            override fun onNumberInput(number: String) {
                if (index == 1) {
                    viewBinding.z.text = number
                    // Only the exact string "0" counts as zero here, and it selects the rest key.
                    if (number != "0") {
                        keyAdapter1.setSelectedValue(number)
                    } else {
                        keyAdapter1.setSelectedValue("休息")
                    }
                    keyAdapter1.notifyDataSetChanged()
                } else {
                    viewBinding.A.text = number
                    if (number != "0") {
                        keyAdapter2.setSelectedValue(number)
                        keyAdapter2.notifyDataSetChanged()
                    } else {
                        // A zero hour entry goes back to tab 0, which replaces A with "0".
                        selectWorkTab(0)
                    }
                }
            }
        })
        d.show((activity as RecordWorkingWriteActivity).supportFragmentManager, "numberInputDialog")
    }

    fun showKeyboardHourDialog(
        text: String,
        originText: String,
        textView: TextView,
        index: Int,
        listener: TextResultListener
    ) {
        // The buffer is cleared on every open, so typing starts fresh instead of editing the text
        // already shown.
        inputBuffer = ""
        val d = KeyboardHourDialog.newInstance(index)
        d.setListener(object : KeyboardHourDialog.KeyboardHourListener {
            override fun onHourKeyPressed(num: String, t: Int) {
                // 1 deletes the last char, 2 replaces the input, 3 confirms, 4 restores the original text, others append
                when (t) {
                    1 -> if (!inputBuffer.isEmpty()) {
                        if (inputBuffer.length > 1) {
                            inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                        } else {
                            inputBuffer = ""
                        }
                    }
                    2 -> {
                        // Mode 2 reports the result at once but leaves the dialog open.
                        inputBuffer = num
                        listener.onTextResult(inputBuffer)
                    }
                    3 -> {
                        // Confirming an empty buffer shows a toast and keeps the dialog open. The
                        // early return skips the display refresh below.
                        if (inputBuffer.isEmpty()) {
                            showToast(getString(R.string.record_write_no_remind))
                        } else {
                            listener.onTextResult(inputBuffer)
                            d.dismiss()
                        }
                        return
                    }
                    4 -> {
                        // This restores the text shown before the dialog opened, but inputBuffer
                        // keeps its content.
                        textView.text = originText
                        return
                    }
                    else -> if (inputBuffer.isEmpty()) {
                        inputBuffer = num
                    } else {
                        inputBuffer = inputBuffer + num
                    }
                }

                // Index 1 caps the value at 99 by dropping the last character once. For example,
                // "99" followed by "5" gives "995", which is over 99, so the buffer goes back to
                // "99".
                if (index == 1) {
                    try {
                        // An empty buffer shows "0工". If toFloat throws, for example on a lone
                        // "." or a second ".", that key is dropped and the display keeps its last text.
                        if (!inputBuffer.isEmpty()) {
                            if (inputBuffer.toFloat() > 99) {
                                showToast(getString(R.string.record_write_max_gong_remind))
                                inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                            }

                            textView.text = "${inputBuffer}工"
                        } else {
                            textView.text = "0工"
                        }
                    } catch (ignored: Exception) {
                        inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                    }

                } else if (index == 2) {

                    // Hours are shown as typed, with no parsing or upper limit.
                    textView.text = "${inputBuffer}小时"

                } else {
                    // Every other index, including 3 used for money, caps at 9999 in the same
                    // one-character way, and drops a key that leaves no number in the same way.
                    try {
                        if (!inputBuffer.isEmpty()) {
                            if (inputBuffer.toFloat() > 9999) {
                                showToast(getString(R.string.record_write_max_yuan_remind))
                                inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                            }

                            textView.text = inputBuffer
                        } else {

                            textView.text = "0"
                        }
                    } catch (ignored: Exception) {
                        inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                    }

                }

            }
        })
        d.show((activity as FragmentActivity).supportFragmentManager, "keyHourDialog")
    }

    fun setImageList(images: List<String>) {
        imageAdapter.setList(images)
    }

    /**
     * As a fun interface, this can be passed as a lambda, as in onMoneyClick.
     */
    fun interface TextResultListener {
        fun onTextResult(result: String)
    }

}
