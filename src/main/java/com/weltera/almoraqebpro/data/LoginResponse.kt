/*
 * Login result; message and employee are both nullable, so callers check them before use.
 */
package com.weltera.almoraqebpro.data

data class LoginResponse(
    val success: Boolean,
    val message: String?,
    val employee: Employee?
)
