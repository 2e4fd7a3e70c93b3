/* Stand-in for the maker's unpublished sales API models: where a cart is on its way to an order. */
package com.mindbodyonline.android.api.sales.model.pos.cart

enum class CartState { Created, Creating, Locked, OrderCreated, Finalized, PaymentAuthenticationRequired, PaymentAuthenticationFailed }
