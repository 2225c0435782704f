// Stand-in for MPAndroidChart 3.1.0's Description (not served here): the small text drawn at the chart's bottom
// right.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public Description() {
        mTextSize = 8f;
    }

    public String getText() {
        return text;
    }
}
