/*
 * Turns a theme setting's scope into an array of scope strings, whether it arrives as one
 * comma-separated string or as a list. A RawValueDecoder's raw value is used directly. Any other
 * decoder is cast to JsonDecoder, and a non-array element is read as a string and split. Encoding
 * writes a single comma-joined string, matching the string descriptor.
 */
package org.cyvinor.textmate.theme

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

import org.cyvinor.textmate.RawValueDecoder

@OptIn(ExperimentalSerializationApi::class)
internal object ScopeArraySerializer : KSerializer<Array<String>> {

    override fun deserialize(decoder: Decoder): Array<String> {
        if (decoder is RawValueDecoder) {
            val value = decoder.decodeRawValue()
            if (value is String) {
                return splitScopes(value)
            }
            return value as Array<String>
        } else {
            decoder as JsonDecoder
            val jsonElement = decoder.decodeJsonElement()
            if (jsonElement !is JsonArray) {
                return splitScopes(jsonElement.jsonPrimitive.content)
            }
            // Each array element's content is taken as is, without splitting.
            return jsonElement.map { it.jsonPrimitive.content }.toTypedArray()
        }
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RawThemeSettingScope", PrimitiveKind.STRING)

    /**
     * Trims whitespace and drops one leading and one trailing comma before splitting, so " ,a,b, "
     * becomes ["a", "b"]. Inner spaces stay, so "a, b" gives ["a", " b"], and an empty string
     * gives [""].
     */
    private fun splitScopes(scopes: String): Array<String> {
        val sb = java.lang.StringBuilder(scopes.trim());
        if (sb.startsWith(',')) {
            sb.deleteCharAt(0);
        }
        if (sb.endsWith(',')) {
            sb.deleteCharAt(sb.length - 1);
        }
        return sb.split(',').toTypedArray();
    }

    override fun serialize(encoder: Encoder, value: Array<String>) {
        encoder.encodeString(value.joinToString(","))
    }
}
