package com.obvatra.supertron.siplcarpool;

import android.os.Environment;
import android.os.StatFs;

/** Internal storage of the device, in MB */
public class DeviceMemory {

	public static float getInternalFreeSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / (1024f * 1024f);
	}
}
