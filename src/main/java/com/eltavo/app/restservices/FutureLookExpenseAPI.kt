/*
 * Retrofit interface for future-look expenses. The expense/all path works on the whole set (bulk
 * add, list, clear), and expense/{id} works on one item. Every call returns ExpensesResponse.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AddExpenseData
import com.eltavo.app.models.ExpenseData
import com.eltavo.app.models.ExpensesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface FutureLookExpenseAPI {
    @POST("expense/all")
    fun addExpenses(@Body expenses: ExpenseData): Call<ExpensesResponse>

    @GET("expense/all")
    fun getExpenses(): Call<ExpensesResponse>

    @DELETE("expense/all")
    fun deleteExpenses(): Call<ExpensesResponse>

    /**
     * The body is nullable here; how a null body is sent depends on the configured converter.
     */
    @POST("expense")
    fun addExpense(@Body newExpense: AddExpenseData?): Call<ExpensesResponse>

    @GET("expense/{id}")
    fun getExpense(@Path("id") expenseId: String?): Call<ExpensesResponse>

    /**
     * Replaces the expense named in the path with the body's data.
     */
    @PUT("expense/{id}")
    fun updateExpense(
        @Path("id") expenseId: String?,
        @Body newExpense: AddExpenseData?
    ): Call<ExpensesResponse>

    @DELETE("expense/{id}")
    fun deleteExpense(@Path("id") expenseId: String?): Call<ExpensesResponse>
}
