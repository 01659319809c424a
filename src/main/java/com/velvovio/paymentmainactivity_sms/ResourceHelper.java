package com.velvovio.paymentmainactivity_sms;

/** The name that the confirm, error and records screens use for ResourceUtil. */
public class ResourceHelper extends ResourceUtil {
}
