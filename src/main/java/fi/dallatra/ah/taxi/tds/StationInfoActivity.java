/*
 * Shows station information from the shared "apecomm0" connection as a list. onCreate attaches a
 * StationInfoListAdapter and calls getStationInfo, which installs a handler on the connection,
 * keeps it in stationInfoHandler and sends the request. Each reply is a JSON array that the
 * handler passes to the adapter on the UI thread, and the adapter adds two header rows before
 * appending everything to its own array. onStop removes the handler from the connection and
 * onStart puts the saved one back.
 */
package fi.dallatra.ah.taxi.tds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fi.dallatra.ah.taxi.AppGlobals;
import fi.dallatra.ah.taxi.BaseActivity;
import fi.dallatra.ah.taxi.R;
import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.util.ArrayList;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class StationInfoActivity extends BaseActivity
{

    private Logger log;

    private TextView waitText;

    private ListView listview;

    private StationInfoListAdapter sila;

    /**
     * The handler last installed by getStationInfo, kept so onStart can install it again after
     * onStop removed it; null until getStationInfo has run.
     */
    private IApeCommHandler stationInfoHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_info);
        log = LogManager.getLogger("StationInfo");
        waitText = (TextView) findViewById(R.id.stationinfo_wait_text);
        waitText.setText(getString(R.string.please_wait));
        listview = (ListView) findViewById(R.id.stationinfo_listview);
        sila = new StationInfoListAdapter(this);
        listview.setAdapter(sila);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A failed request is only printed; nothing is shown to the user and the wait text keeps
        // its message.
        try
        {
            getStationInfo();
        }
        catch (ApeCommException aex)
        {
            aex.printStackTrace();
        }

    }

    /**
     * Clears the handler so the connection no longer holds this activity's views. It is installed
     * again in onStart, so a restarted activity still gets updates.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (stationInfoHandler != null)
            AppGlobals.Comm.get("apecomm0").setStationInfoHandler(stationInfoHandler);
    }

    /**
     * Removes any station info handler from the shared connection, so replies that come while the
     * activity is stopped no longer reach this activity's views.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        AppGlobals.Comm.get("apecomm0").setStationInfoHandler(null);
    }

    private void getStationInfo() throws ApeCommException
    {
        // The handler is installed before the request is sent, so it is in place when the reply
        // comes.
        AppGlobals.Comm.get("apecomm0").setStationInfoHandler(stationInfoHandler = new IApeCommHandler()
        {

            @Override
            public void handleStationInfo(final String stationInfo)
            {
                // View.post moves the update onto the UI thread, where the adapter and the text
                // view may be changed; the first reply also clears the wait text.
                listview.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sila.add(stationInfo);
                        waitText.setText("");
                    }
                });

            }

        });

        AppGlobals.Comm.get("apecomm0").getStationInfo();

    }

    /**
     * Flat list of JSON objects with the keys type, desc, cnt, ft, first and firstTokens; entries
     * of type "-1" are header rows.
     */
    class StationInfoListAdapter extends BaseAdapter
    {
        private Activity mActivity;
        private JSONArray array;

        public StationInfoListAdapter(Activity activity)
        {
            mActivity = activity;
            array = new JSONArray();
        }

        /**
         * Parses json as an array and appends its entries with two header entries. A header with
         * desc "ASEMAT" comes first, then every entry in order, and a header with desc "ALUEET" is
         * inserted before the first entry whose type is "1". Every step that can throw comes
         * before the append, so a bad reply is only logged and leaves the array unchanged. Calls
         * add to what is already shown and never clear it.
         */
        public void add(String json)
        {
            try
            {
                JSONArray tempArray = new JSONArray(json);
                ArrayList<JSONObject> list = new ArrayList<JSONObject>();
                // Header entries carry empty strings for the data keys, so they have the same keys
                // as data entries.
                JSONObject obj = new JSONObject();
                obj.put("type", "-1");
                obj.put("desc", "ASEMAT");
                obj.put("cnt", "");
                obj.put("ft", "");
                obj.put("first", "");
                obj.put("firstTokens", "");
                list.add(obj);
                for (int i = 0; i < tempArray.length(); i++)
                {
                    list.add(tempArray.getJSONObject(i));
                }
                // position of the first entry of type "1", where the second header goes
                int index = tempArray.length() + 1;
                // Example: types "0", "1", "1" give index 2 and the rows header, e0, header, e1,
                // e2. If no entry has type "1", index stays at length + 1, one past the last
                // entry, so the second header goes at the end.
                for (int i = 0; i < tempArray.length(); i++)
                {
                    if (tempArray.getJSONObject(i).getString("type").equals("1"))
                    {
                        index = i + 1;
                        break;

                    }
                }

                obj = new JSONObject();
                obj.put("type", "-1");
                obj.put("desc", "ALUEET");
                obj.put("cnt", "");
                obj.put("ft", "");
                obj.put("first", "");
                obj.put("firstTokens", "");
                list.add(index, obj);
                for (int i = 0; i < list.size(); i++)
                    array.put(list.get(i));

                notifyDataSetChanged();
            }
            catch (Exception ex)
            {
                Log.e("SILA", "VITUIKS meni", ex);
            }
        }

        @Override
        public int getCount()
        {
            return array.length();
        }

        @Override
        public Object getItem(int position)
        {
            // JSONArray.get throws for a position out of range; the error is logged and null is
            // returned.
            try
            {
                return array.get(position);
            }
            catch (Exception ex)
            {
                Log.e("SILA", "getItem fail: " + ex.getMessage());
            }

            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Theme 1 inflates list_item_stationinfo and any other theme
            // list_item_stationinfo_day; recycled views are reused whatever their theme.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (ApeUtil.getTheme() == 1)
                {
                    convertView = inflater.inflate(R.layout.list_item_stationinfo, null);
                }
                else
                {
                    convertView = inflater.inflate(R.layout.list_item_stationinfo_day, null);
                }
            }

            try
            {
                JSONObject jobj = (JSONObject) array.get(position);
                TextView tv = (TextView) convertView.findViewById(R.id.sil_area);
                tv.setText(jobj.getString("desc"));

                // Header rows hide the count, first-car and token views, and get a coloured
                // background with centred text.
                if (jobj.getString("type").equals("-1"))
                {
                    convertView.findViewById(R.id.sil_count).setVisibility(View.GONE);
                    convertView.findViewById(R.id.sil_firstcar).setVisibility(View.GONE);
                    convertView.findViewById(R.id.sil_token1).setVisibility(View.GONE);
                    convertView.findViewById(R.id.sil_token2).setVisibility(View.GONE);
                    convertView.findViewById(R.id.sil_token3).setVisibility(View.GONE);

                    convertView.setBackgroundColor(Color.parseColor("#aa0000aa"));

                    tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                }
                else
                {
                    // Every detail view is made visible and the background set to fully
                    // transparent again, because a recycled view may last have shown a header.
                    tv.setGravity(Gravity.LEFT);
                    convertView.findViewById(R.id.sil_count).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.sil_firstcar).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.sil_token1).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.sil_token2).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.sil_token3).setVisibility(View.VISIBLE);

                    convertView.setBackgroundColor(Color.parseColor("#00000000"));

                    tv = (TextView) convertView.findViewById(R.id.sil_count);
                    tv.setText(getString(R.string.stationinfo_carcount, jobj.getString("cnt")));

                    tv = (TextView) convertView.findViewById(R.id.sil_firstcar);
                    // The first-car line joins ft, the literal " auto " and first, and passes the
                    // result as the single format argument.
                    tv.setText(getString(R.string.stationinfo_firstcar, jobj.getString("ft") + " auto " + jobj.getString("first")));

                    // Each token slot shows its image when firstTokens contains the given
                    // substring and a blank image otherwise, so a recycled row never keeps an old
                    // token. "Inva", "TX" and "Neppari" are matched case-sensitively anywhere in
                    // the text.
                    String toks = jobj.getString("firstTokens");
                    ImageView iv = (ImageView) convertView.findViewById(R.id.sil_token1);
                    ImageView iv2 = (ImageView) convertView.findViewById(R.id.sil_token2);
                    ImageView iv3 = (ImageView) convertView.findViewById(R.id.sil_token3);
                    if (toks.contains("Inva"))
                    {
                        iv.setImageResource(R.drawable.token_inva);
                    }
                    else
                    {
                        iv.setImageResource(R.drawable.token_blank);
                    }
                    if (toks.contains("TX"))
                    {
                        iv2.setImageResource(R.drawable.token_tx);
                    }
                    else
                    {
                        iv2.setImageResource(R.drawable.token_blank);
                    }
                    if (toks.contains("Neppari"))
                    {
                        iv3.setImageResource(R.drawable.token_4p);
                    }
                    else
                    {
                        iv3.setImageResource(R.drawable.token_blank);
                    }
                }
            }
            catch (Exception e)
            {
                // A missing key stops the binding part way; the error is logged and the view is
                // returned as far as it was filled.
                Log.e("getView", "abc", e);
            }

            return convertView;
        }

    }
}
