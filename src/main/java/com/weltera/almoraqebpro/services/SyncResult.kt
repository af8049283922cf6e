/*
 * Holds the accepted and rejected counts, and whether a retry is needed.
 */
package com.weltera.almoraqebpro.services

data class SyncResult(
    val syncedCount: Int,
    val rejectedCount: Int,
    val retryNeeded: Boolean
)
