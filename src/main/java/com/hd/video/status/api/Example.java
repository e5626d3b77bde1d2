package com.hd.video.status.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One API response: the URLs of a list (or of one page of it) and its paging settings.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private List<String> data;
    @SerializedName("settings")
    @Expose
    private Settings settings;

    public List<String> getData() {
        return data;
    }

    public Settings getSettings() {
        return settings;
    }

}
