// Stand-in for the LevelPlay SDK's impression data: format, network, instance name and revenue.
package com.unity3d.mediation.impression;

public final class LevelPlayImpressionData {
	private final String adFormat;
	private final String adNetwork;
	private final String instanceName;
	private final Double revenue;

	public LevelPlayImpressionData(String adFormat, String adNetwork, String instanceName, Double revenue) {
		this.adFormat = adFormat;
		this.adNetwork = adNetwork;
		this.instanceName = instanceName;
		this.revenue = revenue;
	}

	public String getAdFormat() {
		return adFormat;
	}

	public String getAdNetwork() {
		return adNetwork;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public Double getRevenue() {
		return revenue;
	}
}
