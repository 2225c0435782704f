// Stand-in for the geohash library the SDK imports (package `geohash`, not served by any registry here):
// encodes a latitude/longitude pair as a standard base-32 geohash of the given number of characters.
package geohash;

public class BasicLocationGeohash {

    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    private final String hash;

    public BasicLocationGeohash(double latitude, double longitude, int precision) {
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        StringBuilder out = new StringBuilder(precision);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (out.length() < precision) {
            double[] range = even ? lon : lat;
            double value = even ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                out.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        hash = out.toString();
    }

    @Override
    public String toString() {
        return hash;
    }
}
