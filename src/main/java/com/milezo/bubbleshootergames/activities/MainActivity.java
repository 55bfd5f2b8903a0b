/*
 * Lists the games from Common.GAMES in a grid. A tap stores the chosen game in the shared
 * Common.GAME field, then starts GameActivity, which reads that field. On a launch marked as a
 * first run, the flag is cleared and a visit is counted; unless the app is rated, the rate prompt
 * shows when the count is a multiple of VIEWS_COUNT. The options menu opens outside links through
 * Common helpers, and coming back to the screen asks AdManager for an ad. Rating, from the menu or
 * from the prompt, opens the store and records the rated state, which ends the prompts.
 */
package com.milezo.bubbleshootergames.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.milezo.bubbleshootergames.R;
import com.milezo.bubbleshootergames.ads.AdManager;
import com.milezo.bubbleshootergames.models.Game;
import com.milezo.bubbleshootergames.utils.Common;

/**
 * The games list: a grid of Common.GAMES, links in the options menu, and the rate prompt once in
 * VIEWS_COUNT launches until the app is rated.
 */
public class MainActivity extends Activity {
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept so the anonymous listeners can reach the activity without qualifying this.
        mActivity = this;

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new GamesAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before startActivity because GameActivity reads Common.GAME in its onCreate;
                // position indexes the same list the adapter draws from.
                Common.GAME = Common.GAMES.get(position);
                startActivity(new Intent(mActivity, GameActivity.class));
            }
        });

        // SplashActivity marks every launch as a first run, so a visit is counted once a launch.
        if (Common.getFirstRun(mActivity)) {
            // The flag is cleared before counting, so an onCreate that runs again in the same
            // launch, such as after a rotation, adds no second visit.
            Common.updateFirstRun(mActivity);
            Common.addVisit(mActivity);
            // If VIEWS_COUNT were 5, visits 5, 10 and 15 would prompt, and visits 6 to 9 would
            // not; once the rated state is set, no count prompts.
            if (!Common.getRatedState(mActivity) && Common.getVisitCount(mActivity) % Common.VIEWS_COUNT == 0) {
                rateDialog();
            }
        }
    }

    /**
     * Back from a game, the list shows an ad.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the stopped list comes back, such as on return from a game, and
        // not on first creation, so the first view of the list shows no ad.
        AdManager.showAds(mActivity, Common.NEW_APP_GRID_ON, Common.ADMOB_GRID_ON);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more_games:
                Common.gotoUrl(mActivity, Common.MORE_GAMES_URL);
                return true;
            case R.id.rate:
                rate();
                return true;
            case R.id.developer:
                Common.gotoAppDeveloper(mActivity);
                return true;
            case R.id.privacy:
                Common.gotoUrl(mActivity, Common.PRIVACY_URL);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void rate() {
        Common.gotoAppStore(mActivity);
        Common.updateRatedState(mActivity);
    }

    private void rateDialog() {
        // The Later button only closes the dialog; visits keep counting, and the prompt returns at
        // the next multiple of VIEWS_COUNT.
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rate();
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    /**
     * Reads Common.GAMES on every call, so it shows the list as the splash screen loaded it; item
     * ids are the positions.
     */
    private class GamesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Common.GAMES.size();
        }

        @Override
        public Object getItem(int position) {
            return Common.GAMES.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused, and both its image and its name are overwritten, so no
            // earlier game's content stays.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
            }
            Game game = Common.GAMES.get(position);
            Ion.with((ImageView) convertView.findViewById(R.id.image)).load(game.image);
            ((TextView) convertView.findViewById(R.id.name)).setText(game.name);
            return convertView;
        }
    }
}
