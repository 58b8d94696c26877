/*
 * Shows two counters, rooms and people, each with minus and plus buttons, and keeps both counts
 * between 1 and 999. Each click changes one count, then updateRoomPersonIfNeeded pulls the counts
 * back into line, then both counters are redrawn, and only then is the clicked count reported to
 * the callback. The title and client settings are read only when onActivityCreated runs, so their
 * setters must be called before it; onActivityCreated looks up the views first and then draws the
 * starting state. The click listeners and the two redraw methods share the rooms and people
 * fields, and the redraw methods set button icons, enabled states and singular or plural labels.
 */
package nl.ralrilix.app.views.fragments.people_room_module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import nl.ralrilix.app.R
import nl.ralrilix.app.base.fragments.BaseFragment
import nl.ralrilix.app.extensions.gone
import nl.ralrilix.app.extensions.visible
import nl.ralrilix.app.models.client.settings.ClientSettingData

class RoomPeopleSelectionModuleFragment : BaseFragment()  {

    /**
     * These bounds stop the counts in the click handlers, and the redraw methods use them to
     * disable the matching button.
     */
    val minimumRooms: Int = 1
    val maximumRooms: Int = 999
    val minimumPeople: Int = 1
    val maximumPeople: Int = 999

    /**
     * The current counts can be read from outside but are changed only here, by clicks, by the
     * pairing step or by the starting settings.
     */
    var rooms: Int = 1
        private set

    var people: Int = 1
        private set

    // UI components
    private var headerView: ConstraintLayout? = null

    private var roomsCountTextView: TextView? = null
    private var roomsDescriptionTextView: TextView? = null
    private var roomsMinusButtonIcon: ImageView? = null
    private var roomsPlusButtonIcon: ImageView? = null
    private var roomsMinusButton: LinearLayout? = null
    private var roomsPlusButton: LinearLayout? = null

    private var adultsMinusButtonIcon: ImageView? = null
    private var adultsPlusButtonIcon: ImageView? = null
    private var adultsMinusButton: LinearLayout? = null
    private var adultsPlusButton: LinearLayout? = null
    private var adultsCountTextView: TextView? = null
    private var adultsDescriptionTextView: TextView? = null

    // UI Variables
    private var title: String? = ""
    private var headerTitle: TextView? = null

    // Callback
    private var callback: RoomPeopleSelectionCallback? = null
    /**
     * Read only in setInitialState, so changes made after onActivityCreated have no effect on the
     * counts.
     */
    private var clientSettingData: ClientSettingData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_room_person_selection_module, container, false)
    }

    /**
     * Views are looked up before setInitialState runs because it writes into them; both steps
     * depend on the view inflated in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initializeUIComponents()
        setInitialState()
    }

    /**
     * Returns the fragment, so the three setters can be chained when building it.
     */
    fun setCallback(callback: RoomPeopleSelectionCallback): RoomPeopleSelectionModuleFragment {
        this.callback = callback
        return this
    }

    /**
     * A null title hides the header. The default empty string keeps the header shown with empty
     * text.
     */
    fun setHeaderTitle(title: String?): RoomPeopleSelectionModuleFragment {
        this.title = title
        return this
    }

    fun setClientSettingData(clientSettingData: ClientSettingData?) : RoomPeopleSelectionModuleFragment {
        this.clientSettingData = clientSettingData
        return this
    }

    private fun initializeUIComponents() {
        initializeTitleBar()
        initializeRoomComponents()
        initializePeopleComponents()
    }

    private fun initializeTitleBar() {
        headerView = view?.findViewById(R.id.header_view)
        headerTitle = headerView?.findViewById(R.id.header_title)
    }

    /**
     * Both counter blocks use the same child ids, so each lookup is scoped to its container to
     * reach the right block's widgets.
     */
    private fun initializeRoomComponents() {
        val roomsAmountView =  view?.findViewById<ConstraintLayout>(R.id.room_amount_view)

        roomsCountTextView = roomsAmountView?.findViewById(R.id.amount_textView)
        roomsDescriptionTextView = roomsAmountView?.findViewById(R.id.description)

        roomsMinusButton = roomsAmountView?.findViewById(R.id.minus_button)
        roomsPlusButton = roomsAmountView?.findViewById(R.id.plus_button)

        roomsMinusButtonIcon = roomsAmountView?.findViewById(R.id.minus_icon)
        roomsPlusButtonIcon = roomsAmountView?.findViewById(R.id.plus_icon)

        roomsPlusButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Keeps rooms from going past maximumRooms; at that value updateRoomsProperties
                // also disables this button.
                if (rooms != maximumRooms) {
                    rooms++
                }

                // Pairing runs before both redraws so that a changed other count is shown too. It
                // may fire its own callback first: with 1 room and 1 person, plus gives 2 rooms,
                // people rises to 2, and the callbacks arrive as (2, PEOPLE) then (2, ROOM).
                updateRoomPersonIfNeeded(ConfigChangeType.PLUS)
                updatePeopleProperties()
                updateRoomsProperties()

                // callback
                callback?.let {
                    // Sent after the pairing step, so it carries the final rooms value.
                    it.onValueChanged(rooms, ValueType.ROOM)
                }
            }
        })

        roomsMinusButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (rooms != minimumRooms) {
                    rooms--
                }

                // With MINUS, pairing can lower people to twice the rooms: with 3 rooms and 6
                // people, minus gives 2 rooms and people drops to 4.
                updateRoomPersonIfNeeded(ConfigChangeType.MINUS)
                updatePeopleProperties()
                updateRoomsProperties()

                // callback
                callback?.let {
                    it.onValueChanged(rooms, ValueType.ROOM)
                }
            }
        })
    }

    private fun initializePeopleComponents() {
        // The "adults" views show the people count; this block has the same structure as the rooms
        // block.
        val peopleAmountView =  view?.findViewById<ConstraintLayout>(R.id.person_amount_view)
        adultsCountTextView = peopleAmountView?.findViewById(R.id.amount_textView)
        adultsDescriptionTextView = peopleAmountView?.findViewById(R.id.description)

        adultsMinusButton = peopleAmountView?.findViewById(R.id.minus_button)
        adultsPlusButton = peopleAmountView?.findViewById(R.id.plus_button)

        adultsMinusButtonIcon = peopleAmountView?.findViewById(R.id.minus_icon)
        adultsPlusButtonIcon = peopleAmountView?.findViewById(R.id.plus_icon)

        adultsPlusButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (people != maximumPeople) {
                    people++
                }

                // Plus on people can raise rooms: with 2 rooms and 4 people, plus gives 5 people
                // and rooms rises to ceil(5 / 2) = 3.
                updateRoomPersonIfNeeded(ConfigChangeType.PLUS)
                updatePeopleProperties()
                updateRoomsProperties()

                // callback
                callback?.let {
                    it.onValueChanged(people, ValueType.PEOPLE)
                }
            }
        })

        adultsMinusButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (people != minimumPeople) {
                    people--
                }

                // Minus on people can lower rooms: with 2 rooms and 2 people, minus gives 1 person
                // and rooms drops to 1.
                updateRoomPersonIfNeeded(ConfigChangeType.MINUS)
                updatePeopleProperties()
                updateRoomsProperties()

                // callback
                callback?.let {
                    it.onValueChanged(people, ValueType.PEOPLE)
                }
            }
        })
    }

    /**
     * Settings values below 1 are ignored and the defaults of 1 stay. Values are not checked
     * against 999 or against each other, so the pairing rules first apply on the next click. The
     * counters are redrawn here only when settings were given.
     */
    private fun setInitialState() {
        clientSettingData?.let {
            if (it.attributes.searchNumPeople >= minimumPeople) {
                people = it.attributes.searchNumPeople
            }
            if (it.attributes.searchNumRooms >= minimumRooms) {
                rooms = it.attributes.searchNumRooms
            }

            updateRoomsProperties()
            updatePeopleProperties()
        }

        title?.let {
            headerView?.visible()
            headerTitle?.text = it
        } ?: run {
            headerView?.gone()
        }
    }

    /**
     * At a limit, the matching button is disabled and shows its inactive icon. The label is
     * singular only at exactly 1 room and plural above that.
     */
    private fun updateRoomsProperties() {
        if(rooms == minimumRooms) {
            roomsMinusButtonIcon?.setImageResource(R.drawable.ic_minus_circle_disabled)
            roomsMinusButton?.isEnabled = false
        } else {
            roomsMinusButtonIcon?.setImageResource(R.drawable.ic_minus_circle_enabled)
            roomsMinusButton?.isEnabled = true
        }

        if(rooms == maximumRooms) {
            roomsPlusButtonIcon?.setImageResource(R.drawable.ic_plus_inactive)
            roomsPlusButton?.isEnabled = false
        } else {
            roomsPlusButtonIcon?.setImageResource(R.drawable.ic_plus_circle_icon_enabled)
            roomsPlusButton?.isEnabled = true
        }

        if (rooms > minimumRooms) {
            // Concatenating with an empty string turns the count into its decimal text.
            roomsCountTextView?.text = "" + rooms
            roomsDescriptionTextView?.text = getTranslation("9527.WhyNot_LabelNumberOfRoomsPlural")
        } else {
            roomsCountTextView?.text = "" + rooms
            roomsDescriptionTextView?.text = getTranslation("9526.WhyNot_LabelNumberOfRoomsSingle")
        }
    }

    /**
     * Works the same way as updateRoomsProperties, but for the people counter and its adult
     * labels.
     */
    private fun updatePeopleProperties() {
        if(people == minimumPeople) {
            adultsMinusButtonIcon?.setImageResource(R.drawable.ic_minus_circle_disabled)
            adultsMinusButton?.isEnabled = false
        } else {
            adultsMinusButtonIcon?.setImageResource(R.drawable.ic_minus_circle_enabled)
            adultsMinusButton?.isEnabled = true
        }

        if(people == maximumPeople) {
            adultsPlusButtonIcon?.setImageResource(R.drawable.ic_plus_inactive)
            adultsPlusButton?.isEnabled = false
        } else {
            adultsPlusButtonIcon?.setImageResource(R.drawable.ic_plus_circle_icon_enabled)
            adultsPlusButton?.isEnabled = true
        }

        if (people > minimumPeople) {
            adultsCountTextView?.text = "" + people
            adultsDescriptionTextView?.text = getTranslation("9525.WhyNot_LabelNumberOfAdultsPlural")
        } else {
            adultsCountTextView?.text = "" + people
            adultsDescriptionTextView?.text = getTranslation("9524.WhyNot_LabelNumberOfAdultsSingle")
        }
    }

    /**
     * Tries to keep each room at one or two people by changing a count after a click. The first
     * matching rule wins and returns, so at most one value changes and at most one extra callback
     * fires. The type picks whether a rule may raise a count (PLUS) or lower one (MINUS).
     */
    private fun updateRoomPersonIfNeeded(@ConfigChangeType type: String) {
        // if there are more rooms than people and a value has been incremented then set people to the same
        // number of rooms
        if ((rooms > people) && type == ConfigChangeType.PLUS) {
            people = rooms

            // callback
            callback?.let {
                it.onValueChanged(people, ValueType.PEOPLE)
            }
            return
        }

        // if there are fewer people than rooms and a value has been decremented then set rooms to the same
        // number of people
        if ((people < rooms) && type == ConfigChangeType.MINUS) {
            rooms = people

            // callback
            callback?.let {
                it.onValueChanged(rooms, ValueType.ROOM)
            }
            return
        }

        // if number of people divided by two (rounded up) is more than rooms and a value has been incremented
        // then set rooms number to half of people value, rounded up
        if ((Math.ceil(people.toDouble() / 2) > rooms) && type == ConfigChangeType.PLUS) {
            // Rounding up covers odd counts: 7 people need ceil(3.5) = 4 rooms, and 999 people
            // need 500 rooms, which stays within the room limit.
            rooms = Math.ceil(people.toDouble() / 2).toInt()

            // callback
            callback?.let {
                it.onValueChanged(rooms, ValueType.ROOM)
            }
            return
        }

        // if number of rooms times two is less than people and a value has been decremented then set people
        // number to the number of rooms multiplied by two
        if ((rooms * 2 < people) && type == ConfigChangeType.MINUS) {
            // Caps people at two per room: lowering rooms to 2 while there are 5 people sets
            // people to 4.
            people = rooms * 2

            // callback
            callback?.let {
                it.onValueChanged(people, ValueType.PEOPLE)
            }
        }
    }
}
