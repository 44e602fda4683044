/*
 * Keeps a small text file at the path TamperingProtect.getTerminalSupervisionFileName gives. The
 * file holds either a terminal ID line and a serial number line or, once locked, only the locked
 * string. createTIDSupervisionFile writes the two lines, lockTIDSupervisionFile overwrites the
 * whole file with the locked string, isTIDSupervisionFileLocked compares only the first line with
 * it, and parseTIDFile joins the first two lines with a semicolon. Each method logs I/O failures
 * through the given FileAccess and carries on instead of throwing, so callers see only a default
 * result.
 */
package eu.quamera.baxi.protocols.dfs13;

import android.content.Context;

import eu.quamera.baxi.log.FileAccess;
import eu.quamera.baxi.log.enTraceLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class TidSupervision {
    /**
     * Check if TID supervision file is already created
     */
    static boolean isTIDSupervisionFileCreated(Context context) {
        // Only existence is checked, so an empty file counts as created.
        return new File(TamperingProtect.getTerminalSupervisionFileName(context)).exists();
    }

    /**
     * Create TID supervision file (set the first two lines)
     */
    public static void createTIDSupervisionFile(String terminalID, String terminalSerialNumber, FileAccess FileCtrl, Context context) {
        FileWriter myFile = null;
        try {
            try {
                // Append is false, so an existing file, including a locked one, is truncated and
                // replaced.
                myFile = new FileWriter(TamperingProtect.getTerminalSupervisionFileName(context), false);
                // CRLF ends the ID line so BufferedReader.readLine in parseTIDFile splits it from
                // the serial number; the serial has no terminator, and readLine still returns that
                // last line.
                myFile.write(terminalID+"\r\n"); //CR & LF
                myFile.write(terminalSerialNumber);
            } catch (IOException e) {
                FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in CreateTIDSupervisionFile with message: "+e.getMessage());
            }
        } finally {
            // Null here means the FileWriter constructor failed, so there is nothing to close;
            // closing also pushes out any data the writer still holds.
            if (myFile != null){
                try {
                    myFile.close();
                } catch (IOException e) {
                    FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in finally inside CreateTIDSupervisionFile with message: "+e.getMessage());
                }
            }
        }
    }

    public static boolean isTIDSupervisionFileLocked(FileAccess FileCtrl, Context context){
        // Read first line from file and compare with locked constant
        boolean retVal = false;
        FileReader myFile = null;
        // A missing file returns false without logging anything.
        if (isTIDSupervisionFileCreated(context)) {
            try {
                myFile = new FileReader(TamperingProtect.getTerminalSupervisionFileName(context));
                BufferedReader bufferIn = new BufferedReader(myFile);
                String lineFromFile = bufferIn.readLine();
                // The constant goes first, so an empty file, where readLine returns null, gives
                // false instead of a NullPointerException.
                if (TamperingProtect.getbaxiLockedString().equals(lineFromFile)){
                    retVal = true;
                }
            } catch (IOException e) {
                FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in isTIDSupervisionFileLocked with message: "+e.getMessage());
            } catch(RuntimeException  re){
                FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "isTIDSupervisionFileLocked failed with message: "+re.getMessage());
            } finally {
                if (myFile != null) {
                    try {
                        myFile.close();
                    } catch (IOException e) {
                        FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in finally inside isTIDSupervisionFileLocked with message: "+e.getMessage());
                    }
                }
            }
        }
        return retVal;
    }

    public static void lockTIDSupervisionFile(FileAccess FileCtrl, Context context){
        FileWriter myFile = null;
        try {
            try {
                // Overwriting drops the ID and serial number, so after locking parseTIDFile
                // returns the locked string, a semicolon and "null".
                myFile = new FileWriter(TamperingProtect.getTerminalSupervisionFileName(context), false);
                myFile.write(TamperingProtect.getbaxiLockedString());
            } catch (IOException e) {
                FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in lockTIDSupervisionFile with message: "+e.getMessage());
            }
        } finally {
            if (myFile != null) {
                try {
                    myFile.close();
                } catch (IOException e) {
                    FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in finally inside lockTIDSupervisionFile with message: "+e.getMessage());
                }
            }
        }
    }

    public static String parseTIDFile(FileAccess FileCtrl, Context context){
        /* Read TID supervision file
         *    Example:
         *    12345678
         *    123456789012
         */
        String terminalID = "";
        String terminalSerialNumber = "";
        FileReader myFile = null;
        try {
            try {
                // A missing file throws FileNotFoundException, an IOException, which leaves both
                // parts empty so the result is just ";".
                myFile = new FileReader(TamperingProtect.getTerminalSupervisionFileName(context));
                BufferedReader bufferIn = new BufferedReader(myFile);
                terminalID = bufferIn.readLine();
                terminalSerialNumber = bufferIn.readLine();
            } catch (IOException e) {
                FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in parseTIDFile with message: "+e.getMessage());
            } catch(RuntimeException re){
                FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "ParseTIDFile, read of file failed with message:" + re.getMessage()
                );
            }
        } finally {
            if (myFile != null) {
                try {
                    myFile.close();
                } catch (IOException e) {
                    FileCtrl.writeToLog(enTraceLevel.LOG_ALWAYS, "IOException occured in finally inside parseTIDFile with message: "+  e.getMessage()
                    );
                }
            }
        }
        // Example: the file shown in the comment above yields "12345678;123456789012"; a one-line
        // file yields that line followed by ";null", because the second readLine returned null.
        return terminalID + ";" + terminalSerialNumber;
    }
}
