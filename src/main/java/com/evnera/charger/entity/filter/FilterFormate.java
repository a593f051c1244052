/*
 * Turns a container filter into a URL query fragment, walking only its direct children by index. A
 * CONTINUE child becomes key=number. A SAMPLE child becomes key=value, where its string list is
 * joined with semicolons and URL-encoded. Each non-empty piece gets a leading ampersand, so the
 * result is meant to be appended after an existing query. A filter that is not a FilterContainer
 * yields an empty string.
 */
package com.evnera.charger.entity.filter;

import com.evnera.charger.util.NetworkUtils;
import com.evnera.charger.interfaces.IFilter;
import com.evnera.charger.interfaces.FilterContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FilterFormate {

    public static String formate(IFilter filter) {

        StringBuilder sb = new StringBuilder();

        if (filter instanceof FilterContainer) {
            FilterContainer con = (FilterContainer) filter;
            int count = con.getFilterCount();
            for (int i = 0; i < count; i++) {
                IFilter inner = con.getFilter(i);
                // Children of any other type are skipped, including a nested UnionFilter, whose
                // type is null, so containers are not recursed into.
                if (inner.getValueType() == IFilter.TYPE.CONTINUE) {
                    String str = formateContinueTYPE(inner);
                    // A child whose value is null yields an empty piece and is skipped, which
                    // avoids a stray ampersand; for example, a distance of 5 under key d gives
                    // &d=5.
                    if (str.trim().length() != 0) {
                        sb.append("&");
                        sb.append(str);
                    }
                } else if (inner.getValueType() == IFilter.TYPE.SAMPLE) {
                    String str = formateSampleTYPE(inner);
                    if (str.trim().length() != 0) {
                        sb.append("&");
                        sb.append(str);
                    }
                }
            }
        }

        return sb.toString();
    }

    public static String formateContinueTYPE(IFilter f) {
        // The value must be an Integer; any other object makes this cast throw ClassCastException.
        Integer val = (Integer) f.getValue();

        String subString = "";
        if (val != null) {
            subString = String.format("%1$s=%2$d", f.getKey(), val.intValue());
        }
        return subString;
    }

    public static String formateSampleTYPE(IFilter f) {
        @SuppressWarnings(value = "unchecked") List<String> list = (List<String>) f.getValue();

        String subString = "";

        if (list != null) {
            String linkedString = NetworkUtils.join(";", list);
            String encodedString = null;
            try {
                // UTF-8 is a charset every JVM must support, so the catch is not expected to run;
                // if it did, the raw joined string would be used unencoded.
                encodedString = URLEncoder.encode(linkedString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            subString = String.format("%1$s=%2$s",
                                      f.getKey(),
                                      (encodedString == null) ? linkedString : encodedString);
        }
        return subString;
    }

}
