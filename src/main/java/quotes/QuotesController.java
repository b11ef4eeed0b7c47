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
    // Author names map case-insensitively to bundled drawables. Any other name gets the contacts
    // drawable.
    static final String[] AUTHORS = {"A. P. J. Abdul Kalam", "William Shakespeare", "Swami Vivekananda",
            "Abraham Lincoln", "Buddha", "Nelson Mandela", "Albert Einstein", "Aristotle", "Henry Ford", "Plato",
            "Thomas Edison", "Oscar Wilde", "Martin Luther King Jr", "Mahatma Gandhi", "Mother Teresa",
            "Walt Whitman", "Stephen King", "Napoleon Hill", "Jim Rohn", "Robert Frost", "Steve Jobs",
            "Benjamin Franklin", "Bruce Lee", "Elon Musk"};
    static final int[] PICTURES = {R.drawable.quote_apj, R.drawable.quote_william_shakespeare,
            R.drawable.quote_swami_vivekanand, R.drawable.quote_abraham_lincoln, R.drawable.quote_buddha,
            R.drawable.quote_nelson_mandela, R.drawable.quote_albert_einstein, R.drawable.quote_aristotle,
            R.drawable.quote_henry_ford, R.drawable.quote_plato, R.drawable.quote_thomas_edison,
            R.drawable.quote_oscar_wilde, R.drawable.quote_martin_luther, R.drawable.quote_gandhi,
            R.drawable.quote_mother_teresa, R.drawable.quote_walt_whitman, R.drawable.quote_stephen_king,
            R.drawable.quote_napoleon_hill, R.drawable.quote_jim_rohn, R.drawable.quote_robert_frost,
            R.drawable.quote_steve_jobs, R.drawable.quote_benjamin_franklin, R.drawable.quote_bruce_lee,
            R.drawable.quote_elon_musk};

    public final Context context;
    public final AppCache database;
    public final Settings settings;

    public QuotesController(Context context, Settings settings) {
        this.context = context;
        this.database = AppCache.instance;
        this.settings = settings;
    }

    public static int authorDrawable(String author) {
        for (int i = 0; i < AUTHORS.length; i++) {
            if (AUTHORS[i].equalsIgnoreCase(author)) {
                return PICTURES[i];
            }
        }
        return R.drawable.contacts;
    }

    /** The shown quote and its author, as copied and shared. */
    public String currentText() {
        Quote quote = AppGlobals.quotes.get(settings.getQuoteIndex());
        return quote.text + "\n- " + quote.author;
    }

    /**
     * Moves the saved index by step, wrapping at both ends, and shows that quote in the page's
     * containers (container > holder > view, as page 0 builds them).
     */
    public void step(int step, RelativeLayout authorImage, RelativeLayout quoteData, RelativeLayout authorName) {
        int size = AppGlobals.quotes.size();
        int index = ((settings.getQuoteIndex() + step) % size + size) % size;
        settings.setQuoteIndex(index);
        Quote quote = AppGlobals.quotes.get(index);
        ((ImageView) ((RelativeLayout) authorImage.getChildAt(0)).getChildAt(0))
                .setImageResource(authorDrawable(quote.author));
        ((TextView) ((RelativeLayout) quoteData.getChildAt(0)).getChildAt(0)).setText(quote.text);
        ((TextView) ((RelativeLayout) authorName.getChildAt(0)).getChildAt(0)).setText(quote.author);
    }
}
