package terms;

import common.BackHandlingScreen;
import common.Preferences;

// The terms dialog as Launcher's active screen: Back and Home do nothing while the terms are pending.
public class TermsScreen implements BackHandlingScreen {
    @Override
    public boolean consumeBack() {
        return Preferences.getSettings().isTermsPending();
    }

    @Override
    public boolean consumeHome() {
        return Preferences.getSettings().isTermsPending();
    }
}
