/*
 * Manages the app's local SQLite database. It builds the schema at version 6, upgrades older files
 * stage by stage, and offers helpers for CSV import, file backup, clearing all rows and the stored
 * sync timestamp. The schema lives in static SQL strings named after the version that introduced
 * them. onCreate replays every stage in order, while onUpgrade runs only the stages after the
 * stored version. One cached connection in instance is shared by getDatabase, importCSV, the
 * timestamp methods and emptyDatabase; copyDatabase and finalCloseDatabase clear it so the next
 * getDatabase reopens.
 */
package fi.dallatra.ah.taxi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import fi.dallatra.ah.taxi.db.Csv2Sql;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * SQLite interface class for creating and updating physical schema (DDL)
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper. When it is higher than the number stored in the
     * file, the helper calls onUpgrade with both numbers. Each new value therefore needs a
     * matching case in onUpgrade and the same statements appended to onCreate.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "ape";

    /**
     * Result of the last init call. It is false until init runs and is set back to false whenever
     * init throws; nothing else in this class reads it.
     */
    private boolean integrityOk = false;
    /**
     * In-memory copy of the db_update row. It keeps this epoch default until init reads a row or
     * setLastUpdateTimestamp writes one, so getLastUpdateTimestamp returns it before either has
     * run.
     */
    private String lastUpdateTimestamp = "1970-01-01 00:00:00";
    /**
     * Cached connection returned by getDatabase; null means the next getDatabase call opens a new
     * one.
     */
    private SQLiteDatabase instance = null;

    /**
     * Built once in the constructor and used only by setLastUpdateTimestamp to turn the current
     * time into the text stored in db_update.
     */
    private SimpleDateFormat sdf;

    private static final String TAG = "SQLite";

    private Logger log = Logger.getLogger(TAG);

    private final Context context;

    public DatabaseHandler(Context context) {
        // A null cursor factory gives the default cursors. The helper does not open or create the
        // file here; that happens on the first get*Database call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        log.debug("DatabaseHandler construct");
        sdf = ApeFormat.sqlDateTimeFormat();
    }
    
    /**
     * Returns the cached connection, opening it on first use. getReadableDatabase normally yields
     * a writable database unless the disk prevents it, which is why the write helpers below can go
     * through this method.
     */
    public SQLiteDatabase getDatabase() {
        if (instance == null) {
            instance = super.getReadableDatabase();
            Log.d("DB", "Creat: " + instance);
        } else {
            Log.d("DB", "Reuse: " + instance);
        }
        return instance;
    }

    /**
     * Runs SQLite's integrity check and loads the stored sync timestamp into memory. The loop
     * keeps the value of the last row read, so with several rows the last one wins and with none
     * the field keeps its earlier value. Any failure, such as a missing db_update table, sets
     * integrityOk to false and is only logged, never thrown.
     */
    public void init() {
        Cursor cur = null;
        try {
            // Goes through the helper directly instead of getDatabase, so this connection is not
            // stored in instance, and it is closed at the end of the try block.
            SQLiteDatabase dbc = super.getReadableDatabase();

            integrityOk = dbc.isDatabaseIntegrityOk();
            log.info("Integrity check: " + integrityOk);
            cur = dbc.rawQuery("SELECT * FROM db_update", null);
            while (cur.moveToNext()) {
                // Column 0 is last_update_timestamp, the only column of db_update.
                lastUpdateTimestamp = cur.getString(0);
                log.debug("Last update timestamp: " + lastUpdateTimestamp);
            }
            cur.close();
            dbc.close();
        } catch (Exception ex) {
            // The cursor is still null when the failure happened before or inside rawQuery.
            if (cur != null)
                cur.close();  
            integrityOk = false;
            log.error("SQLITE INTEGRITY TESTS FAILED", ex);
        }
    }

    /**
     * Copies the database file to ape.db3 in the app's external files directory. It first closes
     * the connection and clears instance so no open connection writes the file while it is copied;
     * a later getDatabase call opens it again. Every error is logged and swallowed.
     */
    public void copyDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        String srcPath = db.getPath();
        db.close();
        instance = null;
        try {
            // getExternalFilesDir returns null when shared storage is not available; the call on
            // the next line then throws and the catch below logs it.
            File sd = context.getExternalFilesDir(null);

            if (sd.canWrite()) {
                File currentDB = new File(srcPath);
                File backupDB = new File(sd, "ape.db3");
                log.info("Trying to backup: " + currentDB.toString() + " -> "
                        + backupDB.toString());
                // An existing backup is replaced as a whole rather than written over in place.
                if (backupDB.exists())
                    backupDB.delete();

                FileChannel src = new FileInputStream(currentDB).getChannel();
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                // Copies src.size() bytes from the source channel into the destination starting at
                // position 0, so the backup has the same length as the source file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();

                log.info("ape.db3 backuped successfully to: "
                        + backupDB.toString());
            } else {
                log.error("ape.db3 backup: " + sd.toString()
                        + " not writable!");
            }
        } catch (Exception e) {
            log.error("copyDatabase", e);
        }
    }
    /**
     * Version 1 table for the sync timestamp. The timestamp itself is the primary key, and the
     * code that writes it clears the table first, so it holds one row.
     */
    static final String V1_DB_UPDATE = "CREATE TABLE `db_update` ("+
"last_update_timestamp DATETIME DEFAULT NULL,"+
"PRIMARY KEY (`last_update_timestamp`)"+
" );";

/**
 * Seed row written when the schema is created; resetLastUpdateTimestampForFullUpdate writes the
 * same value again.
 */
static final String V1_DB_UPDATE_INSERT = "INSERT INTO db_update(last_update_timestamp) VALUES ('2000-01-01 00:00:00');";

/**
 * Version 1 reservations table keyed by export system id alone. Both onCreate and upgrade stage 4
 * drop it and recreate it from V4_VEHICLE_RESERVATIONS.
 */
static final String V1_VEHICLE_RESERVATIONS =
        "CREATE TABLE `vehicle_reservations` (" +
                "`reservations_export_system_id` varchar(255) NOT NULL,"
                +
                "`reservations_type` int(11) DEFAULT NULL,"
                +
                "`reservations_car_id` varchar(10) DEFAULT NULL,"
                +
                "`reservations_starttime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_actual_starttime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_endtime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_actual_endtime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_info` varchar(255) DEFAULT NULL,"
                +
                "`reservations_info_start` varchar(255) DEFAULT NULL,"
                +
                "`reservations_info_end` varchar(255) DEFAULT NULL,"
                +
                "`reservations_name` varchar(255) DEFAULT NULL,"
                +
                "`reservations_price` decimal(11,2) DEFAULT '0.00',"
                +
                "`reservations_state` int(11) DEFAULT '0',"
                +
                "`reservations_billing_allowed` int(11) DEFAULT '0',"
                +
                "`reservations_data_extra1` varchar(255) DEFAULT NULL,"
                +
                "`reservations_data_extra2` varchar(255) DEFAULT NULL,"
                +
                "`reservations_data_extra3` varchar(255) DEFAULT NULL,"
                +
                "`reservations_data_extra4` varchar(255) DEFAULT NULL,"
                +
                "`reservations_sent` int(11) DEFAULT '0'," +
                "`reservations_actual_kms` int(11) DEFAULT NULL," +
                "PRIMARY KEY (`reservations_export_system_id`)"
                + " );";

    /**
     * Version 1 route point table. Each row is linked to a reservation through
     * reservations_export_system_id and keyed by routepoints_id alone; stage 4 replaces it.
     */
    static final String V1_VEHICLE_RESERVATIONS_ROUTEPOINTS =
            "CREATE TABLE `vehicle_reservations_routepoints` ("
                    +
                    "`routepoints_id` int(11) NOT NULL,"
                    +
                    "`reservations_export_system_id` varchar(255) NOT NULL,"
                    +
                    "`routepoints_time` datetime DEFAULT NULL,"
                    +
                    "`routepoints_actual_time` datetime DEFAULT NULL,"
                    +
                    "`routepoints_order` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_street` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_streetnumber` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_city` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_zip` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_customer_name` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_phone1` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_phone1description` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_phone2` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_phone2description` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_info` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_lat` float DEFAULT NULL," +
                    "`routepoints_lon` float DEFAULT NULL,"
                    +
                    "`routepoints_area_desc` varchar(244) DEFAULT NULL,"
                    +
                    "`routepoints_areaId` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_type` tinyint(4) DEFAULT NULL,"
                    +
                    "`routepoints_cust_id` varchar(11) DEFAULT NULL,"
                    +
                    "`routepoints_cust_addr_id` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_billing_allowed` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_point_price` decimal(11,2) DEFAULT NULL,"
                    +
                    "`routepoints_point_amount` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_point_amount_unit` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_point_state` int(11) DEFAULT NULL,"
                    +
                    "`routepoints_data_extra1` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_data_extra2` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_data_extra3` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_data_extra4` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_customer_count` int(5) DEFAULT NULL,"
                    +
                    "`routepoints_actual_lat` float DEFAULT NULL,"
                    +
                    "`routepoints_actual_lon` float DEFAULT NULL,"
                    +
                    "`routepoints_state` int(11) NOT NULL DEFAULT '0',"
                    +
                    "`routepoints_billing_state` int(11) NOT NULL DEFAULT '0',"
                    +
                    "`routepoints_actual_brief` text," +
                    "`routepoints_export_id` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_error_message` varchar(2048) DEFAULT NULL,"
                    +
                    "`routepoints_actual_starttime` DATETIME DEFAULT NULL,"
                    +
                    "`routepoints_actual_stoptime` DATETIME DEFAULT NULL,"
                    +
                    "`routepoints_destination_export_id` varchar(255) DEFAULT NULL,"
                    +
                    "`routepoints_destination_actual_lat` FLOAT DEFAULT NULL,"
                    +
                    "`routepoints_destination_actual_lon` FLOAT DEFAULT NULL,"
                    +
                    "`routepoints_superinfo` varchar(255) DEFAULT NULL,"
                    +
                    "PRIMARY KEY (`routepoints_id`)"
                    + " );";

    /**
     * Version 1 customer table keyed by companies_id; stage 4 replaces it with V4_CUSTOMERS.
     */
    static final String V1_CUSTOMERS =
            "CREATE TABLE `customer_companies2` (" +
                    "companies_id INTEGER," +
                    "companies_name TEXT," +
                    "companies_res_id TEXT,"
                    +
                    "companies_extra TEXT,"
                    +
                    "companies_extra2 TEXT,"
                    +
                    "companies_email TEXT,"
                    +
                    "PRIMARY KEY(companies_id)"
                    + " );";

    /**
     * Stage 2 table keyed by the street and city pair, so each pair is stored at most once. The
     * timestamp column takes the insertion time when no value is given.
     */
    static final String V2_ADDRESSCACHE =
    "CREATE TABLE 'addresscache' " +
    "(street varchar(255)," +
    "city varchar(255)," +
    "latitude float," +
    "longitude float," +
    "flag tinyint(1)," +
    "sent tinyint(1)," +
    "timestamp datetime DEFAULT CURRENT_TIMESTAMP," +
    "PRIMARY KEY(street, city)" + ");";

    /**
     * Stage 3 table that stores only ids, each at most once because the id is the primary key.
     */
    static final String V3_COMPLETED_RESERVATIONS =
    "CREATE TABLE 'completed_reservations' (" +
    "completed_export_system_id varchar(255)," +
    "PRIMARY KEY(completed_export_system_id)" +
    ");";

    /**
     * Has no IF EXISTS, so it needs the V1 table to be present. In onCreate that holds because
     * V1_VEHICLE_RESERVATIONS runs just before it.
     */
    static final String V4_VEHICLE_RESERVATIONS_DROP = "DROP TABLE vehicle_reservations;"; 

    /**
     * Same columns as the V1 table plus apecomm, and the key becomes the pair of export id and
     * apecomm. The same reservation id can therefore be stored once for each apecomm value.
     */
    static final String V4_VEHICLE_RESERVATIONS =
        "CREATE TABLE `vehicle_reservations` (" +
                "`reservations_export_system_id` varchar(255) NOT NULL,"
                +
                "`reservations_type` int(11) DEFAULT NULL,"
                +
                "`reservations_car_id` varchar(10) DEFAULT NULL,"
                +
                "`reservations_starttime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_actual_starttime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_endtime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_actual_endtime` datetime DEFAULT '1970-01-01 00:00:00',"
                +
                "`reservations_info` varchar(255) DEFAULT NULL,"
                +
                "`reservations_info_start` varchar(255) DEFAULT NULL,"
                +
                "`reservations_info_end` varchar(255) DEFAULT NULL,"
                +
                "`reservations_name` varchar(255) DEFAULT NULL,"
                +
                "`reservations_price` decimal(11,2) DEFAULT '0.00',"
                +
                "`reservations_state` int(11) DEFAULT '0',"
                +
                "`reservations_billing_allowed` int(11) DEFAULT '0',"
                +
                "`reservations_data_extra1` varchar(255) DEFAULT NULL,"
                +
                "`reservations_data_extra2` varchar(255) DEFAULT NULL,"
                +
                "`reservations_data_extra3` varchar(255) DEFAULT NULL,"
                +
                "`reservations_data_extra4` varchar(255) DEFAULT NULL,"
                +
                "`reservations_sent` int(11) DEFAULT '0'," +
                "`reservations_actual_kms` int(11) DEFAULT NULL," +
                "apecomm VARCHAR(20) DEFAULT NULL," +
                "PRIMARY KEY (reservations_export_system_id, apecomm)" 
                + ");";

    /**
     * Same columns as the V1 route point table plus apecomm, with the key widened to the pair of
     * routepoints_id and apecomm.
     */
    static final String V4_VEHICLE_RESERVATIONS_ROUTEPOINTS =
        "CREATE TABLE `vehicle_reservations_routepoints` ("
                +
                "`routepoints_id` int(11) NOT NULL,"
                +
                "`reservations_export_system_id` varchar(255) NOT NULL,"
                +
                "`routepoints_time` datetime DEFAULT NULL,"
                +
                "`routepoints_actual_time` datetime DEFAULT NULL,"
                +
                "`routepoints_order` int(11) DEFAULT NULL,"
                +
                "`routepoints_street` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_streetnumber` int(11) DEFAULT NULL,"
                +
                "`routepoints_city` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_zip` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_customer_name` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_phone1` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_phone1description` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_phone2` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_phone2description` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_info` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_lat` float DEFAULT NULL," +
                "`routepoints_lon` float DEFAULT NULL,"
                +
                "`routepoints_area_desc` varchar(244) DEFAULT NULL,"
                +
                "`routepoints_areaId` int(11) DEFAULT NULL,"
                +
                "`routepoints_type` tinyint(4) DEFAULT NULL,"
                +
                "`routepoints_cust_id` varchar(11) DEFAULT NULL,"
                +
                "`routepoints_cust_addr_id` int(11) DEFAULT NULL,"
                +
                "`routepoints_billing_allowed` int(11) DEFAULT NULL,"
                +
                "`routepoints_point_price` decimal(11,2) DEFAULT NULL,"
                +
                "`routepoints_point_amount` int(11) DEFAULT NULL,"
                +
                "`routepoints_point_amount_unit` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_point_state` int(11) DEFAULT NULL,"
                +
                "`routepoints_data_extra1` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_data_extra2` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_data_extra3` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_data_extra4` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_customer_count` int(5) DEFAULT NULL,"
                +
                "`routepoints_actual_lat` float DEFAULT NULL,"
                +
                "`routepoints_actual_lon` float DEFAULT NULL,"
                +
                "`routepoints_state` int(11) NOT NULL DEFAULT '0',"
                +
                "`routepoints_billing_state` int(11) NOT NULL DEFAULT '0',"
                +
                "`routepoints_actual_brief` text," +
                "`routepoints_export_id` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_error_message` varchar(2048) DEFAULT NULL,"
                +
                "`routepoints_actual_starttime` DATETIME DEFAULT NULL,"
                +
                "`routepoints_actual_stoptime` DATETIME DEFAULT NULL,"
                +
                "`routepoints_destination_export_id` varchar(255) DEFAULT NULL,"
                +
                "`routepoints_destination_actual_lat` FLOAT DEFAULT NULL,"
                +
                "`routepoints_destination_actual_lon` FLOAT DEFAULT NULL,"
                +
                "`routepoints_superinfo` varchar(255) DEFAULT NULL,"
                +
                "apecomm varchar(20) DEFAULT NULL," +
                "PRIMARY KEY (routepoints_id, apecomm)"
                + " );";

    /**
     * Like the other stage 4 drops, this fails if the table is missing, so it must run after the
     * V1 table has been created.
     */
    static final String V4_ROUTEPOINTS_DROP = "DROP TABLE vehicle_reservations_routepoints;";

    /**
     * V1 customer columns plus apecomm, keyed by the pair of companies_id and apecomm.
     */
    static final String V4_CUSTOMERS =
        "CREATE TABLE `customer_companies2` (" +
                "companies_id INTEGER," +
                "companies_name TEXT," +
                "companies_res_id TEXT,"
                +
                "companies_extra TEXT,"
                +
                "companies_extra2 TEXT,"
                +
                "companies_email TEXT,"
                +
                "apecomm varchar(20) DEFAULT NULL," +
                "PRIMARY KEY(companies_id, apecomm)"
                + " );";

    static final String V4_CUSTOMERS_DROP = "DROP TABLE customer_companies2;";
    
    /**
     * Stage 5 drivers table keyed by henkiloId. It has an apecomm column but, unlike the stage 4
     * tables, does not include it in the key.
     */
    static final String V5_DRIVERS =
    "create table `drivers` (" +
    "`henkiloId` int (11)," +
    "`novatunnus` int (11)," +
    "`etunimi` varchar (765)," +
    "`sukunimi` varchar (765)," +
    "`lempinimi` varchar (765)," +
    "`puhelin` varchar (45)," +
    "`tyosuhdealku` date ," +
    "`tyosuhdeloppu` date ," +
    "`kayttajaTunnus` varchar (30)," +
    "`yritysId` int (11)," +
    "`salasana` varchar (48)," +
    "`kuljettajaTunnus` varchar (135)," +
    "apecomm varchar(20) DEFAULT NULL," + 
    "PRIMARY KEY (henkiloId)" +
    ");" +
    ");";
    
    /**
     * Stage 6 adds one column to drivers; rows that already exist get NULL in it.
     */
    static final String V6_DRIVERS = 
	"ALTER TABLE drivers ADD COLUMN sopimusHinnat INTEGER";

    /**
     * Builds a fresh version 6 schema by replaying every stage's statements in version order, so a
     * new install ends with the same tables an upgraded file has. The V1 tables that stage 4
     * replaces exist only briefly inside the transaction. If any statement throws,
     * setTransactionSuccessful is skipped, endTransaction rolls everything back and the exception
     * reaches the helper's caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        log.info("onCreate SQLite schema v6");

        db.beginTransaction();
        try {
            db.execSQL(V1_DB_UPDATE);
            db.execSQL(V1_DB_UPDATE_INSERT);
            db.execSQL(V1_VEHICLE_RESERVATIONS);
            db.execSQL(V1_VEHICLE_RESERVATIONS_ROUTEPOINTS);
            db.execSQL(V1_CUSTOMERS);
            db.execSQL(V2_ADDRESSCACHE);
            db.execSQL(V3_COMPLETED_RESERVATIONS);
            // The order of these steps matters: each drop needs the V1 table created above, and
            // each create needs its old table already dropped.
            db.execSQL(V4_VEHICLE_RESERVATIONS_DROP);
            db.execSQL(V4_VEHICLE_RESERVATIONS);
            db.execSQL(V4_ROUTEPOINTS_DROP);
            db.execSQL(V4_VEHICLE_RESERVATIONS_ROUTEPOINTS);
            db.execSQL(V4_CUSTOMERS_DROP);
            db.execSQL(V4_CUSTOMERS);
            db.execSQL(V5_DRIVERS);
	    // Must follow V5_DRIVERS because it alters the table that statement creates.
	    db.execSQL(V6_DRIVERS);

            db.setTransactionSuccessful();
            log.info("SQLite schema creation succeeded");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Applies each stage from oldVersion+1 up to newVersion, in order, inside one transaction. For
     * example, a file at version 3 opened with DATABASE_VERSION 6 runs cases 4, 5 and 6. Stage
     * numbers with no case, such as 1 or anything above 6, do nothing. If any statement fails, the
     * whole upgrade rolls back and the exception propagates, so the stored version stays at
     * oldVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.warn("onUpgrade SQLite update needed up to " + newVersion);
        db.beginTransaction();
        try {
            // Starting one past oldVersion skips stages the file already has; the bound includes
            // newVersion so the last stage also runs.
            for (int n=oldVersion+1; n<=newVersion; n++) {
                log.info("schema upgrade stage: " + n+"/"+newVersion);
                switch (n) {
                    case 2:
                        db.execSQL(V2_ADDRESSCACHE); break;
                    case 3:
                        db.execSQL(V3_COMPLETED_RESERVATIONS); break;
                    case 4: // tables are dropped and recreated, existing data is lost
                        db.execSQL(V4_VEHICLE_RESERVATIONS_DROP);
                        db.execSQL(V4_VEHICLE_RESERVATIONS);
                        db.execSQL(V4_ROUTEPOINTS_DROP);
                        db.execSQL(V4_VEHICLE_RESERVATIONS_ROUTEPOINTS);
                        db.execSQL(V4_CUSTOMERS_DROP);
                        db.execSQL(V4_CUSTOMERS);
                        break;
		    case 5: 
			db.execSQL(V5_DRIVERS);
			break;
		    case 6:
			// Case 6 is the last case, so falling out of the switch here has the same effect as a
			// break.
			db.execSQL(V6_DRIVERS);
            	    }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        log.info("Updates succeeded");
    }

    /**
     * Passes the reader, the cached connection, singleReservation and commName unchanged to a new
     * Csv2Sql, which does the inserting. Exceptions from the import reach the caller, and the row
     * count Csv2Sql reports is logged afterwards.
     */
    public void importCSV(Reader reader, boolean singleReservation, String commName) throws Exception {
        SQLiteDatabase db = getDatabase();
        Csv2Sql csv2sql = new Csv2Sql();
        csv2sql.insertCsv(reader, db, singleReservation, commName);
        log.debug("Total rows processed: " + csv2sql.getTotalRowsInserted());
    }

    public String getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Stores the current local time, formatted by sdf, both in memory and in db_update. Deleting
     * before inserting keeps the table at one row, and the value goes in as a bound parameter
     * rather than spliced into the SQL.
     */
    public void setLastUpdateTimestamp() {
        lastUpdateTimestamp = sdf.format(new Date());
        SQLiteDatabase db = getDatabase();
        db.execSQL("DELETE FROM db_update");
        db.execSQL("INSERT INTO db_update(last_update_timestamp) VALUES (?)",
                new Object[] {lastUpdateTimestamp});
    }

    /**
     * Writes back the same seed value that V1_DB_UPDATE_INSERT uses. The in-memory
     * lastUpdateTimestamp is not changed here; it picks up the reset value only when init reads
     * the table again.
     */
    public void resetLastUpdateTimestampForFullUpdate() {
        SQLiteDatabase db = getDatabase();
        db.execSQL("DELETE FROM db_update");
        db.execSQL("INSERT INTO db_update(last_update_timestamp) VALUES ('2000-01-01 00:00:00')");
    }

    /**
     * Closes the cached connection if there is one and clears it, so a later getDatabase call
     * opens a new connection instead of returning a closed one.
     */
    public void finalCloseDatabase() {
        if(instance!=null)instance.close();
        log.info("Database closed");
        instance = null;
    }

    /**
     * Deletes every row from each of the seven tables and keeps the schema. Each statement runs on
     * its own, outside a transaction. db_update is left empty, so a later init finds no row and
     * leaves lastUpdateTimestamp as it was.
     */
    public void emptyDatabase() {
        getDatabase().execSQL("DELETE FROM db_update");
        getDatabase().execSQL("DELETE FROM vehicle_reservations");
        getDatabase().execSQL("DELETE FROM vehicle_reservations_routepoints");
        getDatabase().execSQL("DELETE FROM customer_companies2");
        getDatabase().execSQL("DELETE FROM addresscache");
        getDatabase().execSQL("DELETE FROM completed_reservations");
        getDatabase().execSQL("DELETE FROM drivers");

        log.debug("Database deleted.");
    }
}
