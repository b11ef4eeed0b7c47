/*
 * Replaces the system keyboard for registered EditTexts with a KeyboardView placed over the bottom
 * of the activity's content. The constructor builds a hidden container holding an accent bar and
 * the keys. registerEditText hooks focus and clicks to show and hide it, and onKey edits the field
 * that show last stored. Only onKey acts on key events; the other listener callbacks do nothing.
 */
package com.alvaria.visionarylauncher4.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The app's own keyboard: an accent bar over the keys of the given layout, attached to the bottom
 * of the activity's content and shown while a registered field has focus, instead of the system
 * input method.
 */
public class CustomKeyboard implements KeyboardView.OnKeyboardActionListener {
    /**
     * Used both to reach the input method service and to find the content view the keyboard is
     * added to.
     */
    public final Activity activity;
    public final LinearLayout container;
    public final CustomKeyboardView1 keyboardView;
    /** The registered field the keys type into: the one last focused or tapped. */
    public EditText field;

    public CustomKeyboard(Activity activity, Context context, int xmlLayoutResId) {
        this.activity = activity;
        keyboardView = new CustomKeyboardView1(context);
        keyboardView.setKeyboard(new Keyboard(context, xmlLayoutResId));
        // Key previews are off, so pressing a key shows no popup above it.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The accent bar is 2 dp high, converted to pixels: density 3 gives 6 px.
        int barHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        container.addView(new CustomKeyboardView2(context), ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
        container.addView(keyboardView);
        // Hidden until a registered field asks for it; GONE takes no space in the layout.
        container.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void registerEditText(EditText editText) {
        // Stops the system soft keyboard from opening when the field takes focus.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When focus moves between registered fields, the old one hides the keyboard
                    // and the new one shows it again, so field follows the focus.
                    show(v);
                } else {
                    hide();
                }
            }
        });
        // Also shows on tap. After done hides the keyboard, tapping the still-focused field raises
        // no focus change.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v);
            }
        });
    }

    public void show(View editText) {
        field = (EditText) editText;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The system keyboard is asked to close first, in case it was already open, so both are
        // not on screen at once.
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /** Types into the field: shift toggles capitals, delete, done hides the keyboard. */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = field.getText();
        // Start and end are put in order because a selection made backwards has its start after
        // its end.
        int start = Math.min(field.getSelectionStart(), field.getSelectionEnd());
        int end = Math.max(field.getSelectionStart(), field.getSelectionEnd());
        Keyboard keyboard = keyboardView.getKeyboard();
        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // Shift is not cleared after a letter, so it acts as a lock until pressed again.
            // invalidateAllKeys redraws the key labels in the new case.
            keyboard.setShifted(!keyboard.isShifted());
            keyboardView.invalidateAllKeys();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // A selection is deleted whole. With only a cursor, the one character before it goes,
            // so "abc" with the cursor at 3 becomes "ab". At position 0 nothing happens.
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            hide();
        } else {
            // Any other code is taken as a character and replaces any selection: 97 types "a", or
            // "A" while shifted.
            char c = (char) primaryCode;
            text.replace(start, end, String.valueOf(keyboard.isShifted() ? Character.toUpperCase(c) : c));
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
}
