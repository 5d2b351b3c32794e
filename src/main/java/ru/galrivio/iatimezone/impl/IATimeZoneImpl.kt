/*
 * Resolves a Location to a time zone id by testing it against the GeoJSON features parsed from a
 * zlib-compressed asset. One instance is built by the first initialize call and returned by
 * getInstance afterwards. Construction starts loading the features on an IO coroutine scope and
 * keeps the authorized flag updated from the subscription flow. Each get checks that flag, then
 * filters the features by geometry.
 */
package ru.galrivio.iatimezone.impl

import android.content.Context
import android.location.Location
import com.google.maps.android.data.geojson.GeoJsonFeature
import com.google.maps.android.data.geojson.GeoJsonParser
import java.util.zip.Inflater
import java.util.zip.InflaterInputStream
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import ru.galrivio.iasubscriptions.api.IASubscriptions
import ru.galrivio.iasubscriptions.api.model.IASubscriptionsException
import ru.galrivio.iatimezone.api.IATimeZone
import ru.galrivio.iatimezone.api.model.IATimeZoneException
import ru.galrivio.iatimezone.impl.utils.checkGeometry

internal class IATimeZoneImpl private constructor(
    private val applicationContext: Context,
    private val coroutineScope: CoroutineScope,
    private val iaSubscriptions: IASubscriptions
): IATimeZone {

    private val handler = CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
    /**
     * Starts true, so lookups are allowed until the subscription flow emits false.
     */
    private var authorized = true

    /**
     * Parsed once, on first access from either the background coroutine in init or a get call,
     * whichever comes first. A failed read or parse leaves an empty list, so every later lookup
     * fails as not found.
     */
    private val features: ArrayList<GeoJsonFeature> by lazy {
        try {
            val json = applicationContext.assets.open("timezones.zlib").use { stream ->
                InflaterInputStream(stream, Inflater()).bufferedReader().use { it.readText() }
            }
            GeoJsonParser(JSONObject(json)).features
        } catch (e: Throwable) {
            e.printStackTrace()
            ArrayList()
        }
    }

    init {
        // Load the time zone data in the background
        coroutineScope.launch(handler) {
            features
        }
        iaSubscriptions.isEnabled()
            .onEach { authorized = it }
            .launchIn(coroutineScope)
    }

    override fun get(location: Location): Result<String> {
        if (!authorized) return Result.failure(IASubscriptionsException.AccountDisabled())
        return try {
            val result = features.filter {
                checkGeometry(it.geometry, location)
            }
            // An empty match list makes first() throw, and the catch below turns that into
            // TimeZoneNotFound.
            if (result.size > 1) {
                Result.failure(IATimeZoneException.MoreThanOneResult())
            } else {
                Result.success(
                    result.first().getProperty("tzid")
                )
            }
        } catch (t: Throwable) {
            Result.failure(IATimeZoneException.TimeZoneNotFound())
        }
    }

    companion object {
        @Volatile
        private var instance: IATimeZoneImpl? = null

        fun initialize(applicationContext: Context, apiKey: String): IATimeZoneImpl {
            // The second null check inside synchronized stops two threads from both building an
            // instance. Later calls ignore their arguments and return the existing one.
            return instance ?: synchronized(this) {
                instance ?: IATimeZoneImpl(
                    applicationContext = applicationContext,
                    coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
                    iaSubscriptions = IASubscriptions.initialize(applicationContext, apiKey),
                ).also { instance = it }
            }
        }

        fun getInstance(): IATimeZoneImpl = instance ?: throw Error("IATimeZone Singleton is not initialized. Call initialize first.")
    }
}
