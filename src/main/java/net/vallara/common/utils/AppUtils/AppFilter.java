/*
 * Holds two string lists, one of entries to include and one of entries to exclude, and carries
 * them across Android parcels through CREATOR and writeToParcel.
 */
package net.vallara.common.utils.AppUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppFilter implements Parcelable {

    public List<String> includeFilter = new ArrayList<>();
    public List<String> excludeFilter = new ArrayList<>();

    public AppFilter() {
    }

    public AppFilter(Parcel in) {
        // readStringList fills the already-created lists, so the field initializers must run
        // before these reads.
        in.readStringList(includeFilter);
        in.readStringList(excludeFilter);
    }

    public static final Creator<AppFilter> CREATOR = new Creator<AppFilter>() {
        @Override
        public AppFilter createFromParcel(Parcel in) {
            return new AppFilter(in);
        }

        @Override
        public AppFilter[] newArray(int size) {
            return new AppFilter[size];
        }
    };

    /**
     * A null argument leaves the current list unchanged. Otherwise the contents are replaced by
     * copying elements, so later edits to the caller's list do not reach this filter.
     */
    public void setIncludeFilter(List<String> includeFilter) {
        if (includeFilter == null) {
            return;
        }

        this.includeFilter.clear();
        this.includeFilter.addAll(includeFilter);
    }

    public void setExcludeFilter(List<String> excludeFilter) {
        if (excludeFilter == null) {
            return;
        }

        this.excludeFilter.clear();
        this.excludeFilter.addAll(excludeFilter);
    }

    /**
     * Returns the live list, so edits through it change what writeToParcel sends.
     */
    public List<String> getIncludeFilter() {
        return includeFilter;
    }

    public List<String> getExcludeFilter() {
        return excludeFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Include must be written before exclude, matching the read order in the Parcel
        // constructor.
        dest.writeStringList(includeFilter);
        dest.writeStringList(excludeFilter);
    }
}
