package com.solsato.zhaopin.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.solsato.zhaopin.databinding.SimpleActivityBinding
import java.io.Serializable

/**
 * A screen that this app only opens (its content lies outside the app's code): it shows its title
 * (the "title" extra, else [titleRes]) and the extras it was started with.
 */
open class SimpleActivity(@StringRes private val titleRes: Int = 0) : AppCompatActivity() {
    protected lateinit var binding: SimpleActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SimpleActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.text = intent.getStringExtra(KEY_TITLE) ?: if (titleRes != 0) getString(titleRes) else ""
        val extras = intent.extras ?: Bundle()
        binding.tvInfo.text = extras.keySet().sorted().joinToString("\n") { "$it: ${extras.get(it)}" }
    }

    companion object {
        const val KEY_TITLE = "title"

        fun open(context: Context, cls: Class<*>, vararg extras: Pair<String, Any?>) {
            val intent = Intent(context, cls)
            extras.forEach { (key, value) -> intent.putExtra(key, value as? Serializable) }
            context.startActivity(intent)
        }
    }
}
