/*
 * Turns the keys of an XML keyboard into edits of one EditText. The constructor loads the keyboard
 * into the given view, turns off key previews and attaches a listener. Its onKey reads the
 * EditText's selection and either deletes or inserts there; the other callbacks do nothing.
 * showKeyboard only makes the view visible.
 */
package com.garveria.jsz.savepatient.view.keyboardview;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.garveria.jsz.savepatient.R;

/**
 * 身份证号键盘: digits 0-9, X and delete (res/xml/keyboard_idcard.xml) shown in the given
 * keyboard view; each key edits the given EditText at its cursor.
 */
public class CustomKeyboard {
    /**
     * Key code of the X key, the char value of 'X'; the key codes in the XML must use it.
     */
    private static final int KEYCODE_X = 'X';

    private MyKeyboardView keyboardView;
    private EditText editText;

    public CustomKeyboard(Activity activity, MyKeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_idcard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // Delete removes the selected range, or else the one char before the cursor; at
            // position 0 it does nothing.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(start, end);
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if ((primaryCode >= '0' && primaryCode <= '9') || primaryCode == KEYCODE_X) {
                // A negative selection start means there is no cursor, so the char goes at the end
                // of the text.
                if (start < 0) {
                    editable.append((char) primaryCode);
                } else {
                    editable.replace(start, end, String.valueOf((char) primaryCode));
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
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
    };
}
