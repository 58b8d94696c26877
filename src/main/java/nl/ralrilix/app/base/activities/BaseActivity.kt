/*
 * Provides a shared base Activity that applies the theme, locks portrait and light mode, shows or
 * hides a loading overlay, positions views below the status bar, builds client setting requests
 * and turns error responses into dialogs. Setup happens in onCreate, which inflates the layout
 * passed to the constructor, finds the overlay and registers a receiver for "UPDATE_DATA"
 * broadcasts; onDestroy unregisters it. Each such broadcast calls onDataUpdated, which subclasses
 * override to reload. Helpers such as pref, customAppTheme, viewMeasurement and getClientSetting
 * come through FunctionList.
 */
package nl.ralrilix.app.base.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import nl.ralrilix.app.R
import nl.ralrilix.app.base.FunctionList
import nl.ralrilix.app.base.resources.BaseResource
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.elements.dialog.GlobalErrorDialog
import nl.ralrilix.app.models.client.settings.ClientSettingDateRange
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.geo.GeoPoint
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.MightBeABug
import nl.ralrilix.app.modules.api_call.modules.diagnostic.models.enums.MightBeABugType
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem
import nl.ralrilix.app.modules.location_service.interfaces.LocationHandlerCallback

abstract class BaseActivity(contentLayoutId: Int) : AppCompatActivity(
	contentLayoutId), LocationHandlerCallback,
	FunctionList {

	/**
	 * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
	 */
	lateinit var locationManager: LocationManager
	/**
	 * Set to true by enableGPS; nothing in this class sets it back to false.
	 */
	var isEnablingGps = false

	/**
	 * Stays null when the layout has no R.id.loading_view, in which case showLoading and
	 * hideLoading do nothing.
	 */
	private var loadingView: FrameLayout? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme is set before super.onCreate so that the layout inflated there already uses
		// it.
		setTheme(customAppTheme.selectedTheme)
		super.onCreate(savedInstanceState)
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
		locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
		// Found after super.onCreate because that call inflates the layout passed to the
		// constructor.
		loadingView = findViewById(R.id.loading_view)

		// Only broadcasts whose action is exactly "UPDATE_DATA" reach the receiver.
		val intentFilter = IntentFilter("UPDATE_DATA")

		// Registered here and unregistered in onDestroy, so the two calls stay paired for the
		// Activity's lifetime.
		registerReceiver(
			dataStateBroadcastReceiver,
			intentFilter
		)
	}

	// ----------------- Page Checks ----------------- //

	fun isFirstLaunch(): Boolean {
		// Returns true when the "firstLaunch" key has never been written.
		return pref.getBoolean("firstLaunch", true)
	}

	// -------------------------------------- //
	// ----------- Technical Check ----------- //
	// -------------------------------------- //

	fun enableGPS() {
		val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
		startActivity(intent)
		// The flag is raised right after the location settings screen is started.
		isEnablingGps = true
	}

	// -------------------------------------- //
	// ---------- Loading dialog ---------- //
	// -------------------------------------- //

	fun showLoading() {
		setLoadingViewVisibility(View.VISIBLE)
	}

	fun hideLoading() {
		setLoadingViewVisibility(View.GONE)
	}

	/**
	 * Shared by showLoading and hideLoading, which pass View.VISIBLE and View.GONE.
	 */
	private fun setLoadingViewVisibility(state: Int) {
		loadingView?.let {
			it.visibility = state
			// Swallows clicks so views underneath the loading overlay can't be touched
			it.setOnClickListener {}
		}
	}

	// -------------------------------------- //
	// ------------ EASY FUNCTIONS ----------- //
	// -------------------------------------- //

	fun hideKeyboard() {
		if (currentFocus == null && currentFocus?.windowToken == null) return

		val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
	}

	fun createClientSettingRequest(
		searchID: String?,
		geoPoint: GeoPoint?,
		searchNumRoom: Int?,
		searchNumPeople: Int?,
		dateRange: ClientSettingDateRange?,
	): ClientSettingRequest? {
		// A range is kept only when both ends are present; for example a range with _from set and
		// _till null is sent as no date range at all.
		val dateRangeChecked = if (dateRange?._from == null || dateRange._till == null) null else dateRange

		var clientSettingRequest: ClientSettingRequest? = null
		// The result is whatever the callback assigned by the time getClientSetting returns.
		getClientSetting { clientSetting ->
			if (clientSetting.requestFailed.not()) {
				clientSettingRequest = ClientSettingRequest(
					id = clientSetting.id,
					type = clientSetting.type,
					search_date_range = dateRangeChecked,
					_id = clientSetting.attributes.id,
					search_geo_point = geoPoint,
					search_id = searchID,
					search_num_people = searchNumPeople,
					search_num_rooms = searchNumRoom,
				)
			}
		}

		return clientSettingRequest

	}

	// Below status bar
	@JvmOverloads
	fun adjustTopMarginBelowStatusBar(adjustableLayout: View?, parentLayout: ConstraintLayout?, additionalTopMarginAdjustment: Int = 0) {
		// With @JvmOverloads, Java callers also get a two-argument form that passes 0 as the extra
		// margin.
		adjustViewBelowStatusBar(adjustableLayout, parentLayout, additionalTopMarginAdjustment)
	}

	private fun adjustViewBelowStatusBar(
		adjustableLayout: View?,
		parentLayout: ConstraintLayout?,
		additionalTopMarginAdjustment: Int) {
		// Nothing changes unless both the parent and the view are non-null.
		if (parentLayout != null) {
			val constraintSet = ConstraintSet()
			constraintSet.clone(parentLayout)
			if (adjustableLayout != null) {
				constraintSet.connect(adjustableLayout.id,  // View to constraint
					ConstraintSet.LEFT,  // Anchor type for the left edge
					parentLayout.id,  // Parent ConstraintLayout ID
					ConstraintSet.LEFT,  // Anchor type for the parent's left edge
					0)
				constraintSet.connect(adjustableLayout.id,  // View to constraint
					ConstraintSet.START,  // Anchor type for the start edge
					parentLayout.id,  // Parent ConstraintLayout ID
					ConstraintSet.START,  // Anchor type for the parent's start edge
					0)
				constraintSet.connect(adjustableLayout.id,  // View to constraint
					ConstraintSet.RIGHT,  // Anchor type for the right edge
					parentLayout.id,  // Parent ConstraintLayout ID
					ConstraintSet.RIGHT,  // Anchor type for the parent's right edge
					0)
				constraintSet.connect(adjustableLayout.id,  // View to constraint
					ConstraintSet.END,  // Anchor type for the end edge
					parentLayout.id,  // Parent ConstraintLayout ID
					ConstraintSet.END,  // Anchor type for the parent's end edge
					0)
				// The top margin is the status bar height plus the extra adjustment; for example
				// 24 and 8 give 32.
				constraintSet.connect(adjustableLayout.id,  // View to constraint
					ConstraintSet.TOP,  // Anchor type for the top edge
					parentLayout.id,  // Parent ConstraintLayout ID
					ConstraintSet.TOP,  // Anchor type for the parent's top edge
					viewMeasurement.statusBarHeight + additionalTopMarginAdjustment) // This is where the view goes down on the page, giving margin
				constraintSet.constrainDefaultHeight(adjustableLayout.id, adjustableLayout.id)
				// Writes the cloned and edited constraints back onto the parent layout.
				constraintSet.applyTo(parentLayout)
			}
		}
	}

	// -------------------------------------- //
	// ---------- BROADCAST RECEIVER --------- //
	// -------------------------------------- //

	val dataStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			// Every matching broadcast is forwarded, whatever extras the intent carries.
			onDataUpdated()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		unregisterReceiver(dataStateBroadcastReceiver)
	}

	/**
	 * Empty by default, so Activities that don't override it ignore data updates.
	 */
	open fun onDataUpdated() {
	}

	fun handleErrorResponse(response: BaseResource) {
		// The overlay is hidden first, whatever kind of error follows.
		hideLoading()
		// A non-empty error string shows the generic dialog and is logged as an exception.
		if (response.error != "") {
			val dialog = GlobalErrorDialog(this)
			dialog.show()

			logMightBeABug(MightBeABug()
				.setType(MightBeABugType.EXCEPTION)
				.setThrowable(response.error)
			)
		}

		// This check is independent of the one above, so a response carrying both an error string
		// and an errorResponse opens two dialogs.
		val errorResponse = response.errorResponse
		if (errorResponse != null) {
			// The custom dialog needs both title and detail to be non-empty; if either is empty,
			// the generic dialog is used instead.
			if (errorResponse.title != "" && errorResponse.detail != "") {
				CustomDialog(this).show(
					AlertItem(
						null,
						errorResponse.title,
						errorResponse.detail,
						getTranslation("9755.WhyNot_AlertDefaultButtonOk"),
						null
					),
					null
				)
			} else {
				val dialog = GlobalErrorDialog(this)
				dialog.show()
			}
		}
	}
}
