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
     * STATE_SHOW：在 duration 毫秒内淡入；STATE_HIDDEN：duration 毫秒后隐藏（从最后一次调用算起）
     */
    public static void showAndHiddenAnimation(final View view, AnimationState state, long duration) {
        if (state == AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            view.startAnimation(animation);
        } else {
            Runnable hide = new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            };
            // 新的提示重新计时，之前的隐藏不再生效
            view.removeCallbacks((Runnable) view.getTag());
            view.setTag(hide);
            view.postDelayed(hide, duration);
        }
    }
}
