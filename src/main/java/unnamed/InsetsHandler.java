package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Adds the system bar insets to fixed base paddings. The content view gets the left, right and
 * bottom bars, the home view gets the top bar, and every other side keeps its padding. The bases
 * are fixed at construction, so applying insets again never stacks them.
 */
public class InsetsHandler implements OnApplyWindowInsetsListener {
    private final View content, home;
    private final int left, right, bottom, top;

    public InsetsHandler(View content, int left, int right, int bottom, View home, int top) {
        this.content = content;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.home = home;
        this.top = top;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        content.setPadding(left + bars.left, content.getPaddingTop(), right + bars.right, bottom + bars.bottom);
        home.setPadding(home.getPaddingLeft(), top + bars.top, home.getPaddingRight(), home.getPaddingBottom());
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
