package unnamed;

import java.util.List;

/** A photo template. */
public class vc {
    /** The cells. */
    public List<vb> a;
    /** Width divided by height. */
    public float c;
}
