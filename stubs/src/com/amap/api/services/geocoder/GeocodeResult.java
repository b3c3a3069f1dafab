// Stand-in for the AMap geocoding result (com.amap.api.services.geocoder.GeocodeResult); callers only use the
// type (forward geocoding is never asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
