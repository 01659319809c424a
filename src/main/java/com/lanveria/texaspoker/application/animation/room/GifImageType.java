package com.lanveria.texaspoker.application.animation.room;

/**
 * How an ExpressionGIFView uses its decoder: WAIT_FINISH shows nothing until the whole GIF is
 * decoded, COVER shows the first frame while decoding, SYNC_DECODER plays frames as they come.
 */
public enum GifImageType
{
	WAIT_FINISH, COVER, SYNC_DECODER
}
