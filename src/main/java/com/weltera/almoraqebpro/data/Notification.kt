/*
 * One notification record; every field is nullable, so each needs a null check before use.
 */
package com.weltera.almoraqebpro.data

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the key _id into id through SerializedName, while the other fields map by their own
 * names.
 */
data class Notification(
    @SerializedName("_id")
    val id: String?,
    val type: String?,
    val message: String?,
    val audioUrl: String?,
    val priority: String?,
    val readAt: String?,
    val listenedAt: String?,
    val createdAt: String?
)
