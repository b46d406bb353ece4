package w8;

import java.util.Arrays;
import java.util.Collections;

import channel.Reply;

/** Answers a method call through the channel's reply: [result] on success, [code, message, details] on error, null when not implemented. */
public class j implements x8.q_2 {
    private final Reply reply;

    public j(Reply reply) {
        this.reply = reply;
    }

    @Override
    public void success(Object result) {
        reply.reply(Collections.singletonList(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(Arrays.asList(code, message, details));
    }

    @Override
    public void notImplemented() {
        reply.reply(null);
    }
}
