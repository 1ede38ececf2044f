/*
 * Drives the secure-messages screen under Robolectric by inserting messages into the "sms"
 * provider's inbox, pressing UpdateList to reload the SMSList view, and checking each item click
 * through the latest toast. The start method runs before every test, so each test builds its own
 * activity. Within a test, receive must come before updateList, and updateList before any click,
 * or the list has nothing to show.
 */
package org.garvira.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telephony.SmsProvider;

// Starts the app as the phone would: its inbox (the stand-in in stubs/) under "sms", then the launcher activity.
@RunWith(RobolectricTestRunner.class)
public class SecureMessagesActivityTest {
    private SecureMessagesActivity activity;
    private ListView list;

    @Before
    public void start() {
        // The provider is registered before the activity is built, so any resolver call the
        // activity makes can reach authority "sms".
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        activity = Robolectric.buildActivity(SecureMessagesActivity.class).setup().get();
        list = activity.findViewById(R.id.SMSList);
    }

    private void receive(String address, String body) {
        ContentValues message = new ContentValues();
        message.put("address", address);
        message.put("body", body);
        // Rows come back in insertion order, which is why the first message received sits at list
        // position 0.
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), message);
    }

    private void updateList() {
        activity.findViewById(R.id.UpdateList).performClick();
    }

    @Test
    public void updateListShowsTheInbox() {
        receive("555-0101", "hello");
        receive("555-0102", "two\nlines");
        updateList();
        assertEquals(2, list.getCount());
        // Each row reads "Sender: " plus the address, a newline, then the raw body, and a
        // multi-line body keeps its own newline.
        assertEquals("Sender: 555-0101\nhello", list.getItemAtPosition(0));
        assertEquals("Sender: 555-0102\ntwo\nlines", list.getItemAtPosition(1));
    }

    @Test
    public void emptyInboxLeavesTheListEmpty() {
        updateList();
        assertEquals(0, list.getCount());
    }

    @Test
    public void tapShowsTheSenderAndDecryptedText() throws Exception {
        String text = "Meet me at the station at nine, and bring the papers with you.";
        receive("555-0101", StringCryptor.encrypt(new String(SmsReceiver.PASSWORD), text));
        updateList();
        // This clicks row 0; the toast should show the sender line followed by the plaintext
        // rather than the stored ciphertext.
        list.performItemClick(null, 0, 0);
        assertEquals("Sender: 555-0101\n" + text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnPlainTextSaysItCannotBeDecrypted() {
        receive("555-0101", "not encrypted");
        updateList();
        list.performItemClick(null, 0, 0);
        // A body that is not ciphertext fails to decrypt, and the activity shows this fixed
        // message instead.
        assertEquals("This message cannot be decrypted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decryptNeedsTheSamePassword() throws Exception {
        String encrypted = StringCryptor.encrypt("one", "two\nlines");
        assertEquals("two\nlines", StringCryptor.decrypt("one", encrypted));
        // With a wrong password, decrypt must throw rather than return garbled text, and any
        // Exception subtype satisfies the assertion.
        assertThrows(Exception.class, () -> StringCryptor.decrypt("other", encrypted));
    }
}
