package co.brivoria.surge.player

import java.util.Date

/**
 * Configuration object for initialising Surge RTSP Playback
 *
 */
class SurgeRtspPlaybackConfig private constructor() {

    /** The URL to which the Surge RTSP Player should connect.
     *
     */
    var url: String = ""
        private set

    /** The start time for the recording playback.
     *
     */
    var startTime: Date? = null

    /** The end time for the recording playback.
     *
     */
    var endTime: Date? = null

    /**
     * The username to authenticate with
     *
     */
    var username: String = ""
        private set

    /**
     * The password to authenticate with
     *
     */
    var password: String = ""
        private set

    /**
     * Whether or not to enable audio
     *
     */
    var isWithAudio: Boolean = false
        private set

    /**
     * Each builder wraps one config. build() returns that same instance, so later with-calls
     * change a config already handed out. No checks are made: url, username and password stay
     * empty unless set. Start and end time also remain publicly settable after build.
     */
    class Builder {
        private val config: SurgeRtspPlaybackConfig = SurgeRtspPlaybackConfig()

        fun withUrl(url: String): Builder {
            config.url = url
            return this
        }

        fun withStartTime(startTime: Date): Builder {
            config.startTime = startTime
            return this
        }

        fun withEndTime(endTime: Date): Builder {
            config.endTime = endTime
            return this
        }

        fun withUsername(username: String): Builder {
            config.username = username
            return this
        }

        fun withPassword(password: String): Builder {
            config.password = password
            return this
        }

        fun withAudio(withAudio: Boolean): Builder {
            config.isWithAudio = withAudio
            return this
        }

        /**
         * Builds the configuration for use when initialising Surge RTSP Playback
         *
         * @return The [SurgeRtspPlaybackConfig] object
         */
        fun build() = config
    }
}
