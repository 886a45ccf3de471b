/*
 * Declares RtspClient as a class with no body or members.
 */
package co.brivoria.surge.client

class RtspClient
