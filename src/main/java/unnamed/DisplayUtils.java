package unnamed;

import android.content.Context;

public class DisplayUtils {
    /** dp to pixels on the context's display, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
