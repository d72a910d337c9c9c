package unnamed;

import android.graphics.PointF;

import java.util.List;

/** One template cell. */
public class TemplateCell {
    /** The mask polygon, each point a fraction of the template's width and height. */
    public List<PointF> mask;
    /** The original mask. */
    public List<PointF> originMask;
}
