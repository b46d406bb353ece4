package connectivity;

/** The connectivity plugin's network watch: the plugin state that holds the ConnectivityManager, and who hears changes. */
public class NetworkCallbackHolder {
    public final X1.i_2 connectivity;
    public final ConnectivityListener listener;

    public NetworkCallbackHolder(X1.i_2 connectivity, ConnectivityListener listener) {
        this.connectivity = connectivity;
        this.listener = listener;
    }
}
