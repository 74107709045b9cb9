/*
 * Retrofit declarations for checkout. Two GETs read the payment options and card details, and one
 * POST places a free order, all with plain query parameters and no request body.
 */
package app.network.api

import com.dornerio.tbapp.models.payment.FreeProductOrderResponse
import com.dornerio.tbapp.models.payment.PaymentPartnersResponse
import com.dornerio.tbapp.models.payment.juspay.CardMetaResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The checkout's calls: the ways to pay for a product, a card's details, a free claim. */
interface PaymentApi {

    @GET("api/v2/payment/partners")
    suspend fun getPaymentPartners(
        @Query("productId") productId: String,
        @Query("productType") productType: String
    ): PaymentPartnersResponse

    @GET("api/v2/payment/card-meta")
    suspend fun getCardMeta(@Query("bin") bin: String): CardMetaResponse

    /**
     * A POST whose product, type and coupon all go in the query string, so Retrofit sends it with
     * an empty body.
     */
    @POST("api/v2/payment/free-order")
    suspend fun claimFreeProduct(
        @Query("productId") productId: String,
        @Query("productType") productType: String,
        @Query("coupon") couponCode: String
    ): FreeProductOrderResponse
}
