// Stand-in for play-services-maps' LatLng, which no registry here serves: a point in degrees.
// android-maps-utils reads the two values as fields.
package com.google.android.gms.maps.model

/**
 * Unlike the real LatLng, no clamping or wrapping of degrees.
 */
class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
