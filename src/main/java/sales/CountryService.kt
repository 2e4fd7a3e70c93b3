package sales

import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.Application
import domain.WorldRegionsRepository
import entity.Country
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import java.util.Locale

/** The countries a billing address can be in. */
object CountryService {
    @JvmStatic
    fun getInstance(): CountryService = this

    fun loadCountries(onLoaded: Response.Listener<List<Country>>, onError: Response.ErrorListener) {
        MainScope().launch {
            runCatching { KoinJavaComponent.get<WorldRegionsRepository>(WorldRegionsRepository::class.java).countries() }
                .fold(onLoaded::onResponse) { onError.onErrorResponse(VolleyError(it)) }
        }
    }

    /** Where the studio's country (else the device's) is among [countries]; 0 when it is not there. */
    @JvmStatic
    fun indexOfDefault(countries: List<*>): Int {
        val code = Application.requireInstance().credentialsManager.studioLocale?.substringAfter('_', "")?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        return countries.indexOfFirst { (it as Country).code == code }.coerceAtLeast(0)
    }
}
