// Stand-in for the OpenFeint SDK's Dashboard (no OpenFeint screens here): logs the boards it is
// asked to open through Gdx.app.log.
package com.openfeint.api.ui;

import com.badlogic.gdx.Gdx;

public class Dashboard {
    public static void openLeaderboard(String leaderboardId) {
        Gdx.app.log("OpenFeint", "leaderboard " + leaderboardId);
    }

    public static void openLeaderboards() {
        Gdx.app.log("OpenFeint", "leaderboards");
    }
}
