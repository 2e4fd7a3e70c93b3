/*
 * Shows one promotion group as a pager. The activity reads the group from its intent and asks
 * PromoPagerViewModel to load that group's promotions. Compose renders the promotions as they
 * arrive and shows an empty list until then. "See more" opens a promotion's link in a Custom Tab,
 * and the info action shows its title in a toast.
 */
package com.weldaza.fma.feature.home.presentation

import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.compose.theme.AppTheme
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.home.domain.interactor.GetPromos
import com.weldaza.fma.feature.home.presentation.composables.PromoPager
import com.weldaza.fma.model.Promo
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import params.PromoRequest

/** A "What's hot" group's promotions (extras "promoGroup" and "region", as its navigation action passes them). */
class WhatsHotActivity : BmaAppCompatActivity() {
    private val viewModel: PromoPagerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val group = intent.getSerializableExtra("promoGroup") as WapPromoGroupEntity
        val region = intent.getStringExtra("region").orEmpty()
        // This runs on every onCreate, including after rotation; load returns at once when the
        // view model already holds promotions.
        viewModel.load(group)
        setContent {
            AppTheme {
                val promos by viewModel.promos.observeAsState(emptyList())
                PromoPager(group.title, region, promos, onClose = ::finish,
                    onSeeMore = { promo -> CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(promo.link)) },
                    onInfo = { promo -> Toast.makeText(this, promo.title, Toast.LENGTH_SHORT).show() })
            }
        }
    }
}

/** The promotions of the group the pager shows. */
class PromoPagerViewModel(private val getPromos: GetPromos) : ViewModel() {
    private val _promos = MutableLiveData<List<Promo>>()
    val promos: LiveData<List<Promo>> get() = _promos

    fun load(group: WapPromoGroupEntity) {
        if (_promos.value != null) return
        viewModelScope.launch {
            // On failure the error is logged and an empty list is stored, so the pager shows
            // nothing and the guard above blocks any reload from this view model.
            _promos.value = try {
                getPromos(PromoRequest(group.id))
            } catch (e: Exception) {
                Logger.tag("WhatsHot").error(e, "Could not load the promotions of %s", group.id)
                emptyList()
            }
        }
    }
}
