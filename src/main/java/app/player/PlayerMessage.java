package app.player;

/** A message for a target, delivered on another thread; the sender can wait until it is processed. */
public class PlayerMessage {
    public final Target handlerTarget;
    public final int messageType;
    public final Object messagePayload;
    private boolean processed;
    private boolean delivered;

    public PlayerMessage(Target target, int type, Object payload) {
        this.handlerTarget = target;
        this.messageType = type;
        this.messagePayload = payload;
    }

    public synchronized void markProcessed(boolean isDelivered) {
        delivered |= isDelivered;
        processed = true;
        notifyAll();
    }

    /** Waits until the message is processed; true if it was delivered. */
    public synchronized boolean blockUntilDelivered() throws InterruptedException {
        while (!processed) wait();
        return delivered;
    }

    public interface Target {
        void handleMessage(int messageType, Object payload) throws ExoPlaybackException;
    }
}
