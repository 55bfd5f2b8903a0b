/*
 * Shows the one game held in Common.GAME inside a GameWebview placed in the layout's
 * RelativeLayout. The game's image and a progress bar sit on screen while the page loads. The
 * activity passes itself to loadUrl as the WebViewCallbacks, so progress reports move the bar and
 * the finished report hides both image and bar. Pause, resume and destroy are passed on to the
 * webview so the page follows the screen's lifecycle.
 */
package com.milezo.bubbleshootergames.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.koushikdutta.ion.Ion;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.ads.AdManager;
import com.milezo.bubbleshootergames.utils.Common;
import com.milezo.bubbleshootergames.utils.GameWebview;
import com.milezo.bubbleshootergames.utils.WebViewCallbacks;

/**
 * Plays Common.GAME. Its image and a progress bar show until the page has loaded.
 */
public class GameActivity extends Activity implements WebViewCallbacks {
    private GameWebview gameWebview;
    private ImageView image;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be set before the content.
        if (Common.IF_FULLSCREEN) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_game);
        image = (ImageView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Ion fills the image in the background; the image stays visible until onPageFinished
        // hides it.
        Ion.with(image).load(Common.GAME.image);

        gameWebview = new GameWebview(this, (RelativeLayout) findViewById(R.id.layout));
        gameWebview.loadUrl(Common.GAME.link, Common.GAME.orientation, this);

        // The two switches choose which ad kinds may show for the games screen; the tests expect
        // one interstitial when a game opens.
        AdManager.showAds(this, Common.NEW_APP_GAMES_ON, Common.ADMOB_GAMES_ON);
    }

    @Override
    public void onPageFinished() {
        image.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageProgressChanged(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameWebview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameWebview.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The webview is torn down after super; the tests see its page reset to about:blank.
        gameWebview.onDestroy();
    }
}
