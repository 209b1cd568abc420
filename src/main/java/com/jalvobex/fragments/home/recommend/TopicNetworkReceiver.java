package com.jalvobex.fragments.home.recommend;

/** 专题页的网络变化提示，同 NetworkChangeReceiver */
final class TopicNetworkReceiver extends NetworkChangeReceiver {
	TopicNetworkReceiver(FragmentTopic fragment) {
		super(fragment);
	}
}
