/*
 * A bottom-anchored popup lets the user pick a display language from rows, each paired with a
 * check-mark image. On open, refreshCheckMarks marks the row matching the current locale from
 * LocaleUtils. Clicking a row moves the mark with highlightLocale, then opens a ConfirmPop.
 * Submitting applies the locale through LocaleUtils, starts MainActivity only if that reports
 * success, and dismisses this popup either way. The view fields are filled in initViews and read
 * null-safely.
 */
package com.cynero.download.ui.pop.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.image.hide
import app.image.show
import locale.LocaleUtils
import app.text.StringDecoder
import com.cynero.download.base.BasePopWithAnim
import com.cynero.download.ui.main.MainActivity
import com.cynero.download.ui.pop.ConfirmPop
import downloader.video.insta.free.videodownload.R
import java.util.Locale

class SwitchLanguagePop(context: Context) : BasePopWithAnim(context) {

    /**
     * Kept between clicks so that a confirm dialog that is still showing is reused rather than
     * stacked.
     */
    private var confirmPop: ConfirmPop? = null
    private var systemCheck: ImageView? = null
    private var otherCheck: ImageView? = null
    private var usCheck: ImageView? = null
    private var chinaCheck: ImageView? = null
    private var taiwanCheck: ImageView? = null
    private var systemRow: LinearLayout? = null
    private var usRow: LinearLayout? = null
    private var chinaRow: LinearLayout? = null
    private var taiwanRow: LinearLayout? = null
    private var autoRow: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.eo
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)

        usRow = findViewById(R.id.cz)
        usCheck = findViewById(R.id.k0)

        chinaRow = findViewById(R.id.cq)
        chinaCheck = findViewById(R.id.jp)

        taiwanRow = findViewById(R.id.dg)
        taiwanCheck = findViewById(R.id.kt)

        autoRow = findViewById(R.id.d_)
        otherCheck = findViewById(R.id.kj)

        systemRow = findViewById(R.id.d6)
        systemCheck = findViewById(R.id.ka)

        // Marks the current locale before any listener can move the mark.
        refreshCheckMarks()

        usRow?.setOnSingleClickListener {
            val target = Locale.US
            highlightLocale(target)
            showConfirmPop(target)
        }

        chinaRow?.setOnSingleClickListener {
            val target = Locale.CHINA
            highlightLocale(target)
            showConfirmPop(target)
        }

        taiwanRow?.setOnSingleClickListener {
            val target = Locale.TAIWAN
            highlightLocale(target)
            showConfirmPop(target)
        }

        autoRow?.setOnSingleClickListener {
            // The auto and system rows build a Locale from a decoded string. Unless it equals one
            // of the three fixed locales, highlightLocale falls back to its tag check.
            highlightLocale(Locale(StringDecoder.decode("", "")))
            showConfirmPop(Locale(StringDecoder.decode("", "")))
        }

        systemRow?.setOnSingleClickListener {
            highlightLocale(Locale(StringDecoder.decode("", "")))
            showConfirmPop(Locale(StringDecoder.decode("", "")))
        }
    }

    private fun showConfirmPop(target: Locale) {
        // A new dialog is built only when none is showing. A reused one keeps the locale captured
        // when it was built: tap US, then China while the dialog is still up, and submitting
        // applies US.
        if (confirmPop?.isShowing != true) {
            confirmPop = ConfirmPop(context).apply {
                setMessage(this@SwitchLanguagePop.context.getString(R.string.j6))
                setSubmitText(this@SwitchLanguagePop.context.getString(R.string.j5))
                setOnSubmitClickListener(object : ConfirmPop.SubmitListener {
                    override fun onSubmit() {
                        val applied = LocaleUtils.applyLocale(this@SwitchLanguagePop.context, target)
                        // applyLocale returns a Boolean, and MainActivity is relaunched only when
                        // it is true. The dismiss below runs regardless.
                        if (applied) {
                            MainActivity.start(this@SwitchLanguagePop.context)
                        }
                        this@SwitchLanguagePop.dismiss()
                    }
                })
            }
        }
        confirmPop?.showPopupWindow()
    }

    /**
     * All five marks are hidden first. The if/else chain and the when each show at most one mark,
     * so at most one is visible afterwards.
     */
    private fun highlightLocale(target: Locale) {
        systemCheck?.hide()
        otherCheck?.hide()
        taiwanCheck?.hide()
        chinaCheck?.hide()
        usCheck?.hide()

        var handled = false
        if (target == Locale.US) {
            usCheck?.show()
            handled = true
        } else if (target == Locale.CHINA) {
            chinaCheck?.show()
            handled = true
        } else if (target == Locale.TAIWAN) {
            taiwanCheck?.show()
            handled = true
        }

        // For targets other than the three fixed locales, the mark is chosen from the current
        // locale's language tag, not from the clicked target. If neither contains check matches,
        // no mark is shown.
        if (!handled) {
            val tag = LocaleUtils.getCurrentLocale().toLanguageTag()
            when {
                tag.contains(StringDecoder.decode("", "")) -> systemCheck?.show()
                tag.contains(StringDecoder.decode("", "")) -> otherCheck?.show()
            }
        }
    }

    /**
     * Mirrors highlightLocale but compares the current locale. Locale equality covers language,
     * country and variant, so a current locale such as en-GB matches none of the three and goes to
     * the tag check.
     */
    private fun refreshCheckMarks() {
        systemCheck?.hide()
        otherCheck?.hide()
        taiwanCheck?.hide()
        chinaCheck?.hide()
        usCheck?.hide()

        var handled = false
        val current = LocaleUtils.getCurrentLocale()
        if (current == Locale.US) {
            usCheck?.show()
            handled = true
        } else if (current == Locale.CHINA) {
            chinaCheck?.show()
            handled = true
        } else if (current == Locale.TAIWAN) {
            taiwanCheck?.show()
            handled = true
        }

        if (!handled) {
            val tag = LocaleUtils.getCurrentLocale().toLanguageTag()
            when {
                tag.contains(StringDecoder.decode("", "")) -> systemCheck?.show()
                tag.contains(StringDecoder.decode("", "")) -> otherCheck?.show()
            }
        }
    }

    // Each view keeps its own last click time; clicks within 500 ms of the previous one are ignored.
    private fun View.setOnSingleClickListener(action: () -> Unit) {
        // Starts at 0, so the first click always passes the 500 ms test because the current time
        // is far larger.
        var lastClickTime = 0L
        setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 500) {
                action.invoke()
                lastClickTime = currentTime
            }
        }
    }
}
