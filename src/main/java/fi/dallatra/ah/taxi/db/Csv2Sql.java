/*
 * Loads tables embedded in a text stream into an SQLite database. insertCsv scans the lines, and
 * at each table start marker it hands the reader to ProcessTableElement. That method reads the
 * header line and then the data rows up to the end marker, issuing one REPLACE per row inside one
 * transaction per table. The per-call fields (line counter, error flag, row total, commName, db)
 * are reset on each insertCsv call and shared with ProcessTableElement, so one instance should not
 * run two calls at once.
 */
package fi.dallatra.ah.taxi.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

/** Read table and table struct from CSV and insert to DB */
public class Csv2Sql {
    private Logger log;
    /**
     * Lines are split on this with limit -1, so trailing empty fields are kept: "a;b;" gives three
     * values.
     */
    final String DELIMITER = ";";

    private SQLiteDatabase db = null;
    /**
     * Counts lines consumed by both methods; after each read it equals the 1-based number of the
     * line just read, which is what the error messages report.
     */
    private int linesRead;
    private boolean haveErrors;
    private int totalRowsInserted;
    private String commName;

    private boolean updateSingleReservation = false;

    /**
     * Number of rows passed to execSQL during the last insertCsv call, which resets it.
     */
    public int getTotalRowsInserted() { return totalRowsInserted; }

    private int affectedRows;

    public void insertCsv(Reader inputCsv, SQLiteDatabase db,
                          boolean singleReservation, String commName) throws IOException
    {
        updateSingleReservation = singleReservation;
        // The logger is created here rather than at construction, so ProcessTableElement depends
        // on insertCsv having run first.
        this.log = Logger.getLogger(Csv2Sql.class.getSimpleName());
        BufferedReader br = new BufferedReader(inputCsv);
        linesRead = 0;
        haveErrors = false;
        totalRowsInserted = 0;
        this.commName = commName;
        this.db = db;
        String line;
        while((line = br.readLine()) != null) {
            log.debug(linesRead + ":" + line);
            linesRead++;
            // Lines outside a table block are skipped, and the text after the marker is the table
            // name. When ProcessTableElement returns, scanning resumes wherever it stopped
            // reading: after the end marker, or at the failing line.
            if (line.startsWith("BEG_CSV_TABLE:"))
                ProcessTableElement(br, line.substring("BEG_CSV_TABLE:".length()));
        }
    }

    private void ProcessTableElement(BufferedReader br, String tableName) {
        try {
            String line;
            // The length is checked before quoteIdentifier trims the name.
            if(null == tableName || tableName.length() < 3)
                throw new Exception("BEG_CSV_TABLE: invalid tableName (line " + linesRead + ")");
            line = br.readLine();
            linesRead++;
            if(null == line)
                throw new Exception("unexpected EOF (line " + linesRead + ")");
            // The header fields become the column list, and every data row must have the same
            // field count.
            String[] cols = line.split(DELIMITER, -1);
            if(cols.length < 1)
                throw new Exception("table has zero columns (line " + linesRead + ")");
            StringBuilder insertSql = new StringBuilder("REPLACE INTO ");
            insertSql.append(quoteIdentifier(tableName));
            insertSql.append("(");
            insertSql.append(quoteIdentifier(cols[0]));
            for(int i = 1; i<cols.length; ++i) {
                insertSql.append(',');
                insertSql.append(quoteIdentifier(cols[i]));
            }
            // apecomm is appended unquoted as the last column and bound to commName for every row.
            // Example: table trip with header id;name builds REPLACE INTO
            // "trip"("id","name",apecomm) VALUES(?,?,?).
            insertSql.append(",apecomm)");
            insertSql.append(" VALUES(");
            insertSql.append("?");
            for(int i = 1; i<cols.length; ++i) {
                insertSql.append(",?");
            }
            insertSql.append(",?)");
            // All rows of one table share this transaction. If execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole table,
            // while tables committed earlier stay.
            db.beginTransaction();
            try {
                while ((line = br.readLine()) != null) {
                    linesRead++;
                    if (line.startsWith("END_CSV_TABLE:"))
                        break;
                    String[] splitValues = line.split(DELIMITER, -1);
                    // A row with the wrong field count is logged and skipped; the rest of the
                    // table still loads.
                    if (splitValues.length != cols.length) {
                        haveErrors = true;
                        log.warn("Different number of columns on line " + linesRead + ": " + splitValues.length + "/" + cols.length);
                        log.info("CSV: " + line);
                        continue;
                    }
                    String[] finalValues = new String[splitValues.length + 1];
                    System.arraycopy(splitValues, 0, finalValues, 0, splitValues.length);
                    finalValues[splitValues.length] = commName;
                    db.execSQL(insertSql.toString(), finalValues);
                    ++totalRowsInserted;
                }
                log.debug("COMMIT:" + insertSql);
                db.setTransactionSuccessful();
                log.debug("COMMIT SUCCESS!");
            } finally {
                db.endTransaction();
            }
        }
        catch (Exception ex) {
            haveErrors = true;
            log.error("ProcessTableElement: " + tableName, ex);
        }
    }

    /**
     * Trims the name, doubles any embedded double quote and wraps it in double quotes, so ` a"b `
     * becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.trim().replace("\"", "\"\"") + "\"";
    }
}
