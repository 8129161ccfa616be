/*
 * Immutable set of four 0/1 flags describing how a web page should be displayed; each getter
 * returns its flag unchanged.
 */
package com.torrevan.baselib.data;

/**
 * How a web page wants to be shown, decoded from its display_mode by
 * AndroidSystemUtils.setDisplayModeValue. Each value is 0 or 1.
 */
public class WebViewPositionBean {
    /** 1: the page sets the screen orientation itself, 0: it follows the game. */
    private final int gameScreenOrientation;
    /** 1 portrait, 0 landscape. */
    private final int screenOrientation;
    /** 1 the tool bar is visible, 0 hidden. */
    private final int webUtilsBarVisible;
    /** 0 the tool bar is at the top, 1 at the bottom. */
    private final int webUtilsBarPosition;

    /**
     * Stores the arguments as given, without checking that each is 0 or 1, so callers keep that
     * range. Example: (1, 0, 1, 1) means the page sets the orientation itself, landscape, with the
     * tool bar shown at the bottom.
     */
    public WebViewPositionBean(int gameScreenOrientation, int screenOrientation, int webUtilsBarVisible, int webUtilsBarPosition) {
        this.gameScreenOrientation = gameScreenOrientation;
        this.screenOrientation = screenOrientation;
        this.webUtilsBarVisible = webUtilsBarVisible;
        this.webUtilsBarPosition = webUtilsBarPosition;
    }

    public int getGameScreenOrientation() {
        return gameScreenOrientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public int getWebUtilsBarVisible() {
        return webUtilsBarVisible;
    }

    public int getWebUtilsBarPosition() {
        return webUtilsBarPosition;
    }
}
