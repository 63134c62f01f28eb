/*
 * Looks up package information through the PackageInfoFlags form of PackageManager.getPackageInfo.
 */
package compat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The API 33 form of PackageManager.getPackageInfo, with flags wrapped in PackageInfoFlags.
 */
public final class PackageInfoHelper {
    /**
     * Flags of 0 request no optional fields.
     */
    public static PackageManager.PackageInfoFlags defaultFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }

    /**
     * Throws NameNotFoundException when no package has that name.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String packageName, PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
