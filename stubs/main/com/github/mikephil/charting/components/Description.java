// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): the chart's description
// label. Its callers only switch it off, and this stand-in draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
