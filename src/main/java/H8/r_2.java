package H8;

import java.util.List;

/** Write options: merge, or the fields to merge. */
public class r_2 {
    public Boolean a;
    public List<?> b;
}
