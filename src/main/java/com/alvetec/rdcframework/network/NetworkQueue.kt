package com.alvetec.rdcframework.network

import android.net.http.X509TrustManagerExtensions
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.model.Deposit
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.DepositItemUpdateOperation.RDCDepositItemUpdateOperationType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ThreadPoolExecutor
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONObject

/**
 * Queues the network operations of the SDK and reports their results through callbacks.
 */
class NetworkQueue private constructor() {
	// all access is within synchronized blocks
	private val runningItemUpdates = HashMap<UUID, DepositItem>()

	private val mExecutors = AppExecutors.sharedInstance()
	private var mModel: DepositModel

	// see sharedInstance() method below
	private var x509TrustManagerExtensions: X509TrustManagerExtensions? = null

	// we'll use this for queue management
	private var _runningOperations = 0
		private set

	var runningOperations: Int
		get() = this._runningOperations
		set(value) {
			this._runningOperations = value
			this.operationCount.postValue(value)
		}

	/**
	 * The current operation count as LiveData that can be observed.
	 */
	val operationCount = MutableLiveData(0)

	/**
	 * The number of minutes offset from UTC as presently configured in the system on which the SDK is running.
	 */
	val timezoneOffsetMinutes : Int get() { return (TimeZone.getDefault().getOffset(Date().time))/1000/60 }

	/**
	 * Defines a custom required callback to handle the final results of any operation.
	 */
	//------------------------------------------------------------------------------------------------------------------
	interface NetworkQueueCallback {
		fun onSuccess() { }

		fun onError(error : Exception) { }
	}

	/**
	 * Defines a custom required callback to handle the final results of any operation that operates on a downloaded
	 * PDF file. A well-formed implementation of this interface will take care of deleting files.
	 */
	//------------------------------------------------------------------------------------------------------------------
	interface NetworkQueueCallbackWithFile {
		fun onSuccess(file : File) { }

		fun onError(error : Exception) { }
	}

	/**
	 * Defines a custom required callback to handle the final results of any operation that returns a body.
	 */
	//------------------------------------------------------------------------------------------------------------------
	interface NetworkQueueCallbackWithResults {
		fun onSuccess(json: JSONObject) { }

		fun onError(error : Exception) { }
	}

	init {
		this.mModel = DepositModel.sharedInstance()
		this.runningOperations = 0
	}

	companion object {
		private var sInstance : NetworkQueue? = null

		/**
		 * Obtains a reference to the shared singleton instance of the NetworkQueue object. If the instance does not yet
		 * exist, it will be created. A client of the NetworkQueue does not necessarily need to maintain a reference
		 * to the return value of this method.
		 */
		fun sharedInstance(): NetworkQueue {
			return synchronized(NetworkQueue::class.java) {
				if (sInstance==null) {
					sInstance = NetworkQueue()
					if (DepositModel.sharedInstance().certificatePins.size > 0 ) {
						// initialize for certificate pinning
						try {
							val trustManagerFactory =
								TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
							trustManagerFactory.init(null as KeyStore?)
							for (trustManager in trustManagerFactory.trustManagers) {
								if (trustManager is X509TrustManager) {
									val x509TrustManager = trustManager as X509TrustManager
									sInstance!!.x509TrustManagerExtensions =
										X509TrustManagerExtensions(x509TrustManager)
									break
								}
							}
						} catch (e: Exception) {
							e.printStackTrace()
						}
					}
				}
				sInstance!!
			}
		}

		/**
		 * Obtains a reference to the shared singleton instance of the NetworkQueue object. If the instance does not yet
		 * exist, `null` will be returned.
		 */
		val currentInstance: NetworkQueue?
			get() {
				return sInstance
			}

		/**
		 * Calling this method sets the internal static singleton instance pointer of the NetworkQueue to `null`.
		 * Any further attempts to retrieve the instance via sharedInstance() will result in a new instance of the
		 * object being constructed. This method does not cancel any pending queue operations.
		 */
		fun release() {
			synchronized(NetworkQueue::class.java) {
				sInstance = null
			}
		}
	}

	/**
	 * Removes all queued operations and resets the operation count.
	 */
	fun clearQueue() {
		synchronized(NetworkQueue::class.java) {
			val executor = this.mExecutors.networkIO() as ThreadPoolExecutor
			for (runnable in executor.queue) {
				if (this.mModel.testMode) {
					Log.d("RDCFramework","Removing queued runnable!")
				}
				executor.queue.remove(runnable)
			}
			this.runningOperations = 0
		}
	}

	/**
	 * Helper to cancel the first queued operation of the given class.
	 */
	//---------------------------------------------------------------------------------------------
	private fun cancelOperationsOfClass(runnableClass: Class<out Runnable>) {
		synchronized(NetworkQueue::class.java) {
			val executor = this.mExecutors.networkIO() as ThreadPoolExecutor
			for (runnable in executor.queue) {
				if (runnable.javaClass == runnableClass) {
					if (this.mModel.debugMode) {
						Log.d("RDCFramework","Removing queued runnable!")
					}
					executor.queue.remove(runnable)
					this.runningOperations--
					break
				}
			}
		}
	}

	/**
	 * Helper to add DepositItems under a different guid key for order purposes.
	 */
	//---------------------------------------------------------------------------------------------
	fun addItemUpdate(guid: UUID, item: DepositItem) {
		synchronized(NetworkQueue::class.java) {
			val prev = this.runningItemUpdates.put(guid, item)
		}
	}

	/**
	 * Helper to remove DepositItems under a different guid key for order purposes.
	 */
	//---------------------------------------------------------------------------------------------
	fun removeItemUpdate(guid: UUID) {
		synchronized(NetworkQueue::class.java) {
			val prev = this.runningItemUpdates.remove(guid)
		}
	}

	/**
	 * Helper to determine if DepositItems have queued threads pending for order purposes.
	 */
	//---------------------------------------------------------------------------------------------
	fun isItemUpdateRunning(item: DepositItem): Boolean {
		synchronized(NetworkQueue::class.java) {
			for (runningItem in this.runningItemUpdates.values) {
				if (runningItem.itemId == item.itemId) {
					return true
				}
			}
			return false
		}
	}

	/**
	 * Once all pending operations have completed, run the callback.
	 */
	//---------------------------------------------------------------------------------------------
	protected fun drain(callback: Runnable) {
		val queue = this@NetworkQueue

		AppExecutors.sharedInstance().mainThread().execute {
			synchronized(NetworkQueue::class.java) {
				queue.operationCount.observeForever(object : Observer<Int> {
					override fun onChanged(value: Int) {
						if (value <= 0) {
							queue.operationCount.removeObserver(this)
							callback.run()
						}
					}
				})
			}
		}
	}

	/**
	 * Increments the operation count to help the management of the thread queue.
	 */
	//---------------------------------------------------------------------------------------------
	fun incrementOperationCount() {
		synchronized(NetworkQueue::class.java) {
			this.runningOperations++
		}
	}

	/**
	 * Decrements the operation count to help the management of the thread queue.
	 */
	//---------------------------------------------------------------------------------------------
	fun decrementOperationCount() {
		synchronized(NetworkQueue::class.java) {
			this.runningOperations--
		}
	}

	/**
	 * Performs the actual certificate pinning check
	 */
	//---------------------------------------------------------------------------------------------
	fun isCertificatePinValid(connection : HttpsURLConnection) : Boolean {
		try {
			if (this.mModel.certificatePins.isEmpty()) {
				return true
			}
			if (null!=this.mModel.certificatePinExpiry) {
				val now = Date()
				if (this.mModel.certificatePinExpiry!!.before(now)) {
					Log.w("RDCFramework", String.format(
							"Certificate validation: pinning check DISABLED due to expiry %s",
							mModel.certificatePinExpiry))
					return true
				}
			}
			val host = connection.url.host
			val sha256 = MessageDigest.getInstance("SHA-256")
			val serverCertificates = connection.serverCertificates
			val certs = Arrays.copyOf(serverCertificates,
				serverCertificates.size, Array<X509Certificate>::class.java)
			val list = this.x509TrustManagerExtensions!!.checkServerTrusted(certs, "RSA", host)
			for (certificate in list) {
				val encoded = certificate.publicKey.encoded
				sha256.update(encoded, 0, encoded.size)
				val encodedHash = Base64.encodeToString(sha256.digest(), Base64.NO_WRAP)
				if (this.mModel.certificatePins.contains(encodedHash)) {
					if (mModel.debugMode) {
						Log.d("RDCFramework", String.format(
								"NetworkQueue certificate pinning Ok %s",host))
					}
					return true
				}
			}
			Log.e("RDCFramework", String.format("NetworkQueue certificate pinning violation %s", host))
		}
		catch (e: Exception) {
			e.printStackTrace()
		}

		return false
	}

	/**
	 * Triggers a query to the API to determine registration status.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendRegistrationQuery(callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendRegistrationQuery")
		}
		cancelOperationsOfClass(RegistrationQueryOperation::class.java)
		this.mExecutors.networkIO().execute(RegistrationQueryOperation(callback))
	}

	/**
	 * Tells the API that the conditions and end-user terms have been or will be accepted and asks for the
	 * registration status.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendRegistrationAccept(callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendRegistrationAccept")
		}
		cancelOperationsOfClass(RegistrationAcceptOperation::class.java)
		this.mExecutors.networkIO().execute(RegistrationAcceptOperation(callback))
	}

	/**
	 * Retrieves the conditions and end-user terms from the API, unless already registered with the content loaded.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendRegistrationGetEUA(callback: NetworkQueueCallback) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendRegistrationGetEUA")
		}
		cancelOperationsOfClass(RegistrationGetEUAOperation::class.java)
		if (mModel.registrationStatus == DepositModel.RDCRegistrationStatus.REGISTERED && mModel.htmlContent != null) {
			callback.onSuccess()
		}
		else {
			this.mExecutors.networkIO().execute(RegistrationGetEUAOperation(callback))
		}
	}

	/**
	 * Triggers a query to the API to obtain Deposit historical audit information from the backend.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendAuditQuery(callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendAuditQuery")
		}
		cancelOperationsOfClass(HistoryAuditQueryOperation::class.java)
		this.mExecutors.networkIO().execute(HistoryAuditQueryOperation(callback))
	}

	/**
	 * Gets information about a previously submitted deposit.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendDepositReport(depositId: Long, depositStatus: String?, callback: NetworkQueueCallbackWithResults?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendDepositReport")
		}
		this.mExecutors.networkIO().execute(DepositReportOperation(depositId, depositStatus!!, callback))
	}

	/**
	 * Deletes a deposit that is held for review.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendHeldForReviewDelete(account: RDCDepositAccount, depositId: Long, callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendHeldForReviewDelete")
		}
		this.mExecutors.networkIO().execute(HeldForReviewDeleteOperation(account, depositId, callback))
	}

	/**
	 * Initializes a new Deposit instance state for a client.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendDepositInit(deposit: Deposit?, callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendDepositInit")
		}
		cancelOperationsOfClass(DepositInitOperation::class.java)
		this.mExecutors.networkIO().execute(DepositInitOperation(deposit, callback))
	}

	/**
	 * Image scoring and amount processing operations server-side. See RDCDepositItemUpdateOperationType
	 * for options on limiting the update to front-only, back-only or amount-only processing.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendDepositItemUpdate(deposit: Deposit, item: DepositItem, updateType: RDCDepositItemUpdateOperationType,
                              callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendDepositItemUpdate")
		}
		return when (updateType) {
			RDCDepositItemUpdateOperationType.BACKIMAGEONLY, RDCDepositItemUpdateOperationType.AMOUNTONLY -> {
                val queue = this@NetworkQueue

                // wait until all pending operations have completed before sending these updates
                sharedInstance().drain {
                    queue.sendDepositItemUpdateExec(deposit, item, updateType, callback)
                }
            }

            else -> this.sendDepositItemUpdateExec(deposit, item, updateType, callback)
		}
	}

	/**
	 * Executes the actual scoring/processing operations once the Deposit has been properly initialized.
     *
     * @param deposit The Deposit for the DepositItem to be processed.
     * @param item The DepositItem to be processed.
     * @param updateType The type of processing to be performed.
     * @param callback Used to update the UI for progress notifications.
	 */
	//---------------------------------------------------------------------------------------------
	private fun sendDepositItemUpdateExec(deposit: Deposit, item: DepositItem, updateType: RDCDepositItemUpdateOperationType,
                                          callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", String.format("NetworkQueue: sendDepositItemUpdateExec %s item #%d", updateType.toString(), item.itemId))
		}
		val guid = UUID.randomUUID()
		try {
			addItemUpdate(guid, item)
			if (!deposit.isInitialized) {
				sendDepositInit(deposit, object : NetworkQueueCallback {
                    override fun onSuccess() {
                        mExecutors.networkIO().execute(
                            DepositItemUpdateOperation(deposit, item, updateType, guid, callback))
                    }

                    override fun onError(error : Exception) {
                        removeItemUpdate(guid)
                        when (updateType) {
                            RDCDepositItemUpdateOperationType.FRONTIMAGEONLY -> {
                                item.addResultFront("ConnectionError")
                            }

                            RDCDepositItemUpdateOperationType.BACKIMAGEONLY -> {
                                item.addResultBack("ConnectionError")
                            }

                            RDCDepositItemUpdateOperationType.AMOUNTONLY, RDCDepositItemUpdateOperationType.ALL -> {
                                item.addResultFront("ConnectionError")
                                item.addResultBack("ConnectionError")
                            }
                        }
                        mModel.updateDepositItem(item, updateType)
                    }
                })
            } else {
				this@NetworkQueue.mExecutors.networkIO().execute(
                    DepositItemUpdateOperation(deposit, item, updateType, guid, callback))
            }
        } catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Removes an item from the deposit.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendDepositItemDelete(deposit: Deposit?, item: DepositItem?, callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendDepositItemDelete")
		}
		this.mExecutors.networkIO().execute(DepositItemDeleteOperation(deposit, item!!, callback))
	}

	/**
	 * Removes a deposit from the system once all pending operations have completed.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendDepositDelete(deposit: Deposit, callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendDepositDelete")
		}
		cancelOperationsOfClass(DepositDeleteOperation::class.java)
		val queue = this
		sharedInstance().drain { queue.mExecutors.networkIO().execute(DepositDeleteOperation(deposit, callback)) }
	}

	/**
	 * Close the deposit and commit it once all pending operations have completed, initializing the deposit
	 * first if needed.
	 */
	//---------------------------------------------------------------------------------------------
	fun sendDepositCommit(deposit: Deposit, callback: NetworkQueueCallback?) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", "NetworkQueue: sendDepositCommit")
		}
		cancelOperationsOfClass(DepositCommitOperation::class.java)
		val queue = this
		sharedInstance().drain {
			if (!deposit.isInitialized) {
				queue.sendDepositInit(deposit, object : NetworkQueueCallback {
					override fun onSuccess() {
						queue.mExecutors.networkIO().execute(DepositCommitOperation(deposit, callback))
					}

					override fun onError(error: Exception) {
						callback?.onError(error)
					}
				})
			}
			else {
				queue.mExecutors.networkIO().execute(DepositCommitOperation(deposit, callback))
			}
		}
	}

	/**
	 * Downloads a PDF into the "pdf" folder of the application files directory.
	 */
	//---------------------------------------------------------------------------------------------
	fun getPDF(strURL: String, callback: NetworkQueueCallbackWithFile) {
		if (mModel.debugMode) {
			Log.d("RDCFramework", String.format("NetworkQueue: getPDF %s", strURL));
		}

		val queue = this
		this.mExecutors.networkIO().execute {
			// these operations are considered I/O intensive and will tie up the thread until completed
			try {
				val data = ByteArray(1024 * 64)
				val context = queue.mModel.applicationContext

				// parse filename
				val parts = strURL.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				val dynamicPartialName = if (parts.size == 0) "RDC_REPORT.pdf" else parts[parts.size - 1]
				val dynamicFilesDir = context!!.filesDir
				val dir = File(dynamicFilesDir, "pdf")
				if (!dir.exists()) {
					dir.mkdir()
				}

				// the location and file name that we are saving
				val dynamicFile = File(dir, dynamicPartialName)

				// initiate connection
				val url = URL(strURL)
				val urlConnection = url.openConnection()
				try {
					// read and save the data; use closes both streams, writing to file an all
					BufferedInputStream(urlConnection.getInputStream()).use { input ->
						BufferedOutputStream(FileOutputStream(dynamicFile)).use { stream ->
							var read: Int
							while ((input.read(data).also { read = it }) > 0) {
								stream.write(data, 0, read)
							}
						}
					}
				} finally {
					(urlConnection as? HttpURLConnection)?.disconnect()
				}

				// send the file
				callback.onSuccess(dynamicFile)
			} catch (e: Exception) {
				e.printStackTrace()
				callback.onError(e)
			}
		}
	}

	/**
	 * Deletes PDF files from the application files directory.
	 */
	//---------------------------------------------------------------------------------------------
	fun cleanupPDFDownloads() {
		val queue = this
		this.mExecutors.diskIO().execute {
            try {
                val context = queue.mModel.applicationContext!!
                val filesDir = context.filesDir
                for (file in filesDir.list()!!) {
                    if (file.uppercase(Locale.getDefault()).endsWith(".PDF")) {
                        context.deleteFile(file)
                    }
                }
                File(filesDir, "pdf").listFiles()?.forEach { pdfFile ->
                    if (pdfFile.name.uppercase(Locale.getDefault()).endsWith(".PDF")) {
                        pdfFile.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
	}
}
