package geo;

public final class DistanceMath {
    
    public static final DistanceMath instance = new DistanceMath();
    
    private DistanceMath() {}
    
    /** 
     * Returns the central angle in radians calculated from the 
     * haversine of the central angle
     */
    public static final double haversineToAngle(double haversine) {
        // The input must lie in [0, 1], since outside that range the result is NaN. For example,
        // 0.5 gives 2·asin(√0.5) = π/2.
        double centralAngle = 2.0 * Math.asin(Math.sqrt(haversine));
        return centralAngle;
    }

    /** Returns the haversine from the given central angle in radians */
    private final double haversine(double centralAngle) {
        double sin = Math.sin(0.5*centralAngle);
        return sin*sin;
    }
    
    /**
     * Returns the haversine of the central angle between two points
     * (haversine formula). Coordinates are passed in radians.
     *     
     * @param phi_1 latitude of 1st point
     * @param phi_2 latitude of 2nd point
     * @param deltaLambda difference of the longitudes
     */
    public static final double centralAngle(double phi_1,
                                            double phi_2,
                                            double deltaLambda) {
        // This returns the haversine, not the angle. Pass it to haversineToAngle to get radians.
        return instance.haversine(phi_1-phi_2) + (instance.haversine(deltaLambda)*Math.cos(phi_1)*Math.cos(phi_2));
    }
     
    public static final float magnitude(final float x, final float y, final float z) {
        return (float) Math.sqrt(x*x + y*y + z*z);
    }
    
    /** Cut precision to two decimals. */
    public static final float roundTwoDecimals(final float d) {
        // The int cast truncates toward zero, so 1.239 gives 1.23 and -1.239 gives -1.23.
        return (int) (d * 100) / 100f;
    }
}
