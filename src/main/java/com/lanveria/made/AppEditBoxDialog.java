/*
 * Shows a translucent full-screen dialog with a title, a prefilled text field and an OK button,
 * and passes the typed text to native code. The constructor only stores the settings. onCreate
 * builds the views, turns the integer codes into Android input-type and IME-action bits, then
 * focuses the field and opens the keyboard after a short delay. Confirming, through the IME action
 * or the button, runs inputDone, which hides the keyboard, dismisses the dialog and calls
 * AppActivity.nativeCloseIme on the Lua thread with code 1. The back key does the same through
 * inputBack with code 99. The send return type also calls GameActivity.sendEditTextContent.
 */
package com.lanveria.made;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.activity.GameActivity;
import com.lanveria.texas.engine.game.R;

public class AppEditBoxDialog extends Dialog {
    /**
     * Created in onCreate, so closeKeyboard, inputDone, inputBack and close need onCreate to have
     * run first.
     */
    EditText mInputEditText;
    private final String mTitle;
    private final String mMessage;
    /**
     * One of the kEditBoxInputMode codes; onCreate maps it to InputType class bits.
     */
    private final int mInputMode;
    /**
     * One of the kEditBoxInputFlag codes, mapped to extra InputType bits.
     */
    private final int mInputFlag;
    /**
     * One of the kKeyboardReturnType codes; it picks the IME action and the button label, and send
     * also triggers sendEditTextContent.
     */
    private final int mReturnType;
    /**
     * A value of zero or less means no length filter is applied.
     */
    private final int mMaxLength;
    private int mInputModeContraints;
    private int mInputFlagConstraints;
    private TextView mTextViewTitle;
    private Button mOkButton;
    private boolean mIsMultiline;

    public AppEditBoxDialog(final Context context, final String title, final String message, final int inputMode, final int inputFlag, final int returnType, final int maxLength) {
        // Only stores arguments; no view exists until onCreate.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mTitle = title;
        this.mMessage = message;
        this.mInputMode = inputMode;
        this.mInputFlag = inputFlag;
        this.mReturnType = returnType;
        this.mMaxLength = maxLength;
    }

    private void closeKeyboard() {
        // Uses the edit text's window token, so it only works once the field is attached.
        final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.mInputEditText.getWindowToken(), 0);
    }

    private void sendEditTextContent(){
    	GameActivity.sendEditTextContent();
    }
    
    /**
     * Scales by screen density, e.g. 10 dip at density 2.0 is 20 px, and at 1.5 is 15 px.
     */
    private int convertDipsToPixels(final float dipValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        return Math.round(dipValue * scale);
    }

    private void inputDone(){
        this.closeKeyboard();
        this.dismiss();

        // The text is read when the runnable runs on the Lua thread, not at dismissal, and it is
        // encoded with the platform default charset.
        AppActivity.mActivity.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.nativeCloseIme(mInputEditText.getText().toString().getBytes(),1);
            }
        });
    }

    public void inputBack(){
        this.closeKeyboard();
        this.dismiss();

        AppActivity.mActivity.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                // Code 99 marks a back-key exit, as opposed to 1 from inputDone.
                AppActivity.nativeCloseIme(mInputEditText.getText().toString().getBytes(),99);
            }
        });
    }

    private void openKeyboard() {
        final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.mInputEditText, 0);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Semi-transparent black behind the content dims the game underneath.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0x80000000));

        final LinearLayout linearLayout = new LinearLayout(this.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        this.mTextViewTitle = new TextView(this.getContext());
        final LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.leftMargin = textViewLayoutParams.rightMargin = this.convertDipsToPixels(10);
        this.mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        linearLayout.addView(this.mTextViewTitle, textViewLayoutParams);

        final LinearLayout horizontalLayout = new LinearLayout(this.getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        final LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        this.mInputEditText = new EditText(this.getContext());
        final LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        editParams.leftMargin = this.convertDipsToPixels(10);
        horizontalLayout.addView(this.mInputEditText, editParams);

        this.mOkButton = new Button(this.getContext());
        // Default label, replaced below by the return-type switch.
        int resId = R.string.btn_done;
        final LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okButtonParams.rightMargin = this.convertDipsToPixels(10);
        horizontalLayout.addView(this.mOkButton, okButtonParams);

        linearLayout.addView(horizontalLayout, horizontalLayoutParams);

        this.setContentView(linearLayout, layoutParams);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.mTextViewTitle.setText(this.mTitle);

        this.mInputEditText.setText(this.mMessage);
        int flagsImeNavigate = this.mInputEditText.getImeOptions();
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its own full-screen editor, so
        // the dialog stays visible.
        this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Re-read so that the setImeOptions calls below keep the no-extract flag.
        flagsImeNavigate = this.mInputEditText.getImeOptions();
        // A mode with no case leaves the mode bits at 0.
        switch (this.mInputMode) {
        case kEditBoxInputModeAny:
            this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            break;
        case kEditBoxInputModeEmailAddr:
            this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            break;
        case kEditBoxInputModeNumeric:
            this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            break;
        case kEditBoxInputModePhoneNumber:
            this.mInputModeContraints = InputType.TYPE_CLASS_PHONE;
            break;
        case kEditBoxInputModeUrl:
            this.mInputModeContraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            break;
        case kEditBoxInputModeDecimal:
            this.mInputModeContraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
            break;
        case kEditBoxInputModeSingleLine:
            this.mInputModeContraints = InputType.TYPE_CLASS_TEXT;
            break;
        }
        if (this.mIsMultiline) {
            this.mInputModeContraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        this.mInputEditText.setInputType(this.mInputModeContraints | this.mInputFlagConstraints);
        // A flag with no case leaves the flag bits at 0.
        switch (this.mInputFlag) {
        case kEditBoxInputFlagInitialCapsAllCharacters:
            this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            break;
        case kEditBoxInputFlagInitialCapsSentence:
            this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            break;
        case kEditBoxInputFlagInitialCapsWord:
            this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            break;
        case kEditBoxInputFlagPassword:
            this.mInputFlagConstraints = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
            break;
        case kEditBoxInputFlagSensitive:
            this.mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            break;
        }
        // The final type ORs mode and flag bits. For example, email mode 1 with flag 2 gives
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS | TYPE_TEXT_FLAG_CAP_WORDS.
        this.mInputEditText.setInputType(this.mInputFlagConstraints | this.mInputModeContraints);
        // Each return type adds its IME action to the saved options; send, search and go also get
        // their own button strings.
        switch (this.mReturnType) {
        case kKeyboardReturnTypeDefault:
            this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_ACTION_NONE);
            resId = R.string.btn_done;
            break;
        case kKeyboardReturnTypeDone:
            this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_ACTION_DONE);
            resId = R.string.btn_done;
            break;
        case kKeyboardReturnTypeSend:
            this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_ACTION_SEND);
            resId = R.string.btn_send;
            break;
        case kKeyboardReturnTypeSearch:
            this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_ACTION_SEARCH);
            resId = R.string.btn_search;
            break;
        case kKeyboardReturnTypeGo:
            this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_ACTION_GO);
            resId = R.string.btn_go;
            break;
        default:
            this.mInputEditText.setImeOptions(flagsImeNavigate | EditorInfo.IME_ACTION_NONE);
            // Any return type outside 0–4 hides the OK button, leaving only the IME action or back
            // key to close the dialog.
            mOkButton.setVisibility(View.GONE);
            break;
        }
        mOkButton.setText(getContext().getResources().getString(resId));
        // LengthFilter caps typed and pasted text at mMaxLength characters.
        if (this.mMaxLength > 0) {
            this.mInputEditText.setFilters(new InputFilter[] { new LengthFilter(this.mMaxLength) });
        }
        // Runs 200 ms after onCreate, once the dialog is showing, to focus the field, put the
        // cursor after the prefilled text and request the soft keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppEditBoxDialog.this.mInputEditText.requestFocus();
                AppEditBoxDialog.this.mInputEditText.setSelection(AppEditBoxDialog.this.mInputEditText.length());
                AppEditBoxDialog.this.openKeyboard();
            }
        }, 200);
        this.mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView exampleView, final int actionID, final KeyEvent event) {
                // Any IME action finishes input; a raw key event only on key down
                if (actionID != EditorInfo.IME_NULL || event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // inputDone runs first, so the native side receives the text before
                    // sendEditTextContent is called.
                    AppEditBoxDialog.this.inputDone();
                    if(mReturnType==kKeyboardReturnTypeSend){
                    	sendEditTextContent();
                    }
                    return true;
                }
                return false;
            }
        });
        this.mInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View v, final int keyCode,final KeyEvent event)  {
            	// Consumes the back key so the dialog closes through inputBack and native code
            	// gets code 99, instead of a plain dismiss that skips the native call.
            	if(keyCode == KeyEvent.KEYCODE_BACK){
            		AppEditBoxDialog.this.inputBack();
            		return true;
            	}
                return false;
            }
        });
        // Matches the IME-action path, so the button and the keyboard action both give code 1 and
        // the same send handling.
        this.mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEditBoxDialog.this.inputDone();
                if(mReturnType==kKeyboardReturnTypeSend){
                	sendEditTextContent();
                }
            }
        });
    }

    /**
     * Hides the keyboard and dismisses without calling nativeCloseIme, so the native side gets no
     * result.
     */
    public void close(){
        this.closeKeyboard();
        this.dismiss();
    }

    /**
     * Return-type codes 0–4, passed as the constructor's returnType.
     */
    public static final int kKeyboardReturnTypeDefault = 0;
    public static final int kKeyboardReturnTypeDone = 1;
    public static final int kKeyboardReturnTypeSend = 2;
    public static final int kKeyboardReturnTypeSearch = 3;
    public static final int kKeyboardReturnTypeGo = 4;
    /**
     * Input-mode codes 0–6, passed as inputMode.
     */
    public static final int kEditBoxInputModeAny = 0;
    public static final int kEditBoxInputModeEmailAddr = 1;
    public static final int kEditBoxInputModeNumeric = 2;
    public static final int kEditBoxInputModePhoneNumber = 3;
    public static final int kEditBoxInputModeUrl = 4;
    public static final int kEditBoxInputModeDecimal = 5;
    public static final int kEditBoxInputModeSingleLine = 6;
    /**
     * Input-flag codes 0–4, passed as inputFlag; they share values with the mode codes but are
     * matched in a separate switch.
     */
    public static final int kEditBoxInputFlagPassword = 0;
    public static final int kEditBoxInputFlagSensitive = 1;
    public static final int kEditBoxInputFlagInitialCapsWord = 2;
    public static final int kEditBoxInputFlagInitialCapsSentence = 3;
    public static final int kEditBoxInputFlagInitialCapsAllCharacters = 4;
}
