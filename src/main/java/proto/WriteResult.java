package proto;

import java.util.List;

/** The server's answer to one write; updateTime is null when the write changed nothing (e.g. a delete). */
public class WriteResult {
    public final Timestamp updateTime;
    public final List<Object> transformResults;

    public WriteResult(Timestamp updateTime, List<Object> transformResults) {
        this.updateTime = updateTime;
        this.transformResults = transformResults;
    }
}
