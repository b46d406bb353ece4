package remote;

import model.Version;
import mutation.MutationResult;
import proto.Timestamp;
import proto.WriteResult;

/** Turns wire values into model values. */
public final class RemoteSerializer {
    private RemoteSerializer() {
    }

    public static Version decodeVersion(Timestamp timestamp) {
        return timestamp == null ? Version.NONE : new Version(timestamp.seconds, timestamp.nanos);
    }

    /** A write with no update time of its own took effect at the commit time. */
    public static MutationResult decodeMutationResult(WriteResult result, Version commitVersion) {
        Version version = result.updateTime == null ? commitVersion : decodeVersion(result.updateTime);
        return new MutationResult(version, result.transformResults);
    }
}
