package co.brivoria.surge.player

/**
 * Called synchronously by PlaybackEventSource for every event it forwards.
 */
internal interface PlaybackListener {
    fun onPlaybackEvent(event: PlaybackEvent)
}
