// Stand-in for the AMap route search SDK (not served by any registry): one section of a drive route with its spoken instruction.
package com.amap.api.services.route;

public class DriveStep {

	private String instruction;

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
}
