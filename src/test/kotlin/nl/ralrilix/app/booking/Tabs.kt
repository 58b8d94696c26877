package nl.ralrilix.app.booking

import android.view.View
import android.widget.TextView
import nl.ralrilix.app.Host
import nl.ralrilix.app.Payments
import nl.ralrilix.app.R
import nl.ralrilix.app.deals.DealFlow
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** MainActivity of a returning user, and what the backend holds for this client. */
object Tabs {
    fun start(): MainActivity = startController().get()

    fun startController(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.waitUntil { !controller.get().isUpdatingTranslations }
        return controller
    }

    fun tap(activity: MainActivity, tab: Int) {
        activity.findViewById<View>(R.id.bottom_navigation_view).findViewById<View>(tab).performClick()
        Host.waitUntil { true }
    }

    /** Finds the view showing [text] and taps the first of it and its parents that takes taps. */
    fun tapText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no '$text' on screen")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        Host.waitUntil { true }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** A cart on deal 102 for its first free night, made by this client on the backend. */
    fun cart(): String {
        val dates = DealFlow.backend("GET", "/deals/102/availability")!!["data"].asJsonArray.map { it.asJsonObject["attributes"].asJsonObject["date"].asString }
        val from = dates.first { dates.contains(DealFlow.next(it)) }
        return DealFlow.backend("POST", "/carts", """{"deal_id":"102","date_range":{"from":"$from","till":"${DealFlow.next(from)}"},"people":2,"rooms":1}""")!!["data"].asJsonObject["attributes"].asJsonObject["_id"].asString
    }

    /** A paid cart: the booking the bookings tab lists. */
    fun booking() {
        val cart = cart()
        DealFlow.backend("PATCH", "/accounts/" + ApplicationPreference.getString("deviceRef"),
            """{"name":"Anna Jansen","email":"anna@example.org","salutation":"female","birthdate":"1990-03-05","phone_number":{"number":"612345678","country_code":"+31"}}""")
        DealFlow.backend("POST", "/carts/$cart/pay", "{}")
        Payments.pay(cart)
        check(DealFlow.backend("GET", "/carts/$cart")!!["data"].asJsonObject["attributes"].asJsonObject["state"].asString == "complete")
    }
}
