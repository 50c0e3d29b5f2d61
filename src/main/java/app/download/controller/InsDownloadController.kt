package app.download.controller

import android.text.TextUtils
import app.instagram.parse.InstagramParser
import app.instagram.parse.IgDownloaderParser
import app.instagram.parse.PostMediaParser
import app.instagram.parse.ProfileMediaParser
import app.instagram.parse.StoryParser
import app.instagram.parse.SuperSaveParser
import app.instagram.parse.WatchStoriesParser
import app.text.StringDecoder
import app.util.DirectHttpManager
import app.util.ObjectCopier
import com.cynero.download.AdmApp
import com.cynero.download.bean.InsItem
import com.cynero.download.bean.InsOwner
import okhttp3.Call
import okhttp3.Response

object InsDownloadController {
  private val TAG = InsDownloadController::class.java.simpleName

  // read by the polling threads while the requests' callbacks set them
  @Volatile
  var items: List<InsItem>? = null

  @Volatile
  var sourceName = ""

  @Volatile
  var reelFeedLoading = false
  @Volatile
  var feedLoading = false
  @Volatile
  var tagFeedLoading = false
  @Volatile
  var highlightFeedLoading = false
  @Volatile
  var userProfileLoading = false
  @Volatile
  var ownerStoriesLoading = false

  var resultCallback: DownloadListener? = null

  private var currentOwner = InsOwner("", "", "", "", "")

  class ReelLoadThread : Thread() {
    var query = ""
    var cancelled = false

    // Polls until the profile and story loaders are done or items have arrived.
    override fun run() {
      super.run()
      while (!cancelled) {
        val stillLoading =
          userProfileLoading || ownerStoriesLoading
        if (!stillLoading) {
          cancelled = true
          AdmApp.instance.isDownloading = false
          resultCallback?.onError(query)
          continue
        }

        try {
          if (items != null) {
            AdmApp.instance.isDownloading = false
            resultCallback?.onItemsLoaded(ObjectCopier.copyList(items), query, sourceName)
            cancelled = true
          }
        } catch (e: Exception) {
          e.printStackTrace()
          AdmApp.instance.isDownloading = false
          resultCallback?.onError(query)
          cancelled = true
        }
      }
    }
  }

  class HighlightLoadThread : Thread() {
    var query = ""
    var cancelled = false

    // Polls until the four feed loaders are done or items have arrived; falls back to the reel chain.
    override fun run() {
      super.run()
      while (!cancelled) {
        val stillLoading =
          reelFeedLoading || feedLoading || tagFeedLoading || highlightFeedLoading
        if (!stillLoading) {
          cancelled = true
          startReelLoad(query)
          continue
        }

        try {
          if (items != null) {
            cancelled = true
            AdmApp.instance.isDownloading = false
            resultCallback?.onItemsLoaded(ObjectCopier.copyList(items), query, sourceName)
          }
        } catch (e: Exception) {
          e.printStackTrace()
          cancelled = true
          startReelLoad(query)
        }
      }
    }
  }

  // ===== loadUserProfile =====
  fun loadUserProfile(owner: InsOwner, query: String) {
    userProfileLoading = true
    val headers = HeaderParams.buildQuery(query)
    val body = HeaderParams.buildHeaders()

    DirectHttpManager.getInstance().post(
      HeaderParams.basePath,
      headers,
      body,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = IgDownloaderParser.parseDownloaderItems(bodyStr, query)
            if (items.isNotEmpty()) {
              sourceName = HeaderParams.simpleName

              if (!TextUtils.isEmpty(owner.profileUrl)) {
                for (item in items) {
                  item.profileUrl = owner.profileUrl
                  item.userName = owner.userName
                }
              }

              InsDownloadController.items = items
            } else {
              userProfileLoading = false
            }
          } else {
            userProfileLoading = false
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          userProfileLoading = false
        }
      }
    )
  }

  // ===== startHighlightLoad (2nd entry in chain) =====
  private fun startHighlightLoad(query: String) {
    val thread = HighlightLoadThread()
    thread.query = query

    val config = AdmApp.instance

    if (config.isReelFeedEnabled) {
      loadReelFeed(currentOwner, query)
    }
    if (config.isUserInfoEnabled) {
      loadUserInfo(currentOwner, query)
    }
    if (config.isTagFeedEnabled) {
      loadTagFeed(currentOwner, query)
    }
    if (config.isHighlightFeedEnabled) {
      loadHighlightFeed(currentOwner, query)
    }
    thread.start()
  }

  // ===== loadUserInfo =====
  private fun loadUserInfo(owner: InsOwner, query: String) {
    val config = AdmApp.instance
    val authToken = config.token

    if (TextUtils.isEmpty(authToken)) {
      loadUserInfoFallback(owner, query)
    } else {
      feedLoading = true
      val headers = DownloadParams.buildExtraParams(query, authToken, 0)
      val body = DownloadParams.buildParams(config.cookie, 0)

      DirectHttpManager.getInstance().post(
        DownloadParams.postUrl,
        headers,
        body,
        object : DirectHttpManager.ResultCallback {
          override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
            if (bodyStr != null) {
              val items = ProfileMediaParser.extractProfileItems(bodyStr, owner, query, "")
              if (items.isNotEmpty()) {
                sourceName = DownloadParams.simpleName
                InsDownloadController.items = items
              } else {
                feedLoading = false
              }
            } else {
              feedLoading = false
            }
          }

          override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
            feedLoading = false
          }
        }
      )
    }
  }

  // ===== loadHighlightFeed =====
  fun loadHighlightFeed(owner: InsOwner, query: String) {
    highlightFeedLoading = true
    val headers = PathParams.buildPathParams(owner.userName)

    DirectHttpManager.getInstance().get(
      PathParams.joinAltPath(owner.userName),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = WatchStoriesParser.parseStories(bodyStr, owner, query)
            if (items.isNotEmpty()) {
              sourceName = PathParams.className
              InsDownloadController.items = items
            } else {
              highlightFeedLoading = false
            }
          } else {
            highlightFeedLoading = false
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          highlightFeedLoading = false
        }
      }
    )
  }

  // ===== startReelLoad (3rd entry in chain) =====
  private fun startReelLoad(query: String) {
    val thread = ReelLoadThread()
    thread.query = query
    reelFeedLoading = false
    feedLoading = false
    tagFeedLoading = false
    highlightFeedLoading = false
    userProfileLoading = false
    ownerStoriesLoading = false
    currentOwner = InsOwner("", "", "", "", "")

    val config = AdmApp.instance

    if (config.isUserProfileEnabled) {
      loadUserProfile(currentOwner, query)
    }
    if (config.isOwnerStoriesEnabled) {
      loadOwnerStories(currentOwner, query)
    }
    thread.start()
  }

  // ===== loadOwnerStories =====
  fun loadOwnerStories(owner: InsOwner, query: String) {
    ownerStoriesLoading = true
    val headers = RegionKeys.buildHeaders(query)
    val body = RegionKeys.buildForm()

    DirectHttpManager.getInstance().post(
      RegionKeys.requestUrl,
      headers,
      body,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          val items = if (bodyStr != null) {
            PostMediaParser.extractItems(bodyStr, owner, query)
          } else null

          if (items.isNullOrEmpty()) {
            ownerStoriesLoading = false
            return
          }

          sourceName = RegionKeys.getClassName()
          InsDownloadController.items = items
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          ownerStoriesLoading = false
        }
      }
    )
  }

  // ===== loadReelFeed =====
  fun loadReelFeed(owner: InsOwner, query: String) {
    reelFeedLoading = true
    val headers = RegionHeaders.buildHeaders()

    DirectHttpManager.getInstance().get(
      RegionHeaders.buildUrl(owner.id),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = StoryParser.parseStories(bodyStr, owner, query)
            if (items.isNotEmpty()) {
              sourceName = RegionHeaders.getClassName()
              InsDownloadController.items = items
            } else {
              reelFeedLoading = false
            }
          } else {
            reelFeedLoading = false
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          reelFeedLoading = false
        }
      }
    )
  }

  // ===== loadTagFeed =====
  fun loadTagFeed(owner: InsOwner, query: String) {
    tagFeedLoading = true
    val headers = ResourceUrls.getUrlMap()

    DirectHttpManager.getInstance().get(
      ResourceUrls.resolvePrefix(owner.id),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = SuperSaveParser.parseSuperSaveItems(bodyStr, owner, query)
            if (items.isNotEmpty()) {
              sourceName = ResourceUrls.className
              InsDownloadController.items = items
            } else {
              tagFeedLoading = false
            }
          } else {
            tagFeedLoading = false
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          tagFeedLoading = false
        }
      }
    )
  }

  // ===== fetchOwnerItems =====
  fun fetchOwnerItems(owner: InsOwner, query: String) {
    val headers = WebUrlConfig.collectSessionCookies(true)

    DirectHttpManager.getInstance().get(
      WebUrlConfig.buildAssetUrl(owner.id),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          // Delivers the items directly; otherwise falls back to the highlight chain.
          val items = if (bodyStr != null) {
            InstagramParser.parseHighlightItems(bodyStr, query)
          } else null

          if (items != null && items.size > 0) {
            resultCallback?.onItemsLoaded(items, query, WebUrlConfig.className)
            AdmApp.instance.isDownloading = false
          } else {
            startHighlightLoad(query)
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          startHighlightLoad(query)
        }
      }
    )
  }

  // ===== loadUserInfoFallback =====
  fun loadUserInfoFallback(owner: InsOwner, query: String) {
    feedLoading = true
    val headers = DownloadParams.buildParams("", 0)

    DirectHttpManager.getInstance().get(
      DownloadParams.basePath,
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          run {
            if (response == null) return@run

            val cookies = response.headers(StringDecoder.decode("", ""))
            val cookieBuilder = StringBuilder()
            for (cookie in cookies) {
              val parts = cookie.split(StringDecoder.decode("", "")).toTypedArray()
              cookieBuilder.append(parts[0]).append(StringDecoder.decode("", ""))
            }
            AdmApp.instance.cookie = cookieBuilder.toString()

            if (bodyStr != null) {
              val token = ProfileMediaParser.extractToken(bodyStr)
              AdmApp.instance.token = token
            }

            val config = AdmApp.instance
            if (!TextUtils.isEmpty(config.cookie) &&
              !TextUtils.isEmpty(config.token)
            ) {
              loadUserInfo(owner, query)
            } else {
              feedLoading = false
            }
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          feedLoading = false
        }
      }
    )
  }

  // ===== resetState =====
  fun resetState() {
    reelFeedLoading = false
    feedLoading = false
    tagFeedLoading = false
    highlightFeedLoading = false
    userProfileLoading = false
    ownerStoriesLoading = false
    currentOwner = InsOwner("", "", "", "", "")
  }

  fun startLoad(owner: InsOwner, query: String, callback: DownloadListener) {
    resultCallback = callback
    sourceName = ""
    items = null
    resetState()
    currentOwner = owner

    // Start with the owner feed when a login user is set, otherwise with the highlight chain.
    if (AdmApp.instance.loginUser != null) {
      fetchCurrentOwnerFeed(query)
    } else {
      startHighlightLoad(query)
    }
  }

  // ===== fetchCurrentOwnerFeed =====
  fun fetchCurrentOwnerFeed(query: String) {
    fetchOwnerItems(currentOwner, query)
  }
}
