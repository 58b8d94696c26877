/*
 * Produces a completed purchase on the test backend over HTTP and counts the analytics payloads
 * not yet processed. Every request is authorized with the stored "jwt". paid() needs the jwt and
 * deviceRef that Host.returningUser stores, and a running backend.
 */
package nl.ralrilix.app.analytics

import com.google.gson.JsonParser
import java.time.LocalDate
import nl.ralrilix.app.Host
import nl.ralrilix.app.Payments
import nl.ralrilix.app.modules.application_preference.ApplicationPreference
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** The customer's earlier purchase, made on the backend as the booking screens and the payment service make it. */
object Purchase {
    fun call(method: String, path: String, body: String? = null): String {
        val request = Request.Builder().url(Host.backend.baseUrl() + path).header("Authorization", "Bearer " + ApplicationPreference.getString("jwt"))
            .method(method, body?.let { RequestBody.create(MediaType.get("application/json"), it) }).build()
        // A missing reply body yields an empty string.
        return OkHttpClient().newCall(request).execute().use { it.body()?.string() ?: "" }
    }

    fun paid() {
        val ref = ApplicationPreference.getString("deviceRef")
        // The stay starts ten days from today and lasts one night, ending at today plus 11 days.
        val from = LocalDate.now().plusDays(10)
        call("PATCH", "/accounts/$ref", """{"name":"Anna de Vries","email":"anna@example.com","salutation":"female","birthdate":"1980-05-01","phone_number":{"country_code":"+31","number":"612345678"}}""")
        val cart = JsonParser.parseString(call("POST", "/carts", """{"deal_id":"101","date_range":{"from":"$from","till":"${from.plusDays(1)}"},"people":2,"rooms":1}"""))
            .asJsonObject["data"].asJsonObject["attributes"].asJsonObject["_id"].asString
        // The pay call only starts payment; Payments.pay then makes the backend see the cart as
        // paid.
        call("POST", "/carts/$cart/pay", "[]")
        Payments.pay(cart)
        // The backend completes a paid cart when it next reads it, so this GET both triggers the
        // completion and checks it.
        check(call("GET", "/carts/$cart").contains("\"state\":\"complete\""))
    }

    val unprocessed: Int
        get() = JsonParser.parseString(call("GET", "/analytics-payloads?processed=false")).asJsonObject["data"].asJsonArray.size()
}
