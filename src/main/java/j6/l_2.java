package j6;

/** A client operation: 1 enables the network, 2 disables it, 3 deletes all field indexes. */
public class l_2 implements Runnable {
    private final o_2 client;
    private final int operation;

    public l_2(o_2 client, int operation) {
        this.client = client;
        this.operation = operation;
    }

    @Override
    public void run() {
        switch (operation) {
            case 1:
                client.networkEnabled = true;
                break;
            case 2:
                client.networkEnabled = false;
                break;
            case 3:
                client.a.indexedGroups.clear();
        }
    }
}
