package co.brivoria.surge.player

/**
 * bgra is null, with width and height 0, when the player is already closed.
 */
internal interface VideoFrameCallback {
    fun completed(bgra: ByteArray?, width: Int, height: Int)
}
