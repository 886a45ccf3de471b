/*
 * Declares TransportChangeReason as an enum with no constants.
 */
package co.brivoria.surge.client

enum class TransportChangeReason
