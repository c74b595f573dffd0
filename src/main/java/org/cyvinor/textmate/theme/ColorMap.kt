/*
 * Maps color strings to numeric ids, either fixed from a list given at construction or growing as
 * new colors are asked for. getId uppercases each color before lookup. An open map hands out ids
 * counting up from 1 and keeps 0 for a null color, while a frozen map rejects unknown colors.
 * Equality and hashing use the toString text, so they depend on the flag, the counter and both
 * maps' entries in insertion order.
 */
package org.cyvinor.textmate.theme

import java.util.Locale

class ColorMap(
  _colorMap: Array<String>? = null,
) {

  /**
   * True exactly when a list was passed; getId then never adds entries.
   */
  private val isFrozen: Boolean;
  private var lastColorId: UInt;
  private val id2color: MutableMap<UInt, String>;
  private val color2id: MutableMap<String, UInt>;


  init {
    lastColorId = 0u
    id2color = LinkedHashMap()
    color2id = LinkedHashMap()

    if (_colorMap != null) {
      isFrozen = true
      // Ids are list positions, so ["#fff", "#000"] yields ids 0 and 1.
      for (i in _colorMap.indices) {
        color2id[_colorMap[i].uppercase(Locale.ROOT)] = i.toUInt()
        id2color[i.toUInt()] = _colorMap[i]
      }
    } else {
      isFrozen = false
    }
  }

  fun getId(color: String?) : UInt {
    if (color == null) {
      return 0u
    }
    // Lookups use the uppercased color, so "#abc" and "#ABC" share an id. A frozen map keys its
    // entries uppercased too, and keeps its id-to-color entries as given.
    val upperColor = color.uppercase(Locale.ROOT)
    val value: UInt? =  color2id[upperColor]
    if (value != null) {
      return value
    }
    if (isFrozen) {
      throw java.lang.IllegalArgumentException("Missing color in color map - $upperColor")
    }
    // Incremented before storing, so the first new color gets 1 and the second gets 2.
    lastColorId++;
    color2id[upperColor] = lastColorId;
    id2color[lastColorId] = upperColor;
    return lastColorId;
  }

  fun getIdToColor() = id2color
  override fun toString(): String {
    return "ColorMap(isFrozen=$isFrozen, lastColorId=$lastColorId, id2color=$id2color, color2id=$color2id)"
  }

  override fun equals(other: Any?): Boolean {
    if (other == null)
      return false
    if (other !is ColorMap)
      return false
    return this.toString().contentEquals(other.toString())
  }

  override fun hashCode(): Int = toString().hashCode()


}
