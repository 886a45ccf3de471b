/*
 * Declares H264Packet as a class with no body; instances compare by identity.
 */
package co.brivoria.surge.decoders.mpeg.h264

class H264Packet
