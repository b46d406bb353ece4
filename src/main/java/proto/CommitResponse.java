package proto;

import java.util.List;

/** The server's answer to a commit: one result per write, in write order, and the commit time. */
public class CommitResponse {
    private final Timestamp commitTime;
    private final List<WriteResult> writeResults;

    public CommitResponse(Timestamp commitTime, List<WriteResult> writeResults) {
        this.commitTime = commitTime;
        this.writeResults = writeResults;
    }

    public Timestamp commitTime() {
        return commitTime;
    }

    public int writeResultCount() {
        return writeResults.size();
    }

    public WriteResult writeResult(int index) {
        return writeResults.get(index);
    }
}
