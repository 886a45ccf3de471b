/*
 * Declares VideoSessionType as a class with no body or members.
 */
package co.brivoria.surge.client

class VideoSessionType
