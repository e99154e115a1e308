package unnamed;

import java.util.Arrays;

public class ThemeOptions {
    /** Same order as the theme dialog's labels. */
    public static final String[] values = {"dark", "light", "brand"};
    public static final String defaultTheme = "dark";

    public static boolean isValid(String theme) {
        return Arrays.asList(values).contains(theme);
    }
}
