/*
 * Shows a list of selectable name/value pairs for a single kind of choice and reports the pick to
 * the host activity. The factory packs the choice kind (as its enum ordinal), a message and a
 * toolbar title into arguments. onCreate reads them back, onCreateView wires the RecyclerView, and
 * onViewCreated fills the toolbar and message and then builds the list. Every option is wrapped as
 * a NotificationBrandedActionItem whose tag holds the original pair, so the click listener can
 * hand that pair back through the callback that onAttach took from the host.
 */
package com.eltavo.app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationBrandedActionItem
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.databinding.FragmentChooseNameValuePairBinding
import com.eltavo.app.enums.AddressType
import com.eltavo.app.enums.FutureLookFrequency
import com.eltavo.app.enums.GoalType
import com.eltavo.app.enums.NameValuePairType
import com.eltavo.app.enums.StatementPreference
import com.eltavo.app.enums.TaxFilingStatus
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.utils.CountryUtils
import com.eltavo.app.utils.NameValuePair
import com.eltavo.app.utils.StatesUtils

class ChooseNameValuePairFragment : BaseSecureFragment() {

    companion object {
        const val TAG = "ChooseNameValuePairFragment"
        /**
         * The type travels as its ordinal, so onCreate maps it back through
         * NameValuePairType.entries; this holds only while the enum's order stays the same between
         * writing and reading the arguments.
         */
        fun newInstance(
            nameValuePairType: NameValuePairType,
            message: String,
            toolbarTitle: String = ""
        ): ChooseNameValuePairFragment {
            val fragment = ChooseNameValuePairFragment()
            val args = Bundle()
            args.putString("Message1", message)
            args.putInt("kNameValueType", nameValuePairType.ordinal)
            args.putString("kTitle", toolbarTitle)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The host activity must implement this to receive events; otherwise onAttach leaves callback
     * null and selections are silently dropped.
     */
    interface ChooseNameValuePairCallback {
        fun onBackPressed()
        fun onNameValueSelected(type: NameValuePairType, item: NameValuePair)
    }

    private lateinit var binding: FragmentChooseNameValuePairBinding
    private var callback: ChooseNameValuePairCallback? = null
    private lateinit var adapter: NotificationPreferencesAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var nameValuePairType: NameValuePairType
    private lateinit var messageTextView: TextView
    private var message: String? = null
    private var toolbarTitle: String? = null
    /**
     * The tag is cast straight to NameValuePair; this works because getNameValuePairData puts the
     * source pair in every item's tag.
     */
    private val onClickListener = object: OnItemClickListener<DetailBase> {
        override fun onItemClick(item: DetailBase) {
            if (item is NotificationBrandedActionItem) {
                callback?.onNameValueSelected(type = nameValuePairType, item = item.tag as NameValuePair)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are present they must carry the name/value type
        arguments?.let { check(it.containsKey("kNameValueType")) }
        // The fragment must be created with arguments, as newInstance does; with no arguments the
        // !! throws, and an ordinal outside entries throws an index error.
        nameValuePairType = NameValuePairType.entries[arguments?.getInt("kNameValueType")!!]
        message = arguments?.getString("Message1")
        toolbarTitle = arguments?.getString("kTitle")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChooseNameValuePairBinding.inflate(inflater, container, false)
        messageTextView = binding.fragmentChooseNameValueTextView
        recyclerView = binding.recyclerView
        linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar()?.title = toolbarTitle
        // newInstance always stores a non-null message, so the view is hidden only when the
        // fragment was built without that argument.
        message?.let {
            messageTextView.show()
            messageTextView.text = it
        } ?: run {
            messageTextView.hide()
        }
        populateData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? ChooseNameValuePairCallback
    }

    /**
     * The adapter is built only while an activity is attached, and a new one replaces the old each
     * time the view is created.
     */
    private fun populateData() {
        activity?.let {
            val theData = ArrayList<DetailBase>()
            theData.addAll(getNameValuePairData())

            adapter = NotificationPreferencesAdapter(
                theData,
                mContext,
                dataManager,
                onClickListener
            )

            recyclerView.adapter = adapter
        }
    }

    private fun getNameValuePairData(): List<DetailBase> {
        // The when covers every NameValuePairType, so a new enum value will not compile until it
        // has a branch here.
        val items: List<NameValuePair> = when (nameValuePairType) {
            NameValuePairType.USStates -> StatesUtils().usStatesList
            NameValuePairType.CanadaStates -> StatesUtils().canadaStatesList
            NameValuePairType.Country -> CountryUtils().list
            NameValuePairType.AddressType -> getAddressTypes()
            NameValuePairType.TaxFilingStatus -> getTaxFilingStatus()
            NameValuePairType.StatementPreference -> getStatementPreference()
            NameValuePairType.GoalType -> getGoalType()
            NameValuePairType.PhoneNumbers -> getPhoneNumbers()
            NameValuePairType.FutureLookFrequency -> getFutureLookFrequency()
        }

        // Each pair's name becomes the row title, and the whole pair rides along as the tag for
        // the click handler.
        return items.map {
            NotificationBrandedActionItem(
                title = it.name,
                tag = it
            )
        }
    }

    /**
     * Titles are resource ids resolved through the fragment's getString, which needs the fragment
     * to be attached.
     */
    private fun getFutureLookFrequency(): List<NameValuePair> {
        val items = mutableListOf<NameValuePair>()

        FutureLookFrequency.entries.forEach {
            items.add(
                NameValuePair(
                    getString(it.title),
                    it.value.toString()
                )
            )
        }

        return items.toList()
    }

    private fun getPhoneNumbers(): List<NameValuePair> {
        val items = mutableListOf<NameValuePair>()

        // This gives an empty list when the profile is not loaded or has no phone numbers, and it
        // skips any number missing its display string or its id.
        dataManager.userProfile.value?.let { userProfile ->
            userProfile.phoneNumbers?.forEach { phoneNumber ->
                if (phoneNumber.displayString != null && phoneNumber.phoneId != null) {
                    items.add(
                        NameValuePair(
                            name = phoneNumber.displayString.orEmpty(),
                            value = phoneNumber.phoneId
                        )
                    )
                }
            }
        }

        return items.toList()
    }

    private fun getGoalType(): List<NameValuePair> {
        return GoalType.entries.map { goalType ->
            NameValuePair(
                name = goalType.title,
                value = goalType.id.toString()
            )
        }
    }

    private fun getStatementPreference(): List<NameValuePair> {
        // The None entry is left out so it never appears as a choice; the same applies to
        // TaxFilingStatus below.
        return StatementPreference.entries.filter {
            it != StatementPreference.None
        }.map { statementPreference ->
            NameValuePair(
                name = statementPreference.displayTitle,
                value = statementPreference.value.toString()
            )
        }
    }

    private fun getTaxFilingStatus(): List<NameValuePair> {
        return TaxFilingStatus.entries.filter {
            it != TaxFilingStatus.None
        }.map { taxFilingStatus ->
            NameValuePair(
                name = taxFilingStatus.displayTitle,
                value = taxFilingStatus.value.toString()
            )
        }
    }

    private fun getAddressTypes(): List<NameValuePair> {
        // Unlike the other builders, this resolves title resources through mContext rather than
        // the fragment's own getString.
        return AddressType.entries.map { addressType ->
            NameValuePair(
                name = mContext.getString(addressType.title),
                value = addressType.value.toString()
            )
        }
    }
}
