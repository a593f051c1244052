/*
 * Compares city records by their names through a Collator for Locale.CHINA, for sorting lists of
 * cities.
 */
package com.evnera.Utils;

import com.evnera.database.city.CityRecord;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** 城市名按中文排序 */
public class CollatorComparator implements Comparator<CityRecord> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(CityRecord lhs, CityRecord rhs) {
		return collator.compare(lhs.getName(), rhs.getName());
	}
}
