package ru.galrivio.iatimezone.api

import android.content.Context
import android.location.Location
import ru.galrivio.iatimezone.impl.IATimeZoneImpl

interface IATimeZone {
    /**
     * Returns the tzid of the single zone containing the location; failure if the account is
     * disabled, no zone matches, or several do.
     */
    fun get(location: Location): Result<String>

    companion object {

        /**
         * Singleton initialization
         * @param applicationContext Application context, kept by the instance
         * @param apiKey Key passed on to the subscriptions module
         */
        fun initialize(applicationContext: Context, apiKey: String): IATimeZone = IATimeZoneImpl.initialize(applicationContext, apiKey)

        /**
         * Singleton instance accessor
         * @return IATimeZone instance if initialized, Error if not
         */
        fun getInstance(): IATimeZone = IATimeZoneImpl.getInstance()
    }
}
