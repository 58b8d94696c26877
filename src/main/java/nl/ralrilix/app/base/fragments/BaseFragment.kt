/*
 * Base fragment that hands loading, navigation, keyboard and error handling to its hosting
 * activity. Most methods first check the host's type (BaseActivity or MainActivity) and quietly do
 * nothing when the fragment is detached or hosted by another type. The location helpers treat
 * coarse and fine location as one pair, both when checking and when requesting. The no-GPS dialog
 * shows either a supplied alert or a fallback built from translated strings.
 */
package nl.ralrilix.app.base.fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.IBinder
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import java.util.HashMap

import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.interfaces.OnDataUpdated
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem
import nl.ralrilix.app.utils.PermissionID

abstract class BaseFragment: Fragment(), FunctionList, OnDataUpdated {

    var gpsOffAlertDataData = AlertItem()
    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataStateBroadcastReceiver : BroadcastReceiver

    fun showLoading() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }
    }

    fun hideLoading() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).hideLoading()
        }
    }

    /**
     * Returns true only when both permissions are granted. When detached, each activity?.let
     * yields null, which never equals PERMISSION_GRANTED, so the result is false.
     */
    fun hasRequiredPermissions(): Boolean {
        return (activity?.let {
            ActivityCompat.checkSelfPermission(
                it.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION
            )
        } ==  PackageManager.PERMISSION_GRANTED) && (activity?.let {
            ActivityCompat.checkSelfPermission(
                it.applicationContext, Manifest.permission.ACCESS_FINE_LOCATION
            )
        } == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * function to request necessary permissions
     */
    fun requestPermissions() {
        // Both permissions are requested in one prompt under LOCATION_PERMISSION_ID.
        // ActivityCompat sends the result to the activity's permission callback, so the host must
        // match this ID. Nothing happens when detached.
        activity?.let {
            ActivityCompat.requestPermissions(
                it, arrayOf<String>(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionID.LOCATION_PERMISSION_ID)
        }
    }

    /**
     * function to return the location manager of the hosting activity
     */
    val locationManager: LocationManager get() {
        // Only valid while attached to a BaseActivity; otherwise the cast throws.
        return (activity as BaseActivity).locationManager
    }

    fun showAlertDialogNoGps(
        gpsOffAlertDataData: AlertItem?,
        callback: DialogInterface.OnClickListener) {

        val parentActivity = activity
        // The supplied alert is used only when it is non-null and the fragment is attached. The
        // gpsOffAlertDataData parameter shadows the field of the same name, so the field is not
        // read here.
        if (gpsOffAlertDataData != null && parentActivity != null) {
            val customDialog = CustomDialog(parentActivity)
            customDialog.show(
                gpsOffAlertDataData,
                callback)
        } else {
            // Fallback alert built from four translated strings, with an empty first argument.
            val alertData = AlertItem(
                "",
                this.getTranslation("9545.WhyNot_OverallAlertAllowLocationTitle"),
                this.getTranslation("9546.WhyNot_OverallAlertAllowLocationMessage"),
                this.getTranslation("9548.WhyNot_OverallAlertAllowLocationSubmitbutton"),
                this.getTranslation("9948.WhyNot_cancelPaymentAlertBackButtonTitle"))
            val currentActivity = activity
            // When detached, no dialog is shown and the callback is never invoked.
            if (currentActivity != null) {
                val customDialog = CustomDialog(currentActivity)
                customDialog.show(
                    alertData,
                    callback)
            }
        }
    }

    fun navigateTo(target: String) {
        navigateTo(target, null)
    }
    /**
     * Only a MainActivity host handles targets; the single-argument overload passes null params.
     */
    fun navigateTo(target: String, params: HashMap<String,String>?) {
        val activity = getActivity()
        if(activity is MainActivity){
            activity.onTargetReceived(target, params)
        }
    }

    /**
     * Has no effect unless the host is a MainActivity.
     */
    fun updateMainTabTitles() {
        val activity = getActivity()
        if(activity is MainActivity){
            activity.updateTabTitles()
        }
    }

    fun hideKeyboard() {
        activity?.let{
            if(it.currentFocus != null || it.currentFocus?.windowToken != null) {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.currentFocus?.windowToken, 0)
            }
        }
    }

    /**
     * Hides the keyboard for a caller-supplied window token rather than the currently focused
     * view, with no flags.
     */
    fun hideKeyboard(windowToken: IBinder) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * The error is dropped when the host is not a BaseActivity.
     */
    fun handleError(data: BaseResource) {
        if(activity is BaseActivity)
            (activity as BaseActivity).handleErrorResponse(data)
    }

}
