// Stand-in for the Pangle (ByteDance open ad) SDK class of this name: only what the tree calls; no network.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class FilterWord {

    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return false;
    }

    /**
     * Never any sub-options in this stub.
     */
    public List<FilterWord> getOptions() {
        return null;
    }
}
