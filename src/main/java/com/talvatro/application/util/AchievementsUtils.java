package com.talvatro.application.util;

import com.talvatro.domain.model.property.dashboard.Achievement;

import java.util.Arrays;
import java.util.Comparator;

public class AchievementsUtils
{

    /**
     * Sorts the array in place by amountCompleted / threshold, highest first. For example, 3/4
     * (0.75) sorts before 1/2 (0.5). A null array is left untouched.
     */
    public static void orderBy(Achievement[] items)
    {
        if (items != null)
        {
            Arrays.sort(items, new Comparator<Achievement>()
            {
                @Override
                public int compare(Achievement lhs, Achievement rhs)
                {
                    double a = 0;
                    // A pair where either threshold is zero compares as equal.
                    if(lhs.threshold != 0 && rhs.threshold != 0)
                    {
                        Float dif1 = (float) lhs.amountCompleted / lhs.threshold;
                        Float dif2 = (float) rhs.amountCompleted / rhs.threshold;

                        a = dif2.compareTo(dif1);
                    }

                    return (int) a;
                }
            });
        }

    }
}
