package com.jalvobex.activity;

public class ActAnimDetail extends DetailNumberActBase {

    /**
     * Final, so subclasses cannot change how the anime fields are filled.
     */
    @Override
    protected final void fillDetails() {
        super.fillDetails();
        // With no bean, none of the area, genre, year or description labels are changed.
        if (animBean != null) {
            updateInfoText.setText(animBean.updateInfo);
            areaText.setText("地区：" + animBean.getArea());
            genreText.setText("类型：" + animBean.genres);
            yearText.setText("年代：" + animBean.year);

            areaDetail.setText("地区：" + animBean.getArea());
            genreDetail.setText("类型：" + animBean.genres);
            yearDetail.setText("年代：" + animBean.year);
            descText.setText("简介：" + animBean.getDesc());
        }
    }


}
