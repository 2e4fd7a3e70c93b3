package com.weldaza.fma.feature.buy

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.akrfitness.R
import com.weldaza.fma.feature.buy.BuyTestSupport.signIn
import com.weldaza.fma.feature.location.composeNodes
import com.weldaza.fma.feature.location.texts
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.host.AppTestSupport.app
import com.weldaza.fma.host.AppTestSupport.waitUntil
import com.weldaza.fma.util.PrivacyPolicyHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuyTabTest {
    private fun openBuyTab(): BottomNavigationActivity {
        PrivacyPolicyHelper.accept(app)
        val intent = Intent(app, BottomNavigationActivity::class.java).putExtra("home_enabled", false)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup().get()
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.navigate(R.id.buy_nav)
        return activity
    }

    private fun BottomNavigationActivity.shownTexts() = composeNodes(window.decorView).flatMap { it.texts }

    @Test
    fun theBuyTabAsksToSignInThenListsTheCategories() {
        val signedOut = openBuyTab()
        waitUntil { app.getString(R.string.buy_sign_in) in signedOut.shownTexts() }

        signIn()
        val signedIn = openBuyTab()
        waitUntil { signedIn.findViewById<RecyclerView>(R.id.categoryList)?.adapter?.itemCount == 3 }
    }
}
