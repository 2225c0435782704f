// Stand-in for MPAndroidChart 3.1.0's IndexAxisValueFormatter (not served here): labels the whole-number axis value i
// with the i-th given text, and anything else with "".
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {
    private String[] mValues = new String[] {};
    private int mValueCount = 0;

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) {
            setValues(values);
        }
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null) {
            setValues(values.toArray(new String[0]));
        }
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValueCount || index != (int) value) {
            return "";
        }
        return mValues[index];
    }

    public void setValues(String[] values) {
        if (values == null) {
            values = new String[] {};
        }
        mValues = values;
        mValueCount = values.length;
    }
}
