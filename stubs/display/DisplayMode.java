// Stand-in for the float-window library's show pattern (EasyFloat's ShowPattern, not served): the stand-in shows every mode the same way.
package display;

public enum DisplayMode {
    FOREGROUND
}
