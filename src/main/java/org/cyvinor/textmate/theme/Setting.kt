/*
 * Holds a theme setting's optional font style and colors as raw strings.
 */
package org.cyvinor.textmate.theme

import kotlinx.serialization.Serializable

@Serializable
data class Setting(
    val fontStyle: String? = null,
    val foreground: String? = null,
    val background: String? = null,
) {
    /**
     * Matches on all three fields. Because hashCode is not overridden, the data class still
     * generates it from the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other !is Setting)
            return false
        return fontStyle == other.fontStyle && foreground == other.foreground && background == other.background
    }

    companion object {
    }
}
