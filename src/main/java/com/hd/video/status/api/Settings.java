/*
 * Gson model whose fields are filled from the JSON keys named in each SerializedName annotation,
 * for example record_per_page into recordPerPage. Expose marks every field for a Gson instance
 * that skips fields without it.
 */
package com.hd.video.status.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    /**
     * recordPerPage and currentPage arrive as strings while the other two counts are Integers, so
     * using these two as numbers needs parsing; a missing key leaves its field null.
     */
    @SerializedName("record_per_page")
    @Expose
    private String recordPerPage;
    @SerializedName("number_of_records")
    @Expose
    private Integer numberOfRecords;
    @SerializedName("current_page")
    @Expose
    private String currentPage;
    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    public String getRecordPerPage() {
        return recordPerPage;
    }

    public void setRecordPerPage(String recordPerPage) {
        this.recordPerPage = recordPerPage;
    }

    public Integer getNumberOfRecords() {
        return numberOfRecords;
    }

    public void setNumberOfRecords(Integer numberOfRecords) {
        this.numberOfRecords = numberOfRecords;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

}
