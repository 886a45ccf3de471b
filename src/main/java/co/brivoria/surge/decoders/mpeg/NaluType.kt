/*
 * Declares NaluType as an enum with no constants.
 */
package co.brivoria.surge.decoders.mpeg

enum class NaluType
