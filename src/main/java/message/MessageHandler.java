package message;

import channel.Reply;

/** Handles one message of a platform channel and answers through reply. */
public interface MessageHandler {
    void onMessage(Object message, Reply reply);
}
