/*
 * ApeFS keeps the app's files in Android private storage. XML documents are saved and read as
 * ".sto" storage files in the Context's files root. ".que" queue files are listed from the
 * "apecomm0" subdirectory. Reservations and fee counters are written with Java serialization under
 * names built from the current session's user and car ids. One DocumentBuilder, created in the
 * constructor, is shared by the synchronized read methods. The reservation and counter methods
 * need AppGlobals.Comm to already hold an "apecomm0" entry with session info, or they fail before
 * touching any file.
 */
package fi.dallatra.ah.taxi.afs;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import fi.dallatra.ah.taxi.ApeLocationService;
import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.FeeCounter;
import fi.dallatra.ah.taxi.comm.ApeComm;
import fi.dallatra.ah.taxi.schoolDrives.SchoolFeeCounter;
import fi.dallatra.ah.taxi.tds.Reservation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.openapitools.client.model.OrderWritable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ApeFS {
    /**
     * Directory given to the constructor. Only listFiles and purgeOldFiles walk it directly; the
     * other methods go through the Context's private files directory or AppGlobals.AppDataRoot.
     */
    private String AbsoluteRoot;
    private Context mContext;
    private Logger log;
    /**
     * File name prefixes. Names are built as prefix + unique name, in some methods followed by "_"
     * + channel, then an extension. The list methods match files with startsWith on these
     * prefixes.
     */
    public static final String RECEIPT_FILE = "receipt_";
    public static final String MISC_FILE = "misc_";
    public static final String TRAVEL_FILE = "travel_";
    public static final String PAYMENT_FILE = "payment_";
    public static final String PB_FILE = "pb_";
    public static final String ORDER_FILE = "order_";

    /**
     * Built once in the constructor and used only by the synchronized readXmlDocument overloads.
     * The write methods each create their own Transformer instead.
     */
    DocumentBuilder documentBuilder;
    Transformer transformer;

    /**
     * EXTENSION marks queue files and EXTENSION_STORAGE marks storage files; the list methods
     * filter on these with endsWith.
     */
    public static final String EXTENSION = ".que";
    public static final String EXTENSION_STORAGE = ".sto";

    /**
     * A default identity Transformer is made on each call with no output properties set, so
     * encoding, XML declaration and indentation follow the factory's defaults.
     */
    public String stringifyXmlDocument(Document document) throws TransformerException {
        StringWriter sw = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        Result output = new StreamResult(sw);
        Source input = new DOMSource(document);
        transformer.transform(input, output);
        return sw.getBuffer().toString();

    }

    /**
     * Writes straight into the caller's stream and neither flushes nor closes it; the caller keeps
     * ownership of os.
     */
    public void writeXmlDocument(OutputStream os, Document document) throws TransformerException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        Result output = new StreamResult(os);
        Source input = new DOMSource(document);
        transformer.transform(input, output);
    }

    /**
     * Uses the one DocumentBuilder created in the constructor. A DocumentBuilder is not meant to
     * be used from several threads at once, so callers take turns.
     */
    public synchronized Document readXmlDocument(InputStream is) throws IOException, SAXException {
        return documentBuilder.parse(is);
    }

    /**
     * Wraps the string in a StringReader, so the text is parsed as characters rather than bytes.
     * It holds the same lock as the stream overload because both use the one documentBuilder.
     */
    public synchronized Document readXmlDocument(String xmlString) throws IOException, SAXException {
        InputSource is = new InputSource(new StringReader(xmlString));
        return documentBuilder.parse(is);
    }

    /**
     * Logs what is in the files root and records the travel and payment queue counts. It then
     * builds the XML parser, and any factory or configuration failure is rethrown as IOException
     * so that no instance exists without a documentBuilder.
     */
    public ApeFS(Context context, String appDataRoot) throws IOException {
        this.AbsoluteRoot = appDataRoot;
        this.mContext = context;

        this.log = LogManager.getLogger("AFS");

        log.info("AFS root mounted at: " + mContext.getFilesDir().getPath());

        String[] ls = mContext.fileList();

        log.info("*** LS OF AFS ROOT ***");
        for (int i = 0; i < ls.length; i++) {
            log.info("* " + ls[i]);
        }

        // These counts come from the apecomm0 subdirectory through queueListFiles, not from the
        // root listing in ls, so "Total" below counts root entries only.
        numOfTravelFilesAtStartup = queueListFiles(TRAVEL_FILE).length;
        numOfPaymentFilesAtStartup = queueListFiles(PAYMENT_FILE).length;
        log.info("Tr    : " + numOfTravelFilesAtStartup);
        log.info("Pa    : " + numOfPaymentFilesAtStartup);
        log.info("Total : " + ls.length + " files.");

        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            this.documentBuilder = documentBuilderFactory.newDocumentBuilder();
            this.transformer = TransformerFactory.newInstance().newTransformer();
        } catch (Exception ex) {
            throw new IOException("XML DocumentBuilder/Transformer init failed.", ex);
        }

    }

    /**
     * Counts again on every call by listing apecomm0; the value stored at construction or by
     * setFiles is not read here.
     */
    public int getNumOfTravelFilesAtStartup() {
        return queueListFiles(TRAVEL_FILE).length;
    }

    public int getNumOfPaymentFilesAtStartup() {
        return queueListFiles(PAYMENT_FILE).length;
    }

    /**
     * Looks only at the top level of the Context files root, not at the apecomm subdirectories,
     * and keeps names ending in ".que". Returns an empty array when none match.
     */
    public String[] queueListAllQueuesFiles() {
        ArrayList<String> selectFiles = new ArrayList<String>();
        String[] ls = mContext.fileList();
        for (int i = 0; i < ls.length; i++) {
            if (ls[i].endsWith(EXTENSION))
                selectFiles.add(ls[i]);
        }
        String[] outList = new String[selectFiles.size()];
        selectFiles.toArray(outList);
        return outList;
    }

    /**
     * A name must both start with the prefix and end with ".que". With TRAVEL_FILE,
     * "travel_42.que" matches while "travel_42.sto" and "payment_42.que" do not. If apecomm0 is
     * missing, the result is an empty array.
     */
    public String[] queueListFiles(final String queuePrefix) {
        /* Queue files are read from the apecomm0 directory */
        Vector<String> lsfiles = new Vector<String>();

        File f = new File(mContext.getFilesDir(), "apecomm0");
        if (f.exists() && f.isDirectory()) {
            String[] ls = f.list();
            for (int i = 0; i < ls.length; i++) {
                if (ls[i].startsWith(queuePrefix) && ls[i].endsWith(EXTENSION))
                    lsfiles.add(ls[i]);
            }
        }
        String[] files = new String[lsfiles.size()];
        lsfiles.toArray(files);
        return files;
    }

    /**
     * Same prefix and extension filter as queueListFiles, but over the files root and with ".sto".
     */
    public String[] storageListFiles(final String queuePrefix) {
        Vector<String> lsfiles = new Vector<String>();

        String[] ls = mContext.fileList();
        for (int i = 0; i < ls.length; i++) {
            if (ls[i].startsWith(queuePrefix) && ls[i].endsWith(EXTENSION_STORAGE))
                lsfiles.add(ls[i]);
        }

        String[] files = new String[lsfiles.size()];
        lsfiles.toArray(files);
        return files;
    }

    /**
     * The name includes the channel. For example, prefix "order_", unique name "7" and apecomm
     * "apecomm0" give "order_7_apecomm0.sto".
     */
    public boolean storageFileExists(final String queuePrefix, final String uniqueFilename, final String apecomm) {
        String path = queuePrefix + uniqueFilename + "_" + apecomm + EXTENSION_STORAGE;
        return mContext.getFileStreamPath(path).exists();
    }

    /**
     * This overload leaves out the "_" + apecomm part, so storageFileExists and storageDeleteFile
     * never find what it writes. MODE_PRIVATE replaces any existing file. An IOException is only
     * logged, so the caller gets no failure signal.
     */
    public void storageSaveFile(final String queuePrefix, final String uniqueFilename, String fileData) {
        try {
            String outPath = queuePrefix + uniqueFilename + EXTENSION_STORAGE;
            log.debug(".sto save: " + outPath);
            FileOutputStream fos = mContext.openFileOutput(outPath, Context.MODE_PRIVATE);
            try {
                fos.write(fileData.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (IOException ex) {
            log.error("saveQueueFile: " + ex.getMessage());
        }
    }

    /**
     * Writes the DOM under the channel-qualified name. If the transform or the close throws, the
     * stream is closed, the partial file is deleted and the exception is rethrown, so a
     * half-written .sto does not remain.
     */
    public void storageSaveFile(final String queuePrefix, final String uniqueFilename, Document domDocument, final String apecomm) throws Exception {
        String outPath = queuePrefix + uniqueFilename + "_" + apecomm + EXTENSION_STORAGE;
        log.debug(".sto save: " + outPath);

        FileOutputStream fos = mContext.openFileOutput(outPath, Context.MODE_PRIVATE);
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            Result output = new StreamResult(fos);
            Source input = new DOMSource(domDocument);
            transformer.transform(input, output);
            fos.flush();
            fos.close();
        } catch (Exception ex) {
            fos.close();
            mContext.deleteFile(outPath);
            throw ex;
        }
    }

    /**
     * The result of deleteFile is ignored, so a missing file and a failed delete look the same to
     * the caller.
     */
    public void storageDeleteFile(final String queuePrefix, final String uniqueFilename, final String apecomm) {
        mContext.deleteFile(queuePrefix + uniqueFilename + "_" + apecomm + EXTENSION_STORAGE);
        String outPath = queuePrefix + uniqueFilename + "_" + apecomm + EXTENSION_STORAGE;
        log.debug(".sto delete: " + outPath);
    }

    /**
     * The name is taken as given, relative to the files root; no prefix or extension is added.
     */
    public void deleteFile(final String fileName) {
        mContext.deleteFile(fileName);
        log.debug("delete file: " + fileName);
    }

    /**
     * A null name is refused up front. The finally block closes the stream whether parsing
     * succeeds or throws, and parsing goes through the synchronized readXmlDocument.
     */
    public Document storageOpenXmlFile(String filename) throws Exception {
        FileInputStream fis = null;

        if (filename == null)
            throw new NullPointerException("storageOpenXmlFile filename is null");

        try {
            fis = mContext.openFileInput(filename);
            return readXmlDocument(fis);
        } finally {
            if (fis != null)
                fis.close();
        }
    }

    /**
     * Writes the content as UTF-8 and replaces any existing file of that name.
     */
    public void saveMiscFile(final String fileName, String fileContent) throws Exception {
        log.debug("misc save: " + fileName);
        FileOutputStream fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
        fos.write(fileContent.getBytes("UTF-8"));
        fos.flush();
        fos.close();
    }

    /**
     * Opens a file in the Context files root; closing the returned stream is up to the caller.
     */
    public InputStream openMiscFile(String filename) throws Exception {
        return mContext.openFileInput(filename);
    }

    /**
     * File test functions
     */
    public String listFiles() {

        // Builds a plain text report. Root entries come with size and modification time, the
        // channel subdirectories and logFiles with name and size only, and each directory ends
        // with a total.
        StringBuilder sb = new StringBuilder();

        File d = new File(AbsoluteRoot);
        File[] ls;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ls = d.listFiles();
        sb.append(AbsoluteRoot);
        sb.append(":\n");
        for (int i = 0; i < ls.length; i++) {
            sb.append(ls[i].getName());
            sb.append(" ");
            sb.append(ls[i].length());
            sb.append(" ");
            sb.append(sdf.format(new Date(ls[i].lastModified())));
            sb.append("\n");
        }
        sb.append("Total " + ls.length + " files.\n");

        // Checks exactly four channel directories, apecomm0 to apecomm3. A missing one adds a
        // "subdir doesnt exist" line instead of a listing.
        for (int i = 0; i < 4; i++) {
            File subd = new File(AbsoluteRoot, "apecomm" + i);

            if (subd.exists() && subd.isDirectory()) {
                sb.append("apecomm" + i + "/\n");
                ls = subd.listFiles();
                for (int j = 0; j < ls.length; j++) {
                    sb.append(ls[j].getName());
                    sb.append(" ");
                    sb.append(ls[j].length());
                    sb.append("\n");
                }
                sb.append("Total " + ls.length + " files.\n");
            } else
                sb.append("\nsubdir doesnt exist: apecomm" + i);
        }

        File subd = new File(AbsoluteRoot, "logFiles");
        if (subd.exists() && subd.isDirectory()) {
            sb.append("logFiles/\n");
            ls = subd.listFiles();
            for (int j = 0; j < ls.length; j++) {
                sb.append(ls[j].getName());
                sb.append(" ");
                sb.append(ls[j].length());
                sb.append("\n");
            }
            sb.append("Total " + ls.length + " files.\n");
        }

        return sb.toString();
    }

    /**
     * Set by the constructor and by setFiles; the two getters above count afresh instead of
     * reading these.
     */
    private int numOfTravelFilesAtStartup = 0;
    private int numOfPaymentFilesAtStartup = 0;

    /**
     * Deletes top-level files whose name starts with the prefix, whatever the extension, when
     * their modification time is strictly before olderThan; a time equal to olderThan is kept.
     * Matching happens in AbsoluteRoot, but deletion goes through mContext.deleteFile by name,
     * which works in the Context files directory.
     */
    public void purgeOldFiles(final String queuePrefix, Date olderThan) {
        FilenameFilter ff = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (!filename.startsWith(queuePrefix))
                    return false;
                return true;
            }
        };

        File d = new File(AbsoluteRoot);
        File[] ls;

        ls = d.listFiles(ff);

        log.debug("Purging files older than: " + olderThan);
        for (int i = 0; i < ls.length; i++) {
            Date modified = new Date(ls[i].lastModified());
            if (modified.before(olderThan)) {
                log.debug("PURGE: " + ls[i].getName());
                mContext.deleteFile(ls[i].getName());
            }
        }
    }

    /**
     * Copies a file from AppGlobals.AppDataRoot to external storage. If external storage cannot be
     * written, it returns without copying or signalling. An existing target is deleted first, then
     * all src.size() bytes are transferred starting at position 0 of the target.
     */
    static public void copyInternalToExternal(String intFileName, String extFileName) throws IOException {
        File intFile = new File(AppGlobals.AppDataRoot, intFileName);

        File sd = Environment.getExternalStorageDirectory();

        if (sd.canWrite()) {
            File extFile = new File(sd, extFileName);

            Log.d("ApeFS", "intToExt copy: " + intFile.toString() + " -> " + extFile.toString());

            if (extFile.exists())
                extFile.delete();

            FileChannel src = new FileInputStream(intFile).getChannel();
            try {
                FileChannel dst = new FileOutputStream(extFile).getChannel();
                try {
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    dst.close();
                }
            } finally {
                src.close();
            }
        }
    }

    /**
     * Recounts the travel and payment queues in apecomm0 and stores the results in the two count
     * fields.
     */
    public void setFiles() {
        numOfTravelFilesAtStartup = queueListFiles(TRAVEL_FILE).length;
        numOfPaymentFilesAtStartup = queueListFiles(PAYMENT_FILE).length;

    }

    /**
     * The name depends only on user id and car id. For example, user "u1" and car "c9" give
     * "saved_reservation_u1_c9.save". writeSchoolReservationToFile uses the same name, so the last
     * write of either kind replaces the other.
     */
    public void writeReservationToFile(Context ctx, OrderWritable reservation)
            throws IOException {

        // Needs a registered "apecomm0" comm with session info; otherwise this line throws before
        // any file is opened.
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_reservation_" + si.UserId + "_" + si.CarId + ".save");

        FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(reservation);
        os.close();
        fos.close();

    }

    public void writeSchoolReservationToFile(Context ctx, Reservation reservation)
            throws IOException {

        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_reservation_" + si.UserId + "_" + si.CarId + ".save");

        FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(reservation);
        os.close();
        fos.close();

    }

    /**
     * Existence is checked on the path under AppGlobals.AppDataRoot, but the file is opened
     * through ctx.openFileInput. Any failure, including a ClassCastException when the file holds a
     * school Reservation, is logged and gives null.
     */
    public OrderWritable loadReservationFromFile(Context ctx) {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_reservation_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                log.debug("resDebugs attempting to read reservation from file");
                fis = ctx.openFileInput(filename);
                ObjectInputStream is = new ObjectInputStream(fis);
                OrderWritable reservation = (OrderWritable) is.readObject();
                is.close();
                fis.close();
                return reservation;
            } catch (Exception e) {
                log.error("resDebugs error loading saved reservation");
            } finally {
                // Closes the stream when reading stopped partway. After a normal read it has
                // already been closed once, and a second close of a FileInputStream has no effect.
                closeQuietly(fis);
            }
        } else
            log.error("resDebugs Reservation file did not exist at: " + filename);

        return null;
    }

    /**
     * Reads the same file name as loadReservationFromFile, but casts to Reservation, so a stored
     * OrderWritable ends in the catch and yields null.
     */
    public Reservation loadSchoolReservationFromFile(Context ctx) {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_reservation_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                log.debug("resDebugs attempting to read reservation from file");
                fis = ctx.openFileInput(filename);
                ObjectInputStream is = new ObjectInputStream(fis);
                Reservation reservation = (Reservation) is.readObject();
                is.close();
                fis.close();
                return reservation;
            } catch (Exception e) {
                log.error("resDebugs error loading saved reservation");
            } finally {
                closeQuietly(fis);
            }
        } else
            log.error("resDebugs Reservation file did not exist at: " + filename);

        return null;
    }

    /**
     * Reads a Reservation from any caller-named file in the Context files root. A missing file, a
     * bad stream or a wrong type all return null without logging.
     */
    public Reservation loadReservationFromFileWithManualFilename(String filename, Context ctx){

        FileInputStream fis = null;
        try {
            fis = ctx.openFileInput(filename);
            ObjectInputStream is = new ObjectInputStream(fis);
            Reservation reservation = (Reservation) is.readObject();
            is.close();
            fis.close();
            return reservation;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Counters use their own "saved_counter_" name, separate from the reservation file.
     * writeSchoolFeeCounterToFile writes the same name, so either counter kind replaces the other.
     */
    public void writeFeeCounterToFile(Context ctx, FeeCounter fc)
            throws IOException {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);

        FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(fc);
        os.close();
        fos.close();
        Log.wtf("TAG","Fee Counter written.");
    }

    public void writeSchoolFeeCounterToFile(Context ctx, SchoolFeeCounter fc)
            throws IOException {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);

        FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
        ObjectOutputStream os = new ObjectOutputStream(fos);
        os.writeObject(fc);
        os.close();
        fos.close();
        Log.wtf("TAG","Fee Counter written.");
    }

    /**
     * After reading, both the start and latest distance are reset to the location service's
     * current totalDistance, so later distance is measured from that value and not from the
     * figures saved in the file.
     */
    public FeeCounter loadFeeCounterFromFile(Context ctx) {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        if (file.exists()) {

            FileInputStream fis = null;
            try {
                fis = ctx.openFileInput(filename);
                ObjectInputStream is = new ObjectInputStream(fis);
                FeeCounter feeCounter = (FeeCounter) is.readObject();
                is.close();
                fis.close();
                feeCounter.setDistStart(ApeLocationService.totalDistance);
                feeCounter.setDistLatest(ApeLocationService.totalDistance);
                Log.d("testiii","found saved fc");
                return feeCounter;
            } catch (Exception e) {
                Log.d("testiii","error loading saved fc");
            } finally {
                closeQuietly(fis);
            }
        } else {
            Log.d("testiii","saved fc not found");
        }
        return null;
    }

    /**
     * Same steps as loadFeeCounterFromFile but casts to SchoolFeeCounter, so a file holding a
     * plain FeeCounter fails the cast and returns null.
     */
    public SchoolFeeCounter loadSchoolCounterFromFile(Context ctx) {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        if (file.exists()) {

            FileInputStream fis = null;
            try {
                fis = ctx.openFileInput(filename);
                ObjectInputStream is = new ObjectInputStream(fis);
                SchoolFeeCounter feeCounter = (SchoolFeeCounter) is.readObject();
                is.close();
                fis.close();
                feeCounter.setDistStart(ApeLocationService.totalDistance);
                feeCounter.setDistLatest(ApeLocationService.totalDistance);
                Log.d("testiii","found saved fc");
                return feeCounter;
            } catch (Exception e) {
                Log.d("testiii","error loading saved fc");
            } finally {
                closeQuietly(fis);
            }
        } else {
            Log.d("testiii","saved fc not found");
        }
        return null;
    }

    /**
     * Returns true only when the file existed and File.delete succeeded, false in every other
     * case.
     */
    public Boolean deleteSavedCounter() {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        if (file.exists()) {
            Log.wtf("APEFS", "saved counter deleted");
            return file.delete();
        }
        Log.wtf("APEFS", "saved counter not found");
        return false;
    }

    /**
     * Removes the counter file and then the reservation file for the current session, each on its
     * own, so a failure on one does not stop the other. A non-empty generatedId is then passed to
     * apecomm0 to mark that travel finished; an empty string skips this step, and a null one
     * throws at equals.
     */
    public void deleteSavedTravelInfo(String generatedId) {
        //counter
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        if (file.exists()) {
            Boolean deleted = file.delete();
            if (deleted) {
                Log.wtf("testiii", "counter deleted");
            } else {
                Log.wtf("testiii", "counter delete failed");
            }

        } else {
            Log.wtf("testiii", "saved counter not found");
        }

        //reservation
        filename = ("saved_reservation_" + si.UserId + "_" + si.CarId + ".save");
        File file1 = new File(AppGlobals.AppDataRoot, filename);
        if (file1.exists()) {
            file1.delete();
            Log.wtf("testiii", "saved reservation info deleted");
        } else {
            Log.wtf("testiii", "saved reservation not found");
        }

        if (!generatedId.equals("")) {
            AppGlobals.Comm.get("apecomm0").setUnfinishedTravelToFinished(generatedId);

        }
    }

    /**
     * An unfinished trip is judged only by the counter file existing; the reservation file is not
     * checked.
     */
    public boolean unfinishedTripFound() {
        ApeComm.SessionInfo si = AppGlobals.Comm.get("apecomm0").getSessionInfo();
        String filename = ("saved_counter_" + si.UserId + "_" + si.CarId + ".save");
        File file = new File(AppGlobals.AppDataRoot, filename);
        return file.exists();
    }

    /**
     * Closes the stream and drops any IOException, and does nothing for null, so it can sit in
     * finally blocks after the stream was already closed.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null)
            return;
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

}
