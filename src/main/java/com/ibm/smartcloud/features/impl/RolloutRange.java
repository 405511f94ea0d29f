package com.ibm.smartcloud.features.impl;

/**
 * 
 * This class holds the progressive rollout bounds of a feature. A null bound
 * means that bound is not set.
 */
public class RolloutRange {

	/**
	 * Boxed so either bound can be absent; the constructor keeps both as given, without checking
	 * that min is at most max.
	 */
	private final Short min;

	private final Short max;

	/**
	 * @param min
	 *            the lowest bucket that is enabled, or null if not set
	 * @param max
	 *            the highest bucket that is enabled, or null if not set
	 */
	public RolloutRange(Short min, Short max) {

		this.min = min;
		this.max = max;
	}

	/**
	 * @return the lowest bucket that is enabled, or null if not set
	 */
	public Short getMin() {
		return min;
	}

	/**
	 * @return the highest bucket that is enabled, or null if not set
	 */
	public Short getMax() {
		return max;
	}
}
