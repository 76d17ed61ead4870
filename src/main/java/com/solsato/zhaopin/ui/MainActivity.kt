/*
 * The launcher activity: it places JobFragment in the window's content view.
 */
package com.solsato.zhaopin.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solsato.zhaopin.ui.employment.JobFragment

/** The launcher: shows the job feed. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only on first creation. After a recreation the fragment manager
        // restores the fragment it already holds, so no second copy is stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, JobFragment()).commit()
        }
    }
}
