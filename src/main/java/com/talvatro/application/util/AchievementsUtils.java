/*
 * Sorts an achievements array in place by the share completed, highest first. A null array is left
 * unchanged.
 */
package com.talvatro.application.util;

import com.talvatro.domain.model.property.dashboard.Achievement;

import java.util.Arrays;
import java.util.Comparator;

public class AchievementsUtils
{

    public static void orderBy(Achievement[] items)
    {
        if (items != null)
        {
            Arrays.sort(items, new Comparator<Achievement>()
            {
                @Override
                public int compare(Achievement lhs, Achievement rhs)
                {
                    // An achievement whose threshold is zero counts as 0, so it sorts after any
                    // progress.
                    Float dif1 = lhs.threshold != 0 ? (float) lhs.amountCompleted / lhs.threshold : 0f;
                    // The ratio is computed in float. For example, 3 of 4 gives 0.75 and 1 of 2
                    // gives 0.5, so the 0.75 item comes first.
                    Float dif2 = rhs.threshold != 0 ? (float) rhs.amountCompleted / rhs.threshold : 0f;

                    // Comparing rhs to lhs reverses the natural order, which gives a descending
                    // sort.
                    return dif2.compareTo(dif1);
                }
            });
        }

    }
}
