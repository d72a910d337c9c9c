package unnamed;

import java.util.List;

/** A photo template. */
public class TemplateInfo {
    /** The cells. */
    public List<TemplateCell> cells;
    /** Width divided by height. */
    public float ratio;
}
