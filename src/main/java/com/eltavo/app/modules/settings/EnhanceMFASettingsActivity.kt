/*
 * Shows a settings screen where the user reads and changes a server-side flag that demands MFA on
 * every login. onCreate wires the list, observes the two private LiveData flags and then fetches
 * the current value. Network callbacks update enhancedMFA and post the flags. Each observed change
 * rebuilds the row list from the flags and enhancedMFA and diffs it into the inner adapter. The
 * switch row's listener sends the new value, and an Updating row stays in the list until that call
 * finishes.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSwitchCentered
import com.eltavo.app.adapters.ViewHolderSpinnerIconLabel
import com.eltavo.app.databinding.ActivityMfaSettingsBinding
import com.eltavo.app.databinding.RowEnhancedMfaSettingsBinding
import com.eltavo.app.databinding.RowLabelSwitchCenteredBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowProgressIndicatorIconLabelBinding
import com.eltavo.app.models.AlwaysMfaResponse
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import java.util.ArrayList

class EnhanceMFASettingsActivity: BaseSecureActivity() {

    private lateinit var adapter: EnhanceMFASettingsAdapter
    /**
     * Stays null until the first fetch succeeds, then holds the last value the server confirmed;
     * it decides whether the switch row exists, whether the switch is checked, and the wording of
     * the Updating label.
     */
    private var enhancedMFA: Boolean? = null
    private lateinit var recyclerView: RecyclerView

    /**
     * True while the fetch is in flight; only this class can write it, and others read it through
     * loading.
     */
    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * True while a set call from the switch is in flight; it is written and exposed the same way
     * as _loading.
     */
    private val _updating = MutableLiveData(false)
    val updating: LiveData<Boolean>
        get() = _updating

    companion object {
        const val TAG = "EnhanceMFA"
        /**
         * Returns a plain intent for this screen with no extras.
         */
        fun intentWithBundle(context: Context): Intent {
            val intent = Intent(context, EnhanceMFASettingsActivity::class.java)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityMfaSettingsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupToolbar(true)
        setToolbarTitle(R.string.require_mfa_every_login)

        recyclerView = binding.recyclerView
        adapter = EnhanceMFASettingsAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Builds the first list straight away; both flags are false and enhancedMFA is null, so it
        // holds only the Summary row.
        updateRecycler()

        // The observers are registered before getAlwaysMFA runs, so its posted changes rebuild the
        // list; the observed value is ignored because updateRecycler reads the current state
        // itself.
        loading.observe(this) {
            updateRecycler()
        }

        updating.observe(this) {
            updateRecycler()
        }

        getAlwaysMFA()
    }

    fun updateRecycler() {
        // The rows keep the fixed order Summary, Loading, Updating, SwitchRow, and each appears at
        // most once; during a toggle with a known value the list is Summary, Updating, SwitchRow.
        val newRows = arrayListOf<EnhanceMFASettingsRowType>()

        newRows.add(EnhanceMFASettingsRowType.Summary)

        if (loading.value == true) {
            newRows.add(EnhanceMFASettingsRowType.Loading)
        }

        if (updating.value == true) {
            newRows.add(EnhanceMFASettingsRowType.Updating)
        }

        if (enhancedMFA != null) {
            newRows.add(EnhanceMFASettingsRowType.SwitchRow)
        }

        adapter.update(newRows)
    }

    fun getAlwaysMFA() {
        // postValue is used so the callbacks may post from any thread; the observers still run on
        // the main thread.
        _loading.postValue(true)
        serviceCallManager.getAlwaysMfa(object : ServiceCallback<AlwaysMfaResponse> {
            override fun onResponse(call: Call<AlwaysMfaResponse>, response: AlwaysMfaResponse) {
                // A missing data object or field counts as false, so after any successful response
                // enhancedMFA is non-null and the switch row appears.
                enhancedMFA = response.alwaysMfaData?.alwaysMfa == true
                _loading.postValue(false)
            }

            override fun onFailure(call: Call<AlwaysMfaResponse>, t: Throwable) {
                // enhancedMFA is left unchanged here, so if the first load fails no switch row is
                // shown.
                _loading.postValue(false)
                handleBasicException(t)
            }
        })
    }

    inner class EnhanceMFASettingsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var adapterRows = arrayListOf<EnhanceMFASettingsRowType>()

        fun update(newAdapterRows: ArrayList<EnhanceMFASettingsRowType>) {

            val callback = object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                override fun areItemsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Rows are matched by type alone, which works because each type appears at
                    // most once; for example, Summary and Loading to Summary and SwitchRow removes
                    // Loading and inserts SwitchRow.
                    return adapterRows[oldItemPosition].rowType == newAdapterRows[newItemPosition].rowType
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // Because of this, rows kept across an update are never rebound by the diff.
                    return true // because we don't have any data to compare
                }
            }

            val diffResult = DiffUtil.calculateDiff(callback)

            // The new list is swapped in before dispatching, so the notify calls the diff makes
            // see the new size.
            adapterRows = newAdapterRows
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The view type is the enum's int, so each row kind gets its own type.
            return adapterRows[position].rowType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType) {
                EnhanceMFASettingsRowType.Summary.rowType -> {
                    val cellBinding = RowEnhancedMfaSettingsBinding.inflate(layoutInflater, parent, false)
                    ViewHolderEnhancedMfaSummary(cellBinding)
                }
                // Loading and Updating share one holder class but keep separate view types.
                EnhanceMFASettingsRowType.Loading.rowType,
                EnhanceMFASettingsRowType.Updating.rowType -> {
                    val binding = RowProgressIndicatorIconLabelBinding.inflate(layoutInflater, parent, false)
                    ViewHolderSpinnerIconLabel(binding)
                }
                EnhanceMFASettingsRowType.SwitchRow.rowType -> {
                    val binding = RowLabelSwitchCenteredBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelSwitchCentered(binding)
                }
                else -> {
                    // Any view type outside the four enum values gets a footer row.
                    val footerBinding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(footerBinding)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            (holder as? ViewHolderEnhancedMfaSummary)?.let { summary ->

            }

            (holder as? ViewHolderSpinnerIconLabel)?.let {
                if (adapterRows[position] == EnhanceMFASettingsRowType.Loading) {
                    val label = getString(R.string.loading)
                    it.showBusy(label)
                }

                if (adapterRows[position] == EnhanceMFASettingsRowType.Updating) {
                    // enhancedMFA still holds the value from before the toggle, because only a
                    // successful call changes it; a current value of true means the switch is
                    // being turned off, so the label reads as disabling.
                    val finalState = getString(if (enhancedMFA == true) R.string.disabling else R.string.enabling)
                    val label = getString(R.string.toggle_mfa_every_login, finalState)
                    it.showBusy(label)
                }
            }


            ( holder as? ViewHolderLabelSwitchCentered)?.let {
                it.title.text = getString(R.string.require_mfa_every_login)
                // The listener is removed before setting isChecked, so a rebind does not fire a
                // set call.
                it.switch.setOnCheckedChangeListener(null)
                // A null value shows as unchecked.
                it.switch.isChecked = enhancedMFA == true

                it.switch.setOnCheckedChangeListener { buttonView, isChecked ->
                    _updating.postValue(true)
                    // Each user toggle sends isChecked to the server, and the Updating row stays
                    // in the list until one of the callbacks clears the flag.
                    serviceCallManager.setAlwaysMfa(isChecked, object : ServiceCallback<BooleanResponse> {
                        override fun onResponse(call: Call<BooleanResponse>, response: BooleanResponse) {
                            // The server-confirmed value is stored only on success.
                            enhancedMFA = isChecked
                            _updating.postValue(false)
                        }

                        override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                            _updating.postValue(false)
                            // enhancedMFA still holds the old value, so rebinding every row sets
                            // the switch back to it with the listener removed; this runs on the UI
                            // thread because the callback may arrive on another thread.
                            runOnUiThread { adapter.notifyDataSetChanged() }
                            handleBasicException(t)
                        }
                    })
                }
            }
        }
    }

    /**
     * Holds the summary row's views; the binding's subtitle view is exposed under the name title.
     */
    class ViewHolderEnhancedMfaSummary(

        rowMfaEnhanceSettingsBinding: RowEnhancedMfaSettingsBinding
    ): RecyclerView.ViewHolder(rowMfaEnhanceSettingsBinding.root) {

        val title: TextView = rowMfaEnhanceSettingsBinding.subtitle
        val icon: ImageView = rowMfaEnhanceSettingsBinding.icon
    }

}
