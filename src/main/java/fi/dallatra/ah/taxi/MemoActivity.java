/*
 * Lets the user keep one text memo per calendar day, stored in the "calendar" shared preferences
 * under the date string shown in dateText. onCreate loads today's memo, and memoText holds the
 * text as last loaded or saved, so the text watcher can enable the save button only while the edit
 * differs from it. The calendar dialog marks each stored date and loads the picked day's memo.
 * Save, delete and print all act on the date currently shown. Closing, or switching dates while
 * save is enabled, asks for confirmation first.
 */
package fi.dallatra.ah.taxi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import fi.dallatra.ah.taxi.printer.ReceiptFormatter;
import fi.dallatra.ah.taxi.util.ApeAndroid;
import fi.dallatra.ah.taxi.util.ApeFormat;
import fi.dallatra.ah.taxi.util.ApeUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class MemoActivity extends BaseFragmentActivity
{
  /**
   * Baseline for detecting unsaved edits: reset on load, save and confirmed delete, and compared
   * against the live text by the watcher.
   */
  private String memoText = "";

  private EditText memoEdit;
  private TextView dateText;
  private SharedPreferences prefs;
  /**
   * Reassigned by each save or delete; deleteMemo's dialog callback reads this field only when the
   * user confirms.
   */
  private SharedPreferences.Editor editor;
  private Button saveButton;
  private Button deleteButton;
  private Button printButton;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_memo);

    prefs = getSharedPreferences("calendar", Context.MODE_PRIVATE);

    dateText = (TextView)findViewById(R.id.memo_date);
    dateText.setText(ApeFormat.dateFormat().format(new Date()));
    memoEdit = (EditText)findViewById(R.id.memo_textarea);
    saveButton = (Button)findViewById(R.id.memo_save_button);
    deleteButton = (Button)findViewById(R.id.memo_delete_button);
    printButton = (Button)findViewById(R.id.memo_print_button);

    // The displayed date text doubles as the storage key, so a day with no memo yields "" and
    // leaves delete and print disabled below.
    memoEdit.setText(prefs.getString(dateText.getText().toString(), ""));
    memoText = memoEdit.getText().toString();
    if(memoText.isEmpty())
    {
      deleteButton.setEnabled(false);
      printButton.setEnabled(false);
    }
    else
    {
      deleteButton.setEnabled(true);
      printButton.setEnabled(true);
    }

    saveButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MemoActivity.this.saveMemo(v);
      }
    });

    deleteButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MemoActivity.this.deleteMemo(v);
      }
    });

    // Typing and then reverting to exactly the saved text disables save again. Print follows the
    // length alone, so whitespace-only text still enables it.
    memoEdit.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if(memoText.equals(s.toString()))
        {
          saveButton.setEnabled(false);
        }
        else
        {
          saveButton.setEnabled(true);
        }

        if(s.length() > 0)
        {
          printButton.setEnabled(true);
        }
        else
        {
          printButton.setEnabled(false);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {}
    });


    // Moves the caret to the end of the loaded memo.
    memoEdit.setSelection(memoEdit.getText().length());
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case android.R.id.home:

        // The up arrow goes through close so that unsaved edits trigger the same confirmation.
        close(item.getActionView());

        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public void launchCalendar(View view)
  {
    // An enabled save button is the unsaved-changes signal; confirming the dialog opens the
    // calendar and the pending edit is lost when a date is picked.
    if(saveButton.isEnabled())
    {
      ApeAndroid.showDialog2Input(getString(R.string.huom), getString(R.string.confirm_memo_exit), this, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          MemoActivity.this.showCalendar();
        }
      });
    }
    else
    {
      showCalendar();
    }

  }

  public void saveMemo(View view)
  {
    editor = prefs.edit();

    try
    {
      // Whitespace-only text counts as a deletion request; deleteMemo only shows a confirmation,
      // and the early return skips the toast and button updates below.
      if(memoEdit.getText().toString().trim().isEmpty())
      {
        deleteMemo(view);
        return;
      }
      else
      {
        editor.putString(dateText.getText().toString(), memoEdit.getText().toString());
        // commit writes synchronously before the baseline is updated.
        editor.commit();
        memoText = memoEdit.getText().toString();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      Toast.makeText(this, R.string.memo_saved, Toast.LENGTH_SHORT).show();
    }

    Toast.makeText(this, R.string.memo_saved, Toast.LENGTH_SHORT).show();
    // After a successful save the field matches memoText, so save is disabled and delete becomes
    // available.
    saveButton.setEnabled(false);
    deleteButton.setEnabled(true);
  }

  public void deleteMemo(View view)
  {
    editor = prefs.edit();

    // Nothing is removed unless the user confirms; cancelling leaves storage and buttons
    // unchanged.
    ApeAndroid.showDialog2Input(getString(R.string.huom), getString(R.string.confirm_memo_delete), this, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        editor.remove(dateText.getText().toString());
        editor.commit();
        // memoText is cleared before setText("") so that the watcher, which fires on the next
        // line, sees equal text and keeps save disabled.
        memoText = "";
        memoEdit.setText("");
        deleteButton.setEnabled(false);
        saveButton.setEnabled(false);
        printButton.setEnabled(false);
      }
    });
  }

  public void close(View view)
  {
    if(saveButton.isEnabled())
    {
      ApeAndroid.showDialog2Input(getString(R.string.huom), getString(R.string.confirm_memo_exit), this, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          MemoActivity.this.finish();
        }
      });
    }
    else
    {
      finish();
    }
  }

  private void showCalendar()
  {
    final Calendar cal = Calendar.getInstance();
    // Calendar.MONTH is zero-based while the month passed here is one-based; for example, March
    // gives 2 and is passed as 3.
    final CaldroidFragment dialogCaldroidFragment = CaldroidFragment.newInstance(getString(R.string.choose_date), cal.get(Calendar.MONTH)+1, cal.get(Calendar.YEAR));
    Bundle args = new Bundle();
    args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
    args.putBoolean(CaldroidFragment.SQUARE_TEXT_VIEW_CELL, true);
    args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);

    // Theme value 1 switches the picker to Caldroid's dark style.
    if(ApeUtil.getTheme() == 1)
    {
      args.putInt(CaldroidFragment.THEME_RESOURCE, R.style.CaldroidDefaultDark);
    }

    dialogCaldroidFragment.setArguments(args);

    // Every stored key is parsed as a date. A key that fails to parse only prints a stack trace,
    // so the remaining dates still get marked.
    final Map<String,?> keys = prefs.getAll();

    for(Map.Entry<String,?> entry : keys.entrySet())
    {
      try
      {
        dialogCaldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.memo_red), ApeFormat.dateFormat().parse(entry.getKey()));
      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }


    final CaldroidListener listener = new CaldroidListener()
    {

      @Override
      public void onSelectDate(Date date, View view)
      {
        // The date label is updated first because the lookup below uses it as the key. Save is
        // disabled because the text has just been loaded, and the unsaved check already happened
        // before the dialog opened.
        dateText.setText(ApeFormat.dateFormat().format(date));
        dialogCaldroidFragment.dismiss();
        memoEdit.setText(prefs.getString(dateText.getText().toString(), ""));
        memoText = memoEdit.getText().toString();
        memoEdit.setSelection(memoEdit.getText().length());
        saveButton.setEnabled(false);
        if(memoText.isEmpty())
        {
          deleteButton.setEnabled(false);
          printButton.setEnabled(false);
        }
        else
        {
          deleteButton.setEnabled(true);
          printButton.setEnabled(true);
        }
      }

      @Override
      public void onLongClickDate(Date date, View view)
      {
        // A long press previews that day's memo as a toast without switching the shown date; days
        // with no memo show nothing.
        String dName = prefs.getString(ApeFormat.dateFormat().format(date), "");

        if(!dName.isEmpty())
          Toast.makeText(MemoActivity.this, dName, Toast.LENGTH_SHORT).show();
      }
    };

    dialogCaldroidFragment.setCaldroidListener(listener);

    dialogCaldroidFragment.show(getSupportFragmentManager(), "TAG");
  }

  public void printMemo(View view)
  {
    try
    {
      // The formatter is chosen by the configured printer model. The current text is sent in the
      // large font, fed by 4, and then to both printer targets.
      ReceiptFormatter rf = ReceiptFormatter.getForModel(AppGlobals.Conf.optString("BT.Printer.Model"));
      rf.enableBigFont(true);

      rf.load(memoEdit.getText().toString());

      rf.feed(4);

      rf.sendToPrinter(AppGlobals.Printer);
      rf.sendToNetsPrinter(AppGlobals.NetsPCI);
    }
    catch (IOException e)
    {
      // An IOException from any of the steps above ends up in the same Bluetooth printer error
      // dialog.
      ApeAndroid.showDialogOk(R.string.error_title, R.string.printer_bt_error, this);
    }
  }
}
