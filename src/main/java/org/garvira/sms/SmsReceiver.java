/*
 * Holds the one password, as chars, that the tests encrypt messages with.
 */
package org.garvira.sms;

public class SmsReceiver {
    // the password shared by those who send and read secure messages
    public static final char[] PASSWORD = "secret".toCharArray();
}
