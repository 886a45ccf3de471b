/*
 * Holds one segment's type, header length and payload, and leaves subclasses to decide whether it
 * is a parameter set.
 */
package co.brivoria.surge.decoders.mpeg

abstract class NaluSegment(
    open val type: NaluType
) {
    var magicHeaderLength = 0
    lateinit var payload: ByteArray

    /**
     * Throws if payload has not been assigned yet, and so does toString.
     */
    fun getPayloadLength() = payload.size

    abstract fun isParameterSet(): Boolean

    final override fun toString(): String {
        return "\n{\n" +
            "\ttype: \"$type\", \n" +
            "\tpayload length: \"${getPayloadLength()}\"}"
    }
}
