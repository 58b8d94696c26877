/*
 * Registers this device with the backend using either a freshly fetched Firebase instance ID token
 * or the token stored in preferences under "deviceToken". Fetching a Firebase token also stores
 * it, which is what hasClientToken checks. Failures reach the caller's callback as a
 * DeviceReferenceResponse carrying an error instead of being thrown.
 */
package nl.ralrilix.app.modules.device.registration

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.models.device.DeviceReferenceResponse
import nl.ralrilix.app.models.error.ErrorResponse
import nl.ralrilix.app.modules.api_call.components.defaults.interfaces.ApiCallback
import retrofit2.Response

object DeviceRegistration : FunctionList {
    init {
        // Runs once, on first access to the object, so Firebase is initialised before
        // FirebaseInstanceId.getInstance() is called.
        FirebaseApp.initializeApp(applicationGlobalContext)
    }

    /**
     * Asynchronous; the lambda gets the token on success and an empty string on any failure.
     */
    fun getDeviceTokenOfFireBase(token: (token: String) -> Unit) {
        val instance = FirebaseInstanceId.getInstance()
        instance.instanceId.addOnCompleteListener(OnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                task.result?.let {
                    // Stored before the lambda runs, so hasClientToken is already true inside it.
                    pref.setValue("deviceToken", it.token)
                    token(it.token)
                } ?: token("")
            } else {
                token("")
            }
        })
    }

    val hasClientToken: Boolean
        get() = pref.getString("deviceToken").isNotEmpty()

    /**
     * @param useFireBaseToken when true the token is fetched from Firebase,
     * otherwise the stored device token is used
     */
    fun registerDeviceApiCall(useFireBaseToken: Boolean = false, callback: (deviceReferenceResponse: DeviceReferenceResponse) -> Unit) {
        if (useFireBaseToken) {
            // An empty token signals that the Firebase fetch failed.
            getDeviceTokenOfFireBase {  token ->
                if (token != "") {
                    apiCall.registerDeviceApiCall(token, object : ApiCallback<DeviceReferenceResponse>{

                        override fun onResponse(response: Response<DeviceReferenceResponse>) {
                            // A response without a body leaves the callback uncalled.
                            response.body()?.let { callback(it) }
                        }

                        override fun onRequestFailed(error: ErrorResponse) {
                            super.onRequestFailed(error)
                            callback(DeviceReferenceResponse().apply {
                                this.errorResponse = error
                            })
                        }
                    })
                } else {
                    // A local failure sets the plain error string, while network failures set
                    // errorResponse instead.
                    callback(DeviceReferenceResponse().apply { this.error = "Error creating device token" })
                }
            }
        } else {
            apiCall.registerDeviceApiCall(pref.getString("deviceToken"), object : ApiCallback<DeviceReferenceResponse> {
                override fun onResponse(response: Response<DeviceReferenceResponse>) {
                    response.body()?.let {callback(it)}
                }

                override fun onRequestFailed(error: ErrorResponse) {
                    super.onRequestFailed(error)
                    callback(DeviceReferenceResponse().apply {
                        this.errorResponse = error
                    })
                }
            })
        }
    }
}
