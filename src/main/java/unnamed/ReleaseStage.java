package unnamed;

/** The stage of a release; {@link VersionSpec} compares stages by this order. */
public enum ReleaseStage {
    ALPHA, BETA, RC, FINAL
}
