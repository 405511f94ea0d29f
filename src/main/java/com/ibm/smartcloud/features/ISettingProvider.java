package com.ibm.smartcloud.features;

import com.ibm.smartcloud.features.impl.RolloutRange;

/**
 * 
 * This class defines what operations are available in configuration setting provider
 */
public interface ISettingProvider {

	/**
	 * return whether the feature is enabled by gk or not
	 * 
	 * @param feature
	 *            the feature need to check
	 * @param custId
	 *            the customer id
	 * @param userId
	 *            the user id
	 * @return if the feature is enabled in gk for the provided custId and
	 *         userId, return true; no matter case.
	 */
	boolean isFeatureEnabledByGateKeeper(String feature, long custId, long userId);

	/**
	 * return whether the feature is enabled by server or not
	 * 
	 * @param feature
	 *            the feature need to check
	 * @return if the feature.serverEnable is true; no matter case.
	 */
	boolean isFeatureEnabledByServer(String feature);

	/**
	 * return RolloutRange object of min and max
	 * 
	 * @param feature
	 *            the feature need to check
	 * @return RolloutRange object of min and max
	 */
	RolloutRange getProgressiveRolloutRange(String feature);

	/**
	 * check if the feature.serverEnable is set. The default value is false, if
	 * not set it's then non-server setting scenario.
	 * 
	 * @param feature
	 *            the feature need to check
	 * @return true if the feature.serverEnable is set no matter true or false,
	 *         false if no serverEnable
	 */
	boolean isFeatureByServer(String feature);

	/**
	 * check if the feature is controlled by progressive rollout.
	 * 
	 * @param feature
	 *            the feature need to check
	 * @return true if the feature uses progressive rollout
	 */
	boolean isFeatureByProgressiveRollout(String feature);



}
