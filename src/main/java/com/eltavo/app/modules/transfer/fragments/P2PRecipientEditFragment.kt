/*
 * Shows an editable list of recipient fields, used both to add a new P2P payee and to edit an
 * existing one. newInstance stores the recipient type and payee in the arguments. onCreate reads
 * them back and seeds the activity-scoped P2PViewModel. onCreateView builds the adapter, whose
 * callbacks push each field edit into the view model, while the view model's data model LiveData
 * sends refreshed rows back to the adapter. Submit creates the payee when payeeId is empty and
 * updates it otherwise, and each path handles success, failure and a step-up challenge. Picking
 * from contacts needs the READ_CONTACTS permission, then shows PickContactFragment and listens for
 * its result.
 */
package com.eltavo.app.modules.transfer.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.PayeeDetailListAdapter
import com.eltavo.app.databinding.FragmentP2pRecipientEditBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.Payee
import com.eltavo.app.models.PayeeResponse
import com.eltavo.app.models.PayeeStatus
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.viewmodels.P2PViewModel
import retrofit2.Call

// Adds a new P2P recipient or edits an existing one.
class P2PRecipientEditFragment : BaseSecureFragment() {
    companion object {
        val TAG: String = "P2PRecipientEditFragment"
        private const val TAG_RECIPIENT_TYPE = "recipientType"
        private const val TAG_PAYEE = "payee"
        /**
         * Sets the fields directly and also writes them into the arguments. onCreate reassigns
         * both from the arguments, so the values survive when the system recreates the fragment
         * and restores only its arguments. This is the only way shown to supply them.
         */
        fun newInstance(
            recipientType: P2PRecipientsFragment.P2PRecipientType,
            payee: Payee
        ): P2PRecipientEditFragment {
            val fragment = P2PRecipientEditFragment()
            fragment.recipientType = recipientType
            fragment.payee = payee
            val args = Bundle()
            // The recipient type is stored as a Serializable and the payee as a Parcelable, so
            // onCreate has to read each one back with the matching getter and key.
            args.putSerializable(TAG_RECIPIENT_TYPE, recipientType)
            args.putParcelable(TAG_PAYEE, payee)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: FragmentP2pRecipientEditBinding
    private lateinit var recyclerView: RecyclerView

    private lateinit var p2pViewModel: P2PViewModel
    /**
     * Assigned only in onCreate from the arguments. A fragment created without arguments never
     * sets this or payee, and the view-model setup in onCreate then fails on first access.
     */
    private lateinit var recipientType: P2PRecipientsFragment.P2PRecipientType
    private lateinit var payee: Payee // empty payeeId if we are adding.
    private lateinit var payeeDetailListAdapter: PayeeDetailListAdapter
    /**
     * Registered as a property initializer so it exists before the fragment reaches CREATED, which
     * the Activity Result API requires. When the user denies the permission, nothing further
     * happens and the picker is not opened.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                addFromContacts()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 and above use the typed getter, while older versions use the untyped one with
            // a safe cast. Both results are then force-cast, so a missing or mistyped argument
            // throws here instead of leaving a null recipient type.
            recipientType = (if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(
                    TAG_RECIPIENT_TYPE, P2PRecipientsFragment.P2PRecipientType::class.java
                )
            } else {
                it.getSerializable(TAG_RECIPIENT_TYPE) as? P2PRecipientsFragment.P2PRecipientType
            }) as P2PRecipientsFragment.P2PRecipientType

            // Same pattern as the recipient type, using the typed Parcelable getter on API 33 and
            // above.
            payee = (if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(TAG_PAYEE, Payee::class.java)
            } else {
                it.getParcelable(TAG_PAYEE) as? Payee
            }) as Payee
        }
        // Scoped to the activity rather than this fragment, so the same view model and its data
        // are shared with other fragments of that activity and outlive this fragment being popped.
        p2pViewModel = ViewModelProvider(requireActivity())[P2PViewModel::class.java]
        // The third argument is true only when editing. For example, a payee with payeeId "" is
        // passed false, which means it is being added.
        p2pViewModel.initPayeeDataModel(payee, recipientType, payee.payeeId.isNotEmpty())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentP2pRecipientEditBinding.inflate(layoutInflater, container, false)
        (activity as? BaseActivity)?.setToolbarTitle(if (payee.payeeId.isEmpty()) R.string.add_recipient else R.string.edit_recipient)
        recyclerView = binding.activityRecipientRecycler
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Read once to build the adapter. It is non-null here only because initPayeeDataModel
        // already ran in onCreate, and the adapter constructor below force-unwraps it along with
        // the site profile.
        val payeeDataModel = p2pViewModel.dataModel.value
        val recipientType = recipientType
        val siteProfile = dataManager.siteProfile.value
        // Bridges adapter events to the view model. Each field setter forwards the raw string or
        // choice unchanged, and no validation happens in this fragment.
        val callback = object : P2PRecipientAdapterCallbacks {
            override fun setFirstName(firstName: String) {
                p2pViewModel.setFirstName(firstName)
            }

            override fun setLastName(lastName: String) {
                p2pViewModel.setLastName(lastName)
            }

            // Opens the picker straight away when READ_CONTACTS is already granted. Otherwise it
            // asks for the permission, and the launcher's callback opens the picker only if the
            // user grants it. Nothing happens when the fragment is detached.
            override fun clickAddFromContacts() {
                context?.let {
                    if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_CONTACTS) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        addFromContacts()
                    } else {
                        requestPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                    }
                }
            }

            override fun setDeliveryMethod(deliveryMethod: P2PDeliveryMethod) {
                p2pViewModel.setDeliveryMethod(deliveryMethod)
            }

            override fun setMemberName(memberName: String) {
                p2pViewModel.setMemberName(memberName)
            }

            override fun setMemberNumber(memberNumber: String) {
                p2pViewModel.setMemberNumber(memberNumber)
            }

            override fun setAccountNumber(accountNumber: String) {
                p2pViewModel.setAccountNumber(accountNumber)
            }

            override fun setPhone(phone: String) {
                p2pViewModel.setPhone(phone)
            }

            override fun setPhoneConfirm(phoneConfirm: String) {
                p2pViewModel.setPhoneConfirm(phoneConfirm)
            }

            override fun setEmail(email: String) {
                p2pViewModel.setEmail(email)
            }

            override fun setEmailConfirm(emailConfirm: String) {
                p2pViewModel.setEmailConfirm(emailConfirm)
            }

            override fun setSecurityQuestion(securityQuestion: String) {
                p2pViewModel.setSecurityQuestion(securityQuestion)
            }

            override fun setSecurityAnswer(securityAnswer: String) {
                p2pViewModel.setSecurityAnswer(securityAnswer)
            }

            override fun submit() {
                (activity as? BaseActivity)?.hideKeyboard()
                // if we are adding.
                if (payee.payeeId.isEmpty()) {
                    // Blocks the UI for the request. Every branch of the callback below calls
                    // stopBlockRefreshing first, so success, failure and challenge all unblock it.
                    startBlockRefreshing()
                    // Builds the create request from whatever the view model currently holds, as
                    // filled in through the setters above.
                    val addPayee = p2pViewModel.getAddPayee()
                    p2pViewModel.createPayee(addPayee, object :
                        ServiceCallback<PayeeResponse> {
                        override fun onResponse(call: Call<PayeeResponse>?, response: PayeeResponse) {
                            stopBlockRefreshing()
                            doPayeeResponse(response)
                        }
                        override fun onFailure(call: Call<PayeeResponse>?, t: Throwable) {
                            stopBlockRefreshing()
                            // An error dialog appears only when the throwable has a message and
                            // the fragment still has a context. Otherwise the failure is dropped
                            // without any UI.
                            t.message?.also {
                                context?.also { context ->
                                    AlertUtils.showInfoDialog(
                                        context,
                                        getString(R.string.error) ?: "",
                                        it
                                    )
                                }
                            }
                        }

                        // The server requires extra authentication. The spinner is stopped and the
                        // step-up data is handed to the hosting activity, which happens only when
                        // that activity is a BaseSecureActivity.
                        override fun onChallenge(call: Call<PayeeResponse>?, stepUpData: StepUpData) {
                            stopBlockRefreshing()
                            (activity as? BaseSecureActivity)?.doStepUpAuth(stepUpData, object:
                                StepUpAuthResultHandler {
                                // The step-up flow returns the original response as a JSON string.
                                // It is parsed back into a PayeeResponse, and when parsing yields
                                // null the submit ends silently.
                                override fun handleStepUpResult(json: String) {
                                    val payeeResponse =
                                        serviceCallManager.parseJsonToObject(
                                            json,
                                            PayeeResponse::class.java
                                        )
                                    payeeResponse?.also{
                                        // Passes the parsed response through the service call
                                        // manager's payee handling, which reports back through
                                        // this inner callback. These inner branches do not touch
                                        // the spinner because it was already stopped when the
                                        // challenge arrived.
                                        serviceCallManager.handleResponsePayee(
                                            "NotificationAlertsActivity",
                                            null,
                                            payeeResponse,
                                            object :
                                                ServiceCallback<PayeeResponse> {
                                                override fun onResponse(
                                                    call: Call<PayeeResponse>?,
                                                    response: PayeeResponse
                                                ) {
                                                    // After step-up, a successful create ends in the
                                                    // same status handling as a create that succeeded
                                                    // directly.
                                                    doPayeeResponse(response)
                                                }

                                                override fun onFailure(
                                                    call: Call<PayeeResponse>?,
                                                    t: Throwable
                                                ) {
                                                    t.message?.also {
                                                        context?.also { context ->
                                                            AlertUtils.showInfoDialog(
                                                                context,
                                                                getString(R.string.error)
                                                                    ?: "",
                                                                it
                                                            )
                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                            })
                        }
                    })
                } else {
                    // The edit path runs only when the view model holds a payee id. When it
                    // returns null, submit does nothing and the spinner is never started.
                    p2pViewModel.getPayeeId()?.let {
                        startBlockRefreshing()
                        // Builds the update request from the view model's current field values,
                        // sent together with the id.
                        val updatePayee = p2pViewModel.getUpdatePayee()
                        p2pViewModel.updatePayee(it, updatePayee, object :
                            ServiceCallback<PayeeResponse> {
                            override fun onResponse(call: Call<PayeeResponse>?, response: PayeeResponse) {
                                stopBlockRefreshing()
                                // A successful update returns to the previous screen at once,
                                // without the status dialogs that creation shows through
                                // doPayeeResponse.
                                activity?.supportFragmentManager?.popBackStack()
                            }

                            override fun onFailure(call: Call<PayeeResponse>?, t: Throwable) {
                                stopBlockRefreshing()
                                t.message?.let { message ->
                                    context?.also { context ->
                                        AlertUtils.showInfoDialog(
                                            context,
                                            getString(R.string.error) ?: "", message
                                        )
                                    }
                                }
                            }

                            // Same step-up handling as the create path, except that success pops
                            // the back stack instead of calling doPayeeResponse.
                            override fun onChallenge(call: Call<PayeeResponse>?, stepUpData: StepUpData) {
                                stopBlockRefreshing()
                                (activity as? BaseSecureActivity)?.doStepUpAuth(stepUpData, object:
                                    StepUpAuthResultHandler {
                                    override fun handleStepUpResult(json: String) {
                                        val payeeResponse =
                                            serviceCallManager.parseJsonToObject(
                                                json,
                                                PayeeResponse::class.java
                                            )
                                        payeeResponse?.also {
                                            serviceCallManager.handleResponsePayee(
                                                "NotificationAlertsActivity",
                                                null,
                                                payeeResponse,
                                                object :
                                                    ServiceCallback<PayeeResponse> {
                                                    override fun onResponse(
                                                        call: Call<PayeeResponse>?,
                                                        response: PayeeResponse
                                                    ) {
                                                        // Matches the direct update success, returning to
                                                        // the previous screen.
                                                        activity?.supportFragmentManager?.popBackStack()
                                                    }
                                                    override fun onFailure(
                                                        call: Call<PayeeResponse>?,
                                                        t: Throwable
                                                    ) {
                                                        t.message?.also {
                                                            context?.also { context ->
                                                                AlertUtils.showInfoDialog(
                                                                    context,
                                                                    getString(R.string.error)
                                                                        ?: "",
                                                                    it
                                                                )
                                                            }
                                                        }
                                                    }
                                                })
                                        }
                                    }
                                })
                            }
                        })
                    }
                }
            }
        }

        // Both force-unwraps require the data model and the site profile to be loaded before the
        // view is created. The adapter talks back only through the callback object above.
        payeeDetailListAdapter = PayeeDetailListAdapter(
            requireContext(),
            payeeDataModel!!,
            recipientType, siteProfile!!,
            callback
        )
        recyclerView.adapter = payeeDetailListAdapter
        // Observed with the view's lifecycle owner, so the observer is removed when the view is
        // destroyed, while the activity-scoped view model keeps the data. Each change passes the
        // view model's current adapter rows and a copy of the new data model to the adapter, so
        // the adapter does not hold the same instance the view model keeps changing.
        val dataModel = p2pViewModel.dataModel
            dataModel.observe(viewLifecycleOwner) {
                payeeDetailListAdapter.update(p2pViewModel.adapterRows, it.copy())
        }
        return binding.root
    }

    /**
     * Decides what follows a successful create. The status comes from the view model's
     * lastModifiedPayee, not from the response argument. Nothing happens at all when the fragment
     * has no context.
     */
    fun doPayeeResponse(payeeResponse: PayeeResponse) {
        val lastModifiedPayee = p2pViewModel.lastModifiedPayee
        context?.let {
            // Compares against each status's value. For example, a status equal to
            // PayeeStatus.PENDING.value shows the pending-approval dialog. A null
            // lastModifiedPayee or an unlisted status falls to the else branch and leaves the
            // screen at once.
            when (lastModifiedPayee?.status) {
                // Declined, pending and error each show a modal dialog, and the screen is left
                // only when its OK button is pressed.
                PayeeStatus.DECLINED.value -> {
                    AlertDialog.Builder(it)
                        .setTitle(it.getString(R.string.declined))
                        .setMessage(it.getString(R.string.payee_status_declined_error))
                        .setIcon(R.drawable.ic_baseline_error_24)
                        .setPositiveButton(it.getString(R.string.ok)) {
                                dialog: DialogInterface,
                                _: Int ->
                            dialog.dismiss()
                            // Dismisses the dialog first, then pops the top back-stack entry to
                            // return to the previous screen.
                            activity?.supportFragmentManager?.popBackStack()
                        }
                        .create()
                        .show()
                }

                PayeeStatus.PENDING.value -> {
                    AlertDialog.Builder(it)
                        .setTitle(it.getString(R.string.payee_pending_approval))
                        .setMessage(it.getString(R.string.payee_status_pending_error))
                        .setIcon(R.drawable.ic_warning_24px)
                        .setPositiveButton(it.getString(R.string.ok)) {
                                dialog: DialogInterface,
                                _: Int ->
                            dialog.dismiss()
                            activity?.supportFragmentManager?.popBackStack()
                        }
                        .create()
                        .show()
                }

                PayeeStatus.ERROR.value -> {
                    AlertDialog.Builder(it)
                        .setTitle(it.getString(R.string.error))
                        .setMessage(it.getString(R.string.payee_status_error_error))
                        .setIcon(R.drawable.ic_baseline_error_24)
                        .setPositiveButton(it.getString(R.string.ok)) {
                                dialog: DialogInterface,
                                _: Int ->
                            dialog.dismiss()
                            activity?.supportFragmentManager?.popBackStack()
                        }
                        .create()
                        .show()
                }

                // An approved payee needs no message, so the screen is left immediately, the same
                // as for an unknown status.
                PayeeStatus.APPROVED.value -> {
                    activity?.supportFragmentManager?.popBackStack()
                }

                else -> {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }

    /**
     * Replaces the shared fragment container with the contact picker and adds the transaction to
     * the back stack, so back navigation returns to this form. It does nothing when the fragment
     * is detached from its activity.
     */
    fun addFromContacts() {
        activity?.also { activity ->
            val pickContactFragment = PickContactFragment()
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, pickContactFragment, "PickContactFragment")
                .addToBackStack(null)
                .commit()
            // The listener is bound to the activity's lifecycle. Registering again under the same
            // key replaces the earlier listener, so repeated taps leave one listener.
            fragmentManager.setFragmentResultListener("PickContactFragmentResult", activity) { _, bundle ->
                val resultCode = bundle.getInt("PickContactFragmentResult")
                // Only RESULT_OK pops the picker to bring this form back. Any other code leaves
                // the picker showing, and only the result code is read from the bundle here.
                if (resultCode == Activity.RESULT_OK) {
                    fragmentManager.popBackStack()
                }
            }
        }
    }
}
