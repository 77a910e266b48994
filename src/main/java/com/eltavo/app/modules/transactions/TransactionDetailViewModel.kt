/*
 * Holds the state of a transaction detail screen as LiveData: the front and back check image URLs,
 * an error message and a loading flag. When it is built for a transaction flagged as a check, it
 * asks the service call manager for the images once. The callback then posts both URLs, sets or
 * clears the error depending on whether a front URL came back, and turns loading off. Every update
 * uses postValue, so the callback may run on any thread. For other transactions nothing is
 * fetched, so loading stays false and the other values stay unset.
 */
package com.eltavo.app.modules.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.Transaction
import com.eltavo.app.models.TransactionImagesResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.viewmodels.BaseViewModel
import retrofit2.Call

class TransactionDetailViewModel(private val serviceCallManager: ServiceCallManager, private val account: Account, private val transaction: Transaction): BaseViewModel() {
    private val _imageUrlFront = MutableLiveData<String>()
    val imageUrlFront: LiveData<String>
        get() = _imageUrlFront

    private val _imageUrlBack = MutableLiveData<String>()
    val imageUrlBack: LiveData<String>
        get() = _imageUrlBack

    private val _loadingError = MutableLiveData<String>()
    val loadingError: LiveData<String>
        get() = _loadingError

    private val _loadingImages = MutableLiveData<Boolean>(false)
    val loadingImages: LiveData<Boolean>
        get() = _loadingImages

    init {
        // A null isCheck counts as not a check, so no request is made.
        if (transaction.isCheck ?: false) {
            fetchCheckImages()
        }
    }

    private fun fetchCheckImages() {
        // This is set before the request so observers show loading until either callback resets
        // it.
        _loadingImages.postValue(true)
        serviceCallManager.getTransactionImages(account.accountId, transaction.transactionId,
            object : ServiceCallback<TransactionImagesResponse> {
                override fun onChallenge(call: Call<TransactionImagesResponse>, data: StepUpData) {
                    super.onChallenge(call, data)
                }

                override fun onResponse(call: Call<TransactionImagesResponse>?, response: TransactionImagesResponse) {
                    _imageUrlFront.postValue(response.transactionImagesData?.frontCheckImageUrl)
                    _imageUrlBack.postValue(response.transactionImagesData?.backCheckImageUrl)
                    // A missing front image counts as a loading error
                    if (response.transactionImagesData?.frontCheckImageUrl != null) {
                        // This clears any error posted earlier, so a successful response never
                        // leaves an old message showing.
                        _loadingError.postValue(null)
                    } else {
                        // If the application context is null, the safe call makes this post null,
                        // so no error text appears.
                        _loadingError.postValue(PFApplication.context?.getString(R.string.check_image_loading_error))
                    }
                    _loadingImages.postValue(false)
                }

                override fun onFailure(call: Call<TransactionImagesResponse>?, t: Throwable) {
                    // Both URLs are cleared on failure so the screen shows no earlier images;
                    // t.message may itself be null.
                    _imageUrlFront.postValue(null)
                    _imageUrlBack.postValue(null)
                    _loadingError.postValue(t.message)
                    _loadingImages.postValue(false)
                }
            })
    }
}
