/*
 * Maps style names or indexes, read from loosely typed config values, to a transition, falling
 * back to the slide style whenever a value cannot be resolved.
 */
package h.a.e.f.transition;

import android.view.View;

import sdk.ads.lib.express.AdSwitcherView;

public enum TransitionStyle {
    SwitchStyle1(new SlideTransition()),
    SwitchStyle2(new RemoveTransition());

    public static final TransitionStyle DEFAULT = SwitchStyle1;
    public static TransitionStyle[] styles = TransitionStyle.values();

    public Transition transition;

    TransitionStyle(Transition transition){
        this.transition = transition;
    }

    public void play(AdSwitcherView container, View oldView, View newView, Runnable finisher) {
        transition.play(container, oldView, newView, finisher);
    }

    /**
     * The index follows declaration order, so 0 is slide and 1 is remove; any other index throws
     * ArrayIndexOutOfBoundsException here.
     */
    public static TransitionStyle fromIndex(int styleIndex){
        return TransitionStyle.styles[styleIndex];
    }

    public static TransitionStyle fromValue(Object value) {
        if (value == null) {
            return DEFAULT;
        }

        // Names match case-insensitively first, then the text is tried as an index: "1" gives
        // SwitchStyle2, while "7" or "abc" give DEFAULT.
        if (value instanceof String) {
            String style = (String) value;
            for (TransitionStyle t : TransitionStyle.values()) {
                if(style.equalsIgnoreCase(t.name())){
                    return t;
                }
            }

            try {
                return TransitionStyle.fromIndex(Integer.parseInt(style));
            } catch (Exception e) {
                return DEFAULT;
            }
        } else if (value instanceof Integer) {
            Integer style = (Integer) value;

            try {
                return TransitionStyle.fromIndex(style);
            } catch (Exception e) {
                return DEFAULT;
            }
        }

        // Values of any other type, such as a Long, give DEFAULT.
        return DEFAULT;
    }
}
