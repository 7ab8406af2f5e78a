/*
 * 替身：百度定位 SDK (com.baidu.location) 是一个设备服务，这里无法获得。这是应用所调用成员的简单替身；
 * 替身的位置总来自设置，所以这些选项不起作用。
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/**
		 * Only Hight_Accuracy exists here; Baidu's LocationMode also has Battery_Saving and
		 * Device_Sensors, so code naming those will not compile against this stub.
		 */
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setLocationNotify(boolean locationNotify) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}
}
