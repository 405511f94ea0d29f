package com.ibm.smartcloud.features;

import java.util.Collection;
import java.util.Map;

/**
 * 
 * This class defines what operations are available in feature gate interface.
 * 
 */
public interface IFeatureEnablement {

	/**
	 * Check whether feature is enabled or not
	 * 
	 * @param feature
	 *            the feature name
	 * @param custId
	 *            the customer id in the context
	 * @param userId
	 *            the user id in the context
	 * @return true if the feature enabled
	 */
	boolean isFeatureEnabled(String feature, long custId, long userId);

	/**
	 * Get feature enablement map
	 * 
	 * @param features
	 *            Collection of feature names
	 * @param custId
	 *            the customer id in the context
	 * @param userId
	 *            the user id in the context
	 * @return Map of feature enablement, key is feature name, value is boolean
	 */
	Map<String, Boolean> getFeatureEnablementMap(Collection<String> features, long custId, long userId);
}
