package com.jalvobex.adapter;

/**
 * 爆点一行卡片的三个位置，两列的行不用middleHolder
 */
final class ChildHolder {
	final ShowViewHolder leftHolder;
	final ShowViewHolder middleHolder;
	final ShowViewHolder rightHolder;
	final ShowExpandableAdapter owner;

	ChildHolder(final ShowExpandableAdapter outerClass) {
		this.owner = outerClass;
		this.leftHolder = new ShowViewHolder(outerClass);
		this.middleHolder = new ShowViewHolder(outerClass);
		this.rightHolder = new ShowViewHolder(outerClass);
	}
}
