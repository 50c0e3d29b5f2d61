/*
 * Resolves a media URL into a list of InsItem by trying several request sources in a fixed chain,
 * and reports the outcome through resultCallback. startLoad resets the shared state. When a login
 * user exists it first asks fetchOwnerItems, and an empty or failed answer there moves on to
 * startHighlightLoad. That stage fires up to four enabled loaders plus a HighlightLoadThread that
 * polls their flags. If they yield nothing, the thread hands off to startReelLoad, whose
 * ReelLoadThread polls two more loaders and reports onError when both finish empty; loaders and
 * pollers share only the volatile items, sourceName and loading flags.
 */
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

  /**
   * Name of the source whose response filled items; it is passed along with the items to
   * onItemsLoaded and cleared by startLoad.
   */
  @Volatile
  var sourceName = ""

  /**
   * Each loader sets its own flag before sending and clears it only when it ends without items. On
   * success the flag stays true, so a poller still sees loading on that pass and then finds items
   * set.
   */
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

  /**
   * Receives every result of the chain; startLoad replaces it on each new load.
   */
  var resultCallback: DownloadListener? = null

  /**
   * Owner handed to the highlight-stage loaders; startReelLoad swaps it for an empty InsOwner
   * before the last stage runs.
   */
  private var currentOwner = InsOwner("", "", "", "", "")

  /**
   * Last-stage poller, started by startReelLoad only after loadUserProfile and loadOwnerStories
   * have set their flags.
   */
  class ReelLoadThread : Thread() {
    var url = ""
    var cancelled = false

    // Polls until the profile and story loaders are done or items have arrived.
    override fun run() {
      super.run()
      // Each pass checks the flags first and items second; setting cancelled before continue is
      // what ends the loop.
      while (!cancelled) {
        val stillLoading =
          userProfileLoading || ownerStoriesLoading
        // Both flags false means both loaders finished empty or were disabled, and since this is
        // the last stage it reports onError. Example: with isUserProfileEnabled and
        // isOwnerStoriesEnabled both off, the very first pass ends here.
        if (!stillLoading) {
          cancelled = true
          AdmApp.instance.isDownloading = false
          resultCallback?.onError(url)
          continue
        }

        try {
          if (items != null) {
            AdmApp.instance.isDownloading = false
            resultCallback?.onItemsLoaded(ObjectCopier.copyList(items), url, sourceName)
            cancelled = true
          }
        } catch (e: Exception) {
          e.printStackTrace()
          AdmApp.instance.isDownloading = false
          resultCallback?.onError(url)
          cancelled = true
        }
      }
    }
  }

  /**
   * Second-stage poller; unlike ReelLoadThread it never reports onError itself but moves on to
   * startReelLoad.
   */
  class HighlightLoadThread : Thread() {
    var url = ""
    var cancelled = false

    // Polls until the four feed loaders are done or items have arrived; falls back to the reel chain.
    override fun run() {
      super.run()
      while (!cancelled) {
        val stillLoading =
          reelFeedLoading || feedLoading || tagFeedLoading || highlightFeedLoading
        // All four flags false means every enabled loader finished empty, or none was enabled, so
        // the reel stage is tried next.
        if (!stillLoading) {
          cancelled = true
          startReelLoad(url)
          continue
        }

        try {
          if (items != null) {
            cancelled = true
            AdmApp.instance.isDownloading = false
            resultCallback?.onItemsLoaded(ObjectCopier.copyList(items), url, sourceName)
          }
        } catch (e: Exception) {
          // A failure while delivering is handled like an empty round and also moves on to the
          // reel stage.
          e.printStackTrace()
          cancelled = true
          startReelLoad(url)
        }
      }
    }
  }

  // ===== loadUserProfile =====
  fun loadUserProfile(owner: InsOwner, url: String) {
    // Set before the request so ReelLoadThread, started after this call returns, sees this loader
    // as busy.
    userProfileLoading = true
    val headers = HeaderParams.buildQuery(url)
    val body = HeaderParams.buildHeaders()

    DirectHttpManager.getInstance().post(
      HeaderParams.basePath,
      headers,
      body,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = IgDownloaderParser.parseDownloaderItems(bodyStr, url)
            if (items.isNotEmpty()) {
              sourceName = HeaderParams.simpleName

              // Items keep their parsed owner fields unless the owner carries a non-empty
              // profileUrl, in which case profileUrl and userName are copied onto every item.
              if (!TextUtils.isEmpty(owner.profileUrl)) {
                for (item in items) {
                  item.profileUrl = owner.profileUrl
                  item.userName = owner.userName
                }
              }

              // Publishing items while userProfileLoading stays true lets ReelLoadThread deliver
              // them.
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
  private fun startHighlightLoad(url: String) {
    val thread = HighlightLoadThread()
    thread.url = url

    val config = AdmApp.instance

    // Each loader runs only if its AdmApp switch is on; with all four off, the thread falls
    // straight through to startReelLoad.
    if (config.isReelFeedEnabled) {
      loadReelFeed(currentOwner, url)
    }
    if (config.isUserInfoEnabled) {
      loadUserInfo(currentOwner, url)
    }
    if (config.isTagFeedEnabled) {
      loadTagFeed(currentOwner, url)
    }
    if (config.isHighlightFeedEnabled) {
      loadHighlightFeed(currentOwner, url)
    }
    // Started only after every enabled loader has set its flag, so the first check cannot mistake
    // loaders that have not started yet for finished ones.
    thread.start()
  }

  // ===== loadUserInfo =====
  private fun loadUserInfo(owner: InsOwner, url: String) {
    val config = AdmApp.instance
    val authToken = config.token

    // Without a stored token it first runs loadUserInfoFallback to obtain a cookie and token, and
    // that method calls back into this one.
    if (TextUtils.isEmpty(authToken)) {
      loadUserInfoFallback(owner, url)
    } else {
      // The fallback raises feedLoading too, so the flag stays true across the token fetch and the
      // retry.
      feedLoading = true
      val headers = DownloadParams.buildExtraParams(url, authToken, 0)
      val body = DownloadParams.buildParams(config.cookie, 0)

      DirectHttpManager.getInstance().post(
        DownloadParams.postUrl,
        headers,
        body,
        object : DirectHttpManager.ResultCallback {
          override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
            if (bodyStr != null) {
              val items = ProfileMediaParser.extractProfileItems(bodyStr, owner, url, "")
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
  fun loadHighlightFeed(owner: InsOwner, url: String) {
    highlightFeedLoading = true
    val headers = PathParams.buildPathParams(owner.userName)

    // The request path is built from owner.userName, while the reel and tag loaders use owner.id.
    DirectHttpManager.getInstance().get(
      PathParams.joinAltPath(owner.userName),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = WatchStoriesParser.parseStories(bodyStr, owner, url)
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
  private fun startReelLoad(url: String) {
    val thread = ReelLoadThread()
    thread.url = url
    // All six flags are cleared so leftover highlight-stage flags cannot keep the new poller
    // waiting; it only tracks the two loaders below.
    reelFeedLoading = false
    feedLoading = false
    tagFeedLoading = false
    highlightFeedLoading = false
    userProfileLoading = false
    ownerStoriesLoading = false
    // Loaders in this stage get an empty owner instead of the one passed to startLoad.
    currentOwner = InsOwner("", "", "", "", "")

    val config = AdmApp.instance

    if (config.isUserProfileEnabled) {
      loadUserProfile(currentOwner, url)
    }
    if (config.isOwnerStoriesEnabled) {
      loadOwnerStories(currentOwner, url)
    }
    // Started last for the same reason as in startHighlightLoad.
    thread.start()
  }

  // ===== loadOwnerStories =====
  fun loadOwnerStories(owner: InsOwner, url: String) {
    ownerStoriesLoading = true
    val headers = RegionKeys.buildHeaders(url)
    val body = RegionKeys.buildForm()

    DirectHttpManager.getInstance().post(
      RegionKeys.requestUrl,
      headers,
      body,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          val items = if (bodyStr != null) {
            PostMediaParser.extractItems(bodyStr, owner, url)
          } else null

          // A null body and an empty parse both end here and clear the flag.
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
  fun loadReelFeed(owner: InsOwner, url: String) {
    reelFeedLoading = true
    val headers = RegionHeaders.buildHeaders()

    // The URL is built from owner.id, so with the empty owner of the reel stage it gets an empty
    // id.
    DirectHttpManager.getInstance().get(
      RegionHeaders.buildUrl(owner.id),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = StoryParser.parseStories(bodyStr, owner, url)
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
  fun loadTagFeed(owner: InsOwner, url: String) {
    tagFeedLoading = true
    val headers = ResourceUrls.getUrlMap()

    // Same pattern as loadReelFeed: the URL is built from owner.id, and the flag is cleared only
    // on an empty result or a failure.
    DirectHttpManager.getInstance().get(
      ResourceUrls.resolvePrefix(owner.id),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          if (bodyStr != null) {
            val items = SuperSaveParser.parseSuperSaveItems(bodyStr, owner, url)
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
  fun fetchOwnerItems(owner: InsOwner, url: String) {
    // Unlike the other loaders this one sets no flag, writes no shared items and has no poller; it
    // calls the listener itself.
    val headers = WebUrlConfig.collectSessionCookies(true)

    DirectHttpManager.getInstance().get(
      WebUrlConfig.buildAssetUrl(owner.id),
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          // Delivers the items directly; otherwise falls back to the highlight chain.
          val items = if (bodyStr != null) {
            InstagramParser.parseHighlightItems(bodyStr, url)
          } else null

          // A missing or empty result, like a failed request, starts the highlight stage with the
          // same url.
          if (items != null && items.size > 0) {
            resultCallback?.onItemsLoaded(items, url, WebUrlConfig.className)
            // isDownloading is cleared only after the listener has returned.
            AdmApp.instance.isDownloading = false
          } else {
            startHighlightLoad(url)
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          startHighlightLoad(url)
        }
      }
    )
  }

  // ===== loadUserInfoFallback =====
  fun loadUserInfoFallback(owner: InsOwner, url: String) {
    // Raised here as well because this method can be the first one reached from loadUserInfo.
    feedLoading = true
    val headers = DownloadParams.buildParams("", 0)

    DirectHttpManager.getInstance().get(
      DownloadParams.basePath,
      headers,
      object : DirectHttpManager.ResultCallback {
        override fun onSuccess(call: Call?, response: Response?, bodyStr: String?) {
          run {
            // return@run leaves only this block, so with no response neither cookie nor token is
            // stored.
            if (response == null) return@run

            // Collects every header with the decoded name, keeps the first piece of each value
            // split on a decoded separator, and joins the pieces with a decoded suffix into one
            // cookie string.
            val cookies = response.headers(StringDecoder.decode("", ""))
            val cookieBuilder = StringBuilder()
            for (cookie in cookies) {
              val parts = cookie.split(StringDecoder.decode("", "")).toTypedArray()
              cookieBuilder.append(parts[0]).append(StringDecoder.decode("", ""))
            }
            // The cookie is overwritten even when no header matched, which leaves an empty string.
            AdmApp.instance.cookie = cookieBuilder.toString()

            if (bodyStr != null) {
              val token = ProfileMediaParser.extractToken(bodyStr)
              AdmApp.instance.token = token
            }

            val config = AdmApp.instance
            // The retry runs only when both values are now non-empty. Because the token is
            // non-empty, loadUserInfo takes its POST path and cannot loop back here.
            if (!TextUtils.isEmpty(config.cookie) &&
              !TextUtils.isEmpty(config.token)
            ) {
              loadUserInfo(owner, url)
            } else {
              feedLoading = false
            }
          }
        }

        override fun onFailure(call: Call?, exception: Exception?, response: Response?) {
          // A failed request ends this loader with no retry.
          feedLoading = false
        }
      }
    )
  }

  // ===== resetState =====
  fun resetState() {
    // Leaves items, sourceName and resultCallback as they are; startLoad clears those itself.
    reelFeedLoading = false
    feedLoading = false
    tagFeedLoading = false
    highlightFeedLoading = false
    userProfileLoading = false
    ownerStoriesLoading = false
    currentOwner = InsOwner("", "", "", "", "")
  }

  fun startLoad(owner: InsOwner, url: String, callback: DownloadListener) {
    // Listener, sourceName and items are replaced before any request starts, so pollers of this
    // load begin from null items.
    resultCallback = callback
    sourceName = ""
    items = null
    resetState()
    // Assigned after resetState, which would otherwise blank it again.
    currentOwner = owner

    // Start with the owner feed when a login user is set, otherwise with the highlight chain.
    if (AdmApp.instance.loginUser != null) {
      // This path reaches the highlight stage only if fetchOwnerItems finds nothing or fails.
      fetchCurrentOwnerFeed(url)
    } else {
      startHighlightLoad(url)
    }
  }

  // ===== fetchCurrentOwnerFeed =====
  fun fetchCurrentOwnerFeed(url: String) {
    // Uses currentOwner, so startLoad must set it before calling this.
    fetchOwnerItems(currentOwner, url)
  }
}
