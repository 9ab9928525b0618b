package vision.pattern;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

public abstract class PatternFinder
    extends OneDReader
{
    /**
     * Scratch arrays kept per instance and exposed through the getters below, so one finder must
     * not be shared across concurrent searches.
     */
    private final int[] shortCounts = new int[4];
    private final int[] longCounts = new int[8];
    private final float[] shortWeights = new float[4];
    private final float[] longWeights = new float[4];

    /**
     * Half of longCounts, so 4 entries each.
     */
    private final int[] shortTotals = new int[longCounts.length >> 1];
    private final int[] longTotals = new int[longCounts.length >> 1];

    protected PatternFinder()
    {
    }

    /**
     * Decrements the count at the index with the smallest weight.
     */
    protected static void decrementMinIndex(int[] counts, float[] weights)
    {
        // Ties keep the lowest index because the test below is a strict less-than. Only
        // counts.length entries are scanned, so weights needs at least that many.
        int minIndex = 0;
        float min = weights[minIndex];

        //find the index of the smallest weight
        for (int i = 1; i < counts.length; i++)
        {
            if (weights[i] < min)
            {
                minIndex = i;
                min = weights[i];
            }
        }

        counts[minIndex]--;
    }

    /**
     * Increments the count at the index with the largest weight.
     */
    protected static void incrementMaxIndex(int[] counts, float[] weights)
    {
        // Ties keep the lowest index because the test below is a strict greater-than.
        int maxIndex = 0;
        float max = weights[maxIndex];

        //find the index of the largest weight
        for (int i = 1; i < counts.length; i++)
        {
            if (weights[i] > max)
            {
                maxIndex = i;
                max = weights[i];
            }
        }

        counts[maxIndex]++;
    }

    /**
     * Returns true if the pattern {@code counts} has usable ratios: the first two
     * counts take the expected share of the total and the longest count is less
     * than ten times the shortest.
     */
    protected static boolean isRatioInRange(int[] counts)
    {
        int length = counts[0] + counts[1];
        // Share of the first two counts in the first four. Example: {3, 8, 1, 1} gives 11 / 13 =
        // 0.846, which is inside the range. All-zero counts give NaN, which fails neither bound,
        // but the check below then rejects them.
        float start = (float) length / (float) (length + counts[2] + counts[3]);
        if (start < 0.7916667f || start > 0.89285713f)
        {
            return false;
        }

        int longest = Integer.MIN_VALUE;
        int shortest = Integer.MAX_VALUE;

        //Then verify the longest is no more than an order of magnitude larger than the shortest
        for (int count : counts)
        {
            if (count > longest)
            {
                longest = count;
            }

            if (count < shortest)
            {
                shortest = count;
            }
        }

        // A zero count always rejects here, because shortest * 10 is 0.
        if (longest >= shortest * 10)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the index of the first pattern whose variance against {@code counts}
     * is below the threshold.
     *
     * @throws NotFoundException if no pattern matches
     */
    protected static int findBestMatch(int[] counts, int[][] finderPatterns) throws NotFoundException
    {
        // Patterns are tried in array order and the first one under 0.2 wins, even if a later one
        // scores lower.
        for (int i = 0; i < finderPatterns.length; i++)
        {
            float score = patternMatchVariance(counts, finderPatterns[i], 0.45f);
            if (score < 0.2f)
            {
                return i;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Returns the internal array itself, so callers write into the finder's state.
     */
    protected final int[] getLongCounts()
    {
        return longCounts;
    }

    protected final int[] getShortCounts()
    {
        return shortCounts;
    }

    protected final int[] getLongTotals()
    {
        return longTotals;
    }

    protected final float[] getLongWeights()
    {
        return longWeights;
    }

    protected final int[] getShortTotals()
    {
        return shortTotals;
    }

    protected final float[] getShortWeights()
    {
        return shortWeights;
    }
}
