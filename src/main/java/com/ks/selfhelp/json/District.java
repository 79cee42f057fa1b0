/*
 * Pairs a boolean success flag with a DistrictData whose list holds City entries. Both data and
 * that list are null until set.
 */
package com.ks.selfhelp.json;

import java.util.List;

public class District {
	private boolean success;
	private DistrictData data;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public DistrictData getData() {
		return data;
	}
	public void setData(DistrictData data) {
		this.data = data;
	}
	
	
	/**
	 * Non-static inner class, so each instance is tied to an enclosing District.
	 */
	public class DistrictData{
		private List<City> addressList;

		public List<City> getAddressList() {
			return addressList;
		}

		public void setAddressList(List<City> addressList) {
			this.addressList = addressList;
		}
		
		
	}
	
	
}
