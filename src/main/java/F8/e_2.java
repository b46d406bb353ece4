package F8;

import java.util.HashMap;

/** Plugin constants. */
public class e_2 extends HashMap<String, Object> {
}
