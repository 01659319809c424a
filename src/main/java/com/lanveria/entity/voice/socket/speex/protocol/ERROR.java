/*
 * An empty class with no fields or methods.
 */
package com.lanveria.entity.voice.socket.speex.protocol;

public class ERROR {
}
