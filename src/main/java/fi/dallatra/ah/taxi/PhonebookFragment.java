/*
 * Shows a phonebook received over the "apecomm0" connection as a searchable list where several
 * entries can be checked, and sends the typed text to everyone, to the checked entries, or as a
 * chat message. onCreateView wires the buttons and the search field, registers a phonebook handler
 * on the shared connection and then requests the phonebook. The handler builds the name lists and
 * the adapter, and onDestroyView removes the handler again. The search field drives
 * CustomAdapter's filter, which replaces filteredNames and keeps checked entries checked. Both
 * send paths read filteredNames together with the list view's checked positions.
 */
package fi.dallatra.ah.taxi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import fi.dallatra.ah.taxi.comm.IApeCommHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PhonebookFragment extends Fragment {

	private Button sendButton;
	private Button sendChatButton;
	private ListView phoneBookListView;
	private EditText messageField;
	
	/**
	 * Every line of the last received phonebook; each search runs over this full list.
	 */
	private ArrayList<String> phoneBookNames;
	/**
	 * Lines currently shown; its positions are the list view's positions, used by getCount,
	 * getView and both send paths.
	 */
	private ArrayList<String> filteredNames;
	private EditText searchField;
	private String[] nameHelper;
	/**
	 * Null until the first phonebook arrives; the search listener does nothing before that.
	 */
	private CustomAdapter adapter;
	
	private Logger log;
	
	public PhonebookFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_phonebook, container, false);
		
		sendButton = (Button)rootView.findViewById(R.id.phonebook_send_button);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSendMessageClicked();
			}
		});
		sendChatButton = (Button)rootView.findViewById(R.id.phonebook_sendchat_button);
		sendChatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSendChatMessageClicked();
			}
		});
		
		phoneBookListView = (ListView)rootView.findViewById(R.id.phonebook_listview);
		// Multiple choice lets the user pick several receivers; with nothing checked, a normal
		// send goes to everyone.
		phoneBookListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		log = Logger.getLogger("PhoneBook");
		phoneBookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Chat messages only go to everyone, so the chat button is enabled only while
				// nothing is checked.
				if (phoneBookListView.getCheckedItemCount() > 0)
					sendChatButton.setEnabled(false);
				else
					sendChatButton.setEnabled(true);
			}
		});
		
		messageField = (EditText)rootView.findViewById(R.id.phonebook_edittext);
		searchField = (EditText)rootView.findViewById(R.id.phonebook_searchfield);
		addSearchListener();

		// The handler is replaced each time the view is created and cleared in onDestroyView, so
		// callbacks do not reach a destroyed view.
		AppGlobals.Comm.get("apecomm0").setPhoneBookHandler(new IApeCommHandler() {
			
			@Override
			public void handlePhoneBook(final String phoneBook) {
				// Each newline-separated line becomes one entry.
				nameHelper = phoneBook.split("\n");
				if(nameHelper != null) {
					phoneBookNames = new ArrayList<String>();
					filteredNames = new ArrayList<String>();
					for(int i = 0; i < nameHelper.length; i++) {
						phoneBookNames.add(nameHelper[i]);
					}
					// Both fields refer to the same list until the first filter result replaces
					// filteredNames.
					filteredNames = phoneBookNames;
					adapter = new CustomAdapter(phoneBookListView.getContext().getApplicationContext(), android.R.layout.simple_list_item_multiple_choice, filteredNames);
					// setAdapter is posted to the list view, so it runs on the UI thread that owns
					// the view.
					phoneBookListView.post(new Runnable() {

						@Override
						public void run() {
							phoneBookListView.setAdapter(adapter);
						}
					});
				}		
			}
		});
		try {
			// The request goes out after the handler is registered, so a reply finds the handler
			// in place.
			AppGlobals.Comm.get("apecomm0").getPhoneBook();
		} catch (Exception e) {
			log.error("getPhoneBook", e);
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppGlobals.Comm.get("apecomm0").setPhoneBookHandler(null);
	}
	
	private void onSendMessageClicked() {
		// Text that is only whitespace counts as empty and just shows a toast.
		if(messageField.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.message_empty), Toast.LENGTH_SHORT).show();
		} else {
			if(phoneBookListView.getCheckedItemCount() == 0) {
				// broadcast
				try {
					AppGlobals.Comm.get("apecomm0").sendMsg(messageField.getText().toString());
				} catch (Exception e) {
					log.error("sendBroadcastMsg", e);
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.imsg_error_sendfailed), Toast.LENGTH_LONG).show();
					return;
				}
				// The screen closes once the message is sent; after a failure it stays open with the text.
				getActivity().finish();
			} else {
				Log.d("testiii", "checked items: " + phoneBookListView.getCheckedItemCount());
				// Receivers come from the checked positions of the filtered list, not of the full
				// phonebook.
				List<String> receiverList = new ArrayList<String>();
				SparseBooleanArray checked = phoneBookListView.getCheckedItemPositions();
				for(int i = 0; i < phoneBookListView.getCount(); i++) {
					if(checked.get(i) == true) {
						// The receiver id is characters 2 to 5 of the line, trimmed; for a line "1
						// 1234 Name" that gives "1234".
						receiverList.add(filteredNames.get(i).substring(2, 6).trim());
					}
				}
				// The sender's own short user id is appended, so the sender is also among the
				// receivers.
				receiverList.add(String.valueOf(AppGlobals.Comm.get("apecomm0").getSessionInfo().ShortUserId));
				String[] receiverArray = new String[receiverList.size()];
				receiverArray = receiverList.toArray(receiverArray);
				
				try {
					// On failure the screen stays open with the text; only a successful send
					// closes it.
					AppGlobals.Comm.get("apecomm0").sendMulticastMsg(receiverArray, messageField.getText().toString());
				} catch (Exception e) {
					log.error("sendMulticastMsg", e);
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.imsg_error_sendfailed), Toast.LENGTH_LONG).show();
					return;
				}
				getActivity().finish();
			}
		}
	}
	
	public void onSendChatMessageClicked() {
		if(messageField.getText().toString().trim().equals("")) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.message_empty), Toast.LENGTH_SHORT).show();
		} else if(phoneBookListView.getCheckedItemCount() > 0) {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.chat_message_error), Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Chat goes out as a broadcast with the {APECHAT} marker placed in front of the
				// text.
				AppGlobals.Comm.get("apecomm0").sendMsg("{APECHAT}" + messageField.getText().toString());
			} catch (Exception e) {
				log.error("sendBroadcastMsg", e);
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.imsg_error_sendfailed), Toast.LENGTH_LONG).show();
				return;
			}
			getActivity().finish();
		}
	}
	
	private void addSearchListener() {
		searchField.addTextChangedListener(new TextWatcher(){
		 	public void afterTextChanged(Editable s) {}
		 	public void beforeTextChanged(CharSequence s, int start, 
		 	  int count, int after) {
		 	}
		 	public void onTextChanged(CharSequence s, int start, 
		 	  int before, int count) {
		 		// Typing before the phonebook arrives is ignored, because no adapter exists yet.
		 		if (adapter != null)
		 			adapter.getFilter().filter(s);	 
		 	}
		});
	}
	
	/**
	 * Reads filteredNames directly instead of the list given to ArrayAdapter, so getCount, getView
	 * and the filter all follow the filtered list.
	 */
	private class CustomAdapter extends ArrayAdapter<String> implements Filterable
    {    
		
        @Override
        public int getCount() {
        	return filteredNames.size();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(android.R.layout.select_dialog_multichoice, parent, false);
            }            	 
            
            // The first space-separated token is a state flag: "0" is drawn red and anything else
            // dark green. The visible text starts at index 7, so "0 1234 Name" shows "Name" in
            // red.
            String[] state = filteredNames.get(position).split(" ");
              
            TextView tv = (TextView) row.findViewById(android.R.id.text1);
            tv.setText(filteredNames.get(position).substring(7));
            if (state[0].equals("0")) {
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextColor(getResources().getColor(R.color.apeDarkGreen));
            }
            return tv;
        }
        
        public CustomAdapter(final Context context, final int textViewResourceId, final List<String> objects) 
        { 
            super(context, textViewResourceId, objects);
        }
        
        @Override
        public Filter getFilter() {
        	// A new Filter is built on every call; Android's Filter runs performFiltering on a
        	// worker thread and publishResults on the UI thread.
        	Filter filter = new Filter() {    
    	        @SuppressWarnings("unchecked")
    	        @Override
    	        protected void publishResults(CharSequence constraint, FilterResults results) {	
    	        	Log.d("testiii", "result count: " + results.count);
    	        	// Checks are kept by position, so checked names are collected from the old
    	        	// list before it is replaced and applied again by name afterwards. Identical
    	        	// lines would all be checked again.
    	        	SparseBooleanArray checked = phoneBookListView.getCheckedItemPositions();
    	        	List<String> checkedNames = new ArrayList<String>();
    	        	for (int i = 0; checked != null && i < filteredNames.size(); i++) {
    	        		if (checked.get(i))
    	        			checkedNames.add(filteredNames.get(i));
    	        	}
    	        	filteredNames = (ArrayList<String>) results.values;
    	        	Log.d("testiii", filteredNames.toString());
    	            notifyDataSetChanged();
    	            phoneBookListView.clearChoices();
    	            for (int i = 0; i < filteredNames.size(); i++) {
    	            	if (checkedNames.contains(filteredNames.get(i)))
    	            		phoneBookListView.setItemChecked(i, true);
    	            }
    	            // Checking entries again can change the count, so the chat button rule from
    	            // the item click listener is applied again here.
    	            sendChatButton.setEnabled(phoneBookListView.getCheckedItemCount() == 0);
    	        }
    	        	
    	        @Override
    	        protected FilterResults performFiltering(CharSequence constraint) {	    	  
    	            FilterResults results = new FilterResults();
    	            ArrayList<String> FilteredArrayNames = new ArrayList<String>();	    	            
    	            
    	            // Matching is a case-insensitive substring test over the full phonebook, so
    	            // clearing the search field shows every line again.
    	            constraint = constraint.toString().toLowerCase();
    	            Log.d("testiii", "filtering by: " + constraint.toString());
    	            for (int i = 0; i < phoneBookNames.size(); i++) {
    	                if (phoneBookNames.get(i).toLowerCase().contains(constraint.toString())) {
    	                    FilteredArrayNames.add(phoneBookNames.get(i));
    	                     Log.d("testiii", "hit: " + phoneBookNames.get(i));
    	                 }
    	             }    	            
    	            results.count = FilteredArrayNames.size();
    	            results.values = FilteredArrayNames;	    	            
    	            Log.e("VALUES", results.values.toString());
    	            
    	            return results;
    	        }
    	    };
    	    
    	    return filter;
        }
    }

}
