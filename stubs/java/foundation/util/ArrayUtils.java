// Stand-in for the maker's base library (not served): list helpers.
package foundation.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {
    public static <T> ArrayList<T> getCloneList(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }
}
