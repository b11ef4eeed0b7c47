/*
 * Tests for the notes page and the app's own keyboard, driven through the real Launcher. go()
 * accepts the terms, starts, turns the pager to page 2 and lays out; relayout() must follow each
 * change before rows or visibility are read. Every check compares what the list shows (shownRows)
 * with what TAB_NOTES holds (stored), both written as "title/description;". restart() tears the
 * activity down and resets statics, so a second go() proves notes come back from the database.
 * key() presses keyboard keys by dispatching touches at their centres.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import com.alvaria.visionarylauncher4.customkeyboard.CustomKeyboard;
import common.AppGlobals;
import database.AppCache;
import launcher.home.HomeLayout;
import notes.NotesLayout;

/** The notes page (page 2) and the app's own keyboard, driven from the Launcher's start. */
public class NotesTest extends LauncherTestBase {
    Application app = RuntimeEnvironment.getApplication();
    Launcher l;
    NotesLayout nl;

    /** Terms accepted (so Back acts), started, pager on the notes page. */
    void go() {
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("pref_key__terms_pending", false).commit();
        l = start();
        nl = (NotesLayout) AppGlobals.pageViews.notesPage;
        // Switches without smooth scrolling, so no page animation has to be idled.
        l.mainPager.setCurrentItem(2, false);
        relayout();
    }

    /**
     * Layout first binds list rows, and the idle runs work posted by the change.
     */
    void relayout() {
        layout(l.getWindow().getDecorView());
        idle(100);
    }

    void restart() {
        // Full teardown plus resetStatics means the next go() rebuilds every object and must read
        // notes back from the database.
        controller.pause().stop().destroy();
        resetStatics();
        go();
    }

    /**
     * Each field's EditText is the first child of the first child of its wrapper view.
     */
    EditText title() { return (EditText) ((ViewGroup) nl.getTitleEditTextBV().getChildAt(0)).getChildAt(0); }

    EditText desc() { return (EditText) ((ViewGroup) nl.getDescriptionEditTextBV().getChildAt(0)).getChildAt(0); }

    void write(String t, String d) {
        title().setText(t);
        desc().setText(d);
        nl.getSaveNoteButtonBV().performClick();
        relayout();
    }

    /**
     * Counts the list's visible child views, which exist only after a layout pass.
     */
    View row(int i) { return l.notesPanel.notesListView.getChildAt(i); }

    /**
     * Uses the same "title/description;" format as stored(), so the screen and the table compare
     * as plain strings, for example "Milk/2 l;".
     */
    String shownRows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < l.notesPanel.notesListView.getChildCount(); i++) {
            ViewGroup r = (ViewGroup) row(i);
            s.append(((TextView) r.getChildAt(0)).getText()).append('/').append(((TextView) r.getChildAt(1)).getText()).append(';');
        }
        return s.toString();
    }

    String stored() {
        StringBuilder s = new StringBuilder();
        // Reads the app's database directly, ordered by NOTES_SEQ. The cursor is closed by
        // try-with-resources.
        try (Cursor c = AppCache.instance.db.rawQuery("select NOTES_TITLE, NOTES_DESCRIPTION from TAB_NOTES order by NOTES_SEQ", null)) {
            while (c.moveToNext()) s.append(c.getString(0)).append('/').append(c.getString(1)).append(';');
        }
        return s.toString();
    }

    /** Editor open, list shown, start button shown. */
    void assertState(boolean editor, boolean list, boolean startButton) {
        // isShown is false when any ancestor is hidden, so these checks see what the user sees.
        assertEquals("editor", editor, nl.getAddNotesDialogBV().isShown());
        assertEquals("list", list, nl.getShowNotesBV().isShown());
        assertEquals("start button", startButton, nl.getAddNoteStartButtonBV().isShown());
    }

    /**
     * Returns the parent of the first TextView, depth-first, whose text matches exactly, because
     * the tests click that parent; null means no match.
     */
    static View clickableWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = clickableWithText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    ViewGroup overlay() {
        row(0).performLongClick();
        // The newest child of fragmentHolder is taken as the dialog opened by the long press.
        ViewGroup overlay = (ViewGroup) l.fragmentHolder.getChildAt(l.fragmentHolder.getChildCount() - 1);
        assertNotNull(clickableWithText(overlay, l.getString(R.string.delete_note)));
        return overlay;
    }

    /** Native graphics: the start button's label is measured as drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startButtonOpensEditorAndSavedNoteIsListedAndReadBack() {
        go();
        assertState(false, false, true);
        // its label takes one line, so the add icon below it stays whole inside the button
        ViewGroup box = (ViewGroup) nl.getAddNoteStartButtonBV().getChildAt(0);
        assertEquals(1, ((TextView) box.getChildAt(0)).getLineCount());
        // The icon's bottom must stay within the box's padded height.
        assertTrue(box.getChildAt(1).getBottom() <= box.getHeight() - box.getPaddingBottom());
        nl.getAddNoteStartButtonBV().performClick();
        assertState(true, false, true);
        assertEquals("", title().getText().toString());
        assertEquals("", desc().getText().toString());
        write("Milk", "2 l");
        // Saving closes the editor, shows the list and hides the start button.
        assertState(false, true, false);
        assertEquals("Milk/2 l;", shownRows());
        assertEquals("Milk/2 l;", stored());
        // After the restart, the note is read back from the database.
        restart();
        assertState(false, true, false);
        assertEquals("Milk/2 l;", shownRows());
    }

    @Test
    public void emptyDescriptionStoresNothingAndEmptyTitleIsNoTitle() {
        go();
        nl.getAddNoteStartButtonBV().performClick();
        write("Only title", "");
        // An empty description is refused with a toast, nothing is stored, and the editor stays
        // open.
        assertEquals(l.getString(R.string.please_write), ShadowToast.getTextOfLatestToast());
        assertEquals("", stored());
        assertState(true, false, true);
        write("", "body");
        // An empty title is stored and shown as the no_title string.
        assertEquals(l.getString(R.string.no_title) + "/body;", stored());
        assertEquals(l.getString(R.string.no_title) + "/body;", shownRows());
    }

    /** Editing changes the tapped note; Back closes the editor; "+" after that adds, not overwrites. */
    @Test
    public void tapEditsThatNoteBackClosesEditorPlusAddsNew() {
        go();
        nl.getAddNoteStartButtonBV().performClick();
        // Back with the editor open and no notes returns to the start button alone.
        l.onBackPressed();
        relayout();
        assertState(false, false, true);
        nl.getAddNoteStartButtonBV().performClick();
        write("A", "a");
        // Once a note exists, the heading "+" opens an empty editor instead of the start button.
        nl.getAddNoteHeadingButtonBV().performClick();
        assertState(true, false, false);
        assertEquals("", title().getText().toString());
        write("B", "b");
        // Row 1 is B. Saving after the tap replaces it in place, so the order stays A then B2.
        row(1).performClick();
        assertState(true, false, false);
        assertEquals("B", title().getText().toString());
        assertEquals("b", desc().getText().toString());
        write("B2", "b2");
        assertEquals("A/a;B2/b2;", stored());
        assertEquals("A/a;B2/b2;", shownRows());
        row(0).performClick();
        // Moves back to the notes page before Back is pressed.
        l.mainPager.setCurrentItem(2, false);
        l.onBackPressed();
        relayout();
        assertState(false, true, false);
        nl.getAddNoteHeadingButtonBV().performClick();
        assertEquals("", title().getText().toString());
        // After an edit was closed, "+" adds a new note instead of overwriting A.
        write("C", "c");
        assertEquals("A/a;B2/b2;C/c;", stored());
    }

    @Test
    public void longPressDeleteDialogYesNoAndOutside() {
        go();
        nl.getAddNoteStartButtonBV().performClick();
        write("A", "a");
        nl.getAddNoteHeadingButtonBV().performClick();
        write("B", "b");
        ViewGroup overlay = overlay();
        // Tapping the overlay outside its buttons closes it.
        overlay.performClick();
        assertEquals(-1, l.fragmentHolder.indexOfChild(overlay));
        overlay = overlay();
        // No closes the dialog and keeps both notes.
        clickableWithText(overlay, l.getString(R.string.no)).performClick();
        assertEquals(-1, l.fragmentHolder.indexOfChild(overlay));
        assertEquals("A/a;B/b;", stored());
        overlay = overlay();
        // Yes deletes the long-pressed row 0, which is A.
        clickableWithText(overlay, l.getString(R.string.yes)).performClick();
        relayout();
        assertEquals(-1, l.fragmentHolder.indexOfChild(overlay));
        assertEquals("B/b;", stored());
        assertEquals("B/b;", shownRows());
        // Deleting the only note brings back the start button, and the restart shows this
        // persists.
        clickableWithText(overlay(), l.getString(R.string.yes)).performClick();
        relayout();
        assertEquals("", stored());
        assertState(false, false, true);
        restart();
        assertState(false, false, true);
    }

    /** Touches the centre of the key with this code, as a finger would. */
    static void key(KeyboardView v, int code) {
        // Takes the first key whose primary code matches, and fails the test when none does.
        for (Keyboard.Key k : v.getKeyboard().getKeys()) {
            if (k.codes[0] != code) continue;
            // Key bounds are relative to the view's padded area, so padding is added to reach the
            // key's centre in view coordinates.
            float x = v.getPaddingLeft() + k.x + k.width / 2f, y = v.getPaddingTop() + k.y + k.height / 2f;
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Lets the keyboard's handlers and any posted work run before the next key.
            idle(100);
            return;
        }
        fail("no key " + code);
    }

    @Test
    public void noteFieldsTypeThroughTheAppKeyboard() {
        go();
        CustomKeyboard kb = ((HomeLayout) l.presenter).keyboard;
        InputMethodManager imm = (InputMethodManager) l.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hidden until a field gains focus. The system soft input stays hidden once it shows.
        assertEquals(View.GONE, kb.container.getVisibility());
        nl.getAddNoteStartButtonBV().performClick();
        assertTrue(title().requestFocus());
        relayout();
        assertTrue(kb.container.isShown());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // Shift stays on until pressed again: SHIFT, 'c' gives "C", and the second SHIFT turns it
        // off before "all".
        for (int c : new int[]{Keyboard.KEYCODE_SHIFT, 'c', Keyboard.KEYCODE_SHIFT, 'a', 'l', 'l', ' ', '5', ' ', 'p', 'm'}) key(kb.keyboardView, c);
        assertEquals("Call 5 pm", title().getText().toString());
        desc().performClick();
        // Clicking the description moves typing there. 'z' is removed by DELETE, and '\n' inserts
        // a line break.
        for (int c : new int[]{'o', 'k', ' ', 'z', Keyboard.KEYCODE_DELETE, '\n', '0'}) key(kb.keyboardView, c);
        assertEquals("ok \n0", desc().getText().toString());
        assertEquals("Call 5 pm", title().getText().toString());
        // DONE hides the keyboard, focusing a field shows it again, and saving hides it.
        key(kb.keyboardView, Keyboard.KEYCODE_DONE);
        assertFalse(kb.container.isShown());
        desc().performClick();
        assertTrue(kb.container.isShown());
        nl.getSaveNoteButtonBV().performClick();
        relayout();
        assertEquals("Call 5 pm/ok \n0;", stored());
        assertFalse(kb.container.isShown());
    }

    /** With the app keyboard off (the keyboard screen's setting) the note fields use the system input. */
    @Test
    public void withAppKeyboardOffFieldsUseTheSystemInput() {
        // Written before start(), so no app keyboard is built and the fields fall back to the
        // system input.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("pref_key__custom_keyboard", false).commit();
        go();
        assertNull(((HomeLayout) l.presenter).keyboard);
        assertTrue(title().getShowSoftInputOnFocus());
        nl.getAddNoteStartButtonBV().performClick();
        write("T", "d");
        assertEquals("T/d;", stored());
    }
}
