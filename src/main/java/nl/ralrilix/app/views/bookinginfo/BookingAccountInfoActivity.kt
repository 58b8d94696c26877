/*
 * Collects a traveller's account details for a booking, then pays the cart and follows its state.
 * onCreate sets up the view models, looks up the views, fills the form from the shared companion
 * accountInfoData and wires the action button. Pressing the button patches the account, then pays
 * the cart; a non-blank external URL opens in a browser and flags the pending-payment view, which
 * onResume shows on return. From that view the same button starts polling the cart on a MainScope,
 * and a "complete" or "cancelled" state ends in a dialog. Back and the toolbar arrow open
 * PaymentDialog, which can delete the cart and close the screen.
 */
package nl.ralrilix.app.views.bookinginfo

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.elements.SDBottomSheetFragment
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.elements.dialog.PaymentDialog
import nl.ralrilix.app.extensions.asOneLine
import nl.ralrilix.app.extensions.disableError
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.hasFocus
import nl.ralrilix.app.extensions.isVisible
import nl.ralrilix.app.extensions.leftDrawable
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.onTextChange
import nl.ralrilix.app.extensions.setCaption
import nl.ralrilix.app.extensions.toCartIntervalSeconds
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.main.MainActivity
import nl.ralrilix.app.models.account.AccountInfoData
import nl.ralrilix.app.models.account.AccountRequest
import nl.ralrilix.app.models.account.AccountResource
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.models.phonenumber.PhoneNumberRequest
import nl.ralrilix.app.models.system.SystemDataCountryCode
import nl.ralrilix.app.models.system.SystemDataSalutation
import nl.ralrilix.app.models.violation.ViolationResource
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem
import nl.ralrilix.app.modules.view.measurement.ViewMeasurement
import nl.ralrilix.app.modules.view_models.CartViewModel
import nl.ralrilix.app.utils.KeyboardUtil
import nl.ralrilix.app.views.booking.account_info.BookingAccountInfoViewModel
import nl.ralrilix.app.views.booking.account_info.ItemSelectedListener
import nl.ralrilix.app.views.booking.account_info.adapter.BookingAccountInfoAdapter
import nl.ralrilix.app.views.booking.account_info.adapter.BookingAccountInfoAdapter.Companion.TYPE_COUNTRY_CODE
import nl.ralrilix.app.views.booking.account_info.adapter.BookingAccountInfoAdapter.Companion.TYPE_SALUTATION
import nl.ralrilix.app.views.booking.account_info.adapter.viewholder.IconTextViewHolder
import nl.ralrilix.app.views.deals.details.DealDetailsActivity

/**
 * Acts as the ItemSelectedListener for the bottom-sheet adapter, so salutation and country-code
 * picks come back through onItemSelected.
 */
class BookingAccountInfoActivity : BaseActivity(R.layout.activity_booking_account_info),
    ItemSelectedListener<Any> {

    private var tilSalutation: TextInputLayout? = null
    private var tilName: TextInputLayout? = null
    private var tilBirthdate: TextInputLayout? = null
    private var tilCountryCode: TextInputLayout? = null
    private var tilPhoneNumber: TextInputLayout? = null
    private var tilEmail: TextInputLayout? = null

    /**
     * Non-null while a polling loop may be running. startPolling creates it. showCartStateDialog,
     * the pay callback in proceedWithPayment and the unknown-state branch of the loop cancel it
     * and set it to null; onDestroy cancels it.
     */
    var pollingCoroutineScope: CoroutineScope? = null
    private var etSalutation: TextInputEditText? = null
    private var etName: TextInputEditText? = null
    private var etBirthdate: TextInputEditText? = null
    private var etCountryCode: TextInputEditText? = null
    private var etPhoneNumber: TextInputEditText? = null
    private var etEmail: TextInputEditText? = null

    private var buttonTitle: TextView? = null
    private var buttonSubtitle: TextView? = null

    /**
     * Replaced by a new fragment on each showBottomSheet call, so onItemSelected collapses only
     * the latest sheet.
     */
    private var bottomSheet: SDBottomSheetFragment<IconTextViewHolder, Any>? = null

    private var bottomSheetLayout: LinearLayout? = null

    private var toolbarSubFrame: LinearLayout? = null
    private var toolbarLeftIconImageView: ImageView? = null
    private var toolbarTitleTextView: TextView? = null

    /**
     * The single source for both date strings. It is set from the account's birthdate or from the
     * spinner callback, and stays null when neither has run.
     */
    private var selectedDate: Date? = null

    private var buttonContainer: LinearLayout? = null
    private var pendingPaymentView: LinearLayout? = null
    private var pendingPaymentTitle: TextView? = null
    private var pendingPaymentMessage: TextView? = null
    private var closeButton: AppCompatImageView? = null

    /**
     * One-shot flag set when the keyboard hides, back is pressed or the country sheet is
     * cancelled. The next focus gain on the salutation field consumes it and resets it instead of
     * opening the sheet.
     */
    private var isBackPressed = false
    /**
     * One-shot flag set just before focus returns to the birthdate field after its dialog closes,
     * or when a sheet of another type is cancelled. The focus handlers reset it instead of
     * reopening the picker.
     */
    private var isClearingBirthDateInput = false

    /**
     * Display form shown in the birthdate field, pattern dd-MM-yyyy.
     */
    private val selectedDateString: String
        get() {
            return dateFormatter.format("dd-MM-yyyy", selectedDate)
        }

    private lateinit var bookingAccountViewModel: BookingAccountInfoViewModel
    private lateinit var cartViewModel: CartViewModel

    /**
     * Set once a payment URL has been opened in the browser; onResume shows the pending view when
     * the user comes back, and that view clears it.
     */
    var mustShowPendingPaymentView = false
    var proceedWithPollingTask = false

    /**
     * setUIComponents must run before fillAccountInfo and setupActionButton, because both use the
     * views it looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeViewModels()
        setUIComponents()
        setNavigationBar()
        addKeyboardUtil()
        fillAccountInfo()
        setupActionButton()
    }

    private fun initializeViewModels() {
        bookingAccountViewModel = ViewModelProvider(this).get(BookingAccountInfoViewModel::class.java)
        cartViewModel = ViewModelProvider(this@BookingAccountInfoActivity).get(CartViewModel::class.java)
    }

    private fun addKeyboardUtil() {
        // A keyboard height of 0 means the keyboard closed. Clearing focus from the typed fields
        // and setting isBackPressed keeps the next focus change from opening the salutation sheet
        // by itself.
        KeyboardUtil(this) { keyboardHeight ->
            if (keyboardHeight == 0) {
                isBackPressed = true
                tilName?.clearFocus()
                tilEmail?.clearFocus()
                tilPhoneNumber?.clearFocus()
            }
        }
    }

    /**
     * Stops polling first, so the loop cannot queue another dialog for the same state. "complete"
     * sets MainActivity.paymentCompleted and closes both the deal details screen and this one.
     * "cancelled" only closes this screen. Any other value shows nothing, but polling is still
     * stopped.
     */
    private fun showCartStateDialog(cartState: String) {
        pollingCoroutineScope?.cancel()
        pollingCoroutineScope = null
        when (cartState) {
            "complete" -> {
                val alert = CustomDialog(this)
                val messages = AlertItem(
                    _title = getTranslation("9956.WhyNot_cartAlreadyPayedAlertTitle"),
                    _message = getTranslation("9957.WhyNot_cartAlreadyPayedAlertMessage"),
                    _allow = getTranslation("9958.WhyNot_cartAlreadyPayedAlertButtonTitle")
                )
                alert.show(messages) { _: DialogInterface, which: Int ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> {
                            MainActivity.paymentCompleted = true
                            DealDetailsActivity.currentActivity?.finish()
                            finish()
                        }
                    }

                }

            }

            "cancelled" -> {
                val alert = CustomDialog(this)
                val messages = AlertItem(
                    _title = getTranslation("9959.WhyNot_cartCancelledAlertTitle"),
                    _message = getTranslation("9960.WhyNot_cartCancelledAlertMessage"),
                    _allow = getTranslation("9961.WhyNot_cartCancelledAlertButton"),
                )
                alert.show(messages) { _: DialogInterface, which: Int ->
                    when (which) {
                        DialogInterface.BUTTON_POSITIVE -> finish()
                    }
                }

            }
        }
    }

    /**
     * Shows the pending view when returning from the browser after a payment URL was opened.
     */
    override fun onResume() {
        super.onResume()
        if (mustShowPendingPaymentView) {
            showPendingPaymentView()
        }
    }

    /**
     * Polling ends with the screen. The shared static state is cleared so a later instance does not
     * reuse this booking's data; a configuration change keeps it for the recreated screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        pollingCoroutineScope?.cancel()
        if (isChangingConfigurations) return
        accountInfoData = null
        visible = false
    }

    private fun setNavigationBar() {
        toolbarLeftIconImageView = findViewById(R.id.toolbar_left_icon_image_view)
        toolbarTitleTextView = findViewById(R.id.toolbar_title_text_view)
        val divider = findViewById<View>(R.id.toolbar_divider)

        // The arrow goes through the same payment alert as the back key, so leaving the screen can
        // cancel the cart.
        toolbarLeftIconImageView?.apply {
            setImageResource(R.drawable.ic_arrow_left)
            visible()
            setOnClickListener {
                showPaymentAlert()
            }
        }

        toolbarTitleTextView?.apply {
            asOneLine()
            text = getTranslation("9509.WhyNot_HeaderTitleBookingDetails")
        }
        divider.gone()
    }

    /**
     * super is not called, so back does not close the screen directly. It closes only when
     * deleteCart succeeds or finds no cart. isBackPressed stops the salutation sheet from
     * reopening when focus moves.
     */
    override fun onBackPressed() {
        isBackPressed = true
        showPaymentAlert()
    }

    private fun setupActionButton() {
        setButtonTitle(getTranslation("9512.WhyNot_BookingDetailsButtonTitle"))
        setButtonCaption(getTranslation("9953.WhyNot_paymentPendingButtonCaption"))
        setButtonIcon(R.drawable.ic_lock)
        buttonContainer?.setOnClickListener {
            paymentButtonAction()
        }
    }

    /**
     * The button has two roles. While the pending view is visible, it restores the form header and
     * title, hides the close button and starts polling the cart. Otherwise, and when the pending
     * view is missing from the layout, it submits the form. The email field's Done key also calls
     * this.
     */
    private fun paymentButtonAction() {
        if (pendingPaymentView != null) {
            if (pendingPaymentView?.isVisible() == true) {
                pendingPaymentView?.gone()
                buttonTitle?.text = getTranslation("9512.WhyNot_BookingDetailsButtonTitle")
                toolbarLeftIconImageView?.visible()
                toolbarTitleTextView?.apply { text = getTranslation("9509.WhyNot_HeaderTitleBookingDetails") }
                closeButton?.gone()
                startPolling()
            } else {
                proceedWithPayment()
            }
        } else {
            proceedWithPayment()
        }
    }

    /**
     * Reads the system settings first. A failed request or a cartStatusPendingPayment interval of
     * 0.0 means no polling is started, and loading is hidden instead.
     */
    private fun startPolling() {
        getSystemSetting { settings ->
            if (!settings.requestFailed && settings.data.attributes.pollIntervals.cartStatusPendingPayment != 0.0) {
                val interval = settings.data.attributes.pollIntervals.toCartIntervalSeconds()
                // MainScope runs on the main dispatcher, so the state callbacks can touch views
                // and dialogs directly.
                pollingCoroutineScope = MainScope()
                // Keep asking for the cart state until it leaves the open / pending states
                pollingCoroutineScope?.launch {
                    // Each tick asks for the state, then waits the interval. The loop ends only
                    // when the scope is cancelled, which delay notices as a cancellation point.
                    while (true) {
                        getCartState { state ->
                            when (state) {
                                "open", "payment_pending" -> proceedWithPollingTask = false
                                "complete", "cancelled" -> showCartStateDialog(state)
                                else -> {
                                    pollingCoroutineScope?.cancel()
                                    pollingCoroutineScope = null
                                }
                            }
                        }
                        delay(interval)
                    }
                }
            } else {
                hideLoading()
            }
        }
    }

    private fun setButtonTitle(title: String) {
        buttonTitle?.setCaption(title)
    }

    private fun setButtonCaption(caption: String) {
        buttonSubtitle?.setCaption(caption)
    }

    private fun setButtonIcon(drawableId: Int) {
        buttonSubtitle?.leftDrawable(drawableId)
    }

    /**
     * Does nothing when the view model is not initialized or there is no createCartResponse. It
     * switches to the main dispatcher because the result is observed with the activity as
     * lifecycle owner.
     */
    private suspend fun getCartState(state: (String) -> Unit) {
        withContext(Dispatchers.Main) {
            // proceedWithPollingTask guards against overlapping requests. It is set before a cart
            // fetch and reset when the state comes back "open" or "payment_pending" or the fetch
            // fails. Any other state leaves it true, so later ticks send no new request.
            if (!proceedWithPollingTask && ::cartViewModel.isInitialized) {
                accountInfoData?.createCartResponse?.let { createCart ->
                    proceedWithPollingTask = true
                    // The cart is identified by the id from the cart created before this screen,
                    // taken from the shared accountInfoData.
                    cartViewModel.getCart(createCart.data.attributes.id).observeOnce(this@BookingAccountInfoActivity) {
                        if (!it.requestFailed) {
                            state(it.data.attributes.state)
                        } else {
                            proceedWithPollingTask = false
                            handleErrorResponse(it)
                        }
                    }
                }
            }
        }
    }

    private fun setUIComponents() {
        buttonTitle = findViewById(R.id.tv_button_title)
        buttonSubtitle = findViewById(R.id.tv_button_subtitle)

        bottomSheetLayout = findViewById(R.id.bottom_sheet_layout)

        buttonContainer = findViewById(R.id.ll_button_container)
        pendingPaymentView = findViewById(R.id.pending_payment_view)
        pendingPaymentTitle = findViewById(R.id.pending_payment_title)
        pendingPaymentMessage = findViewById(R.id.pending_payment_message)
        closeButton = findViewById(R.id.close_request_button)

        initializeBookingTextInputLayout()
        initializeBookingTextInputEditText()
        initializeToolBarComponents()
    }

    /**
     * Builds a fresh sheet each time, titled with the field's hint. getBottomSheetItems is called
     * twice, so the adapter and setAdapter each get their own list. Cancelling a salutation sheet
     * only clears focus. Cancelling a country sheet also sets isBackPressed. Cancelling any other
     * type sets isClearingBirthDateInput.
     */
    private fun showBottomSheet(type: Int, hint: String?) {
        bottomSheet = SDBottomSheetFragment()
        bottomSheet?.apply {
            title = hint
            submitButton = getTranslation("10167.WhyNot_DrawerButtonDone")
            val adapter = BookingAccountInfoAdapter(type, getBottomSheetItems(type), this@BookingAccountInfoActivity)
            setAdapter(adapter, getBottomSheetItems(type))
            show(supportFragmentManager, "drawer")
            setOnCancelListener {
                when (type) {
                    TYPE_SALUTATION -> etSalutation?.clearFocus()
                    TYPE_COUNTRY_CODE -> {
                        isBackPressed = true
                        etCountryCode?.clearFocus()
                    }
                    else -> {
                        isClearingBirthDateInput = true
                        etBirthdate?.clearFocus()
                    }
                }
            }
        }
    }

    /**
     * Salutations come from the system settings. For country codes the popular list is added
     * before the full list, so popular entries appear first, and twice when they are in both
     * lists. Other types, and a failed settings request, give an empty list; a failure also
     * reports the error.
     */
    private fun getBottomSheetItems(type: Int): ArrayList<Any> {
        val items = arrayListOf<Any>()
        getSystemSetting { currentSystemSettings ->
            if (!currentSystemSettings.requestFailed) {
                when (type) {
                    TYPE_SALUTATION -> items.addAll(currentSystemSettings.data.attributes.salutations)
                    TYPE_COUNTRY_CODE -> {
                        items.addAll(currentSystemSettings.data.attributes.countryCodes.popular)
                        items.addAll(currentSystemSettings.data.attributes.countryCodes.all)
                    }
                }
            } else {
                handleErrorResponse(currentSystemSettings)
            }
        }
        return items
    }

    /**
     * Hints come from translations. Removing the error icon leaves only the message text when
     * handleViolation sets an error.
     */
    private fun initializeBookingTextInputLayout() {
        tilSalutation = findViewById<TextInputLayout>(R.id.til_salutation)
        tilName = findViewById<TextInputLayout>(R.id.til_name)
        tilBirthdate = findViewById<TextInputLayout>(R.id.til_birthdate)
        tilCountryCode = findViewById<TextInputLayout>(R.id.til_countrycode)
        tilPhoneNumber = findViewById<TextInputLayout>(R.id.til_phonenumber)
        tilEmail = findViewById<TextInputLayout>(R.id.til_email)

        tilSalutation?.hint = getTranslation("9501.WhyNot_FormPlaceholderSalutation")
        tilName?.hint = getTranslation("9504.WhyNot_FormPlaceholderName")
        tilBirthdate?.hint = getTranslation("9506.WhyNot_FormPlaceholderDateOfBirth")
        tilCountryCode?.hint = getTranslation("9829.WhyNot_FormPlaceholderCountryCode")
        tilPhoneNumber?.hint = getTranslation("9507.WhyNot_FormPlaceholderPhoneNumber")
        tilEmail?.hint = getTranslation("9508.WhyNot_FormPlaceholderEmail")

        tilSalutation?.errorIconDrawable = null
        tilName?.errorIconDrawable = null
        tilBirthdate?.errorIconDrawable = null
        tilCountryCode?.errorIconDrawable = null
        tilPhoneNumber?.errorIconDrawable = null
        tilEmail?.errorIconDrawable = null
    }

    private fun initializeBookingTextInputEditText() {
        etSalutation = findViewById<TextInputEditText>(R.id.et_salutation)
        etName = findViewById<TextInputEditText>(R.id.et_name)
        etBirthdate = findViewById<TextInputEditText>(R.id.et_birthdate)
        etCountryCode = findViewById<TextInputEditText>(R.id.et_countrycode)
        etPhoneNumber = findViewById<TextInputEditText>(R.id.et_phonenumber)
        etEmail = findViewById<TextInputEditText>(R.id.et_email)

        // Done on the email keyboard submits the form like the action button; other IME actions
        // are not consumed.
        etEmail?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                paymentButtonAction()
                true
            } else
                false
        }

        // Typing in a field clears the error that handleViolation put on its layout.
        etSalutation.onTextChange { tilSalutation?.disableError() }
        etName.onTextChange { tilName?.disableError() }
        etBirthdate.onTextChange { tilBirthdate?.disableError() }
        etCountryCode.onTextChange { tilCountryCode?.disableError() }
        etPhoneNumber.onTextChange { tilPhoneNumber?.disableError() }
        etEmail.onTextChange { tilEmail?.disableError() }

        // Focus opens the salutation sheet unless one of the flags marks this focus as a return
        // after a dismissal; in that case both flags are reset. A click opens it regardless,
        // because tapping an already focused field causes no new focus change.
        etSalutation?.apply {
            hasFocus {
                if (!isBackPressed && !isClearingBirthDateInput) {
                    showBottomSheet(TYPE_SALUTATION, tilSalutation?.hint.toString())
                } else {
                    resetBackPressedState()
                    resetBirthDateInputState()
                }
            }
            setOnClickListener {
                resetBackPressedState()
                showBottomSheet(TYPE_SALUTATION, tilSalutation?.hint.toString())
            }
        }

        // A click opens the picker. A focus gain opens it too, unless the dialog's dismiss
        // listener has just set isClearingBirthDateInput, which is then consumed.
        etBirthdate?.apply {
            setOnClickListener {
                resetBackPressedState()
                showDateSpinnerDialog()
            }
            hasFocus {
                if (isClearingBirthDateInput) {
                    resetBirthDateInputState()
                } else {
                    showDateSpinnerDialog()
                }
            }
        }

        // Opens the country sheet on every focus gain, with no flag checks. onItemSelected clears
        // focus after a pick, so the same field can open the sheet again.
        etCountryCode.hasFocus {
            showBottomSheet(TYPE_COUNTRY_CODE, tilCountryCode?.hint.toString())
        }
    }

    private fun resetBackPressedState() {
        isBackPressed = false
    }

    private fun resetBirthDateInputState() {
        isClearingBirthDateInput = false
    }

    /**
     * Top padding comes from ViewMeasurement.statusBarOffsetDefaultSpacing_1_0. Left and bottom
     * padding use the 1.0x spacing, and right padding is 0.
     */
    private fun initializeToolBarComponents() {
        toolbarSubFrame = findViewById(R.id.view_subframe)

        toolbarSubFrame?.apply {
            val subFrame1X = resources.getDimension(R.dimen.default_spacing_1_0x).toInt()
            setPadding(subFrame1X, ViewMeasurement.statusBarOffsetDefaultSpacing_1_0, 0, subFrame1X)
            requestLayout()
        }
    }

    /**
     * Does nothing when accountInfoData or its accountData is null. The stored salutation key is
     * shown as its translated label, so an unknown key gives an empty field. A blank country code
     * falls back to the value delivered by getCountryCode. The birthdate is parsed from yyyy-MM-dd
     * and shown as dd-MM-yyyy.
     */
    private fun fillAccountInfo() {
        accountInfoData?.apply {
            accountData?.let { accountData ->
                etSalutation?.setText(getSalutation(accountData.attributes.salutation))
                etName?.setText(accountData.attributes.name)
                if (accountData.attributes.phoneNumber.countryCode.isBlank()) {
                    getCountryCode {
                        etCountryCode?.setText(it)
                    }
                } else {
                    etCountryCode?.setText(
                        accountData.attributes.phoneNumber.countryCode
                    )
                }
                etPhoneNumber?.setText(accountData.attributes.phoneNumber.number)
                etEmail?.setText(accountData.attributes.email)
                selectedDate = dateFormatter.parse("yyyy-MM-dd", accountData.attributes.birthdate)
                etBirthdate?.setText(selectedDateString)
            }
        }
    }

    /**
     * Salutation picks fill the field with the item's label. Country picks fill in the code and
     * set the flag drawable from localeHandler. Items of an unexpected class change no text. Every
     * pick, of any type, collapses the sheet.
     */
    override fun onItemSelected(type: Int, item: Any, index: Int) {
        when (type) {
            TYPE_SALUTATION -> {
                if (item is SystemDataSalutation)
                    etSalutation?.setText(item.label)
                etSalutation?.isSelected = false
            }
            TYPE_COUNTRY_CODE -> {
                if (item is SystemDataCountryCode) {
                    etCountryCode?.apply {
                        setText(item.code)
                        leftDrawable(localeHandler.getCountryCodeFlag(item.flag))
                    }
                }
                etCountryCode?.clearFocus()
            }
            else -> {}
        }
        bottomSheet?.collapseBottomSheet()
    }

    /**
     * Calendar months are 0-based. With no selected date the picker starts at January 1 of the
     * current year Y. The range runs from January 1 of Y-100 to December 31 of Y; for example, a
     * current year of 2000 gives 1900-01-01 to 2000-12-31. A chosen date is set on a Calendar
     * holding the current time, then shown in dd-MM-yyyy form.
     */
    private fun showDateSpinnerDialog() {
        val c = Calendar.getInstance()
        var year = c[Calendar.YEAR]
        val minYear = c[Calendar.YEAR] - 100
        val maxYear: Int = c[Calendar.YEAR]

        var month = 0
        var day = 1
        selectedDate?.let {
            c.time = it
            year = c[Calendar.YEAR]
            month = c[Calendar.MONTH]
            day = c[Calendar.DAY_OF_MONTH]
        }

        val dialog = SpinnerDatePickerDialogBuilder()
            .context(this)
            .callback { _, year, monthOfYear, dayOfMonth ->
                val calendarTemp = Calendar.getInstance().apply {
                    set(year, monthOfYear, dayOfMonth)
                }
                selectedDate = calendarTemp.time
                etBirthdate?.setText(selectedDateString)
            }
            .spinnerTheme(R.style.AppTheme_DatePicker_Birthday)
            .showTitle(true)
            .showDaySpinner(true)
            .defaultDate(year, month, day)
            .minDate(minYear, 0, 1)
            .maxDate(maxYear, 11, 31)
            .build()

        // The buttons are coloured after show(), because the dialog's buttons exist once it has
        // been shown.
        dialog.show().apply {
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getAppColor(R.color.colorPrimary))
            dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getAppColor(R.color.colorPrimary))
        }
        // Setting the flag before requesting focus makes the birthdate focus handler consume it
        // instead of reopening the picker.
        dialog.setOnDismissListener {
            isClearingBirthDateInput = true
            etBirthdate?.requestFocus()
        }
    }

    /**
     * Request form of the birthdate, yyyy-MM-dd, the same pattern fillAccountInfo parses.
     */
    private val selectedBirthDate: String
        get() {
            return dateFormatter.format("yyyy-MM-dd", selectedDate)
        }

    /**
     * The reverse of getSalutation. The field text is compared with the translated male and female
     * labels, and any other text, including an empty field, maps to "".
     */
    private val selectedSalutationKey: String?
        get() {
            return when (etSalutation?.text.toString()) {
                getTranslation("9502.WhyNot_FormPlaceholderSalutationMale") -> SALUTATION_KEY_MALE
                getTranslation("9503.WhyNot_FormPlaceholderSalutationFemale") -> SALUTATION_KEY_FEMALE
                else -> ""
            }
        }

    private fun getSalutation(key: String): String? {
        return when (key) {
            SALUTATION_KEY_MALE -> getTranslation("9502.WhyNot_FormPlaceholderSalutationMale")
            SALUTATION_KEY_FEMALE -> getTranslation("9503.WhyNot_FormPlaceholderSalutationFemale")
            else -> ""
        }
    }

    /**
     * Rebuilt from the current field contents on every read, so it reflects edits made up to the
     * moment of submission.
     */
    private val accountRequest: AccountRequest
        get() {
            return AccountRequest(
                etName?.text.toString(),
                etEmail?.text.toString(),
                selectedSalutationKey,
                selectedBirthDate,
                PhoneNumberRequest(
                    etPhoneNumber?.text.toString(),
                    etCountryCode?.text.toString()
                )
            )
        }

    /**
     * Only a cancellation request acts, by deleting the cart; any other answer from the dialog
     * leaves the screen as it is.
     */
    private fun showPaymentAlert() {
        val alert = PaymentDialog(this) { isPaymentCancellationRequest, _ ->
            if (isPaymentCancellationRequest) {
                deleteCart()
            }
        }
        alert.show()
    }

    /**
     * Account first, then payment. A failed patch maps violations onto the matching fields when
     * there are any; otherwise a generic error is shown. A successful patch pays the cart. A blank
     * external URL ends the flow without opening anything.
     */
    private fun proceedWithPayment() {
        showLoading()
        updateAccountInfo { accountResource ->
            hideLoading()
            if (!accountResource.requestFailed) {
                payCart { paymentResponse ->
                    pollingCoroutineScope?.cancel()
                    pollingCoroutineScope = null
                    if (!paymentResponse.requestFailed) {
                        hideLoading()
                        if (paymentResponse.data.attributes.externalUrl.isNotBlank()) {
                            intentLauncher.launchBrowser(paymentResponse.data.attributes.externalUrl)
                            mustShowPendingPaymentView = true
                        }
                    } else {
                        handleErrorResponse(paymentResponse)
                    }
                }
            } else {
                hideLoading()
                accountResource.errorResponse?.let { errorResponse ->
                    if (errorResponse.violations.isNotEmpty()) {
                        handleViolations(errorResponse.violations)
                    } else {
                        handleErrorResponse(accountResource)
                    }
                } ?: handleErrorResponse(accountResource)
            }
        }
    }

    /**
     * Closes the screen at once when there is no account data or no created cart. A cart with an
     * empty id does nothing, so the screen stays open. Otherwise the cart is deleted, and the
     * screen closes on success or shows the error on failure.
     */
    private fun deleteCart() {
        accountInfoData?.apply {
            createCartResponse?.let { cartResponse ->
                if (cartResponse.data.attributes.id != "") {
                    showLoading()
                    if (::cartViewModel.isInitialized) {
                        cartViewModel.deleteCart(cartResponse.data.attributes.id).observeOnce(this@BookingAccountInfoActivity) {
                            hideLoading()
                            if (!it.requestFailed) {
                                finish()
                            } else {
                                handleErrorResponse(it)
                            }
                        }
                    } else {
                        hideLoading()
                    }
                }
            } ?: finish()
        } ?: finish()
    }

    /**
     * The deviceRef preference identifies the account to patch. When the view model is not
     * initialized, callback is never called.
     */
    private fun updateAccountInfo(callback: (AccountResource) -> Unit) {
        val deviceRef = pref.getString("deviceRef")
        val request = accountRequest
        if (::bookingAccountViewModel.isInitialized) {
            bookingAccountViewModel.patchAccount(deviceRef, request).observeOnce(this@BookingAccountInfoActivity) { result ->
                callback(result)
            }
        }
    }

    /**
     * When there is no created cart or the view model is not initialized, callback is never
     * called.
     */
    private fun payCart(callback: (CartResponse) -> Unit) {
        accountInfoData?.apply {
            createCartResponse?.let {
                if (::cartViewModel.isInitialized) {
                    cartViewModel.payCart(it.data.attributes.id).observeOnce(this@BookingAccountInfoActivity) { cartResponse ->
                        callback(cartResponse)
                    }
                }
            }
        }
    }

    private fun handleViolations(violations: ArrayList<ViolationResource>) {
        for (violation in violations) {
            handleViolation(violation)
        }
    }

    /**
     * Each server property path maps to one field's error text. Unknown paths are ignored, and
     * errors clear again once the user types in that field.
     */
    private fun handleViolation(violation: ViolationResource) {
        when (violation.propertyPath) {
            "salutation" -> tilSalutation?.error = violation.title
            "date_of_birth" -> tilBirthdate?.error = violation.title
            "phone_number" -> tilPhoneNumber?.error = violation.title
            "name" -> tilName?.error = violation.title
            "email" -> tilEmail?.error = violation.title
            "country_code" -> tilCountryCode?.error = violation.title
        }
    }

    /**
     * Hiding the back arrow leaves the close button as the on-screen way out, and it opens the
     * same payment alert. Clearing mustShowPendingPaymentView at the end stops later onResume
     * calls from setting the view up again.
     */
    private fun showPendingPaymentView() {
        pendingPaymentView?.visible()
        toolbarLeftIconImageView?.gone()
        toolbarTitleTextView?.text = getTranslation("9949.WhyNot_paymentPendingNavigationBarTitle")
        pendingPaymentTitle?.text = getTranslation("9950.WhyNot_paymentPendingTitle")
        pendingPaymentMessage?.text = getTranslation("9951.WhyNot_paymentPendingMessage")
        buttonTitle?.text = getTranslation("9952.WhyNot_paymentPendingButtonTitle")
        closeButton?.let {
            val rightMargin = it.resources.getDimension(R.dimen.default_spacing_1_0x).toInt()
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = rightMargin
            it.visible()
            it.setOnClickListener {
               showPaymentAlert()
            }
        }
        mustShowPendingPaymentView = false
    }

    /**
     * Static state shared across instances. accountInfoData must hold data before onCreate for the
     * form to be filled and the cart to be paid, polled or deleted. onDestroy clears both fields
     * unless the activity is being recreated for a configuration change.
     */
    companion object {
        const val SALUTATION_KEY_FEMALE = "female"
        const val SALUTATION_KEY_MALE = "male"
        var visible = false
        var accountInfoData: AccountInfoData? = null
    }
}
