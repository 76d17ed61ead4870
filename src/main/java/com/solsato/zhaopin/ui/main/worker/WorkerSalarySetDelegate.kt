/*
 * Builds the salary management list. setupViews creates the SalaryAdapter with the host's type,
 * attaches it to the RecyclerView and wires the per-row edit and choose callbacks. updateDataList
 * later replaces the adapter's contents with the loaded workers. Each row's selection is kept in
 * its WorkerOut choose field, where 1 means chosen and any other value means not chosen; the host
 * activity reads these flags when editing in batch. allChosen tracks the select-all toggle
 * separately from the rows.
 */
package com.solsato.zhaopin.ui.main.worker

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import delegate.BaseDelegate
import com.solsato.zhaopin.R
import com.solsato.zhaopin.databinding.WorkerSalarySetActivityBinding
import com.solsato.zhaopin.ui.main.worker.adapter.SalaryAdapter
import com.solsato.zhaopin.vm.bean.WorkerOut

class WorkerSalarySetDelegate : BaseDelegate() {
    /**
     * Only the select-all handler changes this flag, and row taps leave it as it is. The next
     * select-all tap therefore acts on this flag, not on the rows' current flags.
     */
    private var allChosen = false

    // Reuses the binding kept by the host, otherwise binds the first child of its content view
    val viewBinding: WorkerSalarySetActivityBinding by lazy {
        val binding = getCachedBinding() as WorkerSalarySetActivityBinding?
        binding ?: WorkerSalarySetActivityBinding.bind(getRootView().getChildAt(0))
            .also { setCachedBinding(it) }
    }

    private var dataList: List<WorkerOut> = mutableListOf()
    lateinit var salaryAdapter: SalaryAdapter

    /**
     * Needs setupViews to have run first, since salaryAdapter is lateinit.
     */
    fun updateDataList(dataList: List<WorkerOut>) {
        this.dataList = dataList
        // The adapter's data is what the row callbacks, the select-all handler and the host's
        // changeSalary iterate over.
        salaryAdapter.setList(dataList)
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
        setTitleText("工资管理")
        setBackIcon(R.drawable.back_icon)

        // The adapter is created here, before any updateDataList call can reach the lateinit
        // field.
        salaryAdapter = SalaryAdapter(R.layout.worker_salary_set_item)
        salaryAdapter.setType((getActivity() as WorkerSalarySetActivity).type)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(getActivity())
        viewBinding.recyclerView.adapter = salaryAdapter
        salaryAdapter.setOnSalaryClickListener(object : SalaryAdapter.OnSalaryClickListener {
            override fun onEditClick(workerOut: WorkerOut) {
                // Any positive price opens the worker in edit mode (1). For example, workPrice 0
                // with overTimePrice 50 gives 1, while both prices at 0 give add mode (0).
                val editType =
                    if (workerOut.workPrice > 0 || workerOut.overTimePrice > 0) 1
                    else 0
                WorkerSalaryEditActivity.start(
                    getActivity(),
                    editType,
                    (getActivity() as WorkerSalarySetActivity).type,
                    workerOut,
                    null
                )
            }

            override fun onChooseClick(position: Int) {
                // Toggles the row: 1 becomes 0 and any other value becomes 1. notifyDataSetChanged
                // then redraws every row, not just the tapped one.
                if (salaryAdapter.getItem(position).choose == 1) {
                    salaryAdapter.getItem(position).choose = 0
                } else {
                    salaryAdapter.getItem(position).choose = 1
                }
                salaryAdapter.notifyDataSetChanged()
            }
        })
        initClick()

    }

    fun initClick() {
        setOnClickListener(
            {
                // For example, with the flag false and three rows, all three choose flags become
                // 1, the icon changes to ic_radio_yes and the label switches to the cancel text.
                // The next tap reverses all of this.
                if (allChosen) {
                    for (workerOut in salaryAdapter.data) {
                        workerOut.choose = 0
                    }
                    salaryAdapter.notifyDataSetChanged()
                    allChosen = false
                    viewBinding.ivChooseAll.setImageResource(R.drawable.ic_radio_no)
                    viewBinding.tvChooseAll.text = "全选"
                } else {
                    for (workerOut in salaryAdapter.data) {
                        workerOut.choose = 1
                    }
                    salaryAdapter.notifyDataSetChanged()
                    allChosen = true
                    viewBinding.ivChooseAll.setImageResource(R.drawable.ic_radio_yes)
                    viewBinding.tvChooseAll.text = "取消全选"
                }
            },
            R.id.chooseAllLayout
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.worker_salary_set_activity
    }
}
