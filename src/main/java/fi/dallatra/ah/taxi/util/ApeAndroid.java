package fi.dallatra.ah.taxi.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Static dialog helpers. Call them on the UI thread with an Activity context.
 */
public class ApeAndroid {
	public static void showDialogOk(String title, String message, Context context) {
		showDialogOk(title, message, context, null);
	}

	public static void showDialogOk(int title, int message, Context context) {
		showDialogOk(context.getString(title), context.getString(message), context, null);
	}

	public static void showDialogOk(String title, String message, Context context, DialogInterface.OnClickListener onOk) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onOk)
				.show();
	}

	/** Asks to confirm: OK runs onYes, Cancel only closes the dialog. */
	public static void showDialog2Input(String title, String message, Context context, DialogInterface.OnClickListener onYes) {
		showDialog2Input(title, message, context, onYes, null);
	}

	public static void showDialog2Input(String title, String message, Context context,
										DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onYes)
				.setNegativeButton(android.R.string.cancel, onNo)
				.show();
	}

	/** The listener gets the index of the chosen item as "which". */
	public static void showDialogList(int title, List<String> items, Context context, DialogInterface.OnClickListener onItem) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items.toArray(new String[0]), onItem)
				.show();
	}
}
