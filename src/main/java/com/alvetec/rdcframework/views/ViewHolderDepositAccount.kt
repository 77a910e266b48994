package com.alvetec.rdcframework.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.DepositFragmentInterface
import com.alvetec.rdcframework.activities.RegistrationActivity
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.AccountPickerAdapter
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCRegistrationStatus
import com.alvetec.rdcframework.model.NoSelectionSpinnerAdapter
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import java.util.ArrayList

/**
 * Row that shows the deposit account spinner, the deposit limit and the registration status. It
 * reads the shared DepositModel and is redrawn from it by updateUIFromModel.
 */
class ViewHolderDepositAccount(context: Activity, fragment: DepositFragmentInterface, depositViewModel: DepositViewModel, l: View) :
    RecyclerView.ViewHolder(l) {

    /* Spinner control for picking a deposit account from the list. */
    val picker: AppCompatSpinner
    private val mViewModel: DepositViewModel

    /* Deposit limit label. */
    private val labelLimit: AppCompatTextView
    private val labelRegistrationStatus: AppCompatTextView
    /* Registration Warning Icon. */
    private val iconRegistrationWarning: ImageView
    /* Registration Info Icon. */
    private val iconRegistrationInfo: ImageView
    private val groupRegistrationStatus: LinearLayoutCompat
    private val mContext: Activity

    fun updateUIFromModel() {
        val schema = UISchema.sharedInstance()
        val model = DepositModel.sharedInstance()
        // The spinner adapter puts a prompt item at position 0, so account index N maps to spinner
        // position N + 1; index 2 selects position 3. A negative index means no account is chosen.
        // The !! throws if the LiveData has no value yet.
        if (model.getSelectedAccountIndex().value!! >= 0) {
            picker.setSelection(model.getSelectedAccountIndex().value!! + 1)
        } else {
            // To use a custom display string for the "no selection" state,
            // or to show a prompt, you need to set the selection to zero.
            // We add one to account for the blank item. Setting selection to 0
            // will be considered as selecting the hint or prompt item.
            picker.setSelection(0)
        }
        picker.visibility = View.VISIBLE

        // Deposit Limit
        val limitLabel = String.format(
            "%s %s",
            mContext.resources.getString(R.string.rdc_deposit_limit),
            schema.currencyFormatter.format(model.depositLimit)
        )
        labelLimit.text = limitLabel
        when (model.registrationStatus) {
            RDCRegistrationStatus.REGISTERED -> {
                labelRegistrationStatus.text = mContext.resources.getString(R.string.rdc_deposit_registration)
                groupRegistrationStatus.visibility = View.GONE
                // The limit is hidden only when the user is registered, the limit is not forced
                // on, and deposits over the limit are allowed.
                if (!model.showDepositLimitAlways && model.allowDepositsExceedingLimit) {
                    // Hide the deposit limit if exceed amount is allowed
                    labelLimit.visibility = View.GONE
                } else {
                    labelLimit.visibility = View.VISIBLE
                }
            }
            RDCRegistrationStatus.UNREGISTERED -> {
                groupRegistrationStatus.visibility = View.VISIBLE
                iconRegistrationWarning.visibility = View.VISIBLE
                labelRegistrationStatus.text = mContext.resources.getString(R.string.rdc_deposit_unregistered)
            }
            RDCRegistrationStatus.DISABLED -> {
                groupRegistrationStatus.visibility = View.VISIBLE
                iconRegistrationWarning.visibility = View.VISIBLE
                labelRegistrationStatus.text = mContext.resources.getString(R.string.rdc_deposit_reg_disabled)
            }
            RDCRegistrationStatus.PENDING -> {
                groupRegistrationStatus.visibility = View.VISIBLE
                iconRegistrationWarning.visibility = View.VISIBLE
                labelRegistrationStatus.text = mContext.resources.getString(R.string.rdc_deposit_reg_pending)
            }
            // While any network operation is still queued, the status is treated as loading rather
            // than unknown, and the picker is hidden.
            RDCRegistrationStatus.UNKNOWN -> if (NetworkQueue.sharedInstance().runningOperations > 0) {
                // Network operations still running, show the loading state
                groupRegistrationStatus.visibility = View.VISIBLE
                iconRegistrationWarning.visibility = View.GONE
                labelRegistrationStatus.text = mContext.resources.getString(R.string.rdc_loading)
                picker.visibility = View.GONE
            } else {
                val accounts = model.getDepositAccounts().value!!
                // The unknown-status warning is shown only once the account list has been set and
                // turned out empty. Before the list is set, the picker is shown.
                if (model.depositAccountsSet && accounts.isEmpty()) {
                    // Registration status unknown and no accounts to choose from
                    groupRegistrationStatus.visibility = View.VISIBLE
                    iconRegistrationWarning.visibility = View.VISIBLE
                    labelRegistrationStatus.text = mContext.resources.getString(R.string.rdc_deposit_reg_unknown)
                    picker.visibility = View.GONE
                } else {
                    //We don't know the registration status, but we should have an accounts to choose from.
                    //Show the account picker so the user can update it.
                    picker.visibility = View.VISIBLE
                    groupRegistrationStatus.visibility = View.GONE
                }
            }
        }
        // This runs after the branch above and overrides it, so every status other than REGISTERED
        // ends with the limit hidden.
        if (model.registrationStatus !== RDCRegistrationStatus.REGISTERED) {
            // Always hide the deposit limit if we are not yet registered
            labelLimit.visibility = View.GONE
        }
    }

    init {
        val model = DepositModel.sharedInstance()
        val schema = UISchema.sharedInstance()
        mViewModel = depositViewModel
        mContext = context
        // account spinner
        picker = l.findViewById(R.id.pickerAccount)
        // registration info (pending, unregistered, etc)
        labelLimit = l.findViewById(R.id.labelDepositLimit)
        labelRegistrationStatus = l.findViewById(R.id.labelRegistrationStatus)
        iconRegistrationWarning = l.findViewById(R.id.iconRegistrationWarning)
        iconRegistrationInfo = l.findViewById(R.id.iconRegistrationInfo)
        groupRegistrationStatus = l.findViewById(R.id.groupRegistrationStatus)

        //Apply Fonts in code
        VIPViewUtils.setTypeface(labelLimit, schema.fontCaption)
        VIPViewUtils.setTypeface(labelRegistrationStatus, schema.fontBody)
        val ctx: Context = context

        // The adapter is built before the listener is attached. The observer below replaces it on
        // every account list change.
        setAdapter(ctx)

        // region Account Picker Listeners
        picker.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Refuse to allow selection of the first item (prompt text)
                if (position == 0) {
                    // Returning here leaves the model's selected index unchanged and sends no
                    // selectAccount event.
                    return
                }
                EventManager.sendUserEventNotification(EventManager.RDCUserEvents.selectAccount)
                if (model.debugMode) {
                    val lmsg = String.format(
                        "ViewHolderDepositAccount: pickerAccount.onItemSelected=%d",
                        position
                    )
                    Log.d("RDCFramework", lmsg)
                }

                // Account indexes are offset by one for the prompt item
                model.setSelectedAccountIndex(position - 1)
            }

            // Clearing the spinner never clears the model's selection.
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // endregion
        val listener = View.OnClickListener {
            val i = Intent(mContext, RegistrationActivity::class.java)
            mContext.startActivity(i)
        }
        labelRegistrationStatus.setOnClickListener(listener)
        iconRegistrationInfo.setOnClickListener(listener)

        // Set the colors from the schema
        labelLimit.setTextColor(schema.getColorTextSecondary(ctx))
        labelRegistrationStatus.setTextColor(schema.getColorTextSecondary(ctx))
        iconRegistrationWarning.setColorFilter(schema.getColorWarning(ctx))
        iconRegistrationInfo.setColorFilter(schema.getColorValue(ctx))

        // observe values, for as long as the fragment's view that holds this row
        depositViewModel.getSelectedItemIndex().observe((fragment as Fragment).viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(aInt: Int) {
                // Account picker is only enabled while the first item is selected
                if (aInt != 0) {
                    picker.isEnabled = false
                    val tv = picker.getChildAt(0) as? TextView
                    if(tv != null) {
                        tv.setTextColor(schema.getColorTextPrimary(picker.context))
                    }
                } else {
                    picker.isEnabled = true
                    val tv = picker.getChildAt(0) as? TextView
                    if(tv != null) {
                        tv.setTextColor(schema.getColorValue(picker.context))
                    }
                }
            }
        })
        // Each new account list rebuilds the adapter and then restores the selection, because a
        // new adapter resets the spinner.
        model.getDepositAccounts().observe((fragment as Fragment).viewLifecycleOwner, object : Observer<ArrayList<RDCDepositAccount>> {
            override fun onChanged(rdcDepositAccounts: ArrayList<RDCDepositAccount>) {
                if (model.debugMode) {
                    val lmsg = String.format(
                        "ViewHolderDepositAccount: mModel.getDepositAccounts().observe onChanged -> %d",
                        rdcDepositAccounts.size
                    )
                    Log.d("RDCFramework", lmsg)
                }
                setAdapter(context)
                try {
                    val selectedIdx = model.getSelectedAccountIndex().value!!
                    // An index of -1, or one past the end of a shorter list, falls back to the
                    // prompt at position 0.
                    if (selectedIdx >= 0 && selectedIdx < rdcDepositAccounts.size) {
                        // Add one to account for the blank item, which the adapter always has.
                        // Setting selection to 0 will be considered as selecting the hint or prompt item.
                        picker.setSelection(selectedIdx + 1)
                    } else {
                        picker.setSelection(0)
                    }
                } catch (e: Exception) {
                    // This also catches a null selected index from the !! above, so the selection
                    // is simply left as it is.
                    e.printStackTrace()
                }
            }
        })

    }


    /**
     * Installs the account adapter on the picker, always wrapped in NoSelectionSpinnerAdapter so
     * position 0 is the prompt item.
     */
    internal fun setAdapter(context: Context) {
        val model = DepositModel.sharedInstance()

        // Use the developer supplied picker adapter.
        // Its constructor must take a Context and an ArrayList of accounts.
        if (model.pickerAdapter != null) {
            try {
                // The first constructor whose declared parameter types are exactly Context and
                // ArrayList is used. If none matches, the picker keeps its current adapter.
                for(ctor in model.pickerAdapter!!.constructors) {
                    val types = ctor.parameterTypes
                    // The exact class comparison rejects constructors declared with a subtype,
                    // such as Activity, or with the List interface.
                    if (types.size == 2 && types[0] == Context::class.java && types[1] == ArrayList::class.java) {
                        val o = ctor.newInstance(
                            context,
                            model.getDepositAccounts().value
                        )
                        // The instance must be an ArrayAdapter. Otherwise the cast throws and is
                        // caught below, leaving the picker's adapter as it was.
                        val ddAdapter = NoSelectionSpinnerAdapter(
                            o as ArrayAdapter<*>,
                            R.layout.rdc_picker_accounts_nosel,
                            context
                        )
                        picker.adapter = ddAdapter
                        break
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The account list value must be non-null here, or this throws.
            val st = model.getDepositAccounts().value!!
            val adapter = AccountPickerAdapter(context, st)

            // Override the dropdown view resource
            adapter.setDropDownViewResource(R.layout.rdc_picker_accounts_dropdown)
            val ddAdapter = NoSelectionSpinnerAdapter(adapter, R.layout.rdc_picker_accounts_nosel, context)
            picker.adapter = ddAdapter
        }
    }
}
