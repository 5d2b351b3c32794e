/*
 * Two failure types returned inside a Result when a time zone lookup fails.
 */
package ru.galrivio.iatimezone.api.model

sealed class IATimeZoneException(override val message: String): Exception(message) {
    class TimeZoneNotFound: IATimeZoneException("Time zone not found.")
    class MoreThanOneResult: IATimeZoneException("More than one result.")
}
