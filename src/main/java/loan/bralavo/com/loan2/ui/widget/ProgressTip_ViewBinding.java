/*
 * Fills ProgressTip's gray field with the text_gray color, resolved against the context's theme;
 * it binds no views. The View-taking constructor just forwards source's context. unbind only drops
 * the target reference and leaves gray set. A second unbind call throws IllegalStateException.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import loan.bralavo.com.loan2.R;

public class ProgressTip_ViewBinding<T extends ProgressTip> implements Unbinder {
    protected T target;

    @Deprecated
    @UiThread
    public ProgressTip_ViewBinding(T target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public ProgressTip_ViewBinding(T target, Context context) {
        this.target = target;

        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();

        // Going through the theme lets a themed color resource resolve correctly.
        target.gray = Utils.getColor(res, theme, R.color.text_gray);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
