/* Stand-in for the maker's unpublished sales API models: a discount code applied to the cart and what it takes off. */
package com.mindbodyonline.android.api.sales.model.pos.cart

import java.math.BigDecimal

class CartDiscountItem(val id: String? = null, val code: String? = null, val amount: BigDecimal = BigDecimal.ZERO)
