/*
 * Mutable pair of a numeric threshold and a TrackType, with toString for logging; until set,
 * threshold is 0.0 and type is null.
 */
package com.cytenia.base;

public class ThresholdItem {

    private double threshold;
    private TrackType type;

    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setType(TrackType type) {
        this.type = type;
    }

    public TrackType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ThresholdItem{" +
                "threshold=" + threshold +
                ", type=" + type +
                '}';
    }
}
