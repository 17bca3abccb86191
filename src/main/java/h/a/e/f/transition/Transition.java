package h.a.e.f.transition;

import android.view.View;

import sdk.ads.lib.express.AdSwitcherView;

/**
 * 过渡动画。
 */
public interface Transition {

    /**
     * 替换两个View之间的过渡动画。
     * @param container         容器
     * @param oldView           当前View
     * @param newView           将要切换的View
     * @param finisher          如果结束Transition动画，要运行的回调
     */
    void play(final AdSwitcherView container, View oldView, final View newView, final Runnable finisher);

}
