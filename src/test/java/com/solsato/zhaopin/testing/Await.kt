package com.solsato.zhaopin.testing

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Waits for the next value set on this LiveData (a value it already holds does not count), running
 * the main looper meanwhile; fails after timeoutMs.
 */
fun <T> LiveData<T>.await(timeoutMs: Long = 10000): T {
    var value: T? = null
    var received = false
    var skip = this.value != null
    val observer = Observer<T> { if (skip) skip = false else { value = it; received = true } }
    observeForever(observer)
    val deadline = System.currentTimeMillis() + timeoutMs
    try {
        while (!received) {
            if (System.currentTimeMillis() > deadline) fail("no value within $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idle()
            if (!received) Thread.sleep(10)
        }
    } finally {
        removeObserver(observer)
    }
    @Suppress("UNCHECKED_CAST")
    return value as T
}
