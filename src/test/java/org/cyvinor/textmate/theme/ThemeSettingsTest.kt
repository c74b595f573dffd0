/*
 * Checks that theme settings decode alike from JSON and from raw maps, that a JSON round trip
 * keeps a setting, how scope strings split, and how ColorMap hands out ids when growing or fixed.
 * Each test builds its own inputs, so no state is shared.
 */
package org.cyvinor.textmate.theme

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.cyvinor.textmate.RawValueDecoder

class ThemeSettingsTest {

    private fun decodeJson(json: String) = Json.decodeFromString(ListSerializer(RawThemeSetting.serializer()), json)

    /**
     * Feeds a map straight to the serializer, the path a property-list reader's tree takes.
     */
    private fun decodeRaw(map: Map<String, Any?>) = RawThemeSetting.serializer().deserialize(RawValueDecoder(map))

    @Test
    fun decodesSettingsFromJson() {
        // The scope " a,b, " is expected back as exactly a and b, and the third entry's missing
        // settings stays null.
        val settings = decodeJson(
            """[{"name":"Comment","scope":" a,b, ","settings":{"fontStyle":"italic","foreground":"#6A9955"}},
               {"scope":["c","d"],"settings":{"background":"#1E1E1E"}},
               {"name":"Plain","scope":"e"}]"""
        )
        assertEquals(
            listOf(
                RawThemeSetting("Comment", arrayOf("a", "b"), Setting("italic", "#6A9955")),
                RawThemeSetting(null, arrayOf("c", "d"), Setting(background = "#1E1E1E")),
                RawThemeSetting("Plain", arrayOf("e")),
            ),
            settings,
        )
    }

    @Test
    fun decodesSettingsFromRawValues() {
        val colors = mapOf("foreground" to "#FFFFFF", "fontStyle" to "bold")
        assertEquals(
            RawThemeSetting("String", arrayOf("a", "b"), Setting("bold", "#FFFFFF")),
            decodeRaw(mapOf("name" to "String", "scope" to "a,b", "settings" to colors)),
        )
        // Scope may arrive as an array, and absent keys keep their null defaults.
        val fromArray = decodeRaw(mapOf("scope" to arrayOf("c", "d")))
        assertContentEquals(arrayOf("c", "d"), fromArray.scope)
        assertNull(fromArray.name)
        assertNull(fromArray.settings)
    }

    @Test
    fun encodedSettingDecodesBackEqual() {
        val setting = RawThemeSetting("Keyword", arrayOf("keyword", "storage"), Setting(foreground = "#569CD6"))
        val json = Json.encodeToString(RawThemeSetting.serializer(), setting)
        assertEquals(setting, Json.decodeFromString(RawThemeSetting.serializer(), json))
    }

    @Test
    fun scopeStringsSplitOnCommasWithoutTrimmingParts() {
        // The space in " b" is kept, and an empty string yields one empty scope.
        assertContentEquals(arrayOf("a", " b"), decodeJson("""[{"scope":"a, b"}]""")[0].scope)
        assertContentEquals(arrayOf(""), decodeJson("""[{"scope":""}]""")[0].scope)
    }

    @Test
    fun growingColorMapGivesIdsFromOneIgnoringCase() {
        val colorMap = ColorMap()
        // Null maps to 0, so real colors start at 1.
        assertEquals(0u, colorMap.getId(null))
        assertEquals(1u, colorMap.getId("#abc"))
        assertEquals(1u, colorMap.getId("#ABC"))
        assertEquals(2u, colorMap.getId("#123456"))
        // The table holds #ABC even though #abc came first.
        assertEquals(mapOf(1u to "#ABC", 2u to "#123456"), colorMap.getIdToColor())
    }

    @Test
    fun frozenColorMapUsesIndicesAndRejectsUnknownColors() {
        // Ids are the array indices from 0, and an unlisted color throws instead of being added.
        val colorMap = ColorMap(arrayOf("#000000", "#FFFFFF"))
        assertEquals(0u, colorMap.getId("#000000"))
        assertEquals(1u, colorMap.getId("#ffffff"))
        assertFailsWith<IllegalArgumentException> { colorMap.getId("#FF0000") }
        assertEquals(0u, ColorMap(arrayOf("#abcdef")).getId("#abcdef"))
    }

    @Test
    fun settingsWithEqualContentsAreEqualAndHashAlike() {
        val first = RawThemeSetting("a", arrayOf("x", "y"), Setting("bold", "#FFF"))
        val second = RawThemeSetting("a", arrayOf("x", "y"), Setting("bold", "#FFF"))
        // The scope arrays are distinct instances, so this needs content-based equals and
        // hashCode.
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
    }
}
