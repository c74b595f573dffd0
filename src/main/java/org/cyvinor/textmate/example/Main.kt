package org.cyvinor.textmate.example

import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.cyvinor.textmate.theme.ColorMap
import org.cyvinor.textmate.theme.RawThemeSetting

/**
 * Decodes the theme settings in the JSON file named by the one argument and prints each one's
 * name, scopes and the ids of its foreground and background, then the id-to-color table.
 */
fun main(args: Array<String>) {
    // Exactly one argument, the JSON file path, is expected; without it args[0] throws.
    val settings = Json.decodeFromString(ListSerializer(RawThemeSetting.serializer()), File(args[0]).readText())
    val colorMap = ColorMap()
    for (setting in settings) {
        // A missing color gets id 0. Other colors get ids from 1 in first-seen order, ignoring
        // case.
        val foreground = colorMap.getId(setting.settings?.foreground)
        val background = colorMap.getId(setting.settings?.background)
        println("${setting.name}: ${setting.scope?.toList()} foreground=$foreground background=$background")
    }
    println(colorMap.getIdToColor())
}
