// Stand-in for the Pangle mediation (ByteDance GroMore) SDK class of this name: only what the tree calls; no network.
package com.bytedance.msdk.api;

public class AdSlot {

    int imgAcceptedWidth;
    int imgAcceptedHeight;
    int adStyleType = 2;

    /**
     * setAdCount, setBannerSize, setTTVideoOption, setOrientation and setSupportDeepLink ignore
     * their values in this stub; the GroMore builder stores them on the built slot.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setBannerSize(int size) {
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        /** 1: express (rendered by the SDK), 2: native. */
        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getAdStyleType() {
        return adStyleType;
    }
}
