/*
 * Exposes the deposit and its items for the account selected in the shared DepositModel, and
 * tracks which item is selected by index. Both the deposit and the item list are rebuilt through
 * switchMap each time the selected account changes. For a valid account, deleting a deposit or an
 * item first sends a NetworkQueue request, and the local DepositModel delete runs only when that
 * request succeeds; otherwise the local delete runs at once. getDeposit must be called before
 * getDepositTotals, getSelectedItemHeader, addItem or deleteDepositItem, because those dereference
 * the deposit field with !! and throw while it is still null.
 */
package com.alvetec.rdcframework.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.dialogs.Tooltip
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.UISchema

class DepositViewModel : ViewModel() {

    /**
     * Stays null until getDeposit builds it; later calls return the same instance.
     */
    private var deposit: LiveData<Deposit>? = null

    fun getDepositItems(): LiveData<List<DepositItem>> {

        // Built once, so every observer shares the single switchMap chain instead of each call
        // creating its own.
        if (depositItems == null) {

            val model: DepositModel = DepositModel.sharedInstance()

            // switchMap stops observing the previous account's item source and subscribes to the
            // one returned for the new account.
            depositItems = Transformations.switchMap(model.selectedAccount) { depositAccount: RDCDepositAccount? ->

                if (model.debugMode) {
                    Log.d(
                            "RDCFramework",
                            String.format(
                                    "DepositViewModel: depositIItems switchMap apply depositAccount.member=%s",
                                    depositAccount?.member ?: "null"
                            )
                    )
                }
                // With no account selected the lambda yields null; switchMap then drops its
                // source, and the list keeps its last value.
                depositAccount?.let {
                    model.getItemsForDeposit(depositAccount)
                }
            }
        }

        return depositItems!!
    }

    fun getDeposit(): LiveData<Deposit> {

        if (deposit == null) {

            val model: DepositModel = DepositModel.sharedInstance()

            deposit = Transformations.switchMap(model.selectedAccount) { depositAccount: RDCDepositAccount? ->

                if (model.debugMode) {
                    Log.d(
                            "RDCFramework",
                            String.format(
                                    "DepositViewModel: deposit switchMap apply depositAccount.member=%s",
                                    depositAccount?.member ?: "null"
                            )
                    )
                }
                depositAccount?.let {
                    model.getDepositByMember(depositAccount)
                }
            }
        }

        return deposit!!
    }

    fun deleteDeposit() {

        // Nothing can be deleted until getDeposit has been called and the deposit has loaded.
        if (deposit == null || deposit!!.value == null) {
            return
        }

        val model: DepositModel = DepositModel.sharedInstance()
        val depositAccount: RDCDepositAccount? = model.selectedAccount.value

        if (model.debugMode) {
            Log.d("RDCFramework", String.format("DepositViewModel: deleteDeposit %d", deposit!!.value!!.depositId))
        }

        // If the deposit was already submitted and is valid, we want to send a delete
        // request to the interface.
        if (depositAccount != null && depositAccount.isValid && deposit!!.value!!.depositId > 0) {

            NetworkQueue.sharedInstance().sendDepositDelete(deposit!!.value!!, object : NetworkQueue.NetworkQueueCallback {

                override fun onSuccess() {
                    if (model.debugMode) {
                        // The deposit is read again when the callback runs, not captured when the
                        // request started, so it is whatever the LiveData holds at that moment.
                        Log.d("RDCFramework", String.format("DepositViewModel: deleteDeposit success %d", deposit!!.value!!.depositId))
                    }
                    model.deleteDeposit(deposit!!.value!!)
                }

                override fun onError(error: Exception) {
                    // On failure the local deposit is kept, so the user still sees it.
                    Log.e("RDCFramework", "DepositViewModel: deleteDeposit failed", error)
                }

            })
        } else {
            model.deleteDeposit(deposit!!.value!!)
        }
    }

    fun getDepositTotals(context: Context): LiveData<String> {

        // Each call builds a new mapping over the deposit, and it yields an empty string while no
        // deposit is loaded.
        return Transformations.map(deposit!!) { deposit: Deposit? ->

            if (deposit == null) {
                return@map ""
            }

            val schema: UISchema = UISchema.sharedInstance()

            val totalsStr: String
            // With 3 items worth 150, the plural header gets the count 3 and the formatted amount;
            // with an amount of 0, the no-amount variant gets only the count. The count both picks
            // the plural form and fills the text.
            if (deposit.getDepositAmount() > 0) {
                totalsStr = context.resources.getQuantityString(
                        R.plurals.rdc_deposit_header,
                        deposit.getDepositCount(),
                        deposit.getDepositCount(),
                        schema.currencyFormatter.format(deposit.getDepositAmount())
                )
            } else {
                totalsStr = context.resources.getQuantityString(
                        R.plurals.rdc_deposit_header_no_amount,
                        deposit.getDepositCount(),
                        deposit.getDepositCount()
                )
            }

            totalsStr
        }
    }

    /**
     * An index past the end is clamped to the last item. For example, index 5 with 3 items becomes
     * 2.
     */
    // Photos handed back by the camera go to the selected item; a missing side is left as it is
    fun insertOrUpdateImage(frontImage: ByteArray?, backImage: ByteArray?) {
        // Without a selected item the photos are dropped silently.
        val item = getCurrentItem() ?: return
        val model: DepositModel = DepositModel.sharedInstance()
        if (frontImage != null) model.setFrontImages(item, frontImage, null)
        if (backImage != null) model.setBackImages(item, backImage, null)
    }

    fun getCurrentItem(): DepositItem? {

        val items: List<DepositItem>? = getDepositItems().value
        if (items != null) {
            val itemIndex: Int? = selectedItemIndex.value
            if (itemIndex != null) {
                // If the index is 4 and there are 2 items, it is clamped to 1; an empty list
                // returns null and leaves the index unchanged.
                if (itemIndex >= items.size) {
                    Log.w("RDCFramework", String.format("DepositViewModel: getCurrentItem INDEX OUT OF RANGE %d/%d", selectedItemIndex.value, items.size))
                    if (items.isEmpty()) {
                        return null
                    }
                    // This uses setValue rather than postValue so that the next line reads the
                    // clamped index at once. A posted value would still be out of range there.
                    setSelectedItemIndexUI(items.size - 1)
                }
                val newItemIndex: Int = selectedItemIndex.value!!
                return items[newItemIndex]
            }
        }
        return null
    }

    fun addItem() {

        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.addItem)

        val model: DepositModel = DepositModel.sharedInstance()
        // Adding an item clears the stored preference for the add-item tooltip.
        Tooltip.clearTooltipPreference(model.applicationContext, "settings.deposit.showAddItemTooltip")

        // Throws if the deposit has not loaded yet.
        model.insertItemForDeposit(deposit!!.value!!)
    }

    fun deleteDepositItem(depositItem: DepositItem) {

        val model: DepositModel = DepositModel.sharedInstance()
        // The account comes from getCurrentAccount here, while deleteDeposit reads
        // selectedAccount.
        val depositAccount: RDCDepositAccount? = model.getCurrentAccount().value

        if (deposit!!.value == null || depositAccount == null) {
            return
        }

        if (model.debugMode) {
            Log.d("RDCFramework", String.format("DepositViewModel: deleteDepositItem %d", depositItem.itemId))
        }

        // If deleting this item would delete the deposit (i.e. it is the last one)
        // then simply call deleteDeposit()
        val items: List<DepositItem> = deposit!!.value!!.items!!
        // Removing the only item would leave an empty deposit, so the whole deposit is deleted
        // instead.
        if (items.size == 1) {
            deleteDeposit()
            return
        }

        // The index is captured now, so the completion compares the index at request time, not
        // whatever is selected later.
        val deletedIndex :Int = selectedItemIndex.value!!

        val handler = object: DepositModel.CompletionHandler {
            override fun completion() {
                if (model.debugMode) {
                    val items = deposit!!.value!!.items!!
                    Log.d(
                        "RDCFramework",
                        String.format(
                            "DepositViewModel: deleteDepositItem completion handler %d deletedIndex=%d #items=%d",
                            depositItem.itemId, deletedIndex, items.size
                        )
                    )
                }
                // If the list has shrunk by then, deleting index 2 of 3 leaves 2 items; since 2 >=
                // 1, the selection moves to 1. Deleting index 0 keeps index 0, which now shows the
                // former second item.
                if (deletedIndex >= deposit!!.value!!.items!!.size - 1) {
                    // Posting lets this run from a completion on any thread.
                    setSelectedItemIndex(deletedIndex - 1)
                }
            }
        }

        // If the account is valid, we want to send a delete request to the interface first.
        if (!depositAccount.isValid) {
            // For an account that is not valid, only the local copy is deleted.
            val deposit = getDeposit()
            if (deposit.value != null) {
                model.deleteDepositItem(deposit.value!!, depositItem, handler)
            }
        } else {

            if (model.debugMode) {
                Log.d("RDCFramework", String.format("DepositViewModel: NetworkQueue sendDepositItemDelete %d", depositItem.itemId))
            }
            // The deposit is passed as nullable here; its null case is left to NetworkQueue.
            NetworkQueue.sharedInstance().sendDepositItemDelete(deposit!!.value, depositItem, object : NetworkQueue.NetworkQueueCallback {

                override fun onSuccess() {
                    if (model.debugMode) {
                        Log.d("RDCFramework", String.format("DepositViewModel: deleteDepositItem calling DepositModel.deleteDepositItem %d", depositItem.itemId))
                    }
                    //once the call succeeds, call DepositModel to delete the item.
                    val deposit = getDeposit()
                    if (deposit.value != null) {
                        model.deleteDepositItem(deposit.value!!, depositItem, handler)
                    }
                }

                override fun onError(error: Exception) {
                    // On failure the item stays both locally and in the selection.
                    Log.e("RDCFramework", String.format("DepositViewModel: deleteDepositItem failed %d", depositItem.itemId), error)
                }

            })
        }
    }

    /**
     * Built lazily by getSelectedItemHeader and reused after that.
     */
    private var selectedItemHeader: MediatorLiveData<String>? = null
    private var depositItems: LiveData<List<DepositItem>>? = null

    fun getSelectedItemHeader(context: Context): LiveData<String> {

        if (selectedItemHeader == null) {
            selectedItemHeader = MediatorLiveData<String>()
            // The header is recomputed when the index changes and, through the second source, when
            // the deposit changes. This way it reflects both new selections and added or removed
            // items.
            selectedItemHeader!!.addSource(getSelectedItemIndex()) { intValue ->
                if (deposit?.value == null) {
                    selectedItemHeader!!.value = context.getString(R.string.rdc_items_header_single)
                } else {
                    // The index is shown 1-based: index 0 of 4 items gives 1 and 4.
                    selectedItemHeader!!.value = context.getString(
                            R.string.rdc_items_header,
                            intValue + 1,
                            deposit!!.value!!.items!!.size
                    )
                }
            }

            // This throws if getDeposit has not been called first.
            selectedItemHeader!!.addSource(deposit!!) { deposit ->
                if (selectedItemIndex.value != null && deposit != null) {
                    selectedItemHeader!!.value = context.getString(
                            R.string.rdc_items_header,
                            selectedItemIndex.value!! + 1,
                            deposit.items!!.size
                    )
                } else {
                    selectedItemHeader!!.value = context.getString(R.string.rdc_items_header_single)
                }
            }
        }

        return selectedItemHeader!!
    }

    /**
     * Starts at 0, so the first item is selected before any user choice.
     */
    private val selectedItemIndex: MutableLiveData<Int> = MutableLiveData(0)
    fun getSelectedItemIndex(): LiveData<Int> = selectedItemIndex

    fun setSelectedItemIndex(item: Int) {
        // Posting the same index again is skipped, so observers are not notified for no change.
        if (getSelectedItemIndex().value == null || item != getSelectedItemIndex().value) {
            // postValue applies the value later on the main thread, so reading it right after may
            // still return the old index.
            selectedItemIndex.postValue(item)
        }
    }

    fun setSelectedItemIndexUI(item: Int) {
        if (getSelectedItemIndex().value == null || item != getSelectedItemIndex().value) {
            // setValue applies at once but must be called on the main thread.
            selectedItemIndex.value = item
        }
    }
}
