// Stand-in for the float-window library's default animator (EasyFloat's DefaultAnimator, not served): the stand-in animates nothing.
package animator;

public class DismissCallback {
}
