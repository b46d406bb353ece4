package channel;

import components.PendingResult;

/** The reply a call handler gets. */
public interface ResultSink extends PendingResult {
}
