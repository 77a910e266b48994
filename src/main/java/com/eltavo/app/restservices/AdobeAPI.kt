/*
 * A single GET where the caller passes the whole URL through @Url, so the base URL path does not
 * apply.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AdobeOfferResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface AdobeAPI {

    @GET
    fun getAdobeOfferData(@Url url: String): Call<AdobeOfferResponse>

}
