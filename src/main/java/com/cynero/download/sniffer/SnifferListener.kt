/*
 * Each constant's name is also stored as an album's type, as HomeItemFragment does in
 * showDownloads.
 */
package com.cynero.download.sniffer

// The kinds of media the sniffer tells apart by the server's Content-Type.
enum class SnifferListener {
    M3U8, MP4, FLV, MPEG
}
