/*
 * Lists the device's SMS inbox when the UpdateList view is clicked and, when an entry is tapped,
 * shows its sender with the body decrypted by StringCryptor under SmsReceiver.PASSWORD. onClick
 * fills the shared smsList from the inbox content provider, binds it to the list view and only
 * then registers the item-click listener, so onItemClick always reads entries built by onClick.
 * Each entry is "Sender: " plus the address, a newline, then the raw body.
 */
package org.garvira.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class SecureMessagesActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener  {
    ArrayList<String> smsList = new ArrayList<String>();
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Light);
        setContentView(R.layout.main);
        findViewById(R.id.UpdateList).setOnClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// first line is the sender, the rest is the (possibly multi-line) encrypted body
			String phone = smsList.get(position).split("\n", 2)[0];
			// The split limit of 2 keeps any newlines inside the Base64 body, and index 1 throws
			// when the entry has no newline.
			String body = smsList.get(position).split("\n", 2)[1];
			Toast.makeText(this, phone+"\n"+StringCryptor.decrypt(new String(SmsReceiver.PASSWORD), body), 
					Toast.LENGTH_SHORT).show();			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "This message cannot be decrypted", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// read sms
		Uri uriSms = Uri.parse("content://sms/inbox");
		Cursor cursor = getContentResolver().query(uriSms, null,null,null,null);

		int indexBody = cursor.getColumnIndex("body");
		int indexAddr = cursor.getColumnIndex("address");
		// A missing body column or an empty inbox returns early and leaves the earlier list shown.
		if (indexBody < 0 || !cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		// Clearing first keeps repeated clicks from appending duplicate entries.
		smsList.clear();
		do {
			String item = "Sender: "+cursor.getString(indexAddr) +"\n" + cursor.getString(indexBody);
			smsList.add(item);
		} while (cursor.moveToNext());
		cursor.close();
		ListView lvSMS = findViewById(R.id.SMSList);
		lvSMS.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, smsList));
		lvSMS.setOnItemClickListener(this);
	}
}
