/*
 * Loads a properties file, wraps it in a setting provider that answers each feature query from
 * keys built from the feature name, then prints the enablement map for all given names and a
 * per-name check for the customer and user from the command line. The provider reads props only
 * when queried, so loading must finish before the enablement object is used.
 */
import com.ibm.smartcloud.features.IFeatureEnablement;
import com.ibm.smartcloud.features.ISettingProvider;
import com.ibm.smartcloud.features.impl.RolloutRange;
import com.ibm.smartcloud.features.impl.SCFeatureEnablement;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * A short caller of the library: its {@link ISettingProvider} reads
 * &lt;feature&gt;.gk, &lt;feature&gt;.serverEnable and
 * &lt;feature&gt;.bounds=MIN,MAX from a properties file.
 * 
 * Usage: FeatureCheck &lt;settings.properties&gt; &lt;custId&gt; &lt;userId&gt; &lt;feature&gt;...
 */
public class FeatureCheck {

	public static void main(String[] args) throws IOException {
		// Fewer than four arguments means no feature name was given, and exit status 2 marks the
		// usage error.
		if (args.length < 4) {
			System.err.println("usage: FeatureCheck <settings.properties> <custId> <userId> <feature>...");
			System.exit(2);
		}
		Properties props = new Properties();
		try (Reader in = new FileReader(args[0])) {
			props.load(in);
		}
		long custId = Long.parseLong(args[1]);
		long userId = Long.parseLong(args[2]);
		// Every argument after the user id is a feature name, kept in order and with duplicates.
		List<String> names = Arrays.asList(args).subList(3, args.length);

		IFeatureEnablement features = new SCFeatureEnablement(new ISettingProvider() {

			@Override
			public boolean isFeatureEnabledByGateKeeper(String feature, long custId, long userId) {
				// A missing key or any value other than "true" (ignoring case) parses as false.
				return Boolean.parseBoolean(props.getProperty(feature + ".gk"));
			}

			@Override
			public boolean isFeatureEnabledByServer(String feature) {
				return Boolean.parseBoolean(props.getProperty(feature + ".serverEnable"));
			}

			@Override
			public RolloutRange getProgressiveRolloutRange(String feature) {
				String bounds = props.getProperty(feature + ".bounds");
				if (bounds == null) {
					// With no .bounds key, both ends of the range are left unset.
					return new RolloutRange(null, null);
				}
				// The value must hold two comma-separated shorts, so "400, 500" gives min 400 and
				// max 500.
				String[] minMax = bounds.split(",");
				return new RolloutRange(Short.valueOf(minMax[0].trim()), Short.valueOf(minMax[1].trim()));
			}

			@Override
			public boolean isFeatureByServer(String feature) {
				// Only the key's presence counts here, so serverEnable=false still marks the
				// feature as server-controlled.
				return props.containsKey(feature + ".serverEnable");
			}

			@Override
			public boolean isFeatureByProgressiveRollout(String feature) {
				return props.containsKey(feature + ".bounds");
			}
		});

		System.out.println(features.getFeatureEnablementMap(names, custId, userId));
		for (String name : names) {
			System.out.println(name + ": " + features.isFeatureEnabled(name, custId, userId));
		}
	}
}
