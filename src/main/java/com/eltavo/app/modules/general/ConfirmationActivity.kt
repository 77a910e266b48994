/*
 * Shows a ConfirmationFragment built from a required title and an optional subtitle passed as
 * Intent extras. intentWithBundle writes them under "Message1" and "Message2", and onCreate reads
 * them back to place the fragment in the layout's frame.
 */
package com.eltavo.app.modules.general

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityConfirmationBinding
import com.eltavo.app.fragments.ConfirmationFragment
import com.eltavo.app.modules.base.BaseActivity

class ConfirmationActivity : BaseActivity() {
    private lateinit var binding: ActivityConfirmationBinding
    private var TAG = "ConfirmationActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // hasExtra only checks that the key exists, so a null value passes; intentWithBundle's
        // non-null title avoids this.
        if (!intent.hasExtra("Message1")) {
            throw IllegalStateException("Missing Title")
        }

        var fragment = ConfirmationFragment.newInstance(
            intent.extras?.getString("Message1"),
            intent.extras?.getString("Message2")
        )

        val fm = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        // replace swaps out whatever fragment the frame holds. Because onCreate does not check
        // savedInstanceState, a recreated activity gets a fresh fragment each time.
        ft.replace(R.id.fragment_frame_layout, fragment)
        ft.commit()
    }

    companion object {
        fun intentWithBundle(context: Context, title: String, subTitle: String?): Intent {
            val intent = Intent(context, ConfirmationActivity::class.java).apply {
                putExtra("Message1", title)
                putExtra("Message2", subTitle)
            }
            return intent
        }
    }
}
