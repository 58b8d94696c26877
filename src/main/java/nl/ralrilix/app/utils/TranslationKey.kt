/*
 * Holds the keys of translated UI texts as string constants, grouped by screen or dialog under
 * section comments. Each value is a number, a dot and a name; most names start with WhyNot_, while
 * the language keys start with App_. Being const, the strings are inlined into the code that reads
 * them, so a changed value reaches callers only when they are recompiled. Some constants share a
 * value and so resolve to the same text.
 */
package nl.ralrilix.app.utils

/**
 * Declared as an object with only const members, so keys are read as TranslationKey.NAME without
 * creating an instance, and it holds no state.
 */
object TranslationKey {

    const val MAIN_TITLE_TOP = "9268.WhyNot_MainTitleTop"
    const val MAIN_TITLE_BOTTOM = "9269.WhyNot_MainTitleBottom"
    const val MAIN_MESSAGE_TOP = "9273.WhyNot_MainMessageTop"
    const val MAIN_MESSAGE_BOTTOM = "9272.WhyNot_MainMessageBottom"
    /**
     * This value has a second dot, after Detail, so splitting it at the last dot would not give
     * the same number and name as splitting at the first.
     */
    const val DETAIL_SHOW_MORE_LOCATIONS = "8968.WhyNot_Detail.showMoreLocations"
    /**
     * Casing after WhyNot_ varies from key to key, as with the lowercase title here versus
     * MainTitleTop above, so copy keys exactly instead of normalising their case.
     */
    const val TITLE_LIST_OTHER_HOTELS = "8967.WhyNot_titleListOtherHotels"
    /**
     * Singular and plural forms are separate keys, and nothing in this object picks one, so a
     * count such as 1 or 3 has to be mapped to the right constant where the text is built.
     */
    const val PERSON_SINGULAR = "9672.WhyNot_personSingular"
    const val PERSON_PLURAL = "9673.WhyNot_personPlural"
    const val BUTTON_LEARN_MORE = "8966.WhyNot_buttonLearnMore"
    const val OVERALL_BUTTON_SHOW_MORE = "9542.WhyNot_OverallButtonShowMore"
    const val OVERALL_ALERT_ALLOW_LOCATION_TITLE = "9545.WhyNot_OverallAlertAllowLocationTitle"
    const val OVERALL_ALERT_ALLOW_LOCATION_MESSAGE = "9546.WhyNot_OverallAlertAllowLocationMessage"
    /**
     * The submit and back button keys end in Submitbutton and Backbutton, with a lowercase b,
     * unlike the capitalised Button in most other keys.
     */
    const val OVERALL_ALERT_ALLOW_LOCATION_SUBMIT_BUTTON = "9548.WhyNot_OverallAlertAllowLocationSubmitbutton"
    const val OVERALL_ALERT_ALLOW_LOCATION_BACK_BUTTON = "9547.WhyNot_OverallAlertAllowLocationBackbutton"
    const val LANDING_MAIN_TITLE = "9605.WhyNot_LandingMainTitle"
    const val FOOTER_LAST_HOTEL = "9550.WhyNot_FooterLastHotel"
    const val SEARCH_BAR_PLACEHOLDER_CITY = "9733.WhyNot_searchBarPlaceholderCity"
    /**
     * The constant names say NIGHT while the keys say Nights, so search by the key text when
     * tracing a translation.
     */
    const val BOOKING_SUMMARY_NIGHT_PLURAL = "9749.WhyNot_BookingSummaryNightsPlural"
    const val BOOKING_SUMMARY_NIGHT_SINGLE = "9750.WhyNot_BookingSummaryNightsSingle"


    // DRAWER
    const val DRAWER_LIST_TITLE = "9595.WhyNot_DrawerListTitle"
    /**
     * The constant puts DONE before BUTTON, while the key reads DrawerButtonDone.
     */
    const val DRAWER_DONE_BUTTON = "10167.WhyNot_DrawerButtonDone"

    // Overall Alert
    const val OVERALL_ALERT_DEFAULT_BUTTON_OK = "9755.WhyNot_AlertDefaultButtonOk"

    // Alert
    const val NO_INTERNET_BUTTON = "9592.WhyNot_NoInternetButton"
    const val NO_INTERNET_MESSAGE = "9593.WhyNot_NoInternetMessage"
    const val NO_INTERNET_TITLE = "9594.WhyNot_NoInternetTitle"
    /**
     * The no-internet and server-not-responding groups each have a button, message, title and
     * screen-level title. Here the screen one is named NAVIGATION_BAR_TITLE, although its key,
     * like the server one, says ScreenTitle.
     */
    const val NO_INTERNET_NAVIGATION_BAR_TITLE = "9591.WhyNot_NoInternetScreenTitle"

    const val SERVER_NOT_RESPONDING_BUTTON = "9589.WhyNot_ServerNotRespondingButton"
    const val SERVER_NOT_RESPONDING_MESSAGE = "9587.WhyNot_ServerNotRespondingMessage"
    const val SERVER_NOT_RESPONDING_TITLE = "9588.WhyNot_ServerNotRespondingTitle"
    const val SERVER_NOT_RESPONDING_SCREEN_TITLE = "9590.WhyNot_ServerNotRespondingScreenTitle"

    /**
     * These keys share the AlertDefault naming with OVERALL_ALERT_DEFAULT_BUTTON_OK, which sits
     * under the Overall Alert comment above instead of here.
     */
    const val ALERT_DEFAULT_ERROR_TITLE = "9754.WhyNot_AlertDefaultErrorTitle"
    const val ALERT_DEFAULT_ERROR_MESSAGE = "9753.WhyNot_AlertDefaultErrorMessage"

    /**
     * The SOLD_OUT_ALERT keys further down are different strings that add All after
     * NoAvailability, so these and those resolve to separate texts.
     */
    const val ALERT_NO_AVAILABILITY_TITLE = "9921.WhyNot_AlertNoAvailabilityTitle"
    const val ALERT_NO_AVAILABILITY_MESSAGE = "9922.WhyNot_AlertNoAvailabilityMessage"
    const val ALERT_NO_AVAILABILITY_BUTTON = "9923.WhyNot_AlertNoAvailabilityButton"

    const val ALERT_CUSTOMER_SERVICE_CALL_ERROR_TITLE = "9596.WhyNot_AlertCustomerServiceCallErrorTitle"
    const val ALERT_CUSTOMER_SERVICE_CALL_ERROR_MESSAGE = "9597.WhyNot_AlertCustomerServiceCallErrorMessage"
    const val ALERT_CUSTOMER_SERVICE_CALL_ERROR_BUTTON = "9598.WhyNot_AlertCustomerServiceCallErrorButton"

    /**
     * The title and message keys say Mail, while the button key says Email; every value has to be
     * copied as written, since no part of it is derived from the constant name.
     */
    const val ALERT_CUSTOMER_SERVICE_EMAIL_ERROR_TITLE = "9599.WhyNot_AlertCustomerServiceMailErrorTitle"
    const val ALERT_CUSTOMER_SERVICE_EMAIL_ERROR_MESSAGE = "9600.WhyNot_AlertCustomerServiceMailErrorMessage"
    const val ALERT_CUSTOMER_SERVICE_EMAIL_ERROR_BUTTON = "9601.WhyNot_AlertCustomerServiceEmailErrorButton"

    const val ALERT_CUSTOMER_SERVICE_WHATSAPP_ERROR_TITLE = "9602.WhyNot_AlertCustomerServiceWhatsAppErrorTitle"
    const val ALERT_CUSTOMER_SERVICE_WHATSAPP_ERROR_MESSAGE = "9603.WhyNot_AlertCustomerServiceWhatsAppErrorMessage"
    const val ALERT_CUSTOMER_SERVICE_WHATSAPP_ERROR_BUTTON = "9604.WhyNot_AlertCustomerServiceWhatsAppErrorButton"


    // OEPSIE
    const val OEPSIE_MESSAGE = "9585.WhyNot_OopsieMessage"
    /**
     * The constants are named OEPSIE while their keys say Oopsie, so a text search for one
     * spelling will miss the other.
     */
    const val OEPSIE_REFRESH_BUTTON = "9586.WhyNot_OopsieRefreshButton"

    // MENU TAB BAR
    const val MENU_TAB_BAR_DISCOVER = "9405.WhyNot_MenuTabBarDiscover"
    const val MENU_TAB_BAR_SEARCH = "9417.WhyNot_MenuTabBarSearch"
    const val MENU_TAB_BAR_BOOKINGS = "9406.WhyNot_MenuTabBarBookings"
    const val MENU_TAB_BAR_MENU = "9407.WhyNot_MenuTabBarMenu"

    // CUSTOMER SERVICE
    const val HEADER_TITLE_CUSTOMER_SERVICE = "9408.WhyNot_HeaderTitleCustomerService"

    // RESERVATIONS
    const val RESERVATIONS_EMPTY_STATE_TITLE = "9419.WhyNot_ReservationsEmptyStateTitle"
    const val RESERVATIONS_EMPTY_STATE_MESSAGE = "9420.WhyNot_ReservationsEmptyStateMessage"
    const val RESERVATIONS_EMPTY_STATE_BUTTON = "9421.WhyNot_ReservationsEmptyStateButton"
    const val RESERVATIONS_DRAWER_TITLE = "9422.WhyNot_ReservationsDrawerTitle"
    /**
     * The constant uses singular RESERVATION, while the key uses plural Reservations.
     */
    const val RESERVATION_SEND_BUTTON = "9427.WhyNot_ReservationsSendButton"

    // DEAL DETAILS
    const val DEAL_DETAILS_HEADER_TITLE_RESERVATIONS = "9418.WhyNot_HeaderTitleReservations"
    const val DEAL_DETAILS_TAB_LOCATION = "9433.WhyNot_DealDetailsTabLocation"
    const val DEAL_DETAILS_TAB_AVAILABILITY = "9983.WhyNot_DealDetailsTabAvailability"
    const val DEAL_DETAILS_HEADER_TAB_IMAGE = "9434.WhyNot_DealDetailsTabImage"
    const val DEAL_DETAILS_HEADER_TAB_REVIEW = "9435.WhyNot_DealDetailsTabReviews"
    /**
     * Despite HEADER in its name, this is a tab key with the same value as
     * DEAL_DETAILS_TAB_LOCATION; DEAL_DETAILS_HEADER_TITLE_LOCATION is the separate header key.
     */
    const val DEAL_DETAILS_HEADER_TAB_LOCATION = "9433.WhyNot_DealDetailsTabLocation"
    const val DEAL_DETAILS_HEADER_TITLE_IMAGE = "9437.WhyNot_DealDetailsHeaderTitleImage"
    const val DEAL_DETAILS_HEADER_TITLE_LOCATION = "9436.WhyNot_DealDetailsHeaderTitleLocation"
    const val DEAL_DETAILS_HEADER_TITLE_REVIEWS = "9438.WhyNot_DealDetailsHeaderTitleReviews"
    const val DEAL_DETAILS_HEADER_TITLE_AVAILABILITY = "9982.WhyNot_DealDetailsHeaderTitleAvailability"

    // SEARCH DATA
    const val SEARCH_DATA_HEADER_SCREEN = "9534.WhyNot_SearchDataHeaderScreen"
    /**
     * The constant splits PLACE_HOLDER, while the key reads Placeholder as one word.
     */
    const val SEARCH_DATA_CITY_PLACE_HOLDER = "9535.WhyNot_SearchDataCityPlaceholder"
    const val SEARCH_DATA_BUTTON_TITLE = "9536.WhyNot_SearchDataButtonTitle"
    const val SEARCH_DATA_EMPTY_STATE_MESSAGE = "9623.WhyNot_SearchDataEmptyStateMessage"
    const val SEARCH_DATA_BUTTON_IN_MY_AREA = "9541.WhyNot_SearchDataButtonInMyArea"

    // DISCOVER
    const val DICOVER_HOTELS_TITLE = "9648.WhyNot_DiscoverHotelsInCity"

    // --- BOOKING OVERVIEW ---
    const val BOOKING_OVERVIEW_BUTTON_CAPTION = "9530.WhyNot_BookingOverviewButtonCaption"
    const val BOOKING_OVERVIEW_BUTTON_TITLE = "9529.WhyNot_BookingOverviewButtonTitle"
    /**
     * Adults and rooms each come as a single and a plural key, and one has to be picked by count:
     * 1 adult takes the single key and 2 adults the plural.
     */
    const val LABEL_NUMBER_OF_ADULTS_SINGLE = "9524.WhyNot_LabelNumberOfAdultsSingle"
    const val LABEL_NUMBER_OF_ADULTS_PLURAL = "9525.WhyNot_LabelNumberOfAdultsPlural"
    const val LABEL_NUMBER_OF_ROOMS_SINGLE = "9526.WhyNot_LabelNumberOfRoomsSingle"
    const val LABEL_NUMBER_OF_ROOMS_PLURAL = "9527.WhyNot_LabelNumberOfRoomsPlural"
    const val TOTAL_AMOUNT_TO_PAY = "9528.WhyNot_TotalAmountToPay"
    const val HEADER_TITLE_BOOKING_OVERVIEW = "9523.WhyNot_HeaderTitleBookingOverview"


    // --- BOOK BUTTON ---
    const val BOOK_BUTTON_CAPTION = "9930.WhyNot_BookButtonCaption"
    const val BOOK_BUTTON_CALCULATING_PRICE = "10022.WhyNot_BookButtonCalculatingPrice"
    /**
     * Holds the same value as DEAL_DETAILS_BUTTON_TITLE_SOLD_OUT, and its key names the
     * DealDetails button, although the constant sits under BOOK BUTTON.
     */
    const val BOOK_BUTTON_SOLD_OUT_TITLE = "10085.WhyNot_DealDetailsButtonTitleSoldOut"
    const val DAY_UNAVAILABLE_PRICE_LABEL = "10023.WhyNot_DayUnavailablePriceLabel"

    // --- DATE NO PREFERENCE ---
    const val DATE_NO_PREFERENCE_BUTTON_TITLE = "9940.WhyNot_dateNoPreferenceButtonTitle"
    const val DEAL_DETAILS_DATE_NO_PREFERENCE_LABEL = "9939.WhyNot_dateNoPreferenceLabel"
    const val DEAL_DETAILS_DATE_RANGE_LABEL = "9999.WhyNot_dealDetailsDateRangeLabel"

    // --- CANCEL PAYMENT OVERALL POPUP ---
    const val CANCEL_PAYMENT_ALERT_CANCEL_BUTTON_TITLE = "9947.WhyNot_cancelPaymentAlertCancelButtonTitle"
    const val CANCEL_PAYMENT_ALERT_BACK_BUTTON_TITLE = "9948.WhyNot_cancelPaymentAlertBackButtonTitle"
    const val CANCEL_PAYMENT_ALERT_MESSAGE = "9946.WhyNot_cancelPaymentAlertMessage"
    /**
     * Its key is cancelPaymentAlertTitle, so despite the PAYMENT_PAYMENT name it is the title of
     * the cancel-payment popup in this group.
     */
    const val PAYMENT_PAYMENT_ALERT_TITLE = "9945.WhyNot_cancelPaymentAlertTitle"

    // --- SOLD OUT ALERT ---
    const val SOLD_OUT_ALERT_TITLE = "10088.WhyNot_AlertNoAvailabilityAllTitle"
    const val SOLD_OUT_ALERT_MESSAGE = "10089.WhyNot_AlertNoAvailabilityAllMessage"
    const val SOLD_OUT_ALERT_BUTTON = "10090.WhyNot_AlertNoAvailabilityAllButton"

    // --- NEARBY HOTEL DEALS ---
    const val NEARBY_HOTEL_DEALS_SECTION_TITLE = "10030.WhyNot_NearbyHotelDealsSectionTitle"

    // DEAL DETAILS BUTTON
    const val DEAL_DETAILS_BUTTON_TITLE = "9568.WhyNot_DealDetailsButtonTitle"
    /**
     * Holds the same string as BOOK_BUTTON_SOLD_OUT_TITLE, so both constants produce one
     * translation.
     */
    const val DEAL_DETAILS_BUTTON_TITLE_SOLD_OUT = "10085.WhyNot_DealDetailsButtonTitleSoldOut"

    // ARRANGEMENT
    const val ARRANGEMENT_TAB_TITLE = "11022.WhyNot_DealDetailsTabArrangement"
    const val DEAL_DETAILS_HEADER_ARRANGEMENT_PLURAL = "11022.WhyNot_DealDetailsTabArrangementPlural"
    const val DEAL_DETAILS_HEADER_ARRANGEMENT_SINGLE = "11035.WhyNot_DealDetailsTabArrangementSingle"
    /**
     * The value is split across two lines only for width; it is one string literal with no
     * concatenation.
     */
    const val ARRANGEMENT_SECTION_TITLE =
        "11023.WhyNot_DealDetailsHeaderTitleArrangement"

    // SOLD OUT ARRANGEMENT
    const val ARRANGEMENT_ALERT_SOLD_OUT_TITLE = "11026.WhyNot_DealDetailsSoldOutMultiDealAlertTitle"
    /**
     * These keys name a MultiDeal sold-out alert and are distinct from the SOLD_OUT_ALERT and
     * ALERT_NO_AVAILABILITY keys above.
     */
    const val ARRANGEMENT_ALERT_SOLD_OUT_MESSAGE = "11027.WhyNot_DealDetailsSoldOutMultiDealAlertMessage"
    const val ARRANGEMENT_ALERT_SOLD_OUT_BUTTON = "11028.WhyNot_DealDetailsSoldOutMultiDealAlertButton"

    // FORCE UPDATE
    const val FORCE_UPDATE_ALERT_TITLE = "10015.WhyNot_ForceUpdateAlertTitle"
    const val FORCE_UPDATE_ALERT_MESSAGE = "10016.WhyNot_ForceUpdateAlertMessage"
    const val FORCE_UPDATE_ALERT_BUTTON = "10017.WhyNot_ForceUpdateAlertButton"

    // SOFT UPDATE BANNER
    const val UPDATE_APP_BANNER_TITLE = "10018.WhyNot_UpdateAppBannerTitle"
    /**
     * Holds the same value as UPDATE_APP_BANNER_TITLE, so either constant yields the one banner
     * title.
     */
    const val SOFT_UPDATE_BANNER_TITLE = "10018.WhyNot_UpdateAppBannerTitle"

    // PENDING PAYMENT
    const val PAYMENT_PENDING_NAVIGATION_BAR_TITLE = "9949.WhyNot_paymentPendingNavigationBarTitle"
    const val PAYMENT_PENDING_TITLE = "9950.WhyNot_paymentPendingTitle"
    const val PAYMENT_PENDING_MESSAGE = "9951.WhyNot_paymentPendingMessage"
    const val PAYMENT_PENDING_BUTTON_TITLE = "9952.WhyNot_paymentPendingButtonTitle"
    const val PAYMENT_PENDING_BUTTON_CAPTION = "9953.WhyNot_paymentPendingButtonCaption"

    // CART ALREADY PAYED
    const val CART_ALREADY_PAYED_ALERT_TITLE = "9956.WhyNot_cartAlreadyPayedAlertTitle"
    const val CART_ALREADY_PAYED_ALERT_MESSAGE = "9957.WhyNot_cartAlreadyPayedAlertMessage"
    const val CART_ALREADY_PAYED_ALERT_BUTTON_TITLE = "9958.WhyNot_cartAlreadyPayedAlertButtonTitle"

    // CART CANCELLED
    const val CART_CANCELLED_ALERT_TITLE = "9959.WhyNot_cartCancelledAlertTitle"
    const val CART_CANCELLED_ALERT_MESSAGE = "9960.WhyNot_cartCancelledAlertMessage"
    const val CART_CANCELLED_ALERT_BUTTON = "9961.WhyNot_cartCancelledAlertButton"

    // Search bar
    const val SEARCH_BAR_PLACE_HOLDER_HOTEL = "9734.WhyNot_searchBarPlaceholderHotel"
    /**
     * These extend the searchBarPlaceholder key family, whose city member,
     * SEARCH_BAR_PLACEHOLDER_CITY, is declared near the top without the underscore in PLACEHOLDER.
     */
    const val SEARCH_BAR_PLACE_HOLDER_INSPIRATION = "9735.WhyNot_searchBarPlaceholderInspiration"
    const val SEARCH_BAR_TITLE = "9662.WhyNot_SearchBarTitle"

    // Inspiration
    const val INSPIRATION_PRICE = "10091.WhyNot_InspirationPrice"

    // Discover
    const val DISCOVER_TITLE = "9649.WhyNot_DiscoverTitel"

    // menu
    const val ABOUT_APP_HEADER_TITLE = "9758.WhyNot_HeaderTitleAboutApp"

    // languages
    const val TRANSLATE_APP_LANGUAGE_SELECT_DUTCH = "5352.App_languageSelectDutch"
    /**
     * These keys use App_ after the dot instead of WhyNot_; together with the Dutch key above,
     * they make five language keys.
     */
    const val TRANSLATE_APP_LANGUAGE_SELECT_BELGIAN = "5353.App_languageSelectBelgian"
    const val TRANSLATE_APP_LANGUAGE_SELECT_GERMAN = "5354.App_languageSelectGerman"
    const val TRANSLATE_APP_LANGUAGE_SELECT_FRENCH = "5355.App_languageSelectFrench"
    const val TRANSLATE_APP_LANGUAGE_SELECT_ENGLISH = "5356.App_languageSelectEnglish"

    // --- BOOKING ACCOUNT INFO ---
    const val BOOKING_ACCOUNT_INFO_SALUTATION_PLACEHOLDER = "9501.WhyNot_FormPlaceholderSalutation"
    /**
     * The male and female salutations drop the BOOKING_ACCOUNT_INFO prefix in their constant
     * names, but their keys extend FormPlaceholderSalutation from the placeholder key above.
     */
    const val SALUTATION_MALE = "9502.WhyNot_FormPlaceholderSalutationMale"
    const val SALUTATION_FEMALE = "9503.WhyNot_FormPlaceholderSalutationFemale"
    const val BOOKING_ACCOUNT_INFO_NAME_PLACEHOLDER = "9504.WhyNot_FormPlaceholderName"
    const val BOOKING_ACCOUNT_INFO_DATE_OF_BIRTH_PLACEHOLDER = "9506.WhyNot_FormPlaceholderDateOfBirth"
    const val BOOKING_ACCOUNT_INFO_PHONE_NUMBER_PLACEHOLDER = "9507.WhyNot_FormPlaceholderPhoneNumber"
    const val BOOKING_ACCOUNT_INFO_EMAIL_PLACEHOLDER = "9508.WhyNot_FormPlaceholderEmail"
    const val BOOKING_ACCOUNT_INFO_COUNTRY_CODE_PLACEHOLDER = "9829.WhyNot_FormPlaceholderCountryCode"
    const val BOOKING_ACCOUNT_INFO_TITLE = "9509.WhyNot_HeaderTitleBookingDetails"
    const val BOOKING_DETAILS_DRAWER_TITLE_SALUTION = "9510.WhyNot_BookingDetailsDrawerTitleSalution"
    const val BOOKING_DETAILS_DRAWER_TITLE_LAND_CODE = "9511.WhyNot_BookingDetailsDrawerTitleLandcode"
    const val BOOKING_ACCOUNT_INFO_BUTTON_TITLE = "9512.WhyNot_BookingDetailsButtonTitle"
    const val BOOKING_ACCOUNT_INFO_BUTTON_CAPTION = "9513.WhyNot_BookingDetailsButtonCaption"
    /**
     * BOOKING_DETAIL here is singular, unlike the BOOKING_DETAILS drawer titles above, so
     * autocomplete on one prefix will not list every drawer title.
     */
    const val BOOKING_DETAIL_DRAWER_TITLE_BIRTH_DATE = "9514.WhyNot_BookingDetailsDrawerTitleBirthdate"

    // Choose language
    const val CHOOSE_LANGUAGE_DRAWER_TITLE = "9416.WhyNot_ChooseLanguageDrawerTitle"
}
