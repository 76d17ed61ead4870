/*
 * Checks ConfirmDialog under Robolectric: each of its three buttons calls its own listener method,
 * no button removes the dialog, and hideCancelButton hides the cancel button.
 */
package com.solsato.zhaopin.base

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.solsato.zhaopin.R
import com.solsato.zhaopin.base.dialog.ConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
    @Test
    fun eachButtonReachesItsCallbackAndNoneDismisses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = mutableListOf<String>()
        val dialog = ConfirmDialog.create(activity).setTitle("t").setContent("c").setNeutralText("n")
        dialog.show(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm(fragment: DialogFragment?) { heard += "confirm" }
            override fun onCancel(fragment: DialogFragment?) { heard += "cancel" }
            override fun onNeutral(fragment: DialogFragment?) { heard += "neutral" }
        })
        // show commits the fragment through the main looper; idling it lets the dialog's view
        // exist before requireView.
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        // Clicks go confirm, cancel, neutral, so the list of heard callbacks must match that order
        // exactly.
        for (id in intArrayOf(R.id.confirm_ok, R.id.confirm_cancel, R.id.confirm_neutral)) view.findViewById<View>(id).performClick()
        assertEquals(listOf("confirm", "cancel", "neutral"), heard)
        // Still added after all three clicks, which shows no button dismisses the dialog by
        // itself.
        assertEquals(true, dialog.isAdded)

        val noCancel = ConfirmDialog.create(activity).hideCancelButton()
        noCancel.show(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm(fragment: DialogFragment?) {}
            override fun onCancel(fragment: DialogFragment?) {}
            override fun onNeutral(fragment: DialogFragment?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        assertEquals(View.GONE, noCancel.requireView().findViewById<View>(R.id.confirm_cancel).visibility)
    }
}
