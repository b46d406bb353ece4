package d6;

import java.io.IOException;

/** Encodes a value of one type: an object encoder adds named fields (e_2.g), a value encoder adds one value (e_2.h). */
public interface c_2 {
    void a(Object value, e_2 context) throws IOException;
}
