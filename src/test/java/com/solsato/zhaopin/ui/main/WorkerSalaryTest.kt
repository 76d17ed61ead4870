/*
 * Drives the worker salary list (WorkerSalarySetActivity) and the salary edit screen
 * (WorkerSalaryEditActivity) under Robolectric, with the test backend started and reset before
 * every test. openList builds the list with type 1 and waits for its first worker-list answer. The
 * tests then choose workers, read the intents the list starts, and build the edit screen from
 * those intents so the extras arrive as they would in the app. After a save, the list's
 * getWorkerAllListResult is awaited again to see the reloaded prices. A worker id the server does
 * not know covers the failure path.
 */
package com.solsato.zhaopin.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solsato.zhaopin.R
import com.solsato.zhaopin.testing.TestBackend
import com.solsato.zhaopin.testing.await
import com.solsato.zhaopin.ui.main.worker.WorkerSalaryEditActivity
import com.solsato.zhaopin.ui.main.worker.WorkerSalarySetActivity
import com.solsato.zhaopin.vm.WorkerManageVM
import com.solsato.zhaopin.vm.bean.WorkerOut
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import viewmodel.ViewModelUtils

@RunWith(RobolectricTestRunner::class)
class WorkerSalaryTest {
    @Before
    fun setUp() {
        // Starting and resetting here gives every test the same data, which the three-worker
        // counts rely on.
        TestBackend.start()
        BackendServer.reset()
    }

    private fun openList(): ActivityController<WorkerSalarySetActivity> {
        // The list is opened with a "type" extra of 1; the screens it starts are expected to carry
        // editType 1.
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkerSalarySetActivity::class.java).putExtra("type", 1)
        val c = Robolectric.buildActivity(WorkerSalarySetActivity::class.java, intent).setup()
        // setup() may already have run the looper past the first answer
        val result = c.get().workerVM.getWorkerAllListResult
        result.value ?: result.await()
        return c
    }

    @Test
    fun salaryListChoosesWorkersAndOpensEdit() {
        val c = openList()
        val a = c.get()
        val d = a.viewDelegate
        assertEquals(3, d.salaryAdapter.data.size)
        a.findViewById<View>(R.id.btnChange).performClick()
        // Change with nothing chosen is expected to toast and to start no activity.
        assertEquals("请先选择工人", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)

        // Choosing row 1 and pressing change should pass only that worker, by workerId, in the
        // "workers" extra with editType 1.
        d.viewBinding.recyclerView.row(1).findViewById<View>(R.id.salaryChoose).performClick()
        a.findViewById<View>(R.id.btnChange).performClick()
        var started = shadowOf(a).nextStartedActivity
        assertEquals(1, started.getIntExtra("editType", 0))
        @Suppress("UNCHECKED_CAST")
        val chosen = started.getSerializableExtra("workers") as ArrayList<WorkerOut>
        assertEquals(listOf(d.salaryAdapter.data[1].workerId), chosen.map { it.workerId })

        // chooseAllLayout toggles: the first click sets every choose flag to 1 and switches the
        // label to the cancel-all text, and the second clears every flag to 0.
        a.findViewById<View>(R.id.chooseAllLayout).performClick()
        assertEquals("取消全选", d.viewBinding.tvChooseAll.text.toString())
        assertTrue(d.salaryAdapter.data.all { it.choose == 1 })
        a.findViewById<View>(R.id.chooseAllLayout).performClick()
        assertTrue(d.salaryAdapter.data.all { it.choose == 0 })

        // The per-row edit button is expected to open the edit screen for that one worker, passed
        // as the "worker" extra.
        d.viewBinding.recyclerView.row(0).findViewById<View>(R.id.salaryEdit).performClick()
        started = shadowOf(a).nextStartedActivity
        assertEquals(WorkerSalaryEditActivity::class.java.name, started.component!!.className)
        assertEquals(1, started.getIntExtra("editType", 0))
        assertEquals(d.salaryAdapter.data[0], started.getSerializableExtra("worker"))

        // The plain string event on the default EventBus is expected to make the list reload, and
        // the awaited answer still holds three workers.
        EventBus.getDefault().post("WORKER_REFRESH_ALL")
        assertEquals(3, a.workerVM.getWorkerAllListResult.await().data.size)
        c.destroy()
    }

    @Test
    fun salaryEditSavesChosenWorkersAndListReloads() {
        val c = openList()
        val a = c.get()
        // Choose all and then change passes all three workers, and the edit screen is built from
        // exactly the intent the list started.
        a.findViewById<View>(R.id.chooseAllLayout).performClick()
        a.findViewById<View>(R.id.btnChange).performClick()
        val edit = Robolectric.buildActivity(WorkerSalaryEditActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val b = edit.viewDelegate.viewBinding
        assertEquals("修改工资", edit.findViewById<TextView>(R.id.base_title_text).text.toString())
        assertEquals(listOf("点工工资", "元/天"), listOf(b.tvWorkPriceLabel.text.toString(), b.tvWorkPriceUnit.text.toString()))
        b.etWorkPrice.setText("350")
        b.etOverTimePrice.setText("60")
        edit.findViewById<View>(R.id.btnSave).performClick()

        // Saving is expected to refresh the still-open list, and all three workers now show 350
        // per day and 60 overtime.
        val reloaded = a.workerVM.getWorkerAllListResult.await().data
        assertEquals(List(3) { 350f to 60f }, reloaded.map { it.workPrice to it.overTimePrice })
        assertTrue(edit.isFinishing)
        c.destroy()

        // This intent carries type 2 and no editType, which is expected to give the add-salary
        // title and the hourly price label.
        val hourly = Intent(edit, WorkerSalaryEditActivity::class.java).putExtra("type", 2).putExtra("worker", reloaded[0])
        val add = Robolectric.buildActivity(WorkerSalaryEditActivity::class.java, hourly).setup().get()
        assertEquals("添加工资", add.findViewById<TextView>(R.id.base_title_text).text.toString())
        assertEquals("正常时薪", add.viewDelegate.viewBinding.tvWorkPriceLabel.text.toString())
    }

    @Test
    fun salaryEditFailureToastsAndStays() {
        // WorkerOut(9999) is an id the reset server is expected to reject with 工人不存在.
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkerSalaryEditActivity::class.java).putExtra("worker", WorkerOut(9999))
        val edit = Robolectric.buildActivity(WorkerSalaryEditActivity::class.java, intent).setup().get()
        edit.findViewById<View>(R.id.btnSave).performClick()
        // The toast appears only after the edit screen's own WorkerManageVM answers, so that
        // result is awaited before the toast is read.
        ViewModelUtils.getViewModel(edit, WorkerManageVM::class.java).getSalaryResult.await()
        assertEquals("工人不存在", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
    }
}
