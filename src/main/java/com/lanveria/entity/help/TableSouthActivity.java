/*
 * Shows a two-page desktop guide in a ViewPager with one indicator dot per page and a close
 * button. onCreate inflates both page layouts and a root guide layout, takes the title, dot
 * container, pager and close button from that root, builds the dots with the first one
 * highlighted, and only then sets the root as content and attaches GuidePagerAdapter and
 * GuidePageListener. The static count holds the page number shown in the title and is reset to 1
 * on each creation.
 */
package com.lanveria.entity.help;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.DimenUtil;

import java.util.ArrayList;

/**
 * 桌面指南主页面
 *
 */
public class TableSouthActivity extends LanveriaActivity {
    private ViewPager pager;
    private ViewGroup pageRoot;
    private ImageView dotImage;
    private ViewGroup dotContainer;
    /**
     * Static, so it is shared by every instance and survives the activity; onCreate resets it
     * before the title is built.
     */
    static int count = 0;
    ArrayList pageViews;
    ImageView[] dotViews;
    TextView titleText;
    ImageButton closeButton;
    private CloseClickListener closeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which is called further down once the layout is
        // complete.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        count = 1;
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList();
        pageViews.add(inflater.inflate(R.layout.tablesouth1, null));
        pageViews.add(inflater.inflate(R.layout.tablesouth2, null));

        // One dot slot per page, so the dot loop below fills exactly two entries.
        dotViews = new ImageView[pageViews.size()];

        pageRoot = (ViewGroup) inflater.inflate(R.layout.guide, null);

        titleText = (TextView) pageRoot.findViewById(R.id.title_bar_name);
        // The total is fixed at 2 to match the two pages added above, so a fresh screen reads
        // "(1/2)".
        titleText.setText("桌面指南" + "(" + count + "/" + 2 + ")");
        // 翻页圆点指示器容器
        dotContainer = (ViewGroup) pageRoot.findViewById(R.id.dot_container);

        pager = (ViewPager) pageRoot.findViewById(R.id.guide_pager);

        // 关闭指南按钮
        closeButton = (ImageButton) pageRoot.findViewById(R.id.close_button);
        closeListener = new CloseClickListener(this);
        ButtonTouchEffect btnTouchEffect = new ButtonTouchEffect();
        closeButton.setOnClickListener(closeListener);
        closeButton.setOnTouchListener(btnTouchEffect);

        for (int i = 0; i < pageViews.size(); i++) {
            dotImage = new ImageView(this);
            // Dot size is scaled through DimenUtil, while the 5 px side padding below is not
            // scaled.
            LayoutParams params = new LayoutParams(DimenUtil.getWidthPx(12),
                    DimenUtil.getHeightPx(12));
            dotImage.setLayoutParams(params);

            dotImage.setPadding(5, 0, 5, 0);
            dotViews[i] = dotImage;
            // 默认选中第一张图片
            if (i == 0) {
                dotViews[i]
                        .setBackgroundResource(R.drawable.portrait_table_page_indicator_focused);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.portrait_table_page_indicator);
            }
            dotContainer.addView(dotViews[i]);
        }

        // Set only after the dots are added; the adapter and page listener are attached after
        // that.
        setContentView(pageRoot);
        pager.setAdapter(new GuidePagerAdapter(this));
        pager.setOnPageChangeListener(new GuidePageListener(this));
    }

}
