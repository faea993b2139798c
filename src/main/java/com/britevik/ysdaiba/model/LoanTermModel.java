/*
 * One loan option filled in by Gson, whose field names serve as the JSON keys. It is Serializable
 * so a list of options can travel as an intent extra.
 */
package com.britevik.ysdaiba.model;

import java.io.Serializable;

public class LoanTermModel implements Serializable {
    private int UseYHQ;
    private int Money;
    private String ImgBgUrl;
    private int Status;
    private String Desc;
    private String CertIDS;

    public void setUseYHQ(int useYHQ) {
        UseYHQ = useYHQ;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public void setImgBgUrl(String imgBgUrl) {
        ImgBgUrl = imgBgUrl;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getCertIDS() {
        return CertIDS;
    }

    @Override
    public String toString() {
        // Row text for HomeMenuAdapter: Money 500 and Desc "short" give "500元  short", and a null
        // Desc prints "null".
        return Money + "元  " + Desc;
    }
}
