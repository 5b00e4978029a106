/*
 * Tracks how far pulled content is below the top, compared with the header height and the refresh
 * line, and turns raw finger moves into damped steps. setCurrentPos keeps the previous value as
 * well, so the just-left and just-back checks compare the last two positions set.
 */
package com.lorvevia.ergedd.view.pulltorefresh.indicator;

/**
 * Position of the pulled content: how far it is down, against the header height and the refresh
 * line.
 */
public class PtrIndicator {
    public static final int POS_START = 0;
    private int currentPos = 0;
    private int lastPos = 0;
    private int headerHeight;
    private int offsetToRefresh = 0;
    /**
     * −1 means unset, and getOffsetToKeepHeaderWhileLoading then falls back to the header height.
     */
    private int offsetToKeepHeaderWhileLoading = -1;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private float resistance = 1.7f;
    private boolean isUnderTouch = false;
    private float lastMoveX;
    private float lastMoveY;
    private float offsetX;
    private float offsetY;

    public void onPressDown(float x, float y) {
        isUnderTouch = true;
        lastMoveX = x;
        lastMoveY = y;
    }

    public void onMove(float x, float y) {
        offsetX = x - lastMoveX;
        // Vertical moves are damped by the resistance: a 17-pixel finger move with resistance 1.7
        // gives an offset of 10. Horizontal moves are kept as they are.
        offsetY = (y - lastMoveY) / resistance;
        lastMoveX = x;
        lastMoveY = y;
    }

    public void onRelease() {
        isUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return isUnderTouch;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public float getResistance() {
        return resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
        // Both this and setHeaderHeight recompute the refresh line, so they can be called in
        // either order. Example: height 100 and ratio 1.2 give 120.
        offsetToRefresh = (int) (headerHeight * ratio);
    }

    public float getRatioOfHeaderToHeightRefresh() {
        return ratioOfHeaderHeightToRefresh;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        offsetToKeepHeaderWhileLoading = offset;
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return offsetToKeepHeaderWhileLoading >= 0 ? offsetToKeepHeaderWhileLoading : headerHeight;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        offsetToRefresh = (int) (ratioOfHeaderHeightToRefresh * headerHeight);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setCurrentPos(int current) {
        lastPos = currentPos;
        currentPos = current;
    }

    public int getCurrentPosY() {
        return currentPos;
    }

    public int getLastPosY() {
        return lastPos;
    }

    public boolean isInStartPosition() {
        return currentPos == POS_START;
    }

    public boolean hasLeftStartPosition() {
        return currentPos > POS_START;
    }

    public boolean hasJustLeftStartPosition() {
        return lastPos == POS_START && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return lastPos != POS_START && isInStartPosition();
    }

    public boolean isOverOffsetToRefresh() {
        // Reaching the refresh line exactly counts as past it, while the keep-header check below
        // needs to be strictly beyond.
        return currentPos >= offsetToRefresh;
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        return currentPos > getOffsetToKeepHeaderWhileLoading();
    }

    public boolean willOverTop(int to) {
        return to < POS_START;
    }

    public float getCurrentPercent() {
        // Returns 0 before any header height is known, avoiding a division by zero.
        return headerHeight == 0 ? 0 : currentPos * 1f / headerHeight;
    }
}
