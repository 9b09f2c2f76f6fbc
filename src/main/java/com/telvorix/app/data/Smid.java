/*
 * Serializable holder of an SMID string and a distance string. Unlike the other identifier
 * holders, it defines value equality, so two instances carrying the same pair match in sets and
 * maps.
 */
package com.telvorix.app.data;

import java.io.Serializable;

public class Smid implements Serializable {
	private String SMID = "";
	private String distance;

	public String getSMID() {
		return SMID;
	}

	public void setSMID(String SMID) {
		this.SMID = SMID;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;
		if (this != o) {
			if (o == null) {
				result = false;
			} else if (o instanceof Smid) {
				Smid newsmid = (Smid) o;
				if (!sameValue(newsmid.getSMID(), getSMID())
						|| !sameValue(newsmid.getDistance(), getDistance())) {
					result = false;
				}
			} else{
				// Any non-Smid object falls through to Object.equals, which returns false here
				// because this and o are already known to differ.
				result = super.equals(o);
			}
		}

		return result;
	}

	// null-safe string comparison
	private static boolean sameValue(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	@Override
	public int hashCode() {
		int i;
		// Trace: when SMID and distance are both null, i becomes 0, then 527, then 527*31 = 16337.
		// Equal objects share both fields and therefore get the same hash.
		i = (SMID == null ? 0 : SMID.hashCode());
		i = i + 527;
		i = i * 31 + (distance == null ? 0 : distance.hashCode());
		return i;
	}
}
