/*
 * Builds a vertical block of labelled rows for one expanded list item: a title row with a number
 * and, when enabled, an ID-or-time pair and a type pair, then phone, email, an optional
 * report-content row and a reply row, with a 1-pixel divider after every row but the last. The
 * constructor reads styled attributes into fields, then initViews creates the row containers in
 * display order and fills each with a label and a value TextView placed by RelativeLayout rules.
 * The public setters write into those value views afterwards. The two visibility toggles for the
 * title extras and the content row clear every child and rebuild from the stored fields.
 */
package com.lanveria.customer.service.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.EmotionManager;
import com.lanveria.customer.service.utils.ServiceStatusUtils;

/**
 * 可折叠列表的子容器布局（垂直排列），按行显示：
 * 标题行（编号，可选的ID/时间与类型）、手机号码、邮箱、可选的举报内容、客服回复。
 * <p>
 * 每行使用相对布局，左侧为标签，右侧为对应的值，行与行之间用分隔线隔开。
 */
public class ExpandedChildLayout extends LinearLayout {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 标题行容器：相对布局
     */
    private RelativeLayout titleRow;
    /**
     * 其余各行容器: 相对布局
     */
    private RelativeLayout contentRow, callBackRow, emailRow, phoneRow;
    /**
     * 各行容器的布局参数
     */
    private LinearLayout.LayoutParams titleRowParams, contentRowParams, callBackRowParams, emailRowParams, phoneRowParams;
    /**
     * 标题、邮箱、手机行的标签与值控件
     */
    private TextView numLabel, numValue, typeLabel, typeValue, idLabel, idValue, emailLabel, emailValue, phoneLabel,
            phoneValue;
    /**
     * 内部布局的内容栏
     */
    private TextView contentLabel, contentValue, callBackLabel, callBackValue;
    /**
     * 默认文字内容
     */
    private String numLabelText = "编号:", idLabelText = "ID:", timeLabelText = "时间:", typeLabelText = "类型:";
    /**
     * Value texts taken from attributes have no fallback, so each stays null when its attribute is
     * absent, and the matching TextView then shows nothing.
     */
    private String numValueText, idValueText, typeValueText;
    /**
     * Each label keeps its default unless its attribute is present; emailLabelText and
     * phoneLabelText are never read from attributes, so they always keep these defaults.
     */
    private String contentLabelText = "举报内容:", callBackLabelText = "客服回复:", emailLabelText = "邮箱:", phoneLabelText = "手机号码:";
    private String contentValueText, callBackValueText;
    /**
     * 默认字体颜色，文字大小，背景色
     */
    private int labelColor = Color.parseColor("#9B9B9B"), valueColor = Color.parseColor("#000000");
    /**
     * textSize is held in sp because TextView.setTextSize(int) takes sp. The constructor reads it
     * with getDimension, which returns pixels, then divides by scaledDensity and rounds: with
     * scaledDensity 2, an 18sp attribute gives 36 pixels and then 18, and with no attribute 15*2/2
     * gives 15.
     */
    private int textSize = 15, backgroundColor = Color.parseColor("#E6E6E6");
    /**
     * Each divider is a 1-pixel view in lineColor placed right after its row; the email and phone
     * dividers are hidden together with their rows.
     */
    private View emailDivider;
    private View titleDivider;
    private View phoneDivider;
    private View contentDivider;
    /**
     * 默认位置属性：单位(Pixel)
     */
    private int marginLeft = 15, marginRight = 15;
    /**
     * The constructor replaces these field defaults with dp conversions of 15 before any attribute
     * is read, so the value 15 here is never used as pixels.
     */
    private int marginBottom = 15, marginTop = 15;
    /**
     * difMargin separates different pairs in the title row and sameMargin separates a label from
     * its value; unlike rowPadding, neither goes through dpToPx, so without attributes they are 24
     * and 0 pixels.
     */
    private int rowPadding = 15, difMargin = 24, sameMargin = 0;
    /**
     * After the constructor these are pixels; titleHeight is the fixed height of the title, phone
     * and email rows, while the content and reply rows wrap their content.
     */
    private int titleHeight = 45, contentHeight = 90, callBackHeight = 60;
    private int lineColor = Color.parseColor("#9B9B9B");
    //是否展示，该行子项
    private boolean titleComponentVisible = false, contentComponentVisible = false;

    /**
     * 类型初始化的几处构造函数
     *
     * @param context
     */
    public ExpandedChildLayout(Context context) {
        // Passes null attributes, so every attribute read falls back to its default.
        this(context, null);
    }

    public ExpandedChildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The dp defaults are computed before the attributes are read because getDimensionPixelSize
     * returns its fallback unchanged, so the fallback must already be in pixels.
     */
    @SuppressLint("NewApi")
    public ExpandedChildLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        //按dp换算各行margin默认值
        marginLeft = DensityUtils.dpToPx(context, 15);
        marginRight = DensityUtils.dpToPx(context, 15);
        marginBottom = DensityUtils.dpToPx(context, 15);
        marginTop = DensityUtils.dpToPx(context, 15);
        rowPadding = DensityUtils.dpToPx(context, 15);

        //各行容器高度初始化
        titleHeight = DensityUtils.dpToPx(context, 45);
        contentHeight = DensityUtils.dpToPx(context, 90);
        callBackHeight = DensityUtils.dpToPx(context, 60);

        //从attrs.xml中解析配置属性TypedArray：索引式数组表
        TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.ExpandChild);

        // Each attribute is read twice, once for the null test and once for the value.
        numLabelText = attribute.getString(R.styleable.ExpandChild_childTitleName) != null ? attribute.getString(R.styleable.ExpandChild_childTitleName) : numLabelText;
        numValueText = attribute.getString(R.styleable.ExpandChild_childSetName);
        idLabelText = attribute.getString(R.styleable.ExpandChild_childTitleId) != null ? attribute.getString(R.styleable.ExpandChild_childTitleId) : idLabelText;
        idValueText = attribute.getString(R.styleable.ExpandChild_childSetId);
        typeLabelText = attribute.getString(R.styleable.ExpandChild_childSetType) != null ? attribute.getString(R.styleable.ExpandChild_childSetType) : typeLabelText;
        typeValueText = attribute.getString(R.styleable.ExpandChild_childSetName);

        contentLabelText = attribute.getString(R.styleable.ExpandChild_childTitleContent) != null ? attribute.getString(R.styleable.ExpandChild_childTitleContent) : contentLabelText;
        contentValueText = attribute.getString(R.styleable.ExpandChild_childSetContent);
        callBackLabelText = attribute.getString(R.styleable.ExpandChild_childTitleCallBack) != null ? attribute.getString(R.styleable.ExpandChild_childTitleCallBack) : callBackLabelText;
        callBackValueText = attribute.getString(R.styleable.ExpandChild_childSetCallBack);

        //整体属性配置
        textSize = Math.round(attribute.getDimension(R.styleable.ExpandChild_childTextSize, textSize * context.getResources().getDisplayMetrics().scaledDensity) / context.getResources().getDisplayMetrics().scaledDensity);
        // Only the outer layout gets a background; rows and labels set none, so this colour shows
        // behind all of them.
        backgroundColor = attribute.getColor(R.styleable.ExpandChild_childBackgroundColor, backgroundColor);

        //左右margin设置
        marginLeft = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childMarginLeft, marginLeft);
        marginRight = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childMarginRight, marginRight);
        //margin底部
        marginBottom = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childMarginBottom, marginBottom);
        //margin顶部
        marginTop = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childMarginTop, marginTop);

        //不相同标题间距
        difMargin = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childMarginDif, difMargin);
        sameMargin = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childMarginSame, sameMargin);

        //各行容器高度设置
        titleHeight = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childTitleHeight, titleHeight);
        contentHeight = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childContentHeight, contentHeight);
        callBackHeight = attribute.getDimensionPixelSize(R.styleable.ExpandChild_childCallBackHeight, callBackHeight);

        //文字内容颜色
        labelColor = attribute.getColor(R.styleable.ExpandChild_childDefaultColor, labelColor);
        // labelColor is applied to every label TextView and valueColor to every value TextView.
        valueColor = attribute.getColor(R.styleable.ExpandChild_childResetColor, valueColor);
        //分隔线的颜色
        lineColor = attribute.getColor(R.styleable.ExpandChild_childLineColor, lineColor);

        //标题栏是否展示
        titleComponentVisible = attribute.getBoolean(R.styleable.ExpandChild_childTitleComponentVisible, titleComponentVisible);
        //文本内容栏是否展示
        contentComponentVisible = attribute.getBoolean(R.styleable.ExpandChild_childContentComponentVisible, contentComponentVisible);

        //回收TypedArray
        attribute.recycle();

        // setOrientation VERTICAL is what stacks the rows top to bottom, in the order
        // initContainers adds them.
        setBackgroundColor(backgroundColor);
        setOrientation(VERTICAL);

        //初始化加载布局
        initViews(context);
    }

    /**
     * 初始化界面的各个控件：有关子容器的各行配置项控件布局
     *
     * @param context
     */
    private void initViews(Context context) {
        // initContainers must run first, because each init*Row method adds its TextViews into a
        // container field created there.
        initContainers(context);
        // The order of these calls does not change the on-screen order, which initContainers
        // already fixed when it added the containers.
        initTitleRow(context);
        initCallBackRow(context);
        initEmailRow(context);
        initPhoneRow(context);

        //是否展示内容行
        if (contentComponentVisible) {
            // contentRow is created only when the same flag was true in initContainers, so this
            // guard keeps the call from using a row that was not built.
            initContentRow(context);
        }
    }

    /**
     * 初始化：各行的容器控件布局
     *
     * @param context
     */
    private void initContainers(Context context) {
        // There is one divider for each row except the reply row, which comes last.
        titleDivider = new View(context);
        titleDivider.setBackgroundColor(lineColor);
        phoneDivider = new View(context);
        phoneDivider.setBackgroundColor(lineColor);
        emailDivider = new View(context);
        emailDivider.setBackgroundColor(lineColor);
        contentDivider = new View(context);
        contentDivider.setBackgroundColor(lineColor);
        // Each divider gets its own LayoutParams instance, MATCH_PARENT wide and 1 pixel tall.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        LayoutParams param1 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        LayoutParams param2 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        LayoutParams param3 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        //标题容器
        titleRow = new RelativeLayout(context);
        // The title, phone and email rows all use titleHeight as a fixed height.
        titleRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        addView(titleRow, titleRowParams);
        addView(titleDivider, param);
        //手机容器
        phoneRow = new RelativeLayout(context);
        phoneRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        addView(phoneRow, phoneRowParams);
        addView(phoneDivider, param1);
        //邮箱容器
        emailRow = new RelativeLayout(context);
        emailRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        addView(emailRow, emailRowParams);
        addView(emailDivider, param2);
        //举报容器
        if (contentComponentVisible) {
            contentRow = new RelativeLayout(context);
            contentRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(contentRow, contentRowParams);
            contentRow.setPadding(0, 0, 0, rowPadding);
            addView(contentDivider, param3);
        }
        //客服回复容器
        callBackRow = new RelativeLayout(context);
        // The reply row is last and wraps its content, so a long reply grows the whole layout;
        // rowPadding adds space below it.
        callBackRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(callBackRow, callBackRowParams);
        callBackRow.setPadding(0, 0, 0, rowPadding);
    }


    /**
     * 子容器布局的标题栏
     *
     * @param context
     */
    private void initTitleRow(Context context) {
        //标题行容器(编号)
        numLabel = new TextView(context);
        numLabel.setText(numLabelText);
        numLabel.setTextColor(labelColor);
        numLabel.setTextSize(textSize);
        // IDs 1 to 6 let the RIGHT_OF rules below refer to siblings, so they only need to be
        // distinct inside titleRow.
        numLabel.setId(1);
        //编号值
        numValue = new TextView(context);
        numValue.setText(numValueText);
        numValue.setTextColor(valueColor);
        numValue.setTextSize(textSize);
        numValue.setId(2);
        //容器内控件配置：内部左控件，按左、上边距定位
        titleRow.addView(numLabel);
        titleRow.addView(numValue);
        // The cast is valid only after addView, because addView without params gives the child the
        // RelativeLayout's default wrap-content params; before that getLayoutParams returns null.
        RelativeLayout.LayoutParams numLabelParam = (RelativeLayout.LayoutParams) numLabel
                .getLayoutParams();
        numLabelParam.leftMargin = marginLeft;
        numLabelParam.topMargin = marginTop;
        numLabel.setLayoutParams(numLabelParam);
        //内部右控件
        RelativeLayout.LayoutParams numValueParam = (RelativeLayout.LayoutParams) numValue
                .getLayoutParams();
        // Both views of the pair take marginTop, so the label and value line up at the top of the
        // row.
        numValueParam.addRule(RelativeLayout.RIGHT_OF, numLabel.getId());
        numValueParam.leftMargin = sameMargin;
        numValueParam.topMargin = marginTop;
        numValue.setLayoutParams(numValueParam);

        //是否展示，默认不展示该项
        if (titleComponentVisible) {
            //标题行容器控件2(ID或时间)
            idLabel = new TextView(context);
            // The second title label reads as the time label when ServiceStatusUtils.isServiceBusy
            // returns true and as the ID label otherwise. This is decided once per build, so a
            // change shows only after a rebuild.
            if (!ServiceStatusUtils.isServiceBusy(context)) {
                idLabel.setText(idLabelText);
            } else {
                idLabel.setText(timeLabelText);
            }
            idLabel.setTextColor(labelColor);
            idLabel.setTextSize(textSize);
            idLabel.setId(3);
            //id内容值
            idValue = new TextView(context);
            idValue.setText(idValueText);
            idValue.setTextColor(valueColor);
            idValue.setTextSize(textSize);
            idValue.setId(4);
            //容器内控件配置
            titleRow.addView(idLabel);
            titleRow.addView(idValue);
            //内部左控件
            RelativeLayout.LayoutParams idLabelParam = (RelativeLayout.LayoutParams) idLabel
                    .getLayoutParams();
            // The ID-or-time pair starts right of numValue, difMargin away, which sets it apart
            // from the number pair.
            idLabelParam.addRule(RelativeLayout.RIGHT_OF, numValue.getId());
            idLabelParam.leftMargin = difMargin;
            idLabelParam.topMargin = marginTop;
            idLabel.setLayoutParams(idLabelParam);
            //内部右控件
            RelativeLayout.LayoutParams idValueParam = (RelativeLayout.LayoutParams) idValue
                    .getLayoutParams();
            idValueParam.addRule(RelativeLayout.RIGHT_OF, idLabel.getId());
            idValueParam.leftMargin = sameMargin;
            idValueParam.topMargin = marginTop;
            idValue.setLayoutParams(idValueParam);


            //标题行容器子项3(类型)
            typeLabel = new TextView(context);
            typeLabel.setText(typeLabelText);
            typeLabel.setTextColor(labelColor);
            typeLabel.setTextSize(textSize);
            typeLabel.setId(5);
            //类型内容值
            typeValue = new TextView(context);
            typeValue.setText(typeValueText);
            typeValue.setTextColor(valueColor);
            typeValue.setTextSize(textSize);
            typeValue.setId(6);
            //容器内控件配置
            titleRow.addView(typeLabel);
            titleRow.addView(typeValue);
            //内部左控件(ID值的右边)
            RelativeLayout.LayoutParams typeLabelParam = (RelativeLayout.LayoutParams) typeLabel
                    .getLayoutParams();
            // The type pair is chained after idValue, so it always follows the ID-or-time pair in
            // the title row.
            typeLabelParam.addRule(RelativeLayout.RIGHT_OF, idValue.getId());
            typeLabelParam.leftMargin = difMargin;
            typeLabelParam.topMargin = marginTop;
            typeLabel.setLayoutParams(typeLabelParam);
            //内部右控件
            RelativeLayout.LayoutParams typeValueParam = (RelativeLayout.LayoutParams) typeValue
                    .getLayoutParams();
            typeValueParam.addRule(RelativeLayout.RIGHT_OF, typeLabel.getId());
            typeValueParam.leftMargin = sameMargin;
            typeValueParam.topMargin = marginTop;
            typeValue.setLayoutParams(typeValueParam);
        }
    }

    /**
     * 子容器布局的email行
     *
     * @param context
     */
    private void initEmailRow(Context context) {
        //标题行容器(邮箱)
        emailLabel = new TextView(context);
        emailLabel.setText(emailLabelText);
        emailLabel.setTextColor(labelColor);
        emailLabel.setTextSize(textSize);
        // The email and phone rows reuse IDs 1 and 2. RIGHT_OF resolves only among children of the
        // same RelativeLayout, so this does not conflict with the title row.
        emailLabel.setId(1);
        //邮箱值
        emailValue = new TextView(context);
        // The email value gets no initial text and is filled only by setEmail.
        emailValue.setTextColor(valueColor);
        emailValue.setTextSize(textSize);
        emailValue.setId(2);
        //容器内控件配置：内部左控件，按左、上边距定位
        emailRow.addView(emailLabel);
        emailRow.addView(emailValue);
        RelativeLayout.LayoutParams emailLabelParam = (RelativeLayout.LayoutParams) emailLabel
                .getLayoutParams();
        emailLabelParam.leftMargin = marginLeft;
        emailLabelParam.topMargin = marginTop;
        emailLabel.setLayoutParams(emailLabelParam);
        //内部右控件
        RelativeLayout.LayoutParams emailValueParam = (RelativeLayout.LayoutParams) emailValue
                .getLayoutParams();
        emailValueParam.addRule(RelativeLayout.RIGHT_OF, emailLabel.getId());
        emailValueParam.leftMargin = sameMargin;
        emailValueParam.topMargin = marginTop;
        emailValue.setLayoutParams(emailValueParam);
    }

    /**
     * 子容器布局的phone行
     *
     * @param context
     */
    private void initPhoneRow(Context context) {
        //标题行容器(手机号码)
        phoneLabel = new TextView(context);
        phoneLabel.setText(phoneLabelText);
        phoneLabel.setTextColor(labelColor);
        phoneLabel.setTextSize(textSize);
        phoneLabel.setId(1);
        //手机号码值
        phoneValue = new TextView(context);
        // Like the email value, the phone value starts empty until setPhoneNum is called.
        phoneValue.setTextColor(valueColor);
        phoneValue.setTextSize(textSize);
        phoneValue.setId(2);
        //容器内控件配置：内部左控件，按左、上边距定位
        phoneRow.addView(phoneLabel);
        phoneRow.addView(phoneValue);
        RelativeLayout.LayoutParams phoneLabelParam = (RelativeLayout.LayoutParams) phoneLabel
                .getLayoutParams();
        phoneLabelParam.leftMargin = marginLeft;
        phoneLabelParam.topMargin = marginTop;
        phoneLabel.setLayoutParams(phoneLabelParam);
        //内部右控件
        RelativeLayout.LayoutParams phoneValueParam = (RelativeLayout.LayoutParams) phoneValue
                .getLayoutParams();
        phoneValueParam.addRule(RelativeLayout.RIGHT_OF, phoneLabel.getId());
        phoneValueParam.leftMargin = sameMargin;
        phoneValueParam.topMargin = marginTop;
        phoneValue.setLayoutParams(phoneValueParam);
    }


    /**
     * 子容器布局的举报内容栏
     *
     * @param context
     */
    private void initContentRow(Context context) {
        //标题行容器(举报内容)
        contentLabel = new TextView(context);
        // ID 7 lets the value anchor RIGHT_OF this label; the value itself needs no ID because
        // nothing anchors to it.
        contentLabel.setId(7);
        contentLabel.setText(contentLabelText);
        contentLabel.setTextColor(labelColor);
        contentLabel.setTextSize(textSize);
        //举报内容描述
        contentValue = new TextView(context);
        contentValue.setText(contentValueText);
        contentValue.setTextColor(valueColor);
        contentValue.setTextSize(textSize);
        //容器内控件配置：内部左控件，按左、上边距定位
        contentRow.addView(contentLabel);
        RelativeLayout.LayoutParams contentLabelParam = (RelativeLayout.LayoutParams) contentLabel
                .getLayoutParams();
        contentLabelParam.leftMargin = marginLeft;
        contentLabelParam.topMargin = marginTop;
        contentLabel.setLayoutParams(contentLabelParam);
        //内部右控件
        contentRow.addView(contentValue);
        RelativeLayout.LayoutParams contentValueParam = (RelativeLayout.LayoutParams) contentValue
                .getLayoutParams();
        contentValueParam.addRule(RelativeLayout.RIGHT_OF, contentLabel.getId());
        contentValueParam.leftMargin = sameMargin;
        contentValueParam.topMargin = marginTop;
        // MATCH_PARENT width makes long report text wrap within the space right of the label
        // instead of widening the row.
        contentValueParam.width = LayoutParams.MATCH_PARENT;
        contentValueParam.height = LayoutParams.WRAP_CONTENT;
        contentValue.setLayoutParams(contentValueParam);
    }

    /**
     * 子容器布局的客服回复栏
     *
     * @param context
     */
    private void initCallBackRow(Context context) {
        //标题行容器(客服栏)
        callBackLabel = new TextView(context);
        callBackLabel.setId(8);
        callBackLabel.setText(callBackLabelText);
        callBackLabel.setTextColor(labelColor);
        callBackLabel.setTextSize(textSize);
        //客服回复内容
        callBackValue = new TextView(context);
        callBackValue.setText(callBackValueText);
        callBackValue.setTextColor(valueColor);
        callBackValue.setTextSize(textSize);
        //容器内控件配置：内部左控件，按左、上边距定位
        callBackRow.addView(callBackLabel);
        callBackRow.addView(callBackValue);
        RelativeLayout.LayoutParams callBackLabelParam = (RelativeLayout.LayoutParams) callBackLabel
                .getLayoutParams();
        callBackLabelParam.leftMargin = marginLeft;
        callBackLabelParam.topMargin = marginTop;
        callBackLabel.setLayoutParams(callBackLabelParam);
        //内部右控件
        RelativeLayout.LayoutParams callBackValueParam = (RelativeLayout.LayoutParams) callBackValue
                .getLayoutParams();
        callBackValueParam.addRule(RelativeLayout.RIGHT_OF, callBackLabel.getId());
        callBackValueParam.leftMargin = sameMargin;
        callBackValueParam.topMargin = marginTop;
        // Only the reply value gets a bottomMargin, which adds marginBottom under the last row on
        // top of rowPadding.
        callBackValueParam.bottomMargin = marginBottom;
        callBackValueParam.width = LayoutParams.MATCH_PARENT;
        callBackValueParam.height = LayoutParams.WRAP_CONTENT;
        callBackValue.setLayoutParams(callBackValueParam);
    }

    /**
     * 展开布局是否显示邮箱控件
     *
     * @param visible
     */
    public void setEmailVisible(boolean visible) {
        // The divider is toggled with the row, so the line disappears along with the row it
        // follows.
        if (emailRow != null) {
            emailDivider.setVisibility(visible ? VISIBLE : GONE);
            emailRow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 是否展示举报内容栏，并设置其标题
     *
     * @param visible
     * @param name
     */
    public void setContentComponentVisible(boolean visible, String name) {
        // A rebuild runs only when the flag actually changes. It removes every child and recreates
        // all rows from the stored texts, so values given earlier through setEmail, setPhoneNum,
        // setCallBack and the like, and rows hidden by setEmailVisible or setPhoneVisible, must be
        // set again afterwards.
        if (visible != contentComponentVisible) {
            removeAllViews();
            contentComponentVisible = visible;
            // name replaces the content label text even when the row is being hidden, and takes
            // effect on the next build that shows the row.
            contentLabelText = name;
            initViews(context);
        }
    }

    /**
     * 展开布局是否显示手机控件
     *
     * @param visible
     */
    public void setPhoneVisible(boolean visible) {
        if (phoneRow != null) {
            phoneDivider.setVisibility(visible ? VISIBLE : GONE);
            phoneRow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置客服回复内容（转换为Spannable显示）
     *
     * @param test
     */
    public void setCallBack(String test) {
        if (callBackValue != null) {
            // The reply text passes through EmotionManager.getEmotionSpannable and is set with
            // BufferType.SPANNABLE, so the spans it returns are kept.
            Spannable span = EmotionManager.getEmotionSpannable(context, (CharSequence) test);
            callBackValue.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 设置举报内容
     *
     * @param test
     */
    public void setContent(String test) {
        // contentValue stays null until the content row has been built once; until then this call
        // does nothing.
        if (contentValue != null) {
            contentValue.setText(test);
        }
    }

    /**
     * 设置邮箱
     *
     * @param test
     */
    public void setEmail(String test) {
        if (emailValue != null) {
            emailValue.setText(test);
        }
    }

    /**
     * 设置用户Id，为空时隐藏其标签
     *
     * @param test
     */
    public void setId(String test) {
        // idValue exists only when the title extras are enabled. An empty or null value hides only
        // idLabel, and idValue keeps any earlier text and stays visible.
        if (idValue != null) {
            if (!TextUtils.isEmpty(test)) {
                idValue.setText(test);
            } else {
                idLabel.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置编号
     *
     * @param test
     */
    public void setNum(String test) {
        // There is no null check because every build creates numValue, starting with the
        // constructor.
        numValue.setText(test);
    }

    /**
     * 设置手机号码
     */
    public void setPhoneNum(String test) {
        if (phoneValue != null) {
            phoneValue.setText(test);
        }
    }

    /**
     * 设置类型，为空时隐藏其标签
     *
     * @param test
     */
    public void setTitle(String test) {
        // This follows the same rule as setId: typeValue exists only with the title extras, and
        // empty text hides typeLabel while leaving typeValue as it was.
        if (typeValue != null) {
            if (!TextUtils.isEmpty(test)) {
                typeValue.setText(test);
            } else {
                typeLabel.setVisibility(GONE);
            }
        }
    }

    /**
     * 子项标题是否显示（默认不显示）
     *
     * @param visible
     */
    public void setTitleComponentVisible(boolean visible) {
        // This triggers the same full rebuild as setContentComponentVisible, so values and row
        // visibility set earlier are reset.
        if (visible != titleComponentVisible) {
            removeAllViews();
            titleComponentVisible = visible;
            initViews(context);
        }
    }
}
