package com.torridor.myprofile;

/**
 * One row of the points summary: a material with the coins earned on it out of its total (type
 * "item"), or a section header (type "header", headerType "1" opens the materials still to earn).
 */
public class MaterialCoinModel {
    private String materialId;
    private String materialName;
    private String earnedCoins;
    private String totalCoins;
    private String type;
    private String headerType;

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getEarnedCoins() {
        return earnedCoins;
    }

    public void setEarnedCoins(String earnedCoins) {
        this.earnedCoins = earnedCoins;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }
}
