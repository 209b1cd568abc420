package com.valsaro.player.playermanager.item;

import java.util.ArrayList;

/**
 * 带当前位置的分页列表。currentIndex 指向正在播放的一项，page 为已取到的页（从 1 开始），
 * totalCount 为服务端的总数。
 */
public class ItemList<T> extends ArrayList<T> {

	private int currentIndex = 0;
	private int page = 0;
	private int pageSize = 0;
	private int totalCount = 0;

	public T getCurrent() {
		return currentIndex >= 0 && currentIndex < size() ? get(currentIndex) : null;
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public boolean hasNext() {
		return currentIndex + 1 < size();
	}

	public T next() {
		return hasNext() ? get(++currentIndex) : null;
	}

	public boolean hasPrevious() {
		return currentIndex > 0 && !isEmpty();
	}

	public T previous() {
		return hasPrevious() ? get(--currentIndex) : null;
	}

	/** 当前项之后还有几项 */
	public int leftOver() {
		return size() - 1 - currentIndex;
	}

	/** 当前项之前有几项 */
	public int previousCount() {
		return currentIndex;
	}

	public int loadedCount() {
		return size();
	}

	/** 服务端还有未取到的项 */
	public boolean needLoadMore() {
		return size() < totalCount;
	}

	/** 按页数计还有下一页 */
	public boolean hasMore() {
		return page * pageSize < totalCount;
	}

	public int getTotal() {
		return size();
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
