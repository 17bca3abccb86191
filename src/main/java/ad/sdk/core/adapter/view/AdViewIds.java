/*
 * Holds the layout resource id of a native ad and the view ids of its parts. The layout id is
 * fixed at construction, while each part id is set separately afterwards; a part id that is never
 * set stays 0.
 */
package ad.sdk.core.adapter.view;

/**
 * The layout of a native ad and the ids of its parts inside it.
 */
public class AdViewIds {
    private final int layoutId;
    private int titleId;
    private int subtitleId;
    private int actionId;
    private int choiceId;
    private int iconId;
    private int primaryViewId;
    private int dislikeId;

    public AdViewIds(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getSubtitleId() {
        return subtitleId;
    }

    public void setSubtitleId(int subtitleId) {
        this.subtitleId = subtitleId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getPrimaryViewId() {
        return primaryViewId;
    }

    public void setPrimaryViewId(int primaryViewId) {
        this.primaryViewId = primaryViewId;
    }

    public int getDislikeId() {
        return dislikeId;
    }

    public void setDislikeId(int dislikeId) {
        this.dislikeId = dislikeId;
    }
}
