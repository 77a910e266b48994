/*
 * Shows an editor for one income or expense entry, built from rows that the view model's edit
 * helper supplies. newInstance packs the item and mode into the arguments, and onCreate reads them
 * back into a working copy and an untouched copy. onCreateView wires the buttons, then
 * onViewCreated registers the view-model observers and fills the list. Row taps go to the host
 * activity through FutureLookEditItemCallback, and server results go to the data manager and then
 * the host. Whether the add and update buttons are enabled follows the edit helper's validity
 * check.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationBrandedDetailItem
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.databinding.FragmentFutureLookEditIncomeExpenseBinding
import com.eltavo.app.enums.Mode
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.modules.futurelook.IncomeExpenseItem
import com.eltavo.app.modules.futurelook.ItemType
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.observeOnce
import java.util.ArrayList

class FutureLookEditItemFragment : FutureLookBaseFragment() {
	// region Companion
	companion object {
		private const val TAG = "FutureLookEditIncomeExpenseFragment"
		fun newInstance(incomeExpenseItem: IncomeExpenseItem, mode: Mode): FutureLookEditItemFragment {
			val fragment = FutureLookEditItemFragment()
			val args = Bundle()
			// The mode is stored as its ordinal and turned back with Mode.entries[intMode] in
			// onCreate, so reordering the Mode entries changes what stored arguments mean.
			args.putInt("PlaidLinkMode", mode.ordinal)
			args.putParcelable("Item", incomeExpenseItem)
			fragment.arguments = args
			return fragment
		}
	}

	// endregion

	// region Properties
	private lateinit var binding: FragmentFutureLookEditIncomeExpenseBinding
	private lateinit var recyclerView: RecyclerView
	private lateinit var adapter: NotificationPreferencesAdapter
	private var callback: FutureLookEditItemCallback? = null
	private lateinit var incomeExpenseItem: IncomeExpenseItem
	private lateinit var originalIncomeExpenseItem: IncomeExpenseItem // Item as first received, restored on error
	/**
	 * Stays Add until onCreate replaces it with the mode from the arguments.
	 */
	var mode: Mode = Mode.Add
	private var shouldUpdate: Boolean = false
	private lateinit var addButton: TextView
	private lateinit var updateButton: TextView
	// endregion

	// region Overrides
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		this.binding = FragmentFutureLookEditIncomeExpenseBinding.inflate(inflater, container, false)
		recyclerView = binding.fragmentFutureLookRecyclerView
		// Text is different for Income vs Expense
		this.binding.futureLookIncomeExpenseDisclaimer.text = if (futureLookViewModel.getEditUtil()?.itemType == ItemType.Income) getString(R.string.futurelook_add_edit_income_disclaimer) else getString(R.string.futurelook_add_edit_expense_disclaimer)

		// Cancel button
		this.binding.fragmentFutureLookCancelButton.hide()

		// Update Button
		updateButton = this.binding.fragmentFutureLookUpdateButton as TextView
		updateButton.setOnClickListener {
			didPressUpdate()
		}
		// actionTitle(false) gives the update label, and the add button below uses
		// actionTitle(true).
		updateButton.text = futureLookViewModel.getEditUtil()?.actionTitle(false)
		// Delete button
		val deleteButton = this.binding.fragmentFutureLookDeleteButton
		deleteButton.setOnClickListener {
			didPressDelete()
		}
		deleteButton.text = futureLookViewModel.getEditUtil()?.actionDeleteTitle()
		// Add Button
		addButton = binding.fragmentFutureLookAddButton as TextView
		addButton.setOnClickListener {
			didPressAdd()
		}
		addButton.text = futureLookViewModel.getEditUtil()?.actionTitle(true)
		// Set the title
		val supportActionBar = (activity as? AppCompatActivity)?.supportActionBar
		supportActionBar?.title = this.fragmentTitle
		// Must run after both addButton and updateButton are assigned, because touching an
		// unassigned lateinit property throws UninitializedPropertyAccessException.
		updateAddButtonState()
		return binding.root
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// If the host does not implement FutureLookEditItemCallback, callback stays null and row
		// taps and edit completions are dropped silently.
		callback = context as? FutureLookEditItemCallback
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// API 33 and up uses the typed getParcelable, and older versions read an untyped
		// Parcelable and cast it, which gives null on a type mismatch.
		val tmpIncomeExpenseItem = if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("Item", IncomeExpenseItem::class.java) else arguments?.getParcelable<Parcelable>(
			"Item"
		) as? IncomeExpenseItem
		// Throws NullPointerException when the "Item" argument is missing or of the wrong type.
		// The copy keeps later edits from touching the stored argument.
		this.incomeExpenseItem = tmpIncomeExpenseItem?.copy()!!
		// A second, separate copy, so the error path can restore it without it sharing state with
		// the working item.
		this.originalIncomeExpenseItem = tmpIncomeExpenseItem.copy()
		val intMode = requireArguments().getInt("PlaidLinkMode")
		// An ordinal outside Mode.entries throws IndexOutOfBoundsException.
		mode = Mode.entries[intMode]
		// Falls back to an empty title when there is no edit helper.
		this.fragmentTitle = futureLookViewModel.getEditUtil()?.navBarTitle(this.isNew()) ?: ""
	}

	// region Click listener
	private val onClickListener = object : OnItemClickListener<DetailBase> {
		override fun onItemClick(item: DetailBase) {
			if (item is NotificationBrandedDetailItem) {
				// Rows with a null tag or an unlisted tag do nothing.
				item.tag?.let { tag ->
					when (tag) {
						"ChooseDescription" -> callback?.didPressDescription()
						"ChooseAmount" -> callback?.didPressAmount()
						"ChooseFrequency" -> callback?.didPressFrequency()
						"ChooseDate" -> callback?.didPressDate()
					}
				}
			}
		}
	}
	// endregion

	private fun setupViewModelObservers() {
		futureLookViewModel.editExpenseLiveData.observeOnce(viewLifecycleOwner) { expenseResponse ->
			if (mode != Mode.Add) {
				// In Add mode the returned expenses are not pushed to the data manager, but the
				// host is still notified.
				futureLookDataManager.updateExpenses(expenseResponse.expensesData?.expenses)
			}
			callback?.onEditedItem()
		}

		futureLookViewModel.incomesErrorLiveData.observeOnce(viewLifecycleOwner) {
			shouldUpdate = false
			// Drops the failed edits by resetting the working item to a fresh copy of the
			// original, so the original stays intact for later failures.
			incomeExpenseItem = originalIncomeExpenseItem.copy()
			handleBasicException(it)
		}
		futureLookViewModel.editIncomeLiveData.observeOnce(viewLifecycleOwner) { incomeResponse ->
			if (mode != Mode.Add) {
				futureLookDataManager.updateIncomes(incomeResponse.incomeDetail?.incomes)
			}
			callback?.onEditedItem()
		}
	}

	// endregion

	// region Internal
	private fun isNew(): Boolean {
		return mode == Mode.Add
	}

	private fun didPressAdd() {
		// When there is no primary checking account id, the press does nothing and shows no
		// message.
		val passedAccountId = futureLookDataManager.primaryCheckingAccountId
		passedAccountId?.let { accountId -> futureLookViewModel.doAdd(accountId) }
	}

	private fun didPressUpdate() {
		val passedAccountId = futureLookDataManager.primaryCheckingAccountId
		if (passedAccountId == null) {
			return
		}
		futureLookViewModel.doUpdate(passedAccountId)
	}

	private fun didPressDelete() {
		activity?.let {
			// Uses an empty message. Only the positive button deletes, and the negative and cancel
			// buttons just dismiss the dialog.
			AlertUtils.showYesNoDialog(it, futureLookViewModel.getEditUtil()?.actionDeleteTitle(), "", getString(R.string.delete), getString(R.string.cancel), object : IAlertDialogCallback {
				override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
					dialog?.dismiss()
				}

				override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
					dialog?.dismiss()
				}

				override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
					doDeleteItem()
				}

				override fun didShowAlert() {

				}
			})
		}
	}

	private fun doDeleteItem() {
		futureLookViewModel.doDelete()
	}
	// endregion

	// region Overrides
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		updateAddButtonState()
		// Observers are tied to viewLifecycleOwner, which exists only once the view is created, so
		// they are registered here rather than in onCreate.
		setupViewModelObservers()
		populateData()
	}
	// endregion

	fun populateData() {
		// When the fragment is detached, the list is not built.
		activity?.let {
			val itemArray = ArrayList<DetailBase>()
			// Rows appear in the order description, amount, frequency, next date. With no edit
			// helper the list stays empty.
			futureLookViewModel.getEditUtil()?.let { editUtil ->
				itemArray.add(editUtil.descriptionRow())
				itemArray.add(editUtil.amountRow())
				itemArray.add(editUtil.frequencyRow())
				itemArray.add(editUtil.nextDateRow())
			}
			configureButtons()
			// A new adapter is built on every call, replacing any earlier one.
			adapter = NotificationPreferencesAdapter(itemArray, mContext, dataManager, onClickListener)
			recyclerView.adapter = adapter
			updateAddButtonState()
		}
	}

	private fun configureButtons() {
		// Add mode shows the add layout and hides delete, and every other mode does the reverse.
		if (mode == Mode.Add) {
			view?.findViewById<View?>(R.id.fragment_future_look_add_layout)?.show()
			view?.findViewById<View?>(R.id.fragment_future_look_delete_layout)?.hide()
		} else {
			view?.findViewById<View?>(R.id.fragment_future_look_add_layout)?.hide()
			view?.findViewById<View?>(R.id.fragment_future_look_delete_layout)?.show()
		}
	}

	private fun updateAddButtonState() {
		// With no edit helper, isValid is false and both buttons are disabled.
		val isValid = futureLookViewModel.getEditUtil()?.isValidInput() ?: false
		addButton.isEnabled = isValid
		updateButton.isEnabled = isValid
	}
}
