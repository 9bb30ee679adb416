// Stand-in for the in-app billing helper (Google Play billing): it handles no result, so the app
// stays unpaid and its ads stay.
package logo.poster.maker.scopic.util;

import android.content.Intent;

public class IabHelper {
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
