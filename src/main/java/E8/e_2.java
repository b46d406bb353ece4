package E8;

import java.util.Map;

/** App info: name, options, data-collection default and plugin constants. */
public class e_2 {
    public String a;
    public d_2 b;
    public Boolean c;
    public Map<String, Object> d;
}
