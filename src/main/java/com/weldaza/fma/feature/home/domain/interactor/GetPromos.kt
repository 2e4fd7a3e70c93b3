package com.weldaza.fma.feature.home.domain.interactor

import com.weldaza.fma.feature.home.data.HomeService
import com.weldaza.fma.model.Promo
import params.PromoRequest

/** The promotions of a "What's hot" group, in their order; [Promo.url] is the image each shows. */
class GetPromos(private val service: HomeService) {
    suspend operator fun invoke(request: PromoRequest): List<Promo> =
        service.promos(request.id).mapIndexed { index, promo -> Promo(promo.title, promo.body, promo.imageUrl, index, promo.url) }
}
