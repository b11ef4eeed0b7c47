/*
 * Runs the quotes page. The list lives in AppGlobals.quotes and the position in Settings, so every
 * method reads or writes the saved index rather than keeping its own. step moves that index and
 * pushes the quote's picture, text and author into three page containers. currentText builds the
 * copy string from the same index, and authorDrawable picks the picture.
 */
package quotes;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher4.R;

import common.AppGlobals;
import common.Settings;
import database.AppCache;

/** State of the quotes page: AppGlobals.quotes, shown at the index saved in Settings. */
public class QuotesController {
    /**
     * Used by CopyQuoteListener to reach the clipboard service.
     */
    public final Context context;
    public final AppCache database;
    /**
     * The only store of the current quote index shared by step and currentText.
     */
    public final Settings settings;

    public QuotesController(Context context, Settings settings) {
        this.context = context;
        this.database = AppCache.instance;
        this.settings = settings;
    }

    // Author names map case-insensitively to bundled drawables. Any other name gets the contacts
    // drawable.
    public static int authorDrawable(String author) {
        if ("A. P. J. Abdul Kalam".equalsIgnoreCase(author)) {
            return R.drawable.quote_apj;
        } else if ("William Shakespeare".equalsIgnoreCase(author)) {
            return R.drawable.quote_william_shakespeare;
        } else if ("Swami Vivekananda".equalsIgnoreCase(author)) {
            return R.drawable.quote_swami_vivekanand;
        } else if ("Abraham Lincoln".equalsIgnoreCase(author)) {
            return R.drawable.quote_abraham_lincoln;
        } else if ("Buddha".equalsIgnoreCase(author)) {
            return R.drawable.quote_buddha;
        } else if ("Nelson Mandela".equalsIgnoreCase(author)) {
            return R.drawable.quote_nelson_mandela;
        } else if ("Albert Einstein".equalsIgnoreCase(author)) {
            return R.drawable.quote_albert_einstein;
        } else if ("Aristotle".equalsIgnoreCase(author)) {
            return R.drawable.quote_aristotle;
        } else if ("Henry Ford".equalsIgnoreCase(author)) {
            return R.drawable.quote_henry_ford;
        } else if ("Plato".equalsIgnoreCase(author)) {
            return R.drawable.quote_plato;
        } else if ("Thomas Edison".equalsIgnoreCase(author)) {
            return R.drawable.quote_thomas_edison;
        } else if ("Oscar Wilde".equalsIgnoreCase(author)) {
            return R.drawable.quote_oscar_wilde;
        } else if ("Martin Luther King Jr".equalsIgnoreCase(author)) {
            return R.drawable.quote_martin_luther;
        } else if ("Mahatma Gandhi".equalsIgnoreCase(author)) {
            return R.drawable.quote_gandhi;
        } else if ("Mother Teresa".equalsIgnoreCase(author)) {
            return R.drawable.quote_mother_teresa;
        } else if ("Walt Whitman".equalsIgnoreCase(author)) {
            return R.drawable.quote_walt_whitman;
        } else if ("Stephen King".equalsIgnoreCase(author)) {
            return R.drawable.quote_stephen_king;
        } else if ("Napoleon Hill".equalsIgnoreCase(author)) {
            return R.drawable.quote_napoleon_hill;
        } else if ("Jim Rohn".equalsIgnoreCase(author)) {
            return R.drawable.quote_jim_rohn;
        } else if ("Robert Frost".equalsIgnoreCase(author)) {
            return R.drawable.quote_robert_frost;
        } else if ("Steve Jobs".equalsIgnoreCase(author)) {
            return R.drawable.quote_steve_jobs;
        } else if ("Benjamin Franklin".equalsIgnoreCase(author)) {
            return R.drawable.quote_benjamin_franklin;
        } else if ("Bruce Lee".equalsIgnoreCase(author)) {
            return R.drawable.quote_bruce_lee;
        } else if ("Elon Musk".equalsIgnoreCase(author)) {
            return R.drawable.quote_elon_musk;
        } else {
            return R.drawable.contacts;
        }
    }

    /** The shown quote and its author, as copied and shared. */
    public String currentText() {
        // The saved index must lie within the list, or get throws IndexOutOfBoundsException. E.g.
        // text "Be kind" by X gives "Be kind\n- X".
        Quote quote = AppGlobals.quotes.get(settings.getQuoteIndex());
        return quote.text + "\n- " + quote.author;
    }

    /**
     * Moves the saved index by step, wrapping at both ends, and shows that quote in the page's
     * containers (container > holder > view, as page 0 builds them).
     */
    public void step(int step, RelativeLayout authorImage, RelativeLayout quoteData, RelativeLayout authorName) {
        int size = AppGlobals.quotes.size();
        // The double modulo keeps negative sums in range. With 5 quotes, index 0 and step -1 give
        // ((-1 % 5) + 5) % 5 = 4, and index 4 with step 1 gives 0. An empty list makes % throw
        // ArithmeticException.
        int index = ((settings.getQuoteIndex() + step) % size + size) % size;
        // The index is saved before the views change, so the new position is kept even if a cast
        // below throws.
        settings.setQuoteIndex(index);
        // Each container must hold a RelativeLayout at child 0 whose own child 0 is the ImageView
        // or TextView. Otherwise a cast throws ClassCastException or getChildAt returns null.
        Quote quote = AppGlobals.quotes.get(index);
        ((ImageView) ((RelativeLayout) authorImage.getChildAt(0)).getChildAt(0))
                .setImageResource(authorDrawable(quote.author));
        ((TextView) ((RelativeLayout) quoteData.getChildAt(0)).getChildAt(0)).setText(quote.text);
        ((TextView) ((RelativeLayout) authorName.getChildAt(0)).getChildAt(0)).setText(quote.author);
    }
}
