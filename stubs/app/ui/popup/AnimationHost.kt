// Stands for the float-window library's (not served) side value that its enter/exit animator is handed; PopupAnimatorFactory reads no member of it.
package app.ui.popup

class AnimationHost {
    interface AnimationCallback
}
