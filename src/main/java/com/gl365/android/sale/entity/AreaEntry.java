/*
 * Holds one row of the Area table and is filled through setters. In this class only areaId and
 * areaName have getters.
 */
package com.gl365.android.sale.entity;

/**
 * 地区表（Area）的一行
 */
public class AreaEntry {

    private int areaId;
    private int parentAreaId;
    private String areaName;
    private int areaLevel;
    private String nameSort;
    private String pinyin;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setParentAreaId(int parentAreaId) {
        this.parentAreaId = parentAreaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
