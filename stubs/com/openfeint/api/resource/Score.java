// Stand-in for the OpenFeint SDK's Score (no score service here): submitTo keeps the best score
// per leaderboard in memory and reports whether it is a new best.
package com.openfeint.api.resource;

import java.util.HashMap;

public class Score {
    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public void onFailure(String exceptionMessage) {
        }
    }

    private static final HashMap<String, Long> sBest = new HashMap<String, Long>();

    public final long score;

    public Score(long score, String displayText) {
        this.score = score;
    }

    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        Long best = sBest.get(leaderboard.resourceID);
        boolean newHighScore = best == null || score > best;
        if (newHighScore) sBest.put(leaderboard.resourceID, score);
        cb.onSuccess(newHighScore);
    }
}
