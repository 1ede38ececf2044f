// Stand-in for the phone's SMS provider (authority "sms"), which Robolectric lacks:
// keeps the messages inserted into it in memory and lists them, in that order, by address and body.
package telephony;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SmsProvider extends ContentProvider {
    private static final String[] COLUMNS = {"address", "body"};
    private final List<Object[]> messages = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores the URI, projection, selection and sort order and returns every row, unlike
        // Android's SMS provider, which filters by them.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] message : messages) {
            cursor.addRow(message);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        messages.add(new Object[] {values.getAsString("address"), values.getAsString("body")});
        return Uri.withAppendedPath(uri, String.valueOf(messages.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
