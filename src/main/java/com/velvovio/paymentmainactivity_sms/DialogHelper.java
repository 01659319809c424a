package com.velvovio.paymentmainactivity_sms;

/** The name that the records screen uses for DialogUtils. */
public class DialogHelper extends DialogUtils {
}
