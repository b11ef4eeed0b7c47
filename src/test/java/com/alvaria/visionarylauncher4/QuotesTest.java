/*
 * Tests for the quotes page, compared against rows read straight from res/raw/quotes.txt. go()
 * writes the saved quote index before start(), so the page opens on that row. Next and previous
 * step through the rows, wrapping at both ends, and save the new index, which restart() confirms
 * by rebuilding everything from the same preferences and database. Author pictures are checked by
 * the resource each drawable was created from.
 */
package com.alvaria.visionarylauncher4;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.graphics.*;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.util.*;

import common.AppGlobals;
import database.AppCache;
import quotes.QuotesLayout;

/** The quotes page (page 0), driven from the Launcher's start. */
public class QuotesTest extends LauncherTestBase {
    Application app = RuntimeEnvironment.getApplication();
    QuotesLayout q;

    SharedPreferences prefs() { return app.getSharedPreferences("settings", Context.MODE_PRIVATE); }

    /** The shipped rows of res/raw/quotes.txt: {text, author}. */
    List<String[]> lines() throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(app.getResources().openRawResource(R.raw.quotes)))) {
            // Each line splits on tabs, giving text at [0] and author at [1].
            for (String l = r.readLine(); l != null; l = r.readLine()) rows.add(l.split("\t"));
        }
        return rows;
    }

    Launcher go(int savedIndex) {
        // Written before start(), so the page opens on this row.
        prefs().edit().putInt("pref_key__quote_index", savedIndex).commit();
        Launcher l = start();
        q = (QuotesLayout) AppGlobals.pageViews.quotesPage;
        return l;
    }

    /** A new process: new settings and database objects over the same files. */
    void restart() {
        // Teardown and resetStatics make the next start() read the index and quotes afresh.
        controller.pause().stop().destroy();
        resetStatics();
        start();
        q = (QuotesLayout) AppGlobals.pageViews.quotesPage;
    }

    /**
     * The label is the first child of the wrapper's first child.
     */
    static TextView text(RelativeLayout bv) { return (TextView) ((ViewGroup) bv.getChildAt(0)).getChildAt(0); }

    int picture() {
        ImageView image = (ImageView) ((ViewGroup) q.getAuthorImageBV().getChildAt(0)).getChildAt(0);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    void assertShown(String[] row, int picture) {
        assertEquals(row[0], text(q.getQuoteDataBV()).getText().toString());
        assertEquals(row[1], text(q.getAuthorNameBV()).getText().toString());
        assertEquals(picture, picture());
    }

    /** The arrow's turn on screen: its button's and its own. */
    static float turn(RelativeLayout bv) {
        // For example, a button turned 180 with its image at 0 gives 180.
        return bv.getRotation() + ((ViewGroup) bv.getChildAt(0)).getChildAt(0).getRotation();
    }

    /** Native graphics: the arrow picture's pixels are read. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedQuoteShowsAndNextPreviousStepAndSaveIt() throws IOException {
        List<String[]> rows = lines();
        go(5);
        // the arrow picture points right: next shows it unturned (right), previous half turned (left)
        Bitmap arrow = BitmapFactory.decodeResource(app.getResources(), R.drawable.nextarrow);
        // Opaque near the right edge at mid height and clear at the top centre, which is the shape
        // of an arrow pointing right.
        assertTrue(Color.alpha(arrow.getPixel(arrow.getWidth() - 2, arrow.getHeight() / 2)) > 0);
        assertEquals(0, Color.alpha(arrow.getPixel(arrow.getWidth() / 2, 1)));
        // Taking % 360, with abs for previous, accepts equivalent turns such as -180 or 540.
        assertEquals(0, turn(q.getNextButtonBV()) % 360, 0);
        assertEquals(180, Math.abs(turn(q.getPreviousButtonBV()) % 360), 0);
        assertShown(rows.get(5), R.drawable.quote_nelson_mandela);
        q.getNextButtonBV().performClick();
        assertShown(rows.get(6), R.drawable.quote_albert_einstein);
        // Each step saves the index it lands on.
        assertEquals(6, prefs().getInt("pref_key__quote_index", -1));
        q.getPreviousButtonBV().performClick();
        q.getPreviousButtonBV().performClick();
        assertShown(rows.get(4), R.drawable.quote_buddha);
        restart();
        assertShown(rows.get(4), R.drawable.quote_buddha);
    }

    @Test
    public void stepsWrapAtBothEnds() throws IOException {
        List<String[]> rows = lines();
        // Previous from row 0 wraps to the last row, and next from the last row wraps back to 0.
        int last = rows.size() - 1;
        go(0);
        q.getPreviousButtonBV().performClick();
        assertShown(rows.get(last), R.drawable.quote_elon_musk);
        assertEquals(last, prefs().getInt("pref_key__quote_index", -1));
        q.getNextButtonBV().performClick();
        assertShown(rows.get(0), R.drawable.quote_apj);
        assertEquals(0, prefs().getInt("pref_key__quote_index", -1));
    }

    @Test
    public void copyAndShareCarryTheShownQuoteAndAuthor() throws IOException {
        String[] row = lines().get(3);
        // Starts on row 2, so one next makes row 3 the shown quote.
        Launcher l = go(2);
        q.getNextButtonBV().performClick();
        q.getCopyButtonBV().performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // Both the text and the author must appear; the exact layout of the copied string is not
        // fixed here.
        assertTrue(copied, copied.contains(row[0]) && copied.contains(row[1]));
        q.getShareButtonBV().performClick();
        // Share launches a chooser wrapping an ACTION_SEND text/plain intent whose text equals the
        // copied string.
        Intent chooser = shadowOf(l).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Each shipped author has a picture of their own; a row with any other author gets the contacts picture. */
    @Test
    public void everyAuthorHasOwnPictureAndOthersGetContacts() throws IOException {
        List<String[]> rows = lines();
        go(0);
        Map<String, Integer> byAuthor = new HashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            // put returns any picture already seen for this author. Each row must not show the
            // contacts picture, and repeats of an author must show the same one.
            Integer seen = byAuthor.put(rows.get(i)[1], picture());
            assertNotEquals(rows.get(i)[1], R.drawable.contacts, picture());
            if (seen != null) assertEquals(rows.get(i)[1], (int) seen, picture());
            q.getNextButtonBV().performClick();
        }
        // As many distinct pictures as authors, so no two authors share one.
        assertEquals(byAuthor.size(), new HashSet<>(byAuthor.values()).size());
        // The row gets id rows.size()+1; the second value is the author and the third the quote,
        // as the final check reads them.
        AppCache.instance.db.execSQL("insert into TAB_QUOTES values (?, ?, ?)", new Object[]{rows.size() + 1, "Nobody Known", "Hm."});
        restart();
        // The loop made rows.size() next steps from 0, ending on index 0, so previous wraps to the
        // last row, which is the inserted one.
        q.getPreviousButtonBV().performClick();
        assertShown(new String[]{"Hm.", "Nobody Known"}, R.drawable.contacts);
    }
}
