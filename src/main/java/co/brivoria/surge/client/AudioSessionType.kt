/*
 * Lists the audio session types; PCMU is the only one.
 */
package co.brivoria.surge.client

enum class AudioSessionType {
    PCMU
}
