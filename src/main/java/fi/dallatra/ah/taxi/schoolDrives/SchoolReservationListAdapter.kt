/*
 * Adapts a list of reservations to an expandable list in which each reservation is one group with
 * exactly one child. A group row shows the due time, name and state, and the child shows id, time,
 * address and contract price plus two buttons. One button opens the customer list for that
 * reservation. The other applies the start-time rules and then begins the drive: it reports the
 * started state to the server, marks the local row started, opens the meter and finishes the
 * hosting activity. Rows are inflated anew on every call and read straight from the reservation
 * list by group position.
 */
package fi.dallatra.ah.taxi.schoolDrives

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.TextView
import fi.dallatra.ah.taxi.AppGlobals
import fi.dallatra.ah.taxi.MeterActivity
import fi.dallatra.ah.taxi.R
import fi.dallatra.ah.taxi.comm.ApeComm
import fi.dallatra.ah.taxi.tds.CustomerListActivity
import fi.dallatra.ah.taxi.tds.Reservation
import fi.dallatra.ah.taxi.tds.TDS
import fi.dallatra.ah.taxi.util.ApeAndroid
import fi.dallatra.ah.taxi.util.ApeFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SchoolReservationListAdapter(
    val activity: Activity,
    val context: Context,
    val reservations: List<Reservation>?,
) :
    BaseExpandableListAdapter() {

    /**
     * origFormat parses the stored dueDate and sdf renders it without a year, so "...14:05:00"
     * becomes day.month. 14:05.
     */
    private val sdf = SimpleDateFormat("dd.MM. HH:mm")
    private val sdfHours = SimpleDateFormat("HH:mm")
    private val origFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")


    override fun getGroupCount(): Int {
        return reservations?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return reservations?.get(groupPosition) ?: 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any =
        reservations?.get(groupPosition) ?: 0

    override fun getGroupId(groupPosition: Int): Long {
        // The group id is the hash of the reservation id, falling back to the position when the id
        // or list is null; hasStableIds relies on these values.
        return reservations?.get(groupPosition)?.id?.hashCode()?.toLong() ?: groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Each group has a single child, so a constant child id is enough.
        return 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on every call; the passed convertView is not reused.
        val convertView = inflater.inflate(
            R.layout.list_group_reservationlist_school, null
        )
        val start_time = convertView
            .findViewById(R.id.reservation_list_start_time) as TextView
        val order_id = convertView
            .findViewById(R.id.reservation_list_order_id) as TextView
        val status = convertView
            .findViewById(R.id.reservation_list_status) as TextView
        val start_address = convertView
            .findViewById(R.id.reservation_list_start_address) as TextView
        // If dueDate fails to parse, the time field keeps the layout's own text.
        try {
            val reformattedDate = sdf.format(origFormat.parse(reservations!![groupPosition].dueDate))
            start_time.text = reformattedDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        order_id.text = reservations!![groupPosition].name
        // Only the waiting and trip-started states get labels; every other state shows "N/A".
        when (reservations!![groupPosition].state) {
            TDS.RESERVATION_STATUS_WAITING -> status.text = "WAITING"
            TDS.RESERVATION_STATUS_TRIPSTARTED -> status.text = "STARTED" //Eli jo alkanut
            else -> status.text = "N/A"
        }
        start_address.text = reservations!![groupPosition].address

        return convertView
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val convertView = inflater.inflate(R.layout.list_school_reservation_item, null)
        val showSchoolList = convertView.findViewById(R.id.show_school_list) as Button
        val startSchoolDrive = convertView.findViewById(R.id.start_school_drive) as Button

        val order_id_data = convertView.findViewById(R.id.order_id_data) as TextView
        val starting_time_data = convertView.findViewById(R.id.starting_time_data) as TextView
        val starting_address_data = convertView.findViewById(R.id.starting_address_data) as TextView
        val contract_price_data = convertView.findViewById(R.id.contract_price_data) as TextView

        order_id_data.text = reservations!![groupPosition].id
        try {
            val reformattedDate =
                sdf.format(origFormat.parse(reservations!![groupPosition].dueDate))
            starting_time_data.text = reformattedDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        starting_address_data.text = reservations!![groupPosition].address
        contract_price_data.text = reservations!![groupPosition].contractPrice.toString()


        // The list's own Reservation gets originalRoutePoints set to its current routePoints
        // before it is put in the intent.
        showSchoolList.setOnClickListener { v ->
            val intent = Intent(context, CustomerListActivity::class.java)
            reservations[groupPosition].originalRoutePoints = reservations[groupPosition].routePoints
            intent.putExtra("reservation", reservations[groupPosition])
            context.startActivity(intent)
        }

        startSchoolDrive.setOnClickListener { v ->
            try {
                // Parsing dueDate first means an unparseable value jumps to the catch before any
                // time check.
                val date =
                    ApeFormat.dateFormat().format(ApeFormat.sqlDateTimeFormat().parse(reservations[groupPosition].dueDate))
                // Here diff is now minus due in seconds and must lie in [-3600, 7200]. Due 10:00
                // and pressed at 8:30 gives -5400, which is refused; pressed at 11:59 gives 7140,
                // which starts.
                if (AppGlobals.Conf.optBoolean("orderStartTimeLimit")) {
                    val due = ApeFormat.sqlDateTimeFormat().parse(reservations[groupPosition].dueDate)
                    val diff = (Date().time - due.time) / 1000
                    if (diff < -60 * 60 || diff > 60 * 60 * 2) {
                        ApeAndroid.showDialogOk(
                            "Huom!", "Voit aloittaa ajon tuntia ennen tai kahta tuntia jälkeen tilauksen ajankohdan!", context
                        )
                    } else
                        beginDriveFromChildButton(reservations[groupPosition], context)
                } else if (ApeFormat.dateFormat().format(Date()) != date) {
                    // With the limit off, a reservation dated another day needs confirmation in a
                    // dialog, whose callback begins the drive; same-day reservations start at
                    // once.
                    ApeAndroid.showDialog2Input(
                        "Huom!", "Valittu tilaus ei ole aikataulutettu tälle päivälle! Oletko aivan varma, että haluat ajaa kyseisen tilauksen, joka on päivätty $date?", context
                    ) { dialog, which -> //Synkataan ajo käyntiin
                        beginDriveFromChildButton(reservations[groupPosition], context)
                    }
                } else {
                    beginDriveFromChildButton(reservations[groupPosition], context)
                }
            } catch (pe: ParseException) {
                //Virheellisen aikaformaatin takti
                beginDriveFromChildButton(reservations[groupPosition], context)
            }
        }
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    fun TimeInRange(dueDateStringFormat: String): Boolean {
        val cal = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            cal.time = sdf.parse(dueDateStringFormat)
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }
        val now = Calendar.getInstance()
        cal.add(Calendar.MINUTE, -20)
        return now.after(cal)
    }
    /**
     * The server is told of state 1 first, then the local row is set to state 1 so the list shows
     * STARTED, and only then is the meter opened. Any exception is logged and shown to the driver,
     * and the meter is not opened.
     */
    private fun beginDriveFromChildButton(order: Reservation, context: Context) {
        try {
            AppGlobals.Database.getDatabase()
            val intent =
                Intent(context, MeterActivity::class.java) //Toiminnalle / Activities intent
            intent.putExtra(
                "id",
                order.id
            ) //Lähetetään tietoja Activityyn. HUOM tietotyypit
            intent.putExtra("reservation", order)
            intent.putExtra("price", order.contractPrice)
            intent.putExtra("contract", true)
            intent.putExtra("alv", "perus")
            val db = AppGlobals.Database.getDatabase()
            //Lisätään tila ajoon
            val c = AppGlobals.Comm[order.apecomm]
            (c as ApeComm).sendReservationStateInfoToServer(order.exportSystemId, TDS.RESERVATION_STATUS_TRIPSTARTED)

            // The row is matched on both export id and apecomm, so the same export id under
            // another comm is left alone; if getDatabase returns null the update is skipped and
            // the meter still opens.
            db?.execSQL(
                "UPDATE vehicle_reservations SET reservations_state='1'" +
                        "WHERE reservations_export_system_id=? AND apecomm=?",
                arrayOf<Any?>(order.exportSystemId, order.apecomm)
            )

            // CLEAR_TOP removes any activities above an existing MeterActivity in the task and
            // brings it forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) //Poistetaan pino käytöstä

            context.startActivity(intent)
            // Finishing the hosting activity means leaving the meter does not return to this list.
            activity.finish() //Sulkee tämän ikkunan
        } catch (s: Exception) {
            Log.d("adapter", "Error In Database Connection. => $s")
            ApeAndroid.showDialogOk("Huom!", "Ajon aloitus epäonnistui!", context)
        }
    }
}
