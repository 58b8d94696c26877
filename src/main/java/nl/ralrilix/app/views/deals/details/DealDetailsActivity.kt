/*
 * Shows one deal's details on a single scrolling screen: an image pager, rating and stars, price,
 * a location map with distances, photo tiles, paged reviews, an HTML description, an arrangement
 * list and an availability calendar with a room and people selector, ending in a booking button.
 * The deal comes from shared companion state that has to be set before launch. Without it,
 * onCreate finishes at once; with it, onCreate sets up view models, looks up views, binds data and
 * attaches the scroll listener, in that order. Two tab bars mirror each other, one inside the
 * content and one as a floating header. Scrolling selects the tab of the section in view, and
 * tapping a tab scrolls to its section; flags and a short timer keep the two directions from
 * fighting. Calendar and room callbacks drive availability and average price requests through view
 * models, each response observed once, and a changed date range is written back to the client
 * settings when the screen pauses.
 */
package nl.ralrilix.app.views.deals.details

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import java.util.Calendar
import java.util.Date
import nl.ralrilix.app.R
import nl.ralrilix.app.base.activities.BaseActivity
import nl.ralrilix.app.elements.dialog.CustomDialog
import nl.ralrilix.app.elements.dialog.DateRangeNotAvailableDialog
import nl.ralrilix.app.extensions.dp
import nl.ralrilix.app.extensions.observeOnce
import nl.ralrilix.app.extensions.removeSpacing
import nl.ralrilix.app.extensions.retrieveAddress
import nl.ralrilix.app.extensions.toCalendar
import nl.ralrilix.app.extensions.toDate
import nl.ralrilix.app.extensions.toYearMonthDateFormat
import nl.ralrilix.app.extensions.asOneLine
import nl.ralrilix.app.extensions.loadHtml
import nl.ralrilix.app.extensions.setDealDetailSuggestionProperties
import nl.ralrilix.app.extensions.strikeThrough
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.extensions.invisible
import nl.ralrilix.app.extensions.isFullyVisible
import nl.ralrilix.app.extensions.isGone
import nl.ralrilix.app.extensions.isVisible
import nl.ralrilix.app.extensions.setBackgoundTintList
import nl.ralrilix.app.extensions.getPhotoUIComponent
import nl.ralrilix.app.models.account.AccountData
import nl.ralrilix.app.models.arrangements.Arrangement
import nl.ralrilix.app.models.arrangements.ArrangementAttributes
import nl.ralrilix.app.models.arrangements.ArrangementResponse
import nl.ralrilix.app.models.availability.AvailabilityRequest
import nl.ralrilix.app.models.availability.DealAvailabilityResponse
import nl.ralrilix.app.models.badge.Badge
import nl.ralrilix.app.models.cart.CartResponse
import nl.ralrilix.app.models.cart.CreateCartRequest
import nl.ralrilix.app.models.client.settings.ClientSettingDateRange
import nl.ralrilix.app.models.client.settings.ClientSettingPatchResponse
import nl.ralrilix.app.models.client.settings.ClientSettingRequest
import nl.ralrilix.app.models.date.range.DateRangeRequest
import nl.ralrilix.app.models.deal.dealModel.DealAttributes
import nl.ralrilix.app.models.deal.dealModel.DealData
import nl.ralrilix.app.models.deal.details.ReviewData
import nl.ralrilix.app.models.location.Location
import nl.ralrilix.app.models.price.AveragePriceRequest
import nl.ralrilix.app.models.price.AveragePriceResponse
import nl.ralrilix.app.modules.api_call.modules.main.resources.onboarding.AlertItem
import nl.ralrilix.app.modules.clientSetting.ClientSetting
import nl.ralrilix.app.modules.font.handler.FontHandler
import nl.ralrilix.app.modules.view_models.ArrangementViewModel
import nl.ralrilix.app.modules.view_models.AvailabilityViewModel
import nl.ralrilix.app.modules.view_models.AveragePriceViewModel
import nl.ralrilix.app.modules.view_models.CartViewModel
import nl.ralrilix.app.utils.NonScrollableRecyclerView
import nl.ralrilix.app.view_modules.deals.details.ReviewsViewModel
import nl.ralrilix.app.views.arrangements.ArrangementsAdapter
import nl.ralrilix.app.views.booking.account_info.BookingAccountInfoViewModel
import nl.ralrilix.app.views.deals.details.adapters.ImagePreviewAdapter
import nl.ralrilix.app.views.deals.details.adapters.ReviewAdapter
import nl.ralrilix.app.views.fragments.CalendarModuleFragment
import nl.ralrilix.app.views.fragments.people_room_module.RoomPeopleSelectionCallback
import nl.ralrilix.app.views.fragments.people_room_module.RoomPeopleSelectionModuleFragment
import nl.ralrilix.app.views.general.tabs.OnTabSelectedCallback
import nl.ralrilix.app.views.map.MapViewFragment
import nl.ralrilix.calendarlibrary.interfaces.CalendarViewCallback
import nl.ralrilix.calendarlibrary.modules.DateRangeHolder

/**
 * Acts as its own listener for tab changes, clicks, calendar range and load-more events and room
 * count changes, so each of these callbacks lands in a method of this class.
 */
class DealDetailsActivity :
	BaseActivity(R.layout.activity_deal_details),
	OnTabSelectedCallback,
	View.OnClickListener,
	CalendarViewCallback,
	RoomPeopleSelectionCallback {

	private var ratingSection: LinearLayout? = null
	private var ratingText: TextView? = null
	private var ratingLabel: TextView? = null
	private var ratingReview: TextView? = null
	private var mainView: ConstraintLayout? = null
	lateinit var reviewsViewModel: ReviewsViewModel
	lateinit var availabilityViewModel: AvailabilityViewModel
	lateinit var cartViewModel: CartViewModel
	lateinit var averagePriceViewModel: AveragePriceViewModel
	lateinit var bookingAccountInfoViewModel: BookingAccountInfoViewModel
	/**
	 * Read once when the instance is constructed, from the companion response, so that response
	 * has to be filled before the activity is created; later changes to it do not reach this list.
	 */
	private var arrangements: ArrayList<Arrangement> =
		arrangementResponse.arrangementCollection.attributes.arrangementCollectionData.arrangements

	private var mainTabLayout: TabLayout? = null
	private var headerTabLayout: ConstraintLayout? = null
	private var itemTabLayout: ConstraintLayout? = null
	private var headerTitle: TextView? = null
	private var photoSectionTitle: TextView? = null
	private var infoHeaderText: TextView? = null
	private var locationHeaderTitle: TextView? = null
	private var toolbarTitle: TextView? = null
	private var averageRatingText: TextView? = null
	private var ratingResultText: TextView? = null
	private var totalReviewAmountText: TextView? = null
	private var bookingButtonTitle: TextView? = null
	private var bookingButtonCaption: TextView? = null
	private var dealBadgeText: TextView? = null
	private var fromPrice: TextView? = null
	private var toPrice: TextView? = null
	private var loadMoreButtonText: TextView? = null
	private var dealTitle: TextView? = null
	private var distanceText: TextView? = null
	private var locationText: TextView? = null
	private var trainDistanceText: TextView? = null
	private var selectedDateTextView: TextView? = null
	/**
	 * When set, calendar reloads after a range change use its list in preference to
	 * initialAvailabilityData.
	 */
	var selectedArrangementAvailability: DealAvailabilityResponse? = null
	/**
	 * Every use goes through a null-checked call, so while it is null the calendar calls in this
	 * class do nothing.
	 */
	var calendarModuleFragment: CalendarModuleFragment? = null
	/**
	 * Read without a check by handleArrangementSelected, showArrangementBottomSheet, createCart,
	 * loadAvailabilityForStartDate, onLoadMore and updateAveragePrice; any of them running before
	 * it is assigned throws UninitializedPropertyAccessException.
	 */
	lateinit var roomPeopleModuleFragment: RoomPeopleSelectionModuleFragment
	/**
	 * Fallback list handed to the calendar on range changes when no arrangement-specific
	 * availability is held.
	 */
	var initialAvailabilityData: DealAvailabilityResponse? = null
	private var dealReviewList: NonScrollableRecyclerView? = null
	private lateinit var reviewListAdapter: ReviewAdapter
	private var toolbarLeftIcon: ImageView? = null
	private var loadMoreButton: LinearLayout? = null
	private var dealBadgeImageView: ImageView? = null
	private var distanceIcon: AppCompatImageView? = null
	private var locationIcon: AppCompatImageView? = null
	/**
	 * Both null means no range is picked; a start without an end means only the first day has been
	 * tapped, which switches reloadAvailability to a start-date request.
	 */
	var reservationStartDate: Date? = null
	var reservationEndDate: Date? = null
	/**
	 * Set by onLoadMore and passed to the calendar as mustUpdateList on its next reload;
	 * didSelectRange clears it after handing it on.
	 */
	var mustReloadAvailability: Boolean = false
	private var reviewShortList: ConstraintLayout? = null
	private var mainPhotoLayout: LinearLayoutCompat? = null
	private var firstPhotoMainLayout: ConstraintLayout? = null
	private var middlePhotoMainLayout: ConstraintLayout? = null
	private var lastPhotoMainLayout: ConstraintLayout? = null
	private var dealBadgeSection: LinearLayout? = null
	private var bookingButton: ConstraintLayout? = null
	private var photoOverView: LinearLayout? = null
	private var locationDetailsSection: LinearLayout? = null
	private var navigationSection: LinearLayout? = null
	private var arrangementsSection: LinearLayout? = null
	private var availabilitySection: LinearLayout? = null
	private var distanceSection: LinearLayout? = null
	private var locationView: LinearLayout? = null
	private var hotelInfoView: View? = null
	private var reviewHeaderView: ConstraintLayout? = null
	private var priceSectionView: LinearLayout? = null
	private var calendarSectionView: FrameLayout? = null
	private var floatingTabLayout: TabLayout? = null
	private var arrangementsTitleTextView: TextView? = null
	private var arrangementsRecyclerView: RecyclerView? = null
	private var imageViewPager: ViewPager? = null
	private var dotIndicator: WormDotsIndicator? = null
	/**
	 * Guards calculateSectionsTopY, so section positions are measured once and measured again only
	 * after shouldUpdateTopYPositions is raised.
	 */
	private var didCalculateTopY = false
	/**
	 * Set by every didSelectRange call, a clearing one included; until then
	 * updateClientSettingsIfNeeded writes nothing.
	 */
	private var didSelectDateRange = false
	/**
	 * While true, the scroll listener stops moving the tab selection, so the smooth scroll after a
	 * tab tap does not reselect the tabs it passes; it is cleared once the scroll reaches the
	 * tapped section.
	 */
	private var userDidSelectTab = false
	/**
	 * Set by updateTabLayout only from the floating bar update, so onTabSelected runs its scroll
	 * step once per selection rather than once per bar.
	 */
	private var lastTabUpdateTask = false
	/**
	 * Index the user tapped, compared with the scroll-derived index to detect arrival at that
	 * section.
	 */
	private var userSelectedTabIndex = 0
	/**
	 * Tab positions in content order. Without reviews the info section takes index 4, which
	 * getTabIndexForScrollY and scrollToDealView both account for.
	 */
	private val TAB_PRICE_INDEX = 0
	private val TAB_AVAILABILITY_INDEX = 1
	private val TAB_LOCATION_INDEX = 2
	private val TAB_PHOTO_INDEX = 3
	private val TAB_REVIEW_INDEX = 4
	private val TAB_INFO_INDEX = 5
	/**
	 * Number of star views that makeAllEmptyStars resets.
	 */
	private val MAXIMUM_AMOUNT_OF_STARS = 5
	/**
	 * Section tops in the scroll view's content coordinates, less a correction;
	 * calculateSectionsTopY fills them and the scroll listener compares them with scrollY.
	 */
	private var arrangementSectionTopY = 0
	private var photoSectionTopY = 0
	private var availabilitySectionTopY = 0
	private var reviewSectionTopY = 0
	private var infoSectionTopY = 0
	private var locationSectionTopY = 0
	/**
	 * Star views are found by resource name, this prefix followed by 1 to 5, for example
	 * rate_star_3.
	 */
	private val RATE_STAR_PREFIX = "rate_star_"
	/**
	 * True after a scroll event that moved more than 1 pixel; false after a smaller move, or 1.5
	 * seconds after the last larger one.
	 */
	private var isScrolling = false
	private var isTimerRunning = false
	/**
	 * Raised whenever the content height changes (reviews arrive, the load-more button toggles,
	 * the calendar gains months), so the next scroll event measures the sections again.
	 */
	private var shouldUpdateTopYPositions = false
	private var toolbarDivider: View? = null
	private var discountSection: LinearLayout? = null
	private var discountTextView: TextView? = null
	private var amountSoldTextView: TextView? = null
	private var companyNameTextView: TextView? = null
	private var locationTextView: TextView? = null
	/**
	 * Room count last seen by onLoadMore, starting at 1.
	 */
	var selectedRooms: Int = 1
	var selectedArrangement: ArrangementAttributes? = null
	var isObservingForAvailability = false

	@SuppressLint("SetTextI18n")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Without a deal nothing below can be bound, so the activity closes before any view work.
		if (dealDetailData == null) {
			finish()
			return
		}
		// Publishes this instance through the companion; onDestroy clears it.
		currentActivity = this
		// The view models have to exist first, because loadReviews, called from
		// initialUIComponents, does nothing unless reviewsViewModel is initialized. setData then
		// fills the views that initialUIComponents found. Inside setData, setArrangementsSection
		// preselects a single arrangement before the client setting request below reads
		// selectedArrangement.
		initializeViewModels()
		initialUIComponents()
		setOnClickListeners()
		setData()
		setScrollListener()
		adjustTopMarginBelowStatusBar(findViewById(R.id.toolbar), mainView)

		// Requests the stored client setting. The handler receives the availability options of the
		// preselected arrangement when there is exactly one, and the deal's options otherwise.
		dealDetailData?.attributes?.let { attributes ->
			getClientSetting(
				ClientSettingHandler(
					availabilityOptions = selectedArrangement?.availabilityOptions ?: attributes.availabilityOptions,
					activity = this,
				),
			)
		}
	}

	override fun onPause() {
		super.onPause()
		// Pausing writes a changed date range to the client settings, with no completion handler.
		updateClientSettingsIfNeeded()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clears the shared deal, so a later launch has to set it again. A configuration change
		// keeps it for the recreated screen.
		if (!isChangingConfigurations) dealDetailData = null
		// Drops the companion reference so it does not keep pointing at a destroyed activity.
		currentActivity = null
	}

	/**
	 * Each provider is scoped to this activity, so the same view model instances come back after a
	 * configuration change.
	 */
	private fun initializeViewModels() {
		reviewsViewModel = ViewModelProvider(this).get(ReviewsViewModel::class.java)
		bookingAccountInfoViewModel = ViewModelProvider(this).get(BookingAccountInfoViewModel::class.java)
		availabilityViewModel = ViewModelProvider(this).get(AvailabilityViewModel::class.java)
		cartViewModel = ViewModelProvider(this).get(CartViewModel::class.java)
		averagePriceViewModel = ViewModelProvider(this).get(AveragePriceViewModel::class.java)
	}

	/**
	 * With zero or one arrangement the arrangement section is hidden, and the price section serves
	 * as the first tab's anchor instead.
	 */
	private fun hasMultipleArrangements(): Boolean {
		return arrangements.size > 1
	}

	/**
	 * Looks up views once and keeps them in the nullable fields. Several included layouts share
	 * the id header_title, so the location, arrangement and info titles are searched inside their
	 * own containers, while headerTitle takes the first match in the whole tree.
	 */
	@SuppressLint("SetTextI18n")
	private fun initialUIComponents() {
		mainView = findViewById(R.id.main_deal_detail_view)
		headerTitle = findViewById(R.id.header_title)
		headerTitle?.text = getTranslation("9433.WhyNot_DealDetailsTabLocation")
		loadMoreButtonText = findViewById(R.id.load_more_button_text)
		loadMoreButtonText?.text = getTranslation("9542.WhyNot_OverallButtonShowMore")
		bookingButtonTitle = findViewById(R.id.button_title_textView)
		bookingButtonCaption = findViewById(R.id.button_caption_textView)
		dealReviewList = findViewById(R.id.deal_review_list)
		loadMoreButton = findViewById(R.id.load_more_button)
		reviewShortList = findViewById(R.id.review_short_content)
		reviewHeaderView = findViewById(R.id.review_header_view)
		toolbarLeftIcon = findViewById(R.id.ib_toolbar_left)
		// The title and the divider belong to the toolbar include, so they are searched inside it.
		toolbarTitle = findViewById<View>(R.id.toolbar)?.findViewById(R.id.tv_toolbar_title_middle)
		dealTitle = findViewById(R.id.deal_title)
		photoSectionTitle = findViewById(R.id.section_photo_title)
		averageRatingText = findViewById(R.id.average_rating_textView)
		ratingResultText = findViewById(R.id.rating_result_textView)
		totalReviewAmountText = findViewById(R.id.total_review_amount_text_view)
		photoOverView = findViewById(R.id.ll_photo_overview)
		bookingButton = findViewById(R.id.booking_button)
		dealBadgeText = findViewById(R.id.tv_tag_label)
		dealBadgeImageView = findViewById(R.id.image_view_badge)
		dealBadgeSection = findViewById(R.id.popular_tag_section)
		ratingSection = findViewById(R.id.rating_section)
		ratingText = findViewById(R.id.tv_rating)
		ratingLabel = findViewById(R.id.tv_rating_label)
		ratingReview = findViewById(R.id.tv_rating_reviews)
		fromPrice = findViewById(R.id.tv_from_price)
		toPrice = findViewById(R.id.tv_price)
		locationDetailsSection = findViewById(R.id.location_details_section)
		locationIcon = findViewById(R.id.ic_location)
		locationText = findViewById(R.id.tv_location)
		distanceText = findViewById(R.id.tv_distance)
		navigationSection = findViewById(R.id.navigation_section)
		distanceSection = findViewById(R.id.distance_train_section)
		trainDistanceText = findViewById(R.id.tv_distance_train)
		distanceIcon = findViewById(R.id.ic_distance)
		locationView = findViewById(R.id.location_header_view)
		locationHeaderTitle = locationView?.findViewById(R.id.header_title)
		locationHeaderTitle?.text = getTranslation("9436.WhyNot_DealDetailsHeaderTitleLocation")
		availabilitySection = findViewById(R.id.availability_section)
		priceSectionView = findViewById(R.id.price_section_view)
		calendarSectionView = findViewById(R.id.calendar_section)
		itemTabLayout = findViewById(R.id.item_tab_layout_view)
		headerTabLayout = findViewById(R.id.floating_tab_layout)
		mainTabLayout = findViewById(R.id.tabs)
		selectedDateTextView = findViewById(R.id.select_date_textview)
		imageViewPager = findViewById(R.id.pager_image_gallery)
		dotIndicator = findViewById(R.id.dots_indicator)
		toolbarDivider = findViewById<View>(R.id.toolbar)?.findViewById(R.id.toolbar_divider)
		discountSection = findViewById(R.id.discount_section)
		discountTextView = findViewById(R.id.tv_discount_label)
		amountSoldTextView = findViewById(R.id.amount_sold_text_view)

		// Both tab bars get the same tabs from the same arguments, so an index means the same
		// section in each; updateTabLayout and onTabSelected rely on that.
		dealDetailData?.attributes?.let { attributes ->
			tabViewCreator.createDealDetailsTabViews(
				tabLayout = findViewById(R.id.tabs),
				includeReview = attributes.hasReview,
				hotelInfoTitle = attributes.description.title,
				hasMultipleArrangements = hasMultipleArrangements(),
				listener = this,
			)
			floatingTabLayout = headerTabLayout?.findViewById(R.id.tab_layout)
			floatingTabLayout?.let {
				tabViewCreator.createDealDetailsTabViews(
					tabLayout = it,
					includeReview = attributes.hasReview,
					hotelInfoTitle = attributes.description.title,
					hasMultipleArrangements = hasMultipleArrangements(),
					listener = this,
				)
			}
			// A sold-out deal gets a plain rounded background and the sold-out title; onClick
			// later shows the sold-out alert instead of booking.
			if (attributes.soldOut) {
				bookingButton?.background = getAppDrawable(R.drawable.rectangle_rounded_corner_radius_8)
				bookingButtonTitle?.text = getTranslation("10085.WhyNot_DealDetailsButtonTitleSoldOut")
			} else {
				setButtonTitleInitialState()
			}
			amountSoldTextView?.text = attributes.amountSoldLabel
			bookingButtonCaption?.text = getTranslation("9930.WhyNot_BookButtonCaption")

			// The review views and the adapter exist only for deals with reviews. Otherwise
			// reviewListAdapter stays uninitialized, and it is only touched from code that the
			// else branch sets up.
			if (!attributes.hasReview) {
				dealReviewList?.gone()
				loadMoreButton?.gone()
				reviewShortList?.gone()
				reviewHeaderView?.gone()
			} else {
				dealReviewList?.visible()
				loadMoreButton?.visible()
				reviewShortList?.visible()
				reviewHeaderView?.visible()
				reviewListAdapter = ReviewAdapter()
				dealReviewList?.apply {
					this.layoutManager = LinearLayoutManager(this@DealDetailsActivity)
					adapter = reviewListAdapter
				}
				// Starts the first review request; the load-more button asks for further pages.
				loadReviews()
				loadMoreButton?.setOnClickListener {
					loadMoreReviews()
				}
				setRatingStars()
			}
		}
		// Found after the deal block but before setData runs, which fills the arrangement section.
		arrangementsSection = findViewById(R.id.arrangements_section)
		arrangementsTitleTextView = arrangementsSection?.findViewById(R.id.header_title)
		arrangementsRecyclerView = findViewById(R.id.arrangements_rv)
		companyNameTextView = findViewById(R.id.tv_company_name)
		locationTextView = findViewById(R.id.tv_location_with_distance)
		setupNavigationBar()
	}

	/**
	 * Writes the selected date range into the first client setting when it differs from the stored
	 * one, then calls completionHandler. Without a full range picked by the user, or without any
	 * setting, the handler runs at once and no request is sent.
	 */
	fun updateClientSettingsIfNeeded(completionHandler: (() -> Unit)? = null) {
		if (!didSelectDateRange || reservationStartDate == null || reservationEndDate == null) {
			completionHandler?.invoke()
			return
		}

		// Only the first setting is considered. Without one, nothing is written.
		clientSettings.currentClientSettings.data.firstOrNull()?.let { currentSettings ->
			val fromDateClientSetting = currentSettings.attributes.dateRange.from
			val tillDateClientSetting = currentSettings.attributes.dateRange.till

			// Both dates were checked non-null at the top.
			val fromDate = reservationStartDate!!.toYearMonthDateFormat()
			val tillDate = reservationEndDate!!.toYearMonthDateFormat()
			// The request id is the current location setting key followed by the device value from
			// preferences.
			val clientSettingFallbackId = pref.getString("device")

			// Compared as formatted strings, so a range equal to the stored one sends nothing.
			if (fromDate != fromDateClientSetting || tillDate != tillDateClientSetting) {
				// Every field except the date range is copied from the current setting.
				val clientSettingRequest = ClientSettingRequest(
					id = ClientSetting.currentLocationSetting + clientSettingFallbackId,
					type = currentSettings.type,
					search_date_range = ClientSettingDateRange(_from = fromDate, _till = tillDate),
					force_update = currentSettings.attributes.forceUpdate,
					soft_update = currentSettings.attributes.softUpdate,
					_id = currentSettings.attributes.id,
					search_id = currentSettings.attributes.searchID,
					search_num_rooms = currentSettings.attributes.searchNumRooms,
					search_num_people = currentSettings.attributes.searchNumPeople,
				)
				showLoading()
				// Loading is hidden and the handler is called whatever the success flag and the
				// response are.
				updateClientSetting(clientSettingRequest) { _: Boolean, _: ClientSettingPatchResponse? ->
					hideLoading()
					completionHandler?.invoke()
				}
			} else {
				completionHandler?.invoke()
			}
		} ?: completionHandler?.invoke()
	}

	/**
	 * Puts the deal price into the ":price" placeholder of the translated button title, after
	 * currencyFormatter formats it and spacing is removed, and resets the caption. Runs at start,
	 * when a range is cleared and when an average price request fails.
	 */
	@SuppressLint("SetTextI18n")
	private fun setButtonTitleInitialState() {
		dealDetailData?.attributes?.let { attributes ->
			val amountString = currencyFormatter.format(attributes.price.amount).toString().removeSpacing()
			val textToParse = getTranslation("9568.WhyNot_DealDetailsButtonTitle")
				.replace(":price", amountString, false)
			bookingButtonTitle?.text = textToParse
			bookingButtonCaption?.text = getTranslation("9930.WhyNot_BookButtonCaption")
		}
	}

	/**
	 * The left toolbar icon becomes a back arrow handled by NavigationBarClickListener; the title
	 * shows the company name on one line, or nothing when it is missing.
	 */
	private fun setupNavigationBar() {
		toolbarLeftIcon?.apply {
			setImageResource(R.drawable.ic_arrow_left)
			visible()
			setOnClickListener(NavigationBarClickListener(this@DealDetailsActivity))
		}
		toolbarTitle?.apply {
			asOneLine()
			val companyName = dealDetailData?.attributes?.companyName ?: ""
			text = companyName
		}
	}

	/**
	 * Binds the deal's fields to the views found in initialUIComponents; the arrangement section
	 * is set last, outside the deal block.
	 */
	private fun setData() {
		dealDetailData?.attributes?.let { attributes ->
			dealTitle?.text = attributes.name
			loadPreviewImages()
			setDealRating()
			setDealTag()
			setDealPrice()
			loadLocationMap()
			setDealLocationDetails()
			photoSectionTitle?.text = getTranslation("9437.WhyNot_DealDetailsHeaderTitleImage")
			loadPhotos()
			findViewById<ConstraintLayout>(R.id.review_header_view)?.findViewById<TextView>(R.id.header_title)?.text = getTranslation("9438.WhyNot_DealDetailsHeaderTitleReviews")
			hotelInfoView = findViewById(R.id.hotel_info_header_view)
			infoHeaderText = hotelInfoView?.findViewById(R.id.header_title)
			// The info block shows the description HTML in the multi-line view and hides the
			// single-line one.
			hotelInfoView?.let {
				infoHeaderText?.text = attributes.description.title
				it.findViewById<TextView>(R.id.tv_extrainfo_content).gone()
				val multiLineText = it.findViewById<TextView>(R.id.tv_extrainfo_content_multiline)
				multiLineText.visible()
				multiLineText.loadHtml(attributes.description.description)
			}
			averageRatingText?.text = attributes.reviewSummary.reviewRating.valueLabel
			ratingResultText?.text = attributes.reviewSummary.reviewRating.label
			totalReviewAmountText?.text = attributes.reviewSummary.amountOfReviews
			// Hidden first, so a blank or whitespace-only discount label leaves the section
			// hidden.
			discountSection?.gone()

			if (attributes.discount.label.isNotBlank()) {
				discountSection?.visible()
				discountTextView?.text = attributes.discount.label
			}
			companyNameTextView?.text = attributes.companyName
			locationTextView?.text = attributes.locationWithDistance
		}
		setArrangementsSection()
	}

	private fun setArrangementsSection() {
		arrangementsTitleTextView?.text = getTranslation("11023.WhyNot_DealDetailsHeaderTitleArrangement")

		if (!hasMultipleArrangements()) {
			arrangementsSection?.gone()
			// With a single arrangement it is preselected, so availability, average price and the
			// cart carry its id. Without one (the arrangements request failed) nothing is
			// preselected and the book button asks for one in the sheet.
			selectedArrangement = arrangements.firstOrNull()?.attributes
		} else {
			arrangementsSection?.visible()
			// Tapping a row selects that arrangement and reloads the calendar for it.
			val adapter = ArrangementsAdapter(arrangements) { arrangement ->
				handleArrangementSelected(arrangement, ArrangementAction.GO_TO_AVAILABILITY)
			}
			arrangementsRecyclerView?.apply {
				layoutManager = LinearLayoutManager(this@DealDetailsActivity)
				this.adapter = adapter
				adapter.notifyDataSetChanged()
			}
		}
	}

	/**
	 * What handleArrangementSelected does after storing the picked arrangement: open the booking
	 * account info, or reload availability and jump to the availability tab.
	 */
	enum class ArrangementAction {
		GO_TO_CART,
		GO_TO_AVAILABILITY,
	}

	/**
	 * A sold-out arrangement only shows an alert and leaves the previous selection in place.
	 */
	fun handleArrangementSelected(arrangement: Arrangement, action: ArrangementAction) {
		if (arrangement.attributes.soldOut) {
			showArrangementSoldOutAlert()
		} else {
			selectedArrangement = arrangement.attributes

			when (action) {
				ArrangementAction.GO_TO_AVAILABILITY -> {
					// Reload availability for the selected arrangement, then jump to the availability tab
					val calendar: Calendar = arrangement.attributes.availabilityOptions.first.toDate().toCalendar()
					val year = calendar.get(Calendar.YEAR)
					val month = calendar.get(Calendar.MONTH) + 1
					// Reads roomPeopleModuleFragment, which is lateinit. This path must only run
					// after it is assigned.
					reloadAvailability(year, month, calendarModuleFragment?.initialMonthAmount, roomPeopleModuleFragment.rooms) {
						// Runs once the reload response arrives, selecting the availability tab
						// and scrolling to it.
						onTabSelected(TAB_AVAILABILITY_INDEX)
					}
				}

				ArrangementAction.GO_TO_CART -> openBookingAccountInfo()
			}
		}
	}

	/**
	 * The pager adapter gets the whole deal, and the dots indicator follows the pager once it is
	 * attached.
	 */
	private fun loadPreviewImages() {
		dealDetailData?.let {
			val pagerAdapter = ImagePreviewAdapter(this, it)
			imageViewPager?.apply {
				adapter = pagerAdapter
				dotIndicator?.setViewPager(this)
				pagerAdapter.notifyDataSetChanged()
			}
		}
	}

	/**
	 * Both views report to onClick, which tells them apart by id.
	 */
	private fun setOnClickListeners() {
		bookingButton?.setOnClickListener(this)
		photoOverView?.setOnClickListener(this)
	}

	/**
	 * Fills the star row from reviewSummary.stars. The floor gives the full stars, and a value
	 * exactly half above the floor adds one half star. For 3.5 the floor is 3 and 3.0 equals 3.5 −
	 * 0.5, so stars 1 to 3 are full, star 4 is half and star 5 stays outline. A value of 3.7 gives
	 * three full stars and no half; 4.0 gives four.
	 */
	@SuppressLint("ResourceType")
	private fun setRatingStars() {
		dealDetailData?.attributes?.apply {
			val ratingStars = reviewSummary.stars
			val barValue: Double = Math.floor(ratingStars)
			val hasHalfStar: Boolean = (barValue == ratingStars - 0.5)
			// Resets every star first, so stars from an earlier value do not remain.
			makeAllEmptyStars()
			for (i: Int in 1..barValue.toInt()) {
				val imageView = getRatingStarCompatImageView(RATE_STAR_PREFIX + i)
				imageView?.setImageResource(R.drawable.ic_rating_star_yellow)
			}

			if (hasHalfStar) {
				val amount = barValue.toInt()
				val imageView = getRatingStarCompatImageView(RATE_STAR_PREFIX + (amount + 1))
				imageView?.setImageResource(R.drawable.ic_rating_star_half_yellow)
			}
		}
	}

	@SuppressLint("ResourceType")
	private fun makeAllEmptyStars() {
		for (i in 1..MAXIMUM_AMOUNT_OF_STARS) {
			val imageView = getRatingStarCompatImageView(RATE_STAR_PREFIX + i)
			imageView?.setImageResource(R.drawable.ic_rating_star_outline)
		}
	}

	/**
	 * Resolves the star id by name at runtime and searches only inside the short review block;
	 * returns null when that block is missing.
	 */
	@SuppressLint("DiscouragedApi")
	private fun getRatingStarCompatImageView(idName: String): AppCompatImageView? {
		val id = resources.getIdentifier(idName, "id", packageName)
		return reviewShortList?.findViewById<AppCompatImageView>(id)
	}

	/**
	 * Only the first badge is shown, with its label color and the section tint taken from the
	 * badge. The icon is tinted and shown only for the icon name "popular"; any other name leaves
	 * it as the layout has it.
	 */
	private fun setDealTag() {
		val badges: ArrayList<Badge>? = dealDetailData?.attributes?.badges
		dealBadgeSection?.gone()
		if (!badges.isNullOrEmpty()) {
			val badge = badges[0]
			dealBadgeSection?.visible()
			dealBadgeText?.apply {
				text = badge.label
				setTextColor(badge.textColor.rgba)
			}
			dealBadgeSection?.setBackgoundTintList(badge.backgroundColor.rgba)
			badge.icon?.let {
				when (it.name) {
					"popular" -> {
						dealBadgeImageView?.setBackgoundTintList(it.color.rgba)
						dealBadgeImageView?.visible()
					}
				}
			}
		}
	}

	/**
	 * The rating row is hidden when the rating value is exactly 0.0 and shown otherwise; the texts
	 * are set either way.
	 */
	@SuppressLint("SetTextI18n")
	private fun setDealRating() = dealDetailData?.attributes?.let { attributes ->
		ratingSection?.setVisibility(if (attributes.reviewSummary.reviewRating.value == 0.0) View.GONE else View.VISIBLE)
		ratingText?.text = attributes.reviewSummary.reviewRating.valueLabel
		ratingLabel?.text = attributes.reviewSummary.reviewRating.label
		ratingReview?.text = attributes.reviewSummary.amountOfReviews
	}

	/**
	 * The struck-through old price formats fromPrice.amount as it is, while the current price
	 * divides price.amount by 100 first, so 12950 is formatted as 129.5.
	 */
	private fun setDealPrice() = dealDetailData?.attributes?.let { attributes ->
		fromPrice?.apply {
			text = currencyFormatter.format(attributes.fromPrice.amount).toString().removeSpacing()
			strikeThrough()
		}

		toPrice?.apply {
			text = currencyFormatter.formatInHtml((attributes.price.amount).div(100.00))
		}
	}

	/**
	 * Replaces whatever is in the map container with a map fragment given the deal's geo point.
	 * commitAllowingStateLoss lets the transaction run even after the activity state has been
	 * saved.
	 */
	private fun loadLocationMap() {
		dealDetailData?.attributes?.let { attributes ->
			supportFragmentManager.beginTransaction().apply {
				replace(R.id.map_container, MapViewFragment().setGeoPoint(attributes.location.geoPoint), "")
				commitAllowingStateLoss()
			}
		}
	}

	/**
	 * Each distance suggestion is a map with "icon" and "label" keys. "navigation" fills the train
	 * distance row and "location" fills the distance row; in the second pass, "distance" also
	 * fills the distance row, with a direction icon and a translated label.
	 */
	private fun setDealLocationDetails() = dealDetailData?.attributes?.let { attributes ->
		val location: Location = attributes.location
		// The address is shown only when street, zip code and city are all non-empty.
		when {
			location.address.street != "" &&
				location.address.zipCode != "" &&
				location.address.city != ""
			-> {
				locationDetailsSection?.visible()
				locationText?.text = location.retrieveAddress()
			}
		}
		// Both rows start hidden and are shown only by a matching suggestion.
		navigationSection?.gone()
		distanceSection?.gone()
		location.distanceSuggestions.forEach { map ->
			val icon = map.get("icon")
			when (icon) {
				"navigation" -> {
					distanceSection?.visible()
					trainDistanceText?.text = map.get("label")
				}

				"location" -> {
					navigationSection?.visible()
					distanceText?.text = map.get("label")
				}
			}
		}

		// Runs after the first loop, so when a deal has both "location" and "distance"
		// suggestions, the distance label is the one left in distanceText. The inner loop repeats
		// the same writes once per key in the map, with the same result.
		attributes.location.distanceSuggestions.forEach { itemMap ->
			itemMap.keys.forEach { _ ->
				val icon = itemMap.get("icon")
				when (icon) {
					"distance" -> {
						navigationSection?.visible()
						distanceIcon?.setImageResource(R.drawable.ic_direction_dark_purple)
						distanceText?.also { textView: TextView ->
							textView.setDealDetailSuggestionProperties()
							// The label is used as a translation key; a missing label leaves the
							// text empty.
							textView.text = itemMap.get("label")?.let { getTranslation(it) } ?: ""
						}
					}
				}
			}
		}
	}

	/**
	 * Fills three photo tiles from the deal images. One image fills the first tile, two fill the
	 * first two tiles and three fill all of them. More than three also puts a blur and a "+N"
	 * count on the last tile. An empty list leaves the tiles untouched.
	 */
	@SuppressLint("SetTextI18n")
	private fun loadPhotos() = dealDetailData?.attributes?.let { attributes: DealAttributes ->
		val images = attributes.images
		mainPhotoLayout = findViewById(R.id.photo_gallery_view)

		firstPhotoMainLayout = mainPhotoLayout?.findViewById(R.id.first_photo_layout)
		middlePhotoMainLayout = mainPhotoLayout?.findViewById(R.id.middle_photo_layout)
		lastPhotoMainLayout = mainPhotoLayout?.findViewById(R.id.last_photo_layout)
		val firstImagePhotos = firstPhotoMainLayout.getPhotoUIComponent()
		val secondImagePhotos = middlePhotoMainLayout.getPhotoUIComponent()
		val thirdImagePhotos = lastPhotoMainLayout.getPhotoUIComponent()
		if (!images.isEmpty()) {
			when {
				images.size < 3 -> {
					firstImagePhotos?.photo?.let {
						loadImage(images[0], it)
					}
					secondImagePhotos?.photo?.let {
						if (images.size > 1) {
							loadImage(images[1], it)
						}
					}
				}
				images.size == 3 -> {
					firstImagePhotos?.photo?.let {
						loadImage(images[0], it)
					}
					secondImagePhotos?.photo?.let {
						loadImage(images[1], it)
					}
					thirdImagePhotos?.photo?.let {
						loadImage(images[2], it)
					}
				}
				else -> {
					firstImagePhotos?.photo?.let {
						loadImage(images[0], it)
					}
					secondImagePhotos?.photo?.let {
						loadImage(images[1], it)
					}
					thirdImagePhotos?.let {
						it.photo?.let { photo ->
							loadImage(images[2], photo)
						}
						it.blurLayout?.visibility = View.VISIBLE
						it.photoCount?.visibility = View.VISIBLE
						// We substract the first images preview from the total photos found, in order to get the additional photos number
						it.photoCount?.text = "+${images.size - 2}"
					}
				}
			}
		}
	}

	/**
	 * Observes the review LiveData with this activity as owner. Each emission goes to the adapter,
	 * hides loading and updates the load-more button. It also marks the sections for remeasuring,
	 * since the list height changed. Nothing happens before the view model is set or without a
	 * deal.
	 */
	private fun loadReviews() {
		if (this::reviewsViewModel.isInitialized) {
			// A local copy lets the smart cast to non-null hold for the request.
			val dealDetailData = dealDetailData
			if (dealDetailData != null) {
				val reviewList = reviewsViewModel.getReviews(dealDetailData.attributes.id)
				reviewList.observe(
					this@DealDetailsActivity,
					Observer { reviews: ArrayList<ReviewData> ->
						shouldUpdateTopYPositions = true
						reviewListAdapter.updateList(reviews)
						reviewListAdapter.notifyDataSetChanged()
						hideLoading()
						updateLoadMoreButton()
					},
				)
			}
		}
	}

	/**
	 * Shows loading and asks the view model again for this deal's reviews. The returned value is
	 * not observed here, so in this class the list only changes through the observer that
	 * loadReviews registers.
	 */
	private fun loadMoreReviews() {
		showLoading()
		if (this::reviewsViewModel.isInitialized) {
			val dealDetailData = dealDetailData
			if (dealDetailData != null) {
				reviewsViewModel.getReviews(dealDetailData.attributes.id)
			}
		}
	}

	/**
	 * Shows the button only while the view model reports a next page. The sections are flagged for
	 * remeasuring, since the button changes the content height.
	 */
	private fun updateLoadMoreButton() {
		if (this::reviewsViewModel.isInitialized) {
			val nextPage = reviewsViewModel.hasNextPage
			if (nextPage) {
				loadMoreButton?.visible()
			} else {
				loadMoreButton?.gone()
			}
		}
		shouldUpdateTopYPositions = true
	}

	/**
	 * Fetches the arrangements that match the chosen rooms, people and dates, and
	 * ArrangementBottomSheetHandler receives the result. onClick calls this only when both dates
	 * are set and no arrangement is selected.
	 */
	private fun showArrangementBottomSheet() {
		val model = ViewModelProvider(this).get(ArrangementViewModel::class.java)
		showLoading()
		dealDetailData?.let {
			model.getDealArrangements(
				dealId = it.attributes.id,
				rooms = roomPeopleModuleFragment.rooms,
				persons = roomPeopleModuleFragment.people,
				from = reservationStartDate.toYearMonthDateFormat(),
				till = reservationEndDate.toYearMonthDateFormat(),
				callback = ArrangementBottomSheetHandler(this@DealDetailsActivity),
			)
		}
	}

	/**
	 * Measures each section's top in the scroll view's content and subtracts 66.dp, so a tab
	 * switches a little before its section reaches the top. A null view leaves its Rect empty,
	 * which makes its top -66.dp. Runs on the first scroll event and again whenever
	 * shouldUpdateTopYPositions is raised.
	 */
	private fun calculateSectionsTopY(nestedScrollView: NestedScrollView?) {
		if (didCalculateTopY && !shouldUpdateTopYPositions) return
		val marginCorrectionAmount = 66.dp

		nestedScrollView?.apply {
			val arrangementSectionRect = Rect()
			// The first tab anchors on the arrangement title when there are several arrangements,
			// and on the price section otherwise.
			if (hasMultipleArrangements()) {
				getChildOffset(arrangementsTitleTextView, this, arrangementSectionRect)
			} else {
				getChildOffset(priceSectionView, this, arrangementSectionRect)
			}
			arrangementSectionTopY = arrangementSectionRect.top - marginCorrectionAmount

			val availabilitySectionRect = Rect()
			getChildOffset(availabilitySection, this, availabilitySectionRect)
			availabilitySectionTopY = availabilitySectionRect.top - marginCorrectionAmount

			val locationRect = Rect()
			getChildOffset(locationHeaderTitle, this, locationRect)
			locationSectionTopY = locationRect.top - marginCorrectionAmount

			val photoSectionRect = Rect()
			getChildOffset(photoSectionTitle, this, photoSectionRect)
			photoSectionTopY = photoSectionRect.top - marginCorrectionAmount

			val reviewSectionRect = Rect()
			getChildOffset(reviewHeaderView, this, reviewSectionRect)
			reviewSectionTopY = reviewSectionRect.top - marginCorrectionAmount

			val infoSectionRect = Rect()
			getChildOffset(infoHeaderText, this, infoSectionRect)
			infoSectionTopY = infoSectionRect.top - marginCorrectionAmount

			didCalculateTopY = true
			shouldUpdateTopYPositions = false
		}
	}

	/**
	 * Maps a scroll offset to a tab by walking the section tops in order. The ranges include both
	 * ends, so an offset exactly on a boundary gets the earlier tab; for example, scrollY equal to
	 * availabilitySectionTopY gives the price tab. Above the first section, or without a deal, it
	 * returns 0.
	 */
	private fun getTabIndexForScrollY(scrollY: Int): Int {
		dealDetailData?.attributes?.let { attributes ->
			if (attributes.hasReview) {
				if (scrollY >= arrangementSectionTopY && scrollY <= availabilitySectionTopY) {
					return TAB_PRICE_INDEX
				} else if (scrollY >= availabilitySectionTopY && scrollY <= locationSectionTopY) {
					return TAB_AVAILABILITY_INDEX
				} else if (scrollY >= locationSectionTopY && scrollY <= photoSectionTopY) {
					return TAB_LOCATION_INDEX
				} else if (scrollY >= photoSectionTopY && scrollY <= reviewSectionTopY) {
					return TAB_PHOTO_INDEX
				} else if (scrollY >= reviewSectionTopY && scrollY <= infoSectionTopY) {
					return TAB_REVIEW_INDEX
				} else if (scrollY >= infoSectionTopY) {
					return TAB_INFO_INDEX
				}
			} else {
				if (scrollY >= arrangementSectionTopY && scrollY <= availabilitySectionTopY) {
					return TAB_PRICE_INDEX
				} else if (scrollY >= availabilitySectionTopY && scrollY <= locationSectionTopY) {
					return TAB_AVAILABILITY_INDEX
				} else if (scrollY >= locationSectionTopY && scrollY <= photoSectionTopY) {
					return TAB_LOCATION_INDEX
				} else if (scrollY >= photoSectionTopY && scrollY <= reviewSectionTopY) {
					return TAB_PHOTO_INDEX
				} else if (scrollY >= infoSectionTopY) {
					// Without the review tab the info tab sits at the review index.
					return TAB_REVIEW_INDEX
				}
			}
		}
		return 0
	}

	private fun setScrollListener() {
		// The bounds are taken once from the scroller's hit rect and reused to test whether the
		// in-content tab bar is fully visible.
		val scrollBounds = Rect()
		findViewById<NestedScrollView>(R.id.scroller).getHitRect(scrollBounds)
		findViewById<NestedScrollView>(R.id.scroller).setOnScrollChangeListener(
			NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
				isScrolling = Math.abs(scrollY - oldScrollY) > 1
				if (isScrolling) {
					if (isTimerRunning) {
						scrollingCountDownTimer.cancel()
						scrollingCountDownTimer.start()
					} else {
						scrollingCountDownTimer.start()
						isTimerRunning = true
					}
				}
				// Sections are measured lazily here, by which time layout has happened.
				calculateSectionsTopY(v)

				val tabIndex = getTabIndexForScrollY(scrollY)
				// With no tab tap pending, the main bar follows the scroll, and the selection is
				// marked as scroll-driven before select().
				if (!userDidSelectTab) {
					mainTabLayout?.let {
						if (it.selectedTabPosition != tabIndex) {
							tabSelectionFromScrolling = true
							it.getTabAt(tabIndex)?.select()
						}
					}
				} else {
					// A pending tap is released when the scroll reaches the tapped tab's section.
					// The extra case accepts the review index for a tapped info tab: with 5 tapped
					// and a scroll index of 4, 4 + 1 equals TAB_INFO_INDEX.
					if (tabIndex == userSelectedTabIndex || (tabIndex + 1 == TAB_INFO_INDEX && userSelectedTabIndex == TAB_INFO_INDEX)) {
						userDidSelectTab = false
						didReselectTab = false
					}
				}

				// The floating header slides in when the in-content tab bar is not fully visible
				// and slides out when it is. The visibility checks make each animation play only
				// on a change, and the toolbar divider shows only while the header is hidden.
				itemTabLayout?.let {
					if (it.getLocalVisibleRect(scrollBounds) && it.isFullyVisible(scrollBounds)) {
						headerTabLayout?.apply {
							if (isVisible()) {
								startAnimation(animator.slideUp)
								toolbarDivider?.visible()
								gone()
							}
						}
					} else {
						headerTabLayout?.apply {
							if (isGone()) {
								visible()
								toolbarDivider?.invisible()
								startAnimation(animator.slideDown)
							}
						}
					}
				}
			},
		)
	}

	/**
	 * Converts the child's drawing rect into the scroll view's coordinates; the child has to be a
	 * descendant of the scroll view, and a null child leaves bounds as they were.
	 */
	private fun getChildOffset(child: View?, scrollView: NestedScrollView, bounds: Rect) {
		child?.apply {
			getDrawingRect(bounds)
			scrollView.offsetDescendantRectToMyCoords(child, bounds)
		}
	}

	/**
	 * Keeps both bars on the same tab. The main bar is updated first and the floating one last, so
	 * lastTabUpdateTask ends as true only when the floating bar exists and holds that index. A
	 * user tap records the index and scrolls. Any other selection scrolls only while the user is
	 * not scrolling, so a scroll-driven change does not start a competing smooth scroll.
	 */
	override fun onTabSelected(index: Int) {
		updateTabLayout(mainTabLayout, index)
		updateTabLayout(floatingTabLayout, index, lastUpdateAction = true)

		if (lastTabUpdateTask) {
			if (tabSelectionFromUser) {
				userDidSelectTab = true
				userSelectedTabIndex = index
				scrollToDealView(index)
				resetTabSelectionActionStates()
			} else {
				if (!isScrolling) {
					scrollToDealView(index)
				}
				resetTabSelectionActionStates()
			}
			lastTabUpdateTask = false
		}
	}

	private fun resetTabSelectionActionStates() {
		tabSelectionFromUser = false
		tabSelectionFromScrolling = false
	}

	/**
	 * Scrolls to the section behind a tab. For the first tab with the floating header hidden, it
	 * scrolls to the in-content tab bar first, then to the price or arrangement section. At index
	 * 4 it goes to the reviews when their header is visible, or to the info block for deals
	 * without reviews, and it returns early when the review header view is missing.
	 */
	private fun scrollToDealView(index: Int) {
		val scrollViewParent = findViewById<NestedScrollView>(R.id.scroller)
		if (index == TAB_PRICE_INDEX) {
			floatingTabLayout?.let {
				headerTabLayout?.let { header ->
					if (header.isGone()) {
						itemTabLayout?.let {
							scrollToView(scrollViewParent, it)
						}
						if (!hasMultipleArrangements()) {
							priceSectionView?.let {
								scrollToView(scrollViewParent, it)
							}
						} else {
							arrangementsSection?.let {
								scrollToView(scrollViewParent, it)
							}
						}
					} else if (!hasMultipleArrangements()) {
						priceSectionView?.let {
							scrollToView(scrollViewParent, it)
						}
					} else {
						arrangementsSection?.let {
							scrollToView(scrollViewParent, it)
						}
					}
				}
			} ?: run {
				if (!hasMultipleArrangements()) {
					priceSectionView?.let {
						scrollToView(scrollViewParent, it)
					}
				} else {
					arrangementsSection?.let {
						scrollToView(scrollViewParent, it)
					}
				}
			}
		} else if (index == TAB_LOCATION_INDEX) {
			locationView?.let {
				scrollToView(scrollViewParent, it)
			}
		} else if (index == TAB_PHOTO_INDEX) {
			mainPhotoLayout?.let {
				scrollToView(scrollViewParent, it)
			}
		} else if (index == TAB_AVAILABILITY_INDEX) {
			availabilitySection?.let {
				scrollToView(scrollViewParent, it)
			}
		} else if (index == TAB_REVIEW_INDEX) {
			if (reviewHeaderView?.isVisible() ?: return) {
				reviewHeaderView?.let {
					scrollToView(scrollViewParent, it)
				}
			} else {
				hotelInfoView?.let {
					scrollToView(scrollViewParent, it)
				}
			}
		} else if (index == TAB_INFO_INDEX) {
			hotelInfoView?.let {
				scrollToView(scrollViewParent, it)
			}
		}
	}

	/**
	 * Stops 60.dp above the target's top, measured with the same offset conversion as the section
	 * positions.
	 */
	private fun scrollToView(scrollViewParent: NestedScrollView, view: View) {
		val rect = Rect()
		getChildOffset(view, scrollViewParent, rect)
		scrollViewParent.smoothScrollTo(0, rect.top - 60.dp)
	}

	/**
	 * Only onFinish matters: 1.5 seconds after the last restart it marks scrolling as over.
	 */
	private val scrollingCountDownTimer = object : CountDownTimer(1500, 1500) {
		override fun onTick(p0: Long) {}
		override fun onFinish() {
			isTimerRunning = false
			isScrolling = false
		}
	}

	/**
	 * Bolds the selected tab's title, sets the others to medium and selects that tab.
	 * lastTabUpdateTask takes lastUpdateAction only when the index exists in this bar; an
	 * out-of-range index changes only the fonts.
	 */
	private fun updateTabLayout(tabLayout: TabLayout?, selectedTabIndex: Int, lastUpdateAction: Boolean = false) {
		tabLayout?.apply {
			for (i in 0 until tabCount) {
				val tab = getTabAt(i)
				val customTabView = tab?.customView
				customTabView?.findViewById<TextView>(R.id.tab_title)?.typeface = if (i == selectedTabIndex) {
					FontHandler.PROXIMA_SOFT_BOLD
				} else {
					FontHandler.PROXIMA_SOFT_MEDIUM
				}
				if (i == selectedTabIndex) {
					tab?.select()
					lastTabUpdateTask = lastUpdateAction
				}
			}
		}
	}

	/**
	 * Booking goes through these checks in order. A sold-out deal shows an alert, a missing start
	 * or end date scrolls to the availability section and a missing arrangement opens the
	 * arrangement sheet; only a full choice creates the cart. The photo block opens the gallery.
	 */
	override fun onClick(view: View?) {
		view?.let {
			val viewId = it.id
			when (viewId) {
				// With a null view this branch value is null, which no view id equals.
				bookingButton?.id -> {
					dealDetailData?.attributes?.let { attributes ->
						if (attributes.soldOut) {
							showSoldOutAlert(attributes.companyName)
						} else if (reservationStartDate == null || reservationEndDate == null) {
							scrollToDealView(TAB_AVAILABILITY_INDEX)
						} else if (selectedArrangement == null) {
							showArrangementBottomSheet()
						} else {
							openBookingAccountInfo()
						}
					}
				}

				photoOverView?.id -> launchPhotoGallery(dealDetailData)
			}
		}
	}

	/**
	 * Replaces ":companyName" in the translated message with the deal's company name.
	 */
	private fun showSoldOutAlert(companyName: String) {
		val alertItem = AlertItem(
			"",
			getTranslation("10088.WhyNot_AlertNoAvailabilityAllTitle"),
			getTranslation("10089.WhyNot_AlertNoAvailabilityAllMessage").replace(
				":companyName",
				companyName,
				false,
			),
			getTranslation("10090.WhyNot_AlertNoAvailabilityAllButton"),
			"",
		)
		CustomDialog(this).show(alertItem, null)
	}

	private fun showArrangementSoldOutAlert() {
		val alertItem = AlertItem(
			_id = "",
			_title = getTranslation("11026.WhyNot_DealDetailsSoldOutMultiDealAlertTitle"),
			_message = getTranslation("11027.WhyNot_DealDetailsSoldOutMultiDealAlertMessage"),
			_allow = getTranslation("11028.WhyNot_DealDetailsSoldOutMultiDealAlertButton"),
			_deny = "",
		)
		CustomDialog(this).show(alertItem, null)
	}

	/**
	 * The client setting write is started without waiting for it, so it and the cart request run
	 * side by side; the cart response goes to CartResponseHandler.
	 */
	private fun openBookingAccountInfo() {
		updateClientSettingsIfNeeded()
		showLoading()
		createCart(CartResponseHandler(this))
	}

	/**
	 * Builds the cart from the deal id, the formatted dates, the selector's people and rooms and
	 * the optional arrangement id. The response is observed once and passed to callback through
	 * CreateCartObserver.
	 */
	private fun createCart(callback: (CartResponse) -> Unit) {
		val dealId = dealDetailData?.attributes?.id
		val createCartRequest = CreateCartRequest(
			deal_id = dealId,
			date_range = DateRangeRequest(
				_from = reservationStartDate.toYearMonthDateFormat(),
				_till = reservationEndDate.toYearMonthDateFormat(),
			),
			people = roomPeopleModuleFragment.people,
			rooms = roomPeopleModuleFragment.rooms,
			arrangement = selectedArrangement?.id,
		)
		if (this::cartViewModel.isInitialized) {
			cartViewModel
				.createCart(createCartRequest).observeOnce(
					this@DealDetailsActivity,
					CreateCartObserver(callback),
				)
		}
	}

	/**
	 * Fetches the account for the "deviceRef" preference value and passes it to callback once.
	 */
	fun getAccount(callback: (AccountData) -> Unit) {
		val currentAccountRef: String = pref.getString("deviceRef")
		if (this::bookingAccountInfoViewModel.isInitialized) {
			bookingAccountInfoViewModel.getAccount(currentAccountRef).observeOnce(
				this@DealDetailsActivity,
				AccountResourceObserver(callback),
			)
		}
	}

	/**
	 * Requests availability for amountInitialMonths months, starting from the first month of the
	 * selected arrangement's options (or the deal's, when none is selected), with no start date;
	 * InitialAvailabilityObserver handles the response.
	 */
	fun loadInitialAvailability(rooms: Int?) {
		dealDetailData?.attributes?.let { attributes ->
			val availabilityOptions = selectedArrangement?.availabilityOptions ?: attributes.availabilityOptions
			val calendar = Calendar.getInstance()
			calendar.time = availabilityOptions.first.toDate()
			val request = AvailabilityRequest(
				attributes.id,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				availabilityOptions.amountInitialMonths,
				rooms,
				selectedArrangement?.id,
				null,
			)
			if (this::availabilityViewModel.isInitialized) {
				availabilityViewModel.getDealAvailability(request).observeOnce(
					this@DealDetailsActivity,
					InitialAvailabilityObserver(
						availabilityOptions = availabilityOptions,
						activity = this,
						rooms = rooms,
					),
				)
			}
		}
	}

	/**
	 * Asks for availability keyed by the given start date instead of a year and month; a null
	 * start does nothing. The response goes to SetDateRangeObserver.
	 */
	fun setDateRangeIfPossible(startDate: Date?, rooms: Int?) {
		startDate?.let {
			dealDetailData?.attributes?.let { attributes ->
				val availabilityOptions = selectedArrangement?.availabilityOptions ?: attributes.availabilityOptions
				val request = AvailabilityRequest(
					attributes.id,
					null,
					null,
					availabilityOptions.amountInitialMonths,
					rooms,
					selectedArrangement?.id,
					startDate.toYearMonthDateFormat(),
				)
				if (this::availabilityViewModel.isInitialized) {
					showLoading()
					availabilityViewModel.getDealAvailability(request).observeOnce(
						this@DealDetailsActivity,
						SetDateRangeObserver(
							activity = this,
						),
					)
				}
			}
		}
	}

	/**
	 * Asks for availability from a chosen start day. A response of exactly two entries is read as
	 * a completed range: its dates become the reservation and shared holder dates, the calendar
	 * shows them and the average price is requested. Any other successful response becomes the
	 * calendar list, shown with the range text; a failed one only hides loading.
	 */
	private fun loadAvailabilityForStartDate(startDate: Date?) {
		dealDetailData?.attributes?.let { attributes ->
			val request = AvailabilityRequest(
				attributes.id,
				null,
				null,
				calendarModuleFragment?.initialMonthAmount,
				roomPeopleModuleFragment.rooms,
				selectedArrangement?.id,
				startDate.toYearMonthDateFormat(),
			)
			if (this::availabilityViewModel.isInitialized) {
				showLoading()
				availabilityViewModel.getDealAvailability(request).observeOnce(
					this@DealDetailsActivity,
					Observer { response: DealAvailabilityResponse ->
						hideLoading()
						if (!response.requestFailed) {
							if (response.data.size == 2) {
								reservationStartDate = response.data[0].attributes.date.toDate()
								reservationEndDate = response.data[1].attributes.date.toDate()
								DateRangeHolder.startDate = reservationStartDate
								DateRangeHolder.endDate = reservationEndDate
								calendarModuleFragment?.setDateRange(reservationStartDate, reservationEndDate)
								updateAveragePrice()
								initialAvailabilityData?.let {
									calendarModuleFragment?.reloadData(
										mustUpdateList = mustReloadAvailability,
										list = it.data,
									)
								}
							} else {
								updateSelectedDateView(
									selectedDateText = textFormatter.formatToBookNowRangeText(
										startDate = reservationStartDate,
										endDate = reservationEndDate,
									),
									visibility = View.VISIBLE,
								)
								calendarModuleFragment?.reloadData(
									mustUpdateList = mustReloadAvailability,
									list = response.data,
								)
							}
						}
					},
				)
			}
		}
	}

	/**
	 * Builds one of two requests. With a start date but no end date it asks by that start date and
	 * ignores startYear and startMonth; otherwise it asks by year and month. A null monthAmount
	 * falls back to amountInitialMonths, and the completion handler goes to
	 * ReloadAvailabilityObserver.
	 */
	private fun reloadAvailability(
		startYear: Int?,
		startMonth: Int?,
		monthAmount: Int?,
		rooms: Int?,
		completionHandler: (() -> Unit)? = null,
	) {
		dealDetailData?.attributes?.let { attributes ->
			val availabilityOptions = selectedArrangement?.availabilityOptions ?: attributes.availabilityOptions
			val request = if (reservationStartDate != null && reservationEndDate == null) {
				val dateRangeValue = reservationStartDate.toYearMonthDateFormat()
				AvailabilityRequest(
					attributes.id,
					null,
					null,
					monthAmount ?: availabilityOptions.amountInitialMonths,
					rooms,
					selectedArrangement?.id,
					dateRangeValue,
				)
			} else {
				AvailabilityRequest(
					attributes.id,
					startYear,
					startMonth,
					monthAmount ?: availabilityOptions.amountInitialMonths,
					rooms,
					selectedArrangement?.id,
					null,
				)
			}
			if (this::availabilityViewModel.isInitialized) {
				showLoading()
				availabilityViewModel.getDealAvailability(request).observeOnce(
					this@DealDetailsActivity,
					ReloadAvailabilityObserver(
						activity = this,
						rooms = rooms,
						completionHandler = completionHandler,
					),
				)
			}
		}
	}

	/**
	 * Clears the range here and in the shared DateRangeHolder and hides the range text;
	 * didSelectDateRange stays as it was.
	 */
	fun resetDateRange() {
		reservationStartDate = null
		reservationEndDate = null
		updateSelectedDateView(
			selectedDateText = "",
			visibility = View.GONE,
		)
		DateRangeHolder.apply {
			startDate = null
			endDate = null
		}
	}

	/**
	 * Handles calendar range events in three cases: both dates null clears the range, a start
	 * alone asks for availability from that day, and anything else shows the range text. The new
	 * dates are stored only after the branches, so the start-alone case compares against the
	 * previous start, and picking the same start again shows the not-available dialog. Any start
	 * sets the calculating title, and a full range then asks for the average price.
	 */
	override fun didSelectRange(startDate: Date?, endDate: Date?, reset: Boolean) {
		didSelectDateRange = true
		if (startDate == null && endDate == null) {
			setButtonTitleInitialState()
			updateSelectedDateView(
				selectedDateText = "",
				visibility = View.GONE,
			)
			// Arrangement availability takes priority over the initial data, and
			// mustReloadAvailability is used up by this reload.
			selectedArrangementAvailability?.let {
				calendarModuleFragment?.reloadData(
					mustUpdateList = mustReloadAvailability,
					list = it.data,
				)
				mustReloadAvailability = false
			} ?: run {
				initialAvailabilityData?.let {
					calendarModuleFragment?.reloadData(mustReloadAvailability, it.data)
					mustReloadAvailability = false
				}
			}
		} else if (startDate != null && endDate == null) {
			if (startDate != reservationStartDate) {
				loadAvailabilityForStartDate(startDate)
			} else {
				DateRangeNotAvailableDialog(this, null).show()
			}
		} else {
			updateSelectedDateView(
				selectedDateText = textFormatter.formatToBookNowRangeText(startDate, endDate),
				visibility = View.VISIBLE,
			)
			selectedArrangementAvailability?.let {
				calendarModuleFragment?.reloadData(
					mustUpdateList = mustReloadAvailability,
					list = it.data,
				)
				mustReloadAvailability = false
			} ?: run {
				initialAvailabilityData?.let {
					calendarModuleFragment?.reloadData(mustReloadAvailability, it.data)
					mustReloadAvailability = false
				}
			}
		}
		reservationStartDate = startDate
		reservationEndDate = endDate

		startDate?.let {
			bookingButtonTitle?.text = textFormatter.formatToBookNowButtonToCalculatingText()
		}
		if (reservationStartDate != null && reservationEndDate != null) {
			updateAveragePrice()
		}
	}

	fun updateSelectedDateView(selectedDateText: String, visibility: Int) {
		selectedDateTextView?.apply {
			this.text = selectedDateText
			this.visibility = visibility
		}
	}

	/**
	 * Runs when the calendar asks for more months. The next calendar reload is told to refresh its
	 * list, and the sections are remeasured since the calendar grew. Availability is then fetched
	 * from the given year and month for the default number of months.
	 */
	override fun onLoadMore(year: Int, month: Int, numberOfMonths: Int) {
		super.onLoadMore(year, month, numberOfMonths)
		mustReloadAvailability = true
		shouldUpdateTopYPositions = true
		if (selectedRooms != roomPeopleModuleFragment.rooms) {
			selectedRooms = roomPeopleModuleFragment.rooms
		}
		reloadAvailability(
			startYear = year,
			startMonth = month,
			monthAmount = null,
			rooms = roomPeopleModuleFragment.rooms,
		)
	}

	/**
	 * Only "room" changes are handled; other types fall through. Availability is reloaded from the
	 * first available month with the new room count. When a full range exists, the average price
	 * is refreshed as well, reading rooms from the selector rather than amount.
	 */
	override fun onValueChanged(amount: Int, type: String) {
		when (type) {
			"room" -> {
				dealDetailData?.let {
					it.attributes?.let { attributes ->
						val availabilityOptions = selectedArrangement?.availabilityOptions ?: attributes.availabilityOptions
						val calendar: Calendar = availabilityOptions.first.toDate().toCalendar()
						val year = calendar.get(Calendar.YEAR)
						val month = calendar.get(Calendar.MONTH) + 1
						reloadAvailability(
							startYear = year,
							startMonth = month,
							monthAmount = calendarModuleFragment?.initialMonthAmount,
							rooms = amount,
						)
						if (reservationStartDate != null && reservationEndDate != null) {
							updateAveragePrice()
						}
					}
				}
			}
		}
	}

	/**
	 * Runs only with an end date, and formats the dates as yyyy-MM-dd. A successful response puts
	 * the average price in the button title. A failed one clears the calendar range, restores the
	 * initial title and hides the range text.
	 */
	private fun updateAveragePrice() {
		if (this::averagePriceViewModel.isInitialized) {
			if (reservationEndDate != null) {
				averagePriceViewModel.getDealAvailability(
					dealId = dealDetailData?.attributes?.id,
					request = AveragePriceRequest(
						persons = roomPeopleModuleFragment.people,
						rooms = roomPeopleModuleFragment.rooms,
						date_range = DateRangeRequest(
							_from = dateFormatter.format(
								"yyyy-MM-dd",
								reservationStartDate,
							),
							_till = dateFormatter.format(
								"yyyy-MM-dd",
								reservationEndDate,
							),
						),
						arrangement = selectedArrangement?.id,
					),
				).observeOnce(
					this@DealDetailsActivity,
					Observer { response: AveragePriceResponse ->
						if (!response.requestFailed) {
							bookingButtonTitle?.text =
								textFormatter
									.formatToBookNowButtonToAveragePriceCalculatedText(response.data.attributes.price)
						} else {
							calendarModuleFragment?.clearRange()
							setButtonTitleInitialState()
							updateSelectedDateView(
								selectedDateText = "",
								visibility = View.GONE,
							)
						}
					},
				)
			}
		}
	}

	/**
	 * Process-wide state, shared by every instance of this class and by any code that reaches the
	 * companion.
	 */
	companion object {
		/**
		 * Set by the caller before launch. onCreate closes the screen without it, and onDestroy
		 * clears it unless the activity is being recreated.
		 */
		var dealDetailData: DealData? = null
		/**
		 * Read when an instance is constructed to fill the arrangement list.
		 */
		var arrangementResponse: ArrangementResponse = ArrangementResponse()
		/**
		 * Only this class can set it. It marks a tab selection caused by scrolling and is cleared
		 * by resetTabSelectionActionStates.
		 */
		var tabSelectionFromScrolling = false
			private set
		/**
		 * Read by onTabSelected to tell a user tap from other selections; within this class it is
		 * only ever cleared, after each handled selection.
		 */
		var tabSelectionFromUser = false
		/**
		 * Cleared by the scroll listener when a tapped tab's section is reached.
		 */
		var didReselectTab = false
		/**
		 * Points at the live instance between onCreate and onDestroy.
		 */
		var currentActivity: Activity? = null
	}
}
