/*
 * Gift record with the same fields as GiftVO plus a remark string. Values pass through plain
 * accessors, and toString prints every field with strings quoted.
 */
package com.sollaza.doctor.home.vo;

public class GiftDetailVO extends BaseVO {

    private int consumeIntegral;
    private int count;
    private String giftImage;
    private String giftName;
    private int id;
    private String remark;

    public void setConsumeIntegral(int consumeIntegral) {
        this.consumeIntegral = consumeIntegral;
    }

    public int getConsumeIntegral() {
        return consumeIntegral;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // For example, giftName "A" with count 2 gives a string containing giftName='A' and
        // count=2.
        return "GiftDetailVO{" +
                "consumeIntegral=" + consumeIntegral +
                ", count=" + count +
                ", giftImage='" + giftImage + '\'' +
                ", giftName='" + giftName + '\'' +
                ", id=" + id +
                ", remark='" + remark + '\'' +
                '}';
    }
}
