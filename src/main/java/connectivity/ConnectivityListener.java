package connectivity;

import java.util.List;

/** Hears the connection kinds ("wifi", "mobile", …, "none") whenever they change. */
public interface ConnectivityListener {
    void onChanged(List<String> kinds);
}
