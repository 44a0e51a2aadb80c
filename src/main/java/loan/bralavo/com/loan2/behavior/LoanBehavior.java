/*
 * Animates a CoordinatorLayout child in and out as a Button sibling moves. Once the button's top
 * rises more than a quarter of its height above zero, the child shrinks and fades out; when the
 * button comes back, the child grows and fades in. The flags isAnim and AnimOut are shared between
 * the layout callback and the animation listeners. A new animation therefore starts only when none
 * is running, and only toward the opposite state.
 */
package loan.bralavo.com.loan2.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class LoanBehavior extends CoordinatorLayout.Behavior {

    public LoanBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAnim = false;
    public boolean AnimOut = true;

    /**
     * Any Button in the same CoordinatorLayout counts as a dependency, so each button's moves
     * trigger onDependentViewChanged.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Button;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, final View child, View dependency) {
        if (!isAnim) {
            // The threshold is minus a quarter of the height. For a 200px button yuz is -50, so a
            // top of -60 hides the child and a top of -40 shows it again; a top of exactly -50
            // changes nothing.
            int yuz = dependency.getHeight() * -1 / 4;
            if (dependency.getTop() > yuz && !AnimOut) {
                fadIn(child);
                Log.v("sss",dependency.getTop()+"");
            } else if (dependency.getTop() < yuz && AnimOut) {
                fadOut(child);
                Log.v("sss1",dependency.getTop()+"");
            }
        }
        // Returning false tells CoordinatorLayout that this behavior did not change the child's
        // own size or position.
        return false;
    }

    void fadOut(final View child) {
        // Starts from full size and opacity over 300ms, then the end action shrinks the child to
        // 0.2 scale and fades it to 0 in 200ms. child.animate() returns the view's single
        // animator, so the listener set here also sees those follow-up animations.
        child.animate().scaleX(1).scaleY(1).alpha(1).setInterpolator(new LinearOutSlowInInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                child.animate().scaleX(0.2f).scaleY(0.2f).setDuration(200);
                child.animate().alpha(0).setDuration(200);
            }
        }).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting AnimOut to false after hiding lets the next crossing back above the
                // threshold call fadIn.
                isAnim = false;
                AnimOut = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    void fadIn(final View child) {
        child.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setInterpolator(new LinearOutSlowInInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                child.animate().scaleX(1).scaleY(1).setDuration(400);
                child.animate().alpha(1).setDuration(500);
            }
        }).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnim = false;
                AnimOut = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
