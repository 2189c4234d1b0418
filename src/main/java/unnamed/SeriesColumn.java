package unnamed;

/**
 * A series of a {@link MatrixViewer}: one column of its matrix, with the factor its values are
 * scaled by when it is shown beside other series, and its weight.
 */
public class SeriesColumn {
    private final String name;
    private final double scale;
    private final double weight;

    public SeriesColumn(String name, double scale, double weight) {
        this.name = name;
        this.scale = scale;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    /** The factor the series' values are multiplied by when several series are shown. */
    public double getScale() {
        return scale;
    }

    public double getWeight() {
        return weight;
    }
}
