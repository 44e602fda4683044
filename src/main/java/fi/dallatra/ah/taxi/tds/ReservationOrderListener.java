/*
 * Forwards a successful Volley response, cast to OrderWritable, to a method of the reservation
 * list adapter. The three buttons and the table layout are captured at construction and passed
 * along with the order. The request this listener serves must therefore deliver an OrderWritable.
 */
package fi.dallatra.ah.taxi.tds;

import android.widget.Button;
import android.widget.TableLayout;

import com.android.volley.Response;

import org.openapitools.client.model.OrderWritable;

public final class ReservationOrderListener
        implements Response.Listener {
    public final ReservationListActivity.ReservationListAdapter adapter;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final TableLayout layout;

    public ReservationOrderListener(ReservationListActivity.ReservationListAdapter adapter, Button button, Button button2, Button button3, TableLayout tableLayout) {
        this.adapter = adapter;
        this.firstButton = button;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.layout = tableLayout;
    }

    @Override
    public final void onResponse(Object obj) {
        adapter._lambda$getChildView$11$ReservationListActivity$ReservationListAdapter(firstButton, secondButton, thirdButton, layout, (OrderWritable) obj);
    }
}
