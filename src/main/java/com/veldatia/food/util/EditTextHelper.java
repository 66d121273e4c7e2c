/*
 * The Builder gathers the inputs and one listener, and build() passes them to the constructor,
 * which attaches a single shared watcher to every input. From then on, each edit in any input
 * makes the helper re-check the whole group and report the result.
 */
package com.veldatia.food.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watches a group of inputs and tells the listener, on every change, whether all of them are
 * filled in.
 */
public class EditTextHelper {

    public interface EditTextInputListener {
        void onEditTextChange(boolean status);
    }

    private final List<EditText>        editTexts;
    private final EditTextInputListener listener;

    private EditTextHelper(Builder builder) {
        this.editTexts = builder.editTexts;
        this.listener = builder.listener;
        // One watcher instance serves every input. Only afterTextChanged acts; the other two
        // callbacks are empty.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null listener is allowed; edits are then ignored.
                if (listener != null) {
                    listener.onEditTextChange(isAllFilled());
                }
            }
        };
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * Stops at the first empty input. With no inputs at all, the loop is skipped and the result is
     * true.
     */
    private boolean isAllFilled() {
        for (EditText editText : editTexts) {
            // TextUtils.isEmpty treats only null or zero length as empty, so an input holding only
            // spaces counts as filled.
            if (TextUtils.isEmpty(editText.getText())) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final List<EditText>        editTexts = new ArrayList<>();
        private       EditTextInputListener listener;

        public Builder addEditTexts(EditText... editTexts) {
            Collections.addAll(this.editTexts, editTexts);
            return this;
        }

        /**
         * A later call replaces the earlier listener.
         */
        public Builder addOnInputListener(EditTextInputListener listener) {
            this.listener = listener;
            return this;
        }

        public EditTextHelper build() {
            return new EditTextHelper(this);
        }
    }
}
