package com.dallefen.haiker.view

import android.os.Bundle
import base.BaseActivity
import com.dallefen.haiker.R
import databinding.SecurityBreachBinding

/**
 * Shown when the licence check at start fails (LambdaDispatcher 7 starts it with the breach code): the
 * code and a button that closes the app.
 */
class SecurityBreachActivity : BaseActivity() {
    val binding by lazy(LazyThreadSafetyMode.NONE) { SecurityBreachBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.message.text = getString(R.string.security_breach_message, intent.getIntExtra("breach_code", 0))
        binding.closeButton.setOnClickListener { finishAffinity() }
    }
}
