package m6;

import model.DocumentKey;

/** A document key, as the plugin code names it. */
public class h_2 extends DocumentKey {
    public h_2(String path) {
        super(path);
    }
}
