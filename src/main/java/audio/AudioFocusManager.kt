/*
 * Asks for and gives up music audio focus for one listener at a time, through one process-wide
 * instance built on the application context. setListener both stores the listener and drives the
 * request: a non-null listener asks for full focus, and null abandons it. The fixed focusListener
 * turns system focus changes into the three callbacks, reading the current listener on each
 * change.
 */
package audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager

class AudioFocusManager private constructor(context: Context) {

    interface OnFocusChangeListener {
        fun onGain()
        fun onLoss()
        fun onLossTransient()
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: OnFocusChangeListener? = null

    /**
     * Ducking counts as a transient loss too, and any other code, such as a transient gain,
     * reaches no callback.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> listener?.onGain()
            AudioManager.AUDIOFOCUS_LOSS -> listener?.onLoss()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> listener?.onLossTransient()
        }
    }

    @Suppress("DEPRECATION")
    fun setListener(listener: OnFocusChangeListener?) {
        this.listener = listener
        if (listener != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } else {
            audioManager.abandonAudioFocus(focusListener)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: AudioFocusManager? = null

        @JvmStatic
        fun getInstance(context: Context): AudioFocusManager =
            instance ?: AudioFocusManager(context.applicationContext).also { instance = it }
    }
}
