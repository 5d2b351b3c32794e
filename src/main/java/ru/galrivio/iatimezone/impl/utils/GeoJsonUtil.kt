/*
 * Tests whether a device location lies inside a GeoJSON polygon or multipolygon, using the Maps
 * utility point-in-polygon check on each outer boundary; any other geometry type counts as not
 * containing it.
 */
package ru.galrivio.iatimezone.impl.utils

import android.location.Location

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.google.maps.android.data.Geometry
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonPolygon

// Only outer boundaries are tested; polygon holes are ignored.
internal fun checkGeometry(
    geometry: Geometry<*>,
    location: Location,
): Boolean =
    if (geometry is GeoJsonPolygon) {
        containsLocation(location, geometry.outerBoundaryCoordinates)
    } else if (geometry is GeoJsonMultiPolygon) {
        // A multipolygon matches as soon as one of its polygons contains the point, and an empty
        // polygon list gives false.
        geometry.polygons.any {
            containsLocation(location, it.outerBoundaryCoordinates)
        }
    } else {
        false
    }


private fun containsLocation(location: Location, coordinates: List<LatLng>): Boolean {
    // Passing false treats edges between vertices as rhumb lines rather than geodesics.
    return PolyUtil.containsLocation(location.latitude, location.longitude, coordinates, false)
}
