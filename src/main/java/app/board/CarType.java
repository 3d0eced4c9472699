package app.board;

/**
 * The car types a board can be set to, by the number sent as carType in SETTING_SET; the top bar
 * shows the car icon for RACING_DRIFT (0) and the crawler icon for CRAWLER (1).
 */
public enum CarType {
    RACING_DRIFT,
    CRAWLER
}
