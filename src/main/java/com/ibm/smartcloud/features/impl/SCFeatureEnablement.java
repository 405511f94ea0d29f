/*
 * Decides whether named features are on for a customer and user by combining a gatekeeper answer
 * with server-enable and progressive-rollout settings read from an injected ISettingProvider. The
 * single-feature check validates its argument and then delegates to the batch method, which
 * evaluates each feature on its own and returns a map from name to result. The provider is the
 * only state held, so calls need no particular order.
 */
package com.ibm.smartcloud.features.impl;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.ibm.smartcloud.features.IFeatureEnablement;
import com.ibm.smartcloud.features.ISettingProvider;

import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation of {@link IFeatureEnablement}
 */
public class SCFeatureEnablement implements IFeatureEnablement {

	private static final String CLASS_NAME = SCFeatureEnablement.class.getName();

	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * Source of every setting lookup; it is set once in the constructor and read on each batch
	 * evaluation.
	 */
	private final ISettingProvider settings;

	public SCFeatureEnablement(ISettingProvider settings) {

		this.settings = settings;
	}

	@Override
	public boolean isFeatureEnabled(String feature, long custId, long userId) {
		String sourceMethod = "isFeatureEnabled";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { feature, custId, userId });
		}

		if (feature == null) {
			LOGGER.logp(Level.SEVERE, CLASS_NAME, sourceMethod, "feature: " + feature + " is null.");
			throw new NullPointerException("feature: " + feature + " is null.");
		}
		// Whitespace-only names are rejected here, though the batch method itself only skips null
		// or empty names.
		if ("".equals(feature.trim())) {
			LOGGER.logp(Level.SEVERE, CLASS_NAME, sourceMethod, "feature: " + feature + " is empty.");
			throw new IllegalArgumentException("feature: " + feature + " is empty.");
		}

		// Wrapping the name in a one-element set reuses the batch rules; the name has passed the
		// checks above, so the map holds its key and unboxing the value at get yields the computed
		// result.
		Map<String, Boolean> resultMap = this.getFeatureEnablementMap(Sets.newHashSet(feature), custId, userId);
		boolean bFeatureEnabled = false;
		if (resultMap != null) {
			bFeatureEnabled = resultMap.get(feature);
		}
		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, bFeatureEnabled);
		}
		return bFeatureEnabled;
	}

	@Override
	public Map<String, Boolean> getFeatureEnablementMap(Collection<String> features, long custId, long userId) {
		String sourceMethod = "getFeatureEnablementMap";
		boolean isTraceLogging = LOGGER.isLoggable(Level.FINER);
		if (isTraceLogging) {
			LOGGER.entering(CLASS_NAME, sourceMethod, new Object[] { features, custId, userId });
		}

		Map<String, Boolean> batchFeaturesMap = Maps.newHashMap();
		// Null or empty names are skipped and get no entry in the result; a repeated name
		// overwrites its earlier entry.
		for (String feature : features) {
			if (!Strings.isNullOrEmpty(feature)) {
				boolean bFeatureEnabled = settings.isFeatureEnabledByGateKeeper(feature, custId, userId);
				boolean isFeatureEnabledByServer = settings.isFeatureEnabledByServer(feature);
				boolean isFeatureByServer = settings.isFeatureByServer(feature);
				boolean isFeatureByProgressiveRollout = settings.isFeatureByProgressiveRollout(feature);
				RolloutRange rolloutRange = settings.getProgressiveRolloutRange(feature);


				// Features governed by neither setting keep the gatekeeper result as it is.
				if (isFeatureByServer || isFeatureByProgressiveRollout) {
					// Setting serverEnable to true while both bounds are also set counts as a
					// conflict and forces the result to false.
					if (isFeatureEnabledByServer && rolloutRange.getMin() != null && rolloutRange.getMax() != null) {
						// cannot enable both serverEnable and .bounds at the
						// same time
						bFeatureEnabled = false;
						LOGGER.logp(Level.WARNING, CLASS_NAME, sourceMethod, feature
								+ " : both .serverEnable and .bounds are set, has conflict, only one of them can be set.");
					}else if (rolloutRange.getMin() != null && rolloutRange.getMax() != null) {
						if (!isFeatureEnabledByServer) {
							// The bucket is userId modulo 1000 and both bounds are inclusive:
							// userId 12345 gives 345, which is enabled for range 0..499 but not
							// for 400..999. A negative id gives a negative bucket, so -12345 gives
							// -345.
							short userIdMod = (short) (userId % 1000);
							bFeatureEnabled = bFeatureEnabled && userIdMod >= rolloutRange.getMin()
									&& userIdMod <= rolloutRange.getMax();
						}
					} else {
						// Without a complete range, both the gatekeeper answer and serverEnable
						// must be true.
						bFeatureEnabled = bFeatureEnabled && isFeatureEnabledByServer;
					}
				}
				batchFeaturesMap.put(feature, bFeatureEnabled);
			}
		}

		if (isTraceLogging) {
			LOGGER.exiting(CLASS_NAME, sourceMethod, batchFeaturesMap);
		}
		return batchFeaturesMap;
	}

}
