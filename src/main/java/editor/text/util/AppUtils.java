package editor.text.util;

import java.util.ArrayList;

/**
 * The text styling that ColorFragment last applied.
 */
public class AppUtils {
    public static int[] gradientColors;
    public static int fontColor;
    /**
     * charColors starts empty; gradientColors and savedCharColors stay null until set.
     */
    public static ArrayList<Integer> charColors = new ArrayList<>();
    public static ArrayList<Integer> savedCharColors;
}
