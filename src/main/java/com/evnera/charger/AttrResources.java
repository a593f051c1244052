package com.evnera.charger;

/**
 * The attribute sets the custom views read by index (declared in res/values/attrs.xml).
 */
public class AttrResources {

    public static class Styleable {
        /** [0] chargingColor, [1] chargingDrawable */
        public static final int[] ChargingView = R.styleable.ChargingView;
        /** [0] roundRadius, [1] roundProgressColor, [2] roundProgressWidth, [3] roundCircleColor, [4] roundCircleWidth */
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
        /** [0] triangleAngle, [1] triangleColor, [2] triangleSize, [3] triangleCornerRadius */
        public static final int[] TriangleMarker = R.styleable.TriangleMarker;
    }
}
