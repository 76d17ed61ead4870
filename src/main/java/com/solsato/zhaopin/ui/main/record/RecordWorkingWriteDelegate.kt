/*
 * Drives the work-record entry screen: it binds the layout, wires every click handler, and keeps
 * the shown day count, overtime amount, money text and image strip in step with state held on
 * RecordWorkingWriteActivity (tabType, workType, imageList). setupViews must run first, since it
 * creates the image adapter and, through bindListeners, the two key adapters that every handler
 * uses. Day and overtime values come in from plus and minus buttons, grid keys and
 * NumberInputDialog. Each of these writes its TextView, then marks the matching key in keyAdapter1
 * or keyAdapter2 and redraws that adapter. Money is typed through KeyboardHourDialog, whose key
 * presses edit the shared inputBuffer and refresh the target TextView after every key.
 */
package com.solsato.zhaopin.ui.main.record

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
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

    /**
     * Reuses a binding already cached on the delegate if there is one. Otherwise it binds the
     * first child of rootView, so the inflated layout must sit at index 0, and caches the result
     * so every later read gets the same instance.
     */
    val viewBinding: RecordWriteActivityBinding by lazy {
        getCachedBinding() as RecordWriteActivityBinding?
            ?: RecordWriteActivityBinding.bind(rootView.getChildAt(0)).also { setCachedBinding(it) }
    }

    /**
     * Assigned in setupViews and read by the remove listener and by setImageList, so calling
     * setImageList before setupViews throws UninitializedPropertyAccessException.
     */
    private lateinit var imageAdapter: ImageAdapter

    /**
     * Drives the day keys. It is built in bindListeners with "1" preselected, and every day
     * handler sets its selection and then calls notifyDataSetChanged so the grid redraws.
     */
    lateinit var keyAdapter1: RecordTimeKeyAdapter

    /**
     * Drives the hour keys and starts with no selection. Tab 0 sets its selection to "0", which is
     * not one of hourOptions.
     */
    lateinit var keyAdapter2: RecordTimeKeyAdapter

    /**
     * Index 5 is the rest key, and onDayKeyClick relies on that position. Six entries fill one
     * row of the six-column grid, and the twelve hour options fill two.
     */
    private val dayOptions = listOf("0.5", "1", "1.5", "2", "2.5", "休息")
    private val hourOptions = listOf("0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", "5.5", "6")

    var currentKey = "1"
    /**
     * Starts false, so the first arrow tap shows the overtime keyboard. selectWorkTab also writes
     * this flag, and every writer keeps the arrow icon matching it.
     */
    private var overtimePanelExpanded = false
    /**
     * Written only by the onMoneyClick result callback, which fires on key type 2 and on a confirm
     * with a non-empty buffer.
     */
    var moneyText = ""
        private set
    /**
     * Holds the keys typed in KeyboardHourDialog. It is cleared each time that dialog opens, so
     * one entry never carries into the next.
     */
    var inputBuffer = ""

    /**
     * Starts true, so the first arrow tap hides the day keyboard and turns the arrow down.
     */
    private var dayPanelExpanded = true

    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(activity, R.color.transparent))
        initStatusBar(activity)
        rootView.setBackgroundResource(R.drawable.my_main_bg)

        setTitleTextStyle(R.dimen.dp_17, R.color.c_111111)
        setTitleText("记工")
        // The cancel text and style are set, but the right-hand view stays hidden.
        setRightVisibility(View.GONE)
        setRightText("取消")
        setRightTextStyle(Typeface.NORMAL)
        setOnBackClickListener(::onBackClick)

        imageAdapter = ImageAdapter(R.layout.image_item)
        viewBinding.imageLayout.imageList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.imageLayout.imageList.adapter = imageAdapter
        imageAdapter.setOnItemClickListener { adapter, view, position -> onImageItemClick(adapter, view, position) }
        imageAdapter.setRemoveListener(object : ImageAdapter.ImageRemoveListener {
            override fun onImageRemove(position: Int) {
                // The size check skips a position that is no longer in the activity's list, for
                // example position 3 when only two images remain. After the removal, the adapter
                // is given the same list again so it redraws.
                if ((activity as RecordWorkingWriteActivity).imageList.size > position) {
                    (activity as RecordWorkingWriteActivity).imageList.removeAt(position)
                    imageAdapter.setList((activity as RecordWorkingWriteActivity).imageList)
                }
            }
        })

        // Creates keyAdapter1 and keyAdapter2, so no day or hour handler can run before this call.
        bindListeners()
    }

    override fun getLayoutId(): Int = R.layout.record_write_activity

    private fun onBackClick(view: View) {
        activity.finish()
        // Passing 0 gives no enter animation; the closing screen slides out.
        activity.overridePendingTransition(0, R.anim.activity_slide_out)
    }

    private fun onImageItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the full-screen viewer at the tapped position over the activity's whole image
        // list, and only when that list has entries.
        if ((activity as RecordWorkingWriteActivity).imageList.isNotEmpty()) {
            MXImgShowActivity.open(activity, (activity as RecordWorkingWriteActivity).imageList, "图片详情", position)
        }
    }

    /**
     * Only shows or hides the keyboard. workType and overtimeAmount keep their values.
     */
    private fun toggleOvertimePanel(view: View) {
        if (overtimePanelExpanded) {
            overtimePanelExpanded = false
            viewBinding.overtimeKeyboard.root.visibility = View.GONE
            viewBinding.overtimeArrow.setImageResource(R.drawable.arrow_black_down)
        } else {
            overtimePanelExpanded = true
            viewBinding.overtimeKeyboard.root.visibility = View.VISIBLE
            viewBinding.overtimeArrow.setImageResource(R.drawable.arrow_black_up)
        }
    }

    /**
     * Writes the option label directly, so position 3 shows "2". workType is not changed, so the
     * unit stays whatever the current tab set.
     */
    private fun onHourOptionClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        viewBinding.overtimeAmount.text = hourOptions[position]
        keyAdapter2.setSelectedValue(hourOptions[position])
        keyAdapter2.notifyDataSetChanged()
    }

    /**
     * The three tab handlers only forward a fixed workType to selectWorkTab.
     */
    private fun onWorkTabZeroClick(view: View) { selectWorkTab(0) }

    private fun onWorkTabTwoClick(view: View) { selectWorkTab(2) }

    private fun onWorkTabOneClick(view: View) { selectWorkTab(1) }

    private fun onMoneyClick(view: View) {
        // Index 3 sends the dialog down its yuan branch, capped at 9999. baoAmount's current text
        // is passed as the text that key type 4 restores, and each result is stored in moneyText.
        showKeyboardHourDialog(moneyText, viewBinding.baoAmount.text.toString(), viewBinding.baoAmount, 3) { result ->
            moneyText = result
        }
    }

    private fun onJiTabClick(view: View) {
        // Does nothing if tab 1 is already active. Otherwise it bolds and darkens the ji label and
        // shows its indicator and panel, while greying the bao side. onBaoTabClick mirrors this
        // for tab 2.
        if ((activity as RecordWorkingWriteActivity).tabType != 1) {
            (activity as RecordWorkingWriteActivity).tabType = 1
            viewBinding.jiTabIndicator.visibility = View.VISIBLE
            viewBinding.baoTabIndicator.visibility = View.INVISIBLE
            viewBinding.jiTabLabel.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
            viewBinding.baoTabLabel.setTextColor(ContextCompat.getColor(activity, R.color.c_666666))
            viewBinding.jiTabLabel.setTypeface(Typeface.DEFAULT_BOLD)
            viewBinding.baoTabLabel.setTypeface(Typeface.DEFAULT)
            viewBinding.jiPanel.visibility = View.VISIBLE
            viewBinding.baoPanel.visibility = View.GONE
        }
    }

    private fun onBaoTabClick(view: View) {
        if ((activity as RecordWorkingWriteActivity).tabType != 2) {
            (activity as RecordWorkingWriteActivity).tabType = 2
            viewBinding.jiTabIndicator.visibility = View.INVISIBLE
            viewBinding.baoTabIndicator.visibility = View.VISIBLE
            viewBinding.jiTabLabel.setTextColor(ContextCompat.getColor(activity, R.color.c_666666))
            viewBinding.baoTabLabel.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
            viewBinding.jiTabLabel.setTypeface(Typeface.DEFAULT)
            viewBinding.baoTabLabel.setTypeface(Typeface.DEFAULT_BOLD)
            viewBinding.jiPanel.visibility = View.GONE
            viewBinding.baoPanel.visibility = View.VISIBLE
        }
    }

    private fun onWorkHalfIncrease(view: View) {
        // An empty field counts as 0. The sum goes through PriceFormatter before it is shown and
        // selected, and no upper limit is applied here, so "2.5" becomes the formatted 3, which is
        // not one of the day keys.
        val currentText = viewBinding.workDays.text.toString().trim()
        val currentValue = if (!TextUtils.isEmpty(currentText)) currentText.toFloat() else 0f
        val newValue = currentValue + 0.5f
        viewBinding.workDays.text = PriceFormatter.format(newValue)
        keyAdapter1.setSelectedValue(PriceFormatter.format(newValue))
        keyAdapter1.notifyDataSetChanged()
    }

    private fun onWorkHalfDecrease(view: View) {
        val currentText = viewBinding.workDays.text.toString().trim()
        val currentValue = if (!TextUtils.isEmpty(currentText)) currentText.toFloat() else 0f
        var newValue = currentValue
        // Never goes below 0. "1" becomes 0.5 and selects that key, "0.5" becomes 0 and selects
        // the rest key "休息", and a shown 0 stays 0 and selects the rest key again.
        if (newValue > 0) newValue -= 0.5f
        viewBinding.workDays.text = PriceFormatter.format(newValue)
        if (newValue > 0) {
            keyAdapter1.setSelectedValue(PriceFormatter.format(newValue))
        } else {
            keyAdapter1.setSelectedValue("休息")
        }
        keyAdapter1.notifyDataSetChanged()
    }

    /**
     * Mirrors toggleOvertimePanel for the day keyboard.
     */
    private fun toggleDayPanel(view: View) {
        if (dayPanelExpanded) {
            dayPanelExpanded = false
            viewBinding.workKeyboard.root.visibility = View.GONE
            viewBinding.workArrow.setImageResource(R.drawable.arrow_black_down)
        } else {
            dayPanelExpanded = true
            viewBinding.workKeyboard.root.visibility = View.VISIBLE
            viewBinding.workArrow.setImageResource(R.drawable.arrow_black_up)
        }
    }

    private fun onDayKeyClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The rest key writes "0" into workDays but selects its own label "休息". Every other
        // position writes its label, so position 2 shows "1.5".
        if (position == 5) {
            viewBinding.workDays.text = "0"
        } else {
            viewBinding.workDays.text = dayOptions[position]
        }
        keyAdapter1.setSelectedValue(dayOptions[position])
        keyAdapter1.notifyDataSetChanged()
    }

    /**
     * Uses the same half-step rule as the day count, so "1.5" becomes the formatted 2. While tab 1
     * is active it stays on tab 1 and the unit stays "工".
     */
    private fun onHourIncrease(view: View) {
        val currentText = viewBinding.overtimeAmount.text.toString().trim()
        val currentValue = if (!TextUtils.isEmpty(currentText)) currentText.toFloat() else 0f
        val newValue = currentValue + 0.5f
        // Raising hours from tab 0 first switches to tab 2. That opens the panel, and it leaves overtimeAmount
        // untouched, so the new value set below is kept.
        if ((activity as RecordWorkingWriteActivity).workType == 0) {
            selectWorkTab(2)
        }
        viewBinding.overtimeAmount.text = PriceFormatter.format(newValue)
        keyAdapter2.setSelectedValue(PriceFormatter.format(newValue))
        keyAdapter2.notifyDataSetChanged()
    }

    /**
     * For example, "1" shows the formatted 0.5 and keeps the tab, while "0.5" reaches 0 and hands
     * off to selectWorkTab(0).
     */
    private fun onHourDecrease(view: View) {
        val currentText = viewBinding.overtimeAmount.text.toString().trim()
        val currentValue = if (!TextUtils.isEmpty(currentText)) currentText.toFloat() else 0f
        var newValue = currentValue
        if (newValue > 0) newValue -= 0.5f
        // Reaching zero does not show "0" hours here. Tab 0 resets overtimeAmount and the selection to "0" and
        // collapses the panel.
        if (newValue > 0) {
            viewBinding.overtimeAmount.text = PriceFormatter.format(newValue)
            keyAdapter2.setSelectedValue(PriceFormatter.format(newValue))
            keyAdapter2.notifyDataSetChanged()
        } else {
            selectWorkTab(0)
        }
    }

    /**
     * 1 shows "工" and 2 shows "H", and any other value acts as tab 0. The panel is only changed
     * when its state differs, so overtimePanelExpanded and the arrow icon stay in step.
     */
    private fun selectWorkTab(workType: Int) {
        when (workType) {
            1 -> {
                (activity as RecordWorkingWriteActivity).workType = 1
                viewBinding.overtimeUnit.text = "工"
                viewBinding.overtimeGong.setBackgroundResource(R.drawable.bg_blue_circle_small)
                viewBinding.overtimeGong.setTextColor(Color.WHITE)
                viewBinding.overtimeNone.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.overtimeNone.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                viewBinding.overtimeHour.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.overtimeHour.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                if (!overtimePanelExpanded) {
                    overtimePanelExpanded = true
                    viewBinding.overtimeKeyboard.root.visibility = View.VISIBLE
                    viewBinding.overtimeArrow.setImageResource(R.drawable.arrow_black_up)
                }
            }
            2 -> {
                (activity as RecordWorkingWriteActivity).workType = 2
                viewBinding.overtimeUnit.text = "H"
                viewBinding.overtimeHour.setBackgroundResource(R.drawable.bg_blue_circle_small)
                viewBinding.overtimeHour.setTextColor(Color.WHITE)
                viewBinding.overtimeNone.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.overtimeNone.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                viewBinding.overtimeGong.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.overtimeGong.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                if (!overtimePanelExpanded) {
                    overtimePanelExpanded = true
                    viewBinding.overtimeKeyboard.root.visibility = View.VISIBLE
                    viewBinding.overtimeArrow.setImageResource(R.drawable.arrow_black_up)
                }
            }
            else -> {
                (activity as RecordWorkingWriteActivity).workType = 0
                // The hour decrease and the zero entry from the number dialog rely on this reset
                // to show "0". Tabs 1 and 2 leave the amount as it was.
                viewBinding.overtimeAmount.text = "0"
                keyAdapter2.setSelectedValue("0")
                keyAdapter2.notifyDataSetChanged()
                viewBinding.overtimeNone.setBackgroundResource(R.drawable.bg_blue_circle_small)
                viewBinding.overtimeNone.setTextColor(Color.WHITE)
                viewBinding.overtimeHour.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.overtimeHour.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                viewBinding.overtimeGong.setBackgroundResource(R.drawable.bg_gray_circle_small)
                viewBinding.overtimeGong.setTextColor(ContextCompat.getColor(activity, R.color.c_111111))
                if (overtimePanelExpanded) {
                    overtimePanelExpanded = false
                    viewBinding.overtimeKeyboard.root.visibility = View.GONE
                    viewBinding.overtimeArrow.setImageResource(R.drawable.arrow_black_down)
                }
            }
        }
    }

    private fun bindListeners() {
        // The ji tab, bao tab and money views are bound by id through the delegate's
        // setOnClickListener. All other views are bound through the binding.
        setOnClickListener({ view: View -> onJiTabClick(view) }, R.id.ji_tab_tv)
        setOnClickListener({ view: View -> onBaoTabClick(view) }, R.id.bao_tab_tv)
        viewBinding.workPlus.setOnClickListener { view: View -> onWorkHalfIncrease(view) }
        viewBinding.workMinus.setOnClickListener { view: View -> onWorkHalfDecrease(view) }
        viewBinding.workArrow.setOnClickListener { view: View -> toggleDayPanel(view) }
        viewBinding.workKeyboard.customInput.setOnClickListener { showNumberInputFromTab(1) }

        viewBinding.overtimeKeyboard.customInput.setOnClickListener { showNumberInputFromTab(2) }
        keyAdapter1 = RecordTimeKeyAdapter(R.layout.record_time_write_key_item)
        // Preselects "1", the second day key, before the list is set.
        keyAdapter1.setSelectedValue("1")
        viewBinding.workKeyboard.keyList.layoutManager = GridLayoutManager(activity, 6)
        viewBinding.workKeyboard.keyList.adapter = keyAdapter1
        keyAdapter1.setList(dayOptions)
        keyAdapter1.setOnItemClickListener { adapter, view, position -> onDayKeyClick(adapter, view, position) }

        viewBinding.overtimePlus.setOnClickListener { view: View -> onHourIncrease(view) }
        viewBinding.overtimeMinus.setOnClickListener { view: View -> onHourDecrease(view) }
        viewBinding.overtimeArrow.setOnClickListener { view: View -> toggleOvertimePanel(view) }

        // No selection is set here. One appears only after a handler or tab 0 calls
        // setSelectedValue.
        keyAdapter2 = RecordTimeKeyAdapter(R.layout.record_time_write_key_item)
        viewBinding.overtimeKeyboard.keyList.layoutManager = GridLayoutManager(activity, 6)
        viewBinding.overtimeKeyboard.keyList.adapter = keyAdapter2
        keyAdapter2.setList(hourOptions)
        keyAdapter2.setOnItemClickListener { adapter, view, position -> onHourOptionClick(adapter, view, position) }

        // The three round buttons select workType 0, 2 and 1 in that order.
        viewBinding.overtimeNone.setOnClickListener { view: View -> onWorkTabZeroClick(view) }
        viewBinding.overtimeHour.setOnClickListener { view: View -> onWorkTabTwoClick(view) }
        viewBinding.overtimeGong.setOnClickListener { view: View -> onWorkTabOneClick(view) }

        setOnClickListener({ view: View -> onMoneyClick(view) }, R.id.moneyTv)

    }

    /**
     * Index 1 writes the day value into workDays, and any other index writes the hours into overtimeAmount.
     */
    private fun showNumberInputFromTab(index: Int) {
        // A new dialog is made on each tap, and its listener is attached before it is shown.
        val dialog = NumberInputDialog.newInstance()
        dialog.setNumberEntryListener(object : NumberInputDialog.NumberEntryListener {
            override fun onNumberInput(number: String) {
                if (index == 1) {
                    viewBinding.workDays.text = number
                    // Only the exact string "0" counts as zero and selects the rest key. Any other
                    // text, such as "3", is selected as given, even when no day key has that
                    // label.
                    if (number != "0") {
                        keyAdapter1.setSelectedValue(number)
                    } else {
                        keyAdapter1.setSelectedValue("休息")
                    }
                    keyAdapter1.notifyDataSetChanged()
                } else {
                    viewBinding.overtimeAmount.text = number
                    if (number != "0") {
                        keyAdapter2.setSelectedValue(number)
                        keyAdapter2.notifyDataSetChanged()
                    } else {
                        // A zero hour entry goes back to tab 0, which replaces overtimeAmount with "0".
                        selectWorkTab(0)
                    }
                }
            }
        })
        dialog.show(activity.supportFragmentManager, "numberInputDialog")
    }

    /**
     * Each key press edits inputBuffer and then refreshes textView in the format chosen by index:
     * "工" for 1, "小时" for 2, and plain yuan for any other value. Key types 3 and 4 return early,
     * so they never reach the refresh. The listener receives the buffer on key type 2 and on a
     * confirm with a non-empty buffer.
     */
    fun showKeyboardHourDialog(
        text: String,
        originText: String,
        textView: TextView,
        index: Int,
        listener: TextResultListener
    ) {
        // Clearing here makes every dialog start empty, even when textView already shows a value.
        inputBuffer = ""
        val dialog = KeyboardHourDialog.newInstance(index)
        dialog.setListener(object : KeyboardHourDialog.KeyboardHourListener {
            override fun onHourKeyPressed(num: String, keyType: Int) {
                // 1 deletes the last char, 2 replaces the input, 3 confirms, 4 restores the original text, others append
                when (keyType) {
                    // Deleting from an empty buffer leaves it empty and still refreshes the
                    // display, for example to "0工" for index 1.
                    1 -> if (!inputBuffer.isEmpty()) {
                        if (inputBuffer.length > 1) {
                            inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                        } else {
                            inputBuffer = ""
                        }
                    }
                    2 -> {
                        // Replaces the whole buffer and reports it at once but leaves the dialog
                        // open. The display refresh below then applies the cap to the new value.
                        inputBuffer = num
                        listener.onTextResult(inputBuffer)
                    }
                    3 -> {
                        // Confirming with nothing typed shows a toast and keeps the dialog open.
                        if (inputBuffer.isEmpty()) {
                            showToast(getString(R.string.record_write_no_remind))
                        } else {
                            listener.onTextResult(inputBuffer)
                            dialog.dismiss()
                        }
                        return
                    }
                    4 -> {
                        // Puts back the text shown before the dialog opened. inputBuffer and the
                        // listener are left alone.
                        textView.text = originText
                        return
                    }
                    else -> if (inputBuffer.isEmpty()) {
                        inputBuffer = num
                    } else {
                        inputBuffer = inputBuffer + num
                    }
                }

                if (index == 1) {
                    try {
                        // An empty buffer shows "0工". If toFloat throws, for example on a lone
                        // "." or a second ".", that key is dropped and the display keeps its last text.
                        if (!inputBuffer.isEmpty()) {
                            // For example, "99" followed by "9" gives 999, which is over 99, so a
                            // toast shows, the buffer returns to "99" and the display shows "99工".
                            // Only one character is removed per press.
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

                    // Index 2 shows the raw buffer with no parsing and no cap.
                    textView.text = "${inputBuffer}小时"

                } else {
                    // Every other index, including 3 used for money, caps at 9999 in the same
                    // one-character way, and drops a key that leaves no number in the same way.
                    try {
                        if (!inputBuffer.isEmpty()) {
                            // For example, "9999" followed by "0" gives 10000, which is over the
                            // cap, so the last character is removed and "9999" is shown.
                            if (inputBuffer.toFloat() > 9999) {
                                showToast(getString(R.string.record_write_max_yuan_remind))
                                inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                            }

                            textView.text = inputBuffer
                        } else {

                            // An empty buffer, for example after deleting the only digit, shows
                            // "0".
                            textView.text = "0"
                        }
                    } catch (ignored: Exception) {
                        inputBuffer = inputBuffer.substring(0, inputBuffer.length - 1)
                    }

                }

            }
        })
        dialog.show(activity.supportFragmentManager, "keyHourDialog")
    }

    /**
     * Needs setupViews to have run first, since imageAdapter is created there.
     */
    fun setImageList(images: List<String>) {
        imageAdapter.setList(images)
    }

    /**
     * Declared as a fun interface so that callers such as onMoneyClick can pass a lambda.
     */
    fun interface TextResultListener {
        fun onTextResult(result: String)
    }

}
