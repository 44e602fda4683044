package eu.quamera.baxi.properties;

import android.content.Context;

import eu.quamera.baxi.log.BaxiDebug;
import eu.quamera.baxi.util.Conversions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Scanner;

/**
 * A class to handle the properties of this Baxi-library
 * The properties can be set in the api as well as in a file named "baxi.ini"
 * (or "baxi.properties" / "baxi.xml") in the application's external files location.
 * If the file does not exist there, it is copied from the application's assets.
 * <p/>
 * The properties must have their values on the same line as the name of the property,
 * written as Name=Value.
 * <p/>
 * A line where a '#'-character precedes the property is treated as a comment and is
 * skipped when the properties are saved back to the file.
 */
public class BaxiPropertyHandler {

    //Naming of the properties
    public static final String deviceString = "DeviceString";
    public static final String terminalReady =  "TerminalReady";

    public static final String traceLevel = "TraceLevel";
    public static final String logFilePrefix = "LogFilePrefix";
    public static final String logAutoDeleteDays = "LogAutoDeleteDays";

    public static final String hostIpAddress = "HostIpAddress";
    public static final String hostPort = "HostPort";
    public static final String socketListenerPort = "SocketListenerPort";
    public static final String vendorInfoExtended = "VendorInfoExtended";
    public static final String comPort = "ComPort";
    public static final String baudRate = "BaudRate";

    public static final String tidSupervision = "TidSupervision";
    public static final String indicateEotTransaction = "IndicateEotTransaction";
    public static final String useExtendedLocalMode = "UseExtendedLocalMode";
    public static final String powerCycleCheck = "PowerCycleCheck";
    public static final String autoGetCustomerInfo = "AutoGetCustomerInfo";
    public static final String useDisplayTextID = "UseDisplayTextID";
    public static final String useSplitDisplayText = "UseSplitDisplayText";
    public static final String preventLoyaltyFromPurchase = "PreventLoyaltyFromPurchase";
    public static final String mPosReceipt = "MPosReceipt";


    public static final String cutterSupport = "CutterSupport";
    public static final String printerWidth = "PrinterWidth";
    public static final String displayWidth = "DisplayWidth";
    public static final String pinByPass = "PinByPass";
    public static final String cardInfoAll = "CardInfoAll";



    public static final String serialDriver = "SerialDriver";
    public static final String use2KBuffer = "Use2KBuffer";
    public static final String alwaysUseTotalAmountInExtendedLM = "AlwaysUseTotalAmountInExtendedLM";

    public static final String terminalVendor = "TerminalVendor";



    public static final String FIELD_NOT_SET = "-1";


    private final String iniFile = "baxi.ini";
    private final String propertiesFile = "baxi.properties";
    private final String xmlFile = "baxi.xml";

    private final Map<String, String> defaultValues;

    /**
     * This holds only values loaded from file or set through the API. Defaults stay in
     * defaultValues, so saveFile iterates just these keys.
     */
    private Properties baxiProperties = new Properties();

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, once-only
     * creation without locking.
     */
    private static class PropertyHolder {
        private final static BaxiPropertyHandler INSTANCE = new BaxiPropertyHandler();
    }


    private BaxiPropertyHandler() {
        defaultValues = new HashMap<String, String>();
        defaultValues.put(logFilePrefix, "baxilog");
        defaultValues.put(hostIpAddress, "203.0.113.10");
        defaultValues.put(vendorInfoExtended, "BBS;Retail;02.13.01;57807343803;");
        defaultValues.put(baudRate, "9600");
        defaultValues.put(hostPort, "9670");
        defaultValues.put(traceLevel, "4");

        defaultValues.put(comPort, "1");
        defaultValues.put(deviceString, "SAGEM MONETEL USB Telium");

        defaultValues.put(indicateEotTransaction, "1");
        defaultValues.put(cutterSupport, "0");
        defaultValues.put(printerWidth, "24");
        defaultValues.put(displayWidth, "20");
        defaultValues.put(powerCycleCheck, "0");
        defaultValues.put(tidSupervision, "0");
        defaultValues.put(autoGetCustomerInfo, "0");
        defaultValues.put(terminalReady, "0");
        defaultValues.put(useDisplayTextID, "1");
        defaultValues.put(useExtendedLocalMode, "1");
        defaultValues.put(serialDriver, "ingenico");
        defaultValues.put(useSplitDisplayText, "0");
        defaultValues.put(preventLoyaltyFromPurchase, "0");
        defaultValues.put(use2KBuffer, "0");
        defaultValues.put(pinByPass, "0");
        defaultValues.put(cardInfoAll, "0");
        defaultValues.put(socketListenerPort, "6001");
        defaultValues.put(logAutoDeleteDays, "7");
        defaultValues.put(mPosReceipt, "0");
        defaultValues.put(alwaysUseTotalAmountInExtendedLM, "0");
        defaultValues.put(terminalVendor, "ingenico");
    }

    public static BaxiPropertyHandler getInstance() {
        return PropertyHolder.INSTANCE;
    }

    /**
     * Returns false if the file is missing and can't be copied from assets, or if it is empty or
     * unreadable.
     */
    private boolean loadFile(Context appCtx, String filepath, String filename) {
        //Return false if the file cannot be loaded
        boolean loaded = true;
        Scanner scan = null;

        //before loading the file, make sure the file exist
        if (!copyfileFromAsset(appCtx, filepath, filename)) {
            BaxiDebug.Print("Could not find the file " + filename + ".");
            return false;
        }

        try {
            scan = new Scanner(new File(filepath + filename));
            // The "\A" delimiter makes the whole file one token, so an empty file throws
            // NoSuchElementException. Properties.load treats '\' as an escape character, so every
            // backslash is doubled first to keep values such as Windows paths literal.
            String inputText = scan.useDelimiter("\\A").next();
            //NB, need to escape '\' in the file
            baxiProperties.load(new StringReader(inputText.replace("\\","\\\\")));
            BaxiDebug.Print(filename + " file is loaded");
        } catch (FileNotFoundException fex) {
            loaded = false;
            BaxiDebug.Print("Could not load " + filename + ": " + fex.getMessage());
        } catch (IOException iex) {
            loaded = false;
            BaxiDebug.Print("Could not load " + filename + ": " + iex.getMessage());
        } catch (NoSuchElementException noex) {
            //If the file is empty, it returns NoSuchElementException
            loaded = false;
            BaxiDebug.Print("Could not load " + filename + ": " + noex.getMessage());
        } finally {
            // Closing the scanner also closes the underlying file.
            if (scan != null) {
                try {
                    scan.close();
                } catch (Exception ex) {
                    BaxiDebug.Print("Could close the file " + filename + ": " + ex.getMessage());
                }
            }
        }
        return loaded;
    }

    private boolean prepareSaveProperty(String key, StringBuilder sb) {
        //Find the key from the content in the passed StringBuilder object,
        //search for the next line, determine if the next line is commented property
        //if so find the next property etc, untill the last uncommented property is found with the
        //search key, then replace this property's value with the current key's value
        int propertyPos = sb.indexOf(key + "=");
        // Lines may end in "\r\n" or "\n". Without one, the value is taken to run to the end
        // of the text.
        int lineBreakPos = findLineEnd(sb, propertyPos);
        if (propertyPos < 0 || lineBreakPos < 0) return false;


        // The substring starts one character before the key, so a '#' directly in front of it
        // marks the line as commented. The search then moves on to the next occurrence. For
        // "#HostPort=1\r\nHostPort=2" the first match at 1 is skipped and the value after the
        // match at 13 is replaced.
        while (sb.substring(Math.max(propertyPos - 1, 0), propertyPos).indexOf("#") >= 0) {
            //Found a comment, that is there is a '#' character between a \r\n and the key
            propertyPos = sb.indexOf(key + "=", lineBreakPos);
            //make sure the position is correct
            if (propertyPos < 0) return false;
            //update the line break position
            lineBreakPos = findLineEnd(sb, propertyPos);
        }

        //The property should be set on this found position
        int valueOfPropertyPos = propertyPos + (key + "=").length();
        // Only the value between "=" and the line break is replaced, so the key and the line
        // ending stay as they were.
        sb.replace(valueOfPropertyPos, lineBreakPos, getPropertyFilterOnSave(key, getPropertyAsString(key)));
        return true;
    }

    private int findLineEnd(StringBuilder sb, int from) {
        int pos = sb.indexOf("\n", from);
        if (pos < 0) return sb.length();
        if (pos > 0 && sb.charAt(pos - 1) == '\r') pos--;
        return pos;
    }


    /**
     * The key comparison ignores case, and any '"' anywhere in the value counts as already quoted.
     * For example, BBS;Retail;02.13.01;57807343803; is saved as
     * "BBS;Retail;02.13.01;57807343803;".
     */
    private String getPropertyFilterOnSave(String key, String propertyAsString) {
        //Surround VendorInfoExtended with double quotes if it is not done
        if (key.equalsIgnoreCase(vendorInfoExtended) && (!propertyAsString.contains("\"")))
            return "\"" + propertyAsString + "\"";
        return propertyAsString;
    }

    private boolean saveFile(Context appCtx, String filepath, String filename) {
        //if loading of the file goes fine, try to update its contents
        boolean updated = true;
        Scanner scan = null;
        BufferedWriter out = null;

        //before loading the file, make sure the file exist
        if (!copyfileFromAsset(appCtx, filepath, filename)) {
            BaxiDebug.Print("Could not find the file " + filename + ". The changes will not be updated in that file.");
            return false;
        }

        try {
            File fl = new File(filepath + filename);
            scan = new Scanner(fl);
            String inputText = scan.useDelimiter("\\A").next();
            StringBuilder sb = new StringBuilder(inputText);
            //Find the right properties from the properties object
            //search for these in the file's, update them and save to the file
            for (Object key : baxiProperties.keySet()) {
                // The return value is ignored, so properties with no uncommented line in the file
                // are not added to it. Only lines that already exist are rewritten.
                prepareSaveProperty(key.toString(), sb);
            }
            //After preparing the string all updates are replaced, saving to file now
            out = new BufferedWriter(new FileWriter(fl));
            out.write(sb.toString());
            BaxiDebug.Print(filename + " file is updated");
        } catch (FileNotFoundException fex) {
            updated = false;
            BaxiDebug.Print("Could not find the file " + filename + ": " + fex.getMessage());
        } catch (IOException exio) {
            updated = false;
            BaxiDebug.Print("Could not update " + filename + ": " + exio.getMessage());
        } catch (Exception ex) {
            updated = false;
            BaxiDebug.Print("Could not update " + filename + ": " + ex.getMessage());
        } finally {
            try {
                // The writer is closed first so its buffered text reaches the file even if closing
                // the scanner fails.
                if (out != null) out.close();
                if (scan != null) scan.close();
            } catch (Exception ex) {
                BaxiDebug.Print("Could close the file " + filename + ": " + ex.getMessage());
            }

        }
        return updated;
    }


    /**
     * Load the properties from file by searching in Applications external files location
     */
    public synchronized void readProperties(Context appCtx) {
        // With no context or no external storage, the current in-memory values are kept and
        // getters fall back to the defaults.
        if (appCtx == null || appCtx.getExternalFilesDir(null) == null) {
            BaxiDebug.Print("Default values are loaded to properties, not from file");
            return;
        }
        String filepath = appCtx.getExternalFilesDir(null).getAbsolutePath() + File.separator;

        // The first of ini, properties and xml that loads wins. All three are parsed as Name=Value
        // text. Properties.load merges into the existing set, so keys from an earlier read that
        // are absent from the file keep their old values.
        if (loadFile(appCtx, filepath, iniFile)) return;
        if (loadFile(appCtx, filepath, propertiesFile)) return;
        if (loadFile(appCtx, filepath, xmlFile)) return;

        BaxiDebug.Print("Default values are loaded to properties, not from file");
    }


    /**
     * Writes the properties to file by searching in Applications external files location
     */
    public synchronized void writeProperties(Context appCtx) {
        if (appCtx == null || appCtx.getExternalFilesDir(null) == null) {
            BaxiDebug.Print("Default values are loaded to properties, not from file");
            return;
        }
        String filepath = appCtx.getExternalFilesDir(null).getAbsolutePath() + File.separator;

        // Writes to the first of the three files that can be read, in the same order as
        // readProperties.
        if (saveFile(appCtx, filepath, iniFile)) return;
        if (saveFile(appCtx, filepath, propertiesFile)) return;
        if (saveFile(appCtx, filepath, xmlFile)) return;
        BaxiDebug.Print("No file could be found to save the Settings to");
    }


    /**
     * Returns true as soon as the file exists, without looking at its contents. Otherwise it
     * creates the directory and copies the asset of the same name.
     */
    protected synchronized boolean copyfileFromAsset(Context appCtx, String filepath, String filename) {
        //If the file in the assets could be copied from asset return true,
        //if it could not be found false
        boolean filecopied;

        File existfile = new File(filepath + filename);
        //If the file does not already exist, try copy it
        if (!existfile.exists()) {
            //Try to open it from Assets
            BufferedWriter fos = null;
            InputStream ais = null;
            try {
                File dir = new File(filepath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                ais = appCtx.getAssets().open(filename);
                FileWriter fw = new FileWriter(filepath + filename, true);
                fos = new BufferedWriter(fw);


                int read;
                final byte[] buffer = new byte[1024];
                // read returns -1 at end of stream. Exactly read characters are written for each
                // chunk of bytes read.
                while ((read = ais.read(buffer)) > 0) {
                    fos.write(Conversions.byteArr2CharArr(buffer, read), 0, read);
                }
                BaxiDebug.Print("File " + filepath + filename + " copied successfully from Assets.");
                filecopied = true;

            } catch (IOException ioex) {
                //the file could not be copied
                BaxiDebug.Print("Could not copy file " + filename + " from Assets.");
                filecopied = false;
            } finally {
                try {

                    if (ais != null)
                        ais.close();
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception ex) {
                    BaxiDebug.Print("Could close the file " + filename + ": " + ex.getMessage());
                }
            }
        } else {
            //There is no need to copy a file that already exist
            filecopied = true;
            BaxiDebug.Print("No need to copy file " + filename + " from Assets.");
        }
        return filecopied;
    }

    /**
     * Get the property's value as String
     *
     * @param key The name of the requested property
     * @return The value of the requested property
     */
    public String getPropertyAsString(String key) {
        // Falls back to the default when the property is unset. Returns null for a key that has no
        // default.
        return baxiProperties.getProperty(key, defaultValues.get(key));
    }

    /**
     * Get the property's value as int
     *
     * @param key The name of the requested property
     * @return The value of the requested property
     */
    public int getPropertyAsInt(String key) {
        try {
            // A non-numeric value falls back to the default. Only call this for keys whose default
            // is numeric, such as BaudRate; otherwise the second parse throws
            // NumberFormatException to the caller.
            return Integer.parseInt(baxiProperties.getProperty(key, defaultValues.get(key)));
        } catch (NumberFormatException e) {
            //Not a number
            BaxiDebug.Print("Property: " + key + " Could not be red from the ini-file since it's not a number (Setting default value)");
            return Integer.parseInt(defaultValues.get(key));
        }
    }

    /**
     * Sets the  String  value for the property
     *
     * @param key   Name of property
     * @param value value to be set for the property
     */
    public void setProperty(String key, String value) {
        // This changes the value in memory only, and writeProperties is needed to store it. A null
        // key or value throws NullPointerException.
        this.baxiProperties.setProperty(key, value);
    }

    /**
     * Sets the  int  value for the property
     *
     * @param key   Name of property
     * @param value value to be set for the property
     */
    public void setProperty(String key, int value) {
        this.baxiProperties.setProperty(key, String.valueOf(value));
    }
}
