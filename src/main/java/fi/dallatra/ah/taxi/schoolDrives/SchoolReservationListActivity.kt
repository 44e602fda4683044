/*
 * Shows school reservations in an expandable list fed by a ViewModel's LiveData, and builds a new
 * adapter each time the data changes. In onCreate it also gives every registered comm a CSV
 * handler. The handler imports a received file into the shared database, stamps the update time,
 * deletes single-reservation files and reports the result with a toast on the UI thread. The
 * companion's count runs one COUNT(*) query on the reservation table, so it can be called without
 * an activity instance.
 */
package fi.dallatra.ah.taxi.schoolDrives

import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import fi.dallatra.ah.taxi.AppGlobals
import fi.dallatra.ah.taxi.BaseActivity
import fi.dallatra.ah.taxi.R
import fi.dallatra.ah.taxi.comm.IApeCommHandler
import fi.dallatra.ah.taxi.databinding.ActivitySchoolReservationListBinding
import fi.dallatra.ah.taxi.util.ApeFormat
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Date

class SchoolReservationListActivity : BaseActivity() {
    val tag = "SchoolReservationListActivity"
    private lateinit var binding: ActivitySchoolReservationListBinding
    private lateinit var schoolReservationListViewModel: SchoolReservationListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySchoolReservationListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarMain.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setToolbarInfo()
        // The no-orders text shows whenever the adapter reports no groups, which includes a null
        // list, since the adapter then counts 0 groups.
        binding.SchoolReservationListView.emptyView = binding.reservationListNoOrdersTV

        // The ViewModel is scoped to this activity, so its LiveData outlives configuration changes
        // and the observer gets the last value again on re-creation.
        schoolReservationListViewModel =
            ViewModelProvider(this).get(SchoolReservationListViewModel::class.java)

        // Each emission replaces the whole adapter, which reads the list back from the LiveData
        // rather than from the lambda's argument.
        schoolReservationListViewModel.schoolReservationList.observe(this, Observer {
            binding.SchoolReservationListView.setAdapter(
                SchoolReservationListAdapter(
                    this,
                    this,
                    schoolReservationListViewModel.schoolReservationList.value
                )
            )
        })
        try {
            // Lisää vastaanottajat
            for (comm in AppGlobals.Comm.values) {
                Log.d(tag, "sqliteupdatecsvhandler set at " + localClassName)
                comm.setSqliteUpdateCSVHandler(object : IApeCommHandler() {
                    // Toasts go through runOnUiThread, so this handler can be called from a non-UI
                    // thread.
                    override fun handleSQLiteUpdateCSV(csvFilePath: String, singleReservation: Boolean) {
                        var fis: FileInputStream? = null
                        try {
                            Log.d("CustomerList", "CSV-import: $csvFilePath")
                            // openFileInput resolves the name inside the app's private files
                            // directory and throws for a name with path separators; that failure
                            // ends in the error toast below.
                            fis = openFileInput(csvFilePath)
                            AppGlobals.Database.importCSV(InputStreamReader(fis, StandardCharsets.UTF_8), singleReservation, comm.commName)
                            AppGlobals.Database.setLastUpdateTimestamp()
                            // Deletion comes after a successful import and timestamp, and only for
                            // single-reservation files, so a failed import leaves its file in
                            // place.
                            if (singleReservation) AppGlobals.AFS.deleteFile(csvFilePath)
                            runOnUiThread {
                                Toast
                                    .makeText(applicationContext, R.string.main_sqliteupdate_success, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } catch (ex: Exception) {
                            Log.d(tag, "CSV-import", ex)
                            runOnUiThread {
                                Toast
                                    .makeText(applicationContext, R.string.main_sqliteupdate_error, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        } finally {
                            // Close errors are swallowed so they cannot replace the toast already
                            // chosen.
                            try {
                                fis?.close()
                            } catch (ex: Exception) {
                            }
                        }
                    }
                })
            }
        } catch (s: Exception) {
            // A failure while registering handlers is only logged; the list itself still works.
            Log.d(tag, " sql Excwption $s")
        }
    }

    companion object {
        /**
         * This counts this car's open reservations: state below 2, not listed in
         * completed_reservations, with an export id not starting with "dispatch", and of the types
         * the list shows. Any error returns 0, the same as having no reservations.
         */
        fun getReservationsListCount(): Int {
            var tilauksia = 0
            try {
                val db = AppGlobals.Database.getDatabase()
                //Otetaan kaikki ajot jos asetuksista drivingListTodayOnly = false
                val cReservations: Cursor
                // With drivingListTodayOnly on, an extra condition compares
                // DATE(reservations_starttime) with today's date in sqlDateFormat, so a
                // reservation starting tomorrow is counted only when the option is off.
                if (AppGlobals.Conf.optBoolean("drivingListTodayOnly")) {
                    cReservations = db.rawQuery(
                        "SELECT COUNT(*) AS lkm FROM vehicle_reservations " +
                        "WHERE reservations_car_id = ? AND reservations_state < 2 " +
                        "AND reservations_export_system_id NOT IN (SELECT completed_export_system_id FROM completed_reservations) " +
                        "AND DATE(reservations_starttime)=? AND reservations_export_system_id NOT LIKE ? AND reservations_type IN (1,5,6,11,12,15,16)",
                        arrayOf<String>(AppGlobals.Comm["apecomm0"]!!.sessionInfo.CarRegNumber, ApeFormat.sqlDateFormat().format(Date()), "dispatch%")
                    )
                } else {
                    cReservations = db.rawQuery(
                        "SELECT COUNT(*) AS lkm FROM vehicle_reservations " +
                        "WHERE reservations_car_id = ? AND reservations_state < 2 " +
                        "AND reservations_export_system_id NOT IN (SELECT completed_export_system_id FROM completed_reservations) " +
                        "AND reservations_export_system_id NOT LIKE ? AND reservations_type IN (1,5,6,11,12,15,16)",
                        arrayOf<String>(AppGlobals.Comm["apecomm0"]!!.sessionInfo.CarRegNumber, "dispatch%")
                    )
                }
                // COUNT(*) always yields exactly one row, so moving to it and reading column 0
                // gives the count; tilauksia starts at 0 for the error path.
                cReservations.moveToFirst()
                tilauksia += cReservations.getInt(0)
                cReservations.close()

            } catch (e: Exception) {
                Log.e("RLA", "There Has been an error", e)
            }
            return tilauksia
        }
    }
}
