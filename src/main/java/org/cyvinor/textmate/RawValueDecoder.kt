package org.cyvinor.textmate

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/**
 * Decodes a tree of raw values, such as a property-list reader yields: a Map keyed by property
 * name for a class, and leaf values as they are. Keys the map lacks keep their defaults.
 */
@OptIn(ExperimentalSerializationApi::class)
class RawValueDecoder(private val value: Any?) : AbstractDecoder() {

    private var current: Any? = value
    private var index = 0

    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // A structure can only be decoded from a Map; any other value here throws
        // ClassCastException.
        val map = value as Map<*, *>
        while (index < descriptor.elementsCount) {
            // The index moves past every element it checks, so the next call resumes after the
            // element just returned, which is index - 1.
            val name = descriptor.getElementName(index++)
            if (map.containsKey(name)) {
                current = map[name]
                return index - 1
            }
        }
        return CompositeDecoder.DECODE_DONE
    }

    /**
     * Each nested structure gets a new decoder over the current value, with its own index starting
     * at zero.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = RawValueDecoder(current)

    /**
     * A null in the map decodes as null for a nullable element.
     */
    override fun decodeNotNullMark(): Boolean = current != null

    override fun decodeValue(): Any = current!!

    /**
     * Hands over the current value unchanged, for a serializer that reads it itself.
     */
    fun decodeRawValue(): Any? = current
}
