package com.weldaza.standin

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** A member's cart: the services and contracts they are buying, with the terms they chose and signed. */
class SalesCart {
    val packages = mutableListOf<CartContract>()
    var discount: CartDiscount? = null
    /** What each payment method (saved card id) pays of the cart. */
    val payments = LinkedHashMap<String, BigDecimal>()
}

/** A discount code applied to a cart: [percent] off each package. */
class CartDiscount(val id: String, val code: String, val percent: BigDecimal)

class CartContract(val id: String, val service: Service, var startDate: LocalDate, var prorateDate: LocalDate? = null) {
    var signature: ByteArray? = null
}

/** A sale the studio recorded: what the member bought, for how much, paid with which card. */
data class Purchase(val id: String, val serviceId: Int, val name: String, val amount: BigDecimal, val cardId: String, val date: LocalDate)

private val dateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
private val PNG = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())

/** Operations of the buy area: payment set-up, cart and contracts. */
internal fun StandInServer.buyRoutes() {
    val sales = studio.site["sales"].asJsonObject
    val taxRate = sales["taxRate"].asBigDecimal
    val taxInclusive = sales["taxInclusivePricing"].asBoolean
    /** Catalog feeds built for a class, an enrollment or an appointment: their entries, by feed id. */
    val feeds = ConcurrentHashMap<String, List<Map<String, Any?>>>()

    /** A new feed of what pays for visits of the program [programId]: its reference (CatalogFeedReference). */
    fun catalogFeed(programId: Int): Reply {
        val programType = studio.programs.first { it.id == programId }.type
        val id = UUID.randomUUID().toString()
        feeds[id] = studio.services.filter { programId in it.programIds }.map { service ->
            if (service.contract != null) mapOf("package" to catalogPackage(service, null)) else mapOf("item" to catalogItem(service, programType))
        }
        return Reply.ok(mapOf("catalogFeedId" to id, "expiresIn" to 600))
    }

    route("GET", "rest/sales/{siteId}/payment-configuration") { call ->
        call.member
        call.site()
        Reply.ok(mapOf("currencyCode" to studio.site["currency"].asString, "savedCardsEnabled" to sales["savedCardsEnabled"].asBoolean,
            "isTaxInclusivePricing" to taxInclusive))
    }
    // The studio's pricing categories that hold services (?locationId= one of its locations).
    route("GET", "rest/sales/{siteId}/categories") { call ->
        call.member
        call.site()
        call.query["locationId"]?.let { id -> id.toIntOrNull()?.let(studio::location) ?: throw Reply.notFound("No location $id") }
        Reply.ok(sales["categories"].asJsonArray.map { it.asJsonObject }.mapNotNull { category ->
            val services = studio.services.filter { it.category == category["name"].asString }
            if (services.isEmpty()) null
            else mapOf("id" to category["id"].asInt, "name" to category["name"].asString,
                "programType" to category["programType"].asString, "hasAutopay" to services.any { it.autopay })
        })
    }
    // The catalog of the pricing category ?categoryId=, sold at ?locationId=: services as items, contracts as packages.
    route("GET", "rest/sales/{siteId}/catalog") { call ->
        call.member
        call.site()
        call.query["locationId"]?.let { id -> id.toIntOrNull()?.let(studio::location) ?: throw Reply.notFound("No location $id") }
        val category = sales["categories"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it["id"].asString == call.query["categoryId"] } ?: throw Reply.notFound("No category ${call.query["categoryId"]}")
        Reply.ok(studio.services.filter { it.category == category["name"].asString }.map { service ->
            if (service.contract != null) mapOf("package" to catalogPackage(service, null))
            else mapOf("item" to catalogItem(service, category["programType"].asString))
        })
    }
    // Puts a service (catalogItem.id; quantity times, the sessions of a series) in the cart of the member or of the family member ?userId=.
    route("POST", "connect/sales/{siteId}/cart/items") { call ->
        call.site()
        val id = call.json(JsonObject::class.java).getAsJsonObject("catalogItem")?.get("id")?.asString?.toIntOrNull()
        val service = studio.services.firstOrNull { it.id == id && it.contract == null } ?: throw Reply.notFound("No service $id")
        val items = List(call.json(JsonObject::class.java)["quantity"]?.asInt ?: 1) { CartContract(UUID.randomUUID().toString(), service, LocalDate.now()) }
        call.buyer().cart.packages += items
        Reply.ok(cartPackage(items.last(), taxRate, taxInclusive))
    }
    // The cards the member (or the family member of ?clientId=) saved, as the POS SDK lists payment methods.
    route("GET", "connect/sales/{siteId}/payment-methods") { call ->
        call.site()
        Reply.ok(call.subscriber().cards.map(::paymentMethod))
    }
    // Saves a card (cardNumber, expMonth, expYear, its billing country) for the member or the family member of ?clientId=.
    route("POST", "connect/sales/{siteId}/payment-methods") { call ->
        call.site()
        val body = call.json(JsonObject::class.java)
        val number = body["cardNumber"]?.asString.orEmpty().filter(Char::isDigit)
        val luhn = number.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { it / 10 + it % 10 } else d } }.sum() % 10 == 0
        if (number.length !in 13..19 || !luhn) throw Reply.badRequest("The card number is not valid", "InvalidCardNumber")
        val country = body["country"]?.takeUnless { it.isJsonNull }?.asString
        if (country != null && studio.site["countries"].asJsonArray.none { it.asJsonObject["code"].asString == country }) {
            throw Reply.badRequest("No country $country", "InvalidCountry")
        }
        val card = CardData(UUID.randomUUID().toString(), if (number[0] == '4') "Visa" else if (number[0] == '5') "MasterCard" else "Card",
            number.takeLast(4), body["expMonth"]?.asInt ?: 0, body["expYear"]?.asInt ?: 0, country)
        if (card.expMonth !in 1..12 || card.expired()) throw Reply.badRequest("The card has expired", "CardExpired")
        call.subscriber().cards += card
        Reply.ok(paymentMethod(card))
    }
    route("GET", "connect/sales/{siteId}/cart") { call ->
        call.site()
        Reply.ok(cart(call.subscriber(), taxRate, taxInclusive))
    }
    // Pays the cart with a saved card (paymentReference): the purchase is recorded, the member gets the pass, the cart is emptied.
    route("POST", "connect/sales/locations/{locationId}/cart/checkout") { call ->
        call.param("locationId").toIntOrNull()?.let(studio::location) ?: throw Reply.notFound("No location ${call.params["locationId"]}")
        val member = call.subscriber()
        val cardId = call.json(JsonObject::class.java)["paymentReference"]?.takeUnless { it.isJsonNull }?.asString
        val card = member.cards.firstOrNull { it.id == cardId } ?: throw Reply.badRequest("No saved card $cardId", "UnknownCard")
        if (card.expired()) throw Reply.badRequest("The card ending in ${card.lastFour} has expired", "CardExpired")
        if (member.cart.packages.isEmpty()) throw Reply.conflict("The cart is empty", "EmptyCart")
        member.cart.packages.firstOrNull { it.service.contract != null && it.signature == null }?.let {
            throw Reply.conflict("The contract ${it.service.name} is not signed", "SignatureRequired")
        }
        val percent = member.cart.discount?.percent ?: BigDecimal.ZERO
        if (member.cart.payments.isNotEmpty() && member.cart.payments.values.sumOf { it }.compareTo(cartTotal(member.cart, taxRate, taxInclusive)) != 0) {
            throw Reply.conflict("The payments do not match the cart's total", "PaymentMismatch")
        }
        member.cart.packages.forEach { contract ->
            member.purchases += Purchase(UUID.randomUUID().toString(), contract.service.id, contract.service.name,
                price(contract.service, taxRate, taxInclusive).second.let { it - discount(it, percent) }, card.id, LocalDate.now())
            member.passes += MemberPass(contract.service.id, contract.service.count, contract.startDate)
        }
        member.cart.packages.clear()
        member.cart.discount = null
        member.cart.payments.clear()
        Reply.ok(mapOf("statusCode" to 200, "reasonPhrase" to "OrderCreated"))
    }
    route("POST", "connect/sales/{siteId}/cart/abandon") { call ->
        call.site()
        call.buyer().cart.apply { packages.clear(); discount = null; payments.clear() }
        Reply.ok(mapOf("statusCode" to 200, "reasonPhrase" to call.json(JsonObject::class.java)["reason"]?.asString))
    }
    route("POST", "connect/sales/{siteId}/cart/packages") { call ->
        call.site()
        val id = call.json(JsonObject::class.java).getAsJsonObject("catalogPackage")?.get("id")?.asString?.toIntOrNull()
        val service = studio.services.firstOrNull { it.id == id && it.contract != null }
            ?: throw Reply.notFound("No contract package $id")
        val contract = CartContract(UUID.randomUUID().toString(), service, LocalDate.now())
        call.buyer().cart.packages += contract
        Reply.ok(cartPackage(contract, taxRate, taxInclusive))
    }
    route("PUT", "connect/sales/{siteId}/cart/packages/{id}/start") { call ->
        call.site()
        val contract = call.cartContract()
        val template = call.json(JsonObject::class.java).getAsJsonObject("catalogPackage")?.getAsJsonObject("contractTemplate")
        fun date(name: String) = template?.get(name)?.takeUnless { it.isJsonNull }?.let { LocalDateTime.parse(it.asString, dateTime).toLocalDate() }
        val start = date("startDate") ?: throw Reply.badRequest("Missing startDate")
        if (start.isBefore(LocalDate.now())) throw Reply.badRequest("A contract cannot start in the past", "InvalidStartDate")
        contract.startDate = start
        contract.prorateDate = date("prorateDate")
        Reply.ok(cartPackage(contract, taxRate, taxInclusive))
    }
    route("POST", "connect/sales/{siteId}/cart/packages/{id}/signature") { call ->
        call.site()
        val contract = call.cartContract()
        if (call.query["userId"].let { it != null && it != call.requireMember().id }) throw Reply.badRequest("Only the member signs", "WrongSigner")
        val image = call.json(JsonObject::class.java)["image"]?.asString?.let { runCatching { Base64.getDecoder().decode(it) }.getOrNull() }
        if (image == null || image.size < PNG.size || !image.copyOf(PNG.size).contentEquals(PNG)) {
            throw Reply.badRequest("The signature must be a PNG image", "InvalidSignature")
        }
        contract.signature = image
        Reply(204, null, "")
    }
    // A discount code (studio.json sales.discounts) on the cart of the member or of the family member ?userId=.
    route("POST", "connect/sales/{siteId}/cart/discounts") { call ->
        call.site()
        val cart = call.buyer().cart
        val code = call.json(JsonObject::class.java)["code"]?.asString.orEmpty().trim()
        val known = sales["discounts"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["code"].asString.equals(code, true) }
            ?: throw Reply.badRequest("The discount code $code is not valid", "InvalidDiscountCode")
        if (cart.packages.isEmpty()) throw Reply.conflict("The cart is empty", "EmptyCart")
        val discount = CartDiscount(UUID.randomUUID().toString(), known["code"].asString, known["percent"].asBigDecimal)
        cart.discount = discount
        Reply.ok(discountItem(cart, discount, taxRate, taxInclusive))
    }
    route("DELETE", "connect/sales/{siteId}/cart/discounts/{id}") { call ->
        call.site()
        val cart = call.buyer().cart
        if (cart.discount?.id != call.param("id")) throw Reply.notFound("No discount ${call.params["id"]} on the cart")
        cart.discount = null
        Reply(204, null, "")
    }
    // Sets what a saved card (paymentMethod.id) pays of the cart.
    route("PUT", "connect/sales/{siteId}/cart/payments") { call ->
        call.site()
        val member = call.buyer()
        val body = call.json(JsonObject::class.java)
        val cardId = body.getAsJsonObject("paymentMethod")?.get("id")?.asString
        val card = member.cards.firstOrNull { it.id == cardId } ?: throw Reply.badRequest("No saved card $cardId", "UnknownCard")
        val amount = money(body["amount"]?.asBigDecimal ?: throw Reply.badRequest("Missing amount"))
        member.cart.payments[card.id] = amount
        Reply.ok(mapOf("id" to card.id, "paymentMethod" to paymentMethod(card), "amount" to amount))
    }
    // The billing details on file for the saved cards of the member (or of the family member ?clientId=).
    route("GET", "connect/sales/{siteId}/billing-info") { call ->
        call.site()
        val member = call.subscriber()
        Reply.ok(member.cards.map { mapOf("id" to it.id, "country" to (it.country ?: member.country)) })
    }
    // The signed-in member's client record at the studio; a disabled member's only when ?includeInactive=true.
    route("GET", "connect/me/client") { call ->
        val member = call.requireMember()
        if (member.disabled && call.query["includeInactive"] != "true") throw Reply.notFound("No active client for ${member.id}")
        Reply.ok(mapOf("status" to "Success", "client" to mapOf("uniqueId" to member.clientId)))
    }
    // A catalog feed of what pays for the class (or enrollment session) classId.
    route("POST", "connect/sales/{siteId}/catalog-feeds/classes") { call ->
        call.site()
        val id = call.json(JsonObject::class.java)["classId"]?.asLong
        catalogFeed((id?.let(state.visits::instance) ?: throw Reply.notFound("No class $id")).description.programId)
    }
    // A catalog feed of what pays for an appointment of the type sessionTypeId.
    route("POST", "connect/sales/{siteId}/catalog-feeds/appointments") { call ->
        call.site()
        val typeId = call.json(JsonObject::class.java)["sessionTypeId"]?.asInt
        studio.appointmentTypes.firstOrNull { it.id == typeId } ?: throw Reply.notFound("No appointment type $typeId")
        catalogFeed(studio.programs.first { it.type == "APPOINTMENT" }.id)
    }
    // A page (?skip=, ?take=) of a catalog feed (CatalogFeedResponse).
    route("GET", "connect/sales/{siteId}/catalog-feeds/{id}") { call ->
        call.site()
        val entries = feeds[call.param("id")] ?: throw Reply.notFound("No catalog feed ${call.params["id"]}")
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        Reply.ok(mapOf("catalogFeedId" to call.param("id"), "skip" to skip, "status" to "Ready",
            "items" to entries.drop(skip).take(call.query["take"]?.toIntOrNull() ?: 50)))
    }
}

private fun Call.site() {
    if (param("siteId") != server.studio.siteId.toString()) throw Reply.notFound("No site ${params["siteId"]}")
}

/** Whose cart the sales operations keyed by identity or client id (?userId=) change: the member's or a family member's. */
private fun Call.buyer(): MemberState = query["userId"]?.let { id ->
    family(requireMember()).firstOrNull { it.id == id || it.clientId == id } ?: throw Reply(403, mapOf("error" to "Forbidden", "message" to "User $id is not in the member's family"))
} ?: subscriber()

/** The contract {id} in the cart of the caller or of one of their family members. */
private fun Call.cartContract(): CartContract {
    return family(requireMember()).firstNotNullOfOrNull { member ->
        member.cart.packages.firstOrNull { it.id == param("id") }
    } ?: throw Reply.notFound("No cart package ${params["id"]}")
}

private fun money(value: BigDecimal) = value.setScale(2, RoundingMode.HALF_EVEN)

private fun CardData.expired() = YearMonth.of(expYear, expMonth).isBefore(YearMonth.now())

/** The tax of [service] and what is due today for it (price plus tax, or the price when it holds its tax). */
private fun price(service: Service, taxRate: BigDecimal, taxInclusive: Boolean): Pair<BigDecimal, BigDecimal> {
    val price = money(BigDecimal.valueOf(service.price))
    return if (taxInclusive) money(price * taxRate / (BigDecimal.ONE + taxRate)) to price
    else money(price * taxRate).let { it to price + it }
}

/** The member's cart as the app reads it (Cart): its contracts and what is due today. */
private fun cart(member: MemberState, taxRate: BigDecimal, taxInclusive: Boolean): Map<String, Any?> = mapOf(
    "id" to member.id,
    "state" to "Created",
    "packages" to member.cart.packages.map { cartPackage(it, taxRate, taxInclusive, member.cart.discount?.percent) },
    "discounts" to listOfNotNull(member.cart.discount?.let { discountItem(member.cart, it, taxRate, taxInclusive) }),
    "total" to cartTotal(member.cart, taxRate, taxInclusive),
)

/** What is due today for [cart]: each package's price with its tax, less the cart's discount. */
private fun cartTotal(cart: SalesCart, taxRate: BigDecimal, taxInclusive: Boolean): BigDecimal =
    cart.packages.fold(BigDecimal.ZERO.setScale(2)) { sum, it ->
        val due = price(it.service, taxRate, taxInclusive).second
        sum + due - discount(due, cart.discount?.percent ?: BigDecimal.ZERO)
    }

/** [percent] of [due]. */
private fun discount(due: BigDecimal, percent: BigDecimal) = money(due * percent / BigDecimal(100))

/** The cart's discount as the app reads it (CartDiscountItem): its code and what it takes off. */
private fun discountItem(cart: SalesCart, discount: CartDiscount, taxRate: BigDecimal, taxInclusive: Boolean) = mapOf(
    "id" to discount.id, "code" to discount.code,
    "amount" to cart.packages.fold(BigDecimal.ZERO.setScale(2)) { sum, it -> sum + discount(price(it.service, taxRate, taxInclusive).second, discount.percent) },
)

/** A saved card as the POS SDK lists payment methods (PaymentMethod). */
private fun paymentMethod(card: CardData) = mapOf("id" to card.id, "type" to "CreditCard", "cardType" to card.cardType,
    "cardLastFour" to card.lastFour, "isExpired" to card.expired(), "isAlternatePayment" to false)

/** A service as the catalog lists it (CatalogItem): a series of [Service.count] visits, or unlimited ones for a time. */
private fun catalogItem(service: Service, programType: String) = mapOf(
    "id" to service.id.toString(), "name" to service.name, "salePrice" to money(BigDecimal.valueOf(service.price)),
    "programType" to programType, "seriesType" to if (service.count > 0) "Count" else "Time", "sessionCount" to service.count,
)

/** A service or contract in the cart as the app reads it (CartPackage), priced with the studio's tax, less [percent] off. */
private fun cartPackage(contract: CartContract, taxRate: BigDecimal, taxInclusive: Boolean, percent: BigDecimal? = null): Map<String, Any?> {
    val price = money(BigDecimal.valueOf(contract.service.price))
    val (tax, due) = price(contract.service, taxRate, taxInclusive)
    return mapOf(
        "id" to contract.id,
        "catalogPackage" to catalogPackage(contract.service, contract),
        "pricing" to mapOf("askingPrice" to price, "purchasingPrice" to due, "tax" to tax,
            "discount" to discount(due, percent ?: BigDecimal.ZERO), "autopayPrice" to price),
    )
}

/**
 * The package of [service] (CatalogPackage), with its contract's terms, and their dates once in the cart as [contract]; the
 * catalog's (read with the app's plain Gson, which wants an offset) start today.
 */
private fun catalogPackage(service: Service, contract: CartContract?): Map<String, Any?> {
    val terms = service.contract
    val price = money(BigDecimal.valueOf(service.price))
    return mapOf(
        "id" to service.id.toString(),
        "name" to service.name,
        "items" to listOf(mapOf("id" to service.id.toString(), "name" to service.name, "salePrice" to price,
            "metadataTemplates" to listOf(mapOf("type" to "ContractItem", "values" to mapOf("IsAutoPayItem" to service.autopay.toString().replaceFirstChar(Char::uppercase)))))),
        "contractTemplate" to terms?.let {
            mapOf(
                "description" to terms.description, "billingFrequencyType" to terms.billingFrequencyType,
                "billingFrequency" to terms.billingFrequency, "totalNumberOfBillingCycles" to terms.billingCycles,
                "isMonthToMonth" to terms.monthToMonth, "isAutoRenewing" to terms.autoRenewing, "durationDays" to terms.durationDays,
                "startType" to terms.startType, "contractText" to terms.text,
                "startDate" to (contract?.startDate?.atStartOfDay()?.format(dateTime) ?: LocalDate.now().atStartOfDay(ZoneId.systemDefault()).format(ISO_OFFSET_DATE_TIME)),
                "prorateDate" to contract?.prorateDate?.atStartOfDay()?.format(dateTime),
            )
        },
        "pricing" to mapOf("basePrice" to price, "discountPrice" to price, "autopayPrice" to price),
    )
}
