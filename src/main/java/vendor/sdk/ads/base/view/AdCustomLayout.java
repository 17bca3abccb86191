/*
 * Holds a native ad layout resource id, fixed at construction, and the view ids inside it that
 * ExpressAdView looks up with findViewById. Each part id stays 0 until its setter is called.
 */
package vendor.sdk.ads.base.view;

/**
 * The app's layout for a native ad and the ids of its parts (0 where the layout has none).
 */
public class AdCustomLayout {
    /**
     * Only the layout id is final; the part ids can still be changed after construction.
     */
    public final int layoutId;
    public int adChoiceId;
    public int titleId;
    public int imageId;
    public int bodyId;
    public int actionId;

    public AdCustomLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setAdChoiceId(int adChoiceId) {
        this.adChoiceId = adChoiceId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }
}
