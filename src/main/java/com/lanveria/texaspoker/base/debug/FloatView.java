/*
 * Inflates the floating layout into itself, shows stats text in its traffic TextView and forwards
 * clicks on its clear button to a ResetTrafficListener.
 */
package com.lanveria.texaspoker.base.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.texaspoker.core.R;

public class FloatView extends LinearLayout implements View.OnClickListener {
    private Button clearButton;
    private ResetTrafficListener resetListener;
    private TextView trafficView;

    public FloatView(Context context) {
        super(context);
        init();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors end here. The inflated layout must contain the traffic and clear ids, or
     * clearButton is null and setOnClickListener throws.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.floating, this);
        trafficView = (TextView) v.findViewById(R.id.traffic);
        clearButton = (Button) v.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
    }

    public void showTraffic(String traffic) {
        trafficView.setText(traffic);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setResetTrafficListener has supplied a listener.
        if (v.getId() == clearButton.getId() && resetListener != null) {
            resetListener.onResetTraffic();
        }
    }

    public void setResetTrafficListener(ResetTrafficListener resetListener) {
        this.resetListener = resetListener;
    }
    
    /**
     * Same effect as showTraffic.
     */
    public void setText(String t)
    {
        trafficView.setText(t);
    }
}
