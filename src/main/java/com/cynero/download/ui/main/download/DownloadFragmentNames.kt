package com.cynero.download.ui.main.download

// The names DownloadFragment and its helpers use for the helper classes written under other names
internal typealias ItemTaskListener = DownloadFragmentTaskHandler
internal typealias DownloadMoreListener = MoreActionHandler
internal typealias DeleteSubmitListener = DownloadFragmentConfirmListener
internal typealias LoadTaskObserver = DownloadFragmentNumberObserver1
internal typealias EditModeObserver = DownloadFragmentNumberObserver2
internal typealias QueryTaskObserver = DownloadFragmentNumberObserver3
