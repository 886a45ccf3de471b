/*
 * Gets captured frame bytes; NativePlayerOwner passes null, 0, 0 once closed.
 */
package co.brivoria.surge.player

fun interface VideoFrameCallback {
    fun completed(bgra: ByteArray?, width: Int, height: Int)
}
