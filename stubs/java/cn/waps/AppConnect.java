// Stand-in for the Waps points-wall SDK's entry class (cn.waps.AppConnect), called members only.
// It is a billing service, so it answers unpaid: the balance is 0, the offer wall earns nothing and a
// spend larger than the balance fails. Only a test's own call (setTestBalance) may give it points.
package cn.waps;

import android.content.Context;

public class AppConnect {
    private static AppConnect instance;
    private static int balance;

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    /** For tests only: the balance the stand-in reports from now on. */
    public static void setTestBalance(int points) {
        balance = points;
    }

    public void getPoints(UpdatePointsNotifier notifier) {
        notifier.getUpdatePoints("points", balance);
    }

    public void spendPoints(int amount, UpdatePointsNotifier notifier) {
        if (amount > balance) {
            notifier.getUpdatePointsFailed("not enough points");
        } else {
            balance -= amount;
            notifier.getUpdatePoints("points", balance);
        }
    }

    /** No offer wall here: nothing opens and nothing is earned. */
    public void showOffers(Context context) {
    }

    public void close() {
    }
}
