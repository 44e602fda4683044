package eu.quamera.baxi.util;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import eu.quamera.baxi.protocols.dfs13.DFS13JsonParser;
import eu.quamera.baxi.threadIO.GuiCommand;

import java.util.LinkedList;

/**
 * Every size in this class is a count of Java chars in compact Gson JSON output, compared against
 * the limit the caller passes in.
 */
public class ECRPrintJsonParser {
	
	/**
	 * This class provides methods to convert the original ECR print message in JSON format to the proper sized ITU print message in JSON format.
	 * The static part of the conversion mainly relies on the max data length ITU implies and it's determined to be 2975. */
	
	private static final String TAG = "jbaxi_" + ECRPrintJsonParser.class.getSimpleName();

	public static final int JSON_ITU_PRINT_MAXIMUM_DATA_TOTAL_LENGTH = 2975;

	public static final String JSON_TAG_PRINT_MESSAGE = "printmsg";
	private static final String JSON_TAG_PRINT_REQUEST_VERSION = "ver";
	private static final String JSON_TAG_PRINT_REQUEST_ROWS = "rows";
	private static final String JSON_TAG_PRINT_REQUEST_TYPE = "type";
	private static final String JSON_TAG_PRINT_TEXT_REQUEST_DATA = "data";
	private static final String JSON_TAG_PRINT_BARCODE_REQUEST_DATA = "data";
	private static final String JSON_TAG_PRINT_BARCODE_REQUEST_BITMAP_MORE = "more";
	private static final String JSON_PRINT_VERSION_NUMBER = "1.0";
	
	/**
	 * The input must hold a "printmsg" object with a "rows" array of objects, or parsing or the
	 * cast throws. An empty rows array gives an empty list, not null. A null return throws away
	 * every message already built.
	 */
	public static LinkedList<GuiCommand> renderECRPrintJsonMsg(String ecrPrintJsonMsg, int jsonItuPrintMmsgMaximumTotalLength){
		/**
		 * This method takes the original ECR print in JSON and splits its rows into ITU print messages
		 * whose length does not exceed jsonItuPrintMmsgMaximumTotalLength.
		 * Returns null if a row can not be split further. */
		
		int ecrJsonPrintMsgSize = ecrPrintJsonMsg.length();
		LinkedList<GuiCommand> ecrPrintJsonMessagesList = null;
			
		Log.d(TAG, "This is a large ECR print message and it needs to be splitted into serveral chunks and total length is: " + ecrJsonPrintMsgSize);						
		JsonParser jsonParser = new JsonParser();
		JsonObject jsonObjectPrintRoot = jsonParser.parse(ecrPrintJsonMsg).getAsJsonObject().getAsJsonObject(JSON_TAG_PRINT_MESSAGE);
		JsonArray jsonObjectPrintRows = jsonObjectPrintRoot.getAsJsonArray(JSON_TAG_PRINT_REQUEST_ROWS);
		
		/**
		 * Every message gets the "ver", "more" and "rows" tags; "more" is set in every non-final message. */		
		
		JsonArray oneMessageJsonObjsArray = new JsonArray();
		int oneMessageByteSize = 0;
		int numOfJsonObjects = jsonObjectPrintRows.size();
		ecrPrintJsonMessagesList = new LinkedList<GuiCommand>();
		
		/**
		 * Size of one message without any row: the header placeholder, the "more" tag and its comma. */
		
		oneMessageByteSize = JSON_ECR_PRINT_PLACEHOLDER_SIZE + JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE + JSON_ECR_PRINT_COMMA_SIZE;
		
		for(int i = 0; i < numOfJsonObjects; i++){
			
			JsonObject jsonObjectPrintRow = (JsonObject) jsonObjectPrintRows.get(i);
			int jsonObjectPrintRowSize = jsonObjectPrintRow.toString().length();
			
			// With limit 2975 an empty message counts 45, so a row of 2930 chars still fits alone
			// and a row of 2931 must be split.
			if((jsonObjectPrintRowSize + oneMessageByteSize) > jsonItuPrintMmsgMaximumTotalLength){					
				/**
				 * Adding the current row would exceed the limit, so the rows collected so far are sent as one message first. */					
				if(oneMessageByteSize != (JSON_ECR_PRINT_PLACEHOLDER_SIZE + JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE + JSON_ECR_PRINT_COMMA_SIZE)){
					
					JsonObject jsonObjectPrint = addJsonPrintMsgHeader(oneMessageJsonObjsArray, true);							
					GuiCommand oneGuiCmdSendData = DFS13JsonParser.buildGuiCmdSendDataFromJson(jsonObjectPrint.toString());						
					ecrPrintJsonMessagesList.add(oneGuiCmdSendData);
					
					oneMessageJsonObjsArray = new JsonArray();
					/* reset to the size of an empty message */
					oneMessageByteSize = JSON_ECR_PRINT_PLACEHOLDER_SIZE + JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE + JSON_ECR_PRINT_COMMA_SIZE;						
				}
				if((jsonObjectPrintRowSize + oneMessageByteSize) <= jsonItuPrintMmsgMaximumTotalLength){
											
					oneMessageJsonObjsArray.add(jsonObjectPrintRow);
					oneMessageByteSize += jsonObjectPrintRowSize + JSON_ECR_PRINT_COMMA_SIZE;
					
					/**
					 * The last row closes the final message. */	
					if(i == (numOfJsonObjects - 1)){

						JsonObject jsonObjectPrint = addJsonPrintMsgHeader(oneMessageJsonObjsArray, false);							
						GuiCommand oneGuiCmdSendData = DFS13JsonParser.buildGuiCmdSendDataFromJson(jsonObjectPrint.toString());
						
						ecrPrintJsonMessagesList.add(oneGuiCmdSendData);
						oneMessageJsonObjsArray = new JsonArray();
						oneMessageByteSize = JSON_ECR_PRINT_PLACEHOLDER_SIZE + JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE + JSON_ECR_PRINT_COMMA_SIZE;
						Log.d(TAG, "Num " + i + "has been added as a new message, offset: " + oneMessageByteSize + ", item length: " + jsonObjectPrintRowSize);								
					} else{
						Log.d(TAG, "Num " + i + "has been added and continue to add more items, offset: " + oneMessageByteSize + ", item length: " + jsonObjectPrintRowSize);
					}
				} else{
						
					/**
					 * If the current row alone exceeds the maximum size then further split is needed */
					
					if(jsonObjectPrintRow.has(JSON_TAG_PRINT_TEXT_REQUEST_DATA)){
						JsonArray printMsgJsonObjsAfterDivide = splitJsonPrintMsg(jsonObjectPrintRow, jsonItuPrintMmsgMaximumTotalLength);

						if((printMsgJsonObjsAfterDivide != null) && printMsgJsonObjsAfterDivide.size() > 0){
							int indexPrintMsgJsonObjsAfterDivide = 0;
							// Each piece is sent as its own message. The array is empty on entry
							// because pending rows were flushed above, and the byte count stays at
							// the empty size for the next row.
							for(JsonElement printMsgJsonObjAfterDivide : printMsgJsonObjsAfterDivide){
								indexPrintMsgJsonObjsAfterDivide += 1;
								oneMessageJsonObjsArray.add(printMsgJsonObjAfterDivide);
								
								JsonObject jsonObjectPrint;
								// A message gets "more":0 here only when this is the last row and
								// the counter equals the piece count.
								if((i != numOfJsonObjects -1) || (indexPrintMsgJsonObjsAfterDivide != printMsgJsonObjsAfterDivide.size())){
									
									jsonObjectPrint = addJsonPrintMsgHeader(oneMessageJsonObjsArray, true);							
									GuiCommand oneGuiCmdSendData = DFS13JsonParser.buildGuiCmdSendDataFromJson(jsonObjectPrint.toString());						
									ecrPrintJsonMessagesList.add(oneGuiCmdSendData);
									oneMessageJsonObjsArray = new JsonArray();
									
								} else{
									
									jsonObjectPrint = addJsonPrintMsgHeader(oneMessageJsonObjsArray, false);							
									GuiCommand oneGuiCmdSendData = DFS13JsonParser.buildGuiCmdSendDataFromJson(jsonObjectPrint.toString());						
									ecrPrintJsonMessagesList.add(oneGuiCmdSendData);
									oneMessageJsonObjsArray = new JsonArray();
								}
								
								Log.d(TAG, "This part length is: " + jsonObjectPrint.toString().length());																										
							}							
						} else{
							
							// A row that cannot be split makes the whole result null, not just
							// this row.
							ecrPrintJsonMessagesList = null;
							break;
							 
						}							
					} else{							
						ecrPrintJsonMessagesList = null;
						break;
					}												
				}											
			} else{					
				oneMessageJsonObjsArray.add(jsonObjectPrintRow);
				Log.d(TAG, "Num " + i + "has been added, offset: " + oneMessageByteSize + ", small item length: " + jsonObjectPrintRowSize);
				if(i == (numOfJsonObjects - 1)){		
					// The last row is not followed by a comma.
					oneMessageByteSize += jsonObjectPrintRowSize;
					JsonObject jsonObjectPrint = addJsonPrintMsgHeader(oneMessageJsonObjsArray, false);							
					GuiCommand oneGuiCmdSendData = DFS13JsonParser.buildGuiCmdSendDataFromJson(jsonObjectPrint.toString());
											
					ecrPrintJsonMessagesList.add(oneGuiCmdSendData);
					oneMessageJsonObjsArray = new JsonArray();
					Log.d(TAG, "This is last part and length is: " + jsonObjectPrint.toString().length());												
				} else{							
					// Count the comma that follows this row.
					oneMessageByteSize += jsonObjectPrintRowSize + JSON_ECR_PRINT_COMMA_SIZE;
				}					
			}
		}								
		return ecrPrintJsonMessagesList;				
	}
	
	/**
	 * "more" is budgeted as one digit, because addJsonPrintMsgHeader always writes 1 or 0.
	 * "more":1 is 8 chars.
	 */
	private static final int JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE = ("\"" + JSON_TAG_PRINT_BARCODE_REQUEST_BITMAP_MORE + "\"" + ":" + 1).length();
	/**
	 * {"printmsg":{"ver":"1.0","rows":[]}} is 36 chars. With "more" and its comma, an empty
	 * message counts 45.
	 */
	private static final int JSON_ECR_PRINT_PLACEHOLDER_SIZE = ("{\"" + JSON_TAG_PRINT_MESSAGE + "\":{\"" + JSON_TAG_PRINT_REQUEST_VERSION + "\":\"" + JSON_PRINT_VERSION_NUMBER + "\",\"" + JSON_TAG_PRINT_REQUEST_ROWS + "\":[]}}").length();

	/**
	 * "data":"" is 9 chars, before the payload is added.
	 */
	private static final int JSON_ECR_PRINT_DATA_TAG_SIZE = ("\"" + JSON_TAG_PRINT_BARCODE_REQUEST_DATA + "\"" + ":" + "\"" + "\"").length();
	/**
	 * {"type":""} is 11 chars. The length of the type value is added separately.
	 */
	private static final int JSON_ECR_PRINT_TYPE_TAG_SIZE = ("{\"" + JSON_TAG_PRINT_REQUEST_TYPE + "\":\"\"}").length();
	private static final int JSON_ECR_PRINT_COMMA_SIZE = 1;
	
	/**
	 * Every message carries "more", so the empty-message size always includes that tag.
	 */
	private static JsonObject addJsonPrintMsgHeader(JsonArray jsonObjectPrintRows, boolean appendMoreKeywordBoolean){
    	
    	JsonObject jsonPrintRequestParent = null;
    	JsonObject jsonPrintRequestChild = new JsonObject();
    	
		jsonPrintRequestChild.addProperty(JSON_TAG_PRINT_REQUEST_VERSION, JSON_PRINT_VERSION_NUMBER);
		jsonPrintRequestChild.addProperty(JSON_TAG_PRINT_BARCODE_REQUEST_BITMAP_MORE, Integer.valueOf(appendMoreKeywordBoolean ? 1 : 0));
		jsonPrintRequestChild.add(JSON_TAG_PRINT_REQUEST_ROWS, jsonObjectPrintRows);
		
		jsonPrintRequestParent = new JsonObject();
		jsonPrintRequestParent.add(JSON_TAG_PRINT_MESSAGE, jsonPrintRequestChild);
    	
		return jsonPrintRequestParent;
	}
	
	/**
	 * Cuts the "data" of one oversized row into pieces that each fit alone in a message of
	 * maxMessageSize. The first piece keeps every other field of the row. Later pieces hold only
	 * "type", "data", and "more" while payload remains. Returns null if "data" or "type" is
	 * missing.
	 */
	private static JsonArray splitJsonPrintMsg(JsonObject printDictToSplit, int maxMessageSize){
        JsonParser jsonParser = new JsonParser();
        /* Copy of the row without its data tag */
        JsonObject printDictWithoutDataTag = jsonParser.parse(printDictToSplit.toString()).getAsJsonObject();
        printDictWithoutDataTag.remove(JSON_TAG_PRINT_BARCODE_REQUEST_DATA);

        // This is measured before "more" is added, because that tag is budgeted on its own below.
        int formatLen = printDictWithoutDataTag.toString().length();
        if(printDictToSplit.has(JSON_TAG_PRINT_BARCODE_REQUEST_DATA)) {
            String dataTagPayloadStr = printDictToSplit.get(JSON_TAG_PRINT_BARCODE_REQUEST_DATA).getAsString();
            // The budget counts payload chars as Gson serializes them, because Gson escapes
            // quotes, backslashes and some others.
            int dataTagPayloadLen = dataTagPayloadStr.length();

            if(printDictToSplit.has(JSON_TAG_PRINT_REQUEST_TYPE)) {
                String typeStr = printDictToSplit.get(JSON_TAG_PRINT_REQUEST_TYPE).getAsString();
                int typeStrLen = typeStr.length();

                String chunkString = "";
                int offset = 0;
                int thisChunkSize;
                // With limit 2975: 2975-36-9-9-1 = 2920 chars for the data value and the row's other
                // fields.
                int thisMaxChunkLen = maxMessageSize - JSON_ECR_PRINT_PLACEHOLDER_SIZE
                        - JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE-JSON_ECR_PRINT_COMMA_SIZE
                        - JSON_ECR_PRINT_DATA_TAG_SIZE-JSON_ECR_PRINT_COMMA_SIZE;
                // offset is still 0 here, so any non-empty payload puts "more":1 on the first
                // piece.
                if(offset < dataTagPayloadLen){
                    /* the first chunk carries the more tag whenever there is data */
                    printDictWithoutDataTag.addProperty(JSON_TAG_PRINT_BARCODE_REQUEST_BITMAP_MORE, Integer.valueOf(1));
                    thisMaxChunkLen -= JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE+JSON_ECR_PRINT_COMMA_SIZE;
                }
                /*calculate the max length of the payload string*/
                int firstMaxChunkLen = thisMaxChunkLen - formatLen;

                if((serializedLen(dataTagPayloadStr.substring(offset))>firstMaxChunkLen)){
                    thisChunkSize = fittingChars(dataTagPayloadStr, offset, firstMaxChunkLen);
                }
                else{
                    thisChunkSize = (dataTagPayloadLen-offset);
                }

                JsonArray result = new JsonArray();
                // With offset at 0 this equals substring(offset, offset + thisChunkSize).
                chunkString = dataTagPayloadStr.substring(offset,thisChunkSize);
                printDictWithoutDataTag.addProperty(JSON_TAG_PRINT_BARCODE_REQUEST_DATA, chunkString);
                offset += thisChunkSize;
                result.add(printDictWithoutDataTag);


                while(offset < dataTagPayloadLen) {

                    JsonObject plaintext_dict = new JsonObject();
                    thisMaxChunkLen = maxMessageSize - JSON_ECR_PRINT_PLACEHOLDER_SIZE
                            - JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE-JSON_ECR_PRINT_COMMA_SIZE
                            - JSON_ECR_PRINT_DATA_TAG_SIZE-JSON_ECR_PRINT_COMMA_SIZE;

                    plaintext_dict.addProperty(JSON_TAG_PRINT_REQUEST_TYPE, typeStr);
                    // For type "text": 2920-11-4 = 2905 chars.
                    thisMaxChunkLen -= JSON_ECR_PRINT_TYPE_TAG_SIZE + typeStrLen;



                    if((serializedLen(dataTagPayloadStr.substring(offset))>thisMaxChunkLen)){
                        thisChunkSize = fittingChars(dataTagPayloadStr, offset, thisMaxChunkLen);

                    }
                    else{
                        thisChunkSize = (dataTagPayloadLen-offset);
                    }
                    /* add the more tag only if more chunks follow */
                    if((dataTagPayloadLen-offset) > thisChunkSize) {
                        plaintext_dict.addProperty(JSON_TAG_PRINT_BARCODE_REQUEST_BITMAP_MORE, Integer.valueOf(1));
                        thisChunkSize -=JSON_ECR_PRINT_APPEND_MORE_TAG_SIZE+JSON_ECR_PRINT_COMMA_SIZE ;
                    }
                    chunkString = dataTagPayloadStr.substring(offset,offset + thisChunkSize);
                    plaintext_dict.addProperty(JSON_TAG_PRINT_BARCODE_REQUEST_DATA, chunkString);
                    offset += thisChunkSize;
                    result.add(plaintext_dict);
                }

                return result;
            }
        }
        return null;
    }

    /* Length of a string value as Gson writes it, without the enclosing quotes */
    private static int serializedLen(String s){
        return new JsonPrimitive(s).toString().length() - 2;
    }

    /* Number of chars from offset whose serialized length fits in maxLen */
    private static int fittingChars(String s, int offset, int maxLen){
        int count = 0;
        int len = 0;
        while(offset + count < s.length()){
            int charLen = serializedLen(String.valueOf(s.charAt(offset + count)));
            if(len + charLen > maxLen){
                break;
            }
            len += charLen;
            count++;
        }
        return count;
    }

}
