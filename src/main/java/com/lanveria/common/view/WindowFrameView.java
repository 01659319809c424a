/*
 * A title bar that inflates R.layout.window_frame as its only child and exposes its buttons, title
 * and subtitle. init finds the views and attaches a WindowClickListener to the two buttons, the
 * right icon and the subtitle. It also adds the shared touch effect to both buttons and the
 * subtitle, and hides the title and subtitle. setMode then switches visibility among four layouts,
 * and setListener stores the receiver in the package-visible listener field.
 */
package com.lanveria.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.sina.R;

/**
 * 窗体通用标题栏组件
 */
public class WindowFrameView extends RelativeLayout {

    /**左右按钮显示，中间为空*/
    public static final int MODE_BUTTONS = 0;
    /**标题区显示*/
    public static final int MODE_TITLE = 1;
    /**左右按钮与副标题显示*/
    public static final int MODE_BUTTONS_SUBTITLE = 2;
    /**标题与副标题显示*/
    public static final int MODE_TITLE_SUBTITLE = 3;

    private ImageView leftIcon, rightIcon;
    private Button leftButton, rightButton;
    private TextView titleView, subtitleView;
    /**
     * Stays null until setListener is called.
     */
    WindowEventListener listener;

    public WindowFrameView(Context context) {
        super(context);
        init(context);
    }

    public WindowFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindowFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // With no parent given, the root's layout_ attributes in the XML are not applied; addView
        // below then gives the root RelativeLayout's default wrap-content params.
        View root = LayoutInflater.from(context).inflate(R.layout.window_frame, null);

        leftIcon = (ImageView) root.findViewById(R.id.window_left_icon);
        rightIcon = (ImageView) root.findViewById(R.id.window_right_icon);
        leftButton = (Button) root.findViewById(R.id.window_left_btn);
        rightButton = (Button) root.findViewById(R.id.window_right_btn);
        subtitleView = (TextView) root.findViewById(R.id.win_subTitleTxt);
        titleView = (TextView) root.findViewById(R.id.window_title);
        
        // Each view gets its own WindowClickListener instance, all pointing back at this view.
        // leftIcon gets no listener and rightIcon no touch effect.
        leftButton.setOnClickListener(new WindowClickListener(this));
        rightButton.setOnClickListener(new WindowClickListener(this));
        rightIcon.setOnClickListener(new WindowClickListener(this));
        subtitleView.setOnClickListener(new WindowClickListener(this));
        
        leftButton.setOnTouchListener(ButtonTouchEffect.getTouchListener());
        rightButton.setOnTouchListener(ButtonTouchEffect.getTouchListener());
        subtitleView.setOnTouchListener(ButtonTouchEffect.getTouchListener());
        
        // Title and subtitle stay hidden until setMode shows them; buttons and icons keep whatever
        // visibility the layout gives them.
        titleView.setVisibility(GONE);
        subtitleView.setVisibility(GONE);

        addView(root);
    }

    /**
     * 设置接收控件事件的接收器
     * @param l
     */
    public void setListener(WindowEventListener l) {
        listener = l;
    }

    /**
     * 设置控件显示模式
     * 
     * @param mode 
     * <ul>
     *             <li>MODE_BUTTONS 左右按钮</li>
     *             <li>MODE_TITLE 标题显示</li>
     *             <li>MODE_BUTTONS_SUBTITLE 左右按钮&副标题</li>
     *             <li>MODE_TITLE_SUBTITLE 标题&副标题</li>
     *             </ul>
     */
    public void setMode(int mode) {
        // Icons show only in the two modes without a subtitle, the title only in the two title
        // modes and the buttons only in the two button modes. Any other mode value changes
        // nothing.
        switch (mode) {
        case MODE_BUTTONS:
            titleView.setVisibility(GONE);
            leftButton.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
            subtitleView.setVisibility(GONE);

            leftIcon.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);

            break;
        case MODE_TITLE:
            titleView.setVisibility(VISIBLE);
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            subtitleView.setVisibility(GONE);

            leftIcon.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            break;
        case MODE_BUTTONS_SUBTITLE:
            titleView.setVisibility(GONE);
            leftButton.setVisibility(VISIBLE);
            rightButton.setVisibility(VISIBLE);
            subtitleView.setVisibility(VISIBLE);

            leftIcon.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
            break;
        case MODE_TITLE_SUBTITLE:
            titleView.setVisibility(VISIBLE);
            leftButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            subtitleView.setVisibility(VISIBLE);

            leftIcon.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
            break;
        }
    }

    /**
     * 设置窗体标题
     * @param subject
     */
    public void setTitle(String subject) {
        // Only sets the text; the title shows only after setMode with MODE_TITLE or
        // MODE_TITLE_SUBTITLE.
        titleView.setText(subject);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    /**
     * 设置左右按钮的文字
     * @param title1
     *            左按钮
     * @param title2
     *            右按钮
     */
    public void setButtonTexts(String title1, String title2) {
        // Either text may be set while its button is hidden by the current mode; it appears when a
        // button mode is set.
        leftButton.setText(title1);
        rightButton.setText(title2);
    }
}
