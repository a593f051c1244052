package com.evnera.charger.utils;

import com.evnera.Utils.AppUtils;

/**
 * Generation A's name for {@link AppUtils}: {@code isInstalled(Context, String)}.
 */
public class PackageUtils extends AppUtils {
}
