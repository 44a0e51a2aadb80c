/*
 * Links EduView's four child-view fields to the views in source, and clears them again. The
 * constructor looks up each id, and findRequiredViewAsType fails if a view is missing or has the
 * wrong type. unbind nulls those fields and then the target, so a second unbind throws
 * IllegalStateException.
 */
package loan.bralavo.com.loan2.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import loan.bralavo.com.loan2.R;

public class EduView_ViewBinding<T extends EduView> implements Unbinder {
    protected T target;

    @UiThread
    public EduView_ViewBinding(T target, View source) {
        this.target = target;

        target.tvEdu = Utils.findRequiredViewAsType(source, R.id.tv_edu, "field 'tvEdu'", TextView.class);
        target.sbJd = Utils.findRequiredViewAsType(source, R.id.sb_jd, "field 'sbJd'", SeekBar.class);
        target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
        target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'tvUp'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Target is nulled at the end of unbind, so this check catches a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvEdu = null;
        target.sbJd = null;
        target.tvDown = null;
        target.tvUp = null;

        this.target = null;
    }
}
