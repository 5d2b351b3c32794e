// Stand-in for the errors of the maker's subscriptions module, which no registry serves.
package ru.galrivio.iasubscriptions.api.model

sealed class IASubscriptionsException(override val message: String): Exception(message) {
    class AccountDisabled: IASubscriptionsException("Account disabled.")
}
