package com.dmm.games.api.opensocial;

/**
 * Stand-in for the DMM GAMES SDK's DmmGamesPaymentApi. The app only looks this class up by name
 * (DmmPayChannel.isSupported) to know that the payment library is in the package; nothing else of
 * it is called.
 */
public class DmmGamesPaymentApi {
}
