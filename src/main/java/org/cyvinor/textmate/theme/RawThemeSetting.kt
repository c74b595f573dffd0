/*
 * Models one raw theme entry as read by kotlinx.serialization, with the scope decoded by
 * ScopeArraySerializer from either a list or a comma-separated string. equals and hashCode are
 * written by hand because data-class equality would compare the scope array by identity.
 */
package org.cyvinor.textmate.theme

import kotlinx.serialization.Serializable

@Serializable
data class RawThemeSetting(
    val name: String? = null,
    @Serializable(with = ScopeArraySerializer::class)
    val scope: Array<String>? = null,
    val settings: Setting? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RawThemeSetting

        if (name != other.name) return false
        // Compares array contents, and treats two null scopes as equal.
        if (!scope.contentEquals(other.scope)) return false
        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (scope?.contentHashCode() ?: 0)
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    companion object {
    }
}
