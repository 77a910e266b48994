/*
 * Posts the current account's identifying fields as a multipart form to the server's get-EUA
 * endpoint and reports through the optional callback whether RegistrationParser found an error. It
 * follows the same lifecycle as the accept operation: the shared NetworkQueue count is raised on
 * construction and lowered in run()'s finally block, so each instance should be run once. Unlike
 * that operation, it sends no name, email, profile or mode fields and does not check for thread
 * interruption.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

internal class RegistrationGetEUAOperation(
        private val mCallback: NetworkQueue.NetworkQueueCallback?
) : Runnable {
    private val mModel = DepositModel.sharedInstance()

    init {
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {
        try {
            // With no current account, run() reports an invalid state.
            val account = mModel.getCurrentAccount().value ?: run {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // A present account that fails isValid is rejected before any connection work starts.
            if (!account.isValid) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            val boundary: String = MultipartForm.createBoundary()
            // The server URL and the RDC_SETTING_URL_GET_EUA setting are joined by one slash, e.g.
            // "S" and "P" give "S/P".
            val url = String.format(
                "%s/%s",
                mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_GET_EUA")
            )

            val connection: URLConnection = MultipartForm.createConnection(URL(url))
            connection.setRequestProperty(
                "Content-Type",
                MultipartForm.getContentType(boundary)
            )

            val outputStream = connection.outputStream
            val form = MultipartForm(outputStream, boundary)
            // Only these seven account fields are posted, and the parts appear in the body in this
            // order.
            form.writeField("requestor", account.requestor)
            form.writeField("session", account.session)
            form.writeField("timestamp", account.timestamp.toString())
            form.writeField("routing", account.routing)
            form.writeField("member", account.member)
            form.writeField("account", account.account)
            form.writeField("MAC", account.MAC)
            form.close()
            connection.connect()

            val queue = NetworkQueue.sharedInstance()
            // A non-HTTPS connection makes this cast throw, which the catch block turns into
            // onError.
            if (!queue.isCertificatePinValid(connection as HttpsURLConnection)) {
                connection.disconnect()
                mCallback?.onError(Exception("Certificate pinning error"))
                return
            }

            if (mModel.debugMode) {
                Log.d(
                    "RDCFramework",
                    String.format("RegistrationGetEUAOperation: post %s", connection.url.toString())
                )
            }

            val parser = RegistrationParser()
            parser.onParse(connection.inputStream)
            connection.inputStream.close()

            // A parser error is reported and the method returns early; the finally block still
            // lowers the count.
            if (parser.mError != null) {
                mCallback?.onError(Exception(parser.mError))
                return
            }

            mCallback?.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError(e)
        } finally {
            // If currentInstance is null the count is not lowered, even though the constructor
            // raised it through sharedInstance().
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }
}
