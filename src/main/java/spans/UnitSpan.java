package spans;

/** A span over text that is deleted whole, never in part. */
public class UnitSpan {
}
