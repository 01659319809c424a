package com.lanveria.godsdk.callback;

/**
 * Hears of push messages; the push plugins send them as broadcasts
 * (com.lanveria.godsdk.action.GodSDKPush.*), so a listener only needs to exist to turn push on.
 */
public class DefaultPushListener {
}
