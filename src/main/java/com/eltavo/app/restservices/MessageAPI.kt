/*
 * Retrofit declarations for messaging: marking a thread active, listing threads, sending a message
 * and deleting a thread. Each returns a Call that the caller must enqueue or execute before
 * anything is sent.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.MessageDescriptionRequest
import com.eltavo.app.models.MessagesActiveThreadRequest
import com.eltavo.app.models.MessagesActiveThreadResponse
import com.eltavo.app.models.MessagesDeleteThreadRequest
import com.eltavo.app.models.MessagesDeleteThreadResponse
import com.eltavo.app.models.MessagesSendMessageResponse
import com.eltavo.app.models.MessagesThreadsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface MessageAPI {

    /**
     * considerDeletedThreads is "true", "false" or null; null leaves the query out.
     */
    @POST("messages/activeThread")
    fun setActiveThread(
        @Body request: MessagesActiveThreadRequest?,
        @Query("consider_deleted_threads") considerDeletedThreads: String?
    ): Call<MessagesActiveThreadResponse>

    // A property because the wrapper reads it as one.
    @get:GET("messages/threads")
    val allConversations: Call<MessagesThreadsResponse>

    @POST("messages")
    fun sendMessage(@Body request: MessageDescriptionRequest?): Call<MessagesSendMessageResponse>

    /**
     * Retrofit rejects a body on its plain DELETE annotation, so the generic HTTP form with
     * hasBody = true sends the thread request in a DELETE body.
     */
    @HTTP(method = "DELETE", path = "messages/thread", hasBody = true)
    fun deleteMessageThread(@Body request: MessagesDeleteThreadRequest?): Call<MessagesDeleteThreadResponse>
}
