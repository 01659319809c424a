/*
 * Builds the collapsed header of an expandable list item: a fixed-height inner container holding a
 * left text centred vertically, an icon on the right and a right text placed left of the icon,
 * with a 1-pixel black line below the container. The constructor reads styled attributes, keeping
 * margins in dp and text sizes in sp. It then creates the views, maps the ellipsize setting, adds
 * the bottom line, and finally applies margins to the three children. After construction, only the
 * icon image and the two texts can be changed.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.utils.DensityUtils;

/**
 * 可折叠列表的父容器布局
 * <p/>
 * 默认布局的基本框架：
 * 容器用相对布局，下方有一条分隔线，
 * 左边文字垂直居中显示，
 * 右边图标靠父容器右侧显示，
 * 右边文字位于图标左侧。
 */
public class ExpandedParentLayout extends RelativeLayout {

    private Context context;

    //各个子视图的容器及各布局参数配置
    private RelativeLayout container;
    private RelativeLayout.LayoutParams containerParams;

    //左边文字的设值
    private RelativeLayout.LayoutParams leftTextParams;
    private TextView leftText;
    //右边文字的设置
    private RelativeLayout.LayoutParams rightTextParams;
    private TextView rightText;//右边文字控件
    //图标的设置
    private RelativeLayout.LayoutParams iconParams;
    private ImageView icon;

    /**
     * ellipsizeMode stays null when ellipsizeType is outside 1 to 4, and leftText then receives
     * null from setEllipsize.
     */
    private TextUtils.TruncateAt ellipsizeMode;
    private String leftTextValue;//左边文字默认值
    //左边文字相关属性配置：左上右下偏移， 文字内容、字体和颜色配置， 是否换行及是否超出省略显示
    private int leftMarginTop = 0, leftMarginBottom = 0, leftMarginLeft = 15;//边界样式
    /**
     * Sizes are held in sp and margins in dp; they are turned into pixels only when applied.
     */
    private int leftTextSize = 15, leftTextColor = Color.BLACK;//TextView样式
    /**
     * Passed to setMaxEms, which caps the width of the left text at this many ems.
     */
    private int leftTextMaxEms = 8; //文字显示控制
    private boolean leftSingleLine = true; // 文字是否换行
    /**
     * Values 1 to 4 select END, START, MIDDLE and MARQUEE in applyEllipsize.
     */
    private int ellipsizeType = 1; // 省略显示配置
    //右边文字的设置
    private String rightTextValue;
    private int rightMarginRight = 15, rightMarginTop = 0, rightMarginBottom = 0;
    private int rightTextSize = 15, rightTextColor = Color.BLACK;
    //图标显示
    private int iconMarginRight = 15, iconMarginTop = 0, iconMarginBottom = 0;
    private boolean iconAlignParentRight = true;// 是否靠右显示图片
    private int iconResId = R.drawable.lanveria_kefu_up_icon; //默认图片
    /**
     * Used as a raw pixel height and not converted from dp like the margins, so the header is 90
     * pixels tall at every density.
     */
    private int containerHeight = 90; //子视图容器默认高度（单位：px）

    /**
     * Built in code: the children get the default attributes.
     */
    public ExpandedParentLayout(Context context) {
        // Without attributes, every field keeps its default.
        this(context, null);
    }


    /**
     * 类型初始化，从XML布局文件实例化
     *
     * @param context
     */
    public ExpandedParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * 加载XML布局属性定义
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ExpandedParentLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        //获取并初始化各个属性参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandParent);
        // Margins are kept in dp and text sizes in sp, as their defaults are, and the apply methods
        // convert them to pixels.
        float dp = context.getResources().getDisplayMetrics().density;
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        //左边文字的设置
        leftMarginTop = readDimension(typedArray, R.styleable.ExpandParent_parentLMarginTop, leftMarginTop, dp);
        leftMarginBottom = readDimension(typedArray, R.styleable.ExpandParent_parentLMarginBottom, leftMarginBottom, dp);
        leftMarginLeft = readDimension(typedArray, R.styleable.ExpandParent_parentLMarginLeft, leftMarginLeft, dp);
        leftTextValue = typedArray.getString(R.styleable.ExpandParent_parentLText);//参数string不用维护
        leftTextSize = readDimension(typedArray, R.styleable.ExpandParent_parentLTextSize, leftTextSize, sp);
        leftTextColor = typedArray.getColor(R.styleable.ExpandParent_parentLTextColor, leftTextColor);
        leftTextMaxEms = typedArray.getInt(R.styleable.ExpandParent_parentLTextMaxEms, leftTextMaxEms);
        leftSingleLine = typedArray.getBoolean(R.styleable.ExpandParent_parentLTextSingleLine, leftSingleLine);
        ellipsizeType = typedArray.getInt(R.styleable.ExpandParent_parentLTextEllipSize, ellipsizeType);

        //右边文字的设置
        rightMarginRight = readDimension(typedArray, R.styleable.ExpandParent_parentRMarginRight, rightMarginRight, dp);
        rightMarginTop = readDimension(typedArray, R.styleable.ExpandParent_parentRMarginTop, rightMarginTop, dp);
        rightMarginBottom = readDimension(typedArray, R.styleable.ExpandParent_parentRMarginBottom, rightMarginBottom, dp);
        rightTextValue = typedArray.getString(R.styleable.ExpandParent_parentRText);
        rightTextSize = readDimension(typedArray, R.styleable.ExpandParent_parentRTextSize, rightTextSize, sp);
        rightTextColor = typedArray.getColor(R.styleable.ExpandParent_parentRTextColor, rightTextColor);

        //图标的设置
        iconMarginRight = readDimension(typedArray, R.styleable.ExpandParent_parentIMarginRight, iconMarginRight, dp);
        iconMarginTop = readDimension(typedArray, R.styleable.ExpandParent_parentIMarginTop, iconMarginTop, dp);
        iconMarginBottom = readDimension(typedArray, R.styleable.ExpandParent_parentIMarginBottom, iconMarginBottom, dp);
        iconAlignParentRight = typedArray.getBoolean(R.styleable.ExpandParent_parentIAlignParentRight, iconAlignParentRight);
        iconResId = typedArray.getResourceId(R.styleable.ExpandParent_parentISrc, iconResId);
        //释放
        typedArray.recycle();

        //初始化各个布局组件
        initViews(context);
        // Must run before applyLeftTextLayout, which passes ellipsizeMode to setEllipsize.
        applyEllipsize();

        //子组件容器的下边框使用View设置
        View test = new  View(context);
        // The bottom line is added after the container and placed with a BELOW rule, which depends
        // on the container's ID 888 set in initViews.
        test.setBackgroundColor(Color.parseColor("#000000"));
        LayoutParams temp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        temp.addRule(RelativeLayout.BELOW, container.getId());
        addView(test, temp);

        // 容器属性设置
        applyLeftTextLayout();
        applyRightTextLayout();
        applyIconLayout();
    }

    /**
     * Reads a dimension attribute in the unit of its default, dp or sp; unit is the pixels in one.
     */
    private static int readDimension(TypedArray typedArray, int index, int defaultValue, float unit) {
        // getDimension returns pixels, so the default is first scaled to pixels and the result
        // divided back. With density 3, a 10dp attribute gives 30 pixels and then 10, and an
        // absent attribute gives 15*3/3 = 15. Rounding drops fractional dp or sp values.
        return Math.round(typedArray.getDimension(index, defaultValue * unit) / unit);
    }

    /**
     * 左边文字的显示超出后省略显示
     */
    private void applyEllipsize() {
        // The attribute integer is mapped to a TruncateAt constant by name; any other value leaves
        // ellipsizeMode as it was, which is null at construction.
        switch (ellipsizeType) {
            case 1:
                ellipsizeMode = TextUtils.TruncateAt.valueOf("END");
                break;
            case 2:
                ellipsizeMode = TextUtils.TruncateAt.valueOf("START");
                break;
            case 3:
                ellipsizeMode = TextUtils.TruncateAt.valueOf("MIDDLE");
                break;
            case 4:
                ellipsizeMode = TextUtils.TruncateAt.valueOf("MARQUEE");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化界面的图标与文字，添加到对应的容器中
     * 注意添加子视图到容器中的顺序
     */
    private void initViews(Context context) {
        //容器初始化
        container = new RelativeLayout(context);
        // ID 888 is what the bottom line's BELOW rule refers to.
        container.setId(888);
        containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, containerHeight);
        addView(container, containerParams);

        //左边文字的设值
        leftText = new TextView(context);
        leftTextParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftText.setText(leftTextValue);
        leftText.setTextSize(leftTextSize);
        leftText.setTextColor(leftTextColor);
        leftText.setMaxEms(leftTextMaxEms);

        // When false, the TextView keeps its default multi-line behaviour.
        if (leftSingleLine) {
            leftText.setSingleLine();
        }

        //图标的设置
        icon = new ImageView(context);
        // ID 1 anchors the right text's LEFT_OF rule.
        icon.setId(1);
        iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The rule value is LayoutParams.FILL_PARENT, which is -1, the same as
        // RelativeLayout.TRUE, so the rule turns on right-edge alignment.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.FILL_PARENT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setImageResource(iconResId);

        //右边文字的设置
        rightText = new TextView(context);
        rightTextParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // LEFT_OF the icon keeps the right text just before the icon, whatever the icon's width.
        rightTextParams.addRule(RelativeLayout.LEFT_OF, icon.getId());
        rightTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightText.setText(rightTextValue);
        rightText.setTextSize(rightTextSize);
        rightText.setTextColor(rightTextColor);

        //子视图在父容器中，应该是垂直，水平居中显示的
        container.addView(leftText, leftTextParams);
        container.addView(rightText, rightTextParams);
        // The params objects passed here are the ones the apply methods later fetch with
        // getLayoutParams and adjust.
        container.addView(icon, iconParams);
    }

    //左边文字的属性配置
    private void applyLeftTextLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftText
                .getLayoutParams();
        // Stored dp values become pixels here through DensityUtils.dpToPx.
        params.leftMargin = DensityUtils.dpToPx(context, leftMarginLeft);
        params.topMargin = DensityUtils.dpToPx(context, leftMarginTop);
        params.bottomMargin = DensityUtils.dpToPx(context, leftMarginBottom);
        leftText.setLayoutParams(params);

        leftText.setEllipsize(ellipsizeMode);
    }

    //右边文字属性配置
    private void applyRightTextLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightText
                .getLayoutParams();
        // With the LEFT_OF rule, rightMargin is the gap between the right text and the icon.
        params.rightMargin = DensityUtils.dpToPx(context, rightMarginRight);
        params.topMargin = DensityUtils.dpToPx(context, rightMarginTop);
        params.bottomMargin = DensityUtils.dpToPx(context, rightMarginBottom);
        rightText.setLayoutParams(params);
    }

    //图标的属性配置
    private void applyIconLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon
                .getLayoutParams();
        // rightMargin is the gap between the icon and the container's right edge.
        params.rightMargin = DensityUtils.dpToPx(context, iconMarginRight);
        params.topMargin = DensityUtils.dpToPx(context, iconMarginTop);
        params.bottomMargin = DensityUtils.dpToPx(context, iconMarginBottom);
        icon.setLayoutParams(params);
    }

    //设置相关属性
    public void setImg(int tempImgResId) {
        // Only the image changes; the icon's margins and position stay as applied in the
        // constructor.
        icon.setImageResource(tempImgResId);
    }

    public void setLeftText(String tempLText) {
        // Text set at runtime keeps the single-line, max-ems and ellipsize settings from
        // construction.
        leftText.setText(tempLText);
    }

    public void setRightText(String tempRText) {
        rightText.setText(tempRText);
    }
}
