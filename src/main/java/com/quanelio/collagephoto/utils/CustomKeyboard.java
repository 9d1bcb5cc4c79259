/*
 * The constructor finds the KeyboardView in the host layout, loads the keyboard XML into it,
 * attaches the key listener and hides it. registerEditText must be called before any key is
 * pressed, because every key handler uses mEditText. Only one edit text is served at a time;
 * registering another replaces it. Done hides the keyboard and reports the text, delete removes
 * the selection or one character, and any other code is inserted as a single character over the
 * selection. Showing this keyboard always hides the system soft keyboard first.
 */
package com.quanelio.collagephoto.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * On-screen keyboard shown by a KeyboardView of the host layout. Its keys type into the
 * registered EditText; the done key hides it and hands the text to the SearchListener.
 */
public class CustomKeyboard {

    private Activity mHostActivity;
    private KeyboardView mKeyboardView;
    private SearchListener mSearchListener;
    private EditText mEditText;

    public CustomKeyboard(Activity host, int viewid, int layoutid, SearchListener listener) {
        mHostActivity = host;
        mSearchListener = listener;
        mKeyboardView = (KeyboardView) host.findViewById(viewid);
        mKeyboardView.setKeyboard(new Keyboard(host, layoutid));
        // Turns off the pop-up preview of the pressed key.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (primaryCode == Keyboard.KEYCODE_DONE) {
                    // Hidden before the listener runs, so the listener already sees the keyboard
                    // gone.
                    hideCustomKeyboard();
                    mSearchListener.searchResult(mEditText.getText().toString());
                } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // Removes the selection, or the one char before the cursor.
                    int start = mEditText.getSelectionStart();
                    int end = mEditText.getSelectionEnd();
                    // With the cursor at 5 this deletes 4..5; a selection 2..6 is deleted whole; a
                    // cursor at 0 gives the empty range 0..0 and deletes nothing.
                    if (start == end && start > 0) {
                        start--;
                    }
                    // min and max are needed because the selection start can be past its end when
                    // text is selected backwards.
                    mEditText.getText().delete(Math.min(start, end), Math.max(start, end));
                } else {
                    // The key code is cast to one UTF-16 char, so code 97 types "a".
                    onText(String.valueOf((char) primaryCode));
                }
            }

            @Override
            public void onText(CharSequence text) {
                int start = mEditText.getSelectionStart();
                int end = mEditText.getSelectionEnd();
                // Replaces the selection with the text, or inserts it at the cursor when start
                // equals end.
                mEditText.getText().replace(Math.min(start, end), Math.max(start, end), text);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        // Starts hidden until an edit text is registered, focused or tapped.
        hideCustomKeyboard();
    }

    /**
     * Focus or a tap on the edit text shows this keyboard instead of the system one. The edit
     * text keeps its cursor.
     */
    public void registerEditText(EditText edittext) {
        mEditText = edittext;
        // Stops the system keyboard from opening when the edit text gains focus.
        edittext.setShowSoftInputOnFocus(false);
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because tapping an edit text that already has focus fires no focus
                // change.
                showCustomKeyboard(v);
            }
        });
        // Shown at once on registering, without waiting for focus.
        showCustomKeyboard(edittext);
    }

    public void unRegisterEditText(EditText edittext) {
        hideCustomKeyboard();
        edittext.setOnFocusChangeListener(null);
        edittext.setOnClickListener(null);
        // Removes both listeners and lets focus open the system keyboard again.
        edittext.setShowSoftInputOnFocus(true);
    }

    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void hideCustomKeyboard() {
        // GONE rather than INVISIBLE, so the hidden keyboard takes no layout space.
        mKeyboardView.setVisibility(View.GONE);
    }

    private void showCustomKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mHostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system soft keyboard first so the two are never shown together.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        mKeyboardView.setVisibility(View.VISIBLE);
    }
}
