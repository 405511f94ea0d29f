/*
 * Drives SCFeatureEnablement through an in-memory provider backed by three maps, which each test
 * fills before it queries. The tests check how the gate keeper answer, the server switch and the
 * rollout bounds combine, and how missing names are handled. Having a key in serverEnable or
 * bounds tells the enablement object that the feature uses that mechanism, whatever value is
 * stored. JUnit builds a new instance for each test method, so the map contents never carry over
 * between tests.
 */
package com.ibm.smartcloud.features.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.smartcloud.features.IFeatureEnablement;
import com.ibm.smartcloud.features.ISettingProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Tests of {@link SCFeatureEnablement}, through a provider that plays the
 * caller's part.
 */
public class SCFeatureEnablementTest {

	private static final long CUST = 42;

	/** user 123456 lands in rollout bucket 456 */
	private static final long USER = 123456;

	/**
	 * Gate keeper answers by feature name; names not in the map read as false.
	 */
	private final Map<String, Boolean> gateKeeper = new HashMap<>();

	private final Map<String, Boolean> serverEnable = new HashMap<>();

	private final Map<String, RolloutRange> bounds = new HashMap<>();

	private final IFeatureEnablement features = new SCFeatureEnablement(new ISettingProvider() {

		@Override
		public boolean isFeatureEnabledByGateKeeper(String feature, long custId, long userId) {
			return gateKeeper.getOrDefault(feature, false);
		}

		@Override
		public boolean isFeatureEnabledByServer(String feature) {
			return serverEnable.getOrDefault(feature, false);
		}

		@Override
		public RolloutRange getProgressiveRolloutRange(String feature) {
			// Features not in the map get a range with both bounds null.
			return bounds.getOrDefault(feature, new RolloutRange(null, null));
		}

		@Override
		public boolean isFeatureByServer(String feature) {
			return serverEnable.containsKey(feature);
		}

		@Override
		public boolean isFeatureByProgressiveRollout(String feature) {
			return bounds.containsKey(feature);
		}
	});

	@Test
	public void isFeatureEnabledTakesGateKeeperAnswerWhenNothingElseIsSet() {
		gateKeeper.put("on", true);
		gateKeeper.put("off", false);
		assertTrue(features.isFeatureEnabled("on", CUST, USER));
		assertFalse(features.isFeatureEnabled("off", CUST, USER));
	}

	@Test
	public void getFeatureEnablementMapAnswersEachNameButNullAndEmpty() {
		gateKeeper.put("on", true);
		gateKeeper.put(" ", true);
		Map<String, Boolean> expected = new HashMap<>();
		expected.put("on", true);
		expected.put("off", false);
		expected.put(" ", true);
		assertEquals(expected, features.getFeatureEnablementMap(Arrays.asList("on", "off", null, "", " "), CUST, USER));
	}

	@Test
	public void boundsAlonePickUsersByBucketUnderGateKeeper() {
		gateKeeper.put("rollout", true);
		bounds.put("rollout", new RolloutRange((short) 400, (short) 500));
		assertTrue(features.isFeatureEnabled("rollout", CUST, USER));
		// User 123999 is expected to fall outside 400..500, so the same bounds exclude it.
		assertFalse(features.isFeatureEnabled("rollout", CUST, 123999));
		gateKeeper.put("rollout", false);
		// Even a user inside the bounds is off once the gate keeper says no.
		assertFalse(features.isFeatureEnabled("rollout", CUST, USER));
	}

	@Test
	public void serverEnableWithBoundsIsOff() {
		gateKeeper.put("conflict", true);
		serverEnable.put("conflict", true);
		// Bounds of 0..999 would admit user 123456's bucket, yet a feature with both a server
		// switch and bounds is expected to be off.
		bounds.put("conflict", new RolloutRange((short) 0, (short) 999));
		assertFalse(features.isFeatureEnabled("conflict", CUST, USER));
	}

	@Test
	public void serverEnableAloneGatesGateKeeperAnswer() {
		gateKeeper.put("server", true);
		serverEnable.put("server", false);
		// A server switch that is present but false overrides the gate keeper's true.
		assertFalse(features.isFeatureEnabled("server", CUST, USER));
		serverEnable.put("server", true);
		assertTrue(features.isFeatureEnabled("server", CUST, USER));
		gateKeeper.put("server", false);
		assertFalse(features.isFeatureEnabled("server", CUST, USER));
	}

	@Test
	public void isFeatureEnabledRejectsMissingNames() {
		// A null name throws NullPointerException, and empty or blank names throw
		// IllegalArgumentException, unlike the map method, which skips null and empty names and
		// keeps a blank one.
		assertThrows(NullPointerException.class, () -> features.isFeatureEnabled(null, CUST, USER));
		assertThrows(IllegalArgumentException.class, () -> features.isFeatureEnabled("", CUST, USER));
		assertThrows(IllegalArgumentException.class, () -> features.isFeatureEnabled("  ", CUST, USER));
	}
}
