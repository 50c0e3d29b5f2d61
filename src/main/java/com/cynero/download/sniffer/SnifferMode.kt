/*
 * Declared in the order Sniffer, SnifferAndJs, SnifferAndAllJs, which gives ordinals 0, 1 and 2.
 */
package com.cynero.download.sniffer

// How a page is searched for media: requests alone, or requests and the page's scripts.
enum class SnifferMode {
    Sniffer, SnifferAndJs, SnifferAndAllJs
}
