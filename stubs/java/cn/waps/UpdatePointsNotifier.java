// Stand-in for the Waps points-wall SDK's callback interface.
package cn.waps;

public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int pointTotal);
    void getUpdatePointsFailed(String error);
}
