/*
 * Shows bulletins fetched from the "apecomm0" connection in a list where each one can be hidden or
 * deleted on this device only. getBulletins registers a handler and then asks the server for
 * bulletins. The handler parses the returned XML into Bulletin objects and swaps them into the
 * list on the UI thread. Per-bulletin state lives in AppGlobals.bulletinPrefs, keyed by the
 * bulletin id as a string: 0 or absent means normal, 1 means its hide button is removed, and 2
 * means it is left out of the list. The revert menu action clears that store and reloads.
 */
package fi.dallatra.ah.taxi;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import fi.dallatra.ah.taxi.comm.ApeCommException;
import fi.dallatra.ah.taxi.comm.IApeCommHandler;
import fi.dallatra.ah.taxi.util.ApeFormat;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class BulletinsActivity extends BaseActivity {

    /**
     * One parsed bulletin; startTime and expireTime hold already formatted display text, not the
     * raw SQL timestamps.
     */
    private class Bulletin{
       public int id;
       public String message;
       public String startTime;
       public String expireTime;

       public Bulletin(int id, String message, String startTime, String expireTime) {
           this.id = id;
           this.message = message;
           this.startTime = startTime;
           this.expireTime = expireTime;
       }
    }

    /**
     * Adapter over the activity's bulletins field, so it must be notified after that field is
     * replaced or changed.
     */
    private class BulletinsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bulletins.size();
        }

        @Override
        public Object getItem(int position) {
            return bulletins.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The bulletin's server id doubles as the row id.
            return bulletins.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Bulletin bulletin = bulletins.get(position);
            // The editor writes the same store that getBulletins reads, so a delete here also
            // filters the bulletin out of later loads.
            final SharedPreferences.Editor editor = AppGlobals.bulletinPrefs.edit();
            // Rows are recycled, so every view property below is set on each call, not only when
            // inflating.
            if (convertView == null) {
                convertView = LayoutInflater.from(BulletinsActivity.this).inflate(R.layout.bulletin, null);
            }
            TextView time = (TextView) convertView.findViewById(R.id.bulletins_time);
            TextView message = (TextView) convertView.findViewById(R.id.bulletins_message);
            Button hide = (Button) convertView.findViewById(R.id.bulletins_hide);
            Button delete = (Button) convertView.findViewById(R.id.bulletins_delete);

            // Value 1 marks a hidden bulletin: the row stays but its hide button is removed, and
            // the else branch restores the button on a recycled view.
            if(AppGlobals.bulletinPrefs.getInt(String.valueOf(bulletin.id), 0) == 1){ // view as hidden
                hide.setVisibility(View.GONE);
            }else{
                hide.setVisibility(View.VISIBLE);
            }
            time.setText(bulletins.get(position).startTime);
            message.setText(bulletins.get(position).message);

            hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the mark is stored before the button
                    // disappears.
                    editor.putInt(String.valueOf(bulletin.id), 1);
                    editor.commit();
                    v.setVisibility(View.GONE);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Value 2 marks the bulletin deleted; it is dropped from the list now and
                    // skipped by the filter in getBulletins on every later load.
                    editor.putInt(String.valueOf(bulletin.id), 2);
                    editor.commit();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // position is the index captured when this row was bound.
                            bulletins.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            return convertView;
        }
    }

    private BulletinsAdapter adapter;
    public ArrayList<Bulletin> bulletins;
    private ListView bulletinsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletins);

        // Starts empty so the adapter has a list to count before the first load returns.
        bulletins = new ArrayList<>();

        adapter = new BulletinsAdapter();
        bulletinsList = (ListView) findViewById(R.id.bulletins_listview);
        bulletinsList.setAdapter(adapter);

        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (getSupportActionBar() != null) {
            setToolbarInfo();
        }

        // The load runs on creation; the revert action is the only other caller.
        getBulletins();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bulletins, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bulletins_revert) {
            SharedPreferences.Editor editor = AppGlobals.bulletinPrefs.edit();
            // Removes every hidden and deleted mark at once, then reloads so all bulletins
            // reappear.
            editor.clear();
            editor.commit();
            getBulletins();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a spinner, installs the bulletins handler on the connection and only then sends the
     * request, so the handler is in place when the reply arrives. Each call replaces the previous
     * handler.
     */
    private void getBulletins(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(true);
        progress.setMessage(getString(R.string.wait_a_moment));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        AppGlobals.Comm.get("apecomm0").setBulletinsHandler(new IApeCommHandler() {
            @Override
            public void handleBulletins(String bulletinsXML) {
                // Dismissed before parsing, so the spinner also goes away when parsing fails.
                progress.dismiss();
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document docMain = AppGlobals.AFS.readXmlDocument(bulletinsXML);
                    NodeList bulletinsNodeList = docMain.getElementsByTagName("Bulletin");
                    final ArrayList<Bulletin> loaded = new ArrayList<>();
                    // Walks the Bulletin nodes from last to first, so the list shows them in
                    // reverse document order: with three nodes, index 2 is added first.
                    for(int i=bulletinsNodeList.getLength()-1; i>-1; i--){
                        Document doc = db.newDocument();
                        // Copying isolates the node, so the getElementsByTagName lookups below see
                        // only this bulletin's id, message and times instead of the first match in
                        // the whole reply.
                        doc.appendChild(doc.adoptNode(bulletinsNodeList.item(i).cloneNode(true)));  /* Copy the bulletin node into a document of its own. */
                        // Dates arrive in SQL date-time form and are reformatted with ApeFormat
                        // for display; a missing tag or a bad number or date throws, and the catch
                        // below drops the whole load.
                        Bulletin bulletin = new Bulletin(
                                Integer.valueOf(doc.getElementsByTagName("id").item(0).getTextContent()),
                                doc.getElementsByTagName("message").item(0).getTextContent(),
                                ApeFormat.dateFormat().format(ApeFormat.sqlDateTimeFormat().parse(doc.getElementsByTagName("start_time").item(0).getTextContent())),
                                ApeFormat.dateFormat().format(ApeFormat.sqlDateTimeFormat().parse(doc.getElementsByTagName("expire_time").item(0).getTextContent())));
                        // Only bulletins marked 2 are skipped; hidden ones marked 1 are still
                        // loaded.
                        if( AppGlobals.bulletinPrefs.getInt(String.valueOf(bulletin.id), 0) != 2) { // view as deleted
                            loaded.add(bulletin);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is replaced only after the full parse succeeded, and on
                            // the UI thread that the adapter reads from.
                            bulletins = loaded;
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // On any failure the list keeps its previous contents.
                    e.printStackTrace();
                }
            }
        });

        try {
            // Triggers the request whose reply reaches handleBulletins above; if it throws, the
            // spinner stays until the user cancels it.
            AppGlobals.Comm.get("apecomm0").getStatusBulletins();
        } catch (ApeCommException e) {
            e.printStackTrace();
        }
    }

}
