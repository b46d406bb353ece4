package J1;

import java.io.Serializable;

/** Receives a result code with its payload. */
public interface b_2 {
    void b(int code, Serializable payload);
}
