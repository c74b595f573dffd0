/*
 * Declares an empty class with no members or behavior.
 */
package org.cyvinor.textmate.theme

class ThemePlaceholder {
}
