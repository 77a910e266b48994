/*
 * Retrofit interface for future-look incomes. It has the same layout as the expense interface:
 * income/all for bulk add, list and clear, and income/{id} for single items. Every call returns
 * IncomesResponse.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AddIncomeData
import com.eltavo.app.models.IncomeDetail
import com.eltavo.app.models.IncomesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface FutureLookIncomeAPI {
    @POST("income/all")
    fun addIncomes(@Body income: IncomeDetail): Call<IncomesResponse>

    @GET("income/all")
    fun getIncomes(): Call<IncomesResponse>

    @DELETE("income/all")
    fun deleteIncomes(): Call<IncomesResponse>

    @POST("income")
    fun addIncome(@Body newIncome: AddIncomeData?): Call<IncomesResponse>

    @GET("income/{id}")
    fun getIncome(@Path("id") incomeId: String?): Call<IncomesResponse>

    /**
     * Unlike addIncome, this body is non-null, so callers must always supply the new data.
     */
    @PUT("income/{id}")
    fun updateIncome(
        @Path("id") incomeId: String?,
        @Body income: AddIncomeData
    ): Call<IncomesResponse>

    @DELETE("income/{id}")
    fun deleteIncome(@Path("id") incomeId: String?): Call<IncomesResponse>
}
