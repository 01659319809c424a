/*
 * Wraps a Button (child 0, built with the same XML attributes) and a ProgressBar laid over it
 * (child 1), forwarding background, click, touch, text and enabled calls to the button.
 * toggleProgress flips the spinner and disables the control while the spinner is visible. The
 * spinner starts visible, so init must be called to hide it and enable the button. Every method
 * reaches the children by index, so their order must stay 0 and 1.
 */
package com.lanveria.texaspoker.application.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressBarButton extends FrameLayout
{
	public ProgressBarButton(final Context context)
	{
		super(context);
		this.setupChildren(null);
	}
	
	public ProgressBarButton(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		this.setupChildren(attrs);
	}
	
	private void setupChildren(AttributeSet attrs)
	{
		this.setBackgroundColor(Color.TRANSPARENT);
		Button bt = new Button(this.getContext(), attrs);
		ProgressBar pb = new ProgressBar(this.getContext());
		pb.setVisibility(View.VISIBLE);
		this.addView(bt, 0);
		this.addView(pb, 1);
		((LayoutParams)pb.getLayoutParams()).setMargins(0, 10, 0, 15);
	}
	
	public void toggleProgress()
	{
		if(this.getChildAt(1).getVisibility() == View.VISIBLE)
		{
			this.getChildAt(1).setVisibility(View.GONE);
			this.setEnabled(true);
		}
		else
		{
			this.getChildAt(1).setVisibility(View.VISIBLE);
			this.setEnabled(false);
		}
	}
	
	@Override
	public Drawable getBackground()
	{
		return this.getChildAt(0).getBackground();
	}
	
	public void init()
	{
		this.getChildAt(1).setVisibility(View.GONE);
		this.setEnabled(true);
	}
	
	@Override
	public void setBackgroundResource(int id)
	{
		this.getChildAt(0).setBackgroundResource(id);
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		((Button)this.getChildAt(0)).setEnabled(enabled);
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener)
	{
		this.getChildAt(0).setOnClickListener(listener);
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener listener)
	{
		this.getChildAt(0).setOnTouchListener(listener);
	}
	
	public void setText(CharSequence text)
	{
		((Button)this.getChildAt(0)).setText(text);
	}
	
	public void setTextColor(int color)
	{
		((Button)this.getChildAt(0)).setTextColor(color);
	}
}
