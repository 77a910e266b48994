/*
 * Retrofit interface with one GET that returns the accounts offered for check deposit.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.CheckDepositAccountsResponse
import retrofit2.Call
import retrofit2.http.GET

interface CheckDepositAPI {
    @GET("checkDeposit/accounts")
    fun getCheckDepositAccounts(): Call<CheckDepositAccountsResponse>

}
