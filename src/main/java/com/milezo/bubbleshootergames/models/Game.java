package com.milezo.bubbleshootergames.models;

public class Game {
    public String id;
    public String name;
    public String link;
    public String type;
    public String image;
    /**
     * Only the value 2 has a meaning: GameWebview.loadUrl locks the screen to
     * portrait for 2 and to landscape for any other value.
     */
    public int orientation;
}
