/*
 * Shows a modal text-entry dialog over the primary activity and hands the typed text back to
 * native code through textEntryComplete, along with the pointer native code supplied. The static
 * createPopupTextView and dismissPopupTextView do their work on the UI thread and keep at most one
 * dialog in s_popup; showing a new one dismisses the previous one first. The constructor builds
 * the description, the edit field and the action button, but leaves the field empty.
 * onWindowFocusChanged then fits the field's line count to the space left and only then fills in
 * the initial text. Entry ends through the button or, for single-line input, an editor action, and
 * both paths clear s_popup.
 */
package com.evdatec.mercury;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class PopupTextView extends Dialog implements TextView.OnEditorActionListener, View.OnClickListener {
    TextView m_description;
    EditText m_editText;
    Button m_actionButton;
    final int kPadding = 16;
    final float kFontSize = 20;
    final int kMargin = 1;
    
    boolean m_initialized;
    String m_initText;
    /**
     * Opaque value from native code, passed back unchanged with the entered text when entry
     * completes.
     */
    long m_nativePointer;
    boolean m_allowNewLines;
    
    /**
     * The popup currently open; read and replaced only by UI-thread code in this class.
     */
    static PopupTextView s_popup = null;    
    
    private native static void textEntryComplete(long nativePointer, String text);
        
    public PopupTextView(final long nativePointer, String descriptionText, String editText, String actionText, boolean secureTextEntry, boolean showSuggestions, boolean allowNewLines, int maxLength, String characterSet) { 
        super(Mercury.getPrimaryActivity());
        
        m_initialized = false;
        m_nativePointer = nativePointer;
        m_allowNewLines = allowNewLines;
                
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        HGActivity a = Mercury.getPrimaryActivity();
        LinearLayout l = new LinearLayout(a);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setGravity(Gravity.CENTER);
        l.setPadding(kPadding, kPadding, kPadding, kPadding);
        
        setupDescription(descriptionText);
        
        LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.setMargins(kMargin, kMargin, kMargin, kMargin);
        l.addView(m_description, p);
        // Kept for later: the field is created empty and receives this text in
        // onWindowFocusChanged, after its maximum line count is set.
        m_initText = editText;        
        setupEditText("", secureTextEntry, showSuggestions, maxLength, characterSet);   
        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.setMargins(kMargin, kMargin, kMargin, kMargin);
        l.addView(m_editText, p);
        m_actionButton = new Button(a);
        
        m_actionButton.setText(actionText);
        m_actionButton.setOnClickListener(this);
        p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.setMargins(kMargin, kMargin, kMargin, kMargin);
        l.addView(m_actionButton, p);
        
        setContentView(l);
        
        setCanceledOnTouchOutside(false);
        // Keeps the soft keyboard showing and pans the window to keep the focused field visible
        // instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);        
    }

    public static void createPopupTextView(final long nativePointer, final String descriptionText, final String editText, final String actionText, final boolean secureTextEntry, final boolean showSuggestions, final boolean allowNewLines, final int maxLength, final String characterSet) {        
        HGActivity a = Mercury.getPrimaryActivity();
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A previous popup is dismissed without calling textEntryComplete, so its native
                // request gets no text back.
                if (s_popup != null) {
                    s_popup.dismiss();                    
                }                
                // Sized below after construction to the GL view's full width and half its height.
                // For example, a 1280 by 720 view gives a 1280 by 360 window, which bounds the
                // height measured in onWindowFocusChanged.
                s_popup = new PopupTextView(nativePointer, descriptionText, editText, actionText, secureTextEntry, showSuggestions, allowNewLines, maxLength, characterSet);
  
                // Set layout size
                s_popup.getWindow().setLayout(Mercury.getPrimaryActivity().getGLView().getWidth(), Mercury.getPrimaryActivity().getGLView().getHeight() / 2);
                
                s_popup.show();                
            }
        });
    }
    
    public static void dismissPopupTextView() {        
        Mercury.getPrimaryActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s_popup != null) {
                    s_popup.dismiss();
                    s_popup = null;
                }
            }
        }); 
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Heights are read here rather than in the constructor because views report zero size
        // until laid out. The flag keeps later focus changes from recomputing and overwriting what
        // the user typed.
        if (!m_initialized) {
            m_initialized = true;
            View decorView = this.getWindow().getDecorView();
            int maxHeight = decorView.getHeight();
            
            // Sums the vertical space used by everything except the field's text lines: the window
            // padding, each view's padding and its top and bottom margins, and the measured
            // heights of the description and button.
            int height = 0;
            int margins = kMargin * 2;
            
            // Padding of the decor view
            height += decorView.getPaddingTop() + decorView.getPaddingBottom();
            
            // Edit text
            height += m_editText.getPaddingBottom() + margins + m_editText.getPaddingTop();
            
            // Text view
            height += m_description.getHeight() + margins + m_description.getPaddingBottom() + m_description.getPaddingTop();
            
            // Button
            height += m_actionButton.getHeight() + margins + m_actionButton.getPaddingBottom() + m_actionButton.getPaddingTop();
            
            // Calculate how many lines we have space for 
            int amountLeft = maxHeight - height; 
            // Integer division drops any partial line. For example, 400 pixels left with a
            // 48-pixel line height gives 8 lines.
            int maxLines = amountLeft / m_editText.getLineHeight();               
            
            m_editText.setMaxLines(maxLines);
            // The text is set after setMaxLines, and the cursor moves to its end so editing
            // resumes after any preset text.
            m_editText.setText(m_initText);
            m_editText.setSelection(m_editText.getText().length());  
        } 
    }

    void setupDescription(String text) {
        m_description = new TextView(Mercury.getPrimaryActivity());
        m_description.setTextSize(kFontSize);
        
        m_description.setText(text);        
    }
        

    void setupEditText(String text, final boolean secureTextEntry, boolean showSuggestions, int maxLength, String characterSet) {  
        m_editText = new EditText(Mercury.getPrimaryActivity());
        
        // Both filters apply to every edit: one caps the total length at maxLength, the other is
        // given charSet as its valid character list.
        InputFilter[] filterArray = new InputFilter[2];
	    filterArray[0] = new InputFilter.LengthFilter(maxLength);
        
        String charSet = characterSet;
        // A newline is added to the valid characters only for multi-line entry.
        if (m_allowNewLines) {
            charSet = characterSet + "\n";
        }
	    
	    HGCharacterFilter characterFilter = new HGCharacterFilter();
	    characterFilter.setValidCharacterList(charSet);
       
	    filterArray[1] = characterFilter;
	    
	    // Each setInputType call replaces the whole value, so later steps OR onto getInputType to
	    // keep earlier flags. TYPE_NULL is zero, leaving room for the flags added below.
	    if (secureTextEntry) {
	        m_editText.setTransformationMethod(new PasswordTransformationMethod());
	        m_editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
	    } else {
	        m_editText.setInputType(InputType.TYPE_NULL);
	    }   
	    if (!showSuggestions) {
	        m_editText.setInputType(m_editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	    }       
	    // Adds the text class, and the multi-line flag when new lines are allowed, on top of the
	    // variation and suggestion flags set above.
	    m_editText.setInputType(m_editText.getInputType() | InputType.TYPE_CLASS_TEXT | (m_allowNewLines ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
        m_editText.setFilters(filterArray);
        m_editText.setText(text);        
        m_editText.setSelection(m_editText.getText().length());
        m_editText.setOnEditorActionListener(this);
        // Requests a Done key, which onEditorAction treats as completion when new lines are not
        // allowed.
        m_editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        
    }

    public void onClick(View v) {
        if (v == m_actionButton) {
            // Text is sent before dismissing; s_popup is cleared so a later create or dismiss does
            // not act on this dialog again.
            textEntryComplete(m_nativePointer, m_editText.getText().toString());
            if (s_popup != null) {
                s_popup.dismiss();
                s_popup = null;
            }
        }
    }
            
   
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // With new lines allowed, editor actions are ignored and only the button ends entry.
        // Otherwise text is reported for IME_NULL, Done or Next, while any action id closes the
        // popup.
        if (!m_allowNewLines) {
            if (actionId == EditorInfo.IME_NULL    // No action (for using as 'return')
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT) 
            {              
                textEntryComplete(m_nativePointer, m_editText.getText().toString());                
            }
            if (s_popup != null) {
                s_popup.dismiss();
                s_popup = null;     
            }
            
            return false;            
        }
        return false; 
    }
}
