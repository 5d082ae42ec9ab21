package com.ixraro.cyisdk.account.ui_manager.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 提示条的显示与隐藏
 */
public class AnimationUtils {
    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    /**
     * STATE_SHOW：在 duration 毫秒内淡入；STATE_HIDDEN：duration 毫秒后隐藏
     */
    public static void showAndHiddenAnimation(final View view, AnimationState state, long duration) {
        if (state == AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            view.startAnimation(animation);
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, duration);
        }
    }
}
