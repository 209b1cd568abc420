package com.jalvobex.fragments.home.recommend;

/** 延迟显示专题缓存并加载第一页 */
final class TopicDelayedTask implements Runnable {
	final FragmentTopic fragment;

	TopicDelayedTask(FragmentTopic fragmentTopic) {
		this.fragment = fragmentTopic;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) {
			fragment.loadCachedTopics();
		}
	}
}
