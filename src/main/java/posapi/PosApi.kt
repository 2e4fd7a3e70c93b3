/*
 * Sends the Buy tab's point-of-sale calls (catalog feeds, cart, discounts, payment methods,
 * checkout) to the sales API on its own Volley queue. initialize must run first: it builds the
 * queue on UrlConnectionNetwork, and enqueue throws until it has. Each public method names a path
 * and hands it, with an optional body and response type, to send. send adds the query (clientId
 * from subscriberId by default, or the userId or paging query given), wraps everything in an
 * ApiRequest and queues it, returning a handle that cancels it. ApiRequest reads the token from
 * authProvider when sent, and serialises bodies and parses answers with the same Gson.
 */
package posapi

import android.content.Context
import android.util.Base64
import com.android.volley.AuthFailureError
import com.android.volley.Network
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.NoCache
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mindbodyonline.android.api.sales.model.HttpResponseMessage
import com.mindbodyonline.android.api.sales.model.enums.CServiceCategoryType
import com.mindbodyonline.android.api.sales.model.payments.BillingInfoItem
import com.mindbodyonline.android.api.sales.model.payments.CartPaymentItem
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.AddPackageToCartRequest
import com.mindbodyonline.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.mindbodyonline.android.api.sales.model.pos.ODataFilters
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import com.mindbodyonline.android.api.sales.model.pos.cart.CartAbandonReason
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem
import com.mindbodyonline.android.api.sales.model.pos.catalog.AppointmentSearchDefinition
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogFeedReference
import com.mindbodyonline.connect.utils.POSPaymentUtils
import com.mindbodyonline.data.services.ApiServiceProvider
import com.weldaza.fma.model.GetClientsResponse
import network.CancelableRequest
import payment.PaymentRepository
import settings.EndpointConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The point-of-sale API (catalog, cart, checkout) the Buy tab uses. */
object PosApi {
    /**
     * The application context is stored rather than the one passed in, so this long-lived object
     * holds no activity.
     */
    private var context: Context? = null
    private var paymentConfiguration: PaymentConfiguration? = null
    private var serviceProvider: ApiServiceProvider? = null
    /**
     * Invoked for every request when its headers are read; with no provider, or a null token, the
     * request is sent without an Authorization header.
     */
    private var authProvider: (() -> String?)? = null
    private var paymentRepository: PaymentRepository? = null
    /**
     * Null until initialize has run; enqueue refuses to queue anything before then.
     */
    private var queue: RequestQueue? = null

    /** Dates travel as local date-times, as the sales API writes them. */
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()

    @JvmStatic
    fun initialize(context: Context, paymentConfiguration: PaymentConfiguration, serviceProvider: ApiServiceProvider) {
        // The application context of an activity or of the application is the same, so either may
        // be passed.
        this.context = context.applicationContext
        this.paymentConfiguration = paymentConfiguration
        this.serviceProvider = serviceProvider
        // A second initialize stops the previous queue's dispatchers before replacing it, so
        // repeated calls leave no extra dispatcher threads running.
        queue?.stop()
        // NoCache: every request goes to the network and nothing is stored; start launches the
        // dispatchers that take requests off the queue.
        queue = RequestQueue(NoCache(), UrlConnectionNetwork).apply { start() }
    }

    @JvmStatic
    fun setAuthProvider(authProvider: () -> String?) {
        // getHeaders reads this field when each request is sent, so a new provider also applies to
        // requests already queued but not yet sent.
        this.authProvider = authProvider
    }

    @JvmStatic
    fun setPaymentRepository(paymentRepository: PaymentRepository) {
        this.paymentRepository = paymentRepository
    }

    /** Empties the cart of [userId] (the identity of the member, or of the family member they buy for). */
    @JvmStatic
    fun resetCart(
        siteId: Int, reason: CartAbandonReason, onSuccess: Response.Listener<HttpResponseMessage>?,
        onError: Response.ErrorListener?, userId: String?,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/cart/abandon", null, reason,
        HttpResponseMessage::class.java, onSuccess, onError, userId?.let { "userId=$it" })

    @JvmStatic
    fun getPaymentConfiguration(
        siteId: Int, onSuccess: Response.Listener<PaymentConfiguration>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.GET, "rest/sales/$siteId/payment-configuration", null, null,
        PaymentConfiguration::class.java, { config: PaymentConfiguration ->
            POSPaymentUtils.currencyCode = config.currencyCode
            // The currency code is stored before the listener runs, so code run by the listener
            // already sees the site's currency.
            onSuccess.onResponse(config)
        }, onError)

    /**
     * Passing a userId query replaces send's default query, so this request carries userId=… and
     * no clientId; with a null userId it has no query at all.
     */
    @JvmStatic
    fun addPackageToCart(
        siteId: Int, userId: String?, request: AddPackageToCartRequest,
        onSuccess: Response.Listener<CartPackage>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/cart/packages", null, request,
        CartPackage::class.java, onSuccess, onError, userId?.let { "userId=$it" })

    /** Puts the service [item] in the cart of [userId]. */
    @JvmStatic
    fun addCatalogItemToCart(
        siteId: Int, userId: String?, item: CatalogItem, onSuccess: Response.Listener<CartPackage>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/cart/items", null, mapOf("catalogItem" to item),
        CartPackage::class.java, onSuccess, onError, userId?.let { "userId=$it" })

    /** Puts [count] of the service [itemId] in the cart of [userId] (enough for the sessions of a series). */
    @JvmStatic
    fun addSeriesItemToCart(
        siteId: Int, userId: String?, itemId: Int, count: Int, onSuccess: Response.Listener<CartPackage>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/cart/items", null,
        mapOf("catalogItem" to CatalogItem(itemId.toString()), "quantity" to count), CartPackage::class.java, onSuccess, onError, userId?.let { "userId=$it" })

    /** Puts the service [itemId] in the cart of [userId]. */
    @JvmStatic
    fun addItemById(
        siteId: Int, userId: String?, itemId: Int, onSuccess: Response.Listener<CartPackage>, onError: Response.ErrorListener,
    ): CancelableRequest = addCatalogItemToCart(siteId, userId, CatalogItem(itemId.toString()), onSuccess, onError)

    /** Updates [cartPackage] in the cart of [userId] (its contract's start and prorate dates). */
    @JvmStatic
    fun updateCartPackage(
        siteId: Int, cartPackage: CartPackage, userId: String?, onSuccess: Response.Listener<CartPackage>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.PUT, "connect/sales/$siteId/cart/packages/${cartPackage.id}/start", null,
        cartPackage, CartPackage::class.java, onSuccess, onError, userId?.let { "userId=$it" })

    /** Applies the discount [code] to the cart of [userId]; an unknown code is refused. */
    @JvmStatic
    fun addDiscount(
        siteId: Int, userId: String?, code: String, onSuccess: Response.Listener<CartDiscountItem>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/cart/discounts", null, mapOf("code" to code),
        CartDiscountItem::class.java, onSuccess, onError, userId?.let { "userId=$it" })

    /**
     * No response type: parseNetworkResponse then yields null, so onSuccess receives null whatever
     * the body holds.
     */
    @JvmStatic
    fun removeDiscount(
        siteId: Int, userId: String?, discountId: String?, onSuccess: Response.Listener<Void?>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.DELETE, "connect/sales/$siteId/cart/discounts/$discountId", null, null, null,
        onSuccess, onError, userId?.let { "userId=$it" })

    /** Sets what the payment method of [item] pays of the cart of [userId]. */
    @JvmStatic
    fun updatePaymentItem(
        siteId: Int, userId: String?, item: CartPaymentItem, onSuccess: Response.Listener<CartPaymentItem>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.PUT, "connect/sales/$siteId/cart/payments", null, item, CartPaymentItem::class.java,
        onSuccess, onError, userId?.let { "userId=$it" })

    /** The signed-in member's saved payment method [id]. */
    @JvmStatic
    fun getPaymentMethod(
        id: String?, siteId: Int, onSuccess: Response.Listener<PaymentMethod>, onError: Response.ErrorListener,
    ): CancelableRequest = getPaymentMethods(siteId, null, { methods ->
        methods.firstOrNull { it.id == id }?.let(onSuccess::onResponse) ?: onError.onErrorResponse(VolleyError("No payment method $id"))
    }, onError)

    /** The billing details on file for the saved cards of [subscriberId]. */
    @JvmStatic
    fun getBillingInfo(
        siteId: Int, subscriberId: String?, onSuccess: Response.Listener<Array<BillingInfoItem>>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.GET, "connect/sales/$siteId/billing-info", subscriberId, null,
        Array<BillingInfoItem>::class.java, onSuccess, onError)

    /** The signed-in member's client record at the studio (an inactive one too when [includeInactive]). */
    @JvmStatic
    fun getClient(
        includeInactive: Boolean, onSuccess: Response.Listener<GetClientsResponse>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.GET, "connect/me/client", null, null, GetClientsResponse::class.java,
        onSuccess, onError, "includeInactive=$includeInactive")

    /** Has a catalog feed built of what pays for the class (or enrollment session) [classId]. */
    @JvmStatic
    fun getClassCatalogFeed(
        siteId: Int, subscriberId: String?, classId: Int, categoryId: Int?, type: CServiceCategoryType,
        onSuccess: Response.Listener<CatalogFeedReference>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/catalog-feeds/classes", subscriberId,
        mapOf("classId" to classId, "categoryId" to categoryId, "type" to type), CatalogFeedReference::class.java, onSuccess, onError)

    /** Has a catalog feed built of what pays for the appointment [search] describes. */
    @JvmStatic
    fun getAppointmentCatalogFeed(
        siteId: Int, subscriberId: String?, search: AppointmentSearchDefinition,
        onSuccess: Response.Listener<CatalogFeedReference>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/catalog-feeds/appointments", subscriberId, search,
        CatalogFeedReference::class.java, onSuccess, onError)

    /** [take] entries of the catalog feed [catalogFeedId], from [skip] on. */
    @JvmStatic
    fun getCatalogFeedPage(
        siteId: Int, subscriberId: String?, catalogFeedId: String?, skip: Int, take: Int,
        onSuccess: Response.Listener<CatalogFeedResponse>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.GET, "connect/sales/$siteId/catalog-feeds/$catalogFeedId", null, null,
        CatalogFeedResponse::class.java, onSuccess, onError, listOfNotNull(subscriberId?.let { "clientId=$it" }, "skip=$skip", "take=$take").joinToString("&"))

    /** [take] entries, from [skip] on, of the catalog sold at [locationId] that [filters] select. */
    @JvmStatic
    fun searchCatalog(
        locationId: Int, subscriberId: String?, filters: ODataFilters, orderBy: String?, skip: Int, take: Int,
        onSuccess: Response.Listener<CatalogFeedResponse>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.GET, "connect/sales/locations/$locationId/catalog", null, null,
        CatalogFeedResponse::class.java, onSuccess, onError, listOfNotNull(subscriberId?.let { "clientId=$it" },
            "filter=" + URLEncoder.encode(filters.toString(), "UTF-8"), orderBy?.let { "orderBy=$it" }, "skip=$skip", "take=$take").joinToString("&"))

    /** Saves the card [cardNumber] (expiring [expMonth]/[expYear], billed to an address in [country]) as a payment method of [subscriberId]. */
    @JvmStatic
    fun addPaymentCard(
        siteId: Int, subscriberId: String?, cardNumber: String, expMonth: Int, expYear: Int, country: String?,
        onSuccess: Response.Listener<PaymentMethod>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/payment-methods", subscriberId,
        mapOf("cardNumber" to cardNumber, "expMonth" to expMonth, "expYear" to expYear, "country" to country), PaymentMethod::class.java, onSuccess, onError)

    /** Moves the start (and prorate) date of the contract in the cart to the ones [cartPackage] holds. */
    @JvmStatic
    fun updateContractStart(
        siteId: Int, cartPackage: CartPackage, onSuccess: Response.Listener<CartPackage>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.PUT, "connect/sales/$siteId/cart/packages/${cartPackage.id}/start", null,
        cartPackage, CartPackage::class.java, onSuccess, onError)

    /** Signs the contract in the cart with [image] (PNG) for [userId]. */
    @JvmStatic
    fun uploadSignature(
        siteId: Int, cartPackageId: String?, userId: String?, image: ByteArray,
        onSuccess: Response.Listener<Void?>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/$siteId/cart/packages/$cartPackageId/signature", null,
        mapOf("image" to Base64.encodeToString(image, Base64.NO_WRAP)), null, onSuccess, onError, userId?.let { "userId=$it" })

    /** The payment methods (saved cards) of [subscriberId]. */
    @JvmStatic
    fun getPaymentMethods(
        siteId: Int, subscriberId: String?, onSuccess: Response.Listener<List<PaymentMethod>>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.GET, "connect/sales/$siteId/payment-methods", subscriberId, null,
        Array<PaymentMethod>::class.java, { methods -> onSuccess.onResponse(methods.toList()) }, onError)

    /**
     * subscriberId travels as the clientId query through send's default; a null subscriberId sends
     * the request with no query.
     */
    @JvmStatic
    fun getCart(
        siteId: Int, onSuccess: Response.Listener<Cart>, onError: Response.ErrorListener, subscriberId: String?,
    ): CancelableRequest = send(Request.Method.GET, "connect/sales/$siteId/cart", subscriberId, null, Cart::class.java, onSuccess, onError)

    /** Pays the cart of [subscriberId] at [locationId] as [request] says. */
    @JvmStatic
    fun checkoutCart(
        locationId: Int, subscriberId: String?, request: ConsumerCheckoutRequest,
        onSuccess: Response.Listener<HttpResponseMessage>, onError: Response.ErrorListener,
    ): CancelableRequest = send(Request.Method.POST, "connect/sales/locations/$locationId/cart/checkout", subscriberId, request,
        HttpResponseMessage::class.java, onSuccess, onError)

    /**
     * The path gets "?" and the query only when there is one. For example, subscriberId "42" on
     * "connect/sales/5/cart" requests connect/sales/5/cart?clientId=42. Because the default is
     * computed from subscriberId, any explicit query (userId, paging, includeInactive) drops
     * clientId unless it adds it itself, as getCatalogFeedPage and searchCatalog do.
     */
    private fun <T> send(
        method: Int, path: String, subscriberId: String?, body: Any?, type: Class<T>?,
        onSuccess: Response.Listener<T>?, onError: Response.ErrorListener?,
        query: String? = subscriberId?.let { "clientId=$it" },
    ): CancelableRequest = enqueue(object : ApiRequest<T>(method, path + (query?.let { "?$it" } ?: ""), type, onSuccess, onError) {
        // Volley calls this when the request is sent, so the body is serialised with the dated
        // Gson at that moment; a null body returns null, and UrlConnectionNetwork then writes
        // nothing and sends no Content-Type.
        override fun getBody(): ByteArray? = body?.let { gson.toJson(it).toByteArray() }
    })

    private fun <T> enqueue(request: ApiRequest<T>): CancelableRequest {
        // checkNotNull throws IllegalStateException with this message before anything is queued,
        // so a call made before initialize fails at once rather than never answering.
        checkNotNull(queue) { "PosApi.initialize was not called" }.add(request)
        // The handle only forwards to Volley's cancel; a cancelled request gets neither its
        // response nor its error delivered.
        return object : CancelableRequest {
            override fun cancel() = request.cancel()
        }
    }

    /** A request to the sales API, signed with the member's (or the app's) token, answered in JSON. */
    private open class ApiRequest<T>(
        method: Int, path: String, private val type: Class<T>?,
        private val onSuccess: Response.Listener<T>?, onError: Response.ErrorListener?,
    ) : Request<T>(method, EndpointConfig.currentEndpoint().url(path).toString(), { onError?.onErrorResponse(it) }) {
        // Called on the network thread as the request is sent, so the token is the one current
        // then, not when the request was created.
        override fun getHeaders(): Map<String, String> =
            authProvider?.invoke()?.let { mapOf("Authorization" to "Bearer $it") } ?: emptyMap()

        // UrlConnectionNetwork sends this as Content-Type only for requests with a body.
        override fun getBodyContentType(): String = "application/json; charset=utf-8"

        @Suppress("UNCHECKED_CAST")
        override fun parseNetworkResponse(response: NetworkResponse): Response<T> {
            // With no response type, or an empty body, the value is null; otherwise the whole body
            // is read as a string and parsed as the type with the dated Gson. For example, an
            // empty 204 answer to a typed request gives null.
            val value = if (type == null || response.data.isEmpty()) null else gson.fromJson(String(response.data), type)
            // The unchecked cast lets null through as T, which is what the Void? listeners expect.
            return Response.success(value as T, HttpHeaderParser.parseCacheHeaders(response))
        }

        // The queue uses Volley's default delivery, so this listener runs on the main thread.
        override fun deliverResponse(response: T) {
            // onSuccess may be null (resetCart allows it); the response is then dropped.
            onSuccess?.onResponse(response)
        }
    }

    /** Sends each request with HttpURLConnection; an error status arrives as the VolleyError Volley would give. */
    private object UrlConnectionNetwork : Network {
        /**
         * Runs on the network dispatcher thread. It opens one connection per request, sends the
         * method, headers and optional body, then reads the status and body. Failures are thrown
         * as Volley errors, which the queue passes to the request's error listener.
         */
        override fun performRequest(request: Request<*>): NetworkResponse {
            val connection = try {
                (URL(request.url).openConnection() as HttpURLConnection).apply {
                    // The same request timeout bounds both connecting and each read.
                    connectTimeout = request.timeoutMs
                    readTimeout = request.timeoutMs
                    // Any other method goes as GET; every call in this object uses GET, POST, PUT
                    // or DELETE.
                    requestMethod = when (request.method) {
                        Request.Method.POST -> "POST"
                        Request.Method.PUT -> "PUT"
                        Request.Method.DELETE -> "DELETE"
                        else -> "GET"
                    }
                    // Reading request.headers calls getHeaders, which is where authProvider is
                    // invoked.
                    request.headers.forEach { (name, value) -> setRequestProperty(name, value) }
                    request.body?.let { body ->
                        doOutput = true
                        // Content-Type is set only when there is a body, and before the stream is
                        // opened.
                        setRequestProperty("Content-Type", request.bodyContentType)
                        // Opening the output stream connects and sends the headers, so every
                        // setRequestProperty has to come before it; writing also switches a
                        // request whose method was left unset from GET to POST.
                        outputStream.use { it.write(body) }
                    }
                }
            } catch (e: IOException) {
                // Failing to open the connection or write the body becomes NoConnectionError,
                // which Volley treats as a network failure.
                throw NoConnectionError(e)
            }
            try {
                // For a request without a body, asking for the status is what makes the exchange
                // happen.
                val status = connection.responseCode
                // An error status carries its body on errorStream, and inputStream would throw for
                // it. errorStream may be null, which gives an empty body: for example a 404 with
                // no body becomes a ServerError holding zero bytes.
                val data = (if (status >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
                // No response headers are copied, so parseCacheHeaders in ApiRequest sees none.
                val response = NetworkResponse(status, data, false, 0, emptyList())
                when {
                    // 401 and 403 become AuthFailureError; any other status of 400 or more becomes
                    // ServerError, and statuses below 400 count as success.
                    status == 401 || status == 403 -> throw AuthFailureError(response)
                    status >= 400 -> throw ServerError(response)
                }
                return response
            } catch (e: IOException) {
                // An IOException while reading also becomes NoConnectionError, even when the
                // server has already sent its status.
                throw NoConnectionError(e)
            } finally {
                // The body has been read into a byte array before any response or error is built,
                // so nothing needs the connection after this point.
                connection.disconnect()
            }
        }
    }
}
