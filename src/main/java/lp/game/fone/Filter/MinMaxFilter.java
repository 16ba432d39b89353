/*
 * Limits what can be typed into an Android text field to whole numbers inside an inclusive range,
 * checking the text each edit would produce before letting that edit through.
 */
package lp.game.fone.Filter;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {

    private int mIntMin, mIntMax;

    public MinMaxFilter(int minValue, int maxValue) {
        this.mIntMin = minValue;
        this.mIntMax = maxValue;
    }

    public MinMaxFilter(String minValue, String maxValue) {
        this.mIntMin = Integer.parseInt(minValue);
        this.mIntMax = Integer.parseInt(maxValue);
    }

    /**
     * Returns null to keep the edit as typed, or an empty string to drop the inserted text; text
     * that does not parse as an int is dropped, and that includes a field emptied by a deletion.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The edit replaces dest[dstart, dend) with source[start, end), so typing "5" after "1"
            // is checked as 15 and typing it before "1" as 51.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length()));
            if (isInRange(mIntMin, mIntMax, input))
                return null;
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "";
    }

    private boolean isInRange(int min, int max, int value) {
        // Bounds count in either order and both ends are included: with 1 and 20, or 20 and 1, the
        // values 1 and 20 pass and 21 fails.
        return max > min ? value >= min && value <= max : value >= max && value <= min;
    }
}
