/*
 * Starts the library as an app would, using the apiKey system property, then prints what get
 * returns for each point in the location property.
 */
package ru.galrivio.iatimezone

import android.location.Location
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.galrivio.iatimezone.api.IATimeZone

// The library as an app starts it, Robolectric playing the app:
// mvn -q test -Dtest=Example -Dlocation="55.75,37.62;51.5,-0.12" -DapiKey=KEY
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        val timeZone = IATimeZone.initialize(RuntimeEnvironment.getApplication(), System.getProperty("apiKey", ""))
        for (point in System.getProperty("location", "").split(";").filter { it.isNotBlank() }) {
            // Each point is "lat,lng" in degrees: a non-number throws NumberFormatException, a
            // single value throws on the second component, and values past two are ignored.
            val (lat, lng) = point.split(",").map { it.trim().toDouble() }
            val location = Location("example").apply {
                latitude = lat
                longitude = lng
            }
            println("$point: ${timeZone.get(location)}")
        }
    }
}
