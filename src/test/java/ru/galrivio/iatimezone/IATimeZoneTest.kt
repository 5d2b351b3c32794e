/*
 * Tests the IATimeZone singleton end to end under Robolectric, where each test relies on state
 * left by the ones before it. getInstance throws before initialize. Once initialized, get returns
 * a Result holding a zone id for known cities, or a typed failure for overlaps and open sea. After
 * the shared subscription flag turns false, get fails with AccountDisabled.
 */
package ru.galrivio.iatimezone

import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.galrivio.iasubscriptions.api.IASubscriptions
import ru.galrivio.iasubscriptions.api.model.IASubscriptionsException
import ru.galrivio.iatimezone.api.IATimeZone
import ru.galrivio.iatimezone.api.model.IATimeZoneException

// The singleton lives for the whole JVM: the tests run in name order.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class IATimeZoneTest {

    /**
     * Asks the already initialized instance, so this helper works only once b_ has run.
     */
    private fun get(lat: Double, lng: Double) = IATimeZone.getInstance().get(Location("test").apply {
        latitude = lat
        longitude = lng
    })

    @Test
    fun a_getInstanceBeforeInitializeIsAnError() {
        assertThrows(Error::class.java) { IATimeZone.getInstance() }
    }

    @Test
    fun b_initializeGivesTheInstance() {
        // Sets the shared flag that IASubscriptions.isEnabled returns, so the lookups in c_ and d_
        // see an enabled account.
        IASubscriptions.enabled.value = true
        val instance = IATimeZone.initialize(RuntimeEnvironment.getApplication(), "key")
        assertSame(instance, IATimeZone.getInstance())
    }

    @Test
    fun c_getFindsPolygonAndMultiPolygonZones() {
        assertEquals("Europe/Moscow", get(55.75, 37.62).getOrThrow())
        assertEquals("Europe/London", get(54.6, -5.93).getOrThrow())
    }

    @Test
    fun d_getFailsInOverlapAndAtSea() {
        assertTrue(get(40.0, 93.0).exceptionOrNull() is IATimeZoneException.MoreThanOneResult)
        assertTrue(get(45.0, -30.0).exceptionOrNull() is IATimeZoneException.TimeZoneNotFound)
    }

    @Test
    fun e_getAnswersAccountDisabledOnceTheSubscriptionEnds() {
        IASubscriptions.enabled.value = false
        val end = System.currentTimeMillis() + 5000
        // The disabled state may not show at once, so this polls every 10 ms for up to 5 seconds
        // before the final assertion.
        while (get(0.0, 0.0).exceptionOrNull() !is IASubscriptionsException.AccountDisabled && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
        assertTrue(get(0.0, 0.0).exceptionOrNull() is IASubscriptionsException.AccountDisabled)
    }
}
