/*
 * Maps a network's capabilities to connection-kind names. Only a network with the internet
 * capability is inspected, and each listed transport it has adds a name. One network can therefore
 * give several names, such as ["wifi","vpn"].
 */
package capabilities;

import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

/** The connection kinds a network offers, as the Flutter side names them: ["none"] without a network. */
public final class NetworkCapabilitiesMapper {
    /**
     * NAMES[i] names TRANSPORTS[i], so both arrays must keep the same length and order.
     */
    private static final int[] TRANSPORTS = {NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_ETHERNET,
            NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_BLUETOOTH};
    private static final String[] NAMES = {"wifi", "ethernet", "vpn", "mobile", "bluetooth"};

    private NetworkCapabilitiesMapper() {
    }

    public static List<String> map(NetworkCapabilities capabilities) {
        List<String> kinds = new ArrayList<>();
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            for (int i = 0; i < TRANSPORTS.length; i++) {
                if (capabilities.hasTransport(TRANSPORTS[i])) kinds.add(NAMES[i]);
            }
            // Internet without any of the five listed transports gives ["other"].
            if (kinds.isEmpty()) kinds.add("other");
        }
        // The list is still empty here only for null capabilities or a network lacking the
        // internet capability.
        if (kinds.isEmpty()) kinds.add("none");
        return kinds;
    }
}
