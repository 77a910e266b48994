package com.eltavo.app.restservices

import com.eltavo.app.models.AlwaysMfaResponse
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.BulkUiFlagDeleteRequest
import com.eltavo.app.models.DeviceIdentData
import com.eltavo.app.models.DevicesResponse
import com.eltavo.app.models.GenerateWidgetTokenResponse
import com.eltavo.app.models.MemberReferralResponse
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.PhoneNumberData
import com.eltavo.app.models.PhoneNumberPrimaryUserData
import com.eltavo.app.models.RefreshTokensResponse
import com.eltavo.app.models.UpdatePassword
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserName
import com.eltavo.app.models.UserProfileResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Calls for the logged-in user; the authenticated sibling of UserAPI. The path of logout must keep
 * the word "logout", which spares it the 401 handling of the main client.
 */
interface UserAuthAPI {

    @POST("user/logout")
    fun logout(): Call<BooleanResponse>

    @POST("user/refreshTokens")
    fun refreshTokens(): Call<RefreshTokensResponse>

    @POST("user/widgetToken")
    fun generateWidgetToken(@Body deviceIdentData: DeviceIdentData): Call<GenerateWidgetTokenResponse>

    @GET("user/devices")
    fun findDevices(): Call<DevicesResponse>

    @DELETE("user/devices/{deviceId}")
    fun unRegisterDevice(@Path("deviceId") deviceId: String): Call<OperationStatusResponse>

    @PUT("user/username")
    fun updateUserName(@Body userName: UserName): Call<UserDetailResponse>

    @PUT("user/password")
    fun updatePassword(@Body updatePassword: UpdatePassword): Call<UserDetailResponse>

    /**
     * Raw RequestBody, so the caller's {"user": {...}} map goes out as built.
     */
    @PUT("user/{userId}")
    fun updateUser(@Path("userId") userId: String, @Body requestBody: RequestBody): Call<UserDetailResponse>

    /**
     * Same endpoint as updateUser with a typed body that names only the primary number.
     */
    @PUT("user/{userId}")
    fun updateUserPrimaryNumber(
        @Path("userId") userId: String,
        @Body phoneNumberPrimaryUserData: PhoneNumberPrimaryUserData
    ): Call<UserDetailResponse>

    @POST("user/phoneNumber")
    fun addPhoneNumber(@Body phoneNumberData: PhoneNumberData): Call<UserDetailResponse>

    @PUT("user/phoneNumber/{phoneNumberId}")
    fun updatePhoneNumber(
        @Path("phoneNumberId") phoneNumberId: String,
        @Body phoneNumberData: PhoneNumberData
    ): Call<UserDetailResponse>

    @DELETE("user/phoneNumber/{phoneNumberId}")
    fun deletePhoneNumber(@Path("phoneNumberId") phoneNumberId: String): Call<UserDetailResponse>

    @POST("user/email")
    fun addEmail(@Body requestBody: RequestBody): Call<UserDetailResponse>

    @PUT("user/email/{emailId}")
    fun updateEmail(@Path("emailId") emailId: String, @Body requestBody: RequestBody): Call<UserDetailResponse>

    @GET("user/alwaysMfa")
    fun getAlwaysMfa(): Call<AlwaysMfaResponse>

    @POST("user/alwaysMfa")
    fun setAlwaysMfa(): Call<BooleanResponse>

    @DELETE("user/alwaysMfa")
    fun deleteAlwaysMfa(): Call<BooleanResponse>

    @POST("user/flag/{uiFlag}")
    fun setUIFlag(@Path("uiFlag") uiFlag: String): Call<UserProfileResponse>

    @DELETE("user/flag/{uiFlag}")
    fun deleteUIFlag(@Path("uiFlag") uiFlag: String): Call<UserProfileResponse>

    /**
     * A DELETE with a body, which the plain @DELETE annotation does not allow.
     */
    @HTTP(method = "DELETE", path = "user/flags", hasBody = true)
    fun deleteUIFlags(@Body request: BulkUiFlagDeleteRequest): Call<UserProfileResponse>

    @GET("user/referralLink")
    fun getMemberReferralLink(): Call<MemberReferralResponse>
}
