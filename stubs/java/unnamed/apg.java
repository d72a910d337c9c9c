// Stand-in for the collage library's template config, as TRoundImageViewLayout reads it.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

public class apg {
    /** Each cell's mask polygon in pixels, index-aligned with the bitmaps. */
    public final List<List<Point>> masks;
    public final List<Bitmap> bitmaps;
    /** The gap between cells, in pixels. */
    public int edge;
    /** The corner radius of each cell, in pixels. */
    public int corner;

    public apg(List<List<Point>> masks, List<List<PointF>> originMasks, List<Bitmap> bitmaps,
               int unusedMode, boolean unusedFlagA, boolean unusedFlagB, float unusedValue) {
        this.masks = masks;
        this.bitmaps = bitmaps;
    }

    public void a(int edge) {
        this.edge = edge;
    }

    public void c(int corner) {
        this.corner = corner;
    }
}
