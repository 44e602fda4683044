/*
 * Keeps a list of this car's open reservations of selected types, reading them from the local
 * SQLite database and publishing them through LiveData. On construction it opens the database and
 * loads once. It then starts a handler loop that reloads right away and again every 60 seconds.
 * The loop runs until onCleared removes its callbacks.
 */
package fi.dallatra.ah.taxi.schoolDrives

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import fi.dallatra.ah.taxi.AppGlobals
import fi.dallatra.ah.taxi.tds.Reservation
import fi.dallatra.ah.taxi.util.ApeFormat

import java.util.Date

class SchoolReservationListViewModel: ViewModel() {

    val tag = "SchoolReservationListViewModel"
    /**
     * Stays null if loadDb fails; each rawQuery call through ?. then gives a null cursor, and the
     * load returns without touching the LiveData.
     */
    var db: SQLiteDatabase? = null

    /**
     * A Handler built with no looper argument uses the constructing thread's looper, and
     * LiveData.value may only be set on the main thread, so this view model must be created there.
     */
    var handler: Handler = Handler()
    /**
     * Replaced by a fresh list on each load, so observers get a new list object instead of one
     * changed in place.
     */
    private var reservations: MutableList<Reservation> = mutableListOf()
    val schoolReservationList by lazy { MutableLiveData<List<Reservation>>() }

    init {
        loadDb()
        // This load runs inside the constructor, and checkDB then posts another one with zero
        // delay, so the list loads twice at start.
        loadSchoolReservations(AppGlobals.Conf.optBoolean("drivingListTodayOnly"))

        checkDB()
    }

    private fun checkDB() {
        // The runnable posts itself again with a 60000 ms delay, so after each load the next one
        // is scheduled.
        handler.postDelayed(object : Runnable {
            override fun run() {
                loadSchoolReservations(AppGlobals.Conf.optBoolean("drivingListTodayOnly"))
                // Reload again after 60 seconds
                handler.postDelayed(this, 60000)
            }
        }, 0)
    }

    private fun loadDb() {
        try {
            db = AppGlobals.Database.getDatabase()
        } catch (e: Exception) {
            Log.d(tag, "Error In Database Connection. => $e")
        }
    }

    /**
     * Both queries pick this car's rows with reservations_state below 2, leave out those listed in
     * completed_reservations, and skip export ids beginning with "dispatch"; todayOnly also
     * requires the start date to equal today's date in ApeFormat's SQL format.
     */
    fun loadSchoolReservations(todayOnly: Boolean) {
        reservations = mutableListOf()

        var cReservations: Cursor? = null

        try {
            if(todayOnly) {
                Log.d(tag, "AppGlobal Configuration only shows list for today.")
                cReservations = db?.rawQuery(
                    "SELECT * FROM vehicle_reservations "
                            + "WHERE reservations_car_id = ?"
                            + " AND reservations_state < 2 "
                            + "AND reservations_export_system_id NOT IN (SELECT completed_export_system_id FROM completed_reservations) "
                            + "AND DATE(reservations_starttime)=? AND reservations_export_system_id NOT LIKE ?",
                    arrayOf<String>(AppGlobals.Comm["apecomm0"]!!.sessionInfo.CarRegNumber, ApeFormat.sqlDateFormat().format(Date()), "dispatch%")
                )
            } else {
                Log.d(tag, "AppGlobal Configuration shows list for all.")
                cReservations = db?.rawQuery(
                    "SELECT * FROM vehicle_reservations "
                            + "WHERE reservations_car_id = ?"
                            + " AND reservations_state < 2 "
                            + "AND reservations_export_system_id NOT IN (SELECT completed_export_system_id FROM completed_reservations) "
                            + "AND reservations_export_system_id NOT LIKE ?",
                    arrayOf<String>(AppGlobals.Comm["apecomm0"]!!.sessionInfo.CarRegNumber, "dispatch%")
                )
            }

        } catch (e : Exception) {
            Log.d(tag, "Error In LoadingReservations. => $e")
        }

        // Returning here keeps the last published list.
        if (cReservations == null) return
        cReservations.moveToFirst()
        while (!cReservations.isAfterLast) {

            // Only rows whose reservations_type is 1, 5, 6, 11, 12, 15 or 16 are kept; a type 2
            // row, for example, is skipped.
            if (cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 1 ||
                cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 5 ||
                cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 6 ||
                cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 11 ||
                cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 12 ||
                cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 15 ||
                cReservations.getInt(cReservations.getColumnIndex("reservations_type")) == 16
            ) {
                val reservation = Reservation()
                reservation.loadCursor(cReservations)
                // Set after loadCursor, so any value loadCursor put here is overwritten with
                // false.
                reservation.ruokakuljetus = false
                reservations.add(reservation)
            }

            cReservations.moveToNext()
        }
        cReservations.close()

        schoolReservationList.value = reservations
    }

    override fun onCleared() {
        super.onCleared()

        // Removes the self-posting runnable, so reloads stop once the view model is cleared.
        handler.removeCallbacksAndMessages(null)
    }

}
