package unnamed;

import android.content.Context;

public class md {
    /** dp to pixels on the context's display, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
