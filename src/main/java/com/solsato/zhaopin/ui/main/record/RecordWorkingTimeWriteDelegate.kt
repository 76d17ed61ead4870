/*
 * Drives the work-time entry screen. It binds the layout, wires every control, and keeps three
 * kinds of state matched to the views. Each of the two hour panels pairs a text field with a
 * 24-key grid adapter. The plus and minus buttons, key taps and the number dialog all write the
 * field and the adapter's selected value together. Quick-pick chips and the four shift options
 * each store a value in selectedHours or selectedPeriod, then repaint their whole group in one
 * when branch. Images live in the host activity's images list: the image adapter shows that list
 * and hands removals back to it. setupViews must run first, because it creates the key adapters
 * (through bindListeners) and the image adapter.
 */
package com.solsato.zhaopin.ui.main.record

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.BaseDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mx.imgpicker.app.MXImgShowActivity
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.RecordTimeWriteActivityBinding
import com.solsato.zhaopin.ui.main.adapter.ImageAdapter
import com.solsato.zhaopin.ui.main.dialog.NumberInputDialog
import com.solsato.zhaopin.ui.main.record.adapter.RecordTimeKeyAdapter
import com.solsato.zhaopin.util.PriceFormatter

/**
 * The host must be a RecordWorkingTimeWriteActivity. Back-icon setup, image clicks and image
 * removal cast getActivity() to that type, and the cast throws ClassCastException for any other
 * host.
 */
class RecordWorkingTimeWriteDelegate : BaseDelegate() {

    // 优先复用已缓存的绑定，否则调用 bind 创建并缓存
    val binding by lazy {
        // The lazy binding is built on first use inside setupViews. rootView's first child must
        // by then be the root inflated from getLayoutId, because bind(View) is called on it.
        // Whatever this creates is stored in
        // cachedBinding, so later access reuses that same object.
        var viewBinding = cachedBinding as RecordTimeWriteActivityBinding?
        if (viewBinding == null) {
            viewBinding = RecordTimeWriteActivityBinding.bind(rootView.getChildAt(0))
            cachedBinding = viewBinding
        }
        viewBinding
    }
    /**
     * Every method below calls this helper. It asks getActivity() again on each call rather than
     * keeping a reference.
     */
    private fun activity() = getActivity()

    /**
     * Order matters here. Status bar, background and title bar come first, then the shift-option
     * listeners. bindListeners then creates both key adapters, and the image list is set up last.
     * The +/- and key handlers use keyAdapter1 and keyAdapter2, which exist only once
     * bindListeners has run.
     */
    override fun setupViews() {
        super.setupViews()
        setStatusBarColor(ContextCompat.getColor(activity(), R.color.transparent))
        initStatusBar(activity())

        getRootView().setBackgroundResource(R.drawable.my_main_bg)

        setTitleTextStyle( R.dimen.dp_17, R.color.c_28211F)
        setTitleText("记时")

        setBackVisible(true)

        // Reads leftIcon from the host activity, so this step relies on the cast described on the
        // class.
        setBackIcon((activity() as RecordWorkingTimeWriteActivity).leftIcon)
        setRightText("取消")
        setRightVisibility(View.VISIBLE)

        // A tap on the back icon finishes the activity with a slide-out exit animation, through
        // closeActivity.
        setOnBackClickListener { closeActivity(it) }

        // The four shift options map to periods 0 to 3 through the selectDay, selectMorning,
        // selectNoon and selectEvening helpers, which all call setTimePeriod.
        binding.shiftLayout.dayOption.setOnClickListener { selectDay(it) }
        binding.shiftLayout.morningOption.setOnClickListener { selectMorning(it) }
        binding.shiftLayout.noonOption.setOnClickListener { selectNoon(it) }
        binding.shiftLayout.eveningOption.setOnClickListener { selectEvening(it) }

        bindListeners()

        // imageAdapter is lateinit and is assigned here. Calling setImages before setupViews throws
        // UninitializedPropertyAccessException.
        imageAdapter = ImageAdapter(R.layout.image_item)
        // A horizontal, non-reversed linear list, so images scroll sideways in list order.
        binding.imageLayout.imageList.layoutManager = LinearLayoutManager(activity(), LinearLayoutManager.HORIZONTAL, false)
        binding.imageLayout.imageList.adapter = imageAdapter
        // The adapter position is passed on unchanged. onImageClick uses it as an index into the
        // activity's images list.
        imageAdapter.setOnItemClickListener { adapter, view, position ->
            onImageClick(adapter, view, position)
        }

        imageAdapter.setRemoveListener(object : ImageAdapter.ImageRemoveListener {
            override fun onImageRemove(index: Int) {
                // The index comes from the image adapter. It is only applied when it is still
                // inside the activity's images list. After removeAt, later items shift down by
                // one, so the whole list is handed back through setList to keep adapter positions equal
                // to list indices.
                if ((activity() as RecordWorkingTimeWriteActivity).images.size > index) {
                    (activity() as RecordWorkingTimeWriteActivity).images.removeAt(index)
                    imageAdapter.setList((activity() as RecordWorkingTimeWriteActivity).images)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.record_time_write_activity
    }

    /**
     * Set only in setupViews. setImages and the remove listener both read it.
     */
    private lateinit var imageAdapter: ImageAdapter

    /**
     * 0 is day, 1 morning, 2 noon, 3 evening. Only setTimePeriod changes it. It starts at 0, but
     * the shift views are not repainted until setTimePeriod is first called.
     */
    var selectedPeriod = 0
        private set
    
    // Time panel key adapters
    private lateinit var keyAdapter1: RecordTimeKeyAdapter
    /**
     * Unlike keyAdapter1, this adapter gets no initial selected value in bindListeners, so no key
     * in the second grid is marked until the user acts.
     */
    private lateinit var keyAdapter2: RecordTimeKeyAdapter
    
    // 时数选项
    private val hourOptions = listOf(
        "0.5", "1", "1.5", "2", "2.5", "3", "3.5", "4", "4.5", "5", 
        "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10", 
        "10.5", "11", "11.5", "12"
    )
    
    // 面板展开状态与快捷选择的时数
    private var firstPanelExpanded = true
    /**
     * The first panel starts as expanded and the second as collapsed. The toggles decide their
     * branch from these flags, not from the view's current visibility.
     */
    private var secondPanelExpanded = false
    /**
     * Always one of 1.0, 1.5, 2.0, 2.5 or 3.0 after setHourOption runs. The default 1.0 is held
     * before any chip has been painted.
     */
    var selectedHours = 1.0f
        private set
    
    // 第一个面板展开/收起
    private fun toggleFirstPanel(view: View) {
        // With the starting flag true, the first tap on firstArrow hides the first keyboard and
        // shows the down arrow. The next tap shows it again with the up arrow.
        if (firstPanelExpanded) {
            firstPanelExpanded = false
            binding.firstKeyboard.root.visibility = View.GONE
            binding.firstArrow.setImageResource(R.drawable.arrow_black_down)
        } else {
            firstPanelExpanded = true
            binding.firstKeyboard.root.visibility = View.VISIBLE
            binding.firstArrow.setImageResource(R.drawable.arrow_black_up)
        }
    }
    
    // 第二个面板展开/收起
    private fun toggleSecondPanel(view: View) {
        // With the starting flag false, the first tap on secondArrow shows the second keyboard
        // with the up arrow.
        if (secondPanelExpanded) {
            secondPanelExpanded = false
            binding.secondKeyboard.root.visibility = View.GONE
            binding.secondArrow.setImageResource(R.drawable.arrow_black_down)
        } else {
            secondPanelExpanded = true
            binding.secondKeyboard.root.visibility = View.VISIBLE
            binding.secondArrow.setImageResource(R.drawable.arrow_black_up)
        }
    }
    
    // 第一个面板时数 ±0.5
    private fun increaseFirstValue(view: View) {
        val currentText = binding.firstHours.text.toString().trim()
        // Empty or blank text counts as 0. Any other text must parse as a float, because toFloat
        // throws NumberFormatException otherwise.
        val currentValue = if (TextUtils.isEmpty(currentText)) 0f else currentText.toFloat()
        // Example: the field reads "7.5", which parses to 7.5f, and 8.0f is what gets formatted
        // and written. There is no upper bound, so values past the last key (12) are allowed here.
        val newValue = currentValue + 0.5f
        binding.firstHours.setText(PriceFormatter.format(newValue))
        // The field and the adapter get the same formatted string, which keeps the grid's
        // selection tied to what the field shows.
        keyAdapter1.setSelectedValue(PriceFormatter.format(newValue))
        // Every key is rebound, so the previously marked key is redrawn along with the new one.
        keyAdapter1.notifyDataSetChanged()
    }
    
    /**
     * Same flow as increaseFirstValue, and it shares its empty-text and parse rules.
     */
    private fun decreaseFirstValue(view: View) {
        val currentText = binding.firstHours.text.toString().trim()
        val currentValue = if (TextUtils.isEmpty(currentText)) 0f else currentText.toFloat()
        // Steps down only when the value is above 0. Example: "3" becomes 2.5f. A field at "0" or
        // empty takes the else branch and stays at 0.
        if (currentValue > 0) {
            val newValue = currentValue - 0.5f
            binding.firstHours.setText(PriceFormatter.format(newValue))
            keyAdapter1.setSelectedValue(PriceFormatter.format(newValue))
            keyAdapter1.notifyDataSetChanged()
        } else {
            // Nothing is subtracted here. The current value is formatted and written back, so an
            // empty field comes out as PriceFormatter.format(0f).
            binding.firstHours.setText(PriceFormatter.format(currentValue))
            keyAdapter1.setSelectedValue(PriceFormatter.format(currentValue))
            keyAdapter1.notifyDataSetChanged()
        }
    }
    
    // 第二个面板时数 ±0.5
    private fun increaseSecondValue(view: View) {
        // Mirrors increaseFirstValue, using secondHours and keyAdapter2 in place of the first
        // panel's field and adapter.
        val currentText = binding.secondHours.text.toString().trim()
        val currentValue = if (TextUtils.isEmpty(currentText)) 0f else currentText.toFloat()
        val newValue = currentValue + 0.5f
        binding.secondHours.setText(PriceFormatter.format(newValue))
        keyAdapter2.setSelectedValue(PriceFormatter.format(newValue))
        keyAdapter2.notifyDataSetChanged()
    }
    
    /**
     * Mirrors decreaseFirstValue for the second panel, with the same floor at 0 and the same
     * rewrite in the else branch.
     */
    private fun decreaseSecondValue(view: View) {
        val currentText = binding.secondHours.text.toString().trim()
        val currentValue = if (TextUtils.isEmpty(currentText)) 0f else currentText.toFloat()
        if (currentValue > 0) {
            val newValue = currentValue - 0.5f
            binding.secondHours.setText(PriceFormatter.format(newValue))
            keyAdapter2.setSelectedValue(PriceFormatter.format(newValue))
            keyAdapter2.notifyDataSetChanged()
        } else {
            binding.secondHours.setText(PriceFormatter.format(currentValue))
            keyAdapter2.setSelectedValue(PriceFormatter.format(currentValue))
            keyAdapter2.notifyDataSetChanged()
        }
    }
    
    // 键盘按键点击处理
    private fun selectFirstKey(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes hourOptions directly. This works because bindListeners fills both key
        // adapters with this same list through setList, so reordering one without the other picks the
        // wrong value. The key string is written to the field as is, without PriceFormatter.
        val selectedValue = hourOptions[position]
        // The selection is set before the rebind below, so the redraw already sees the new value.
        keyAdapter1.setSelectedValue(selectedValue)
        binding.firstHours.setText(selectedValue)
        keyAdapter1.notifyDataSetChanged()
    }
    
    /**
     * Same indexing rule as selectFirstKey. Here the position indexes hourOptions for the second
     * grid.
     */
    private fun selectSecondKey(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val selectedValue = hourOptions[position]
        keyAdapter2.setSelectedValue(selectedValue)
        binding.secondHours.setText(selectedValue)
        keyAdapter2.notifyDataSetChanged()
    }
    
    // 常用时数快捷选择（1,1.5,2,2.5,3）
    fun setHourOption(option: Int) {
        // Options 1 to 4 map to 1, 1.5, 2 and 2.5 hours. Every other value, 5 included, falls to
        // else and picks 3 hours.
        when (option) {
            1 -> { // 1h
                // Each branch repaints all five chips: blue with white text for the chosen one,
                // gray with c_111111 text for the rest. Exactly one chip looks selected whatever
                // was chosen before.
                selectedHours = 1.0f
                binding.oneHour.setBackgroundResource(R.drawable.bg_blue_circle_small)
                binding.oneHour.setTextColor(Color.WHITE)
                
                binding.oneAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.threeHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.threeHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
            }
            2 -> { // 1.5h
                selectedHours = 1.5f
                binding.oneAndHalfHours.setBackgroundResource(R.drawable.bg_blue_circle_small)
                binding.oneAndHalfHours.setTextColor(Color.WHITE)
                
                binding.oneHour.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneHour.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.threeHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.threeHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
            }
            3 -> { // 2h
                selectedHours = 2.0f
                binding.twoHours.setBackgroundResource(R.drawable.bg_blue_circle_small)
                binding.twoHours.setTextColor(Color.WHITE)
                
                binding.oneHour.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneHour.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.oneAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.threeHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.threeHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
            }
            4 -> { // 2.5h
                selectedHours = 2.5f
                binding.twoAndHalfHours.setBackgroundResource(R.drawable.bg_blue_circle_small)
                binding.twoAndHalfHours.setTextColor(Color.WHITE)
                
                binding.oneHour.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneHour.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.oneAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.threeHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.threeHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
            }
            else -> { // 3h
                // Also reached for out-of-range input. setHourOption(0) or setHourOption(9) sets
                // 3.0f and marks the 3-hour chip.
                selectedHours = 3.0f
                binding.threeHours.setBackgroundResource(R.drawable.bg_blue_circle_small)
                binding.threeHours.setTextColor(Color.WHITE)
                
                binding.oneHour.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneHour.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.oneAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.oneAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
                
                binding.twoAndHalfHours.setBackgroundResource(R.drawable.bg_gray_circle_small)
                binding.twoAndHalfHours.setTextColor(ContextCompat.getColor(activity(), R.color.c_111111))
            }
        }
    }
    
    // 设置监听器
    fun bindListeners() {
        // 第一个面板
        binding.firstPlus.setOnClickListener { increaseFirstValue(it) }
        binding.firstMinus.setOnClickListener { decreaseFirstValue(it) }
        binding.firstArrow.setOnClickListener { toggleFirstPanel(it) }
        // Both custom-input keys open the same dialog. The index, 1 here and 2 on the next line,
        // decides which panel the entered number goes to.
        binding.firstKeyboard.customInput.setOnClickListener { showNumberInputDialog(1) }
        binding.secondKeyboard.customInput.setOnClickListener { showNumberInputDialog(2) }

        // The first grid starts with "8" selected. firstHours is not written here, so the field
        // keeps whatever text the layout gives it.
        keyAdapter1 = RecordTimeKeyAdapter(R.layout.record_time_write_key_item)
        keyAdapter1.setSelectedValue("8")
        // Six columns lay the 24 hour options out in four rows of six.
        binding.firstKeyboard.keyList.layoutManager = GridLayoutManager(activity(), 6)
        binding.firstKeyboard.keyList.adapter = keyAdapter1
        // Both grids are filled from hourOptions, which runs from 0.5 to 12 in steps of 0.5. That
        // shared list is what lets the key handlers index it by position.
        keyAdapter1.setList(hourOptions)
        // Key taps route to selectFirstKey, which writes the tapped key's string into firstHours.
        keyAdapter1.setOnItemClickListener { adapter, view, position -> selectFirstKey(adapter, view, position) }
        
        // 第二个面板
        binding.secondPlus.setOnClickListener { increaseSecondValue(it) }
        binding.secondMinus.setOnClickListener { decreaseSecondValue(it) }
        binding.secondArrow.setOnClickListener { toggleSecondPanel(it) }

        // Built the same way as keyAdapter1 but without a preset selection.
        keyAdapter2 = RecordTimeKeyAdapter(R.layout.record_time_write_key_item)
        binding.secondKeyboard.keyList.layoutManager = GridLayoutManager(activity(), 6)
        binding.secondKeyboard.keyList.adapter = keyAdapter2
        keyAdapter2.setList(hourOptions)
        keyAdapter2.setOnItemClickListener { adapter, view, position -> selectSecondKey(adapter, view, position) }
        
        // 常用时数快捷选择
        binding.oneHour.setOnClickListener { selectOneHour(it) }
        binding.oneAndHalfHours.setOnClickListener { selectOneAndHalfHours(it) }
        binding.twoHours.setOnClickListener { selectTwoHours(it) }
        binding.twoAndHalfHours.setOnClickListener { selectTwoAndHalfHours(it) }
        binding.threeHours.setOnClickListener { selectThreeHours(it) }
    }

    private fun closeActivity(view: View) {
        // Finishes first, and overridePendingTransition follows directly so it applies to this
        // close. No enter animation (0) is used, and the exit uses activity_slide_out.
        activity().finish()
        activity().overridePendingTransition(0, R.anim.activity_slide_out)
    }

    /**
     * Each shift helper ignores its view and passes a fixed period to setTimePeriod. selectDay
     * passes 0.
     */
    private fun selectDay(view: View) {
        setTimePeriod(0)
    }

    private fun selectMorning(view: View) {
        setTimePeriod(1)
    }

    private fun selectNoon(view: View) {
        setTimePeriod(2)
    }

    private fun selectEvening(view: View) {
        setTimePeriod(3)
    }

    /**
     * Ignores the tap when the activity's images list is empty. Otherwise the viewer opens on the
     * tapped position.
     */
    private fun onImageClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if ((activity() as RecordWorkingTimeWriteActivity).images.isNotEmpty()) {
            // The viewer gets the activity's images list, not the adapter's data. The position is
            // correct only while both hold the same items in the same order.
            MXImgShowActivity.open(
                activity(),
                (activity() as RecordWorkingTimeWriteActivity).images,
                "图片详情",
                position
            )
        }
    }

    /**
     * A new dialog instance is built on each tap and shown under a fixed tag in the activity's
     * fragment manager.
     */
    private fun showNumberInputDialog(index: Int) {
        val dialog = NumberInputDialog.newInstance()
        // The listener keeps the index and a reference to this delegate, so the entered number
        // reaches the right panel after the dialog closes.
        dialog.setNumberEntryListener(NumberSelectionListener(index, this))
        dialog.show(
            activity().supportFragmentManager,
            "numberInputDialog"
        )
    }

    /**
     * As a nested class it can reach the delegate's private keyAdapter fields. Index 1 targets the
     * first panel, and any other index targets the second.
     */
    class NumberSelectionListener(val index: Int,val delegate: RecordWorkingTimeWriteDelegate ): NumberInputDialog.NumberEntryListener {
        override fun onNumberInput(number: String) {
            if(index == 1) {
                // The dialog's string is written as is, without PriceFormatter, to both the field
                // and the adapter's selection.
                delegate.binding.firstHours.setText(number)
                delegate.keyAdapter1.setSelectedValue(number)
                delegate.keyAdapter1.notifyDataSetChanged()
            }else{
                delegate.binding.secondHours.setText(number)
                delegate.keyAdapter2.setSelectedValue(number)
                delegate.keyAdapter2.notifyDataSetChanged()
            }
        }
    }

    /**
     * Periods 0, 1 and 2 have their own branches. Any other value, for example 3 or -1, selects
     * evening. Each branch sets selectedPeriod and then repaints all four options.
     */
    fun setTimePeriod(period: Int) {
        when (period) {
            // The chosen option gets its "1" icon, c_000000 text and a bold typeface. The other
            // three get their "2" icon, c_cccccc text and a normal typeface.
            0 -> { // 白
                selectedPeriod = 0
                binding.shiftLayout.dayIcon.setImageResource(R.drawable.time_ic_bai1)
                binding.shiftLayout.dayText.setTextColor(ContextCompat.getColor(activity(), R.color.c_000000))
                binding.shiftLayout.dayText.setTypeface(null, android.graphics.Typeface.BOLD)
                binding.shiftLayout.morningIcon.setImageResource(R.drawable.time_ic_zao2)
                binding.shiftLayout.morningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.morningText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.noonIcon.setImageResource(R.drawable.time_ic_zhong2)
                binding.shiftLayout.noonText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.noonText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.eveningIcon.setImageResource(R.drawable.time_ic_wan2)
                binding.shiftLayout.eveningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.eveningText.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
            1 -> { // 早
                selectedPeriod = 1
                binding.shiftLayout.dayIcon.setImageResource(R.drawable.time_ic_bai2)
                binding.shiftLayout.dayText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.dayText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.morningIcon.setImageResource(R.drawable.time_ic_zao1)
                binding.shiftLayout.morningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_000000))
                binding.shiftLayout.morningText.setTypeface(null, android.graphics.Typeface.BOLD)
                binding.shiftLayout.noonIcon.setImageResource(R.drawable.time_ic_zhong2)
                binding.shiftLayout.noonText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.noonText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.eveningIcon.setImageResource(R.drawable.time_ic_wan2)
                binding.shiftLayout.eveningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.eveningText.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
            2 -> { // 中
                selectedPeriod = 2
                binding.shiftLayout.dayIcon.setImageResource(R.drawable.time_ic_bai2)
                binding.shiftLayout.dayText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.dayText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.morningIcon.setImageResource(R.drawable.time_ic_zao2)
                binding.shiftLayout.morningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.morningText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.noonIcon.setImageResource(R.drawable.time_ic_zhong1)
                binding.shiftLayout.noonText.setTextColor(ContextCompat.getColor(activity(), R.color.c_000000))
                binding.shiftLayout.noonText.setTypeface(null, android.graphics.Typeface.BOLD)
                binding.shiftLayout.eveningIcon.setImageResource(R.drawable.time_ic_wan2)
                binding.shiftLayout.eveningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.eveningText.setTypeface(null, android.graphics.Typeface.NORMAL)
            }
            else -> { // 晚
                // Stored as 3 whatever value reached this branch. This keeps selectedPeriod within
                // 0 to 3.
                selectedPeriod = 3
                // Reset all first, then apply for selected
                binding.shiftLayout.dayIcon.setImageResource(R.drawable.time_ic_bai2)
                binding.shiftLayout.dayText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.dayText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.morningIcon.setImageResource(R.drawable.time_ic_zao2)
                binding.shiftLayout.morningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.morningText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.noonIcon.setImageResource(R.drawable.time_ic_zhong2)
                binding.shiftLayout.noonText.setTextColor(ContextCompat.getColor(activity(), R.color.c_cccccc))
                binding.shiftLayout.noonText.setTypeface(null, android.graphics.Typeface.NORMAL)
                binding.shiftLayout.eveningIcon.setImageResource(R.drawable.time_ic_wan1)
                binding.shiftLayout.eveningText.setTextColor(ContextCompat.getColor(activity(), R.color.c_000000))
                binding.shiftLayout.eveningText.setTypeface(null, android.graphics.Typeface.BOLD)
            }
        }
    }

    /**
     * Replaces the adapter's data only. Image removal and image taps read the host activity's
     * images list, so their indices match only when urls has the same content and order as that
     * list.
     */
    fun setImages(urls: List<String>) {
        imageAdapter.setList(urls)
    }
/**
 * Chip helpers: each ignores its view and calls setHourOption with a fixed option. This one passes
 * 1, for 1 hour.
 */
private fun selectOneHour(view: View) {
    setHourOption(1)
}

private fun selectOneAndHalfHours(view: View) {
    setHourOption(2)
}

private fun selectTwoHours(view: View) {
    setHourOption(3)
}

private fun selectTwoAndHalfHours(view: View) {
    setHourOption(4)
}

private fun selectThreeHours(view: View) {
    // Passes 5, which setHourOption handles in its else branch as 3 hours.
    setHourOption(5)
}


}
