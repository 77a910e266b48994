/*
 * Check deposit screen. It styles its toolbar, starts fetching accounts through the shared RDC
 * wrapper and then passes them to the wrapper, and adds the wrapper's fragment only on first
 * creation. On recreation the fragment manager restores the fragment itself. The home button
 * closes the screen.
 */
package com.eltavo.app.modules.checkdeposit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.color.MaterialColors
import com.eltavo.app.R
import com.eltavo.app.modules.base.BaseSecureActivity

class DepositActivity : BaseSecureActivity() {
    lateinit var rdcWrapper: RDCWrapper

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit)
        applyToolbarStyle()

        rdcWrapper = RDCWrapper.sharedInstance
        // The callback passes the accounts to the wrapper once the fetch reports back, but
        // showFragment is called right after starting the fetch, not from this callback.
        rdcWrapper.fetchAccounts(this, serviceCallManager, true) {
            rdcWrapper.setAccounts(this)
        }

        showFragment(savedInstanceState)
    }

    private fun applyToolbarStyle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Colors are applied only when an action bar exists; missing theme attributes fall back to
        // black.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            toolbar.setBackgroundColor(MaterialColors.getColor(this,
                R.attr.colorBarBackground,
                Color.BLACK))
            val buttonColor = MaterialColors.getColor(this, R.attr.colorBarButton, Color.BLACK)
            toolbar.navigationIcon?.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP)
            toolbar.overflowIcon?.setColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP)
        }
        title = resources.getString(R.string.deposit_title)
    }

    private fun showFragment(savedInstanceState: Bundle?) {
        // Non-null state means the activity is being recreated and the fragment manager restores
        // the existing fragment, so adding one here would stack a duplicate.
        if (savedInstanceState != null) {
            return
        }

        // A failure while building the fragment is printed and the screen is closed.
        try {
            val rdcFragment: Fragment? = rdcWrapper.getRDCFragment(this)
            // A null fragment leaves the container empty without closing the screen.
            if (rdcFragment != null) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.fragmentContainer, rdcFragment)
                fragmentTransaction.commit()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            // Closing avoids leaving the user on an empty deposit screen.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId)  {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                // Any other item returns false so the default menu handling continues.
                false
            }
        }
    }

    companion object {
        fun intentWithBundle(context: Context?): Intent {
            val intent = Intent(context, DepositActivity::class.java)
            return intent
        }
    }
}
