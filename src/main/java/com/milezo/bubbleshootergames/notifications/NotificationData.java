/*
 * Holds two parallel arrays that NotificationService indexes with one random position: a game's
 * display name and its teaser image address.
 */
package com.milezo.bubbleshootergames.notifications;

public class NotificationData {

    /**
     * Index i here must name the same game as index i of GAMES_IMAGES, and both arrays need the
     * same length, because the index is drawn from this array's length.
     */
    public static String[] GAMES_NAMES = {

        "Bubble Shooter Saga" ,
        "Bubble Shooter Saga 2",
        "Bubble Shooter",
        "Bubble Blobs",
        "Endless Bubbles",
        "Bubble Shooter Saga 2 Endless"

    };

    /**
     * Fetched when a notification is built; if the download fails, a plain notification is shown
     * instead.
     */
    public static String[] GAMES_IMAGES = {

	    "https://d1bjj4kazoovdg.cloudfront.net/assets/games/bubble-shooter-saga/teaser@2x.jpg",
        "https://d1bjj4kazoovdg.cloudfront.net/assets/games/bubble-shooter-saga-2/teaser@2x.jpg",
        "https://d1bjj4kazoovdg.cloudfront.net/assets/games/bubble-shooter/teaser@2x.jpg",
        "https://d1bjj4kazoovdg.cloudfront.net/assets/games/bubble-blobs/teaser@2x.jpg",
        "https://d1bjj4kazoovdg.cloudfront.net/assets/games/endless-bubbles/teaser@2x.jpg",
        "https://d1bjj4kazoovdg.cloudfront.net/assets/games/bubble-shooter-saga-2-endless/teaser@2x.jpg"
        
    };
}
