/*
 * Caches the views for a four-cell grid of videos as four VideoItemHolder objects, all created up
 * front in the constructor with the same HandpickChoiceAdapter.
 */
package com.jalvobex.adapter;

/**
 * 精选4宫格中的View
 * */
final class FourPanelHolder{
	VideoItemHolder first;
	VideoItemHolder second;
    VideoItemHolder third;
    VideoItemHolder fourth;
    final HandpickChoiceAdapter adapter;

    FourPanelHolder(HandpickChoiceAdapter handpickChoiceAdapter) {
        adapter=handpickChoiceAdapter;
        first=new VideoItemHolder(adapter);
        second=new VideoItemHolder(adapter);
        third=new VideoItemHolder(adapter);
        fourth=new VideoItemHolder(adapter);
    }
}
