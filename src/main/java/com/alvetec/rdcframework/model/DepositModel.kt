/*
 * Keeps one shared deposit model per process: configuration flags, the account list and selected
 * account as LiveData, a map of server endpoint paths, and wrappers around the deposit, item and
 * history DAOs. Writes and image reads go through the disk I/O executor, and their callbacks are
 * posted back to the main thread, except deleteDepositItem, which calls back on the disk thread.
 * Account selection drives a registration query through NetworkQueue when the member, profile or
 * registration status calls for it. setApplicationContext must run before the first sharedInstance
 * call, because construction dereferences the stored context with !!.
 */
package com.alvetec.rdcframework.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.ArrayAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.api.RDCDepositSubmitDelegate
import com.alvetec.rdcframework.network.DepositItemUpdateOperation.RDCDepositItemUpdateOperationType
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.VIPImageUtils
import com.alvetec.viplibrary.RearEndorsementTest
import java.util.Date
import kotlin.math.abs

/**
 * Built only through sharedInstance(); release() drops the instance so the next call builds a
 * fresh one.
 */
class DepositModel {
    // DepositModel config variables
    var depositSubmitDelegate: RDCDepositSubmitDelegate? = null
    var depositLimit: Double = 0.0
    var pickerAdapter: Class<ArrayAdapter<RDCDepositAccount>>? = null
    var alwaysShowCameraInstructions: Boolean = false
    var showDepositLimitAlways: Boolean = false
    var clearOnExit: Boolean = false
    var enableMemo: Boolean = false
    var singleItemMode: Boolean = false
    var title: String = ""
    var depositAccountsSet: Boolean = false
    var debugMode = false
    var serverURL: String? = null
    var testMode = true
    var htmlContent : String? = null
    var allowDepositsExceedingLimit = true
    var enableEndorsementUsabilityWarnings = true
    var autoSelectAccount: Boolean = true
    var suppressWarnings: Array<String> = arrayOf()

    // Expose applicationContext used by singleton
    val applicationContext: Context?
        get() = _applicationContext

    enum class RDCImageSide { FRONT, BACK }

    enum class RDCRegistrationStatus { UNKNOWN, DISABLED, REGISTERED, PENDING, UNREGISTERED }
    /**
     * Any value other than REGISTERED makes the next account change send a registration query;
     * release() resets it to UNKNOWN.
     */
    var registrationStatus = RDCRegistrationStatus.UNKNOWN

    // Database and DB queries
    private val database: RDCDatabase = RDCDatabase.getInstance(_applicationContext!!)
    private val depositDao: DepositDao
    private val depositItemDao: DepositItemDao
    private val depositHistoryDao: DepositHistoryDao
    /**
     * clearHistory resets this to 0 with postValue, because that code runs on the disk thread.
     */
    val heldForReviewDepositCount = MutableLiveData<Int>(0)

    val keyStore: RDCKeyStore
    /**
     * Starts as an empty list; setDepositAccounts replaces it with a copy, while
     * deleteDepositAccounts and release clear it in place.
     */
    private val depositAccounts: MutableLiveData<ArrayList<RDCDepositAccount>> = MutableLiveData(ArrayList())
    /**
     * -1 means nothing is selected; setSelectedAccountIndex keeps selectedAccount in step with
     * this index.
     */
    private val selectedAccountIndex = MutableLiveData(-1)
    val selectedAccount = MutableLiveData<RDCDepositAccount>()
    var endorsementThreshold: Short = 100
    var visionApiUrl: String? = null
    var visionApiKey: String? = null
    var endorsements: ArrayList<String> = arrayListOf()
    var iuRearEndorsement = RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED

    /**
     * deleteDeposit resets these three fields together under the class lock.
     */
    var depositId: Long = 0
    var depositDisposition: String? = null
    var depositDispositionMessage: String? = null

    // Server endpoint paths by setting key
    private val dictSettings = HashMap<String, String>()

    val certificatePins = arrayListOf<String>()
    var certificatePinExpiry: Date? = null

    /**
     * Fetches the DAOs and builds the key store, which dereferences the context a second time. It
     * then seeds the default relative endpoint paths, which putSetting can later override. A fresh
     * instance after release() starts again from these defaults.
     */
    init {
        depositDao = database.depositDao()
        depositItemDao = database.depositItemDao()
        depositHistoryDao = database.depositHistoryDao()
        keyStore = RDCKeyStore(_applicationContext!!)

        dictSettings["RDC_SETTING_URL_REGISTRATION_QUERY"] = "rdc/api/v2/dep_regquery.ashx"
        dictSettings["RDC_SETTING_URL_GET_EUA"] = "rdc/api/v2/dep_reggeteua.ashx"
        dictSettings["RDC_SETTING_URL_REGISTRATION_ACCEPT"] = "rdc/api/v2/dep_regaccept.ashx"
        dictSettings["RDC_SETTING_URL_DEPOSIT_INIT"] = "rdc/api/v2/dep_init.ashx"
        dictSettings["RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE"] = "rdc/api/v2/dep_item_update.ashx"
        dictSettings["RDC_SETTING_URL_DEPOSIT_ITEM_DELETE"] = "rdc/api/v2/dep_item_delete.ashx"
        dictSettings["RDC_SETTING_URL_DEPOSIT_DELETE"] = "rdc/api/v2/dep_submitqueuedelete.ashx"
        dictSettings["RDC_SETTING_URL_DEPOSIT_COMMIT"] = "rdc/api/v2/dep_commit.ashx"
        dictSettings["RDC_SETTING_URL_HISTORY_QUERY"] = "rdc/api/v2/dep_historyaudit.ashx"
        dictSettings["RDC_SETTING_URL_REVIEW_REPORT"] = "rdc/api/v2/dep_reviewreport.ashx"
        dictSettings["RDC_SETTING_URL_REVIEW_DELETE"] = "rdc/api/v2/dep_reviewdelete.ashx"
        dictSettings["RDC_SETTING_URL_HISTORY_REPORT"] = "rdc/api/v2/dep_historyreport.ashx"
        dictSettings["RDC_SETTING_URL_DELETED_DEPOSIT_REPORT"] = "rdc/api/v2/dep_deletereport.ashx"
    }

    /**
     * Returns null for a key that was never seeded or put.
     */
    fun getSetting(key: String): String? {
        return dictSettings[key]
    }

    /**
     * Overwrites a seeded default or adds a new key.
     */
    fun putSetting(key: String, value: String) {
        dictSettings[key] = value
    }

    fun getDepositAccounts(): LiveData<ArrayList<RDCDepositAccount>> {
        return depositAccounts
    }

    fun getSelectedAccountIndex(): LiveData<Int> {
        return selectedAccountIndex
    }

    /**
     * Sets LiveData with .value, so it must run on the main thread. Example with 3 accounts: index
     * 2 selects accounts[2] and stores its account under settings.deposit.lastAccount; index 3 or
     * -1 clears selectedAccount.
     */
    fun setSelectedAccountIndex(newValue: Int) {
        if (debugMode) Log.d("RDCFramework", String.format("DepositModel: setSelectedAccountIndex %d->%d", selectedAccountIndex.value, newValue))
        // Re-selecting the current index does nothing, not even a registration query.
        if (newValue != selectedAccountIndex.value) {
            // Captured before the overwrite so the member and profile comparison below sees the
            // previous account.
            val oldAccount = selectedAccount.value

            selectedAccountIndex.value = newValue
            // Negative and out-of-range indexes both take the else branch. The stored index keeps
            // the requested value, so index 5 with 3 accounts leaves 5 with a null account.
            if (newValue >= 0 && depositAccounts.value != null && newValue < depositAccounts.value!!.size) {
                val newAccount = depositAccounts.value!![newValue]
                selectedAccount.value = newAccount
                keyStore.putPreference("settings.deposit.lastAccount", newAccount.account)

                // A query is sent when there was no previous account, the member differs, both
                // profiles are non-null and differ, or the status is not REGISTERED. A null
                // profile on either side does not count as a change. Switching between two
                // accounts of the same member and profile while REGISTERED sends nothing.
                if ((oldAccount == null) || (oldAccount.member != newAccount.member) || (oldAccount.profile != null && newAccount.profile != null && oldAccount.profile != newAccount.profile) || (registrationStatus != RDCRegistrationStatus.REGISTERED)) {
                    if (debugMode) Log.d("RDCFramework", String.format("DepositModel: setSelectedAccountIndex member=%s sendRegistrationQuery", newAccount.member))
                    NetworkQueue.sharedInstance().sendRegistrationQuery(null)
                }
            } else {
                selectedAccount.value = null
            }
        }
    }

    fun getCurrentAccount(): LiveData<RDCDepositAccount> {
        return selectedAccount
    }

    /**
     * These three getters pass through DAO LiveData keyed by the account's member.
     */
    fun getDepositByMember(depositAccount: RDCDepositAccount): LiveData<Deposit> {
        return depositDao.getDepositByMember(depositAccount.member)
    }

    fun getItemsForDeposit(depositAccount: RDCDepositAccount): LiveData<List<DepositItem>> {
        return depositItemDao.selectItemsForDeposit(depositAccount.member)
    }

    fun getDepositHistory(depositAccount: RDCDepositAccount): LiveData<List<DepositHistory>> {
        return depositHistoryDao.selectHistoryForMember(depositAccount.member)
    }

    fun setDepositAccounts(accounts: ArrayList<RDCDepositAccount>) {
        // A copy: deleteDepositAccounts clears the held list, which must not empty the caller's
        depositAccounts.value = ArrayList(accounts)
    }

    /**
     * Returns silently when no account is selected. The deposit row and its first item, itemId 1,
     * are created in one transaction on the disk thread.
     */
    fun insertDeposit() {
        val depositAccount = selectedAccount.value ?: return
        AppExecutors.sharedInstance().diskIO().execute {
            database.runInTransaction {
                if (debugMode) Log.d("RDCFramework", String.format("DepositModel: insertDeposit creating deposit for %s", depositAccount.member))
                val deposit = DepositBase(depositAccount.member, 0, null, null, "", "")
                depositDao.insert(deposit)
                depositItemDao.insertDepositItemImage(depositAccount.member, 1)
            }
        }
    }

    /**
     * The new itemId is the last item's id plus 1, so items with ids 1 and 3 give 4. A null items
     * list inserts nothing. The account is read on the calling thread before dispatch.
     */
    fun insertItemForDeposit(deposit: Deposit) {
        val depositAccount = getCurrentAccount().value
        if (depositAccount != null) {
            if (debugMode) Log.d("RDCFramework", String.format("DepositModel: addItem %d", deposit.depositId))
            AppExecutors.sharedInstance().diskIO().execute {
                if (deposit.items != null) {
                    val newItemId = deposit.items!![deposit.items!!.size - 1].itemId + 1
                    depositItemDao.insertDepositItemImage(depositAccount.member, newItemId)
                }
            }
        }
    }

    /**
     * Replaces the current member's history: old rows are deleted, then the new list is bulk
     * inserted. With no selected account, the list is inserted without deleting anything first.
     */
    fun insertDepositHistoryList(depositHistoryList: List<DepositHistory>) {
        AppExecutors.sharedInstance().diskIO().execute {
            val account = getCurrentAccount().value
            if (account != null && account.member != null) {
                depositHistoryDao.deleteAll(account.member!!)
            }
            depositHistoryDao.bulkInsert(depositHistoryList)
        }
    }

    /**
     * Clears the held list in place rather than assigning a new value, then clears the selection
     * through setSelectedAccountIndex.
     */
    fun deleteDepositAccounts() {
        if (depositAccounts.value != null) {
            depositAccounts.value!!.clear()
        }
        setSelectedAccountIndex(-1)
    }

    /**
     * Deletes all deposits and all history on the disk thread, then posts completion to the main
     * thread. The try only covers handing the work to the executor; the DAO calls run later,
     * outside it.
     */
    fun deleteAll(completion: (() -> Unit)?) {
        try {
            AppExecutors.sharedInstance().diskIO().execute {
                depositDao.deleteAll()
                depositHistoryDao.deleteAll()
                if (completion != null) AppExecutors.sharedInstance().mainThread().execute { completion() }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The row is removed on the disk thread, but the id and disposition fields are reset at once
     * on the calling thread. They can therefore be cleared before the row is gone.
     */
    fun deleteDeposit(deposit: Deposit) {
        try {
            val sharedModel = sharedInstance()
            AppExecutors.sharedInstance().diskIO().execute {
                if (sharedModel.debugMode) Log.d("RDCFramework", String.format("DepositModel: deleteDeposit %s", deposit.deposit?.member))
                if (deposit.deposit != null) depositDao.deleteDepositByMember(deposit.deposit !!.member)
            }
            synchronized(DepositModel::class.java) {
                depositId = 0
                depositDisposition = null
                depositDispositionMessage = null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A deposit always keeps at least one item: with 2 or more items the given item is deleted,
     * and with exactly 1 it is reset in place. completion runs on the disk thread in every branch,
     * including when items is null.
     */
    fun deleteDepositItem(deposit: Deposit, item: DepositItem, completion: CompletionHandler) {
        AppExecutors.sharedInstance().diskIO().execute {
            if (deposit.items != null) {
                if (deposit.items!!.size > 1) {
                    depositItemDao.delete(item)
                    completion.completion()
                } else {
                    if (debugMode) Log.d("RDCFramework", String.format("DepositModel: deleteDepositItem %d use resetDepositItem()", item.itemId))
                    depositItemDao.resetDepositItem(item.member, item.itemId)
                    completion.completion()
                }
            } else {
                completion.completion()
            }
        }
    }

    /**
     * Removes one history entry, matched by member and depositId, on the disk thread.
     */
    fun deleteDepositHistoryItem(account: RDCDepositAccount, depositId: Long) {
        AppExecutors.sharedInstance().diskIO().execute { depositHistoryDao.deleteDepositForMember(account.member, depositId) }
    }

    /**
     * Writes only the inner deposit entity; nothing happens when it is null.
     */
    fun updateDeposit(deposit: Deposit) {
        AppExecutors.sharedInstance().diskIO().execute {
            if (debugMode) Log.d("RDCFramework", String.format("DepositModel: updateDeposit %d", deposit.depositId))
            if (deposit.deposit != null) {
                depositDao.update(deposit.deposit !!)
            }
        }
    }

    /**
     * Chooses which columns to write. FRONTIMAGEONLY and AMOUNTONLY share updateFrontResults:
     * amount, CAR amount, MICR fields and serialized front results. BACKIMAGEONLY writes only back
     * results, and ALL writes the whole row. Image bytes are written only by setFrontImages and
     * setBackImages.
     */
    fun updateDepositItem(item: DepositItem, updateType: RDCDepositItemUpdateOperationType) {
        AppExecutors.sharedInstance().diskIO().execute {
            if (debugMode) Log.d("RDCFramework", String.format("DepositModel: updateDepositItem %s %d / %.2f F %dx%d B %dx%d",
                    updateType.toString(), item.itemId, item.amount,
                    item.widthFront, item.heightFront,
                    item.widthBack, item.heightBack))
            when (updateType) {
                RDCDepositItemUpdateOperationType.FRONTIMAGEONLY, RDCDepositItemUpdateOperationType.AMOUNTONLY -> {
                    depositItemDao.updateFrontResults(item.member, item.itemId, item.amount, item.amountCAR,
                            item.micrAuxOnUs, item.micrRouting, item.micrField4, item.micrAccount, item.micrTrancode,
                            ResultsConverters.fromArrayList(item.imageResultsFront))
                }
                RDCDepositItemUpdateOperationType.BACKIMAGEONLY -> {
                    depositItemDao.updateBackResults(item.member, item.itemId, ResultsConverters.fromArrayList(item.imageResultsBack))
                }
                RDCDepositItemUpdateOperationType.ALL -> {
                    depositItemDao.update(item)
                }
            }
        }
    }

    /**
     * Writes the new amount to the database and sends it through NetworkQueue. Both callbacks are
     * empty, so the outcome of the network send is not acted on here.
     */
    fun updateDepositItemAmount(deposit: Deposit?, item: DepositItem, amount: Double) {
        if (debugMode) Log.d("RDCFramework", String.format("DepositModel: updateDepositItemAmount %.2f --> %.2f", item.amount, amount))
        // Equal amounts skip both the database write and the network send.
        if (item.amount == amount) return

        // The result lists are passed as new ArrayList copies, so the CARUsability change below
        // lands on updateItem's lists rather than on item's.
        val updateItem = DepositItem(item.member, item.itemId, item.amount, item.amountCAR,
                item.frontHash, item.widthFront, item.heightFront,
                item.backHash, item.widthBack, item.heightBack,
                ArrayList(item.imageResultsFront), ArrayList(item.imageResultsBack))
        updateItem.amount = amount
        // Example: with a CAR amount of 125.00, a new amount of 125.00 removes the flag and 110.00
        // adds it; the flag is then stored by the AMOUNTONLY write.
        checkCARUsability(updateItem)
        updateDepositItem(updateItem, RDCDepositItemUpdateOperationType.AMOUNTONLY)

        NetworkQueue.sharedInstance().sendDepositItemUpdate(deposit!!, updateItem, RDCDepositItemUpdateOperationType.AMOUNTONLY, object : NetworkQueue.NetworkQueueCallback {
            override fun onSuccess() {}
            override fun onError(error: Exception){}
        })
    }

    /**
     * On the disk thread, deletes the selected member's history and posts 0 to the held-for-review
     * count. With no selected account, nothing changes.
     */
    fun clearHistory() {
        try {
            AppExecutors.sharedInstance().diskIO().execute {
                val account = getCurrentAccount().value
                if (account != null) {
                    depositHistoryDao.deleteAll(account.member)
                    synchronized(DepositModel::class.java) { heldForReviewDepositCount.postValue(0) }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Bounds-only decoding reads the dimensions without allocating pixels. Only the
     * black-and-white bytes are measured and hashed. With no black-and-white image, the hash,
     * width and height stay at their initial values.
     */
    fun setFrontImages(item: DepositItem, bwImage: ByteArray?, colorImage: ByteArray?) {
        AppExecutors.sharedInstance().diskIO().execute {
            var hash = ""
            var width = 0
            var height = 0
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            if (bwImage != null) {
                BitmapFactory.decodeByteArray(bwImage, 0, bwImage.size, options)
                width = options.outWidth
                height = options.outHeight
                hash = VIPImageUtils.getHashMD5(bwImage)
            }
            // flag a back image whose size no longer matches the new front image
            if (item.isBackImagePresent && (abs((item.heightBack - height).toDouble()) >= 100.0 || abs((item.widthBack - width).toDouble()) >= 80.0)) {
                // The flag is added only when the back result list is empty, so any existing back
                // result suppresses it. This call stores front results only.
                if(item.imageResultsBack.size == 0)
                    item.addResultBack("OutOfScale")
            }
            // The in-memory item gets the new size as well, so later comparisons and logs use it.
            item.widthFront = width
            item.heightFront = height
            depositItemDao.updateFrontImageDataForItem(item.member, item.itemId,
                    bwImage, colorImage,
                    hash, width, height,
                    ResultsConverters.fromArrayList(item.imageResultsFront))
        }
    }

    /**
     * Same measuring and hashing as setFrontImages, but without the cross-check against the other
     * side's size.
     */
    fun setBackImages(item: DepositItem, bwImage: ByteArray?, colorImage: ByteArray?) {
        AppExecutors.sharedInstance().diskIO().execute {
            var hash = ""
            var width = 0
            var height = 0
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            if (bwImage != null) {
                BitmapFactory.decodeByteArray(bwImage, 0, bwImage.size, options)
                width = options.outWidth
                height = options.outHeight
                hash = VIPImageUtils.getHashMD5(bwImage)
            }
            item.widthBack = width
            item.heightBack = height
            depositItemDao.updateBackImageDataForItem(item.member, item.itemId,
                    bwImage, colorImage,
                    hash, width, height)
        }
    }

    /**
     * Queries on the caller's thread, unlike getBitmap, and returns null when nothing is stored
     * for that side and colour.
     */
    fun getImageSync(item: DepositItem, type: DepositItem.RDCImageType): ByteArray? {
        when (type) {
            DepositItem.RDCImageType.FRONTBW -> {
                return depositItemDao.selectFrontImageForItem(item.member, item.itemId)
            }
            DepositItem.RDCImageType.FRONTCOLOR -> {
                return depositItemDao.selectFrontImageColorForItem(item.member, item.itemId)
            }
            DepositItem.RDCImageType.BACKBW -> {
                return depositItemDao.selectBackImageForItem(item.member, item.itemId)
            }
            DepositItem.RDCImageType.BACKCOLOR -> {
                return depositItemDao.selectBackImageColorForItem(item.member, item.itemId)
            }
        }
    }

    /**
     * Loads the requested bytes on the disk thread. thumbWidth of 0 or less decodes full size; a
     * positive value asks VIPImageUtils for a thumbnail of that width.
     */
    fun getBitmap(item: DepositItem, type: DepositItem.RDCImageType, thumbWidth: Int, callback: DepositItem.ImageBitmapCallback?) {
        AppExecutors.sharedInstance().diskIO().execute {
            var bmp: Bitmap? = null
            var bytes: ByteArray? = null
            when (type) {
                DepositItem.RDCImageType.FRONTBW -> {
                    bytes = depositItemDao.selectFrontImageForItem(item.member, item.itemId)
                }
                DepositItem.RDCImageType.FRONTCOLOR -> {
                    bytes = depositItemDao.selectFrontImageColorForItem(item.member, item.itemId)
                }
                DepositItem.RDCImageType.BACKBW -> {
                    bytes = depositItemDao.selectBackImageForItem(item.member, item.itemId)
                }
                DepositItem.RDCImageType.BACKCOLOR -> {
                    bytes = depositItemDao.selectBackImageColorForItem(item.member, item.itemId)
                }
            }
            if(bytes != null) {
                if (thumbWidth <= 0) {
                    bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } else {
                    bmp = VIPImageUtils.getBitmapThumbFromBytes(bytes, thumbWidth)
                }
            }
            // The callback runs on the main thread and gets null when no bytes are stored or
            // decoding gives no bitmap. Without a callback, the decoded bitmap is simply dropped.
            if (callback != null) AppExecutors.sharedInstance().mainThread().execute { callback.callback(bmp) }
        }
    }

    /**
     * Compares the doubles exactly. Equal amounts remove the flag; two positive, different amounts
     * add it once. If either amount is 0 or below and they differ, the list is left as it was; for
     * example, amount 50.0 with CAR 0.0 changes nothing.
     */
    fun checkCARUsability(item: DepositItem) {
        if (item.amount == item.amountCAR) {
            item.imageResultsFront.remove("CARUsability")
       } else if((item.amountCAR > 0.0) &&(item.amount > 0.0)) {
            // if CAR and LAR valid and don't match, then add warning
            if (item.imageResultsFront.contains("CARUsability") == false) {
                item.addResultFront("CARUsability")
            }
        }
    }

    /**
     * Used by deleteDepositItem, which calls it on the disk thread.
     */
    interface CompletionHandler {
        fun completion()
    }

    companion object {
        /**
         * Holds the application context taken from the given context, so the singleton does not
         * keep the caller's activity context.
         */
        private var _applicationContext: Context? = null
        private var _instance: DepositModel? = null

        fun setApplicationContext(context: Context) {
            synchronized(DepositModel::class.java) { _applicationContext = context.getApplicationContext() }
        }

        /**
         * Creates the instance lazily under the class lock; the first call needs the context to be
         * set already.
         */
        fun sharedInstance(): DepositModel {
            synchronized(DepositModel::class.java) { if (_instance == null) _instance = DepositModel(); return _instance !! }
        }

        /**
         * Resets the status and selection and clears the account list before dropping the
         * instance. The next sharedInstance call re-runs init, so endpoint overrides made with
         * putSetting are lost. Because setSelectedAccountIndex sets LiveData values, release
         * should run on the main thread.
         */
        fun release() {
            synchronized(DepositModel::class.java) {
                if (_instance != null) {
                    _instance !!.registrationStatus = RDCRegistrationStatus.UNKNOWN
                    _instance !!.setSelectedAccountIndex(- 1)
                    if (_instance !!.depositAccounts.value != null) _instance !!.depositAccounts.value!!.clear()
                    _instance = null
                }
            }
        }
    }
}
