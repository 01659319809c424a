package com.lanveria.texaspoker.base.surface;

/**
 * What a drawing surface offers to the content pane it shows: render and layout requests, the
 * touch listeners, and the pane itself.
 */
public interface SurfaceCallbacks
{
	/** Asks for one more frame. */
	void requestRender();

	/** Lays the content pane out again before the next frame. */
	void requestLayoutContentPane();

	/** The pane's content changed; it is drawn again on the next frame. */
	void invalidateContentPane();

	/** The pane's data changed; it is rebuilt and drawn again. */
	void refreshContentPane();

	void addTouchListener(TouchListener touchListener);

	void setContentPane(ContentPane contentPane);
}
