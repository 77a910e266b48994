/*
 * Runs the screen where the user turns shortcuts on or off, chooses which shortcuts are active,
 * reorders them and saves the result. The shortcuts profile from DataManager seeds
 * EditShortcutsViewModel. Each adapter callback changes the view model, and most then push fresh
 * row lists and shortcut lists back into the adapter. The save button sends the active ids in
 * their current order plus the enabled flag. A successful reply stores the returned profile and
 * closes the screen.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityEditShortcutsBinding
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Shortcut
import com.eltavo.app.models.ShortcutsProfileResponse
import com.eltavo.app.models.UpdateShortcutsRequest
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

class EditShortcutsActivity : BaseSecureActivity() {

    private lateinit var adapter: EditShortcutsAdapter
    /**
     * The view model comes from EditShortcutsViewModelFactory through the viewModels delegate, so
     * its state is shared by every callback below.
     */
    private val viewModel: EditShortcutsViewModel by viewModels { EditShortcutsViewModelFactory() }

    companion object {
        const val TAG = "EditShortcuts"
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, EditShortcutsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityEditShortcutsBinding.inflate(layoutInflater)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        setContentView(binding.root)
        setupToolbar(true)
        setToolbarTitle(R.string.shortcuts)

        // Every member reads the view model at call time rather than holding copies. The lateinit
        // adapter is only touched inside callbacks, which can run only after it is assigned here.
        adapter = EditShortcutsAdapter(this, object: EditShortcutsAdapterCallbacks {
            override fun getIsEnabled(): Boolean = viewModel.enabled

            override fun toggleEnabled(isEnabled: Boolean) {
                // Flipping the flag changes rowsToShow, for example from two rows when off to five
                // or six when on, so both row lists are pushed again.
                viewModel.enabled = isEnabled
                adapter.update(viewModel.rowsToShow, viewModel.activeShortcuts.size)
                adapter.updateCards(
                    viewModel.activeShortcutCardRowsToShow,
                    viewModel.activeShortcuts,
                    viewModel.inactiveShortcutCardRowsToShow,
                    viewModel.inactiveShortcuts
                )
            }

            override val activeShortcutCardRows: ArrayList<EditShortcutsCardRowType>
                get() = viewModel.activeShortcutCardRowsToShow
            override val activeShortcutList: ArrayList<Shortcut>
                get() = viewModel.activeShortcuts

            override fun shortcutSelected(shortcut: Shortcut) {
                // toggleIsActive may leave the list unchanged when six shortcuts are already
                // active, yet the adapter is still refreshed with the same data.
                viewModel.toggleIsActive(shortcut)
                adapter.update(viewModel.rowsToShow, viewModel.activeShortcuts.size)
                adapter.updateCards(
                    viewModel.activeShortcutCardRowsToShow,
                    viewModel.activeShortcuts,
                    viewModel.inactiveShortcutCardRowsToShow,
                    viewModel.inactiveShortcuts
                )
            }

            override val inactiveShortcutCardRows: ArrayList<EditShortcutsCardRowType>
                get() = viewModel.inactiveShortcutCardRowsToShow

            override val inactiveShortcutList: ArrayList<Shortcut>
                get() = viewModel.inactiveShortcuts

            override fun onShortcutMoved(fromIndex: Int, toIndex: Int) {
                // Only the view model order is changed here; no update is pushed to the adapter.
                viewModel.swapActiveShortcutsOrder(fromIndex, toIndex)
            }


        })
        binding.recyclerView.adapter = adapter
        binding.button.setOnClickListener {
            // api call
            this.startBlockRefreshing()
            // The ids follow the order of the active list, so reorders made by onShortcutMoved are
            // what gets saved.
            val activeIds = viewModel.activeShortcuts.map { it.id }

            val requestModel = UpdateShortcutsRequest(activeIds.toMutableList(), viewModel.enabled)
            dataManager.serviceCallManager.updateShortcuts(requestModel, object: ServiceCallback<ShortcutsProfileResponse> {
                override fun onResponse(call: Call<ShortcutsProfileResponse>?, response: ShortcutsProfileResponse) {
                    stopBlockRefreshing()
                    // The server's profile replaces the stored one before the screen closes.
                    dataManager.setShortcutsProfile(response.shortcutsProfileData)
                    finish()
                }

                override fun onFailure(call: Call<ShortcutsProfileResponse>?, t: Throwable) {
                    stopBlockRefreshing()
                    // On failure the stored profile is kept and the screen stays open with the
                    // user's edits.
                    handleBasicException(t)
                }
            })
        }
        setupObservers()
    }

    private fun setupObservers() {
        // Every emission re-seeds the view model from the stored profile, which replaces any
        // unsaved edits. A null profile leaves the view model as it was, but the adapter is still
        // refreshed.
        DataManager.instance.shortcutsProfile.observe(this) {
            viewModel.initShortcutsProfile(it)
            adapter.update(viewModel.rowsToShow, viewModel.activeShortcuts.size)
            adapter.updateCards(
                viewModel.activeShortcutCardRowsToShow,
                viewModel.activeShortcuts,
                viewModel.inactiveShortcutCardRowsToShow,
                viewModel.inactiveShortcuts
            )
        }
    }
}
