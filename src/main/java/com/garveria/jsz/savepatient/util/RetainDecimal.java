/*
 * Restricts an EditText to decimal input with at most max digits after the point. It attaches a
 * TextWatcher that rewrites the text inside onTextChanged. Each setText call fires the watcher
 * again on the corrected text, so every rule is checked once more before the edit settles.
 */
package com.garveria.jsz.savepatient.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class RetainDecimal {
    public  static void setRetainPoint(final EditText editText, final int max) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //删除“.”后面超过max位后的数据
                if (s.toString().contains(".")) {
                    // With max 2, "3.145" has a point at index 1 and 5-1-1=3 digits after it. It
                    // is cut to index 1+2+1=4, giving "3.14", and the cursor is moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > max) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + max+1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                //如果"."在起始位置,则起始位置自动补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                //如果起始位置为0,且第二位跟的不是".",则无法后续输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading 0 followed by anything but "." is cut back to "0", so "05" becomes
                    // "0" and "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }
}
