/*
 * Carries one parsed theme rule's scope, parent scopes, index, style byte and colors.
 */
package org.cyvinor.textmate.theme

data class ParsedThemeRule(
  val scope: String,
  val parentScopes: List<String>?,
  val index: Int,
  val fontStyle: Byte,
  val foreground: String?,
  val background: String?,
)
