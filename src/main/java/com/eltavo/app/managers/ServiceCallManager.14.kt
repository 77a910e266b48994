package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AddUpdateGoalRequest
import com.eltavo.app.models.EditGoalResponse
import com.eltavo.app.models.PaymentsProfileResponse
import com.eltavo.app.restservices.GetAchievementsFlagResponse
import com.eltavo.app.restservices.GetAchievementsResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Starts Retrofit calls for goals, achievements and the payments profile,
// and routes each result to a caller-supplied callback.
class ServiceCallManager(
  val serviceClientManager: ServiceClientManager
) {

  /**
   * Normally each request reaches the callback once. onResponse is used only for a 2xx reply with
   * a non-null body whose operationStatus succeeded. Every other path calls onFailure with the
   * transport Throwable, an HTTP status error, a parsing error or a ServiceException.
   */
  fun addGoal(
    requestBody: AddUpdateGoalRequest,
    callback: ServiceCallback<EditGoalResponse>
  ) {
    // enqueue returns at once and the result arrives later through the callback. A failed request
    // is never thrown from this method.
    this.serviceClientManager
        .goalAPI
        .addGoal(requestBody)
        .enqueue(
            object : Callback<EditGoalResponse> {

              override fun onFailure(
                call: Call<EditGoalResponse>,
                t: Throwable
              ) {
                // Failures with no usable HTTP reply are logged at INFO. These include network
                // errors, cancellation and body conversion errors raised by Retrofit. Exceptions
                // thrown while handling a reply are logged at ERROR instead.
                logException(
                    t,
                    Log.INFO,
                    "addGoal",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<EditGoalResponse>,
                response: Response<EditGoalResponse>
              ) {
                try {
                  // isSuccessful is true only for codes 200 to 299. A 404 goes to
                  // getHttpStatusError with code 404. A 204 passes this check but has no body, so
                  // it ends in the parsing error below.
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      // A 2xx reply can still carry a failed operationStatus. It is turned into a
                      // ServiceException holding the status's error description, so the caller
                      // sees it through onFailure like any other error.
                      if (!responseBody.operationStatus.isSuccessful()) {
                        callback.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                      } else {
                        callback.onResponse(call, responseBody)
                      }
                    } else {
                      // A 2xx reply with a null body lands here and is reported as a parsing error
                      // carrying the operation name.
                      callback.onFailure(call, getParsingError("addGoal"))
                    }

                  } else callback.onFailure(call, getHttpStatusError(response.code(), "addGoal"))

                } catch (exception: Exception) {
                  // Catches anything thrown while handling the reply, including an exception from
                  // the caller's own onResponse. In that case the same callback then also receives
                  // onFailure, so one request can reach both methods.
                  logException(exception, Log.ERROR, "addGoal", "Exception")
                  callback.onFailure(call, exception)
                }


              }
            }
        )
  }

  /**
   * Same outcome routing as addGoal. goalId is passed to the API unchanged, with no check that it
   * is non-empty.
   */
  fun updateGoal(
    goalId: String,
    requestBody: AddUpdateGoalRequest,
    callback: ServiceCallback<EditGoalResponse>
  ) {
    this.serviceClientManager
        .goalAPI
        .updateGoal(
            goalId,
            requestBody
        )
        .enqueue(
            object : Callback<EditGoalResponse> {

              override fun onFailure(
                call: Call<EditGoalResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "updateGoal",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<EditGoalResponse>,
                response: Response<EditGoalResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful()) {
                        callback.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                      } else {
                        callback.onResponse(call, responseBody)
                      }
                    } else {
                      callback.onFailure(call, getParsingError("updateGoal"))
                    }

                  } else callback.onFailure(call, getHttpStatusError(response.code(), "updateGoal"))

                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "updateGoal", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Same outcome routing as addGoal. Only goalId is sent, with no request body.
   */
  fun deleteGoal(
    goalId: String,
    callback: ServiceCallback<EditGoalResponse>
  ) {
    this.serviceClientManager
        .goalAPI
        .deleteGoal(goalId)
        .enqueue(
            object : Callback<EditGoalResponse> {

              override fun onFailure(
                call: Call<EditGoalResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "deleteGoal",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<EditGoalResponse>,
                response: Response<EditGoalResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful()) {
                        callback.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                      } else {
                        callback.onResponse(call, responseBody)
                      }
                    } else {
                      callback.onFailure(call, getParsingError("deleteGoal"))
                    }

                  } else callback.onFailure(call, getHttpStatusError(response.code(), "deleteGoal"))

                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "deleteGoal", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  // The callback is optional here; without one the results are only logged.
  fun fetchAchievementsForUser(callback: ServiceCallback<GetAchievementsResponse>?) {
    this.serviceClientManager.achievementAPI.getAchievementsForUser()
        .enqueue(
            object : Callback<GetAchievementsResponse> {
              override fun onFailure(
                call: Call<GetAchievementsResponse>,
                t: Throwable
              ) {
                // Logged under the API method name rather than this function's name. The other
                // fetch functions follow the same pattern, so searches of the log must use the API
                // names.
                logException(
                    t,
                    Log.INFO,
                    "getAchievementsForUser",
                    "Retrofit"
                )

                // With a null callback the request still runs, but only transport failures and
                // handling exceptions are logged. HTTP errors, null bodies and failed operation
                // statuses then produce no trace.
                callback?.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsResponse>,
                response: Response<GetAchievementsResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback?.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback?.onResponse(call, responseBody)

                    } else {
                      callback?.onFailure(call, getParsingError("getAchievementsForUser"))
                    }
                  } else callback?.onFailure(
                      call,
                      getHttpStatusError(response.code(), "getAchievementsForUser")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "getAchievementsForUser", "Exception")
                  callback?.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Same outcome routing as addGoal. achievementId and uiFlag are passed to the API unchanged.
   */
  fun addUIFlagAchievements(
    achievementId: String,
    uiFlag: String,
    callback: ServiceCallback<GetAchievementsFlagResponse>
  ) {
    this.serviceClientManager.achievementAPI.addUIFlag(achievementId, uiFlag)
        .enqueue(
            object : Callback<GetAchievementsFlagResponse> {
              override fun onFailure(
                call: Call<GetAchievementsFlagResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "addUIFlagAchievements",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsFlagResponse>,
                response: Response<GetAchievementsFlagResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("addUIFlagAchievements")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "addUIFlagAchievements")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "addUIFlagAchievements", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Mirror of addUIFlagAchievements with the same routing. Only the API call differs.
   */
  fun removeUIFlagAchievements(
    achievementId: String,
    uiFlag: String,
    callback: ServiceCallback<GetAchievementsFlagResponse>
  ) {
    this.serviceClientManager.achievementAPI.removeUIFlag(
        achievementId,
        uiFlag
    )
        .enqueue(
            object : Callback<GetAchievementsFlagResponse> {
              override fun onFailure(
                call: Call<GetAchievementsFlagResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "removeUIFlagAchievements",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsFlagResponse>,
                response: Response<GetAchievementsFlagResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("removeUIFlagAchievements")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "removeUIFlagAchievements")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "removeUIFlagAchievements", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Same routing as addGoal. Entries in the log appear under getAvailableAchievementsForUser.
   */
  fun fetchAvailableAchievementsForUser(callback: ServiceCallback<GetAchievementsResponse>) {
    this.serviceClientManager.achievementAPI.getAvailableAchievementsForUser()
        .enqueue(
            object : Callback<GetAchievementsResponse> {
              override fun onFailure(
                call: Call<GetAchievementsResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "getAvailableAchievementsForUser",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsResponse>,
                response: Response<GetAchievementsResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("getAvailableAchievementsForUser")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "getAvailableAchievementsForUser")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "getAvailableAchievementsForUser", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Same routing as addGoal. Entries in the log appear under getAllAchievementsForUser.
   */
  fun fetchAllAchievementsForUser(callback: ServiceCallback<GetAchievementsResponse>) {
    this.serviceClientManager.achievementAPI.getAllAchievementsForUser()
        .enqueue(
            object : Callback<GetAchievementsResponse> {
              override fun onFailure(
                call: Call<GetAchievementsResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "getAllAchievementsForUser",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsResponse>,
                response: Response<GetAchievementsResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("getAllAchievementsForUser")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "getAllAchievementsForUser")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "getAllAchievementsForUser", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Same outcome routing as addGoal, plus a session-time refresh whenever any HTTP reply arrives.
   */
  fun getPaymentsProfile(callback: ServiceCallback<PaymentsProfileResponse>) {
    this.serviceClientManager.paymentsProfileApi.getPaymentsProfile()
        .enqueue(object : Callback<PaymentsProfileResponse> {
          override fun onFailure(
            call: Call<PaymentsProfileResponse>,
            t: Throwable
          ) {
            logException(
                t,
                Log.INFO,
                "getPaymentsProfile",
                "Retrofit"
            )
            // No session-time update on this path, unlike onResponse, because no reply was
            // received.
            callback.onFailure(call, t)
          }

          override fun onResponse(
            call: Call<PaymentsProfileResponse>,
            response: Response<PaymentsProfileResponse>
          ) {
            try {
              // Runs before the status check, so any HTTP reply refreshes the session time,
              // including a 4xx or 5xx. A transport failure that reaches onFailure does not
              // refresh it. This is the only call in the class that touches the session time. If
              // it throws, the catch below reports the exception and the response status is never
              // examined.
              this@ServiceCallManager.serviceClientManager.updateSessionTime()
              if (response.isSuccessful) {
                val responseBody = response.body()

                if (responseBody != null) {
                  if (!responseBody.operationStatus.isSuccessful())
                    callback.onFailure(
                        call,
                        ServiceException(responseBody.operationStatus.descriptionForErrors())
                    )
                  else callback.onResponse(call, responseBody)
                } else {
                  callback.onFailure(
                      call,
                      getParsingError("getPaymentsProfile")
                  )
                }
              } else callback.onFailure(
                  call,
                  getHttpStatusError(response.code(), "getPaymentsProfile")
              )
            } catch (exception: Exception) {
              logException(exception, Log.ERROR, "getPaymentsProfile", "Exception")

              callback.onFailure(call, exception)
            }
          }
        }
        )
  }

}
