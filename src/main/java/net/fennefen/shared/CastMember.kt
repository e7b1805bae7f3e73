/*
 * Holds one cast entry: a name, a character and a photo URL string.
 */
package net.fennefen.shared

data class CastMember(
    val name: String,
    val character: String,
    val photoUrl: String,
)
