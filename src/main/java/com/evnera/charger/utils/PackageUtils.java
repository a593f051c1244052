package com.evnera.charger.utils;

import com.evnera.Utils.AppUtils;

/**
 * The newer screens' name for {@link AppUtils}: {@code isInstalled(Context, String)}.
 */
public class PackageUtils extends AppUtils {
}
