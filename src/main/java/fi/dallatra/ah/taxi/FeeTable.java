/*
 * Holds the fare table as one static JSONObject shared by the whole app. loadFeeTable reads it
 * from JSON, and loadFeeTableXml builds it from an XML document; saveFeeTable writes it back. The
 * getters then look up labels and prices in the groups Fees/Fee, Extras/Extra and
 * InitialFees/InitialFee. Until one of the loaders succeeds, the table is null.
 */
package fi.dallatra.ah.taxi;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeeTable implements Serializable {
    private static final String FEETABLE_FILE = "feetable.json";
    /**
     * Shape: group name → object holding one array under the item tag, each item having id, price,
     * label and hide.
     */
    private static JSONObject feeTable = null;

    /**
     * The stored copy is tried first. If opening it throws, the copy bundled on the classpath is
     * used. Any failure while reading or parsing is printed, and the table keeps its previous
     * value.
     */
    public static void loadFeeTable() {
        InputStream in = null;
        try {
            Log.i("FEETABLE", "Trying first-time load..");
            in = AppGlobals.AFS.openMiscFile(FEETABLE_FILE);
        } catch (Exception ex) {
            Log.e("FEETABLE", "First-time load failed", ex);
            Log.i("FEETABLE", "Trying resource load..");
            String resource = "res/raw/" + FEETABLE_FILE;
            in = FeeTable.class.getClassLoader().getResourceAsStream(resource);
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing tolerates.
                sb.append(line);
            }
            FeeTable.feeTable = new JSONObject(sb.toString());
            Log.d("FEETABLE", FeeTable.feeTable.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Replaces the whole table with one built from the XML. Each root child that has children
     * becomes a group keyed by its tag. Its element children become price objects whose attributes
     * are stored as strings. The array is keyed by the tag of the last element child.
     */
    public static void loadFeeTableXml(String xml) throws Exception{
    	Document doc = AppGlobals.AFS.readXmlDocument(xml);
    	JSONObject json = new JSONObject();
    	NodeList nl = doc.getDocumentElement().getChildNodes();
    	int len = nl.getLength();
    	for (int i = 0; i < len; i++) {
			if (nl.item(i).hasChildNodes()){
				Element elGroup = (Element)nl.item(i);
				JSONArray jarray = new JSONArray();
				JSONObject jgroup = new JSONObject();
				NodeList subnl = elGroup.getChildNodes();
				String subTagName = "";
				for (int j=0;j<subnl.getLength();j++){
					if (subnl.item(j).getNodeType() == Node.ELEMENT_NODE){
						Element el = (Element)subnl.item(j);
						subTagName = el.getTagName();
						JSONObject price = new JSONObject();
						price.put("id", el.getAttribute("id"));
						price.put("price", el.getAttribute("price"));
						price.put("label", el.getAttribute("label"));
						try{
							price.put("hide", el.getAttribute("hide"));
						}catch (Exception ex){
							price.put("hide", "0");
						}
						
						jarray.put(price);
					}
				}
				jgroup.put(subTagName, jarray);
				json.put(elGroup.getTagName(), jgroup);
			}
		}
    	// Assigned only after the whole document converts, so an exception from the XML work
    	// leaves the old table.
    	feeTable = json;
    }

    public static void saveFeeTable() throws Exception {
        if (feeTable == null) {
            throw new NullPointerException("no feeTable is loaded, so cannot save, either!");
        } else {
            // Written with an indent of 1, so the saved file is readable and loadFeeTable can
            // parse it back.
            AppGlobals.AFS.saveMiscFile(FEETABLE_FILE, feeTable.toString(1));
        }
    }

    public static List<String> getFeeLabels() {
    	// The meter type comes from configuration and defaults to 1.
    	int meterType = AppGlobals.Conf.optInt("meterType", 1);
    	
        List<String> labels = new ArrayList<String>();
        
        //if meter type is 1
        if(meterType == 1){
	        try {
	            JSONObject feeObject = feeTable.getJSONObject("Fees");
	            JSONArray feeArray = feeObject.getJSONArray("Fee");
	
	            Log.wtf("feearray", "feearray: "+feeArray.toString());
	            for (int i = 0; i < feeArray.length(); i++) {
	                // optInt yields 0 for a missing hide value, so items without it are listed;
	                // labels keep array order.
	                if(feeArray.getJSONObject(i).optInt("hide") == 0){
	                	labels.add(feeArray.getJSONObject(i).getString("label"));
	                }
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        }
        //if meter type is 2
        else if(meterType == 2){
        	JSONObject feeObject;
			try {
				feeObject = feeTable.getJSONObject("Fees");
				JSONArray feeArray = feeObject.getJSONArray("Fee");

	            Log.wtf("feearray", "feearray: "+feeArray.toString());
	            // Meter type 2 always gives the two fixed labels, though the Fee array is still
	            // fetched and an absent group yields an empty list. Any other meter type yields an
	            // empty list.
	            for (int i = 0; i < 2; i++) {
	            		if(i == 0){
	            			labels.add("1 - 4");
	            		}
	            		else if(i == 1){
	            			labels.add("5 - 8");
	            		}
	            }
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return labels;
    }

    public static List<String> getExtraLabels() {
        List<String> labels = new ArrayList<String>();
        try {
            JSONObject feeObject = feeTable.getJSONObject("Extras");
            JSONArray feeArray = feeObject.getJSONArray("Extra");

            for (int i = 0; i < feeArray.length(); i++) {
            	if(feeArray.getJSONObject(i).optInt("hide") == 0){
            		labels.add(feeArray.getJSONObject(i).getString("label"));
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labels;
    }

    /**
     * Linear search by id. If nothing matches, i equals the array length, the lookup past the end
     * throws JSONException, and the method returns 0. A missing group also returns 0. The price
     * string is coerced to a number by getDouble.
     */
    public static float getFee(String id) {
        double price = 0;
        try {
            JSONObject feeObject = feeTable.getJSONObject("Fees");
            JSONArray feeArray = feeObject.getJSONArray("Fee");

            int i = 0;
            for (i = 0; i < feeArray.length(); i++) {
                if (feeArray.getJSONObject(i).getString("id").equals(id))
                    break;
            }
            price = feeArray.getJSONObject(i).getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (float) price;
    }

    /**
     * Same lookup as getFee, over Extras/Extra.
     */
    public static float getExtraPrice(String id) {
        double price = 0;
        try {
            JSONObject feeObject = feeTable.getJSONObject("Extras");
            JSONArray feeArray = feeObject.getJSONArray("Extra");

            int i = 0;
            for (i = 0; i < feeArray.length(); i++) {
                if (feeArray.getJSONObject(i).getString("id").equals(id))
                    break;
            }
            price = feeArray.getJSONObject(i).getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("testi", "sdfdsf");
        }
        return (float) price;
    }

    /**
     * Same lookup as getFee, over InitialFees/InitialFee.
     */
    public static float getInitialFee(String id) {
        double price = 0;
        try {
            JSONObject feeObject = feeTable.getJSONObject("InitialFees");
            JSONArray feeArray = feeObject.getJSONArray("InitialFee");

            int i = 0;
            for (i = 0; i < feeArray.length(); i++) {
                if (feeArray.getJSONObject(i).getString("id").equals(id))
                    break;
            }
            price = feeArray.getJSONObject(i).getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (float) price;
    }
    
    

    /**
     * Returns the shared object itself, so changes by callers affect every lookup and the next
     * save.
     */
    public static JSONObject getFeeTable() {
        return feeTable;
    }

}
