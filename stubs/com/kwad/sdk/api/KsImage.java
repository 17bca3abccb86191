// Stand-in for the Kuaishou ad SDK class of this name: only what the tree calls; no network.
package com.kwad.sdk.api;

public class KsImage {

    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
