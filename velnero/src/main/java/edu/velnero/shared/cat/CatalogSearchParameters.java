package edu.velnero.shared.cat;

/**
 * What a catalog search asks for: stars between two radii, in arcminutes,
 * from the target, between two magnitudes, and at most a number of rows.
 */
public class CatalogSearchParameters {
    private double _minRadius;
    private double _maxRadius;
    private double _minMagnitude;
    private double _maxMagnitude;
    private int _maxRows;

    public CatalogSearchParameters(double minRadius, double maxRadius,
                                   double minMagnitude, double maxMagnitude, int maxRows) {
        _minRadius = minRadius;
        _maxRadius = maxRadius;
        _minMagnitude = minMagnitude;
        _maxMagnitude = maxMagnitude;
        _maxRows = maxRows;
    }

    public double getMinRadius() { return _minRadius; }
    public double getMaxRadius() { return _maxRadius; }
    public double getMinMagnitude() { return _minMagnitude; }
    public double getMaxMagnitude() { return _maxMagnitude; }
    public int getMaxRows() { return _maxRows; }
}
