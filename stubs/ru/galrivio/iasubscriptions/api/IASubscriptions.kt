// Stand-in for the maker's subscriptions module, which no registry serves. A billing stand-in:
// every account is unpaid; only a test's own call may set `enabled`.
package ru.galrivio.iasubscriptions.api

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

interface IASubscriptions {
    fun isEnabled(): Flow<Boolean>

    companion object {
        val enabled = MutableStateFlow(false)

        fun initialize(applicationContext: Context, apiKey: String): IASubscriptions = object : IASubscriptions {
            override fun isEnabled(): Flow<Boolean> = enabled
        }
    }
}
