/*
 * Keeps the app's rule set and update state for the main screen. Rules are read from a JSON file
 * in the external cache directory, or taken from bundled content when that file is missing, and
 * stored in AdmApp.instance.adRules. checkRuleVersion then fetches a remote response whose first
 * 16 characters are an AES key for the rest, and calls downloadRules when the decrypted version
 * number is higher than the cached file's. RuleSaveSubscriber decrypts the downloaded rules the
 * same way, replaces adRules and rewrites a cache file, while fetchUpdateInfo and
 * clearExpiredFlags handle release updates and stored MMKV flags.
 */
package com.cynero.download.ui.main

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cynero.base.base.BaseViewModel
import com.cynero.download.AdmApp
import com.cynero.download.bean.api.AdConfig
import com.cynero.download.bean.api.AllRuleBean
import com.cynero.download.bean.api.IndexBean
import com.cynero.download.bean.api.UpdateBean
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import app.text.RequestHeaders
import app.text.StringDecoder
import app.crypto.AesDecrypter
import http.HttpClient
import java.io.File
import com.alibaba.fastjson.JSON
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.remoteapi.ApiClient
import rules.DefaultRules
import transformer.SchedulerTransformer
import io.reactivex.rxjava3.schedulers.Schedulers
import app.subscriber.DeferredSubscriber
import app.util.DateUtils

class MainViewModel : BaseViewModel() {
    /**
     * Holds the newer release reported by fetchUpdateInfo, or null when there is none or the check
     * failed; it is assigned through value, which LiveData requires on the main thread.
     */
    val updateData = MutableLiveData<UpdateBean?>()

    val adConfigData = MutableLiveData<AdConfig?>()

    /**
     * 第一步：先加载本地磁盘规则
     */
    fun loadLocalRules() {
        // Any exception from reading, parsing or writing is printed and swallowed, so adRules
        // keeps its previous value if the failure happens before the assignment.
        try {
            val file = File(
                AdmApp.instance.externalCacheDir,
                StringDecoder.decode(
                    "",
                    ""
                )
            )
            val allRuleBean: AllRuleBean
            // A cached copy on disk takes precedence over the bundled defaults.
            if (FileUtils.isFileExists(file)) {
                StringDecoder.decode(
                    "",
                    ""
                )
                StringDecoder.decode(
                    "",
                    ""
                )
                // fastjson maps the whole file text onto AllRuleBean; malformed content throws and
                // ends in the catch below.
                allRuleBean = JSON.parseObject(
                    FileIOUtils.readFile2String(
                        file
                    ), AllRuleBean::class.java
                )
                // Rules are published app-wide before the remote version check, so they are in use
                // even if that check fails.
                AdmApp.instance.adRules = allRuleBean

                //检查规则版本信息更新
                checkRuleVersion()
            } else {
                StringDecoder.decode(
                    "",
                    ""
                )
                StringDecoder.decode(
                    "",
                    ""
                )
                // Seeds the cache file with DefaultRules.content so later launches take the branch
                // above; the rules used right now come from an asset parsed next.
                FileIOUtils.writeFileFromString(
                    file,
                    DefaultRules.content
                )
                allRuleBean = JSON.parseObject(
                    ResourceUtils.readAssets2String(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    ),
                    AllRuleBean::class.java
                )
                AdmApp.instance.adRules = allRuleBean

                //检查规则版本信息更新
                checkRuleVersion()
            }

        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    /**
     * Fetches the remote rule version on an IO thread and handles it on the main thread. A
     * download starts only when the remote number is greater than the version in the cached file;
     * errors and empty responses are ignored, so the cached rules stay in use.
     */
    fun checkRuleVersion() {
        HttpClient.getInstance()
            .baseUrl(StringDecoder.decode("", ""))
            .get(
                StringDecoder.decode("", ""),
                RequestHeaders.buildHeaders()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DeferredSubscriber<String>() {
                @SuppressLint("SimpleDateFormat")
                override fun onNext(s: String?) {
                    try {
                        if (s != null && !TextUtils.isEmpty(s)) {
                            // Layout of the response: the first 16 characters are the AES key and
                            // the remaining characters are the ciphertext. A body shorter than 16
                            // characters makes substring throw, which the outer catch absorbs.
                            val length = s.length
                            //16位密钥
                            val keyString = s.substring(0, 16)
                            //内容信息
                            val valueString = s.substring(16, length)
                            // Starts empty; if decryption fails it stays empty, toLong below
                            // throws, and no download happens.
                            var version: String? = ""
                            try {
                                version = AesDecrypter.decrypt(
                                    valueString,
                                    keyString
                                ).toString()

                                // Removes every occurrence of a decoded substring from the
                                // decrypted text before it is parsed as a number below.
                                version = version.replace(
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    ), ""
                                )
                            } catch (ignore: Exception) {
                                ignore.printStackTrace()
                            }

                            val file: File = File(
                                AdmApp.instance.externalCacheDir,
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            )
                            // Without a cached file there is nothing to compare against, so no
                            // download starts from here.
                            if (FileUtils.isFileExists(file)) {
                                val json =
                                    FileIOUtils.readFile2String(
                                        file
                                    )
                                val allRuleBean =
                                    JSON.parseObject(
                                        json,
                                        AllRuleBean::class.java
                                    )
                                StringDecoder.decode(
                                    "",
                                    ""
                                )

                                val curVersion =
                                    StringDecoder.decode(
                                        "",
                                        ""
                                    ) + version + StringDecoder.decode("", "") + allRuleBean.version
                                // The comparison is numeric, so a cached "9" against a remote "10"
                                // triggers a download where string order would not; non-numeric
                                // values throw and skip it.
                                if (allRuleBean.version.toLong() < version!!.toLong()) {
                                    //远端规则版本更新时下载规则文件
                                    downloadRules()
                                }
                            }
                        }
                    } catch (ignore: Exception) {
                        ignore.printStackTrace()
                    }
                }

                override fun onComplete() {
                }

                // Network errors are dropped and the current rules stay in place.
                override fun onError(t: Throwable?) {
                }
            })
    }

    /**
     * 获取更新信息
     */
    fun fetchUpdateInfo() {
        // Asks the server about the installed version code and posts bean.data only when its
        // versioncode is higher, otherwise null. Example: installed 12 and server 13 posts the
        // bean; server 12 posts null.
        HttpClient.getInstance()
            .baseUrl(
                StringDecoder.decode("", "")
            )
            .get(
                StringDecoder.decode(
                    "",
                    ""
                ) + AppUtils.getAppVersionCode(),
                RequestHeaders.buildHeaders()
            )
            .compose(SchedulerTransformer.ioToMain())
            .subscribe(object : DeferredSubscriber<String?>() {
                override fun onNext(s: String?) {
                    // An empty or null body leaves updateData unchanged instead of clearing it.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            // UpdateIndexTypeToken gives Gson the full generic type
                            // IndexBean<UpdateBean?>; any parse or cast failure sets null.
                            val bean = GsonUtils.fromJson(
                                s, UpdateIndexTypeToken().type
                            ) as IndexBean<UpdateBean?>
                            if (bean.data != null && bean.data!!.info.versioncode > AppUtils.getAppVersionCode()) {
                                updateData.value = bean.data
                            } else {
                                updateData.value = null
                            }
                        } catch (ignore: Exception) {
                            updateData.value = null
                        }
                    }
                }

                override fun onError(t: Throwable?) {
                    updateData.value = null
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 记录的日期不是今天时清理标记
     */
    fun clearExpiredFlags() {
        // Acts only when the first key exists and its boolean is false. Then, if the stored
        // millisecond timestamp is not on today's date, three keys are removed; a missing
        // timestamp defaults to 0, which is never today, so those keys are cleared.
        if (MMKV.defaultMMKV()
                .containsKey(StringDecoder.decode("", ""))
        ) {
            if (!MMKV.defaultMMKV()
                    .getBoolean(StringDecoder.decode("", ""), false)
            ) {
                if (!DateUtils.isSameDay(
                        System.currentTimeMillis(), MMKV.defaultMMKV()
                            .getLong(StringDecoder.decode("", ""), 0)
                    )
                ) {
                    MMKV.defaultMMKV()
                        .remove(StringDecoder.decode("", ""))
                    MMKV.defaultMMKV()
                        .remove(StringDecoder.decode("", ""))
                    MMKV.defaultMMKV()
                        .remove(StringDecoder.decode("", ""))
                }
            }
        }
    }


    /**
     * Posts parameters built by an empty ApiClient.ParamsBuilder; the encrypted reply is handled
     * by RuleSaveSubscriber on the main thread.
     */
    fun downloadRules() {
        val paramsBuilder =
            ApiClient.ParamsBuilder()
        val params = paramsBuilder.build()

        HttpClient.getInstance()
            .baseUrl(StringDecoder.decode("", ""))
            .post(
                StringDecoder.decode("", ""),
                RequestHeaders.buildHeaders(),
                params
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RuleSaveSubscriber())
    }

    /**
     * Handles the downloaded rule payload: it splits off the same 16-character key prefix as
     * checkRuleVersion, decrypts the rest, parses it as AllRuleBean, replaces adRules, and writes
     * the decrypted JSON to a file in the external cache directory.
     */
    class RuleSaveSubscriber : DeferredSubscriber<String>() {
        override fun onNext(s: String?) {
            // More than 16 characters guarantees at least one ciphertext character after the key.
            if (s != null && s.length > 16) {
                //保存规则文件
                val length = s.length
                //16位密钥
                val keyString = s.substring(0, 16)
                //内容信息
                val valueString = s.substring(16, length)
                // Receives the decrypted rule JSON; stays empty if decryption fails.
                var version = ""
                try {
                    version = AesDecrypter.decrypt(
                        valueString,
                        keyString
                    ).toString()
                } catch (ignore: Exception) {
                    ignore.printStackTrace()
                }
                // A null parse result returns before adRules or the file is touched.
                val allRuleBean =
                    JSON.parseObject(
                        version,
                        AllRuleBean::class.java
                    ) ?: return
                // The in-memory rules are replaced before the file write, so they update even if
                // writing fails.
                AdmApp.instance.adRules = allRuleBean

                StringDecoder.decode(
                    "",
                    ""
                )
                val curVersion =
                    StringDecoder.decode(
                        "",
                        ""
                    ) + AdmApp.instance.adRules?.version

                //保存解密后的规则内容
                FileIOUtils.writeFileFromString(
                    File(
                        AdmApp.instance.externalCacheDir,
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    ),
                    version
                )

            }
        }

        /**
         * A failed download leaves adRules and the cached file unchanged.
         */
        override fun onError(t: Throwable?) {
            StringDecoder.decode(
                "",
                ""
            )
            StringDecoder.decode(
                "",
                ""
            )
        }

        override fun onComplete() {
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type IndexBean<UpdateBean?> available at runtime for
     * Gson despite erasure.
     */
    class UpdateIndexTypeToken : TypeToken<IndexBean<UpdateBean?>?>()
}
