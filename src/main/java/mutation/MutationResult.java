package mutation;

import java.util.List;

import model.Version;

/** What the server reports for one write: the version it wrote, and the values of its field transforms. */
public class MutationResult {
    public final Version version;
    public final List<Object> transformResults;

    public MutationResult(Version version, List<Object> transformResults) {
        this.version = version;
        this.transformResults = transformResults;
    }
}
