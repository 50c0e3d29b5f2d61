/*
 * Gives three getters property syntax; the header is cast to a nullable map of nullable strings.
 */
package com.cynero.download.ui.pop.home

import com.cynero.download.bean.DownloadEntity

// The chosen link of an entity, read the way the download popups read it.
val DownloadEntity.downUrl get() = getDownUrl()
val DownloadEntity.quality get() = getQuality()
@Suppress("UNCHECKED_CAST")
val DownloadEntity.downHeader get() = getDownHeader() as HashMap<String?, String?>?
